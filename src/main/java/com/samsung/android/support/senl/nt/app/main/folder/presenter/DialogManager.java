/*
 * Builds and shows the folder screen's dialogs as child fragments of one fragment: add, rename,
 * delete, move confirmation, color and the folder picker. Each dialog forwards its result to an
 * IPresenter through a listener held in a field here. Every dialog is shown under a fixed tag, and
 * restoreInstanceState uses those tags to find dialogs after recreation and reattach the matching
 * listener. Folder data and existing names come from the shared FolderModel, and the picker
 * instance comes from DialogContract.
 */
package com.samsung.android.support.senl.nt.app.main.folder.presenter;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ChangeColorDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ConfirmDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.FolderNameDialog;
import com.samsung.android.support.senl.nt.app.main.common.dialog.IColorConfirmDialogResult;
import com.samsung.android.support.senl.nt.app.main.common.dialog.IConfirmDialogResultListener;
import com.samsung.android.support.senl.nt.app.main.common.dialog.MoveConfirmDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.NameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialog;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialogResult;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {
    private static final String TAG = "DialogManager";

    private final AbsFragment mFragment;
    private final FolderModel mFolderModel;
    private final DialogContract mDialogCreator;
    private final IPresenter mPresenter;

    /**
     * Callbacks the presenter implements. Each listener field below maps one dialog result onto
     * one of these, and a picker cancel arrives as onBackKeyDown.
     */
    public interface IPresenter {
        void onEditDialogResult(int type, String displayName, String uuid, int selectedColor);

        void onDeleteConfirm(String selectedUuid);

        void onMoveConfirm(String selectedUuid);

        void onPickConfirm(String selectedUuid);

        void onBackKeyDown();

        void onColorConfirm(ArrayList<String> selectedUuidList, int selectedColor);
    }

    public DialogManager(AbsFragment fragment, FolderModel folderModel, DialogContract dialogCreator, IPresenter presenter) {
        mFragment = fragment;
        mFolderModel = folderModel;
        mDialogCreator = dialogCreator;
        mPresenter = presenter;
    }

    /**
     * Call after the fragment is recreated. Each tag searched here must match the tag its show
     * method uses, or that restored dialog is not reconnected to the presenter.
     */
    public void restoreInstanceState() {
        FragmentManager fragmentManager = mFragment.getChildFragmentManager();

        NameDialogFragment editModeDialog = (NameDialogFragment)
                fragmentManager.findFragmentByTag("folder_name_dialog");
        if (editModeDialog != null) {
            editModeDialog.setEditDialogResultListener(mEditDialogResultListener);
        }

        IFolderPickerDialog folderPickerDialog = (IFolderPickerDialog)
                fragmentManager.findFragmentByTag("FolderPickerDialog");
        if (folderPickerDialog != null) {
            folderPickerDialog.setPickerDialogListener(mPickerDialogListener);
        }

        ConfirmDialogFragment confirmDialog =
                (ConfirmDialogFragment) fragmentManager.findFragmentByTag("delete_confirm_dialog");
        if (confirmDialog != null) {
            confirmDialog.setConfirmDialogResultListener(mConfirmResultListener);
        }

        MoveConfirmDialogFragment moveConfirmDialog =
                (MoveConfirmDialogFragment) fragmentManager.findFragmentByTag("move_confirm_dialog");

        if (moveConfirmDialog != null) {
            moveConfirmDialog.setConfirmDialogResultListener(mMoveConfirmResultListener);
        }

        ChangeColorDialogFragment changeColorDialogFragment =
                (ChangeColorDialogFragment) fragmentManager.findFragmentByTag("change_color_dialog");
        if (changeColorDialogFragment != null) {
            changeColorDialogFragment.setColorConfirmDialogResultListener(mColorConfirmResultListener);
        }
    }

    public void showAddFolderDialog(String parentUuid, int anchor, int color) {
        NotesFolder parentFolderData = mFolderModel.getFolderData(parentUuid);
        SepVersionLogger.logStringValue("showAddFolderDialog #parentUuid ", parentUuid, TAG);

        // A parent at depth 50 or deeper gets a toast instead of the dialog. An unknown parent
        // UUID returns null and skips this limit.
        if (parentFolderData != null && parentFolderData.getDepth() >= 50) {
            ToastHandler.show(mFragment.getContext(), mFragment.getResources().getString(R.string.add_subfolder_max_toast), Toast.LENGTH_SHORT);
            return;
        }

        int dialogType = 3;
        if (!"addFolder:///".equals(parentUuid)) {
            dialogType = 1;
        } else {
            parentUuid = FolderConstants.MyFolders.UUID;
        }

        // Display names of the folders under the resolved parent are handed to the dialog,
        // together with the starting color.
        List<String> existingNameList =
                DataManager.getInstance().getFoldersDisplayName(parentUuid, mFolderModel.getFolderDataMap());
        FolderNameDialog folderNameDialog =
                new FolderNameDialog(parentUuid, dialogType, existingNameList, color);
        folderNameDialog.setAnchorViewId(anchor);
        folderNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        folderNameDialog.show(mFragment.getChildFragmentManager(), "folder_name_dialog");
    }

    public void showRenameFolderDialog(String folderUuid, int anchor) {
        SepVersionLogger.logStringValue("showRenameFolderDialog #folderUuid ", folderUuid, TAG);
        NotesFolder folderData = mFolderModel.getFolderData(folderUuid);
        if (folderData == null) {
            return;
        }

        // Rename uses type 2 and the folder's own parent, with the current name and color as the
        // dialog's starting values.
        NotesCategoryTreeEntity parent = folderData.getParent();
        List<String> existNameList =
                DataManager.getInstance().getFoldersDisplayName(parent.getUuid(), mFolderModel.getFolderDataMap());
        FolderNameDialog folderNameDialog =
                new FolderNameDialog(parent.getUuid(), folderUuid, folderData.getDisplayName(),
                        2, existNameList, folderData.getDisplayNameColor());
        folderNameDialog.setAnchorViewId(anchor);
        folderNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        folderNameDialog.show(mFragment.getChildFragmentManager(), "folder_name_dialog");
    }

    /**
     * Used for a multi-selection delete, so no UUID is set on the dialog and the count picks the
     * plural form of the message.
     */
    public void showDeleteFolderDialog(int checkedItemCount, int anchor) {
        MainLogger.i(TAG, "showDeleteFolderDialog");

        ConfirmDialogFragment confirmDialogFragment;
        int resId = R.plurals.plurals_move_to_trash_n_folder_dialog_msg;
        // When FloatingFeature reports the recycle bin disabled, the permanent-delete message and
        // Delete button replace the move-to-trash message and button.
        if (FloatingFeature.getInstance().isDisableRecycleBinModel()) {
            resId = R.plurals.plurals_permanently_delete_no_cloud_dialog_msg;
            confirmDialogFragment =
                    new ConfirmDialogFragment(0, resId,
                            R.string.action_delete, R.string.cancel_btn, checkedItemCount, true);
        } else {
            confirmDialogFragment =
                    new ConfirmDialogFragment(0, resId,
                            R.string.move_to_trash_btn, R.string.cancel_btn, checkedItemCount, true);
        }
        confirmDialogFragment.setAnchorViewId(anchor);
        confirmDialogFragment.setConfirmDialogResultListener(this.mConfirmResultListener);
        confirmDialogFragment.show(mFragment.getChildFragmentManager(), "delete_confirm_dialog");
    }

    /**
     * Single-folder variant with the count fixed at 1. The folder UUID is stored on the dialog,
     * and the UUID the dialog confirms is passed to onDeleteConfirm.
     */
    public void showDeleteFolderDialog(String folderUuid, int anchor) {
        MainLogger.i(TAG, "showDeleteFolderDialog #folderUuid " + folderUuid);
        int itemCount = 1;

        ConfirmDialogFragment confirmDialogFragment;
        int resId = R.plurals.plurals_move_to_trash_n_folder_dialog_msg;
        if (FloatingFeature.getInstance().isDisableRecycleBinModel()) {
            resId = R.plurals.plurals_permanently_delete_no_cloud_dialog_msg;
            confirmDialogFragment =
                    new ConfirmDialogFragment(0, resId,
                            R.string.action_delete, R.string.cancel_btn, itemCount, true);
        } else {
            confirmDialogFragment =
                    new ConfirmDialogFragment(0, resId,
                            R.string.move_to_trash_btn, R.string.cancel_btn, itemCount, true);
        }

        confirmDialogFragment.setAnchorViewId(anchor);
        confirmDialogFragment.setSelectedUuid(folderUuid);
        confirmDialogFragment.setConfirmDialogResultListener(this.mConfirmResultListener);
        confirmDialogFragment.show(mFragment.getChildFragmentManager(), "delete_confirm_dialog");
    }

    public void showMoveFolderConfirmDialog(String selectedDestinationUuid, int checkedItemCount, int anchor) {
        // When storage is short, a not-enough-storage dialog is shown on the activity's fragment
        // manager instead, and nothing else happens.
        if (!StorageUtils.isAvailableMemoryForNewMemo()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mFragment.getActivity(), mFragment.getActivity().getSupportFragmentManager());
            return;
        }

        SepVersionLogger.logStringValue("showMoveFolderConfirmDialog #folderUuid ",
                selectedDestinationUuid, TAG);
        MoveConfirmDialogFragment moveConfirmDialogFragment =
                (MoveConfirmDialogFragment)
                        mFragment.getChildFragmentManager().findFragmentByTag("move_confirm_dialog");
        // Returns early while a move confirmation under the same tag is both added and resumed, so
        // two are never stacked.
        if (moveConfirmDialogFragment != null && moveConfirmDialogFragment.isAdded() && moveConfirmDialogFragment.isResumed()) {
            return;
        }

        NotesCategoryTreeEntity destinationEntity = mFolderModel.getFolderData(selectedDestinationUuid);
        if (destinationEntity == null) {
            return;
        }

        // The My Folders root is named by its localized string rather than its stored name. The
        // count serves both as the plural selector and as the first format argument, ahead of the
        // name.
        String displayName = FolderConstants.MyFolders.UUID.equals(selectedDestinationUuid) ? mFragment.getString(R.string.settings_my_folders) : destinationEntity.getDisplayName();
        String dialogMsg = mFragment.getResources().getQuantityString(R.plurals.plurals_folders_moved, checkedItemCount, Integer.valueOf(checkedItemCount), displayName);
        int leftButtonIdForMove =  R.string.action_move;
        moveConfirmDialogFragment = new MoveConfirmDialogFragment(dialogMsg, leftButtonIdForMove);
        moveConfirmDialogFragment.setAnchorViewId(anchor);
        moveConfirmDialogFragment.setSelectedUuid(selectedDestinationUuid);
        moveConfirmDialogFragment.setConfirmDialogResultListener(mMoveConfirmResultListener);
        moveConfirmDialogFragment.show(mFragment.getChildFragmentManager(), "move_confirm_dialog");
    }

    public void showChangeColorDialog(ArrayList<String> selectedUuidList, int anchor) {
        MainLogger.i(TAG, "showChangeColorDialog");

        ChangeColorDialogFragment changeColorDialogFragment;
        // With exactly one folder, its current color is passed to the dialog, and an unknown UUID
        // shows nothing. With an empty list or several folders, -1 is passed instead.
        if (selectedUuidList.size() == 1) {
            NotesCategoryTreeEntity folderData = mFolderModel.getFolderData(selectedUuidList.get(0));
            if (folderData == null) {
                return;
            }
            changeColorDialogFragment = new ChangeColorDialogFragment(selectedUuidList, folderData.getDisplayNameColor());
        } else {
            changeColorDialogFragment = new ChangeColorDialogFragment(selectedUuidList, -1);
        }

        changeColorDialogFragment.setAnchorViewId(anchor);
        changeColorDialogFragment.setColorConfirmDialogResultListener(this.mColorConfirmResultListener);
        changeColorDialogFragment.show(mFragment.getChildFragmentManager(), "change_color_dialog");
    }

    public void showFolderMoveDialog(ArrayList<String> selectedUuidList, int anchor) {
        MainLogger.i(TAG, "showFolderMoveDialog");
        boolean showRootFolder = true;
        // The picker receives the whole folder map with the root shown. Its anchor view is fixed
        // to the move action, while the anchor argument goes into the picker data together with 0
        // and the selection.
        IFolderPickerDialog iFolderPickerDialog = mDialogCreator.createFolderPickerDialog(
                mFolderModel.getFolderDataMap(), showRootFolder, mPickerDialogListener);
        iFolderPickerDialog.setAnchorViewId(R.id.action_move);
        iFolderPickerDialog.setPickerDialogData(selectedUuidList, 0, anchor);
        iFolderPickerDialog.show(mFragment.getChildFragmentManager(), "FolderPickerDialog");
    }

    /**
     * The listener fields are final and created with this object, so the same instances are
     * attached on first show and on restore.
     */
    private final IEditDialogResult mEditDialogResultListener = new IEditDialogResult() {
        @Override
        public void onEditDialogResult(int dialogType, String displayName, String baseFolderUuid, int selectedColor) {
            mPresenter.onEditDialogResult(dialogType, displayName, baseFolderUuid, selectedColor);
        }

        @Override
        public void onEditDialogDismiss() {
        }
    };

    /**
     * A confirmed pick goes to onPickConfirm, and a cancel is reported as onBackKeyDown.
     */
    private final IFolderPickerDialogResult mPickerDialogListener = new IFolderPickerDialogResult() {
        @Override
        public void onConfirm(String selectedUuid) {
            mPresenter.onPickConfirm(selectedUuid);
        }

        @Override
        public void onCancel() {
            mPresenter.onBackKeyDown();
        }
    };

    /**
     * Delete and move confirmations share one listener type but use separate instances, so their
     * results reach onDeleteConfirm and onMoveConfirm respectively.
     */
    private final IConfirmDialogResultListener mConfirmResultListener = new IConfirmDialogResultListener() {
        @Override
        public void onConfirm(String selectedUuid) {
            mPresenter.onDeleteConfirm(selectedUuid);
        }
    };

    private final IConfirmDialogResultListener mMoveConfirmResultListener = new IConfirmDialogResultListener() {
        @Override
        public void onConfirm(String selectedUuid) {
            mPresenter.onMoveConfirm(selectedUuid);
        }
    };

    private final IColorConfirmDialogResult mColorConfirmResultListener = new IColorConfirmDialogResult() {
        @Override
        public void onConfirm(ArrayList<String> selectedUuidList, int selectedColor) {
            mPresenter.onColorConfirm(selectedUuidList, selectedColor);
        }
    };
}
