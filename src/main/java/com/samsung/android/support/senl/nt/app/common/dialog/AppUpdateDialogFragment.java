/*
 * Update-prompt dialog whose text depends on the tag it was shown with, which is expected to be
 * one of the four FOR_ constants. A brand flag switches to other title and message strings. Both
 * buttons dismiss with state loss allowed and then pass the click to the listener. Releasing the
 * back key is reported as a negative click, and a cancel is also passed on through onCancel. The
 * listener lives only in a field, so a fragment recreated by the system has none until
 * setDialogListener is called again.
 */
package com.samsung.android.support.senl.nt.app.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class AppUpdateDialogFragment extends DialogFragment {
    private static final String TAG = "AppUpdateDialogFragment";

    /**
     * Tag values that onCreateDialog compares against getTag() to choose the dialog's text.
     */
    public static final String FOR_COEDIT = "FOR_COEDIT";
    public static final String FOR_ADDONS = "FOR_ADDONS";
    public static final String FOR_UNSUPPORTED_FORMAT_IMPORT = "FOR_UNSUPPORTED_FORMAT_IMPORT";
    public static final String FOR_UNSUPPORTED_FORMAT_SYNC = "FOR_UNSUPPORTED_FORMAT_SYNC";

    private AppUpdateDialogListener mDialogListener;

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if(null != mDialogListener) {
            mDialogListener.onCancel(dialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String title = "";
        String content = "";

        // The brand flag picks between each pair of string resources in the branches below.
        final boolean isJpBrand = CscFeature.getInstance().isSecBrandAsGalaxy();

        String dialogTag = getTag();
        if (FOR_ADDONS.equals(dialogTag)) {
            title = getString(isJpBrand ? R.string.app_update_dialog_title_jp : R.string.app_update_dialog_title);
            content = getResources().getString(isJpBrand ? R.string.critical_app_update_dialog_jp : R.string.critical_app_update_dialog);
        } else if (FOR_UNSUPPORTED_FORMAT_IMPORT.equals(dialogTag)) {
            title = getString(isJpBrand ? R.string.app_update_dialog_title_jp : R.string.app_update_dialog_title);
            content = getString(R.string.import_new_format_content
                    , getString(isJpBrand ? R.string.notes_jp : R.string.app_name));
        } else if (FOR_UNSUPPORTED_FORMAT_SYNC.equals(dialogTag)) {
            // The sync and co-edit cases set no title and use the same message, so the two look
            // identical.
            content = getResources().getString(isJpBrand ? R.string.sync_new_format_content_jp : R.string.sync_new_format_content);
        } else if (FOR_COEDIT.equals(dialogTag)) {
            content = getResources().getString(isJpBrand ? R.string.sync_new_format_content_jp : R.string.sync_new_format_content);
        } else {
            // An unknown tag still produces a dialog, with an empty title and message.
            MainLogger.e(TAG, "unexpected dialogTag: " + dialogTag);
        }

        return new AlertDialogBuilderForAppCompat(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setCancelable(true)
                .setPositiveButton(R.string.string_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Update
                        dismissAllowingStateLoss();
                        if(null != getDialogListener()) {
                            getDialogListener().onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leave
                        dismissAllowingStateLoss();
                        if(null != getDialogListener()) {
                            getDialogListener().onClick(dialog, which);
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Checking only ACTION_UP reports one negative click per press. Returning
                        // false leaves the key unconsumed, so the dialog, being cancelable, is
                        // then cancelled as well and onCancel also reaches the listener.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            // back key is reported to the listener as a negative click
                            if(null != getDialogListener()) {
                                getDialogListener().onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                        return false;
                    }
                })
                .create();
    }

    public void setDialogListener(AppUpdateDialogListener listener) {
        mDialogListener = listener;
    }

    private AppUpdateDialogListener getDialogListener() {
        return mDialogListener;
    }

    /**
     * One listener receives both button clicks and cancellation.
     */
    public interface AppUpdateDialogListener extends DialogInterface.OnClickListener, DialogInterface.OnCancelListener {}

    /**
     * To avoid java.lang.IllegalStateException:
     * Can not perform this action after onSaveInstanceState
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Does nothing for a null or destroyed manager. commitAllowingStateLoss lets the add
        // happen after state is saved, in which case the fragment may not be restored when the
        // activity is recreated.
        if (manager != null && !manager.isDestroyed()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
