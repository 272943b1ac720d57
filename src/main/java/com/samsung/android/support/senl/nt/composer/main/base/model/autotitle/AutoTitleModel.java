/*
 * Produces recommended titles for a note by asking a shared collector and relaying its outcome.
 * The listener from getObjectEventListener records the ids of pages touched by object additions,
 * changes and removals. requestRecommendedTitleList then runs on a background executor. It either
 * returns the cached titles or saves the cache and posts a START collect task carrying those page
 * ids. If saving is busy, the collect is deferred through a handler for one second, or started
 * sooner when onChangedWorkingState arrives. The collector answers through update, which maps
 * FINISHED, CANCELED and FAILED onto the listener given to init. init must run before requests,
 * and release cancels pending work and clears every field.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.autotitle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectResult;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;

public class AutoTitleModel implements Observer {
    private static final String TAG = Logger.createTag(AutoTitleModel.class.getSimpleName());
    /**
     * A single executor shared by all instances. requestRecommendedTitleList runs its change check
     * and cache save there, off the caller's thread.
     */
    private static final ExecutorService sExecutor = ComposerLogger.createExecutor(TAG);

    /**
     * This is the only handler message, and it stands for a deferred collect. The delay is in
     * milliseconds, so a deferred collect starts after one second unless onChangedWorkingState
     * triggers it sooner.
     */
    private static final int MESSAGE_WAIT_TO_WORKING_STATE_CHANGED = 1;
    private static final int WAIT_TO_WORKING_STATE_CHANGED_DELAY = 1000;

    private ComposerModel mComposerModel;
    /**
     * Ids of pages touched since the last collect, each stored at most once. It is guarded by its
     * own monitor because listener callbacks and executor work both use it.
     */
    private List<String> mChangedPageIdList;
    /**
     * Last title list delivered by the collector. It is empty until a FINISHED result arrives and
     * again after cancelRecommendedTitleList.
     */
    private List<String> mRecommendedTitleList;

    private MessageHandler mHandler = new MessageHandler();
    private ITitleListUpdateListener mTitleListUpdateListener;
    private SpenWNote.ObjectEventListener mObjectEventListener;

    public AutoTitleModel() {
        mRecommendedTitleList = new ArrayList<>();
        mChangedPageIdList = new ArrayList<>();
    }

    /**
     * Creates the listener lazily and returns the same instance on later calls. This class never
     * registers it, so the caller must attach it to a note for page changes to be tracked.
     */
    public SpenWNote.ObjectEventListener getObjectEventListener() {
        if (mObjectEventListener == null) {
            mObjectEventListener = new SpenWNote.ObjectEventListener() {
                @Override
                public void onObjectAdded(SpenWPage wPage, ArrayList<SpenObjectBase> arrayList, int i) {
                    synchronized (mChangedPageIdList) {
                        // All three callbacks do the same thing: record the page id once, skipping
                        // a null page.
                        if (wPage != null && !mChangedPageIdList.contains(wPage.getId())) {
                            mChangedPageIdList.add(wPage.getId());
                        }
                    }
                }

                @Override
                public void onObjectChanged(SpenWPage wPage, SpenObjectChangedInfo spenObjectChangedInfo, int i) {
                    synchronized (mChangedPageIdList) {
                        if (wPage != null && !mChangedPageIdList.contains(wPage.getId())) {
                            mChangedPageIdList.add(wPage.getId());
                        }
                    }
                }

                @Override
                public void onObjectRemoved(SpenWPage wPage, ArrayList<SpenObjectBase> arrayList, int i) {
                    synchronized (mChangedPageIdList) {
                        if (wPage != null && !mChangedPageIdList.contains(wPage.getId())) {
                            mChangedPageIdList.add(wPage.getId());
                        }
                    }
                }
            };
        }
        return mObjectEventListener;
    }

    // ------------------ public

    public void init(ComposerModel composerModel, ITitleListUpdateListener titleListUpdateListener) {
        LoggerBase.d(TAG, "init#");
        mComposerModel = composerModel;
        mTitleListUpdateListener = titleListUpdateListener;
    }

    public boolean isAutoTitleSupported(Context context) {
        // Always returns false, whatever the context.
        return false;
    }

    public void onChangedWorkingState(final SchedulerDataSource.WorkingState workingState) {
        LoggerBase.d(TAG, "onChangedWorkingState# " + workingState);
        // Acts only when a deferred collect is pending: the message is dropped and the collect
        // starts now, whatever the new working state is.
        if (mHandler != null && mHandler.hasMessages(MESSAGE_WAIT_TO_WORKING_STATE_CHANGED)) {
            mHandler.removeMessages(MESSAGE_WAIT_TO_WORKING_STATE_CHANGED);
            requestCollect();
        }
    }

    public void release() {
        LoggerBase.d(TAG, "release#");

        // Cancels any auto-title collect for this document before the fields it depends on are
        // cleared. init must already have set the composer model.
        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                .setUuid(mComposerModel.getDocInfo().getUuid())
                .setActionType(ICollectParam.ActionType.CANCEL.getValue())
                .setCancelType(ICollectParam.CancelType.AUTO_TITLE.getValue())
                .build());

        if (mHandler != null) {
            // Removing the pending message stops a deferred collect from running after the model
            // has been cleared.
            mHandler.removeMessages(MESSAGE_WAIT_TO_WORKING_STATE_CHANGED);
            mHandler = null;
        }

        mComposerModel = null;
        mObjectEventListener = null;
        mTitleListUpdateListener = null;

        if (mRecommendedTitleList != null) {
            mRecommendedTitleList.clear();
            mRecommendedTitleList = null;
        }

        if (mChangedPageIdList != null) {
            mChangedPageIdList.clear();
            mChangedPageIdList = null;
        }
    }

    public void requestRecommendedTitleList() {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean docChanged;
                synchronized (mChangedPageIdList) {
                    // True when any page has changed or no titles are cached yet. Example: no
                    // changed pages and three cached titles gives false, so the cached list is
                    // returned without a new collect.
                    docChanged = !(mChangedPageIdList.isEmpty() && !mRecommendedTitleList.isEmpty());
                }
                ComposerLogger.logBoolean("requestRecommendedTitleList# docChanged ", docChanged, TAG);

                if (docChanged) {
                    // The cache is saved before a collect is either posted or deferred.
                    mComposerModel.saveCache(true);

                    // When saving is not idle, the old message is removed first so at most one
                    // deferred collect stays queued. Each call restarts the one-second wait.
                    if (mComposerModel.getComposerSaveModel().isIdleWorkingState()) {
                        requestCollect();
                    } else {
                        // collect later, or as soon as the working state changes
                        mHandler.removeMessages(MESSAGE_WAIT_TO_WORKING_STATE_CHANGED);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WAIT_TO_WORKING_STATE_CHANGED, WAIT_TO_WORKING_STATE_CHANGED_DELAY);
                    }
                } else {
                    finishRequestRecommendedTitleList();
                }
            }
        });
    }

    /**
     * cancel recommended title list in collector
     */
    public void cancelRecommendedTitleList() {
        LoggerBase.d(TAG, "cancelRecommendedTitleList#");

        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                .setUuid(mComposerModel.getDocInfo().getUuid())
                .setActionType(ICollectParam.ActionType.CANCEL.getValue())
                .setCancelType(ICollectParam.CancelType.AUTO_TITLE.getValue())
                .build());

        // Clearing the cached titles makes the next request see docChanged as true and collect
        // again.
        mRecommendedTitleList.clear();
        mHandler.removeMessages(MESSAGE_WAIT_TO_WORKING_STATE_CHANGED);
    }

    @Override
    public void update(Observable o, Object arg) {
        LoggerBase.d(TAG, "update#");
        // arg must be an ICollectResult. A FINISHED result replaces the cached list with the
        // repository's titles before the listener is notified.
        ICollectResult result = (ICollectResult) arg;

        if (result.getResult() == ICollectResult.Result.FINISHED.getValue()) {
            mRecommendedTitleList = result.getRepository().getRecommendedTitleData();
            LoggerBase.d(TAG, "update#, recommendedTitleList : " + mRecommendedTitleList.size());

            finishRequestRecommendedTitleList();

        } else if (result.getResult() == ICollectResult.Result.CANCELED.getValue()) {
            cancelRequestRecommendedTitleList();

        } else if (result.getResult() == ICollectResult.Result.FAILED.getValue()) {
            failRequestRecommendedTitleList();

        } else {
            LoggerBase.d(TAG, "update# unknown result");
        }
    }

    // ----------------- private

    private void requestCollect() {
        LoggerBase.d(TAG, "requestCollect#");
        // Holding the lock keeps listener callbacks from adding ids between handing the list to
        // the builder and clearing it.
        synchronized (mChangedPageIdList) {
            CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                    .setUuid(mComposerModel.getDocInfo().getUuid())
                    .setLastModifiedAt(mComposerModel.getNotesDocEntityManager().getLastModifiedTime())
                    .setTriggerType(ICollectParam.TriggerType.AUTO_TITLE.getValue())
                    .setActionType(ICollectParam.ActionType.START.getValue())
                    .setSourceType(ICollectParam.SourceType.COMPOSER.getValue())
                    .setPriority(ICollectParam.Priority.IMMEDIATELY.getValue())
                    .setLinkWith(ICollectParam.LinkWith.TEXT_SEARCH.getValue() |
                            ICollectParam.LinkWith.OBJECT_RECOGNITION.getValue() |
                            ICollectParam.LinkWith.TITLE.getValue())
                    .setChangedPageIdList(mChangedPageIdList)
                    .build());
            // Cleared so the next request begins with no changed pages recorded.
            mChangedPageIdList.clear();
        }
    }

    private void finishRequestRecommendedTitleList() {
        LoggerBase.d(TAG, "finishRequestRecommendedTitleList#");
        // Passes the cached list on. The listener set in init must be present.
        mTitleListUpdateListener.onFinishedRequestRecommendedTitleList(mRecommendedTitleList);
    }

    private void cancelRequestRecommendedTitleList() {
        LoggerBase.d(TAG, "cancelRequestRecommendedTitleList#");
        mTitleListUpdateListener.onCanceledRequestRecommendedTitleList();
    }

    private void failRequestRecommendedTitleList() {
        LoggerBase.d(TAG, "failRequestRecommendedTitleList#");
        mTitleListUpdateListener.onFailedRequestRecommendedTitleList();
    }

    /**
     * Handles only the deferred-collect message. It is built with the no-argument Handler
     * constructor, so it uses the looper of the thread that constructs the model.
     */
    public class MessageHandler extends Handler {
        private MessageHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            ComposerLogger.logVerbose(new StringBuilder("handleMessage# "), msg.what, TAG);
            if (msg.what == MESSAGE_WAIT_TO_WORKING_STATE_CHANGED) {
                requestCollect();
            }
        }
    }
}
