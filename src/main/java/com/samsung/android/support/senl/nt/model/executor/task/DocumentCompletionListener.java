/*
 * Receives the outcome of a document task. completed gets the data source and uuid, failed gets
 * the error and uuid. The type bound ties the data source to one ISpenDocument subtype.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;

/**
 * The TaskListener Interface used to notify complete / fail of Document Task.
 */
public interface DocumentCompletionListener<T extends ISpenDocument> {
    void completed(DocumentDataSource<T, ? extends DocumentEntityContainer> target, String uuid);
    void failed(Throwable e, String uuid);
}
