/*
 * Shows a confirm dialog for installing or updating add-ons, restoring a database or recommending
 * a conversion. A type string picks the title, message and button label. Once confirmed, the
 * positive button turns into a progress indicator. Clicks and back-key releases go to an
 * IAddonsInstallDialog contract set through setContract. The type and progress flag are written to
 * the saved state and read back in onCreateDialog, and the show listener puts the progress look
 * back when the dialog shows again.
 */
package com.samsung.android.support.senl.nt.app.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

public class BtnProgressDialogFragment extends DialogFragment {
    private static final String TAG = "BtnProgressDialogFragment";
    /**
     * Bundle key for the type; the progress flag uses the literal key "is_progress_on" in both
     * onSaveInstanceState and onCreateDialog, so those two strings must stay equal.
     */
    private static final String DIALOG_TYPE = "dialog_type";

    // DialogType
    public static final String INSTALL_ADDONS_DIALOG = "install_addons_dialog";
    public static final String UPDATE_ADDONS_DIALOG = "update_addons_dialog";
    public static final String DB_RESTORE_DIALOG = "db_restore_dialog";
    public static final String RECOMMEND_CONVERT_DIALOG = "recommend_convert_dialog";

    /**
     * One of the four type constants above; getTitle, getMessage and getPositiveBtnRes all switch
     * on it, so it must be set before onCreateDialog builds the dialog, either by the two-argument
     * constructor or from the saved bundle.
     */
    private String mDialogType;

    /**
     * True once the positive button has been swapped for progress; while true the dialog cannot be
     * cancelled and the show listener attaches no click handlers.
     */
    private boolean mIsProgressOn = false;

    private AlertDialog mAlertDialog;
    private IAddonsInstallDialog mContract;

    /**
     * Used when the framework recreates the fragment; type and progress flag then come only from
     * the saved bundle.
     */
    public BtnProgressDialogFragment() {
    }

    public BtnProgressDialogFragment(String type, boolean isInstall) {
        mDialogType = type;
        mIsProgressOn = isInstall;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Restored values override the constructor's, so a dialog recreated during progress comes
        // back already in progress.
        if (savedInstanceState != null) {
            mIsProgressOn = savedInstanceState.getBoolean("is_progress_on");
            mDialogType = savedInstanceState.getString(DIALOG_TYPE);
        }

        // The null listeners only create the buttons; the real handlers are attached in
        // mOnShowListener once the dialog is shown and the buttons exist.
        mAlertDialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setCancelable(true)
                .setPositiveButton(getPositiveBtnRes(), null)
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();

        mAlertDialog.setOnShowListener(mOnShowListener);
        mAlertDialog.setOnKeyListener(mOnKeyListener);

        return mAlertDialog;
    }

    /**
     * Listener for back key
     *
     * Notifies the contract when the back key is released.
     */
    private final DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key release counts, so one press notifies the contract once; returning
            // false lets the dialog keep handling the key, which cancels it unless
            // replaceBtnToProgress made it non-cancelable.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (mContract == null) {
                    return false;
                }

                mContract.onBackPressed();
            }

            return false;
        }
    };

    private final DialogInterface.OnShowListener mOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Example: restored with is_progress_on true, the dialog skips handler wiring and goes
            // straight back to the disabled progress state.
            if (mIsProgressOn) {
                replaceBtnToProgress();
            } else {
                Button positiveButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // A listener set on the Button itself replaces the dialog's default handler, so
                // confirming does not dismiss the dialog and the progress stays visible.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContract == null) {
                            return;
                        }

                        // The contract is told first, then the button switches to progress; with
                        // no contract the click does nothing.
                        mContract.onConfirm(mDialogType);
                        replaceBtnToProgress();
                    }
                });

                Button cancelBtn = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContract == null) {
                            return;
                        }

                        // Allowing state loss avoids an exception when the click arrives after the
                        // activity saved its state; the contract is told after the dismissal.
                        dismissAllowingStateLoss();
                        mContract.onCancel(mDialogType);
                    }
                });
            }
        }
    };

    private String getMessage() {
        // The brand check picks which app-name string is inserted into the install and update
        // messages.
        boolean secBrand = CscFeature.getInstance().isSecBrandAsGalaxy();
        String notesString = getString(secBrand ? R.string.notes_jp : R.string.notes);

        // Example: UPDATE_ADDONS_DIALOG gives update_addons_message formatted with that name; an
        // unknown type logs an error and yields an empty message.
        switch (mDialogType) {
            case INSTALL_ADDONS_DIALOG:
                return getResources().getString(R.string.install_addons_message, notesString);

            case UPDATE_ADDONS_DIALOG:
                return getResources().getString(R.string.update_addons_message, notesString);

            case DB_RESTORE_DIALOG:
                return getResources().getString(R.string.db_restore_dialog_message);

            case RECOMMEND_CONVERT_DIALOG:
                return getResources().getString(secBrand
                        ? R.string.convert_note_jp_desctiption : R.string.convert_note_desctiption);

            default:
                MainLogger.e(TAG, "getMessage# DialogType: " + mDialogType
                        + " do not need message");
                return "";
        }
    }

    @StringRes
    private int getPositiveBtnRes() {
        switch (mDialogType) {
            case INSTALL_ADDONS_DIALOG:
                return R.string.dialog_install;

            case UPDATE_ADDONS_DIALOG:
                return R.string.dialog_update;

            case DB_RESTORE_DIALOG:
                return R.string.action_restore;

            case RECOMMEND_CONVERT_DIALOG:
                return R.string.convert;

            default:
                MainLogger.e(TAG, "getPositiveBtnRes# DialogType: " + mDialogType
                        + " do not need positiveBtnRes");
                return -1;
        }
    }

    private String getTitle() {
        // UPDATE_ADDONS_DIALOG has no case here, so it falls to the default and gets an empty
        // title; only the install title embeds the app name.
        switch (mDialogType) {
            case INSTALL_ADDONS_DIALOG:
                boolean secBrand = CscFeature.getInstance().isSecBrandAsGalaxy();
                String notesString = getString(secBrand ? R.string.notes_jp : R.string.notes);
                return getResources().getString(R.string.install_addons_title, notesString);

            case DB_RESTORE_DIALOG:
                return getResources().getString(R.string.db_restore_dialog_title);

            case RECOMMEND_CONVERT_DIALOG:
                return getResources().getString(R.string.convert_note_title);

            default:
                MainLogger.d(TAG, "getTitle# DialogType: " + mDialogType + " do not need title");
                return "";
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a fragment rebuilt through the no-argument constructor regains its type and
        // progress state.
        outState.putBoolean("is_progress_on", mIsProgressOn);
        outState.putString(DIALOG_TYPE, mDialogType);
    }

    public void setContract(IAddonsInstallDialog contract) {
        mContract = contract;
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        final boolean isFmInValid = fm == null || fm.isDestroyed();
        // Skipping when already added keeps this instance from being added twice; a null or
        // destroyed manager is ignored silently.
        if (isFmInValid || isAdded()) {
            return;
        }

        FragmentTransaction trans = fm.beginTransaction();
        trans.add(this, tag);
        trans.commitAllowingStateLoss();
    }

    private void replaceBtnToProgress() {
        // Guards against a click or show callback arriving after the fragment was removed.
        if (!isAdded()) {
            return;
        }

        // The flag is set before the button check so the saved state records progress even if the
        // buttons cannot be changed.
        mIsProgressOn = true;

        Button positiveBtn = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeBtn = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        if (positiveBtn == null || negativeBtn == null) {
            return;
        }

        // Turning off outside-touch and back cancellation keeps the dialog up while the operation
        // runs.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);

        positiveBtn.setEnabled(false);
        // For DB_RESTORE_DIALOG the cancel button stays enabled while progress shows; every other
        // type disables both buttons.
        if (!DB_RESTORE_DIALOG.equals(mDialogType)) {
            negativeBtn.setEnabled(false);
        }

        DialogUtils.replaceBtnToProgress(positiveBtn);
    }

    /**
     * Callbacks receive the dialog type so one implementation can serve several types;
     * onBackPressed also fires during progress.
     */
    public interface IAddonsInstallDialog {
        void onConfirm(String dialogType);
        void onCancel(String dialogType);
        void onBackPressed();
    }
}
