/*
 * Works out whether a window is full screen and which way the display is rotated from its
 * system-bar insets, and sets a window to fit navigation-bar insets. A lazily created singleton
 * picks one delegate at construction by SDK level: from R on it reads status-bar and
 * navigation-bar insets by type, while below R it reads the stable insets and leaves fit-insets
 * types alone. Both delegates pass four edge values to one static routine that maps the
 * inset-bearing edge to a Surface rotation constant. The public instance methods screen out null
 * input before delegating.
 */
package com.samsung.android.support.senl.cm.base.framework.view;

import android.graphics.Insets;
import android.os.Build;
import android.view.Surface;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class WindowInsetsCompat {
    private static final String TAG = "WindowInsetCompat";

    private static WindowInsetsCompat mInstance;

    private WindowInsetsDelegateImpl mImpl;
    private interface WindowInsetsImpl {
        boolean isFullScreenWindow(WindowInsets windowInsets);

        int findRotationByWindowInsets(WindowInsets windowInsets, boolean actRotationReverse, int origin);

        void setFitInsetsTypesNavigationBar(Window window);
    }

    private WindowInsetsCompat() {
        // The delegate is chosen once per process, so the SDK check is not repeated on later
        // calls; the below-R class extends the R class, which lets one field type hold either.
        mImpl = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? new WindowInsetsDelegateImpl() : new WindowInsetsDelegateBelowRImpl();
    }

    public synchronized static WindowInsetsCompat getInstance() {
        if (mInstance == null) {
            mInstance = new WindowInsetsCompat();
        }
        return mInstance;
    }

    /**
     * Edges are tested in a fixed order and the first match wins. All four zero keeps origin. Any
     * positive bottom gives ROTATION_0, whatever left and right hold. Otherwise the larger side
     * decides. For example, left 0, right 48 and bottom 0 give ROTATION_90, or ROTATION_270 when
     * actRotationReverse is set. Equal left and right, such as a top-only inset of 24, give
     * ROTATION_180.
     */
    private static int findRotationByWindowInsetsInner(int left, int top, int right, int bottom, boolean actRotationReverse, int origin) {
        int rotation = origin;
        if (top != 0 || bottom != 0 || left != 0 || right != 0) {
            if (bottom > 0) {
                rotation = Surface.ROTATION_0;
            } else if (right > left) {
                rotation = actRotationReverse ? Surface.ROTATION_270 : Surface.ROTATION_90;
            } else if (right < left) {
                rotation = actRotationReverse ? Surface.ROTATION_90 : Surface.ROTATION_270;
            } else { // (right == left)
                rotation = Surface.ROTATION_180;
            }
        }

        LoggerBase.d(TAG, "findRotationByWindowInsetsInner# top/bottom/left/right/rotation " + top + "/" + bottom + "/" + left + "/" + right + "/" + rotation);
        return rotation;
    }

    /**
     * Computes the rotation from the given insets.
     * @param left    left origin
     * @param top     top origin
     * @param right   right origin
     * @param bottom  bottom origin
     * @param reverse reverse
     * @param origin  origin rotation
     * @return result rotation
     */
    public static int findRotationByInsets(int left, int top, int right, int bottom, boolean reverse, int origin) {
        return WindowInsetsCompat.findRotationByWindowInsetsInner(left, top, right, bottom, reverse, origin);
    }

    /**
     * Checks whether the window is full screen.
     *
     * @param windowInsets  Insets of the currently visible area in this window.
     * @return
     * true if all the checked insets are zero, false otherwise
     */
    public boolean isFullScreenWindow(WindowInsets windowInsets) {
        // Null insets count as not full screen rather than being passed to the delegate.
        return (windowInsets == null) ? false : mImpl.isFullScreenWindow(windowInsets);
    }

    /**
     * Finds rotation of Window.
     *
     * @param actRotationReverse    If is the reverse portrait(270), flag with true.
     * @param origin       The current rotation of Window.
     * @return The rotation of Window.
     */
    public int findRotationByWindowInsets(WindowInsets windowInsets, boolean actRotationReverse, int origin) {
        // Null insets leave the caller's current rotation unchanged.
        return (windowInsets == null) ? origin : mImpl.findRotationByWindowInsets(windowInsets, actRotationReverse, origin);
    }

    /**
     * Since R OS (Android OS Level-30)
     * Sets the window to fit the navigation-bar insets.
     * @param window the window
     */
    public void setFitInsetsTypesNavigationBar(Window window) {
        if (window == null) {
            return;
        }

        mImpl.setFitInsetsTypesNavigationBar(window);
    }

    private static class WindowInsetsDelegateImpl implements WindowInsetsImpl {
        @Override
        public boolean isFullScreenWindow(WindowInsets windowInsets) {
            Insets statusInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
            Insets navigationInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
            LoggerBase.d(TAG, "isFullScreenWindow# statusBar/navigationBar insets " + statusInsets.toString() + "/" + navigationInsets.toString());
            // True only when all eight edges add up to zero. A 24-pixel status bar alone makes it
            // false.
            return statusInsets.left + statusInsets.top + statusInsets.right + statusInsets.bottom
                    + navigationInsets.left + navigationInsets.top + navigationInsets.right + navigationInsets.bottom == 0;
        }

        @Override
        public int findRotationByWindowInsets(WindowInsets windowInsets, boolean actRotationReverse, int origin) {
            Insets staInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
            Insets naviInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
            // Top comes from the status bar, but left, right and bottom come from the navigation
            // bar. So a status bar above a bottom navigation bar resolves to ROTATION_0, and a
            // status bar alone resolves to ROTATION_180.
            return findRotationByInsets(naviInsets.left, staInsets.top, naviInsets.right, naviInsets.bottom, actRotationReverse, origin);
        }

        @Override
        public void setFitInsetsTypesNavigationBar(Window window) {
            LoggerBase.d(TAG, "setFitInsetsTypesNavigationBar#");
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Sets the window's fit-insets types to navigation bars alone, so status-bar insets
            // are no longer among the types the window fits.
            attrs.setFitInsetsTypes(WindowInsets.Type.navigationBars());
        }
    }

    private static class WindowInsetsDelegateBelowRImpl extends WindowInsetsDelegateImpl {
        @Override
        public boolean isFullScreenWindow(WindowInsets windowInsets) {
            LoggerBase.d(TAG, "isFullScreenWindow# insets " + windowInsets.toString());
            // Stable insets are used here because per-type insets need R. Any nonzero stable edge
            // makes the window count as not full screen.
            return windowInsets.getStableInsetLeft() + windowInsets.getStableInsetTop() + windowInsets.getStableInsetRight() + windowInsets.getStableInsetBottom() == 0;
        }

        @Override
        public int findRotationByWindowInsets(WindowInsets windowInsets, boolean actRotationReverse, int origin) {
            return findRotationByInsets(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom(), actRotationReverse, origin);
        }

        /**
         * Deliberately empty, since per-window fit-insets types exist only from R on; windows
         * below R keep their current layout.
         */
        @Override
        public void setFitInsetsTypesNavigationBar(Window window) {

        }
    }
}
