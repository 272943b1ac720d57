/*
 * Sets up the status bar for an activity, or does nothing, depending on a flag fixed at
 * construction. The constructor picks one of two IStatusBar implementations, and callers reach it
 * through getStatusBar. The active implementation applies a light or dark status bar theme and
 * sets window resizing for the soft keyboard. It then passes an orientation to
 * WindowManagerCompat.controllIndicatorBar, using the display rotation to correct an orientation
 * value that disagrees with it. EmptyStatusBar lets callers invoke both methods without checking
 * the flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SystemUiManager {
    private static final String TAG = Logger.createTag("SystemUiManager");
    /**
     * Chosen once in the constructor and never replaced, so the behaviour is fixed for the life of
     * this manager.
     */
    private final IStatusBar mStatusBar;

    public SystemUiManager(boolean hasStatusBar) {
        mStatusBar = hasStatusBar ? new StatusBar() : new EmptyStatusBar();
    }

    public static String getTag() {
        return TAG;
    }

    public IStatusBar getStatusBar() {
        return mStatusBar;
    }

    /**
     * Callers run initStatusBar when the window is first set up and updateStatusBar afterwards;
     * EmptyStatusBar does nothing for either.
     */
    public interface IStatusBar {
        void initStatusBar(Activity activity);

        void updateStatusBar(Activity activity);
    }

    public static class EmptyStatusBar implements IStatusBar {
        @Override
        public void initStatusBar(Activity activity) {

        }

        @Override
        public void updateStatusBar(Activity activity) {

        }
    }

    public static class StatusBar implements IStatusBar {

        @Override
        public void initStatusBar(Activity activity) {
            final Window window = activity.getWindow();
            // Passes true outside night mode and false in night mode, so the status bar theme
            // follows the day/night setting.
            final boolean isNightMode = ContextUtils.isNightMode(activity);
            int targetChangeOrientation;
            SystemUi.setStatusBarTheme(window, !isNightMode);
            final View decorView = activity.getWindow().getDecorView();
            final WindowManagerCompat windowManager = WindowManagerCompat.getInstance();
            // Configures the window to resize for the soft keyboard before the indicator bar is
            // set.
            windowManager.setResizeFullscreenWindowOnSoftInput(activity);
            // This orientation comes from the decor view's resources, which may still disagree
            // with the physical display; the log prints the activity's own value beside it for
            // comparison.
            int orientation = decorView.getResources().getConfiguration().orientation;
            LoggerBase.d(getTag(), "initStatusBar# orientation : " + orientation + " / " + activity.getResources().getConfiguration().orientation);
            final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // Rotation is read from the default display, so it reflects the physical screen rather
            // than the configuration.
            int rotation = wm.getDefaultDisplay().getRotation();
            // Align the orientation with the current display rotation
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                // Example: the configuration reports landscape while the display rotation is
                // ROTATION_0, so portrait is passed on instead of the configuration value.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    LoggerBase.d(getTag(), "initStatusBar#  change orientation : " + Configuration.ORIENTATION_PORTRAIT);
                    targetChangeOrientation = Configuration.ORIENTATION_PORTRAIT;
                } else {
                    targetChangeOrientation = orientation;
                }
            } else {
                // The reverse case: rotation is 90 or 270 but the configuration says portrait, so
                // landscape is passed on.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    LoggerBase.d(getTag(), "initStatusBar#  change orientation : " + Configuration.ORIENTATION_LANDSCAPE);
                    targetChangeOrientation = Configuration.ORIENTATION_LANDSCAPE;
                } else {
                    targetChangeOrientation = orientation;
                }
            }
            windowManager.controllIndicatorBar(activity, targetChangeOrientation);
        }

        @Override
        public void updateStatusBar(Activity activity) {
            final WindowManagerCompat windowManager = WindowManagerCompat.getInstance();
            // Unlike initStatusBar, this trusts the configuration orientation as it is, with no
            // check against display rotation.
            windowManager.controllIndicatorBar(activity, activity.getResources().getConfiguration().orientation);
        }
    }

}
