/*
 * Handler returned for the SHARE model type. Its three methods, for showing an error, showing info
 * and removing by notification id, have empty bodies, so each call does nothing.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.content.Context;

import syncinfo.ModelError;
import syncinfo.ModelInfo;

public class ShareNotification implements IModelNotification {
    @Override
    public void showError(Context context, ModelError modelError) {
    }

    @Override
    public void showInfo(Context context, ModelInfo info) {
    }

    @Override
    public void remove(Context context, int notificationId) {
    }
}
