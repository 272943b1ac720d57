/*
 * Builds a confirm/cancel alert from resource ids for the title, message and buttons, formats the
 * text using a count, and reports a positive click to a listener along with a stored folder uuid.
 * All settings except the listener are saved in onSaveInstanceState and restored in
 * onCreateDialog, so the caller must set the listener again after recreation. When FloatingFeature
 * reports the recycle bin disabled, the positive button text turns red once the dialog is shown.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import org.jetbrains.annotations.NotNull;

public class ConfirmDialogFragment extends AbsDialogFragment implements DialogInterface.OnClickListener {

    protected AlertDialog mAlertDialog;
    /**
     * Zero means no title in the plural and single-count cases, where the title stays empty.
     */
    protected int mTitleResID;
    protected int mMessageResID;
    /**
     * Controls both the plural form and the number placed into formatted strings.
     */
    protected int mCheckCount;
    protected int mPositiveResId = R.string.OK;
    protected int mNegativeResId = R.string.dialog_cancel;
    /**
     * Set through setSelectedUuid and handed unchanged to the listener on a positive click.
     */
    protected String mFolderUuid;
    protected boolean mPlurals;

    private IConfirmDialogResultListener mConfirmDialogResultListener;

    public ConfirmDialogFragment() {

    }

    public ConfirmDialogFragment(int titleResId, int messageResId, int positiveResId, int negativeResId, int checkCount, boolean plurals) {
        mTitleResID = titleResId;
        mMessageResID = messageResId;
        mCheckCount = checkCount;
        mPlurals = plurals;
        mPositiveResId = positiveResId;
        mNegativeResId = negativeResId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reaches the listener; the negative button just closes the
        // dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (mConfirmDialogResultListener != null) {
                mConfirmDialogResultListener.onConfirm(mFolderUuid);
            }
        }
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        if (savedInstanceState != null) {
            // These keys must match those written in onSaveInstanceState; "singleMessage" holds
            // the title id and "multipleMessage" holds the message id.
            mTitleResID = savedInstanceState.getInt("singleMessage");
            mMessageResID = savedInstanceState.getInt("multipleMessage");
            mCheckCount = savedInstanceState.getInt("check_count");
            mPositiveResId = savedInstanceState.getInt("positive_res_id");
            mNegativeResId = savedInstanceState.getInt("negative_res_id");
            mFolderUuid = savedInstanceState.getString("folder_uuid");
            mPlurals = savedInstanceState.getBoolean("plurals");
        }

        String title = "";
        if (mTitleResID != 0) {
            title = getResources().getString(mTitleResID);
        }

        String message = "";
        // Three cases. With plurals, the count both selects the quantity form and fills the
        // number, so a count of 3 picks the form for 3 and inserts "3". A count of exactly 1
        // without plurals uses the plain message. Any other count, including 0, formats both title
        // and message with the count, and this path reads the title id without the zero check, so
        // it needs a real title id.
        if (mPlurals) {
            message = getResources().getQuantityString(mMessageResID, mCheckCount, mCheckCount);
        } else if (mCheckCount == 1) {
            message = getResources().getString(mMessageResID);
        } else {
            title = getResources().getString(mTitleResID, mCheckCount);
            message = getResources().getString(mMessageResID, mCheckCount);
        }

        mAlertDialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(mPositiveResId, this)
                .setNegativeButton(mNegativeResId, this)
                .create();

        // The positive button exists only once the dialog is shown, so its color is changed in the
        // show listener rather than here.
        mAlertDialog.setOnShowListener(dialog -> {
            final Button alertDialogButtonAndroid = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (FloatingFeature.getInstance().isDisableRecycleBinModel()) {
                alertDialogButtonAndroid.setTextColor(alertDialogButtonAndroid.getResources().getColor(R.color.basic_dialog_button_red_color, null));
            }
        });

        return mAlertDialog;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("singleMessage", mTitleResID);
        outState.putInt("multipleMessage", mMessageResID);
        outState.putInt("check_count", mCheckCount);
        outState.putInt("positive_res_id", mPositiveResId);
        outState.putInt("negative_res_id", mNegativeResId);
        outState.putString("folder_uuid", mFolderUuid);
        outState.putBoolean("plurals", mPlurals);
    }

    public void setConfirmDialogResultListener(IConfirmDialogResultListener confirmDialogResultListener) {
        mConfirmDialogResultListener = confirmDialogResultListener;
    }

    /**
     * The value is saved across recreation and passed to the listener's onConfirm.
     */
    public void setSelectedUuid(String uuid) {
        mFolderUuid = uuid;
    }
}
