/*
 * Common base for callbacks on document operations in the conversion service. It copies the info,
 * source path and service listener out of a WConvertQueueItem and times the request. The constants
 * are action codes that subclasses send to IServiceListener.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.listener;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;

public abstract class BaseDocListener extends NotesDocumentCompletionListener<ISpenDocument> {

    public static final int SDOCX_OPEN = 0;
    public static final int SDOCX_SAVE = 1;

    public static final int SDOCX_CANCEL = 2;
    public static final int SDOCX_CLOSE = 3;

    protected long mRequestTime;
    protected long mResponseTime;
    protected long mTakenTime;

    protected IConvertInfo mInfo;
    protected IServiceRequestor.IServiceListener mListener;
    protected String mSrcPath;

    public BaseDocListener(WConvertQueueItem item) {
        mInfo = item.getInfo();
        mSrcPath = item.getPath();
        mListener = item.getListener();
        // The start is taken at construction, so the measured time includes any wait before the
        // operation ran.
        mRequestTime = System.currentTimeMillis();
    }

    @Override
    public void completed(@NonNull NotesDocument<ISpenDocument> notesDocument, @NonNull String message) {
        mResponseTime = System.currentTimeMillis();
        // For example, a request at 1000 and a response at 1250 give 250 ms.
        mTakenTime = mResponseTime - mRequestTime;
    }
}
