/*
 * Groups the callbacks the import dialogs send to their owners: duplicate file choices with a
 * toAll flag, download outcomes, and the data warning's confirm or cancel.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog;

public interface ImportDialogResultListener {

    interface DuplicateFile {

        void onRename(boolean toAll);

        void onReplace(boolean toAll);

        void onSkip(boolean toAll);

        void onCancel();
    }

    interface Downloading {

        void onDismiss();

        void onCancel();
    }

    interface NoteDataWarning {

        void onConfirm();

        void onCancel();
    }
}
