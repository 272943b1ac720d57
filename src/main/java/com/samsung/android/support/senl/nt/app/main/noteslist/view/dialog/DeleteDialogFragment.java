/*
 * Shows a confirmation dialog for deleting notes and folders, built from resource ids and counts
 * given at construction or restored from the saved-state bundle after recreation. onCreateDialog
 * formats the title and message and builds the AlertDialog. Its show listener then either swaps
 * the positive button for a progress view, when a delete is marked as already running, or installs
 * click handlers that log the choice and forward it to the IDeleteDialog contract. The contract
 * must be supplied through setContract, because it is not saved with the other state.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

public class DeleteDialogFragment extends AbsDialogFragment implements DialogViewContract.IDialogFragment {
    /**
     * Bundle key for mPermanentlyDelete; the other saved fields use literal keys that must match
     * between onSaveInstanceState and onCreateDialog.
     */
    public static final String KEY_DELETE_TYPE = "key_delete_type";
    protected int mTitleId;
    protected int mMessageId;
    private int mPositiveId;
    protected int mDeleteCount;
    private int mDeleteFolderCount;
    private int mLockedCount;
    private boolean mPlurals;
    private boolean mPermanentlyDelete;
    private AlertDialog mAlertDialog;
    /**
     * Stays -1 unless the full constructor supplies a mode or a saved bundle restores one.
     */
    private int mMode = -1;
    /**
     * When true the dialog opens with disabled buttons and a progress view in place of confirm;
     * replaceBtnToProgress sets it, and it is saved, so a recreated dialog keeps the progress
     * look.
     */
    private boolean mIsProgressOn = false;
    private DialogViewContract.IDeleteDialog mContract;
    private final DialogInterface.OnShowListener mOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Progress is only drawn while the fragment is attached to its activity.
            if (mIsProgressOn) {
                if (isAdded()) {
                    replaceBtnToProgress();
                }
            } else {
                // Setting the button's own click listener after show replaces AlertDialog's
                // built-in handling, so confirm does not dismiss the dialog by itself.
                Button positiveBtn = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contract is not kept in saved state, so after recreation clicks do
                        // nothing until setContract is called again.
                        if (mContract == null) {
                            return;
                        }
                        saLogging(true);
                        // Tells the contract whether any locked items are part of this delete.
                        mContract.onConfirm(mLockedCount > 0);
                    }
                });
                // Confirm is drawn red in recycle bin or GCS space mode, for a permanent delete in
                // either coedit mode, or when the recycle bin is disabled on the device.
                if ((FeatureUtils.isRecyclebinMode(mMode) || FeatureUtils.isGcsSpaceMode(mMode))
                        || (mPermanentlyDelete && (FeatureUtils.isCoeditMode(mMode) || FeatureUtils.isCoeditSpaceMode(mMode)))
                        || FloatingFeature.getInstance().isDisableRecycleBinModel()) {
                    positiveBtn.setTextColor(positiveBtn.getResources().getColor(R.color.basic_dialog_button_red_color, null));
                }
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContract == null) {
                            return;
                        }
                        saLogging(false);
                        mContract.onCancel();
                        // Unlike confirm, cancel dismisses the dialog here itself.
                        dismissAllowingStateLoss();
                    }
                });
            }
        }

        /**
         * @param isPositive {@code true}은 positive button 클릭 로깅, {@code false}은 negative button 클릭 로깅
         */
        private void saLogging(boolean isPositive) {
            // Logs one event per click: recycle bin mode is checked before locked items, which
            // come before the default pair; only the recycle-bin confirm also reports a count, the
            // sum of notes and folders, so 3 notes and 2 folders log "5".
            if (isPositive) {
                if (FeatureUtils.isRecyclebinMode(mMode)) {
                    int deleteCount = mDeleteCount + mDeleteFolderCount;
                    CommonSamsungAnalytics.insertLog("720",
                            "7202",
                            Integer.toString(deleteCount));
                    return;
                } else if (mLockedCount > 0) {
                    CommonSamsungAnalytics.insertLog("735",
                            "7352");
                    return;
                }
                CommonSamsungAnalytics.insertLog("703",
                        "7032");
            } else {
                if (FeatureUtils.isRecyclebinMode(mMode)) {
                    CommonSamsungAnalytics.insertLog("720",
                            "7201");
                    return;
                } else if (mLockedCount > 0) {
                    CommonSamsungAnalytics.insertLog("735",
                            "7351");
                    return;
                }
                CommonSamsungAnalytics.insertLog("703",
                        "7031");
            }
        }
    };
    private final DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Reacts only to key release, so one press gives one callback; returning false lets
            // the dialog's default back handling, which cancels it while it is cancelable,
            // continue.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                mContract.onBackPressed();
            }
            return false;
        }
    };


    /**
     * Used when the framework recreates the fragment; the fields are then filled from the saved
     * bundle in onCreateDialog.
     */
    public DeleteDialogFragment() {
    }

    /**
     * Same as the full constructor with the progress flag off.
     */
    public DeleteDialogFragment(int titleId, int messageId, int positiveId, int deleteCount,
                                int deleteFolderCount, int lockedCount, boolean plurals, int mode,
                                boolean deletePermanently) {
        this(titleId, messageId, positiveId, deleteCount, deleteFolderCount,
                lockedCount, plurals, mode, deletePermanently, false);
    }

    public DeleteDialogFragment(int titleId, int messageId, int positiveId, int deleteCount,
                                int deleteFolderCount, int lockedCount, boolean plurals, int mode,
                                boolean deletePermanently, boolean isProgressOn) {
        mTitleId = titleId;
        mMessageId = messageId;
        mPositiveId = positiveId;
        mDeleteCount = deleteCount;
        mDeleteFolderCount = deleteFolderCount;
        mLockedCount = lockedCount;
        mPlurals = plurals;
        mMode = mode;
        mPermanentlyDelete = deletePermanently;
        mIsProgressOn = isProgressOn;
    }

    public String getMessage() {
        // With plural resources, a permanent delete counts notes plus folders (3 notes and 2
        // folders give quantity 5); otherwise the note count is used when no folders are included,
        // else the folder count alone.
        if (mPlurals) {
            if (mPermanentlyDelete) {
                int deleteCount = mDeleteCount + mDeleteFolderCount;
                return getResources().getQuantityString(mMessageId, deleteCount, deleteCount);
            } else if (mDeleteFolderCount == 0) {
                return getResources().getQuantityString(mMessageId, mDeleteCount, mDeleteCount);
            } else {
                return getResources().getQuantityString(mMessageId, mDeleteFolderCount, mDeleteFolderCount);
            }
        } else if ((mLockedCount > 0) && (mDeleteCount + mLockedCount > mLockedCount)) {
            if (mLockedCount == 1) {
                return getResources().getQuantityString(mMessageId, mDeleteCount, mDeleteCount);
            } else {
                return getResources().getString(mMessageId, mDeleteCount, mLockedCount);
            }
        } else {
            // Counts are passed only where they are not 1: one folder and one note give the bare
            // string, while one folder with 4 notes passes just 4.
            if (mDeleteFolderCount == 1 && mDeleteCount == 1) {
                return getResources().getString(mMessageId);
            } else if (mDeleteFolderCount == 1) {
                return getResources().getString(mMessageId, mDeleteCount);
            } else if (mDeleteCount == 1) {
                return getResources().getString(mMessageId, mDeleteFolderCount);
            } else {
                return getResources().getString(mMessageId, mDeleteFolderCount, mDeleteCount);
            }
        }
    }

    public String getTitle() {
        // A title id of 0 or less means no title; otherwise the note count is the format argument.
        if (mTitleId > 0) {
            return getResources().getString(mTitleId, mDeleteCount);
        }
        return "";
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Reached when the dialog is cancelled by back or an outside touch rather than the cancel
        // button, so the contract still hears of it.
        mContract.onCancel();
        super.onCancel(dialog);
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Saved values replace the fields, since a recreated fragment comes through the empty
        // constructor.
        if (savedInstanceState != null) {
            mTitleId = savedInstanceState.getInt("title_id");
            mMessageId = savedInstanceState.getInt("message_id");
            mPositiveId = savedInstanceState.getInt("positive_id");
            mDeleteCount = savedInstanceState.getInt("delete_count");
            mDeleteFolderCount = savedInstanceState.getInt("delete_folder_count");
            mLockedCount = savedInstanceState.getInt("locked_count");
            mPlurals = savedInstanceState.getBoolean("plurals");
            mIsProgressOn = savedInstanceState.getBoolean("is_progress_on");
            mMode = savedInstanceState.getInt("mode_id");
            mPermanentlyDelete = savedInstanceState.getBoolean(KEY_DELETE_TYPE);
        }
        // when task is not running but dialog is shown
        if (mIsProgressOn) {
            // The delete task is looked up by the activity's hash code; if none is running or it
            // was cancelled, the dialog is dismissed rather than shown in progress mode.
            AsyncTask task = ApplicationManager.getInstance().getAsyncTaskManager()
                    .getRunningTask(getActivity().hashCode(), TaskFactory.DeleteTask.class);
            if (task == null || task.isCancelled()) {
                dismissAllowingStateLoss();
            }
        }

        // Both buttons get null listeners here; their real handlers are installed by
        // mOnShowListener once the buttons exist.
        mAlertDialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setCancelable(true)
                .setPositiveButton(getResources().getString(mPositiveId), null)
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        mAlertDialog.setOnShowListener(mOnShowListener);
        mAlertDialog.setOnKeyListener(mOnKeyListener);
        return mAlertDialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("title_id", mTitleId);
        outState.putInt("message_id", mMessageId);
        outState.putInt("positive_id", mPositiveId);
        outState.putInt("delete_count", mDeleteCount);
        outState.putInt("delete_folder_count", mDeleteFolderCount);
        outState.putInt("locked_count", mLockedCount);
        outState.putBoolean("plurals", mPlurals);
        outState.putBoolean("is_progress_on", mIsProgressOn);
        outState.putInt("mode_id", mMode);
        outState.putBoolean(KEY_DELETE_TYPE, mPermanentlyDelete);
    }

    @Override
    public void replaceBtnToProgress() {
        // Set first so that a later save and recreation restores the progress state.
        mIsProgressOn = true;
        View posBtn = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        View negBtn = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The buttons exist only after the dialog is shown; before that only the flag changes.
        if (posBtn != null && negBtn != null) {
            // Outside touch and cancel are both turned off so the dialog stays up while the delete
            // runs.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setCancelable(false);
            posBtn.setEnabled(false);
            negBtn.setEnabled(false);
            DialogUtils.replaceBtnToProgress(posBtn);
        }
    }

    /**
     * Callback used by the button, back-key and cancel handling; it must be set before any of them
     * fire.
     */
    public void setContract(DialogViewContract.IDeleteDialog contract) {
        mContract = contract;
    }
}
