/*
 * Shows an informational dialog with a title, a message and a single button, and logs an analytics
 * event when that button is pressed. The dialog closes on the button or on back but not on an
 * outside touch, and it reports nothing to other code. showAllowingStateLoss adds it under the
 * given tag and commits even after state has been saved.
 */
package com.samsung.android.support.senl.nt.app.settings.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class GDPRDialogFragment extends DialogFragment {

    public static final String TAG = "GDPRDialogFragment";

    public GDPRDialogFragment() {
    }

    public static GDPRDialogFragment newInstance() {
        return new GDPRDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(R.string.gdpr_dialog_message)
                .setPositiveButton(R.string.base_string_cancel_type1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the button press is logged; closing with back records no
                                // event.
                                CommonSamsungAnalytics.insertLog("521", "5810");
                            }
                        }).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // A null or destroyed manager skips showing entirely.
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
