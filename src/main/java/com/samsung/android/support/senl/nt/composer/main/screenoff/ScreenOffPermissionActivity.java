/*
 * Asks for notification permissions as soon as the activity is created and finishes itself once
 * the result arrives. The request code passed in onCreate is the one that
 * onRequestPermissionsResult matches. That handler logs when the grant is not verified, shows a
 * long toast and then finishes.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class ScreenOffPermissionActivity extends Activity {
    private static final String TAG = SOLogger.createTag("ScreenOffPermissionActivity");
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate#");

        // 10001 must match the case in onRequestPermissionsResult, or the result falls into the
        // unexpected-code branch.
        NotificationUtils.checkedNotificationPermissions(this, 10001);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerBase.d(TAG, "onDestroy#");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10001:
                // A failed verification is only logged; the flow goes on the same way.
                if (!PermissionHelper.verifyRequestResult(this, grantResults, permissions)) {
                    LoggerBase.d(TAG, "onRequestPermissionsResult# PERMISSION_REQUEST_NOTIFICATION not verified");
                }
                // Runs whether verification passed or failed.
                ToastHandler.show(this, R.string.base_string_not_enough_space_in_device_storage_desc, Toast.LENGTH_LONG);
                break;
            default:
                LoggerBase.e(TAG, "onRequestPermissionsResult# unexpected requestCode: " + requestCode);
                break;
        }
        // Reached for every request code, including unexpected ones, so the activity always closes
        // after a result.
        finish();
    }
}
