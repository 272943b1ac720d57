/*
 * Picks a window-manager compatibility implementation for a requested type and returns it. Any
 * type other than 2 or 3 goes to the parent factory. Type 3 gets a variant built on
 * SMultiWindowActivity and reflective writes to LayoutParams. Type 2 gets one of three classes
 * that extend one another, chosen by platform version and then SDK level; each subclass overrides
 * only a few methods. Most methods reach hidden platform members by reflection or direct Sem
 * calls, log any missing class, method, field or access error, and return a neutral value such as
 * false, 0 or true.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.samsung.android.app.SemMultiWindowManager;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.tsp.SemTspStateManager;
import com.samsung.android.view.SemWindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class WindowManagerCompatImplFactory extends AbsWindowManagerCompatImplFactory {
    private static final String TAG = "WindowManagerCompatImpl";
    /**
     * Single extension flag passed to semAddExtensionFlags by the Sem variants only; the type 3
     * variant ignores the request entirely.
     */
    private static final int EXTENSION_FLAG_MULTI_WINDOW_HANDLER_HIDDEN = 16777216;

    @Override
    public IWindowManagerCompatImpl create(int type) {
        // The nested classes have private constructors, so only code inside this outer class can
        // create them; callers reach them through this switch.
        switch (type) {
            case 3 :
                return new WindowManagerCompatSdlImpl();
            case 2 :
                // The platform version check comes first, so a device at 110500 or above gets the
                // newest variant whatever its SDK level; otherwise SDK 28 and up (above O_MR1,
                // which is 27) gets the post-O variant, and anything older gets the base Sem
                // variant.
                if (DeviceInfo.getSemPlatformVersionInt(0) >= 110500) {
                    return new WindowManagerCompatSemFromN20Impl();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    return new WindowManagerCompatSemPostOImpl();
                } else {
                    return new WindowManagerCompatSemImpl();
                }
        }
        // Every other type, including unknown ones, is resolved by the parent factory.
        return super.create(type);
    }

    /**
     * Variant for type 3. It reads multi-window state through SMultiWindowActivity, and most
     * setters and queries here are fixed no-ops or fixed results.
     */
    public static class WindowManagerCompatSdlImpl implements IWindowManagerCompatImpl {
        private WindowManagerCompatSdlImpl() {
        }

        @Override
        public boolean setForceHideFloatingMultiWindow(LayoutParams attrs) {
            // Not supported in this variant, so callers always see false and no flag is set.
            return false;
        }

        @Override
        public boolean setResizeFullscreenWindowOnSoftInput(LayoutParams attrs) {
            try {
                // Both members are looked up by name through reflection; if either is absent,
                // NoSuchFieldException is caught below and false is returned.
                Field flag = LayoutParams.class.getField("SAMSUNG_FLAG_SOFT_INPUT_ADJUST_RESIZE_FULLSCREEN");
                Field samsungFlag = LayoutParams.class.getField("samsungFlags");
                if (flag != null && samsungFlag != null) {
                    // The constant is static, so the object passed to getInt is ignored, and
                    // setInt assigns samsungFlags outright, replacing the value it held before.
                    samsungFlag.setInt(attrs, flag.getInt(flag));
                } else {
                    LoggerBase.d(TAG, "setResizeFullscreenWindowOnSoftInput - " +
                        "'SAMSUNG_FLAG_SOFT_INPUT_ADJUST_RESIZE_FULLSCREEN, samsungFlag =" + samsungFlag);
                }
            } catch (SecurityException | NullPointerException | NoSuchFieldException
                | IllegalArgumentException | IllegalAccessException e) {
                LoggerBase.d(TAG, "setResizeFullscreenWindowOnSoftInput : " +
                    "SAMSUNG_FLAG_SOFT_INPUT_ADJUST_RESIZE_FULLSCREEN");
                return false;
            }
            return true;
        }

        @Override
        public boolean isFreeFormWindow(Activity activity) {
            // A new wrapper is built on every call; free-form here means multi-window and a scaled
            // window at the same time.
            SMultiWindowActivity multiWindowActivity = new SMultiWindowActivity(activity);
            return multiWindowActivity.isMultiWindow() && multiWindowActivity.isScaleWindow();
        }

        @Override
        public boolean isMultiWindowMode(Activity activity) {
            return new SMultiWindowActivity(activity).isMultiWindow();
        }

        @Override
        public int getMultiWindowMode(Activity activity) {
            SMultiWindowActivity multiWindowActivity = new SMultiWindowActivity(activity);
            // Mode codes shared with the Sem variants: 0 means not in multi-window, 1 means a
            // scaled (free-form) window, 2 means any other multi-window state.
            if (!multiWindowActivity.isMultiWindow()) {
                return 0;
            } else if (multiWindowActivity.isScaleWindow()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getMultiWindowMode(Configuration configuration) {
            // This variant cannot derive a mode from a Configuration, so it always reports 0.
            return 0;
        }

        @Override
        public boolean exitMultiWindow(Activity activity) {
            return false;
        }

        @Override
        public boolean canAllowByRegion(String simpleClassName, int x, int y) {
            // No region check here; every point is allowed.
            return true;
        }

        /**
         * Request system key event.
         *
         * @param keyCode       key code of the system key event.
         * @param componentName component that requests the key event.
         * @param request       Whether request system key event.
         * @return True if the key event is requested successfully. False if an error occurs.
         */
        @Override
        public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
            // componentName is dereferenced before the try block, so it must be non-null; only
            // missing-class and missing-method errors are turned into a false result.
            LoggerBase.d(TAG, "requestSystemKeyEvent keyCode/componentName/request " + keyCode + "/"
                    + componentName.getClassName() + "/" + request);
            try {
                return SemWindowManager.getInstance()
                        .requestSystemKeyEvent(keyCode, componentName, request);
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "requestSystemKeyEvent: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "requestSystemKeyEvent: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean semIsPopOver(Activity activity) {
            return false;
        }

        @Override
        public void setSensitivePalmRecognitionEnabled(Activity activity) {
            // do nothing.
        }

        @Override
        public void setExtensionFlagDozeMode(LayoutParams layoutParams) {
            // do nothing.
        }

        @Override
        public void setExtensionFlagMultiWindowHandlerHidden(LayoutParams layoutParams) {
            // do nothing.
        }
    }

    /**
     * Base Sem variant for type 2, used below SDK 28 when the platform version is under 110500,
     * and the parent of the two newer variants.
     */
    public static class WindowManagerCompatSemImpl implements IWindowManagerCompatImpl {
        private WindowManagerCompatSemImpl() {
        }

        @Override
        public boolean setForceHideFloatingMultiWindow(LayoutParams attrs) {
            try {
                // Same reflective pattern as the type 3 resize method, but with a different flag;
                // a missing field or failed access yields false.
                Field flag = LayoutParams.class.getField("SEM_EXTENSION_FLAG_FORCE_HIDE_FLOATING_MULTIWINDOW");
                Field samsungFlag = LayoutParams.class.getField("samsungFlags");
                if (flag != null && samsungFlag != null) {
                    samsungFlag.setInt(attrs, flag.getInt(flag));
                } else {
                    LoggerBase.d(TAG, "setForceHideFloatingMultiWindow - " +
                        "'SEM_EXTENSION_FLAG_FORCE_HIDE_FLOATING_MULTIWINDOW, samsungFlag =" + samsungFlag);
                }
            } catch (SecurityException | NullPointerException | NoSuchFieldException
                | IllegalArgumentException | IllegalAccessException e) {
                LoggerBase.d(TAG, "setForceHideFloatingMultiWindow : " +
                    "SEM_EXTENSION_FLAG_FORCE_HIDE_FLOATING_MULTIWINDOW");
                return false;
            }
            return true;
        }

        @Override
        public boolean setResizeFullscreenWindowOnSoftInput(LayoutParams attrs) {
            // Adds the extension flag through the Sem API directly and reports success without
            // checking anything.
            attrs.semAddExtensionFlags(1);
            return true;
        }

        @Override
        public boolean isFreeFormWindow(Activity activity) {
            // Checked only while in multi-window mode. The activity's stack id comes from the
            // reflective getWindowStackId and is compared with the static
            // FREEFORM_WORKSPACE_STACK_ID of the hidden ActivityManager$StackId class; any lookup
            // or invoke failure is logged and gives false.
            if (isMultiWindowMode(activity)) {
                try {
                    Method getWindowStackId = Activity.class.getMethod("getWindowStackId");
                    getWindowStackId.setAccessible(true);
                    int id = (Integer) getWindowStackId.invoke(activity);
                    try {
                        Class<?> clazz = Class.forName("android.app.ActivityManager$StackId");
                        Field workspaceStackId = clazz.getField("FREEFORM_WORKSPACE_STACK_ID");
                        workspaceStackId.setAccessible(true);
                        return id == workspaceStackId.getInt(null);
                    } catch (ClassNotFoundException | NoSuchFieldException e) {
                        LoggerBase.e(TAG, "isFreeFormWindow", e);
                    }
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    LoggerBase.e(TAG, "isFreeFormWindow", e);
                }
            }
            return false;
        }

        @Override
        public boolean isMultiWindowMode(Activity activity) {
            // Multi-window state can only be queried from N onward; older releases always report
            // false.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                return activity.isInMultiWindowMode();
            }
            return false;
        }

        @Override
        public boolean semIsPopOver(Activity activity) {
            return false;
        }

        @Override
        public int getMultiWindowMode(Activity activity) {
            try {
                // Not in multi-window gives 0 straight away. Otherwise the configuration-derived
                // mode is used, and only when that is 0 does the code ask SemMultiWindowManager;
                // missing Sem classes or methods also give 0.
                if (isMultiWindowMode(activity)) {
                    int multiWindowMode = getMultiWindowMode(activity.getResources().getConfiguration());
                    // Fall back to the platform's multi-window manager when the configuration gives no mode
                    return multiWindowMode == 0 ? new SemMultiWindowManager().getMode() : multiWindowMode;
                }
                return 0;
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "getMultiWindowMode: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getMultiWindowMode: NoSuchMethodError] " + e.getMessage());
            }
            return 0;
        }

        @Override
        public int getMultiWindowMode(Configuration configuration) {
            // Starts at 0 so that any reflection failure below, caught as a plain Exception, falls
            // through convertWindowMode to mode 0.
            int windowingMode = 0;
            try {
                // Reads the hidden Configuration.windowConfiguration field and then calls
                // WindowConfiguration.getWindowingMode on it; for example, a raw mode of 5 returns
                // 1 and a raw mode of 3 returns 2.
                Field field = configuration.getClass().getField("windowConfiguration");
                field.setAccessible(true);
                Class<?> WCClass = Class.forName("android.app.WindowConfiguration");
                Object windowConfigurationObject = field.get(configuration);
                Method getWindowingModeMethod = WCClass.getDeclaredMethod("getWindowingMode");
                windowingMode = (Integer) getWindowingModeMethod.invoke(windowConfigurationObject);
                LoggerBase.e(TAG, "windowingMode : " + windowingMode);
            } catch (Exception e) {
                LoggerBase.e(TAG, "can't access window mode : " + e);
            }

            LoggerBase.i(TAG, "onMultiWindowModeChanged " + windowingMode);
            return convertWindowMode(windowingMode);
        }

        // Maps a WindowConfiguration windowing mode to this factory's multi-window mode
        private int convertWindowMode(int windowMode) {
            // Raw modes 3, 4 and 6 map to 2, mode 5 maps to 1, and everything else, including 0
            // and 1, maps to 0.
            switch (windowMode) {
                case 3:
                case 4:
                    return 2;
                case 5:
                    return 1;
                case 6:
                    return 2;
                default:
                    return 0;
            }
        }

        @Override
        public boolean exitMultiWindow(Activity activity) {
            // An exit is attempted only while in multi-window mode; otherwise, or when the Sem
            // method is missing, the result is false.
            if (isMultiWindowMode(activity)) {
                try {
                    return activity.semExitMultiWindowMode();
                } catch (NoSuchMethodError e) {
                    LoggerBase.e(TAG, "exitMultiWindow: NoSuchMethodError] " + e.getMessage());
                }
            }

            return false;
        }

        @Override
        public boolean canAllowByRegion(String simpleClassName, int x, int y) {
            // Collects the app bounds of every visible task whose top activity matches
            // simpleClassName and allows the point only when it lies outside their union. With no
            // match or an empty task list the region stays empty and the result is true.
            Region totalRegion = new Region();
            try {
                // The manager is created and queried by reflection; any failure in the lookups
                // below returns true, so the point is allowed.
                Class<?> MultiWindowManagerClass = Class.forName("com.samsung.android.multiwindow.MultiWindowManager");
                Object multiWindowManagerObject = MultiWindowManagerClass.getDeclaredConstructor().newInstance();
                Method getVisibleTasksMethod = MultiWindowManagerClass.getMethod("getVisibleTasks");

                @SuppressWarnings("unchecked")
                List<ActivityManager.RunningTaskInfo> visibleTaskList =
                    (List<ActivityManager.RunningTaskInfo>) getVisibleTasksMethod.invoke(multiWindowManagerObject);

                for (ActivityManager.RunningTaskInfo visibleTask : visibleTaskList) {
                    // The match is an exact equals against ComponentName.getShortClassName, so the
                    // argument must use that same string form; tasks with no top activity are
                    // skipped.
                    if (visibleTask.topActivity != null && simpleClassName.equals(visibleTask.topActivity.getShortClassName())) {
                        Field configurationField = visibleTask.getClass().getField("configuration");
                        Configuration configuration = (Configuration) configurationField.get(visibleTask);
                        Field windowConfigurationField = Configuration.class.getField("windowConfiguration");
                        Object windowConfiguration = windowConfigurationField.get(configuration);
                        Class<?> windowConfigurationObject = Class.forName("android.app.WindowConfiguration");
                        Method getWindowingModeMethod = windowConfigurationObject.getMethod("getWindowingMode");
                        int windowingMode = (Integer) getWindowingModeMethod.invoke(windowConfiguration);
                        // A matching task in windowing mode 1, which the log names fullscreen,
                        // blocks the point at once whatever its coordinates.
                        if (windowingMode == 1) {
                            LoggerBase.i(TAG, "canAllowByRegion WINDOWING_MODE_FULLSCREEN ");
                            return false;
                        }
                        Method getAppBoundsMethod = windowConfigurationObject.getMethod("getAppBounds");
                        Rect appBounds = (Rect) getAppBoundsMethod.invoke(windowConfiguration);
                        // Tasks that report no bounds add nothing to the region.
                        if (appBounds != null) {
                            totalRegion.union(appBounds);
                        }
                    }
                }
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | InstantiationException | IllegalArgumentException e) {
                LoggerBase.e(TAG, "canAllowByRegion e :" + e.getMessage());
                return true;
            }
            // Example: matching bounds (0,0,500,1000) and (500,0,1000,1000) give a union covering
            // x from 0 to 999; point (200,300) is inside, so the result is false, while (1200,300)
            // is outside, so it is true.
            boolean result = !totalRegion.contains(x, y);
            LoggerBase.i(TAG, "canAllowByRegion result " + result);
            return result;
        }

        /**
         * Request system key event.
         *
         * @param keyCode       key code of the system key event.
         * @param componentName component that requests the key event.
         * @param request       Whether request system key event.
         * @return True if the key event is requested successfully. False if an error occurs.
         */
        @Override
        public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
            // Same behaviour as the type 3 variant: componentName must be non-null, and a missing
            // SemWindowManager class or method gives false.
            LoggerBase.d(TAG, "requestSystemKeyEvent keyCode/componentName/request " + keyCode + "/"
                + componentName.getClassName() + "/" + request);
            try {
                return SemWindowManager.getInstance()
                    .requestSystemKeyEvent(keyCode, componentName, request);
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "requestSystemKeyEvent: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "requestSystemKeyEvent: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public void setSensitivePalmRecognitionEnabled(Activity activity) {
            // do nothing.
        }

        @Override
        public void setExtensionFlagDozeMode(WindowManager.LayoutParams layoutParams) {
            try {
                // Sets the flag through the Sem API; on platforms without semAddExtensionFlags the
                // error is logged and the params are left unchanged.
                layoutParams.semAddExtensionFlags(262144);
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "setExtensionFlagDozeMode: NoSuchMethodError] " + e.getMessage());
            }
        }

        @Override
        public void setExtensionFlagMultiWindowHandlerHidden(WindowManager.LayoutParams layoutParams) {
            try {
                // Same guarded pattern as the doze flag, using the shared constant declared on the
                // factory.
                layoutParams.semAddExtensionFlags(EXTENSION_FLAG_MULTI_WINDOW_HANDLER_HIDDEN);
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "setExtensionFlagMultiWindowHandlerHidden: NoSuchMethodError] " + e.getMessage());
            }
        }
    }

    /**
     * Variant for SDK 28 and up; it drops the stack-id reflection and takes free-form state from
     * the mode codes alone.
     */
    public static class WindowManagerCompatSemPostOImpl extends WindowManagerCompatSemImpl {
        private WindowManagerCompatSemPostOImpl() {
        }

        @Override
        public boolean isFreeFormWindow(Activity activity) {
            // True only when getMultiWindowMode returns 1, which happens when the windowing mode
            // converts from 5 or when SemMultiWindowManager reports 1.
            return getMultiWindowMode(activity) == 1;
        }
    }

    /**
     * Variant for platform version 110500 and up; it adds the pop-over query and palm recognition
     * on top of the post-O behaviour.
     */
    public static class WindowManagerCompatSemFromN20Impl extends WindowManagerCompatSemPostOImpl {
        private WindowManagerCompatSemFromN20Impl() {
        }

        @Override
        public boolean semIsPopOver(Activity activity) {
            // The SDK check comes first, so semIsPopOver on the configuration is never called
            // below TIRAMISU, and a null activity gives false rather than an exception.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (activity != null && activity.getResources().getConfiguration().semIsPopOver());
        }

        /**
         * Enables the sensitive palm recognition of Tsp for the activity's decor view.
         * Requires the WRITE_SETTINGS permission.
         */
        @Override
        public void setSensitivePalmRecognitionEnabled(Activity activity) {
            // Without write-settings access nothing is invoked and only a log line is written.
            if (Settings.System.canWrite(activity)) {
                LoggerBase.i(TAG, "setSensitivePalmRecognitionEnabled#");
                try {
                    Method class_setSensitivePalmRecognitionEnabledMethod =
                        SemTspStateManager.class.getDeclaredMethod("setSensitivePalmRecognitionEnabled", View.class, boolean.class);
                    // The method is static, so the receiver is null; it is looked up by name and
                    // parameter types, and a missing method or a failed call is only logged at
                    // debug level.
                    class_setSensitivePalmRecognitionEnabledMethod.invoke(null, activity.getWindow().getDecorView(), true);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    LoggerBase.d(TAG, "e: " + e.getMessage());
                }
            } else {
                LoggerBase.i(TAG, "WRITE_SETTINGS permission is needed");
            }
        }
    }
}
