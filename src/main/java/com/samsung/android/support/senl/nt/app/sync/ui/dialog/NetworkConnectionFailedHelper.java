/*
 * Works out why sync cannot use the network and tells the user. updateCurrentType turns the
 * device's connectivity into an int code, and show sends that code to a
 * NetworkConnectionFailedDialog activity, to a toast, or to cancelling the network-error
 * notification. The single process-wide instance holds the dialog now on screen. setCurrentDialog
 * sets it, and reConnectedToWAN and reConnectedToMobile read it to finish the dialog and cancel
 * sync notifications once connectivity returns. Access to that dialog is locked on the singleton.
 * startActivity passes the code and sync type to the dialog as string extras and chooses launch
 * flags by caller type and foreground package.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.dialog;

import util.SyncUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.support.senl.nt.app.sync.ui.notification.SyncNotificationHelper;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.lang.reflect.Field;
import java.util.List;

import app.soldanor.SyncServiceUtil;

public class NetworkConnectionFailedHelper {
    private static final String TAG = "NT$NetworkConnectionFailedHelper";

    /**
     * Created eagerly; its monitor guards mCurrentDialog for every method that touches it,
     * including show, where this is the same object.
     */
    private static final NetworkConnectionFailedHelper mInstance = new NetworkConnectionFailedHelper();
    /**
     * Dialog currently displayed, or null when none; written only through setCurrentDialog under
     * the singleton lock.
     */
    private NetworkConnectionFailedDialog mCurrentDialog = null;

    public static final String NETWORK_CONNECTION_ACTION = "NETWORK_CONNECTION_ACTION";
    /**
     * Extra keys read by the dialog; startActivity stores the code and sync type as decimal
     * strings, so code 102 travels as "102".
     */
    public static final String NETWORK_CONNECTION_FAILED_TYPE = "NETWORK_CONNECTION_FAILED_TYPE";
    public static final String NETWORK_CONNECTION_SYNC_TYPE = "NETWORK_CONNECTION_SYNC_TYPE";
    public static final String NETWORK_RECONNECTION_RESULT_TYPE = "NETWORK_RECONNECTION_RESULT_TYPE";

    /**
     * Field name on RunningAppProcessInfo that getPacakageNameLollipop reads by reflection.
     */
    public static final String REQUEST_APP_PROCESS_INFO_NAME = "processState";

    private NetworkConnectionFailedHelper() {
    }

    public static NetworkConnectionFailedHelper getInstance() {
        return mInstance;
    }

    /**
     * Builds an explicit intent to the dialog and starts it only when the package manager resolves
     * it, so a missing activity is logged instead of raising ActivityNotFoundException.
     */
    private void startActivity(Context context, int connectionType, int syncType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context.getApplicationContext(), NetworkConnectionFailedDialog.class);
        intent.putExtra(NETWORK_CONNECTION_FAILED_TYPE, Integer.toString(connectionType));
        intent.putExtra(NETWORK_CONNECTION_SYNC_TYPE, Integer.toString(syncType));

        boolean runOnActivity = true;
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {  // instanceof null is returns false
            Debugger.d(TAG, "startActivity() - context is instance of non-activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String name = getCurrentTaskPacakageName(context);
            // If no foreground package is found or it is another app's, the dialog gets its own
            // task, kept out of recents and history, and RUN_ON_ACTIVITY becomes false; otherwise
            // SINGLE_TOP reuses a dialog already on top.
            if (TextUtils.isEmpty(name) || !SyncServiceUtil.getApplicationId().equalsIgnoreCase(name)) {
                Debugger.d(TAG, String.format("\t current package not %s (using FLAG_ACTIVITY_MULTIPLE_TASK)", SyncServiceUtil.getApplicationId()));
                runOnActivity = false;
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            } else {
                Debugger.d(TAG, String.format("\t current package is %s (using FLAG_ACTIVITY_SINGLE_TOP)", SyncServiceUtil.getApplicationId()));
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } else {
            Debugger.d(TAG, "startActivity() - context is instance of activity (using FLAG_ACTIVITY_SINGLE_TOP)");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // Tells the dialog, as the string "true" or "false", whether it was launched over this
        // app.
        intent.putExtra("RUN_ON_ACTIVITY", Boolean.toString(runOnActivity));

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            context.startActivity(intent);
        } else {
            Debugger.e(TAG, "startActivity() : " + "NetworkConnectionFailedDialog Activity is not found!");
        }
    }

    public String getCurrentTaskPacakageName(Context context) {
        return getPacakageNameLollipop(context);
    }

    /**
     * Returns the first package of the first running process whose importance is at or above
     * foreground (numerically not greater), whose importanceReasonCode is 0 and whose reflected
     * processState equals 2. Returns null when the list is null or nothing matches. It also
     * returns null if any exception is thrown, and only that exception path logs an error.
     */
    private String getPacakageNameLollipop(Context context) {
        String errMessage = "getPacakageNameLollipop() : Failed with Exception";
        try {
            Field f = ActivityManager.RunningAppProcessInfo.class.getDeclaredField(REQUEST_APP_PROCESS_INFO_NAME);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> aps = am.getRunningAppProcesses();
            if (aps != null) {
                for (ActivityManager.RunningAppProcessInfo ap : aps) {
                    if (ap.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            ap.importanceReasonCode == 0 && f.getInt(ap) == 2) {
                        // Only the first entry of pkgList is used, even for processes that host
                        // several packages.
                        return ap.pkgList[0];
                    }
                }
            }
            return null;
        } catch (NoSuchFieldException | IllegalAccessException | SecurityException e) {
            errMessage = "getPacakageNameLollipop() : Failed with NoSuchFieldException | IllegalAccessException | SecurityException";
        } catch (Exception e) {
        }

        Debugger.e(TAG, errMessage);
        return null;
    }

    /**
     * Posting to the main looper lets callers on any thread show the long toast; a null context
     * shows nothing.
     */
    public void postToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastHandler.show(context, msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Checks run in a fixed order and the first match wins. For example, a phone with sync type 1,
     * the Wi-Fi-only setting on and no Wi-Fi gets 100 even if mobile data works. With Wi-Fi
     * connected it gets 0 before flight mode is ever checked. Devices that SyncUtils.isNonPhone
     * reports can only get 0 or 99. Mobile data that is not roaming and is under the byte limits
     * ends at 3.
     */
    public int updateCurrentType(Context context, int syncType) {
        Debugger.i(TAG, "updateCurrentType()");

        if (SyncUtils.isNonPhone(context)) {
            Debugger.d(TAG, "updateCurrentType() NetworkUtil.isNonPhone(context) == true");

            if (SyncUtils.isDataNetworkAvailable(context)) {
                Debugger.d(TAG, "updateCurrentType() - CONNECTED_TO_WAN -");
                return 0;
            } else {
                Debugger.d(TAG, "updateCurrentType() - WIFI_ONLY_MODELS_CONNECTION_FAILED -");
                return 99;
            }
        } else if (syncType == 1 &&
                SyncUtils.isWiFiSyncOnly(context) &&
                !SyncUtils.isWiFiConnected(context)) {
            Debugger.d(TAG, "updateCurrentType() - WIFI_NOT_AVAILABLE_ON_WIFI_ONLY -");
            return 100;
        } else if (SyncUtils.isWiFiConnected(context)) {
            Debugger.d(TAG, "updateCurrentType() NetworkUtil.isWifiConnected(context) == true");
            Debugger.d(TAG, "updateCurrentType() - CONNECTED_TO_WAN -");
            return 0;
        } else if (SyncUtils.isFlightMode(context)) {
            Debugger.d(TAG, "updateCurrentType() NetworkUtil.isFlightMode(context) == true");
            Debugger.d(TAG, "updateCurrentType() - FLIGHT_MODE -");
            return 101;
        } else if (!SyncUtils.isDataNetworkAvailable(context)) {
            Debugger.d(TAG, "updateCurrentType() NetworkUtil.isDataCapable(context) == false");
            Debugger.d(TAG, "updateCurrentType() - MOBILE_DATA_TURNED_OFF -");
            return 102;

        } else if (SyncUtils.isRoaming(context)) {
            Debugger.d(TAG, "updateCurrentType() Roaming");

            // Reads Settings.Global.DATA_ROAMING, where 1 means on, and mirrors it into
            // SyncUtils.nonMobileCached, logging only when the cached value changes; with a null
            // context the value stays 0 and the result is 103.
            int roamingTurnedOn = 0;
            if (context == null) {
                Debugger.e("SC/NetworkUtils", "isDataRoamingEnabled() : context is null");
            } else {
                roamingTurnedOn = Settings.Global.getInt(context.getApplicationContext().getContentResolver(),
                        Settings.Global.DATA_ROAMING, 0) == 1 ? 1 : 0;
                if ((SyncUtils.nonMobileCached ? 1 : 0) != roamingTurnedOn) {
                    SyncUtils.nonMobileCached = (roamingTurnedOn == 1);

                    Debugger.i("SC/NetworkUtils", "isDataRoamingEnabled() : connection enabled = " +
                            SyncUtils.nonMobileCached);
                }

                roamingTurnedOn = SyncUtils.nonMobileCached ? 1 : 0;
            }

            // Roaming with data roaming off gives 103; roaming with it on gives the warning code
            // 2.
            if (roamingTurnedOn == 0) {
                Debugger.d(TAG, "updateCurrentType() \tNetworkUtil.isDataRoamingEnabled(context) == false");
                Debugger.d(TAG, "updateCurrentType() - DATA_ROAMING_IS_OFF -");
                return 103;
            } else {
                Debugger.d(TAG, "updateCurrentType() - ROAM_DATA_WARNING -");
                return 2;
            }
        } else if (reachedToMaxBytes(context)) {
            Debugger.d(TAG, "updateCurrentType() reachedToMaxBytes(context) == true");
            Debugger.d(TAG, "updateCurrentType() - DATA_REACHED_TO_LIMIT -");
            return 104;
        } else {
            Debugger.d(TAG, "updateCurrentType() - MOBILE_DATA_WARNING -");
            return 3;
        }
    }

    /**
     * Finishes the current dialog whatever its code and cancels both the network-error and all
     * import notifications.
     */
    public void reConnectedToWAN(Context context) {
        if (context == null) {
            return;
        }

        synchronized (mInstance) {
            Debugger.d(TAG, "reConnectedToWAN()");
            if (mCurrentDialog != null) {
                mCurrentDialog.finish();
            }

            SyncNotificationHelper notificationHelper = new SyncNotificationHelper(context);
            notificationHelper.cancelNetworkErrNotification();
            notificationHelper.cancelAllImportNotification();
        }
    }

    public void reConnectedToMobile(Context context) {
        if (context == null) {
            return;
        }

        synchronized (mInstance) {
            Debugger.d(TAG, "reConnectedToMobile()");
            if (mCurrentDialog != null) {
                // Only codes 101 to 104 are closed on a mobile reconnect; dialogs for 100, 2 or 3
                // stay open, and the network-error notification is left in place.
                if (mCurrentDialog.getConnectionType() == 101 ||
                        mCurrentDialog.getConnectionType() == 102 ||
                        mCurrentDialog.getConnectionType() == 103 ||
                        mCurrentDialog.getConnectionType() == 104) {
                    mCurrentDialog.finish();
                }
            }

            SyncNotificationHelper notificationHelper = new SyncNotificationHelper(context);
            notificationHelper.cancelAllImportNotification();
        }
    }

    /**
     * True when mobile received bytes exceed the DownloadManager maximum or the recommended
     * maximum, and a null limit is skipped. For example, 600 MB received against a 500 MB
     * recommended limit with no maximum gives true. A count of zero or below, including
     * TrafficStats.UNSUPPORTED (-1), returns false before any limit is read.
     */
    public boolean reachedToMaxBytes(Context context) {
        if (context == null) {
            return false;
        }

        boolean result = false;

        long bytes = TrafficStats.getMobileRxBytes();
        if (bytes <= 0) {
            return result;
        }

        Long b = DownloadManager.getMaxBytesOverMobile(context);
        Debugger.d(TAG, String.format("[Connection] reachedToMaxBytes(getMaxBytesOverMobile()) : %d / %d", bytes, b));
        if (b != null && bytes > b) {
            result = true;
        }

        b = DownloadManager.getRecommendedMaxBytesOverMobile(context);
        Debugger.d(TAG, String.format("[Connection] reachedToMaxBytes(getRecommendedMaxBytesOverMobile()) : %d / %d", bytes, b));
        if (b != null && bytes > b) {
            result = true;
        }

        Debugger.d(TAG, String.format("reachedToMaxBytes() : %s", Boolean.toString(result)));
        return result;
    }

    /**
     * Pass null to clear; the reConnected methods then have no dialog to finish.
     */
    public void setCurrentDialog(NetworkConnectionFailedDialog dialog) {
        synchronized (mInstance) {
            mCurrentDialog = dialog;
        }
    }

    public void show(Context context, int syncType) {
        Debugger.i(TAG, "show");
        if (context == null) {
            return;
        }

        synchronized (this) {
            int connectionType = updateCurrentType(context, syncType);
            // Codes 0 to 3 open the dialog even when 0 means connected; 1 is accepted here
            // although updateCurrentType does not return it.
            if (connectionType == 0 ||
                    connectionType == 1 ||
                    connectionType == 2 ||
                    connectionType == 3) {
                startActivity(context, connectionType, syncType);
            } else if (connectionType == 100) {
                startActivity(context, connectionType, syncType);
            } else if (connectionType == 101 ||
                    connectionType == 102 ||
                    connectionType == 103 ||
                    connectionType == 104) {
                startActivity(context, connectionType, syncType);
            } else if (connectionType == 99) {
                int resId;

                // Going through getInstance makes sure the static maps are filled before the
                // static getter is read.
                resId = NetworkConnectionFailedType.getInstance()
                        .getResIdToast(connectionType);
                postToast(context, context.getString(resId));
            } else {
                // Any code not handled above only cancels the network-error notification and logs
                // the value.
                SyncNotificationHelper notificationHelper = new SyncNotificationHelper(context);
                notificationHelper.cancelNetworkErrNotification();

                Debugger.d(TAG, String.format("show() : incorrectly connection type(%d)", connectionType));
            }
        }
    }
}
