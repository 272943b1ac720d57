/*
 * Shows toasts through a shared static queue so that, where the branch rules allow, messages
 * appear one after another at fixed intervals instead of replacing each other. show(Context,
 * ToastParam) builds the toast, then either shows it at once and remembers it as the last toast,
 * or drops queued entries with the same text, appends it to mQueue and calls showDelay().
 * showDelay() and the two Runnables posted on mHandler advance the queue, and cancelAll() clears
 * the last toast, the queue and all pending callbacks. While the app is in the background the
 * platform toast layout replaces custom ones.
 */
package com.samsung.android.support.senl.nt.base.winset.toast;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.framework.support.ActivityManagerUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * QToast(QueueToast) Helper class
 *
 */
public class ToastHelper {
    private static final String TAG = "ToastHelper";

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    /**
     * Display slot per queued toast in milliseconds; it is compared with
     * System.currentTimeMillis() differences and used as a postDelayed delay.
     */
    private static final int DELAY_TIME = 4000;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * initialises this class.
     */
    private static final Handler mHandler = new Handler();
    private static final LinkedList<ToastItem> mQueue = new LinkedList<>();
    /**
     * Weak reference to the toast last shown directly; it reads as null once collected, and show()
     * then treats that as no last toast.
     */
    private static WeakReference<Toast> mToast;

    public static class ToastItem {
        Toast toast;
        String msg;
        /**
         * Zero until showDelay() displays the item; showDelay() uses zero to tell an unshown head,
         * which it must keep, from a shown one it may drop.
         */
        long showTime;

        private ToastItem(Toast toast, String msg) {
            this.toast = toast;
            this.msg = msg;
            showTime = 0;
        }
    }
    
    public static class ToastParam {
        public String message;
        public int duration;
        public boolean isCancelable;
        public boolean isGravityBottom;
        public boolean isEncodeLog;
        public boolean isIgnoreCustomLayout;
        public Integer customLayout;

        /**
         * Defaults: cancelable, platform gravity, plain logging, app layout allowed and no custom
         * layout.
         */
        public ToastParam() {
            this.message = "";
            this.duration = 0;
            this.isCancelable = true;
            this.isGravityBottom = false;
            this.isEncodeLog = false;
            this.isIgnoreCustomLayout = false;
        }

        public ToastParam(String message, int duration, boolean isCancelable) {
            this(message, duration, isCancelable, false, false);
        }

        private ToastParam(String message, int duration, boolean isCancelable, boolean isGravityBottom, boolean isEncodeLog) {
            this.message = message;
            this.duration = duration;
            this.isCancelable = isCancelable;
            this.isGravityBottom = isGravityBottom;
            this.isEncodeLog = isEncodeLog;
        }

        public void setCustomLayout(@LayoutRes int customLayout) {
            this.customLayout = customLayout;
        }
    }

    private static Toast getToast(Context context, ToastParam param) {
        // The caller's layout is used only while the app is in the foreground; it must contain a
        // TextView with id toast_text.
        if (param.customLayout == null || ActivityManagerUtil.isAppInBackground(context)) {
            return getToast(context, param.message, param.duration, param.isIgnoreCustomLayout);
        }
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(param.customLayout, null);
        TextView text = layout.findViewById(R.id.toast_text);
        text.setText(param.message);

        Toast toast = new Toast(getApplicationContextInner(context));
        toast.setDuration(param.duration);
        toast.setView(layout);
        return toast;
    }

    private static Toast getToast(Context context, String message, int duration, boolean isIgnoreCustomLayout) {
        // Platform toast when in the background or when the caller asks to skip custom layouts,
        // otherwise the toast_popup layout built by makeText.
        return ActivityManagerUtil.isAppInBackground(context) || isIgnoreCustomLayout ? Toast.makeText(context, message, duration) : makeText(context, message, duration);
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param param ToastParam
     */
    public static void show(Context context, ToastParam param) {
        Toast toast = getToast(context, param);
        if (param.isGravityBottom) {
            Toast defaultToast = new Toast(getApplicationContextInner(context));
            // A throwaway default toast supplies the platform offsets, so only the gravity
            // changes.
            toast.setGravity(Gravity.BOTTOM, defaultToast.getXOffset(), defaultToast.getYOffset());
        }
        log("show# " + mQueue.size() + " / " + toast.hashCode() + " / " +
                (param.isEncodeLog ? LoggerBase.getEncode(param.message) : param.message));
        Toast last = getLastToast();
        // With a live last toast and a cancelable request, the new toast waits in the queue if the
        // queue head was shown under DELAY_TIME ago, for example 1500 ms ago; otherwise the last
        // toast is cancelled and the new one replaces it at once.
        if (last != null && param.isCancelable) {
            log("show# mToast is not null and param is cancelable ");
            // If the first queued toast was shown recently, add to the queue
            if (!mQueue.isEmpty() && (System.currentTimeMillis() - mQueue.getFirst().showTime) < DELAY_TIME) {
                log("show# call showDelay1");
                removeDuplicationMessage(param.message);
                mQueue.add(new ToastItem(toast, param.message));
                showDelay();
                return;
            }
            last.cancel();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {  // OREO/PIE/Q
            log("show# call showDelay2");
            removeDuplicationMessage(param.message);
            mQueue.add(new ToastItem(toast, param.message));
            showDelay();
            return;
        }
        // Reached after cancelling an old last toast, or on N_MR1 and earlier when there is no
        // last toast or the toast is not cancelable.
        setLastToast(toast);
        toast.show();
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param message String
     * @param duration LENGTH_SHORT / LENGTH_LONG
     * @param isCancelable Cancel the last toast before showing
     */
    public static void show(Context context, String message, int duration, boolean isCancelable) {
        show(context, new ToastParam(message, duration, isCancelable));
    }

    /**
     * Show Toast(CustomLayout)
     *
     * @param context Context
     * @param message String
     * @param duration LENGTH_SHORT / LENGTH_LONG
     * @param isCancelable Cancel the last toast before showing
     * @param customLayout Integer of LayoutRes
     */
    public static void show(Context context, String message, int duration, boolean isCancelable, @LayoutRes Integer customLayout) {
        ToastParam param = new ToastParam(message, duration, isCancelable);
        if (customLayout != null) {
            param.setCustomLayout(customLayout);
        }
        show(context, param);
    }

    public static void show(Context context, @StringRes int resId, int duration, boolean isCancelable) {
        // The string resource is resolved before anything is queued, so an unknown resId throws
        // here.
        show(context, new ToastParam(context.getResources().getString(resId), duration, isCancelable));
    }

    /**
     * Cancel All Queue(Toast)
     */
    public static void cancelAll() {
        log("cancelAll#");
        Toast toast = getLastToast();
        if (toast != null) {
            toast.cancel();
        }
        // Every queued toast is cancelled, including a head that may be on screen, before it is
        // removed.
        Iterator iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            ToastItem item = (ToastItem) iterator.next();
            item.toast.cancel();
            iterator.remove();
        }
        // A null token removes every pending callback, stopping both rPostShow and
        // mRunnableShowCompleted.
        mHandler.removeCallbacksAndMessages(null);
    }

    private static Context getApplicationContextInner(Context context) {
        DesktopModeCompat desktopModeCompat = DesktopModeCompat.getInstance();
        // In DeX mode the caller's context is kept; otherwise the application context is used.
        return desktopModeCompat.isDexMode(context) ? context :context.getApplicationContext();
    }

    private static Toast getLastToast() {
        return mToast == null ? null : mToast.get();
    }

    private static void log(String msg) {
        // Queue logging is only written on versions above P, under the tag QToast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            LoggerBase.d("QToast", msg);
        }
    }

    private static Toast makeActionToast(Context context, CharSequence text, @IntRange(from = LENGTH_SHORT, to = LENGTH_LONG) int duration, CharSequence actionText, View.OnClickListener onClickListener) {
        Toast toast = null;
        try {
            Class toastClass = Class.forName("android.widget.Toast");
            // Looks up semMakeAction on Toast by reflection; when it is absent or fails, the
            // exception is only logged and a plain toast without the action is made.
            Method methodMakeAction = toastClass.getDeclaredMethod("semMakeAction", Context.class, CharSequence.class, int.class, CharSequence.class, View.OnClickListener.class);
            toast = (Toast) methodMakeAction.invoke(toastClass, context, text, duration, actionText, onClickListener);
        } catch (ClassNotFoundException e) {
            log("ClassNotFoundException : " + e.getMessage());
        } catch (NoSuchMethodException e) {
            log("NoSuchMethodException : " + e.getMessage());
        } catch (IllegalAccessException e) {
            log("IllegalAccessException : " + e.getMessage());
        } catch (InvocationTargetException e) {
            log("InvocationTargetException : " + e.getMessage());
        }

        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        }
        return toast;
    }

    private static Toast makeText(Context context, CharSequence text, int duration) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast_popup, null);
        // The inflated layout gets the toast_popup_bg background and must hold a toast_text
        // TextView for the message.
        layout.setBackground(context.getResources().getDrawable(R.drawable.toast_popup_bg, null));
        TextView textview = layout.findViewById(R.id.toast_text);
        textview.setText(text);

        Toast toast = new Toast(getApplicationContextInner(context));
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    private static void removeDuplicationMessage(String message) {
        Iterator iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            ToastItem item = (ToastItem) iterator.next();
            // Removes every queued item with equal text, cancelling its toast even if it is the
            // head being shown; the caller then appends the new one.
            if (item.msg.equals(message)) {
                item.toast.cancel();
                iterator.remove();
            }
        }
    }

    private static void setLastToast(Toast toast) {
        if (toast == null) {
            mToast = null;
        } else {
            mToast = new WeakReference(toast);
        }
    }

    /**
     * Show Toast(Queue)
     *
     * @param context Context
     * @param text CharSequence
     * @param duration LENGTH_SHORT / LENGTH_LONG
     * @param actionText action button text
     * @param onClickListener action button click listener
     */
    public static void showActionToast(Context context, CharSequence text, @IntRange(from = LENGTH_SHORT, to = LENGTH_LONG) int duration, CharSequence actionText, View.OnClickListener onClickListener) {
        // Shown immediately, outside the queue and without becoming the last toast.
        makeActionToast(context, text, duration, actionText, onClickListener).show();
    }
    
    private static final Runnable rPostShow =
            new Runnable() {
                @Override
                public void run() {
                    // Posted by showDelay() to advance the queue once the head's slot ends.
                    showDelay();
                }
            };

    private static synchronized void showDelay() {
        LinkedList queue = mQueue;
        log("showDelay# queue size " + queue.size());
        if (queue.isEmpty()) {
            log("showDelay# queue is empty ");
            return;
        }
        long diffTime;
        ToastItem first;
        // A lone item is shown now and mRunnableShowCompleted removes it DELAY_TIME later, which
        // lets the next show() find an empty queue.
        if (queue.size() == 1) {
            first = (ToastItem) queue.getFirst();
            first.showTime = System.currentTimeMillis();
            first.toast.show();
            mHandler.removeCallbacks(mRunnableShowCompleted);
            mHandler.postDelayed(mRunnableShowCompleted, DELAY_TIME);
            return;
        }
        // Any earlier advance is removed so only one rPostShow is pending.
        mHandler.removeCallbacks(rPostShow);
        diffTime = System.currentTimeMillis() - ((ToastItem) queue.getFirst()).showTime;
        log("showDelay# diffTime " + diffTime);
        // An unshown head has showTime 0, giving a huge diffTime, so it is shown without being
        // removed; a shown head whose slot is over, or a diffTime that is not positive, is dropped
        // and the next item shown.
        if (diffTime >= DELAY_TIME || diffTime <= 0) {
            if (((ToastItem) queue.getFirst()).showTime != 0) {
                queue.removeFirst();
            }
            first = (ToastItem) queue.getFirst();
            first.showTime = System.currentTimeMillis();
            first.toast.show();
            if (queue.size() > 1) {
                // While more items wait, another advance is scheduled one full slot later.
                mHandler.postDelayed(rPostShow, DELAY_TIME);
            }
            return;
        }
        if (queue.size() > 1) {
            // Head still on screen: wait out the rest of its slot, e.g. 4000 - 1500 = 2500 ms when
            // it was shown 1500 ms ago.
            mHandler.postDelayed(rPostShow, (long) DELAY_TIME - diffTime);
        }
    }

    private static final Runnable mRunnableShowCompleted =
            new Runnable() {
                @Override
                public void run() {
                    // Guards against a queue emptied before this runs, such as by
                    // removeDuplicationMessage().
                    if (mQueue.isEmpty()) {
                        return;
                    }
                    mQueue.removeFirst();
                }
            };

    public static void showDirectly(Context context, @StringRes int resId, int duration) {
        // Bypasses the queue and the last-toast record, and no caller layout can be given here.
        getToast(context, context.getResources().getString(resId), duration, false).show();
    }

    /**
     * Span that applies one typeface for both measuring and drawing, so text is laid out with the
     * same metrics it is painted with.
     */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        public CustomTypefaceSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setTypeface(mTypeface);
            // Adds subpixel text positioning without clearing the paint's other flags.
            textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            textPaint.setTypeface(mTypeface);
            textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
