/*
 * Tracks a group of conversion tasks and shows their progress on a progress tip card. Each
 * progress report updates the card and is also stored through TipCardUtil. When the group ends or
 * fails before starting, the listener disconnects the task manager and clears the stored progress
 * and the convert-all flag. It then replaces the progress card with a storage-error card if items
 * failed, refreshes the options menu and drops its activity reference.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardFailToConvertStorageError;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskGroup;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;

public class ConvertTaskFactoryListener extends TaskListener implements ConvertTaskGroup.IGroupTaskCallback {
    private static final String TAG = "ConvertTaskFactoryListener";

    public ConvertTaskFactoryListener(Activity activity, @NonNull TipCardProgress tipCardProgress,
                                      @NonNull TipCardTaskListener iTaskListener) {
        super(activity, tipCardProgress, iTaskListener);
    }

    private void clearConvertTaskData() {
        MainLogger.i(TAG, "clearConvertTaskData# ");
        TipCardUtil.clearConvertTaskProgress();
        TipCardUtil.setConvertAll(false);
    }

    /**
     * The activity reference is cleared last because the tip-card update and the menu refresh both
     * read it before that point.
     */
    private void disconnectConvertTaskManager() {
        MainLogger.i(TAG, "disconnectConvertTaskManager# ");
        ConvertTaskManager.disconnect();
        clearConvertTaskData();
        updateTipCardAfterDisconnected();
        invalidateOptionsMenu();

        mWeakRefActivity.clear();
    }

    private void invalidateOptionsMenu() {
        Activity activity = mWeakRefActivity.get();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    private void sendSALogging(boolean isSuccess) {
        Activity activity = mWeakRefActivity.get();
        // Logs only when the activity was started with the settings conversion action; success is
        // logged as "a" and failure as "b".
        if (activity == null || !"action_convert_sdoc_from_settings".equals(
                activity.getIntent().getAction())) {
            return;
        }
        String eventDetail = isSuccess ? "a" : "b";
        CommonSamsungAnalytics.insertLog("502", "5153", eventDetail);
    }

    private void updateTipCardAfterDisconnected() {
        ViewModeUtils.runOnUiThread(mWeakRefActivity.get(), new Runnable() {
            @Override
            public void run() {
                // A cancelled listener leaves the cards as they are.
                if (mIsCancelled) {
                    return;
                }
                mTaskListener.removeTipCard(mTipCardProgress.getType());

                // The failed count is the one stored by the latest setProgress; for example, an
                // end result with 3 storage failures gives an error card for 3.
                int unconvertedCount = mTipCardProgress.getFailed();
                if (unconvertedCount > 0) {
                    TipCard tipCard = new TipCardFailToConvertStorageError(unconvertedCount);
                    mTaskListener.addTipCard(tipCard);
                }
            }
        });
    }

    @Override
    public void onCreated() {
        MainLogger.i(TAG, "onCreated# ");
    }

    @Override
    public void onEnd(boolean isCanceled, @NonNull IConvertResult successItems) {
        int total = successItems.getTotalCount();
        int actualSuccessCount = successItems.getProgressCount();
        int failCount = successItems.getStorageFailedCount();

        // Final counts are stored before disconnecting so the error card reads the last failed
        // count; the run is logged as a success only when storage failures are zero.
        setProgress(total, actualSuccessCount, failCount);
        sendSALogging(failCount == 0);
        disconnectConvertTaskManager();
    }

    @Override
    public void onFailed(@NonNull IConvertInfo convertInfo, @NonNull IConvertResult failedItem) {
        MainLogger.i(TAG, "onFailed# state : " + failedItem.getState());
        int total = failedItem.getTotalCount();
        int finished = failedItem.getProgressCount();
        int failed = failedItem.getStorageFailedCount();
        // A single failed item only updates the progress; the group keeps running until onEnd or
        // onPreFailed.
        setProgress(total, finished, failed);
    }

    @Override
    public void onPreFailed(@NonNull ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg errorMsg) {
        MainLogger.i(TAG, "onPreFailed# msg : " + errorMsg);
        // No counts arrive here, so the error card uses whatever failed count an earlier progress
        // report stored.
        sendSALogging(false);
        disconnectConvertTaskManager();
    }

    @Override
    public void onSuccess(@NonNull IConvertInfo convertInfo, @NonNull IConvertResult successItem) {
        MainLogger.i(TAG, "onSuccess# state : " + successItem.getState());

        int resultType = successItem.getDstType();
        // Progress is updated only for results of this destination type; other results change
        // nothing.
        if (resultType == 9) {
            int total = successItem.getTotalCount();
            int finished = successItem.getProgressCount();
            int failed = successItem.getStorageFailedCount();
            setProgress(total, finished, failed);
        }
    }

    @Override
    public void setOnCancelled() {
        // Marks the listener cancelled, which stops pending and later card updates, then clears
        // the stored conversion data.
        super.setOnCancelled();
        MainLogger.i(TAG, "setOnCancelled# ");
        clearConvertTaskData();
    }

    @Override
    public void setProgress(int total, int finished, int failed) {
        super.setProgress(total, finished, failed);
        // Stores the counts through TipCardUtil as well as on the card.
        TipCardUtil.setConvertTaskProgress(total, finished, failed);
    }
}
