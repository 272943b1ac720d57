/*
 * Offers to set a password before a note is converted. Choosing to set one closes the dialog and
 * calls the listener's setPassword. Declining by the Cancel button or by Back checks the note's
 * lock state instead, and starts conversion only for states 2, 3 or 4. Each button logs its own
 * analytics event first. The dialog is not cancelable, so Back is handled only by the key
 * listener.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class PasswordSetDialog extends Dialog {
    /**
     * Built in the constructor; show() displays this rather than the outer Dialog.
     */
    private final AlertDialog mDialog;

    public PasswordSetDialog(final Context context, final String noteUuid, final DialogViewContract.IPasswordSetDialog passwordSetDialogListener) {
        super(context);
        mDialog = new AlertDialogBuilderForAppCompat(context)
                .setTitle(R.string.convert_dialog_set_password_title)
                .setMessage(R.string.convert_dialog_set_password_guide)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.convert_dialog_set_password), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CommonSamsungAnalytics.insertLog("716", "7161");
                        // Closed before the callback, so the password flow starts with this dialog
                        // gone.
                        dialogInterface.dismiss();
                        passwordSetDialogListener.setPassword();
                    }
                })

                .setNegativeButton(context.getString(R.string.convert_dialog_set_password_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CommonSamsungAnalytics.insertLog("716", "7162");
                        dialogInterface.dismiss();
                        // conversion proceeds only for these lock states
                        int start = NotesUtils.isLockedNotes(new String[]{noteUuid});
                        // For any other state the dialog is already dismissed and no conversion
                        // starts.
                        if (start == 2 ||
                                start == 3 ||
                                start == 4) {
                            passwordSetDialogListener.startConvert();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Only key-up acts; key-down returns false, so one press is handled
                            // once.
                            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                                dialogInterface.dismiss();
                            } else {
                                return false;
                            }
                            // The same check as the Cancel button. True marks the key as consumed
                            // only when conversion starts.
                            int start = NotesUtils.isLockedNotes(new String[]{noteUuid});
                            if (start == 2 ||
                                    start == 3 ||
                                    start == 4) {
                                passwordSetDialogListener.startConvert();
                                return true;
                            }
                        }
                        // Other keys, and Back when no conversion starts, fall through to default
                        // handling.
                        return false;
                    }
                })
                .create();
    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

}
