package com.solrinia.fsync;

/**
 * File classes
 */

public class FileSync {
}
