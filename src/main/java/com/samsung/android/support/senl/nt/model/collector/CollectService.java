/*
 * Background service that runs collection commands one at a time. Each start intent carries a
 * CollectParam; onStartCommand hands it to a single-thread executor, and executeCommand maps its
 * action value to the task manager, to one of the updaters, or to a stop. onCreate registers the
 * service with ServiceManager using a notification channel and text. onDestroy unregisters it and
 * shuts the executor down.
 */
package com.samsung.android.support.senl.nt.model.collector;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceType;
import com.samsung.android.support.senl.nt.model.R;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;
import com.samsung.android.support.senl.nt.model.collector.updater.ReadyStateUpdater;
import com.samsung.android.support.senl.nt.model.collector.updater.SDocSearchDataUpdater;
import com.samsung.android.support.senl.nt.model.collector.updater.SkippedNoteUpdater;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CollectService extends Service {
    private static final String TAG = CollectLogger.createTag(CollectService.class.getSimpleName());
    private static final String COLLECT_NOTIFICATION_CHANNEL = "CollectNotificationChannel";

    /**
     * A single worker keeps commands in arrival order and off the main thread; onDestroy shuts it
     * down.
     */
    private final Executor mExternalExecutor =
            Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerBase.d(TAG, "onCreate " + hashCode());
        Context context = getApplicationContext();
        Resources resources = context.getResources();
        // The same string is passed twice to the registration below.
        String notificationContent =
                resources.getString(R.string.composer_text_recognition_dialog_title);
        ServiceManager.getInstance().registerService(
                this, COLLECT_NOTIFICATION_CHANNEL, notificationContent,
                notificationContent, ServiceType.DEFAULT, 0);
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy " + hashCode());
        ServiceManager.getInstance().unregisterService(this);
        ((ExecutorService) mExternalExecutor).shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LoggerBase.d(TAG, "onStartCommand " + hashCode());
        if (intent != null) {
            mExternalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The extra is read on the worker thread, after onStartCommand has returned.
                    CollectParam param = (CollectParam) intent.getSerializableExtra("EXTRA_KEY_COLLECT_PARAM");
                    if (param != null) {
                        executeCommand(param);
                    } else {
                        LoggerBase.w(TAG, "isAllowedIntent# invalid param");
                    }
                }
            });
        } else {
            LoggerBase.w(TAG, "isAllowedIntent# invalid intent");
        }
        // When background work is allowed, the service stops right after queuing; queued commands
        // still run, because onDestroy only calls shutdown on the executor.
        if (ServiceManager.getInstance().canWorkOnBackground()) {
            stopSelf();
        }

        // The system won't recreate the service after killing it unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    private void executeCommand(@NonNull CollectParam param) {
        // Actions arrive as int values and are compared with each ActionType's value; an unmatched
        // value is only logged.
        int typeOfAction = param.getActionType();
        if (typeOfAction == ICollectParam.ActionType.START.getValue()) {
            CollectTaskManager.getInstance().runCollect(param);
        } else if (typeOfAction == ICollectParam.ActionType.CANCEL.getValue()) {
            CollectTaskManager.getInstance().cancelCollect(param);
        } else if (typeOfAction == ICollectParam.ActionType.RESUME_PDF.getValue()) {
            CollectTaskManager.getInstance().resumePdfCollect(param);
        } else if (typeOfAction == ICollectParam.ActionType.PAUSE_PDF.getValue()) {
            CollectTaskManager.getInstance().pausePdfCollect(param);
        } else if (typeOfAction == ICollectParam.ActionType.UPDATE_READY_STATE_NOTES.getValue()) {
            // This path passes no finish callback, unlike runWithCallback in
            // ReadyStateCollectExecutor.
            ReadyStateUpdater.execute(null);
        } else if (typeOfAction == ICollectParam.ActionType.UPDATE_NOTE_DOC_OBJECT_RECOGNITION.getValue()) {
            SDocSearchDataUpdater.execute();
        } else if (typeOfAction == ICollectParam.ActionType.UPDATE_SKIPPED_NOTES_OBJECT_RECOGNITION.getValue()) {
            SkippedNoteUpdater.execute();
        } else if (typeOfAction == ICollectParam.ActionType.FINISH.getValue()) {
            LoggerBase.d(TAG, "executeCommand ActionType.FINISH, stopSelf()");
            // FINISH stops the service from the worker thread, the same as a stopService call.
            stopSelf();
        } else {
            LoggerBase.w(TAG, "onStartCommand unknown ActionType");
        }
    }
}
