/*
 * Watches activities that implement ScreenLockable and, when the note named by getOpenUUID is
 * locked at creation, covers their windows and asks them to verify the screen lock. Creation sets
 * the secure window flag, adds a State to a map keyed by the activity's hash and registers a
 * screen-off receiver, and destruction removes the entry and unregisters. A stop followed by the
 * app leaving the foreground, a screen-off broadcast while stopped, or a recreation more than 3000
 * ms after the state was saved marks the State as background; the first two also cover the window.
 * The next resume while locked and interactive covers the window, calls verifyScreenLock and
 * clears the mark, while any other resume of a tracked activity uncovers it.
 */
package com.samsung.android.support.senl.nt.app.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.common.method.ScreenLockable;
import com.samsung.android.support.senl.cm.base.common.util.ScreenLockUtil;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.unsigned.ExceptionLogHelper;

/**
 * Manager class for SCREEN locked Activities.
 *  - SCREEN locked Activity goes to background by pressing home key.
 *  - SCREEN locked Activity recreation occurs when Activity goes to background.
 *
 *
 * Handle request by receiving ACTION_SCREEN_OFF broadcast.
 *  - SCREEN locked Activities will have their window covered.
 */
public class ScreenLockManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = LockLogger.createTag("ScreenLockManager");
    /**
     * isGoToBackground treats tasks topped by an activity of this package like tasks topped by the
     * app's own package.
     */
    private static final String KNOX_PACAKGENAME = "com.samsung.android.knox.containercore";
    /**
     * Milliseconds between saving state and recreation beyond which a recreated locked activity
     * starts out marked as background.
     */
    private static final long MAX_ALLOWED_DURATION_TO_RECREATION = 3000;
    /**
     * Milliseconds onActivityStopped waits before checking whether the app left the foreground.
     */
    private static final int DELAY = 300;
    /**
     * Holds the SystemClock.elapsedRealtime() value saved in onActivitySaveInstanceState.
     */
    private final String BUNDLE_KEY_STOPPED_TIME = "bundle_key_stopped_time";
    /**
     * One receiver instance is registered with each locked activity and unregistered in
     * onActivityDestroyed.
     */
    private final BroadcastReceiver mScreenOffBroadcastReceiver = new ScreenOffBroadcastReceiver();
    /**
     * Created on the first ScreenLockable creation, on the thread running the lifecycle callbacks,
     * and used by the delayed check in onActivityStopped.
     */
    private Handler mHandler;

    /**
     * Per-activity flags for a locked activity: background means the window is due for
     * verification on the next interactive resume, and isResumed is true from resume until stop.
     */
    public static class State {
        private Activity activity;
        private boolean background; // By pressing 'Home key' -> for doing 'coverWindow()'.
        private boolean isResumed; // Avoid if pressing power key.

        public State(Activity activity) {
            this.activity = activity;
            background = false;
            isResumed = false;
        }

        public static boolean isBackground(State s) {
            return s.background;
        }

        public static boolean isResumed(State s) {
            return s.isResumed;
        }

        public static void setBackground(State s, boolean background) {
            s.background = background;
        }

        public static void setResumed(State s, boolean isResumed) {
            s.isResumed = isResumed;
        }

        /**
         * Drops the activity reference once the entry leaves the map in onActivityDestroyed.
         */
        public void release() {
            activity = null;
        }

        @NonNull
        @Override
        public String toString() {
            return activity.hashCode() + "# " + background;
        }
    }

    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, State> mLockedActivityStateMap = new HashMap<>();

    /**
     * True when either of the first two settings equals 1 or the third is nonzero; a missing
     * setting reads as 0, and an exception is logged and gives false.
     */
    private static boolean isConnectedSideSync(Context context) {
        boolean result = false;
        try {
            if (android.provider.Settings.System.getInt(context.getContentResolver(), "sidesync_sink_connect", 0) == 1 ||
                    android.provider.Settings.System.getInt(context.getContentResolver(), "sidesync_dashboard_sink_connect", 0) == 1 ||
                    android.provider.Settings.System.getInt(context.getContentResolver(), "sidesync_source_connect", 0) != 0) {
                result = true;
            }
        } catch (Exception e) {
            ExceptionLogHelper.appendExceptionAndLog(e, new StringBuilder("checkSideSync"), TAG);
        }
        return result;
    }

    @LockType
    private int getLockType(Activity activity) {
        // Casts to ScreenLockable, so callers check instanceof first, as every lifecycle callback
        // here does.
        return NotesDataRepositoryFactory.newInstance(activity).createNotesLockDocumentRepository().getLockType(((ScreenLockable) activity).getOpenUUID());
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is not set when
     * a connection setting is on or when both desktop-mode checks hold.
     */
    private static void setSecureWindowFlag(Activity activity, boolean enabled) {
        if (enabled) {
            if ((isConnectedSideSync(activity)) ||
                    (DesktopModeCompat.getInstance().isConnectedDoP(activity) && DesktopModeCompat.getInstance().isDexDualModeOnScreen(activity))) {
                return;
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof ScreenLockable)) {
            return;
        }

        if (mHandler == null) {
            mHandler = new Handler();
        }

        int lockType = getLockType(activity);
        // Locked means lock type 5 or a type LockUtils reports as a locked sdoc; onActivityResumed
        // and onActivityStopped repeat the same test.
        boolean locked = lockType == 5 || LockUtils.isLockedSdocType(lockType);

        if (locked) {
            setSecureWindowFlag(activity, true);

            LoggerBase.d(TAG, "onActivityCreated, locked");
            mLockedActivityStateMap.put(activity.hashCode(), new State(activity));

            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // Registered only for locked activities, so onActivityDestroyed unregisters only when
            // it finds a State; unregistering a receiver that was never registered throws
            // IllegalArgumentException.
            activity.registerReceiver(mScreenOffBroadcastReceiver, filter);

            if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_STOPPED_TIME)) {
                long stoppedTime = savedInstanceState.getLong(BUNDLE_KEY_STOPPED_TIME);
                long curTime = SystemClock.elapsedRealtime();

                // Example: a state saved at 10,000 ms and recreated at 13,500 ms gives 13,000 <
                // 13,500, so the activity starts marked and its first interactive resume asks for
                // verification; recreated at 12,000 ms, it is not marked.
                if (stoppedTime + MAX_ALLOWED_DURATION_TO_RECREATION < curTime) {
                    LoggerBase.d(TAG, "stop to current : " + (curTime - stoppedTime));
                    State s = mLockedActivityStateMap.get(activity.hashCode());
                    State.setBackground(s, true);
                    mLockedActivityStateMap.put(activity.hashCode(), s);
                }
            }
        }
        printMap();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!(activity instanceof ScreenLockable)) {
            return;
        }

        State state = mLockedActivityStateMap.remove(activity.hashCode());
        if (state != null) {
            state.release();
            activity.unregisterReceiver(mScreenOffBroadcastReceiver);
        }
        printMap();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (!(activity instanceof ScreenLockable)) {
            return;
        }

        LoggerBase.d(TAG, "onActivityResumed hash:" + Integer.toHexString(activity.hashCode()));
        int lockType = getLockType(activity);
        boolean isLocked = (lockType == 5 || LockUtils.isLockedSdocType(lockType));
        boolean isInteractive = PowerManagerCompat.getInstance(activity.getApplicationContext()).isInteractive();
        // state is null for an activity that was not locked at creation, and background then stays
        // false.
        State state = mLockedActivityStateMap.get(activity.hashCode());
        boolean background = false;
        if (state != null) {
            State.setResumed(state, true);
            background = State.isBackground(state);
        }
        LoggerBase.d(TAG, "onActivityResumed locked:" + isLocked + ", background:" + background);
        // Verification needs all three conditions: locked now, marked background, and screen
        // interactive. A resume while the screen is off uncovers the window but keeps the mark for
        // a later resume.
        if (isLocked && background && isInteractive) {
            LoggerBase.d(TAG, "start lockActivity");
            // Covering
            ScreenLockUtil.coverWindow(activity);

            ((ScreenLockable) activity).verifyScreenLock();
            // Cleared so later resumes do not ask again until a stop, a screen-off broadcast or a
            // late recreation marks the activity once more.
            State.setBackground(state, false);
        } else {
            if (state != null) {
                ScreenLockUtil.uncoverWindow(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Saved for every activity, not only ScreenLockable ones, but only onActivityCreated reads
        // it, and only for locked activities.
        outState.putLong(BUNDLE_KEY_STOPPED_TIME, SystemClock.elapsedRealtime());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!(activity instanceof ScreenLockable)) {
            return;
        }

        LoggerBase.d(TAG, "onActivityStopped hash:" + activity.hashCode());
        // Captured for the delayed check, which runs after this callback returns.
        Context context = activity.getBaseContext();
        int lockType = getLockType(activity);
        boolean isLocked = lockType == 5 || LockUtils.isLockedSdocType(lockType);
        State state = mLockedActivityStateMap.get(activity.hashCode());

        if (state != null) {
            State.setResumed(state, false);
        }
        if (isLocked) {
            // By the time the deferred check runs, the activity may be destroyed (no entry) or
            // already marked, and in both cases it returns without covering.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    State state = mLockedActivityStateMap.get(activity.hashCode());
                    if (state == null) {
                        return;
                    }
                    if (State.isBackground(state)) {
                        return;
                    }
                    if (isGoToBackground(context)) {
                        State.setBackground(state, true);
                        LoggerBase.d(TAG, "onActivityStopped, activity went to background");
                        ScreenLockUtil.coverWindow(activity);
                    }
                }
            }, DELAY);
        }
    }

    /**
     * Logs each State as its activity hash and background flag, separated by spaces; an empty map
     * logs nothing.
     */
    private void printMap() {
        String log = "";
        for (State s : mLockedActivityStateMap.values()) {
            log = log + s.toString() + " ";
        }
        if (!TextUtils.isEmpty(log)) {
            LoggerBase.d(TAG, log);
        }
    }

    /**
     * Returns true only when no process named after the package has foreground importance and no
     * task based in this package is topped by another package other than the constant; an
     * exception gives false, so nothing is covered.
     */
    private boolean isGoToBackground(Context context) {
        // hashCode() here is the manager's own, not an activity's.
        LoggerBase.d(TAG, "IsGoToBackground hash:" + Integer.toHexString(hashCode()));
        try {
            String packageName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();

            boolean isForegroundProcessRunByNotes = false;
            boolean isNotesOnForeground = false;

            if (runningProcess != null) {
                for (ActivityManager.RunningAppProcessInfo intf : runningProcess) {
                    if (intf.processName.equals(packageName) && intf.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isNotesOnForeground = true;
                        break;
                    }
                }
            }
            for (ActivityManager.AppTask appTask : am.getAppTasks()) {
                ActivityManager.RecentTaskInfo recentTaskInfo = appTask.getTaskInfo();
                if (recentTaskInfo.baseActivity == null || recentTaskInfo.topActivity == null) {
                    continue;
                }
                if (!recentTaskInfo.baseActivity.getPackageName().equals(packageName)) {
                    continue;
                }
                // A task of this app topped by any package other than these two counts as the app
                // still being in front.
                if (recentTaskInfo.topActivity.getPackageName().equals(packageName) ||
                        recentTaskInfo.topActivity.getPackageName().equals(KNOX_PACAKGENAME)) {
                    // continue to check if this belongs to the foreground process
                    continue;
                }
                //we found the top most application running at foreground
                isForegroundProcessRunByNotes = true;
                break;
            }
            boolean isGoToBackground = !isNotesOnForeground && !isForegroundProcessRunByNotes;
            LoggerBase.d(TAG, "IsGoToBackground, isNotesOnForeground : " + isNotesOnForeground
                    + ", isForegroundProcessRunByNotes : " + isForegroundProcessRunByNotes + " ,isGoToBackground : " + isGoToBackground);
            return isGoToBackground;
        } catch (Exception e) {
            ComposerLogger.appendExceptionAndLog(e, new StringBuilder("IsGoToBackground, Exception : "), TAG);
        }
        return false;
    }

    /**
     * Covers a tracked activity when the screen turns off while it is stopped and not yet marked
     * as background.
     */
    public class ScreenOffBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoggerBase.d(TAG, "onReceive# " + context.hashCode() + " " + intent.getAction());
            if (mLockedActivityStateMap.isEmpty()) {
                return;
            }
            // An entry is found only when the receiving context's hash matches a tracked activity.
            State state = mLockedActivityStateMap.get(context.hashCode());
            if (state == null) {
                return;
            }
            if (context instanceof Activity && !State.isResumed(state) && !State.isBackground(state)) {
                final Activity activity = (Activity) context;
                int taskId = activity.getTaskId();
                // No cover is applied when LockActivity is the top activity of this activity's
                // task.
                if (AppTaskCompat.getInstance().isEqualTopActivity(activity, taskId, LockActivity.class.getName())) {
                    return;
                }
                LoggerBase.d(TAG, "goToBackground ");
                State.setBackground(state, true);
                ScreenLockUtil.coverWindow(activity);
            }
        }
    }

}
