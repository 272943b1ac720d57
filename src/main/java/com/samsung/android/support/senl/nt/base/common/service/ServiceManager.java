/*
 * Process-wide singleton that tracks registered services and decides how each one runs. FOREGROUND
 * services are promoted with startForeground and a notification. BACKGROUND services are left
 * unchanged at registration. DEFAULT services either get the process marked important through a
 * platform method called by reflection, when background work is allowed, or are promoted to
 * foreground otherwise. Whether background work is allowed is computed once and cached. The class
 * also provides start helpers that choose between a plain and a foreground start, and counts
 * created activities through lifecycle hooks that clear the task-removed flag.
 */
package com.samsung.android.support.senl.nt.base.common.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.kmxservice.sdk.e2ee.kmx.KmxServiceLauncher;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.ContextCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final String TAG = "ServiceManager";
    private static final int SEM_PLATFORM_VERSION_95 = 90500;
    private static ServiceManager sInstance;

    /**
     * Keyed by makeKey, so two live instances of one service class get separate entries.
     */
    private final ConcurrentHashMap<String, ServiceInfo> mServiceMap = new ConcurrentHashMap<>();
    private boolean mTaskRemoved;
    private int mActivityCount = 0;
    /**
     * Null until canWorkOnBackground first runs; boxed so that "not computed yet" is distinct from
     * false.
     */
    private Boolean mCanWorkOnBackground = null;
    /**
     * One token for the whole manager, passed on every setForegroundProcess call, both when
     * setting and when clearing the mark.
     */
    private final IBinder mForegroundToken = new Binder();

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * object.
     */
    public static synchronized ServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceManager();
        }

        return sInstance;
    }

    /**
     * Registering the same service instance again replaces its entry with a fresh ServiceInfo,
     * including a new notification builder, and starts it again.
     */
    public ServiceInfo registerService(@NonNull Service service, String notificationChannelID, String notificationChannelName, String notificationContentText, ServiceType serviceType, int importanceLevel) {
        String key = makeKey(service);
        LoggerBase.d(TAG, "registerService, service/channelName/serviceType/level/content : "
                + service.getClass().getSimpleName() + "/" + notificationChannelName + "/" + serviceType + "/" + importanceLevel + "/" + notificationContentText);
        ServiceInfo serviceInfo = new ServiceInfo(service, notificationChannelID, notificationChannelName, notificationContentText, importanceLevel, serviceType);
        mServiceMap.put(key, serviceInfo);

        startService(serviceInfo);

        return serviceInfo;
    }

    public void registerService(@NonNull Service service, String notificationChannelID, String notificationChannelName, ServiceType serviceType) {
        // Passes empty content text, so startForegroundService leaves the builder's text unset,
        // and uses default importance.
        registerService(service, notificationChannelID, notificationChannelName, "", serviceType, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public void unregisterService(@NonNull Service service) {
        LoggerBase.d(TAG, "unregisterService, service : " + service.getClass().getSimpleName());
        // The key is rebuilt on each lookup; the same instance yields the same key it had at
        // registration. Services that were never registered are ignored.
        if (mServiceMap.containsKey(makeKey(service))) {
            ServiceInfo serviceInfo = mServiceMap.get(makeKey(service));
            stopService(serviceInfo);
            mServiceMap.remove(makeKey(service));
        }
    }

    /**
     * Unlike unregisterService, this only clears the process-important mark and keeps both the map
     * entry and any foreground state. It clears the mark for BACKGROUND services and for DEFAULT
     * ones when background work is allowed; all other cases do nothing.
     */
    public void clearService(Service service) {
        LoggerBase.d(TAG, "clearService, service : " + service.getClass().getSimpleName());
        ServiceInfo serviceInfo = mServiceMap.get(makeKey(service));
        if (serviceInfo == null) {
            return;
        }
        ServiceType serviceType = serviceInfo.getServiceType();

        if (serviceType == ServiceType.BACKGROUND || (serviceType == ServiceType.DEFAULT && canWorkOnBackground())) {
            stopBackgroundService(serviceInfo);
        }
    }

    private boolean getTaskRemoved() {
        return mTaskRemoved;
    }

    public void setTaskRemoved(boolean taskRemoved) {
        mTaskRemoved = taskRemoved;
    }

    /**
     * For example, an instance of a class named SyncService whose hash code is 1234 gets the key
     * "SyncService$1234".
     */
    private String makeKey(Service service) {
        return service.getClass().getSimpleName() + "$" + service.hashCode();
    }

    private void startService(ServiceInfo serviceInfo) {
        LoggerBase.d(TAG, "startService");
        switch (serviceInfo.getServiceType()) {
            case FOREGROUND:
                startForegroundService(serviceInfo);
                break;
            // Nothing happens for BACKGROUND here; the process-important mark is not set at
            // registration.
            case BACKGROUND:
                break;
            case DEFAULT:
                // DEFAULT follows the device: when background work is allowed the process is
                // marked important, otherwise the service goes to foreground with a notification.
                if (canWorkOnBackground()) {
                    startBackgroundService(serviceInfo);
                } else {
                    startForegroundService(serviceInfo);
                }
                break;
        }
    }

    private void startBackgroundService(ServiceInfo serviceInfo) {
        LoggerBase.d(TAG, "startBackgroundService : " + serviceInfo.getService().getClass().getSimpleName());
        setForegroundProcess(serviceInfo, true);
    }

    private void startForegroundService(ServiceInfo serviceInfo) {
        Notification.Builder builder = serviceInfo.getNotificationBuilder();
        // The small icon is set on every start because the builder is shared across starts.
        builder.setSmallIcon(R.drawable.stat_notify_notes);
        // Null or empty text leaves any text already on the reused builder untouched.
        if (!TextUtils.isEmpty(serviceInfo.getNotificationContentText())) {
            builder.setContentText(serviceInfo.getNotificationContentText());
        }

        LoggerBase.d(TAG, "" +
                "startForegroundService name/notificationChannelID/notificationID: "
                + serviceInfo.getService().getClass().getSimpleName()
                + "/" + serviceInfo.getNotificationChannelID()
                + "/" + serviceInfo.getNotificationID());

        // Uses the service's hash code as the id; the same id is shown in the stop log.
        serviceInfo.getService().startForeground(serviceInfo.getNotificationID(), builder.build());
    }

    private void stopService(ServiceInfo serviceInfo) {
        // Null can arrive here if the entry was removed between the containsKey and get calls in
        // unregisterService.
        if (serviceInfo == null) {
            LoggerBase.d(TAG, "stopService invalid serviceInfo");
            return;
        }

        LoggerBase.d(TAG, "stopService");
        switch (serviceInfo.getServiceType()) {
            case FOREGROUND:
                stopForegroundService(serviceInfo);
                break;
            case BACKGROUND:
                break;
            case DEFAULT:
                if (canWorkOnBackground()) {
                    stopBackgroundService(serviceInfo);
                } else {
                    stopForegroundService(serviceInfo);
                }
                break;
        }
    }

    private void stopBackgroundService(ServiceInfo serviceInfo) {
        LoggerBase.d(TAG, "stopBackgroundService : " + serviceInfo.getService().getClass().getSimpleName());
        setForegroundProcess(serviceInfo, false);
    }

    private void stopForegroundService(ServiceInfo serviceInfo) {
        LoggerBase.d(TAG, "stopForegroundService name/notificationChannelID/notificationID : "
                + serviceInfo.getService().getClass().getSimpleName()
                + "/" + serviceInfo.getNotificationChannelID()
                + "/" + serviceInfo.getNotificationID());

        // Passing true also removes the notification shown by startForeground.
        serviceInfo.getService().stopForeground(true);
    }

    public boolean canWorkOnBackground() {
        if (mCanWorkOnBackground == null) {
            // True if the platform version meets the threshold, if the OS is older than Android O
            // (which introduced background start limits), or if DeviceUtils reports a supported
            // platform. The result is cached after the first call.
            mCanWorkOnBackground = DeviceInfo.getSemPlatformVersionInt(0) >= SEM_PLATFORM_VERSION_95 || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || DeviceUtils.isSupportedPlatform(BaseUtils.getApplicationContext());
            LoggerBase.d(TAG, "canWorkOnBackground, result " + mCanWorkOnBackground);
        }
        return mCanWorkOnBackground;
    }

    private void setForegroundProcess(ServiceInfo serviceInfo, boolean set) {
        LoggerBase.d(TAG, "setForegroundProcess : " + serviceInfo.getService().getClass().getSimpleName() + " - " + set);
        try {
            Object obj = serviceInfo.getService().getSystemService(Context.ACTIVITY_SERVICE);
            // The method is not part of the public ActivityManager API, so it is found by
            // reflection. If it is missing, the exception is logged and the mark is not applied.
            Method setMethod = obj.getClass().getDeclaredMethod("semSetProcessImportant", IBinder.class, int.class, boolean.class);
            // Marks the whole current process, identified by its pid, and not only the one
            // service.
            setMethod.invoke(obj, mForegroundToken, android.os.Process.myPid(), set);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            SepVersionLogger.logException(e, new StringBuilder("setForegroundProcess occur exception "), TAG);
        }
    }

    @SuppressLint("NewApi")
    public void startService(Context context, Intent intent) {
        // After the task was removed, start requests are dropped until a new activity is created.
        if (getTaskRemoved()) {
            LoggerBase.d(TAG, "startService, taskRemoved !!!");
            return;
        }
        // Goes through the singleton rather than this; both are the same object when callers use
        // getInstance.
        if (ServiceManager.getInstance().canWorkOnBackground()) {
            context.startService(intent);
        } else {
            KmxServiceLauncher.startForegroundService(context, intent);
        }
    }

    @SuppressLint("NewApi")
    public void startServiceAsUser(Context context, Intent intent) {
        if (ServiceManager.getInstance().canWorkOnBackground()) {
            ContextCompat.getInstance().startServiceAsUser(context, intent);
        } else {
            KmxServiceLauncher.startForegroundService(context, intent);
        }
    }


    public void onActivityCreated(Activity activity, Bundle bundle) {
        LoggerBase.d(TAG, "onActivityCreated, activity: " + activity.getClass().getSimpleName());
        // The count is only logged and is not used for any decision here. A new activity also
        // lifts the task-removed block.
        mActivityCount++;
        setTaskRemoved(false);
        ComposerLogger.logWithCount(new StringBuilder("onActivityCreated, ACTIVITY_COUNT: "), mActivityCount, TAG);
    }

    public void onActivityDestroyed(Activity activity) {
        LoggerBase.d(TAG, "onActivityDestroyed, activity: " + activity.getClass().getSimpleName());
        // Decremented without a floor, so unmatched destroy calls can drive it below zero.
        mActivityCount--;
        ComposerLogger.logWithCount(new StringBuilder("onActivityDestroyed, ACTIVITY_COUNT: "), mActivityCount, TAG);
    }

    /**
     * This hook and the lifecycle hooks after it only log the current activity count.
     */
    public void onActivityPaused(Activity activity) {
        LoggerBase.d(TAG, "onActivityPaused, activity: " + activity.getClass().getSimpleName());
        ComposerLogger.logWithCount(new StringBuilder("onActivityPaused, ACTIVITY_COUNT: "), mActivityCount, TAG);
    }

    public void onActivityResumed(Activity activity) {
        LoggerBase.d(TAG, "onActivityResumed, activity: " + activity.getClass().getSimpleName());
        ComposerLogger.logWithCount(new StringBuilder("onActivityResumed, ACTIVITY_COUNT: "), mActivityCount, TAG);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LoggerBase.d(TAG, "onActivitySaveInstanceState, activity: " + activity.getClass().getSimpleName());
        ComposerLogger.logWithCount(new StringBuilder("onActivitySaveInstanceState, ACTIVITY_COUNT: "), mActivityCount, TAG);
    }

    public void onActivityStarted(Activity activity) {
        LoggerBase.d(TAG, "onActivityStarted, activity: " + activity.getClass().getSimpleName());
        ComposerLogger.logWithCount(new StringBuilder("onActivityStarted, ACTIVITY_COUNT: "), mActivityCount, TAG);
    }

    public void onActivityStopped(Activity activity) {
        LoggerBase.d(TAG, "onActivityStopped, activity: " + activity.getClass().getSimpleName());
        ComposerLogger.logWithCount(new StringBuilder("onActivityStopped, ACTIVITY_COUNT: "), mActivityCount, TAG);
    }
}
