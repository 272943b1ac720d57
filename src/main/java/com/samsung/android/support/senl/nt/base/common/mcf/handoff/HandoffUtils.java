/*
 * Bridges the notes app to an external handoff content provider: it decides whether handoff is
 * usable, forwards named method calls to the provider on a background executor, and registers
 * observers on the provider's change URIs. enableHandoff fills a JSON payload with metadata,
 * records which kind of screen sent it, and passes it with an expiry time. updateHandoffInfo reads
 * back the sending device type and last modification time into instance fields that callbacks
 * write from the executor thread. Other helpers map activity classes to type strings and back, and
 * show sync-related dialogs and toasts. One shared instance is obtained through getInstance.
 */
package com.samsung.android.support.senl.nt.base.common.mcf.handoff;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.mcf.utils.MCFUtil;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHelper;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoffUtils {
    private static final String TAG = "HandoffUtils";
    /**
     * Computed once at class load: true on API 29 (Q) or higher. isHandoffFixedStateEnabled
     * returns it unchanged.
     */
    private static final boolean mSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static HandoffUtils mInstance;
    /**
     * Runs the body of every provider call made through callHandoff, so ContentResolver.call
     * happens off the caller's thread.
     */
    private final ExecutorService mHandoffExecutorService = ComposerLogger.newExecutor(TAG);
    /**
     * 0 when the last enableHandoff payload had a main-list activity_type, 1 for Composer, -1
     * otherwise or when the key was unreadable.
     */
    private int mLastHandoffCaller = -1;
    // device type of the last handoff caller (default: mobile)
    private int mLastHandoffCallerDeviceType = 0;
    /**
     * Checked by enableHandoff; while false, enableHandoff returns before touching the payload.
     */
    private volatile boolean mIsNeedHandoff = true;
    /**
     * Stays -1 until an updateHandoffInfo result arrives; it is written from the executor thread,
     * hence volatile.
     */
    private volatile long mLastModifiedHandoffActionTime = -1;

    private HandoffUtils() {
    }

    /**
     * When handoff is disabled the callback runs synchronously on the caller's thread with null;
     * otherwise it runs later on the executor thread. Callers must treat a null Bundle as "no
     * result" in both paths.
     */
    public void callHandoff(String method, String arg, Bundle extras, final CallBack callBack) {
        if (!isHandoffEnabled()) {
            if (callBack != null) {
                callBack.onResult(null);
            }
            return;
        }
        mHandoffExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ExceptionLogger.appendAndLog(new StringBuilder("callHandoff#"), method, "# ", HandoffUtils.TAG);
                // Stays null if the call throws. The finally block hands it over either way, so
                // the callback still fires once when the provider call fails.
                Bundle ret = null;
                try {
                    final ContentResolver contentResolver = BaseUtils.getApplicationContext().getContentResolver();
                    // The method name, arg and extras are passed through unchanged; their meaning
                    // is set by the provider.
                    ret = contentResolver.call(Uri.parse("content://com.samsung.android.mcfds.HandoffProvider"), method, arg, extras);
                } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
                    LoggerBase.e(HandoffUtils.TAG, "callHandoff#" + method + "# " + e.getMessage());
                } finally {
                    if (callBack != null) {
                        callBack.onResult(ret);
                    }
                }
            }
        });
    }

    /**
     * Mutates the caller's JSONObject in place, adding app_id, a fixed version string and sync_on
     * from the "Settings" preference settings_sync_notes (default false). A JSONException is only
     * logged, so keys put before it stay.
     */
    private void setDefaultMetaData(JSONObject extraData) {
        try {
            extraData.put("app_id", ApplicationManager.getInstance().getApplicationID());
            extraData.put("version", "0.1.0");
            extraData.put("sync_on", SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_sync_notes", false));
        } catch (JSONException e) {
            LoggerBase.i(TAG, e.getMessage());
        }
    }

    /**
     * isMainData is tested before isComposerData. Example: "FolderList" gives 0, "Composer" gives
     * 1, "Handoff" gives -1. A missing activity_type key throws JSONException, which also gives
     * -1.
     */
    private void setLastHandoffCaller(JSONObject extraData) {
        try {
            String activityType = extraData.getString("activity_type");

            if (isMainData(activityType)) {
                mLastHandoffCaller = 0;
            } else if (isComposerData(activityType)) {
                mLastHandoffCaller = 1;
            } else {
                mLastHandoffCaller = -1;
            }

        } catch (JSONException e) {
            LoggerBase.i(TAG, e.getMessage());
            mLastHandoffCaller = -1;
        }
        ComposerLogger.appendAndLog(new StringBuilder("setLastHandoffCaller: "), mLastHandoffCaller, TAG);
    }

    /**
     * Fire-and-forget form; the provider's result is discarded.
     */
    public void callHandoff(String method, String arg, Bundle extras) {
        callHandoff(method, arg, extras, null);
    }

    public AlertDialog showWiFiSyncOnlyAndNotWiFiConnected(final WeakReference<Activity> activityWeakReference) {
        return showWiFiSyncOnlyAndNotWiFiConnected(activityWeakReference, null, null);
    }
    /**
     * show dialog if 'sync on Wi-Fi only' and not Wi-Fi connected.
     */
    public AlertDialog showWiFiSyncOnlyAndNotWiFiConnected(final WeakReference<Activity> activityWeakReference, DialogInterface.OnClickListener startSettingsCallBack, final DialogInterface.OnDismissListener dismissCallBack) {
        LoggerBase.i(TAG, "showWiFiSyncOnlyAndNotWiFiConnected#");
        // A null reference yields no dialog and a null return, which callers must handle.
        if (activityWeakReference == null) {
            return null;
        }
        final Activity activity = activityWeakReference.get();
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(activity).create();
        dialog.setTitle(R.string.handoff_cannot_sync_notes);
        dialog.setMessage(activity.getString(R.string.handoff_go_to_setting_for_wifi_off_only));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing the shared WeakReference makes the caller's own reference
                        // return null from now on.
                        activityWeakReference.clear();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.handoff_go_to_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's callback runs before the settings screen is launched.
                        if (startSettingsCallBack != null) {
                            startSettingsCallBack.onClick(dialog, which);
                        }
                        Intent intent = new Intent(BaseUtils.getApplicationContext(), NoteListAccessHandler.getSettingsMainActivity());
                        // These two extras are also used by showDialogDisableSyncTurnOn to open
                        // settings on the cloud sync entry.
                        intent.putExtra("key_callee", "callee_mainlist");
                        intent.putExtra(":settings:fragment_args_key", "settings_samsung_cloud_sync");
                        activity.startActivity(intent);

                        dialog.dismiss();
                        activityWeakReference.clear();
                    }
                });

        // dismissCallBack may be null, in which case no dismiss listener is attached.
        dialog.setOnDismissListener(dismissCallBack);
        // Only outside touches are blocked; the buttons above dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * When NoteListAccessHandler has no note list class yet, PostLaunchManager's base logic is run
     * first, before the comparisons below use that class. Example: the composer activity class
     * gives "Composer"; null or an unlisted class gives "Handoff".
     */
    public String getActivityTypeFromClass(Class clazz) {
        if (NoteListAccessHandler.getNoteListClass() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }

        String activityType;
        if (clazz == null) {
            LoggerBase.i(TAG, "getActivityTypeFromClass# clazz is null return default activityType");
            activityType = "Handoff";
        } else if (clazz.equals(ComposerAccessHandler.getComposerActivityClass())) {
            activityType = "Composer";
        } else if (clazz.equals(NoteListAccessHandler.getNoteListClass())) {
            activityType = "Main";
        } else if (clazz.equals(FolderAccessHandler.getFolderListClass())) {
            activityType = "FolderList";
        } else {
            activityType = "Handoff";
        }
        return activityType;
    }

    /**
     * The mapping is not a full inverse of getActivityTypeFromClass: "Main", "Handoff" and any
     * unknown string all give the note list class. activityType must be non-null, since a String
     * switch on null throws NullPointerException.
     */
    public Class getClassFromActivityType(String activityType) {
        if (NoteListAccessHandler.getNoteListClass() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }

        Class classFromActivityType;
        switch (activityType) {
            case "Composer":
                classFromActivityType = ComposerAccessHandler.getComposerActivityClass();
                break;
            case "FolderList":
                classFromActivityType = FolderAccessHandler.getFolderListClass();
                break;
            default:
                // Returns default activity class
                classFromActivityType = NoteListAccessHandler.getNoteListClass();
                break;
        }
        return classFromActivityType;
    }

    public int getLastHandoffCaller() {
        return mLastHandoffCaller;
    }

    public synchronized long getLastModifiedHandoffActionTime() {
        return mLastModifiedHandoffActionTime;
    }

    /**
     * Re-evaluated on every call, so a change to the continuity setting applies to the next call.
     * Returns true only when isSupportedPlatform reports false and all three later checks pass.
     * Because && short-circuits, sync support and the continuity setting are not queried below API
     * 29.
     */
    public boolean isHandoffEnabled() {
        Context appContext = BaseUtils.getApplicationContext();
        if (DeviceUtils.isSupportedPlatform(appContext)) {
            return false;
        } else {
            return isHandoffFixedStateEnabled()
                    && DeviceUtils.isSupportedSync(appContext)
                    && MCFUtil.isContinuitySettingEnabled(appContext);
        }
    }

    public boolean isHandoffFixedStateEnabled() {
        return mSupported;
    }

    /**
     * loadDataCallback must be non-null because it is invoked unconditionally. It gets null right
     * away when handoff is disabled, or the provider's Bundle on the executor thread.
     */
    public void loadHandoffData(final HandoffContentObserver.LoadHandoffDataCallback loadDataCallback) {
        callHandoff("getHandoffData", null, null, new CallBack() {
            @Override
            public void onResult(Bundle resultBundle) {
                loadDataCallback.onResult(resultBundle);
            }
        });
    }

    public void registerContentObserver(ContentObserver observer) {
        if (!isHandoffEnabled()) {
            return;
        }

        try {
            // One observer is registered on three URIs with notifyForDescendants true, so a single
            // onChange sees event changes, sending success and receiving success. If a later
            // registration throws, the earlier ones stay registered.
            BaseUtils.getApplicationContext().getContentResolver().registerContentObserver(
                    Uri.parse("content://com.samsung.android.mcfds.HandoffProvider/EventChanged"),
                    true, observer);

            BaseUtils.getApplicationContext().getContentResolver().registerContentObserver(
                    Uri.parse("content://com.samsung.android.mcfds.HandoffProvider/DataSendingSuccess/com.samsung.android.app.notes"),
                    true, observer);

            BaseUtils.getApplicationContext().getContentResolver().registerContentObserver(
                    Uri.parse("content://com.samsung.android.mcfds.HandoffProvider/DataReceivingSuccess/com.samsung.android.app.notes"),
                    true, observer);
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            LoggerBase.e(TAG, "registerContentObserver# " + e.getMessage());
        }
    }

    /**
     * Narrower variant: the observer only hears the sending-success URI.
     */
    public void registerContentObserverForSendingSuccess(ContentObserver observer) {
        if (!isHandoffEnabled()) {
            return;
        }

        try {
            BaseUtils.getApplicationContext().getContentResolver().registerContentObserver(
                    Uri.parse("content://com.samsung.android.mcfds.HandoffProvider/DataSendingSuccess/com.samsung.android.app.notes"),
                    true, observer);
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            LoggerBase.e(TAG, "registerContentObserverForSendingSuccess# " + e.getMessage());
        }
    }

    public void requestSyncHandoffData() {
        callHandoff("requestSyncHandoffData", null, null);
    }

    public synchronized void setIsNeedHandoff(boolean isNeedHandoff) {
        mIsNeedHandoff = isNeedHandoff;
    }

    public void showConnectToNetwork() {
        ToastHelper.show(BaseUtils.getApplicationContext(), R.string.sync_tipcard_fail_to_network_error_body, 0, false);
    }

    /**
     * A null reference shows nothing. Cancel runs cancelJob. The positive button either opens sync
     * settings, when the permissions are missing, or enables sync. On the settings path pendingJob
     * is never run.
     */
    public void showDialogDisableSyncTurnOn(final WeakReference<Activity> activityWeakReference, final Runnable pendingJob, final Runnable cancelJob) {
        LoggerBase.i(TAG, "showDialogDisableSyncTurnOn#");
        if (activityWeakReference == null) {
            return;
        }
        final Activity activity = activityWeakReference.get();
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(activity).create();
        dialog.setTitle(activity.getString(R.string.handoff_turn_on_sync_title));
        dialog.setMessage(activity.getString(DeviceUtils.isTabletModel() ? R.string.handoff_tablet_turn_on_sync_toast_msg : R.string.handoff_phone_turn_on_sync_toast_msg));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelJob != null) {
                            cancelJob.run();
                        }
                        dialog.dismiss();
                        activityWeakReference.clear();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.handoff_turn_on_sync),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both GET_ACCOUNTS and READ_PHONE_STATE are checked without prompting the
                        // user.
                        if (!PermissionHelper.isPermissionGrantedWithoutNotice(activity, "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE")) {
                            Intent intent = new Intent(BaseUtils.getApplicationContext(), NoteListAccessHandler.getSettingsMainActivity());
                            intent.putExtra("key_callee", "callee_mainlist");
                            intent.putExtra(":settings:fragment_args_key", "settings_samsung_cloud_sync");
                            activity.startActivity(intent);

                        } else {
                            turnOnSync();
                        }
                        dialog.dismiss();
                        activityWeakReference.clear();
                    }

                    /**
                     *  Enables sync by user request and runs the pending job if master sync is on.
                     */
                    private void turnOnSync() {
                        RequestToSyncManager.getInstance();
                        RequestToSyncManager.setSyncEnableByUserClick(true);
                        // The user-click sync flag is set even when master auto-sync is off, but
                        // pendingJob then is dropped rather than run.
                        if (!ContentResolver.getMasterSyncAutomatically()) {
                            return;
                        }
                        if (pendingJob != null) {
                            pendingJob.run();
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showTurnOnSyncToast() {
        ToastHelper.show(BaseUtils.getApplicationContext(), R.string.handoff_turn_on_sync_snack_bar_msg, 0, false);
    }

    public void unregisterContentObserver(ContentObserver observer) {
        // Gated only on the API level, not on isHandoffEnabled, so an observer registered while
        // enabled can still be removed after sync support or the continuity setting turns off.
        if (!isHandoffFixedStateEnabled()) {
            return;
        }

        try {
            BaseUtils.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            LoggerBase.e(TAG, "unregisterContentObserver# " + e.getMessage());
        }
    }

    /**
     * Update the last handoff stuff from SPC.
     */
    public void updateHandoffInfo() {
        // callHandoff repeats this check; returning here also skips the log line. The callback
        // below runs on the executor thread.
        if (!isHandoffEnabled()) {
            return;
        }
        LoggerBase.i(TAG, "updateHandoffInfo# ");
        callHandoff("getHandoffInfo", null, null, new CallBack() {
            @Override
            public void onResult(Bundle resultBundle) {
                String msg;
                if (resultBundle != null) {
                    // Bundle.getInt returns 0 for a missing key, so a result without deviceType is
                    // logged as "Mobile". Example: 1 gives "Tablet", and 7 gives "Invalid".
                    mLastHandoffCallerDeviceType = resultBundle.getInt("deviceType");

                    String deviceTypeText;
                    switch (mLastHandoffCallerDeviceType) {
                        case 0:
                            deviceTypeText = "Mobile";
                            break;
                        case 1:
                            deviceTypeText = "Tablet";
                            break;
                        default:
                            deviceTypeText = "Invalid";
                            break;
                    }
                    long lastModifiedHandoffActionTime = resultBundle.getLong("lastModificationTime");
                    // Only a non-null result updates this field; a null result keeps the previous
                    // value, or -1.
                    mLastModifiedHandoffActionTime = lastModifiedHandoffActionTime;
                    msg = "Handoff from (" + deviceTypeText + ", " + lastModifiedHandoffActionTime + ")";
                } else {
                    msg = "Handoff from (no device)";
                }
                ComposerLogger.concatAndLog("updateHandoffInfo# ", msg, TAG);
            }
        });
    }

    /**
     * Synchronized on the class so that concurrent first calls create a single instance.
     */
    public static synchronized HandoffUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HandoffUtils();
        }
        return mInstance;
    }

    public static boolean isComposerData(String extraData) {
        // Comparing from the constant makes a null argument return false instead of throwing.
        return "Composer".equals(extraData);
    }

    public static boolean isMainData(String extraData) {
        // Seven screen type strings count as main-list data; null or any other string returns
        // false.
        return "Main".equals(extraData) || "FolderList".equals(extraData) || "TagNote".equals(extraData)
                || "OldList".equals(extraData) || "OldNote".equals(extraData)
                || "GCSList".equals(extraData) || "GCSNote".equals(extraData);
    }

    public void disableHandoff() {
        callHandoff("disableHandoff", null, null);
    }

    /**
     * handoffData must be non-null, because setDefaultMetaData calls put on it. The order matters:
     * metadata is added before serialising, so the provider receives app_id, version and sync_on.
     * expiryTime uses the elapsedRealtime boot clock, not wall time. For example, with
     * elapsedRealtime at 1000 the value is 1000 plus HandoffConstant.HANDOFF_DEFAULT_TIME_OUT.
     */
    public void enableHandoff(JSONObject handoffData) {
        if (!mIsNeedHandoff) {
            return;
        }
        setDefaultMetaData(handoffData);
        setLastHandoffCaller(handoffData);
        Bundle extra = new Bundle();
        // String.valueOf calls JSONObject.toString, so the provider receives compact JSON text.
        extra.putString("handoffData", String.valueOf(handoffData));
        extra.putLong("expiryTime", SystemClock.elapsedRealtime() + HandoffConstant.HANDOFF_DEFAULT_TIME_OUT);
        callHandoff("enableHandoff", null, extra);
    }

    /**
     * Implementations may be called on the caller's thread (with null) or on the executor thread,
     * depending on whether handoff is enabled.
     */
    public interface CallBack {
        void onResult(Bundle resultBundle);
    }
}
