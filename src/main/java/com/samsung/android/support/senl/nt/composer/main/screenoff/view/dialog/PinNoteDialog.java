/*
 * Asks whether to save, discard or cancel, showing a preview image of a pinned note loaded from a
 * URI. onCreate sets the pinned dialog layout, lets AbsDialog size and place the window, then
 * fills title, image, message and three buttons. Each button forwards its choice to the
 * IPinNoteDialogPresenter and then dismisses the dialog.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class PinNoteDialog extends AbsDialog {

    private static final String TAG = SOLogger.createTag("PinNoteDialog");
    /**
     * Loaded into the pinned_image view when the dialog is created.
     */
    private final Uri mPinnedNoteUri;
    private final DialogContract.IPinNoteDialogPresenter mPresenter;

    public PinNoteDialog(Activity activity, DialogContract.IPinNoteDialogPresenter presenter, Uri pinnedNoteUri) {
        super(activity);
        LoggerBase.d(TAG, "PinNoteDialog#");

        mPresenter = presenter;
        mPinnedNoteUri = pinnedNoteUri;
    }

    /**
     * Looks up the three buttons from the content view set in onCreate, so it must run after
     * setContentView. Neutral maps to cancel, negative to discard and positive to save, and each
     * button gets the same ripple-shape background while keeping its text color.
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
                // The presenter is told before dismiss, so its handler runs while the dialog is
                // still showing.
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
                mPresenter.save();
                dismiss();
            }
        });

        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(mPositiveButton,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape,
                R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape);
    }

    /**
     * Message and title text come from fixed string resources; neither depends on the pinned note.
     */
    private void setMessage() {
        TextView textView = findViewById(R.id.message);
        textView.setText(mResources.getString(R.string.screenoff_selection_pin_note_dialog_message));
    }

    private void setPinnedNoteImage() {
        ImageView imageView = findViewById(R.id.pinned_image);
        imageView.setImageURI(mPinnedNoteUri);
    }

    private void setTitle() {
        TextView textView = findViewById(R.id.title);
        textView.setText(mResources.getString(R.string.screenoff_pin_note_dialog_title));
    }

    /**
     * setContentView has to come before super.onCreate: AbsDialog.setLayout looks up dialog_layout
     * in this content and would fail without it. The text, image and button setup after it also
     * depends on the content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreate#");
        setContentView(R.layout.screenoff_pinned_dialog_layout);
        super.onCreate(savedInstanceState);

        setTitle();
        setPinnedNoteImage();
        setMessage();
        setButtons();
    }
}
