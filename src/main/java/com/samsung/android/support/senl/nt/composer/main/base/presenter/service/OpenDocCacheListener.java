/*
 * Turns a failed cache open into a full open of the same note. It extends OpenDocListener, so a
 * successful cache load reaches the contract's onLoadDocCompleted through the inherited completed.
 * On failure it builds a fresh repository from the same OpenParam, tells the save strategy, and
 * opens through the service with the plain OpenDocListener. The outcome of that second attempt
 * then goes to the contract as usual.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity.WordDocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;

public class OpenDocCacheListener<T extends ISpenDocument> extends OpenDocListener<T> {
    private static final String TAG = Logger.createTag(OpenDocCacheListener.class.getSimpleName());
    /**
     * The listener for the fallback full open. It gets the same callbacks as a direct open would.
     */
    private final OpenDocListener<T> mOpenDocListenerImpl;
    private final IDocumentServiceWrapper mDocService;
    private final OpenParam mOpenParam;
    private final CustomSaveStrategy mSaveStrategy;

    public OpenDocCacheListener(IDocumentServiceWrapper docService, Contract<T> contract, OpenDocListener<T> openDocListenerImpl, OpenParam openParam, CustomSaveStrategy saveStrategy) {
        super(contract);
        mOpenDocListenerImpl = openDocListenerImpl;
        mDocService = docService;
        mOpenParam = openParam;
        mSaveStrategy = saveStrategy;
    }

    @Override
    public void failed(Throwable throwable, String message) {
        LoggerBase.d(TAG, "failed# ");
        DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> docRepository = mOpenParam.makeDocRepository(OpenDocCacheListener.class.getSimpleName(), mDocService.getUser());
        mSaveStrategy.onCacheLoadFailed(docRepository);
        mDocService.open(docRepository, mOpenDocListenerImpl);
    }
}
