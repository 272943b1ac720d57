/*
 * Connects the entries of a settings screen, already built in a PreferenceFragmentCompat, to a
 * click listener and a change listener supplied by the caller, and decides for this device which
 * entries stay, show, hide or are disabled. initDefaultPreference reads the hide-navigation-bar
 * flag into a field that initSettingsMenu applies later. Call it first, or that switch is set to
 * false. initSettingsMenu calls one private initializer per entry, in screen order. Each
 * initializer finds its preference by key and returns quietly if it is missing. Otherwise it
 * either removes the entry when a SettingsMenuUtils feature check fails, or sets its state and
 * attaches listeners. The update tip card is the only entry that gets its own button handlers.
 */
package com.samsung.android.support.senl.nt.app.settings.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeslSwitchPreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.component.UpdateTipCardPreference;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsRecognitionUtils;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

import util.SyncUtils;
import autosync.AutoSyncManager;

class SettingsMenuInitializationHelper {
    /**
     * Log tag shared by initSettingsMenu and the two tip-card button handlers.
     */
    private static final String TAG = "ST$SettingsMenuInitializationHelper";

    /**
     * Cached hide-navigation-bar setting. It stays false until initDefaultPreference runs, and
     * only initHideNavigationBarWhileWriting reads it.
     */
    private boolean mIsHideNavigationMenu;

    public SettingsMenuInitializationHelper() {

    }

    /**
     * Reads the flag from the "Settings" store. If the key was never written, it falls back to
     * CommonUtils.isDefaultHideNavigationOptionEnabled(). Calling it again refreshes the cached
     * value before initSettingsMenu runs again.
     */
    public void initDefaultPreference() {
        mIsHideNavigationMenu = SharedPreferencesCompat.getInstance("Settings")
                .getBoolean("settings_hide_navigation_bar_when_writing", CommonUtils.isDefaultHideNavigationOptionEnabled());
    }

    /**
     * The same listener pair is attached to every entry, so each handler receives events from many
     * preferences and has to tell them apart itself. For example, it can check the preference key.
     */
    public void initSettingsMenu(PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        MainLogger.i(TAG, "initSettingsMenu#");

        // The log line comes before this check, so a call is recorded even when there is no
        // fragment to set up.
        if (fragment == null) {
            return;
        }

        // Tip card
        initTipCard(fragment);

        // Sync Notes
        initSamsungCloudSync(fragment, clickListener, changeListener);
        // Like Samsung Cloud sync above, this entry is a switch screen, so it takes clicks on the
        // row and changes to the switch.
        initMicrosoftSync(fragment, clickListener, changeListener);
        // This entry is a drop-down, so it gets only the change listener; picking a value is its
        // only event.
        initSharedNotesSync(fragment, changeListener);

        // When unsupported, these next sections can remove whole categories from the root screen,
        // not just single entries.
        initScreenOffMemoStyle(fragment, clickListener);
        initNoteStyleAndTemplate(fragment, clickListener);

        // General
        initLockNotes(fragment, clickListener);
        initConvertYourNote(fragment, clickListener);
        initImportData(fragment, clickListener);
        initAutoSaveNotes(fragment, clickListener, changeListener);

        // Advanced
        initNotesAssist(fragment, clickListener);
        initShowLinksInNotes(fragment, clickListener, changeListener);
        initShowWebPreviews(fragment, clickListener, changeListener);
        initClippingOptions(fragment, clickListener, changeListener);
        initActionIcons(fragment, clickListener, changeListener);
        initHideScrollBarWhileEditing(fragment, clickListener, changeListener);
        initHideNavigationBarWhileWriting(fragment, clickListener, changeListener);
        initBlockBackKeyWhileEditing(fragment, clickListener, changeListener);
        initHandWritingRecognitionLanguage(fragment, clickListener);
        initShowOptionToMovePenTool(fragment, clickListener, changeListener);
        initToolbarAddOns(fragment, clickListener);
        initCustomizeToolbar(fragment, clickListener);

        // Privacy category
        initPrivacyNotice(fragment, clickListener);
        initPermissions(fragment, clickListener);

        // About
        initAboutNotes(fragment, clickListener);
        initContactUs(fragment, clickListener);
    }

    /**
     * There is no support check and no state is set here, so the switch keeps whatever checked
     * state the preference already has.
     */
    private void initBlockBackKeyWhileEditing(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        SwitchPreferenceCompat preference = fragment.findPreference("settings_block_back_key_while_editing");
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    /**
     * The checked state comes from mIsHideNavigationMenu, not from the switch itself. That is why
     * initDefaultPreference must run before initSettingsMenu.
     */
    private void initHideNavigationBarWhileWriting(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        SwitchPreferenceCompat preference = fragment.findPreference("settings_hide_navigation_bar_when_writing");
        if (preference == null) {
            return;
        }

        // When unsupported, the entry is removed from the advanced category. If that category
        // cannot be found, the entry stays on screen with no listeners.
        if (!SettingsMenuUtils.isHideNavigationBarWhileWritingSupported()) {
            PreferenceCategory category = fragment.findPreference("settings_advanced_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        preference.setChecked(mIsHideNavigationMenu);
        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initHideScrollBarWhileEditing(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        // This is looked up as a plain Preference, not a switch, because only listeners are
        // attached and no checked state is set.
        Preference preference = fragment.findPreference("settings_hide_scroll_bar_when_editing");
        if (preference == null) {
            return;
        }

        if (!SettingsMenuUtils.isHideScrollBarWhileEditingSupported()) {
            PreferenceCategory category = fragment.findPreference("settings_advanced_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initActionIcons(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        SwitchPreferenceCompat preference = fragment.findPreference("settings_action_icons");
        if (preference == null) {
            return;
        }
        // There are three outcomes. Unsupported removes the entry. Supported but not enabled keeps
        // it shown but disabled. Supported and enabled makes it fully active.
        if (!SettingsMenuUtils.isActionIconsSupported(fragment.getContext())) {
            PreferenceCategory category = fragment.findPreference("settings_advanced_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        // The summary resource is chosen from the context each time the menu is set up.
        preference.setSummary(SettingsMenuUtils.getActionIconsSummaryRes(fragment.getContext()));
        preference.setEnabled(SettingsMenuUtils.isActionIconsEnabled(fragment.getContext()));
        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initPermissions(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        // The category is looked up before the entry. If the category is missing, the method
        // returns before the support check, so the entry is neither removed nor wired.
        PreferenceCategory category = fragment.findPreference("settings_privacy_category");
        if (category == null) {
            return;
        }

        Preference preference = fragment.findPreference("settings_permissions");
        if (preference == null) {
            return;
        }

        if (!SettingsMenuUtils.isPermissionsSupported()) {
            category.removePreference(preference);
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
    }

    /**
     * This entry is only wired, never removed. That happens only when both the privacy category
     * and the entry exist.
     */
    private void initPrivacyNotice(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        PreferenceCategory category = fragment.findPreference("settings_privacy_category");
        if (category == null) {
            return;
        }

        Preference preference = fragment.findPreference("settings_privacy_notice");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initContactUs(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_contact_us");
        if (preference == null) {
            return;
        }

        // When unsupported, the entry is taken out of the about category instead of the advanced
        // one.
        if (!SettingsMenuUtils.isContactUsSupported(fragment.getContext())) {
            PreferenceCategory category = fragment.findPreference("settings_about_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initAboutNotes(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_about_notes");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(clickListener);
        // The title is replaced at runtime with the resource that SettingsMenuUtils picks, so the
        // title given when the screen was built does not last.
        preference.setTitle(SettingsMenuUtils.getAboutSamsungNotesTitleRes());
    }

    private void initHandWritingRecognitionLanguage(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_handwriting_recognition_language");
        if (preference == null) {
            return;
        }

        // This entry is hidden rather than removed, so it is still in the hierarchy and still gets
        // its summary and listener below.
        preference.setVisible(SettingsMenuUtils.isHandWritingRecognitionLanguageSupported(fragment.getContext()));
        // The summary is the display name of the current text-recognition language, read through
        // SettingsRecognitionUtils.
        preference.setSummary(DisplayLanguageUtils.getDisplayName(SettingsRecognitionUtils.getTextRecognitionLanguage(fragment.getContext())));
        // The flag passed here is true, the same value used for every entry in this class whose
        // summary is colored.
        preference.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(fragment.getContext(), true));
        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initClippingOptions(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        SwitchPreferenceCompat preference = fragment.findPreference("settings_clipping_options");
        if (preference == null) {
            return;
        }

        if (!SettingsMenuUtils.isClippingOptionsSupported()) {
            PreferenceCategory category = fragment.findPreference("settings_advanced_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        // The enabled state, checked state and summary are all read again from SettingsMenuUtils,
        // so the stored switch value is overwritten each time the menu is set up.
        preference.setEnabled(SettingsMenuUtils.isClippingOptionsEnabled());
        preference.setChecked(SettingsMenuUtils.isClippingOptionsChecked());
        preference.setSummary(SettingsMenuUtils.getClippingOptionsSummary(fragment.getContext()));
        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initImportData(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_import_notes");
        if (preference == null) {
            return;
        }

        // Like lock notes, this entry lives in the general category, so that category is the one
        // it is removed from.
        if (!SettingsMenuUtils.isImportDataSupported(fragment.getContext())) {
            PreferenceCategory category = fragment.findPreference("settings_general_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initConvertYourNote(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_convert_your_notes");
        if (preference == null) {
            return;
        }

        // Visibility depends on the context, but enablement does not. The entry can be visible and
        // disabled, but a hidden entry stays hidden whatever its enabled state.
        preference.setVisible(SettingsMenuUtils.isConvertYourNoteVisible(fragment.getContext()));
        preference.setEnabled(SettingsMenuUtils.isConvertYourNoteEnabled());
        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initLockNotes(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        // The key differs from the method name: lock notes is the password and biometrics entry.
        Preference preference = fragment.findPreference("settings_password_and_biometrics");
        if (preference == null) {
            return;
        }

        if (!SettingsMenuUtils.isLockNotesSupported(fragment.getContext())) {
            PreferenceCategory category = fragment.findPreference("settings_general_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
    }

    /**
     * This entry has no support check, so it is always kept and only gets the click listener.
     */
    private void initNoteStyleAndTemplate(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_default_note_style");
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initNotesAssist(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_notes_assist");
        if (preference == null) {
            return;
        }

        // There are two gates. An unsupported feature removes the entry for good, while a
        // supported one can still be hidden by isNotesAssistVisible().
        if (!SettingsMenuUtils.isNotesAssistSupported()) {
            PreferenceCategory category = fragment.findPreference("settings_advanced_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        preference.setVisible(SettingsMenuUtils.isNotesAssistVisible());
        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initScreenOffMemoStyle(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        // The category is fetched as a plain Preference because it is removed from the root
        // screen, not from a parent category.
        Preference category = fragment.findPreference("settings_screen_off_memo_category");
        if (category == null) {
            return;
        }
        if (!SettingsMenuUtils.isScreenOffMemoStyleSupported(fragment.getContext())) {
            fragment.getPreferenceScreen().removePreference(category);
            return;
        }
        // If the feature is supported but the pen-color entry is missing, the method returns
        // before setVisible. The category then keeps its visibility from when the screen was
        // built.
        Preference preference = fragment.findPreference("settings_pen_color_for_saved_notes");
        if (preference == null) {
            return;
        }

        // Visibility is applied to the whole category, so the pen-color entry is hidden along with
        // it.
        category.setVisible(SettingsMenuUtils.isScreenOffMemoStyleVisible());
        preference.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(fragment.getContext(), true));
        preference.setOnPreferenceClickListener(clickListener);
    }

    private void initSharedNotesSync(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceChangeListener changeListener) {
        Preference category = fragment.findPreference("settings_coedit_note_sync_category");
        if (category == null) {
            return;
        }
        // When unsupported, the whole shared-notes category is dropped from the root screen.
        if (!SettingsMenuUtils.isSharedNotesSyncSupported(fragment.getContext())) {
            fragment.getPreferenceScreen().removePreference(category);
            return;
        }

        DropDownPreference preference = fragment.findPreference("settings_coedit_note_sync_type");
        if (preference == null) {
            return;
        }

        // The selected value is loaded from SyncUtils before the change listener is attached.
        preference.setValue(SyncUtils.getCoeditNoteSyncType(fragment.getContext()));
        preference.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(fragment.getContext(), true));
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initSamsungCloudSync(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        SeslSwitchPreferenceScreen preference = fragment.findPreference("settings_samsung_cloud_sync");
        if (preference == null) {
            return;
        }

        // This switch is hidden rather than removed when unsupported. Its title and checked state
        // are still set so they are correct if it becomes visible.
        preference.setVisible(SettingsMenuUtils.isSamsungCloudSyncSupported());
        preference.setTitle(SettingsMenuUtils.getSamsungCloudSyncMenuTitleRes(fragment.getContext()));
        // The checked state mirrors the current auto-sync setting from AutoSyncManager, not the
        // switch's own stored value.
        preference.setChecked(AutoSyncManager.getInstance().isAutoSyncEnabled());
        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initMicrosoftSync(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        SeslSwitchPreferenceScreen preference = fragment.findPreference("settings_sync_to_microsoft");
        if (preference == null) {
            return;
        }

        preference.setVisible(SettingsMenuUtils.isMicrosoftSyncSupported());
        // The checked state mirrors the signed-in flag on GraphManagerProvider.INSTANCE at the
        // moment of setup. It does not change on its own later.
        preference.setChecked(GraphManagerProvider.INSTANCE.mIsSignedIn);
        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initShowLinksInNotes(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        // This entry has no support check; only both listeners are attached.
        Preference preference = fragment.findPreference("settings_show_links_in_notes");
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initAutoSaveNotes(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        // This entry has no support check; only both listeners are attached.
        Preference preference = fragment.findPreference("settings_auto_save_notes");
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initShowWebPreviews(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        // This entry has no support check; only both listeners are attached.
        Preference preference = fragment.findPreference("settings_show_web_previews");
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void initCustomizeToolbar(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_customize_toolbar");
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
        // This pairs with initToolbarAddOns. A tablet layout shows this entry and hides the
        // add-ons entry, and any other layout does the reverse, so at most one of the two is
        // visible.
        preference.setVisible(ResourceUtils.isTabletLayout(fragment.getContext()));
    }

    private void initToolbarAddOns(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = fragment.findPreference("settings_toolbar_add_ons");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(clickListener);
        // The negated tablet check makes this the opposite of customize toolbar.
        preference.setVisible(!ResourceUtils.isTabletLayout(fragment.getContext()));
    }

    private void initShowOptionToMovePenTool(@NonNull PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener clickListener, Preference.OnPreferenceChangeListener changeListener) {
        Preference preference = fragment.findPreference("settings_show_option_to_move_pen_tools");
        if (preference == null) {
            return;
        }

        // The support check is named for using the phone as a toolbar, and its summary resource
        // comes from the same group of SettingsMenuUtils methods.
        if (!SettingsMenuUtils.isUsePhoneAsToolbarSupported()) {
            PreferenceCategory category = fragment.findPreference("settings_advanced_category");
            if (category == null) {
                return;
            }
            category.removePreference(preference);
            return;
        }

        preference.setOnPreferenceClickListener(clickListener);
        preference.setOnPreferenceChangeListener(changeListener);
        // The summary is set after the listeners, so it is only reached when the feature is
        // supported.
        preference.setSummary(SettingsMenuUtils.getUsePhoneAsToolbarSummaryRes(fragment.getContext()));
    }

    /**
     * Both buttons save the version the user last checked through setHasTipCard before acting. One
     * button then opens the store, and the other removes the card from this screen.
     */
    private void initTipCard(@NonNull PreferenceFragmentCompat fragment) {
        UpdateTipCardPreference preference = fragment.findPreference("settings_update_tipcard");
        if (preference == null) {
            return;
        }

        preference.setPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainLogger.i(TAG, "TipCardButtonPositiveClickListener#" + " onClick().");
                // The version is recorded before opening the store, so the card's state is saved
                // even if the user never comes back to this screen.
                UpdateManager.getInstance().setHasTipCard(UpdateManager.getInstance().getPrefUserCheckedVersion());
                UpdateManager.getInstance().goToStore();
                // Logs the analytics event for this button. The two buttons use different event
                // codes.
                CommonSamsungAnalytics.insertLog("501", "5412");
            }
        }).setNeutralButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainLogger.i(TAG, "TipCardButtonCloseClickListener#" + " onClick().");
                UpdateManager.getInstance().setHasTipCard(UpdateManager.getInstance().getPrefUserCheckedVersion());
                // The card is removed from the root screen, using the fragment and preference
                // captured from the enclosing method.
                fragment.getPreferenceScreen().removePreference(preference);
                CommonSamsungAnalytics.insertLog("501", "5411");
            }
        });
        // The card starts hidden after setup, so its button handlers can only fire after something
        // makes it visible.
        preference.setVisible(false);
    }
}
