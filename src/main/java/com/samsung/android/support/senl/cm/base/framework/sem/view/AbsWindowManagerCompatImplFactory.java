/*
 * Defines window and multi-window queries and a fallback for builds without the extended window
 * APIs. create ignores its version and returns a new WindowManagerCompatPureImpl. That class
 * answers most queries with fixed values: the region check allows everything, the multi-window
 * mode is always MULTIWINDOW_MODE_NONE, and layout-parameter flags are left unchanged and reported
 * as not applied. Only isMultiWindowMode asks the platform, and only on API 24 and above.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowManager;

public abstract class AbsWindowManagerCompatImplFactory {
    public interface IWindowManagerCompatImpl {
        /**
         * These are the values getMultiWindowMode may return; the fallback returns only 0.
         */
        int MULTIWINDOW_MODE_NONE = 0;
        int MULTIWINDOW_MODE_FREEFORM = 1;
        int MULTIWINDOW_MODE_SPLIT_SCREEN = 2;

        boolean canAllowByRegion(String msg, int signature, int enabled);

        boolean setResizeFullscreenWindowOnSoftInput(WindowManager.LayoutParams layoutParams);


        boolean isFreeFormWindow(Activity activity);

        boolean setForceHideFloatingMultiWindow(WindowManager.LayoutParams layoutParams);

        boolean isMultiWindowMode(Activity activity);

        int getMultiWindowMode(Activity activity);

        int getMultiWindowMode(Configuration configuration);

        boolean exitMultiWindow(Activity activity);

        void setSensitivePalmRecognitionEnabled(Activity activity);

        boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean ignoreLockScreenSetting);

        void setExtensionFlagMultiWindowHandlerHidden(WindowManager.LayoutParams layoutParams);

        void setExtensionFlagDozeMode(WindowManager.LayoutParams layoutParams);

        boolean semIsPopOver(Activity activity);
    }

    public IWindowManagerCompatImpl create(int windowManagerVersion) {
        return new WindowManagerCompatPureImpl();
    }

    public static class WindowManagerCompatPureImpl implements IWindowManagerCompatImpl {
        private WindowManagerCompatPureImpl() {
        }

        @Override
        public boolean canAllowByRegion(String featureName, int uid, int defaultAllow) {
            // Allows every feature regardless of its arguments, so no region-gated feature is
            // blocked on this path.
            return true;
        }

        @Override
        public boolean setResizeFullscreenWindowOnSoftInput(WindowManager.LayoutParams layoutParams) {
            // False tells callers that the layout params were not modified.
            return false;
        }

        @Override
        public boolean isFreeFormWindow(Activity activity) {
            return false;
        }

        @Override
        public boolean setForceHideFloatingMultiWindow(WindowManager.LayoutParams layoutParams) {
            return false;
        }

        @Override
        public boolean isMultiWindowMode(Activity activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Activity.isInMultiWindowMode exists from API 24 (N); below that there is no
                // platform state to query, so false is returned.
                return activity.isInMultiWindowMode();
            }
            return false;
        }

        @Override
        public int getMultiWindowMode(Activity activity) {
            // Returns NONE even when isMultiWindowMode reports true, so the two calls are not kept
            // in step.
            return 0;
        }

        @Override
        public int getMultiWindowMode(Configuration config) {
            return 0;
        }

        @Override
        public boolean exitMultiWindow(Activity activity) {
            // False: no multi-window mode was exited.
            return false;
        }

        @Override
        public void setSensitivePalmRecognitionEnabled(Activity activity) {
        }

        @Override
        public boolean requestSystemKeyEvent(int keyCode, ComponentName handlingComponent, boolean forDispatch) {
            // Reports that the key request was not granted.
            return false;
        }

        @Override
        public void setExtensionFlagMultiWindowHandlerHidden(WindowManager.LayoutParams lp) {
        }

        @Override
        public void setExtensionFlagDozeMode(WindowManager.LayoutParams lp) {
        }

        @Override
        public boolean semIsPopOver(Activity activity) {
            return false;
        }
    }
}
