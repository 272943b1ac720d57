/*
 * Presents the note folder tree in a RecyclerView and routes user actions on it into folder model
 * writes. A LiveData folder tree is observed, and each change refreshes the display data, the
 * check state and the adapter. The pending update type in mDataUpdateType decides whether the
 * adapter gets a plain refresh or a targeted expand, scroll or back-key step. Dialog, long-press,
 * touch and sync-switch handlers set that type before they write to the model, so each handler and
 * the observer depend on one another's order. The lock, recycler, reorder and dialog helpers sit
 * in ObjectBuilder wrappers whose build() ties each one back to this presenter through a callback
 * interface.
 */
package com.samsung.android.support.senl.nt.app.main.folder.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.app.notes.sync.microsoft.graph.GraphManager;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerTask;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.ObjectBuilder;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.task.FolderDeleteTask;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderAdapter;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderHolder;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.controller.ReorderItemController;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.base.common.log.MSLogger;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class FolderPresenter extends DataMapper implements AdapterContract {
    private static final String TAG = "FolderPresenter";
    /**
     * Pending update kind read by the folder observer; -1 means none. Handlers set it just before
     * a model write so the next onChanged can pick its refresh path. The observer's log labels tie
     * 1, 2, 3, 4, 5 and 10 to add, rename, add under the top folder, move, delete and reorder.
     * onTouch sets 9 as a drag starts; while it is 9, touches are blocked and observer updates are
     * deferred.
     */
    private int mDataUpdateType = -1;

    private final AbsFragment mFragment;
    private final ViewContract.IFragment mFragmentContract;
    private final FolderPenRecyclerView mRecyclerView;
    private final DialogContract mDialogCreator;
    private LiveData<DocumentCategoryTree> mDisplayFolderTree;
    /**
     * Refreshes the list whenever the observed folder tree changes. It reads the selected uuid
     * once and clears it straight after, so a targeted refresh happens at most once per handler
     * action.
     */
    private final Observer<DocumentCategoryTree> mFoldersObserver = new Observer<DocumentCategoryTree>() {
        @Override
        public void onChanged(DocumentCategoryTree folderTree) {
            // While a reorder drag is running (type 9), the new tree is not applied; the
            // need-data-change flag is raised so isSkippedDataSetChanged can re-attach the
            // observer and replay the latest value later.
            if (mDataUpdateType == 9) {
                mFolderModel.setNeedDataChange(true);
                return;
            } else {
                mFolderModel.setNeedDataChange(false);
            }

            // The adapter is attached on the first delivered tree, not in the constructor, so the
            // list stays empty until data exists.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mFolderAdapter);
            }

            MainLogger.i(TAG, "Folder LiveData onChanged# " + folderTree.getFolderCount()
                    + ", DataUpdateType : " + mDataUpdateType);
            mFolderModel.updateFolderDataMap(folderTree.getFolderMap());
            // Check marks on folders that the new tree reports as deleted are dropped before the
            // adapter is told to redraw.
            removeDeletedCheckedItem();

            attachAddFolderItem(
                    FeatureUtils.isNeedAddFolder(mFragmentContract.getModeIndex()),
                    mFragmentContract.getModeIndex() == 3);

            // Check update for displayList or tree
            NotesFolder updatedFolder = mFolderModel.getFolderData(mFolderModel.getSelectedUuid());
            mFolderModel.setSelectedUuid(null);
            // update for displayList or tree
            if (updatedFolder == null) {
                // With no selected folder, no targeted path is taken: animate items are cleared
                // and the whole list is redrawn. mDataUpdateType is not reset on this branch.
                clearAnimateItems();
                mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange");
                mFragmentContract.onDataChanged(folderTree.getFolderCount());
            } else {
                // Index of the changed folder in the flattened display list, or -1 if it is not
                // shown; setExpandedStatus ignores -1.
                int position = mFolderModel.getFolderDisplayDataList().indexOf(updatedFolder);
                switch (mDataUpdateType) {
                    case 3:
                        // A folder that just gained a child is opened if it was collapsed, so the
                        // new child is visible. Passing its current expanded state is what
                        // setExpandedStatus requires before it toggles.
                        if (!updatedFolder.isExpanded()) {
                            setExpandedStatus(updatedFolder.isExpanded(), updatedFolder.getUuid(), position);
                        }
                        mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange - ADD MYFOLDER");
                        mRecyclerView.scrollToBottom();
                        break;
                    case 4:
                        // After a move the mode handles a back-key step before the list is
                        // redrawn.
                        mFragmentContract.getMode().onBackKeyDown();
                        mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange - MOVE");
                        break;
                    case 1:
                        if (!updatedFolder.isExpanded()) {
                            setExpandedStatus(updatedFolder.isExpanded(), updatedFolder.getUuid(), position);
                        }
                        mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange - ADD");
                        // Scroll target is the parent's display position plus the offset the model
                        // computes for the new uuid among the parent's expanded children; for
                        // example, a parent at position 4 and an offset of 2 scroll to position 6.
                        int scrollPosition = mFolderModel.getPositionExpandedFolderCount(updatedFolder.getChildren(), mFolderModel.getNewUuid()) + position;
                        mRecyclerView.smoothScrollToPosition(scrollPosition);
                        SepVersionLogger.appendAndLog(new StringBuilder("Folder LiveData onChange# add position : "), position, TAG);
                        break;
                    case 2:
                        mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange - RENAME");
                        SepVersionLogger.appendAndLog(new StringBuilder("Folder LiveData onChange# rename position : "), position, TAG);
                        break;
                    case 5:
                        mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange - DELETE");
                        break;
                    case 10:
                        if (!updatedFolder.isExpanded()) {
                            setExpandedStatus(updatedFolder.isExpanded(), updatedFolder.getUuid(), position);
                        }
                        mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange - REORDER");
                        break;
                    default:
                        mFolderAdapter.notifyDataSetChanged("Folder LiveData onChange - default");
                        break;
                }

                // A reorder keeps its animate items, which the reorder controller adds through
                // setToScrollUuid; every other type clears them.
                if (mDataUpdateType != 10) {
                    clearAnimateItems();
                }

                mFragmentContract.onDataChanged(folderTree.getFolderCount());
                // The type and the new uuid are reset only after a targeted refresh, so the next
                // tree change falls back to the default paths.
                mDataUpdateType = -1;

                mFolderModel.setNewUuid(null);
            }
        }
    };
    /**
     * Lock helper for deleting folders that hold locked notes. When verification succeeds it
     * recomputes the delete list and deletes, so the to-be-deleted uuid or the check state must
     * stay unchanged while verification runs.
     */
    private final ObjectBuilder<LockHelper> mLockHelper = new ObjectBuilder<LockHelper>() {
        @Override
        public LockHelper build() {
            return new LockHelper(new LockHelper.IPresenter() {
                @Override
                public void onFolderDeleteVerifySuccess() {
                    mDataUpdateType = 5;
                    deleteFolderData(getDeleteFolderList());
                }
            });
        }
    };
    /**
     * Helper that owns drag-and-drop, check boxes and holder lookup on the RecyclerView. Its
     * callbacks forward to this presenter and to the fragment contract.
     */
    private final ObjectBuilder<RecyclerViewHelper> mRecyclerViewHelper = new ObjectBuilder<RecyclerViewHelper>() {
        @Override
        public RecyclerViewHelper build() {
            return new RecyclerViewHelper(mRecyclerView, mFolderModel, new RecyclerViewHelper.IPresenter() {

                @Override
                public int getModeIndex() {
                    return mFragmentContract.getModeIndex();
                }

                @Override
                public boolean isCheckedItem(String uuid) {
                    return FolderPresenter.this.isCheckedItem(uuid);
                }

                @Override
                public boolean isDimItem(String uuid) {
                    return FolderPresenter.this.isDimItem(uuid);
                }

                @Override
                public boolean setMode(int mode) {
                    return mFragmentContract.setMode(mode);
                }

                @Override
                public void toggleCheckBox(String folderUuid, boolean checked) {
                    FolderPresenter.this.toggleCheckBox(folderUuid, checked);
                }

                @Override
                public void showBottomNavigation() {
                    mFragmentContract.getMode().showBottomNavigation();
                }

                @Override
                public void showMoveFolderConfirmDialog(String uuid, int size) {
                    mDialogManager.getInstance().showMoveFolderConfirmDialog(uuid, getSelectedItemCount(), size);
                }

                @Override
                public void initializeDragAndDrop(boolean notChecked) {
                    // Dim state is rebuilt from scratch on each drag start. In mode 3 the
                    // add-folder placeholder item is dimmed. When the drag carries checked items,
                    // each checked root folder is dimmed as well, after onReplaceCheckedItems has
                    // run.
                    mFolderMoveMap.clearDimStatusItems();
                    if (3 == getModeIndex()) {
                        addDimStatusItem(mFolderModel.getFolderData("addFolder:///"));
                    }
                    if (!notChecked) {
                        onReplaceCheckedItems();
                        for (String moveUuid : getCheckedRootItemUuidList()) {
                            addDimStatusItem(mFolderModel.getFolderData(moveUuid));
                        }
                    }
                }

                @Override
                public void setExpandedStatus(boolean expanded, String folderUuid, int position) {
                    FolderPresenter.this.setExpandedStatus(expanded, folderUuid, position);
                }
            });
        }
    };
    /**
     * Reorder controller. Its contract gives it read and write access to mDataUpdateType and lets
     * it change the selection and animate items, so the observer's reorder path (type 10) works on
     * the state the controller leaves behind.
     */
    private final ObjectBuilder<ReorderItemController> mReorderItemController = new ObjectBuilder<ReorderItemController>() {
        @Override
        public ReorderItemController build() {
            ReorderItemController.Contract contract = new ReorderItemController.Contract() {
                @Override
                public int getDataUpdateType() {
                    return mDataUpdateType;
                }

                @Override
                public void setDataUpdateType(int dataUpdateType) {
                    mDataUpdateType = dataUpdateType;
                }

                @Override
                public boolean isSkippedDataSetChanged() {
                    // If the observer deferred a tree during a drag, the observer is removed and
                    // observed again. A LiveData observer added while its owner is active receives
                    // the latest value, so the deferred tree is applied. observe throws
                    // IllegalStateException when the fragment view lifecycle is not available;
                    // that case is only logged. mDisplayFolderTree must already have been set by
                    // setObserveDataChanged.
                    if (mFolderModel.isNeedDataChange()) {
                        MainLogger.e(TAG, "isSkippedDataSetChanged");
                        mDisplayFolderTree.removeObserver(mFoldersObserver);
                        try {
                            mDisplayFolderTree.observe(mFragment.getViewLifecycleOwner(), mFoldersObserver);
                        } catch (IllegalStateException e) {
                            MainLogger.e(TAG, "reattach Observe : " + e.getMessage());
                        }
                    }
                    return mFolderModel.isNeedDataChange();
                }

                @Override
                public boolean isCheckedItem(String uuid) {
                    return FolderPresenter.this.isCheckedItem(uuid);
                }

                @Override
                public void setSelectedUuid(String uuid) {
                    mFolderModel.setSelectedUuid(uuid);
                }

                @Override
                public void setToScrollUuid(String uuid) {
                    FolderPresenter.this.addAnimateItem(uuid);
                }

                @Override
                public void attachAddFolderItem() {
                    // Re-adds the add-folder item with the same mode tests the observer uses.
                    FolderPresenter.this.attachAddFolderItem(FeatureUtils.isNeedAddFolder(mFragmentContract.getModeIndex()),
                            mFragmentContract.getModeIndex() == 3);

                }

                @Override
                public void setExpandedStatus(boolean expanded, String folderUuid, int position) {
                    FolderPresenter.this.setExpandedStatus(expanded, folderUuid, position);
                }
            };

            return new ReorderItemController(mRecyclerView, mFolderModel, mFragment.getContext(), contract, mFolderAdapter);
        }
    };
    /**
     * Dialog manager. Its confirm callbacks turn dialog results into model writes inside
     * FolderManager.executeOperation and set mDataUpdateType for the observer.
     */
    private final ObjectBuilder<DialogManager> mDialogManager = new ObjectBuilder<DialogManager>() {
        @Override
        public DialogManager build() {
            DialogManager.IPresenter presenter = new DialogManager.IPresenter() {
                @Override
                public void onDeleteConfirm(String uuid) {
                    mDataUpdateType = 5;
                    // Recording the single uuid makes getDeleteFolderList return just that folder
                    // instead of the checked list.
                    mFolderModel.setToBeDeletedUuid(uuid);
                    ArrayList<String> deleteFolderList = getDeleteFolderList();

                    for (String itemUuid : deleteFolderList) {
                        // If any folder to delete has a match in the note lock repository,
                        // deletion waits for lock verification and continues in
                        // onFolderDeleteVerifySuccess; otherwise it runs at once.
                        if (mFolderModel.getNoteLockRepository().find(itemUuid, true).size() > 0) {
                            mLockHelper.getInstance().verifyForDelete(mFragment.getActivity());
                            return;
                        }
                    }
                    deleteFolderData(deleteFolderList);
                }

                @Override
                public void onBackKeyDown() {
                    mFragmentContract.getMode().onBackKeyDown();
                }

                @Override
                public void onMoveConfirm(String selectedUuid) {
                    // One-element array so the operation lambda can hand the move result to
                    // nextRunnable; a result of 2 shows the subfolder-limit toast.
                    int[] result = new int[1];

                    DataTask.PostRunnable nextRunnable = () -> {
                        ViewModeUtils.runOnUiThread(mFragment.getActivity(), () -> {
                            if (result[0] == 2) {
                                ToastHandler.show(mFragment.getContext(), mFragment.getContext().getResources().getString(R.string.add_subfolder_max_toast), Toast.LENGTH_SHORT);
                            }
                        });
                    };

                    new DataTask(() -> FolderManager.getInstance().executeOperation(() -> {

                        mFolderModel.setSelectedUuid(selectedUuid);
                        mDataUpdateType = 4;
                        // The selected uuid and type 4 are set in the same operation as the move,
                        // so the tree change that follows takes the observer's move path.
                        result[0] = mFolderModel.moveFolderData(getCheckedRootItemUuidList(), selectedUuid);

                    }), nextRunnable) {
                        @Override
                        public String getTag() {
                            return "Folder#Move";
                        }
                    }.execute();
                }

                @Override
                public void onPickConfirm(String uuid) {
                    mFolderModel.setSelectedUuid(uuid);
                    // Only records the selection and the move type; the data write happens
                    // elsewhere.
                    mDataUpdateType = 4;
                }

                @Override
                public void onColorConfirm(ArrayList<String> selectedUuidList, int selectedColor) {
                    new DataTask(() -> {
                        FolderManager.getInstance()
                                .executeOperation(() -> {
                                    // Type 11 has no case of its own in the observer, so a color
                                    // change ends in the default redraw.
                                    mDataUpdateType = 11;
                                    mFolderModel.changeColorData(selectedUuidList, selectedColor);
                                });
                    }, null) {
                        @Override
                        public String getTag() {
                            return "Folder#ColorUpdate";
                        }
                    }.execute();
                }

                @Override
                public void onEditDialogResult(int dialogType, String selectedUuid, String folderName, int markColor) {
                    MainLogger.i(TAG, "onEditDialogResult# folderName : " + MainLogger.getEncode(folderName) +
                            ", selectedUuid : " + selectedUuid + ", dialogType : " + dialogType + ", markColor : " + markColor);
                    // Defaults to true. It turns false when the name is already used, and
                    // nextRunnable then shows a toast before the back-key step that runs in both
                    // cases.
                    boolean[] result = new boolean[]{true};
                    DataTask.PostRunnable nextRunnable = () -> {
                        ViewModeUtils.runOnUiThread(mFragment.getActivity(), () -> {
                            if (!result[0]) {
                                ToastHandler.show(mFragment.getContext(), R.string.folder_already_in_use, Toast.LENGTH_SHORT);
                            }
                            mFragmentContract.getMode().onBackKeyDown();
                        });
                    };

                    new DataTask(() -> FolderManager.getInstance()
                            .executeOperation(() -> {
                                String targetUuid;
                                // For dialog types 1 and 3 the selected folder is the parent of
                                // the new folder, so names are checked among its children. For
                                // other types the folder itself is renamed, so names are checked
                                // among its siblings under its parent.
                                if (dialogType == 1 || dialogType == 3) {
                                    targetUuid = selectedUuid;
                                } else {
                                    targetUuid = mFolderModel.getParentUuid(selectedUuid);
                                }

                                List<String> list = DataManager.getInstance().getFoldersDisplayName(
                                        targetUuid, mFolderModel.getFolderDataMap());
                                // On a duplicate name the operation returns before mDataUpdateType
                                // changes, so nothing written here reaches the observer.
                                if (FolderModel.isExistFolderName(mFragment.getContext(), folderName, targetUuid, list, true)) {
                                    result[0] = false;
                                    return;
                                }

                                mDataUpdateType = dialogType;
                                mFolderModel.setSelectedUuid(selectedUuid);

                                if (dialogType == 1 || dialogType == 3) {
                                    // The uuid of the added folder is stored so the observer's add
                                    // path can compute the scroll offset from it.
                                    mFolderModel.setNewUuid(mFolderModel.addFolderData(selectedUuid, folderName, markColor));
                                } else {
                                    mFolderModel.renameFolderData(selectedUuid, folderName, markColor);
                                }

                            }), nextRunnable) {
                        @Override
                        public String getTag() {
                            return "Folder#Update";
                        }
                    }.execute();
                }
            };
            return new DialogManager(mFragment, mFolderModel, mDialogCreator, presenter);
        }
    };

    public FolderPresenter(AbsFragment fragment, FolderPenRecyclerView recyclerView, ViewContract.IFragment fragmentContract, DialogContract dialogContract, int modeIndex) {
        mFragment = fragment;
        mFragmentContract = fragmentContract;
        mRecyclerView = recyclerView;
        mDialogCreator = dialogContract;

        // The adapter must exist before the reorder controller is built at the end of the
        // constructor, because build() passes mFolderAdapter in.
        mFolderAdapter = new FolderAdapter(fragment.getContext(), this, mFolderModel);

        // Mode 4 keeps its own expand state in the model; other modes restore theirs through
        // DataManager. saveFolderExpandState makes the same split, but on the fragment's current
        // mode, not on this argument.
        if (modeIndex == 4) {
            mFolderModel.restoreFolderMsSyncExpandState();
        }
        else {
            DataManager.getInstance().restoreFolderExpandState(mFolderModel.getFolderDataMap());
        }
        mReorderItemController.getInstance();
    }

    @Override
    public String getFolderUuid() {
        // Always reports the all-notes folder uuid constant.
        return FolderConstants.AllNotes.UUID;
    }

    @Override
    public int getLayoutMode() {
        return mRecyclerView.getLayoutMode();
    }

    @Override
    public int getModeIndex() {
        return mFragmentContract.getModeIndex();
    }

    @Override
    public boolean isDimItem(String uuid) {
        return mFragmentContract.getMode().isDimItem(uuid);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the lock helper; the fragment's activity must be an
        // AppCompatActivity or the cast throws.
        mLockHelper.getInstance().onActivityResultFromLockManager(
                (AppCompatActivity) mFragment.getActivity(), requestCode, resultCode, data);
    }

    public void onDestroy() {
        saveFolderExpandState();
        // Releases the recycler helper only when isValid() reports one, so a helper is not built
        // just to be released.
        if (mRecyclerViewHelper.isValid()) {
            mRecyclerViewHelper.getInstance().release();
        }
    }

    @Override
    public void onFolderSelected(FolderHolderInfo holderInfo, int position, boolean isExpand) {
        if (holderInfo == null) {
            return;
        }

        // The selection is recorded before any branch, so a tree change that follows is treated as
        // targeting this folder.
        mFolderModel.setSelectedUuid(holderInfo.getUuid());

        // Tapping a parent row without the expand flag toggles its children; the root of the
        // user's folders is left alone in mode 3. The announcement says collapse when the folder
        // is open and expand when it is closed.
        if (holderInfo.hasChild() && !isExpand) {
            NotesFolder folder = mFolderModel.getFolderDisplayData(position);
            if (mFragmentContract.getModeIndex() == 3
                    && FolderConstants.MyFolders.UUID.equals(folder.getUuid())) {
                return;
            }
            holderInfo.getIconLayout().announceForAccessibility(mFragment.getContext().getResources().getString(
                    folder.isExpanded() ? R.string.collapse : R.string.expand));
            setExpandedStatus(folder.isExpanded(), holderInfo.getUuid(), position);
        } else {
            // A disabled item container ignores the tap. Otherwise the mode decides whether the
            // tap acts: mode 3 flips the check box and mode 4 flips the sync switch. The list then
            // scrolls to the row whatever the mode returned.
            if (!holderInfo.getFolderItemContainer().isEnabled()) {
                return;
            }
            if (mFragmentContract.getMode().onFolderSelected(holderInfo, holderInfo.getViewType())) {
                if (mFragmentContract.getModeIndex() == 3) {
                    mRecyclerViewHelper.getInstance().toggleCheckBox(holderInfo, !holderInfo.getCheckBox().isChecked());
                } else if (mFragmentContract.getModeIndex() == 4) {
                    toggleFolderSyncSwitch(holderInfo);
                }
            }
            mRecyclerView.smoothScrollToPositionForDrawer(position);
        }
    }

    @Override
    public boolean onItemLongPressed(FolderHolderInfo holderInfo) {
        // Clears any pending update type so a drag started here does not inherit an earlier
        // action's refresh path.
        mDataUpdateType = -1;
        if (holderInfo == null) {
            return false;
        }

        int backupMode = mFragmentContract.getModeIndex();
        if (mFragmentContract.getMode().onItemLongPressed(holderInfo.getViewType())) {
            int currentMode = mFragmentContract.getModeIndex();
            final String uuid = holderInfo.getUuid();
            // A long-pressed item that is not checked is checked and selected, so the drag always
            // carries at least the pressed folder.
            if (!isCheckedItem(uuid)) {
                mRecyclerViewHelper.getInstance().toggleCheckBox(holderInfo, true);
                mFolderModel.setSelectedUuid(uuid);
            }
            int reorderIndex = mFolderModel.getFolderDisplayDataList().indexOf(mFolderModel.getFolderData(uuid));
            // The drag starts after 1000 ms if the long press changed the mode, and after 500 ms
            // otherwise.
            mRecyclerViewHelper.getInstance().postStartDragAndDrop(holderInfo, reorderIndex, getSelectedItemCount(), currentMode != backupMode ? 1000L : 500L);
            return true;
        }
        return false;
    }

    @Override
    public void onItemPressReleased() {
        mFragmentContract.getMode().onItemPressReleased();
    }

    @Override
    public boolean onTouch(FolderHolder holder, int holderPosition) {
        // Touches are ignored while a drag (9) or reorder (10) is pending, so a second reorder
        // cannot start over the first.
        if (mDataUpdateType == 9 || mDataUpdateType == 10) {
            MainLogger.i(TAG, "onTouch block");
            return false;
        }

        if (!StorageUtils.isAvailableMemoryForNewMemo()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mFragment.getActivity(), mFragment.getActivity().getSupportFragmentManager());
            return false;
        }
        MainLogger.i(TAG, "onItemTouched: reorder");

        // An expanded folder is collapsed before it is dragged; passing true matches its current
        // state and so selects the collapse branch of setExpandedStatus.
        if (mFolderModel.getFolderDisplayData(holderPosition).isExpanded()) {
            setExpandedStatus(true, holder.getFolderHolderInfo().getUuid(), holderPosition);
        }
        mDataUpdateType = 9;
        mReorderItemController.getInstance().reorderStart(holder);

        // Always returns false, including after starting a reorder.
        return false;
    }

    public void registerListener() {
        mRecyclerViewHelper.getInstance().registerListener();
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // Dialog state is restored after the base state, through the dialog manager instance.
        mDialogManager.getInstance().restoreInstanceState();
    }

    public void saveFolderExpandState() {
        if (mFragmentContract.getModeIndex() == 4) {
            mFolderModel.saveFolderMsSyncExpandState();
        } else {
            DataManager.getInstance().saveFolderExpandState(mFolderModel.getFolderDataMap());
        }
    }

    @Override
    public void setDragListener(FolderHolderInfo holderInfo) {
        mRecyclerViewHelper.getInstance().setDragListener(holderInfo);
    }

    /**
     * Toggles one folder between expanded and collapsed. isExpand must equal the folder's current
     * expanded flag, otherwise nothing happens, so a stale or repeated request cannot toggle
     * twice. Positions outside the display list, including -1, are ignored.
     */
    public void setExpandedStatus(boolean isExpand, String uuid, int expandPosition) {
        if (expandPosition == -1 || mFolderModel.getFolderDisplayDataList().size() <= expandPosition) {
            return;
        }
        NotesFolder expandFolder = mFolderModel.getFolderDisplayData(expandPosition);
        boolean collapse = expandFolder.isExpanded(); // collapse or expand
        if (collapse != isExpand) {
            return;
        }

        // The visible holder's arrow is updated only when that row is bound; off-screen rows take
        // the state from the data.
        FolderHolder folderHolder = getFolderHolder(uuid);
        if (folderHolder != null && folderHolder.getFolderHolderInfo() != null) {
            folderHolder.getFolderHolderInfo().setArrowExpanded(isExpand, uuid);
        }

        if (collapse) { // collapse folder
            // Descendants sit just after the folder, so the removed range starts one row below it.
            // A folder at 3 whose collapse hides 4 rows removes rows 4 to 7. Check marks on every
            // descendant are then cleared recursively.
            int collapsePosition = expandPosition + 1;
            int collapseItemCount = mFolderModel.collapseFolderDisplayData(expandFolder);
            SepVersionLogger.concatAndLog("setExpandedStatus# collapse position : ", expandPosition, ", itemCount : ", collapseItemCount, TAG);
            mFolderAdapter.notifyItemRangeRemoved(collapsePosition, collapseItemCount);
            removeCheckedChild(uuid);
        } else { // expand folder
            int expandFolderPosition = expandPosition + 1;
            int expandItemCount = mFolderModel.expandedFolderDisplayData(uuid, expandFolderPosition);
            SepVersionLogger.concatAndLog("setExpandedStatus# expand position : ", expandPosition, ", itemCount : ", expandItemCount, TAG);
            mFolderAdapter.notifyItemRangeInserted(expandFolderPosition, expandItemCount);

            // After an expand, the list scrolls only when the first new row is below the last
            // visible one, and never during a reorder (type 10).
            if (mDataUpdateType != 10) {
                int lastPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastPosition < expandFolderPosition) {
                    mRecyclerView.smoothScrollToPositionForDrawer(expandFolderPosition);
                }
            }

            // Expanding a checked folder checks its direct children too. If the folder's data
            // cannot be found, the method returns before the expanded flag is saved.
            if (isCheckedItem(uuid)) {
                List<NotesFolder> children = getChildFolders(uuid);
                if (children == null) {
                    return;
                }

                for (NotesFolder child : children) {
                    addCheckedItem(child.getUuid());
                }
            }
        }
        // The new expanded flag is the opposite of the old one and is written back to the model
        // before the fast scroller and the selected count are refreshed.
        expandFolder.setExpanded(!collapse);
        mFolderModel.updateFolderData(expandFolder);

        setFastScrollerEnabled(getFolderCount());
        mFragmentContract.getMode().updateSelectedFolderCount(
                getSelectedItemCount() == getFolderCount() - 1, getSelectedItemCount());
    }

    public void setFastScrollerEnabled(int size) {
        if (mRecyclerView == null) {
            return;
        }
        // Fast scrolling turns on at 70 or more items; 69 leaves it off.
        mRecyclerView.seslSetFastScrollerEnabled(size >= 70);
    }

    public void setObserveDataChanged() {
        LinkedList<String> folders;
        // The list of predefined category uuids handed to the model depends on the mode: mode 4
        // leaves out the screen-off memo entry. Must run once the fragment view exists, because it
        // observes on the view lifecycle owner, and before the reorder controller calls
        // isSkippedDataSetChanged, which reads mDisplayFolderTree.
        if (mFragmentContract.getModeIndex() == 4) {
            folders = new LinkedList<>(Arrays.asList(
                PredefinedCategory.RECYCLE_BIN.getUuid(),
                PredefinedCategory.SHARED_NOTE_BOOK.getUuid()));
        } else {
            folders = new LinkedList<>(Arrays.asList(
                PredefinedCategory.RECYCLE_BIN.getUuid(),
                PredefinedCategory.SCREEN_OFF_MEMO.getUuid(), // screen off memo
                PredefinedCategory.SHARED_NOTE_BOOK.getUuid()));
        }
        mDisplayFolderTree = mFolderModel.getObserver(folders);
        mDisplayFolderTree.observe(mFragment.getViewLifecycleOwner(), mFoldersObserver);
    }

    public void showAddFolderDialog(String uuid, int curIdx, int relIdx) {
        mDialogManager.getInstance().showAddFolderDialog(uuid, curIdx, relIdx);
    }

    public void showChangeColorDialog(ArrayList<String> uuidList, int color) {
        mDialogManager.getInstance().showChangeColorDialog(uuidList, color);
    }

    public void showDeleteFolderDialog(int size) {
        // The selected count is read here, at the moment the dialog is shown.
        mDialogManager.getInstance().showDeleteFolderDialog(getSelectedItemCount(), size);
    }

    public void showDeleteFolderDialog(String curUuid, int relationCount) {
        mDialogManager.getInstance().showDeleteFolderDialog(curUuid, relationCount);
    }

    public void showFolderMoveDialog() {
        // onReplaceCheckedItems runs before the root uuid list is read, in the same order as
        // initializeDragAndDrop.
        onReplaceCheckedItems();
        mDialogManager.getInstance().showFolderMoveDialog(getCheckedRootItemUuidList(), getSelectedItemCount());
    }

    public void showRenameFolderDialog(String curUuid, int relationCount) {
        mDialogManager.getInstance().showRenameFolderDialog(curUuid, relationCount);
    }

    @Override
    public void toggleFolderSyncSwitch(FolderHolderInfo folderHolderInfo) {
        if (folderHolderInfo == null) {
            return;
        }
        // Type 12 has no case of its own in the observer, so the tree change after the sync write
        // ends in the default redraw.
        mDataUpdateType = 12;
        String folderUuid = folderHolderInfo.getUuid();
        new DataTask(() -> {
            Boolean result = FolderManager.getInstance().executeOperation(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    NotesCategoryTreeEntity folder = mFolderModel.getFolderData(folderUuid);
                    if (folder == null) {
                        return false;
                    }
                    // The stored sync value is flipped between 0 and 1: a folder at 0 becomes 1
                    // and the switch shows checked. A folder missing from the model returns false
                    // without writing anything.
                    int syncValue = folder.isSyncWithMS() == 0 ? 1 : 0;
                    boolean isSyncChecked = syncValue != 0;
                    folderHolderInfo.toggleFolderSyncSwitch(isSyncChecked);
                    folder.setIsSyncWithMS(syncValue);
                    mFolderModel.update(folder);

                    MSLogger.d(TAG, "toggleFolderSyncSwitch - add ConnectedFolder. folderUuid : " + folderUuid + " , " + isSyncChecked);
                    return isSyncChecked;
                }
            });
            // Only a true result starts a background GraphManagerTask for the folder, with
            // operation code 2. A false result, including a missing folder, only logs.
            if (result != null) {
                GraphManager graphManager = GraphManagerProvider.sGraphManager;
                boolean syncEnabled = result;
                if (syncEnabled) {
                    MSLogger.d("GraphManager", "add ConnectedFolder. folderUuid :" + folderUuid);
                    new SenlThreadFactory("GraphManager-updateConnectedFolder")
                            .newThread(new GraphManagerTask(graphManager, folderUuid, 2)).start();
                } else {
                    MSLogger.d("GraphManager", "remove ConnectedFolder. folderUuid :" + folderUuid);
                }
            }
        }, null) {
            @Override
            public String getTag() {
                return "Folder#MSSync";
            }
        }.execute();
    }

    @Override
    public void updateContentDescription(FolderHolderInfo holderInfo) {
        mRecyclerViewHelper.getInstance().updateContentDescription(holderInfo);
    }

    @Nullable
    private List<NotesFolder> getChildFolders(String uuid) {
        // Returns null when the parent folder is unknown; callers treat that as having no
        // children.
        NotesFolder parentFolder = getFolderData(uuid);
        if (parentFolder == null) {
            return null;
        }

        return parentFolder.getChildren();
    }

    private ArrayList<String> getDeleteFolderList() {
        ArrayList<String> deleteFolderUuidList;
        // A single to-be-deleted uuid takes precedence; when it is empty, the checked folders are
        // deleted.
        if (!TextUtils.isEmpty(mFolderModel.getToBeDeletedUuid())) {
            deleteFolderUuidList = new ArrayList<>();
            deleteFolderUuidList.add(mFolderModel.getToBeDeletedUuid());
        } else {
            deleteFolderUuidList = getCheckedItemUuidList();
        }
        return deleteFolderUuidList;
    }

    private FolderHolder getFolderHolder(String uuid) {
        return mRecyclerViewHelper.getInstance().getFolderHolder(uuid);
    }

    private void removeCheckedChild(String parentUuid) {
        List<NotesFolder> childList = getChildFolders(parentUuid);
        if (childList == null) {
            return;
        }

        // Walks every descendant depth-first and clears its check mark, not just the direct
        // children.
        for (NotesFolder child : childList) {
            removeCheckedItem(child.getUuid());
            removeCheckedChild(child.getUuid());
        }
    }

    private void deleteFolderData(ArrayList<String> deleteList) {
        // An empty or null list only logs. Otherwise the delete task runs and then calls the
        // mode's back-key step through its callback.
        if (deleteList == null || deleteList.isEmpty()) {
            MainLogger.i(TAG, "deleteFolderData# fail");
            return;
        }
        MainLogger.i(TAG, "deleteFolderData# " + deleteList.size());
        new FolderDeleteTask(mFragment.getActivity(), () -> mFragmentContract.getMode().onBackKeyDown()).execute(deleteList);
    }

    private void removeDeletedCheckedItem() {
        // Deleted uuids are collected first and removed afterwards, so removal happens outside the
        // loop over the checked list.
        ArrayList<String> uuidList = new ArrayList<>();
        for (String uuid : mFolderCheckMap.getCheckedItemUuidList()) {
            if (mFolderModel.isDeletedFolder(uuid)) {
                uuidList.add(uuid);
            }
        }

        for (String uuid : uuidList) {
            removeCheckedItem(uuid);
        }
    }

    private void toggleCheckBox(String folderUuid, boolean isChecked) {
        if (isChecked) {
            addCheckedItem(folderUuid);
        } else {
            removeCheckedItem(folderUuid);
        }

        // Dimmed folders cannot be selected, so the selection counts as full when it covers every
        // folder that is not dimmed. With 10 folders, 2 dimmed and 8 checked, it is full.
        boolean isSelectedAll = getSelectedItemCount() == getFolderCount() - getDimFolderCount();
        mFragmentContract.getMode().updateSelectedFolderCount(isSelectedAll, getSelectedItemCount());
    }

}
