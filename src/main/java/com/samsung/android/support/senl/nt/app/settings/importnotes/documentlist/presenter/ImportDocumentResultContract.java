/*
 * Presenter calls ImportDocumentResult makes: add rows and categories, read the item count and
 * drop the list request; ImportDocumentPresenter implements it.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter;

import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.model.ImportDocumentModel;

public interface ImportDocumentResultContract {
    interface IPresenter {
        void addCategorySpinnerItem(String category);

        void addRecyclerViewItem(ImportDocumentModel item);

        int getItemCount();

        void unregisterImportListRequest();
    }
}
