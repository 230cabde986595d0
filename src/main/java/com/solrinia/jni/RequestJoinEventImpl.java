/*
 * Wraps a native request-to-join event, kept as the address in addr_, and answers every getter by
 * calling into native code with that address. Fields common to all events go through NativeEvent
 * with the TYPE_REQ_JOIN_EVENT tag. The message, the join status and the requesting member come
 * from this class's own native methods. When the object is finalized, the address is handed to
 * NativeEvent for native cleanup.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.Member;
import com.solrinia.fsync.RequestJoinEvent;
import com.solrinia.fsync.RequestJoinEvent.ReqJoinStatus;

import java.util.Date;

public class RequestJoinEventImpl extends RequestJoinEvent {
    /**
     * Native event address, passed to every native call here, including the cleanup in finalize.
     */
    long addr_;
    public RequestJoinEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT); }
    public EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT)); }
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT); }
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT); }

    static native String nGetMessage(long addr);
    public String getMessage() { return nGetMessage(addr_); }

    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT); }
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT); }

    static native int nGetReqJoinStatus(long addr);
    public ReqJoinStatus getStatus() {
        // Maps the native status code: 1 is pending, 2 accepted and 3 rejected. Any other value,
        // such as 0, gives JOIN_STATUS_NONE.
        switch (nGetReqJoinStatus(addr_)) {
        case 2:
            return ReqJoinStatus.JOIN_STATUS_ACCEPTED;
        case 1:
            return ReqJoinStatus.JOIN_STATUS_PENDING;
        case 3:
            return ReqJoinStatus.JOIN_STATUS_REJECTED;
        default:
            return ReqJoinStatus.JOIN_STATUS_NONE;
        }
    }

    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_REQ_JOIN_EVENT); }

    static native Member nGetUser(long addr);
    public Member getUser() { return nGetUser(addr_); }
}
