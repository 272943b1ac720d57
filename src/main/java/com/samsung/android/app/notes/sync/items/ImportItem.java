package com.samsung.android.app.notes.sync.items;

import android.util.Pair;

import com.samsung.android.support.senl.nt.model.importer.task.ImportDocInfo;

/**
 * One note to import (from an old note or memo file, a backup, or the cloud): the document info
 * that the import task takes over, and where the file is and what kind it is (the item type: 20
 * SNote, 30 SDoc, 31 SPD).
 */
public class ImportItem extends ImportDocInfo {
    private final int mItemType;
    private String mContainerName;
    private String mFileName;
    private long mTimeStamp;
    private String mPath;
    private boolean mAlreadyConverted;
    private String mLocalFullPath;
    private int mLocationType;
    private Pair<String, String> mUuidPair;
    private boolean mNeedToCopySDoc;
    private boolean mDownloadCompleted;
    private String mContent;
    private Object mExtraObject;

    public ImportItem(int itemType) {
        mItemType = itemType;
    }

    public ImportItem(int itemType, String containerName, String fileName, long timeStamp, String path, boolean alreadyConverted) {
        mItemType = itemType;
        mContainerName = containerName;
        mFileName = fileName;
        mTimeStamp = timeStamp;
        mPath = path;
        mAlreadyConverted = alreadyConverted;
        setTitle(fileName);
    }

    public int getItemType() {
        return mItemType;
    }

    public String getContainerName() {
        return mContainerName;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isAlreadyConverted() {
        return mAlreadyConverted;
    }

    public String getLocalFullPath() {
        return mLocalFullPath;
    }

    public void setLocalFullPath(String localFullPath) {
        mLocalFullPath = localFullPath;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public Pair<String, String> getUuidPair() {
        return mUuidPair;
    }

    /** The note's UUID in the backup, and the UUID it gets here. */
    public void setUuidPair(String backupUuid, String uuid) {
        mUuidPair = new Pair<>(backupUuid, uuid);
    }

    public boolean getNeedToCopySDocFlag() {
        return mNeedToCopySDoc;
    }

    public void setNeedToCopySDocFlag(boolean needToCopySDoc) {
        mNeedToCopySDoc = needToCopySDoc;
    }

    public boolean getDownloadCompleted() {
        return mDownloadCompleted;
    }

    public void setDownloadCompleted(boolean downloadCompleted) {
        mDownloadCompleted = downloadCompleted;
    }

    /** The preview text the import list shows under the title, if the listing read one. */
    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /** What the listing read beside the file: a memo's metadata or a scrapbook item's JSON. */
    public Object getExtraObject() {
        return mExtraObject;
    }

    public void setExtraObject(Object extraObject) {
        mExtraObject = extraObject;
    }
}
