/*
 * Asks the user whether to save, discard or cancel, with a fixed prompt message and three buttons.
 * Each button first reports the choice to SAManager, for discard and save also setting an exit
 * reason code, then calls the matching ISaveNoteDialogPresenter method and dismisses the dialog.
 * onCreate must set the content view before AbsDialog sizes the layout.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;

public class SaveNoteDialog extends AbsDialog {
    private static final String TAG = SOLogger.createTag("SaveNoteDialog");
    private final DialogContract.ISaveNoteDialogPresenter mPresenter;

    public SaveNoteDialog(Activity activity, DialogContract.ISaveNoteDialogPresenter presenter) {
        super(activity);
        LoggerBase.d(TAG, "SaveNoteDialog#");
        mPresenter = presenter;
    }

    /**
     * Same wiring as PinNoteDialog apart from the SAManager calls: neutral cancels, negative
     * discards, positive saves, and all three share one ripple-shape background with unchanged
     * text color.
     */
    private void setButtons() {
        LoggerBase.d(TAG, "setButtons#");
        mNeutralButton = (Button) findViewById(R.id.neutralButton);
        mNegativeButton = (Button) findViewById(R.id.negativeButton);
        mPositiveButton = (Button) findViewById(R.id.positiveButton);

        mNeutralButton.setText(mResources.getString(R.string.dialog_cancel));
        mNeutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "cancel#");
                // Cancel only records the event and sets no exit reason, unlike discard and save.
                SAManager.INSTANCE.onSaveNoteDialogCancel();
                mPresenter.cancel();
                dismiss();
            }
        });

        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(mNeutralButton,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape);

        mNegativeButton.setText(mResources.getString(R.string.dialog_discard));
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "discard#");
                SAManager.INSTANCE.onSaveNoteDialogDiscard();
                // The exit reason is set before the presenter acts, so it is already recorded by
                // the time discard runs.
                SAManager.INSTANCE.setExitReason(3);
                mPresenter.discard();
                dismiss();
            }
        });

        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(mNegativeButton,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape);

        mPositiveButton.setText(mResources.getString(R.string.dialog_save));
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "save#");
                SAManager.INSTANCE.onSaveNoteDialogSave();
                // Save sets a different exit reason code from discard, again before the presenter
                // is called.
                SAManager.INSTANCE.setExitReason(4);
                mPresenter.save();
                dismiss();
            }
        });

        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(mPositiveButton,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape);
    }

    /**
     * Unlike PinNoteDialog's message, this view is kept in the inherited mMessage field.
     */
    private void setMessage() {
        LoggerBase.d(TAG, "setMessage#");
        mMessage = (TextView) findViewById(R.id.message);
        mMessage.setText(mResources.getString(R.string.base_string_popup_ask_save));
    }

    /**
     * Content first, then AbsDialog's sizing and window setup, then text and buttons; swapping the
     * first two would leave setLayout without dialog_layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreate#");
        setContentView(R.layout.screenoff_dialog_layout);
        super.onCreate(savedInstanceState);
        setMessage();
        setButtons();
    }
}
