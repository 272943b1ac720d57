/*
 * Mutable record linking a document UUID to a tag UUID, with extra info, an int deletion flag, and
 * the tag's modified and server times. The constructor sets all six fields, and each field has its
 * own getter and setter.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public class TagContentItem {

    private String sDocUUID;
    private String tagUUID;
    private String extraInfo;
    /**
     * Kept as an int rather than a boolean; no value is checked or interpreted in this class.
     */
    private int isDeleted;
    private long tagModifiedTime;
    private long tagServerTime;

    public TagContentItem(String sDocUUID, String tagUUID, String extraInfo,
            int isDeleted, long tagModifiedTime, long tagServerTime) {
        // Explicit call to the Object constructor; the fields are then assigned as given, with no
        // null or range checks.
        super();
        this.sDocUUID = sDocUUID;
        this.tagUUID = tagUUID;
        this.extraInfo = extraInfo;
        this.isDeleted = isDeleted;
        this.tagModifiedTime = tagModifiedTime;
        this.tagServerTime = tagServerTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public long getTagModifiedTime() {
        return tagModifiedTime;
    }

    public long getTagServerTime() {
        return tagServerTime;
    }

    public String getTagUUID() {
        return tagUUID;
    }

    /**
     * The getter and setter names keep the field's lowercase "s" prefix: getsDocUUID and
     * setsDocUUID.
     */
    public String getsDocUUID() {
        return sDocUUID;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setTagModifiedTime(long tagModifiedTime) {
        this.tagModifiedTime = tagModifiedTime;
    }

    public void setTagServerTime(long tagServerTime) {
        this.tagServerTime = tagServerTime;
    }

    public void setTagUUID(String tagUUID) {
        this.tagUUID = tagUUID;
    }

    public void setsDocUUID(String sDocUUID) {
        this.sDocUUID = sDocUUID;
    }
}
