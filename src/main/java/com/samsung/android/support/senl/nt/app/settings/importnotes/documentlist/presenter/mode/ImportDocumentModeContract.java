/*
 * Declares what an import mode needs from its presenter: the activity, the checked items, the
 * cancel-downloading flag that stops the size request, error handling, and the dialogs and list
 * request used while the remote data size is fetched.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode;

import android.app.Activity;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.ArrayList;

public interface ImportDocumentModeContract {
    interface IPresenter {
        boolean getIsCancelDownloadingEnded();

        void handleError(DocTypeConstants importType, int errorCode, String selectedDropboxFile, Exception e);

        void showMemoDataWarningDialog(int taskType, double dataSize);

        void dismissProgressDialog();

        void showCancelDownloadingDialog();

        void registerImportListRequest();

        Activity getActivity();

        ArrayList<ImportItem> getCheckedItems();
    }
}
