package com.solrinia.engine;

import com.solrinia.YException.ErrorCode;
import com.solrinia.jni.SettingChangeEventImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native setting-change event of the library "solrinia", sent when a folder's
 * listing has been brought up to date (type 0, file system).
 */
@Implements(value = SettingChangeEventImpl.class, isInAndroidSdk = false)
public class ShadowSettingChangeEventImpl {
    @Implementation
    protected static int nGetSettingChangeType(long addr) {
        return Server.event(addr).setting;
    }

    @Implementation
    protected static boolean nIsChangeEnd(long addr) {
        return Server.event(addr).end;
    }

    @Implementation
    protected static ErrorCode nGetErrorCode(long addr) {
        return ErrorCode.ERR_NONE;
    }
}
