/*
 * Routes error, info and removal requests to the handler NotificationModelFactory returns for the
 * model type, creating a fresh handler on each call. When the factory returns null, as it does for
 * every type but SHARE, the request is dropped without any effect. showError and showInfo read the
 * type from their argument's modelType field, so that argument must be non-null.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.content.Context;

import syncinfo.ModelError;

import com.samsung.android.app.notes.sync.infos.ModelType;

import syncinfo.ModelInfo;

import notification.NotificationModelContract;

public class NotificationModelHelper implements NotificationModelContract {

    public void showError(Context context, ModelError modelError) {
        IModelNotification notification = NotificationModelFactory.create(modelError.modelType);
        if (notification != null) {
            notification.showError(context, modelError);
        }
    }

    public void showInfo(Context context, ModelInfo info) {
        IModelNotification notification = NotificationModelFactory.create(info.modelType);
        if (notification != null) {
            notification.showInfo(context, info);
        }
    }

    @Override
    public void remove(Context context, ModelType type, int notificationId) {
        IModelNotification notification = NotificationModelFactory.create(type);
        if (notification != null) {
            notification.remove(context, notificationId);
        }
    }
}
