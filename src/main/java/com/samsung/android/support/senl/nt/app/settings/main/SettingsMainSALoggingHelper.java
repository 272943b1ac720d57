/*
 * Maps settings preference keys to analytics detail ids and logs them with CommonSamsungAnalytics
 * under one screen id. Switch changes are logged with a "1" or "0" detail value, while clicks are
 * logged without a value. Keys that are excluded and keys that are not recognised only produce an
 * info log line and return without an analytics event. One key can map to different detail ids in
 * the two methods.
 */
package com.samsung.android.support.senl.nt.app.settings.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class SettingsMainSALoggingHelper {

    private static final String TAG = "SettingsMainSALoggingHelper";

    /**
     * Main setting switch SA logging
     *
     * @param key     : logging value
     * @param enabled : detail value
     */
    public static void mainSettingChangedSALogging(@NonNull String key, boolean enabled) {
        // The same screen id is used by all three logging methods in this class.
        String screenId = "501";
        String detailId;
        // A switch turned on is logged as "1" and one turned off as "0".
        String detailValue = enabled ? "1" : "0";

        // A switch on a String compares with equals; a null key would throw NullPointerException,
        // hence the @NonNull contract.
        switch (key) {
            case "settings_clipping_options":
            case "settings_hide_scroll_bar_when_editing":
            case "settings_block_back_key_while_editing":
            case "settings_auto_save_notes":
                // Excluded keys leave detailId null, so the empty check below skips the analytics
                // call.
                detailId = null;
                MainLogger.i(TAG, "switchChangedSALogging# do not logging key: " + key);
                break;
            case "settings_show_web_previews":
                detailId = "5804";
                break;
            case "settings_show_links_in_notes":
                detailId = "5802";
                break;
            case "settings_samsung_cloud_sync":
                detailId = "5001";
                break;
            case "settings_sync_to_microsoft":
                detailId = "5002";
                break;
            case "settings_hide_navigation_bar_when_writing":
                detailId = "5020";
                break;
            case "settings_action_icons":
                detailId = "5012";
                break;
            default:
                detailId = null;
                MainLogger.i(TAG, "switchChangedSALogging# unexpected key: " + key);
                break;
        }

        // TextUtils.isEmpty treats null as empty, so every branch that left detailId null returns
        // here.
        if (TextUtils.isEmpty(detailId)) {
            return;
        }
        // Example: the web previews key with enabled true produces insertLog("501", "5804", "1").
        CommonSamsungAnalytics.insertLog(screenId, detailId, detailValue);
    }

    /**
     * Main setting clicked SA logging
     *
     * @param prefKey : logging value
     */
    public static void mainSettingClickedSALogging(@NonNull String prefKey) {
        String screenId = "501";
        String detailId;

        // Click ids differ from switch ids for the same key. For example, the web previews key
        // logs "5803" on click but "5804" on a switch change.
        switch (prefKey) {
            case "settings_samsung_cloud_sync":
                detailId = "5015";
                break;
            case "settings_pen_color_for_saved_notes":
                detailId = "4290";
                break;
            case "settings_microsoft_login":
                detailId = "5013";
                break;
            case "settings_import_notes":
                detailId = "5003";
                break;
            case "settings_convert_your_notes":
                detailId = "5004";
                break;
            case "settings_toolbar_add_ons":
                detailId = "5009";
                break;
            case "settings_default_note_style":
                detailId = "5010";
                break;
            case "settings_password_and_biometrics":
                detailId = "5005";
                break;
            case "settings_about_notes":
                detailId = "5006";
                break;
            case "settings_contact_us":
                detailId = "5018";
                break;
            case "settings_sync_to_microsoft":
                detailId = "5017";
                break;
            case "settings_action_icons":
                detailId = "5016";
                break;
            case "settings_hide_navigation_bar_when_writing":
                detailId = "5019";
                break;
            case "settings_show_web_previews":
                detailId = "5803";
                break;
            case "settings_show_links_in_notes":
                detailId = "5801";
                break;
            case "settings_handwriting_recognition_language":
                detailId = "5805";
                break;
            case "settings_clipping_options":
            case "settings_hide_scroll_bar_when_editing":
            case "settings_block_back_key_while_editing":
            case "settings_auto_save_notes":
            case "settings_customize_toolbar":
            case "settings_privacy_notice":
                // These keys are recognised but not logged. They differ from the default branch
                // only in the text of the info message.
                detailId = null;
                MainLogger.i(TAG, "preferenceClickedSALogging# do not logging key: " + prefKey);
                break;
            default:
                detailId = null;
                MainLogger.i(TAG, "preferenceClickedSALogging# unexpected key: " + prefKey);
                break;
        }

        if (TextUtils.isEmpty(detailId)) {
            return;
        }
        // Uses the two-argument form, so click events carry no detail value.
        CommonSamsungAnalytics.insertLog(screenId, detailId);
    }

    /**
     * login Samsung account
     */
    public static void mainSettingLoginSamsungAccount() {
        // Fixed screen and detail ids, with no key lookup or detail value.
        CommonSamsungAnalytics.insertLog("501", "5007");
    }
}
