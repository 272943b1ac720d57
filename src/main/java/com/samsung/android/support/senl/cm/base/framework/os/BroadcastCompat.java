/*
 * Routes receiver registration through a static facade to one of two implementations, chosen once
 * by SDK level. Tos, on API 33 and later, passes the flags argument on to
 * Context.registerReceiver. Legacy calls the overloads without flags, so the flags are dropped.
 * Each static method mirrors a Context.registerReceiver overload and returns the sticky Intent it
 * yields, or null.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BroadcastCompat {
    private static BroadcastCompat mInstance;
    /**
     * Bit flags passed unchanged as the flags argument on API 33 and later, and ignored on earlier
     * versions.
     */
    public static final int RECEIVER_VISIBLE_TO_INSTANT_APPS = 0x1;
    public static final int RECEIVER_EXPORTED = 0x2;
    public static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Fixed when the instance is constructed, so the SDK check runs once per process.
     */
    private final ContextRegisterReceiverImpl mImpl;

    private BroadcastCompat() {
        // TIRAMISU is 33: a device on 33 or higher gets Tos, while one on 32 gets Legacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 33
            mImpl = new Tos();
        } else {
            mImpl = new Legacy();
        }
    }

    /**
     * Behaves the same on both paths, because neither implementation takes flags here.
     */
    public static Intent registerReceiver(
            @NonNull Context context, @Nullable BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        return getInstance().mImpl.registerReceiver(context, receiver, filter);
    }

    /**
     * The exported value reaches the platform only on API 33 and later.
     */
    public static Intent registerReceiver(@NonNull Context context, @Nullable BroadcastReceiver receiver,
                                          @NonNull IntentFilter filter, int exported) {
        return getInstance().mImpl.registerReceiver(context, receiver, filter, exported);
    }

    /**
     * The permission and handler are forwarded on both paths. A null scheduler makes the platform
     * deliver broadcasts on the main thread.
     */
    public static Intent registerReceiver(@NonNull Context context, @Nullable BroadcastReceiver receiver,
                                          @NonNull IntentFilter filter, @Nullable  String broadcastPermission,
                                          @Nullable Handler scheduler) {
        return getInstance().mImpl.registerReceiver(context, receiver, filter, broadcastPermission, scheduler);
    }

    public static Intent registerReceiver(@NonNull Context context, @Nullable BroadcastReceiver receiver,
                                          @NonNull IntentFilter filter, @Nullable String broadcastPermission,
                                          @Nullable Handler scheduler, int exported) {
        return getInstance().mImpl.registerReceiver(context, receiver, filter, broadcastPermission, scheduler, exported);
    }

    /**
     * Private, so outside code goes through the static methods. The instance is built on the first
     * registration.
     */
    private static BroadcastCompat getInstance() {
        if (mInstance == null) {
            mInstance = new BroadcastCompat();
        }
        return mInstance;
    }

    /**
     * The two int overloads carry the receiver flags, such as RECEIVER_EXPORTED.
     */
    public interface ContextRegisterReceiverImpl {
        Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter);

        Intent registerReceiver(Context context,
                                             BroadcastReceiver receiver, IntentFilter filter, int flags);

        Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler);

        Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags);
    }

    /**
     * Path for API levels below 33.
     */
    public static class Legacy implements ContextRegisterReceiverImpl {
        private Legacy() {}

        @Override
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
            return context.registerReceiver(receiver, filter);
        }

        @Override
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
            // The flags are ignored and the two-argument platform call is made.
            return context.registerReceiver(receiver, filter);
        }

        @Override
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }

        @Override
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
            // The flags are ignored, while the permission and scheduler are still forwarded.
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }

    /**
     * Created only when SDK_INT is 33 or higher, which is why the NewApi lint warnings are
     * suppressed on its overloads.
     */
    public static class Tos implements ContextRegisterReceiverImpl {
        private Tos() {}

        @Override
        @SuppressLint("NewApi")
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
            return context.registerReceiver(receiver, filter);
        }

        @Override
        @SuppressLint("NewApi")
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
            // The flags are passed through to the platform unchanged.
            return context.registerReceiver(receiver, filter, flags);
        }

        @Override
        @SuppressLint("NewApi")
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }

        @Override
        @SuppressLint("NewApi")
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
            // Forwards the permission, handler and flags together in one platform call.
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        }
    }
}
