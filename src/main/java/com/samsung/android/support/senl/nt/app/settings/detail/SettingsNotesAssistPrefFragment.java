/*
 * Builds the Note Assist settings screen from an XML preference layout whose values are kept in
 * the "Settings" shared preferences, and keeps its rows in step with the AI feature flag held by
 * AiActionStatus. Turning the main switch on goes through AiCommonUtil.executeActionWithSettings
 * before the flag is written, while turning it off writes the flag directly. The language pack row
 * and the auto-detect switch are then re-read from that flag. Two language pack receivers,
 * registered in the constructor, and a shared preference listener, registered after inflation,
 * call static refresh helpers that forward to private update methods. onDestroy removes all three
 * registrations.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.component.BulletSummaryPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.ImageViewPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseFragment;
import com.samsung.android.support.senl.nt.app.settings.common.component.SwitchPreference;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.base.common.cms.ExternalLinkUtil;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;

import java.util.ArrayList;

public class SettingsNotesAssistPrefFragment extends SettingsBaseFragment {
    private static final String TAG = "SettingsNotesAssistPrefFragment";

    /**
     * Keys of preferences declared in the settings_notes_assist_preference layout; each init
     * method that looks one up returns early when findPreference gives null.
     */
    private static final String SETTINGS_NOTES_ASSIST_IMAGE = "settings_notes_assist_image";
    private static final String SETTINGS_NOTES_ASSIST_NOTICE_GENERATIVE_DRAW = "settings_notes_assist_notice_summary_generative_draw";
    private static final String SETTINGS_NOTES_ASSIST_SENSITIVE_DATA_NOTICE = "settings_notes_assist_sensitive_data_notice";
    private static final String SETTINGS_NOTES_ASSIST_PRIVACY_NOTICE = "settings_notes_assist_privacy_notice";
    private static final String SETTINGS_NOTES_ASSIST_MORE_GALAXY_AI_FEATURE = "settings_notes_assist_more_galaxy_ai_feature";

    /**
     * Handles for the receivers registered in setBroadcastReceiver, kept so onDestroy can
     * unregister them; nulling them afterwards makes a later onDestroy skip the unregister calls.
     */
    private BroadcastReceiver mAddBroadcastReceiver = null;
    private BroadcastReceiver mRemoveBroadcastReceiver = null;
    /**
     * One action per link in the privacy notice text, in order: index 0 opens the privacy notice
     * and index 1 the terms. The array length sets how many tag pairs initNotesAssistPrivacyNotice
     * consumes.
     */
    private final Runnable[] mPrivacyNoticeLinkActions = {
            () -> ExternalLinkUtil.linkPrivacyNotice(BaseUtils.getApplicationContext()),
            () -> ExternalLinkUtil.linkTermsAndCondition(BaseUtils.getApplicationContext())
    };

    /**
     * Receivers are registered as soon as the fragment is constructed, against the application
     * context, so they stay active until onDestroy instead of following view creation or resume.
     */
    public SettingsNotesAssistPrefFragment() {
        setBroadcastReceiver();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        initPreference();
    }

    @Override
    public void onDestroy() {
        // Releases the AI action status for the hosting activity before the receivers and listener
        // are removed and before super.onDestroy runs.
        AiCommonUtil.releaseActionStatus(getActivity());
        if (mAddBroadcastReceiver != null) {
            AiLanguageHelper.unregisterLanguagePackReceiver(BaseUtils.getApplicationContext(), mAddBroadcastReceiver);
            mAddBroadcastReceiver = null;
        }

        if (mRemoveBroadcastReceiver != null) {
            AiLanguageHelper.unregisterLanguagePackReceiver(BaseUtils.getApplicationContext(), mRemoveBroadcastReceiver);
            mRemoveBroadcastReceiver = null;
        }

        // Must be the same listener object registered in initPreference; keeping it in a field
        // guarantees the instance matches.
        SharedPreferencesCompat.getInstance("Settings")
                .unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume because the AI flag and installed language packs may change
        // while another screen is in front, and the listener and receivers do not cover every
        // source of change.
        updateNotesAssistSwitch();
        updateLanguageList();
    }

    private void initPreference() {
        SharedPreferencesCompat.getInstance("Settings");
        // Setting the file name before addPreferencesFromResource makes the inflated preferences
        // read and persist their values in "Settings", the same file this class reads through
        // SharedPreferencesCompat.
        getPreferenceManager().setSharedPreferencesName("Settings");
        addPreferencesFromResource(R.xml.settings_notes_assist_preference);

        initNotesAssistNoticeImage();
        initNotesAssistSwitch();
        initNotesAssistNoticeGenerativeDraw();
        initNotesAssistSensitiveDataNotice();
        initNotesAssistPrivacyNotice();
        initNotesAssistAutoDetectLanguage();
        // Must run after the switch setup but its own steps order matters too: the row's summary
        // colour is derived from its enabled state.
        initNotesAssistLanguagePackForDownload();
        initNotesAssistMoreAdvancedIntelligenceFeature();

        // Registered after every row has been set up, so the refresh methods it triggers can find
        // their preferences.
        SharedPreferencesCompat.getInstance("Settings")
                .registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
    }

    /**
     * NotesAssist Preference Image
     */
    private void initNotesAssistNoticeImage() {
        ImageViewPreference notesAssistImage = (ImageViewPreference) findPreference(SETTINGS_NOTES_ASSIST_IMAGE);
        if (notesAssistImage == null) {
            return;
        }

        // Padding is cleared and the size comes from dimension resources; getDimension returns
        // pixels as a float, and the int cast truncates them.
        notesAssistImage.setPaddingRelative(0, 0, 0, 0);
        notesAssistImage.setWidth((int) getResources().getDimension(R.dimen.settings_notes_assist_notice_image_width));
        notesAssistImage.setHeight((int) getResources().getDimension(R.dimen.settings_notes_assist_notice_image_height));
        notesAssistImage.setImageResource(R.drawable.settings_note_assist_image);
    }

    /**
     * init NotesAssist Switch
     */
    private void initNotesAssistSwitch() {
        SwitchPreference switchPreference = (SwitchPreference) findPreference("settings_notes_assist");
        if (switchPreference == null) {
            return;
        }

        // Initial state comes from the feature flag alone; updateNotesAssistSwitch on resume also
        // requires the action status check.
        switchPreference.setChecked(AiActionStatus.isAiFeatureEnable());
        // Tapping the row flips the switch directly and returns true to mark the click as handled.
        switchPreference.setOnPreferenceClickListener(preference -> {
            switchPreference.setChecked(!switchPreference.isChecked());
            return true;
        });
        switchPreference.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Captured once so both callbacks see the value from the moment of the tap. When
                // the server AI notice has not been acknowledged, the switch is pushed back off
                // while executeActionWithSettings runs, and the first callback turns it on again
                // before the flag is written.
                final boolean isNotNoticedServerAiFeature = !AiCommonUtil.isNoticedServerAiFeature();
                if (isNotNoticedServerAiFeature) {
                    buttonView.setChecked(false);
                }
                AiCommonUtil.executeActionWithSettings(getActivity(), () -> {
                    if (isNotNoticedServerAiFeature) {
                        buttonView.setChecked(true);
                    }
                    handleNoteAssistSwitchCheckChanged(this, true);
                }, () -> {
                    if (SettingsMenuUtils.isNotesAssistVisible()) {
                        buttonView.setChecked(false);
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                });
            } else {
                // Turning off skips executeActionWithSettings and writes the flag straight away.
                handleNoteAssistSwitchCheckChanged(this, false);
            }
        });
        // A value equal to the current state is accepted with true and non-Boolean values are
        // rejected. A differing value returns false so the preference does not store it itself;
        // the flag is written through handleNoteAssistPreferenceChanged instead.
        switchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (!(newValue instanceof Boolean)) {
                return false;
            }

            boolean isChecked = (boolean) newValue;
            if (switchPreference.isChecked() == isChecked) {
                return true;
            }
            MainLogger.i(TAG, "onPreferenceChange# key : " + preference.getKey() + ", state : " + isChecked);
            handleNoteAssistPreferenceChanged(this, isChecked);
            return false;
        });
    }

    /**
     * NotesAssist Notice generative Draw
     */
    private void initNotesAssistNoticeGenerativeDraw() {
        BulletSummaryPreference noticeGenerativeDraw = (BulletSummaryPreference) findPreference(SETTINGS_NOTES_ASSIST_NOTICE_GENERATIVE_DRAW);
        if (noticeGenerativeDraw == null) {
            return;
        }

        noticeGenerativeDraw.setItemPaddingTop((int) getResources().getDimension(R.dimen.list_summary_bullet_item_padding_top));
    }

    /**
     * NotesAssist Sensitive Data Notice
     */
    private void initNotesAssistSensitiveDataNotice() {
        Preference preference = findPreference(SETTINGS_NOTES_ASSIST_SENSITIVE_DATA_NOTICE);
        if (preference == null) {
            return;
        }

        // Korea-model devices get a separate notice title resource; all other devices get the
        // default one.
        int res = SystemPropertiesCompat.getInstance().isKoreaModel()
                ? R.string.settings_notes_assist_sensitive_data_notice_kor : R.string.settings_notes_assist_sensitive_data_notice;
        preference.setTitle(res);
    }

    /**
     * NotesAssist Privacy Notice
     */
    private void initNotesAssistPrivacyNotice() {
        Preference preference = findPreference(SETTINGS_NOTES_ASSIST_PRIVACY_NOTICE);
        if (preference == null) {
            return;
        }

        Pair<Integer, Integer> startOfLink;
        ArrayList<Pair<Integer, Integer>> linkLocations = new ArrayList<>();
        final String SLINK_TAG = "#";

        // Each format argument is a # marking a link boundary. The loop strips them and records
        // link bounds in the stripped text. For a formatted string "Read #Privacy# and #Terms#",
        // pass one finds # at 5 and removes it, then finds the next at 12, giving [5,12) for
        // "Privacy"; pass two finds 17 and 22, giving [17,22) for "Terms".
        String contentsWithLinkTag = getString(R.string.settings_notes_assist_privacy_notice, SLINK_TAG, SLINK_TAG, SLINK_TAG, SLINK_TAG);
        for (int i = 0; i < mPrivacyNoticeLinkActions.length; i++) {
            int startOfTag = contentsWithLinkTag.indexOf(SLINK_TAG);
            if (startOfTag >= 0) {
                // replaceFirst takes a regular expression, but # has no special meaning there, so
                // it removes the same literal # that indexOf found.
                contentsWithLinkTag = contentsWithLinkTag.replaceFirst(SLINK_TAG, "");
            }

            // Searched after the first tag is removed, so this index is already the end position
            // in the stripped text and needs no adjustment.
            int endOfTag = contentsWithLinkTag.indexOf(SLINK_TAG);
            if (endOfTag >= 0) {
                contentsWithLinkTag = contentsWithLinkTag.replaceFirst(SLINK_TAG, "");
            }

            if (startOfTag != -1 && endOfTag != -1) {
                startOfLink = Pair.create(startOfTag, endOfTag);
                linkLocations.add(startOfLink);
            }
            MainLogger.i(TAG, "initNotesAssistPrivacyNotice# startOfLink : " + startOfTag + ", endOfLink : " + endOfTag);
        }

        SpannableString span = new SpannableString(contentsWithLinkTag);
        // Action i is bound to the i-th recorded pair, so the formatted text must supply one
        // complete tag pair per entry in mPrivacyNoticeLinkActions.
        for (int i = 0; i < mPrivacyNoticeLinkActions.length; i++) {
            // Copies i because the anonymous ClickableSpan can only capture effectively final
            // locals.
            int finalIdx = i;
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    mPrivacyNoticeLinkActions[finalIdx].run();
                }
            };
            // Clickable, colour and typeface spans all cover the same range, start inclusive and
            // end exclusive.
            span.setSpan(cs, linkLocations.get(i).first, linkLocations.get(i).second, 0);
            span.setSpan(
                    new ForegroundColorSpan(BaseUtils.getApplicationContext().getColor(R.color.settings_notes_assist_link_color)),
                    linkLocations.get(i).first, linkLocations.get(i).second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(ExternalLinkUtil.getLinkTypefaceSpan(), linkLocations.get(i).first, linkLocations.get(i).second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        preference.setTitle(span);
    }

    /**
     * NotesAssist Auto Detect Language
     */
    private void initNotesAssistAutoDetectLanguage() {
        Preference autoDetectLanguage = findPreference("settings_auto_detect_language");
        if (autoDetectLanguage == null) {
            return;
        }

        // The row stays only when all three checks pass; otherwise it is detached from its
        // category, after which findPreference no longer finds it and the update below does
        // nothing. If the category is missing, the method returns before the update and the row is
        // left as inflated.
        if (!SettingsMenuUtils.isAutoDetectLanguageSupported()
                || !SettingsMenuUtils.isAutoDetectLanguageVisible()
                || !SettingsMenuUtils.isSupportSTTAutoDetectLanguage()) {
            PreferenceCategory autoDetectLanguageCategory = findPreference("settings_auto_detect_language_category");
            if (autoDetectLanguageCategory == null) {
                return;
            }
            autoDetectLanguageCategory.removePreference(autoDetectLanguage);
        }

        updateAutoDetectLanguage();
    }

    /**
     * NotesAssist Language Pack For Download
     */
    private void initNotesAssistLanguagePackForDownload() {
        Preference languagePackForDownload = findPreference("settings_notes_assist_language_pack_for_download");
        if (languagePackForDownload == null) {
            return;
        }

        languagePackForDownload.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                // Opens the translation language selection with this screen's title and
                // description resources, then logs an analytics event; returning false leaves the
                // click unconsumed.
                AiLanguageHelper.setSelectTranslationLanguageActivity(SettingsNotesAssistPrefFragment.this.getActivity(),
                        R.string.settings_notes_assist_language_pack_for_download, R.string.settings_notes_assist_language_pack_for_download_description);
                CommonSamsungAnalytics.insertLog("5190");
                return false;
            }
        });
        // Summary, enabled state, then colour: the colour is derived from isEnabled, so it must
        // follow the enabled-state update.
        updateNotesAssistLanguagePackForDownloadSummary();
        updateNotesAssistLanguagePackForDownloadEnabledState();
        updateNotesAssistLanguagePackForDownloadSummaryColor();

        // The callback reloads the language list, whose own callback rewrites this row's summary.
        AiLanguageHelper.initTranslateConfig(() -> refreshLanguageList(this));
    }

    /**
     * NotesAssist More AdvancedIntelligence Feature
     */
    private void initNotesAssistMoreAdvancedIntelligenceFeature() {
        Preference moreAdvancedIntelligenceFeatureForDownload = findPreference(SETTINGS_NOTES_ASSIST_MORE_GALAXY_AI_FEATURE);
        if (moreAdvancedIntelligenceFeatureForDownload == null) {
            return;
        }

        moreAdvancedIntelligenceFeatureForDownload.setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent();
            // NEW_TASK with CLEAR_TASK starts the global intelligence settings in a task cleared
            // of earlier activities; the action is resolved by the system, and the click is left
            // unconsumed after logging.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("com.samsung.android.settings.action.INTELLIGENCE_SERVICE_GLOBAL_SETTINGS");
            startActivity(intent);
            CommonSamsungAnalytics.insertLog("5191");
            return false;
        });
    }

    /**
     * Both receivers use the application context and react the same way: a broadcast with a
     * non-null context and intent reloads the language list, so the download row's summary follows
     * packs being added or removed.
     */
    private void setBroadcastReceiver() {
        updateLanguageList();

        mAddBroadcastReceiver = AiLanguageHelper.registerLanguagePackAddedReceiver(
                BaseUtils.getApplicationContext(),
                new AiLanguageHelper.LanguagePackAddedReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (context != null && intent != null) {
                            LoggerBase.d(TAG, "LanguagePackAddedReceiver received" + intent.getStringExtra("locale"));
                            refreshLanguageList(SettingsNotesAssistPrefFragment.this);
                        } else {
                            LoggerBase.d(TAG, "LanguagePackAddedReceiver received but null");
                        }
                    }
                }
        );

        mRemoveBroadcastReceiver = AiLanguageHelper.registerLanguagePackRemovedReceiver(
                BaseUtils.getApplicationContext(),
                new AiLanguageHelper.LanguagePackRemovedReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (context != null && intent != null) {
                            LoggerBase.d(TAG, "LanguagePackRemovedReceiver received" + intent.getStringExtra("locale"));
                            refreshLanguageList(SettingsNotesAssistPrefFragment.this);
                        } else {
                            LoggerBase.d(TAG, "LanguagePackRemovedReceiver received but null");
                        }
                    }
                }
        );
    }

    /**
     * Only two keys are handled. The language pack key written by
     * updateNotesAssistLanguagePackForDownloadSummary is ignored, so that write never loops back
     * into these refreshes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, @Nullable String key) {
            if ("settings_notes_assist".equals(key)) {
                refreshNotesAssistSwitch(SettingsNotesAssistPrefFragment.this);
                refreshAutoDetectLanguage(SettingsNotesAssistPrefFragment.this);
                refreshLanguagePackForDownloadEnabledState(SettingsNotesAssistPrefFragment.this);
                refreshLanguagePackForDownloadSummaryColor(SettingsNotesAssistPrefFragment.this);
            } else if ("settings_auto_detect_language".equals(key)) {
                refreshAutoDetectLanguage(SettingsNotesAssistPrefFragment.this);
            }
        }
    };

    /**
     * Static helpers forward to the private update methods; listeners, receivers and callbacks
     * pass the fragment in explicitly.
     */
    public static void refreshNotesAssistSwitch(SettingsNotesAssistPrefFragment prefFragment) {
        prefFragment.updateNotesAssistSwitch();
    }

    public static void refreshAutoDetectLanguage(SettingsNotesAssistPrefFragment prefFragment) {
        prefFragment.updateAutoDetectLanguage();
    }

    public static void refreshLanguageList(SettingsNotesAssistPrefFragment prefFragment) {
        prefFragment.updateLanguageList();
    }

    public static void refreshLanguagePackForDownloadEnabledState(SettingsNotesAssistPrefFragment prefFragment) {
        prefFragment.updateNotesAssistLanguagePackForDownloadEnabledState();
    }

    public static void refreshLanguagePackForDownloadSummary(SettingsNotesAssistPrefFragment prefFragment) {
        prefFragment.updateNotesAssistLanguagePackForDownloadSummary();
    }

    public static void refreshLanguagePackForDownloadSummaryColor(SettingsNotesAssistPrefFragment prefFragment) {
        prefFragment.updateNotesAssistLanguagePackForDownloadSummaryColor();
    }

    public static void handleNoteAssistSwitchCheckChanged(SettingsNotesAssistPrefFragment prefFragment, boolean isChecked) {
        prefFragment.onNoteAssistSwitchCheckChanged(isChecked);
    }

    public static void handleNoteAssistPreferenceChanged(SettingsNotesAssistPrefFragment prefFragment, boolean isEnabled) {
        prefFragment.onNoteAssistPreferenceChanged(isEnabled);
    }

    private void updateNotesAssistSwitch() {
        SwitchPreference notesAssistSwitch = (SwitchPreference) findPreference("settings_notes_assist");
        if (notesAssistSwitch == null) {
            return;
        }

        // The switch shows on only when both the action status check and the stored feature flag
        // are true; either one false leaves it off.
        boolean isActionStatusEnabled = AiCommonUtil.isAiActionStatusEnabledWithSettings();
        boolean isAiFeatureEnabled = AiActionStatus.isAiFeatureEnable();
        MainLogger.i(TAG,
                "updateNotesAssistSwitch, statusEnabled: " + isActionStatusEnabled + ", featureEnabled: " + isAiFeatureEnabled);
        notesAssistSwitch.setChecked(isActionStatusEnabled && isAiFeatureEnabled);
    }

    private void updateAutoDetectLanguage() {
        SwitchPreferenceCompat autoDetectLanguage = (SwitchPreferenceCompat) findPreference("settings_auto_detect_language");
        if (autoDetectLanguage == null) {
            return;
        }

        try {
            // A missing key defaults to true, and the row is disabled while the AI feature is off.
            // An IllegalStateException from either step is logged and the rest of the update is
            // skipped.
            autoDetectLanguage.setChecked(SharedPreferencesCompat.getInstance("Settings")
                    .getBoolean("settings_auto_detect_language", true));
            autoDetectLanguage.setEnabled(AiActionStatus.isAiFeatureEnable());
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "updateNotesAssistSwitch# " + e.getMessage());
        }
    }

    private void updateLanguageList() {
        // The callback refreshes the download row's summary once the list has been updated.
        AiLanguageHelper.updateLanguageList(() -> refreshLanguagePackForDownloadSummary(this));
    }

    private void updateNotesAssistLanguagePackForDownloadEnabledState() {
        Preference languagePackForDownload = findPreference("settings_notes_assist_language_pack_for_download");
        if (languagePackForDownload == null) {
            return;
        }

        try {
            languagePackForDownload.setEnabled(AiActionStatus.isAiFeatureEnable());
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "updateNotesAssistLanguagePackForDownloadEnabledState# " + e.getMessage());
        }
    }

    private void updateNotesAssistLanguagePackForDownloadSummary() {
        Preference languagePackForDownload = findPreference("settings_notes_assist_language_pack_for_download");
        if (languagePackForDownload == null) {
            return;
        }

        // The list string is saved under the row's own key in "Settings" before it is shown, so
        // the stored value matches the summary; a failure to set the summary is only logged.
        String language = AiLanguageHelper.getSettingsOnDeviceLanguageListString();
        SharedPreferencesCompat.getInstance("Settings")
                .putString("settings_notes_assist_language_pack_for_download", language);
        try {
            languagePackForDownload.setSummary(language);
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "updateNotesAssistLanguagePackForDownloadSummary# " + e.getMessage());
        }
    }

    private void updateNotesAssistLanguagePackForDownloadSummaryColor() {
        Preference languagePackForDownload = findPreference("settings_notes_assist_language_pack_for_download");
        if (languagePackForDownload == null) {
            return;
        }

        try {
            // The colour is picked from the row's current enabled state, so callers update the
            // enabled state first.
            languagePackForDownload.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(getContext(), true, languagePackForDownload.isEnabled()));
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "updateNotesAssistLanguagePackForDownloadSummaryColor# " + e.getMessage());
        }
    }

    private void onNoteAssistPreferenceChanged(boolean isChecked) {
        // Writes the flag without comparing it to the stored value, unlike
        // onNoteAssistSwitchCheckChanged, then refreshes the download row's enabled state and
        // colour in that order.
        AiActionStatus.setAiFeatureEnable(isChecked);
        updateNotesAssistLanguagePackForDownloadEnabledState();
        updateNotesAssistLanguagePackForDownloadSummaryColor();
    }

    private void onNoteAssistSwitchCheckChanged(boolean isChecked) {
        // Returns without writing when the flag already holds the requested value, so repeated
        // check events for the same state cause no updates.
        if (isChecked == AiActionStatus.isAiFeatureEnable()) {
            return;
        }

        AiActionStatus.setAiFeatureEnable(isChecked);
        updateNotesAssistLanguagePackForDownloadEnabledState();
        updateNotesAssistLanguagePackForDownloadSummaryColor();
    }
}
