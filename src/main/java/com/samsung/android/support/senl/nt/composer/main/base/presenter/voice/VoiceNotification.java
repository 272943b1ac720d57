/*
 * Builds and rebuilds the ongoing status-bar notification for one voice recording or playback
 * session, chosen once by the constructor flag. getNotification() gives the first notification,
 * and the update methods give later ones as time and state change. Each path goes through
 * getRecorderViews(), which fills a compact and an expanded RemoteViews pair and wires their
 * buttons to broadcasts keyed by small integers, then through createNotification() and
 * getBuilder(). Shared fields cache those views, a use counter, the display density, the blink and
 * LED flags and tinted icon bitmaps. Cached views are reused only until a counter or density
 * change forces a rebuild.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationApi24Calls;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.spr.drawable.SprDrawable;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceState;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Voice notification.
 */
class VoiceNotification {

    private static final String TAG = Logger.createTag("VoiceNotification");

    /**
     * Channel passed to NotificationUtils.createNotification with low importance on every build.
     */
    private static final String CHANNEL_ID_NOTIFICATION_VOICE = "CHANNEL_ID_NOTIFICATION_VOICE";
    private static final String GROUP_KEY_VOICE_NOTIFICATION = "com.samsung.android.app.notes.VOICE_NOTIFICATION";

    /**
     * Tinted icon bitmaps, one per quick-panel drawable, filled by getSprBitmap() and rebuilt
     * together by resetSavedValues() when the density changes.
     */
    private Bitmap mPauseBitmap = null;
    private Bitmap mPlayBitmap = null;
    private Bitmap mRecordBitmap = null;
    private Bitmap mStopBitmap = null;
    private Bitmap mCancelBitmap = null;

    private Context mContext = null;
    /**
     * Evaluated once when the class loads; below N the blinking icon is drawn inside the content
     * view instead of swapping the small icon.
     */
    private static final boolean IS_BUILD_VERSION_UNDER_N = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    private static final boolean IS_BUILD_VERSION_MORE_THAN_P = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Number of times getRecorderViews() may hand back the cached views before building fresh
     * ones.
     */
    private static final int REMOTEVIEW_MAX_USE_COUNT = 100;

    private RemoteViews mRemoteViews = null;
    private RemoteViews mRemoteViewsExpand = null;
    /**
     * Reset to 0 on each rebuild and counted up only on the reuse path.
     */
    private int mRemoteViewUsedCount = 0;
    private final boolean mIsRecordingNotification; // true : for recording, false : for playing

    /**
     * Flipped on every updateRecordTime() tick so the recording icon blinks; set true whenever
     * recording is paused so the icon stays shown.
     */
    private boolean isAppIconVisible = false;

    /**
     * Set by createNotification() while recording with the screen off, and cleared once either
     * condition ends.
     */
    private boolean isLEDOn = false;
    /**
     * Resolved lazily; 0 means not yet resolved, so a resolved color of exactly 0 would be looked
     * up again on each call.
     */
    private int mMediaButtonPrimaryColor = 0;
    /**
     * Density truncated to an int, e.g. 2.625 becomes 2, so only changes across whole steps
     * trigger a rebuild.
     */
    private int mDensity = 0;
    /**
     * Only the starting value: playback divides it by 1000 before formatting, while recording
     * passes it as is.
     */
    private int mProgress = 0;
    /**
     * Created once on first build with request code 8 and reused for every later notification.
     */
    private PendingIntent mPendingIntentForStartActivity = null;

    //--------------------------------------------------------------------------------------------//
    //                              Construct & Destroy                                           //
    //--------------------------------------------------------------------------------------------//
    public VoiceNotification(Context context, boolean isRecordingNotification, int progress) {
        this.mContext = context;
        // Must follow the context assignment, since createNewBitmap() reads resources from
        // mContext.
        getSprBitmap(R.drawable.quickpanel_ic_pause);
        getSprBitmap(R.drawable.quickpanel_ic_play);
        getSprBitmap(R.drawable.quickpanel_ic_record);
        getSprBitmap(R.drawable.quickpanel_ic_stop);
        getSprBitmap(R.drawable.quickpanel_ic_cancel);
        this.mIsRecordingNotification = isRecordingNotification;
        this.mProgress = progress;
        // Baseline density compared against the current one in getRecorderViews().
        mDensity = (int) mContext.getResources().getDisplayMetrics().density;
    }


    //--------------------------------------------------------------------------------------------//
    //                                  Public Methods                                            //
    //--------------------------------------------------------------------------------------------//
    public Notification getNotification() {
        if (mContext == null) {
            return null;
        }
        SepVersionLogger.appendAndLog(new StringBuilder("launchNotification] isRecordNotification: "), mIsRecordingNotification, TAG);
        RemoteViews remoteViews;
        // The first notification starts with the icon shown so the blink cycle begins from the
        // visible state.
        isAppIconVisible = true;
        if (mIsRecordingNotification) {
            // Passing reuse as true forces fresh views, since no earlier views match this session
            // yet.
            remoteViews = getRecorderViews(true, VoiceUtil.createTimeString(mProgress), false, VoiceManager.isRecordingPaused());
            if (remoteViews == null) {
                return null;
            }
            return createNotification(remoteViews);
        } else {
            // Playback progress is divided by 1000 first, e.g. 65000 becomes 65 before formatting.
            remoteViews = getRecorderViews(true, VoiceUtil.createTimeString(mProgress / 1000), VoiceManager.isPlayingPaused());
            if (remoteViews == null) {
                return null;
            }
        }
        return createNotification(remoteViews);
    }

    public boolean isValid() {
        // With the screen on any update is valid; with it off, only a recording that has not yet
        // lit the LED still needs a rebuild, so that createNotification() can switch it on.
        if(!VoiceUtil.isScreenOn(mContext)) {
            return VoiceManager.isRecording() && !isLEDOn;
        }
        return true;
    }

    public Notification updateNewRecordingStatus(String time, VoiceState state) {
        // The record-pause argument is fixed to true, so the recorder layout always comes out with
        // the paused state and record button here.
        RemoteViews remoteView = getRecorderViews(true, time, state == VoiceState.PLAY_PAUSE, true);
        if (remoteView == null) {
            return null;
        }
        return createNotification(remoteView);
    }

    public Notification updatePlayTime(String time) {
        if (time == null) {
            return null;
        }
        // Reuse is false, so the cached views are normally returned; the formatted progress is
        // only used when a rebuild happens, and the given time then overwrites it.
        RemoteViews remoteView = getRecorderViews(false, VoiceUtil.createTimeString(VoiceManager.getPlayProgress() / 1000), VoiceManager.isPlayingPaused());
        if (remoteView != null) {
            remoteView.setTextViewText(R.id.notification_voice_time, time);
            // The expanded views are assigned together with mRemoteViews in getRecorderViews(), so
            // they exist whenever remoteView is non-null.
            mRemoteViewsExpand.setTextViewText(R.id.notification_voice_time, time);
            return createNotification(remoteView);
        }
        return null;
    }

    public Notification updatePlayStatus(String time, VoiceState state) {
        RemoteViews remoteView = getRecorderViews(true, time, state == VoiceState.PLAY_PAUSE);
        if (remoteView == null) {
            return null;
        }
        return createNotification(remoteView);
    }

    public Notification updateRecordTime(String time) {
        ComposerLogger.logConcat("updateRecordTime: ", time, TAG);
        if (time == null) {
            return null;
        }
        RemoteViews remoteView = getRecorderViews(false, VoiceUtil.createTimeString(VoiceManager.getRecordProgress()), false, VoiceManager.isRecordingPaused());
        if (remoteView != null) {
            remoteView.setTextViewText(R.id.notification_voice_time, time);
            mRemoteViewsExpand.setTextViewText(R.id.notification_voice_time, time);
            // Below N the state image inside the view alternates: shown when the flag is false,
            // transparent when it is true; above N getBuilder() swaps the small icon instead.
            if (IS_BUILD_VERSION_UNDER_N) {
                int image = R.drawable.voice_notification_state_m;
                if (isAppIconVisible) {
                    image = android.R.color.transparent;
                }
                remoteView.setImageViewResource(R.id.notification_voice_icon, image);
            }
            // Toggled after the view is built, so each tick reverses the previous one; e.g. true
            // gives a transparent image, then false shows it again on the next tick.
            isAppIconVisible = !isAppIconVisible;
            return createNotification(remoteView);
        }
        return null;
    }

    public Notification updateRecordStatus(String time, VoiceState state) {
        RemoteViews remoteView = getRecorderViews(true, time, false, state == VoiceState.RECORD_PAUSE);
        if (remoteView == null) {
            return null;
        }
        // A paused recording keeps its icon shown instead of blinking.
        if (state == VoiceState.RECORD_PAUSE) {
            isAppIconVisible = true;
        }
        return createNotification(remoteView);
    }


    //--------------------------------------------------------------------------------------------//
    //                                  Private Methods                                           //
    //--------------------------------------------------------------------------------------------//
    private Notification createNotification(RemoteViews remoteViews) {
        boolean isVibrating = false;
        Notification.Builder notificationBuilder;
        Notification notification;
        // Recording with the screen off uses a blinking blue LED, 500 ms on and 500 ms off, and
        // passes true for vibration, which getBuilder() applies only on N and later.
        if (VoiceManager.isRecording() && !VoiceUtil.isScreenOn(mContext)) {
            if (!isLEDOn) {
                LoggerBase.d(TAG, "createNotification] LED ON");
                isLEDOn = true;
            }
            notificationBuilder = getBuilder(remoteViews, true);
            notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledARGB = 0xff0000ff; // Blue
            notification.ledOnMS = 500;
            notification.ledOffMS = 500;
        } else {
            if (isLEDOn) {
                LoggerBase.d(TAG, "createNotification] LED OFF");
                isLEDOn = false;
            }
            notificationBuilder = getBuilder(remoteViews, isVibrating);
            notification = notificationBuilder.build();
            // Clears the lights flag so a build made after the screen turns on drops the LED.
            notification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
        }
        // Marked as a foreground-service notification in both branches.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        // Before P, set an explicit public version for the lock screen.
        if (!IS_BUILD_VERSION_MORE_THAN_P) {
            // Built from a second builder over the same views, so the public copy shows identical
            // content.
            notification.publicVersion = getBuilder(remoteViews, isVibrating).build();
        }

        return notification;
    }

    private PendingIntent getActionPendingIntentForBroadcast(int extra) {
        // Broadcast limited to this package; the receiver tells the buttons apart by the
        // voice_noti_key extra.
        Intent intent = new Intent("samsungnotes_voice_noti");

        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("voice_noti_key", extra);

        // The key doubles as the request code, so each button gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces extras on an existing one with the same key.
        return PendingIntent.getBroadcast(mContext, extra, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same as the one-key overload but adds one boolean extra, used for the stop and cancel
     * buttons while recording.
     */
    private PendingIntent getActionPendingIntentForBroadcast(int noti_key, String mKey, boolean mValue) {
        Intent intent = new Intent("samsungnotes_voice_noti");

        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("voice_noti_key", noti_key);
        intent.putExtra(mKey, mValue);

        return PendingIntent.getBroadcast(mContext, noti_key, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens NotificationTaskMoveActivity in a new task with a marker extra telling it the tap came
     * from this notification.
     */
    private PendingIntent getActionPendingIntentForStartActivity(final int requestCode) {
        Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());
        intent.setClass(mContext, NotificationTaskMoveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        intent.putExtra("fromVoiceNotification", true);

        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification.Builder getBuilder(RemoteViews remoteViews, boolean isVibrating) {
        Notification.Builder notificationBuilder = NotificationUtils.createNotification(mContext,
                CHANNEL_ID_NOTIFICATION_VOICE,
                mContext.getString(R.string.voice_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW);

        // The small icon is hidden only for an active, unpaused recording during the hidden half
        // of the blink and while the LED is off.
        boolean isAppIconTransparent = mIsRecordingNotification && VoiceManager.isRecordingPaused() == false && isAppIconVisible == false && isLEDOn == false;
        // Below N the normal icon is always set, because the blink is done in the content view
        // instead.
        if (IS_BUILD_VERSION_UNDER_N || !isAppIconTransparent) {
            notificationBuilder.setSmallIcon(R.drawable.stat_notify_notes);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.stat_notify_empty);
        }
        notificationBuilder.setColor(mContext.getResources().getColor(R.color.colorized_notification_primary, null));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(true);
        // Updates arrive every tick, so only the first post may alert.
        notificationBuilder.setOnlyAlertOnce(true);
        // Compact view goes in as content; on N and later the expanded view is added as big
        // content.
        notificationBuilder.setContent(remoteViews);

        if (!IS_BUILD_VERSION_UNDER_N) {
            // Loaded before decoratedCustomViewStyle() is read for the builder.
            NotificationApi24Calls.loadDecoratedCustomViewStyle();
            notificationBuilder.setStyle(NotificationApi24Calls.decoratedCustomViewStyle());
            // Relies on getRecorderViews() having set mRemoteViewsExpand before any build.
            NotificationApi24Calls.setCustomBigContentView(notificationBuilder, mRemoteViewsExpand);
            // Vibration is set to a single zero-length entry only when the caller asks for it.
            if (isVibrating) {
                notificationBuilder.setVibrate(new long[]{0});
            }
        }

        if (mPendingIntentForStartActivity == null) {
            mPendingIntentForStartActivity = getActionPendingIntentForStartActivity(8);
        }
        notificationBuilder.setContentIntent(mPendingIntentForStartActivity);
        notificationBuilder.setGroup(GROUP_KEY_VOICE_NOTIFICATION);

        return notificationBuilder;
    }

    private RemoteViews getRecorderViews(boolean reuse, String textContent, boolean isPlayOrRecordPause) {
        // Overload for the player path, where record pause is not relevant.
        return getRecorderViews(reuse, textContent, isPlayOrRecordPause, false);
    }

    private RemoteViews getRecorderViews(boolean reuse, String textContent, boolean isPlayPause, boolean isRecordPause) {
        if (mContext == null) {
            return null;
        }

        // Density can change at runtime, so read it on every update
        int pDensity = (int) mContext.getResources().getDisplayMetrics().density;

        // The counter increments only when the first two tests pass, so the cached views come back
        // 100 times (counts 0 to 99); the next call fails the test and rebuilds. A density
        // mismatch also falls through to a rebuild.
        if (reuse == false && mRemoteViews != null && mRemoteViewUsedCount++ < REMOTEVIEW_MAX_USE_COUNT && mDensity == pDensity) {
            return mRemoteViews;
        }

        SepVersionLogger.appendAndLog(new StringBuilder("getRecorderViews] create new remoteViews. mIsRecordingNotification : "), mIsRecordingNotification, TAG);
        mRemoteViewUsedCount = 0;
        // After a density change the baseline and all tinted bitmaps are rebuilt before new views
        // are made.
        if (mDensity != pDensity) {
            LoggerBase.d(TAG, "Density was changed (" + mDensity + " -> " + pDensity + ")");
            resetSavedValues();
        }

        mRemoteViews = new RemoteViews(this.mContext.getPackageName(), R.layout.voice_remoteview_notification);
        mRemoteViews.setTextViewText(R.id.notification_voice_time, textContent);

        mRemoteViewsExpand = new RemoteViews(this.mContext.getPackageName(), R.layout.voice_remoteview_notification_expand);
        mRemoteViewsExpand.setTextViewText(R.id.notification_voice_time, textContent);

        // Below N the state image starts in its shown form.
        if (IS_BUILD_VERSION_UNDER_N) {
            mRemoteViews.setImageViewResource(R.id.notification_voice_icon, R.drawable.voice_notification_state_m);
            mRemoteViewsExpand.setImageViewResource(R.id.notification_voice_icon, R.drawable.voice_notification_state_m);
        }

        // Compact and expanded views get the same buttons, state text and intents.
        if (mIsRecordingNotification) {
            initRecorderRemoteViews(isRecordPause, mRemoteViews);
            initRecorderRemoteViews(isRecordPause, mRemoteViewsExpand);
        } else {
            initPlayerRemoteViews(isPlayPause, mRemoteViews);
            initPlayerRemoteViews(isPlayPause, mRemoteViewsExpand);
        }
        return mRemoteViews;
    }

    /**
     * Paused playback shows a play button (key 4) and playing shows a pause button (key 5); the
     * record-only second button is hidden and cancel uses key 7.
     */
    private void initPlayerRemoteViews(boolean isPlayPause, RemoteViews remoteViews) {
        if (isPlayPause) {
            setImageResources(remoteViews, R.id.notification_first_button, R.drawable.quickpanel_play, 4);
            remoteViews.setContentDescription(R.id.notification_first_button, this.mContext.getResources().getString(R.string.voice_notification_voice_ass_play));
            remoteViews.setTextViewText(R.id.notification_voice_status, this.mContext.getResources().getString(R.string.voice_notification_status_paused));
        } else {
            setImageResources(remoteViews, R.id.notification_first_button, R.drawable.quickpanel_pause, 5);
            remoteViews.setContentDescription(R.id.notification_first_button, this.mContext.getResources().getString(R.string.voice_notification_voice_ass_pause));
            remoteViews.setTextViewText(R.id.notification_voice_status, this.mContext.getResources().getString(R.string.voice_notification_status_playing));
        }

        remoteViews.setViewVisibility(R.id.notification_second_button, View.GONE);
        setImageResources(remoteViews, R.id.notification_button_cancel, R.drawable.quickpanel_cancel, 7);
    }

    /**
     * Hides the player button. Paused shows a record button (key 9) and also sets the icon-visible
     * flag; recording shows a stop button (key 2) with voice_stop_record_noti true. Cancel uses
     * key 3 with voice_new_record equal to the pause state.
     */
    private void initRecorderRemoteViews(boolean isRecordPause, RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.notification_first_button, View.GONE);
        if (isRecordPause) {
            isAppIconVisible = true;
            remoteViews.setTextViewText(R.id.notification_voice_status, this.mContext.getResources().getString(R.string.voice_notification_status_paused));
            setImageResources(remoteViews, R.id.notification_second_button, R.drawable.quickpanel_record, 9);
            remoteViews.setContentDescription(R.id.notification_second_button, this.mContext.getResources().getString(R.string.voice_notification_voice_ass_record));
        } else {
            remoteViews.setTextViewText(R.id.notification_voice_status, this.mContext.getResources().getString(R.string.voice_notification_status_recording));
            setImageResources(remoteViews, R.id.notification_second_button, R.drawable.quickpanel_stop, 2, "voice_stop_record_noti", true);
            remoteViews.setContentDescription(R.id.notification_second_button, this.mContext.getResources().getString(R.string.voice_notification_voice_ass_stop));
        }
        setImageResources(remoteViews, R.id.notification_button_cancel, R.drawable.quickpanel_cancel, 3, "voice_new_record", isRecordPause);
    }

    /**
     * Sets the button image and its click broadcast; does nothing when there is no context.
     */
    private void setImageResources(RemoteViews remoteViews, int resId, int drawable, int key) {
        if (mContext != null) {
            remoteViews.setImageViewResource(resId, drawable);
            remoteViews.setOnClickPendingIntent(resId, getActionPendingIntentForBroadcast(key));
        }
    }

    private void setImageResources(RemoteViews remoteViews, int resId, int drawable, int key, String mkey, boolean mvalue) {
        if (mContext != null) {
            remoteViews.setImageViewResource(resId, drawable);
            remoteViews.setOnClickPendingIntent(resId, getActionPendingIntentForBroadcast(key, mkey, mvalue));
        }
    }

    /**
     * Renders the drawable into a bitmap of its intrinsic size and tints every icon except the
     * record one, and only when a non-zero color was resolved; returns null if no drawable is
     * loaded.
     */
    private Bitmap createNewBitmap(@DrawableRes int resId) {
        Resources resources = mContext.getResources();
        SprDrawable sprDrawable = (SprDrawable) Spr.getDrawable(resources, resId, null);
        Bitmap bitmap = null;
        if (sprDrawable != null) {
            bitmap = Bitmap.createBitmap(sprDrawable.getIntrinsicWidth(), sprDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            sprDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            int tint = getInternalMediaButtonColorValue();
            if (tint != 0 && R.drawable.quickpanel_ic_record != resId) {
                sprDrawable.setTintList(ColorStateList.valueOf(tint));
            }
            sprDrawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * On the first call for one of the five icons it builds and stores that bitmap; once stored,
     * the field is returned. Other ids store nothing and return null.
     */
    private Bitmap getSprBitmap(int resId) {
        Bitmap bitmap;

        if (resId == R.drawable.quickpanel_ic_pause) {
            bitmap = this.mPauseBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            LoggerBase.d(TAG, "bitmap of quickpanel_ic_pause == null");
            this.mPauseBitmap = createNewBitmap(resId);
        } else if (resId == R.drawable.quickpanel_ic_play) {
            bitmap = this.mPlayBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            LoggerBase.d(TAG, "bitmap of quickpanel_ic_play == null");
            this.mPlayBitmap = createNewBitmap(resId);
        } else if (resId == R.drawable.quickpanel_ic_record) {
            bitmap = this.mRecordBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            LoggerBase.d(TAG, "bitmap of quickpanel_ic_record == null");
            this.mRecordBitmap = createNewBitmap(resId);
        } else if (resId == R.drawable.quickpanel_ic_stop) {
            bitmap = this.mStopBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            LoggerBase.d(TAG, "bitmap of quickpanel_ic_stop == null");
            this.mStopBitmap = createNewBitmap(resId);
        } else if (resId == R.drawable.quickpanel_ic_cancel) {
            bitmap = this.mCancelBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            LoggerBase.d(TAG, "bitmap of quickpanel_ic_cancel == null");
            this.mCancelBitmap = createNewBitmap(resId);
        }

        return null;
    }

    /**
     * Cached after the first lookup. P and later read a color resource; older releases read
     * textColor from a style, black by default; one special model uses a fixed ARGB value.
     */
    private int getInternalMediaButtonColorValue() {
        if (mMediaButtonPrimaryColor != 0) {
            return mMediaButtonPrimaryColor;
        }

        if (!VoiceUtil.isGalaxyOn5ChinaModel()) {
            if (IS_BUILD_VERSION_MORE_THAN_P) {
                mMediaButtonPrimaryColor = mContext.getColor(R.color.colorized_notification_button_color);
                LoggerBase.d(TAG, "getInternalMediaButtonColorValue] Normal P Model");
            } else {
                TypedArray typedArray = mContext.obtainStyledAttributes(R.style.VoiceNotificationSecondaryText, new int[]{android.R.attr.textColor, android.R.attr.textSize});
                mMediaButtonPrimaryColor = typedArray.getColor(0, Color.BLACK);
                LoggerBase.d(TAG, "getInternalMediaButtonColorValue] Normal Model] SecondaryColor: " + getColorIntToHex(typedArray.getColor(0, Color.BLACK)));
                // The TypedArray is recycled once its color has been read.
                typedArray.recycle();
            }
        } else {
            // Special Model : China
            LoggerBase.d(TAG, "getInternalMediaButtonColorValue] China Model");
            mMediaButtonPrimaryColor = 0xbfffffff;
        }

        return mMediaButtonPrimaryColor;
    }

    /**
     * Drops the alpha byte before formatting, e.g. 0xFF112233 gives "#112233".
     */
    private static String getColorIntToHex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Stores the new density first so later getRecorderViews() calls compare against it, then
     * rebuilds every icon bitmap; the cached button color is kept.
     */
    private void resetSavedValues() {
        mDensity = (int) mContext.getResources().getDisplayMetrics().density;

        mPauseBitmap = createNewBitmap(R.drawable.quickpanel_ic_pause);
        mPlayBitmap = createNewBitmap(R.drawable.quickpanel_ic_play);
        mRecordBitmap = createNewBitmap(R.drawable.quickpanel_ic_record);
        mStopBitmap = createNewBitmap(R.drawable.quickpanel_ic_stop);
        mCancelBitmap = createNewBitmap(R.drawable.quickpanel_ic_cancel);
    }
}
