/*
 * Runs one document conversion as a FIFO chain of sub tasks. run() polls the head sub task and
 * starts it, and the sub task reports back through the inner TaskCallback. On success,
 * onPostConvert records the status, notifies the external callback and starts the next sub task
 * with the produced path list as its params. A failure marks the status FAILED, reports onFailed
 * and polls nothing further, so later sub tasks never run. Sub tasks are expected to be queued
 * before run(); once the queue is found empty, the requester and the external callback are
 * released.
 */
package com.samsung.android.support.senl.nt.model.converter.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertTaskStatus;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.IServiceRequestor;
import com.samsung.android.support.senl.nt.model.converter.task.sub.ConvertSubTaskParams;
import com.samsung.android.support.senl.nt.model.converter.task.sub.IConvertSubTask;
import com.samsung.android.support.senl.nt.model.converter.task.sub.SDocXConvertTask;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ConvertTask implements Runnable {
    private static final String TAG = ModelLogger.createConverterTag("ConvertTask");

    private final IConvertInfo mInfo;
    /**
     * Shared with TaskCallback, which updates it per destination type as sub tasks report;
     * isInProgress reads it.
     */
    private final ConvertTaskStatus mStatus = new ConvertTaskStatus(0);
    /**
     * Queue order is execution order: runConvert polls from the head, so the order of addSubTask
     * calls decides which sub task feeds the next.
     */
    private final Queue<IConvertSubTask> mSubTasks = new LinkedList<>();

    /**
     * Stays null until setRequestor is called; TaskCallback.convertDocument drops requests while
     * it is null, including after onFinished.
     */
    private IServiceRequestor mRequester;
    /**
     * The constructor wraps the external callback even when that callback is null, so sub tasks
     * always get a target; onFinished sets this field to null.
     */
    private TaskCallback mCallback;

    public ConvertTask(@NonNull IConvertInfo info, @Nullable IConvertTaskCallback callback) {
        mInfo = info;
        mCallback = new TaskCallback(callback);

        LoggerBase.i(TAG, "ConvertTask is created, callerId : " + info.getCallerId());
    }

    public void setRequestor(IServiceRequestor requestor) {
        mRequester = requestor;
    }

    public void addSubTask(IConvertSubTask task) {
        mSubTasks.add(task);
    }

    /**
     * True both before any sub task was added and after all of them have been polled.
     */
    public boolean isEmptyTask() {
        return mSubTasks.isEmpty();
    }

    public TaskCallback getCallback() {
        return mCallback;
    }

    public IConvertInfo getInfo() {
        return mInfo;
    }

    public ConvertTaskStatus getStatus() {
        return mStatus;
    }

    /**
     * SUB_TASK_SUCCESS counts as running because more sub tasks may still be queued; any other
     * state returns false.
     */
    public boolean isInProgress() {
        return isState(ConvertTaskStatus.State.PROGRESSING)
                || isState(ConvertTaskStatus.State.SUB_TASK_SUCCESS)
                || isState(ConvertTaskStatus.State.WAITING);
    }

    private boolean isState(ConvertTaskStatus.State state) {
        return mStatus.getState().equals(state);
    }

    /**
     * Reached only when runConvert finds the queue empty, that is, after the last sub task
     * succeeded or when there were none. release() clears the external listener inside
     * TaskCallback, so later calls through that same object reach no listener.
     */
    private void onFinished() {
        mRequester = null;

        if (mCallback != null) {
            mCallback.release();
            mCallback = null;
        }
    }

    // Runnable 구현
    @Override
    public void run() {
        // The first sub task gets no params and keeps whatever it was constructed with.
        runConvert(null);
    }

    private void runConvert(IConvertSubTask.IConvertParams params) {
        IConvertSubTask subTask = mSubTasks.poll();
        if (subTask == null) {
            // sub task not existed, task is finished.
            onFinished();
            return;
        }

        // Params are null only for the first sub task. Later ones receive the previous result's
        // path list; for example, the pathless SDocXConvertTask built by the factory gets the
        // files produced by SDocConvertTask.
        if (params != null) {
            subTask.setParams(params);
        }

        // The chain continues from TaskCallback.onPostConvert, not from this call returning.
        subTask.run();
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only the sub tasks still queued, so the output shrinks as they run, e.g.
        // "@12345/A/B" before run and "@12345/B" after the first poll.
        StringBuilder info = new StringBuilder();
        info.append("@").append(hashCode());

        for (IConvertSubTask task : mSubTasks) {
            info.append("/").append(task.toString());
        }

        return info.toString();
    }

    public static String getTag() {
        return TAG;
    }

    // callback
    public class TaskCallback implements SDocXConvertTask.ISDocXConvertTaskCallback {
        /**
         * May be null; each forwarding call checks it first, and release() sets it back to null.
         */
        private IConvertTaskCallback mExternalCallback;

        public TaskCallback(IConvertTaskCallback externalCallback) {
            setExternalCallback(externalCallback);
        }

        @Override
        public void onPreConvert(IConvertResult result) {
            LoggerBase.i(ConvertTask.getTag(), "onPreConvert, src : "
                    + result.getSrcType() + " -> dst : " + result.getDstType());

            // A result state of 0 records PROGRESSING for the destination type; any other value
            // records FAILED and reports onFailed.
            if (result.getState() == 0) {
                mStatus.updateStatus(result.getDstType(), ConvertTaskStatus.State.PROGRESSING);
            } else {
                mStatus.updateStatus(result.getDstType(), ConvertTaskStatus.State.FAILED);
                if (mExternalCallback != null) {
                    mExternalCallback.onFailed(mInfo, result);
                }
            }
        }

        @Override
        public void onPostConvert(IConvertResult result) {
            if (result.getState() != 0) { // 변환 실패
                LoggerBase.i(ConvertTask.getTag(),
                        "onPostConvert, dstType : " + result.getDstType() + ", state : " + result.getState());
                mStatus.updateStatus(result.getDstType(), ConvertTaskStatus.State.FAILED);
                if (mExternalCallback != null) {
                    mExternalCallback.onFailed(mInfo, result);
                }
            } else { // 하위 Task에 대한 변환 정상 종료
                LoggerBase.i(ConvertTask.getTag(), "onPostConvert, " + result);
                // Destination type 9 marks the whole task FINISHED; any other successful step
                // becomes SUB_TASK_SUCCESS, which isInProgress still treats as running.
                ConvertTaskStatus.State state = result.getDstType() == 9 ?
                        ConvertTaskStatus.State.FINISHED : ConvertTaskStatus.State.SUB_TASK_SUCCESS;
                mStatus.updateStatus(result.getDstType(), state);
                if (mExternalCallback != null) {
                    mExternalCallback.onSuccess(mInfo, result);
                }

                // The next sub task starts from inside this callback, on whatever thread delivered
                // it; if the queue is empty, runConvert calls onFinished instead.
                runConvert(new ConvertSubTaskParams(result.getPathList(), false));
            }
        }

        @Override
        public void convertDocument(List<String> subPathList, long size, IServiceRequestor.IServiceListener listener) {
            // With no requester (never set, or cleared by onFinished) the request is dropped and
            // the listener is never called.
            if (mRequester == null) {
                return;
            }

            // The size is stored on the shared info before delegating, so the requester receives
            // it together with the document request.
            mInfo.setReqFileSize(size);
            mRequester.convertDocument(mInfo, subPathList, listener);
        }

        public IConvertTaskCallback getExternalCallback() {
            return mExternalCallback;
        }

        public void setExternalCallback(IConvertTaskCallback callback) {
            mExternalCallback = callback;
        }

        /**
         * Only detaches the external listener; status updates and runConvert still happen on later
         * calls.
         */
        public void release() {
            mExternalCallback = null;
        }
    }
}
