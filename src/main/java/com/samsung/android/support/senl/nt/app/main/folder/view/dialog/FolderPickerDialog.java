/*
 * Presents the folder tree in a dialog so the user can pick a destination for moving checked
 * folders and notes, for moving one document, or for handing a folder uuid back to a caller.
 * Callers first fill it through setPickerDialogData and the listener setters; that data dims
 * folders in a FolderMoveMap so they cannot be chosen. onCreateDialog builds the list from a
 * FolderModel, restores saved state and observes folder tree changes. Taps expand or collapse
 * folders, open a nested folder-name dialog, or open a move confirmation whose result runs the
 * move in a DataTask. mFolderDataStatus and mDataUpdateType carry state from those background
 * tasks to the observer.
 */
package com.samsung.android.support.senl.nt.app.main.folder.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.dialog.FolderNameDialog;
import com.samsung.android.support.senl.nt.app.main.common.dialog.IConfirmDialogResultListener;
import com.samsung.android.support.senl.nt.app.main.common.dialog.MoveConfirmDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.NameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderLayoutManager;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderAdapter;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderHolder;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderMoveMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialog;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialogResult;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.AnchorViewUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Represents the dialog to picking folder for move a folder
 */
public class FolderPickerDialog extends AbsDialogFragment implements AdapterContract, IFolderPickerDialog {
    private static final String TAG = "FolderPickerDialog";
    /**
     * Sentinel for an unset mScreenOfMemoStatus, and the value mDataUpdateType returns to after
     * the observer handles an added folder.
     */
    private static final int NOT_DEFINE = -1;
    /**
     * Values of mFolderDataStatus: DATA_CONTAINS_FOLDERS and DATA_CONTAINS_ONLY_NOTES come from
     * setPickerDialogData, and DATA_UPDATE_FINISHED is set once a move is confirmed so the next
     * observed tree change dismisses the dialog. DATA_CONTAINS_ONLY_NOTES shares the value -1 with
     * NOT_DEFINE.
     */
    private static final int DATA_CONTAINS_FOLDERS = 0;
    private static final int DATA_CONTAINS_ONLY_NOTES = -1;
    private static final int DATA_UPDATE_FINISHED = 1;
    /**
     * Values of mScreenOfMemoStatus; only EXCLUDE_SCREEN_OFF_MEMO is tested, and there it adds the
     * screen off memo uuid to the uuid list given to the model's observer.
     */
    private static final int INCLUDE_SCREEN_OFF_MEMO = 1;
    private static final int EXCLUDE_SCREEN_OFF_MEMO = 0;

    /**
     * Created in onCreateDialog, so getLayoutMode must not run before it; getFolderHolder checks
     * it for null.
     */
    private FolderPenRecyclerView mRecyclerView;
    private FolderAdapter mAdapter;

    /**
     * Gives folder lookups by uuid, the flattened display list the adapter binds to positions,
     * expand state, and the add and move operations; it is final, so every path in this dialog
     * shares one instance.
     */
    private final FolderModel mModel;
    /**
     * Receives onConfirm with the destination uuid and, after a move finishes, onCancel;
     * confirmations are dropped while it is null.
     */
    private IFolderPickerDialogResult mPickerDialogListener;

    /**
     * Holds the uuids that are dimmed and therefore ignored when tapped; filled by
     * setPickerDialogData and carried across recreation through the saved bundle.
     */
    private final FolderMoveMap mFolderMoveMap = new FolderMoveMap();
    private OnFolderSelectedListener mFolderSelectedListener;
    /**
     * Folder to open and scroll to when the dialog is first created; stays the all-notes uuid
     * until setHighlightFolderUuid changes it.
     */
    private String mHighlightFolderUuid = FolderConstants.AllNotes.UUID;
    /**
     * Counts chosen by the caller; showMoveFolderConfirmDialog picks its message wording from
     * them.
     */
    private int mCheckedFolderCount = 0;
    private int mCheckedNotesCount = 0;
    /**
     * Phase of the picker, one of the DATA_* values; saved and restored with the instance.
     */
    private int mFolderDataStatus;
    /**
     * dialogType reported by the folder-name dialog for the last accepted add; showAddFolderDialog
     * opens that dialog with 1 for a subfolder or 3 from the add-folder item, and the observer
     * branches on it to expand and scroll.
     */
    private int mDataUpdateType;
    /**
     * Starts true and is only reassigned from a saved bundle; when false, taps return a uuid
     * without confirmation, the title asks to select a folder, and the all-notes item is attached.
     */
    private boolean mIsMovableData = true;
    private int mScreenOfMemoStatus = NOT_DEFINE; // -1: empty value, 1: include screen off memo,  0: exclude screen off memo
    /**
     * Document uuid from the single-document setPickerDialogData; while non-null, choosing a
     * folder writes that document's category directly instead of asking for confirmation.
     */
    private String mSdocxUuid;
    /**
     * Root uuids of the checked items; handed to moveFolderData when a move is confirmed.
     */
    private ArrayList<String> mCheckedFolderRootItemUuidList;

    /**
     * Constructor with screen off mode selection
     *
     * @param isScreenOffMode screen off mode
     */
    public FolderPickerDialog(boolean isScreenOffMode) {
        // Screen-off mode maps to EXCLUDE_SCREEN_OFF_MEMO and normal mode to
        // INCLUDE_SCREEN_OFF_MEMO.
        mModel = new FolderModel();
        mScreenOfMemoStatus = isScreenOffMode ? EXCLUDE_SCREEN_OFF_MEMO : INCLUDE_SCREEN_OFF_MEMO;
    }

    /**
     * Constructor for internal use
     */
    public FolderPickerDialog() {
        // Leaves mScreenOfMemoStatus at NOT_DEFINE, which onCreateDialog handles like
        // INCLUDE_SCREEN_OFF_MEMO because it only tests for EXCLUDE.
        mModel = new FolderModel();
    }

    /**
     * set arguments for {@link FolderPickerDialog}
     *
     * @param checkedFolderRootItemUuidList root uuid list of selected folder or notes
     * @param checkedNotesCount             selected notes count
     * @param checkedFolderCount            selected folder count
     */
    @Override
    public void setPickerDialogData(ArrayList<String> checkedFolderRootItemUuidList, int checkedNotesCount, int checkedFolderCount) {
        // Cleared first so dims from an earlier call on the same instance do not carry over.
        mFolderMoveMap.clearDimStatusItems();
        // For example, 0 folders and 3 notes give DATA_CONTAINS_ONLY_NOTES (-1), while 2 folders
        // give DATA_CONTAINS_FOLDERS (0).
        mFolderDataStatus = checkedFolderCount == 0 ? DATA_CONTAINS_ONLY_NOTES : DATA_CONTAINS_FOLDERS;

        // Dim [Screen off memo] folder when moving folders.
        if (mFolderDataStatus == DATA_CONTAINS_FOLDERS && mModel.getFolderData(FolderConstants.ScreenOffMemo.UUID) != null) {
            // Dims the screen off memo folder together with every descendant.
            addDimStatusItem(mModel.getFolderData(FolderConstants.ScreenOffMemo.UUID));
        }

        // The list must be non-null. With movable data the whole subtree of each checked item is
        // dimmed, so neither the item nor any folder below it can become the destination.
        for (String folderUuid : checkedFolderRootItemUuidList) {
            // Dim only the item itself when it is not movable data
            if (mIsMovableData) {
                addDimStatusItem(mModel.getFolderData(folderUuid));
            } else {
                mFolderMoveMap.addDimStatusItem(folderUuid);
            }
        }

        // Kept for the confirmation wording and for the move itself.
        mCheckedFolderRootItemUuidList = checkedFolderRootItemUuidList;
        mCheckedNotesCount = checkedNotesCount;
        mCheckedFolderCount = checkedFolderCount;

        NotesFolder allRootDirectoryFolder = mModel.getFolderData(FolderConstants.MyFolders.UUID);
        // Without the My Folders root the status stays as computed above.
        if (allRootDirectoryFolder == null) {
            return;
        }

        // Example: with only notes checked and root children A (dimmed) and B (not dimmed), the
        // loop reaches B and the status becomes DATA_CONTAINS_FOLDERS; if every root child is
        // dimmed or there are none, it stays DATA_CONTAINS_ONLY_NOTES. When folders were checked
        // it breaks on the first child.
        for (NotesFolder rootChildFolder : allRootDirectoryFolder.getChildren()) {
            // If any root child folder is not dimmed, change the mFolderDataStatus value to 0.
            if (mFolderDataStatus == DATA_CONTAINS_FOLDERS || !mFolderMoveMap.isDimStatusItem(rootChildFolder.getUuid())) {
                mFolderDataStatus = DATA_CONTAINS_FOLDERS;
                break;
            }
        }
    }

    /**
     * set arguments for {@link FolderPickerDialog}
     *
     * @param selectedRootUuid uuid of the document to move
     * @param selectedItemUuid selected item uuid
     */
    @Override
    public void setPickerDialogData(String selectedRootUuid, String selectedItemUuid) {
        // Single-document mode: no folder is dimmed, so any folder can be chosen, and setting
        // mSdocxUuid routes onFolderSelected to the direct category update.
        mFolderMoveMap.clearDimStatusItems();
        mFolderDataStatus = DATA_CONTAINS_ONLY_NOTES;

        ArrayList<String> checkedRootItemUuidList = new ArrayList<>();
        // The list holds only the selected item uuid; the checked counts are left as they were.
        checkedRootItemUuidList.add(selectedItemUuid);
        mCheckedFolderRootItemUuidList = checkedRootItemUuidList;
        mSdocxUuid = selectedRootUuid;
    }

    /**
     * set arguments for {@link FolderPickerDialog}
     *
     * @param folderDataMap Folder map used in case of data duplication check when adding a folder
     * @param isScreenOffMode screen off mode
     */
    public FolderPickerDialog(Map<String, NotesFolder> folderDataMap, boolean isScreenOffMode) {
        // Builds the model over the caller's folder map; screen-off mode maps as in the
        // boolean-only constructor.
        mModel = new FolderModel(folderDataMap);
        mScreenOfMemoStatus = isScreenOffMode ? EXCLUDE_SCREEN_OFF_MEMO : INCLUDE_SCREEN_OFF_MEMO;
    }

    /**
     * Depth-first: dims the folder, then recurses into each child, so folder A with child B and
     * grandchild C dims A, B and C. A null folder, such as a uuid missing from the model, dims
     * nothing and ends that branch.
     */
    private void addDimStatusItem(@Nullable NotesFolder notesFolder) {
        if (notesFolder == null) {
            return;
        }

        mFolderMoveMap.addDimStatusItem(notesFolder.getUuid());
        for (NotesFolder childFolder : notesFolder.getChildren()) {
            addDimStatusItem(childFolder);
        }
    }

    /**
     * Set the data to move and show given by the caller
     *
     * @param savedInstanceState Saved Instance
     * @return a new Dialog instance to be displayed by the fragment.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MainLogger.i(TAG, "onCreateDialog");

        // Recreation path: reads back what onSaveInstanceState wrote, so the key strings must stay
        // identical in both methods.
        if (savedInstanceState != null) {
            mFolderMoveMap.loadCheckedItem(savedInstanceState);
            mCheckedFolderRootItemUuidList = (ArrayList<String>) savedInstanceState.getSerializable("checkedFolderRootItemUuidList");
            mCheckedFolderCount = savedInstanceState.getInt("checkedFolderCount");
            mCheckedNotesCount = savedInstanceState.getInt("checked_notes_count");
            mFolderDataStatus = savedInstanceState.getInt("folderDataStatus");
            mScreenOfMemoStatus = savedInstanceState.getInt("is_excluded_screen_of_memo");
            mSdocxUuid = savedInstanceState.getString("sdocx_uuid");
            mHighlightFolderUuid = savedInstanceState.getString("highlight_uuid");
            // Pairs with saveFolderPickerExpandState in onSaveInstanceState.
            mModel.restoreFolderPickerExpandState();
        } else {
            // First creation builds the display list from scratch; expansion toward the
            // highlighted folder happens further down.
            mModel.initFolderDisplayDataList();
        }

        // Restored after both branches; without a bundle the current field value is kept.
        mIsMovableData = savedInstanceState != null ? savedInstanceState.getBoolean("is_movable_data") : mIsMovableData;
        // Attached again in the observer after every refresh of the folder map, so both places
        // must pass the same flag.
        mModel.attachAddFolderItem(mIsMovableData);
        if (!mIsMovableData) {
            mModel.attachAllNotesItem();
        }

        View contentView = View.inflate(getContext(), R.layout.folder_picker_list_fragment, null);

        // The dialog is created empty and then gets its title, centered gravity and the inflated
        // list as its view.
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getActivity()).create();
        int titleResId = mIsMovableData ? R.string.select_destination_folder : R.string.select_folder;
        dialog.setTitle(titleResId);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setView(contentView);

        // Hides any soft keyboard still open when the dialog appears, so it does not cover the
        // list.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodCompat.getInstance().forceHideSoftInput(getContext());
            }
        });

        mRecyclerView = contentView.findViewById(R.id.folderlist_recyclerview);
        mRecyclerView.setLayoutManager(new FolderLayoutManager(getContext()), 9);
        // A null item animator turns off row animations, so the insert and remove notifications
        // from expanding and collapsing take effect at once.
        mRecyclerView.setItemAnimator(null);

        // The adapter calls back into this class through AdapterContract for taps, dim state and
        // accessibility text.
        mAdapter = new FolderAdapter(getContext(), this, mModel);

        List<String> visibleObserveFolderUuidList;
        // The uuid list given to the model's observer gets the screen off memo uuid only in
        // EXCLUDE mode; both lists carry the recycle bin, shared notes and Coedit uuids.
        if (mScreenOfMemoStatus == EXCLUDE_SCREEN_OFF_MEMO) {
            visibleObserveFolderUuidList = Arrays.asList(FolderConstants.RecycleBin.UUID, FolderConstants.ScreenOffMemo.UUID,
                    FolderConstants.SharedNotes.UUID, FolderConstants.Coedit.UUID);
        } else {
            visibleObserveFolderUuidList = Arrays.asList(FolderConstants.RecycleBin.UUID, FolderConstants.SharedNotes.UUID,
                    FolderConstants.Coedit.UUID);
        }
        mRecyclerView.setAdapter(mAdapter);

        // Only on first creation; after recreation the restored expand state is used. A predefined
        // highlight uuid opens My Folders instead, while the scroll still targets the original
        // highlight uuid when the model knows it.
        if (savedInstanceState == null) {
            String highlightFolderUuid = FeatureUtils.isPreDefinedFolderUuid(mHighlightFolderUuid) ? FolderConstants.MyFolders.UUID : mHighlightFolderUuid;
            openCurrentFolder(highlightFolderUuid);
            NotesFolder highlightFolder = mModel.getFolderData(mHighlightFolderUuid);
            if (highlightFolder != null) {
                mRecyclerView.scrollToPosition(mModel.getFolderDisplayDataList().indexOf(highlightFolder));
            }
        }

        // Observed with this fragment as lifecycle owner, so the observer is removed when the
        // fragment is destroyed.
        mModel.getObserver(visibleObserveFolderUuidList).observe(this, new Observer<DocumentCategoryTree>() {
            @Override
            public void onChanged(DocumentCategoryTree documentCategoryTree) {
                if (!isResumed()) { // ignore updates while the dialog is not resumed
                    return;
                }

                // After a confirmed move the status is DATA_UPDATE_FINISHED, so the tree change
                // caused by the move closes the dialog; the refresh below still runs.
                if (mFolderDataStatus == DATA_UPDATE_FINISHED) {
                    dismissAllowingStateLoss();
                }
                MainLogger.i(TAG, "FolderDialog LiveData onChanged : " + documentCategoryTree.getFolderCount());

                // Refreshes the model from the new tree and attaches the extra items again, as
                // onCreateDialog did.
                mModel.updateFolderDataMap(documentCategoryTree.getFolderMap());
                mModel.attachAddFolderItem(mIsMovableData);
                if (!mIsMovableData) {
                    mModel.attachAllNotesItem();
                }

                // The selected uuid is the parent set by the add-folder flow; it is read and
                // cleared before notifying, so later changes do not expand or scroll again. With
                // nothing selected the refresh ends here.
                NotesFolder addedFolder = mModel.getFolderData(mModel.getSelectedUuid());
                mModel.setSelectedUuid(null);
                mAdapter.notifyDataSetChanged();

                if (addedFolder == null) {
                    return;
                }

                int position = mModel.getFolderDisplayDataList().indexOf(addedFolder);
                // Example for type 1: a parent at position 4 for whose children
                // getExpandedFolderCount returns 3 scrolls to position 7, bringing the end of its
                // visible subtree into view after expanding it if needed. Type 3 expands the
                // parent if needed and scrolls to the bottom.
                switch (mDataUpdateType) {
                    case 1:
                        if (!addedFolder.isExpanded()) {
                            setExpandedStatus(addedFolder.isExpanded(), addedFolder.getUuid(), position, false);
                        }
                        mRecyclerView.smoothScrollToPosition(position + mModel.getExpandedFolderCount(addedFolder.getChildren()));
                        MainLogger.i(TAG, "onChanged# add position : " + position);
                        break;
                    case 3:
                        if (!addedFolder.isExpanded()) {
                            setExpandedStatus(addedFolder.isExpanded(), addedFolder.getUuid(), position, false);
                        }
                        mRecyclerView.scrollToBottom();
                        break;
                }
                // Cleared once the added folder has been shown.
                mDataUpdateType = NOT_DEFINE;
            }
        });

        // After recreation the fragment manager brings back the child dialogs but not their
        // listeners, which are fields of this instance, so they are rebound by the tags used when
        // they were shown.
        if (savedInstanceState != null) {
            Fragment moveConfirmFragment = getChildFragmentManager().findFragmentByTag("move_confirm_dialog");
            if (moveConfirmFragment != null) {
                ((MoveConfirmDialogFragment) moveConfirmFragment).setConfirmDialogResultListener(mConfirmResultListener);
            }
            Fragment addFoldernameFragment = getChildFragmentManager().findFragmentByTag("folder_name_dialog");
            if (addFoldernameFragment != null) {
                ((NameDialogFragment) addFoldernameFragment).setEditDialogResultListener(mEditDialogResultListener);
            }
        }

        return dialog;
    }

    /**
     * Recurses up to the top first, so ancestors are expanded from the root down and each parent's
     * display index is valid when its children are inserted. Example: for path R > A > C, R is
     * handled first, then A is expanded under R, then C under A. Every expansion here passes
     * isRestoreProgress true, so no smooth scroll happens.
     */
    private void openCurrentFolder(String uuid) {
        NotesFolder notesFolder = mModel.getFolderData(uuid);
        NotesFolder parentFolder = notesFolder == null ? null : notesFolder.getParent();

        if (parentFolder != null) {
            openCurrentFolder(parentFolder.getUuid());
            if (!parentFolder.isExpanded()) {
                setExpandedStatus(parentFolder.isExpanded(), parentFolder.getUuid(), mModel.getFolderDisplayDataList().indexOf(parentFolder), true);
            }
        }

        // The folder itself is also expanded when its view type is 0 or 2 and it is collapsed; a
        // uuid the model does not know changes nothing.
        if (notesFolder != null && (notesFolder.getViewType() == 0 || notesFolder.getViewType() == 2) && !notesFolder.isExpanded()) {
            setExpandedStatus(notesFolder.isExpanded(), notesFolder.getUuid(), mModel.getFolderDisplayDataList().indexOf(notesFolder), true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match those read in onCreateDialog.
        mFolderMoveMap.saveCheckedItem(outState);
        mModel.saveFolderPickerExpandState();
        outState.putSerializable("checkedFolderRootItemUuidList", mCheckedFolderRootItemUuidList);
        outState.putInt("checkedFolderCount", mCheckedFolderCount);
        outState.putInt("checked_notes_count", mCheckedNotesCount);
        outState.putInt("folderDataStatus", mFolderDataStatus);
        outState.putInt("is_excluded_screen_of_memo", mScreenOfMemoStatus);
        outState.putBoolean("is_movable_data", mIsMovableData);
        outState.putString("sdocx_uuid", mSdocxUuid);
        outState.putString("highlight_uuid", mHighlightFolderUuid);
    }

    /**
     * isExpanded is the folder's current state and the call flips it. A position of -1, from
     * indexOf on a folder not in the display list, is ignored.
     */
    private void setExpandedStatus(boolean isExpanded, String uuid, int expandedPosition, boolean isRestoreProgress) {
        if (expandedPosition == -1) {
            return;
        }

        // Read before the list changes so the position still points at this folder.
        NotesFolder expandedFolder = mModel.getFolderDisplayData(expandedPosition);
        mAdapter.notifyItemChanged(expandedPosition, 0);

        FolderHolder folderHolder = getFolderHolder(uuid);
        // The arrow is only updated for a row currently attached to the RecyclerView.
        FolderHolderInfo folderInfo = folderHolder == null ? null : folderHolder.getFolderHolderInfo();
        if (folderInfo != null) {
            folderInfo.setArrowExpanded(isExpanded, uuid);
        }

        // Example: collapsing a folder at position 2 with 3 visible descendants removes rows 3 to
        // 5; expanding inserts the returned count of rows starting at position 3.
        if (isExpanded) {
            int itemCount = mModel.collapseFolderDisplayData(expandedFolder);
            MainLogger.i(TAG, "setExpandedStatus# collapseFolderDisplayData collapse position : " + expandedPosition + ", itemCount : " + itemCount);
            mAdapter.notifyItemRangeRemoved(expandedPosition + 1, itemCount);
        } else {
            int itemCount = mModel.expandedFolderDisplayData(uuid, expandedPosition + 1);
            MainLogger.i(TAG, "setExpandedStatus# expandedFolderDisplayData expand position : " + expandedPosition + ", itemCount : " + itemCount);
            mAdapter.notifyItemRangeInserted(expandedPosition + 1, itemCount);
            // Skipped while openCurrentFolder opens the path to the highlighted folder.
            if (!isRestoreProgress) {
                mRecyclerView.smoothScrollToPositionForDrawer(expandedPosition + 1);
            }
        }
        // The flag flips only after the rows change, and the model is updated so later lookups see
        // the new state.
        expandedFolder.setExpanded(!isExpanded);
        mModel.updateFolderData(expandedFolder);
    }

    @Override
    public void setFolderSelectedListener(OnFolderSelectedListener listener) {
        mFolderSelectedListener = listener;
    }

    @Override
    public void setHighlightFolderUuid(String uuid) {
        mHighlightFolderUuid = uuid;
    }

    @Override
    public void updateContentDescription(FolderHolderInfo folderHolderInfo) {
        if (folderHolderInfo == null) {
            return;
        }

        // My Folders uses its localized name instead of the stored title.
        String rawTitle = folderHolderInfo.getTitle();
        if (FolderConstants.MyFolders.UUID.equals(folderHolderInfo.getUuid())) {
            rawTitle = getContext().getResources().getString(R.string.settings_my_folders);
        }

        int folderCount = folderHolderInfo.getCount();
        int viewType = folderHolderInfo.getViewType();
        String contentDesc;
        // View type 3, the type that opens the add-folder dialog when tapped, reads as title plus
        // the button string; others read as the folder string, the title and the item count, so a
        // title of Work with count 2 gives the folder string, Work, then the plural form for 2. An
        // empty title is left out.
        if (viewType == 3) {
            contentDesc = ((TextUtils.isEmpty(rawTitle) ? "" : rawTitle) + ", ")
                    + getContext().getResources().getString(R.string.button_string_button);
        } else {
            contentDesc = getContext().getResources().getString(R.string.folder_string)
                    + (TextUtils.isEmpty(rawTitle) ? "" : (", " + rawTitle))
                    + ", "
                    + getContext().getResources().getQuantityString(R.plurals.plurals_count_items, folderCount, folderCount);
        }

        folderHolderInfo.getFolderItemLayout().setContentDescription(contentDesc);
    }

    @Override
    public void toggleFolderSyncSwitch(FolderHolderInfo folderHolderInfo) {
        // do nothing
    }

    @Override
    public boolean onItemLongPressed(FolderHolderInfo folderHolderInfo) {
        // Debounce: while a hold from an earlier folder event is active the press is consumed
        // without action; otherwise a 300 ms hold is set for the next one.
        if (!UserInputSkipper.isValidEvent(new UserInputSkipper.Tag[]{UserInputSkipper.Tag.Folder})) {
            return true;
        }
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Folder);

        String uuid = folderHolderInfo.getUuid();
        MainLogger.i(TAG, "onItemLongPressed " + uuid);
        // Rows of view type 1 get no menu and the press is not consumed.
        if (folderHolderInfo.getViewType() == 1) {
            return false;
        }

        // The menu is anchored at the touch position inside the pressed row.
        View anchorView = AnchorViewUtils.getAnchorView(mRecyclerView, (ViewGroup) folderHolderInfo.getFolderItemContainer(), folderHolderInfo.getTouchPos()[0], folderHolderInfo.getTouchPos()[1]);
        PopupMenu popupMenu = new PopupMenu(anchorView.getContext(), anchorView, Gravity.END);
        getActivity().getMenuInflater().inflate(R.menu.folder_move_popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Create logs an analytics event and opens the add-folder dialog with the pressed
                // folder as parent.
                if (item.getItemId() == R.id.create) {
                    CommonSamsungAnalytics.insertLog("751", "7801");
                    showAddFolderDialog(uuid, anchorView.getId());
                }
                return false;
            }
        });

        popupMenu.show();
        return true;
    }

    @Override
    public void onItemPressReleased() {
        // do nothing
    }

    @Override
    public void onFolderSelected(FolderHolderInfo folderHolderInfo, int position, boolean isArrowSelected) {
        MainLogger.i(TAG, "onFolderSelected");

        // Leaf rows and arrow taps act on the folder; tapping the body of a folder with children
        // only expands or collapses it.
        if (!folderHolderInfo.hasChild() || isArrowSelected) {
            // Debounced with a 500 ms hold on the ManageCategory tag, so a quick second tap is
            // dropped.
            if (!UserInputSkipper.isValidEvent(new UserInputSkipper.Tag[]{UserInputSkipper.Tag.ManageCategory})) {
                return;
            }
            UserInputSkipper.setHoldingEventTime(500, UserInputSkipper.Tag.ManageCategory);

            View anchorView = AnchorViewUtils.getAnchorView(mRecyclerView, (ViewGroup) folderHolderInfo.getFolderItemContainer(), folderHolderInfo.getTouchPos()[0], folderHolderInfo.getTouchPos()[1]);
            // View type 3 opens the add-folder dialog; showAddFolderDialog turns the add-folder
            // uuid into a request for a top-level folder.
            if (folderHolderInfo.getViewType() == 3) {
                showAddFolderDialog(folderHolderInfo.getUuid(), anchorView.getId());
            } else {
                // Dimmed folders, such as the moved items and their subtrees, cannot be chosen.
                if (isDimItem(folderHolderInfo.getUuid())) {
                    return;
                }

                if (mSdocxUuid != null) { // for Sdocx move
                    MainLogger.i(TAG, "onFolderSelected# noteData move");
                    // Writes the document's new category, closes the picker, then tells the
                    // selection listener; no confirmation is shown on this path.
                    NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                            .createDocumentDataRepository()
                            .updateCategory(mSdocxUuid, folderHolderInfo.getUuid());

                    dismissAllowingStateLoss();
                    if (mFolderSelectedListener != null) {
                        mFolderSelectedListener.onFolderSelected(folderHolderInfo.getUuid());
                    }
                } else { // for folder, note move
                    showMoveFolderConfirmDialog(folderHolderInfo.getUuid(), anchorView.getId());
                }
            }
        } else {
            NotesFolder expandedFolder = mModel.getFolderDisplayData(position);
            // Announces the action about to happen, read from the state before the toggle: an
            // expanded folder announces collapse.
            folderHolderInfo.getIconLayout().announceForAccessibility(getString(expandedFolder.isExpanded() ? R.string.collapse : R.string.expand));
            setExpandedStatus(expandedFolder.isExpanded(), folderHolderInfo.getUuid(), position, false);
        }
    }

    @Override
    public void setDragListener(FolderHolderInfo folderHolderInfo) {
        // do nothing
    }

    @Override
    public int getModeIndex() {
        return 1;
    }

    @Override
    public int getLayoutMode() {
        // Needs mRecyclerView, so only valid after onCreateDialog.
        return mRecyclerView.getLayoutMode();
    }

    @Override
    public boolean isAnimateItem(String folderUuid) {
        return false;
    }

    @Override
    public boolean onTouch(FolderHolder holder, int action) {
        return false;
    }

    private void showAddFolderDialog(String viewUuid, int anchorViewId) {
        String parentFolderUuid;
        int dialogType;
        // The add-folder item's uuid creates a top-level folder under My Folders with dialog type
        // 3; any other uuid becomes the parent with type 1. The observer later branches on this
        // type.
        if ("addFolder:///".equals(viewUuid)) {
            parentFolderUuid = FolderConstants.MyFolders.UUID;
            dialogType = 3;
        } else {
            parentFolderUuid = viewUuid;
            dialogType = 1;
        }

        MainLogger.i(TAG, "showAddFolderDialog #parentUuid " + parentFolderUuid);
        // Current sibling names under the parent are handed to the name dialog; the name is
        // checked again in the background when accepted.
        List<String> siblingFolderNameList = DataManager.getInstance().getFoldersDisplayName(parentFolderUuid, mModel.getFolderDataMap());

        FolderNameDialog addFolderNameDialog = new FolderNameDialog(parentFolderUuid, dialogType, siblingFolderNameList);
        addFolderNameDialog.setAnchorViewId((AlertDialog) getDialog(), anchorViewId);
        addFolderNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        addFolderNameDialog.setDismissAfterHideSIP(true);
        // The tag must match the lookup that rebinds the listener after recreation.
        addFolderNameDialog.show(getChildFragmentManager(), "folder_name_dialog");
    }

    /**
     * Show confirm dialog for moving the checked items.
     *
     * @param moveToFolderUuid The uuid of Selected folder.
     * @param anchorViewId anchor view id.
     */
    public void showMoveFolderConfirmDialog(String moveToFolderUuid, int anchorViewId) {
        MainLogger.i(TAG, "showMoveFolderConfirmDialog #folderUuid " + moveToFolderUuid);

        // Without movable data there is no confirmation: the uuid goes straight to the listener
        // and the picker closes; with no listener nothing happens.
        if (!mIsMovableData) {
            if (mPickerDialogListener == null) {
                return;
            }
            mPickerDialogListener.onConfirm(moveToFolderUuid);
            dismissAllowingStateLoss();
            return;
        }

        // A confirmation already showing blocks a second one, for example from a double tap.
        MoveConfirmDialogFragment moveConfirmDialogFragment = (MoveConfirmDialogFragment) getChildFragmentManager().findFragmentByTag("move_confirm_dialog");
        if (moveConfirmDialogFragment != null && moveConfirmDialogFragment.isAdded() && moveConfirmDialogFragment.isResumed()) {
            return;
        }

        // A destination the model no longer knows is ignored.
        NotesCategoryTreeEntity folderData = mModel.getFolderData(moveToFolderUuid);
        if (folderData == null) {
            return;
        }

        // The display name is used except for My Folders and screen off memo, which take localized
        // strings.
        String title0 = folderData.getDisplayName();
        if (FolderConstants.MyFolders.UUID.equals(moveToFolderUuid)) {
            title0 = getString(R.string.settings_my_folders);
        } else if (FolderConstants.ScreenOffMemo.UUID.equals(moveToFolderUuid)) {
            title0 = getString(R.string.string_screen_off_memo);
        }

        String confirmMessage;
        // Zero counts are tested first, so the only-notes and only-folders wordings win; then the
        // exact ones. Example: 2 folders and 1 note reach move_folders_and_one_note with 2. With
        // both counts 0 the notes plural is used with 0.
        if (mCheckedFolderCount == 0) { // When only notes were moved
            confirmMessage = getResources().getQuantityString(R.plurals.plurals_notes_moved, mCheckedNotesCount, mCheckedNotesCount, title0);
        } else if (mCheckedNotesCount == 0) { // When only folders were moved
            confirmMessage = getResources().getQuantityString(R.plurals.plurals_folders_moved, mCheckedFolderCount, mCheckedFolderCount, title0);
        } else if (mCheckedFolderCount == 1 && mCheckedNotesCount == 1) { // 1 folder and 1 notes moved
            confirmMessage = getResources().getString(R.string.move_one_folder_and_one_note, title0);
        } else if (mCheckedNotesCount == 1) { // Multiple folders and 1 note moved
            confirmMessage = getResources().getString(R.string.move_folders_and_one_note, mCheckedFolderCount, title0);
        } else if (mCheckedFolderCount == 1) { // 1 folder and multiple notes moved
            confirmMessage = getResources().getString(R.string.move_one_folder_and_notes, mCheckedNotesCount, title0);
        } else { // Multiple folders and multiple notes moved
            confirmMessage = getResources().getString(R.string.move_folders_and_notes, mCheckedFolderCount, mCheckedNotesCount, title0);
        }

        // The destination uuid travels with the confirmation dialog; its tag matches the lookup in
        // onCreateDialog that rebinds mConfirmResultListener.
        final MoveConfirmDialogFragment confirmDialogFragment = new MoveConfirmDialogFragment(confirmMessage, R.string.action_move);
        confirmDialogFragment.setAnchorViewId((AlertDialog) getDialog(), anchorViewId);
        confirmDialogFragment.setSelectedUuid(moveToFolderUuid);
        confirmDialogFragment.setConfirmDialogResultListener(mConfirmResultListener);
        confirmDialogFragment.show(getChildFragmentManager(), "move_confirm_dialog");
    }

    /**
     * Folders data move @param uuid selected folder
     **/
    private void onFoldersDataMove(String uuid) {
        // One-element array so the background runnable can hand its result to the post runnable,
        // since captured locals must be effectively final.
        final int[] result = new int[1];
        new DataTask(new DataTask.Runnable() {
            @Override
            public void run() {
                // The move runs inside FolderManager.executeOperation with the checked root uuids
                // from setPickerDialogData or the restored bundle.
                FolderManager.getInstance().executeOperation(new Runnable() {
                    @Override
                    public void run() {
                        result[0] = mModel.moveFolderData(mCheckedFolderRootItemUuidList, uuid);
                    }
                });
            }
        }, new DataTask.PostRunnable() {
            @Override
            public void run() {
                ViewModeUtils.runOnUiThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // A result of 2 shows the subfolder limit toast; the listener's onCancel
                        // and the dismissal follow in every case.
                        if (result[0] == 2) {
                            ToastHandler.show(getContext(), getContext().getResources().getString(R.string.add_subfolder_max_toast),
                                    Toast.LENGTH_SHORT);
                        }
                        mPickerDialogListener.onCancel();
                        dismissAllowingStateLoss();
                    }
                });
            }
        }) {
            @Override
            public String getTag() {
                return "FolderPicker#Move";
            }
        }.execute();
    }

    private FolderHolder getFolderHolder(String uuid) {
        // Returns null for an empty uuid or before the list exists.
        if (mRecyclerView == null || TextUtils.isEmpty(uuid)) {
            return null;
        }

        // Only child views attached to the RecyclerView are scanned, so a row scrolled off screen
        // gives null.
        for (int position = 0; position < mRecyclerView.getChildCount(); position++) {
            View itemView = mRecyclerView.getChildAt(position);
            FolderHolder folderHolder = (FolderHolder) mRecyclerView.getChildViewHolder(itemView);
            if (folderHolder != null && uuid.equals(folderHolder.getFolderHolderInfo().getUuid())) {
                return folderHolder;
            }
        }
        return null;
    }

    /**
     * Handles the result of the folder-name dialog opened by showAddFolderDialog and adds the
     * folder in a DataTask.
     */
    private final IEditDialogResult mEditDialogResultListener = new IEditDialogResult() {
        @Override
        public void onEditDialogResult(final int dialogType, final String selectedUuid, final String folderName, int bgColor) {
            MainLogger.i(TAG, "onEditDialogResult# folderName : " + MainLogger.getEncode(folderName)
                    + ", selectedUuid : " + selectedUuid
                    + ", dialogType : " + dialogType);

            boolean[] isAvailableName = new boolean[]{true};
            new DataTask(new DataTask.Runnable() {
                @Override
                public void run() {
                    FolderManager.getInstance().executeOperation(new Runnable() {
                        @Override
                        public void run() {
                            // selectedUuid is used as the parent; sibling names are read again
                            // here since folders may have changed while the name dialog was open.
                            String parentFolderUuid = selectedUuid;
                            String uniqueName = folderName;
                            List<String> siblingFolderNameList =
                                    DataManager.getInstance().getFoldersDisplayName(parentFolderUuid, mModel.getFolderDataMap());

                            final boolean forAddFolder = true;
                            // A name already used among the siblings adds nothing and flags the
                            // toast shown after the task.
                            if (FolderModel.isExistFolderName(getContext(), uniqueName, parentFolderUuid, siblingFolderNameList, forAddFolder)) { // When name is already exists for folder adding
                                isAvailableName[0] = false;
                                return;
                            }

                            // These writes prepare the observer: the dialog type picks the scroll
                            // behaviour, the selected parent uuid is expanded and scrolled to, and
                            // the status turns to DATA_CONTAINS_FOLDERS.
                            mDataUpdateType = dialogType;
                            mModel.addFolderData(parentFolderUuid, uniqueName, bgColor);
                            mModel.setSelectedUuid(selectedUuid);
                            mFolderDataStatus = DATA_CONTAINS_FOLDERS;
                        }
                    });
                }
            }, new DataTask.PostRunnable() {
                @Override
                public void run() {
                    ViewModeUtils.runOnUiThread(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // Only the duplicate case needs feedback here, since a successful add
                            // reaches the list through the observer.
                            if (!isAvailableName[0]) {
                                ToastHandler.show(getContext(), R.string.folder_already_in_use, Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }) {
                @Override
                public String getTag() {
                    return "FolderPicker#Add";
                }
            }.execute();
        }

        @Override
        public void onEditDialogDismiss() {
            // Hides the keyboard left open by the name field.
            InputMethodCompat.getInstance().forceHideSoftInput(getContext());
        }
    };

    private final IConfirmDialogResultListener mConfirmResultListener = new IConfirmDialogResultListener() {
        @Override
        public void onConfirm(String dstUuid) {
            // Ignored without a picker listener, and also when the destination was deleted after
            // the confirmation opened.
            if (mPickerDialogListener == null) {
                return;
            }

            if (mModel.isDeletedFolder(dstUuid)) {
                MainLogger.w(TAG, "Confirm result, ignore, already deleted folder confirmed");
                return;
            }

            // Set before the move starts so the tree change it causes dismisses the dialog in the
            // observer; the listener hears onConfirm now and onCancel when the move task ends.
            mFolderDataStatus = DATA_UPDATE_FINISHED;
            mPickerDialogListener.onConfirm(dstUuid);
            onFoldersDataMove(dstUuid);
        }
    };

    @Override
    public boolean isCheckedItem(String uuid) {
        return false;
    }

    @Override
    public boolean isDimItem(String uuid) {
        // Dim state from setPickerDialogData; onFolderSelected ignores taps on these uuids.
        return mFolderMoveMap.isDimStatusItem(uuid);
    }

    @Override
    public void setPickerDialogListener(IFolderPickerDialogResult listener) {
        // Must be set before a move is confirmed; while null, confirmations are ignored.
        mPickerDialogListener = listener;
    }

}
