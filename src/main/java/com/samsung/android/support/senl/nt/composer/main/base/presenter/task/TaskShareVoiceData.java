/*
 * Shares a list of voice recordings from the note held by an ObjectManager, on its own
 * single-thread executor. Success means only that shareVoiceData returned without throwing. The
 * callback always receives a null result, so callers learn nothing but the success flag, and
 * ResultValues holds no data.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskShareVoiceData extends SingleThreadTask<TaskShareVoiceData.InputValues, TaskShareVoiceData.ResultValues> {
    private static final String TAG = Logger.createTag("TaskShareVoiceData");

    @Override
    public void executeTask(final InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        // Only the task object is shared with the worker; the list was already copied into
        // inputValues.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSucceeded = false;
                try {
                    ShareToOtherAppHandler shareToOtherAppHandler = new ShareToOtherAppHandler();
                    shareToOtherAppHandler.shareVoiceData(inputValues.mContext, inputValues.mObjectManager.getNote(),
                            inputValues.mShareList, 0);
                    isSucceeded = true;
                } catch (Exception e) {
                    // An exception leaves isSucceeded false, so the finally block reports failure
                    // instead of dropping the callback.
                    LoggerBase.e(TAG, e.getMessage(), e);
                } finally {
                    notifyCallback(isSucceeded, null);
                }
            }
        });
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    public static class InputValues implements Task.InputValues {
        private Context mContext;
        private ObjectManager mObjectManager;
        /**
         * Filled by copying in the constructor, so later changes to the caller's list do not
         * change what is shared; a null shareList makes addAll throw.
         */
        private List<SpenVoiceData> mShareList = new ArrayList<>();

        public InputValues(Context context, ObjectManager objectManager, List<SpenVoiceData> shareList) {
            mContext = context;
            mObjectManager = objectManager;
            mShareList.clear();
            mShareList.addAll(shareList);
        }
    }

    public static class ResultValues implements Task.ResultValues {
    }
}
