/*
 * Shared base for the external snap tasks. run calls the subclass's execute and then release,
 * which clears the contract and callback fields. Subclasses pass those fields into an
 * ExternalBaseCallback when they start a handler call, so that callback keeps its own references
 * after release. Results reach callers through UpDownloadCallback as one integer error code or as
 * completion, and getSnapResult turns a handler error string into such a code. closeDoc gives
 * every path one way to close a note that checks for null and for an already closed note.
 */
package com.samsung.android.support.senl.nt.coedit.service.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.control.common.ExternalControlCallback;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import java.io.IOException;

public abstract class ExternalBaseTask implements Runnable {
    /**
     * Receiver of a task's outcome: either a single integer error code or completion.
     */
    public interface UpDownloadCallback {
        void onError(int errorCode);

        void onCompleted();
    }

    /**
     * Lets a task hand back the handler for a uuid; subclasses pass a runnable that saves or
     * closes the note and reports the result.
     */
    public interface Contract {
        void releaseHandler(String uuid, String caller, @Nullable Runnable runnable);
    }

    protected final Context mContext;
    protected final String mUuid;
    protected final String mGroupId;
    protected final String mWorkspaceId;
    protected Contract mContract;
    protected UpDownloadCallback mCallback;

    /**
     * Holds its own copies of the callback and contract, taken at construction; subclasses null
     * contract after releasing, so one callback object releases the handler at most once.
     */
    public abstract static class ExternalBaseCallback implements ExternalControlCallback {
        final UpDownloadCallback callback;
        Contract contract;

        public ExternalBaseCallback(UpDownloadCallback callback, Contract contract) {
            this.callback = callback;
            this.contract = contract;
        }
    }

    /**
     * Skips a null or already closed note instead of closing it twice; a close failure is logged
     * and not thrown, so callers still go on to report their result.
     */
    public void closeDoc(@Nullable SpenWNote noteDocument, String location) {
        if (noteDocument == null) {
            CoeditLogger.w(getTag(), "closeDoc, skip, WNote is null: " + location);
            return;
        }
        if (noteDocument.isClosed()) {
            CoeditLogger.w(getTag(), "closeDoc, skip, WNote is closed: " + location);
            return;
        }

        try {
            CoeditLogger.i(getTag(), "closeDoc: " + location);
            noteDocument.close(true);
        } catch (IOException e) {
            CoeditLogger.e(getTag(), "closeDoc: " + location + ", fail to close doc, e : " + e.getMessage());
        }
    }

    public ExternalBaseTask(@NonNull Context context, @NonNull String uuid, @NonNull String groupId, @NonNull String workspaceId, @NonNull UpDownloadCallback callback) {
        this.mContext = context;
        this.mUuid = uuid;
        this.mGroupId = groupId;
        this.mWorkspaceId = workspaceId;
        this.mCallback = callback;
    }

    public abstract void execute();

    public abstract String getTag();

    @Override
    final public void run() {
        execute();
        release();
    }

    /**
     * Checks run in order and the first match wins: the large-XML error string gives 205;
     * otherwise a running composer coedit gives 204; otherwise no coedit data network gives 203;
     * otherwise 202. For example, a null code with no composer running and the network up yields
     * 202.
     */
    public int getSnapResult(String errorCode) {
        if ("SNAP_ERROR_UPLOAD_FAIL_LARGE_XML_SIZE".equals(errorCode)) {
            return 205;
        }
        if (CoeditHandlerManager.getInstance().isCoeditWithComposerRunning()) {
            return 204;
        }
        if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            return 203;
        }
        return 202;
    }

    public void release() {
        mContract = null;
        mCallback = null;
    }

    /**
     * Returns this so calls can be chained; it must be called before run, because execute reads
     * mContract when it builds its callback.
     */
    public ExternalBaseTask setContract(@NonNull Contract contract) {
        this.mContract = contract;
        return this;
    }
}
