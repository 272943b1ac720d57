/*
 * Keeps a list of running activity-bound background tasks and a set of status listeners per
 * activity, and uses activity lifecycle callbacks to keep both tied to the right activity across
 * recreation. Tasks enter through addTask and leave through removeTask, which fires onEnd to the
 * listeners of the task's current activity hash code. When an activity saves state, its hash code
 * goes into the Bundle. When a new instance is created from that Bundle, each task carrying the
 * saved hash code is rebound to the new activity. Listeners are keyed by activity hash code and
 * dropped when that activity is destroyed.
 */
package com.samsung.android.support.senl.nt.base.common.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

public class AsyncTaskManager implements Application.ActivityLifecycleCallbacks {
    private static final String KEY_ACTIVITY_HASHCODE = "activity_hashcode";
    /**
     * Holds tasks from addTask until removeTask, in insertion order; the getRunningTask lookups
     * return the first match in this order.
     */
    ArrayList<AsyncTaskWithActivity> mTaskList = new ArrayList<>();
    /**
     * Maps an activity hash code to the listeners registered for it. An entry is created on first
     * registration and removed when that activity is destroyed.
     */
    SparseArray<ArrayList<TaskStatusListener>> mTaskListener = new SparseArray<>();

    public interface TaskResult {
        String getType();
    }

    public interface TaskStatusListener {
        void onEnd(AsyncTaskWithActivity asyncTaskWithActivity, TaskResult taskResult);

        void onStart(AsyncTaskWithActivity asyncTaskWithActivity);
    }

    // Collects the listeners registered for every activity.
    private ArrayList<TaskStatusListener> getTaskStatusListeners() {
        // A new list is built on each call, so onStart loops over a snapshot rather than the
        // stored per-activity lists.
        ArrayList<TaskStatusListener> allListeners = new ArrayList<>();
        int size = this.mTaskListener.size();
        for (int index = 0; index < size; index++) {
            ArrayList<TaskStatusListener> listeners = this.mTaskListener.valueAt(index);
            if (!listeners.isEmpty()) {
                allListeners.addAll(listeners);
            }
        }
        return allListeners;
    }

    /**
     * Returns null when nothing has been registered under that hash code, or after the activity
     * was destroyed; every caller checks for null.
     */
    private ArrayList<TaskStatusListener> getTaskStatusListeners(int activityHashCode) {
        return this.mTaskListener.get(activityHashCode);
    }

    /**
     * Only listeners of the task's own activity receive onEnd, whereas onStart reaches the
     * listeners of every activity.
     */
    private void onEnd(int activityHashCode, AsyncTaskWithActivity asyncTaskWithActivity, TaskResult taskResult) {
        ArrayList<TaskStatusListener> taskStatusListeners = getTaskStatusListeners(activityHashCode);
        if (taskStatusListeners == null) {
            return;
        }
        int size = taskStatusListeners.size();
        for (int index = 0; index < size; index++) {
            taskStatusListeners.get(index).onEnd(asyncTaskWithActivity, taskResult);
        }
    }

    public void addTask(AsyncTaskWithActivity asyncTaskWithActivity) {
        this.mTaskList.add(asyncTaskWithActivity);
    }

    /**
     * Matches the exact runtime class, so a subclass of cls is not found. Returns null when no
     * task matches. The unchecked cast leaves the caller to ask for a compatible type.
     */
    public <T extends AsyncTaskWithActivity> T getRunningTask(Class cls) {
        int size = this.mTaskList.size();
        for (int index = 0; index < size; index++) {
            if (this.mTaskList.get(index).getClass().equals(cls)) {
                return (T) this.mTaskList.get(index);
            }
        }
        return null;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // getInt returns 0 when the key is absent, so 0 is treated as "no saved hash code"; a
        // first launch with a null bundle has already returned above.
        int savedHashCode = bundle.getInt(KEY_ACTIVITY_HASHCODE, 0);
        if (savedHashCode == 0) {
            return;
        }
        // Each task whose stored hash code equals the saved one is rebound. The task's
        // onActivityCreated also replaces its hash code with the new activity's, so a later
        // removeTask sends onEnd to listeners registered under the new instance.
        int size = this.mTaskList.size();
        for (int index = 0; index < size; index++) {
            if (this.mTaskList.get(index).getActivityHashCode() == savedHashCode) {
                this.mTaskList.get(index).onActivityCreated(activity);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // Matching tasks keep running but drop their activity reference. They stay in the list, so
        // a recreated activity can reclaim them by the saved hash code.
        int size = this.mTaskList.size();
        for (int index = 0; index < size; index++) {
            if (this.mTaskList.get(index).getActivityHashCode() == activity.hashCode()) {
                this.mTaskList.get(index).onActivityDestroyed();
            }
        }
        // Listeners of the destroyed activity are discarded, so a recreated activity must register
        // again under its new hash code.
        this.mTaskListener.remove(activity.hashCode());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // onActivityCreated later matches this saved value against task hash codes to rebind
        // tasks.
        bundle.putInt(KEY_ACTIVITY_HASHCODE, activity.hashCode());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    public void onStart(AsyncTaskWithActivity asyncTaskWithActivity) {
        ArrayList<TaskStatusListener> taskStatusListeners = getTaskStatusListeners();
        int size = taskStatusListeners.size();
        for (int index = 0; index < size; index++) {
            taskStatusListeners.get(index).onStart(asyncTaskWithActivity);
        }
    }

    /**
     * Duplicates are kept: registering the same listener twice makes it receive each onEnd twice.
     */
    public void registerTaskStatusListener(int activityHashCode, TaskStatusListener taskStatusListener) {
        ArrayList<TaskStatusListener> taskStatusListeners = getTaskStatusListeners(activityHashCode);
        if (taskStatusListeners == null) {
            taskStatusListeners = new ArrayList<>();
            this.mTaskListener.put(activityHashCode, taskStatusListeners);
        }
        taskStatusListeners.add(taskStatusListener);
    }

    public void removeTask(AsyncTaskWithActivity asyncTaskWithActivity, TaskResult taskResult) {
        // The task leaves the list before listeners run, so a listener calling getRunningTask
        // inside onEnd no longer finds it.
        this.mTaskList.remove(asyncTaskWithActivity);
        onEnd(asyncTaskWithActivity.getActivityHashCode(), asyncTaskWithActivity, taskResult);
    }

    public void unregisterTaskStatusListener(int activityHashCode, TaskStatusListener taskStatusListener) {
        ArrayList<TaskStatusListener> taskStatusListeners = getTaskStatusListeners(activityHashCode);
        if (taskStatusListeners == null) {
            return;
        }
        // ArrayList.remove drops only the first occurrence, so a listener registered twice needs
        // two calls.
        taskStatusListeners.remove(taskStatusListener);
    }

    /**
     * Like the Class-only lookup but also requires the task's current activity hash code, which
     * lets a recreated activity find tasks rebound to it.
     */
    public <T extends AsyncTaskWithActivity> T getRunningTask(int activityHashCode, Class cls) {
        int size = this.mTaskList.size();
        for (int index = 0; index < size; index++) {
            if (this.mTaskList.get(index).getClass().equals(cls) && this.mTaskList.get(index).getActivityHashCode() == activityHashCode) {
                return (T) this.mTaskList.get(index);
            }
        }
        return null;
    }
}
