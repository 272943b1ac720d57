/*
 * Adapts the generic document completion callback to notes documents by casting the data source to
 * NotesDocument and forwarding it, with the same type string, to an abstract overload that
 * subclasses implement.
 */
package com.samsung.android.support.senl.nt.model.service.callback;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public abstract class NotesDocumentCompletionListener<T extends ISpenDocument> implements DocumentCompletionListener<T> {
    @Override
    public void completed(DocumentDataSource<T, ? extends DocumentEntityContainer> source, String iType) {
        // The cast assumes every source delivered here is a NotesDocument; any other
        // DocumentDataSource throws ClassCastException before the subclass runs.
        completed((NotesDocument) source, iType);
    }

    public abstract void completed(@NonNull NotesDocument<T> notesDocument, @NonNull String iType);
}
