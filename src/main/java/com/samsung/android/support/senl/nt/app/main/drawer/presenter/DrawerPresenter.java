/*
 * Runs the navigation drawer's folder list. It builds a DrawerModel and a DrawerAdapter, attaches
 * the adapter to the recycler view, and keeps both current by observing LiveData streams for the
 * folder tree, per-folder note counts, tagged notes and, when the feature is enabled,
 * shared-editing entries. A long press opens a popup whose actions open add, rename, delete or
 * color dialogs. The result listeners for those dialogs run the folder writes as DataTask
 * background jobs inside FolderManager operations. The dialog paths store the kind of change in
 * mDataUpdateType and the affected folder in mSelectedUuid, and the folder-tree observer reads
 * both to send a narrow adapter notification instead of a full refresh. Dialog listeners are
 * re-bound and the pending state is restored through the instance-state methods.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.presenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.CoeditMainListLiveData;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ChangeColorDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ConfirmDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.FolderNameDialog;
import com.samsung.android.support.senl.nt.app.main.common.dialog.IColorConfirmDialogResult;
import com.samsung.android.support.senl.nt.app.main.common.dialog.IConfirmDialogResultListener;
import com.samsung.android.support.senl.nt.app.main.common.dialog.NameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.task.FolderDeleteTask;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.drawer.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.drawer.adapter.DrawerAdapter;
import com.samsung.android.support.senl.nt.app.main.drawer.adapter.DrawerHolder;
import com.samsung.android.support.senl.nt.app.main.drawer.model.DrawerModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.AnchorViewUtils;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements AdapterContract so the DrawerAdapter can call back here for clicks, long presses,
 * badges, the model and the current folder.
 */
public class DrawerPresenter implements AdapterContract {
    private static final String TAG = "DrawerPresenter";

    protected final AbsFragment mFragment;
    protected final FolderPenRecyclerView mRecyclerView;
    protected final ViewContract mView;
    protected DrawerModel mModel;
    private final DrawerAdapter mAdapter;
    /**
     * Stays null until setObserver creates it; removeObserver sets it back to null so that the
     * next setObserver builds a fresh source.
     */
    private LiveData<Map<String, NotesDocumentCountEntry>> mCountLiveData;
    private LiveData<DocumentCategoryTree> mFolderLiveData;
    /**
     * Created only when the shared-editing feature is enabled, so it can stay null for the
     * presenter's whole life.
     */
    private LiveData<List<CoeditMainListEntry>> mCoeditLiveData;
    /**
     * Folder touched by the last add, rename or delete. For an add or rename it is the uuid passed
     * to the dialog; for a delete it is the deleted folder's parent. The folder observer reads it
     * once and clears it.
     */
    private String mSelectedUuid;
    /**
     * Pending kind of change: 1 add, 2 rename, 5 delete, 11 color, as set by the dialog paths. The
     * folder observer picks its notification from this value, and it is kept across instance-state
     * saving.
     */
    private int mDataUpdateType;
    /**
     * Folder waiting to be deleted. It is held while the lock check and verification run, so
     * deleteItems can use it later, and it is saved with the instance state.
     */
    private String mToBeDeletedUuid;
    private LiveData<List<MainListEntry>> mHashTagLiveData;

    /**
     * The order of steps matters: the model must exist before the adapter is built from it, and
     * the adapter must be attached before setObserver starts sending notifications into it.
     */
    public DrawerPresenter(AbsFragment fragment,
            FolderPenRecyclerView recyclerView,
            ViewContract viewContract) {
        mFragment = fragment;
        mRecyclerView = recyclerView;
        mView = viewContract;
        setModel();
        mAdapter = new DrawerAdapter(mFragment.getContext(), this, mModel);
        recyclerView.setAdapter(mAdapter);
        mView.initFolderDataMap();
        setObserver();
    }

    /**
     * Creates a new DrawerModel. The constructor calls this before the adapter or setObserver
     * reads mModel.
     */
    public void setModel() {
        mModel = new DrawerModel();
    }

    @Override
    public void onItemLongPressed(FolderHolderInfo folderHolderInfo) {
        final String uuid = folderHolderInfo.getUuid();
        MainLogger.i(getTag(), "onItemLongPressed " + uuid);
        // AnchorViewUtils turns the touch coordinates inside the pressed row into a view the popup
        // can attach to.
        final View anchorView = AnchorViewUtils.getAnchorView(mRecyclerView,
                (ViewGroup) folderHolderInfo.getTouchedView(),
                folderHolderInfo.getTouchPos()[0],
                folderHolderInfo.getTouchPos()[1]);
        final PopupMenu popUpMenu = new PopupMenu(anchorView.getContext(), anchorView, Gravity.START);
        mFragment.getActivity().getMenuInflater().inflate(R.menu.drawer_popup_menu, popUpMenu.getMenu());
        final Menu menu = popUpMenu.getMenu();
        if (FolderConstants.MyFolders.UUID.equals(uuid)) {
            menu.removeItem(R.id.rename);
            menu.removeItem(R.id.delete);
            menu.removeItem(R.id.change_color);
        } else if (FolderConstants.ScreenOffMemo.UUID.equals(uuid)) {
            menu.removeItem(R.id.create);
            menu.removeItem(R.id.rename);
            menu.removeItem(R.id.delete);
            menu.removeItem(R.id.change_color);
        }

        popUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Each dialog receives the uuid captured from the pressed row and the anchor
                // view's id, which it uses for positioning.
                if (id == R.id.create) {
                    showAddSubFolderDialog(uuid, anchorView.getId());
                } else if (id == R.id.rename) {
                    showRenameFolderDialog(uuid, anchorView.getId());
                } else if (id == R.id.delete) {
                    showDeleteFolderDialog(uuid, anchorView.getId());
                } else if (id == R.id.change_color) {
                    showChangeColorDialog(uuid, anchorView.getId());
                }
                // Returning false tells PopupMenu that this listener did not consume the click.
                return false;
            }
        });
        popUpMenu.show();
    }

    /**
     * Creates any missing LiveData source and attaches the observers to the fragment's view
     * lifecycle, so deliveries stop when the view is destroyed. The shared-editing and tag sources
     * are null-checked before observing. getViewLifecycleOwner throws IllegalStateException when
     * the fragment has no view; that exception is caught and logged, so construction does not
     * fail.
     */
    private void setObserver() {
        MainLogger.i(getTag(), "setObserver");
        try {
            if (mCountLiveData == null) {
                mCountLiveData = mModel.getNoteRepository().getAllDocumentCountEntryMap_LiveData(true);
            }

            if (mFolderLiveData == null) {
                mFolderLiveData = FolderManager.getInstance().getAllDocumentCategoryTree_LiveData(true);
            }

            if (mCoeditLiveData == null && NotesUtils.isCoeditFeatureEnabled(mFragment.getContext())) {
                // The sort parameter is passed when the source is created; reattachDataObserver
                // creates the source again with the current parameter.
                mCoeditLiveData = new CoeditMainListLiveData(mFragment.getContext(), NotesUtils.getSortParam());
            }

            if (mHashTagLiveData == null) {
                mHashTagLiveData = mModel.getNoteRepository().getAllWithTag_LiveData(NotesUtils.getSortParam());
            }

            // Both of these sources are created above without a feature check, so they are
            // observed unconditionally.
            mCountLiveData.observe(mFragment.getViewLifecycleOwner(), mCountObserve);
            mFolderLiveData.observe(mFragment.getViewLifecycleOwner(), mFolderObserve);

            if (mCoeditLiveData != null) {
                mCoeditLiveData.observe(mFragment.getViewLifecycleOwner(), mCoeditObserve);
            }

            if (mHashTagLiveData != null) {
                mHashTagLiveData.observe(mFragment.getViewLifecycleOwner(), mHashTagObserve);
            }
        } catch (IllegalStateException e) {
            MainLogger.e(getTag(), "setObserver# : " + e.getMessage());
        }
    }

    /**
     * Deletes the folder in mToBeDeletedUuid with a FolderDeleteTask. Before the task starts,
     * mSelectedUuid is set to the folder's parent so that the folder observer, under update type
     * 5, can refresh the parent row and the rows below it. After the task, if the open folder is
     * gone or now sits directly under the recycle bin, the activity switches to All Notes.
     */
    private void deleteItems() {
        MainLogger.d(getTag(), "deleteItems# " + mToBeDeletedUuid);
        // Covers both a field that was already cleared and a restored state with no delete
        // pending.
        if (TextUtils.isEmpty(mToBeDeletedUuid)) {
            return;
        }

        mSelectedUuid = mModel.getFolderData(mToBeDeletedUuid).getParentUuid();

        ArrayList<String> deleteList = new ArrayList<>();
        deleteList.add(mToBeDeletedUuid);
        new FolderDeleteTask(mFragment.getActivity(), new FolderDeleteTask.PostRunnable() {
            @Override
            public void run() {
                NotesCategoryTreeEntity folder = mModel.getFolderData(mModel.getFolderUuid());
                // A null lookup means the open folder no longer exists in the model, so All Notes
                // is opened instead.
                if (folder == null || FolderConstants.RecycleBin.UUID.equals(folder.getParentUuid())) {
                    ((AbsAppCompatActivity) mFragment.getActivity()).onFolderSelected(FolderConstants.AllNotes.UUID);
                }
            }
        }).execute(deleteList);
    }

    /**
     * Maps a drawer row's view type to an analytics event id and an optional screen id; any type
     * not listed falls to the default pair. Every call logs the event id together with "103". A
     * second log with only the screen id follows when the case supplies one, and cases 1003, 1007
     * and 1009 do not. For example, type 1008 results in insertLog("103", "1114") followed by
     * insertLog("680").
     */
    public void addSALog(int folderType) {
        String eventDetailID, screenID;
        switch (folderType) {
            case 1:
                eventDetailID = "1105";
                screenID = "202";
                break;
            case 2:
                eventDetailID = "1013";
                screenID = "201";
                break;
            case 4:
                eventDetailID = "1102";
                screenID = "111";
                break;
            case 1001:
                eventDetailID = "1009";
                screenID = "501";
                break;
            case 1002:
                eventDetailID = "1001";
                screenID = "101";
                break;
            case 1003:
                eventDetailID = "1311";
                screenID = null;
                break;
            case 1004:
                eventDetailID = "1101";
                screenID = "113";
                break;
            case 1005:
                eventDetailID = "1103";
                screenID = "114";
                break;
            case 1006:
                eventDetailID = "1117";
                screenID = "105";
                break;
            case 1007:
                eventDetailID = "1114";
                screenID = null;
                break;
            case 1008:
                eventDetailID = "1114";
                screenID = "680";
                break;
            case 1009:
                eventDetailID = "1115";
                screenID = null;
                break;
            case 1010:
                eventDetailID = "1012";
                screenID = "531";
                break;
            default:
                eventDetailID = "1104";
                screenID = "201";
                break;
        }

        CommonSamsungAnalytics.insertLog("103", eventDetailID);
        // A null screenID skips the second log, so cases that set it to null record only the
        // event.
        if (screenID != null) {
            CommonSamsungAnalytics.insertLog(screenID);
        }
    }

    @Override
    public String getFolderUuid() {
        return mModel.getFolderUuid();
    }

    @Override
    public DrawerModel getModel() {
        return mModel;
    }

    /**
     * setDrawerTitleBold uses this folder to turn off the highlight on the previously highlighted
     * row.
     */
    public String getPrevFolderUuid() {
        return mModel.getPrevFolderUuid();
    }

    /**
     * Logging in this class goes through this method rather than reading TAG directly.
     */
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isFreeFormWindow() {
        return mView.isFreeFormWindow();
    }

    /**
     * Redraws every row. The settings preference listener calls it when the sync setting key
     * changes.
     */
    public void msSyncChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called after the lock verification requested by mConfirmResultListener succeeds. It resumes
     * the deletion that was held with mToBeDeletedUuid set.
     */
    public void onFolderDeleteVerifySuccess() {
        deleteItems();
    }

    @Override
    public void onFolderSelected(FolderHolderInfo folderHolderInfo, int position, boolean isNameClick) {
        NotesFolder folder = mModel.getDrawerDisplayData(position);
        if (folder == null) {
            return;
        }

        if (!isNameClick && folderHolderInfo.hasChild()) {
            folderHolderInfo.getIconLayout().announceForAccessibility(folder.isExpanded() ?
                    mFragment.getContext().getResources().getString(R.string.collapse) :
                    mFragment.getContext().getResources().getString(R.string.expand));
            setExpandedStatus(folderHolderInfo.getUuid(), position);
        } else {
            MainLogger.i(getTag(), "onFolderSelected# uuid : " + folderHolderInfo.getUuid());
            addSALog(folderHolderInfo.getViewType());
            mView.onFolderSelected(folderHolderInfo.getUuid(), folderHolderInfo.getViewType());
        }
    }

    /**
     * Moves the checked folders under toParentUuid. Dropping them on the recycle bin deletes them
     * through FolderDeleteTask with an empty follow-up. For any other target, all moves run in one
     * FolderManager operation on a DataTask. A folder is skipped if it is the target, if it is
     * missing, or if it already sits under the target. A folder whose subtree would reach depth 50
     * counts as a failure, and a single toast follows if there were any failures.
     */
    public void onFoldersDataMove(final ArrayList<String> checkedFolderUuidList, final String toParentUuid) {
        MainLogger.i(getTag(), "onFoldersDataMove# checkedFolderUuidList count : " +
                checkedFolderUuidList.size() + " toParentUuid : " + toParentUuid);
        if (FolderConstants.RecycleBin.UUID.equals(toParentUuid)) {
            new FolderDeleteTask(mFragment.getActivity(), new FolderDeleteTask.PostRunnable() {
                @Override
                public void run() {
                }
            }).execute(checkedFolderUuidList);
        } else {
            // One-element arrays let the background runnable update the counts that the post
            // runnable later reads.
            final int[] moveCount = {0};
            final int[] failCount = {0};
            DataTask task = new DataTask(new DataTask.Runnable() {
                @Override
                public void run() {
                    FolderManager.getInstance().executeOperation(new Runnable() {
                        @Override
                        public void run() {
                            NotesFolder toParentFolder = mModel.getFolderData(toParentUuid);
                            for (String fromUuid : checkedFolderUuidList) {
                                NotesFolder fromFolder = mModel.getFolderData(fromUuid);
                                // prevent from moving folder into itself or moving it to the same parent
                                if (!fromUuid.equals(toParentUuid) && fromFolder != null &&
                                        !fromFolder.getParent().getUuid().equals(toParentUuid)) {
                                    // a folder can move(or keep) only if its total depth is less than 50
                                    int maxDepth = DataManager.getMaximumFolderDepth(fromFolder);
                                    // Worked example: a folder at depth 3 whose
                                    // getMaximumFolderDepth is 6, moved under a folder at depth
                                    // 46, gives 6 + 46 - 3 = 49 and is moved. Under a folder at
                                    // depth 47 the total is 50, so it counts as a failure.
                                    int totalDepth = maxDepth + toParentFolder.getDepth() - fromFolder.getDepth() ;
                                    if (totalDepth >= 50) {
                                        failCount[0]++;
                                    } else {
                                        try {
                                            // A false return from move leaves both counts
                                            // unchanged. An InvalidParentFolderException is only
                                            // logged and likewise counts as neither a move nor a
                                            // failure.
                                            if (FolderManager.getInstance().move(fromUuid, toParentUuid)) {
                                                moveCount[0]++;
                                            }
                                        } catch (InvalidParentFolderException e) {
                                            MainLogger.e(getTag(), "onFoldersDataMove# : " + e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }, new DataTask.PostRunnable() {
                @Override
                public void run() {
                    MainLogger.i(getTag(), "onFoldersDataMove# moveCount : " + moveCount[0] + " failCount : " + failCount[0]);
                    // show toast if needed
                    if (failCount[0] > 0) {
                        // Only the depth rule increments failCount, so the message shown is the
                        // subfolder depth-limit text.
                        ToastHandler.show(mFragment.getContext(), mFragment.getContext()
                                .getResources().getString(R.string.add_subfolder_max_toast), Toast.LENGTH_SHORT);
                    }
                }
            }) {
                @Override
                public String getTag() {
                    return "DrawerFolder#Move";
                }
            };
            task.execute();
        }
    }

    /**
     * Callback listener of the folder name dialog to handle response of confirm button click.
     */
    private final IEditDialogResult mEditDialogResultListener = new IEditDialogResult() {

        // Runs the duplicate-name check and then the insert or rename, on a DataTask inside a
        // FolderManager operation. For dialogType 1, names are checked among the children of
        // folderUuid itself; for any other type, they are checked among the children of
        // folderUuid's parent. A clash sets nameAvailable to false and skips the write. The post
        // runnable then shows a toast on the UI thread.
        @Override
        public void onEditDialogResult(final int dialogType, final String folderUuid, final String folderName,
                                       final int color) {
            MainLogger.i(getTag(), "onEditDialogResult# folderName : " + MainLogger.getEncode(folderName) +
                    ", selectedUuid : " + folderUuid + ", dialogType : " + dialogType);

            // An array so that the background runnable can report a name clash to the post
            // runnable.
            final boolean[] nameAvailable = {true};

            DataTask dataTask = new DataTask(new DataTask.Runnable() {
                @Override
                public void run() {
                    FolderManager.getInstance().executeOperation(new Runnable() {
                        @Override
                        public void run() {
                            String currentUuid = dialogType == 1 ?
                                    folderUuid : mModel.getFolderData(folderUuid).getParentUuid();
                            List<String> duplicateName = DataManager.getInstance().getFoldersDisplayName(currentUuid, mModel.getFolderDataMap());
                            //check whether input name is available or not
                            boolean isExistSameName = DataManager.getInstance().isExistFolderName(mFragment.getContext(), folderName, currentUuid, duplicateName, true);
                            if (isExistSameName) {
                                nameAvailable[0] = false;
                                return;
                            }
                            try {
                                if (dialogType == 1) {
                                    DataManager.getInstance().insertFolder(folderUuid, currentUuid, folderName, color);
                                } else {
                                    // The rename changes only the display name on the model's
                                    // entity and writes that entity back through FolderManager.
                                    NotesCategoryTreeEntity folderEntity = mModel.getFolderData(folderUuid);
                                    folderEntity.setDisplayName(folderName);
                                    FolderManager.getInstance().update(folderEntity);
                                }
                                // save data update type
                                mDataUpdateType = dialogType;
                                // save the operated folder uuid
                                mSelectedUuid = folderUuid;
                            } catch (InvalidParentFolderException e) {
                                MainLogger.e(getTag(), "mEditDialogResultListener# : " + e.getMessage());
                            }
                        }
                    });
                }

            }, new DataTask.PostRunnable() {
                @Override
                public void run() {
                    // The toast is sent through ViewModeUtils.runOnUiThread with the fragment's
                    // activity.
                    ViewModeUtils.runOnUiThread(mFragment.getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // nameAvailable[0] is false if new folder name or renamed folder name is not available
                            if (!nameAvailable[0]) {
                                ToastHandler.show(mFragment.getContext(), R.string.folder_already_in_use, Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }) {
                @Override
                public String getTag() {
                    return "DrawerFolder#Update";
                }
            };
            dataTask.execute();
        }

        @Override
        public void onEditDialogDismiss() {
        }
    };

    /**
     * Callback listener of the delete confirm dialog to handle response of confirm button click.
     */
    private final IConfirmDialogResultListener mConfirmResultListener = new IConfirmDialogResultListener() {

        @Override
        public void onConfirm(String folderUuid) {
            boolean isFolderLocked = mModel.getNoteLockRepository().find(folderUuid, true).size() > 0;
            mToBeDeletedUuid = folderUuid;
            if (isFolderLocked) {
                mView.verifyForDelete();
            } else {
                deleteItems();
            }
        }
    };

    /**
     * Callback listener of the change color dialog to handle response of confirm button click.
     */
    private final IColorConfirmDialogResult mColorConfirmDialogResult = new IColorConfirmDialogResult() {

        @Override
        public void onConfirm(final ArrayList<String> selectedUuidList, final int selectedColor) {
            DataTask dataTask = new DataTask(new DataTask.Runnable() {
                @Override
                public void run() {
                    FolderManager.getInstance().executeOperation(new Runnable() {
                        @Override
                        public void run() {
                            mDataUpdateType = 11;
                            for (String uuid : selectedUuidList) {
                                NotesCategoryTreeEntity folder = mModel.getFolderData(uuid);
                                folder.setDisplayNameColor(selectedColor);
                                // update folders' color
                                try {
                                    FolderManager.getInstance().update(folder);
                                } catch (InvalidParentFolderException e) {
                                    MainLogger.e(getTag(), "mColorConfirmDialogResult# : " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }, null) {
                @Override
                public String getTag() {
                    return "DrawerFolder#ColorUpdate";
                }
            };
            dataTask.execute();
        }
    };

    private final Observer<Map<String, NotesDocumentCountEntry>> mCountObserve = new Observer<Map<String, NotesDocumentCountEntry>>() {
        @Override
        public void onChanged(Map<String, NotesDocumentCountEntry> countEntryMap) {
            if (mView.isRunningAnimator() || mView.isNoteListScrolling()) {
                mView.setPostNotifyDataSetChanged();
                return;
            }

            MainLogger.i(getTag(), "DocumentCount LiveData onChanged# countEntryMap : " + countEntryMap.size());
            mModel.updateAllDocumentCountMap(countEntryMap);
            mView.updateDocumentCountMap(countEntryMap);
            mView.updateNoteViewByDrawerObserver();
            mView.updateDrawerBar();
            mAdapter.notifyDataSetChanged();
        }
    };

    private final Observer<List<MainListEntry>> mHashTagObserve = new Observer<List<MainListEntry>>() {
        @Override
        public void onChanged(List<MainListEntry> hashTagNoteEntryList) {
            if (mView.isRunningAnimator() || mView.isNoteListScrolling()) {
                mView.setPostNotifyDataSetChanged();
                return;
            }

            if (mModel.indexOfDrawerDisplayData(FolderConstants.RecycleBin.UUID) < 0) {
                return;
            }

            int tagNoteCount = hashTagNoteEntryList.size();
            // A one-slot out-parameter: updateTagDocumentCountMap writes the tag row's index into
            // it.
            int[] tagIndex = new int[1];
            int updateType = mModel.updateTagDocumentCountMap(tagNoteCount, tagIndex);
            MainLogger.i(getTag(), "HashTag LiveData onChanged# tagNoteCount : "
                    + tagNoteCount + ", tagIndex : " + tagIndex[0]);

            if (updateType == 0) {
                mAdapter.notifyItemInserted(tagIndex[0]);
            } else if (updateType == 1) {
                mAdapter.notifyItemChanged(tagIndex[0]);
            } else if (updateType == 2) {
                mAdapter.notifyItemRemoved(tagIndex[0]);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private final Observer<DocumentCategoryTree> mFolderObserve = new Observer<DocumentCategoryTree>() {
        @Override
        public void onChanged(DocumentCategoryTree folderCategoryTree) {
            if (mView.isRunningAnimator() || mView.isNoteListScrolling()) {
                mView.setPostNotifyDataSetChanged();
                return;
            }

            MainLogger.i(getTag(), "Drawer LiveData onChanged# childCount : " + folderCategoryTree.getFolderCount() +
                    ", DataUpdateType : " + mDataUpdateType);
            mModel.updateDrawerData(folderCategoryTree);
            NotesFolder updatedFolder = mModel.getFolderData(mSelectedUuid);
            // Cleared right after the lookup, so the folder from a dialog action is used for one
            // delivery only.
            mSelectedUuid = null;
            List<NotesFolder> drawerDisplayDataList = mModel.getDrawerDisplayDataList();
            if (updatedFolder == null || drawerDisplayDataList == null) {
                mAdapter.notifyDataSetChanged();
                mView.updateNoteViewByDrawerObserver();
                mView.updateDrawerBar();
                return;
            }

            int updatedPosition = drawerDisplayDataList.indexOf(updatedFolder);
            switch (mDataUpdateType) {
                case 2:
                    mAdapter.notifyItemChanged(updatedPosition);
                    MainLogger.i(getTag(), "onChanged# rename position : " + updatedPosition);
                    break;
                // Here updatedFolder is the deleted folder's parent, as set in deleteItems. The
                // parent row gets a change with payload 0, the rows just below it are refreshed in
                // a range as long as its child count, and the recycle bin row is redrawn. The
                // pending delete is then cleared.
                case 5:
                    int itemCount = updatedFolder.getChildren().size();
                    mAdapter.notifyItemChanged(updatedPosition, 0);
                    mAdapter.notifyItemRangeChanged(updatedPosition + 1, itemCount);
                    mAdapter.notifyItemChanged(mModel.indexOfDrawerDisplayData(FolderConstants.RecycleBin.UUID));
                    mToBeDeletedUuid = null;
                    MainLogger.i(getTag(), "onChanged# delete position : " + updatedPosition + ", itemCount : " + itemCount);
                    break;
                // updatedFolder is the folder the subfolder was created in. If it is expanded, the
                // new row is inserted after its children. For example, at position 4 with 3
                // children the insert goes to 4 + 3 + 1 = 8. If it is collapsed, it is expanded so
                // that the new child appears.
                case 1:
                    if (updatedFolder.isExpanded()) {
                        updatedPosition += (updatedFolder.getChildren().size() + 1);
                        mAdapter.notifyItemInserted(updatedPosition);
                    } else {
                        setExpandedStatus(updatedFolder.getUuid(), updatedPosition);
                    }
                    MainLogger.i(getTag(), "onChanged# add position : " + updatedPosition);
                    break;
                default:
                    mAdapter.notifyDataSetChanged();
            }
            mView.updateNoteViewByDrawerObserver();
            mView.updateDrawerBar();
        }
    };

    private final Observer<List<CoeditMainListEntry>> mCoeditObserve = new Observer<List<CoeditMainListEntry>>() {
        @Override
        public void onChanged(List<CoeditMainListEntry> coeditEntities) {
            if (mView.isRunningAnimator() || mView.isNoteListScrolling()) {
                mView.setPostNotifyDataSetChanged();
                return;
            }

            int coeditIndex = mModel.indexOfDrawerDisplayData(FolderConstants.Coedit.UUID);
            MainLogger.i(getTag(), "[CS9] Coedit LiveData onChanged#"
                    + " coeditCount: " + coeditEntities.size()
                    + ", coeditIndex: " + coeditIndex);

            if (mModel.updateCoeditCountMap(coeditEntities.size())) {
                mAdapter.notifyItemChanged(coeditIndex, 2);
            }
        }
    };

    /**
     * Detaches each observer and sets each source to null so that setObserver creates them again.
     * The count and folder sources are used without a null check, so this expects setObserver to
     * have created them.
     */
    private void removeObserver() {
        MainLogger.i(getTag(), "removeObserver");
        mCountLiveData.removeObserver(mCountObserve);
        mCountLiveData = null;

        mFolderLiveData.removeObserver(mFolderObserve);
        mFolderLiveData = null;

        if (mCoeditLiveData != null) {
            mCoeditLiveData.removeObserver(mCoeditObserve);
            mCoeditLiveData = null;
        }

        if (mHashTagLiveData != null) {
            mHashTagLiveData.removeObserver(mHashTagObserve);
            mHashTagLiveData = null;
        }
    }


    /**
     * Replaces every LiveData source with a new one and attaches the observers again, so sources
     * built with settings such as the sort parameter pick up current values.
     */
    public void reattachDataObserver() {
        MainLogger.d(getTag(), "reattachDataObserver");
        removeObserver();
        setObserver();
    }

    /**
     * Re-binds any dialog that the child fragment manager holds under the tags used by the show
     * methods to this presenter's listeners. It then restores the current folder, the pending
     * update type and the pending delete. savedInstanceState is read directly, so it must not be
     * null. When there is no saved folder, the last selected folder is used.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        FragmentManager fragmentManager = mFragment.getChildFragmentManager();
        Fragment folderNameDialog = fragmentManager.findFragmentByTag(
                "folder_name_dialog");
        if (folderNameDialog != null) {
            ((NameDialogFragment) folderNameDialog).setEditDialogResultListener(mEditDialogResultListener);
        }

        Fragment deleteDialog = fragmentManager.findFragmentByTag(
                "delete_confirm_dialog");
        if (deleteDialog != null) {
            ((ConfirmDialogFragment) deleteDialog).setConfirmDialogResultListener(mConfirmResultListener);
        }

        Fragment changeColorDialog = fragmentManager.findFragmentByTag(
                "change_color_dialog");
        if (changeColorDialog != null) {
            ((ChangeColorDialogFragment) changeColorDialog).setColorConfirmDialogResultListener(mColorConfirmDialogResult);
        }

        setFolderUuid(savedInstanceState.getString("folderUuid",
                NotesUtils.getLastSelectedFolder()));
        // getInt returns 0 when the key is absent, and the folder observer handles 0 with a full
        // redraw.
        mDataUpdateType = savedInstanceState.getInt("key_data_update_type");
        mToBeDeletedUuid = savedInstanceState.getString("key_to_be_deleted_uuid");
    }

    /**
     * These keys must match the ones read back in onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("key_data_update_type", mDataUpdateType);
        outState.putString("key_to_be_deleted_uuid", mToBeDeletedUuid);
        outState.putString("folderUuid", getFolderUuid());
    }

    /**
     * Registers the settings listener on the "Settings" preferences and registers the badge
     * listener with four badge sources. unregisterSharedPreferenceListener undoes each of these
     * registrations.
     */
    public void registerSharedPreferenceListener() {
        SharedPreferencesCompat.getInstance("Settings")
                .registerOnSharedPreferenceChangeListener(mSettingSharedPreferenceChangeListener);
        BadgeHelper.registerSettingBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
        BadgeHelper.registerCoeditBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
        BadgeHelper.registerGCSBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
        BadgeHelper.registerSOMBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
    }

    private SharedPreferences.OnSharedPreferenceChangeListener mSettingSharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Only the sync setting key triggers a redraw; every other key in the Settings
                    // preferences is ignored.
                    if ("settings_sync_to_microsoft".equals(key)) {
                        msSyncChanged();
                    }
                }
            };
    private SharedPreferences.OnSharedPreferenceChangeListener mBadgeSharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    String uuid;
                    if ("key_coedit_has_badge".equals(key)) {
                        uuid = FolderConstants.Coedit.UUID;
                    } else if ("key_gcs_drawer_has_badge".equals(key)) {
                        if (!NotesUtils.isCoeditFeatureEnabled(BaseUtils.getApplicationContext())) {
                            uuid = FolderConstants.SharedNotes.UUID;
                        } else {
                            uuid = FolderConstants.Coedit.UUID;
                        }
                    } else if ("key_som_folder_has_badge".equals(key)) {
                        uuid = mModel.getFolderData(FolderConstants.MyFolders.UUID).isExpanded() ?
                                FolderConstants.ScreenOffMemo.UUID : FolderConstants.MyFolders.UUID;
                    } else if ("has_new_version_badge".equals(key)
                            || "key_settings_notes_assist_has_badge".equals(key)) {
                        uuid = "settings:///";
                    } else {
                        uuid = null;
                    }

                    if (TextUtils.isEmpty(uuid)) {
                        return;
                    }
                    updateBadge(uuid);
                    updateNewBadge();
                }
            };

    /**
     * Unregisters each listener that registerSharedPreferenceListener added, then drops the
     * presenter's references to both listeners.
     */
    public void unregisterSharedPreferenceListener() {
        SharedPreferencesCompat.getInstance("Settings")
                .unregisterOnSharedPreferenceChangeListener(mSettingSharedPreferenceChangeListener);
        mSettingSharedPreferenceChangeListener = null;
        BadgeHelper.unregisterSettingBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
        BadgeHelper.unregisterCoeditBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
        BadgeHelper.unregisterGCSBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
        BadgeHelper.unregisterSOMBadgeChangeListener(mBadgeSharedPreferenceChangeListener);
        mBadgeSharedPreferenceChangeListener = null;
    }

    /**
     * Takes the starting folder from the arguments and falls back to the last selected folder; a
     * null bundle is only logged.
     */
    public void saveArguments(Bundle args) {
        if (args == null) {
            MainLogger.e(getTag(), "saveArguments# arguments is null");
            return;
        }
        setFolderUuid(args.getString("folderUuid", NotesUtils.getLastSelectedFolder()));
    }

    @Override
    public void setDragListener(DrawerHolder holder) {
    }

    /**
     * Toggles a folder's expansion at a display position. It first updates the arrow on the
     * folder's visible row, then collapses or expands the model's display list and sends the
     * matching range notification, and finally flips the folder's expanded flag and saves it to
     * the model. Expanding also scrolls to the first child. For example, collapsing a folder at
     * position 3 where the model removes 4 rows notifies removal of rows 4 through 7.
     */
    public void setExpandedStatus(String uuid, int position) {
        NotesFolder expandedFolder = mModel.getDrawerDisplayData(position);
        if (expandedFolder == null) {
            return;
        }

        boolean isExpanded = expandedFolder.isExpanded();
        DrawerHolder holder = getDrawerHolder(uuid);
        if (holder != null) {
            FolderHolderInfo folderHolderInfo = holder.getDrawerHolderInfo();
            if (folderHolderInfo != null) {
                folderHolderInfo.setArrowExpanded(isExpanded, uuid);
            }

            // The MyFolders row is also redrawn with payload 3, the same payload that updateBadge
            // uses.
            if (FolderConstants.MyFolders.UUID.equals(uuid)) {
                mAdapter.notifyItemChanged(position, 3);
            }
        }

        if (isExpanded) {
            int count = mModel.collapseDrawerDisplayData(expandedFolder);
            mAdapter.notifyItemRangeRemoved(position + 1, count);
            MainLogger.d(getTag(), "setExpandedStatus# collapse position : " + (position + 1) + ", itemCount : " + count);
        } else {
            int count = mModel.expandedDrawerDisplayData(uuid, position + 1);
            mAdapter.notifyItemRangeInserted(position + 1, count);
            mRecyclerView.smoothScrollToPositionForDrawer(position + 1);
            MainLogger.d(getTag(), "setExpandedStatus# expand position : " + (position + 1) + ", itemCount : " + count);
        }
        expandedFolder.setExpanded(!isExpanded);
        // The flipped flag is written back to the model's folder data, where later lookups such as
        // the badge listener's MyFolders check read it.
        mModel.updateFolderData(expandedFolder);
    }

    /**
     * Rebuilds the display list from the saved expand states and redraws every row.
     */
    public void updateDrawerDisplayData() {
        MainLogger.i(getTag(), "updateDrawerDisplayData");
        // Defer the update while the RecyclerView is computing its layout.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(mUpdateDrawerDisplayDataRunnable);
        } else {
            mUpdateDrawerDisplayDataRunnable.run();
        }
    }

    @Override
    public void updateNewBadge() {
        mView.updateNewBadge();
    }

    /**
     * Restores each folder's saved expand state into the folder map, rebuilds the display list
     * from it, and redraws all rows. It does nothing if the model or adapter is not set.
     */
    private final Runnable mUpdateDrawerDisplayDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (mModel == null || mAdapter == null) {
                return;
            }
            MainLogger.d(getTag(), "run UpdateDrawerDisplayDataRunnable");
            DataManager.getInstance().restoreFolderExpandState(mModel.getFolderDataMap());
            mModel.initDrawerDisplayDataList();
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Makes folderUuid the current folder, then updates the highlight on two rows. Pass 0 turns
     * off the previous folder's row and pass 1 turns on the current folder's row. Rows that have
     * no bound view holder are skipped, because findViewHolderForAdapterPosition returns null for
     * them.
     */
    public void setDrawerTitleBold(String folderUuid) {
        if (mRecyclerView == null) {
            return;
        }

        setFolderUuid(folderUuid);
        for (int i = 0; i <= 1; i++) {
            String uuid = i == 0 ? getPrevFolderUuid() : getFolderUuid();
            DrawerHolder holder = (DrawerHolder) mRecyclerView.findViewHolderForAdapterPosition(getModel().indexOfDrawerDisplayData(uuid));
            if (holder != null) {
                holder.applyHighlightSelectedHolder(i != 0);
            }
        }
    }

    /**
     * Searches only the recycler view's attached child views, so a folder that is scrolled out of
     * view, or an empty uuid, gives null.
     */
    private DrawerHolder getDrawerHolder(String uuid) {
        if (mRecyclerView == null || TextUtils.isEmpty(uuid)) {
            return null;
        }

        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            DrawerHolder holder = (DrawerHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            if (holder != null && uuid.equals(holder.getDrawerHolderInfo().getUuid())) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Sets update type 2 and opens the name dialog in rename mode. The dialog starts with the
     * folder's current name and color and receives the display names under the parent for its
     * duplicate check.
     */
    private void showRenameFolderDialog(String uuid, int anchorViewId) {
        mDataUpdateType = 2;
        // rename folder
        NotesCategoryTreeEntity selectedFolder = mModel.getFolderData(uuid);
        NotesCategoryTreeEntity parentFolder = mModel.getFolderData(uuid).getParent();
        List<String> duplicateName = DataManager.getInstance().getFoldersDisplayName(parentFolder.getUuid(), mModel.getFolderDataMap());
        FolderNameDialog folderNameDialog = new FolderNameDialog(parentFolder.getUuid(),
                uuid, selectedFolder.getDisplayName(), 2,
                duplicateName, selectedFolder.getDisplayNameColor());
        folderNameDialog.setAnchorViewId(anchorViewId);
        folderNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        folderNameDialog.show(mFragment.getChildFragmentManager(), "folder_name_dialog");
    }

    /**
     * Sets update type 1 only after the depth check passes. It then opens the name dialog with the
     * names already under this folder, so the new name is checked against its future siblings. The
     * depth limit matches the one in onFoldersDataMove.
     */
    private void showAddSubFolderDialog(final String uuid, int anchorViewId) {
        // limit the adding of folder if depth reaches 50
        NotesFolder selectedFolder = mModel.getFolderData(uuid);
        if (selectedFolder.getDepth() >= 50) {
            ToastHandler.show(mFragment.getContext(),
                    mFragment.getResources().getString(R.string.add_subfolder_max_toast),
                    Toast.LENGTH_SHORT);
            return;
        }
        mDataUpdateType = 1;
        // create sub folder
        List<String> duplicateName = DataManager.getInstance().getFoldersDisplayName(uuid, mModel.getFolderDataMap());
        FolderNameDialog folderNameDialog = new FolderNameDialog(uuid,
                1, duplicateName);
        folderNameDialog.setAnchorViewId(anchorViewId);
        folderNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        folderNameDialog.show(mFragment.getChildFragmentManager(), "folder_name_dialog");
    }

    /**
     * Opens the color dialog for a one-item list, starting from the folder's current color. The
     * color listener sets its own update type, so this method leaves mDataUpdateType unchanged.
     */
    private void showChangeColorDialog(String uuid, int anchorViewId) {
        //change color
        ChangeColorDialogFragment changeColorDialog = new ChangeColorDialogFragment(
                new ArrayList<String>(Arrays.asList(uuid)),
                mModel.getFolderData(uuid).getDisplayNameColor());
        changeColorDialog.setAnchorViewId(anchorViewId);
        changeColorDialog.setColorConfirmDialogResultListener(mColorConfirmDialogResult);
        changeColorDialog.show(mFragment.getChildFragmentManager(),
                "change_color_dialog");
    }

    /**
     * Update type 5 is set before the dialog opens. When the recycle bin model is disabled, the
     * message and confirm button use permanent-deletion wording instead of move-to-trash wording.
     */
    private void showDeleteFolderDialog(String uuid, int anchorViewId) {
        // save data operation type
        mDataUpdateType = 5;
        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment(
                0,
                FloatingFeature.getInstance().isDisableRecycleBinModel() ?
                        R.plurals.plurals_permanently_delete_no_cloud_dialog_msg :
                        R.plurals.plurals_move_to_trash_n_folder_dialog_msg,
                FloatingFeature.getInstance().isDisableRecycleBinModel() ?
                        R.string.action_delete :
                        R.string.move_to_trash_btn,
                R.string.cancel_btn,
                1,
                true
        );
        confirmDialog.setSelectedUuid(uuid);
        confirmDialog.setAnchorViewId(anchorViewId);
        confirmDialog.setConfirmDialogResultListener(mConfirmResultListener);
        confirmDialog.show(mFragment.getChildFragmentManager(), "delete_confirm_dialog");
    }

    /**
     * Expands every collapsed ancestor of a folder from the root down. It recurses to the parent
     * before expanding it, so each parent's position is looked up after the rows above it exist.
     * The folder itself is then expanded when its view type is 0 or 2 and it has children. An
     * unknown uuid does nothing.
     */
    private void openCurrentFolder(String uuid) {
        NotesFolder currentFolder = mModel.getFolderData(uuid);
        NotesFolder parentFolder = currentFolder == null ? null : currentFolder.getParent();
        List<NotesFolder> drawerDisplayDataList = mModel.getDrawerDisplayDataList();
        if (parentFolder != null) {
            openCurrentFolder(parentFolder.getUuid());
            if (parentFolder.hasChild() && !parentFolder.isExpanded()
                    && drawerDisplayDataList != null && !drawerDisplayDataList.isEmpty()) {
                setExpandedStatus(parentFolder.getUuid(), drawerDisplayDataList.indexOf(parentFolder));
            }
        }

        if (currentFolder != null && (currentFolder.getViewType() == 0 ||
                currentFolder.getViewType() == 2)
                && currentFolder.hasChild() && !currentFolder.isExpanded()
                && drawerDisplayDataList != null && !drawerDisplayDataList.isEmpty()) {
            setExpandedStatus(currentFolder.getUuid(), drawerDisplayDataList.indexOf(currentFolder));
        }
    }

    /**
     * Stores the current folder in the model and expands the drawer path down to it.
     */
    public void setFolderUuid(String folderUuid) {
        mModel.setFolderUuid(folderUuid);
        openCurrentFolder(folderUuid);
    }

    /**
     * Redraws one row with payload 3 only when the uuid is in the display list and its index is
     * within the adapter's item count; a uuid that is absent gives a negative index and is
     * skipped.
     */
    public void updateBadge(String uuid) {
        int position = mModel.indexOfDrawerDisplayData(uuid);
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mAdapter.notifyItemChanged(position, 3);
        }
    }
}
