/*
 * Schedules a delayed request for the device to go to sleep, through one static Handler, and lets
 * callers cancel it. requestGoToSleep replaces any pending request, so only the latest delay
 * counts. When the message fires, MessageHandler asks the power manager to sleep using the current
 * uptime.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class PowerManagerHandler {
    private static final String TAG = SOLogger.createTag("PowerManagerHandler");

    private static final int MESSAGE_REQUEST_GO_TO_SLEEP = 1;

    /**
     * Created when the class is initialized, on the looper of the thread doing that
     * initialization, and shared by all static methods.
     */
    private static final MessageHandler HANDLER = new MessageHandler(Looper.myLooper());

    public static void requestGoToSleep(int delayTime) {
        LoggerBase.d(TAG, "requestGoToSleep# " + delayTime);
        // Pending requests are removed first, so a repeated call restarts the delay instead of
        // queuing a second sleep.
        HANDLER.removeMessages(MESSAGE_REQUEST_GO_TO_SLEEP);
        HANDLER.sendEmptyMessageDelayed(MESSAGE_REQUEST_GO_TO_SLEEP, delayTime);
    }

    public static void requestStopGoToSleep() {
        LoggerBase.d(TAG, "requestStopGoToSleep#");
        HANDLER.removeMessages(MESSAGE_REQUEST_GO_TO_SLEEP);
    }

    /**
     * Has the same effect as requestStopGoToSleep: it only cancels a pending sleep request.
     */
    public static void release() {
        LoggerBase.d(TAG, "release#");
        HANDLER.removeMessages(MESSAGE_REQUEST_GO_TO_SLEEP);
    }

    public static class MessageHandler extends Handler {

        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_REQUEST_GO_TO_SLEEP:
                    PowerManagerCompat powerManager = PowerManagerCompat.getInstance(BaseUtils.getApplicationContext());
                    // Uptime is used as the timestamp for the sleep request when the message is
                    // handled, not when it was scheduled.
                    powerManager.goToSleep(SystemClock.uptimeMillis());
                    break;
                default:
                    break;
            }
        }
    }
}
