/*
 * Runnable that asks the given settings fragment for the accounts and phone-state permissions
 * under request code 202, a result that the fragment's onRequestPermissionsResult handles.
 */
package com.samsung.android.support.senl.nt.app.settings.main;

import android.Manifest;

class MicrosoftSyncPermissionRunnable implements Runnable {

    final SettingsMainFragment settingsMainFragment;

    public MicrosoftSyncPermissionRunnable(SettingsMainFragment settingsMainFragment) {
        this.settingsMainFragment = settingsMainFragment;
    }

    @Override
    public void run() {
        settingsMainFragment.requestPermissions(202, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
    }

}
