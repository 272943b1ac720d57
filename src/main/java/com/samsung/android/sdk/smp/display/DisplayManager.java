/*
 * Base type for showing marketing content. A factory picks a concrete manager by marketing type
 * string, and subclasses implement display and clear. It also holds shared helpers for subclasses.
 * These cover resolving or creating notification channels on Android O and later, with each
 * channel id cached in PrefManager per channel type, and looking up the app icon and decoding
 * local image files. They also build click and delete intents aimed at SmpReceiver, carrying the
 * message id and any link bundles.
 */
package com.samsung.android.sdk.smp.display;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.kmxservice.sdk.e2ee.kmx.NotificationChannelHelper;
import com.samsung.android.sdk.smp.R;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.PackageManagerUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;
import java.util.Set;

public abstract class DisplayManager {
    private static final String TAG = DisplayManager.class.getSimpleName();

    /**
     * Implementations report the outcome of display through resultHandler; clear returns a boolean
     * result for the given display id.
     */
    public abstract void display(Context context, Bundle data, DisplayResultHandler resultHandler);
    public abstract boolean clear(Context context, int displayId);


    /**
     * Returns NotificationDisplayManager for "1" and PopupDisplayManager for "2". Any other value,
     * including null, returns null, so callers must check the result.
     */
    public static DisplayManager getDisplayManager(String marketingType) {
        if ("1".equals(marketingType)) {
            return new NotificationDisplayManager();

        } else if ("2".equals(marketingType)) {
            return new PopupDisplayManager();
        }
        return null;
    }

    /**
     * Builds the channel through NotificationChannelHelper's create, prepare and finishSetup
     * steps, setting vibration between prepare and finishSetup. Throws when no NotificationManager
     * is available.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultNotificationChannel(Context context,
                                                  int type,
                                                  String channelId,
                                                  int resourceId,
                                                  boolean enableVibration)
            throws InternalException.IllegalPushChannelException {
        NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiMgr == null) {
            SmpLog.e(TAG, "create default channel error. notification manager null");
            throw new InternalException.IllegalPushChannelException();
        }
        SmpLog.d(TAG, "create default channel - " + channelId);
        NotificationChannel chan = NotificationChannelHelper.create(channelId,
                context.getResources().getString(resourceId));
        NotificationChannelHelper.prepare(chan);

        chan.enableVibration(enableVibration);
        NotificationChannelHelper.finishSetup(chan);

        notiMgr.createNotificationChannel(chan);
        // The id is stored only after createNotificationChannel returns, so later lookups for this
        // type skip creation.
        PrefManager.getInstance(context).setNotiChannelId(type, channelId);
    }

    /**
     * Type 1 creates the notice channel with vibration and type 2 the marketing channel without
     * it.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createDefaultNotificationChannelByType(Context context, int channelType)
            throws InternalException.IllegalPushChannelException {

        final String noticeChannelId = "ppmt_notice_cid";
        final String marketingChannelId = "ppmt_marketing_cid";

        switch (channelType) {
            case 1:
                createDefaultNotificationChannel(context,
                        channelType,
                        noticeChannelId,
                        R.string.chan_ntc,
                        true);
                return noticeChannelId;

            case 2:
                createDefaultNotificationChannel(context,
                        channelType,
                        marketingChannelId,
                        R.string.chan_mkt,
                        false);
                return marketingChannelId;

            // Example: type 3 with no stored marketing id recurses with 2 and returns
            // "ppmt_marketing_cid". The result is not stored under type 3, so each call re-reads
            // the type 2 preference.
            default: {
                // other types fall back to the marketing channel
                PrefManager pm = PrefManager.getInstance(context);
                String markeingAutoChannelId = pm.getNotiChannelId(2);
                if (TextUtils.isEmpty(markeingAutoChannelId)) {
                    markeingAutoChannelId = createDefaultNotificationChannelByType(context, 2);

                }
                return markeingAutoChannelId;
            }
        }
    }

    /**
     * Reads the stored id for the type, creates the default channel when the id is empty, then
     * checks that the NotificationManager knows the channel. If a stored id has no registered
     * channel, the method throws instead of recreating it.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public String getNotificationChannelId(Context context, int channelType)
            throws InternalException.IllegalPushChannelException {
        PrefManager pm = PrefManager.getInstance(context);
        NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiMgr == null) {
            SmpLog.e(TAG, "cannot show noti : notification manager null");
            throw new InternalException.IllegalPushChannelException();
        }

        String channelId = pm.getNotiChannelId(channelType);
        if (TextUtils.isEmpty(channelId)) {
            channelId = createDefaultNotificationChannelByType(context, channelType);
        }

        android.app.NotificationChannel channel = notiMgr.getNotificationChannel(channelId);
        if (channel == null) {
            SmpLog.e(TAG, "cannot show noti : channel is not created");
            throw new InternalException.IllegalPushChannelException();
        }
        return channelId;
    }
    /**
     * Any exception from the lookup, and a negative icon id, are logged and reported as
     * AppIconNotfoundException. An icon id of 0 is returned as it is.
     */
    public static int getApplicationIcon(Context context) throws InternalException.AppIconNotfoundException {
        try {
            ApplicationInfo appInfo = PackageManagerUtil.getApplicationInfo(context, context.getPackageName(), 0);

            if (appInfo.icon < 0) {
                throw new InternalException.AppIconNotfoundException();
            }
            return appInfo.icon;
        } catch (Exception e) {
            SmpLog.e(TAG, e.toString());
        }
        throw new InternalException.AppIconNotfoundException();
    }

    public static Bitmap decodeFile(String path) throws InternalException.ImageDecodingException {
        if (path == null) {
            throw new InternalException.ImageDecodingException("empty image url");
        }

        Uri uri = Uri.parse(path);
        Bitmap bmp = BitmapFactory.decodeFile(uri.getPath());
        if (bmp == null) {
            throw new InternalException.ImageDecodingException(path + " can't be decoded");
        }
        return bmp;
    }

    /**
     * Stops at the first path that cannot be decoded and throws, returning no partial list. An
     * empty input gives an empty list.
     */
    public static ArrayList<Bitmap> decodeFileList(ArrayList<String> paths) throws InternalException.ImageDecodingException {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String path : paths) {
            bitmaps.add(decodeFile(path));
        }
        return bitmaps;
    }

    /**
     * Link bundles are added as click_link0, click_link1 and so on in list order.
     */
    public static Intent getClickIntent(Context context, String mid, boolean pLink, ArrayList<Bundle> clickLinks) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.MARKETING_CLICK");
        intent.putExtra("mid", mid);
        intent.putExtra("p_link", pLink);
        for (int i = 0; i < clickLinks.size(); i++) {
            intent.putExtra("click_link" + i, clickLinks.get(i));
        }
        return intent;
    }

    public static ArrayList<Bundle> getLinkList(Bundle extra, String linkNameKey) {
        ArrayList<Bundle> links = new ArrayList<>();
        // Reads at most 5 links and stops at the first missing index. With link0, link1 and link3
        // present, it returns 2.
        for (int i = 0; i < 5; i++) {
            Bundle link = extra.getBundle(linkNameKey + i);
            if (link == null) {
                break;
            }
            links.add(link);
        }
        return links;
    }

    /**
     * Carries the message id, display id and marketing type so the receiver can tell which display
     * to clear.
     */
    public static Intent getDeleteIntent(Context context, String mid, String marketingType, int displayId) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.MARKETING_CLEAR");
        intent.putExtra("mid", mid);
        intent.putExtra("display_id", displayId);
        intent.putExtra("marketingType", marketingType);
        return intent;
    }

    /**
     * Logs every key and value on one info line; a null bundle logs nothing.
     */
    public void printBundle(Bundle bundle) {
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (String key : keySet) {
                sb.append(key);
                sb.append(":");
                sb.append(bundle.get(key));
                sb.append(",");
            }
            sb.append("]");
            SmpLog.i(TAG, "data:" + sb.toString());
        }
    }

}
