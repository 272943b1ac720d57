/*
 * Checks device policy for a camera ban and, when one is set, tells the user with a short toast,
 * so callers only need to stop on a true result.
 */
package com.samsung.android.support.senl.nt.base.framework.support;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class PolicyManager {
    private static final String TAG = "PolicyManager";

    public static boolean getCameraDisabled(Activity context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Passing null asks whether any device admin has disabled the camera; a missing policy
        // service counts as not disabled.
        if (devicePolicyManager != null && devicePolicyManager.getCameraDisabled(null)) {
            LoggerBase.i(TAG, "camera security policy restricted");
            ToastHandler.show(context, context.getResources().getString(R.string.camera_security_policy_restriction), Toast.LENGTH_SHORT);
            return true;
        }

        return false;
    }
}
