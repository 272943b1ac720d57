/*
 * Forwards each EDP notify, cancel and action call unchanged to its own EdpNotification, which
 * loads the strings and delegates to EdpNotificationManager.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.content.Intent;

public class EdpNotificationHelper {

    private static final String TAG = "EdpNotificationHelper";
    private final EdpNotification mEdpNotification;

    /**
     * Every field in this chain is final, so each helper owns one fixed EdpNotification.
     */
    public EdpNotificationHelper() {
        mEdpNotification = new EdpNotification();
    }

    public void notifyEdpNotSupportedRemmendedAppUpdate() {
        mEdpNotification.notifyEdpNotSupportedRemmendedAppUpdate();
    }

    public void notifyEdpKeyError() {
        mEdpNotification.notifyEdpKeyError();
    }

    public void notifyEdpFtu() {
        mEdpNotification.notifyEdpFtu();
    }

    public void cancelAllEdpNotification() {
        mEdpNotification.cancelAllEdpNotification();
    }

    public void setAction(Intent intent) {
        mEdpNotification.setAction(intent);
    }


}
