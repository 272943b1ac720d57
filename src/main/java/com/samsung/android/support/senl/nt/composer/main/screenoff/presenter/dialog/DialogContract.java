/*
 * Defines the contract between the screen-off dialog presenters and the component that builds
 * their dialogs. An IDialogCreator builds each Dialog for an activity and is handed the presenter,
 * which the dialog then calls through cancel, discard and save. Only the pin dialog also receives
 * a Uri and a dismiss callback.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

public interface DialogContract {
    interface IDialogCreator {
        Dialog createPinNoteDialogPresenter(Activity iActivity, IPinNoteDialogPresenter iPinNoteDialogPresenter, Uri uri);

        Dialog createSaveNoteDialogPresenter(Activity iActivity, ISaveNoteDialogPresenter iSaveNoteDialogPresenter);

        Dialog createSelectNoteDialogPresenter(Activity iActivity, ISelectNoteDialogPresenter iSelectNoteDialogPresenter);
    }

    interface IPinNoteDialogPresenter {
        void cancel();

        void discard();

        void dismiss();

        void save();
    }

    interface ISaveNoteDialogPresenter {
        void cancel();

        void discard();

        void save();
    }

    interface ISelectNoteDialogPresenter {
        void cancel();

        void discard();

        void save();
    }
}
