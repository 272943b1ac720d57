/*
 * Holds list state: the current folder, group, space and category ids, search and highlight texts,
 * selected tags, caller and mode indexes, grid spans, a folder back-navigation stack, and a
 * recognition task state with a card shape. Values come in either from a bundle of arguments
 * through saveArguments or from a saved bundle through onRestoreInstanceState. Setters change them
 * afterward, and onSaveInstanceState writes them back under the same string keys. Mode queries
 * pass mModeIndex to FeatureUtils. getSelectedTags never returns null, and getFolderUuid falls
 * back to NotesUtils when its field is unset.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class StateInfo implements Parcelable {
    /**
     * Bundle key for mFolderBackHistory, shared by onSaveInstanceState and loadBackHistory.
     */
    private static final String KEY_BACK_HISTORY = "key_back_history";
    /**
     * Null means the folder is not known yet; getFolderUuid fills it on first read.
     */
    private String mFolderUuid = null;

    private String mCategoryUuid = null;
    private String mGroupId = null;
    private String mSpaceId = null;
    private String mGroupName = null;
    private String mSavedSearchText = null;
    private String mSavedCoverSearchText = null;
    private String mHighlightText = null;
    /**
     * Stays null until getSelectedTags or a bundle load creates it. onSaveInstanceState writes it
     * as it is, null included.
     */
    private Set<String> mSelectedTags = null;

    private int mCaller = 0;
    /**
     * Both mode indexes start at 1, which is also the default used when the mode keys are missing
     * from a bundle.
     */
    private int mModeIndex = 1;
    private int mPrevModeIndex = 1;
    private int mSearchCallerMode = 1;

    @NotesConstants.FolderSpan
    private int mSubFoldersSpan = 4;

    @NotesConstants.NoteSpan
    private int mNotesSpan = 1;

    /**
     * Folder UUIDs pushed for back navigation. On restore the whole stack is replaced, not merged.
     */
    private Stack<String> mFolderBackHistory;

    private boolean mIsBackFolder = false;
    // 0: idle, 1: progressing
    @NotesConstants.SOMRecognitionState
    private int mSOMRecognitionState = 0;
    // 0: collapsed
    @NotesConstants.SOMRecognizedCardShape
    private int mSOMRecognizedCardShape = 0;
    /**
     * The shape that was current before the latest setSOMRecognizedCardShape call.
     */
    @NotesConstants.SOMRecognizedCardShape
    private int mPrevSOMRecognizedCardShape = 0;

    public StateInfo() {
        mFolderBackHistory = new Stack<>();
    }

    /**
     * A null bundle, or a saved value that is an ArrayList rather than a Stack, yields a fresh
     * empty stack. Any other stored value is cast to Stack<String> and returned.
     */
    private Stack<String> loadBackHistory(Bundle savedInstanceState) {
        if (savedInstanceState == null || savedInstanceState.getSerializable(
                KEY_BACK_HISTORY) instanceof ArrayList) {
            return new Stack<>();
        } else {
            return (Stack<String>) savedInstanceState.getSerializable(KEY_BACK_HISTORY);
        }
    }

    /**
     * A null bundle and a missing key both produce a new empty HashSet, so the result is not null.
     */
    private Set<String> loadSelectedTags(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return new HashSet<>();
        } else {
            Set<String> selectedTags = (Set<String>) savedInstanceState.getSerializable(
                            "key_selected_tags");
            return selectedTags == null ? new HashSet<>() : selectedTags;
        }
    }

    public void clearFolderBackHistory() {
        mFolderBackHistory.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCaller() {
        return mCaller;
    }

    public String getCategoryUuid() {
        return mCategoryUuid;
    }

    public Stack<String> getFolderBackHistory() {
        return mFolderBackHistory;
    }

    /**
     * While the field is null, the last selected folder from NotesUtils is fetched and cached.
     * Once a value is held, later changes to the last selected folder are not seen here until the
     * field is reset.
     */
    public String getFolderUuid() {
        if (mFolderUuid == null) {
            mFolderUuid = NotesUtils.getLastSelectedFolder();
        }
        return mFolderUuid;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getHighlightText() {
        return mHighlightText;
    }

    public int getModeIndex() {
        return mModeIndex;
    }

    public int getNotesSpan() {
        return mNotesSpan;
    }

    public int getPrevModeIndex() {
        return mPrevModeIndex;
    }

    @NotesConstants.SOMRecognizedCardShape
    public int getPrevSOMRecognizedCardShape() {
        return mPrevSOMRecognizedCardShape;
    }

    @NotesConstants.SOMRecognizedCardShape
    public int getSOMRecognizedCardShape() {
        return mSOMRecognizedCardShape;
    }

    public String getSavedSearchText() {
        return mSavedSearchText;
    }

    public int getSearchCallerMode() {
        return mSearchCallerMode;
    }

    public String getSearchCoverData() {
        return mSavedCoverSearchText;
    }

    /**
     * Creates and keeps an empty set on first use. The returned set is the field itself, so a
     * caller's additions stay in this object.
     */
    public Set<String> getSelectedTags() {
        if (mSelectedTags == null) {
            mSelectedTags = new HashSet<>();
        }
        return mSelectedTags;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public int getSubFoldersSpan() {
        return mSubFoldersSpan;
    }

    /**
     * Seeds the back stack with one root entry unless the last selected folder is
     * FolderConstants.AllNotes.UUID or MyFolders.UUID itself, or trash was opened by other apps. A
     * folder that FeatureUtils does not treat as predefined gets MyFolders.UUID pushed; a
     * predefined one gets AllNotes.UUID. Nothing is cleared first, so a second call pushes another
     * entry.
     */
    public void initFolderBackHistory() {
        String lastSelectedFolder = NotesUtils.getLastSelectedFolder();
        if (!FolderConstants.AllNotes.UUID.equals(lastSelectedFolder) &&
                !FolderConstants.MyFolders.UUID.equals(lastSelectedFolder) &&
                !NotesUtils.isOpenedTrashByOtherApps()) {

            if (!FeatureUtils.isPreDefinedFolderUuid(lastSelectedFolder)) {
                mFolderBackHistory.push(FolderConstants.MyFolders.UUID);
            } else {
                mFolderBackHistory.push(FolderConstants.AllNotes.UUID);
            }
        }
    }

    public boolean isBackFolder() {
        return mIsBackFolder;
    }

    public boolean isCoeditMode() {
        return FeatureUtils.isCoeditMode(mModeIndex);
    }

    public boolean isCoeditSpaceMode() {
        return FeatureUtils.isCoeditSpaceMode(mModeIndex);
    }

    public boolean isGcsSpaceMode() {
        return FeatureUtils.isGcsSpaceMode(mModeIndex);
    }

    public boolean isHashTagMode() {
        return FeatureUtils.isHashTagMode(mModeIndex);
    }

    public boolean isOldMode() {
        return FeatureUtils.isOldMode(mModeIndex);
    }

    public boolean isPickMode() {
        return FeatureUtils.isPickMode(mModeIndex);
    }

    public boolean isRecyclebinMode() {
        return FeatureUtils.isRecyclebinMode(mModeIndex);
    }

    /**
     * State 1 means progressing and 0 means idle; any other stored value makes both checks false.
     */
    public boolean isSOMRecognitionStateProgressing() {
        return mSOMRecognitionState == 1;
    }

    public boolean isSOMRecognizeTaskIdle() {
        return mSOMRecognitionState == 0;
    }

    public boolean isSOMRecognizedCardCollapsed() {
        return mSOMRecognizedCardShape == 0;
    }

    public boolean isSearchMode() {
        return FeatureUtils.isSearchMode(mModeIndex);
    }

    /**
     * Expects a non-null bundle. The folder falls back to the last selected folder, the search,
     * cover and highlight texts fall back to empty strings, and both mode indexes fall back to 1.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mFolderBackHistory = loadBackHistory(savedInstanceState);

        mFolderUuid = savedInstanceState.getString("folderUuid",
                NotesUtils.getLastSelectedFolder());

        mGroupName = savedInstanceState.getString("group_name");
        mGroupId = savedInstanceState.getString("key_group_id");
        mSpaceId = savedInstanceState.getString("key_space_id");
        mCategoryUuid = savedInstanceState.getString(
                "key_category_uuid");
        // onSaveInstanceState writes neither search key, so unless other code adds them to the
        // bundle, both texts come back as empty strings.
        mSavedSearchText = savedInstanceState.getString("memo_fragment_key_search", "");
        mSavedCoverSearchText = savedInstanceState.getString("key_search_cover", "");

        mHighlightText = savedInstanceState.getString("key_highlight_text",
                "");
        mSelectedTags = loadSelectedTags(savedInstanceState);
        mCaller = savedInstanceState.getInt("caller");
        mModeIndex = savedInstanceState.getInt("mode", 1);
        mPrevModeIndex = savedInstanceState.getInt("prev_mode", 1);
        mSOMRecognitionState = savedInstanceState.getInt("key_som_recognition_running",
                0);
        mSOMRecognizedCardShape = savedInstanceState.getInt("key_som_recognized_card_shape",
                0);
        mPrevSOMRecognizedCardShape = savedInstanceState.getInt(
                "key_prev_som_recognized_card_shape",
                0);
    }

    /**
     * Does nothing for a null bundle. Spans, search caller mode and the back-folder flag are
     * neither written here nor read by onRestoreInstanceState, so they keep their current values
     * through a restore.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        // Stored as a Serializable Stack, which loadBackHistory casts back.
        outState.putSerializable(KEY_BACK_HISTORY, mFolderBackHistory);
        outState.putString("folderUuid", mFolderUuid);
        outState.putString("group_name", mGroupName);
        outState.putString("key_group_id", mGroupId);
        outState.putString("key_space_id", mSpaceId);
        outState.putString("key_category_uuid", mCategoryUuid);
        outState.putString("key_highlight_text", mHighlightText);
        // Sets created inside this class are HashSets, which are Serializable.
        outState.putSerializable("key_selected_tags",
                (Serializable) mSelectedTags);
        outState.putInt("caller", mCaller);
        outState.putInt("mode", mModeIndex);
        outState.putInt("prev_mode", mPrevModeIndex);
        outState.putInt("key_som_recognition_running", mSOMRecognitionState);
        outState.putInt("key_som_recognized_card_shape", mSOMRecognizedCardShape);
        outState.putInt("key_prev_som_recognized_card_shape", mPrevSOMRecognizedCardShape);
    }

    /**
     * Takes initial values from a bundle of arguments and ignores null. Unlike
     * onRestoreInstanceState, it leaves the back history, highlight text and cover search text
     * untouched.
     */
    public void saveArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        mFolderUuid = arguments.getString("folderUuid",
                NotesUtils.getLastSelectedFolder());
        mGroupName = arguments.getString("group_name");
        mGroupId = arguments.getString("key_group_id");
        mSpaceId = arguments.getString("key_space_id");
        mCategoryUuid = arguments.getString("key_category_uuid");
        mSelectedTags = loadSelectedTags(arguments);
        mSavedSearchText = arguments.getString("memo_fragment_key_search", "");
        mCaller = arguments.getInt("caller", 0);
        mModeIndex = arguments.getInt("mode", 1);
        mPrevModeIndex = arguments.getInt("prev_mode",
                1);
        mSOMRecognitionState = arguments.getInt("key_som_recognition_running",
                0);
        mSOMRecognizedCardShape = arguments.getInt("key_som_recognized_card_shape",
                0);
        mPrevSOMRecognizedCardShape = arguments.getInt("key_prev_som_recognized_card_shape",
                0);
    }

    public void setBackFolder(boolean isBackFolder) {
        mIsBackFolder = isBackFolder;
    }

    public void setCaller(int caller) {
        mCaller = caller;
    }

    public void setCategoryUuid(String category) {
        mCategoryUuid = category;
    }

    public void setFolderUuid(String folderUuid) {
        MainLogger.d("StateInfo", "setFolderUuid# " + folderUuid);
        mFolderUuid = folderUuid;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public void setHighlightText(String text) {
        mHighlightText = text;
    }

    public void setModeIndex(int mode) {
        mModeIndex = mode;
    }

    public void setNotesSpan(int span) {
        mNotesSpan = span;
    }

    public void setPrevModeIndex(int prevModeIndex) {
        mPrevModeIndex = prevModeIndex;
    }

    public void setSOMRecognitionStateIdle() {
        mSOMRecognitionState = 0;
    }

    public void setSOMRecognitionStateProgressing() {
        mSOMRecognitionState = 1;
    }

    /**
     * Moves the current shape into the previous slot before storing the new one. Starting from 0,
     * setting 2 leaves prev 0 and current 2; setting 2 again makes prev 2 as well.
     */
    public void setSOMRecognizedCardShape(
            @NotesConstants.SOMRecognizedCardShape int SOMRecognizedCardShape) {
        mPrevSOMRecognizedCardShape = mSOMRecognizedCardShape;
        mSOMRecognizedCardShape = SOMRecognizedCardShape;
    }

    public void setSavedSearchText(String searchText) {
        mSavedSearchText = searchText;
    }

    public void setSearchCallerMode(int callerMode) {
        mSearchCallerMode = callerMode;
    }

    public void setSearchCoverData(String coverData) {
        mSavedCoverSearchText = coverData;
    }

    /**
     * Stores the caller's set itself. Null is allowed, and getSelectedTags later replaces it with
     * an empty set.
     */
    public void setSelectedTags(Set<String> selectedTags) {
        mSelectedTags = selectedTags;
    }

    public void setSpaceId(String spaceId) {
        mSpaceId = spaceId;
    }

    public void setSubFoldersSpan(int span) {
        mSubFoldersSpan = span;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public final static Parcelable.Creator<StateInfo> CREATOR =
            new Parcelable.Creator<StateInfo>() {
                public StateInfo createFromParcel(Parcel in) {
                    return new StateInfo(in);
                }

                public StateInfo[] newArray(int size) {
                    return new StateInfo[size];
                }
            };

    public StateInfo(Parcel in) {
    }
}
