/*
 * Detects the soft keyboard and navigation bar state and drives the input method, mostly by
 * reflection on InputMethodManager and Configuration. hasSoftKey works out once whether the device
 * shows on-screen navigation keys and caches the answer in sHasSoftKey. create returns
 * InputMethodCompatPureImpl regardless of version. That class looks up InputMethodManager methods
 * by name on first use, keeps the Method objects in static fields and invokes them on every call,
 * while its navigation-bar and language methods return fixed values or do nothing.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbsInputMethodCompatImplFactory {
    private static final String TAG = "InputMethodCompatImpl";
    // -1: not checked yet, 1: has soft key, 0: no soft key
    private static int sHasSoftKey = -1;

    public interface IInputMethodCompatImpl {
        void forceHideSoftInput(InputMethodManager imm);

        boolean minimizeSoftInput(InputMethodManager imm, View view) throws IllegalAccessException;

        boolean isInputMethodShown(InputMethodManager imm);

        boolean isKeyboardConnected(InputMethodManager imm);

        boolean isHoneyBoardSIP(Context context, View contentView);

        boolean isEnabledMobileKeyboard(Context context);

        boolean isPenDetectionSettingOn(Context context);

        boolean configShowNavigationBar(Context context);

        boolean isNavigationBarHidden(Context context);

        void showNavigationBar(Context context, View contentView, int i);

        void hideNavigationBar(Context context, View contentView);

        int getNavigationBarHeight(Context context);

        int getNavigationBarHeightIgnoreHasSoftKey(Context context);

        String getKeyboardSettingsSelectedLanguage(Context context);

        void hideNavigationBarForcibly(Window window);
    }

    public IInputMethodCompatImpl create(int inputMethodVersion) {
        return new InputMethodCompatPureImpl();
    }

    public static boolean hasSoftKey() {
        if (sHasSoftKey == -1) {
            Context context = BaseUtils.getApplicationContext();
            // The framework boolean resource config_showNavigationBar is preferred. An id of 0
            // means the resource does not exist, and the key check below is used instead.
            int softKeyResId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (softKeyResId > 0) {
                sHasSoftKey = context.getResources().getBoolean(softKeyResId) ? 1 : 0;
            } else {
                try {
                    // A hardware Back key implies there are no soft keys, so the result is
                    // inverted: deviceHasKey returning true stores 0.
                    sHasSoftKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) ? 0 : 1;
                } catch (Exception e) {
                    // Returns without caching, so the next call tries the detection again.
                    return false;
                }
            }
        }
        // Logs on every call, including calls served from the cache.
        ComposerLogger.logWithValue(new StringBuilder("hasSoftKey "), sHasSoftKey, TAG);
        return 1 == sHasSoftKey;
    }

    public static class InputMethodCompatPureImpl implements IInputMethodCompatImpl {
        private static final String TAG = "InputMethodDelegatePureImpl";
        /**
         * Each Method is resolved on its first successful lookup and then reused. Because the
         * fields are static, all instances share them.
         */
        private static Method forceHideSoftInput = null;
        private static Method minimizeSoftInput = null;
        private static Method isInputMethodShown = null;
        private static Method isAccessoryKeyboardState = null;
        private static final int KEYBOARD_BT = 2;
        private static final int KEYBOARD_USB = 4;
        private static int MOBILEKEYBOARD_COVERED_YES = 1;

        private InputMethodCompatPureImpl() {
        }

        @Override
        public void forceHideSoftInput(InputMethodManager imm) {
            if (imm != null) {
                try {
                    if (forceHideSoftInput == null) {
                        // getMethod finds only public methods. A NoSuchMethodException lands in
                        // the catch below and is only logged, so the call silently does nothing.
                        forceHideSoftInput = imm.getClass().getMethod("forceHideSoftInput");
                    }
                    forceHideSoftInput.invoke(imm);
                } catch (Exception e) {
                    ComposerLogger.logException(e, new StringBuilder("Exception: "), TAG);
                }
            }
        }

        @Override
        public boolean minimizeSoftInput(InputMethodManager imm, View windowToken) throws IllegalAccessException {
            boolean ret = false;
            // Acts only while the manager reports an active view; otherwise it returns false
            // without touching reflection.
            if (imm != null && imm.isActive()) {
                try {
                    if (minimizeSoftInput == null) {
                        // The target signature is (IBinder, int); the int argument is passed boxed
                        // to invoke.
                        minimizeSoftInput = imm.getClass().getMethod("minimizeSoftInput", new Class[]{IBinder.class, Integer.TYPE});
                    }
                    // The window token comes from the given view. A null view throws inside the
                    // try and is turned into IllegalAccessException below.
                    minimizeSoftInput.invoke(imm, windowToken.getWindowToken(), Integer.valueOf(22));
                    ret = true;
                } catch (Exception e) {
                    LoggerBase.e(TAG, "minimizeSoftInput", e);
                    // Every failure, including a missing method, becomes an IllegalAccessException
                    // with no cause attached; the original exception survives only in the log.
                    throw new IllegalAccessException();
                }
            }
            return ret;
        }

        @Override
        public boolean isInputMethodShown(InputMethodManager imm) {
            boolean ret = false;
            if (imm == null) {
                return false;
            }
            try {
                if (isInputMethodShown == null) {
                    isInputMethodShown = imm.getClass().getMethod("isInputMethodShown");
                }
                // Unboxes the reflected Boolean result.
                ret = ((Boolean) isInputMethodShown.invoke(imm)).booleanValue();
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                SepVersionLogger.logException(e, new StringBuilder("isInputMethodShown, e : "), TAG);
            }
            return ret;
        }

        @Override
        public boolean isKeyboardConnected(InputMethodManager imm) {
            boolean ret = false;
            int accessoryKeyboardState = 0;
            if (imm != null) {
                try {
                    if (isAccessoryKeyboardState == null) {
                        isAccessoryKeyboardState = imm.getClass().getMethod("isAccessoryKeyboardState");
                    }
                    // The result is used only when it is an Integer; any other return type leaves
                    // the answer false.
                    if (isAccessoryKeyboardState.invoke(imm) instanceof Integer) {
                        accessoryKeyboardState = ((Integer) isAccessoryKeyboardState.invoke(imm)).intValue();
                        LoggerBase.d(TAG, "isAccessoryKeyboardState " + accessoryKeyboardState);
                        // Only states 2 and 4 count as connected, the same values as KEYBOARD_BT
                        // and KEYBOARD_USB; any other state, such as 0, gives false.
                        if (accessoryKeyboardState == 2 || accessoryKeyboardState == 4) {
                            ret = true;
                        }
                    }
                } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    LoggerBase.e(TAG, "Fail to invoke isAccessoryKeyboardState");
                }
            }
            return ret;
        }

        @Override
        public boolean isHoneyBoardSIP(Context context, View parentView) {
            return false;
        }

        @Override
        public boolean isEnabledMobileKeyboard(Context context) {
            // Kept as Object because Field.getInt accepts any receiver.
            Object configuration = context.getResources().getConfiguration();
            try {
                // The field is looked up by name at run time; when it does not exist,
                // NoSuchFieldException leads to the false result below.
                Field mobileKeyboardCovered = Configuration.class.getField("mobileKeyboardCovered");
                if (mobileKeyboardCovered != null) {
                    int coveredState = mobileKeyboardCovered.getInt(configuration);
                    // Only the value 1 counts as covered; any other value falls through to false.
                    if (coveredState == MOBILEKEYBOARD_COVERED_YES) {
                        LoggerBase.d(TAG, "isEnabledMobileKeyboard return true");
                        return true;
                    }
                }
            } catch (NoSuchFieldException e) {
                LoggerBase.d(TAG, "isEnabledMobileKeyboard does not support mobileKeyboardCoverd field");
            } catch (IllegalAccessException e2) {
                LoggerBase.d(TAG, "isEnabledMobileKeyboard does not support mobileKeyboardCoverd field");
            }
            LoggerBase.d(TAG, "isEnabledMobileKeyboard return false");
            return false;
        }

        @Override
        public boolean isPenDetectionSettingOn(Context context) {
            return false;
        }

        @Override
        public boolean configShowNavigationBar(Context context) {
            return false;
        }

        @Override
        public boolean isNavigationBarHidden(Context context) {
            // Treats the bar as hidden when the device has a permanent menu key or a hardware Back
            // key; for example, a device with a physical Back key returns true.
            return ViewConfiguration.get(context).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        }

        @Override
        public void showNavigationBar(Context context, View windowToken, int displayId) {
        }

        @Override
        public void hideNavigationBar(Context context, View windowToken) {
        }

        @Override
        public void hideNavigationBarForcibly(Window window) {
        }

        @Override
        public int getNavigationBarHeight(Context context) {
            // Fixed 0, so layout code that adds this height to the window does not change it.
            return 0;
        }

        @Override
        public int getNavigationBarHeightIgnoreHasSoftKey(Context context) {
            return 0;
        }

        @Override
        public String getKeyboardSettingsSelectedLanguage(Context context) {
            // Null means no language is known, so callers must check before using the result.
            return null;
        }
    }
}
