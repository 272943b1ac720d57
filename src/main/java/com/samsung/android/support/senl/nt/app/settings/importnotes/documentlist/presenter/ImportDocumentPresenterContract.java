/*
 * Declares the callbacks the document-list presenter needs from its screen: IDialog for the
 * data-warning, cancel-downloading, progress and error dialogs, IListPopupWindow for the category
 * spinner popup, and IView for activity, context, inflater, title and the selected-count and
 * empty-state refreshes.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.ImportCategorySpinnerAdapter;

public interface ImportDocumentPresenterContract {
    interface IDialog {
        void showNoteDataWarningDialog(int noteCount, double noteDataSizeInGbUnit);

        void showCancelDownloadingDialog();

        void showProgressDialog();

        void dismissProgressDialog();

        void showErrorDialog();

        /**
         * ImportDocumentResult.onUpdated checks this right after dismissing the dialog to decide
         * whether to refresh the empty state and selected count.
         */
        boolean isCancelDownloadingDialogAdded();
        void dismissCancelDownloadingDialog();

    }

    interface IListPopupWindow {
        void setAdapter(ImportCategorySpinnerAdapter categorySpinnerAdapter);

        int getSelectedCategoryPosition();

        ListView getSpinnerListView();
    }

    interface IView {
        Activity getActivity();

        Context getContext();

        void updateSelectedItemCount();

        void updateNoNotes();

        String getDefaultTitle();

        LayoutInflater getLayoutInflater();

        void onItemLongPressed();
    }
}
