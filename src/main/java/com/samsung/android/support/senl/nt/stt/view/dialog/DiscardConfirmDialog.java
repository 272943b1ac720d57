/*
 * Bottom-docked confirm dialog that asks whether to save unsaved contents, with cancel, discard
 * and save buttons. Each button reports the choice to the presenter and then dismisses the dialog.
 * onCreate sets the content view before calling the base onCreate, because the base layout step
 * looks up dialog_layout in that view.
 */
package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.common.Logger;

public class DiscardConfirmDialog extends AbsSTTDialog {
    private static final String TAG = "DiscardConfirmDialog";

    /**
     * Receives the button choices. It must be non-null, since every click handler calls it without
     * a check.
     */
    private final DialogContract.IDiscardConfirmDialogPresenter mPresenter;

    public DiscardConfirmDialog(final Activity context, final DialogContract.IDiscardConfirmDialogPresenter presenter) {
        super(context);
        Logger.d(TAG, "DiscardConfirmDialog#");
        mPresenter = presenter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate#");
        setContentView(R.layout.dialog_layout);
        // Must follow setContentView, because the base onCreate resizes R.id.dialog_layout, which
        // exists only once the layout is inflated. The message and buttons are bound afterwards
        // from the same view.
        super.onCreate(savedInstanceState);
        setMessage();
        setButtons();
    }

    private void setButtons() {
        Logger.d(TAG, "setButtons#");
        // The neutral, negative and positive buttons carry cancel, discard and save. Each click
        // calls the presenter before dismiss, so the presenter runs while the dialog is still
        // showing.
        mNeutralButton = findViewById(R.id.neutralButton);
        mNegativeButton = findViewById(R.id.negativeButton);
        mPositiveButton = findViewById(R.id.positiveButton);

        //set the cancel button
        mNeutralButton.setText(mResources.getString(R.string.base_string_cancel_type3));
        mNeutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.cancel();
                dismiss();
            }
        });
        // All three buttons pass the same ripple drawable for both drawable arguments.
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(
                mNeutralButton, R.drawable.stt_rectangle_button_ripple_effect_show_button_shape, R.drawable.stt_rectangle_button_ripple_effect_show_button_shape);

        //set the discard button
        mNegativeButton.setText(mResources.getString(R.string.string_discard));
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(TAG, "discard#");
                mPresenter.discard();
                dismiss();
            }
        });
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(
                mNegativeButton, R.drawable.stt_rectangle_button_ripple_effect_show_button_shape, R.drawable.stt_rectangle_button_ripple_effect_show_button_shape);

        //set the save button
        mPositiveButton.setText(mResources.getString(R.string.base_string_save_type1));
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(TAG, "save#");
                mPresenter.save();
                dismiss();
            }
        });
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(
                mPositiveButton, R.drawable.stt_rectangle_button_ripple_effect_show_button_shape, R.drawable.stt_rectangle_button_ripple_effect_show_button_shape);
    }

    private void setMessage() {
        Logger.d(TAG, "setMessage#");
        mMessage = findViewById(R.id.message);
        mMessage.setText(mResources.getString(R.string.base_string_popup_ask_save));
    }
    
}
