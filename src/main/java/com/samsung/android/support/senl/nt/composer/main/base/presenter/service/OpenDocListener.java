/*
 * Passes the result of a document open to its Contract: success goes to onLoadDocCompleted and
 * failure to onLoadDocFailed. Both results are dropped when the contract is null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;

public class OpenDocListener<T extends ISpenDocument> extends NotesDocumentCompletionListener<T> {
    private Contract<T> mContract;

    public OpenDocListener(Contract<T> contract) {
        mContract = contract;
    }

    @Override
    public void completed(@NonNull NotesDocument<T> result, @NonNull String uuid) {
        if (null != mContract) {
            mContract.onLoadDocCompleted(result);
        }
    }

    @Override
    public void failed(Throwable throwable, String message) {
        if (null != mContract) {
            mContract.onLoadDocFailed(throwable, message);
        }
    }

    /**
     * Implemented by DocumentServiceManager, which also receives the results of a full open
     * started after a failed cache open.
     */
    public interface Contract<T extends ISpenDocument> {
        void onLoadDocCompleted(NotesDocument<T> docState);
        void onLoadDocFailed(Throwable throwable, String message);
    }
}
