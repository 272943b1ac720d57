/*
 * Shows a warning built from a data size and a memo or scrapbook type, with Cancel and Continue
 * buttons. newInstance stores the type and size as arguments, and onCreateDialog formats them into
 * the message. Button presses and a back cancel are forwarded to the
 * ImportDialogResultListener.NoteDataWarning set through setOnResultListener.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.ImportConstants;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import java.text.DecimalFormat;

public class NoteDataWarningDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = "NoteDataWarningDialogFragment";

    private static final String KEY_DATA_SIZE = "key_data_size";
    private static final String KEY_TYPE_MEMO = "key_type_memo";

    /**
     * Must be set before the dialog can be cancelled or its buttons pressed, because those paths
     * call it without a null check.
     */
    private ImportDialogResultListener.NoteDataWarning mResultListener;

    /**
     * Creates an instance of this dialog.
     * @param type The task type (memo or scrapbook) whose data is described.
     * @param sizePss The data size shown in the warning message.
     */
    @NonNull
    public static NoteDataWarningDialogFragment newInstance(int type, double sizePss) {
        NoteDataWarningDialogFragment fragment = new NoteDataWarningDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE_MEMO, type);
        args.putDouble(KEY_DATA_SIZE, sizePss);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    private String getTypeString(int type) {
        // Any type other than TASK_TYPE_MEMO, including TASK_TYPE_SCRAPBOOK, gets the scrapbook
        // label.
        return getString(type == ImportConstants.TASK_TYPE_MEMO ?
                R.string.settings_import_memo_data : R.string.settings_import_scrapbook_data);
    }


    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Reached both from a back-key cancel and from the Cancel button through onClick, so
        // either route gives the listener onCancel.
        mResultListener.onCancel();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each button logs its own analytics event before notifying the listener; other button
        // codes are ignored.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                CommonSamsungAnalytics.insertLog("743", "7431");
                onCancel(dialog);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                CommonSamsungAnalytics.insertLog("743", "7432");
                mResultListener.onConfirm();
                break;
            default:
                break;
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These defaults cover missing arguments: TASK_TYPE_MEMO and
        // LIMIT_DOWNLOAD_AVAILABLE_SIZE, which is 100.
        int memoType = ImportConstants.TASK_TYPE_MEMO;
        double sizePsd = ImportConstants.LIMIT_DOWNLOAD_AVAILABLE_SIZE;

        Bundle args = getArguments();
        if (args != null) {
            memoType = args.getInt(KEY_TYPE_MEMO, ImportConstants.TASK_TYPE_MEMO);
            sizePsd = args.getDouble(KEY_DATA_SIZE, ImportConstants.LIMIT_DOWNLOAD_AVAILABLE_SIZE);
        }

        // Allows at most one decimal place and no trailing zero, so 123.46 becomes "123.5" and
        // 100.0 becomes "100". The unit is always LIMIT_DATA_UNIT.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String message = getString(R.string.settings_import_note_data_warning_message_pss, decimalFormat.format(sizePsd), ImportConstants.LIMIT_DATA_UNIT, getTypeString(memoType));
        LayoutInflater layoutInflater = getLayoutInflater();
        View datailsView = layoutInflater.inflate(R.layout.import_note_data_warning, null);
        TextView dataWarningTextView = datailsView.findViewById(R.id.note_warning_message);
        dataWarningTextView.setText(message);

        // Both buttons use this fragment as their listener, so their clicks land in onClick.
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setNegativeButton(R.string.dialog_cancel, this)
                .setPositiveButton(R.string.dialog_continue, this)
                .create();

        dialog.setView(datailsView);
        // Back cancels and reaches onCancel, while touches outside the dialog are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setOnResultListener(ImportDialogResultListener.NoteDataWarning listener) {
        mResultListener = listener;
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // Skipped when the manager is null or destroyed, and committed even after the host has
        // saved its state.
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
