/*
 * Looks up this app's tasks by id through ActivityManager.getAppTasks and acts on them. The id
 * read from each RecentTaskInfo comes from the implementation that getInstance picks once: taskId
 * on Android Q and later, persistentId on earlier versions. getAppTask is the shared lookup used
 * by both move methods. isEqualTopActivity repeats the same scan to compare the top activity's
 * class name.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.List;

public class AppTaskCompat {
    private static final String TAG = "AppTaskCompat";
    private static AppTaskCompat sInstance;
    /**
     * Set only by the private constructor, so instances must come from getInstance, which always
     * supplies one.
     */
    private AppTaskCompatImpl mImpl;

    /**
     * Get app task
     *
     * @param context {@link Context}
     * @param taskId The unique task identifier of the task to find
     * @return The AppTask corresponding to the given taskId
     */
    public ActivityManager.AppTask getAppTask(Context context, int taskId) {
        LoggerBase.d(TAG, "getAppTask, taskId : " + taskId);
        // A taskId of -1 counts as "no task" and returns null at once, like a null context.
        if (taskId == -1 || context == null) {
            return null;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        // Any exception thrown while reading tasks is caught and logged, and the method then
        // returns null as if no task matched.
        try {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {
                ActivityManager.RecentTaskInfo recentTaskInfo = appTask.getTaskInfo();
                if (recentTaskInfo == null) {
                    continue;
                }
                // Tasks without a top or base activity are skipped even when their id matches, so
                // such a task is never returned.
                if (recentTaskInfo.topActivity == null || recentTaskInfo.baseActivity == null) {
                    continue;
                }

                // For example, on a Q device a task whose taskId is 42 matches the argument 42,
                // and that AppTask is returned.
                int appTaskId = mImpl.getTaskId(recentTaskInfo);
                if (appTaskId == taskId) {
                    LoggerBase.d(TAG, "getAppTask, " + recentTaskInfo.topActivity.getShortClassName()
                            + " : " + recentTaskInfo.baseActivity.getShortClassName());
                    return appTask;
                }
            }
        } catch (Exception e) {
            LoggerBase.d(TAG, "getAppTask, taskId : " + taskId);
        }
        // Reached both when no task matched and after an exception.
        LoggerBase.d(TAG, "getAppTask, false");
        return null;
    }

    /**
     * Compares the entry in the appTasks for the given taskId class
     *
     * @param context {@link Context}
     * @param taskId The unique task identifier of the task to find
     * @param topClazzName the class name to compare
     * @return true if equals
     */
    public boolean isEqualTopActivity(Context context, int taskId, String topClazzName) {
        LoggerBase.d(TAG, "isEqualTopActivity, taskId : " + taskId);
        // Same guards as getAppTask: -1 or a null context gives false.
        if (taskId == -1 || context == null) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        try {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {
                ActivityManager.RecentTaskInfo recentTaskInfo = appTask.getTaskInfo();
                if (recentTaskInfo == null) {
                    continue;
                }
                if (recentTaskInfo.topActivity == null || recentTaskInfo.baseActivity == null) {
                    continue;
                }

                int appTaskId = mImpl.getTaskId(recentTaskInfo);
                // The first task with a matching id decides the result, and any later tasks are
                // not examined.
                if (appTaskId == taskId) {
                    // getClassName gives the fully qualified name, so topClazzName must be fully
                    // qualified too: a short form such as ".MainActivity" never matches. A null
                    // topClazzName yields false.
                    String topName = recentTaskInfo.topActivity.getClassName();
                    return topName.equals(topClazzName);
                }
            }
        } catch (Exception e) {
            // Exceptions give false, the same as "not equal".
            LoggerBase.e(TAG, "isEqualTopActivity : " + e);
        }
        return false;
    }

    public interface AppTaskCompatImpl {
        int getTaskId(ActivityManager.RecentTaskInfo recentTaskInfo);
    }

    /**
     * Used only when SDK_INT is Q or later, which satisfies the RequiresApi on getTaskId.
     */
    public static class AppAppTaskCompatQosImpl implements AppTaskCompatImpl {
        private AppAppTaskCompatQosImpl() {}

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public int getTaskId(ActivityManager.RecentTaskInfo recentTaskInfo) {
            return recentTaskInfo.taskId;
        }
    }

    /**
     * Used below Q, where the id is read from persistentId.
     */
    public static class AppAppTaskCompatPureImpl implements AppTaskCompatImpl {
        private AppAppTaskCompatPureImpl() {}

        @Override
        public int getTaskId(ActivityManager.RecentTaskInfo recentTaskInfo) {
            return recentTaskInfo.persistentId;
        }
    }

    private AppTaskCompat(AppTaskCompatImpl impl) {
        mImpl = impl;
    }


    /**
     * Synchronized lazy creation. The SDK level is checked once, and the chosen implementation is
     * kept from then on.
     */
    public static synchronized AppTaskCompat getInstance() {
        if (sInstance == null) {
            AppTaskCompatImpl impl;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                impl = new AppAppTaskCompatQosImpl();
            } else {
                impl = new AppAppTaskCompatPureImpl();
            }
            sInstance = new AppTaskCompat(impl);
        }
        return sInstance;
    }

    /**
     * move the task to front by task Id
     *
     * @param context
     * @param taskId
     * @return
     */
    public boolean moveTaskToFront(Context context, int taskId) {
        // The ActivityManager is obtained first. getAppTask then confirms that the id belongs to
        // one of this app's tasks before the move.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        LoggerBase.d(TAG, "moveTaskToFront, taskId : " + taskId);
        ActivityManager.AppTask task = getAppTask(context, taskId);
        if (task != null) {
            // Moves with flags 0, meaning no extra move options. The passed taskId is used, which
            // equals the matched task's id.
            activityManager.moveTaskToFront(taskId, 0);
            return true;
        }
        LoggerBase.d(TAG, "moveTaskToFront, false");
        return false;
    }

    /**
     * move the task to front
     *
     * @param context
     * @param taskId
     * @return
     */
    public boolean moveToFront(Context context, int taskId) {
        LoggerBase.d(TAG, "moveToFront, taskId : " + taskId);
        // Moves through AppTask.moveToFront rather than ActivityManager, and returns true once
        // that call is made.
        ActivityManager.AppTask appTask = getAppTask(context, taskId);
        if (appTask != null) {
            appTask.moveToFront();
            return true;
        }
        LoggerBase.d(TAG, "moveToFront, false");
        return false;
    }
}
