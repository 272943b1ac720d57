package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

/**
 * Row of the co-edit main list: a note (with its member count), a space, or a fake entry, chosen
 * by mType. It also carries modified-time and change-point pairs used to decide whether the row or
 * its snapshot needs refreshing.
 */
public class CoeditMainListEntry {
    public static final int TYPE_NOTE = 0;
    public static final int TYPE_SPACE = 1;
    public static final int TYPE_FAKE = 2;

    private int mType;

    /**
     * Stays null until setAuthority is called.
     */
    private String mAuthority = null;

    private MainListEntry mMainListEntry;
    private int mMemberCount;

    private SpaceEntry mSpaceEntry;

    private long mModifiedTime;
    private long mPreviousModifiedTime;

    /**
     * -1 marks a change point that has not been set; isSnapShotUpdateRequired treats either one
     * still at -1 as no update needed.
     */
    private long mSocialServerChangePoint = -1L;
    private long mClientSavedChangePoint = -1L;


    public String getAuthority() {
        return mAuthority;
    }

    public long getClientSavedChangePoint() {
        return mClientSavedChangePoint;
    }

    public MainListEntry getMainListEntry() {
        return mMainListEntry;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public long getPreviousModifiedTime() {
        return mPreviousModifiedTime;
    }

    public long getSocialServerChangePoint() {
        return mSocialServerChangePoint;
    }

    public SpaceEntry getSpaceEntry() {
        return mSpaceEntry;
    }

    public int getType() {
        return mType;
    }

    /**
     * Strictly greater, so an equal or older time reports no change; e.g. 100 against previous 100
     * is false.
     */
    public boolean isModifiedTimeChanged() {
        return mModifiedTime > mPreviousModifiedTime;
    }

    /**
     * True only when a note entry is present, both change points have been set, and the client
     * lags the server; e.g. client 5 and server 7 gives true, while client 7 and server 7 gives
     * false.
     */
    public boolean isSnapShotUpdateRequired() {
        MainListEntry entry = mMainListEntry;
        if (entry == null || mSocialServerChangePoint == -1L || mClientSavedChangePoint == -1L) {
            return false;
        }
        return mClientSavedChangePoint < mSocialServerChangePoint;
    }

    public void printSnapShotLog() {
        if (mMainListEntry == null) {
            return;
        }

        Debugger.d("CoeditMainListEntry",
                "isSnapShotUpdateRequired# " + mMainListEntry.getUuid()
                        + ", " + mClientSavedChangePoint
                        + " : " + mSocialServerChangePoint);
    }

    public void setAuthority(String authority) {
        mAuthority = authority;
    }

    public void setClientSavedChangePoint(long clientSavedChangePoint) {
        mClientSavedChangePoint = clientSavedChangePoint;
    }

    /**
     * Entry and member count are set together so the count always belongs to the current entry.
     */
    public void setMainListEntry(MainListEntry mainListEntry, int memberCount) {
        mMainListEntry = mainListEntry;
        mMemberCount = memberCount;
    }

    public void setModifiedTime(long modifiedTime) {
        mModifiedTime = modifiedTime;
    }

    public void setPreviousModifiedTime(long previousModifiedTime) {
        mPreviousModifiedTime = previousModifiedTime;
    }

    public void setSocialServerChangePoint(long socialServerChangePoint) {
        mSocialServerChangePoint = socialServerChangePoint;
    }

    public void setSpaceEntry(SpaceEntry spaceEntry) {
        mSpaceEntry = spaceEntry;
    }

    public void setType(int type) {
        mType = type;
    }
}
