/*
 * User event backed by a native pointer, which is passed to the parent, reporting origin space and
 * space changed.
 */
package com.solrinia.fsync;

import com.solrinia.jni.UserEventImpl;

public abstract class UserCheckinEvent extends UserEventImpl {
    public UserCheckinEvent(long nativePtr) {
        super(nativePtr);
    }

    public abstract long getOriginSpace();

    public abstract long getSpaceChanged();

}
