/*
 * Picks which of several interchangeable activity classes a launch should use, so the app can run
 * as many parallel tasks as its memory-based limit allows. When no new task can be opened, it
 * brings an existing task forward instead. launchActivity drives the flow: it reads the
 * multi-window state, keeps only the app tasks rooted at a registered class, tries a background
 * task and then the full-window task, and finally picks a free class or reuses an untracked task.
 * Task fields are read through an ITaskInfoHelper chosen by platform level. The recently launched
 * ids and names persist between calls, so rapid repeated launches in multi-window skip tasks
 * already brought up.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker.TaskInfo;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiTaskManager {

    /**
     * Task limits chosen by the constructor from the device memory level: 5 for level 2, 3 for
     * level 1 and 2 for any other level.
     */
    private static final int MIN_TASK_COUNT = 2;
    private static final int MAX_TASK_COUNT = 5;
    private static final int MID_TASK_COUNT = 3;

    private static final String TAG = "MultiTaskManager";
    /**
     * Calls closer together than this keep the recently launched lists, so each quick repeat in
     * multi-window moves on to a different task.
     */
    private static final int APP_MULTIPLE_LAUNCH_DETECT_DURATION_MS = 2000;
    private static MultiTaskManager sInstance;
    /**
     * Maximum number of app tasks rooted at a registered class; it also sets how many slot names
     * initialize registers.
     */
    private final int mTaskSize;
    private final ITaskInfoHelper mTaskControl;

    /**
     * Hides how task id, running state and visibility are read, because the available TaskInfo
     * fields differ between platform levels.
     */
    public interface ITaskInfoHelper {

        /**
         * UNKNOWN means the helper cannot tell, and getEffectiveTasks treats it like INVISIBLE, so
         * below API 32 no task is skipped for being visible.
         */
        enum VisibleState {
            UNKNOWN,
            INVISIBLE,
            VISIBLE
        }

        @SuppressLint("NewApi")
        VisibleState isVisible(@NonNull AppTask task);

        @SuppressLint("NewApi")
        int getTaskId(@NonNull AppTask task);

        @SuppressLint("NewApi")
        boolean isRunning(@NonNull AppTask task);
    }


    @SuppressLint("NewApi")
    public static class TaskInfoHelperLegacyImpl implements ITaskInfoHelper {

        private TaskInfoHelperLegacyImpl() {}

        @Override
        public VisibleState isVisible(@NonNull AppTask task) {
            return VisibleState.UNKNOWN;
        }

        @SuppressWarnings("deprecation")
        @Override
        public int getTaskId(@NonNull AppTask task) {
            return task.getTaskInfo().id;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean isRunning(@NonNull AppTask task) {
            // The deprecated id field holds -1 for a task that isn't running, so any other id
            // counts as running.
            return task.getTaskInfo().id != -1;
        }
    }


    @SuppressLint("NewApi")
    public static class TaskInfoHelperAPI29Impl implements ITaskInfoHelper {

        private TaskInfoHelperAPI29Impl() {}

        @Override
        public VisibleState isVisible(@NonNull AppTask task) {
            return VisibleState.UNKNOWN;
        }

        @Override
        public int getTaskId(@NonNull AppTask task) {
            return task.getTaskInfo().taskId;
        }

        @Override
        public boolean isRunning(@NonNull AppTask task) {
            return task.getTaskInfo().isRunning;
        }
    }


    @SuppressLint("NewApi")
    public static class TaskInfoHelperAPI32Impl extends TaskInfoHelperAPI29Impl {

        private TaskInfoHelperAPI32Impl() {
            super();
        }

        @Override
        public VisibleState isVisible(@NonNull AppTask task) {
            // Only this helper can report VISIBLE, which lets getEffectiveTasks skip tasks already
            // on screen.
            return task.getTaskInfo().isVisible() ? VisibleState.VISIBLE : VisibleState.INVISIBLE;
        }

    }


    private MultiTaskManager() {
        int stage = DeviceUtils.getDeviceMemoryLevel();

        // devices with a higher memory level may keep more tasks
        switch (stage) {
            case 2:
                mTaskSize = MAX_TASK_COUNT;
                break;

            case 1:
                mTaskSize = MID_TASK_COUNT;
                break;

            default:
                mTaskSize = MIN_TASK_COUNT;
        }

        // API 32 and up get visibility; API 29 and up read taskId and isRunning directly; older
        // levels fall back to the deprecated id field.
        mTaskControl = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) ? new TaskInfoHelperAPI32Impl() : ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? new TaskInfoHelperAPI29Impl() : new TaskInfoHelperLegacyImpl());
    }


    /**
     * Created on the first call; later calls return the same instance, so the task limit and
     * helper are fixed for the process.
     */
    public static MultiTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new MultiTaskManager();
        }
        return sInstance;
    }


    /**
     * Extra set to true by updateActivityClass on every intent routed through startActivity.
     */
    @SuppressWarnings("deprecation")
    public static final String INTENT_EXTRA_KEY_RELAUNCH = "intent_extra_task_relaunch";

    /**
     * Keys are the registered slot class names written by initialize; only the key set is used to
     * decide membership and free slots.
     */
    private final Map<String, Boolean> mActivityMap = new HashMap<>();
    /**
     * Null until initialize runs; the launch methods call getName on it, so initialize must come
     * first.
     */
    private Class mDefaultActivityClass;
    /**
     * Time of the previous launchActivity call; starting at 0 makes the first call look long past
     * the window, so it always clears the lists.
     */
    private long mLastCallTime = 0;
    /**
     * Task ids and class names brought forward during the current quick-launch window, filled by
     * launchTaskRoot and launchNoneActivatedTask and cleared by checkLaunchInterval.
     */
    private final List<Integer> mPrevLaunchedTaskIds = new ArrayList<>();
    private final List<String> mPrevLaunchedActivityNames = new ArrayList<>();
    /**
     * Set as a side effect of isExtendedMultiWindowMode and read by checkLaunchInterval, so that
     * method must run first.
     */
    private boolean mIsPairWindowMode = false;


    /**
     * Only the first call counts. It registers the default class name plus that name with suffixes
     * 1 to mTaskSize - 1; with a limit of 3 and a class X it registers X, X1 and X2.
     */
    public void initialize(Class cls) {
        if (mDefaultActivityClass != null) {
            return;
        }

        mDefaultActivityClass = cls;

        String name = mDefaultActivityClass.getName();
        mActivityMap.put(name, false);

        for (int i = 1; i < mTaskSize; i++) {
            mActivityMap.put(name + i, false);
        }
    }


    private boolean isExtendedMultiWindowMode(@NonNull Activity activity) {
        boolean isMultiWindowMode = WindowManagerCompat.getInstance().isMultiWindowMode(activity);
        int pairWindowMode = WindowManagerCompat.getInstance().getPairWindowMode(activity);
        LoggerBase.i(TAG, "is multi-window mode ? " + isMultiWindowMode + " or " + pairWindowMode);

        // Any non-zero pair-window mode counts as pair mode.
        mIsPairWindowMode = pairWindowMode != 0;

        boolean isExtendedMultiWindowMode = isMultiWindowMode || mIsPairWindowMode;

        return isExtendedMultiWindowMode;
    }


    /**
     * Returns the base class of the tracked task with the smallest launch time, so that its task
     * can be reused when every slot is taken; on a tie the entry iterated first wins.
     */
    @NonNull
    private String getOldestActivityClass(@NonNull TaskInfo taskInfo, @NonNull List<AppTask> appTasks) {
        long launchTime = Long.MAX_VALUE;
        int id = 0;

        for (TaskInfo.MultiTaskInfo value : taskInfo.multiTaskInfos.values()) {
            if (launchTime > value.launchTime) {
                launchTime = value.launchTime;
                id = value.taskId;
            }
        }

        String message;
        // A task id of 0 means no tracked entry was found. In that case, or when no app task
        // matches the id, the default class is returned.
        if (id == 0) {
            message = "get oldest Activity : not found id";
        } else {
            for (AppTask task : appTasks) {
                if (mTaskControl.getTaskId(task) == id) {
                    String className = task.getTaskInfo().baseActivity.getClassName();
                    ComposerLogger.logDebug("get oldest Activity : ", className, TAG);
                    return className;
                }
            }

            message = "get oldest Activity : not found task matched id - " + (id);
        }

        LoggerBase.w(TAG, message);
        return mDefaultActivityClass.getName();
    }


    /**
     * Rewrites the intent for the startActivity overloads: it uses a free slot class when there is
     * one, otherwise the oldest task's class.
     */
    private void updateActivityClass(@NonNull Context context, @NonNull Intent intent) {
        TaskInfo taskInfo = ApplicationManager.getInstance().getActivityTracker().getTaskInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<AppTask> appTasks = activityManager.getAppTasks();

        // Also prunes appTasks in place, so getAvailableClassName and getOldestActivityClass see
        // only registered-class tasks.
        removeTaskNotMemolistAsRoot(taskInfo, appTasks);

        String availableClassName = getAvailableClassName(appTasks);

        if (availableClassName == null) {
            availableClassName = getOldestActivityClass(taskInfo, appTasks);

            // Flags become (flags without MULTIPLE_TASK) | CLEAR_TOP | RESET_TASK_IF_NEEDED, so
            // the intent goes back to the existing task of that class rather than opening another.
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        intent.setClassName(context, availableClassName);
        intent.putExtra(INTENT_EXTRA_KEY_RELAUNCH, true);

        ComposerLogger.logVerbose("update activity class - ", availableClassName, TAG);
    }


    /**
     * Returns the tasks that can still be brought forward: those not reported visible and not
     * already brought up in the current quick-launch window.
     */
    private List<AppTask> getEffectiveTasks(@NonNull List<AppTask> appTasks) {
        List<AppTask> effectiveTasks = new ArrayList<>();
        for (AppTask task : appTasks) {
            if (mTaskControl.isVisible(task) == ITaskInfoHelper.VisibleState.VISIBLE) {
                continue;
            }
            if (mPrevLaunchedTaskIds.contains(mTaskControl.getTaskId(task))) {
                continue;
            }
            effectiveTasks.add(task);
        }
        return effectiveTasks;
    }


    /**
     * Handles a launch request from an activity. Outside desktop mode it first tries to bring
     * forward a background tracked task, then the full-window task. After that it opens a new task
     * with a free class, or, when none is free, reuses an untracked task or shows the limit toast.
     */
    public void launchActivity(@NonNull Activity activity) {
        boolean isExtendedMultiWindowMode = isExtendedMultiWindowMode(activity);
        TaskInfo taskInfo = ApplicationManager.getInstance().getActivityTracker().getTaskInfo(activity);
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<AppTask> appTasks = activityManager.getAppTasks();
        int taskCount = removeTaskNotMemolistAsRoot(taskInfo, appTasks);
        // Must follow isExtendedMultiWindowMode, which refreshes the pair-window flag this call
        // reads.
        checkLaunchInterval(isExtendedMultiWindowMode);
        boolean fullWindowUsing = taskInfo.hasFullWindow;
        LoggerBase.i(TAG, "TOS #task = " + taskCount + "(" + appTasks.size() + ") /" + mTaskSize + ", with full : " + fullWindowUsing + ", multiMode :" + isExtendedMultiWindowMode);

        Intent intent = activity.getIntent();
        // The default class is set first; it stays in place only on the paths that don't set a
        // component or class name later.
        intent.setClass(activity, mDefaultActivityClass);

        if (!DesktopModeCompat.getInstance().isDexMode(activity)) {
            if (launchBackgroundTask(activity, intent, taskInfo, appTasks)) {
                return;
            }

            if (fullWindowUsing && !isExtendedMultiWindowMode) {
                LoggerBase.i(TAG, "with full-window");

                // Falls through to the free-slot logic when the full-window task is gone or not
                // running.
                if (moveTaskToFront(appTasks, taskInfo.fullWindowTaskId)) {
                    return;
                }
            }
        }

        String className = getAvailableClassName(appTasks);
        if (className == null) {
            // For example, with a limit of 3 and three registered-class tasks counted, the toast
            // shows the limit; with fewer, an existing untracked task is reused.
            if (taskCount >= mTaskSize) {
                LoggerBase.w(TAG, "cannot launched");
                ToastHandler.show(activity, activity.getResources().getQuantityString(R.plurals.max_app_window, mTaskSize, mTaskSize), Toast.LENGTH_LONG);
            } else if (!launchNoneActivatedTask(activity, intent, taskInfo, appTasks)) {
                LoggerBase.w(TAG, "nothing to do");
            }
            return;
        }

        LoggerBase.i(TAG, "create new : " + className);
        intent.setClassName(activity, className);
        updateNewTaskIntent(intent);
        activity.startActivity(intent);
    }


    private void checkLaunchInterval(boolean isExtendedMultiWindowMode) {
        long callTime = System.currentTimeMillis();
        long duration = callTime - mLastCallTime;
        mLastCallTime = callTime;

        // Below version 5000 only pair-window mode keeps the lists; from 5000 on any extended
        // multi-window mode does. Outside those modes the lists are always cleared.
        boolean support = SystemPropertiesCompat.getInstance().getOneUIVersion() < 5000 ? !mIsPairWindowMode : !isExtendedMultiWindowMode;

        // Launches at t=0 and t=1500 ms in multi-window keep the lists, so the second call skips
        // what the first brought up; a call 2500 ms after the previous one clears them.
        if (support || duration > APP_MULTIPLE_LAUNCH_DETECT_DURATION_MS) {
            mPrevLaunchedTaskIds.clear();
            mPrevLaunchedActivityNames.clear();
        }
    }


    /**
     * @return class name free among the context's app tasks, or null when every class is in use
     */
    @Nullable
    public String getAvailableClassName(@NonNull Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return getAvailableClassName(activityManager.getAppTasks());
    }

    /**
     * @return class name
     */
    @Nullable
    private String getAvailableClassName(@NonNull List<AppTask> appTasks) {
        // Starts from every registered slot name and removes those already rooting a task and
        // those launched in the current window.
        List<String> availableActivities = new ArrayList<>(mActivityMap.keySet());

        LoggerBase.i(TAG, "getAvailableClassName, available/prevLaunched size: " + availableActivities.size() + " / " + mPrevLaunchedActivityNames.size());

        for (AppTask task : appTasks) {
            ComponentName component = task.getTaskInfo().baseActivity;
            if (component == null) {
                continue;
            }

            String className = component.getClassName();
            availableActivities.remove(className);
        }

        availableActivities.removeAll(mPrevLaunchedActivityNames);

        if (availableActivities.size() == 0) {
            return null;
        }

        String defaultName = mDefaultActivityClass.getName();
        if (availableActivities.contains(defaultName)) { // prefer the default activity if it's available
            return defaultName;
        }

        // Without the default name, this is the first remaining key in HashMap order, which need
        // not follow the numeric suffix.
        String result = availableActivities.get(0);
        ComposerLogger.logVerbose("getAvailableClassName, availableActivities[0]: ", result, TAG);

        return result;
    }


    /**
     * Tries each tracked task that is not in the foreground, in map order, and stops at the first
     * one launchTaskRoot starts.
     */
    private boolean launchBackgroundTask(@NonNull Activity activity, @NonNull Intent intent, @NonNull TaskInfo taskInfo, @NonNull List<AppTask> appTasks) {
        List<AppTask> effectiveTasks = getEffectiveTasks(appTasks);
        for (TaskInfo.MultiTaskInfo multiTaskInfo : taskInfo.multiTaskInfos.values()) {
            if (multiTaskInfo.isForeground) {
                continue;
            }

            if (launchTaskRoot(activity, intent, effectiveTasks, multiTaskInfo.taskId)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Reuses a task rooted at a registered class that the tracker has no entry for and that wasn't
     * just launched; the first such task in appTasks order is used.
     */
    private boolean launchNoneActivatedTask(@NonNull Activity activity, @NonNull Intent intent, TaskInfo taskInfo, List<AppTask> appTasks) {
        for (AppTask task : appTasks) {
            ComponentName component = task.getTaskInfo().baseActivity;
            int id = mTaskControl.getTaskId(task);
            if (component == null) {
                continue;
            }

            String name = component.getClassName();
            if (mActivityMap.containsKey(name)) {
                if (taskInfo.multiTaskInfos.containsKey(id)) {
                    continue;
                }

                if (mPrevLaunchedTaskIds.contains(id)) {
                    continue;
                }

                LoggerBase.i(TAG, "found none activated task : " + Integer.toHexString(id) + ", " + name);
                intent.setComponent(component);
                updateBackgroundTaskIntent(intent);
                mPrevLaunchedTaskIds.add(id);
                mPrevLaunchedActivityNames.add(name);
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }


    /**
     * Starts the task with the given id unless it is the caller's own task; a match whose base
     * activity is null ends the search with false.
     */
    private boolean launchTaskRoot(@NonNull Activity activity, @NonNull Intent intent, @NonNull List<AppTask> appTasks, int taskId) {
        for (AppTask task : appTasks) {
            int id = mTaskControl.getTaskId(task);
            if (id == activity.getTaskId()) {
                continue;
            }

            if (id == taskId) {
                ComponentName component = task.getTaskInfo().baseActivity;
                if (component == null) {
                    return false;
                }

                LoggerBase.i(TAG, "find background task : " + Integer.toHexString(id) + ", " + component.getClassName());
                intent.setComponent(component);
                updateBackgroundTaskIntent(intent);
                mPrevLaunchedTaskIds.add(id);
                mPrevLaunchedActivityNames.add(component.getClassName());
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }


    /**
     * Only the first task with a matching id is checked; if it isn't running the search stops and
     * false is returned.
     */
    private boolean moveTaskToFront(@NonNull List<AppTask> appTasks, int taskId) {
        for (AppTask task : appTasks) {
            if (mTaskControl.getTaskId(task) == taskId) {
                if (mTaskControl.isRunning(task)) {
                    task.moveToFront();
                    return true;
                }
                break;
            }
        }
        return false;
    }


    /**
     * Drops from appTasks and from the tracker's map every task whose base activity is null or not
     * a registered slot class. The total it returns is the number of tasks rooted at the default
     * class plus the tracked entries left. For example, one default-rooted task and two remaining
     * entries give 3.
     */
    private int removeTaskNotMemolistAsRoot(@NonNull TaskInfo taskInfo, @NonNull List<AppTask> appTasks) {
        List<Integer> removeIds = new ArrayList<>();
        Set<String> activitySet = mActivityMap.keySet();
        List<AppTask> removeTasks = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        int count = 0;

        for (AppTask task : appTasks) {
            int id = mTaskControl.getTaskId(task);
            ComponentName component = task.getTaskInfo().baseActivity;

            if (component != null) {
                String name = component.getClassName();
                if (name.equals(mDefaultActivityClass.getName())) {
                    count++;
                }

                if (activitySet.contains(name)) {
                    continue;
                }
            }

            removeIds.add(id);
            removeTasks.add(task);
            builder.append(Integer.toHexString(id)).append(" ");
        }

        appTasks.removeAll(removeTasks);
        for (Integer id : removeIds) {
            taskInfo.multiTaskInfos.remove(id);
        }

        int total = count + taskInfo.multiTaskInfos.size();
        LoggerBase.i(TAG, "Remove tasks not MemoList as root :" + builder + ", total " + total);

        return total;
    }


    /**
     * Clears LAUNCH_ADJACENT, MULTIPLE_TASK and RESET_TASK_IF_NEEDED so the start targets the
     * existing task of the set component.
     */
    private void updateBackgroundTaskIntent(@NonNull Intent intent) {
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT & ~Intent.FLAG_ACTIVITY_MULTIPLE_TASK & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }


    /**
     * MULTIPLE_TASK with NEW_TASK and NEW_DOCUMENT forces a separate task even when one for the
     * class exists; LAUNCH_ADJACENT is removed.
     */
    private void updateNewTaskIntent(@NonNull Intent intent) {
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
    }


    public void relaunchedActivity(@NonNull Activity activity) {
        ApplicationManager.getInstance().getActivityTracker().onActivityNewIntent(activity);
    }


    /**
     * The intent's class is replaced by updateActivityClass, so any component the caller set is
     * overwritten.
     */
    public void startActivity(@NonNull Context context, @NonNull Intent intent) {
        updateActivityClass(context, intent);
        context.startActivity(intent);
    }


    public void startActivity(@NonNull Context context, @NonNull Intent intent, @NonNull Bundle options) {
        updateActivityClass(context, intent);
        context.startActivity(intent, options);
    }


    /**
     * When the caller's task is rooted at a registered class, the intent targets that class with
     * its flags unchanged; otherwise it goes through the slot-choosing startActivity.
     */
    public void startActivityOfSameTask(@NonNull Activity activity, @NonNull Intent intent) {
        AppTask appTask = AppTaskCompat.getInstance().getAppTask(activity, activity.getTaskId());

        if (appTask != null) {
            ComponentName component = appTask.getTaskInfo().baseActivity;

            if (component != null) {
                String name = component.getClassName();
                if (mActivityMap.containsKey(name)) {
                    intent.setClassName(activity, name);
                    activity.startActivity(intent);

                    LoggerBase.i(TAG, "start activity from - " + activity.getClass().getSimpleName());
                    return;
                }
            }
        }

        startActivity(activity, intent);
    }
}
