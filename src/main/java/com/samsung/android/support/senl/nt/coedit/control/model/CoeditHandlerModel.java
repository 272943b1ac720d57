/*
 * Holds the state of one handler for a fixed note uuid and user. The state number and cancel flag
 * live in atomics, while the token, region domain and file path are plain fields set after
 * construction. Cancellation is one-way, because setCancelled only sets the flag to true and
 * nothing here clears it.
 */
package com.samsung.android.support.senl.nt.coedit.control.model;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CoeditHandlerModel {

    /**
     * Starts at 0, and setState stores any int with no range check.
     */
    private final AtomicInteger mState = new AtomicInteger(0);
    /**
     * Read and written atomically, so a cancel set on one thread is seen by isCancelled on any
     * other.
     */
    private final AtomicBoolean mIsCancelled = new AtomicBoolean(false);
    private final String mUuid;
    private final CoeditConstants.User mUser;
    private String mJwt;
    private String mRegionDomain;
    private String mFilePath;

    public CoeditHandlerModel(@NonNull String uuid, CoeditConstants.User user) {
        mUuid = uuid;
        mUser = user;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getJwt() {
        return mJwt;
    }

    public String getRegionDomain() {
        return mRegionDomain;
    }

    public int getState() {
        return mState.get();
    }

    public CoeditConstants.User getUser() {
        return mUser;
    }

    public String getUuid() {
        return mUuid;
    }

    public boolean isCancelled() {
        return mIsCancelled.get();
    }

    public void setCancelled() {
        mIsCancelled.set(true);
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setJwt(String jwt) {
        mJwt = jwt;
    }

    public void setRegionDomain(String regionDomain) {
        mRegionDomain = regionDomain;
    }

    public void setState(int state) {
        mState.set(state);
    }

    @NonNull
    @Override
    public String toString() {
        // Reads the atomic state once at call time, so the text is a snapshot that later setState
        // calls do not change.
        return "#user: " + mUser + ", uuid: " + mUuid + ", state: " + mState.get();
    }
}
