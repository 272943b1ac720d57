/*
 * Reads the titles, messages and button labels for each EDP notification from the application's
 * resources and hands them to an EdpNotificationManager, which builds and posts them. Cancelling,
 * and the button handling in setAction, pass straight through to that manager.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

public class EdpNotification {

    private static final String TAG = "EdpNotification";
    /**
     * Each instance creates its own manager; the manager has no instance fields, so separate
     * instances behave the same.
     */
    private final EdpNotificationManager mEdpNotificationManager;

    public EdpNotification() {
        mEdpNotificationManager = new EdpNotificationManager();
    }

    public void notifyEdpNotSupportedRemmendedAppUpdate() {
        MainCoeditLogger.i(TAG, "notifyEdpNotSupportedRemmendedAppUpdate");
        // Uses the application context, so callers need no Context; the four strings become title,
        // message, not-now label and update label, in that order.
        Context context = BaseUtils.getApplicationContext();
        String contentTitle = context.getResources().getString(R.string.tipcard_edp_not_supported_title);
        String contentText = context.getResources().getString(R.string.tipcard_edp_not_supported_recommend_update_content);
        String buttonNow = context.getResources().getString(R.string.tipcard_button_not_now);
        String buttonUpdate = context.getResources().getString(R.string.string_update);

        mEdpNotificationManager.notifyEdpNotSupportedRemmendedAppUpdate(contentTitle, contentText, buttonNow, buttonUpdate);
    }

    public void notifyEdpKeyError() {
        MainCoeditLogger.i(TAG, "notifyEdpKeyError");
        Context context = BaseUtils.getApplicationContext();
        String contentTitle = context.getResources().getString(R.string.tipcard_edp_key_error_title);
        String contentText = context.getResources().getString(R.string.tipcard_edp_key_error_content);
        String buttonNow = context.getResources().getString(R.string.tipcard_button_not_now);
        // The enter label goes on the accept button, whose press shows a toast in
        // EdpNotificationManager.setAction.
        String buttonEnter = context.getResources().getString(R.string.tipcard_edp_key_error_enter);

        mEdpNotificationManager.notifyEdpKeyError(contentTitle, contentText, buttonNow, buttonEnter);
    }

    public void notifyEdpFtu() {
        MainCoeditLogger.i(TAG, "notifyEdpFtu");
        // The first-use notice gets only a title and message, with no buttons.
        Context context = BaseUtils.getApplicationContext();
        String contentTitle = context.getResources().getString(R.string.edp_notification_ftu_notify_title);
        String contentText = context.getResources().getString(R.string.edp_notification_ftu_notify_message);

        mEdpNotificationManager.notifyEdpFtu(contentTitle, contentText);
    }

    public void cancelAllEdpNotification() {
        MainCoeditLogger.i(TAG, "cancelAllEdpNotification");
        mEdpNotificationManager.cancelAllEdpNotification();
    }

    /**
     * Expects an intent from one of the EDP button broadcasts; its type and accept extras decide
     * what happens.
     */
    public void setAction(Intent intent) {
        mEdpNotificationManager.setAction(intent);
    }


}
