/*
 * Passes the result of a document reload to its Contract: success goes to onReloaded and failure
 * to onFailedToReload. DocumentServiceManager implements the contract; it stores the reloaded note
 * and passes the result on. Unlike OpenDocListener, the contract is called without a null check.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;

public class ReloadDocListener<T extends ISpenDocument> extends NotesDocumentCompletionListener<T> {
    private static final String TAG = Logger.createTag(ReloadDocListener.class.getSimpleName());
    private Contract<T> mContract;

    public ReloadDocListener(Contract<T> contract) {
        mContract = contract;
    }

    @Override
    public void completed(@NonNull NotesDocument<T> result, @NonNull String uuid) {
        // The reloaded document is logged before the contract takes it over as the current note.
        LoggerBase.d(TAG, "completed# " + result);
        mContract.onReloaded(result);
    }

    @Override
    public void failed(Throwable throwable, String message) {
        LoggerBase.d(TAG, "failed# " + throwable.getMessage());
        mContract.onFailedToReload();
    }

    public interface Contract<T extends ISpenDocument> {
        void onFailedToReload();
        /**
         * Receives the reloaded document; DocumentServiceManager makes it the current note.
         */
        void onReloaded(NotesDocument<T> docState);
    }
}
