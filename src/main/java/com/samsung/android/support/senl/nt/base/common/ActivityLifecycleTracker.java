/*
 * Keeps a registry of live activities, fed by the platform's activity lifecycle callbacks, and
 * answers queries about them and their tasks. Each created activity is stored under a
 * class-name-plus-hash key with a weak reference, its task id and a foreground flag. Started and
 * stopped events flip that flag, and the shared mApplicationInForeground flag turns the first
 * start and the last stop into app-level foreground and background notifications. Those app-level
 * notifications also drive the tracker's own LifecycleRegistry, so observers of getLifecycle see
 * ON_CREATE, ON_START, ON_STOP and ON_DESTROY. Every activity callback except post-resume is also
 * forwarded to ServiceManager.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts both as the receiver of activity callbacks and as a LifecycleOwner; onStateEvent is the
 * only place where events enter mLifecycleRegistry.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks,
        LifecycleOwner, LifecycleObserver {
    private static final String TAG = "MemoApplication$ActivityLifecycleTracker";
    /**
     * Application-wide lifecycle, moved only through onStateEvent, which the app-level notify
     * methods call after their listeners have run.
     */
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    /**
     * App-level listeners; addOnApplicationLifecycleCallback refuses null and duplicate entries,
     * so each listener hears an event once.
     */
    private final ArrayList<ApplicationLifecycleCallback> mApplicationLifecycleCallbacks =
            new ArrayList<>();
    /**
     * Per-activity listeners, also kept free of null and duplicate entries by the add method.
     */
    private final ArrayList<ActivityLifeCycleCallback> mActivityLifeCycleCallback =
            new ArrayList<>();
    /**
     * Keyed by makeKey. It is a ConcurrentHashMap, so the query methods can remove entries for
     * collected activities while iterating over entrySet without a
     * ConcurrentModificationException.
     */
    private final Map<String, ActivityInfo> mActivityInfoMap = new ConcurrentHashMap<>();
    /**
     * True from the first onActivityStarted until the next background transition, which is either
     * the last onActivityStopped or TRIM_MEMORY_UI_HIDDEN; it stops foreground or background
     * callbacks from firing twice in a row.
     */
    private boolean mApplicationInForeground;

    /**
     * Counts only entries whose weak reference still resolves, so collected activities are ignored
     * but left in the map. It logs each counted activity and the total, and skips the total log
     * when the map is empty.
     */
    public int getActivityCount() {
        int count = 0;
        if (!mActivityInfoMap.isEmpty()) {
            for (ActivityInfo activityInfo : mActivityInfoMap.values()) {
                if (activityInfo == null) {
                    continue;
                }
                Activity activity = activityInfo.getActivity();
                if (activity == null) {
                    continue;
                }
                count++;
                LoggerBase.i(TAG, "getActivityCount, simpleName: " + activity.getClass().getSimpleName()
                        + " hashcode: " + activity.hashCode() + " on " + Integer.toHexString(activity.getTaskId()));
            }
            ComposerLogger.logInfo("getActivityCount: ", count, TAG);
        }
        return count;
    }

    /**
     * Same as getTaskInfo(null), so no activity is excluded.
     */
    @Nullable
    public TaskInfo getTaskInfo() {
        return getTaskInfo(null);
    }

    /**
     * Returns true as soon as any tracked activity with this simple class name reports
     * isFinishing; it returns false when none matches or none is finishing. Entries with a
     * collected activity are skipped here, not removed.
     */
    public boolean isActivityFinishing(@NonNull String activityClassSimpleName) {
        boolean isFinishing = false;
        ComposerLogger.logWithBuilder(activityClassSimpleName, new StringBuilder("isActivityFinishing - "), TAG);

        for (Map.Entry<String, ActivityInfo> activityInfo : mActivityInfoMap.entrySet()) {
            ActivityInfo info = activityInfo.getValue();
            if (info == null) {
                continue;
            }
            Activity activity = info.getActivity();
            if (activity == null) {
                continue;
            }
            if (!activityClassSimpleName.equals(activity.getClass().getSimpleName())) {
                continue;
            }
            if (activity.isFinishing()) {
                return true;
            }
        }
        return isFinishing;
    }

    /**
     * True when a live, not destroyed activity with this simple class name hosts at least one
     * fragment in RESUMED state; the activity's own state is not checked. A matching activity that
     * is not a FragmentActivity fails the cast, and the catch logs this before moving on to the
     * next entry.
     */
    public boolean isActivityOnResumed(@NonNull String activityClassSimpleName) {
        boolean isActivityOnResumed = false;
        ComposerLogger.logWithBuilder(activityClassSimpleName, new StringBuilder("isActivityOnResumed - "), TAG);

        for (Map.Entry<String, ActivityInfo> activityInfo : mActivityInfoMap.entrySet()) {
            ActivityInfo info = activityInfo.getValue();
            if (info == null) {
                continue;
            }
            Activity activity = info.getActivity();
            if (activity == null) {
                // Prunes the entry of a collected activity; this is allowed mid-iteration because
                // the map is concurrent.
                mActivityInfoMap.remove(activityInfo.getKey());
                continue;
            }
            if (activity.isDestroyed()) {
                continue;
            }
            if (activityClassSimpleName.equals(activity.getClass().getSimpleName())) {
                try {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    for (Fragment fragment : fragmentActivity.getSupportFragmentManager().getFragments()) {
                        if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            LoggerBase.d(TAG, "isActivityOnResumed " + fragment.getTag() + " isResumed");
                            return true;
                        }
                    }

                } catch (Exception e) {
                    ComposerLogger.logException(e, new StringBuilder("isActivityOnResumed, exception : "), TAG);
                }
            }
        }
        return isActivityOnResumed;
    }

    /**
     * An empty or null name returns false early. Otherwise the result is true when a live activity
     * with that simple class name is not yet destroyed, even if it is finishing or in the
     * background.
     */
    public boolean isActivityRunning(@NonNull String activityClassSimpleName) {
        if (TextUtils.isEmpty(activityClassSimpleName)) {
            LoggerBase.w(TAG, "isActivityRunning, false, activityClassSimpleName is invalid");
            return false;
        }
        boolean isActivityRunning = false;
        ComposerLogger.logWithBuilder(activityClassSimpleName, new StringBuilder("isActivityRunning - "), TAG);

        for (Map.Entry<String, ActivityInfo> activityInfo : mActivityInfoMap.entrySet()) {
            ActivityInfo info = activityInfo.getValue();
            if (info == null) {
                continue;
            }
            Activity activity = info.getActivity();
            if (activity == null) {
                mActivityInfoMap.remove(activityInfo.getKey());
                continue;
            }
            if (activity.isDestroyed()) {
                continue;
            }
            if (!activityClassSimpleName.equals(activity.getClass().getSimpleName())) {
                continue;
            }
            return true;
        }
        return isActivityRunning;
    }

    /**
     * Scans the per-activity flags instead of reading mApplicationInForeground, so the result
     * reflects the moment of the call. onActivityStopped relies on this after it clears the
     * stopped activity's flag.
     */
    public boolean isApplicationInForeground() {
        boolean isInForeground = false;
        for (ActivityInfo activityInfo : mActivityInfoMap.values()) {
            if (activityInfo == null) {
                continue;
            }
            if (activityInfo.getActivity() == null) {
                continue;
            }
            if (activityInfo.isForeground()) {
                isInForeground = true;
                break;
            }
        }
        ComposerLogger.logBoolean("isOnApplicationForeground, isInForeground : ", isInForeground, TAG);
        return isInForeground;
    }

    /**
     * Only two trim levels act. UI_HIDDEN moves the app to background once, guarded by
     * mApplicationInForeground, so it does not repeat a background transition already raised by
     * onActivityStopped. RUNNING_CRITICAL notifies the critical listeners every time. Any other
     * level is only logged.
     */
    public void onTrimMemory(int level) {
        ValueLogUtils.logValue("onTrimMemory, level : ", level, TAG);
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            if (mApplicationInForeground) {
                mApplicationInForeground = false;
                notifyOnApplicationInBackgroundCallbacks();
            }
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            notifyOnApplicationRunningCriticalCallbacks();
        }
    }

    /**
     * Groups live activities by task id. A task that contains an activity in multi-window mode 0
     * ends up in the full-window list. Every other task gets a MultiTaskInfo whose isForeground is
     * the OR of its activities' flags and whose launchTime comes from its root activity. Example:
     * A (task 5, mode 0), B (task 7, multi-window, foreground) and C (task 7, multi-window, root,
     * background) give taskCount 2, multiTaskInfos {7: foreground true, C's launch time},
     * hasFullWindow true and fullWindowTaskId 5.
     */
    @NonNull
    public TaskInfo getTaskInfo(@Nullable Activity excludeActivity) {
        TaskInfo taskInfo = new TaskInfo();
        ArrayList<Integer> taskIdLists = new ArrayList<>();
        ArrayList<Integer> unFullWindowTasks = new ArrayList<>();
        HashMap<Integer, TaskInfo.MultiTaskInfo> multiTaskInfoMap = new HashMap<>();
        ArrayList<Integer> closedFullWindowActivityTasks = new ArrayList<>();

        // With an empty map every field keeps its default (no full window, count 0), and
        // multiTaskInfos is empty.
        if (mActivityInfoMap.isEmpty()) {
            taskInfo.multiTaskInfos = multiTaskInfoMap;
            return taskInfo;
        }

        for (ActivityInfo info : mActivityInfoMap.values()) {
            if (info == null) {
                continue;
            }
            Activity activity = info.getActivity();
            if (activity == null) {
                continue;
            }

            /* skip the param activity and other activities of its class */
            if (activity.equals(excludeActivity)) {
                continue;
            }

            // The class match uses the fully qualified name, so a different class that shares the
            // simple name is still counted.
            if (excludeActivity != null
                    && activity.getClass().getName().equals(excludeActivity.getClass().getName())) {
                continue;
            }

            int taskId = activity.getTaskId();
            // Once a task id is in closedFullWindowActivityTasks, later activities of that task
            // also take this branch, and any MultiTaskInfo made earlier for that task is dropped.
            if (WindowManagerCompat.getInstance().getMultiWindowMode(activity) == 0 ||
                closedFullWindowActivityTasks.contains(taskId)) {
                multiTaskInfoMap.remove(taskId);
                closedFullWindowActivityTasks.add(taskId);
            } else {
                // The first activity seen in a task creates its entry and records the task in
                // unFullWindowTasks; later ones only OR in their foreground flag.
                TaskInfo.MultiTaskInfo multiTaskInfo = multiTaskInfoMap.get(taskId);
                if (multiTaskInfo == null) {
                    multiTaskInfo = new TaskInfo.MultiTaskInfo();
                    multiTaskInfo.taskId = taskId;
                    multiTaskInfo.isForeground = info.isForeground();
                    multiTaskInfoMap.put(taskId, multiTaskInfo);

                    unFullWindowTasks.add(taskId);
                }
                multiTaskInfo.isForeground |= info.isForeground();
            }

            // Every counted task goes into taskIdLists once, whether full-window or not; the
            // list's size becomes taskCount before the multi-window ids are removed.
            if (!taskIdLists.contains(taskId)) {
                taskIdLists.add(taskId);
            }

            // launchTime is set only for multi-window tasks, and only from the task's root
            // activity; otherwise it stays 0.
            TaskInfo.MultiTaskInfo multiTaskInfo = multiTaskInfoMap.get(taskId);
            if (multiTaskInfo != null && activity.isTaskRoot()) {
                multiTaskInfo.launchTime = info.getLastLaunchTime();
            }
        }

        taskInfo.taskCount = taskIdLists.size();
        taskInfo.multiTaskInfos = multiTaskInfoMap;

        // id is a boxed Integer, so remove(Object) drops that value rather than the element at
        // that index.
        for (Integer id : unFullWindowTasks) {
            taskIdLists.remove(id);
        }

        // Only full-window tasks remain. The first one in the map's unspecified iteration order
        // becomes fullWindowTaskId, which stays 0 when there are none.
        int fullWindowSize = taskIdLists.size();
        if (fullWindowSize > 0) {
            ComposerLogger.logInfo("has full window : ", fullWindowSize, TAG);
            taskInfo.hasFullWindow = true;
            taskInfo.fullWindowTaskId = taskIdLists.get(0);
        }

        LoggerBase.i(TAG, "getTaskInfo: total = "
                + taskInfo.taskCount + ", multi = " + taskInfo.multiTaskInfos.size());
        return taskInfo;
    }

    /**
     * Simple class name plus hash code, so two live instances of one class get separate entries.
     * The created, new-intent, started, stopped and destroyed handlers all rebuild this key to
     * find the same entry.
     */
    private static String makeKey(Activity activity) {
        return activity.getClass().getSimpleName() + "$" + activity.hashCode();
    }

    /**
     * Calls each registered activity listener in insertion order and skips null entries; the
     * paused, post-resumed and resumed notifiers work the same way.
     */
    private void notifyOnActivityDestroyed(Activity activity) {
        LoggerBase.d(TAG, "notifyOnActivityDestroyed");
        for (ActivityLifeCycleCallback callback : mActivityLifeCycleCallback) {
            if (callback != null) {
                callback.onActivityDestroyed(activity);
            }
        }
    }

    private void notifyOnActivityPaused(Activity activity) {
        LoggerBase.d(TAG, "notifyOnActivityPaused");
        for (ActivityLifeCycleCallback callback : mActivityLifeCycleCallback) {
            if (callback != null) {
                callback.onActivityPaused(activity);
            }
        }
    }

    private void notifyOnActivityPostResumed(Activity activity) {
        LoggerBase.d(TAG, "notifyOnActivityPostResumed");
        for (ActivityLifeCycleCallback callback : mActivityLifeCycleCallback) {
            if (callback != null) {
                callback.onActivityPostResumed(activity);
            }
        }
    }

    private void notifyOnActivityResumed(Activity activity) {
        LoggerBase.d(TAG, "notifyOnActivityResumed");
        for (ActivityLifeCycleCallback callback : mActivityLifeCycleCallback) {
            if (callback != null) {
                callback.onActivityResumed(activity);
            }
        }
    }

    /**
     * After the listeners run, pushes ON_STOP into the tracker's own lifecycle. The foreground,
     * idle and created notifiers do the same with ON_START, ON_DESTROY and ON_CREATE.
     */
    private void notifyOnApplicationInBackgroundCallbacks() {
        LoggerBase.d(TAG, "notifyOnApplicationInBackgroundCallbacks");
        for (ApplicationLifecycleCallback callback : mApplicationLifecycleCallbacks) {
            if (callback != null) {
                callback.onApplicationBackground();
            }
        }
        onStateEvent(this, Lifecycle.Event.ON_STOP);
    }

    private void notifyOnApplicationInForegroundCallbacks() {
        LoggerBase.d(TAG, "notifyOnApplicationInForegroundCallbacks");
        for (ApplicationLifecycleCallback callback : mApplicationLifecycleCallbacks) {
            if (callback != null) {
                callback.onApplicationForeground();
            }
        }
        onStateEvent(this, Lifecycle.Event.ON_START);
    }

    private void notifyOnApplicationInIdle() {
        LoggerBase.d(TAG, "notifyOnApplicationInIdle");
        for (ApplicationLifecycleCallback callback : mApplicationLifecycleCallbacks) {
            if (callback != null) {
                callback.onApplicationIdle();
            }
        }
        onStateEvent(this, Lifecycle.Event.ON_DESTROY);
    }

    private void notifyOnApplicationOnCreatedCallbacks() {
        LoggerBase.d(TAG, "notifyOnApplicationOnCreatedCallbacks");
        for (ApplicationLifecycleCallback callback : mApplicationLifecycleCallbacks) {
            if (callback != null) {
                callback.onApplicationCreated();
            }
        }
        onStateEvent(this, Lifecycle.Event.ON_CREATE);
    }

    /**
     * This is the only app-level notifier that leaves the tracker's own lifecycle untouched.
     */
    private void notifyOnApplicationRunningCriticalCallbacks() {
        LoggerBase.d(TAG, "notifyOnApplicationInForegroundCallbacks");
        for (ApplicationLifecycleCallback callback : mApplicationLifecycleCallbacks) {
            if (callback != null) {
                callback.onApplicationRunningCritical();
            }
        }
    }

    /**
     * Ignores null and any callback already present by equals, so adding the same callback twice
     * still gives one notification per event.
     */
    public void addOnActivityLifeCycleCallback(ActivityLifeCycleCallback callback) {
        LoggerBase.d(TAG, "addOnActivityLifeCycleCallback, callback : " + callback);
        if (callback != null
                && !mActivityLifeCycleCallback.contains(callback)) {
            mActivityLifeCycleCallback.add(callback);
        }
    }

    public void addOnApplicationLifecycleCallback(ApplicationLifecycleCallback callback) {
        LoggerBase.d(TAG, "addOnApplicationLifecycleCallback, callback : " + callback);
        if (callback != null
                && !mApplicationLifecycleCallbacks.contains(callback)) {
            mApplicationLifecycleCallbacks.add(callback);
        }
    }

    /**
     * Empties only the activity map; listeners, mApplicationInForeground and the lifecycle state
     * are kept, and no idle or background notification follows.
     */
    public void clear() {
        mActivityInfoMap.clear();
    }

    /**
     * Finishes every live, not destroyed, not yet finishing activity that is an instance of clazz.
     * Because isInstance is used, subclasses are finished too.
     */
    public void closeAllInSameClass(@NonNull Class<?> clazz) {
        Activity activity;
        for (ActivityInfo activityInfo : mActivityInfoMap.values()) {
            if (activityInfo == null) {
                continue;
            }
            if ((activity = activityInfo.getActivity()) == null) {
                continue;
            }

            if (activity.isDestroyed()) {
                continue;
            }
            if (activity.isFinishing()) {
                continue;
            }
            if (clazz.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    /**
     * excludeActivity must not be null: its task id selects the targets, and it is itself spared.
     * Composer-editable activities are closed through ComposerManager instead of finish. Note-list
     * activities that support other apps first close those apps and then finish.
     */
    public void closeAllInSameTask(Activity excludeActivity) {
        int targetTaskId = excludeActivity.getTaskId();
        Activity activity;
        for (ActivityInfo activityInfo : mActivityInfoMap.values()) {
            if (activityInfo == null) {
                continue;
            }
            activity = activityInfo.getActivity();
            if (activity == null) {
                continue;
            }
            if (activity.getTaskId() == targetTaskId) {
                if (activity.equals(excludeActivity)) {
                    continue;
                }
                if (activity.isDestroyed()) {
                    continue;
                }
                if (activity.isFinishing()) {
                    continue;
                }
                if (activity instanceof ComposerEditable) {
                    ComposerManager.getInstance().closeComposer(activity);
                } else {
                    if (activity instanceof NoteListSupportOtherApps) {
                        ((NoteListSupportOtherApps) activity).closeOtherAppsFromNoteList();
                    }
                    activity.finish();
                }
            }
        }
    }

    /**
     * Despite the parameter name, this matches the simple class name and passes over activities
     * without an intent. It returns the task id of the first match in the map's iteration order,
     * or -1 when nothing matches.
     */
    public int findTaskIdWithActivityName(@NonNull String activityClassName) {
        for (ActivityInfo activityInfo : mActivityInfoMap.values()) {
            if (activityInfo == null) {
                continue;
            }
            Activity activity = activityInfo.getActivity();
            if (activity == null) {
                continue;
            }
            if (activity.getIntent() == null) {
                continue;
            }
            if (activityClassName.equals(activity.getClass().getSimpleName())) {
                LoggerBase.d(TAG, "findTaskIdWithActivityName activity : "
                        + activity.getClass().getSimpleName());
                return activity.getTaskId();
            }
        }
        return -1;
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Idle means no tracked activity is still reachable, as counted by getActivityCount.
     */
    public boolean isApplicationInIdle() {
        return getActivityCount() <= 0;
    }

    /**
     * The idle check runs before the put, so only the first activity after an empty state fires
     * the created listeners and ON_CREATE. The new entry starts in the background until
     * onActivityStarted sets its flag.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isApplicationInIdle()) {
            notifyOnApplicationOnCreatedCallbacks();
        }
        // Every created activity is set to lay out into short-edge display cutouts.
        DisplayCutoutCompat.getInstance().setDisplayCutoutMode(activity,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        mActivityInfoMap.put(makeKey(activity), new ActivityInfo(activity, activity.getTaskId()));
        ServiceManager.getInstance().onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal comes before the idle check, so destroying the last activity fires
        // onApplicationIdle and ON_DESTROY, ahead of the per-activity destroyed listeners.
        String key = makeKey(activity);
        mActivityInfoMap.remove(key);
        if (isApplicationInIdle()) {
            notifyOnApplicationInIdle();
        }
        notifyOnActivityDestroyed(activity);
        ServiceManager.getInstance().onActivityDestroyed(activity);
    }

    /**
     * Refreshes the entry's launch time, which getTaskInfo reports for a root activity; untracked
     * activities are ignored.
     */
    public void onActivityNewIntent(Activity activity) {
        ActivityInfo info = mActivityInfoMap.get(makeKey(activity));
        if (info == null) {
            return;
        }
        info.updateLastLaunchTime();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ServiceManager.getInstance().onActivityPaused(activity);
        notifyOnActivityPaused(activity);
    }

    @Override
    public void onActivityPostResumed(@NonNull Activity activity) {
        notifyOnActivityPostResumed(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ServiceManager.getInstance().onActivityResumed(activity);
        notifyOnActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ServiceManager.getInstance().onActivitySaveInstanceState(activity, bundle);
    }

    /**
     * Marks the activity as foreground if it is tracked. The app-level foreground listeners and
     * ON_START fire on the first start after background, even when the activity has no entry.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        String key = makeKey(activity);
        ActivityInfo info = mActivityInfoMap.get(key);
        if (info != null) {
            info.setForeground(true);
        }

        if (!mApplicationInForeground) {
            mApplicationInForeground = true;
            notifyOnApplicationInForegroundCallbacks();
        }
        ServiceManager.getInstance().onActivityStarted(activity);
    }

    /**
     * Clears this activity's flag before rescanning, so the background listeners and ON_STOP fire
     * only when no other tracked activity is still started.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        String key = makeKey(activity);
        ActivityInfo info = mActivityInfoMap.get(key);
        if (info != null) {
            info.setForeground(false);
            info.setLastStoppedTime();
        }

        if (mApplicationInForeground && !isApplicationInForeground()) {
            mApplicationInForeground = false;
            notifyOnApplicationInBackgroundCallbacks();
        }
        ServiceManager.getInstance().onActivityStopped(activity);
    }

    /**
     * Forwards any event to the tracker's registry. The ON_ANY annotation lets the generated
     * adapter call it for an observed lifecycle, and the notify methods also call it directly with
     * this as the owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onStateEvent(LifecycleOwner owner, Lifecycle.Event event) {
        mLifecycleRegistry.handleLifecycleEvent(event);
        LoggerBase.w(TAG, "onStateEvent, event : " + event);
    }

    /**
     * Removes the first equal entry and ignores null.
     */
    public void removeOnActivityLifeCycleCallback(ActivityLifeCycleCallback callback) {
        LoggerBase.d(TAG, "removeOnActivityLifeCycleCallback, callback : " + callback);
        if (callback != null) {
            mActivityLifeCycleCallback.remove(callback);
        }
    }

    public void removeOnApplicationLifecycleCallback(ApplicationLifecycleCallback callback) {
        LoggerBase.d(TAG, "removeOnApplicationLifecycleCallback, callback : " + callback);
        if (callback != null) {
            mApplicationLifecycleCallbacks.remove(callback);
        }
    }

    /**
     * App-level transitions, fired by the notify methods from activity events and onTrimMemory.
     */
    public interface ApplicationLifecycleCallback {
        void onApplicationBackground();

        void onApplicationCreated();

        void onApplicationForeground();

        void onApplicationIdle();

        void onApplicationRunningCritical();
    }

    public interface ActivityLifeCycleCallback {
        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityPostResumed(Activity activity);

        void onActivityResumed(Activity activity);
    }

    /**
     * Implemented by activities that need other apps closed before closeAllInSameTask finishes
     * them.
     */
    public interface NoteListSupportOtherApps {
        void closeOtherAppsFromNoteList();
    }

    public interface NoteEditable {
    }

    /**
     * Marker interface that closeAllInSameTask checks to route closing through ComposerManager.
     */
    public interface ComposerEditable {
    }

    /**
     * Per-activity record. The weak reference means the map never keeps an activity alive, so
     * every reader must handle getActivity returning null.
     */
    public static class ActivityInfo {
        private final WeakReference<Activity> mActivity;
        /**
         * The task id is captured at creation; getTaskInfo reads the live activity's task id
         * instead.
         */
        private final int mTaskId;
        private final long mCreationTime;
        private long mLastLaunchTime;
        private long mLastStoppedTime;
        private boolean mIsForeground;

        public ActivityInfo(Activity activity, int taskId) {
            mActivity = new WeakReference<>(activity);
            mTaskId = taskId;
            mIsForeground = false;
            mCreationTime = System.currentTimeMillis();
            // Launch time starts at creation and is moved forward by updateLastLaunchTime on each
            // new intent.
            mLastLaunchTime = mCreationTime;
            mLastStoppedTime = 0L;
        }

        public Activity getActivity() {
            return mActivity.get();
        }

        public long getCreationTime() {
            return mCreationTime;
        }

        public long getLastLaunchTime() {
            return mLastLaunchTime;
        }

        public int getTaskId() {
            return mTaskId;
        }

        public boolean isForeground() {
            return mIsForeground;
        }

        public void setForeground(boolean foreground) {
            mIsForeground = foreground;
        }

        public void setLastStoppedTime() {
            mLastStoppedTime = System.currentTimeMillis();
        }

        @Override
        @NonNull
        public String toString() {
            return "activity: " + mActivity.get() + ", taskId: " + mTaskId;
        }

        public void updateLastLaunchTime() {
            this.mLastLaunchTime = System.currentTimeMillis();
        }
    }

    /**
     * Result of getTaskInfo; its fields keep their defaults (false, 0, empty map) when no activity
     * qualifies.
     */
    public static class TaskInfo {
        public boolean hasFullWindow;
        public int fullWindowTaskId;
        public int taskCount;
        /**
         * Holds only tasks without any full-window activity, keyed by task id.
         */
        public Map<Integer, MultiTaskInfo> multiTaskInfos = new HashMap<>();

        public static class MultiTaskInfo {
            public long launchTime;
            public int taskId;
            public boolean isForeground;
        }
    }
}
