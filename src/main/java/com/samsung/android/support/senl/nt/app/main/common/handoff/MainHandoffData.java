/*
 * Serializable value object that records which main-screen state is being handed over. It holds an
 * activity type, an action type, the sending side's sync flag, and extra fields that only some
 * actions use. Instances come only from HandoffDataBuilder because the constructor is private, and
 * each builder setter writes straight into the one object the builder holds. equals first checks
 * the shared fields, then compares only the field chosen by this object's action type. toString
 * joins the filled fields, passing each one through MainLogger.getEncode.
 */
package com.samsung.android.support.senl.nt.app.main.common.handoff;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.io.Serializable;
import java.util.Set;

public class MainHandoffData implements Serializable {

    private static final String TAG = "MainHandoffData";
    /**
     * Fixed stream version; changing it stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;
    private String mActivityType = null;
    /**
     * Expected to be one of the MainHandoffConstants.Action values, since equals and isSameAction
     * branch on it.
     */
    @Nullable
    private String mActionType = null;
    private String mFolderUuid = null;
    private Set<String> mSelectedTags = null;
    private String mCategoryUuid = null;
    private String mGroupId = null;
    private String mSpaceId = null;
    @Nullable
    private String mSearchText = null;
    /**
     * Stays true unless the builder sets it.
     */
    private boolean mIsSyncEnabledOnSender = true;

    private MainHandoffData() {

    }

    /**
     * Static route the builder uses to reach the private setter, so callers outside the class get
     * no instance setter for this flag.
     */
    public static void applySyncEnabledOnSender(MainHandoffData mainHandoffData, boolean isSyncOn) {
        mainHandoffData.setSyncEnabledOnSender(isSyncOn);
    }

    private void setSyncEnabledOnSender(boolean isSyncOn) {
        mIsSyncEnabledOnSender = isSyncOn;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Null and any other type end here: the case is logged and the result is false.
        if (!(o instanceof MainHandoffData)) {
            MainLogger.e(TAG, "equals() ClassCastException");
            return false;
        }

        MainHandoffData mainHandoffData = (MainHandoffData) o;
        // The check runs only when this side's value is non-null. If this has a null activity type
        // and the other has "x", the check passes, but with the two swapped it fails.
        if (mActivityType != null && !mActivityType.equals(mainHandoffData.mActivityType)) {
            return false;
        }
        if (mActionType != null && !mActionType.equals(mainHandoffData.mActionType)) {
            return false;
        }
        if (this.mIsSyncEnabledOnSender != mainHandoffData.mIsSyncEnabledOnSender) {
            return false;
        }
        // Exactly one action-specific field is compared. For example, FOLDER_MOVE with folder "f1"
        // on both sides gives true, but a null folder on this side gives false even when the other
        // is also null.
        if (MainHandoffConstants.Action.FOLDER_MOVE.equals(mActionType)) {
            return mFolderUuid != null && mFolderUuid.equals(mainHandoffData.mFolderUuid);
        }
        if (MainHandoffConstants.Action.TAG_NOTE.equals(mActionType)) {
            // Set.equals compares the tag sets by content, so insertion order does not matter.
            return mSelectedTags != null && mSelectedTags.equals(mainHandoffData.mSelectedTags);
        }
        if (MainHandoffConstants.Action.OLD_NOTE.equals(mActionType)) {
            return mCategoryUuid != null && mCategoryUuid.equals(mainHandoffData.mCategoryUuid);
        }
        if (MainHandoffConstants.Action.GCS_NOTE.equals(mActionType)) {
            // GCS_NOTE needs both the group and the space to match.
            return mGroupId != null
                    && mGroupId.equals(mainHandoffData.mGroupId)
                    && mSpaceId != null
                    && mSpaceId.equals(mainHandoffData.mSpaceId);
        }
        if (MainHandoffConstants.Action.SEARCH.equals(mActionType)) {
            return mSearchText != null && mSearchText.equals(mainHandoffData.mSearchText);
        }
        // A null action, or an action with no branch above such as TAG_LIST or GCS_LIST, is equal
        // once the activity, action and sync checks pass.
        return true;
    }

    public String getActionType() {
        return mActionType;
    }

    public String getActivityType() {
        return mActivityType;
    }

    public String getCategoryUuid() {
        return mCategoryUuid;
    }

    public String getFolderUuid() {
        return mFolderUuid;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public Set<String> getSelectedTags() {
        return mSelectedTags;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public boolean isSameAction(MainHandoffData handoffData) {
        // Compares the action type alone and is false when either action is null.
        return handoffData != null && mActionType != null && mActionType.equals(handoffData.mActionType);

    }

    public boolean isSyncEnabledOnSender() {
        return mIsSyncEnabledOnSender;
    }


    /**
     * Target of the builder's setSearchText.
     */
    public void serSearchText(String searchText) {
        mSearchText = searchText;
    }

    public void setActionType(String actionType) {
        mActionType = actionType;
    }

    public void setActivityType(String activityType) {
        mActivityType = activityType;
    }

    public void setCategoryUuid(String categoryUuid) {
        mCategoryUuid = categoryUuid;
    }

    public void setFolderUuid(String folderUuid) {
        mFolderUuid = folderUuid;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setSelectedTags(Set<String> selectedTags) {
        mSelectedTags = selectedTags;
    }

    public void setSpaceId(String spaceId) {
        mSpaceId = spaceId;
    }

    @NonNull
    @Override
    public String toString() {
        // String fields that are null or empty are left out, while the sync flag is always
        // written.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mActivityType)) {
            sb.append(" activity: ")
                    .append(MainLogger.getEncode(mActivityType))
                    .append('\t');
        }
        if (!TextUtils.isEmpty(mActionType)) {
            sb.append(" action: ")
                    .append(MainLogger.getEncode(mActionType))
                    .append('\t');
        }
        sb.append(" syncEnabledOnSender: ")
                .append(MainLogger.getEncode(String.valueOf(mIsSyncEnabledOnSender)))
                .append('\t');

        if (!TextUtils.isEmpty(mFolderUuid)) {
            sb.append(" folderUuid: ")
                    .append(MainLogger.getEncode(mFolderUuid))
                    .append('\t');
        }
        // Tags and search text are checked only for null, so an empty set or an empty string still
        // shows up.
        if (mSelectedTags != null) {
            sb.append(" selectedTags: ")
                    .append(MainLogger.getEncode(mSelectedTags.toString()))
                    .append('\t');

        }
        if (!TextUtils.isEmpty(mCategoryUuid)) {
            sb.append(" categoryUuid: ")
                    .append(MainLogger.getEncode(mCategoryUuid))
                    .append('\t');
        }
        if (!TextUtils.isEmpty(mGroupId)) {
            sb.append(" groupId: ")
                    .append(MainLogger.getEncode(mGroupId))
                    .append('\t');

        }
        if (!TextUtils.isEmpty(mSpaceId)) {
            sb.append(" spaceId: ")
                    .append(MainLogger.getEncode(mSpaceId))
                    .append('\t');

        }
        if (mSearchText != null) {
            // As the last entry, it gets no trailing tab.
            sb.append(" search: ").append(MainLogger.getEncode(mSearchText));
        }
        return sb.toString();

    }

    /**
     * Collects fields into a single MainHandoffData that is created when the builder is created.
     */
    public static class HandoffDataBuilder {
        private final MainHandoffData mMainHandoffData = new MainHandoffData();

        /**
         * Returns the same instance every time, so setter calls made after build still change the
         * object already returned.
         */
        public MainHandoffData build() {
            return this.mMainHandoffData;
        }

        public HandoffDataBuilder setActionType(String actionType) {
            mMainHandoffData.setActionType(actionType);
            return this;
        }

        public HandoffDataBuilder setActivityType(String activityType) {
            mMainHandoffData.setActivityType(activityType);
            return this;
        }

        public HandoffDataBuilder setCategoryUuid(String categoryUuid) {
            mMainHandoffData.setCategoryUuid(categoryUuid);
            return this;
        }

        public HandoffDataBuilder setFolderUuid(String folderUuid) {
            mMainHandoffData.setFolderUuid(folderUuid);
            return this;
        }

        public HandoffDataBuilder setGroupId(String groupId) {
            mMainHandoffData.setGroupId(groupId);
            return this;
        }

        public HandoffDataBuilder setSearchText(String searchText) {
            mMainHandoffData.serSearchText(searchText);
            return this;
        }

        public HandoffDataBuilder setSelectedTags(Set<String> selectedTags) {
            mMainHandoffData.setSelectedTags(selectedTags);
            return this;
        }

        public HandoffDataBuilder setSpaceId(String spaceId) {
            mMainHandoffData.setSpaceId(spaceId);
            return this;
        }

        public HandoffDataBuilder setSyncEnabledOnSender(boolean isSyncOn) {
            // Goes through the static helper because the instance setter for the sync flag is
            // private.
            applySyncEnabledOnSender(mMainHandoffData, isSyncOn);
            return this;
        }
    }
}
