/*
 * Shows a modal progress dialog while notes are exported to PDF, with the current note name, a
 * finished/total count, a percentage and a progress bar. The exporter pushes updates through
 * updateProgress and updateExportingNoteName. These store the values in fields and then post the
 * view changes to the UI thread. The fields are written to the saved-state bundle and read back in
 * onCreateDialog, so a recreated dialog shows the same counts and name. Cancel, Back and Escape
 * all go to the contract given to setContract, and do nothing until it is set.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class ExportPdfDialogFragment extends AbsDialogFragment {
    private static final String KEY_EXPORTING_NOTE_NAME = "key_exporting_note_name";
    private static final String KEY_FINISHED = "key_finished";
    private static final String KEY_TOTAL = "key_total";

    private int mFinished;
    private TextView mExportingNoteNameTextView;
    private TextView mProgressRateTextView;
    /**
     * Looked up by id and may be absent from the layout, so progress updates check it for null
     * before writing.
     */
    @Nullable
    private TextView mProgressPercentTextView;
    private ProgressBar mProgressBar;
    private int mTotal;
    private String mExportingNoteName;
    /**
     * Receiver of cancel requests; while it is null, the cancel button and keys reach no task.
     */
    private DialogViewContract.IExportPdfDialog mContract;

    /**
     * No-argument constructor for when the framework recreates the fragment; mTotal then comes
     * from the saved bundle.
     */
    public ExportPdfDialogFragment() {

    }

    public ExportPdfDialogFragment(int total) {
        mTotal = total;
    }

    private void initLayout(@NonNull View view) {
        mExportingNoteNameTextView = view.findViewById(R.id.exporting_note_name);
        mProgressRateTextView = view.findViewById(R.id.progress_rate);
        mProgressPercentTextView = view.findViewById(R.id.progress_percent);
        mProgressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        final View dialogView = View.inflate(getContext(), R.layout.pdf_export_dialog, null);
        // Views must be bound before restoring state, because runOnUiThread runs the view updates
        // at once when already on the UI thread.
        initLayout(dialogView);
        onRestoreInstanceState(savedInstanceState);

        // The title is built after the restore, so its plural form and count use the restored
        // total rather than the constructor's value.
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getContext())
                .setTitle(getResources().getQuantityString(R.plurals.save_as_pdf_dialog_title, mTotal, mTotal))
                .setView(dialogView)
                .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelShareTask();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // With no parent fragment, key presses pass through without cancelling the
                        // task.
                        if (getParentFragment() == null) {
                            return false;
                        }
                        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                cancelShareTask();
                            }
                        }
                        // Returning false keeps the default key handling, so the cancelable dialog
                        // still closes after the cancel request.
                        return false;
                    }
                })
                .setCancelable(true)
                .create();
        // Only the button and keys close it, not a touch outside.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Without a bundle it falls back to the current fields, so a fresh dialog shows values set
     * before creation. Both paths go through the update methods, so fields and views stay in step.
     */
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        int total = mTotal;
        int finished = mFinished;
        String name = mExportingNoteName;
        if (savedInstanceState != null) {
            total = savedInstanceState.getInt(KEY_TOTAL);
            finished = savedInstanceState.getInt(KEY_FINISHED);
            name = savedInstanceState.getString(KEY_EXPORTING_NOTE_NAME);
        }
        updateProgress(total, finished);
        updateExportingNoteName(name);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TOTAL, mTotal);
        outState.putInt(KEY_FINISHED, mFinished);
        outState.putString(KEY_EXPORTING_NOTE_NAME, mExportingNoteName);
    }

    public void setContract(DialogViewContract.IExportPdfDialog contract) {
        mContract = contract;
    }

    private void cancelShareTask() {
        if (mContract == null) {
            return;
        }
        mContract.cancelTask();
    }

    public void updateExportingNoteName(String name) {
        // The field is set before the activity check, so saved state keeps the latest name even
        // when the view cannot be updated.
        mExportingNoteName = name;
        Activity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExportingNoteNameTextView.setText(mExportingNoteName);
            }
        });
    }

    public void updateProgress(int total, int finished) {
        mTotal = total;
        mFinished = finished;
        Activity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Computed once so the percent text and the bar show the same value.
                int nProgress = getProgressValue();
                mProgressRateTextView.setText(getProgressRate());
                if (mProgressPercentTextView != null) {
                    mProgressPercentTextView.setText(getProgressPercent(nProgress));
                }
                mProgressBar.setProgress(nProgress);
            }
        });
    }

    private String getProgressPercent(int nProgress) {
        if (getContext() == null) {
            return "";
        }
        // Formats with the configuration's locale, so 42 gives 42% in that locale's digits.
        return String.format(LocaleUtils.getLocale(getResources().getConfiguration()), "%d%%", nProgress);
    }

    @NonNull
    private String getProgressRate() {
        // In right-to-left mode both numbers are converted and the total comes first, giving 7/3
        // for three of seven notes; otherwise it reads 3/7.
        return LocaleUtils.isRTLMode()
                ? LocaleUtils.convertToArabicNumber(mTotal) + "/" + LocaleUtils.convertToArabicNumber(mFinished)
                : mFinished + "/" + mTotal;
    }

    private int getProgressValue() {
        // A zero or negative total gives 0 instead of dividing by zero.
        if (mTotal <= 0) {
            return 0;
        }
        // Integer division truncates: 3 finished of 7 gives 300 / 7 = 42.
        return mFinished * 100 / mTotal;
    }
}
