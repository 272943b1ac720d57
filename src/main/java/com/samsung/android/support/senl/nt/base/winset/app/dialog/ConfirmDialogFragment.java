/*
 * Shows a ConfirmDialog inside a DialogFragment: title and content start from the fragment
 * arguments, are replaced by saved state after recreation, and are written back out on save. Each
 * onCreateDialog call creates a fresh ConfirmDialog, so analytics and dismiss settings made on an
 * earlier one are not carried over.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {

    private final static String KEY_TITLE = "title";
    private final static String KEY_CONTENT = "content";

    private ConfirmDialog mDialog;
    private AlertDialog mAlertDialog;

    public ConfirmDialogFragment() {
    }

    /**
     * Returns a new fragment carrying both strings as arguments; the instance it is called on is
     * left unchanged.
     */
    public ConfirmDialogFragment newInstance(String title, String content) {
        ConfirmDialogFragment mFragment = new ConfirmDialogFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        mFragment.setArguments(args);

        return mFragment;
    }

    //==============================================================================================
    // Override method
    //==============================================================================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mDialog exists only once onCreateDialog has run.
        outState.putString(KEY_TITLE, mDialog.getTitle());
        outState.putString(KEY_CONTENT, mDialog.getContent());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must be non-null here, which newInstance ensures.
        mDialog = new ConfirmDialog(
                getArguments().getString(KEY_TITLE),
                getArguments().getString(KEY_CONTENT));

        // Saved values override the arguments.
        if (savedInstanceState != null) {
            mDialog.setTitle(savedInstanceState.getString(KEY_TITLE));
            mDialog.setContent(savedInstanceState.getString(KEY_CONTENT));
        }

        // This listener only dismisses, but ConfirmDialog's own click wrapper still logs analytics
        // before calling it.
        mAlertDialog = mDialog.buildDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        return mAlertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * set ConfirmSamsungAnalytics
     */
    public void setConfirmSamsungAnalytics(String screenId, String eventId) {
        // Delegates to mDialog, so call only after onCreateDialog.
        mDialog.setConfirmSamsungAnalytics(screenId, eventId);
    }

    public void setPostRunnable(Runnable dismissRunnable) {
        mDialog.setPostRunnable(dismissRunnable);
    }
}
