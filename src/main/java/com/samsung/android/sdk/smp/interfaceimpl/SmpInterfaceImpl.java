/*
 * Static entry points for an SDK, where most calls read or write one setting in PrefManager or
 * hand work to DataManager, STaskDispatcher, the push helper or the network layer. Most
 * synchronous methods have an overload that takes callbacks; it starts a new thread per call and
 * calls the callback on that thread. Initialization takes two steps: init(context, appId, ...)
 * stores the options in the InitOptionsHolder singleton and queues an INITIALIZE task, and
 * init(context) does the push registration, upload and pending-work steps. Opt-in is kept locally
 * for device-based apps, or fetched and set through the server for user-based apps, and the
 * results are cached in preferences. clearData, setUserId and init(context) share the data-cleared
 * flag and the stored opt-in state.
 */
package com.samsung.android.sdk.smp.interfaceimpl;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpCallback;
import com.samsung.android.sdk.smp.SmpConfiguration;
import com.samsung.android.sdk.smp.SmpConstants;
import com.samsung.android.sdk.smp.SmpException;
import com.samsung.android.sdk.smp.SmpInitOptions;
import com.samsung.android.sdk.smp.SmpListeners;
import com.samsung.android.sdk.smp.SmpResult;
import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.interfaces.ListenerManager;
import com.samsung.android.sdk.smp.common.network.NetworkErrorCodeParser;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.InitOptionsHolder;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedMemoryVariableManager;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.Marketing;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.optin.GetUserOptInRequest;
import com.samsung.android.sdk.smp.optin.SetUserOptInRequest;
import com.samsung.android.sdk.smp.push.PushHelper;
import com.samsung.android.sdk.smp.push.PushHelperFeature;
import com.samsung.android.sdk.smp.push.ack.AckManager;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SmpInterfaceImpl {

    private static final String TAG = SmpInterfaceImpl.class.getSimpleName();
    /**
     * Number of trailing token characters that printToken shows in logs; a non-empty token shorter
     * than this is logged only as "invalid".
     */
    private static final int PRINT_TOKEN_LENGTH = 5;

    /**
     * Builds the regex that parseReferrer hands to String.split. When encode is true it returns
     * Uri.encode(delim), so "=" becomes "%3D" and "|" becomes "%7C". Otherwise it puts a backslash
     * before the character, which stops "|" from acting as regex alternation.
     */
    private static String getDelimiter(String delim, boolean encode) {
        return encode ? Uri.encode(delim) : '\\' + delim;
    }

    /**
     * The preference key is the enum ordinal plus one, so the first Type constant reads key 1.
     * setNotifChannel and removeDefaultChannelAndReplace use the same formula, so all three must
     * change together, and reordering the enum changes which stored id each type reads.
     */
    public static String getNotifChannelId(Context context, SmpConfiguration.ChannelInfo.Type type) {
        return PrefManager.getInstance(context).getNotiChannelId(type.ordinal() + 1);
    }

    /**
     * Each call starts a new, unpooled thread. A null callback still starts the thread but nothing
     * is read, and the callback never runs on the main thread. The other callback overloads below
     * follow this same pattern.
     */
    public static void getNotifChannelId(final Context context, final SmpConfiguration.ChannelInfo.Type channelType,
            final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getNotifChannelId(context, channelType));
                }
            }
        }).start();
    }

    public static int getNotifColor(Context context) {
        return PrefManager.getInstance(context).getNotiColor();
    }

    public static void getNotifColor(final Context context, final SmpCallback.Success<Integer> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getNotifColor(context));
                }
            }
        }).start();
    }

    public static String getNotifGroup(Context context) {
        return PrefManager.getInstance(context).getNotiGroup();
    }

    public static void getNotifGroup(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getNotifGroup(context));
                }
            }
        }).start();
    }

    /**
     * Looks first at the "smpReferrer" query parameter of the intent's data URI, then at the
     * "smpReferrer" extra, and returns the first non-null map. The intent itself must be non-null
     * because getData is called on it directly.
     */
    public static Map<String, String> getParsedReferrerMap(Intent intent) {
        Map<String, String> referrerMap = null;

        // A referrer that is present but has no key=value pair still gives an empty, non-null map,
        // so the extras are then never checked.
        referrerMap = getParsedReferrerMap(intent.getData());
        if (referrerMap != null) {
            return referrerMap;
        }

        referrerMap = getParsedReferrerMap(intent.getExtras());
        if (referrerMap != null) {
            return referrerMap;
        }

        return null;
    }
    
    private static Map<String, String> getParsedReferrerMap(Uri uri) {
        if (uri == null) {
            return null;
        }
        // getQueryParameter returns the decoded value, so the separators arrive as plain "=" and
        // "|" and are split with encode set to false.
        String referrerStr = uri.getQueryParameter("smpReferrer");
        return parseReferrer(referrerStr, false);
    }

    private static Map<String, String> getParsedReferrerMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // A bundle string is used exactly as stored, so its separators are matched in
        // percent-encoded form (encode is true).
        String referrerStr = bundle.getString("smpReferrer");
        return parseReferrer(referrerStr, true);
    }

    public static String getPushToken(Context context) {
        String pushToken = PrefManager.getInstance(context).getPushToken();
        // Only the tail and the length of the token reach the log, through printToken.
        SmpLog.hi(TAG, "get token : " + printToken(pushToken));
        return pushToken;
    }

    public static void getPushToken(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getPushToken(context));
                }
            }
        }).start();
    }

    public static String getPushType(Context context) {
        String pushType = PrefManager.getInstance(context).getPushType();
        SmpLog.hi(TAG, "get push type : " + pushType);
        return pushType;
    }

    public static void getPushType(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getPushType(context));
                }
            }
        }).start();
    }

    public static Uri getSound(Context context) {
        String soundUri = PrefManager.getInstance(context).getSoundUriString();
        // An empty or missing stored string gives a null Uri rather than a Uri parsed from "".
        return TextUtils.isEmpty(soundUri) ? null : Uri.parse(soundUri);
    }

    public static void getSound(final Context context, final SmpCallback.Success<Uri> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getSound(context));
                }
            }
        }).start();
    }

    public static boolean getSoundEnabled(Context context) {
        return PrefManager.getInstance(context).getSoundEnabled();
    }

    public static void getSoundEnabled(final Context context, final SmpCallback.Success<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getSoundEnabled(context));
                }
            }
        }).start();
    }

    public static String getUserId(Context context) {
        return PrefManager.getInstance(context).getUID();
    }

    public static void getUserId(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getUserId(context));
                }
            }
        }).start();
    }

    public static boolean getVibrateEnabled(Context context) {
        return PrefManager.getInstance(context).getVibrateEnabled();
    }

    public static void getVibrateEnabled(final Context context, final SmpCallback.Success<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getVibrateEnabled(context));
                }
            }
        }).start();
    }

    public static long[] getVibratePattern(Context context) {
        return PrefManager.getInstance(context).getVibratePattern();
    }

    /**
     * The callback type is Long[], so the primitive array is boxed element by element.
     */
    public static void getVibratePattern(final Context context, final SmpCallback.Success<Long[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    long[] pattern = SmpInterfaceImpl.getVibratePattern(context);
                    Long[] boxedPattern;
                    // A null pattern and a zero-length pattern both reach the callback as null.
                    if (pattern != null && pattern.length > 0) {
                        boxedPattern = new Long[pattern.length];
                        for (int i = 0; i < pattern.length; i++) {
                            boxedPattern[i] = pattern[i];
                        }
                    } else {
                        boxedPattern = null;
                    }
                    callback.onSuccess(boxedPattern);
                }
            }
        }).start();
    }

    public static void init(Context context, String appId, SmpInitOptions options) {
        // Same as the full init, with no push mode for Hong Kong and Macau, so the holder receives
        // null.
        init(context, appId, null, options);
    }

    /**
     * options must be non-null because toString is called on it for the log. The options go into
     * the holder, and the cancel flag for the init upload alarm is cleared, before the INITIALIZE
     * task is queued, so both are in place when the task is dispatched.
     */
    public static void init(Context context, String appId, SmpConstants.PushModeForHkAndMo pushMode, SmpInitOptions options) {
        // Only the first character of this constant string is logged, after "A:".
        char area = "allArea".charAt(0);
        SmpLog.hi(TAG, "init." + options.toString() + " P:" + SmpConstants.PushModeForHkAndMo.getName(pushMode) + " A:" + area);
        InitOptionsHolder.getInstance().initialize(appId, pushMode, options);
        DataManager.setUploadAlarmForInitCanceled(false);
        STaskDispatcher.dispatchOnThread(context, new STask(STask.CommonAction.INITIALIZE, null));
    }

    /**
     * Does the actual initialization. It saves the options, then stops in any process other than
     * the main one. Next it registers for push if no token exists yet, switches push platforms if
     * needed or schedules the client upload, and then queues any leftover marketing, feedback and
     * ack work.
     */
    public static void init(final Context context) {
        // Runs first so that logging is switched on, where the test mode allows it, before any of
        // the log calls below.
        TestModeChecker.checkModeAndEnableLog(context);

        InitOptionsHolder initOptionsHolder = InitOptionsHolder.getInstance();
        // Writes the holder's in-memory options to preferences, so that reads through PrefManager
        // reflect the latest init call. This happens even in non-main processes.
        initOptionsHolder.saveInitDataToPref(context);

        // Clears the flag that clearData sets; after a successful clear the flag stays true until
        // init runs again.
        SharedMemoryVariableManager.getInstance(context).setDataCleared(false);

        PrefManager pref = PrefManager.getInstance(context);
        SmpLog.hi(TAG, "ptype:" + pref.getPushType() + ", token:" + printToken(pref.getPushToken()) + ", " + initOptionsHolder.toString());

        // Only the process whose name equals the package name goes on. Other processes get the
        // preference save and the logging, but no push or upload work.
        if (!isMainProcess(context)) {
            SmpLog.i(TAG, "init but not on main process. do nothing.");
            return;
        }

        PushHelperFeature pushHelper = PushHelper.getInstance();
        pushHelper.initializePushPlatform(context);

        // If SMP doesn't have PUSH TOKEN, it should register immediately.
        if (!PushHelper.isPushRegComplete(context)) {
            // Old data is migrated once, before the first registration, so that the registration
            // path sees the migrated preferences and database rows.
            migratePpmtData(context);
            pushHelper.register(context);
            return;
        }

        // Devices with this feature only broadcast success and return. They skip the platform
        // check, the upload, the pending-marketing and feedback dispatch, and the ack check.
        if (DeviceInfoUtil.hasSppForceActivationFeature()) {
            BroadcastUtil.broadcastSmpInitSuccessForSppForceActivationFeature(context);
            return;
        }

        try {
            // When the push platform is switched, the method returns here. The finally block still
            // runs, but the ack check after it does not.
            boolean isSwitched = pushHelper.validateAndSwitchPushPlatform(context);
            if (isSwitched) {
                return;
            }

            // uploadClientsForInit sends its own success broadcast; devices limited to general
            // push broadcast success directly with false.
            if (!DeviceInfoUtil.isOnlySupportGeneralPush(context)) {
                uploadClientsForInit(context);
            } else {
                BroadcastUtil.broadcastSmpInitSuccess(context, false);
            }
        } finally {
            // This runs whenever the try block finishes, including the early return and any
            // exception. A task is queued only when incomplete marketing requests outnumber the
            // realtime mids already being handled in the FCM service. For example, 3 incomplete
            // against 1 running dispatches the task, but 2 against 2 does not.
            int numMidsHandlingInFcmService = SharedMemoryVariableManager.getInstance(context).countRunningRealtimeMidsInFcmService();
            long numIncomPmDbRequests = MarketingManager.numberOfIncompletedMarketings(context);
            if (numIncomPmDbRequests > numMidsHandlingInFcmService) {
                STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.HANDLE_INCOMP_MARKETING_REQUESTS, null));
            }

            if (FeedbackManager.getExternalFeedbackDataCount(context) > 0) {
                // Uses the application context, unlike the marketing dispatch above, which passes
                // the caller's context.
                STaskDispatcher.dispatchOnService(context.getApplicationContext(), new STask(STask.CommonAction.UPLOAD_EXTERNAL_FEEDBACK, null));
            }
        }

        // Reached only when the try block completes without returning, which means after an upload
        // or a general-push broadcast, never after a platform switch.
        if (AckManager.hasAckDataToSend(context)) {
            AckManager.dispatchSendAckTask(context);
        }
    }

    /**
     * The filter and referrer setters, getters and clear methods below delegate to DataManager and
     * pass its DBException on to the caller unchanged.
     */
    public static void setAppFilter(Context context, String key, String value) throws SmpException.DBException {
        DataManager.setAppFilterData(context, key, value);
    }

    public static void setAppFilter(Context context, Map<String, String> filters) throws SmpException.DBException {
        DataManager.setAppFilterData(context, filters);
    }

    public static void setAppReferrer(Context context, String key, String value) throws SmpException.DBException {
        DataManager.setAppReferrerData(context, key, value);
    }

    public static void setAppReferrer(Context context, Map<String, String> referrers) throws SmpException.DBException {
        DataManager.setAppReferrerData(context, referrers);
    }

    /**
     * Does nothing below API 26, where notification channels do not exist. Every channel id must
     * already be registered with NotificationManager. The first missing id throws, and entries
     * handled before it keep their new stored ids, in whatever order the map's entry set returns
     * them.
     */
    public static void setNotifChannel(Context context, Map<SmpConfiguration.ChannelInfo.Type, String> channels) throws SmpException.IllegalStateException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager noti = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PrefManager pref = PrefManager.getInstance(context.getApplicationContext());

        for (Map.Entry<SmpConfiguration.ChannelInfo.Type, String> entry : channels.entrySet()) {
            String newCid = entry.getValue();

            NotificationChannel newChannel = noti.getNotificationChannel(newCid);
            if (newChannel == null) {
                SmpLog.e(TAG, "channel - " + newCid + " is not created");
                throw new SmpException.IllegalStateException("Channel - " + newCid + " is not created. Channel must be created before setNotifChannel()");
            }

            SmpConfiguration.ChannelInfo.Type type = entry.getKey();
            int key = type.ordinal() + 1;
            String prevCid = pref.getNotiChannelId(key);

            // The default channel is replaced only when the new id differs from the stored one and
            // the stored one is the built-in default for that type. For example, a Marketing type
            // storing "ppmt_marketing_cid" and given "promo" deletes the old channel and
            // redisplays its notifications; any other case just stores the id.
            if (newCid != null && !newCid.equals(prevCid) && isDefaultChannel(type, prevCid)) {
                removeDefaultChannelAndReplace(context, type, prevCid, newCid);
            } else {
                pref.setNotiChannelId(key, newCid);
            }
        }
    }

    /**
     * Only IllegalStateException reaches errorCallback, with its message. Any other exception
     * escapes on the worker thread, and neither callback is called.
     */
    public static void setNotifChannel(final Context context, final Map<SmpConfiguration.ChannelInfo.Type, String> channels,
            final SmpCallback.Success<Void> successCallback, final SmpCallback.Error errorCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SmpInterfaceImpl.setNotifChannel(context, channels);
                    if (successCallback != null) {
                        successCallback.onSuccess(null);
                    }
                } catch (SmpException.IllegalStateException e) {
                    if (errorCallback != null) {
                        errorCallback.onError(e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * The color is stored as given, with no check on its ARGB value.
     */
    public static void setNotifColor(Context context, int argb) {
        PrefManager.getInstance(context).setNotiColor(argb);
    }

    public static void setNotifColor(final Context context, final int argb, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmpInterfaceImpl.setNotifColor(context, argb);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    /**
     * The group string is stored as given, with no check.
     */
    public static void setNotifGroup(Context context, String notiGroup) {
        PrefManager.getInstance(context).setNotiGroup(notiGroup);
    }

    public static void setNotifGroup(final Context context, final String group, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmpInterfaceImpl.setNotifGroup(context, group);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    /**
     * sound must be non-null because toString is called on it before storing.
     */
    public static void setSound(Context context, Uri sound) {
        String soundUri = sound.toString();
        PrefManager.getInstance(context).setSoundUriString(soundUri);
    }

    public static void setSound(final Context context, final Uri sound, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmpInterfaceImpl.setSound(context, sound);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        PrefManager.getInstance(context).setSoundEnabled(enabled);
    }

    public static void setSoundEnabled(final Context context, final boolean enabled, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmpInterfaceImpl.setSoundEnabled(context, enabled);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    /**
     * A null id is turned into "" so that the equality check works and the stored UID is never
     * null. Setting the same id again changes nothing, so the opt-in state survives.
     */
    public static void setUserId(Context context, String userID) {
        SmpLog.hi(TAG, "set uid");
        // The full id is written only at debug level; the high-level log above shows only that an
        // id was set.
        SmpLog.d(TAG, "uid : " + userID);

        if (userID == null) {
            userID = "";
        }

        PrefManager pref = PrefManager.getInstance(context);
        if (!userID.equals(pref.getUID())) {
            pref.setUID(userID);

            InitOptionsHolder initOptionsHolder = InitOptionsHolder.getInstance();
            // For user-based opt-in a new user must not inherit the previous user's consent, so
            // the cached value resets to false with time 0. A time of 0 also stops the
            // checkLastOptIn shortcut in setOptInForUserBased, so the next setOptIn goes to the
            // server.
            if (initOptionsHolder.isUserBasedOptIn(context)) {
                pref.setOptIn(false);
                pref.setOptInTime(0);
            }
        }
    }

    public static void setUserId(final Context context, final String uid, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmpInterfaceImpl.setUserId(context, uid);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void setVibrateEnabled(Context context, boolean enabled) {
        PrefManager.getInstance(context).setVibrateEnabled(enabled);
    }

    public static void setVibrateEnabled(final Context context, final boolean enabled, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmpInterfaceImpl.setVibrateEnabled(context, enabled);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void setVibratePattern(Context context, long[] pattern) {
        PrefManager.getInstance(context).setVibratePattern(pattern);
    }

    public static void setVibratePattern(final Context context, final long[] pattern, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmpInterfaceImpl.setVibratePattern(context, pattern);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    /**
     * Decides whether the init path may upload client data. The first upload is triggered right
     * away and the method returns without broadcasting. After that, an upload alarm is set only
     * when the upload period has opened and the cooldown since the last alarm has passed.
     * Otherwise the method adjusts for a clock that went backward or logs how long to wait, and in
     * every case past the first check it broadcasts init success.
     */
    private static void uploadClientsForInit(Context context) {
        PrefManager pref = PrefManager.getInstance(context);

        if (!DataManager.isInitialUploadDone(context)) {
            DataManager.triggerUploadClientsNow(context, true);
            return;
        }

        long availableUploadPeriod = DataManager.getAvailableUploadPeriod(context);
        long lastSetAlarmTime = pref.getLastSetUploadAlarmForInitTime();
        long curMillis = System.currentTimeMillis();

        if (canSetUploadClientsAlarmForInit(availableUploadPeriod, lastSetAlarmTime)) {
            DataManager.setUploadClientsAlarmForInit(context);
        } else {
            // If the clock now reads earlier than the last upload attempt, the time was moved
            // back. Both timestamps reset to now, so the cooldown counts from the corrected time
            // rather than waiting for the clock to pass the old stamp.
            if (curMillis < pref.getLastUploadTryTime()) {
                SmpLog.w(TAG, "device time is changed. update last upload time");
                pref.setLastUploadTryTime(curMillis);
                pref.setLastSetUploadAlarmForInitTime(curMillis);
            } else {
                // Both values are milliseconds remaining and the larger one limits the next
                // upload. For example, a period opening 600000 ms from now and a cooldown ending
                // 300000 ms from now give 600000, which is then divided by Constants.MINMILLIS for
                // the log.
                long uploadPeriodAvailableTime = availableUploadPeriod - curMillis;
                long coolingAvailableTime = lastSetAlarmTime + Constants.UPLOAD_ALARM_FOR_INIT_COOLING_MILLIS - curMillis;
                long maxValue = Math.max(uploadPeriodAvailableTime, coolingAvailableTime);
                SmpLog.i(TAG, "until upload period : " + uploadPeriodAvailableTime + ", " + "until cooling time : " + coolingAvailableTime);
                SmpLog.i(TAG, "next upload will be available after " + (maxValue / Constants.MINMILLIS) + " minutes");
            }
        }

        BroadcastUtil.broadcastSmpInitSuccess(context, false);
    }

    /**
     * Only queues the app-update handling on the service; nothing is done on the calling thread.
     */
    public static void appUpdated(Context context) {
        SmpLog.hi(TAG, "app updated");
        STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.HANDLE_APP_UPDATE_EVENT, null));
    }

    public static void bootCompleted(Context context) {
        SmpLog.hi(TAG, "boot completed");
        STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.HANDLE_BOOT_COMPLETED_EVENT, null));
    }

    /**
     * availableUploadPeriod is treated as an absolute time, and both limits must have passed. For
     * example, with now at 1000, a period at 900 and lastSetAlarmTime plus the cooldown at 1200,
     * the result is false because the cooldown has not ended.
     */
    private static boolean canSetUploadClientsAlarmForInit(long availableUploadPeriod, long lastSetAlarmTime) {
        long curMillis = System.currentTimeMillis();
        return curMillis >= availableUploadPeriod && curMillis >= lastSetAlarmTime + Constants.UPLOAD_ALARM_FOR_INIT_COOLING_MILLIS;
    }

    /**
     * Returns null when the request may go ahead, or a failed result for the first check that
     * fails, in this order: missing app id (SMP_0201), missing user id (SMP_0202), then the main
     * thread (SMP_0203). The main-thread check comes last because only a network request follows.
     */
    private static SmpResult checkOptInFailCase(String appId, String userId) {
        if (TextUtils.isEmpty(appId)) {
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0201");
            resultData.putString("error_message", "Appid is not set. Should request after Smp.init is called");
            return new SmpResult(false, resultData);
        }

        if (TextUtils.isEmpty(userId)) {
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0202");
            resultData.putString("error_message", "Userid is not set. Should request after Smp.setUserId is called");
            return new SmpResult(false, resultData);
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0203");
            resultData.putString("error_message", "Network on main thread error. Should request in worker thread");
            return new SmpResult(false, resultData);
        }

        return null;
    }

    public static void clearAllAppFilter(Context context) throws SmpException.DBException {
        DataManager.clearAllAppFilterData(context);
    }

    public static void clearAllAppReferrer(Context context) throws SmpException.DBException {
        DataManager.clearAllAppReferrerData(context);
    }

    public static void clearAppFilter(Context context, String key) throws SmpException.DBException {
        DataManager.clearAppFilterData(context, key);
    }

    public static void clearAppReferrer(Context context, String key) throws SmpException.DBException {
        DataManager.clearAppReferrerData(context, key);
    }

    /**
     * The data-cleared flag is set before clearing starts and reset on failure. On success it
     * stays true until init(context) clears it. The method blocks for up to timeoutMillis inside
     * DataManager.clearSmpData.
     */
    public static SmpResult clearData(final Context context, final int timeoutMillis) {
        SmpLog.hi(TAG, "clear data. timeout:" + timeoutMillis);

        SharedMemoryVariableManager.getInstance(context).setDataCleared(true);

        SmpResult result = clearSmpData(context, timeoutMillis);

        if (result.isSuccess()) {
            SmpLog.hi(TAG, "clear data success");
        } else {
            SharedMemoryVariableManager.getInstance(context).setDataCleared(false);

            // Result data can be null, in which case empty strings are logged instead of the code
            // and the message.
            String errorCode = result.getResultData() != null ? result.getResultData().getString("error_code") : "";
            String errorMessage = result.getResultData() != null ? result.getResultData().getString("error_message") : "";
            SmpLog.he(TAG, "clear data fail - " + errorCode);
            SmpLog.e(TAG, "error msg - " + errorMessage);
        }

        return result;
    }

    /**
     * Checks the same app id and main-thread rules as the opt-in calls. The user id is required
     * only for user-based opt-in. A device-based app with no SmpId yet has nothing stored on the
     * server, so only device data is cleared.
     */
    private static SmpResult clearSmpData(final Context context, final int timeoutMillis) {
        InitOptionsHolder initOptionsHolder = InitOptionsHolder.getInstance();
        PrefManager pref = PrefManager.getInstance(context);

        String appId = InitOptionsHolder.getInstance().getAppId(context);
        String nickName = TestModeChecker.getDeviceNickname();

        if (TextUtils.isEmpty(appId)) {
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0201");
            resultData.putString("error_message", "Appid is not set. Should request after Smp.init is called");
            return new SmpResult(false, resultData);
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0203");
            resultData.putString("error_message", "Network on main thread error. Should request in worker thread");
            return new SmpResult(false, resultData);
        }

        boolean userBasedOptIn = initOptionsHolder.isUserBasedOptIn(context);
        String smpId = pref.getSmpID();
        String userId = pref.getUID();
        boolean isNeedClearDeviceDataOnly = false;

        if (userBasedOptIn) {
            if (TextUtils.isEmpty(userId)) {
                Bundle resultData = new Bundle();
                resultData.putString("error_code", "SMP_0202");
                resultData.putString("error_message", "Userid is not set. Should request after Smp.setUserId is called");
                return new SmpResult(false, resultData);
            }
        } else {
            if (TextUtils.isEmpty(smpId)) {
                SmpLog.hi(TAG, "SmpId is not generated yet. clear device data only");
                isNeedClearDeviceDataOnly = true;
            }
        }

        return DataManager.clearSmpData(context, appId, smpId, userId, userBasedOptIn, timeoutMillis, isNeedClearDeviceDataOnly, nickName);
    }

    /**
     * The text travels as "custom_feedback" in the task bundle, together with the message id, and
     * is handled later on the service.
     */
    public static void feedback(Context context, String mid, String customFeedback) {
        SmpLog.hi(TAG, "add custom feedback - mid:" + mid);
        SmpLog.d(TAG, "event :" + customFeedback);

        Bundle metaData = new Bundle();
        metaData.putString("custom_feedback", customFeedback);

        STaskDispatcher.dispatchOnService(context, new SMarketingTask(STask.MarketingAction.CUSTOM_FEEDBACK, metaData, mid));
    }

    public static String getAppFilter(Context context, String key) throws SmpException.DBException {
        return DataManager.getAppFilterData(context, key);
    }

    public static Set<String> getAppFilterKeySet(Context context) throws SmpException.DBException {
        return DataManager.getAppFilterKeySet(context);
    }

    public static String getAppReferrer(Context context, String key) throws SmpException.DBException {
        return DataManager.getAppReferrerData(context, key);
    }

    public static Set<String> getAppReferrerKeySet(Context context) throws SmpException.DBException {
        return DataManager.getAppReferrerKeySet(context);
    }

    /**
     * Devices limited to general push get SMP_0204. Device-based apps return the cached value and
     * time without any network call, so they may call from the main thread. User-based apps go
     * through checkOptInFailCase and then a blocking server request.
     */
    public static SmpResult getOptIn(Context context, int timeoutMillis) {
        if (DeviceInfoUtil.isOnlySupportGeneralPush(context)) {
            SmpLog.he(TAG, "device does not support getOptIn");
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0204");
            resultData.putString("error_message", "The device does not support opt-in/out");
            return new SmpResult(false, resultData);
        }

        InitOptionsHolder initOptionsHolder = InitOptionsHolder.getInstance();
        PrefManager prefManager = PrefManager.getInstance(context);

        if (!initOptionsHolder.isUserBasedOptIn(context)) {
            Bundle resultData = new Bundle();
            boolean currentOptIn = prefManager.getOptIn();
            resultData.putBoolean("optin", currentOptIn);
            resultData.putLong("optin_time", prefManager.getOptInTime());
            SmpLog.i(TAG, "current optin : " + currentOptIn);
            return new SmpResult(true, resultData);
        }

        String appId = initOptionsHolder.getAppId(context);
        String userId = prefManager.getUID();

        SmpResult failResult = checkOptInFailCase(appId, userId);
        if (failResult != null) {
            return failResult;
        }

        return requestGetUserOptIn(context, appId, userId, timeoutMillis);
    }

    /**
     * Returns null, even if preferences already hold an id, until the initial client upload is
     * done, and always on devices limited to general push.
     */
    public static String getSmpID(Context context) {
        if (DeviceInfoUtil.isOnlySupportGeneralPush(context)) {
            SmpLog.he(TAG, "device does not support SmpId");
            return null;
        }

        PrefManager pref = PrefManager.getInstance(context);
        return DataManager.isInitialUploadDone(context) ? pref.getSmpID() : null;
    }

    public static void getSmpId(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(SmpInterfaceImpl.getSmpID(context));
                }
            }
        }).start();
    }

    /**
     * Only these two fixed ids count as defaults, and each only for its own type; any other type
     * or id gives false.
     */
    private static boolean isDefaultChannel(SmpConfiguration.ChannelInfo.Type type, String cid) {
        return (SmpConfiguration.ChannelInfo.Type.Notice.equals(type) && "ppmt_notice_cid".equals(cid))
                || (SmpConfiguration.ChannelInfo.Type.Marketing.equals(type) && "ppmt_marketing_cid".equals(cid));
    }

    /**
     * Finds the entry whose pid matches this process and compares its name with the package name.
     * If ActivityManager or the process list is unavailable it returns false, so init(context)
     * stops early.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null && processes.size() != 0) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == android.os.Process.myPid()) {
                        if (context.getPackageName().equals(process.processName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void removeSmpInitResultListener() {
        SmpLog.hi(TAG, "remove init result listener");
        ListenerManager.getInstance().removeSmpInitResultListener();
    }

    public static void removeSmpPushResultListener() {
        SmpLog.hi(TAG, "remove push result listener");
        ListenerManager.getInstance().removeSmpPushResultListener();
    }

    /**
     * A transport or HTTP failure is mapped to a result by NetworkErrorCodeParser. A body that is
     * not JSON or lacks "optin" or "optinsts" gives SMP_0502.
     */
    private static SmpResult requestGetUserOptIn(Context context, String appId, String userId, int timeoutMills) {
        NetworkResult result = NetworkManager.request(context, new GetUserOptInRequest(appId, userId), timeoutMills);
        if (!result.isSuccess()) {
            return NetworkErrorCodeParser.parseErrorToSmpResult(result.getResponseCode(), result.getResponseMsg());
        }

        Bundle resultData = new Bundle();
        try {
            JSONObject json = new JSONObject(result.getResponseMsg());
            boolean optIn = json.getBoolean("optin");
            long optInSts = json.getLong("optinsts");

            PrefManager prefManager = PrefManager.getInstance(context);
            // An "optinsts" of zero or less means the server has no recorded choice, so the cached
            // local values are returned and preferences stay unchanged. For example,
            // {"optin":true,"optinsts":0} returns the local opt-in, not true.
            if (optInSts <= 0) {
                optIn = prefManager.getOptIn();
                optInSts = prefManager.getOptInTime();
            } else {
                prefManager.setOptIn(optIn);
                prefManager.setOptInTime(optInSts);
            }

            resultData.putBoolean("optin", optIn);
            resultData.putLong("optin_time", optInSts);

            SmpLog.i(TAG, "current optin : " + optIn);
            return new SmpResult(true, resultData);
        } catch (Exception e) {
            resultData.putString("error_code", "SMP_0502");
            resultData.putString("error_message", "Invalid server response");
            return new SmpResult(false, resultData);
        }
    }

    /**
     * Preferences are updated only after the server answers with a readable "optinsts", so a
     * failed or malformed reply leaves the cached opt-in as it was. The result repeats the
     * requested optIn together with the server's timestamp.
     */
    private static SmpResult requestSetUserOptIn(Context context, String appId, String userId, boolean optIn, int timeoutMills) {
        NetworkResult result = NetworkManager.request(context, new SetUserOptInRequest(appId, userId, optIn), timeoutMills);
        if (!result.isSuccess()) {
            return NetworkErrorCodeParser.parseErrorToSmpResult(result.getResponseCode(), result.getResponseMsg());
        }

        long optInTime;

        try {
            JSONObject json = new JSONObject(result.getResponseMsg());
            optInTime = json.getLong("optinsts");

            PrefManager prefManager = PrefManager.getInstance(context);
            prefManager.setOptIn(optIn);
            prefManager.setOptInTime(optInTime);
        } catch (Exception e) {
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0502");
            resultData.putString("error_message", "Invalid server response");
            return new SmpResult(false, resultData);
        }

        Bundle resultData = new Bundle();
        resultData.putBoolean("optin", optIn);
        resultData.putLong("optin_time", optInTime);
        return new SmpResult(true, resultData);
    }

    /**
     * Logging switches at once for this process. The preference write happens on a background
     * thread so the setting is kept, and a null context skips only that write.
     */
    public static void setDebug(final Context context, final boolean isDebug) {
        SmpLog.enableLog(isDebug);

        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PrefManager.getInstance(context).setLogEnabled(isDebug);
                }
            }).start();
        }
    }

    /**
     * Synchronized on the class, so concurrent opt-in changes run one at a time, including the
     * server wait in the user-based path. migratePpmtData holds the same class lock, so the two
     * calls also wait for each other.
     */
    public static synchronized SmpResult setOptIn(Context context, final boolean optIn, final int timeoutMillis, final boolean checkLastOptIn) {
        if (DeviceInfoUtil.isOnlySupportGeneralPush(context)) {
            SmpLog.he(TAG, "device does not support setOptIn");
            Bundle resultData = new Bundle();
            resultData.putString("error_code", "SMP_0204");
            resultData.putString("error_message", "The device does not support opt-in/out");
            return new SmpResult(false, resultData);
        }

        SmpLog.i(TAG, "set optin : " + optIn + ", updateOption:" + checkLastOptIn);

        SmpResult result;
        if (InitOptionsHolder.getInstance().isUserBasedOptIn(context)) {
            result = setOptInForUserBased(context, optIn, timeoutMillis, checkLastOptIn);
        } else {
            result = setOptInForDeviceBased(context, optIn, checkLastOptIn);
        }

        if (result.isSuccess()) {
            // Every successful path puts "optin_time" in the result data, so the value can be read
            // here without a null check.
            long optInTime = result.getResultData().getLong("optin_time");
            SmpLog.hi(TAG, optIn ? "opt-in success. optin_time : " + optInTime : "opt-out success. optin_time : " + optInTime);
        } else {
            String errorCode = "";
            if (result.getResultData() != null) {
                errorCode = result.getResultData().getString("error_code");
            }
            SmpLog.he(TAG, optIn ? "opt-in fail - " + errorCode : "opt-out fail - " + errorCode);
        }

        return result;
    }

    private static SmpResult setOptInForDeviceBased(Context context, boolean optIn, boolean checkLastOptIn) {
        PrefManager prefManager = PrefManager.getInstance(context);
        // With checkLastOptIn set, an unchanged value that has a recorded time returns the stored
        // time without rewriting it. A time of 0 means nothing has been recorded yet, so the value
        // is written even if it matches.
        if (checkLastOptIn && prefManager.getOptIn() == optIn && prefManager.getOptInTime() != 0) {
            Bundle resultData = new Bundle();
            resultData.putBoolean("optin", optIn);
            resultData.putLong("optin_time", prefManager.getOptInTime());
            return new SmpResult(true, resultData);
        }

        long currentTime = System.currentTimeMillis();

        prefManager.setOptIn(optIn);
        prefManager.setOptInTime(currentTime);

        Bundle resultData = new Bundle();
        resultData.putBoolean("optin", optIn);
        resultData.putLong("optin_time", currentTime);
        return new SmpResult(true, resultData);
    }

    /**
     * Validation runs before the unchanged-value shortcut, so even a repeat of the current value
     * fails without an app id or user id, or on the main thread.
     */
    private static SmpResult setOptInForUserBased(Context context, boolean optIn, int timeoutMillis, boolean checkLastOptIn) {
        InitOptionsHolder initOptionsHolder = InitOptionsHolder.getInstance();
        PrefManager prefManager = PrefManager.getInstance(context);

        String appId = initOptionsHolder.getAppId(context);
        String userId = prefManager.getUID();

        SmpResult failResult = checkOptInFailCase(appId, userId);
        if (failResult != null) {
            return failResult;
        }

        if (checkLastOptIn && prefManager.getOptIn() == optIn && prefManager.getOptInTime() != 0) {
            Bundle resultData = new Bundle();
            resultData.putBoolean("optin", optIn);
            resultData.putLong("optin_time", prefManager.getOptInTime());
            return new SmpResult(true, resultData);
        }

        return requestSetUserOptIn(context, appId, userId, optIn, timeoutMillis);
    }

    public static void setSmpInitResultListener(SmpListeners.SmpInitResultListener listener) {
        SmpLog.hi(TAG, "set init result listener");
        ListenerManager.getInstance().setSmpInitResultListener(listener);
    }

    public static void setSmpPushResultListener(SmpListeners.SmpPushResultListener listener) {
        SmpLog.hi(TAG, "set push result listener");
        ListenerManager.getInstance().setSmpPushResultListener(listener);
    }

    /**
     * Returns "null" for a missing or empty token, "invalid" for one shorter than
     * PRINT_TOKEN_LENGTH, and otherwise the tail and the length. For example, a 10-character token
     * ending in "fghij" prints as "...fghij (10)".
     */
    private static String printToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "null";
        } else {
            int len = token.length();
            if (len < PRINT_TOKEN_LENGTH) {
                return "invalid";
            }

            return "..." + token.substring(len - PRINT_TOKEN_LENGTH, len) + " (" + len + ")";
        }
    }

    /**
     * Splits on the outer delimiter into pairs, then each pair on the inner delimiter. For
     * example, "a=1|b=2" gives {a=1, b=2}. A pair without "=" is skipped, "k=v=w" keeps only "v",
     * and a repeated key keeps its last value. Empty input returns null, but input with no valid
     * pair returns an empty map.
     */
    private static Map<String, String> parseReferrer(String referrerStr, boolean encode) {
        if (TextUtils.isEmpty(referrerStr)) {
            SmpLog.w(TAG, "empty referrer data");
            return null;
        }

        String innerDelim = getDelimiter("=", encode);
        String outterDelim = getDelimiter("|", encode);

        Map<String, String> referrerMap = new HashMap<>();
        String[] objectArr = referrerStr.split(outterDelim);
        for (int i = 0; i < objectArr.length; i++) {
            String[] keyValueArr = objectArr[i].split(innerDelim);
            if (keyValueArr.length < 2) {
                continue;
            }
            referrerMap.put(keyValueArr[0], keyValueArr[1]);
        }

        return referrerMap;
    }

    /**
     * Runs once, guarded by a preference flag: database rows are migrated first, then preferences.
     * The flag is set whether or not the database could be opened.
     */
    private static synchronized void migratePpmtData(Context context) {
        PrefManager pref = PrefManager.getInstance(context);

        if (!pref.isPpmtDataMigrated()) {
            DBHandler handler = DBHandler.open(context);
            if (handler != null) {
                handler.migratePpmtData(context);
                handler.close();
            }

            pref.migratePpmtData(context);
            pref.setPpmtDataMigrated();
        }
    }

    /**
     * Collects the visible notifications before the old channel is deleted. The new channel id is
     * stored before they are redisplayed. The boolean passed to getVisibleNotifications is true
     * only for the Notice type.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void removeDefaultChannelAndReplace(Context context, SmpConfiguration.ChannelInfo.Type type, String prevCid, String newCid) {
        NotificationManager noti = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PrefManager pref = PrefManager.getInstance(context.getApplicationContext());

        ArrayList<Marketing> marketings = MarketingManager.getVisibleNotifications(context, SmpConfiguration.ChannelInfo.Type.Notice.equals(type) ? true : false);

        noti.deleteNotificationChannel(prevCid);
        pref.setNotiChannelId(type.ordinal() + 1, newCid);

        MarketingManager.redisplayMarketing(context, marketings);
        SmpLog.i(TAG, "default channel has been deleted : redisplay notifications");
    }

}
