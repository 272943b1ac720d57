/*
 * Builds one ConvertTask per input, skips inputs that fail validation, and aggregates outcomes
 * through a single GroupTaskCallback. That callback serves every task as both factory callback and
 * task callback. It counts invalid inputs during creation, and onPrepared then derives the valid
 * count and announces either creation or failure. Each final success (destination type 9) and each
 * failure updates the counters, is forwarded with a CountInfo snapshot, and calls onEnd, which
 * fires the status and external onEnd once successes plus failures equal the valid count. This
 * class does not run the tasks; it exposes them through getTaskList().
 */
package com.samsung.android.support.senl.nt.model.converter.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessContract;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertTaskGroupResult;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertTaskResult;
import com.samsung.android.support.senl.nt.model.converter.task.common.CountInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Convert Group Task Class
 */
public class ConvertTaskGroup {
    private static final String TAG = ModelLogger.createConverterTag("ConvertTaskGroup");

    private final List<ConvertTask> mTaskList = new ArrayList<>();
    private final int mCallerId;
    private final int mGroupId;

    private final GroupTaskCallback mGroupCallback;

    public ConvertTaskGroup(@NonNull Context context, @NonNull List<ConvertInfo> infoList,
            int callerId, int groupId, @NonNull IGroupTaskCallback externalCallback) {
        mCallerId = callerId;
        // -1 means no id was given, and the object's hash code is used instead; onEnd later passes
        // this id to the status callback.
        mGroupId = (groupId == -1) ? hashCode() : groupId;

        // Created before initialize so the onPreFailed calls made during task creation already
        // have counters to update; the total is the input count, valid or not.
        mGroupCallback = new GroupTaskCallback(mGroupId, infoList.size(), externalCallback);
        initialize(context, infoList);
    }

    private void initialize(Context context, List<ConvertInfo> infoList) {
        // Fetched once for the whole group and shared by every task; stays empty when no widget
        // contract is registered.
        List<String> widgetUuidList = new ArrayList<>();

        WidgetAccessContract widgetContract = WidgetAccessHandler.getWidgetAccessContract();
        if(widgetContract != null){
            widgetUuidList = widgetContract.getWidgetUuids(context);
        }

        for (ConvertInfo info : infoList) {
            // A rejected input returns null after the factory has called
            // mGroupCallback.onPreFailed, which raises the invalid count.
            ConvertTask task = ConvertTaskFactory.createTaskWithValidCheck(context, info, widgetUuidList, mGroupCallback);
            if (task != null) {
                mTaskList.add(task);
            }
        }

        // Must follow the loop, because the valid count is the total minus the invalid inputs
        // counted during it.
        mGroupCallback.onPrepared();
    }

    public int getCallerId() {
        return mCallerId;
    }

    public int getId() {
        return mGroupId;
    }

    /**
     * Returns the live field, so callers see and can change the group's own list.
     */
    public List<ConvertTask> getTaskList() {
        return mTaskList;
    }

    public void setExternalCallback(IGroupTaskCallback callback) {
        mGroupCallback.setExternalCallback(callback);
    }

    public void setStatusCallback(IGroupStatusCallback callback) {
        mGroupCallback.setStatusCallback(callback);
    }

    public static String getTag() {
        return TAG;
    }

    public static class GroupTaskCallback implements ConvertTaskFactory.IConvertTaskFactoryCallback {
        private final int mTotalCount;
        private final int mGroupId;

        private IGroupTaskCallback mExternalCallback;
        private IGroupStatusCallback mStatusCallback;

        /**
         * Stays 0 until onPrepared, so isFinished compares against 0 before then.
         */
        private int mValidInputCount = 0;
        private int mInvalidInputCount = 0;
        private int mSuccessCount = 0;
        private int mFailedCount = 0;
        /**
         * Counts failures whose result state is 6; these are also included in mFailedCount.
         */
        private int mStorageFailedCount = 0;

        private final List<String> mUUIDList = new ArrayList<>();

        public GroupTaskCallback(int groupId, int totalCount, IGroupTaskCallback callback) {
            mGroupId = groupId;
            mTotalCount = totalCount;

            setExternalCallback(callback);
        }

        /**
         * For example, 3 valid inputs with 2 successes and 1 failure return true; invalid inputs
         * count toward neither side.
         */
        private boolean isFinished() {
            return mValidInputCount == (mSuccessCount + mFailedCount);
        }

        public void setExternalCallback(IGroupTaskCallback callback) {
            mExternalCallback = callback;
        }

        public void setStatusCallback(IGroupStatusCallback callback) {
            mStatusCallback = callback;
        }

        /**
         * To finish a document convertion info 3 states.
         * 1. onPrepared(). When it's convertion for all documents are done.
         * 2. onFailed(). When it's finised due to an error on convertion process.
         * 3. onSuccess(). When it's successed at convertion process.
         */

        public void onPrepared() {
            // 전체 Convert Task 구성이 완료된 후 호출
            // 전체 로딩 종료 지속 상태 알림

            mValidInputCount = (mTotalCount - mInvalidInputCount);
            // Without an external callback nothing is announced, though the valid count is still
            // computed above.
            if (mExternalCallback != null) {
                // For example, 5 inputs with 2 rejected give 3 valid. With 0 valid the group
                // reports onPreFailed with status 2 instead, and no onEnd follows, since no task
                // can report.
                if (mValidInputCount > 0) {
                    if (isFinished()) {
                        // 미리 변환하여 전달하려고 한 UUID가 이미 존재하는 경우, 조기 종료 필요.
                        LoggerBase.d(TAG, "onPrepared, all document already have mappedUuids");
                        onEnd();
                        return;
                    }

                    mExternalCallback.onCreated();
                } else {
                    mExternalCallback.onPreFailed(new ErrorMsg(2));
                }
            }
        }

        /**
         * Per-task creation is ignored; the group announces creation once, from onPrepared.
         */
        @Override
        public void onCreated() {

        }

        @Override
        public void onPreFailed(ErrorMsg msg) {
            LoggerBase.d(TAG, "onPreFailed, status : " + msg.getStatus());

            // Only counted here; the external listener learns of invalid inputs through CountInfo,
            // or through the group's onPreFailed when none are valid.
            mInvalidInputCount++;
        }

        @Override
        public void onFailed(IConvertInfo info, IConvertResult result) {
            LoggerBase.i(TAG, "TaskGroupCallback, onFailed#, state : " + result.getState());

            mFailedCount++;
            if (result.getState() == 6) {
                mStorageFailedCount++;
            }

            if (mExternalCallback != null) {
                // Individual callback
                CountInfo countInfo = new CountInfo(mTotalCount, mInvalidInputCount,
                        mSuccessCount, mFailedCount, mStorageFailedCount);
                // The snapshot already includes this failure.
                mExternalCallback.onFailed(info, new ConvertTaskGroupResult(result, countInfo));
            }

            // A failure in any step counts the whole document as failed, because ConvertTask stops
            // its chain on failure.
            onEnd();
        }

        @Override
        public void onSuccess(IConvertInfo info, IConvertResult result) {
            LoggerBase.i(TAG, "TaskGroupCallback, onSuccess#");

            // 우선 하위 Sub Task 패스.
            if (result.getDstType() != 9) {
                // Intermediate steps also report success, such as the SDocConvertTask step of a
                // two-step chain; only destination type 9 counts the document once.
                return;
            }

            // 최종 변환 성공을 기준으로 Group Callback 발생
            mSuccessCount++;
            // 성공한 UUID 보관
            mUUIDList.addAll(result.getUuidList());

            if (mExternalCallback != null) {
                CountInfo countInfo = new CountInfo(mTotalCount, mInvalidInputCount,
                        mSuccessCount, mFailedCount, mStorageFailedCount);
                mExternalCallback.onSuccess(info, new ConvertTaskGroupResult(result, countInfo));
            }

            onEnd();
        }

        private void onEnd() {
            // Does nothing until the last expected result arrives; then the status callback is
            // told first and the external one second.
            if (isFinished()) {
                LoggerBase.i(ConvertTaskGroup.getTag(), "TaskGroupCallback, onEnd");

                // 전체 Convert 종료에 대한 Group Callback 발생
                if (mStatusCallback != null) {
                    mStatusCallback.onEnd(mGroupId);
                }

                if (mExternalCallback != null) {
                    // 최종 Converting 결과
                    ConvertTaskResult result = new ConvertTaskResult(8, 9);
                    CountInfo countInfo = new CountInfo(mTotalCount, mInvalidInputCount,
                            mSuccessCount, mFailedCount, mStorageFailedCount);

                    LoggerBase.i(ConvertTaskGroup.getTag(), "TaskGroupCallback, onEnd, " + countInfo.toString());

                    if (mSuccessCount > 0) {
                        // 1개라도 성공이 있는 경우 전체 콜백 후 종료
                        mExternalCallback.onEnd(true,
                                new ConvertTaskGroupResult(result.setUuidList(mUUIDList), countInfo));
                    } else {
                        // When nothing succeeded, even if every valid input failed, the group ends
                        // with false and a null uuid list.
                        mExternalCallback.onEnd(false,
                                new ConvertTaskGroupResult(result.setUuidList(null), countInfo));
                    }
                }
            }
        }
    }

    /**
     * Group-level listener: per-document onSuccess and onFailed carry a ConvertTaskGroupResult,
     * and onEnd reports the group outcome once the counts add up.
     */
    public interface IGroupTaskCallback extends ConvertTaskFactory.IConvertTaskFactoryCallback {
        void onEnd(boolean isSuccess, IConvertResult result);
    }

    /**
     * Receives only the group id when every valid input has reported, before the external onEnd.
     */
    public interface IGroupStatusCallback {
        void onEnd(int groupId);
    }
}
