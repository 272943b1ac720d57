package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Contract between the code that builds the discard dialog and the presenter that handles the
 * user's choice.
 */
public interface DialogContract {
    public interface IDialogCreator {
        /**
         * Creates a dialog that asks whether unsaved contents should be saved or discarded.
         *
         * @param activity the owner activity
         * @param presenter receives the user's choice
         * @return a discard confirm dialog
         */
        Dialog createDiscardConfirmDialog(Activity activity, IDiscardConfirmDialogPresenter presenter);
    }

    /**
     * DiscardConfirmDialog calls exactly one of these per button press, then dismisses itself.
     */
    public interface IDiscardConfirmDialogPresenter {
        void save();

        void discard();

        void cancel();
    }
}
