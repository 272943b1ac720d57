/*
 * Builds the notification shown while a document is being saved with translation. A custom
 * RemoteViews layout holds a message, whose text colour is resolved for the platform level, and a
 * cancel button drawn from a tinted bitmap. The cancel button sends a broadcast limited to this
 * package, which TranslationNotificationHelper listens for; tapping the body of the notification
 * starts NotificationTaskMoveActivity. Colours, the bitmap, the views and the content
 * PendingIntent are worked out lazily and cached on the instance, and the views and bitmap are
 * rebuilt when the integer display density changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationApi24Calls;

import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.spr.drawable.SprDrawable;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.AndroidCompatUtils;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.NotificationTaskMoveActivity;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Notification layout for translation.
 */
public class TranslationNotification {

    private static final String TAG = Logger.createTag("TranslationNotification");
    /**
     * Both platform checks are computed once, when the class loads; the second is true on P itself
     * as well as on later versions.
     */
    private static final boolean IS_BUILD_VERSION_UNDER_N = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N);
    private static final boolean IS_BUILD_VERSION_MORE_THAN_P = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);

    private static final String CHANNEL_ID_NOTIFICATION_TRANSLATION = "CHANNEL_ID_NOTIFICATION_TRANSLATION";
    private static final String GROUP_KEY_TRANSLATION_NOTIFICATION = "com.samsung.android.app.notes.TRANSLATION_NOTIFICATION";

    private final Context mContext;
    /**
     * Built eagerly in the constructor and replaced by resetSavedValues when the density changes;
     * it can stay null if the drawable fails to load.
     */
    private Bitmap mCancelBitmap = null;
    private RemoteViews mRemoteViews = null;
    private PendingIntent mPendingIntentForStartActivity = null;
    /**
     * The density is truncated to an int, so densities such as 2.0 and 2.625 both store 2 and
     * count as unchanged.
     */
    private int mDensity;
    /**
     * Zero in either colour field means "not resolved yet"; the first lookup caches the value for
     * the life of the instance.
     */
    private int mCancelBtnColor;
    private int mFontColor;

    public TranslationNotification(final Context context) {
        mContext = context;
        mDensity = (int) mContext.getResources().getDisplayMetrics().density;
        // Building the bitmap here also resolves and caches the cancel button colour, because
        // createNewBitmap asks for it.
        getCancelBtnImg();
    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap, tinting it with the
     * cancel colour when that colour is non-zero; returns null if no drawable was loaded.
     */
    private Bitmap createNewBitmap(@DrawableRes final int drawableId) {
        SprDrawable tempDrawable = (SprDrawable) Spr.getDrawable(mContext.getResources(), drawableId, null);
        if (tempDrawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(tempDrawable.getIntrinsicWidth(), tempDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A drawable's bounds start empty, so without this call draw would paint nothing onto
            // the canvas.
            tempDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            int cancelBtnColor = getCancelBtnColor();
            if (cancelBtnColor != 0) {
                tempDrawable.setTintList(ColorStateList.valueOf(cancelBtnColor));
            }
            tempDrawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    private Notification createNotification(final RemoteViews remoteViews) {
        Notification notification = getBuilder(remoteViews).build();
        // Adds the foreground-service flag on top of the flags the builder produced.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        // Before P, a second notification built from the same views becomes the public version, so
        // the lock screen shows the same layout.
        if (!IS_BUILD_VERSION_MORE_THAN_P) {
            notification.publicVersion = getBuilder(remoteViews).build();
        }
        return notification;
    }

    /**
     * The broadcast carries the cancel action under NOTIFICATION_INTENT_KEY and is limited to this
     * package, matching the helper's non-exported receiver. Request code 1 keeps it apart from the
     * activity intent, which uses 2, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
     * PendingIntent.
     */
    private PendingIntent getActionPendingIntentForBroadcast() {
        final Intent intent = new Intent(TranslationNotificationHelper.NOTIFICATION_INTENT_FILTER);
        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TranslationNotificationHelper.NOTIFICATION_INTENT_KEY, TranslationNotificationHelper.NOTIFICATION_ACTION_CANCEL);
        return PendingIntent.getBroadcast(mContext, 1, intent, 
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens NotificationTaskMoveActivity in a new task and marks the launch with the boolean extra
     * fromTranslationNotification.
     */
    private PendingIntent getActionPendingIntentForStartActivity() {
        final Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());
        intent.setClass(mContext, NotificationTaskMoveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("fromTranslationNotification", true);
        return PendingIntent.getActivity(mContext, 2,
                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Called once per notification on P and later, and twice before P, once for the public
     * version; each call goes through NotificationUtils with a low-importance channel.
     */
    private Notification.Builder getBuilder(RemoteViews remoteViews) {
        Notification.Builder builder = NotificationUtils.createNotification(mContext, CHANNEL_ID_NOTIFICATION_TRANSLATION,
                "saving with translation",
                NotificationManager.IMPORTANCE_LOW);
        builder.setSmallIcon(R.drawable.stat_notify_notes);

        // On P and later the notification is colorized with the colorized primary colour; earlier
        // versions get only the plain accent colour.
        if (IS_BUILD_VERSION_MORE_THAN_P) {
            builder.setColor(mContext.getResources().getColor(R.color.colorized_notification_primary, null));
            AndroidCompatUtils.setNotificationColorized(builder);
        } else {
            builder.setColor(mContext.getResources().getColor(R.color.notification_primary, null));
        }
        builder.setAutoCancel(true);
        // Ongoing keeps the entry from being swiped away, auto-cancel clears it when its content
        // is tapped, and only-alert-once keeps repeated notify calls under the same ID silent.
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContent(remoteViews);
        // From N onward the custom content is wrapped in the decorated custom view style, so the
        // system draws its own header around the layout.
        if (!IS_BUILD_VERSION_UNDER_N) {
            NotificationApi24Calls.loadDecoratedCustomViewStyle();
            builder.setStyle(NotificationApi24Calls.decoratedCustomViewStyle());
        }
        // Created once and then reused by every later build, including the public version.
        if (mPendingIntentForStartActivity == null) {
            mPendingIntentForStartActivity = getActionPendingIntentForStartActivity();
        }
        builder.setContentIntent(mPendingIntentForStartActivity);
        builder.setGroup(GROUP_KEY_TRANSLATION_NOTIFICATION);
        return builder;
    }

    /**
     * Resolves the tint for the cancel icon. For example, on a P device outside the special-model
     * branch it reads colorized_notification_button_color. Before P it takes textColor from the
     * VoiceNotificationSecondaryText style, defaulting to black. On the special-model branch it
     * uses 0xBFFFFFFF.
     */
    private int getCancelBtnColor() {
        if (mCancelBtnColor != 0) {
            return mCancelBtnColor;
        }

        if (!VoiceUtil.isGalaxyOn5ChinaModel()) {
            if (IS_BUILD_VERSION_MORE_THAN_P) {
                mCancelBtnColor = mContext.getColor(R.color.colorized_notification_button_color);
                LoggerBase.d(TAG, "getCancelBtnColor] Normal P Model");
            } else {
                // The attribute array asks for textColor and textSize, but only index 0,
                // textColor, is read; recycle hands the TypedArray back once the colour is copied
                // out.
                TypedArray a = mContext.obtainStyledAttributes(R.style.VoiceNotificationSecondaryText, new int[]{android.R.attr.textColor, android.R.attr.textSize});
                mCancelBtnColor = a.getColor(0, Color.BLACK);
                LoggerBase.d(TAG, "getCancelBtnColor] Normal Model] SecondaryColor: " + getColorIntToHex(a.getColor(0, Color.BLACK)));
                a.recycle();
            }
        } else { // China Model
            LoggerBase.d(TAG, "getCancelBtnColor] China Model");
            mCancelBtnColor = 0xBFFFFFFF;
        }
        return mCancelBtnColor;
    }

    private Bitmap getCancelBtnImg() {
        if (mCancelBitmap == null) {
            mCancelBitmap =
                    createNewBitmap(R.drawable.quickpanel_ic_cancel);
        }
        return mCancelBitmap;
    }

    /**
     * Masks off the alpha byte and prints the RGB part as six hex digits; for example, 0xBFFFFFFF
     * becomes "#FFFFFF".
     */
    private static String getColorIntToHex(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Follows the same branches and caching as getCancelBtnColor, but for the message text, using
     * colorized_notification_second_text_color on P and later.
     */
    private int getMsgFontColor() {
        if (mFontColor != 0) {
            return mFontColor;
        }

        if (!VoiceUtil.isGalaxyOn5ChinaModel()) {
            if (IS_BUILD_VERSION_MORE_THAN_P) {
                mFontColor = mContext.getColor(R.color.colorized_notification_second_text_color);
                LoggerBase.d(TAG, "getMsgFontColor, Normal P Model");
            } else {
                TypedArray a = mContext.obtainStyledAttributes(R.style.VoiceNotificationSecondaryText, new int[]{android.R.attr.textColor, android.R.attr.textSize});
                mFontColor = a.getColor(0, Color.BLACK);
                LoggerBase.d(TAG, "getMsgFontColor, Normal Model SecondaryColor: " + getColorIntToHex(a.getColor(0, Color.BLACK)));
                a.recycle();
            }
        } else {
            LoggerBase.d(TAG, "getMsgFontColor, China Model");
            mFontColor = 0xBFFFFFFF;
        }
        return mFontColor;
    }

    /**
     * Returns the cached views while the density is unchanged. On the first call the density still
     * matches, so the views are built without a reset; after a density change the bitmap is
     * regenerated first and then the views are rebuilt around it.
     */
    private RemoteViews getRemoteViews() {
        int newDensity = (int) mContext.getResources().getDisplayMetrics().density;
        if (mRemoteViews != null && mDensity == newDensity) {
            return mRemoteViews;
        }
        if (mDensity != newDensity) {
            LoggerBase.d(TAG,
                    "Density was changed (" + mDensity + " -> " + newDensity + ")");
            resetSavedValues();
        }
        
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.translation_remoteview_notification);
        mRemoteViews.setInt(R.id.translation_notification_msg, "setTextColor", getMsgFontColor());
        // This may pass null when the cancel drawable could not be loaded.
        mRemoteViews.setImageViewBitmap(R.id.notification_button_cancel, getCancelBtnImg());
        mRemoteViews.setOnClickPendingIntent(R.id.notification_button_cancel, getActionPendingIntentForBroadcast());
        return mRemoteViews;
    }

    /**
     * Only the density and the bitmap are refreshed; the cached colours stay as they were.
     */
    private void resetSavedValues() {
        mDensity = (int) mContext.getResources().getDisplayMetrics().density;
        mCancelBitmap = createNewBitmap(R.drawable.quickpanel_ic_cancel);
    }

    /**
     * The single public entry point; it returns null only when no views are available.
     */
    public Notification getNotification() {
        RemoteViews remoteViews = getRemoteViews();
        if (remoteViews == null) {
            return null;
        }
        return createNotification(remoteViews);
    }
}
