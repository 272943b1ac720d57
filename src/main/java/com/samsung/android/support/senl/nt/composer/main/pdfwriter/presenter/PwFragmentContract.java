/*
 * Declares the view and presenter contracts for offering, restoring or discarding a PDF writer
 * backup.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter;

import android.app.Activity;

public interface PwFragmentContract {

    interface IView {

        void showRestoreDialog(final long lastMaxPageOffset);
    }

    interface IPresenter {

        void restoreBackup(Activity activity);
        void discardBackup();

    }

}
