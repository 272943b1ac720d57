/*
 * Shared checks and user feedback for co-edit requests: the data network, the Wi-Fi-only sync
 * setting and the session connection. Each failing check shows a toast or a go-to-settings dialog.
 * checkCoeditSessionConnection runs checkCoeditNetworkConnection, which runs
 * checkNetworkConnection, so a request stops at the first failing check and the user sees only
 * that check's message. Messages come from the RequestType, and hasOwnerRow chooses between its
 * standalone and space variants. A synchronized static map keyed by activity hashCode stops an
 * activity from opening a second settings dialog while one is pending.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter;

import util.SyncUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.common.GcsConstants;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GcsGroupNetworkUtils {
    private static final String TAG = "GcsGroupNetworkUtils";

    /**
     * Keyed by activity hashCode. The value is true while that activity shows or is about to show
     * the go-to-settings dialog and false once it is dismissed. Entries are never removed.
     */
    private static final Map<Integer, Boolean> mIsGoToSettingDialogShowing = Collections.synchronizedMap(new HashMap<>());

    public static void showDisplayMessageToast(Context context, int resourceId) {
        // Negative ids are ignored. Any other id is resolved to text and shown the same way as a
        // string message.
        if (resourceId < 0) {
            return;
        }
        showDisplayMessageToast(context, context.getString(resourceId));
    }

    public static void showDisplayMessageToast(Context context, String responseMessage) {
        // Null or empty text shows nothing. The toast is posted to the main looper, so this method
        // can be called from any thread.
        if (responseMessage == null || responseMessage.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHandler.show(context, responseMessage, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * getter for mIsGoToSettingDialogShowing
     */
    public static Map getGoToSettingsDialogMap() {
        // Returns the live synchronized map itself, not a copy, so callers read and change the
        // same flags.
        return mIsGoToSettingDialogShowing;
    }

    /*
     * coedit sync - check network
     * @param activity  activity instance
     * @param requestType   requestType {@link GcsConstants.RequestType}
     * @return return false when the network is unavailable or only wifi sync is allowed without wifi connection
     * */
    public static boolean checkCoeditNetworkConnection(Activity activity, GcsConstants.RequestType requestType, boolean hasOwnerRow) {
        // This check comes first, so with no data network the user gets only that toast and never
        // the Wi-Fi dialog.
        if (!checkNetworkConnection(activity.getApplicationContext(), requestType, hasOwnerRow)) {
            return false;
        }

        if (CoeditUtils.isWiFiSyncOnlyAndNotWiFiConnected()) {
            MainCoeditLogger.i(TAG, "checkCoeditNetworkConnection# return - wifi only");
            // With RequestType.None the check fails silently; any other type also opens the
            // go-to-settings dialog.
            if (requestType != GcsConstants.RequestType.None) {
                showGoToSettingsDialog(new WeakReference<>(activity));
            }
            return false;
        }
        return true;
    }

    public static boolean checkCoeditSessionConnection(Activity activity, GcsConstants.RequestType requestType, boolean hasOwnerRow) {
        // Block if network is not good
        if (!checkCoeditNetworkConnection(activity, requestType, hasOwnerRow)) {
            return false;
        }

        // The network is usable at this point. The request still fails, with the server-fail
        // toast, when the session manager is not connected.
        if (SessionManager.getInstance().isConnected()) {
            return true;
        }
        showUnknownFailToast(activity.getApplicationContext(), requestType, hasOwnerRow);
        return false;
    }

    public static boolean checkNetworkConnection(Context context, GcsConstants.RequestType requestType, boolean hasOwnerRow) {
        boolean isNetworkAvailable = SyncUtils.isDataNetworkAvailable(context);
        if (isNetworkAvailable) {
            return true;
        }

        // Example: hasOwnerRow true picks standaloneNetworkFail and false picks spaceNetworkFail;
        // either one is then shown as a long toast.
        String errMessage = hasOwnerRow ? requestType.standaloneNetworkFail : requestType.spaceNetworkFail;
        showDisplayMessageToast(context, errMessage);
        return false;
    }

    /**
     * go to settings dialog
     */
    public static void showGoToSettingsDialog(WeakReference<Activity> activityWeakReference) {
        if (activityWeakReference == null) {
            return;
        }
        Activity activity = activityWeakReference.get();
        int dialogType = activity.hashCode();
        // The check and the set happen under the map's lock, so two calls for the same activity
        // cannot both find no dialog and each show one.
        synchronized (mIsGoToSettingDialogShowing) {
            Boolean isShownDialog = mIsGoToSettingDialogShowing.get(dialogType);
            if (Boolean.TRUE.equals(isShownDialog)) {
                MainCoeditLogger.e(TAG, "showGoToSettingsDialog# is already showing");
                // A duplicate request clears the reference and shows nothing.
                activityWeakReference.clear();
                return;
            }
            mIsGoToSettingDialogShowing.put(dialogType, true);
        }
        DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // ignore repeated clicks
                UserInputSkipper.Tag tag = UserInputSkipper.Tag.Default;
                // The click is ignored unless the input skipper accepts it. An accepted click then
                // holds the default tag for 300 ms, so repeated taps are skipped.
                if (!UserInputSkipper.isValidEvent(new UserInputSkipper.Tag[]{tag})) {
                    return;
                }
                UserInputSkipper.setHoldingEventTime(300L, tag);
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    MainCoeditLogger.e(TAG, "showGoToSettingsDialog[1]# isNotAvailableActivity");
                    return;
                }
                // insert log
                NotesSamsungAnalytics.insertLog(null, "7653");
                try {
                    // Opens the settings activity with extras that name the caller and the
                    // settings key to show. A NullPointerException here is logged, and the click
                    // does nothing more.
                    Intent intent = new Intent(BaseUtils.getApplicationContext(), NoteListAccessHandler.getSettingsMainActivity());
                    intent.putExtra("key_callee", "callee_mainlist");
                    intent.putExtra(":settings:fragment_args_key", "settings_coedit_note_sync_type");
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    MainCoeditLogger.e(TAG, "showGoToSettingsDialog# " + e.getMessage());
                }
            }
        };

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(activity);
        builder.setMessage(R.string.co_edit_connect_to_wifi_or_allow_mobile_data);
        builder.setPositiveButton(R.string.co_edit_go_to_settings, positiveButtonListener);
        // The dialog is built and shown on the UI thread. If the activity is gone by then, the
        // flag is reset to false so a later call can still show the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    MainCoeditLogger.e(TAG, "showGoToSettingsDialog[2]# isNotAvailableActivity");
                    mIsGoToSettingDialogShowing.put(activity.hashCode(), false);
                    return;
                }
                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal, by the button or otherwise, frees this activity's flag
                        // and drops the weak reference.
                        mIsGoToSettingDialogShowing.put(activity.hashCode(), false);
                        activityWeakReference.clear();
                    }
                });
                dialog.show();
                // The flag was set before posting. The dismiss listener clears it under the same
                // hashCode key.
            }
        });
    }

    public static void showUnknownFailToast(Context context, GcsConstants.RequestType requestType, boolean hasOwnerRow) {
        // Same choice as for the network message: hasOwnerRow picks standaloneServerFail,
        // otherwise spaceServerFail.
        String unknownFailMessage = hasOwnerRow ? requestType.standaloneServerFail : requestType.spaceServerFail;
        showDisplayMessageToast(context, unknownFailMessage);
    }
}
