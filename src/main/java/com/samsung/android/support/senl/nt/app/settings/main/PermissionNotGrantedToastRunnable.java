/*
 * Runnable that shows a short "Permission is not granted" toast through ToastHandler. It reads the
 * context from the given settings fragment when run executes, not when the runnable is built.
 */
package com.samsung.android.support.senl.nt.app.settings.main;

import android.widget.Toast;

import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

class PermissionNotGrantedToastRunnable implements Runnable {

    final SettingsMainFragment settingsMainFragment;

    public PermissionNotGrantedToastRunnable(SettingsMainFragment settingsMainFragment) {
        this.settingsMainFragment = settingsMainFragment;
    }

    @Override
    public void run() {
        ToastHandler.show(settingsMainFragment.getContext(), "Permission is not granted", Toast.LENGTH_SHORT, false);
    }

}
