/*
 * Builds a preference screen in code with one switch that drives a SettingsMicrosoft helper, made
 * with a weak reference to the activity and this fragment as its callback. Turning the switch on
 * starts sign-in and turning it off signs out. The helper reports back through onUpdate, which
 * sets the switch state and the account summary, and through onEnable, which turns the switch on
 * or off.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.microsoft.SettingsMicrosoft;

import java.lang.ref.WeakReference;

/**
 * Sync to Microsoft: one switch that signs in to the Microsoft account or out of it through
 * SettingsMicrosoft, and shows the signed-in account.
 */
public class SettingsSyncToMicrosoftPrefFragment extends PreferenceFragmentCompat implements SettingsMicrosoft.MicrosoftCallback {
    private SettingsMicrosoft mSettingsMicrosoft;
    private SwitchPreferenceCompat mSyncSwitch;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        mSettingsMicrosoft = new SettingsMicrosoft(new WeakReference<>(getActivity()), this);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        mSyncSwitch = new SwitchPreferenceCompat(requireContext());
        mSyncSwitch.setKey("settings_sync_to_microsoft");
        mSyncSwitch.setTitle(R.string.settings_sync_to_ms);
        // The first state comes from the helper, so the screen opens showing whether an account is
        // already signed in.
        mSyncSwitch.setChecked(mSettingsMicrosoft.isSignIn());
        mSyncSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((Boolean) newValue) {
                mSettingsMicrosoft.executeSignInAfterAuthInit();
            } else {
                mSettingsMicrosoft.signOut();
            }
            // Returning false rejects the change, so the switch only moves when onUpdate reports
            // the real sign-in outcome.
            return false;
        });
        screen.addPreference(mSyncSwitch);
        setPreferenceScreen(screen);
    }

    @Override
    public void onUpdate(boolean isSignedIn, String info) {
        mSyncSwitch.setChecked(isSignedIn);
        // When signed out, the account text is cleared instead of left stale.
        mSyncSwitch.setSummary(isSignedIn ? info : null);
    }

    @Override
    public void onEnable(boolean isEnable) {
        mSyncSwitch.setEnabled(isEnable);
    }

    @Override
    public void onDestroy() {
        mSettingsMicrosoft.release();
        super.onDestroy();
    }
}
