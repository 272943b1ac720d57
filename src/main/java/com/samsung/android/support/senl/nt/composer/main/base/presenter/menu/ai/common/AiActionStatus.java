/*
 * Gates an AI action behind the conditions it needs: system AI permission confirmation, account
 * login, a valid access token, a server feature check, child-account and consent checks, first-use
 * notice dialogs and the prevent-online-processing setting. A caller builds an instance with an ok
 * action and an optional cancel action, then calls excute when isAiActionStatusEnabled is true and
 * requestAiActionStatusEnabled otherwise. requestAiActionStatusEnabled starts only the first step
 * still blocking, usually an activity for result. The host activity must forward its results to
 * onActivityResult, whose handlers either re-enter this chain or call release. The ok action runs
 * at most once because every path that runs it clears it, while release drops it and runs the
 * cancel action. Most state lives in shared preferences, system settings and AIFeatureInfoManager,
 * so separate instances see the same values.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.composer.pdf.LogHelper;
import com.samsung.android.support.senl.cm.base.framework.app.AiActionStatusCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.ai.common.TokenManager;
import com.samsung.android.support.senl.nt.base.common.cms.SamsungAccountConsentHelper;
import com.samsung.android.support.senl.nt.base.common.constants.SettingsConstants;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.sync.SamsungAccountUtil;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.AiProgressActivity;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class AiActionStatus {
    private static final String TAG = Logger.createTag("AiActionStatus", "AMT");
    /**
     * Request codes for the activities this class starts; onActivityResult dispatches on them, so
     * each must stay distinct and must not clash with other request codes the host activity uses.
     */
    public static final int REQUEST_INTENT_ACOOUNT_SIGN_UP = 808;
    public static final int REQUEST_INTENT_ACOOUNT_SIGN_UP_WITH_SETTINGS = 809;
    public static final int REQUEST_INTENT_ACOOUNT_AI_PERMISSION = 810;
    public static final int REQUEST_INTENT_ACOOUNT_AI_PERMISSION_WITH_SETTINGS = 811;
    public static final int REQUEST_INTENT_PREVENT_AI_SETTINGS = 812;
    public static final int REQUEST_PIN_REQUEST = 813;
    public static final int REQUEST_PROGRESS = 814;
    public static final int REQUEST_INTENT_TOKEN = 815;
    public static final int REQUEST_INTENT_TOKEN_RETRY = 816;
    /**
     * Version of the server AI notice; isNoticedServerAiFeature needs an exact match, so raising
     * this value makes users who saw an older notice see it again.
     */
    static final int FTU_VERSION = 2;
    /**
     * System setting read with default NOT_CONFIRM (0), so a missing value counts as unconfirmed.
     */
    private static final String SETTINGS_AI_CONFIRM = "ai_info_confirmed";
    /**
     * System setting read with default UNKNOWN (-1); only a stored CONFIRM (1) blocks online
     * processing.
     */
    private static final String SETTINGS_PREVENT_ONLINE_PROCESSING = "prevent_online_processing";
    /**
     * Preference key for the account hash last stored with the AI feature, compared with the
     * current account's hash to detect a switch.
     */
    private static final String SETTINGS_USER_ID_HASH = "user_id_hash";
    private static final int NOT_CONFIRM = 0;
    private static final int CONFIRM = 1;
    private static final int UNKNOWN = -1;
    private Runnable mOkAction;
    private Runnable mCancelAction;
    private DIALOG_TYPE mDialogType;
    private LOGIN_PAGE mLoginPage = LOGIN_PAGE.POPUP;
    /**
     * Captured once at construction, later overwritten by the server-check and token handlers, and
     * returned by isServerCheckRequested as its final fallback.
     */
    private boolean mIsServerChecked = AIFeatureInfoManager.isServerChecked();
    /**
     * Set when a server check is started; afterwards isServerCheckRequested no longer treats
     * invalidated server data or pending consent as unchecked, so the same reason cannot ask for a
     * check twice.
     */
    private boolean mValidationCheck = false;
    /**
     * Fixed at construction from the on-device preference; a later setSettingDeviceOnMode call
     * does not change this instance's mode.
     */
    private AiActionStatus.MODE mMode = getSettingOnDeviceMode() ? AiActionStatus.MODE.ON_DEVICE : AiActionStatus.MODE.SERVER;

    /**
     * Without a cancel action, release only drops the ok action; the dialog type NONE gets none of
     * the per-type exemptions.
     */
    public AiActionStatus(Runnable okAction) {
        mOkAction = okAction;
        mDialogType = DIALOG_TYPE.NONE;
    }

    public AiActionStatus(Runnable okAction, DIALOG_TYPE dialogType) {
        mOkAction = okAction;
        mDialogType = dialogType;
    }

    public AiActionStatus(Runnable okAction, Runnable cancelAction) {
        mOkAction = okAction;
        mCancelAction = cancelAction;
        mDialogType = DIALOG_TYPE.NONE;
    }

    public AiActionStatus(Runnable okAction, Runnable cancelAction, DIALOG_TYPE dialogType) {
        mOkAction = okAction;
        mCancelAction = cancelAction;
        mDialogType = dialogType;
    }

    /**
     * A SETTINGS login page skips the feature-enable dialog and the prevent-online check, and lets
     * excute run without a network check.
     */
    public AiActionStatus(Runnable okAction, Runnable cancelAction, LOGIN_PAGE loginPage) {
        mLoginPage = loginPage;
        mOkAction = okAction;
        mCancelAction = cancelAction;
        mDialogType = DIALOG_TYPE.NONE;
    }

    private int getAccountAge() {
        return AIFeatureInfoManager.getChildAge();
    }

    /**
     * The account manager's invalid-login flag, ignored for TRANSLATION_ON_DEVICE_OFF, AI_NOTICE
     * and shop demo devices, so those never lead to a token request.
     */
    private boolean getInvalidLoggedIn() {
        boolean isInvalid = RequestToSamsungAccountManager.getInvalidLoggedIn();
        return isInvalid && mDialogType != DIALOG_TYPE.TRANSLATION_ON_DEVICE_OFF && mDialogType != DIALOG_TYPE.AI_NOTICE &&
                !DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext());
    }

    /**
     * Message shown in the on-device-off dialog for the current dialog type.
     */
    private String getOndeviceOffMessageResource(Context context) {
        Resources res = context.getResources();
        String message;
        // Any type not matched below, including NONE and AUTO_FORMAT_ON_DEVICE_OFF, falls through
        // to the auto-format message; the summary message takes the on-device mode label as its
        // format argument.
        if (mDialogType == DIALOG_TYPE.COVER_ON_DEVICE_OFF) {
            message = res.getString(R.string.ai_option_enable_dialog_cover);
        } else if (mDialogType == DIALOG_TYPE.SUMMARY_ON_DEVICE_OFF) {
            message = res.getString(R.string.ai_option_enable_dialog_summary_tmp, res.getString(R.string.ai_ondevice_mode));
        } else if (mDialogType == DIALOG_TYPE.SPELLING_CORRECTOR_ON_DEVICE_OFF) {
            message = res.getString(R.string.ai_option_enable_dialog_spelling_corrector);
        } else {
            message = res.getString(R.string.ai_option_enable_dialog_auto_format);
        } return message;
    }

    /**
     * Defaults to false, so without a stored value new instances run in SERVER mode.
     */
    public static boolean getSettingOnDeviceMode() {
        return SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_notes_assist_on_device_mode", false);
    }

    public static String getUserIdHash() {
        // Null when no hash was ever stored.
        String userIdHash = SharedPreferencesCompat.getInstance("Settings").getString(SETTINGS_USER_ID_HASH, null);
        return userIdHash;
    }

    public static boolean isAiFeatureEnable() {
        boolean isAiFeatureEnable = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_notes_assist", SettingsConstants.Default.SETTINGS_NOTES_ASSIST);
        return isAiFeatureEnable;
    }

    /**
     * Returns true, after a short toast, only when on-device mode is off and neither Wi-Fi nor
     * mobile data is available; on-device mode never needs a network.
     */
    public static boolean isInvalidate(Activity activity) {
        boolean isNetworkAvailable = getSettingOnDeviceMode() || isNetworkAvailable();
        if (!isNetworkAvailable) {
            ToastHandler.show(activity, R.string.ai_network_connection_error_msg, Toast.LENGTH_SHORT);
        }
        return !isNetworkAvailable;
    }

    /**
     * Child accounts are blocked unless isKoreaModel() reports true.
     */
    public static boolean isKidsAccountBlocked() {
        return RequestToSamsungAccountManager.getIsChildAccount() && !SystemPropertiesCompat.getInstance().isKoreaModel();
    }

    /**
     * Shop demo devices count as logged in, so they never reach the login steps.
     */
    private boolean isLoginedNotRequired() {
        return RequestToSamsungAccountManager.isLogined() || DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext());
    }

    /**
     * Needed when the stored account hash differs from the current account's or the feature
     * preference is off; the settings page never needs it.
     */
    private boolean isNeedAiFeatureEnableDialog() {
        if (isSettinsPage()) {
            return false;
        }
        return isChangedUserAccount() || !isAiFeatureEnable();
    }

    /**
     * Only server mode needs the notice, and only while the stored notice version differs from
     * FTU_VERSION.
     */
    private boolean isNeedNoticedServerAiFeature() {
        return isServerMode() && !isNoticedServerAiFeature();
    }

    /**
     * The on-device-off dialog is currently never shown.
     */
    private boolean isNeedShowOndeviceOffDialog() {
        return false;
    }

    /**
     * Whether a server AI feature dialog has to be shown before the action.
     */
    private boolean isNeedShowServerAiFeature() {
        // Since the on-device-off check is always false, this is true exactly when the server
        // notice or the feature-enable dialog is still needed.
        return isNeedShowOndeviceOffDialog() || isNeedNoticedServerAiFeature() || isNeedAiFeatureEnableDialog();
    }

    public static boolean isNetworkAvailable() {
        // Either Wi-Fi or mobile data counts as available.
        boolean isNetworkAvailable = RequestToSCloudManager.getInstance().isWiFiAvailable() || RequestToSCloudManager.getInstance().isDataNetworkAvailable();
        return isNetworkAvailable;
    }

    /**
     * Returns true when no server check is needed now. Cases in order: a shop demo device passes;
     * a blocked child account with no known age fails while a network exists;
     * TRANSLATION_ON_DEVICE_OFF and AI_NOTICE pass; before the first check, invalidated server
     * data or pending consent fails; otherwise mIsServerChecked decides. The child case comes
     * first, so it fails even for the exempt dialog types.
     */
    private boolean isServerCheckRequested() {
        if (DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            return true;
        } else if (isKidsAccountBlocked() && !AIFeatureInfoManager.hasChildAge() && isNetworkAvailable()) {
            return false;
        } else if (mDialogType == DIALOG_TYPE.TRANSLATION_ON_DEVICE_OFF || mDialogType == DIALOG_TYPE.AI_NOTICE) {
            return true;
        } else if (!mValidationCheck && (TokenManager.checkServerDataInvalidate() || AIFeatureInfoManager.getIsUnconsentPinCaseRelated())) {
            return false;
        }
        return mIsServerChecked;
    }

    /**
     * True only on a non-demo device that supports the system AI permission, for an account that
     * is not a blocked child, while the stored value is still NOT_CONFIRM.
     */
    private boolean isSettingsNotConfirmed() {
        final int settingsValue;

        if (DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            return false;
        } else if (!Features.supportSystemAiPermission(BaseUtils.getApplicationContext())) {
            return false;
        } else if (isKidsAccountBlocked()) {
            return false;
        }
        settingsValue = Settings.System.getInt(BaseUtils.getApplicationContext().getContentResolver(), SETTINGS_AI_CONFIRM, NOT_CONFIRM);
        return settingsValue == NOT_CONFIRM;
    }

    private boolean isSettingsPreventOnlineProcessing() {
        // Blocks only in server mode, off the settings page and for dialog types other than
        // TRANSLATION, TRANSLATION_ON_DEVICE_OFF and AI_NOTICE; the system setting is read last,
        // only when all of these hold.
        if (!getSettingOnDeviceMode() && !isSettinsPage()
                && mDialogType != DIALOG_TYPE.TRANSLATION_ON_DEVICE_OFF
                && mDialogType != DIALOG_TYPE.TRANSLATION
                && mDialogType != DIALOG_TYPE.AI_NOTICE
                && Settings.System.getInt(BaseUtils.getApplicationContext().getContentResolver(), SETTINGS_PREVENT_ONLINE_PROCESSING, UNKNOWN) == CONFIRM) {
            return true;
        }
        return false;
    }

    private boolean isUnconsentPinCaseRelated() {
        // Both translation types, AI_NOTICE and a missing network skip the consent step, so
        // consent is never requested while offline.
        if (mDialogType == DIALOG_TYPE.TRANSLATION_ON_DEVICE_OFF
                || mDialogType == DIALOG_TYPE.TRANSLATION
                || mDialogType == DIALOG_TYPE.AI_NOTICE
                || !isNetworkAvailable()) {
            return false;
        }
        return AIFeatureInfoManager.getIsUnconsentPinCaseRelated();
    }

    /**
     * Stores the current notice version; isNoticedServerAiFeature then returns true until the key
     * is removed or FTU_VERSION changes.
     */
    public static void noticedServerAiFeature() {
        LoggerBase.i(TAG, "noticedServerAiFeature# " + FTU_VERSION);
        SharedPreferencesCompat.getInstance("Settings").putInt("settings_notes_assist_notice_server_ai_feature_new", FTU_VERSION);
    }

    /**
     * Result of the system AI permission request: on OK a logged-in user goes straight to
     * confirming, otherwise the login popup follows with REQUEST_INTENT_ACOOUNT_SIGN_UP; any other
     * result releases.
     */
    private void onActivityAiGrantedResult(Activity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (isLoginedNotRequired()) {
                onActivityResultSettingsConfirmed(activity);
            } else {
                RequestToSamsungAccountManager.loginPopupSamsungAccount(activity, REQUEST_INTENT_ACOOUNT_SIGN_UP);
            }
        } else {
            release();
        }
    }

    /**
     * Same as onActivityAiGrantedResult, but uses the non-popup login call with the WITH_SETTINGS
     * sign-up code.
     */
    private void onActivityAiGrantedResultWithSettings(Activity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (isLoginedNotRequired()) {
                onActivityResultSettingsConfirmed(activity);
            } else {
                RequestToSamsungAccountManager.loginSamsungAccount(activity, REQUEST_INTENT_ACOOUNT_SIGN_UP_WITH_SETTINGS);
            }
        } else {
            release();
        }
    }

    /**
     * A non-OK result still proceeds when isLoginedNotRequired is true by the time the result
     * arrives.
     */
    private void onActivityLoginResult(Activity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK || isLoginedNotRequired()) {
            onActivityResultSettingsConfirmed(activity);
        } else {
            release();
        }
    }

    /**
     * Ignores the result code: the prevent-online setting is read again, and excute runs only if
     * it no longer blocks.
     */
    private void onActivityLoginResultWithPreventOnlineProcessing(Activity activity) {
        if (!isSettingsPreventOnlineProcessing()) {
            excute(activity);
        } else {
            release();
        }
    }

    private void onActivityLoginResultWithSettings(Activity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK || isLoginedNotRequired()) {
            onActivityResultSettingsConfirmed(activity);
        } else {
            release();
        }
    }

    /**
     * Writes the confirmation first, so isSettingsNotConfirmed is false on the next pass; any
     * remaining blocker is then requested one at a time.
     */
    private void onActivityResultSettingsConfirmed(Activity activity) {
        setSettingsConfirmed();

        if (isAiActionStatusEnabled()) {
            excute(activity);
        } else {
            requestAiActionStatusEnabled(activity);
        }
    }

    /**
     * mIsServerChecked is set even on failure. A non-OK result still continues when the login is
     * invalid, so requestAiActionStatusEnabled then asks for a new token; any other failure
     * releases.
     */
    private void onActivityServerResult(Activity activity, int resultCode, @Nullable Intent intent) {
        mIsServerChecked = true;
        ValueLogUtils.logValue("onActivityServerResult# ", resultCode, TAG);
        if (resultCode != Activity.RESULT_OK && !getInvalidLoggedIn()) {
            release();
        } else {
            AIFeatureInfoManager.setAIFeatureInfo();
            if (isAiActionStatusEnabled()) {
                excute(activity);
            } else {
                requestAiActionStatusEnabled(activity);
            }
        }
    }

    /**
     * On OK the invalid-login flag is cleared and mIsServerChecked takes the return value of
     * resetAIFeatureInfo, which then decides whether another server check is requested.
     */
    private void onActivityTokenResult(Activity activity, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            release();
        } else {
            RequestToSamsungAccountManager.clearInvalidLoggedIn();
            mIsServerChecked = AIFeatureInfoManager.resetAIFeatureInfo();
            if (isAiActionStatusEnabled()) {
                excute(activity);
            } else {
                requestAiActionStatusEnabled(activity);
            }
        }
    }

    /**
     * Handles the token requested by executeRetryAction. On OK with invalidated server data, a new
     * feature-info request runs and the first listener callback runs the ok action, with the null
     * check keeping the second from running it again. In every other case, including a non-OK
     * result, the ok action runs directly.
     */
    private void onActivityTokenRetryResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            RequestToSamsungAccountManager.clearInvalidLoggedIn();
            mIsServerChecked = AIFeatureInfoManager.resetAIFeatureInfo();
            boolean isServerChecked = AIFeatureInfoManager.checkServerInvalidate();
            if (isServerChecked) {
                AIFeatureInfoManager.requestAIFeatureInfo(new AIFeatureInfoManager.Listener() {
                    @Override
                    public void checkedProgress() {
                        if (mOkAction != null) {
                            LoggerBase.i(TAG, "onActivityTokenRetryResult success");
                            mOkAction.run();
                            clearOkAction(AiActionStatus.this);
                        }
                    }

                    @Override
                    public void stopProgress() {
                        if (mOkAction != null) {
                            LoggerBase.i(TAG, "onActivityTokenRetryResult success");
                            mOkAction.run();
                            clearOkAction(AiActionStatus.this);
                        }
                    }
                }, isServerChecked, false);
                // Returns so the direct run below does not also fire before the request calls
                // back.
                return;
            }
        }
        if (mOkAction != null) {
            LoggerBase.i(TAG, "onActivityTokenRetryResult");
            mOkAction.run();
            mOkAction = null;
        }
    }

    /**
     * Only RESULT_OK with an isAgreed extra of true clears the pending-consent flag and continues;
     * RESULT_FIRST_USER logs the error extras, and every path except the agreed one ends in
     * release.
     */
    private void onActivityisUnconsentPinCaseRelatedResult(Activity activity, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            boolean isAgreed = data.getBooleanExtra("isAgreed", false);
            if(isAgreed){
                AIFeatureInfoManager.setIsUnconsentPinCaseRelated(false);
                if (isAiActionStatusEnabled()) {
                    excute(activity);
                } else {
                    requestAiActionStatusEnabled(activity);
                }
                return;
            }
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            String errorCode = data.getStringExtra("error_code");
            String errorMessage = data.getStringExtra("error_message");
            LoggerBase.d(TAG, "onActivityisUnconsentPinCaseRelatedResult# " + errorCode + " " + errorMessage);
        }
        release();
    }

    /**
     * Clears manager data, turns the feature preference off and removes the notice version, so in
     * server mode the next action needs both the enable dialog and the notice again; returns the
     * manager's result.
     */
    public static boolean resetAIFeatureInfo() {
        boolean result = AIFeatureInfoManager.resetAIFeatureInfo();
        setAiFeatureEnable(false);
        SharedPreferencesCompat.getInstance("Settings").remove("settings_notes_assist_notice_server_ai_feature_new");
        return result;
    }

    /**
     * Reads the old hash before storing the current account's hash. Example: old hash A and
     * current account B, so the stored hash becomes B and manager data and the notice version are
     * reset; with no old hash stored, nothing is reset.
     */
    public static void setAiFeatureEnable(boolean isAiFeatureEnable) {
        String currentUserIdHash = getUserIdHash();
        setUserIdHash(RequestToSamsungAccountManager.getUserIdHash());
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_notes_assist", isAiFeatureEnable);
        if (!TextUtils.isEmpty(currentUserIdHash) && !currentUserIdHash.equals(getUserIdHash())) {
            AIFeatureInfoManager.resetAIFeatureInfo();
            SharedPreferencesCompat.getInstance("Settings").remove("settings_notes_assist_notice_server_ai_feature_new");
        }
    }

    public static void setSettingDeviceOnMode(boolean settingDeviceOnMode) {
        LoggerBase.i(TAG, "setSettingDeviceOnMode# " + settingDeviceOnMode);
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_notes_assist_on_device_mode", settingDeviceOnMode);
    }

    /**
     * Shop demo devices never write the setting. Any exception from the system settings write is
     * only logged, so the flow continues even if the value was not stored.
     */
    private void setSettingsConfirmed() {
        if (DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            return;
        }
        try {
            Settings.System.putInt(BaseUtils.getApplicationContext().getContentResolver(), SETTINGS_AI_CONFIRM, CONFIRM);
            LoggerBase.i(TAG, "setSettingsConfirmed# success");
        } catch (Exception e) {
            LoggerBase.i(TAG, "setSettingsConfirmed# " + e.getMessage());
        }
    }

    public static void setUserIdHash(String userIdHash) {
        SharedPreferencesCompat.getInstance("Settings").putString(SETTINGS_USER_ID_HASH, userIdHash);
    }

    /**
     * Each show helper releases instead of showing when the activity is no longer usable, so the
     * cancel action still runs.
     */
    private void showAiNoticeDialog(Activity activity, Runnable okCallback, Runnable cancelCallback) {
        LoggerBase.i(TAG, "showAiNoticeDialog");
        if (CommonUtil.isNotAvailableActivity(activity)) {
            release();
            return;
        }

        AiNoticeDialog aiNoticeDialog = new AiNoticeDialog();
        aiNoticeDialog.show(activity, okCallback, cancelCallback);
    }

    private void showAiOndeviceOffDialog(Activity activity, Runnable okCallback, Runnable cancelCallback) {
        LoggerBase.i(TAG, "showAiOndeviceOffDialog");
        if (CommonUtil.isNotAvailableActivity(activity)) {
            release();
            return;
        }

        AiOndeviceOffDialog aiOndeviceOffDialog = new AiOndeviceOffDialog();
        aiOndeviceOffDialog.show(activity, okCallback, cancelCallback, getOndeviceOffMessageResource(activity));
    }

    /**
     * The kids dialog has no ok path; closing it releases.
     */
    private void showKidsAccountBlockDialog(Activity activity) {
        showKidsNoticeDialog(activity, new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }

    private void showKidsNoticeDialog(Activity activity, Runnable cancelCallback) {
        LoggerBase.i(TAG, "showKidNoticeDialog");
        if (CommonUtil.isNotAvailableActivity(activity)) {
            release();
            return;
        }

        KidsNoticeDialog kidNoticeDialog = new KidsNoticeDialog();
        kidNoticeDialog.show(activity, cancelCallback, getAccountAge());
    }

    private void showPreventAiNoticeDialog(Activity activity, Runnable okCallback, Runnable cancelCallback) {
        LoggerBase.i(TAG, "showPreventAiNoticeDialog");
        if (CommonUtil.isNotAvailableActivity(activity)) {
            release();
            return;
        }

        PreventAiNoticeDialog preventAiNoticeDialog = new PreventAiNoticeDialog();
        preventAiNoticeDialog.show(activity, okCallback, cancelCallback);
    }

    /**
     * When showToastIfOnlineProcessingDisallowed returns true, the flow releases without showing a
     * dialog.
     */
    private void showPreventOnlineProcessingDialog(Activity activity) {
        if (AiActionStatus.showToastIfOnlineProcessingDisallowed(activity.getApplicationContext())) {
            release();
            return;
        }
        showPreventAiNoticeDialog(activity, new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper rather than run inline, so the settings request starts
                // in a later main-thread message after this callback returns; its result arrives
                // as REQUEST_INTENT_PREVENT_AI_SETTINGS.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RequestToSamsungAccountManager.requestPreventOnlineProcessingSettings(activity, REQUEST_INTENT_PREVENT_AI_SETTINGS);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }

    /**
     * Its result is handled by onActivityServerResult through REQUEST_PROGRESS.
     */
    private void showProgressDialogActivity(Activity activity) {
        LoggerBase.i(TAG, "showProgressDialogActivity");
        if (CommonUtil.isNotAvailableActivity(activity)) {
            release();
            return;
        }
        activity.startActivityForResult(new Intent(activity, AiProgressActivity.class), REQUEST_PROGRESS);
    }

    private static boolean showToastIfOnlineProcessingDisallowed(Context context) {
        return AiActionStatusCompat.getInstance().showToastIfOnlineProcessingDisallowed(context);
    }

    /**
     * Builds the consent request from the app key, language, regions, access token and app
     * version; the result comes back as REQUEST_PIN_REQUEST.
     */
    private void showUnconsentPinCaseRelatedRequest(Activity activity) {
        if (activity == null) {
            return;
        }
        SamsungAccountConsentHelper helper = new SamsungAccountConsentHelper();
        Intent i = new Intent("com.samsung.android.samsungaccount.action.REQUEST_CONSENT_AGREEMENT");
        i.putExtra("client_id", helper.getAppKey());
        i.putExtra("language", helper.getLanguage());
        i.putExtra("region", helper.getRegion());
        i.putExtra("application_region", SamsungAccountUtil.getApplicationRegion());
        i.putExtra("access_token", RequestToSamsungAccountManager.getAccessToken());
        i.putExtra("app_version", helper.getAppVersion());
        // Checked first so an unresolved intent releases without relying on the exception below.
        List<ResolveInfo> res = activity.getPackageManager().queryIntentActivities(i, 0);
        if (res.isEmpty()) {
            release();
            return;
        }
        try {
            activity.startActivityForResult(i, REQUEST_PIN_REQUEST);

        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "showUnconsentPinCaseRelatedRequest# " + e.getMessage());
            release();
        }
    }

    /**
     * The exempt cases come first, so isInvalidate and its toast run only when needed. The ok
     * action is cleared after running, so a second call only calls TokenManager.setCheckPeriod;
     * the cancel action is dropped without running.
     */
    public void excute(Activity activity) {
        LoggerBase.i(TAG, "executeAction");
        if (isSettinsPage() || mDialogType == DIALOG_TYPE.AI_NOTICE || mDialogType == DIALOG_TYPE.TRANSLATION_ON_DEVICE_OFF || !isInvalidate(activity)) {
            if (mOkAction != null) {
                mOkAction.run();
                mOkAction = null;
            }
            if (mCancelAction != null) {
                mCancelAction = null;
            }
            TokenManager.setCheckPeriod();
        } else {
            release();
        }
    }

    private void executeAiDialog(Activity activity) {
        // The on-device-off branch never runs while isNeedShowOndeviceOffDialog returns false, so
        // this goes straight to the AI notice.
        if (isNeedShowOndeviceOffDialog()) {
            showAiOndeviceOffDialog(activity, new Runnable() {
                @Override
                public void run() {
                    // Accepting switches the preference to server mode, then shows the notice only
                    // if it is still needed.
                    setSettingDeviceOnMode(false);
                    if (!isNeedNoticedServerAiFeature()) {
                        excute(activity);
                    } else {
                        executeAiNoticeDialog(activity);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    release();
                }
            });
        } else {
            executeAiNoticeDialog(activity);
        }
    }

    /**
     * Accepting enables the feature for the current account and records the notice version before
     * excute, which rechecks only the network; declining releases.
     */
    public void executeAiNoticeDialog(Activity activity) {
        showAiNoticeDialog(activity, new Runnable() {
            @Override
            public void run() {
                setAiFeatureEnable(true);
                noticedServerAiFeature();
                excute(activity);
            }
        }, new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }

    /**
     * Refreshes feature info; checkedProgress only logs. When it stops with an invalid login and
     * an activity, a token is requested with REQUEST_INTENT_TOKEN_RETRY and handled by
     * onActivityTokenRetryResult; otherwise the ok action runs once.
     */
    public void executeRetryAction(Activity activity) {
        LoggerBase.i(TAG, "executeRetryAction");
        AIFeatureInfoManager.requestAIFeatureInfo(new AIFeatureInfoManager.Listener() {
            @Override
            public void checkedProgress() {
                LoggerBase.i(TAG, "executeRetryAction#checkedProgress");
            }

            @Override
            public void stopProgress() {
                if (activity != null && isInvalidLoggedIn(AiActionStatus.this)) {
                    LoggerBase.i(TAG, "executeRetryAction#loginRequestAccessToken");
                    RequestToSamsungAccountManager.loginRequestAccessToken(activity, REQUEST_INTENT_TOKEN_RETRY);
                } else {
                    LogHelper.logFlag(new StringBuilder("executeRetryAction#activity#"), activity != null, TAG);
                    if (mOkAction != null) {
                        mOkAction.run();
                        clearOkAction(AiActionStatus.this);
                    }
                }

            }
        }, true, true);
    }

    /**
     * Same order as requestAiActionStatusEnabled, which acts on the first condition here that
     * fails. Example: logged in and confirmed, with nothing else blocking but the server notice
     * not yet seen in server mode, so this is false and the request shows the notice dialog.
     */
    public boolean isAiActionStatusEnabled() {
        return isLoginedNotRequired()
                && !isSettingsNotConfirmed()
                && !getInvalidLoggedIn()
                && isServerCheckRequested()
                && !isKidsAccountBlocked()
                && !isUnconsentPinCaseRelated()
                && !isNeedShowServerAiFeature()
                && !isSettingsPreventOnlineProcessing();
    }

    /**
     * A looser check than isAiActionStatusEnabled: only login, child blocking and the confirmation
     * count.
     */
    public boolean isAiSettingsButtonEnabled() {
        return isLoginedNotRequired() && !isKidsAccountBlocked() && !isSettingsNotConfirmed();
    }

    /**
     * False when either hash is missing, so a first login is not treated as a switch.
     */
    public boolean isChangedUserAccount() {
        if (!TextUtils.isEmpty(RequestToSamsungAccountManager.getUserIdHash()) && !TextUtils.isEmpty(getUserIdHash())) {
            return !getUserIdHash().equals(RequestToSamsungAccountManager.getUserIdHash());
        }
        return false;
    }

    /**
     * Shop demo devices always count as noticed; otherwise a missing key reads as 0, which never
     * matches FTU_VERSION.
     */
    public boolean isNoticedServerAiFeature() {
        if (DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            return true;
        }
        return SharedPreferencesCompat.getInstance("Settings").getInt("settings_notes_assist_notice_server_ai_feature_new", 0) == FTU_VERSION;
    }

    public boolean isServerMode() {
        return mMode == AiActionStatus.MODE.SERVER;
    }

    public boolean isSettinsPage() {
        return this.mLoginPage == LOGIN_PAGE.SETTINGS;
    }

    /**
     * The host activity must pass its results here; unlisted codes are ignored and leave the
     * instance pending.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_INTENT_ACOOUNT_AI_PERMISSION) {
            onActivityAiGrantedResult(activity, resultCode);
        } else if (requestCode == REQUEST_INTENT_ACOOUNT_SIGN_UP) {
            onActivityLoginResult(activity, resultCode);
        } else if (requestCode == REQUEST_INTENT_ACOOUNT_AI_PERMISSION_WITH_SETTINGS) {
            onActivityAiGrantedResultWithSettings(activity, resultCode);
        } else if (requestCode == REQUEST_INTENT_ACOOUNT_SIGN_UP_WITH_SETTINGS) {
            onActivityLoginResultWithSettings(activity, resultCode);
        } else if (requestCode == REQUEST_INTENT_PREVENT_AI_SETTINGS) {
            onActivityLoginResultWithPreventOnlineProcessing(activity);
        } else if (requestCode == REQUEST_PROGRESS) {
            onActivityServerResult(activity, resultCode, data);
        } else if (requestCode == REQUEST_PIN_REQUEST) {
            onActivityisUnconsentPinCaseRelatedResult(activity, resultCode, data);
        } else if (requestCode == REQUEST_INTENT_TOKEN) {
            onActivityTokenResult(activity, resultCode);
        } else if (requestCode == REQUEST_INTENT_TOKEN_RETRY) {
            onActivityTokenRetryResult(resultCode);
        }
    }

    /**
     * Runs the cancel action at most once, since it is cleared after running; the ok action is
     * dropped without running.
     */
    public void release() {
        LoggerBase.i(TAG, "release");
        if (mOkAction != null) {
            mOkAction = null;
        }
        if (mCancelAction != null) {
            mCancelAction.run();
            mCancelAction = null;
        }
    }

    /**
     * Drops both actions without running either, so nothing is called back afterwards.
     */
    public void releaseActivity() {
        if (mOkAction != null) {
            mOkAction = null;
        }
        if (mCancelAction != null) {
            mCancelAction = null;
        }
    }

    /**
     * Starts the next step (permission, login, token, server check or dialog) that still blocks the AI action.
     */
    public void requestAiActionStatusEnabled(Activity activity) {
        LoggerBase.i(TAG, "requestAiActionStatusEnabled");
        if (isLoginedNotRequired() && !isSettingsNotConfirmed()) {
            if (getInvalidLoggedIn()) {
                RequestToSamsungAccountManager.loginRequestAccessToken(activity, REQUEST_INTENT_TOKEN);
            } else if (!isServerCheckRequested()) {
                // Marked before the progress activity starts, so the next isServerCheckRequested
                // falls back to mIsServerChecked, which onActivityServerResult sets.
                mValidationCheck = true;
                if (isNetworkAvailable()) {
                    showProgressDialogActivity(activity);
                } else {
                    ToastHandler.show(activity, R.string.ai_network_connection_error_msg, Toast.LENGTH_SHORT);
                    release();
                }
            } else if (isKidsAccountBlocked()) {
                showKidsAccountBlockDialog(activity);
            } else if (isUnconsentPinCaseRelated()) {
                showUnconsentPinCaseRelatedRequest(activity);
            } else if (isNeedShowServerAiFeature()) {
                executeAiDialog(activity);
            } else if (isSettingsPreventOnlineProcessing()) {
                showPreventOnlineProcessingDialog(activity);
            } else {
                // Reached only when none of the blockers above applies.
                LoggerBase.e(TAG, "requestAiActionStatusEnabled# failed");
                release();
            }
        } else {
            // Not logged in or not confirmed: manager data is reset and the system AI permission
            // is requested; its result starts the login and confirmation path.
            mIsServerChecked = AIFeatureInfoManager.resetAIFeatureInfo();
            RequestToSamsungAccountManager.requestSystemAiPermission(activity, REQUEST_INTENT_ACOOUNT_AI_PERMISSION);
        }
    }

    /**
     * Static accessors expose private state to anonymous listeners and other classes.
     */
    public static Runnable getOkAction(AiActionStatus aiActionStatus) {
        return aiActionStatus.mOkAction;
    }

    /**
     * Drops the ok action without running the cancel action.
     */
    public static void clearOkAction(AiActionStatus aiActionStatus) {
        aiActionStatus.mOkAction = null;
    }

    public static boolean isInvalidLoggedIn(AiActionStatus aiActionStatus) {
        return aiActionStatus.getInvalidLoggedIn();
    }

    public static boolean isServerAiFeatureNoticeNeeded(AiActionStatus aiActionStatus) {
        return aiActionStatus.isNeedNoticedServerAiFeature();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * SETTINGS relaxes several checks through isSettinsPage.
     */
    public enum LOGIN_PAGE {
        SETTINGS,
        POPUP,
    }

    /**
     * TRANSLATION_ON_DEVICE_OFF and AI_NOTICE skip the invalid-login, server-check, network,
     * consent and prevent-online checks; TRANSLATION skips only consent and prevent-online. The
     * remaining types act like NONE apart from the on-device-off message.
     */
    public enum DIALOG_TYPE {
        AI_NOTICE,
        COVER,
        SUMMARY,
        TRANSLATION,
        SPELLING_CORRECTOR,
        AUTO_FORMAT,
        COVER_ON_DEVICE_OFF,
        SUMMARY_ON_DEVICE_OFF,
        TRANSLATION_ON_DEVICE_OFF,
        SPELLING_CORRECTOR_ON_DEVICE_OFF,
        AUTO_FORMAT_ON_DEVICE_OFF,
        NONE
    }

    /**
     * Chosen once per instance; only SERVER needs the server notice.
     */
    public enum MODE {
        ON_DEVICE,
        SERVER
    }
}
