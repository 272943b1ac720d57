/*
 * Helpers for the composer screen's system UI. One finds the custom toolbar of the composer
 * fragment, and the other switches status-bar hiding on capable API levels.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbarFragment;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;

/**
 * SystemUIControlView
 */
public class SystemUiControlView {
    private static final String TAG = "SystemUiControlView";

    public ICustomToolbar getCustomAppToolbar(Activity activity) {
        // The activity must be an AppCompatActivity, otherwise this cast throws; the fragment is
        // looked up by the tag "Composer".
        Fragment findFragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("Composer");
        // The toolbar is returned only for an attached CustomToolbarFragment. Any other case logs
        // an error and returns null.
        if (findFragment != null && findFragment.isAdded() && (findFragment instanceof CustomToolbarFragment)) {
            return ((CustomToolbarFragment) findFragment).getSupportedToolbar();
        }
        LoggerBase.e(TAG, "getCustomAppToolbar null# ");
        return null;
    }

    public void updateToShowHideStatusBar(Activity activity, boolean hideStatusBar) {
        // Below API 24 (N) the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        SystemUi.setHideStatusBarModeEnable(activity, hideStatusBar);
    }
}
