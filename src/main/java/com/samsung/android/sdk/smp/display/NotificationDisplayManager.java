/*
 * Turns a marketing message held in a Bundle into a system notification, posts it under the
 * bundle's display id, and reports the outcome through a DisplayResultHandler. display drives the
 * whole path: getNotification checks the required keys and resolves the small icon,
 * buildNotificationWithBuilder layers basic, big-picture or big-text styles, action buttons and
 * custom RemoteViews onto a Notification.Builder, and then the click and delete PendingIntents are
 * attached before setNotificationConfigs applies flags, color, priority, sound and vibration.
 * Every failure raised along the way is an InternalException subtype or an OutOfMemoryError, and
 * display maps each one to a feedback code. One static flag is shared between the PendingIntent
 * builders and display, so the order in which intents are built decides the warning that display
 * reports.
 */
package com.samsung.android.sdk.smp.display;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.sdk.smp.R;
import com.samsung.android.sdk.smp.SmpConfiguration;
import com.samsung.android.sdk.smp.SmpException;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.PackageManagerUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.LandingIntentGenerator;
import com.samsung.android.sdk.smp.marketing.MarketingLink;

import java.util.ArrayList;

public class NotificationDisplayManager extends DisplayManager {
    private static final String TAG = NotificationDisplayManager.class.getSimpleName();

    /**
     * Set by each click PendingIntent builder and read by display right after notify, so it
     * reflects whichever intent was built last. The content intent is built after all button
     * intents, so it is the content link that decides the value. Because it is static, it is
     * shared by every instance and every display call in the process.
     */
    private static boolean mIsClickIntentLaunchable = false;

    /**
     * Removes a posted notification by its id and returns true only when the NotificationManager
     * was reachable. A null context or an id of zero or below returns false without touching the
     * system.
     */
    @Override
    public boolean clear(Context context, int displayId) {
        SmpLog.i(TAG, "clear notification in the noti bar. displayId : " + displayId);
        if (context == null || displayId <= 0) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(displayId);
            return true;
        }
        return false;
    }

    /**
     * Reports exactly one outcome per call. The handler's onFail is called for a null bundle, a
     * missing or negative display id, or any exception from building or posting. On success,
     * onSuccess is called and then a display broadcast is sent.
     */
    @Override
    public void display(Context context, Bundle data, DisplayResultHandler resultHandler) {
        if (data == null) {
            SmpLog.e(TAG, "fail to display. data null");
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        printBundle(data);

        // A missing key yields -1 and is rejected here, while 0 is accepted.
        int displayId = data.getInt("displayid", -1);
        if (displayId < 0) {
            SmpLog.e(TAG, "fail to display. invalid displayid");
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        String failCause = null;
        FeedbackEvent failCode;
        try {
            // Building the notification sets mIsClickIntentLaunchable as a side effect, so the
            // warning below has to be read after this call and not before it.
            Notification notification = getNotification(context, data, displayId);
            setNotificationConfigs(context, notification);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(displayId, notification);
            // The warning is null when the content click intent was judged launchable. Otherwise
            // the handler receives "landing_page_may_not_launchable" while the display still
            // counts as a success.
            String warning = mIsClickIntentLaunchable ? null : "landing_page_may_not_launchable";
            resultHandler.onSuccess(context, warning, true);
            // The broadcast title uses content_title and falls back to the ticker when the title
            // is empty. Ticker is always present, because getNotification rejects messages without
            // one.
            String title = data.getString("content_title");
            if (TextUtils.isEmpty(title)) {
                title = data.getString("ticker");
            }
            String text = data.getString("content_text", null);
            String[] links = data.getStringArray("link_uris");
            BroadcastUtil.broadcastMarketingDisplay(context, "display"
                    , "noti", resultHandler.getMid(), resultHandler.isFirstDisplay(), title, text, links);
        } catch (InternalException.IllegalPushChannelException e) {
            failCode = FeedbackEvent.PUSH_CHANNEL_NOT_CREATED;
            resultHandler.onFail(context, failCode, failCause);
        } catch (InternalException.ImageDecodingException | OutOfMemoryError e) {
            SmpLog.e(TAG, e.toString());
            failCode = FeedbackEvent.CLIENT_INTERNAL_ERROR;
            failCause = "img_decode_fail";
            resultHandler.onFail(context, failCode, failCause);
        } catch (InternalException.AppIconNotfoundException e) {
            failCode = FeedbackEvent.CLIENT_INTERNAL_ERROR;
            failCause = "app_icon_not_found";
            resultHandler.onFail(context, failCode, failCause);
        } catch (InternalException.NotSupportedTypeException e) {
            failCode = FeedbackEvent.UNSUPPORTED_TYPE;
            resultHandler.onFail(context, failCode, failCause);
        } catch (InternalException.WrongMarketingDataException e) {
            failCode = FeedbackEvent.CONTENTS_FILE_ERROR;
            failCause = e.getMessage();
            resultHandler.onFail(context, failCode, failCause);
        } catch (Exception e) {
            failCode = FeedbackEvent.CLIENT_INTERNAL_ERROR;
            resultHandler.onFail(context, failCode, failCause);
        }
    }

    /**
     * Validates the bundle, builds the notification, and attaches the content and delete intents.
     * The type pair is checked first. Then mid, ticker and at least one click_link entry are
     * required, and any missing item throws InvalidArgumentException before anything is built.
     */
    private Notification getNotification(Context context, Bundle data, int displayId) throws InternalException.AppIconNotfoundException, InternalException.IllegalPushChannelException
            , InternalException.ImageDecodingException, InternalException.InvalidArgumentException, InternalException.NotSupportedTypeException
            , InternalException.WrongMarketingDataException {
        int fType = data.getInt("f_type", -1);
        int eType = data.getInt("e_type", -1);
        if (!MarketingConstants.NotificationConst.isSupportType(fType, eType)) {
            SmpLog.e(TAG, "fail to get notification. not supported type");
            throw new InternalException.InvalidArgumentException();
        }
        String mid = data.getString("mid");
        String ticker = data.getString("ticker");
        int smallIconId;
        try {

            // A configured small icon resource (any value above 0) takes priority over the
            // application icon. If either lookup throws SmpException.IllegalStateException, it is
            // converted to InvalidArgumentException.
            if (SmpConfiguration.getNotifSmallIcon() > 0) {
                smallIconId = SmpConfiguration.getNotifSmallIcon();
            } else {
                smallIconId = DisplayManager.getApplicationIcon(context);
            }
        } catch (SmpException.IllegalStateException e) {
            SmpLog.e(TAG, "fail to get notification. IllegalStateException. " + e.toString());
            throw new InternalException.InvalidArgumentException();
        }

        String smallIconPath = data.getString("small_icon", null);
        ArrayList<Bundle> linkList = DisplayManager.getLinkList(data, "click_link");
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ticker) || linkList.size() == 0) {
            SmpLog.e(TAG, "fail to get notification. invalid data");
            throw new InternalException.InvalidArgumentException();
        }
        boolean isPLink = data.getBoolean("p_link", false);

        // Button PendingIntents are created inside this call, before the content intent below.
        // That order is what lets the content intent have the final say on
        // mIsClickIntentLaunchable.
        Notification notification = buildNotificationWithBuilder(context, fType, eType, smallIconId, smallIconPath, ticker, data, displayId);
        // content intent
        notification.contentIntent = getClickPendingIntent(context, mid, displayId, isPLink, linkList);
        // delete intent
        notification.deleteIntent = getDeletePendingIntent(context, mid, displayId);

        return notification;
    }

    /**
     * Assembles the notification in a fixed order: small icon, then the folded style chosen by
     * fType, then the expanded style chosen by eType, then the group key, the action buttons, and
     * finally the custom views. Example: fType 1 with eType 4 gives title, text and BigTextStyle
     * with no custom views. fType 2 with eType 5 gives a banner content view plus an expanded
     * flipper view.
     */
    private Notification buildNotificationWithBuilder(Context context, int fType, int eType, int smallIcon, String smallIconPath, String ticker
            , Bundle data, int displayId) throws InternalException.AppIconNotfoundException, InternalException.IllegalPushChannelException
            , InternalException.ImageDecodingException, InternalException.InvalidArgumentException, InternalException.NotSupportedTypeException
            , InternalException.WrongMarketingDataException {
        // On Android O and later, the builder is created on a channel, and a missing channel
        // throws IllegalPushChannelException out of here.
        Notification.Builder builder = getNotificationBuilder(context, data).setOngoing(false).setTicker(ticker);

        // small icon
        if (TextUtils.isEmpty(smallIconPath)) {
            // A non-empty small_icon path replaces the resource icon with a decoded bitmap, so a
            // bad path fails the whole display with a decode error.
            builder.setSmallIcon(smallIcon);
        } else {
            builder.setSmallIcon(Icon.createWithBitmap(DisplayManager.decodeFile(smallIconPath)));
        }

        // set basic builder
        if (fType == 1) {
            setBasicBuilder(context, builder, data);
        }

        // set extend builder
        switch (eType) {
            case 2:
                setBigPictureBuilder(context, builder, data);
                break;
            case 4:
                setBigTextBuilder(context, builder, data);
                break;
            default:
                break;
        }
        // group key
        String key = getNotificationGroupKey(context);
        if (!TextUtils.isEmpty(key)) {
            builder.setGroup(key);
        }

        // set button
        setNotificationButtonBuilder(builder, data, displayId, context);


        // Custom views are built after the builder is complete. Both may be null, and in that case
        // the standard styled layout is used.
        RemoteViews contentView = getContentView(context, fType, data);
        RemoteViews bigContentView = getBigContentView(context, eType, data);

        return getCustomContentViewNotification(builder, contentView, bigContentView);

    }

    /**
     * From Android N onward, custom views go through the builder before build(). On older
     * versions, they are assigned to the built Notification's contentView and bigContentView
     * fields instead. A null view leaves the default layout in place.
     */
    private Notification getCustomContentViewNotification(Notification.Builder builder, RemoteViews contentView, RemoteViews bigContentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (contentView != null) {
                builder.setCustomContentView(contentView);
            }
            if (bigContentView != null) {
                builder.setCustomBigContentView(bigContentView);
            }
            return builder.build();
        } else {
            Notification notification = builder.build();
            if (contentView != null) {
                notification.contentView = contentView;
            }
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
            return notification;
        }
    }

    /**
     * Only fType 2 (banner) and 3 (folded flipper) produce a custom collapsed view. Every other
     * value, including the basic type 1, returns null.
     */
    private RemoteViews getContentView(Context context, int fType, Bundle data) throws InternalException.ImageDecodingException
            , InternalException.InvalidArgumentException, InternalException.NotSupportedTypeException {
        switch (fType) {
            case 2:
                return getBannerRemoteView(context, data);
            case 3:
                return getViewFlipperRemoteView(context, data, false);
            default:
                return null;
        }
    }

    /**
     * Only eType 5 produces a custom expanded view, which is a flipper using the "e_" keys.
     */
    private RemoteViews getBigContentView(Context context, int eType, Bundle data) throws InternalException.ImageDecodingException
            , InternalException.InvalidArgumentException, InternalException.NotSupportedTypeException {
        if (eType == 5) {
            return getViewFlipperRemoteView(context, data, true);
        } else {
            return null;
        }
    }

    /**
     * Builds a ViewFlipper RemoteViews that cycles through the decoded images. Keys with the "e_"
     * prefix are used for the expanded view and "f_" for the folded one. A missing path list
     * throws InvalidArgumentException. A period of 0 or less, which is also the result when the
     * period key is absent, or an empty decoded image list throws ImageDecodingException, which
     * display reports as "img_decode_fail".
     */
    private RemoteViews getViewFlipperRemoteView(Context context, Bundle data, boolean isExpandedView) throws InternalException.ImageDecodingException
            , InternalException.InvalidArgumentException, InternalException.NotSupportedTypeException {
        String pathKey = isExpandedView ? "e_flip_path" : "f_flip_path";
        ArrayList<String> paths = data.getStringArrayList(pathKey);
        if (paths == null) {
            SmpLog.e(TAG, "fail to make notification. flipper paths null");
            throw new InternalException.InvalidArgumentException();
        }
        ArrayList<Bitmap> images = DisplayManager.decodeFileList(paths);

        String periodKey = isExpandedView ? "e_flip_period" : "f_flip_period";
        int period = data.getInt(periodKey);
        if (period <= 0 || images.size() <= 0) {
            SmpLog.e(TAG, "fail to make notification. invalid flipper period, images");
            throw new InternalException.ImageDecodingException();
        }

        String animKey = isExpandedView ? "e_flip_anim" : "f_flip_anim";
        // A missing animation key gives 0, which selects the plain flipper with no animation.
        int animType = data.getInt(animKey, 0);
        int flipperId = getViewFlipperResId(animType);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.noti_viewflipper);
        // The layout holds several flippers, one per animation, and only the selected one is made
        // visible and filled. The interval is passed straight to setFlipInterval, which takes
        // milliseconds.
        remoteViews.setViewVisibility(flipperId, View.VISIBLE);
        remoteViews.setInt(flipperId, "setFlipInterval", period);

        // Each image gets its own inflated child layout. The layout choice can throw
        // NotSupportedTypeException on "type3" devices, and it is re-evaluated on every pass.
        for (Bitmap image : images) {
            RemoteViews childView = new RemoteViews(context.getPackageName(), getViewFlipperLayoutId(context, isExpandedView));
            int imageId = isExpandedView ? R.id.flipper_expanded_icon : R.id.banner_icon;
            childView.setImageViewBitmap(imageId, image);
            remoteViews.addView(flipperId, childView);
        }

        return remoteViews;
    }

    /**
     * Maps animation types 1 to 3 to their flipper ids. Any other value, including 0 and
     * negatives, falls back to the unanimated flipper.
     */
    private int getViewFlipperResId(int animType) {
        int flipperId;
        switch (animType) {
            case 1:
                flipperId = R.id.viewflipper_anim1;
                break;
            case 2:
                flipperId = R.id.viewflipper_anim2;
                break;
            case 3:
                flipperId = R.id.viewflipper_anim3;
                break;
            default:
                flipperId = R.id.viewflipper;
                break;
        }
        return flipperId;
    }

    private int getViewFlipperLayoutId(Context context, boolean isExpandedView) throws InternalException.NotSupportedTypeException {
        if (isExpandedView) {
            return getExpandedViewFlipperLayoutId(context);
        } else {
            return getBannerOrFoldedViewFlipperLayoutId(context);
        }
    }

    /**
     * The expanded flipper has a single layout for all supported devices. A contents type of
     * "type3" is refused with NotSupportedTypeException, which display reports as
     * UNSUPPORTED_TYPE.
     */
    private int getExpandedViewFlipperLayoutId(Context context) throws InternalException.NotSupportedTypeException {
        String contentsType = DeviceInfoUtil.getContentsType(context);
        if ("type3".equals(contentsType)) {
            SmpLog.e(TAG, "fail to get expanded viewflipper layout id. invalid contents type : " + contentsType);
            throw new InternalException.NotSupportedTypeException();
        }
        return R.layout.expanded_viewflipper;
    }

    /**
     * Shared by the banner and the folded flipper. "type3" is refused, "type2" gets the tablet
     * layout, and any other value, including null, gets the default layout.
     */
    private int getBannerOrFoldedViewFlipperLayoutId(Context context) throws InternalException.NotSupportedTypeException {
        String contentsType = DeviceInfoUtil.getContentsType(context);
        if ("type3".equals(contentsType)) {
            SmpLog.e(TAG, "fail to get banner or viewflipper layout id. invalid contents type : " + contentsType);
            throw new InternalException.NotSupportedTypeException();
        } else if ("type2".equals(contentsType)) {
            return R.layout.noti_banner_or_folded_viewflipper_for_tablet;
        } else {
            return R.layout.noti_banner_or_folded_viewflipper;
        }
    }

    /**
     * A missing "banner" key throws InvalidArgumentException. A path that fails to decode surfaces
     * from decodeFile as a decode error instead.
     */
    private RemoteViews getBannerRemoteView(Context context, Bundle data) throws InternalException.ImageDecodingException
            , InternalException.InvalidArgumentException, InternalException.NotSupportedTypeException {
        String path = data.getString("banner");
        if (path == null) {
            SmpLog.e(TAG, "fail to make notification. banner path null");
            throw new InternalException.InvalidArgumentException();
        }
        Bitmap bitmap = DisplayManager.decodeFile(path);
        RemoteViews banner = new RemoteViews(context.getPackageName(), getBannerOrFoldedViewFlipperLayoutId(context));
        banner.setImageViewBitmap(R.id.banner_icon, bitmap);
        return banner;
    }

    /**
     * Below Android O, the builder is created without a channel. From O onward, the channel id is
     * resolved from channel_type, which defaults to -1 when absent.
     */
    private Notification.Builder getNotificationBuilder(Context context, Bundle data) throws InternalException.IllegalPushChannelException {
        Notification.Builder notiBuilder;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notiBuilder = new Notification.Builder(context);
        } else {
            int channelType = data.getInt("channel_type", -1);
            String channelId = getNotificationChannelId(context, channelType);
            notiBuilder = new Notification.Builder(context, channelId);
        }
        return notiBuilder;
    }

    /**
     * An empty or null key stored in preferences means the notification is left ungrouped.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private String getNotificationGroupKey(Context context) {
        return PrefManager.getInstance(context).getNotiGroup();
    }

    /**
     * Sets the title and text, and the large icon when noti_big_icon is true. Both content_title
     * and content_text must be present, but empty strings are allowed. The large icon is resolved
     * before noti_big_icon is checked, so a bad large_icon path or a missing app icon aborts the
     * build even when no large icon would be shown.
     */
    private void setBasicBuilder(Context context, Notification.Builder notiBuilder, Bundle data) throws InternalException.AppIconNotfoundException
            , InternalException.ImageDecodingException, InternalException.InvalidArgumentException {
        String contentTitle = data.getString("content_title");
        String contentText = data.getString("content_text");
        if (contentTitle == null || contentText == null) {
            SmpLog.e(TAG, "fail to build basic notification. invalid params");
            throw new InternalException.InvalidArgumentException();
        }

        String largeIconPath = data.getString("large_icon", null);
        Bitmap largeIcon = !TextUtils.isEmpty(largeIconPath) ? DisplayManager.decodeFile(largeIconPath) : getApplicationIconWithBitmap(context);

        boolean isBigAppicon = data.getBoolean("noti_big_icon", false);
        if (isBigAppicon) {
            notiBuilder.setContentTitle(contentTitle).setContentText(contentText).setLargeIcon(largeIcon);
        } else {
            notiBuilder.setContentTitle(contentTitle).setContentText(contentText);
        }
    }

    /**
     * Any failure while loading or rasterising the app icon becomes AppIconNotfoundException,
     * which display reports as "app_icon_not_found".
     */
    private static Bitmap getApplicationIconWithBitmap(Context context) throws InternalException.AppIconNotfoundException {
        Bitmap bitmap;
        try {
            Drawable appIconDrawable = PackageManagerUtil.getApplicationInfo(context, context.getPackageName(), 0).loadIcon(context.getPackageManager());
            bitmap = drawableToBitmap(appIconDrawable);
        } catch (Exception e) {
            SmpLog.e(TAG, e.toString());
            throw new InternalException.AppIconNotfoundException();
        }
        return bitmap;
    }

    /**
     * A BitmapDrawable's own bitmap is returned without copying. Any other drawable is drawn onto
     * a new ARGB_8888 bitmap at its intrinsic size. A drawable with no intrinsic size reports -1,
     * which makes createBitmap throw; the caller then turns that into AppIconNotfoundException.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private PendingIntent getDeletePendingIntent(Context context, String mid, int displayId) {
        Intent intent = DisplayManager.getDeleteIntent(context, mid, "1", displayId);
        // The display id doubles as the request code, and FLAG_UPDATE_CURRENT replaces the extras
        // of a matching pending intent left from an earlier message with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, displayId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Takes the activity-based path only when both the app targets SDK 31 or higher and the device
     * runs Android S or later. Otherwise, it broadcasts a click intent and treats the landing page
     * as launchable without checking it.
     */
    private PendingIntent getClickPendingIntent(Context context, String mid, int displayId, boolean isPLink, ArrayList<Bundle> linkList) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if ((DeviceInfoUtil.getTargetSdkVersion(context) >= 31) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)) {
            return getClickPendingIntentSOrOver(context, mid, displayId, linkList, false, isPLink);
        } else {
            Intent intent = DisplayManager.getClickIntent(context, mid, isPLink, linkList);
            mIsClickIntentLaunchable = true;
            return PendingIntent.getBroadcast(context, displayId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Builds on the basic title and text. content_text becomes the picture's summary, and when
     * sub_content_text is present it replaces the collapsed text. A missing content_text or an
     * empty big_picture path throws InvalidArgumentException.
     */
    private void setBigPictureBuilder(Context context, Notification.Builder notiBuilder, Bundle data) throws InternalException.AppIconNotfoundException
            , InternalException.ImageDecodingException, InternalException.InvalidArgumentException {
        setBasicBuilder(context, notiBuilder, data);
        String summaryText = data.getString("content_text");
        String bigPicturePath = data.getString("big_picture");
        if (summaryText == null || TextUtils.isEmpty(bigPicturePath)) {
            SmpLog.e(TAG, "fail to build bigpicture notification. invalid map");
            throw new InternalException.InvalidArgumentException();
        }

        Bitmap bigPicture = DisplayManager.decodeFile(bigPicturePath);
        notiBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(bigPicture).setSummaryText(summaryText));

        String contentText = data.getString("sub_content_text");
        if (contentText != null) {
            notiBuilder.setContentText(contentText);
        }
    }

    /**
     * content_text is shown as the expanded big text. When sub_content_text is present, it
     * replaces the collapsed line, so the short and long forms can differ.
     */
    private void setBigTextBuilder(Context context, Notification.Builder notiBuilder, Bundle data) throws InternalException.AppIconNotfoundException
            , InternalException.ImageDecodingException, InternalException.InvalidArgumentException {
        setBasicBuilder(context, notiBuilder, data);
        String bigText = data.getString("content_text");
        if (bigText == null) {
            SmpLog.e(TAG, "fail to build bigtext notification. invalid map");
            throw new InternalException.InvalidArgumentException();
        }

        notiBuilder.setStyle(new Notification.BigTextStyle().bigText(bigText));

        String contentText = data.getString("sub_content_text");
        if (contentText != null) {
            notiBuilder.setContentText(contentText);
        }
    }

    /**
     * Adds one action per button bundle, at most three. Each button gets its own link list read
     * from inside its bundle, and the actions use no icon.
     */
    private void setNotificationButtonBuilder(Notification.Builder notiBuilder, Bundle data, int displayId, Context context) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        String mid = data.getString("mid");
        ArrayList<Bundle> buttonList = getNotificationButtonList(data, "noti_button");
        boolean isPLink = data.getBoolean("p_link", false);
        for (int i = 0; i < buttonList.size(); i++) {
            String buttonTitle = buttonList.get(i).getString("title");
            ArrayList<Bundle> linkList = getNotificationButtonLinkList(data, "noti_button", i);
            PendingIntent buttonPendingIntent;
            buttonPendingIntent = getNotificationButtonClickPendingIntent(mid, i, linkList, displayId, context, isPLink);
            notiBuilder.addAction(new Notification.Action.Builder(null, buttonTitle, buttonPendingIntent).build());
        }
    }

    /**
     * Uses the same SDK test as the content intent. On S-and-later targets, the shared landing
     * resolver runs with isButton true, which also updates mIsClickIntentLaunchable.
     */
    private PendingIntent getNotificationButtonClickPendingIntent(String mid, int index, ArrayList<Bundle> linkList, int displayId, Context context, boolean isPLink) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if ((DeviceInfoUtil.getTargetSdkVersion(context) >= 31) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)) {
            return getClickPendingIntentSOrOver(context, mid, displayId, linkList, true, isPLink);
        } else {
            Intent intent = getNotificationButtonClickIntentUnderS(mid, index, linkList, displayId, context, isPLink);
            return PendingIntent.getBroadcast(context, displayId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Builds the broadcast for a button below S. The action and feedback event encode the button
     * position: index 0 maps to BUTTON_1 and index 2 to BUTTON_3. Links are copied as click_link0,
     * click_link1 and so on. Indexes above 2 never reach this point, because the button list is
     * capped at three.
     */
    private Intent getNotificationButtonClickIntentUnderS(String mid, int buttonIndex, ArrayList<Bundle> linkList, int displayId, Context context, boolean isPLink) {
        String action = null;
        Intent intent = new Intent(context, SmpReceiver.class);
        FeedbackEvent feedbackEvent = FeedbackEvent.CLICKED;
        switch (buttonIndex) {
            case 0:
                action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_1_CLICK";
                feedbackEvent = FeedbackEvent.CLICKED_BUTTON_1;
                break;
            case 1:
                action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_2_CLICK";
                feedbackEvent = FeedbackEvent.CLICKED_BUTTON_2;
                break;
            case 2:
                action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_3_CLICK";
                feedbackEvent = FeedbackEvent.CLICKED_BUTTON_3;
                break;
        }
        intent.setAction(action);
        intent.putExtra("mid", mid);
        intent.putExtra("p_link", isPLink);
        intent.putExtra("feedback_event", feedbackEvent.value());
        intent.putExtra("displayid", displayId);
        for (int i = 0; i < linkList.size(); i++) {
            intent.putExtra("click_link" + i, linkList.get(i));
        }
        return intent;
    }

    /**
     * Reads noti_button0 to noti_button2 and stops at the first missing bundle. For example, if
     * buttons 0 and 2 exist but 1 does not, only button 0 is returned.
     */
    private static ArrayList<Bundle> getNotificationButtonList(Bundle data, String buttonKey) {
        ArrayList<Bundle> result = new ArrayList<Bundle>();
        for (int i = 0; i < 3; i++) {
            Bundle buttonBundle = data.getBundle(buttonKey + i);
            if (buttonBundle == null) {
                break;
            }
            result.add(buttonBundle);
        }
        return result;
    }

    /**
     * Returns up to five links, click_link0 to click_link4, from inside the indexed button bundle,
     * stopping at the first gap. A missing button bundle gives an empty list.
     */
    private static ArrayList<Bundle> getNotificationButtonLinkList(Bundle data, String linkKey, int index) {
        ArrayList<Bundle> result = new ArrayList<Bundle>();
        Bundle buttonBundle = data.getBundle(linkKey + index);
        if (buttonBundle == null) {
            return result;
        }

        for (int i = 0; i < 5; i++) {
            Bundle linkBundle = buttonBundle.getBundle("click_link" + i);
            if (linkBundle == null) {
                break;
            }
            result.add(linkBundle);
        }
        return result;
    }

    /**
     * Applies the final settings after the builder has run. The timestamp is zeroed, and flags are
     * overwritten so that only FLAG_AUTO_CANCEL remains. A stored color of 0 means no color is
     * set.
     */
    private void setNotificationConfigs(Context context, Notification notification) {
        notification.when = 0;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        int sdkInt = Build.VERSION.SDK_INT;

        int notiColor = PrefManager.getInstance(context).getNotiColor();
        if (notiColor != 0) {
            notification.color = notiColor;
        }

        // On Android O and later, a notification posted with a channel takes its priority, sound
        // and vibration from the channel, so the legacy fields below are set only for older
        // versions or a channel-less notification.
        if (sdkInt >= Build.VERSION_CODES.O && notification.getChannelId() != null) {
            return;
        }

        notification.priority = Notification.PRIORITY_MAX;
        if (context != null) {
            PrefManager prefManager = PrefManager.getInstance(context);
            if (prefManager.getVibrateEnabled()) {
                long[] vibrationPattern = prefManager.getVibratePattern();
                // A null stored pattern falls back to the system default vibration. Otherwise, the
                // stored pattern is used as given.
                if (vibrationPattern == null) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    notification.vibrate = vibrationPattern;
                }
            }
            if (prefManager.getSoundEnabled()) {
                String soundUriStr = prefManager.getSoundUriString();
                // An empty stored URI uses the default sound. Otherwise, the string is parsed as
                // given, with no check that the URI resolves.
                if (TextUtils.isEmpty(soundUriStr)) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    Uri soundUri = Uri.parse(soundUriStr);
                    notification.sound = soundUri;
                }
            }
        }
    }

    /**
     * Resolves the landing activity for Android S and later by trying each link in order. A link
     * of type "ignore" returns the delete intent at once, so a tap behaves like a dismissal. The
     * first link whose generated intent is non-null (generated with the checking flag true) wins
     * and marks the page launchable. If none resolves, the first link is retried with that flag
     * false. A null result there throws WrongMarketingDataException("landing_page_error"), which
     * display reports as CONTENTS_FILE_ERROR with that cause.
     */
    @TargetApi(31)
    public PendingIntent getClickPendingIntentSOrOver(Context context, String mid, int displayId, ArrayList<Bundle> linkList, boolean isButton, boolean isPLink) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        SmpLog.i(TAG, mid, "get click pending intent. isButton:" + isButton + ", isPLink:" + isPLink);
        LandingIntentGenerator landingIntentGenerator = new LandingIntentGenerator(LandingIntentGenerator.RunType.RUN_VIA_NOTIFICATION);
        Intent tagetIntent;
        MarketingLink fallback = null;
        for (Bundle bundle : linkList) {
            MarketingLink link = MarketingLink.parse(bundle);
            if ("ignore".equals(link.getType())) {
                SmpLog.i(TAG, mid, "click intent : switch to delete intent. link type:" + link.getType());
                return getDeletePendingIntent(context, mid, displayId);
            }
            tagetIntent = landingIntentGenerator.getLandingIntentByLinkType(context, mid, link, true, isButton, isPLink);
            if (tagetIntent != null) {
                mIsClickIntentLaunchable = true;
                return PendingIntent.getActivity(context, displayId, tagetIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Only the first link is kept as the fallback. For example, with links A and B both
            // unresolved, A is the one retried after the loop.
            if (fallback == null) {
                fallback = link;
            }
        }
        tagetIntent = landingIntentGenerator.getLandingIntentByLinkType(context, mid, fallback, false, isButton, isPLink);
        if (tagetIntent == null) {
            SmpLog.e(TAG, mid, "fail to get click intent. nothing supported");
            throw new InternalException.WrongMarketingDataException("landing_page_error");
        }
        // A fallback intent is still posted, but the flag is cleared so that display attaches the
        // "may not launchable" warning.
        SmpLog.w(TAG, mid, "landing page may not be launchable");
        mIsClickIntentLaunchable = false;
        return PendingIntent.getActivity(context, displayId, tagetIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
