/*
 * Carries the settings the service manager needs to run one service: the service itself,
 * notification channel id and name, content text, importance and service type. The notification
 * builder is created lazily on the first request, from the service's application context, and then
 * reused. Every later call gets the same builder, with whatever changes earlier callers made to
 * it.
 */
package com.samsung.android.support.senl.nt.base.common.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;

public class ServiceInfo {
    private Service mService;
    private Notification.Builder mNotificationBuilder;
    private String mNotificationChannelID;
    private String mNotificationChannelName;
    private String mNotificationContentText;
    private int mImportanceLevel;
    private ServiceType mServiceType;

    public ServiceInfo(@NonNull Service service, String notificationChannelID,
                       String notificationChannelName, String notificationContentText,
                       int importanceLevel, ServiceType serviceType) {
        mService = service;
        mNotificationChannelID = notificationChannelID;
        mNotificationChannelName = notificationChannelName;
        mNotificationContentText = notificationContentText;
        mImportanceLevel = importanceLevel;
        mServiceType = serviceType;
    }

    /**
     * The channel name and importance are used only here, when the builder is first created; they
     * have no effect after that.
     */
    public Notification.Builder getNotificationBuilder() {
        if (mNotificationBuilder == null) {
            Context context = mService.getApplicationContext();
            mNotificationBuilder = NotificationUtils.createNotification(context, mNotificationChannelID, mNotificationChannelName, mImportanceLevel);
        }
        return mNotificationBuilder;
    }

    public String getNotificationChannelID() {
        return mNotificationChannelID;
    }

    public String getNotificationContentText() {
        return mNotificationContentText;
    }

    /**
     * The service's hash code serves as the notification id, so starting and stopping foreground
     * for the same service instance use the same id.
     */
    public int getNotificationID() {
        return mService.hashCode();
    }

    public Service getService() {
        return mService;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }
}
