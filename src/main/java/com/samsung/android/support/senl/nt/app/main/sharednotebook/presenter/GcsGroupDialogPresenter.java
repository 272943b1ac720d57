/*
 * Opens and wires the shared-notebook dialogs: a name dialog for adding or renaming, a confirm
 * dialog for deleting or leaving, and an edit menu that leads to either. Each dialog reports back
 * through one of three listener fields, which pass results on to the IGroupDialogContract host;
 * the host supplies the selected space and its child FragmentManager. The name and confirm dialogs
 * are shown under fixed tags. restoreInstance uses those tags to find them again and reattach the
 * listeners after the host is recreated.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.DeleteDialogFragment;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.dialog.GroupEditMenuDialog;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.dialog.GroupNameDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;

public class GcsGroupDialogPresenter {
    public static final String TAG = "GcsGroupDialogPresenter";

    // to show shared notebook edit dialog
    private final IGroupDialogContract mIGroupDialogContract;

    public GcsGroupDialogPresenter(IGroupDialogContract iGroupDialogContract) {
        mIGroupDialogContract = iGroupDialogContract;
    }

    private final IEditDialogResult mEditDialogResultListener = new IEditDialogResult() {
        @Override
        public void onEditDialogResult(int requestType, String origin, String result, int id) {

            // A null origin marks add mode: result is the new notebook name and goes to the social
            // picker. Otherwise origin is passed as the id and result as the new title of an
            // existing notebook.
            boolean isAddMode = (origin == null);
            IGroupDialogContract iGroupDialogContract = mIGroupDialogContract;
            if (isAddMode) {
                // launch social picker
                iGroupDialogContract.launchSocialPicker(result);
            } else {
                // edit shared notebook name
                iGroupDialogContract.updateSharedNotebooks(origin, result);
            }
        }

        @Override
        public void onEditDialogDismiss() {
            // empty
        }
    };

    /**
     * to manage the delete confirm dialog operation
     * such as cancel or confirm actions are taken in the delete confirm dialog
     */
    private final DialogViewContract.IDeleteDialog mDeleteSpaceResultListener = new DialogViewContract.IDeleteDialog() {
        @Override
        public void onCancel() {
            // empty
        }

        @Override
        public void onBackPressed() {
            // empty
        }

        @Override
        public void onConfirm(boolean isShowAgain) {
            // The host carries out the delete or leave first. The dialog is then looked up by its
            // tag and dismissed allowing state loss, so closing it does not fail if the host has
            // already saved its state.
            mIGroupDialogContract.deleteConfirm();
            DeleteDialogFragment fragment = (DeleteDialogFragment) mIGroupDialogContract.getChildFragmentManager().findFragmentByTag("delete_confirm_dialog");
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Entries of the edit menu. Both pass through the same attachment and selection checks before
     * the next dialog opens.
     */
    private final GroupEditMenuDialog.IGroupEditMenuDialog mEditMenuDialogContract = new GroupEditMenuDialog.IGroupEditMenuDialog() {
        @Override
        public void rename() {
            renameSharedNotebooks();
        }

        @Override
        public void delete(boolean isDeletable) {
            deleteSharedNotebooks(isDeletable);
        }
    };

    /**
     * show the delete or leave confirm dialog for the selected shared notebook
     */
    private void deleteSharedNotebooks(boolean isDeletable) {
        // Stops when the host is not attached, because showing the dialog needs its child
        // FragmentManager. Also stops when no valid space is selected.
        if (!mIGroupDialogContract.isAdded()) {
            return;
        }
        if (mIGroupDialogContract.checkInvalidSpace()) {
            MainLogger.e(TAG, "deleteSharedNotebooks(). error : no item selected.");
            return;
        }
        int titleResId;
        int messageResId;
        int actionTextResId;
        // True picks the delete wording and delete action; false picks the leave wording and leave
        // action. One confirm listener handles both cases, so deleteConfirm must cover either.
        if (isDeletable) {
            // delete
            titleResId = R.string.gcs_group_dialog_delete_title;
            messageResId = R.string.gcs_group_dialog_delete_message;
            actionTextResId = R.string.dialog_delete;
        } else {
            // leave
            titleResId = R.string.gcs_group_dialog_leave_title;
            messageResId = R.string.gcs_group_dialog_leave_message;
            actionTextResId = R.string.gcs_group_edit_menu_dialog_action_leave;
        }
        DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment(titleResId, messageResId, actionTextResId, 1, 0, 0, false, 10, false);
        deleteDialogFragment.setContract(mDeleteSpaceResultListener);
        // onConfirm and restoreInstance find this dialog by this exact tag.
        deleteDialogFragment.show(mIGroupDialogContract.getChildFragmentManager(), "delete_confirm_dialog");
    }

    /**
     * show the rename dialog for the selected shared notebook
     */
    private void renameSharedNotebooks() {
        if (!mIGroupDialogContract.isAdded()) {
            return;
        }
        if (mIGroupDialogContract.checkInvalidSpace()) {
            MainLogger.e(TAG, "renameSharedNotebooks(). error : no item selected.");
            return;
        }
        // Prefilled with the selected space id and name for the rename case.
        GroupNameDialogFragment gcsNameDialog = new GroupNameDialogFragment(mIGroupDialogContract.getSelectedSpaceId(),
                mIGroupDialogContract.getSelectedSpaceName());
        gcsNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        // The add dialog uses the same tag, so one lookup in restoreInstance finds either kind.
        gcsNameDialog.show(mIGroupDialogContract.getChildFragmentManager(), "folder_name_dialog");
    }

    public void addSharedNotebooks() {
        if (!mIGroupDialogContract.isAdded()) {
            MainLogger.d(TAG, "addSharedNotebooks# fragment has not been attached yet.");
            return;
        }
        // Built with no id or name for the new-notebook case, and anchored to the add action view.
        GroupNameDialogFragment gcsNameDialog = new GroupNameDialogFragment();
        gcsNameDialog.setAnchorViewId(R.id.action_add_shared_notebook);
        gcsNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        gcsNameDialog.show(mIGroupDialogContract.getChildFragmentManager(), "folder_name_dialog");
    }

    /**
     * Call this after the host is recreated. Any dialog the FragmentManager restored under the two
     * tags gets this presenter's listeners again, so its results still arrive; a missing dialog is
     * skipped.
     */
    public void restoreInstance() {
        GroupNameDialogFragment gcsNameDialog = (GroupNameDialogFragment)
                mIGroupDialogContract.getChildFragmentManager().findFragmentByTag("folder_name_dialog");
        if (gcsNameDialog != null) {
            gcsNameDialog.setEditDialogResultListener(mEditDialogResultListener);
        }

        DeleteDialogFragment deleteDialogFragment = (DeleteDialogFragment)
                mIGroupDialogContract.getChildFragmentManager().findFragmentByTag("delete_confirm_dialog");
        if (deleteDialogFragment != null) {
            deleteDialogFragment.setContract(mDeleteSpaceResultListener);
        }
    }

    public void showGroupEditMenuDialog(boolean isDeletable) {
        // isDeletable is carried to the menu's delete callback, where it chooses between the
        // delete and leave confirmations.
        GroupEditMenuDialog dialog = new GroupEditMenuDialog(mIGroupDialogContract.getContext(),
                mIGroupDialogContract.getSelectedSpaceName(), isDeletable, mEditMenuDialogContract);
        dialog.show();
    }

    /**
     * Host side of the presenter. It supplies the context, attachment state, child FragmentManager
     * and selected space, and carries out the picker launch, rename and delete actions the dialogs
     * confirm.
     */
    public interface IGroupDialogContract {
        Context getContext();

        /**
         * Return <code>true</code> if the fragment is currently added to its activity.
         */
        boolean isAdded();

        /**
         * Return <code>FragmentManager</code> for interacting with fragments associated
         * with this fragment's child.
         */
        FragmentManager getChildFragmentManager();

        /** Launch social picker with shared notebook name*/
        void launchSocialPicker(String sharedNbName);

        /** Return selected space id */
        String getSelectedSpaceId();

        /** Return selected space title */
        String getSelectedSpaceName();

        /** Update shared notebook name */
        void updateSharedNotebooks(String sharedNbId, String title);

        /** Return true if the selected space is invalid */
        boolean checkInvalidSpace();

        /** delete confirm */
        void deleteConfirm();
    }
}
