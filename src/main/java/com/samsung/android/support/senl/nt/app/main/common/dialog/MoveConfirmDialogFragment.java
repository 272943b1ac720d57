/*
 * A confirmation dialog for a move action that shows a caller-supplied message with positive and
 * negative buttons, whose text resource ids come from the constructor or from the parent's fields.
 * Its message, button ids and folder uuid are written to the saved-state bundle and read back in
 * onCreateDialog, so a recreated dialog looks the same. Each button click goes to the parent's
 * handler first and is then logged to analytics. If showing fails with IllegalStateException, the
 * exception is logged and the dialog is not shown.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import org.jetbrains.annotations.NotNull;

public class MoveConfirmDialogFragment extends ConfirmDialogFragment {
    private static final String TAG = "MoveConfirmDialogFragment";

    private String mMessage;

    /**
     * Only the message and positive text id are set here; the negative text id and folder uuid
     * keep the values held by the parent's fields.
     */
    public MoveConfirmDialogFragment(String message, int positiveTextId) {
        mMessage = message;
        mPositiveResId = positiveTextId;
    }

    /**
     * The framework calls this no-arg constructor when it recreates the fragment; the fields are
     * then refilled from the bundle in onCreateDialog.
     */
    public MoveConfirmDialogFragment() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // The positive button logs one detail code; the negative button and any other which value
        // log the other.
        CommonSamsungAnalytics.insertLog("753", which == DialogInterface.BUTTON_POSITIVE ? "7803" : "7802");
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The bundle is non-null only on recreation, and then it overrides the constructor values;
        // on a first creation the constructor values are used as they are.
        if (bundle != null) {
            mPositiveResId = bundle.getInt("positiveResId");
            mNegativeResId = bundle.getInt("negativeResId");
            mMessage = bundle.getString("message");
            mFolderUuid = bundle.getString("folderUuid");
        }

        mAlertDialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setMessage(mMessage)
                .setCancelable(true)
                .setPositiveButton(mPositiveResId, this)
                .setNegativeButton(mNegativeResId, this)
                .create();
        return mAlertDialog;
    }

    @Override
    public void onSaveInstanceState(@NotNull final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("positiveResId", mPositiveResId);
        bundle.putInt("negativeResId", mNegativeResId);
        bundle.putString("message", mMessage);
        bundle.putString("folderUuid", mFolderUuid);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The exception is caught and logged rather than rethrown, so a show call made at a point
        // where the manager refuses it leaves no dialog and no crash.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "show# can not show dialog because of " + e.getMessage());
        }
    }
}
