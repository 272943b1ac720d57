/*
 * Listener for a document cancel operation. On completion it logs the source path and the time
 * taken, then reports success with the cancel action to the item's service listener. On failure it
 * logs the encoded path and the error text, then reports failure with the same action. Both
 * replies carry a ServiceMsg with only the source path, so memory stays flagged as available.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.listener;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class CancelListener extends BaseDocListener {

    private static final String TAG = ModelLogger.createConverterTag(CancelListener.class.getSimpleName());

    public CancelListener(WConvertQueueItem item) {
        super(item);
    }

    @Override
    public void completed(@NonNull NotesDocument<ISpenDocument> notesDocument, @NonNull String message) {
        // Must run first, so that mTakenTime is set before it is logged.
        super.completed(notesDocument, message);
        StringBuilder builder = new StringBuilder("cancel completed : ");
        ExceptionLogger.append(mSrcPath, builder, " ");
        LoggerBase.i(TAG, builder.append(mTakenTime).append("ms").toString());
        mListener.onSuccess(SDOCX_CANCEL, new ServiceMsg(mSrcPath));
    }

    @Override
    public void failed(Throwable error, String message) {
        LoggerBase.d(TAG, "cancel failed : " + DataLogger.getEncode(mSrcPath) + "," + error.getMessage());
        // SDocXConvertTask counts this reply as a failure and deletes a non-origin source.
        mListener.onFailed(SDOCX_CANCEL, new ServiceMsg(mSrcPath));
    }
}
