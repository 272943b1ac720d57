/*
 * Opens the system continuity settings page from a fragment that is held only weakly, so this call
 * does not keep the caller's fragment alive. The weak reference is cleared on all four exit paths,
 * so each reference passed in serves one launch. The started activity's result returns to that
 * fragment with the given request code.
 */
package com.samsung.android.support.senl.nt.app.settings.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.lang.ref.WeakReference;

public class GlobalSetting {

    private static final String TAG = "GlobalSetting";

    private static final String MULTI_DEVICES_ACTION = "com.samsung.android.intent.action.MULTI_DEVICES";
    private static final String USEFUL_FEATURE_MAIN_SETTINGS_ACTION =
            "com.samsung.settings.USEFUL_FEATURE_MAIN_SETTINGS";
    private static final String GLOBAL_CONTINUITY_SETTING = "continuity_setting";

    public static void launchContinuitySetting(@NonNull WeakReference<Fragment> wrFragment,
            int requestCode) {
        final Fragment fragment = wrFragment.get();
        if (fragment == null) {
            MainLogger.w(TAG, "launchContinuitySetting, fragment is null");
            wrFragment.clear();
            return;
        }

        Context context = fragment.getContext();
        if (context == null) {
            MainLogger.w(TAG, "launchContinuitySetting, context is null");
            wrFragment.clear();
            return;
        }

        Intent intent = new Intent();
        // The action depends on the platform version. Values below 140000 use the useful-features
        // action, and later ones use the multi-devices action. For example, a reported 130500
        // picks USEFUL_FEATURE_MAIN_SETTINGS_ACTION.
        intent.setAction(DeviceInfo.getSemPlatformVersionInt(0) < 140000
                ? USEFUL_FEATURE_MAIN_SETTINGS_ACTION : MULTI_DEVICES_ACTION);

        // Whichever action is chosen, the same nested bundle names the continuity_setting entry
        // through the Settings fragment-args extras.
        Bundle args = new Bundle();
        args.putString(":settings:fragment_args_key", GLOBAL_CONTINUITY_SETTING);
        intent.putExtra(":settings:show_fragment_args", args);

        // Checking resolution first avoids ActivityNotFoundException on builds that handle neither
        // action.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            MainLogger.w(TAG, "launchContinuitySetting, intent do not have component");
            wrFragment.clear();
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
        wrFragment.clear();
    }
}
