/*
 * Stand-in for the vendor framework's task change callback, which stock Android lacks: what
 * SemActivityTaskManager calls as tasks are created, moved and removed.
 */
package android.app;

import android.content.ComponentName;

public interface SemTaskChangeCallback {
    void onTaskCreated(int taskId, ComponentName componentName);

    void onTaskRemoved(int taskId);

    void onTaskMovedToFront(ActivityManager.RunningTaskInfo taskInfo);

    void onTaskMovedToBack(ActivityManager.RunningTaskInfo taskInfo);

    void onTaskDisplayChanged(int taskId, int displayId);

    void onActivityRequestedOrientationChanged(int taskId, int requestedOrientation);
}
