/*
 * Decides which of a set of package names currently have a task visible on screen, by reading up
 * to ten running tasks from ActivityManager and sorting them by windowing mode, which is read
 * through reflection. The public entry points build a map from each package name to false.
 * checkFrontTask then sets to true each name that is the top activity of a task collected as front
 * or free-form, and the remove methods delete the non-front entries from the caller's list in
 * place. The walk starts at an index and goes down the list: a full-screen task settles the rest,
 * split-screen tasks gather their partners, and free-form tasks are collected while the walk
 * continues. On API levels above S_V2 a subclass that uses multi-window mode and stage positions
 * replaces the split-screen logic, and below Q nothing is marked front.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.quicknote;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.TaskInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FrontTaskChecker {
    /**
     * Launcher packages used by isLauncher, so that a launcher task directly under this app's task
     * can be recognised in isChangedFromSplitToFreeForm.
     */
    public static final String PKG_SEC_LAUNCHER = "com.sec.android.app.launcher";
    public static final String PKG_SEC_DESKTOP_LAUNCHER = "com.sec.android.app.desktoplauncher";

    /**
     * Number of cell slots in the base split layout array; together with SPLIT_WINDOW_COUNT it
     * sizes the four-slot array that checkSplitScreen builds.
     */
    private static final int MAX_CELL_COUNT = 2;

    private static final int SPLIT_WINDOW_COUNT = MAX_CELL_COUNT;

    /**
     * Windowing mode values are compared against the reflected getWindowingMode result. The split
     * primary and secondary values also become array slots by subtracting
     * WINDOWING_MODE_SPLIT_SCREEN_PRIMARY.
     */
    public static final int WINDOWING_MODE_FULLSCREEN = 1;

    public static final int WINDOWING_MODE_SPLIT_SCREEN_PRIMARY = 3;

    public static final int WINDOWING_MODE_SPLIT_SCREEN_SECONDARY = 4;

    public static final int WINDOWING_MODE_FREE_FORM = 5;

    public static final int WINDOWING_MODE_MULTI_WINDOW = 6;

    /**
     * Cell mode is placed after the secondary slot instead of by subtraction, since 12 - 3 = 9
     * would fall outside the four-slot array.
     */
    public static final int WINDOWING_MODE_SPLIT_SCREEN_CELL = 12;

    private static final String TAG = Logger.createTag("FrontTaskChecker");

    /**
     * Chosen once per instance by API level. ForegroundWindowCheckerTos overrides travelTask and
     * checkSplitScreen, so on levels above S_V2 the walk in checkForegroundWindows dispatches to
     * the subclass versions.
     */
    private final ForegroundWindowChecker mForegroundWindowChecker =
            (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) ? new ForegroundWindowCheckerTos()
                    : new ForegroundWindowChecker();

    /**
     * Reads the windowing mode of the task by reflection.
     *
     * @return WindowMode or -1
     */
    public static int getWindowMode(ActivityManager.RunningTaskInfo taskInfo) {
        // The value stays -1 below Q or when reflection fails; the travelTask switches send -1 to
        // their default branch, which only logs and ends the walk.
        int result = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return result;
        }
        try {
            // The method is looked up on TaskInfo, the superclass of RunningTaskInfo, because
            // getDeclaredMethod only finds methods declared on that exact class.
            Method method = TaskInfo.class.getDeclaredMethod("getWindowingMode");
            method.setAccessible(true);
            result = (int) method.invoke(taskInfo);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            SepVersionLogger.logException(e, new StringBuilder("getWindowMode# "), TAG);
        }
        return result;
    }

    /**
     * Wraps the single name in a one-element list so that the list overload does the work.
     */
    public boolean isFrontTask(@NonNull Activity activity, @NonNull String pkgName) {
        List<String> pkgNames = new ArrayList<>(1);
        pkgNames.add(pkgName);
        return isFrontTask(activity, pkgNames);
    }

    /**
     * @return true: any package name from the list is front task(s), at least one instance.
     */
    public boolean isFrontTask(@NonNull Activity activity, @NonNull List<String> pkgNames) {
        // Below Q no task can be reported front, so the answer is false without querying the
        // system service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        // A copy is trimmed so the in-place removal never touches the caller's list; any name that
        // survives removeNoFrontTaskWithPackageName belongs to a front task.
        List<String> borrowPackageNames = new ArrayList<>(pkgNames);
        removeNoFrontTaskWithPackageName(activity, borrowPackageNames);
        return !borrowPackageNames.isEmpty();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs the window sort from startIndex, then marks each requested package that is the top
     * activity of any collected front or free-form task. Both lists count as visible here.
     */
    private void checkFront(List<ActivityManager.RunningTaskInfo> runningTasks, int startIndex,
            Map<String, Boolean> frontMap) {
        WindowsOnForeground foreground = new WindowsOnForeground();
        ForegroundWindowChecker.checkForeground(mForegroundWindowChecker, runningTasks, startIndex, foreground);
        LoggerBase.d(TAG, "checkFront# " + foreground);
        // keySet is a live view of frontMap. updateSamePackage only replaces the values of
        // existing keys, which is not a structural change, so putting while iterating this set is
        // allowed.
        Set<String> pkgNames = frontMap.keySet();
        for (ActivityManager.RunningTaskInfo taskInfo : foreground.getFrontWindows()) {
            updateSamePackage(taskInfo, pkgNames, frontMap);
        }
        for (ActivityManager.RunningTaskInfo taskInfo : foreground.getFreeFormWindows()) {
            updateSamePackage(taskInfo, pkgNames, frontMap);
        }
    }

    /**
     * Launcher at the given index followed by a full screen task of a requested package.
     */
    private boolean isChangedFromSplitToFreeForm(Activity activity,
            List<ActivityManager.RunningTaskInfo> runningTasks, int i, Map<String, Boolean> frontMap) {
        // Only index 1 with at least three tasks qualifies, which keeps i + 1 in range. Example:
        // tasks [this app, launcher, requested package full screen] return true outside DeX, and
        // checkFrontTask then starts the sort at index 2.
        if (i == 1 && runningTasks.size() > 2) {
            if (!isLauncher(runningTasks.get(i))) {
                return false;
            }
            ActivityManager.RunningTaskInfo nextTaskInfo = runningTasks.get(i + 1);
            boolean changed = false;
            if (getWindowMode(nextTaskInfo) == WINDOWING_MODE_FULLSCREEN) {
                for (String pkgName : frontMap.keySet()) {
                    if (isSamePackage(nextTaskInfo, pkgName)) {
                        LoggerBase.d(TAG, "isChangedFromSplitToFreeForm# ");
                        changed = true;
                        break;
                    }
                }
            }
            if (!changed) {
                return false;
            }
            // In DeX mode the pattern counts only when dual mode is connected and
            // isDexDualModeOnScreen reports false; plain DeX mode without dual mode returns false.
            if (DesktopModeCompat.getInstance().isDexMode(activity)) {
                if (DesktopModeCompat.getInstance().isDexDualModeConnected(activity)) {
                    return !DesktopModeCompat.getInstance().isDexDualModeOnScreen(activity);
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Matches either the phone launcher or the desktop launcher package.
     */
    private boolean isLauncher(ActivityManager.RunningTaskInfo taskInfo) {
        return isSamePackage(taskInfo, PKG_SEC_LAUNCHER)
                || isSamePackage(taskInfo, PKG_SEC_DESKTOP_LAUNCHER);
    }

    /**
     * Exact, case-sensitive comparison against the package of the task's top activity, not its
     * base activity.
     */
    private boolean isSamePackage(ActivityManager.RunningTaskInfo taskInfo, String pkgName) {
        return taskInfo.topActivity.getPackageName().equals(pkgName);
    }

    /**
     * Map keys are unique, so at most one key can equal the task's package; the break just ends
     * the scan early.
     */
    private void updateSamePackage(ActivityManager.RunningTaskInfo taskInfo, Set<String> pkgNames,
            Map<String, Boolean> frontMap) {
        for (String pkgName : pkgNames) {
            if (isSamePackage(taskInfo, pkgName)) {
                frontMap.put(pkgName, Boolean.TRUE);
                break;
            }
        }
    }

    /**
     * Marks the package names of the map which are on the foreground with true.
     */
    public void checkFrontTask(@NonNull Activity activity, @NonNull Map<String, Boolean> frontMap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // getRunningTasks lists the most recent task first, so index 0 is the top task; only ten
        // are requested, so tasks lower in the stack are never sorted.
        List<ActivityManager.RunningTaskInfo> runningTasks =
                ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
        int startIndex = 0;
        ActivityManager.RunningTaskInfo topTaskInfo = runningTasks.get(0);
        // When this app is the top task in full screen, nothing else can be visible and every key
        // stays false. Otherwise the walk starts at index 0, so this app's own task is sorted too,
        // unless the launcher pattern applies.
        if (isSamePackage(topTaskInfo, activity.getPackageName())) {
            if (getWindowMode(topTaskInfo) == WINDOWING_MODE_FULLSCREEN) {
                LoggerBase.e(TAG, "checkFrontTask# notes is full screen");
                return;
            }
            LoggerBase.i(TAG, "checkFrontTask# " + topTaskInfo.topActivity.getPackageName());
            if (isChangedFromSplitToFreeForm(activity, runningTasks, 1, frontMap)) {
                LoggerBase.i(TAG, "checkFrontTask# " + topTaskInfo.topActivity.getPackageName());
                // Skipping this app at index 0 and the launcher at index 1 starts the walk at the
                // requested full-screen task, which checkFullScreen then marks front.
                startIndex = 2;
            }
        }
        checkFront(runningTasks, startIndex, frontMap);
    }

    /**
     * Removes the suggestions whose package is not on the foreground.
     *
     * @return ids of the removed suggestions
     */
    public List<String> removeNoFrontTask(@NonNull Activity activity, @NonNull List<SuggestionInfo> suggestionInfos) {
        // Suggestions sharing a package collapse to one key. When checkFrontTask returns early
        // (below Q, or this app full screen on top), every key stays false and every suggestion is
        // removed.
        Map<String, Boolean> frontMap = new HashMap<>();
        for (SuggestionInfo info : suggestionInfos) {
            frontMap.put(info.getPackageName(), Boolean.FALSE);
        }
        checkFrontTask(activity, frontMap);
        List<String> removedIds = new ArrayList<>();
        // Only keys still false are processed, and each one scans the whole list, so the cost is
        // keys times suggestions.
        for (Map.Entry<String, Boolean> entry : frontMap.entrySet()) {
            if (entry.getValue()) {
                continue;
            }
            Iterator<SuggestionInfo> iterator = suggestionInfos.iterator();
            while (iterator.hasNext()) {
                SuggestionInfo info = iterator.next();
                // Every suggestion of a non-front package is removed. The list is changed in
                // place, so it must be modifiable.
                if (info.getPackageName().equals(entry.getKey())) {
                    iterator.remove();
                    // Ids come out in list order within a package, but packages follow HashMap
                    // iteration order, which is unspecified.
                    removedIds.add(info.getId());
                }
            }
        }
        return removedIds;
    }

    /**
     * Same flow as removeNoFrontTask for bare package names: duplicate names collapse into one map
     * key, then each occurrence of a key left false is removed, so pkgNames needs an iterator that
     * supports remove.
     */
    public void removeNoFrontTaskWithPackageName(@NonNull Activity activity, @NonNull List<String> pkgNames) {
        Map<String, Boolean> frontMap = new HashMap<>();
        for (String pkgName : pkgNames) {
            frontMap.put(pkgName, Boolean.FALSE);
        }
        checkFrontTask(activity, frontMap);
        for (Map.Entry<String, Boolean> entry : frontMap.entrySet()) {
            if (entry.getValue()) {
                continue;
            }
            Iterator<String> iterator = pkgNames.iterator();
            while (iterator.hasNext()) {
                // Every entry of a non-front package is removed, duplicates too. The list is
                // changed in place.
                if (iterator.next().equals(entry.getKey())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sorts running tasks, starting at an index, into the front and free-form lists of a
     * WindowsOnForeground by windowing mode. Its constructor is private, so only the enclosing
     * class creates instances.
     */
    public static class ForegroundWindowChecker {
        private ForegroundWindowChecker() {
        }

        /**
         * Static entry point that reaches the private checkForegroundWindows on the given
         * instance; the overridable travelTask and checkSplitScreen it leads to run the subclass
         * versions when one is passed.
         */
        public static void checkForeground(ForegroundWindowChecker windowChecker,
                List<ActivityManager.RunningTaskInfo> runningTasks, int i,
                WindowsOnForeground foreground) {
            windowChecker.checkForegroundWindows(runningTasks, i, foreground);
        }

        private void checkForegroundWindows(List<ActivityManager.RunningTaskInfo> runningTasks,
                int i, WindowsOnForeground foreground) {
            // Running past the end stops the recursion that checkFreeForm starts. For example,
            // startIndex 2 with only two tasks yields no windows at all.
            if (runningTasks.size() <= i) {
                return;
            }
            ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(i);
            int windowMode = getWindowMode(taskInfo);
            LoggerBase.d(TAG, "checkForegroundWindows# pkg: "
                    + taskInfo.topActivity.getPackageName() + " windowMode: " + windowMode);
            travelTask(runningTasks, i, foreground, taskInfo, windowMode);
        }

        /**
         * The first split task is added to front at once and placed in a slot;
         * checkNextSplitScreen fills the other slots from the rest of the list, and each filled
         * slot not equal to the first task is also added to front.
         */
        public void checkSplitScreen(List<ActivityManager.RunningTaskInfo> runningTasks, int i,
                WindowsOnForeground foreground, ActivityManager.RunningTaskInfo taskInfo,
                int windowMode) {
            foreground.getFrontWindows().add(taskInfo);
            ActivityManager.RunningTaskInfo[] runningTaskInfos =
                    new ActivityManager.RunningTaskInfo[MAX_CELL_COUNT + SPLIT_WINDOW_COUNT];

            // Example slots: primary 3 - 3 = 0 and secondary 4 - 3 = 1, while cell goes to slot 1
            // + 1 = 2, the first cell slot.
            if (windowMode == WINDOWING_MODE_SPLIT_SCREEN_CELL) {
                runningTaskInfos[getFrontTaskInfoArrayIndex(
                        WINDOWING_MODE_SPLIT_SCREEN_SECONDARY) + 1] = taskInfo;
            } else {
                runningTaskInfos[getFrontTaskInfoArrayIndex(windowMode)] = taskInfo;
            }
            // Free-form tasks found further down are also collected by this call into the
            // free-form list.
            checkNextSplitScreen(runningTasks, i + 1, runningTaskInfos, foreground);

            for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
                if (info == null) {
                    continue;
                }
                if (!taskInfo.equals(info)) {
                    foreground.getFrontWindows().add(info);
                }
            }
        }

        /**
         * MAX_CELL_COUNT + SPLIT_WINDOW_COUNT
         * index 0: split primary
         * index 1: split secondary
         * index 2: cell 1
         * index 3: cell 2
         */
        public void checkNextSplitScreen(List<ActivityManager.RunningTaskInfo> runningTasks,
                int nextIndex, ActivityManager.RunningTaskInfo[] splitTaskInfos,
                WindowsOnForeground foreground) {
            ActivityManager.RunningTaskInfo taskInfo;
            // Scans to the end of the list with no early exit. For primary and secondary, the
            // first task seen for each slot wins and later ones are ignored. Full-screen and other
            // modes are skipped without ending the scan.
            for (int i = nextIndex; i < runningTasks.size(); i++) {
                taskInfo = runningTasks.get(i);
                int windowMode = getWindowMode(taskInfo);
                if (windowMode == WINDOWING_MODE_SPLIT_SCREEN_PRIMARY
                        || windowMode == WINDOWING_MODE_SPLIT_SCREEN_SECONDARY) {
                    int infoArrayIndex = getFrontTaskInfoArrayIndex(windowMode);
                    if (splitTaskInfos[infoArrayIndex] == null) {
                        splitTaskInfos[infoArrayIndex] = taskInfo;
                    }

                } else if (windowMode == WINDOWING_MODE_SPLIT_SCREEN_CELL) {
                    int infoArrayIndex = getFrontTaskInfoArrayIndex(
                            WINDOWING_MODE_SPLIT_SCREEN_SECONDARY);
                    // Cell tasks take the first empty slot of 2 and 3; once both are filled, a
                    // further cell task is dropped.
                    for (int j = infoArrayIndex + 1; j < splitTaskInfos.length; j++) {
                        if (splitTaskInfos[j] == null) {
                            splitTaskInfos[j] = taskInfo;
                            break;
                        }
                    }
                } else if (windowMode == WINDOWING_MODE_FREE_FORM) {
                    foreground.getFreeFormWindows().add(taskInfo);
                }
            }
        }

        /**
         * Only primary and secondary reach this mapping (0 and 1); cell values are turned into
         * secondary before the call.
         */
        public int getFrontTaskInfoArrayIndex(int windowMode) {
            return windowMode - WINDOWING_MODE_SPLIT_SCREEN_PRIMARY;
        }

        /**
         * Records the free-form task and continues at the next index, so a run of free-form tasks
         * is followed down until another mode decides the rest; an unexpected mode ends the walk.
         */
        public void checkFreeForm(List<ActivityManager.RunningTaskInfo> runningTasks, int i,
                WindowsOnForeground foreground, ActivityManager.RunningTaskInfo taskInfo) {
            foreground.getFreeFormWindows().add(taskInfo);
            checkForegroundWindows(runningTasks, i + 1, foreground);
        }

        /**
         * The task at i is the only front window; later tasks are only checked for free form.
         * Example: [A full, B free-form, C full] gives front A and free-form B. The taskInfo
         * parameter is overwritten by the loop.
         */
        public void checkFullScreen(List<ActivityManager.RunningTaskInfo> runningTasks, int i,
                WindowsOnForeground foreground, ActivityManager.RunningTaskInfo taskInfo) {
            boolean frontTask = true;
            for (int j = i; j < runningTasks.size(); j++) {
                taskInfo = runningTasks.get(j);
                if (frontTask) {
                    foreground.getFrontWindows().add(taskInfo);
                    frontTask = false;
                    continue;
                }
                if (getWindowMode(taskInfo) == WINDOWING_MODE_FREE_FORM) {
                    foreground.getFreeFormWindows().add(taskInfo);
                }
            }
        }

        /**
         * Split primary, secondary and cell share one branch. Unknown modes, including -1 from
         * failed reflection, only log, so nothing further is collected.
         */
        public void travelTask(List<ActivityManager.RunningTaskInfo> runningTasks, int i,
                WindowsOnForeground foreground, ActivityManager.RunningTaskInfo taskInfo,
                int windowMode) {
            switch (windowMode) {
                case WINDOWING_MODE_FULLSCREEN:
                    checkFullScreen(runningTasks, i, foreground, taskInfo);
                    break;
                case WINDOWING_MODE_SPLIT_SCREEN_CELL:
                case WINDOWING_MODE_SPLIT_SCREEN_PRIMARY:
                case WINDOWING_MODE_SPLIT_SCREEN_SECONDARY:
                    checkSplitScreen(runningTasks, i, foreground, taskInfo, windowMode);
                    break;
                case WINDOWING_MODE_FREE_FORM:
                    checkFreeForm(runningTasks, i, foreground, taskInfo);
                    break;
                default:
                    LoggerBase.e(TAG,
                            "isFrontTask# unexpected windowMode: " + windowMode + " index: " + i);
                    //ignore
                    break;
            }
        }
    }

    /**
     * branch for tos.
     */
    public static class ForegroundWindowCheckerTos extends ForegroundWindowChecker {

        /**
         * Stage types and position bit flags from the window configuration; getStagePosition turns
         * a single position bit into a slot index.
         */
        private static final int STAGE_UNDEFINED = 0;
        private static final int STAGE_TYPE_MAIN = 1;
        private static final int STAGE_TYPE_SIDE = 2;
        private static final int STAGE_TYPE_CELL = 4;

        /**
         * Bit indexes are 3 for left, 4 for top, 5 for right and 6 for bottom, so after
         * subtracting SPLIT_BASE the slots are 0 to 3, which fits the STAGE_TYPE_CELL-sized array.
         */
        private static final int STAGE_POSITION_LEFT = 8;
        private static final int STAGE_POSITION_RIGHT = 32;
        private static final int STAGE_POSITION_TOP = 16;
        private static final int STAGE_POSITION_BOTTOM = 64;
        private static final int SPLIT_BASE = 3;

        private ForegroundWindowCheckerTos() {
            super();
        }

        /**
         * Reads the stage position of the task's window configuration by reflection.
         *
         * @return index of the stage position bit minus SPLIT_BASE, or -1 on failure
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public int getStagePosition(ActivityManager.RunningTaskInfo taskInfo) {
            int stagePosition = STAGE_UNDEFINED;
            try {
                Object windowConfiguration = getWindowConfiguration(taskInfo);
                if (windowConfiguration == null) {
                    LoggerBase.e(TAG, "getStagePosition# windowConfiguration is null");
                    return -1;
                }
                Method method = windowConfiguration.getClass().getDeclaredMethod("getStagePosition");
                method.setAccessible(true);
                stagePosition = (int) method.invoke(windowConfiguration);
            } catch (NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                SepVersionLogger.logException(e, new StringBuilder("getStagePosition# "), TAG);
                return -1;
            }

            // Counts right shifts until the value is 1 or less, which gives the index of the
            // highest set bit. Example: 32 shifts five times, so 5 - 3 = 2. Values of 0 or 1 give
            // -3 and values below 8 give a negative result, which callers skip through their >= 0
            // checks.
            int result = 0;
            while (stagePosition > 1) {
                stagePosition >>= 1;
                result++;
            }
            return result - SPLIT_BASE;
        }

        /**
         * Reads the windowConfiguration field of the task's configuration by reflection.
         *
         * @return the window configuration or null.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public Object getWindowConfiguration(ActivityManager.RunningTaskInfo taskInfo) {
            // getConfiguration is looked up on TaskInfo and windowConfiguration on Configuration,
            // with setAccessible on both. The value is returned as Object because its class is
            // only reached through reflection.
            try {
                Method method = TaskInfo.class.getDeclaredMethod("getConfiguration");
                method.setAccessible(true);
                Configuration configuration =
                        (Configuration) method.invoke(taskInfo);
                Field field = Configuration.class.getDeclaredField("windowConfiguration");
                field.setAccessible(true);
                return field.get(configuration);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
                    | NoSuchFieldException e) {
                SepVersionLogger.logException(e, new StringBuilder("getWindowConfiguration# "), TAG);
                return null;
            }
        }

        /**
         * Reads isAlwaysOnTop of the task's window configuration by reflection.
         *
         * @return true: if always on top or reflection error.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public boolean isAlwaysOnTop(ActivityManager.RunningTaskInfo taskInfo) {
            // Any failure returns true, so a task whose configuration can't be read counts as
            // always on top: travelTask sends it to checkFreeForm, and checkSplitScreen skips it.
            try {
                Object windowConfiguration = getWindowConfiguration(taskInfo);
                if (windowConfiguration == null) {
                    LoggerBase.e(TAG, "isAlwaysOnTop# windowConfiguration is null");
                    return true;
                }
                Method method = windowConfiguration.getClass()
                        .getDeclaredMethod("isAlwaysOnTop");
                method.setAccessible(true);
                return (boolean) method.invoke(windowConfiguration);
            } catch (NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                SepVersionLogger.logException(e, new StringBuilder("isAlwaysOnTop# "), TAG);
                return true;
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public void checkSplitScreen(List<ActivityManager.RunningTaskInfo> runningTasks, int i,
                WindowsOnForeground foreground, ActivityManager.RunningTaskInfo taskInfo,
                int windowMode) {
            // The first task's slot comes from its stage position. A negative position leaves that
            // task out of the front list entirely, unlike the base version, which adds the first
            // task unconditionally.
            int stagePositionFirst = getStagePosition(taskInfo);
            LoggerBase.i(TAG, "checkSplitScreen# i: " + i + " " + taskInfo.topActivity.getPackageName()
                    + " pos: " + stagePositionFirst);
            ActivityManager.RunningTaskInfo[] runningTaskInfos =
                    new ActivityManager.RunningTaskInfo[STAGE_TYPE_CELL];

            if (stagePositionFirst >= 0) {
                runningTaskInfos[stagePositionFirst] = taskInfo;
            }

            // Scans all later tasks. A multi-window task that is not always on top fills its slot
            // if that slot is empty, always-on-top ones are skipped without counting as free form,
            // and free-form tasks are collected. Full-screen tasks do not stop the scan.
            for (int index = i + 1; index < runningTasks.size(); index++) {
                taskInfo = runningTasks.get(index);

                int windMode = getWindowMode(taskInfo);
                if (windMode == WINDOWING_MODE_MULTI_WINDOW) {
                    if (isAlwaysOnTop(taskInfo)) {
                        continue;
                    }

                    int stagePosition = getStagePosition(taskInfo);
                    LoggerBase.i(TAG, "checkSplitScreen# i: " + index + " "
                            + taskInfo.topActivity.getPackageName() + " pos: " + stagePosition);

                    if (stagePosition >= 0) {
                        if (runningTaskInfos[stagePosition] == null) {
                            runningTaskInfos[stagePosition] = taskInfo;
                            continue;
                        }
                    }
                } else if (windMode == WINDOWING_MODE_FREE_FORM) {
                    foreground.getFreeFormWindows().add(taskInfo);
                }
            }
            // Front windows are added in slot order (left, top, right, bottom), not in task order.
            for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
                if (info == null) {
                    continue;
                }
                foreground.getFrontWindows().add(info);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public void travelTask(List<ActivityManager.RunningTaskInfo> runningTasks, int i,
                WindowsOnForeground foreground, ActivityManager.RunningTaskInfo taskInfo,
                int windowMode) {
            // Split screen appears here as multi-window mode: an always-on-top multi-window task
            // is handled like free form and the walk continues. The legacy split and cell values
            // fall to the default branch.
            switch (windowMode) {
                case WINDOWING_MODE_FULLSCREEN:
                    checkFullScreen(runningTasks, i, foreground, taskInfo);
                    break;
                case WINDOWING_MODE_MULTI_WINDOW:
                    if (isAlwaysOnTop(taskInfo)) {
                        checkFreeForm(runningTasks, i, foreground, taskInfo);
                    } else {
                        checkSplitScreen(runningTasks, i, foreground, taskInfo, windowMode);
                    }
                    break;
                case WINDOWING_MODE_FREE_FORM:
                    checkFreeForm(runningTasks, i, foreground, taskInfo);
                    break;
                default:
                    LoggerBase.e(TAG,
                            "isFrontTask# unexpected windowMode: " + windowMode + " index: " + i);
                    //ignore
                    break;
            }
        }
    }

    /**
     * Result holder filled during one sort: front windows are tasks taken as visible in full or
     * split screen, and free-form windows are floating ones. The getters return the live lists,
     * which the checkers add to directly.
     */
    public static class WindowsOnForeground {
        private final List<ActivityManager.RunningTaskInfo> mFrontWindows = new ArrayList<>(5);
        private final List<ActivityManager.RunningTaskInfo> mFreeFormWindows = new ArrayList<>();

        /**
         * Raw-typed static accessor that returns the same live free-form list as
         * getFreeFormWindows.
         */
        public static List freeFormWindowsOf(WindowsOnForeground foreground) {
            return foreground.mFreeFormWindows;
        }

        /**
         * getter frontWindows
         *
         * @return mFrontWindows
         */
        public List<ActivityManager.RunningTaskInfo> getFrontWindows() {
            return mFrontWindows;
        }

        /**
         * getter freeFormWindows
         *
         * @return mFreeFormWindows
         */
        public List<ActivityManager.RunningTaskInfo> getFreeFormWindows() {
            return mFreeFormWindows;
        }

        @NotNull
        @Override
        public String toString() {
            // Writes the top-activity package of each task, each followed by a comma and a space,
            // for the debug log in checkFront.
            StringBuilder builder = new StringBuilder();
            builder.append("WindowsOnForeground{");
            builder.append("mFrontWindows=(");
            for (ActivityManager.RunningTaskInfo info : mFrontWindows) {
                builder.append(info.topActivity.getPackageName());
                builder.append(", ");
            }

            builder.append(")");
            builder.append("mFreeFormWindows=(");
            for (ActivityManager.RunningTaskInfo info : mFreeFormWindows) {
                builder.append(info.topActivity.getPackageName());
                builder.append(", ");
            }

            builder.append(")}");
            return builder.toString();
        }
    }
}
