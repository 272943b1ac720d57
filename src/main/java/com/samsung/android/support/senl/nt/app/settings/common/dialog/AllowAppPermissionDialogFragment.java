/*
 * Asks the user to allow app permissions in a dialog whose body is a message formatted with the
 * app name. Deny, back-cancel and Allow are reported through a callback interface held in a plain
 * field that must be set before showing; with no callback set, the choice is dropped.
 * showAllowingStateLoss adds the fragment unless one with the same tag is already added.
 */
package com.samsung.android.support.senl.nt.app.settings.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class AllowAppPermissionDialogFragment extends DialogFragment {

    public static final String TAG = "AllowAppPermissionDialogFragment";
    /**
     * Not stored in arguments or saved state, so an instance recreated through the empty
     * constructor has a null callback and reports nothing.
     */
    private AllowAppPermissionDialogCallback mCallback;

    public AllowAppPermissionDialogFragment() {
    }

    public static AllowAppPermissionDialogFragment newInstance() {
        return new AllowAppPermissionDialogFragment();
    }

    /**
     * Cancelling with back is reported the same way as pressing Deny.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (getCallback(this) != null) {
            getCallback(this).onAppPermissionCancel();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog hosts it through setView below.
        View contentView = getLayoutInflater().inflate(
                R.layout.fragment_allow_app_permission_dialog, null);
        String text = getPermissionAlertMessage();
        TextView dialogBodyText = contentView.findViewById(R.id.dialog_body_text);
        dialogBodyText.setText(text);
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getActivity()).setNegativeButton(
                R.string.permission_deny_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (getCallback(AllowAppPermissionDialogFragment.this) != null) {
                            getCallback(AllowAppPermissionDialogFragment.this)
                                    .onAppPermissionCancel();
                        }
                    }
                }).setPositiveButton(R.string.permission_allow_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (getCallback(AllowAppPermissionDialogFragment.this) != null) {
                            getCallback(AllowAppPermissionDialogFragment.this)
                                    .onAppPermissionConfirm();
                        }
                    }
                }).create();
        // Cancelable by back but not by an outside touch, so the only cancel path runs through
        // onCancel.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(contentView);
        return dialog;
    }

    @NonNull
    private String getPermissionAlertMessage() {
        String appName = getString(R.string.app_name);
        return getString(R.string.message_china_data_popup, appName);
    }

    public void setAllowAppPermissionDialogCallback(AllowAppPermissionDialogCallback callback) {
        mCallback = callback;
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // A null or destroyed manager shows nothing, and no callback ever fires.
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        DialogFragment dialogFragment;
        dialogFragment = (DialogFragment) fm.findFragmentByTag(tag);
        // The tag lookup stops a second copy when a show is requested twice; a found fragment that
        // is not added does not block the new one.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            LoggerBase.d(TAG, "showAllowingStateLoss# already added");
            return;
        }
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * Static accessor that the anonymous button listeners use to reach the callback.
     */
    public static AllowAppPermissionDialogCallback getCallback(
            AllowAppPermissionDialogFragment allowAppPermissionDialogFragment) {
        return allowAppPermissionDialogFragment.mCallback;
    }

    public interface AllowAppPermissionDialogCallback {
        void onAppPermissionCancel();

        void onAppPermissionConfirm();
    }
}
