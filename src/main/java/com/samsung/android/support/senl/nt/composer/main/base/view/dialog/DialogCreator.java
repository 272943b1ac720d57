/*
 * Implements the dialog factory from DialogContract: each method builds a new dialog, hands its
 * arguments straight to the constructor and keeps no reference or state. Methods returning IDialog
 * give presenter-driven dialogs built with a context or activity. Methods returning DialogFragment
 * take no arguments, so any fragment arguments and showing are left to the caller;
 * HashTagRenameDialogFragment, for one, reads "tag_name" and finds its presenter itself. One
 * method returns nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.QuickNoteDialogPresenter;

public class DialogCreator implements DialogContract.IDialogCreator {
    /**
     * Passes the context and a generic presenter; the returned dialog is not kept here.
     */
    @Override
    public DialogContract.IDialog createAutoRestoredNoteNotiDialog(Context context, DialogContract.IPresenter presenter) {
        return new AutoRestoredNoteNotiDialog(context, presenter);
    }

    @Override
    public DialogFragment createBeautifierLanguageDialogFragment() {
        return new HwBeautifierLanguageDialogFragment();
    }

    /**
     * Unlike the generic dialogs, this one takes a presenter of its own contract type.
     */
    @Override
    public DialogContract.IDialog createCanNotUsePenDialog(Context context, DialogContract.ICanNotUseSpenDialogPresenter presenter) {
        return new CanNotUseSpenDialog(context, presenter);
    }

    @Override
    public DialogContract.IDialog createConfirmCancelVoiceDialog(Activity activity, DialogContract.IVoiceDialogPresenter presenter) {
        return new CancelVoiceConfirmDialog(activity, presenter);
    }

    /**
     * Also passes the page and the object to remove, which ties the dialog to that one item.
     */
    @Override
    public DialogContract.IDialog createConfirmRemoveItemDialog(Activity activity, DialogContract.IVoiceDialogPresenter presenter,
                                                                SpenWPage noteDoc, SpenObjectBase itemObject) {
        return new RemoveItemConfirmDialog(activity, presenter, noteDoc, itemObject);
    }

    @Override
    public DialogContract.IDialog createConfirmRemoveRecordingDialog(Activity activity, DialogContract.IVoiceDialogPresenter presenter) {
        return new RemoveRecordingConfirmDialog(activity, presenter);
    }

    @Override
    public DialogFragment createConfirmSyncConflictDialogFragment() {
        return new SyncConflictConfirmDialogFragment();
    }

    /**
     * Builds the web card preview confirmation but returns nothing, so the caller has no handle to
     * it and learns the outcome only through the confirm, cancel and dismiss listeners it passes
     * in.
     */
    @Override
    public void createConfirmWebCardPreviewDialog(Activity activity,
                                                  DialogInterface.OnClickListener onConfirmListener,
                                                  DialogInterface.OnClickListener onCancelListener,
                                                  DialogInterface.OnDismissListener onDismissListener) {
        new WebCardPreviewConfirmDialog(activity, onConfirmListener, onCancelListener, onDismissListener);
    }

    @Override
    public DialogFragment createConvertSettingDialogFragment() {
        return new ConvertSettingDialogFragment();
    }


    @Override
    public DialogFragment createDeletedNoteConfirmDialogFragment() {
        return new DeletedNoteConfirmDialogFragment();
    }

    @Override
    public DialogFragment createDirectWriteSettingDialogFragment() {
        return new DirectWriteSettingDialogFragment();
    }

    /**
     * No name or presenter is passed: the fragment reads the old name from its "tag_name" argument
     * and looks up its own presenter.
     */
    @Override
    public DialogFragment createHashTagRenameDialogFragment() {
        return new HashTagRenameDialogFragment();
    }

    /**
     * Takes a context and a presenter of the manual-save contract type.
     */
    @Override
    public DialogContract.IDialog createManualSaveConfirmDialog(Context context, DialogContract.IManualSaveConfirmDialogPresenter presenter) {
        return new ManualSaveConfirmDialog(context, presenter);
    }

    /**
     * Takes only the presenter; no context or activity is passed.
     */
    @Override
    public DialogContract.IDialog createQuickNoteDialog(QuickNoteDialogPresenter presenter) {
        return new QuickNoteDialog(presenter);
    }

    /**
     * Returns VoiceRenameDialogFragment, a different class from the one
     * createVoiceDataRenameDialogFragment returns.
     */
    @Override
    public DialogFragment createRenameDialogFragment() {
        return new VoiceRenameDialogFragment();
    }

    @Override
    public DialogFragment createSaveAsRenameDialogFragment() {
        return new SaveAsRenameDialogFragment();
    }

    @Override
    public DialogFragment createSaveNoteConfirmDialogFragment() {
        return new SaveNoteConfirmDialogFragment();
    }

    @Override
    public DialogFragment createShareSaveNoteConfirmDialogFragment() {
        return new ShareSaveNoteConfirmDialogFragment();
    }

    /**
     * initSelectedItem is passed through unchanged along with the presenter.
     */
    @Override
    public DialogContract.IDialog createSummaryOptionDialog(Context context, int initSelectedItem, DialogContract.ISummaryOptionDialogPresenter presenter) {
        return new SummaryOptionDialog(context, initSelectedItem, presenter);
    }

    /**
     * Returns SyncWaitingProgressDialog, which the return type shows is a DialogFragment.
     */
    @Override
    public DialogFragment createSyncWaitingProgressDialogFragment() {
        return new SyncWaitingProgressDialog();
    }

    /**
     * The title and item title strings are passed as given.
     */
    @Override
    public DialogContract.IDialog createTextBoxMoreDialog(Activity activity, String title, String itemTitle, DialogContract.IPresenter presenter) {
        return new TextBoxMoreDialog(activity, title, itemTitle, presenter);
    }

    /**
     * Needs an activity and a presenter of the unlock-confirm contract type.
     */
    @Override
    public DialogContract.IDialog createUnlockConfirmDialog(Activity activity, DialogContract.IUnlockConfirmDialogPresenter presenter) {
        return new UnlockConfirmDialog(activity, presenter);
    }

    @Override
    public DialogFragment createVoiceDataRenameDialogFragment() {
        return new VoiceDataRenameDialogFragment();
    }

    /**
     * Despite the name, returns a DialogFragment rather than an IDialog.
     */
    @Override
    public DialogFragment createVoiceDeleteConfirmDialog() {
        return new VoiceDataDeleteConfirmDialogFragment();
    }
}
