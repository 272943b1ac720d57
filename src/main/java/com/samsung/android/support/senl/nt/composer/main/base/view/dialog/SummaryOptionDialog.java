/*
 * Shows a single-choice dialog with two summary options, standard at index 0 and detail at index
 * 1, with the given option checked at first. Taps only update mSelectedItem, and the presenter's
 * setOption receives that index only when Done is pressed. Cancel, Done and an outside touch all
 * dismiss the dialog, and the one dismiss listener tells the presenter and clears the inherited
 * mDialog. Button text colours are applied in the show listener, because the buttons can be looked
 * up only once the dialog is shown.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SummaryOptionDialog extends Dialog {
    private static final String TAG = Logger.createTag("SummaryOptionDialog", "AMT");

    /**
     * Index of the currently checked row. It starts as the option passed in and is changed only by
     * taps, so Done with no tap sends back the original option.
     */
    private int mSelectedItem;

    public SummaryOptionDialog(Context context,
                               int option,
                               final DialogContract.ISummaryOptionDialogPresenter presenter) {
        LoggerBase.d(TAG, "SummaryOptionDialog#");

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SummaryOptionDialog);
        builder.setTitle(R.string.ai_summrize_option_dialog_title);
        // The array order fixes the meaning of the option index: 0 is standard and 1 is detail.
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.ai_summrize_option_dialog_standard);
        items[1] = context.getString(R.string.ai_summrize_option_dialog_detail);
        mSelectedItem = option;
        // Each tap only records the index, and nothing reaches the presenter yet, so Cancel or an
        // outside touch throws the change away.
        builder.setSingleChoiceItems(items, option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedItem = which;
            }
        });
        builder.setPositiveButton(context.getString(R.string.action_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the last tapped index. For example, if the dialog opened on 0 and the user
                // tapped detail, this sends 1.
                presenter.setOption(mSelectedItem);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mDialog = builder.create();
        // An outside touch closes the dialog like Cancel: the dismiss listener runs, but setOption
        // is never called.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every way the dialog closes, so the presenter is told exactly once
                // per dismissal whether or not an option was saved.
                presenter.onDismiss();
                mDialog = null;
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The buttons are created as part of showing the dialog, so the colours are set
                // here rather than right after create().
                Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setTextColor(context.getColor(R.color.ai_menu_text_color));
                Button negative = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negative.setTextColor(context.getColor(R.color.ai_menu_text_color));
            }
        });
    }
}
