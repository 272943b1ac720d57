/*
 * Answers whether composer features are on, from two sources: build-time boolean constants that
 * fix a feature on or off, and methods that query the device, user mode, system properties,
 * floating feature values and the "Settings" preferences each time they are called. Two answers
 * are computed once and kept in static fields: the beautifier check caches its version comparison
 * in mBeautifierFeatureForceEnabled, and the scan-text check caches its floating-feature result in
 * mScanTextEnabled. Some checks build on others; for example, handwriting help requires the
 * beautifier check, recognition support and a local flag all to pass. Apart from those two caches
 * and logging, the methods keep no state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

/**
 * This class provides feature information.
 */
public class FeatureInfo {
    private static final String TAG = Logger.createTag("FeatureInfo");

    /**
     * The static final booleans below are set from literals, so the Java compiler inlines them
     * into every class that reads them, and a change takes effect only once those classes are
     * recompiled.
     */
    public static final boolean MATH_ENABLED = false;

    public static final boolean CONFLICT_COMPARE_ENABLED = false;

    // enable/disable voice recording for coedit
    public static final boolean COEDIT_VOICE_RECORDING_ENABLED = false;

    public static final boolean INSERT_CONVERT_SPEECH_TO_TEXT_ENABLED = false;

    // enable/disable checking the size of downloaded pdf
    public static final boolean COEDIT_DOWNLOAD_PDF_SIZE_LIMIT = true;

    public static final boolean COEDIT_DISALLOW_ANCHOR_TO_TEXT = false;

    public static final boolean COEDIT_DARK_THEME_OFF = true;

    public static final boolean COEDIT_MULTIPLE_PDF_ENABLED = false;

    public static final boolean COEDIT_INTERNAL_SNAP_REFRESH = false;

    public static final boolean BASIC_ENTITY_EXTRACTOR_ENABLED = true;

    public static final boolean BASIC_ENTITY_EXTRACTOR_DATE_TIME_ENABLED = false;

    public static final boolean PDF_VECTOR_ENABLED = false;

    public static final boolean DARK_MODE_COLOR_ENABLED = false;

    public static final boolean PDF_ANNOTATION_ENABLED = false;
    public static final boolean LASER_PEN_ENABLED = false;

    public static final boolean SHORTCUT_NEW_FEATURE_ENABLED = true;
    private static final boolean mEnabledActionLinkFunc = true;
    private static final boolean mIsMdeEnabled = false;

    public static final boolean SELECTION_ANCHOR_CHANGE_STYLE_ENABLED = false;

    public static final boolean NEW_PDF_READER_BOTTOM_MENU = false;
    public static final boolean PDF_OVERLAY_BOTTOM_MENU = false;
    public static final boolean PDF_OVERLAY_IN_EDIT_MODE = true;
    public static final boolean PDF_OVERLAY_STREAMING_UPDATE = false;
    public static final boolean PDF_OVERLAY_STREAMING_UPDATE_SEQUENTIAL_MODE = true;

    public static final boolean PDF_READER_AI_ASSIST_IN_APP_BAR = true;

    public static final boolean AI_ASSIST_STT_SYNC = true;

    public static final boolean VOICE_RECORDER_SIMPLE_MENU_ENABLED = true;

    public static final boolean TABLET_PAGE_LIST_SLIDE = false;

    public static final boolean STT_EDIT_ENABLED = true;
    public static final boolean TEXT_ONLY_MODE_ENABLED = false;
    public static final boolean NEW_COVER_EDITOR_ENABLED = false;

    public static final boolean USE_CONTEXT_MENU_CTT_CLEANUP = true;

    public static final boolean PDF_INPUT_FORM = true;
    private static final boolean PDF_IMAGE_OVERLAY = true;
    public static final boolean SMART_SELECTION_TEXT_CLASSIFICATION_ENABLED = true;

    public static final boolean AI_ASSIST_CONTINUES = true;

    public static final boolean USE_CORE_TRANSLATE_IN_TEXTVIEW = true;

    public static final boolean HBD_TRANSLATE_ENABLED = true;

    // stt lib feature flag
    public static final boolean STT_ENABLED = Features.isSupportSTTFunction();

    public static final boolean USE_AUTO_TILE = false;

    public static final boolean SAVE_TRANSLATION_WITH_PDF_OVERLAY = false;

    /**
     * Cache for isEnabledScanText: null means not yet computed, and after the first call it holds
     * the result for the life of the process.
     */
    private static Boolean mScanTextEnabled = null;

    // enabled when the One UI version is equal to or greater than 50101
    public static Boolean mBeautifierFeatureForceEnabled = null;
    private static boolean HANDWRITING_HELP_ENABLED = true;

    /**
     * get Action Icon enable feature
     * (1) Intelligence lib supports
     * (2) AppsPackageManager supports by Country Spec
     * (3) Settings is true
     * @param context App Context
     * @return true is suppported
     */
    public static boolean isActionLinkEnabled(Context context) {
        // Settings is true
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Settings");
        // The preference defaults to true, so a user who never changed the setting counts as
        // having it on.
        boolean stateSettingsActionIcons = prefs.getBoolean("settings_action_icons", true);

        // (1) Intelligence lib supports and (2) AppsPackageManager supports by Country Spec
        boolean stateEnableActionLinkFunc = RecognitionUtil.isSupported(context)
                && PackageManagerCompat.getInstance().isSupportedActionLink(context) && stateSettingsActionIcons;

        // All three conditions must hold; because && short-circuits, the package-manager check
        // runs only when recognition is supported, and the preference value read earlier is
        // applied last.
        ComposerLogger.logBoolean("stateEnableActionLinkFunc# : ", stateEnableActionLinkFunc, TAG);
        return stateEnableActionLinkFunc;
    }

    public static boolean isEnabledEasyWritingPad(Context context) {
        // Delegates to the DesktopModeCompat mode check; the result is logged on every call and
        // never cached.
        boolean isEnabledEasyWritingPad = DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(context);

        ComposerLogger.logBoolean("isEnabledEasyWritingPad# : ", isEnabledEasyWritingPad, TAG);
        return isEnabledEasyWritingPad;
    }

    public static boolean isHashTagFeatureEnabled() {
        // disabled in Knox mode or Secure Folder mode
        boolean isKnoxMode = UserHandleCompat.getInstance().isKnoxMode();
        boolean isSecureFolderMode = UserHandleCompat.getInstance().isSecureFolderMode();

        boolean isHashTagEnabled;
        // The feature is on only when neither user-mode check reports true; for example, false
        // from the first check and true from the second gives false.
        if (!isKnoxMode && !isSecureFolderMode) {
            isHashTagEnabled = true;
        } else {
            isHashTagEnabled = false;
        }

        LoggerBase.d(TAG, "isHashTagFeatureEnabled# mIsHashTagEnabled : " + isHashTagEnabled + " <= " + isKnoxMode + " , " + isSecureFolderMode + " , " + "false");
        return isHashTagEnabled;
    }

    public static synchronized boolean isAiDrawingEnabled() {
        // Requires both general AI support and sketch-to-image support from Features; nothing is
        // cached, so each call queries Features again.
        boolean isAiDrawingEnabled = Features.isSupportAiFunction() && Features.isSupportSketchToImageFunction();
        return isAiDrawingEnabled;
    }

    public static boolean isVSTModel() {
        return DeviceInfo.isVSTModel();
    }

    public static synchronized boolean isAiFeatureEnabled() {
        boolean isAiFeatureEnabled = Features.isSupportAiFunction();
        return isAiFeatureEnabled;
    }

    public static boolean isBeautifierFeatureEnabled() {
        // The first call reads the version from SystemPropertiesCompat and stores whether it is at
        // least 50101, and later calls return the stored value; for example, 50100 stores false
        // and 50101 stores true. Because the field is public, a value assigned to it beforehand
        // skips the version read entirely.
        if (null == mBeautifierFeatureForceEnabled) {
            int oneUIVersion = SystemPropertiesCompat.getInstance().getOneUIVersion();
            mBeautifierFeatureForceEnabled = oneUIVersion >= 50101;
        }
        return mBeautifierFeatureForceEnabled;
    }

    public static synchronized boolean isEnabledScanText() {
        // The first call picks a source: a non-empty OCR version string decides on its own and
        // enables the feature for any value other than "None", and only an empty string falls back
        // to the boolean framework feature. The method is synchronized, so concurrent first calls
        // cannot both compute the cached value.
        if (null == mScanTextEnabled) {
            // check COPM FloatingFeature first.
            String version = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_STRIDE_OCR_VERSION", "");
            if (!TextUtils.isEmpty(version)) {
                mScanTextEnabled = !"None".equals(version);
            } else { // otherwise check the framework COPM FloatingFeature.
                mScanTextEnabled = FloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_EAGLE_EYE");
            }
        }
        LoggerBase.i(TAG, "isEnabledScanText# : " + mScanTextEnabled);
        return mScanTextEnabled;
    }

    public static boolean isHandwritingHelpEnabled(Context context) {
        // The checks run left to right and stop at the first false, so recognition is queried only
        // when the beautifier check passes, and this call may be the one that fills the beautifier
        // cache.
        return FeatureInfo.isBeautifierFeatureEnabled() && RecognitionUtil.isSupported(context) && HANDWRITING_HELP_ENABLED;
    }

    public static boolean isTextOnlyEnabledFeature() {
        return FeatureInfo.TEXT_ONLY_MODE_ENABLED;
    }

    public static boolean isPdfImageTranslationSupported() {
        // The comparison is strictly greater than 60100, so a reported version of exactly 60100
        // returns false; the version is read again on every call.
        return SystemPropertiesCompat.getInstance().getOneUIVersion() > 60100 && Features.isSupportImageTranslationFunction();
    }

    public static boolean isShowOptionToMovePenToolsEnabled() {
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Settings");
        // Reads the "Settings" preference on every call, and an unset preference counts as true.
        return prefs.getBoolean("settings_show_option_to_move_pen_tools", true);
    }
}
