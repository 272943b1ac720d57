/*
 * Shows the dialogs of a convert or import run for one activity, which is held through a weak
 * reference. A cancellable progress dialog, shared in mProgressDialog, cancels the running task in
 * ConvertTaskManager under this caller's id and reports onCancel. The password dialog and the
 * save-confirm dialog report back through IDialogListener: requestConvert carries the path and the
 * password, or a null password from the save dialog, and onCancel reports an abort. Results are
 * dropped while no listener is set, so setListener should come before any dialog is shown. An
 * app-update dialog is also offered, with a guard against showing it twice.
 */
package com.samsung.android.support.senl.nt.app.converter;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AppUpdateDialogFragment;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.lock.view.convert.VerifyConvertPasswordDialog;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;

import java.lang.ref.WeakReference;

public class ConverterDialogManager {
    private static final String TAG = "ConverterDialogManager";
    private final WeakReference<FragmentActivity> mActivityWeakRef;
    /**
     * Passed to ConvertTaskManager.cancel so that only this caller's task is cancelled.
     */
    private final int mCallerId;
    private DialogUtils.ProgressDialog mProgressDialog;
    private IDialogListener mListener;
    /**
     * Tells the save dialog's dismiss listener whether Save closed the dialog or something else
     * did.
     */
    private boolean mIsOKClickInSaveConfirmDialog = false;

    public ConverterDialogManager(FragmentActivity activity, int requestId) {
        mActivityWeakRef = new WeakReference<>(activity);
        mCallerId = requestId;
    }

    public void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // While the activity is unavailable the progress dialog is left as it is and not
            // dismissed.
            if (!CommonUtil.isNotAvailableActivity(mActivityWeakRef.get())) {
                mProgressDialog.dismiss();
                LoggerBase.d(TAG, "dismiss");
            }
        }
    }

    public boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void setListener(IDialogListener listener) {
        mListener = listener;
    }

    public void showAppUpdateDialog(AppUpdateDialogFragment.AppUpdateDialogListener listener) {
        LoggerBase.i(TAG, "showAppUpdateDialog");
        FragmentActivity activity = mActivityWeakRef.get();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            LoggerBase.d(TAG, "showAppUpdateDialog, activity is in invalid status");
            return;
        }

        final String tag = "FOR_UNSUPPORTED_FORMAT_IMPORT";
        // An existing fragment counts as showing only when it is both resumed and added; otherwise
        // a new one is shown under the same tag.
        Fragment f = (AppUpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null && f.isResumed() && f.isAdded()) {
            LoggerBase.i(TAG, "showAppUpdateDialog# already showing");
            return;
        }
        AppUpdateDialogFragment appUpdateDialogFragment = new AppUpdateDialogFragment();
        appUpdateDialogFragment.setDialogListener(listener);
        // Allowing state loss lets the dialog be committed even after the activity has saved its
        // state.
        appUpdateDialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), tag);
    }

    public void showConvertProgressDialog() {
        LoggerBase.d(TAG, "showConvertProgressDialog");
        // Only the message is resolved here; showProgressDialog decides whether the activity can
        // still show a dialog.
        Resources resource = mActivityWeakRef.get().getResources();

        showProgressDialog(resource.getString(R.string.base_string_converting));
    }

    public boolean showImportProgressDialog() {
        LoggerBase.d(TAG, "showImportProgressDialog");
        Resources resource = mActivityWeakRef.get().getResources();

        return showProgressDialog(resource.getString(R.string.base_string_importing));
    }

    public void showPasswordDialog(String filePath, int lockType, boolean needRollBack) {
        // Any earlier password dialog with this tag is dismissed first, so at most one stays on
        // screen.
        DialogFragment dialogFragment = (DialogFragment) mActivityWeakRef.get().getSupportFragmentManager().findFragmentByTag("VerifyConvertPasswordDialog");
        if (dialogFragment != null) {
            LoggerBase.d(TAG, "showPasswordDialog");
            dialogFragment.dismissAllowingStateLoss();
        }

        VerifyConvertPasswordDialog verifyConvertPasswordDialog = new VerifyConvertPasswordDialog(needRollBack);
        Bundle bundle = new Bundle();
        // These argument keys are what the password dialog reads to find the document and its lock
        // type.
        bundle.putString("doc_path", filePath);
        bundle.putInt("lock_type", lockType);
        verifyConvertPasswordDialog.setArguments(bundle);
        verifyConvertPasswordDialog.setOnResultListener(new VerifyConvertPasswordDialog.ResultListener() {
            @Override
            public void onResult(final String filePath, final String passwordString) {
                LoggerBase.d(TAG, "showPasswordDialog$onResult");
                FragmentActivity activity = mActivityWeakRef.get();
                if (activity == null) {
                    return;
                }
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so dismissing and notifying always happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty path is treated as a cancel: the progress dialog is closed and
                        // onCancel is sent instead of requestConvert.
                        if (TextUtils.isEmpty(filePath)) {
                            LoggerBase.d(TAG, "ResultListener, file path is empty.");
                            dismiss();
                            notifyOnCancelListener();
                        } else {
                            notifyRequestConvertListener(filePath, passwordString);
                        }
                    }
                });
            }
        });
        verifyConvertPasswordDialog.show(mActivityWeakRef.get().getSupportFragmentManager(), "VerifyConvertPasswordDialog");
    }

    public boolean showPdfCheckerProgressDialog() {
        LoggerBase.d(TAG, "showPdfCheckerProgressDialog");
        // The PDF check shows the same cancellable progress dialog, but with an empty message.
        return showProgressDialog("");
    }

    /**
     * Returns false and shows nothing when the activity is unavailable. Each call replaces
     * mProgressDialog, so dismiss and isProgressDialogShowing only see the newest dialog.
     */
    public boolean showProgressDialog(String message) {
        if (CommonUtil.isNotAvailableActivity(mActivityWeakRef.get())) {
            LoggerBase.d(TAG, "showProgressDialog, activity is in invalid status");
            return false;
        }
        mProgressDialog = new DialogUtils.ProgressDialog(mActivityWeakRef.get());
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoggerBase.d(TAG, "ProgressDialog, cancel");
                // The order is to stop the task first, then close the dialog, then tell the
                // listener, so the listener never sees a task still running under a dismissed
                // dialog.
                ConvertTaskManager.getInstance().cancel(mCallerId, -1);
                dismiss();
                notifyOnCancelListener();
            }
        });

        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and turned into cancel(), which runs the OnCancelListener
                // above, so back goes through the same path as any other cancel.
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    mProgressDialog.cancel();
                    return true;
                }
                return false;
            }
        });
        // Because touching outside does not cancel, a cancel can only come from the back key or a
        // direct cancel() call.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        return true;
    }

    public void showSaveConfirmDialog(final String filePath) {
        mActivityWeakRef.get();

        // Reset on every show, because the dismiss listener below reads this flag for each dialog.
        mIsOKClickInSaveConfirmDialog = false;

        AlertDialog.Builder dialog = new AlertDialogBuilderForAppCompat(mActivityWeakRef.get());

        dialog.setTitle(R.string.save_in_notes)
                .setMessage(mActivityWeakRef.get().getResources().getString(R.string.save_in_notes_description))
                .setPositiveButton(mActivityWeakRef.get().getResources().getString(R.string.string_save_full), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LoggerBase.d(TAG, "ConfirmDialog#, save");
                        // The flag is set before dismiss(), because dismissing runs the dismiss
                        // listener at once and would otherwise finish the activity.
                        mIsOKClickInSaveConfirmDialog = true;
                        dialog.dismiss();
                        notifyRequestConvertListener(filePath, null);
                    }
                }).setNeutralButton(mActivityWeakRef.get().getResources().getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                LoggerBase.d(TAG, "ConfirmDialog, cancel");
                dialog.dismiss();
                // Also closes any progress dialog this manager has open before onCancel is
                // reported.
                dismiss();
                notifyOnCancelListener();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any close other than Save, whether from Cancel, back or another dismissal,
                // finishes the activity.
                if (!mIsOKClickInSaveConfirmDialog) {
                    mActivityWeakRef.get().finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Without a listener the cancel goes unreported.
     */
    private void notifyOnCancelListener() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    private void notifyRequestConvertListener(String filePath, String passwordString) {
        if (mListener != null) {
            mListener.requestConvert(filePath, passwordString);
        }
    }

    public interface IDialogListener {
        void onCancel();

        void requestConvert(String filePath, String password);
    }
}
