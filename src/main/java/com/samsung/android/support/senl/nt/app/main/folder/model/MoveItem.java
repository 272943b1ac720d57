/*
 * Holds one folder move request: the source and destination UUIDs, the source display name, and a
 * flag. The flag starts false and can only be set to true, through setAlreadyMoved.
 */
package com.samsung.android.support.senl.nt.app.main.folder.model;

public class MoveItem {
    final String mSrcUuid;
    final String mDesUuid;
    final String mSrcDisplayName;
    boolean mIsAlreadyMoved = false;

    public MoveItem(String srcUuid, String desUuid, String srcDisplayName) {
        this.mSrcUuid = srcUuid;
        this.mDesUuid = desUuid;
        this.mSrcDisplayName = srcDisplayName;
    }

    public String getSrcUuid() {
        return mSrcUuid;
    }

    public String getDesUuid() {
        return mDesUuid;
    }

    public String getSrcDisplayName() {
        return mSrcDisplayName;
    }

    public void setAlreadyMoved() {
        mIsAlreadyMoved = true;
    }

    public boolean getIsAlreadyMoved() {
        return mIsAlreadyMoved;
    }
}
