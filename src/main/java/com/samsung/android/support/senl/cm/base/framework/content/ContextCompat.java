/*
 * Process-wide helper that picks newer or older Android calls by SDK level: it builds
 * launch-bounds ActivityOptions, registers broadcast receivers with or without flags, and starts a
 * service as the current user through reflection, with a plain start as fallback.
 */
package com.samsung.android.support.senl.cm.base.framework.content;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class that provides OS compatibility for context related operations.
 */
public class ContextCompat {
    /**
     * Lazily created by getInstance, which is synchronized so only one instance is made.
     */
    private static ContextCompat mInstance;

    public static synchronized ContextCompat getInstance() {
        if (mInstance == null) {
            mInstance = new ContextCompat();
        }
        return mInstance;
    }

    public ActivityOptions makeLaunchBoundOption(int left, int top, int right, int bottom) {
        return makeLaunchBoundOption(new Rect(left, top, right, bottom));
    }

    public ActivityOptions makeLaunchBoundOption(Rect launchBounds) {
        ActivityOptions options = ActivityOptions.makeBasic();
        // setLaunchBounds exists only from API 24; below that the basic options come back with no
        // bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            options.setLaunchBounds(launchBounds);
        }
        return options;
    }

    /**
     * Meant for the flags argument of registerReceiver; on API 33 and later it marks the receiver
     * as reachable from other apps.
     */
    public static final int CONST_RECEIVER_EXPORTED = 0x2;

    public void registerReceiver(@NonNull Context context, @Nullable BroadcastReceiver receiver,
                                 @NonNull IntentFilter filter, @Nullable String broadcastPermission,
                                 @Nullable Handler scheduler, int flags) {
        // The flags overload exists only from API 33, so on older releases flags are dropped and
        // the four-argument call is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter,
                    broadcastPermission, scheduler, flags);
        } else {
            context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }

    /**
     * Starts the service as the current user through reflection, falling back to startService.
     */
    public void startServiceAsUser(Context context, Intent intent) {
        try {
            Method method = context.getClass().getMethod("startServiceAsUser", Intent.class, UserHandle.class);
            Constructor c = UserHandle.class.getConstructor(int.class);
            // -2 is the id of the current user
            c.newInstance(-2);
            method.invoke(context, intent, c.newInstance(-2));
        } catch (InstantiationException | InvocationTargetException
                | NoSuchMethodException | IllegalAccessException e) {
            // Reached when the method or the UserHandle constructor is missing or not accessible,
            // or when the call throws, so the service is still started.
            context.startService(intent);
        }
    }
}
