/*
 * Checks and requests data-usage permission for the quick notes feature through an external
 * provider, using the application context from BaseUtils. The two checks call a method on a
 * content provider URI with a feature_type bundle and read one boolean from the bundle that comes
 * back. The two dialog helpers build VIEW intents for an activity URI, carrying the same feature
 * extra plus a method_type extra that picks the dialog. When a check fails, it falls back to a
 * default: not granted, and confirmation needed.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.permission;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;

public class DeepSkyPermissionHelper {
    private static final String TAG = CALogger.createTag(DeepSkyPermissionHelper.class.getSimpleName());

    private static final String CONTENT_PROVIDER_INTERFACE_URI = "content://com.samsung.android.app.deepsky.DeepSkyQuery.provider";
    private static final String ACTIVITY_INTERFACE_URI = "smartsuggestions://feature/permission";
    private static final String METHOD_IS_ALL_GRANTED_PERMISSION = "is_all_granted_permission";
    private static final String METHOD_NEED_PERMISSION_CONFIRM = "need_permission_confirm";
    private static final String RESULT_KEY_IS_ALL_GRANTED_PERMISSION = "is_all_granted_permission_result";
    private static final String RESULT_KEY_NEED_PERMISSION_CONFIRM = "need_permission_confirm_result";

    private static final String BUNDLE_KEY_METHOD_TYPE = "method_type";
    private static final String METHOD_GO_TO_PERMISSION_SETTING_DIALOG = "go_to_permission_setting_dialog";
    private static final String METHOD_SHOW_PERMISSION_CONFIRM_DIALOG = "show_permission_confirm_dialog";
    private static final String BUNDLE_KEY_FEATURE_TYPE = "feature_type";
    private static final String BUNDLE_VALUE_QUICK_NOTE = "quick_notes";

    /**
     * If no provider answers and call returns null, getBoolean on the null bundle throws, the
     * catch logs it, and the method returns false. A bundle without the result key also gives
     * false.
     */
    public static boolean isAllGrantedPermission() {
        boolean isAllGrantedPermission = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_FEATURE_TYPE, BUNDLE_VALUE_QUICK_NOTE);
            isAllGrantedPermission = BaseUtils.getApplicationContext().getContentResolver().call(Uri.parse(CONTENT_PROVIDER_INTERFACE_URI),
                    METHOD_IS_ALL_GRANTED_PERMISSION, null, bundle).getBoolean(RESULT_KEY_IS_ALL_GRANTED_PERMISSION);
        } catch (Exception e) {
            LoggerBase.e(TAG, "isAllGrantedPermission# " + e.getMessage());
        }
        LoggerBase.d(TAG, "isAllGrantedPermission# " + isAllGrantedPermission);
        return isAllGrantedPermission;
    }

    public static boolean needPermissionConfirm() {
        // Starts as true so that any exception, such as a null result bundle, still reports that
        // confirmation is needed. A returned bundle that lacks the result key gives false instead,
        // because getBoolean defaults to false.
        boolean needPermissionConfirm = true;
        try {
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_FEATURE_TYPE, BUNDLE_VALUE_QUICK_NOTE);
            needPermissionConfirm = BaseUtils.getApplicationContext().getContentResolver().call(Uri.parse(CONTENT_PROVIDER_INTERFACE_URI),
                    METHOD_NEED_PERMISSION_CONFIRM, null, bundle).getBoolean(RESULT_KEY_NEED_PERMISSION_CONFIRM);
        } catch (Exception e) {
            LoggerBase.e(TAG, "needPermissionConfirm# " + e.getMessage());
        }
        LoggerBase.d(TAG, "needPermissionConfirm# " + needPermissionConfirm);
        return needPermissionConfirm;
    }

    /**
     * Only builds the intent and does not start it, so the caller chooses how to launch it; no
     * NEW_TASK flag is added here.
     */
    public static Intent getIntentForAllowDataUsagePermissionSettingDialog() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ACTIVITY_INTERFACE_URI));
        intent.putExtra(BUNDLE_KEY_FEATURE_TYPE, BUNDLE_VALUE_QUICK_NOTE);
        intent.putExtra(BUNDLE_KEY_METHOD_TYPE, METHOD_GO_TO_PERMISSION_SETTING_DIALOG);
        return intent;
    }

    public static void showPermissionConfirmDialog() {
        LoggerBase.d(TAG, "showPermissionConfirmDialog#");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ACTIVITY_INTERFACE_URI));
            intent.putExtra(BUNDLE_KEY_FEATURE_TYPE, BUNDLE_VALUE_QUICK_NOTE);
            intent.putExtra(BUNDLE_KEY_METHOD_TYPE, METHOD_SHOW_PERMISSION_CONFIRM_DIALOG);
            // Needed because the activity is started from the application context rather than from
            // an activity, and Android requires NEW_TASK for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseUtils.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "showPermissionConfirmDialog# " + e.getMessage());
        }
    }
}
