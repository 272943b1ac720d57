/*
 * Shows a three-button dialog that asks what to do with the current screen-off note. The dialog
 * has a message from a string resource and Cancel, Discard and Save buttons. onCreate inflates the
 * shared screen-off dialog layout, fills in the message, then wires the buttons, which are fields
 * inherited from AbsDialog. Every button runs the same sequence: record an event through
 * SAManager, call the matching presenter method, then dismiss the dialog.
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

public class SelectNoteDialog extends AbsDialog {
    private static final String TAG = SOLogger.createTag("SelectNoteDialog");
    /**
     * Receives the user's choice: each tap calls exactly one of cancel, discard or save, so what
     * happens to the note is decided there and not in this dialog.
     */
    private final DialogContract.ISelectNoteDialogPresenter mPresenter;

    public SelectNoteDialog(Activity activity, DialogContract.ISelectNoteDialogPresenter iSelectNoteDialogPresenter) {
        super(activity);
        LoggerBase.d(TAG, "SelectNoteDialog#");
        this.mPresenter = iSelectNoteDialogPresenter;
    }

    /**
     * Looks up all three buttons in the inflated layout, so setContentView must already have run.
     * In each listener the presenter is called before dismiss, so the choice is handed over while
     * the dialog is still showing.
     */
    private void setButtons() {
        LoggerBase.d(TAG, "setButtons#");
        this.mNeutralButton = (Button) findViewById(R.id.neutralButton);
        this.mNegativeButton = (Button) findViewById(R.id.negativeButton);
        this.mPositiveButton = (Button) findViewById(R.id.positiveButton);
        // The neutral slot is labelled Cancel, the negative slot Discard and the positive slot
        // Save, so a layout id and its label do not share a name.
        this.mNeutralButton.setText(mResources.getString(R.string.dialog_cancel));
        this.mNeutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "cancel#");
                SAManager.INSTANCE.onSelectNoteDialogCancel();
                SelectNoteDialog.this.mPresenter.cancel();
                SelectNoteDialog.this.dismiss();
            }
        });
        // Both drawable arguments are the same ripple resource, so the button gets that background
        // whichever of the two the utility applies. The same call is repeated for the other two
        // buttons.
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(this.mNeutralButton,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape);

        this.mNegativeButton.setText(mResources.getString(R.string.dialog_discard));
        this.mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "discard#");
                SAManager.INSTANCE.onSelectNoteDialogDiscard();
                SelectNoteDialog.this.mPresenter.discard();
                SelectNoteDialog.this.dismiss();
            }
        });
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(this.mNegativeButton,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape);
        this.mPositiveButton.setText(mResources.getString(R.string.dialog_save));
        this.mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "save#");
                SAManager.INSTANCE.onSelectNoteDialogSave();
                SelectNoteDialog.this.mPresenter.save();
                SelectNoteDialog.this.dismiss();
            }
        });
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(this.mPositiveButton,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape);
    }

    /**
     * Fills the message view taken from the inflated layout. Like setButtons, it depends on the
     * content view already being set.
     */
    private void setMessage() {
        LoggerBase.d(TAG, "setMessage#");
        this.mMessage = (TextView) findViewById(R.id.message);
        this.mMessage.setText(mResources.getString(R.string.screenoff_selection_pin_note_dialog_message));
    }

    @Override
    public void onCreate(Bundle bundle) {
        LoggerBase.d(TAG, "onCreate#");
        // The layout must be set before setMessage and setButtons, because their findViewById
        // lookups search this content view. super.onCreate runs between the two steps.
        setContentView(R.layout.screenoff_dialog_layout);
        super.onCreate(bundle);
        setMessage();
        setButtons();
    }
}
