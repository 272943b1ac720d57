package com.samsung.android.support.senl.nt.base.winset.toast;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * QToast(QueueToast) Handler class
 *
 */
public class ToastHandler {
    /**
     * Every method here ignores a null context without logging and hands the rest to ToastHelper.
     */
    public static final int LENGTH_SHORT = ToastHelper.LENGTH_SHORT;
    public static final int LENGTH_LONG = ToastHelper.LENGTH_LONG;

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param messageId StringRes
     * @param duration LENGTH_SHORT / LENGTH_LONG
     */
    public static void show(Context context, @StringRes int messageId, int duration) {
        if (context == null) return;
        // isCancelable is true: this may cancel the last directly shown toast or queue behind one
        // shown less than 4000 ms ago.
        ToastHelper.show(context, messageId, duration, true);
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param messageId StringRes
     * @param duration LENGTH_SHORT / LENGTH_LONG
     */
    public static void showContinuous(Context context, @StringRes int messageId, int duration) {
        if (context == null) return;
        // isCancelable is false: on SDK above 25 this always queues, and on older versions it
        // shows at once without cancelling anything.
        ToastHelper.show(context, messageId, duration, false);
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param message String
     * @param duration LENGTH_SHORT / LENGTH_LONG
     */
    public static void show(Context context, String message, int duration) {
        if (context == null) return;
        ToastHelper.show(context, message, duration, true);
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param message String
     * @param duration LENGTH_SHORT / LENGTH_LONG
     */
    public static void showContinuous(Context context, String message, int duration) {
        if (context == null) return;
        ToastHelper.show(context, message, duration, false);
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param message String
     * @param duration LENGTH_SHORT / LENGTH_LONG
     * @param isGravityBottom gravity bottom
     */
    public static void show(Context context, String message, int duration, boolean isGravityBottom) {
        if (context == null) return;
        // A new ToastParam defaults to cancelable, so this behaves like show() with an added
        // choice of bottom gravity.
        ToastHelper.ToastParam param = new ToastHelper.ToastParam();
        param.message = message;
        param.duration = duration;
        param.isGravityBottom = isGravityBottom;
        ToastHelper.show(context, param);
    }

    /**
     * Cancel All Queue(Toast)
     */
    public static void cancelAll() {
        ToastHelper.cancelAll();
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param message String
     * @param duration LENGTH_SHORT / LENGTH_LONG
     */
    public static void showDefaultLayout(Context context, String message, int duration) {
        if (context == null) return;
        ToastHelper.ToastParam param = new ToastHelper.ToastParam();
        param.message = message;
        param.duration = duration;
        // This forces the platform Toast.makeText layout instead of the toast_popup layout.
        param.isIgnoreCustomLayout = true;
        ToastHelper.show(context, param);
    }

    public static void showDirectly(Context context, @StringRes int resId, int duration) {
        if (context == null) return;
        // This bypasses the queue and last-toast tracking, so cancelAll() cannot cancel it.
        ToastHelper.showDirectly(context, resId, duration);
    }

    /**
     * Show Toast(message is encoded in the log)
     *
     * @param context Context
     * @param message Msg to be shown
     * @param duration LENGTH_SHORT / LENGTH_LONG
     */
    public static void showEncodingLog(Context context, String message, int duration) {
        if (context == null) return;
        ToastHelper.ToastParam param = new ToastHelper.ToastParam();
        param.message = message;
        param.duration = duration;
        // Only the log line is encoded; the toast itself shows the plain message, always at the
        // bottom.
        param.isEncodeLog = true;
        param.isGravityBottom = true;
        ToastHelper.show(context, param);
    }
}
