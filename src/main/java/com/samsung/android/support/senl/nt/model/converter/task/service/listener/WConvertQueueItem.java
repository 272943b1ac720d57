/*
 * One queued document request for the conversion service. Its path and the listener to notify are
 * fixed, while convert info and document state are optional and stay null with the shorter
 * constructors. JobRunner and BaseDocListener read the info, path and listener from it, so items
 * handed to them need an info-carrying constructor.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.listener;

import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class WConvertQueueItem {

    private final String mPath;
    private final IServiceRequestor.IServiceListener mListener;
    private IConvertInfo mInfo;
    /**
     * Null unless the four-argument constructor is used.
     */
    private NotesDocument<ISpenDocument> mState;

    public WConvertQueueItem(String path, IServiceRequestor.IServiceListener listener) {
        mPath = path;
        mListener = listener;
    }

    public WConvertQueueItem(String path, IServiceRequestor.IServiceListener listener, IConvertInfo info) {
        this(path, listener);
        mInfo = info;
    }

    public WConvertQueueItem(String path, IServiceRequestor.IServiceListener listener, IConvertInfo info, NotesDocument<ISpenDocument> state) {
        this(path, listener, info);
        mState = state;
    }

    public IConvertInfo getInfo() {
        return mInfo;
    }

    public IServiceRequestor.IServiceListener getListener() {
        return mListener;
    }

    public String getPath() {
        return mPath;
    }

    public NotesDocument<ISpenDocument> getState() {
        return mState;
    }

}
