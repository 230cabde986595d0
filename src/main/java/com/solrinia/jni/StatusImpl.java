/*
 * Builds a Status whose code_ comes from a native integer through Util.intToStatus, or
 * STATUS_UNKNOWN when none is given.
 */
package com.solrinia.jni;

import com.solrinia.Status;
import com.solrinia.Syncable.ObjectStatus;

public class StatusImpl extends Status {
    public StatusImpl() {
        code_ = ObjectStatus.STATUS_UNKNOWN;
    }
    public StatusImpl(int status) {
        code_ = Util.intToStatus(status);
    }
}
