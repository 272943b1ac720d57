/*
 * Mutable holder of optional created and modified times plus a force-update flag. Each getter
 * takes the caller's existing value and returns it in place of a stored value that is null or
 * zero.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.NonNull;

public class TimeSaveParam {
    private Long mCreatedTime;
    private Long mLastModifiedTime;
    private boolean mForceUpdate;

    public TimeSaveParam() {
    }

    public void setTime(Long createdTime, Long lastModifiedTime) {
        mCreatedTime = createdTime;
        mLastModifiedTime = lastModifiedTime;
    }

    public Long getCreatedTime(Long originCreateTime) {
        // A stored 0 counts as unset: stored 0 and origin 1500 returns 1500, stored 2000 returns
        // 2000.
        return mCreatedTime != null && mCreatedTime != 0 ? mCreatedTime : originCreateTime;
    }

    public void setCreatedTime(Long aLong) {
        mCreatedTime = aLong;
    }

    public Long getLastModifiedTime(Long originLastModifiedTime) {
        // Same fallback as getCreatedTime: null or 0 means the caller's value is kept.
        return mLastModifiedTime != null && mLastModifiedTime != 0 ? mLastModifiedTime : originLastModifiedTime;
    }

    public void setLastModifiedTime(Long aLong) {
        mLastModifiedTime = aLong;
    }

    public boolean getForceUpdate() {
        return mForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    @NonNull
    @Override
    public String toString() {
        return "TimeSaveParam{" +
                "mCreatedTime=" + mCreatedTime +
                ", mLastModifiedTime=" + mLastModifiedTime +
                ", mForceUpdate=" + mForceUpdate +
                '}';
    }
}
