/*
 * Declares the contracts between dialog presenters, the dialogs they drive, and the factory that
 * builds them. A presenter asks IDialogCreator for either an IDialog, which it shows and dismisses
 * itself, or a DialogFragment, which it adds to a fragment manager. Dialogs report back through
 * IPresenter.onDismiss and the narrower presenter interfaces.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

public interface DialogContract {
    /**
     * Marker type with no methods. AbsDialogFragmentPresenter implements it, so those presenters
     * can be returned by getDialogFragmentPresenter.
     */
    interface IFragmentPresenter {}

    interface IParent {
        boolean finish(String reason);
        void startInAppCollaboration(String networkSpace);
    }

    interface IFragmentPresenterContainer {
        /**
         * Keys for getDialogFragmentPresenter. Each value is distinct, and 4 and 5 are not used.
         */
        int TYPE_VOICE_RENAME = 1;
        int TYPE_TEXT_RECOGNITION = 2;
        int TYPE_HASHTAG_RENAME = 3;
        int TYPE_DELETED_NOTE_CONFIRM = 6;
        int TYPE_SAVE_AS_RENAME = 7;
        int TYPE_SAVE_NOTE_CONFIRM = 8;
        int TYPE_VOICE_DATA_RENAME = 9;
        int TYPE_SYNC_WAITING = 10;
        int TYPE_SYNC_CONFLICT = 11;
        int TYPE_DIRECT_WRITE_SETTING = 12;
        int TYPE_VOICE_DELTE_CONFIRM = 13;
        int TYPE_SHARE_SAVE_NOTE_CONFIRM = 14;
        int TYPE_HW_BEAUTIFIER_LANGUAGE_SETTING = 15;

        /**
         * Nullable, so a type with no presenter may yield null.
         */
        @Nullable
        IFragmentPresenter getDialogFragmentPresenter(int type);
    }

    interface IPresenter {
        void onDismiss();
    }

    /**
     * Handle that presenters keep to show, query and dismiss a dialog they created. The presenters
     * shown here check isShowing before showing again.
     */
    interface IDialog {
        void dismiss();
        boolean isShowing();
        void show();
    }

    /**
     * Factory for the dialogs. Methods returning IDialog give the caller a dialog to show. Methods
     * returning DialogFragment leave adding it to a fragment manager to the caller.
     * createConfirmWebCardPreviewDialog returns nothing and takes its listeners directly.
     */
    interface IDialogCreator {
        IDialog createAutoRestoredNoteNotiDialog(Context context, IPresenter presenter);
        IDialog createCanNotUsePenDialog(Context context, ICanNotUseSpenDialogPresenter presenter);
        DialogFragment createConvertSettingDialogFragment();
        IDialog createConfirmCancelVoiceDialog(Activity activity, IVoiceDialogPresenter presenter);
        IDialog createConfirmRemoveItemDialog(Activity activity, IVoiceDialogPresenter presenter, SpenWPage wPage, SpenObjectBase object);
        IDialog createConfirmRemoveRecordingDialog(Activity activity, IVoiceDialogPresenter presenter);
        DialogFragment createConfirmSyncConflictDialogFragment();
        IDialog createManualSaveConfirmDialog(Context context, IManualSaveConfirmDialogPresenter presenter);
        IDialog createQuickNoteDialog(QuickNoteDialogPresenter presenter);
        DialogFragment createDeletedNoteConfirmDialogFragment();
        DialogFragment createDirectWriteSettingDialogFragment();
        DialogFragment createBeautifierLanguageDialogFragment();
        DialogFragment createHashTagRenameDialogFragment();
        DialogFragment createRenameDialogFragment();
        DialogFragment createSaveAsRenameDialogFragment();
        DialogFragment createSaveNoteConfirmDialogFragment();
        DialogFragment createShareSaveNoteConfirmDialogFragment();
        IDialog createSummaryOptionDialog(Context context, int optionId, ISummaryOptionDialogPresenter presenter);
        DialogFragment createSyncWaitingProgressDialogFragment();
        IDialog createTextBoxMoreDialog(Activity activity, String title, String textBoxId, IPresenter presenter);
        IDialog createUnlockConfirmDialog(Activity activity, IUnlockConfirmDialogPresenter presenter);
        DialogFragment createVoiceDataRenameDialogFragment();
        DialogFragment createVoiceDeleteConfirmDialog();
        void createConfirmWebCardPreviewDialog(Activity activity, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener1, DialogInterface.OnDismissListener listener2);
    }

    /**
     * Supplies the dialog's message as a string resource and handles its positive button.
     */
    interface IManualSaveConfirmDialogPresenter extends IPresenter {
        @StringRes
        public int getMessageId();
        public void onPositiveButtonClick();
    }

    interface ISummaryOptionDialogPresenter extends IPresenter {
        void setOption(int optionID);
    }

    interface ISyncWaitingProgressDialogPresenter extends IPresenter {
        void cancel();
        boolean canStopToSendRequestSyncMsg();
        String getUuid();
        /**
         * Redeclares onDismiss from IPresenter, so implementers write one method for both.
         */
        void onDismiss();
    }

    interface IVoiceDialogPresenter extends IPresenter {
        void removeItem(SpenWPage wPage, SpenObjectBase object);
        void stopRecording();
        void cancelRecording();
    }

    /**
     * Called on the OK click. CanNotUseSpenDialogPresenter then stores a flag that keeps the
     * dialog from appearing again.
     */
    interface ICanNotUseSpenDialogPresenter extends IPresenter {
        void onClicked();
    }

    /**
     * Adds update and a dismiss overload that takes a userTriggered flag.
     */
    interface IQuickNoteDialog extends IDialog {
        void update();
        void dismiss(boolean userTriggered);
    }

    interface IUnlockConfirmDialogPresenter extends IPresenter {
        void unlock(@NonNull Activity activity);
    }
}
