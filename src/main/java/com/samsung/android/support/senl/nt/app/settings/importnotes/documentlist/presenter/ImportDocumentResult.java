/*
 * Receives import-list events, logged as on the UI thread, and turns them into presenter, dialog
 * and view updates. onUpdated wraps each item in an ImportDocumentModel, adds it to the list and
 * adds its category the first time that item is seen. onGetListEnded and onError close the
 * cancel-downloading dialog, refresh the empty state and unregister the list request through the
 * presenter. The other events only log.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.request.ImportResult;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.model.ImportDocumentModel;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.converter.ImportItemConverter;
import com.samsung.android.support.senl.nt.app.sync.ui.dialog.NetworkConnectionFailedHelper;

import java.util.ArrayList;
import java.util.List;


public class ImportDocumentResult implements ImportResult {
    private static final String TAG = "ST$" + ImportDocumentResult.class.getSimpleName();
    private final ImportDocumentPresenterContract.IView mView;
    private final ImportDocumentPresenterContract.IDialog mDialog;
    private final ImportDocumentResultContract.IPresenter mPresenter;

    /**
     * Items already reported; contains uses equals, so an item updated more than once adds its
     * category only the first time.
     */
    private final ArrayList<ImportItem> mImportItems = new ArrayList<>();

    public ImportDocumentResult(ImportDocumentPresenterContract.IView view,
                                ImportDocumentPresenterContract.IDialog dialog,
                                ImportDocumentResultContract.IPresenter presenter) {
        mView = view;
        mDialog = dialog;
        mPresenter = presenter;
    }

    @Override
    public void onDownloaded(DocTypeConstants importType, ImportItem item, int now) {
        MainLogger.i(TAG, "onDownloaded() on UI thread");
    }

    @Override
    public void onError(DocTypeConstants importType, int error, String category, @Nullable Exception e) {
        MainLogger.e(TAG, "onError() on UI thread");
        // Without an activity or context, nothing below runs: no dialog, no view refresh and no
        // unregistration.
        if (mView.getActivity() == null || mView.getContext() == null) {
            MainLogger.i(TAG, "onError() context is null");
            return;
        }

        // Error 4, sent by initDialog when there is no data network, shows the
        // network-connection-failed dialog; 8 shows the error dialog; any other code shows nothing
        // but still gets the cleanup below.
        switch (error) {
            case 4:
                NetworkConnectionFailedHelper.getInstance().show(mView.getActivity(), 2);
                break;
            case 8:
                mDialog.showErrorDialog();
                break;
            default:
                break;
        }

        mDialog.dismissCancelDownloadingDialog();
        this.mView.updateNoNotes();
        mPresenter.unregisterImportListRequest();
    }

    @Override
    public void onGetListEnded(DocTypeConstants importType) {
        MainLogger.i(TAG, "onGetListEnded() on UI thread");
        mDialog.dismissCancelDownloadingDialog();
        mView.updateNoNotes();
        mView.updateSelectedItemCount();
        mPresenter.unregisterImportListRequest();
    }

    @Override
    public void onImportEnded(DocTypeConstants importType, List<ImportItem> importList) {
        MainLogger.i(TAG, "onImportEnded() on UI thread");
    }

    @Override
    public void onSyncEnded(DocTypeConstants importType) {
        MainLogger.i(TAG, "onSyncEnded() on UI thread");
    }

    @Override
    public void onUpdated(DocTypeConstants importType, int now, int totalCount, ImportItem item) {
        MainLogger.i(TAG, "onUpdated on UI thread : now = " + now + "/" + totalCount);
        // A downloaded item is converted to metadata and added with data type 2; if the conversion
        // throws, the item is only logged and not added, though its category is still recorded
        // below. An item not yet downloaded is added with just the item and category, and its
        // count can end the listing.
        ImportDocumentModel itemForRecycler = new ImportDocumentModel();
        if (item.getDownloadCompleted()) {
            try {
                itemForRecycler.setMemoMetaDataItem(ImportItemConverter.fromImportItem(item, mView.getContext()));
                itemForRecycler.setImportItem(item);
                itemForRecycler.setCategory(item.getContainerName());
                itemForRecycler.setDataType(2);
                mPresenter.addRecyclerViewItem(itemForRecycler);
            } catch (Exception e) {
                MainLogger.e(TAG, "IOException :" + e);
            }
        } else {
            itemForRecycler.setImportItem(item);
            itemForRecycler.setCategory(item.getContainerName());
            mPresenter.addRecyclerViewItem(itemForRecycler);
            // The count includes every row in the adapter; for example, with totalCount 3 the
            // third row added makes the count 3, so the dialog is dismissed.
            if (mPresenter.getItemCount() >= totalCount) {
                mDialog.dismissCancelDownloadingDialog();
                // The view is refreshed only when isCancelDownloadingDialogAdded reports true
                // after the dismissal.
                if(mDialog.isCancelDownloadingDialogAdded()) {
                    mView.updateNoNotes();
                    mView.updateSelectedItemCount();
                }
            }
        }

        if (!mImportItems.contains(item)) {
            mPresenter.addCategorySpinnerItem(item.getContainerName());
            mImportItems.add(item);
        }
    }
}
