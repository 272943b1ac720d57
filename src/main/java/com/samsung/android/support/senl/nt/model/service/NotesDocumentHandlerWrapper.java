/*
 * Builds a NotesDocumentHandler wired to a NotesDocumentUsecaseExecutorImpl that runs on the
 * instance from DocumentThreadPoolManager.getInstance(). That one executor is handed to both the
 * handler and the intent handler, so both drive the same executor.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Context;

import com.samsung.android.support.senl.nt.model.executor.NotesDocumentUsecaseExecutorImpl;
import com.samsung.android.support.senl.nt.model.executor.scheduler.DocumentThreadPoolManager;

public class NotesDocumentHandlerWrapper {
    private final NotesDocumentHandler mDocumentHandler;

    public NotesDocumentHandlerWrapper(Context context) {
        NotesDocumentUsecaseExecutorImpl executor = new NotesDocumentUsecaseExecutorImpl(context, DocumentThreadPoolManager.getInstance());
        mDocumentHandler = NotesDocumentHandler.provideNotesDocumentHandler(context, executor, NotesDocumentServiceIntentHandler.provideNotesDocumentIntentHandler(context, executor));
    }

    public NotesDocumentHandler getDocumentHandler() {
        return mDocumentHandler;
    }
}
