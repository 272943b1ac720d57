/*
 * Holds the parameters of one conversion request: the source path and caller id are fixed by the
 * constructor, and every other field starts at a default that callers change through setters. Each
 * setter returns this, so a request can be built in one chained expression. The object is mutable
 * and not synchronized, so it should be fully set up before it is handed to a converter. getUuid
 * returns null until setUuid has run, while the destination prefix, path and folder name start as
 * empty strings.
 */
package com.samsung.android.support.senl.nt.model.converter.task.common;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;

public class ConvertInfo implements IConvertInfo {
    /**
     * Only the source path and caller id are final; every other field can still change after
     * construction.
     */
    private final String mSrcPath;
    private final int mCallerId;
    private int mSrcType = 0;
    /**
     * The destination type starts at 9 and the source type at 0 until setDstType or setSrcType
     * replaces them.
     */
    private int mDstType = 9;
    /**
     * Only setUuid writes this field, and setUuid is declared on this class but not in
     * IConvertInfo.
     */
    private String mUuid;
    /**
     * The default is GROUP_ID_NONE (-1), which means no group until setGroupId is called.
     */
    private int mGroupId = GROUP_ID_NONE;
    private int mLockType = 0;
    private String mDstUuid = null;
    /**
     * Starts true; only setIsImported, which exists only on this class, can clear it.
     */
    private boolean mIsImported = true;
    private boolean mIsAuthenticated = false;
    private long mReqFileSize = 0L;
    private boolean mIsWidgetMemo = false;
    private boolean mIsIndividualPage = false;
    /**
     * Null by default, so callers of getConverter must handle a missing converter.
     */
    private ISDocXConverter mConverter = null;
    /**
     * The prefix and path default to "", not null, unlike mDstUuid and mUuid.
     */
    private String mDstFilePreFix = "";
    private String mDstFilePath = "";
    private int mWritingMode = 0;
    private boolean mIsWrappingWhenLocked = false;
    private String mFolderName = "";

    public ConvertInfo(String srcPath, int callerId) {
        mSrcPath = srcPath;
        mCallerId = callerId;
    }

    @Override
    public int getCallerId() {
        return mCallerId;
    }

    @Nullable
    @Override
    public ISDocXConverter getConverter() {
        return mConverter;
    }

    @Override
    public String getDstFilePrefix() {
        return mDstFilePreFix;
    }

    @Override
    public String getDstPath() {
        return mDstFilePath;
    }

    @Override
    public int getDstType() {
        return mDstType;
    }

    @Override
    public String getDstUuid() {
        return mDstUuid;
    }

    @Override
    public String getFolderName() {
        return mFolderName;
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public boolean getIsAuthenticated() {
        return mIsAuthenticated;
    }

    @Override
    public boolean getIsWidgetMemo() {
        return mIsWidgetMemo;
    }

    @Override
    public int getLockType() {
        return mLockType;
    }

    @Override
    public long getReqFileSize() {
        return mReqFileSize;
    }

    @Override
    public String getSrcPath() {
        return mSrcPath;
    }

    @Override
    public int getSrcType() {
        return mSrcType;
    }

    @Override
    public String getUuid() {
        return mUuid;
    }

    /**
     * getWritingMode and isWrappingWhenLocked override methods that IConvertInfo does not declare
     * itself, so they come from its supertype.
     */
    @Override
    public int getWritingMode() {
        return mWritingMode;
    }

    @Override
    public boolean isImported() {
        return mIsImported;
    }

    @Override
    public boolean isIndividualPage() {
        return mIsIndividualPage;
    }

    @Override
    public boolean isWrappingWhenLocked() {
        return mIsWrappingWhenLocked;
    }

    @Override
    public ConvertInfo setConverter(@Nullable ISDocXConverter converter) {
        mConverter = converter;
        return this;
    }

    @Override
    public ConvertInfo setDstFilePrefix(String dstFilePreFix) {
        mDstFilePreFix = dstFilePreFix;
        return this;
    }

    @Override
    public ConvertInfo setDstPath(String dstPath) {
        mDstFilePath = dstPath;
        return this;
    }

    @Override
    public ConvertInfo setDstType(int type) {
        mDstType = type;
        return this;
    }

    @Override
    public ConvertInfo setDstUuid(String dstUuid) {
        mDstUuid = dstUuid;
        return this;
    }

    @Override
    public ConvertInfo setFolderName(String folderName) {
        mFolderName = folderName;
        return this;
    }

    /**
     * Not part of IConvertInfo, so it is reachable only through a ConvertInfo reference, such as
     * the value returned by any interface setter.
     */
    public ConvertInfo setGroupId(int groupId) {
        mGroupId = groupId;
        return this;
    }

    @Override
    public ConvertInfo setIsAuthenticated(boolean isAuthenticated) {
        mIsAuthenticated = isAuthenticated;
        return this;
    }

    public ConvertInfo setIsImported(boolean isImported) {
        mIsImported = isImported;
        return this;
    }

    @Override
    public ConvertInfo setIsIndividualPage(boolean isIndividualPage) {
        mIsIndividualPage = isIndividualPage;
        return this;
    }

    @Override
    public ConvertInfo setIsWidgetMemo(boolean isWidgetMemo) {
        mIsWidgetMemo = isWidgetMemo;
        return this;
    }

    @Override
    public ConvertInfo setIsWrappingWhenLocked(boolean isWrappingWhenLocked) {
        mIsWrappingWhenLocked = isWrappingWhenLocked;
        return this;
    }

    @Override
    public ConvertInfo setLockType(int lockType) {
        mLockType = lockType;
        return this;
    }

    @Override
    public ConvertInfo setReqFileSize(long reqFileSize) {
        mReqFileSize = reqFileSize;
        return this;
    }

    @Override
    public ConvertInfo setSrcType(int type) {
        mSrcType = type;
        return this;
    }

    public ConvertInfo setUuid(String uuid) {
        mUuid = uuid;
        return this;
    }

    /**
     * Writes mWritingMode, which is read back through getWritingMode; the setter and getter use
     * different names for the same value.
     */
    @Override
    public ConvertInfo setWriteMode(int mode) {
        mWritingMode = mode;
        return this;
    }
}
