/*
 * Forwards Microsoft sync events from SettingsMicrosoft to the settings main fragment. An enable
 * event sets the check of the Microsoft sync switch. An update event logs the sign-in flag with
 * the email encoded by MainLogger, then passes both values to the fragment's package-private
 * updateMicrosoftSyncSummary.
 */
package com.samsung.android.support.senl.nt.app.settings.main;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.component.SyncSwitchPreferenceScreen;
import com.samsung.android.support.senl.nt.app.settings.microsoft.SettingsMicrosoft;

class SettingsMainMicrosoftCallback implements SettingsMicrosoft.MicrosoftCallback {

    final SettingsMainFragment settingsMainFragment;

    public SettingsMainMicrosoftCallback(SettingsMainFragment settingsMainFragment) {
        this.settingsMainFragment = settingsMainFragment;
    }

    @Override
    public void onEnable(boolean enable) {
        ValueLogUtils.logFlag("SettingsMicrosoft onEnable : ", enable, SettingsMainFragment.TAG);
        SyncSwitchPreferenceScreen preference = (SyncSwitchPreferenceScreen) settingsMainFragment.findPreference("settings_sync_to_microsoft");
        // The row may be absent from the screen, and then there is nothing to check.
        if (null == preference) {
            return;
        }

        preference.setChecked(enable);
    }

    @Override
    public void onUpdate(boolean signIn, String email) {
        MainLogger.i(SettingsMainFragment.TAG,
                kotlin.collections.unsigned.JavaLoggingUtils.builder("SettingsMicrosoft onUpdate. signIn : ", signIn, ", ")
                        .append(MainLogger.getEncode(email)).toString());
        settingsMainFragment.updateMicrosoftSyncSummary(signIn, email);
    }

}
