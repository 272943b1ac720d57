/*
 * Wraps window and multi-window operations behind one lazily created singleton whose
 * device-specific implementation is picked once, from DeviceInfo.getDeviceType(), by
 * WindowManagerCompatImplFactory. Most methods null-check their argument and delegate to that
 * implementation. The rest edit WindowManager.LayoutParams flags directly, or read hidden
 * framework members through reflection and fall back to 0 or false when those members are absent.
 * Flag edits read the window attributes, change the flags, then push them back with setAttributes
 * or updateViewLayout, so the window actually receives the change.
 */
package com.samsung.android.support.senl.cm.base.framework.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.samsung.android.support.senl.cm.base.R;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsWindowManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.WindowManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowManagerCompat {
    private static final String TAG = "WindowManagerCompat";

    /**
     * Created on first getInstance call and kept for the process; access is guarded by the
     * synchronized getter.
     */
    private static WindowManagerCompat mInstance = null;

    // Multi Window Mode
    public static final int MULTIWINDOW_MODE_NONE = 0;
    public static final int MULTIWINDOW_MODE_FREEFORM = 1;
    public static final int MULTIWINDOW_MODE_SPLIT_SCREEN = 2;
    /**
     * Version code threshold: at or above it, getPairWindowMode reports no pairing without looking
     * at the intent.
     */
    public static final int APP_PAIR_NOT_SUPPORTED_ONEUI_VER = 5000;

    /**
     * Fixed at construction, so the device type is read only once per process.
     */
    private final AbsWindowManagerCompatImplFactory.IWindowManagerCompatImpl mImpl;

    private WindowManagerCompat() {
        mImpl = new WindowManagerCompatImplFactory().create(DeviceInfo.getDeviceType());
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance and a single impl.
     */
    public static synchronized WindowManagerCompat getInstance() {
        if (mInstance == null) {
            mInstance = new WindowManagerCompat();
        }
        return mInstance;
    }

    public boolean canAllowByRegion(final String region, final int type, final int value) {
        return mImpl.canAllowByRegion(region, type, value);
    }

    public boolean controlIndicatorBar(final Activity activity) {
        if (activity == null) {
            return false;
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        // Uses the activity's current configuration orientation; callers that already know a new
        // orientation can call controllIndicatorBar directly.
        return controllIndicatorBar(activity, orientation);
    }

    public boolean controllIndicatorBar(final Activity activity, int orientation) {
        if (activity == null) {
            return false;
        }

        // Only landscape on a non-tablet layout hides the bar, because setHideIndicatorBar's
        // second argument means show. Passing false sets FLAG_FULLSCREEN, while portrait,
        // undefined orientation or any tablet clears it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isTabletLayout(activity)) {
            return setHideIndicatorBar(activity, false);
        } else {
            return setHideIndicatorBar(activity, true);
        }
    }

    public boolean exitMultiWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        return mImpl.exitMultiWindow(activity);
    }

    public int getCaptionHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        try {
            // Reads the caption height from the hidden decor caption view of a freeform window
            Class<?> clz = Class.forName("com.android.internal.policy.DecorView");
            Field field = clz.getDeclaredField("mDecorCaptionView");
            field.setAccessible(true);
            Class<?> decorCaptionViewClz = Class.forName("com.android.internal.widget.DecorCaptionView");
            Object decorCaptionView = field.get(activity.getWindow().getDecorView());
            // The field is read before the freeform check, so a missing DecorView field is logged
            // and yields 0 even for a non-freeform window. A caption view alone is not enough: the
            // impl must also report freeform.
            if (decorCaptionView == null || !isFreeFormWindow(activity)) {
                return 0;
            }
            Method method = decorCaptionViewClz.getMethod("getCaptionHeight");
            return (int) method.invoke(decorCaptionView);
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LoggerBase.e(TAG, "getCaptionHeight", e);
        }
        return 0;
    }

    public int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, hence the positive check
        // before reading the pixel size.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return resources.getDimensionPixelSize(resId);
        }
        return 0;
    }

    public boolean isFreeFormWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        return mImpl.isFreeFormWindow(activity);
    }

    public boolean isMultiWindowMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        return mImpl.isMultiWindowMode(activity);
    }

    public int getMultiWindowMode(Activity activity) {
        if (activity == null) {
            return MULTIWINDOW_MODE_NONE;
        }
        return mImpl.getMultiWindowMode(activity);
    }

    /**
     * Configuration-based overload; a null configuration maps to MULTIWINDOW_MODE_NONE, like the
     * Activity form.
     */
    public int getMultiWindowMode(Configuration configuration) {
        if (configuration == null) {
            return MULTIWINDOW_MODE_NONE;
        }
        return mImpl.getMultiWindowMode(configuration);
    }

    public int getPairWindowMode(Activity activity) {
        int oneUIVersionCode = SystemPropertiesCompat.getInstance().getOneUIVersion();
        // This version check runs before the null check, so at or above the threshold even a null
        // activity gets 0 and the intent is never read.
        if (oneUIVersionCode >= APP_PAIR_NOT_SUPPORTED_ONEUI_VER) {
            return 0;
        }

        if (activity == null) {
            return 0;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return 0;
        }

        try {
            // Intent has no public getPairWindowingMode, so it is looked up by reflection; where
            // it is absent, NoSuchMethodException is logged and 0 returned. The int cast unboxes
            // the invoke result.
            Method getPairWindowingMode = Intent.class.getMethod("getPairWindowingMode");
            int pairType = (int) getPairWindowingMode.invoke(intent);
            LoggerBase.i(TAG, "check pair type : " + pairType);
            return pairType;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LoggerBase.e(TAG, "check pair type : ", e);
        }
        return 0;
    }

    public boolean isPairWindowingMode(Activity activity) {
        // Any nonzero pair type counts as paired, including values reported before the version
        // threshold.
        return getPairWindowMode(activity) != 0;
    }

    public boolean requestSystemKeyEvent(final int keyCode, final ComponentName caller, final boolean created) {
        return mImpl.requestSystemKeyEvent(keyCode, caller, created);
    }

    public void setExtensionFlagDozeMode(LayoutParams lp) {
        if (lp == null) {
            return;
        }
        mImpl.setExtensionFlagDozeMode(lp);
    }

    public void setExtensionFlagMultiWindowHandlerHidden(LayoutParams lp) {
        if (lp == null) {
            return;
        }
        mImpl.setExtensionFlagMultiWindowHandlerHidden(lp);
    }

    public boolean setForceHideFloatingMultiWindow(Activity activity) {
        if (activity == null) {
            return false;
        }

        LayoutParams lp = activity.getWindow().getAttributes();
        // The impl edits lp and reports whether it did; only then are the attributes written back
        // and true returned.
        if (mImpl.setForceHideFloatingMultiWindow(lp)) {
            activity.getWindow().setAttributes(lp);
            return true;
        }
        return false;
    }

    /**
     * isShow true clears FLAG_FULLSCREEN and false sets it. The method returns true only when it
     * applied that choice.
     */
    public boolean setHideIndicatorBar(final Activity activity, final boolean isShow) {
        if (activity == null) {
            return false;
        }

        // Below N it returns false without touching any flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        // In multi-window or pop-over, fullscreen is never set. From API 28 on, the flag is
        // cleared whatever isShow says, and false is still returned.
        if (mImpl.isMultiWindowMode(activity) || mImpl.semIsPopOver(activity)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                LayoutParams lp = activity.getWindow().getAttributes();
                lp.flags &= ~LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(lp);
            }
            return false;
        }

        LayoutParams lp = activity.getWindow().getAttributes();
        // Example: flags holding FLAG_FULLSCREEN with isShow true become flags without that bit;
        // with isShow false, an already-set bit stays set.
        lp.flags = isShow ? lp.flags & ~LayoutParams.FLAG_FULLSCREEN : lp.flags | LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(lp);
        return true;
    }

    public boolean setResizeFullscreenWindowOnSoftInput(Activity activity) {
        if (activity == null) {
            return false;
        }
        LayoutParams lp = activity.getWindow().getAttributes();
        if (mImpl.setResizeFullscreenWindowOnSoftInput(lp)) {
            activity.getWindow().setAttributes(lp);
            return true;
        }
        return false;
    }

    /**
     * Unlike its neighbours there is no null check here; the activity goes to the impl as given.
     */
    public void setSensitivePalmRecognitionEnabled(Activity activity) {
        mImpl.setSensitivePalmRecognitionEnabled(activity);
    }

    public void setShowWhenLocked(Activity activity, boolean isShowWhenLocked, boolean update) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        LoggerBase.i(TAG,"setShowWhenLocked : " + isShowWhenLocked);
        // From R the Activity API is used and update is ignored. Earlier releases toggle the
        // legacy window flag, and update decides whether WindowManager is told right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setShowWhenLocked(isShowWhenLocked);
        } else {
            if (isShowWhenLocked) {
                // With update false only the attributes object is changed; updateViewLayout is not
                // called.
                addWindowFlag(activity.getWindowManager(), activity.getWindow().getDecorView(), activity.getWindow().getAttributes(), LayoutParams.FLAG_SHOW_WHEN_LOCKED, update);
            } else {
                clearWindowFlag(activity.getWindowManager(), activity.getWindow().getDecorView(), activity.getWindow().getAttributes(), LayoutParams.FLAG_SHOW_WHEN_LOCKED, update);
            }
        }
    }

    public void setTurnScreenOn(Activity activity, boolean isTurnScreenOn, boolean update) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        LoggerBase.i(TAG,"setTurnScreenOn : " + isTurnScreenOn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTurnScreenOn(isTurnScreenOn);
        } else {
            if (isTurnScreenOn) {
                addWindowFlag(activity.getWindowManager(), activity.getWindow().getDecorView(), activity.getWindow().getAttributes(), LayoutParams.FLAG_TURN_SCREEN_ON, update);
            } else {
                clearWindowFlag(activity.getWindowManager(), activity.getWindow().getDecorView(), activity.getWindow().getAttributes(), LayoutParams.FLAG_TURN_SCREEN_ON, update);
            }
        }
    }

    public static boolean isTabletLayout(Activity activity) {
        if (activity == null) {
            return false;
        }
        // A tablet is recognised only when the isTablet integer resource resolves to exactly 1.
        return activity.getResources().getInteger(R.integer.isTablet) == 1;
    }

    public void addWindowFlag(WindowManager windowManager, View decorView, LayoutParams lp, int flag, boolean needUpdate) {
        if (windowManager == null || decorView == null || lp == null) {
            return;
        }
        // Returns early if any bit of flag is already present, so nothing is logged or relaid out
        // twice. Example: adding FLAG_TURN_SCREEN_ON when it is already set is a no-op.
        if ((lp.flags & flag) != 0) {
            return;
        }
        LoggerBase.i(TAG, "addWindowFlag : " + flag);
        lp.flags |= flag;
        if (needUpdate) {
            windowManager.updateViewLayout(decorView, lp);
        }
    }

    public void clearWindowFlag(WindowManager windowManager, View decorView, LayoutParams lp, int flag, boolean needUpdate) {
        if (windowManager == null || decorView == null || lp == null) {
            return;
        }
        // Returns early only when none of flag's bits are set, so repeated clears cost nothing.
        if ((lp.flags & flag) == 0) {
            return;
        }
        LoggerBase.i(TAG, "clearWindowFlag : " + flag);
        lp.flags &= ~flag;
        if (needUpdate) {
            windowManager.updateViewLayout(decorView, lp);
        }
    }
}
