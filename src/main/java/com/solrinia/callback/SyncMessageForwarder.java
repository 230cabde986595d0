/*
 * Forwards selected sync change events to one handler, using the event type itself as the
 * message's what code and the event as its object. Only onChange acts; every other callback
 * ignores its event.
 */
package com.solrinia.callback;

import android.os.Handler;
import android.os.Message;

import com.solrinia.SyncCallback;
import com.solrinia.SyncEvent;

/**
 * 同步事件转发
 * 
 */
public final class SyncMessageForwarder implements SyncCallback, Comparable {

    private Handler handler = null;

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final int compareTo(Object obj) {
        // Returns 1 for every argument, so no comparison reports this instance as equal or
        // smaller.
        return 1;
    }

    @Override
    public final void onCancel(SyncEvent event) {
    }

    @Override
    public final void onChange(SyncEvent event) {
        // With no handler set, every event is dropped.
        if (handler != null) {
            int type = event.getType();
            int what = -1;
            
            // Join requests, member additions, join request updates and device unbinding are
            // forwarded unchanged.
            if (type == SyncEvent.EVT_REQ_JOIN || type == SyncEvent.EVT_ADD_MEMBER || type == SyncEvent.EVT_REQ_JOIN_UPDATE
                    || type == SyncEvent.EVT_DEVICE_UNBIND) {
                what = type;
            }
            else if (type == SyncEvent.EVT_OBJ_SYNC_LOST || type == SyncEvent.EVT_CONFLICT_SYNC_EXIST) {
                what = type;
            }
            // Lost sync and existing sync conflicts are forwarded the same way; -1 marks every
            // other type as not forwarded.
            if (what != -1) {
                Message messageForUI = Message.obtain();
                messageForUI.what = what;
                messageForUI.obj = event;
                handler.sendMessage(messageForUI);
            }
        }
    }

    @Override
    public final void onConflict(SyncEvent event) {
    }

    @Override
    public final void onDownloadProgress(SyncEvent event) {
    }

    @Override
    public final void onError(SyncEvent event) {
    }

    @Override
    public final void onPause(SyncEvent event) {
    }

    @Override
    public final void onResume(SyncEvent event) {
    }

    @Override
    public final void onUploadProgress(SyncEvent event) {
    }

}
