/*
 * Builds and serves keyboard and navigation-bar helpers for version code 2, and passes any other
 * code to the superclass factory. create() picks one of three nested implementations from the
 * device API level and, on Q or later, from a floating-feature string naming the default keyboard
 * package. The base implementation wraps platform-extension InputMethodManager calls, reads two
 * keyboard settings through the content-provider URI held in a protected field, and shows or hides
 * the navigation bar with system UI flags or the insets controller. The POS subclass always
 * reports the bar as not hidden, and the honeyboard subclass swaps in another provider URI.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import kotlin.collections.unsigned.JavaLoggingUtils;

@SuppressWarnings("deprecation")
public class InputMethodCompatImplFactory extends AbsInputMethodCompatImplFactory {
    private static final String DEFAULT_SAMSUNGKEYBOARD_PKG_NAME = "com.sec.android.inputmethod";
    private static final String SAMSUNG_HONEYBOARD_PKG_NAME = "com.samsung.android.honeyboard";

    /**
     * Both settings queries parse whichever of these two URIs mSamsungKeyboardSettingsProvider
     * holds.
     */
    private static final String KEYBOARD_SETTINGS_PROVIDER = "content://" + DEFAULT_SAMSUNGKEYBOARD_PKG_NAME + ".implement.setting.provider.KeyboardSettingsProvider";
    private static final String HONEYBOARD_SETTINGS_PROVIDER = "content://" + SAMSUNG_HONEYBOARD_PKG_NAME + ".provider.KeyboardSettingsProvider";

    @Override
    public IInputMethodCompatImpl create(int sdkVersion) {
        // Only version code 2 gets a nested implementation here; any other value goes to the
        // superclass at the end.
        if (sdkVersion == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The honeyboard variant is chosen only when the feature string equals
                // SAMSUNG_HONEYBOARD_PKG_NAME; any other value, including the
                // DEFAULT_SAMSUNGKEYBOARD_PKG_NAME fallback passed here, gives the POS variant.
                String defaultSip = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_SIP_CONFIG_PACKAGE_NAME", DEFAULT_SAMSUNGKEYBOARD_PKG_NAME);
                if (!SAMSUNG_HONEYBOARD_PKG_NAME.equals(defaultSip)) {
                    return new InputMethodCompatSemPOSImpl();
                }
                return new InputMethodCompatSemHoneyboardImpl();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return new InputMethodCompatSemPOSImpl();
            }

            // Below P, the base class is used, so isNavigationBarHidden reads the global setting
            // instead of always returning false.
            return new InputMethodCompatSemImpl();
        }

        return super.create(sdkVersion);
    }

    public static class InputMethodCompatSemImpl implements IInputMethodCompatImpl {
        private static final String TAG = "InputMethodDelegateSemImpl";
        /**
         * Protected so the honeyboard subclass can replace it in its constructor; it is read on
         * each query, so the value set at construction holds for every call.
         */
        protected String mSamsungKeyboardSettingsProvider = KEYBOARD_SETTINGS_PROVIDER;

        @Override
        public boolean configShowNavigationBar(Context context) {
            Resources res = context.getResources();
            // getIdentifier returns 0 when the resource is not found, so the id > 0 check keeps
            // getBoolean from being called on a missing resource.
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            LoggerBase.d(TAG, "configShowNavigationBar id/res.getBoolean(id) : " + id + "/" + (id > 0 && res.getBoolean(id)));
            return id > 0 && res.getBoolean(id);
        }

        @Override
        public void forceHideSoftInput(InputMethodManager imm) {
            if (imm != null) {
                try {
                    // On a framework without this extension method the call fails at link time
                    // with NoSuchMethodError, which is logged and makes this a no-op.
                    imm.semForceHideSoftInput();
                } catch (NoSuchMethodError e) {
                    JavaLoggingUtils.logError(e, new StringBuilder("forceHideSoftInput: NoSuchMethodError] "), TAG);
                }
            }
        }

        @Nullable
        @Override
        public String getKeyboardSettingsSelectedLanguage(Context context) {
            String result = null;
            Cursor cursor = null;
            // The key is passed as the selection arguments with a null selection, and the returned
            // rows are then filtered by their NAME column against the same key.
            final String[] selection = {"selected_language_list"};

            try {
                Uri uri = Uri.parse(mSamsungKeyboardSettingsProvider);
                cursor = context.getContentResolver().query(uri, null, null, selection, null);
                if (cursor != null) {
                    // Every row is scanned, so if several rows have the matching NAME the last
                    // one's VALUE wins; with no match the result stays null.
                    while (cursor.moveToNext()) {
                        int nameCol = cursor.getColumnIndex("NAME");
                        if (nameCol != -1) { // check the index of the Column
                            String name = cursor.getString(nameCol);
                            if (name != null && !name.isEmpty() && cursor.getString(cursor.getColumnIndex("NAME")).equals(selection[0])) {
                                result = cursor.getString(cursor.getColumnIndex("VALUE"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "getKeyboardSettingsSelectedLanguage: error while get SIP setting] " + e.getMessage());
                return result;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            ComposerLogger.logString("getKeyboardSettingsSelectedLanguage, result ", result, TAG);
            return result;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.R)
        public void hideNavigationBarForcibly(Window window) {
            LoggerBase.d(TAG, "hideNavigationBarForcibly");
            try {
                // Any failure, such as a window without an insets controller, is logged and
                // swallowed.
                window.getInsetsController().hide(WindowInsets.Type.navigationBars());
            } catch (Exception e) {
                JavaLoggingUtils.logException(e, new StringBuilder("hideNavigationBarForcibly: error "), TAG);
            }
        }

        @Override
        public boolean isHoneyBoardSIP(Context context, View view) {
            // Both checks must pass: the secure default_input_method setting must equal this exact
            // component string, and the SemAPI version must be at least 2903.
            if (!"com.samsung.android.honeyboard/.service.HoneyBoardService".equals(Settings.Secure.getString(context.getContentResolver(), "default_input_method"))) {
                LoggerBase.i(TAG, "isHoneyBoardSIP# defaultIME is not com.samsung.android.honeyboard/.service.HoneyBoardService");
                return false;
            }

            int semApi = DeviceInfo.getSemAPIVersionInt(0);
            if (semApi < 2903) {
                LoggerBase.i(TAG, "isHoneyBoardSIP# SemAPIVersion does not support Honeyboard. " + semApi);
                return false;
            }

            return true;
        }

        @Override
        public boolean isInputMethodShown(InputMethodManager imm) {
            if (imm != null) {
                try {
                    // Both a missing class and a missing method are caught, and either one falls
                    // through to false, as does a null manager.
                    return imm.semIsInputMethodShown();
                } catch (NoClassDefFoundError e) {
                    SepVersionLogger.logWithBuilder(e, new StringBuilder("isInputMethodShown: NoClassDefFoundError] "), TAG);
                } catch (NoSuchMethodError e) {
                    SepVersionLogger.logWithBuilder(e, new StringBuilder("isInputMethodShown: NoSuchMethodError] "), TAG);
                }
            }
            return false;
        }

        @Override
        public boolean isKeyboardConnected(InputMethodManager imm) {
            boolean result = false;
            if (imm != null) {
                try {
                    // Stays false when the manager is null or the extension method is missing.
                    result = imm.semIsAccessoryKeyboard();
                    LoggerBase.d(TAG, "semIsAccessoryKeyboard " + result);
                } catch (NoSuchMethodError e) {
                    JavaLoggingUtils.logError(e, new StringBuilder("isKeyboardConnected: NoSuchMethodError] "), TAG);
                }
            }
            return result;
        }

        @Override
        public boolean isPenDetectionSettingOn(Context context) {
            boolean result = false;
            Cursor cursor = null;
            final String[] selection = {"pen_detection_on"};

            try {
                Uri uri = Uri.parse(mSamsungKeyboardSettingsProvider);
                // Same query and row scan as the language lookup, but for the pen_detection_on
                // key; VALUE is read as an int, where any nonzero value means on.
                cursor = context.getContentResolver().query(uri, null, null, selection, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int nameCol = cursor.getColumnIndex("NAME");
                        if (nameCol != -1) { // check the index of the Column
                            String name = cursor.getString(nameCol);
                            if (name != null && !name.isEmpty()) {
                                if (cursor.getString(cursor.getColumnIndex("NAME")).equals(selection[0])) {
                                    result = cursor.getInt(cursor.getColumnIndex("VALUE")) != 0;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "isPenDetectionSettingOn: error while get SIP setting] " + e.getMessage());
                // Unlike the language lookup, any exception gives false, even if a matching row
                // was already read.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            ComposerLogger.logBoolean("isPenDetectionSettingOn, result ", result, TAG);
            return result;
        }

        @Override
        public int getNavigationBarHeight(Context context) {
            // When hasSoftKey() is false, 0 is returned without touching resources; otherwise the
            // lookup matches getNavigationBarHeightIgnoreHasSoftKey.
            if (!hasSoftKey()) {
                return 0;
            }
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }

        @Override
        public int getNavigationBarHeightIgnoreHasSoftKey(Context context) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void hideNavigationBar(Context context, View view) {
            LoggerBase.d(TAG, "hideNavigationBar");
            // Nothing happens unless config_showNavigationBar is true.
            if (configShowNavigationBar(context)) {
                // Returns early when HIDE_NAVIGATION is already set, so the flags are not applied
                // a second time.
                if (!(((View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) & view.getSystemUiVisibility()) == 0)) {
                    return;
                }
                LoggerBase.d(TAG, "hideNavigationBar " + view);
                // The existing visibility bits are kept, and HIDE_NAVIGATION, three raw bits and
                // IMMERSIVE are ORed in. The raw bits are the same three that
                // ViewCompatSemImpl.setSystemUiVisibility adds from its booleans.
                int flags = view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                flags |= 0x200000 | 0x1000000 | 0x400000;
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                view.setSystemUiVisibility(flags);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public boolean isEnabledMobileKeyboard(Context context) {
            boolean result = false;
            Configuration config = context.getResources().getConfiguration();
            try {
                // Only a field value of exactly 1 gives true; if the field is missing at runtime,
                // NoSuchFieldError is logged and the result stays false.
                if(config != null
                        && config.semMobileKeyboardCovered == 1) {
                    result = true;
                }
            } catch(NoSuchFieldError e) {
                LoggerBase.e(TAG, "isEnabledMobileKeyboard: NoSuchFieldError] " + e.getMessage());
            }

            return result;
        }

        @Override
        public boolean isNavigationBarHidden(Context context) {
            // The setting defaults to 0 when absent, and only a stored value of exactly 1 counts
            // as hidden.
            return Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", 0) == 1;
        }

        @Override
        public boolean minimizeSoftInput(InputMethodManager imm, View currentFocus) throws IllegalAccessException {
            // Returns false without calling the platform when the manager is null or inactive;
            // past this point currentFocus must be non-null, because its window token is read.
            if (imm == null || !imm.isActive()) {
                return false;
            }
            try {
                return imm.semMinimizeSoftInput(currentFocus.getWindowToken(), 22);
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "minimizeSoftInput: NoSuchMethodError] " + e.getMessage());
                throw new IllegalAccessException();
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void showNavigationBar(Context context, View view, int flags) {
            LoggerBase.d(TAG, "showNavigationBar");
            // Unlike hideNavigationBar, this replaces the view's whole visibility with flags
            // instead of ORing into the current bits.
            if (configShowNavigationBar(context)) {
                LoggerBase.d(TAG, "showNavigationBar " + view);
                view.setSystemUiVisibility(flags);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static class InputMethodCompatSemPOSImpl extends InputMethodCompatSemImpl {
        private InputMethodCompatSemPOSImpl() {
        }

        @Override
        public boolean isNavigationBarHidden(Context context) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public static class InputMethodCompatSemHoneyboardImpl extends InputMethodCompatSemPOSImpl {
        public InputMethodCompatSemHoneyboardImpl() {
            this.mSamsungKeyboardSettingsProvider = HONEYBOARD_SETTINGS_PROVIDER;
        }
    }
}
