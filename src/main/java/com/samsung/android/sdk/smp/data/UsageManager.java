/*
 * Tracks how long the app stays in the foreground and, when activity tracking is on, how long each
 * activity is visible. It relies on activity lifecycle callbacks arriving as created, then
 * started, then stopped. A counter of started activities marks the start of an app run when it
 * goes from 0 to 1 and the end of the run when it returns to 0. Stops caused by a configuration
 * change are skipped, so a recreated activity is not counted as a new run. Session entries are
 * buffered in a JSON array and handed to a service task in batches of 25 and at the end of each
 * run. The static methods run on the service side: they write those bundles to the database, clear
 * the stored data, or raise retry counts after an upload fails.
 */
package com.samsung.android.sdk.smp.data;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.push.PushHelper;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageManager {

    private static final String TAG = UsageManager.class.getSimpleName();

    /**
     * Buffered session entries, each holding dts, dur and id. After each dispatch the array is
     * replaced with a new one rather than cleared in place.
     */
    private JSONArray mSessions = new JSONArray();
    /**
     * Wall-clock start time, used as the reported app_start timestamp.
     */
    private long mAppStartTime;
    /**
     * Elapsed-realtime start, used for duration so that a change to the wall clock cannot skew it.
     */
    private long mAppStartElapsedTime;
    /**
     * Keyed by activity.hashCode(), so each activity instance has its own entry.
     */
    private final SparseArray<Long> mSessionStartTimes = new SparseArray<>();
    private final SparseArray<Long> mSessionStartElapsedTime = new SparseArray<>();
    private int mActivityCount = 0;
    private boolean mIsTrackingEnabled;
    private boolean mIsAppUsageEnabled;
    /**
     * Set by activityStopped when an activity stops for a configuration change. The next
     * activityStarted consumes the flag and returns early, so the recreated instance is not
     * counted twice.
     */
    private boolean mScreenOrientationChanged;
    /**
     * Hash of the first instance stopped for a configuration change, with 0 meaning none. The
     * recreated instance has a different hash and never gets its own start entry, so its stop
     * looks up the start times under this saved hash.
     */
    private int mSavedSessionHashCode;

    private static UsageManager sUsageManager;

    /**
     * When the device only supports general push, usage is disabled and every lifecycle method
     * returns immediately.
     */
    private UsageManager(Context context) {
        mIsAppUsageEnabled = !DeviceInfoUtil.isOnlySupportGeneralPush(context);
    }

    /**
     * Lazily created singleton; the context is read only on the first call.
     */
    public static synchronized UsageManager getInstance(Context context) {
        if (sUsageManager == null) {
            sUsageManager = new UsageManager(context);
        }
        return sUsageManager;
    }

    public void activityCreated(Activity activity) {
        if (!mIsAppUsageEnabled) {
            return;
        }
        // A count of 0 means no activity has started yet, so this is the app launch; the pending
        // init upload alarm is marked canceled and then canceled.
        if (getActivityCount() == 0) {
            DataManager.setUploadAlarmForInitCanceled(true);
            Context applicationContext = activity.getApplicationContext();
            DataManager.cancelUploadClientsAlarm(applicationContext);
        }
    }

    public void activityStarted(Activity activity) {

        if (!mIsAppUsageEnabled) {
            return;
        }

        long startTime = System.currentTimeMillis();
        long startElapsedTime = SystemClock.elapsedRealtime();

        // The count was not decremented when the old instance stopped, so it must not be
        // incremented here either.
        if (mScreenOrientationChanged) {
            mScreenOrientationChanged = false;
            return;
        }

        increaseActivityCount();
        // The first started activity begins a new run. It resets the start times and the session
        // buffer, reads the tracking flag once for the whole run and resets the upload fail count.
        if (getActivityCount() == 1) {
            Context applicationContext = activity.getApplicationContext();
            PrefManager pm = PrefManager.getInstance(applicationContext);
            mAppStartTime = startTime;
            mAppStartElapsedTime = startElapsedTime;
            mSessions = new JSONArray();
            mIsTrackingEnabled = pm.getActivityTrackingEnabled();
            pm.setUploadFailCount(0);
            triggerUploadClientsWhenAppStarts(applicationContext);
        }

        if (!mIsTrackingEnabled) {
            return;
        }
        mSessionStartTimes.put(activity.hashCode(), startTime);
        mSessionStartElapsedTime.put(activity.hashCode(), startElapsedTime);
    }

    /**
     * Uploads only when the current time has reached DataManager's earliest allowed upload time
     * and push registration is complete. If nextUploadTime is 10 minutes ahead, nothing happens.
     */
    private void triggerUploadClientsWhenAppStarts(Context applicationContext) {
        long nextUploadTime = DataManager.getAvailableUploadPeriod(applicationContext);
        long curTime = System.currentTimeMillis();
        if (curTime < nextUploadTime) {
            return;
        }
        if (PushHelper.isPushRegComplete(applicationContext)) {
            SmpLog.i(TAG, "upload clients when app starts");
            DataManager.triggerUploadClientsNow(applicationContext, true);
        }
    }

    public void activityStopped(Activity activity) {

        if (!mIsAppUsageEnabled) {
            return;
        }

        long elapsedTime = SystemClock.elapsedRealtime();
        Context context = activity.getApplicationContext();
        mScreenOrientationChanged = activity.isChangingConfigurations();
        if (mScreenOrientationChanged) {
            // Keeps only the first hash, so repeated rotations still point at the original start
            // entry.
            if (mSavedSessionHashCode == 0) {
                mSavedSessionHashCode = activity.hashCode();
            }
            return;
        }

        if (mIsTrackingEnabled) {
            try {
                int activityHash = activity.hashCode();
                // Example: activity A with hash 100 starts, then rotates, which saves 100. The new
                // instance with hash 200 has no entry, so its stop reads the start times stored
                // under 100.
                Long startTime = mSessionStartTimes.get(activityHash) != null ?
                        mSessionStartTimes.get(activityHash) : mSessionStartTimes.get(mSavedSessionHashCode);

                Long startElapsedTime = mSessionStartElapsedTime.get(activityHash) != null ?
                        mSessionStartElapsedTime.get(activityHash) : mSessionStartElapsedTime.get(mSavedSessionHashCode);

                // If either start value is missing or the start time is 0, no session is recorded,
                // but the maps are still cleaned below.
                if (startElapsedTime != null && startTime != null && startTime > 0) {
                    JSONObject session = new JSONObject();
                    session.put("dts", startTime);
                    long duration = elapsedTime - startElapsedTime;
                    session.put("dur", duration);
                    String activityName = activity.getClass().getSimpleName();
                    session.put("id", activityName);
                    mSessions.put(session);
                    // This batch bundle has no app_start, so saveAppUsage stores only its sessions
                    // because appStart is 0.
                    if (mSessions.length() >= 25) {
                        // save session
                        Bundle bundle = new Bundle();
                        bundle.putString("sessions", mSessions.toString());
                        bundle.putInt("session_count", mSessions.length());
                        STaskDispatcher.dispatchOnService(context,
                                new STask(STask.CommonAction.SAVE_APP_USAGE, bundle));
                        mSessions = new JSONArray();
                    }
                }
                mSessionStartTimes.remove(activityHash);
                mSessionStartElapsedTime.remove(activityHash);
            } catch (Exception e) {
                SepVersionLogger.i(e, new StringBuilder("error while handling session. "), TAG);
            }
            mSavedSessionHashCode = 0;
        }

        decreaseActivityCount();
        // Other activities are still started, so the app is still in the foreground.
        if (getActivityCount() > 0) {
            return;
        }
        // Without complete push registration, the run's data is not dispatched and is dropped by
        // the reset below.
        if (PushHelper.isPushRegComplete(context)) {
            // Example: start elapsed 1,000 ms and stop 61,000 ms give 60,000 ms.
            long appDuration = elapsedTime - mAppStartElapsedTime;
            Bundle bundle = new Bundle();
            bundle.putLong("app_start", mAppStartTime);
            bundle.putLong("app_duration", appDuration);

            if (mIsTrackingEnabled && mSessions.length() > 0) {
                bundle.putString("sessions", mSessions.toString());
                bundle.putInt("session_count", mSessions.length());
            }

            // save app start and duration
            STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.SAVE_APP_USAGE, bundle));
        }
        mSessions = new JSONArray();
        mSessionStartTimes.clear();
        mSessionStartElapsedTime.clear();
        mAppStartTime = 0;
        mAppStartElapsedTime = 0;
    }

    /**
     * Synchronized together with the public getActivityCount.
     */
    private synchronized void increaseActivityCount() {
        mActivityCount += 1;
    }

    private synchronized void decreaseActivityCount() {
        mActivityCount -= 1;
    }

    public synchronized int getActivityCount() {
        return mActivityCount;
    }

    /**
     * Receives a bundle built in activityStopped. An app row is written only when both values are
     * above 0, and the oldest rows are trimmed after each add. A missing session_count defaults to
     * 25, the batch size. If the database cannot be opened, the whole bundle is dropped.
     */
    public static void saveAppUsage(Context context, Bundle bundle) {
        long appStart = bundle.getLong("app_start");
        long appDuration = bundle.getLong("app_duration");
        String sessions = bundle.getString("sessions");

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return;
        }
        if (appStart > 0 && appDuration > 0) {
            try {
                JSONObject one = new JSONObject();
                one.put("dts", appStart);
                one.put("dur", appDuration);
                dbHandler.addAppStartData(one);
            } catch (JSONException e) {
                SmpLog.e(TAG, e.toString());
            }
            dbHandler.deleteOldestAppStartData();
        }
        if (!TextUtils.isEmpty(sessions)) {
            int sessionCount = bundle.getInt("session_count", 25);
            dbHandler.addSessionData(sessions, sessionCount);
            dbHandler.deleteOldestSessionData();
        }
        dbHandler.close();
    }

    /**
     * Removes all stored app start and session rows; does nothing if the database cannot be
     * opened.
     */
    public static void clearAppUsage(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            dbHandler.deleteAllAppStartData();
            dbHandler.deleteAllSessionData();
            dbHandler.close();
        }
    }

    /**
     * Raises the fail count on both app start and session rows, then deletes rows with 3 passed as
     * the retry limit.
     */
    public static void handleUploadFail(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            dbHandler.incrementAppStartFailCount();
            dbHandler.deleteOverRetryAppStart(3);

            dbHandler.incrementSessionFailCount();
            dbHandler.deleteOverRetrySession(3);
            dbHandler.close();
        }
    }
}
