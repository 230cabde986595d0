package com.solrinia.fsync;

/**
 * Public link PROTECT_TYPE
 */
public enum Link$ProtectType {
    /** none protected */
    PROTECT_NONE,
    /** password protected */
    PROTECT_PASSWORD,
    /** security question protected */
    PROTECT_QUESTION,
    /** max download count protected */
    PROTECT_DOWNLOAD,
    /** expiration protected */
    PROTECT_EXPIRATION
}
