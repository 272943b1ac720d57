/*
 * Mutable holder for metadata carried along when a note document is imported, covering ownership,
 * server and category sync state, save options, times and deletion details. It has no logic of its
 * own. Each getter returns its field and each setter overwrites it without checks, so a null
 * passed in is stored and returned as given. Fields start as empty strings, zero or false, except
 * the two sync identifiers, which start as null.
 */
package com.samsung.android.support.senl.nt.model.importer.task;

public class ImportDocInfo {
    private int mLockState = 0;
    private boolean mFavorite = false;
    private long mRecycleBinTimeMoved = 0;
    private String mOwnerId = "";
    private String mTitle = "";
    private String mServerKey = "";
    /**
     * Unlike the other string fields, this one and the next have no initializer, so their getters
     * return null until they are set.
     */
    private String mMSSyncDocumentid;
    private String mMSSyncAccountId;
    private long mServerTimeStamp = 0;
    private long mCategoryServerTimeStamp = 0;
    private String mCategoryUUID = "";
    /**
     * Has no initializer, but as a long field it still starts at 0 like the other numeric fields.
     */
    private long mMSLastSyncTime;
    private boolean mSaveNew = false;
    private boolean mSaveRecovery = false;
    private boolean mChangeUUID = false;
    private long mCreatedTime = 0;
    private long mSaveTime = 0;
    private int mDeleteType = 0;
    private String mRestorePath = "";

    public int getLockState() {
        return mLockState;
    }

    public void setLockState(int lockState) {
        mLockState = lockState;
    }

    /**
     * Boolean getters in this class use the get prefix rather than is, so callers must use names
     * such as getFavorite and getSaveNew.
     */
    public boolean getFavorite() {
        return mFavorite;
    }

    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
    }

    public long getRecycleBinTimeMoved() {
        return mRecycleBinTimeMoved;
    }

    public void setRecycleBinTimeMoved(long timeMoved) {
        mRecycleBinTimeMoved = timeMoved;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(String ownerId) {
        mOwnerId = ownerId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean getSaveNew() {
        return mSaveNew;
    }

    public void setSaveNew(boolean saveNew) {
        mSaveNew = saveNew;
    }

    public boolean getSaveRecovery() {
        return mSaveRecovery;
    }

    public void setSaveRecovery(boolean saveRecovery) {
        mSaveRecovery = saveRecovery;
    }

    public long getSaveTime() {
        return mSaveTime;
    }

    public void setSaveTime(long saveTime) {
        mSaveTime = saveTime;
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public void setCreatedTime(long createdTime) {
        mCreatedTime = createdTime;
    }

    public String getServerKey() {
        return mServerKey;
    }

    public void setServerKey(String serverKey) {
        mServerKey = serverKey;
    }

    /**
     * The accessors are spelled MsSyncDocumentid and MsSyncAccountId, with casing that differs
     * from the field names.
     */
    public String getMsSyncDocumentid() {
        return mMSSyncDocumentid;
    }

    public void setMsSyncDocumentid(String msSyncDocumentid) {
        mMSSyncDocumentid = msSyncDocumentid;
    }

    public String getMsSyncAccountId() {
        return mMSSyncAccountId;
    }

    public void setMsSyncAccountId(String msSyncAccountId) {
        mMSSyncAccountId = msSyncAccountId;
    }

    public long getServerTimeStamp() {
        return mServerTimeStamp;
    }

    public void setServerTimeStamp(long serverTimeStamp) {
        mServerTimeStamp = serverTimeStamp;
    }

    public long getCategoryServerTimeStamp() {
        return mCategoryServerTimeStamp;
    }

    public void setCategoryServerTimeStamp(long categoryServerTimeStamp) {
        mCategoryServerTimeStamp = categoryServerTimeStamp;
    }

    public String getCategoryUUID() {
        return mCategoryUUID;
    }

    public void setCategoryUUID(String categoryUUID) {
        mCategoryUUID = categoryUUID;
    }

    public long getMsLastSyncTime() {
        return mMSLastSyncTime;
    }

    public void setMsLastSyncTime(long msLastSyncTime) {
        mMSLastSyncTime = msLastSyncTime;
    }

    /**
     * Reads mChangeUUID; the accessor pair adds Flag to the name while the field does not.
     */
    public boolean getChangeUUIDFlag() {
        return mChangeUUID;
    }

    public void setChangeUUIDFlag(boolean changeUUIDFlag) {
        mChangeUUID = changeUUIDFlag;
    }

    /**
     * Returns the stored int as given, with no range check in this class.
     */
    public int getDeleteType() {
        return mDeleteType;
    }

    public void setDeleteType(int deleteType) {
        mDeleteType = deleteType;
    }

    public String getRestorePath() {
        return mRestorePath;
    }

    public void setRestorePath(String restorePath) {
        mRestorePath = restorePath;
    }
}
