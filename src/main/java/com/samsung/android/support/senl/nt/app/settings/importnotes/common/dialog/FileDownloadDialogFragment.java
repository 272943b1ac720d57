/*
 * Shows a cancellable progress dialog while import contents are listed or downloaded. Its body
 * text is chosen from the document type and app name in its arguments. The owner registers an
 * ImportDialogResultListener.Downloading through setOnResultListener. The Cancel button and a
 * back-key cancel both report onCancel, and every dismissal reports onDismiss.
 * showAllowingStateLoss adds the fragment through its own transaction.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.util.BundleHelper;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.ImportConstants;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class FileDownloadDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String KEY_APP_NAME = "key_app_name";

    public static final String TAG = "FileDownloadDialogFragment";

    /**
     * Optional; each callback is skipped while this is null.
     */
    private ImportDialogResultListener.Downloading mResultListener;


    /**
     * getBodyText reads both arguments without a null check, so the fragment needs the Bundle set
     * here: the app name under KEY_APP_NAME and the type's ordinal under KEY_TYPE.
     */
    public static FileDownloadDialogFragment newInstance(String appName, DocTypeConstants type) {
        FileDownloadDialogFragment fileDialog = new FileDownloadDialogFragment();
        Bundle bundle = BundleHelper.createArguments(KEY_APP_NAME, appName);
        bundle.putInt(ImportConstants.KEY_TYPE, type.ordinal());
        fileDialog.setArguments(bundle);
        return fileDialog;
    }

    private String getBodyText() {
        DocTypeConstants type = DocTypeConstants.values()[getArguments().getInt(ImportConstants.KEY_TYPE)];
        String appName = getArguments().getString(KEY_APP_NAME);
        String text;
        // SNOTE_LOCAL, MEMO_LOCAL and SDOC get the loading-from-device text, and SNOTE_GOOGLEDRIVE
        // gets the Google Drive text. Every other type, such as SNOTE_SCLOUD, gets the generic
        // downloading text.
        if (type == DocTypeConstants.SNOTE_LOCAL || type == DocTypeConstants.MEMO_LOCAL || type == DocTypeConstants.SDOC) {
            text = getString(R.string.settings_import_loading_contents_list_from_device, appName);
        } else if (type == DocTypeConstants.SNOTE_GOOGLEDRIVE)  {
            text = getString(R.string.settings_import_loading_contents_list_from_google_drive, appName);
        } else {
            text = getString(R.string.settings_import_downloading_dialog_body, appName);
        }
        return text;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

        // This analytics event is logged only on a real cancel such as the back key. The Cancel
        // button goes through onClick instead and logs nothing.
        CommonSamsungAnalytics.insertLog("717", "7171");
        if (mResultListener != null) {
            mResultListener.onCancel();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The only button is Cancel, so any click counts as a cancel. The alert then dismisses
        // itself, and onDismiss follows.
        if (mResultListener != null) {
            mResultListener.onCancel();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog alertDialog = new AlertDialogBuilderForAppCompat(getContext())
                .setTitle(R.string.settings_import_downloading_dialog_title)
                .setNegativeButton(R.string.dialog_cancel, FileDownloadDialogFragment.this)
                .setCancelable(true)
                .create();
        // Back can still cancel because of setCancelable(true), but touches outside the dialog
        // cannot.
        alertDialog.setCanceledOnTouchOutside(false);

        // If the progress layout resource cannot be loaded, the same body text is shown as the
        // dialog's plain message instead.
        try {
            View progressView = getLayoutInflater().inflate(R.layout.notes_progress_text_view, null);
            TextView messageText = progressView.findViewById(R.id.progress_text_view);
            messageText.setText(getBodyText());
            alertDialog.setView(progressView);
        } catch (Resources.NotFoundException e) {
            MainLogger.e(TAG, "onCreateDialog, NotFoundException: " + e.getMessage());
            alertDialog.setMessage(getBodyText());
        }

        return alertDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mResultListener != null) {
            mResultListener.onDismiss();
        }
    }

    public void setOnResultListener(ImportDialogResultListener.Downloading listener) {
        mResultListener = listener;
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // Nothing is shown when there is no fragment manager or it is already destroyed.
        // commitAllowingStateLoss lets the add go through even after the host has saved its state.
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
