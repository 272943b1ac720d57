/*
 * Posts, rebuilds and cancels this app's sync and import failure notifications. The static create
 * methods first record a NotificationInfo for the notification they post. They then build it,
 * store its key and kind in the notification extras, and post it under TAG with the key as its id.
 * When the locale changes, changeConfiguration runs on a background executor, finds the active
 * notification whose stored key matches the saved info, and re-posts it so its strings come out in
 * the new language. The instance launch methods check a type or error code before they post, and
 * the cancel methods remove notifications by the same TAG and key pairs.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.service.notification.StatusBarNotification;

import util.SyncUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.tipcard.PdfData;
import com.samsung.android.app.notes.sync.tipcard.SyncTipCard;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;

public class SyncNotificationHelper {
    private static final String TAG = "SyncNotificationHelper";

    /**
     * Holds the info for the last notification posted. Every create call overwrites it, so only
     * that one notification can be rebuilt on a locale change.
     */
    private static NotificationInfo mNotiInfo;

    /**
     * Extras key for the notification kind, which is SYNC_NOTIFICATION_TYPE_CLOUD or
     * SYNC_NOTIFICATION_TYPE_IMPORT; changeConfiguration reads it to choose which create path
     * rebuilds the notification.
     */
    public static final String SYNC_NOFITICATION_TYPE = "SYNC_NOFITICATION_TYPE";
    public static final int SYNC_NOTIFICATION_TYPE_CLOUD = 6;
    public static final int SYNC_NOTIFICATION_TYPE_IMPORT = 7;
    /**
     * Used both as a notification extras key, holding an int, and as a tap intent extra, holding
     * the key as a String that SyncNotificationReceiverActivity parses back.
     */
    public static final String SYNC_NOTIFICATION_KEY = "SYNC_NOTIFICATION_KEY";
    public static final String CHANNEL_ID_NOTIFICATION_SYNC = "CHANNEL_ID_NOTIFICATION_SYNC";

    private final Context mContext;
    /**
     * The locale-change rebuild runs on this executor rather than on the thread that calls
     * changeConfiguration.
     */
    private static final Executor mExecutor = ComposerLogger.createExecutor(TAG);
    /**
     * Starts null, so the first configuration with a non-null locale always triggers a rebuild.
     */
    private static Locale mCurrentLocale;

    public SyncNotificationHelper(Context context) {
        mContext = context;
    }

    public static NotificationInfo getNotiInfo() {
        return mNotiInfo;
    }

    public static void saveNotiInfo(NotificationInfo info) {
        mNotiInfo = info;
    }

    /**
     * Public entry points over the private create methods; changeConfiguration calls them to
     * re-post with the same arguments.
     */
    public static void showSyncNotification(Context context, TipCard tipcard) {
        createSyncNotification(context, tipcard);
    }

    public static void showImportNotification(Context context, int key, int type, int importType) {
        createImportNotification(context, key, type, importType);
    }

    /**
     * The cancel must use the same TAG that createNotification passes to notify; the same id under
     * another tag would not match. A null context returns without doing anything.
     */
    public static void cancelSyncNotification(Context context, int notiKey) {
        if (context == null) {
            return;
        }

        Debugger.d(TAG, String.format("cancelSyncNotification(%d)", notiKey));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(TAG, notiKey);
    }

    public static void changeConfiguration(final Context context, Configuration newConfig) {
        // Locales are compared by value, so a new but equal Locale object does not trigger a
        // rebuild.
        if (Objects.equals(mCurrentLocale, newConfig.locale)) {
            return;
        }
        mCurrentLocale = newConfig.locale;

        // Runs asynchronously, so the locale is already recorded before any notification is
        // rebuilt.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                StatusBarNotification[] barNotifications = null;
                try {
                    // If this lookup throws, the warning is logged and the array stays null, so
                    // nothing is rebuilt.
                    barNotifications = manager.getActiveNotifications();
                } catch (Exception e) {
                    ComposerLogger.logWarning(e, new StringBuilder("changeConfiguration() : "), TAG);
                }
                if (barNotifications != null && (SyncNotificationHelper.getNotiInfo() != null)) {
                    for (StatusBarNotification data : barNotifications) {
                        Debugger.d(TAG, "changeConfiguration(), StatusBarNotification : " + data.getTag());
                        // A missing extra reads as 0. A match re-posts under the same TAG and key,
                        // which replaces the shown notification in place with freshly resolved
                        // strings.
                        if (data.getNotification().extras.getInt(SYNC_NOTIFICATION_KEY) == SyncNotificationHelper.getNotiInfo().key) {
                            Debugger.d(TAG, "mNotiInfo key : " + SyncNotificationHelper.getNotiInfo().key);
                            switch (data.getNotification().extras.getInt(SYNC_NOFITICATION_TYPE)) {
                                case SYNC_NOTIFICATION_TYPE_CLOUD:
                                    SyncNotificationHelper.showSyncNotification(context, SyncNotificationHelper.getNotiInfo().tipCard);
                                    break;
                                case SYNC_NOTIFICATION_TYPE_IMPORT:
                                    SyncNotificationHelper.showImportNotification(context, SyncNotificationHelper.getNotiInfo().key,
                                            SyncNotificationHelper.getNotiInfo().errorType, SyncNotificationHelper.getNotiInfo().importType);
                                    break;
                                default:
                                    Debugger.d(TAG, "invalid key ");
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts only for tip card type codes 16, 128 and 2048; any other type is logged and ignored.
     */
    public void launchSyncTipCardNotification(TipCard tipCard) {
        if (mContext == null) {
            return;
        }
        Debugger.d(TAG, "launch sync notification of ".concat(PdfData.getTypeName(tipCard.getType())));

        switch (tipCard.getType()) {
            case 16:
            case 128:
            case 2048:
                createSyncNotification(mContext, tipCard);
                break;
            default:
                Debugger.d(TAG, "launchSyncTipCardNotification() : No Noti!");
                break;
        }
    }

    public void launchImportTipCardNotification(DocTypeConstants docType, int syncType) {
        if (mContext == null) {
            return;
        }

        // A result of -1 from either conversion means the input has no mapping, and the method
        // returns without logging.
        int importType = SyncUtils.getImportTypeFromDocType(docType);
        int errType = SyncUtils.getImportTypeFromSyncType(syncType);
        if (importType == -1 || errType == -1) {
            return;
        }

        // This variant posts for error codes 3 and 5, while launchImportNotification posts only
        // for 4.
        switch (errType) {
            case 3:
            case 5:
                Debugger.d(TAG, String.format("launchImportTipCardNotification(%s, %d)",
                        docType.toString(), syncType));
                // The id is SyncUtils.computeBitmask(importType, errType).
                // cancelAllImportNotification and cancelNetworkErrNotification rebuild ids with
                // the same call.
                createImportNotification(mContext, SyncUtils.computeBitmask(importType, errType), errType, importType);
                break;
            default:
                Debugger.e(TAG, String.format("can't launchImportTipCardNotification(%s, %d)",
                        docType.toString(), syncType));
                break;
        }
    }

    public void launchImportNotification(DocTypeConstants docType, int syncType) {
        if (mContext == null) {
            return;
        }

        int importType = SyncUtils.getImportTypeFromDocType(docType);
        int errType = SyncUtils.getImportTypeFromSyncType(syncType);
        if (importType == -1 || errType == -1) {
            return;
        }
        switch (errType) {
            case 4:
                Debugger.d(TAG, String.format("launchImportTipCardNotification(%s, %d)",
                        docType.toString(), syncType));
                createImportNotification(mContext, SyncUtils.computeBitmask(importType, errType), errType, importType);
                break;
            default:
                Debugger.e(TAG, String.format("can't launchImportNotification(%s, %d)",
                        docType.toString(), syncType));
                break;
        }
    }

    /**
     * Posts only for tip card type 512.
     */
    public void launchSyncNotification(TipCard tipCard) {
        if (mContext == null) {
            return;
        }
        Debugger.d(TAG, "launch sync notification of ".concat(PdfData.getTypeName(tipCard.getType())));

        switch (tipCard.getType()) {
            case 512:
                createSyncNotification(mContext, tipCard);
                break;
            default:
                Debugger.d(TAG, "launchSyncNotification() : No Noti!");
                break;
        }
    }

    /**
     * Error code 4 is the one createImportNotification gives the network failure body. This clears
     * it for import types 0, 1 and 2.
     */
    public void cancelNetworkErrNotification() {
        if (mContext == null) {
            return;
        }
        Debugger.d(TAG, "cancelNetworkErrNotification()");
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(0, 4));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(1, 4));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(2, 4));
    }

    /**
     * Sync notifications use the tip card type itself as the id, so cancelling by these type codes
     * removes them.
     */
    public void cancelAllSyncNotification() {
        if (mContext == null) {
            return;
        }
        Debugger.d(TAG, "cancelAllSyncNotification()");

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(TAG, 16);
        notificationManager.cancel(TAG, 2048);
        notificationManager.cancel(TAG, 128);
        notificationManager.cancel(TAG, 8192);
        notificationManager.cancel(TAG, 512);
        notificationManager.cancel(TAG, 1024);
    }

    /**
     * Covers all nine combinations of import types 0 to 2 and error codes 3 to 5.
     */
    public void cancelAllImportNotification() {
        if (mContext == null) {
            return;
        }
        Debugger.d(TAG, "cancelAllImportNotification()");

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(TAG, SyncUtils.computeBitmask(0, 3));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(0, 4));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(0, 5));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(1, 3));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(1, 4));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(1, 5));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(2, 3));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(2, 4));
        notificationManager.cancel(TAG, SyncUtils.computeBitmask(2, 5));
    }

    /**
     * Info is saved before the build so that a later locale change can re-post this notification.
     */
    private static void createSyncNotification(Context context, TipCard tipcard) {
        saveNotiInfo(new NotificationInfo(tipcard.getType(), tipcard));

        // fills the resource id maps on first use
        SyncNotificationTypeStrings.getInstance();

        // The type code selects the title and body resource ids. Because the static getters do not
        // fill the maps themselves, the getInstance call above must come first.
        String title = context.getString(SyncNotificationTypeStrings.getResIdTipCardTitle(tipcard.getType()));
        String body;
        // Only for type 16, the body resource is a format template that receives two string
        // arguments.
        if (tipcard.getType() == 16) {
            String tmp = context.getString(SyncNotificationTypeStrings.getResIdTipCardBody(tipcard.getType()));
            SyncTipCard syncTipCard = (SyncTipCard) tipcard;
            body = String.format(tmp, "100", "MB");
        } else {
            body = context.getString(SyncNotificationTypeStrings.getResIdTipCardBody(tipcard.getType()));
        }
        createNotification(context, SYNC_NOTIFICATION_TYPE_CLOUD, tipcard.getType(), title, body);
    }

    private static void createImportNotification(Context context, int type, int errType, int importType) {
        saveNotiInfo(new NotificationInfo(type, errType, importType));

        String title = context.getString(R.string.sync_tipcard_fail_to_import_server_error_title);
        // Error code 3 gets the server body and 4 gets the network body; any other code, including
        // 5, gets the device-storage-full string.
        String body =
                context.getString(
                        errType == 3
                                ? R.string.sync_notification_server_import_failed_body
                                : (errType == 4 ?
                                R.string.sync_notification_network_import_failed_body
                                : R.string.sync_tipcard_device_storage_full));
        createNotification(context, SYNC_NOTIFICATION_TYPE_IMPORT, type, title, body);
    }

    /**
     * The key is both the notification id and the value handed to getTipCardPendingIntent, so each
     * key gets its own tap intent.
     */
    private static void createNotification(Context context, int type, int key, String title, String body) {
        // The channel ID of the notification
        String CHANNEL_ID = CHANNEL_ID_NOTIFICATION_SYNC;
        // The user-visible name of the channel
        String name = context.getString(R.string.sync_notification_channel_name_sync,
            context.getString( CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.notes_jp : R.string.notes ));
        // The importance level for the notification channel
        int importance = NotificationManager.IMPORTANCE_HIGH;

        Notification.Builder builder = NotificationUtils.createNotification(context, CHANNEL_ID, name, importance);

        PendingIntent pIntent = getTipCardPendingIntent(context, key);
        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.stat_notify_notes)
                .setColor(context.getResources().getColor(R.color.notes_primary_color, context.getTheme()))
                .setContentIntent(pIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setTicker(title)
                .setAutoCancel(true)
                .setOngoing(false)
                .setShowWhen(false)
                .setStyle(new Notification.BigTextStyle().bigText(body));

        Notification n = builder.build();
        // The extras are written into the built Notification, so they stay on the posted object
        // and are visible through getActiveNotifications.
        n.extras.putInt(SYNC_NOTIFICATION_KEY, key);
        n.extras.putInt(SYNC_NOFITICATION_TYPE, type);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same TAG and key replaces the existing notification instead of
        // adding a second one.
        notificationManager.notify(TAG, key, n);

        Debugger.d(TAG, String.format("createNotification() notify : %d (%s)", key, title));
    }

    /**
     * Builds the tap intent, which carries the key as a String extra for
     * SyncNotificationReceiverActivity to parse, and hands the key and intent to
     * EdgeLightingHelper for the PendingIntent.
     */
    private static PendingIntent getTipCardPendingIntent(Context context, int key) {

        Intent notiIntent = EdgeLightingHelper.getIntentSupportEdgeLighting(context);
        notiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notiIntent.putExtra(SYNC_NOTIFICATION_KEY, Integer.toString(key));
        // Setting the package limits delivery of the tap intent to this app.
        notiIntent.setPackage(context.getPackageName());

        return EdgeLightingHelper.getPendingIntentSupportEdgeLighting(context, key, notiIntent);
    }

    /**
     * Only the fields that match the constructor used are filled; the rest keep their defaults of
     * 0 or null. key is final and is what changeConfiguration compares against the extras.
     */
    public static class NotificationInfo {
        final int key;
        int errorType;
        int importType;
        TipCard tipCard;
        String[] permission;

        public NotificationInfo(int key, int type, int importtype) {
            this.key = key;
            this.errorType = type;
            this.importType = importtype;
        }

        public NotificationInfo(int key, String[] permission) {
            this.key = key;
            this.permission = permission;
        }

        /**
         * For sync notifications the key is the tip card type code itself.
         */
        public NotificationInfo(int notiType, TipCard tipCard) {
            this.key = notiType;
            this.tipCard = tipCard;
        }
    }
}
