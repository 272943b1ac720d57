/*
 * Wraps the Android notification permission check and notification-channel management in static
 * helpers. On API 33 (TIRAMISU) and above, the permission checks ask PermissionHelper whether the
 * post-notification permissions are granted. They pass a Runnable that, when run, requests those
 * permissions with the caller's request code. Below that level they report the permission as
 * granted. The createNotification overloads all lead to one method that looks up a channel by id,
 * creates it on first use and returns a Notification.Builder bound to it. The update and delete
 * helpers then change the set of channels. All channel work is skipped below Android O, and
 * exceptions there are logged instead of thrown.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
    /**
     * Default request code used by checkedNotificationPermissions(Fragment), so the permission
     * result for this request can be matched to it.
     */
    public static final int PERMISSION_REQUEST_NOTIFICATION = 10001;
    /**
     * Levels 0 to 5 use the same numbering as the NotificationManager importance constants. On O
     * and above they are passed to NotificationChannel unchanged, so they must stay aligned with
     * the platform values.
     */
    public static final int IMPORTANCE_NONE = 0;
    public static final int IMPORTANCE_MIN = 1;
    public static final int IMPORTANCE_LOW = 2;
    public static final int IMPORTANCE_DEFAULT = 3;
    public static final int IMPORTANCE_HIGH = 4;
    public static final int IMPORTANCE_MAX = 5;

    /**
     * Returns true at once below API 33, where no runtime notification permission exists. A null
     * activity returns false without any request. Otherwise the result comes from
     * PermissionHelper, and the Runnable it receives requests the permission with requestCode so
     * the result can be matched to the caller.
     */
    public static boolean checkedNotificationPermissions(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        if (null == activity) {
            LoggerBase.i(TAG, "checkNotificationPermissions# activity is null ");
            return false;
        }

        // The same PermissionCompat permission set is passed both to the check and to the request,
        // so the two stay in step.
        return PermissionHelper.isPermissionGranted(activity, new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "checkNotificationPermissions# to get POST_NOTIFICATIONS permission : " + requestCode);
                PermissionHelper.requestPermissions(activity,
                        requestCode, PermissionCompat.getPermissionsForPostNotification());
            }
        }, PermissionCompat.getPermissionsForPostNotification());
    }

    /**
     * Same flow as the Activity variant, except that the check uses the fragment's activity while
     * the request is made through the fragment itself.
     */
    public static boolean checkedNotificationPermissions(Fragment fragment, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        if (null == fragment) {
            LoggerBase.i(TAG, "checkNotificationPermissions# fragment is null ");
            return false;
        }

        return PermissionHelper.isPermissionGranted(fragment.getActivity(), new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "checkNotificationPermissions# to get POST_NOTIFICATIONS permission : " + requestCode);
                PermissionHelper.requestPermissions(fragment,
                        requestCode, PermissionCompat.getPermissionsForPostNotification());
            }
        }, PermissionCompat.getPermissionsForPostNotification());
    }

    /**
     * Uses PERMISSION_REQUEST_NOTIFICATION (10001) as the request code.
     */
    public static boolean checkedNotificationPermissions(Fragment fragment) {
        return checkedNotificationPermissions(fragment, PERMISSION_REQUEST_NOTIFICATION);
    }

    public static final String CHANNEL_ID_NOTIFICATION_PERMISSION = "CHANNEL_ID_NOTIFICATION_PERMISSION";

    /**
     * Uses IMPORTANCE_DEFAULT (3) as the importance and, through the next overload, false for
     * addn360.
     */
    public static Notification.Builder createNotification(Context context, String notificationChannelId, String className) {
        return createNotification(context, notificationChannelId, className, NotificationUtils.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder createNotification(Context context, String notificationChannelId, String className, int importance) {
        return createNotification(context, notificationChannelId, className, importance, false);
    }

    /**
     * Below O this returns a builder with no channel. On O and above, importance, className (used
     * as the channel name) and addn360 only take effect when no channel with this id exists yet.
     * An existing channel is reused without applying them. For example, a first call with id "A"
     * and importance 4 creates channel A; a later call for "A" with importance 2 still returns a
     * builder on A as it was created.
     */
    public static Notification.Builder createNotification(Context context, String notificationChannelId, String className, int importance, boolean addn360) {
        LoggerBase.d(TAG, "createNotification notificationChannelId/className : " + notificationChannelId + "/" + className);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On O and above the conversion returns its input, so the raw 0 to 5 level reaches
                // NotificationChannel here.
                int channelImportance = convertNotificationImportance(importance);
                NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationChannelId);
                if (notificationChannel == null) {
                    // create it
                    LoggerBase.d(TAG, "createNotification, notificationChannel does't exist, make it");
                    notificationChannel = new NotificationChannel(notificationChannelId, className, channelImportance);
                    if (addn360) {
                        // When addn360 is true, the new channel is created with no sound at all.
                        notificationChannel.setSound(null, null);
                    }
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                return new Notification.Builder(context, notificationChannel.getId());
            } catch (Exception e) {
                LoggerBase.e(TAG, "createNotification, exception " + e.toString());
                return new Notification.Builder(context);
            }
        }
        return new Notification.Builder(context);
    }

    /**
     * Acts only when the channel already exists; for an unknown id nothing is created. It builds a
     * new NotificationChannel with the same id and sets it silent, with red lights, no vibration,
     * private lockscreen visibility and no badge. Passing an existing id to
     * createNotificationChannel makes the platform treat it as an update of that channel, not as a
     * second channel. The platform decides which of these fields actually change.
     */
    public static void updateNotificationChannel(Context context, String notificationChannelId, String className) {
        LoggerBase.d(TAG, "updateNotificationChannel notificationChannelId/className : " + notificationChannelId + "/" + className);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationChannelId);
                if (notificationChannel != null) {
                    // update it
                    LoggerBase.d(TAG, "updateNotificationChannel, notificationChannel exist, update it");
                    notificationChannel = new NotificationChannel(notificationChannelId, className, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setSound(null, null);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setShowBadge(false);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "updateNotificationChannel, exception " + e.toString());
            }
        }
    }

    public static void deleteNotificationChannel(Context context, String notificationChannelId) {
        LoggerBase.d(TAG, "deleteNotificationChannel notificationChannelId/className : " + notificationChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                // A null manager or an id with no channel makes this method do nothing, so
                // deleting an absent channel is harmless.
                if (null != notificationManager) {
                    NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationChannelId);
                    if (notificationChannel != null) {
                        // delete it
                        notificationManager.deleteNotificationChannel(notificationChannelId);
                    }
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "deleteNotificationChannel, exception " + e.toString());
            }
        }
    }

    /**
     * Deletes every app channel whose id is not in the list, matched exactly through
     * List.contains. For example, with channels A, B and C and a used list of [A], it deletes B
     * and C and logs 2. An empty list deletes every channel. Ids are collected first and deleted
     * in a second loop, so the channel list is not walked while channels are being removed.
     */
    public static void deleteNotUsedNotificationChannels(Context context, @NonNull List<String> usedNotificationChannelIds) {
        int usedIdSize = usedNotificationChannelIds.size();
        ArrayList<String> deleteChannelIds = new ArrayList<>();
        LoggerBase.d(TAG, "delete not used notificationChannel : used = " + usedIdSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();
                if (null != notificationChannelList) {
                    for (NotificationChannel channel : notificationChannelList) {
                        String id = channel.getId();
                        if (!usedNotificationChannelIds.contains(id)) {
                            deleteChannelIds.add(id);
                        }
                    }

                    for (String deleteId : deleteChannelIds) {
                        notificationManager.deleteNotificationChannel(deleteId);
                    }
                    LoggerBase.i(TAG, "delete not used notificationChannel : " + deleteChannelIds.size());
                } else {
                    LoggerBase.w(TAG, "delete not used notificationChannel : null channel");
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "deleteNotificationChannel, exception " + e.toString());
            }
        }
    }

    /**
     * On O and above the input is returned as is, because the constants already match
     * NotificationManager importance. Below O each level maps to the Notification.PRIORITY value
     * of the same name, and any value outside 0 to 5 is returned unchanged.
     */
    private static int convertNotificationImportance(int compateImportance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return compateImportance;
        }

        int importance = compateImportance;
        switch (importance) {
            case IMPORTANCE_NONE:
                // PRIORITY has no "off" level, so NONE maps to PRIORITY_DEFAULT rather than
                // PRIORITY_MIN.
                importance = Notification.PRIORITY_DEFAULT;
                break;
            case IMPORTANCE_MIN:
                importance = Notification.PRIORITY_MIN;
                break;
            case IMPORTANCE_LOW:
                importance = Notification.PRIORITY_LOW;
                break;
            case IMPORTANCE_DEFAULT:
                importance = Notification.PRIORITY_DEFAULT;
                break;
            case IMPORTANCE_HIGH:
                importance = Notification.PRIORITY_HIGH;
                break;
            case IMPORTANCE_MAX:
                importance = Notification.PRIORITY_MAX;
                break;
            default:
                break;
        }
        return importance;
    }

}
