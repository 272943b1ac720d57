/*
 * Java view of a native device-info object reached through the long mHandle. Every getter and
 * setter passes mHandle to a native accessor, so the Java object keeps no field values itself. The
 * no-argument constructor allocates a new native object, while the handle constructor wraps one
 * that already exists. finalize frees the native object and zeroes the handle, so any later call
 * returns early without freeing again.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import androidx.annotation.NonNull;

public class CoeditDeviceInfo {
    /**
     * 0 means no native object is held; finalize checks for it so it never frees twice.
     */
    private long mHandle = 0;

    public CoeditDeviceInfo() {
        this.mHandle = CoeditDeviceInfo_construct();
    }

    /**
     * Takes on an existing handle, so finalize will free that native object when this wrapper is
     * collected, unless handle is 0.
     */
    public CoeditDeviceInfo(long handle) {
        this.mHandle = handle;
    }

    @Override
    public void finalize() {
        if (this.mHandle == 0) {
            return;
        }
        this.CoeditDeviceInfo_finalize(this.mHandle);
        this.mHandle = 0;
    }

    private native long CoeditDeviceInfo_construct();
    private native void CoeditDeviceInfo_finalize(long handle);

    public String getDeviceId() {
        return CoeditDeviceInfo_getDeviceId(mHandle);
    }

    public void setDeviceId(String deviceId) {
        CoeditDeviceInfo_setDeviceId(mHandle, deviceId);
    }

    public String getUserId() {
        return CoeditDeviceInfo_getUserId(mHandle);
    }

    public void setUserId(String userId) {
        CoeditDeviceInfo_setUserId(mHandle, userId);
    }

    public boolean isConnected() {
        return CoeditDeviceInfo_isConnected(mHandle);
    }

    public void setConnected(boolean isConnected) {
        CoeditDeviceInfo_setConnected(mHandle, isConnected);
    }

    public boolean isPermissionGranted() {
        return CoeditDeviceInfo_isPermissionGranted(mHandle);
    }

    public void setPermissionGranted(boolean isPermissionGranted) {
        CoeditDeviceInfo_setPermissionGranted(mHandle, isPermissionGranted);
    }

    @Override
    @NonNull
    public String toString(){
        // Each of the four values is a separate native call, read one after another rather than as
        // a single snapshot.
        return "deviceId: " + getDeviceId() + ", userId: " + getUserId() + ", isConnected: " + isConnected() + ", isPermissionGranted: " + isPermissionGranted();
    }
    private native String CoeditDeviceInfo_getDeviceId(long handle);
    private native void CoeditDeviceInfo_setDeviceId(long handle, String deviceId);
    private native String CoeditDeviceInfo_getUserId(long handle);
    private native void CoeditDeviceInfo_setUserId(long handle, String userId);
    private native boolean CoeditDeviceInfo_isConnected(long handle);
    private native void CoeditDeviceInfo_setConnected(long handle, boolean isConnected);
    private native boolean CoeditDeviceInfo_isPermissionGranted(long handle);
    private native void CoeditDeviceInfo_setPermissionGranted(long handle, boolean isPermissionGranted);
}
