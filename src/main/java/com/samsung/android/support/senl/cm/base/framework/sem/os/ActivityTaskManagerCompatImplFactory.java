/*
 * Chooses a task-change implementation backed by the platform task manager and adapts caller
 * callbacks to it. create returns it only for sdkVersion 2 on Android S or later; otherwise it
 * defers to the base factory's no-op. Each registered caller callback is wrapped in one platform
 * callback that forwards only the move-to-back event. A map from each caller callback to its
 * wrapper lets unregister find the exact wrapper that was registered.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.app.ActivityManager;
import android.app.SemActivityTaskManager;
import android.app.SemTaskChangeCallback;
import android.content.ComponentName;
import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;
import java.util.Map;

public class ActivityTaskManagerCompatImplFactory extends AbsActivityTaskManagerCompatImplFactory {
    private static final String TAG = "ActivityTaskManagerCompatImplFactory";

    @Override
    public SemActivityTaskManagerDelegateImpl create(int sdkVersion) {
        switch (sdkVersion) {
            case 2: {
                // On versions older than S, even sdkVersion 2 gets the base no-op implementation.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    return super.create(sdkVersion);
                }
                return new Sos();
            }
        }
        return super.create(sdkVersion);
    }

    public static class Sos implements SemActivityTaskManagerDelegateImpl {
        /**
         * Keys are the caller's callbacks, so equal callbacks share one wrapper. The map must hold
         * the exact wrapper instance for the platform unregistration to match it.
         */
        Map<TaskChangeCallback, SemTaskChangeCallback> mCallbackMap = new HashMap<>();

        @Override
        public void registerTaskChangeCallback(TaskChangeCallback taskChangeCallback) {
            SemTaskChangeCallback callbackConnector = mCallbackMap.get(taskChangeCallback);
            // A callback already registered is ignored, so a second register neither creates a
            // second wrapper nor delivers events twice.
            if (callbackConnector != null) {
                return;
            }

            callbackConnector = new SemTaskChangeCallback() {
                @Override
                public void onTaskCreated(int i, ComponentName componentName) {

                }

                @Override
                public void onTaskRemoved(int i) {

                }

                @Override
                public void onTaskMovedToFront(ActivityManager.RunningTaskInfo runningTaskInfo) {

                }

                @Override
                public void onTaskMovedToBack(ActivityManager.RunningTaskInfo runningTaskInfo) {
                    // This is the only event forwarded to the caller; the other platform events do
                    // nothing.
                    taskChangeCallback.onTaskMovedToBack(runningTaskInfo);
                }

                @Override
                public void onTaskDisplayChanged(int taskId, int displayId) {

                }

                @Override
                public void onActivityRequestedOrientationChanged(int i, int i1) {

                }
            };
            // The mapping is stored before the platform registration, so unregister can later find
            // the wrapper.
            mCallbackMap.put(taskChangeCallback, callbackConnector);
            SemActivityTaskManager.getInstance().registerTaskChangeCallback(callbackConnector);
        }

        @Override
        public void unregisterTaskChangeCallback(TaskChangeCallback taskChangeCallback) {
            try {
                SemTaskChangeCallback callbackConnector = mCallbackMap.get(taskChangeCallback);
                // Unknown or already unregistered callbacks are ignored.
                if (callbackConnector == null) {
                    return;
                }
                mCallbackMap.remove(taskChangeCallback);
                SemActivityTaskManager.getInstance().unregisterTaskChangeCallback(callbackConnector);
            } catch (NoClassDefFoundError ex) {
                LoggerBase.e(TAG, "unregisterTaskChangeCallback, e: " + ex.getMessage());
            }
        }
    }
}
