/*
 * Static helpers that a settings screen calls to decide which menu rows to show or enable, which
 * string resource to use for a title or summary, and which color to paint a summary. Most methods
 * are independent one-shot checks that combine device, platform, account and feature queries into
 * a single boolean or resource id. The account-related checks first store the application context
 * on the account components and then query them. The toolbar support check walks an ordered list
 * of exclusions, logging the first one that applies.
 */
package com.samsung.android.support.senl.nt.app.settings.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.graphics.ColorUtils;

import util.SyncUtils;

import contract.AppContextHolder;

import account.AccountManager;

import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.cm.base.common.util.EnvironmentUtils;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.external.ContactUs;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.AppInfoContractImpl;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServiceManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.mcf.utils.MCFUtil;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.framework.support.DeveloperMode;
import com.samsung.android.support.senl.nt.base.winset.app.language.ScsUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.contextawareness.common.ContextAwarenessFeature;
import com.samsung.android.support.senl.nt.model.contextawareness.common.permission.DeepSkyPermissionHelper;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;

import autosync.AutoSyncManager;

public class SettingsMenuUtils {
    private static final String TAG = "SettingsMenuUtils";

    /**
     * Shorthand for the three-argument overload with opaque set to true, so the color keeps full
     * alpha.
     */
    @ColorInt
    public static int getSummaryColor(Context context, boolean isConnected) {
        return getSummaryColor(context, isConnected, true);
    }

    /**
     * Returns false for demo devices, and for other-maker devices on an unsupported platform,
     * without touching the account or sync components. Only after both checks pass does it set up
     * shared context and ask the sync manager.
     */
    public static boolean isImportDataSupported(Context context) {
        if (DeviceUtils.isDemoDevice(context)) {
            Debugger.i(TAG, "isImportDataSupported, demo device return false");
            return false;
        }

        if (DeviceInfo.isOtherCorpDevice() && !DeviceUtils.isSupportedPlatform(context)) {
            Debugger.i(TAG, "isImportDataSupported, other corp device return false");
            return false;
        }

        // Hand the application context to the account components before querying them
        AccountInfoProvider.appContext = AccountManager.appContext = context.getApplicationContext();
        // The app-info contract is created only when the holder has none, so an existing instance
        // is kept and repeated calls do not replace it.
        AppContextHolder holder = AppContextHolder.getInstance();
        if (holder.appInfoContract == null) {
            Debugger.i(TAG, "isImportDataSupported, AppInfoContract is null!");
            holder.appInfoContract = new AppInfoContractImpl(context.getApplicationContext());
        }
        // The final answer comes from the sync manager alone; reaching this point only means the
        // earlier exclusions did not apply.
        if (!AutoSyncManager.getInstance().isImportSupported()) {
            Debugger.i(TAG, "isImportDataSupported, import feature is not supported return false");
            return false;
        }

        return true;
    }

    /**
     * Sets the application context on both account classes before asking the account manager, as
     * the import check does.
     */
    public static boolean isLockNotesAccessEnabled(Context context) {
        AccountInfoProvider.appContext = AccountManager.appContext = context.getApplicationContext();
        return AccountManager.getInstance().isAccessEnabled();
    }

    @ColorInt
    public static int getSummaryColor(Context context, boolean isConnected, boolean opaque) {
        @ColorInt int color;
        if (isConnected) {
            color = getPrimarySummaryColor(context);
        } else {
            color = getDefaultSummaryColor(context);
        }

        if (opaque) {
            return color;
        } else {
            return ColorUtils.setAlphaComponent(color, 128);
        }
    }

    @NonNull
    public static String addLayoutDirectionMarkToString(CharSequence local) {
        // Prepends the Unicode right-to-left mark (U+200F) in RTL mode, or the left-to-right mark
        // (U+200E) otherwise, so the text's direction follows the current locale.
        return (LocaleUtils.isRTLMode() ? "\u200F" : "\u200E") + local;
    }

    @StringRes
    public static int getAboutSamsungNotesTitleRes() {
        // When the brand is shown as Galaxy, the _jp string variant is used; the same switch
        // appears in several title methods below.
        return CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.about_note_jp : R.string.about_note;
    }

    @StringRes
    public static int getActionIconsSummaryRes(Context context) {
        // The summary that covers equations is used only when the calculator package check passes.
        // Otherwise the variant without equations is chosen.
        if (PackageManagerCompat.getInstance().isPackageInstalled(context, "com.sec.android.app.popupcalculator", 606024000)) {
            return R.string.settings_action_icons_summary;
        }
        return R.string.settings_action_icons_summary_without_equations;
    }

    @StringRes
    public static int getClippingOptionsSummary(Context context) {
        // The summary variant is chosen by whether the messaging package is installed.
        if (PackageManagerCompat.getInstance().isPackageInstalled(context, "com.samsung.android.messaging")) {
            return R.string.settings_clipping_options_summary;
        }
        return R.string.settings_clipping_options_summary_without_message;
    }

    @ColorInt
    private static int getDefaultSummaryColor(Context context) {
        if (context == null) {
            return Color.argb(255, 140, 140, 145);
        }

        return context.getColor(R.color.settings_list_summary_text_color);
    }

    @StringRes
    public static int getImportFromDeviceTitleRes() {
        return DeviceUtils.isTabletModel() ? R.string.settings_import_tablet : R.string.settings_import_device;
    }

    @StringRes
    public static int getImportFromSamsungAccountTitleRes() {
        return CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.settings_import_samsung_account_jp : R.string.settings_import_samsung_account;
    }

    @StringRes
    public static int getImportNotesCategoryTitleRes() {
        return CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.notes_jp : R.string.notes;
    }

    @StringRes
    public static int getLockNotesSetPasswordTitleRes(Context context) {
        // A password that is already set yields the "change" title; otherwise the "create" title
        // is used.
        if (LockUtils.isSetPassword(context)) {
            return R.string.settings_change_password;
        }

        return R.string.settings_create_password;
    }

    @ColorInt
    private static int getPrimarySummaryColor(Context context) {
        if (context == null) {
            return Color.argb(255, 242, 84, 73);
        }

        return SettingsCompat.getInstance().isHighTextContrastEnabled(context) ? context.getColor(R.color.settings_list_summary_text_color) : ResourceUtils.getPrimaryColor(context);
    }

    @StringRes
    public static int getSamsungCloudSyncMenuTitleRes(Context context) {
        if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
            return R.string.settings_sync_accounts_jp;
        }

        if (CommonUtils.hasSaSetting(context)) {
            return R.string.settings_sync_accounts_na;
        }
        return R.string.settings_sync_accounts;
    }

    @StringRes
    public static int getSamsungNotesAppLabelRes() {
        return CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.notes_jp : R.string.notes;
    }

    @StringRes
    public static int getSamsungNotesSettingTitleRes() {
        return CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.settings_title_jp : R.string.settings_title;
    }

    @StringRes
    public static int getUsePhoneAsToolbarSummaryRes(Context context) {
        if (MCFUtil.isContinuitySettingEnabled(context)) {
            return R.string.settings_use_phone_as_toolbar_global_setting_on_summary;
        } else if (DeviceInfo.getSemPlatformVersionInt(0) < 140000) {
            return R.string.settings_use_phone_as_toolbar_global_setting_off_summary;
        } else {
            return R.string.settings_use_phone_as_toolbar_global_setting_off_summary_sep_14;
        }
    }

    /**
     * Action icons are disabled in power-saving mode and in DeX unless DeX runs standalone. For
     * example, DeX on and standalone off gives false.
     */
    public static boolean isActionIconsEnabled(Context context) {
        boolean powerSaving = DeviceUtils.isPowerManageMode(context);
        boolean fullscreenOnDex = DesktopModeCompat.getInstance().isDexMode(context) && !DesktopModeCompat.getInstance().isDexStandAloneMode(context);
        return !powerSaving && !fullscreenOnDex;
    }

    public static boolean isActionIconsSupported(Context context) {
        return RecognitionUtil.isSupported(context) &&
                PackageManagerCompat.getInstance().isSupportedActionLink(context);
    }

    public static boolean isAutoDetectLanguageSupported() {
        return Features.isSupportSTTFunction();
    }

    public static boolean isAutoDetectLanguageVisible() {
        // Visible on shop demo devices even when a kids account would block it; otherwise hidden
        // only while that block applies.
        return DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext()) || !AiActionStatus.isKidsAccountBlocked();
    }

    public static boolean isBiometricSupported(Context context) {
        // Biometric lock options require both a set password and biometrics not being disabled by
        // mode.
        boolean isSetPassword = LockUtils.isSetPassword(context);
        boolean isBiometricsDisabled = LockUtils.isBiometricDisabledMode(context);
        return isSetPassword && !isBiometricsDisabled;
    }

    public static boolean isClippingOptionsChecked() {
        // The stored preference defaults to true, so once every permission is granted, an unset
        // preference reads as checked. Any missing permission makes it unchecked whatever is
        // stored.
        return DeepSkyPermissionHelper.isAllGrantedPermission()
                && SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_clipping_options", true);
    }

    public static boolean isClippingOptionsEnabled() {
        return ContextAwarenessFeature.isSupportedMode();
    }

    public static boolean isClippingOptionsSupported() {
        return ContextAwarenessFeature.isContextAwarenessSupported();
    }

    /**
     * The contact option needs both availability and power-saving mode being off.
     */
    public static boolean isContactUsSupported(Context context) {
        boolean contactUsAvailable = ContactUs.isAvailableContactUs(context);
        boolean powerSaving = DeviceUtils.isPowerManageMode(context);
        return contactUsAvailable && !powerSaving;
    }

    public static boolean isConvertYourNoteEnabled() {
        // The option is enabled only while the convert-task lookup reports no matching group.
        return !ConvertTaskManager.getInstance().findConvertTaskGroup
                (2, 4, null);
    }

    /**
     * Visible when some old-format notes are not yet converted. For example, 5 old and 3 converted
     * gives 2, so it shows; 5 and 5 gives 0, so it hides.
     */
    public static boolean isConvertYourNoteVisible(Context context) {
        int numAllNotesOldDocument = NotesDataRepositoryFactory.newInstance(context).createNotesOldDocumentRepository().getAll_OldNotesCount(0);
        int numAllNotesConvertedDocument = NotesDataRepositoryFactory.newInstance(context).createNotesConvertedDocumentRepository().getAll_ConvertedCount(0);
        return (numAllNotesOldDocument - numAllNotesConvertedDocument) > 0;
    }

    public static boolean isEnableTrashVisible() {
        return DeveloperMode.isOnDeveloperMode();
    }

    public static boolean isFingerprintDeviceSupported(Context context, FingerprintApi manager) {
        // A null manager yields false without calling the device check.
        return manager != null && manager.isDeviceAvailable(context);
    }

    public static boolean isHandWritingRecognitionLanguageSupported(Context context) {
        return RecognitionUtil.isSupported(context);
    }

    public static boolean isHideNavigationBarWhileWritingSupported() {
        return CommonUtils.isSupportHideNavigationOption();
    }

    public static boolean isHideScrollBarWhileEditingSupported() {
        return !DeviceInfo.isVSTModel();
    }

    public static boolean isImportMemosFromPhoneSupported(Context context) {
        return false;
    }

    public static boolean isImportNotesSupported() {
        // Supported only on platform versions below 110500.
        return DeviceInfo.getSemPlatformVersionInt(0) < 110500;
    }

    public static boolean isImportSNotesFromGoogleDriveSupported(Context context) {
        // A null context makes the result false at once. Because each step is ANDed with &&, later
        // checks, including the Knox one that takes the context, are skipped.
        boolean isSupport = context != null;
        isSupport = isSupport && !SystemPropertiesCompat.getInstance().isChinaModel();
        isSupport = isSupport && !UserHandleCompat.getInstance().isKnoxMode();
        isSupport = isSupport && !EnvironmentUtils.isRunningUnderKnox(context);
        // Excluded only when the device is both a whiteboard device and a Samsung device; either
        // condition alone keeps it supported.
        isSupport = isSupport && (!DeviceUtils.isWhiteBoardDevice() || !DeviceUtils.isSamsungDevice());
        return isSupport;
    }

    public static boolean isIrisDeviceSupported(Context context, IrisApi manager) {
        return manager != null && manager.isDeviceAvailable(context);
    }

    public static boolean isLockNoteSetPasswordEnabled(Context context) {
        return DeviceUtils.isSupportedSetLockPassword(context);
    }

    public static boolean isLockNotesSupported(Context context) {
        return DeviceUtils.isSupportedLock(context);
    }

    public static boolean isLockNotesUsingFingerprintSupported(Context context, FingerprintApi manager) {
        // The password and biometric mode are checked before the hardware, so a device with a
        // sensor still returns false until a password is set.
        if (!isBiometricSupported(context)) return false;
        return isFingerprintDeviceSupported(context, manager);
    }

    /**
     * Same ordering as the fingerprint check, but for iris hardware.
     */
    public static boolean isLockNotesUsingIrisSupported(Context context, IrisApi manager) {
        if (!isBiometricSupported(context)) return false;
        return isIrisDeviceSupported(context, manager);
    }

    public static boolean isMicrosoftSyncSupported() {
        return NotesUtils.isMsSyncSupported();
    }

    public static boolean isNotesAssistSupported() {
        return Features.isSupportAiFunction();
    }

    public static boolean isNotesAssistVisible() {
        return DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext()) || !AiActionStatus.isKidsAccountBlocked();
    }

    public static boolean isPermissionsSupported() {
        // True for Korea or China models only.
        return SystemPropertiesCompat.getInstance().isKoreaModel() || SystemPropertiesCompat.getInstance().isChinaModel();
    }

    public static boolean isSTTLanguageSupported() {
        return FeatureInfo.STT_ENABLED && ScsUtils.isUseScs();
    }

    public static boolean isSamsungCloudSyncSupported() {
        return AutoSyncManager.getInstance().isSyncSupported();
    }

    public static boolean isScreenOffMemoStyleSupported(Context context) {
        // The feature is hidden in secure-folder and Knox modes, and otherwise depends on the
        // system screen-off memo setting.
        boolean isSupport = !UserHandleCompat.getInstance().isSecureFolderMode();
        isSupport = isSupport && !UserHandleCompat.getInstance().isKnoxMode();
        isSupport = isSupport && SettingsCompat.getInstance().isScreenOffMemoEnabled(context);
        return isSupport;
    }

    public static boolean isScreenOffMemoStyleVisible() {
        return ComposerSpenUtils.isSpenActivated();
    }

    public static boolean isSharedNotesSyncSupported(Context context) {
        // Needs the co-edit feature to be enabled and the device to be a phone.
        return NotesUtils.isCoeditFeatureEnabled(context) && !SyncUtils.isNonPhone(context);
    }

    public static boolean isSupportSTTAutoDetectLanguage() {
        return Features.isSupportSTTAutoDetectLanguage();
    }

    public static boolean isUsePhoneAsToolbarEnabled(Context context) {
        return !ContextUtils.isNightMode(context);
    }

    public static boolean isUsePhoneAsToolbarSupported() {
        // Each exclusion is tested in order: non-tablet, DeX, SDK at or below Android R,
        // continuity feature, continuity service version, secure folder, then Knox. The first
        // match sets the log message and the method falls through to return false.
        String message = null;
        if (!DeviceUtils.isTabletModel()) {
            message = "isUsePhoneAsToolbarSupported# false not TabletModel";
        } else if (DesktopModeCompat.getInstance().isDexMode(BaseUtils.getApplicationContext())) {
            message = "isUsePhoneAsToolbarSupported# false DexMode";
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            message = "isUsePhoneAsToolbarSupported# false Below R OS";
        } else if (!ContinuityServiceManager.isContinuityFeatureEnabled()) {
            message = "isUsePhoneAsToolbarSupported# false ContinuityFeatureEnabled";
        } else if (!ContinuityServiceManager.isContinuityServiceVersionSupported()) {
            message = "isUsePhoneAsToolbarSupported# false ContinuityServiceVersionSupported";
        } else if (UserHandleCompat.getInstance().isSecureFolderMode()) {
            message = "isUsePhoneAsToolbarSupported# false SecureFolderMode";
        } else if (UserHandleCompat.getInstance().isKnoxMode()) {
            message = "isUsePhoneAsToolbarSupported# false KnoxMode";
        } else {
            // Reached only when no exclusion matched. Either the in-app server model feature or a
            // One UI version of 40100 or higher is enough to return true.
            boolean modelFeatureEnabled = ModelFeature.getFeature().isSupportInAppServer();
            boolean isSupportedOnUiVersion = SystemPropertiesCompat.getInstance().getOneUIVersion() >= 40100;
            MainLogger.d(TAG, "isUsePhoneAsToolbarSupported# modelFeatureEnabled: " + modelFeatureEnabled + ", isSupportedOnUiVersion: " + isSupportedOnUiVersion);
            return modelFeatureEnabled || isSupportedOnUiVersion;
        }
        // Logs the reason for the first exclusion that matched.
        MainLogger.d(TAG, message);
        return false;
    }

    public static boolean isUsePhoneAsToolbarVisible(Context context) {
        return AccountManager.getInstance().isAccessEnabled();
    }
}
