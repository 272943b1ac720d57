package com.samsung.android.support.senl.cm.base.framework.view;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.support.senl.cm.base.framework.app.KeyguardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsInputMethodCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.InputMethodCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Facade over a device-type specific implementation. A null context or view returns a neutral
 * value (false, 0 or null) before any delegation happens.
 */
public class InputMethodCompat {
    public static final String TAG = "InputMethodCompat";

    /**
     * Action and extra constants used with the private command that showSoftInput(Context, View,
     * Bundle) sends to the input method.
     */
    public static final String ACTION_SHOW_BOARD = "com.samsung.android.honeyboard.action.SHOW_BOARD";
    public static final String EXTRA_KEY_BOARD = "board";
    public static final String EXTRA_VALUE_BOARD_EAGLE_EYE = "eagle_eye";
    public static final String EXTRA_VALUE_BOARD_HBD_TRANSLATE = "translation";

    private static InputMethodCompat sInstance;
    private AbsInputMethodCompatImplFactory.IInputMethodCompatImpl mImpl;

    private InputMethodCompat(AbsInputMethodCompatImplFactory.IInputMethodCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Creates the instance lazily and is synchronized, so concurrent first calls build only one.
     * The implementation is chosen once from DeviceInfo.getDeviceType() and kept afterwards.
     */
    public synchronized static InputMethodCompat getInstance() {
        if (sInstance == null) {
            sInstance = new InputMethodCompat(new InputMethodCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return sInstance;
    }

    /**
     * Checks whether the device has a soft key (navigation bar).
     *
     * @return boolean true : has Navigation Bar(softKey)
     */
    public static boolean hasSoftKey() {
        return AbsInputMethodCompatImplFactory.hasSoftKey();
    }

    /**
     * Checks run in order: keyguard lock, then the show-IME-with-hardware-keyboard setting, then
     * view focus and an active InputMethodManager. mImpl is asked only when every check passes.
     */
    public boolean canShowHoneyBoardSIP(Context context, View view) {
        if (context == null || view == null) {
            return false;
        } else if (KeyguardManagerCompat.getInstance().isKeyguardLocked(context)) {
            LoggerBase.i(TAG, "canShowHoneyBoardSIP# cannot show clipboard, caused by isKeyguardLocked is true.");
        } else if (!isShowImeWithHardKeyboardEnabled(context)) {
            LoggerBase.i(TAG, "canShowHoneyBoardSIP# isShowImeWithHardKeyboardEnabled is false");
        } else {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // requestFocus() runs before the manager checks, so focus can move to the view even
            // when this method then returns false.
            if (!view.requestFocus() || imm == null || !imm.isActive()) {
                LoggerBase.i(TAG, "canShowHoneyBoardSIP# view focus or imm.isActive() has problem.");
            } else {
                return mImpl.isHoneyBoardSIP(context, view);
            }
        }
        return false;
    }

    /**
     * Checks whether the navigation bar is configured to be shown.
     *
     * @param context
     * @return true is set
     */
    public boolean configShowNavigationBar(Context context) {
        if (context == null) {
            return false;
        }

        return mImpl.configShowNavigationBar(context);
    }

    public boolean forceHideSoftInput(Context context) {
        if (context == null) {
            return false;
        }

        mImpl.forceHideSoftInput((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        return true;
    }

    /**
     * Finds the height getter on the InputMethodManager by name at runtime. Any lookup or
     * invocation failure yields 0, so callers cannot tell a hidden IME from a failed query.
     */
    public int getInputMethodWindowVisibleHeight(Context context) {
        if (context == null) {
            return 0;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The default message covers IllegalAccessException and is replaced only for
        // InvocationTargetException. Both paths log once and then return 0.
        String errorMessage = "getCurrentSIPHeight() : IllegalAccessException";
        try {
            Method method = imm.getClass().getMethod("getInputMethodWindowVisibleHeight");
            try {
                // The cast unboxes the Integer that the reflective call returns.
                return (int) method.invoke(imm);
            } catch (InvocationTargetException e) {
                errorMessage = "getCurrentSIPHeight() : InvocationTargetException";
            } catch (IllegalAccessException e1) {
                // No handling
            }

            LoggerBase.e(TAG, errorMessage);
        } catch (NoSuchMethodException e) {
            LoggerBase.e(TAG, "getCurrentSIPHeight() : NoSuchMethodException");
        }

        return 0;
    }

    public String getKeyboardSettingsSelectedLanguage(Context context) {
        if (context == null) {
            return null;
        }

        return mImpl.getKeyboardSettingsSelectedLanguage(context);
    }

    public int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        return mImpl.getNavigationBarHeight(context);
    }

    public int getNavigationBarHeightIgnoreHasSoftKey(Context context) {
        // Returns 0 without asking the implementation when the navigation bar is not configured to
        // be shown.
        if (context == null || !configShowNavigationBar(context)) {
            return 0;
        }

        return mImpl.getNavigationBarHeightIgnoreHasSoftKey(context);
    }

    public boolean hideNavigationBar(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }

        mImpl.hideNavigationBar(context, view);
        return true;
    }

    public void hideNavigationBarForcibly(Window window) {
        if (window == null) {
            return;
        }

        mImpl.hideNavigationBarForcibly(window);
    }

    public boolean isEnabledMobileKeyboard(Context context) {
        if (context == null) {
            return false;
        }

        return mImpl.isEnabledMobileKeyboard(context);
    }

    public boolean isInputMethodShown(Context context, boolean isCheckSoftKeyboardEnabled) {
        if (context == null) {
            return false;
        }
        // With the check requested, an enabled mobile keyboard makes this report false without
        // consulting the InputMethodManager.
        if (isCheckSoftKeyboardEnabled && isEnabledMobileKeyboard(context)) {
            return false;
        }

        return mImpl.isInputMethodShown((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    public boolean isKeyboardConnected(Context context) {
        if (context == null) {
            return false;
        }
        return mImpl.isKeyboardConnected((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /**
     * Checks whether the navigation bar is hidden.
     *
     * @param context the context
     * @return boolean boolean
     */
    public boolean isNavigationBarHidden(Context context) {
        if (context == null) {
            return false;
        }

        return mImpl.isNavigationBarHidden(context);
    }

    public boolean isPenDetectionSettingOn(Context context) {
        if (context == null) {
            return false;
        }

        return mImpl.isPenDetectionSettingOn(context);
    }

    /**
     * Ime with hard keyboard config is returned.
     * Returns true when the setting is unavailable or no keyboard is connected.
     *
     * @param context the context
     * @return the boolean
     */
    public boolean isShowImeWithHardKeyboardEnabled(Context context) {
        final BOOLEAN value = SettingsCompat.getInstance().isShowImeWithHardKeyboardEnabled(context);
        if (value != null) {
            // The stored setting matters only while a hardware keyboard is connected. Without one,
            // or without a readable setting, this is true.
            if (!isKeyboardConnected(context)) {
                return true;
            }
            return value.booleanValue();
        }

        return true;
    }

    public boolean isShowImeWithHardKeyboardEnabledForDexDualMode(Context context) {
        // Same rule as isShowImeWithHardKeyboardEnabled, but it reads the DeX variant of the
        // setting.
        final BOOLEAN value = SettingsCompat.getInstance().isShowImeWithHardKeyboardEnabledForDex(context);
        if (value != null) {
            if (!isKeyboardConnected(context)) {
                return true;
            }
            return value.booleanValue();
        }

        return true;
    }

    /**
     * Minimize the sip.
     * Falls back to hiding the sip when requested and minimization is not accessible.
     *
     * @param context        the context
     * @param view           the host view of the minimization
     * @param isForceHideSIp the is force hide SIp
     * @return boolean result
     */
    public boolean minimizeSoftInput(Context context, View view, boolean isForceHideSIp) {
        if (context == null || view == null) {
            return false;
        }

        try {
            // Only IllegalAccessException triggers the fallback. The fallback's result is
            // discarded and false is returned either way.
            return mImpl.minimizeSoftInput((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE), view);
        } catch (IllegalAccessException e) {
            if (isForceHideSIp) {
                hideSoftInput(context, view);
            }
            return false;
        }
    }

    /**
     * Show the navigation bar.
     *
     * @param context      the context
     * @param descendantId the view
     * @param animate      the animation option
     * @return boolean result
     */
    public boolean showNavigationBar(Context context, View descendantId, int animate) {
        if (context == null || descendantId == null) {
            return false;
        }

        mImpl.showNavigationBar(context, descendantId, animate);
        return true;
    }

    /**
     * Hide the soft input.
     *
     * @param context the context
     * @param view    view to be focused.
     * @return boolean true if succeeded to hide the SIP.
     */
    public boolean hideSoftInput(Context context, View view) {
        LoggerBase.i(TAG, "hideSoftInput");

        if (context == null || view == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 request a plain hide. True means the request was sent, not that the SIP
            // actually closed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Synonym of {@link #hideSoftInput(Context, View)} to use ResultReceiver.
     *
     * @param context        the context
     * @param view           view to be focused.
     * @param resultReceiver The result receiver to which the InputMethod's will be reported,
     *                       or {@code null} if you do not want to receive results.
     * @return boolean true if succeeded to hide the SIP.
     */
    public boolean hideSoftInput(Context context, View view, ResultReceiver resultReceiver) {
        LoggerBase.i(TAG, "HideSoftInput");

        if (context == null || view == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
            return true;
        }
        return false;
    }


    /**
     * Show soft input.
     *
     * @param context the context
     * @param view    view
     * @return boolean
     */
    public boolean showSoftInput(Context context, View view) {
        return showSoftInput(context, view, false);
    }

    /**
     * Synonym of {@link #showSoftInput(Context, View)} to use ResultReceiver.
     *
     * @param context        The context
     * @param view           view to be focused.
     * @param resultReceiver The result receiver to which the InputMethod's will be reported,
     *                       or {@code null} if you do not want to receive results.
     * @return the result of the show request, false if no InputMethodManager is available.
     */
    public boolean showSoftInput(Context context, View view, ResultReceiver resultReceiver) {
        LoggerBase.i(TAG, "ShowSoftInput# ResultReceiver");
        if (context == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is used only when a hardware keyboard is connected and the
            // show-with-hardware-keyboard setting is off; otherwise flags are 0.
            boolean isShowN = !isShowImeWithHardKeyboardEnabled(context);
            return imm.showSoftInput(view, isShowN ? InputMethodManager.SHOW_IMPLICIT : 0, resultReceiver);
        }
        return false;
    }


    /**
     * Show soft input.
     *
     * @param context        the context
     * @param view           focused view to receive input events
     * @param isSupportMulti the is support multi
     * @return boolean on success
     */
    public boolean showSoftInput(Context context, View view, boolean isSupportMulti) {
        LoggerBase.i(TAG, "showSoftInput# " + view);
        if (context == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            LoggerBase.e(TAG, "showSoftInput# InputMethodManager is null");
            return false;
        }
        // Show IME without an explicit request only when the physical keyboard is not connected
        boolean isShowN;
        // isSupportMulti switches to the DeX dual mode setting; the flag rule is otherwise the
        // same.
        if (isSupportMulti) {
            isShowN = !isShowImeWithHardKeyboardEnabledForDexDualMode(context);
        } else {
            isShowN = !isShowImeWithHardKeyboardEnabled(context);
        }
        return imm.showSoftInput(view, isShowN ? InputMethodManager.SHOW_IMPLICIT : 0);
    }

    public void showSoftInput(Context context, View view, Bundle bundle) {
        LoggerBase.i(TAG, "ShowSoftInput# Bundle");

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            LoggerBase.e(TAG, "ShowSoftInput# Bundle# InputMethodManager is null");
            return;
        }

        // Sends ACTION_SHOW_BOARD with the caller's bundle before the show request. The show
        // request always uses flags 0, whatever the hardware keyboard setting is.
        imm.sendAppPrivateCommand(view, ACTION_SHOW_BOARD, bundle);
        imm.showSoftInput(view, 0);
    }
}
