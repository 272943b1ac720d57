/*
 * Decides, and caches for the life of the process, whether the app may offer its AI features:
 * general AI functions, speech-to-text and its language detection, sketch-to-image and image
 * translation. Each check combines a UI version gate from getOneUIVersion, an account check, one
 * or more SCS feature queries, a floating-feature switch, and whether the system settings app can
 * resolve the AI permission intent. The nullable Boolean fields hold the answers, computed lazily
 * under the class monitor, so the costly checks run only once. isSupportAiFunction also rechecks
 * power-manage mode on every call.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class Features {
    private static final String TAG = "Ai$Features";

    // Floating feature that disables the native AI features
    private static final String AI_FLOATING_FEATURE = "SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI";
    /**
     * Computed once when the class loads, from the application context. It is false when that
     * context is null or when no activity answers the settings intent, and only
     * toggleSupportGlobalSettingPermission changes it afterwards.
     */
    private static boolean sIsSupportGlobalSettingPermission = supportSystemAiPermission(BaseUtils.getApplicationContext());
    /**
     * True when the reported version number is at least 60100. Every check except image
     * translation requires it.
     */
    private static boolean sIsSupportAiOneUIVersion = SystemPropertiesCompat.getInstance().getOneUIVersion() >= 60100;

    /**
     * Starts from a default defined elsewhere. Only a null value makes isSupportAiFunction run its
     * full check; a non-null value is treated as the cached answer.
     */
    private static Boolean sIsSupportAiFunction = Feature.IS_SUPPORT_AI_FUNCTION_DEFAULT;
    /**
     * Null means not yet computed. The first call to the matching check stores its result, and
     * nothing in this class resets these two fields.
     */
    private static Boolean sIsSupportSTTFunction = null;
    private static Boolean sIsSupportSketchToImageFunction = null;

    /**
     * Treats only status 0 as available. Every other status returns false after logging a message
     * chosen by the code, except status 8, which returns with no further log.
     */
    private static boolean isScsFeatureAvailable(String name) {
        LoggerBase.i(TAG, "check SCS feature " + name);
        int status = com.samsung.android.sdk.scs.base.feature.Feature.checkFeature(BaseUtils.getApplicationContext(), name);
        // 0: the feature can be invoked
        if (status == 0) {
            LoggerBase.i(TAG, "You can invoke the feature");
        } else {
            String err = "";
            if (status == 5) {
                // check if this is a seplite device or not.
                err = "The feature is not available on the device. It might be SepLite device.";
                LoggerBase.w(TAG, err);
            } else if (status == 2) {
                err = "Please show UI for SCS enable";
                LoggerBase.e(TAG, err);
            } else if (status == 8) {
                // just return false.
                return false;
            } else if (status == 3) {
                err = "Please show UI for SCS update";
                LoggerBase.e(TAG, err);
            } else {
                err = "unexpected status: " + status;
                LoggerBase.e(TAG, err);
            }

            return false;
        }

        return true;
    }

    /**
     * Returns true only when context is non-null and the package manager finds an activity for the
     * intent built below. A settings app without that action makes this return false.
     */
    public static boolean supportSystemAiPermission(Context context) {
        boolean res = false;
        if (context != null) {
            Intent intent = getRequestSystemAiPermission(context);
            res = intent.resolveActivity(context.getPackageManager()) != null;
        }
        ComposerLogger.logBoolean("supportSystemAiPermission# ", res, TAG);
        return res;
    }

    /**
     * Builds an explicit intent aimed at the system settings package, with the AI settings action
     * and this app's package name as the calling-package extra.
     */
    private static Intent getRequestSystemAiPermission(Context context) {
        Intent intent = new Intent();
        final String SEC_SETTINGS_PACKAGE = "com.android.settings";
        final String AI_SETTINGS_ACTION = "com.samsung.android.settings.action.INTELLIGENCE_SERVICE_SETTINGS";
        final String KEY_CALLING_PACKAGE = "key_calling_package";

        intent.setAction(AI_SETTINGS_ACTION);
        intent.putExtra(KEY_CALLING_PACKAGE, context.getPackageName());
        intent.setPackage(SEC_SETTINGS_PACKAGE);
        return intent;
    }

    /**
     * Read fresh on each call rather than cached, so entering or leaving power-manage mode changes
     * isSupportAiFunction at once.
     */
    private static boolean isChangeableStateSupported() {
        return !DeviceUtils.isPowerManageMode(BaseUtils.getApplicationContext());
    }

    /**
     * Caches the device-level answer once, then ANDs it with the live power-mode check. For
     * example, a supported device in power-manage mode returns false and logs both values, then
     * returns true again when the mode ends, without recomputing the cache.
     */
    public static synchronized boolean isSupportAiFunction() {
        if (sIsSupportAiFunction == null) {
            // VST models skip every other check, including the version gate, the SCS query and the
            // floating feature.
            if (DeviceInfo.isVSTModel()) {
                sIsSupportAiFunction = true;
            } else if (!sIsSupportAiOneUIVersion
                    || !isSupportedDeviceMode()
                    || !isScsFeatureAvailable("FEATURE_AI_GEN_SUMMARY")
                    || UserManagerCompat.isDigitalLegacyMode(BaseUtils.getApplicationContext())) {
                // The conditions short-circuit, so SCS is queried only when the version and
                // account checks pass. Any single failure caches false until the toggle clears the
                // cache.
                sIsSupportAiFunction = false;
            } else {
                LoggerBase.i(TAG, "isSupportAiFunction# oneUiVersion : " + SystemPropertiesCompat.getInstance().getOneUIVersion());
                // Reached only when all prerequisites pass. The floating feature must not disable
                // native AI, and the settings intent must resolve.
                sIsSupportAiFunction = !FloatingFeature.getInstance().getBoolean(AI_FLOATING_FEATURE, false)
                        && sIsSupportGlobalSettingPermission;
            }
        }

        boolean isChangeableStateSupported = isChangeableStateSupported();
        boolean ret = sIsSupportAiFunction && isChangeableStateSupported;
        if (!ret) {
            LoggerBase.d(TAG, "isSupportAiFunction# isSupportAiFunction : "
                    + sIsSupportAiFunction
                    + ", isChangeableStateSupported: "
                    + isChangeableStateSupported);
        }
        return ret;
    }

    /**
     * Not cached and not version-gated, so each call queries SCS again.
     */
    public static boolean isSupportImageTranslationFunction() {
        return isScsFeatureAvailable("FEATURE_NEURAL_TRANSLATION_CLEAR_WITH_SOURCE_ID");
    }

    /**
     * Holds the class monitor across all three checks; isSupportSTTFunction re-enters the same
     * monitor. Only the locale recognition query repeats on every call, since the other two inputs
     * are cached.
     */
    public static boolean isSupportSTTAutoDetectLanguage() {
        synchronized (Features.class) {
            if (!sIsSupportAiOneUIVersion
                    || !isSupportSTTFunction()
                    || !isScsFeatureAvailable("FEATURE_SPEECH_LOCALE_RECOGNITION")
            ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs both speech recognition and speaker diarisation from SCS. The diarisation query runs
     * only when recognition is available.
     */
    public static synchronized boolean isSupportSTTFunction() {
        if (sIsSupportSTTFunction == null) {
            if (!sIsSupportAiOneUIVersion
                    || !isSupportedDeviceMode()
                    || !isScsFeatureAvailable("FEATURE_SPEECH_RECOGNITION")
                    || !isScsFeatureAvailable("FEATURE_SPEAKER_DIARISATION")
            ) {
                sIsSupportSTTFunction = false;
            } else {
                LoggerBase.i(TAG, "isSupportSTTFunction# oneUiVersion : " + SystemPropertiesCompat.getInstance().getOneUIVersion());
                sIsSupportSTTFunction = !FloatingFeature.getInstance().getBoolean(AI_FLOATING_FEATURE, false)
                        && sIsSupportGlobalSettingPermission;
            }
        }
        return sIsSupportSTTFunction;
    }

    /**
     * Unlike the other cached checks, this one has no account check. It needs only the version
     * gate, the SCS sketch feature, the floating feature and the settings permission.
     */
    public static synchronized boolean isSupportSketchToImageFunction() {
        if (sIsSupportSketchToImageFunction == null) {
            if (!sIsSupportAiOneUIVersion || !isScsFeatureAvailable("FEATURE_SKETCH_TO_IMAGE")) {
                sIsSupportSketchToImageFunction = false;
            } else {
                LoggerBase.i(TAG, "isSupportSketchToImageFunction# oneUiVersion : " + SystemPropertiesCompat.getInstance().getOneUIVersion());
                sIsSupportSketchToImageFunction = !FloatingFeature.getInstance().getBoolean(AI_FLOATING_FEATURE, false)
                        && sIsSupportGlobalSettingPermission;
            }
        }
        return sIsSupportSketchToImageFunction;
    }

    /**
     * General AI and STT require this account check on the application context.
     */
    private static boolean isSupportedDeviceMode() {
        return DeviceUtils.isSupportedAccount(BaseUtils.getApplicationContext());
    }

    /*
     * Flips the cached global setting permission and resets the cached AI support state.
     */
    public static synchronized boolean toggleSupportGlobalSettingPermission() {
        // Flips the permission flag and forces the version gate to true, so later first-time
        // checks pass that gate whatever the reported version.
        sIsSupportGlobalSettingPermission = !sIsSupportGlobalSettingPermission;
        sIsSupportAiOneUIVersion = true;
        // Only the general AI cache is cleared; the STT and sketch-to-image caches keep their
        // earlier answers.
        sIsSupportAiFunction = null;

        return sIsSupportGlobalSettingPermission;
    }
}
