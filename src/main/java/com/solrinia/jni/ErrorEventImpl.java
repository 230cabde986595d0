/*
 * Wraps a native error event. It adds an error code, error text and operation text, read through
 * this class's own natives. The shared event fields go through NativeEvent with the error type
 * code, and finalize releases the native event.
 */
package com.solrinia.jni;

import com.solrinia.ErrorEvent;
import com.solrinia.SyncEvent;
import com.solrinia.User;
import com.solrinia.YException.ErrorCode;

import java.util.Date;

public class ErrorEventImpl extends ErrorEvent {
    public ErrorEventImpl(long addr) { addr_ = addr; }

    /**
     * Native code returns the ErrorCode enum itself, so no conversion happens in Java.
     */
    static native ErrorCode nGetErrorCode(long addr);
    static native String nGetErrorInfo(long addr);
    static native String nGetOperationInfo(long addr);

    protected void finalize() {
        NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_ERROR_EVENT);
    }

    /**
     * The category comes from NativeEvent.getEventCategory directly rather than from
     * Util.intToEventCat on a native integer.
     */
    public SyncEvent.EventCategory getCategory() { return NativeEvent.getEventCategory(addr_, NativeEvent.TYPE_ERROR_EVENT); }

    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_ERROR_EVENT); }

    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_ERROR_EVENT); }

    public ErrorCode getErrorCode() { return nGetErrorCode(addr_); }

    public String getErrorInfo() { return nGetErrorInfo(addr_); }

    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_ERROR_EVENT); }

    public String getOperationInfo() { return nGetOperationInfo(addr_); }

    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_ERROR_EVENT); }

    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_ERROR_EVENT); }

    long addr_;
};
