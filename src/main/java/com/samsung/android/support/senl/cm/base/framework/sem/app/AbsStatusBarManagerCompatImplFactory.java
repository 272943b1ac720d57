package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Method;

/**
 * Controls the system status bar by reflection on android.app.StatusBarManager, calling its
 * disable(int) and collapsePanels() methods by name. create returns
 * StatusBarManagerDelegateSemUnderNMR1Impl when isSemAdded is true and
 * StatusBarManagerCompatPureImpl otherwise. The subclass repeats the parent's reflective calls and
 * inherits its two flag getters, so both choices behave alike. Every failure is logged at debug
 * level and swallowed, so callers get no sign that a call had no effect.
 */
public abstract class AbsStatusBarManagerCompatImplFactory {
    private static final String TAG = "StatusBarManagerCompatImpl";

    /**
     * The flag only selects which class is built; neither class stores it or reads it later.
     */
    public IStatusBarManagerCompatImpl create(boolean isSemAdded) {
        if (isSemAdded) {
            return new StatusBarManagerDelegateSemUnderNMR1Impl();
        }
        return new StatusBarManagerCompatPureImpl();
    }

    public interface IStatusBarManagerCompatImpl {
        void disable(Context context, int what);

        void collapsePanels(Context context);

        int getDisableNone();

        int getDisableExpand();
    }

    public static class StatusBarManagerCompatPureImpl implements IStatusBarManagerCompatImpl {

        @Override
        public void disable(Context context, int what) {
            // Fetches the "statusbar" system service and invokes disable(int) on it by reflection.
            // A missing class or method, a null service (invoke then throws NullPointerException)
            // or an exception from the target is caught and only logged.
            LoggerBase.d(TAG, "disable " + what);
            try {
                Object statusBarManager = context.getSystemService("statusbar");

                Class<?> clazz = Class.forName("android.app.StatusBarManager");
                Method method = clazz.getMethod("disable", int.class);
                method.setAccessible(true);
                method.invoke(statusBarManager, what);
            } catch (Exception e) {
                LoggerBase.d(TAG, "disable, exception " + e.toString());
            }
        }

        @Override
        public void collapsePanels(Context context) {
            // Same reflective pattern as disable, using the no-argument collapsePanels, with the
            // same catch-and-log handling.
            LoggerBase.d(TAG, "collapsePanels ");
            try {
                Object statusBarManager = context.getSystemService("statusbar");

                Class<?> clazz = Class.forName("android.app.StatusBarManager");
                Method method = clazz.getMethod("collapsePanels");
                method.setAccessible(true);
                method.invoke(statusBarManager);
            } catch (Exception e) {
                LoggerBase.d(TAG, "collapsePanels, exception " + e.toString());
            }
        }

        /**
         * getDisableNone and getDisableExpand supply the int values callers pass to disable; the
         * subclass inherits both unchanged.
         */
        @Override
        public int getDisableNone() {
            return 0;
        }

        @Override
        public int getDisableExpand() {
            return 65536;
        }
    }

    /**
     * Overrides disable and collapsePanels with the same service lookup, reflection and logging as
     * the parent, so its results match the pure implementation's.
     */
    public static class StatusBarManagerDelegateSemUnderNMR1Impl extends StatusBarManagerCompatPureImpl {
        @Override
        public void disable(Context context, int what) {
            LoggerBase.d(TAG, "disable " + what);
            try {
                Object statusBarManager = context.getSystemService("statusbar");

                Class<?> clazz = Class.forName("android.app.StatusBarManager");
                Method method = clazz.getMethod("disable", int.class);
                method.setAccessible(true);
                method.invoke(statusBarManager, what);
            } catch (Exception e) {
                LoggerBase.d(TAG, "disable, exception " + e.toString());
            }
        }

        @Override
        public void collapsePanels(Context context) {
            LoggerBase.d(TAG, "collapsePanels ");
            try {
                Object statusBarManager = context.getSystemService("statusbar");

                Class<?> clazz = Class.forName("android.app.StatusBarManager");
                Method method = clazz.getMethod("collapsePanels");
                method.setAccessible(true);
                method.invoke(statusBarManager);
            } catch (Exception e) {
                LoggerBase.d(TAG, "collapsePanels, exception " + e.toString());
            }
        }
    }
}
