/*
 * Holds the settings for one collect request: the note uuid, the action, trigger, source and
 * cancel codes, the priority, a mask of features to link with, the changed page ids, PDF action
 * data and a finish callback. Each code is stored as the int from an ICollectParam enum, with
 * defaults set at declaration. Callers fill an instance through its setters or through the nested
 * builder, which writes into a single instance and hands it out from build(). Before build()
 * returns, it checks the estimated UTF-8 size of the changed-page list and drops the list when it
 * is too large.
 */
package com.samsung.android.support.senl.nt.model.collector.common;

import androidx.annotation.NonNull;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CollectParam implements Serializable {

    private static final String TAG = CollectLogger.createTag("CollectParam");

    private String mUUid;
    private int mTriggerType = ICollectParam.TriggerType.SAVE.getValue();
    private int mActionType = ICollectParam.ActionType.START.getValue();
    private int mSourceType = ICollectParam.SourceType.COMPOSER.getValue();
    private int mCancelType = ICollectParam.CancelType.SAVE.getValue();
    private int mPriority = ICollectParam.Priority.FOREGROUND.getValue();
    private boolean mIsNewNote = false;
    private long mLastModifiedAt;
    /**
     * Bit mask of ICollectParam.LinkWith flags; the default ALL has all six feature bits set.
     */
    private int mLinkWith = ICollectParam.LinkWith.ALL.getValue();
    private boolean mInReadyState = false;
    /**
     * May stay null; the getter hides that by returning an empty list instead.
     */
    private List<String> mChangedPageIdList;
    private String mPdfActionKey;
    private Class mPdfActionCaller;
    private INoteJob.INoteJobFinishCallback mNoteJobFinishCallback;

    private CollectParam() {}

    // The argument is not used.
    public CollectParam(int ignored) {
        // The no-arg constructor is private, so this is the only way to create an instance from
        // outside, and the builder uses it too.
        this();
    }

    public static String getTag() {
        return TAG;
    }

    public int getActionType() {
        return mActionType;
    }

    public int getCancelType() {
        return mCancelType;
    }

    @NonNull
    public List<String> getChangedPageIdList() {
        // When no list was set, a fresh empty list is returned each time, so items added to it are
        // not kept in this param.
        return mChangedPageIdList != null ? mChangedPageIdList : new ArrayList<>();
    }

    public boolean getInReadyState() {
        return mInReadyState;
    }

    public boolean getIsNewNote() {
        return mIsNewNote;
    }

    public long getLastModifiedAt() {
        return mLastModifiedAt;
    }

    public int getLinkWith() {
        return mLinkWith;
    }

    public INoteJob.INoteJobFinishCallback getNoteJobFinishCallback() {
        return mNoteJobFinishCallback;
    }

    public Class getPdfActionCaller() {
        return mPdfActionCaller;
    }

    public String getPdfActionKey() {
        return mPdfActionKey;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public int getTriggerType() {
        return mTriggerType;
    }

    public String getUuid() {
        return mUUid;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    public void setCancelType(int mCancelType) {
        this.mCancelType = mCancelType;
    }

    public void setChangedPageIdList(List<String> changedPageIdList) {
        mChangedPageIdList = changedPageIdList;
    }

    public void setInReadyState(boolean inReadyState) {
        mInReadyState = inReadyState;
    }

    public void setIsNewNote(boolean mIsNewNote) {
        this.mIsNewNote = mIsNewNote;
    }

    public void setLastModifiedAt(long mLastModifiedAt) {
        this.mLastModifiedAt = mLastModifiedAt;
    }

    public void setLinkWith(int mLinkWith) {
        this.mLinkWith = mLinkWith;
    }

    public void setNoteJobFinishCallback(INoteJob.INoteJobFinishCallback noteJobFinishCallback) {
        mNoteJobFinishCallback = noteJobFinishCallback;
    }

    public void setPdfActionCaller(Class pdfActionCaller) {
        this.mPdfActionCaller = pdfActionCaller;
    }

    public void setPdfActionKey(String pdfActionKey) {
        this.mPdfActionKey = pdfActionKey;
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public void setSourceType(int mSourceType) {
        this.mSourceType = mSourceType;
    }

    public void setTriggerType(int triggerType) {
        this.mTriggerType = triggerType;
    }

    public void setUuid(String uuid) {
        mUUid = uuid;
    }

    @Override
    @NonNull
    public String toString() {
        // Only the action code and uuid are printed, e.g. "0, uuid  abc" for a START request.
        return getActionType() + ", uuid  " + getUuid();
    }

    public static class CollectParamBuilder {
        /**
         * Created once with the builder and returned as-is by every build() call, so builder
         * setters called after build() change a param that has already been handed out.
         */
        private final CollectParam mCollectParam = new CollectParam(0);
        /**
         * Upper bound, in bytes, for the estimated size of the changed-page id list.
         */
        private static final int TRANSACTION_MAX_BYTE_SIZE = 1_000_000;

        private void adjustTransactionSize() {
            List<String> list = mCollectParam.getChangedPageIdList();
            // An unset list also arrives here as empty, which returns before get(0) could fail.
            if (list.isEmpty()) {
                return;
            }
            // The size is estimated from the first id's UTF-8 length times the count, so it
            // assumes all ids have about the same length.
            String item = list.get(0);
            int itemSize = item.getBytes(StandardCharsets.UTF_8).length;
            int listSize = list.size() * itemSize;
            // Example: with 36-byte ids, 27,777 ids give 999,972 bytes and are kept, while 30,000
            // ids give 1,080,000 bytes and are dropped.
            if (listSize > TRANSACTION_MAX_BYTE_SIZE) {
                ValueLogUtils.logValue("adjustTransactionSize# ", listSize, CollectParam.getTag());
                // Clearing the list makes getChangedPageIdList() return empty, and the source
                // becomes OTHERS instead of its earlier value.
                mCollectParam.setChangedPageIdList(null);
                mCollectParam.setSourceType(ICollectParam.SourceType.OTHERS.getValue());
            }
        }

        public CollectParam build() {
            // The check runs at build time, so it sees the final list no matter in which order the
            // setters were called.
            adjustTransactionSize();
            return mCollectParam;
        }

        /**
         * Each builder setter forwards its value to the shared instance and returns this, so calls
         * can be chained.
         */
        public CollectParamBuilder setActionType(int actionType) {
            mCollectParam.setActionType(actionType);
            return this;
        }

        public CollectParamBuilder setCancelType(int cancelType) {
            mCollectParam.setCancelType(cancelType);
            return this;
        }

        public CollectParamBuilder setChangedPageIdList(List<String> changedPageIdList) {
            mCollectParam.setChangedPageIdList(changedPageIdList);
            return this;
        }

        public CollectParamBuilder setInReadyState(boolean inReadyState) {
            mCollectParam.setInReadyState(inReadyState);
            return this;
        }

        public CollectParamBuilder setIsNewNote(boolean isNewNote) {
            mCollectParam.setIsNewNote(isNewNote);
            return this;
        }

        public CollectParamBuilder setLastModifiedAt(long lastModifiedAt) {
            mCollectParam.setLastModifiedAt(lastModifiedAt);
            return this;
        }

        public CollectParamBuilder setLinkWith(int linkWith) {
            mCollectParam.setLinkWith(linkWith);
            return this;
        }

        public CollectParamBuilder setNoteJobFinishCallback(
                INoteJob.INoteJobFinishCallback noteJobFinishCallback) {
            mCollectParam.setNoteJobFinishCallback(noteJobFinishCallback);
            return this;
        }

        public CollectParamBuilder setPdfActionCaller(Class caller) {
            mCollectParam.setPdfActionCaller(caller);
            return this;
        }

        public CollectParamBuilder setPdfActionKey(String actionKey) {
            mCollectParam.setPdfActionKey(actionKey);
            return this;
        }

        public CollectParamBuilder setPriority(int priority) {
            mCollectParam.setPriority(priority);
            return this;
        }

        public CollectParamBuilder setSourceType(int sourceType) {
            mCollectParam.setSourceType(sourceType);
            return this;
        }

        public CollectParamBuilder setTriggerType(int triggerType) {
            mCollectParam.setTriggerType(triggerType);
            return this;
        }

        public CollectParamBuilder setUuid(String uuid) {
            this.mCollectParam.setUuid(uuid);
            return this;
        }
    }
}
