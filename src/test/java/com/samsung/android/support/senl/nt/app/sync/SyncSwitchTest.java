/*
 * Checks that a SyncStateListener registered on SyncManager unchecks the cloud sync switch, which
 * it finds by key on a preference screen, when sync is disabled. It also checks that auto sync
 * follows the sync setting. After the listener is removed, turning sync back on still re-enables
 * auto sync, but the switch stays as it was.
 */
package com.samsung.android.support.senl.nt.app.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.support.senl.nt.app.settings.common.listener.SyncStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import autosync.AutoSyncManager;
import sync.SyncManager;

/** The cloud sync switch: turning it off is stored and shown on the settings screen that listens. */
@RunWith(RobolectricTestRunner.class)
public class SyncSwitchTest {
    @Test
    public void switchingSyncOffTellsTheSettingsScreen() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FragmentActivity activity = controller.setup().get();
        PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        SwitchPreferenceCompat cloudSync = new SwitchPreferenceCompat(activity);
        // The listener finds the switch by this key; starting it checked makes the change to
        // unchecked observable.
        cloudSync.setKey("settings_samsung_cloud_sync");
        screen.addPreference(cloudSync);
        cloudSync.setChecked(true);
        SyncStateListener listener = new SyncStateListener(activity, screen);

        SyncManager.getInstance().addListener(listener);
        SyncManager.getInstance().setSyncEnabled(false);
        // Runs the main looper's pending work so the listener's update has happened before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cloudSync.isChecked());
        assertFalse(AutoSyncManager.getInstance().isAutoSyncEnabled());

        SyncManager.getInstance().removeListener(listener);
        SyncManager.getInstance().setSyncEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Still unchecked because the removed listener no longer updates the switch, while auto
        // sync has followed the setting back on.
        assertFalse(cloudSync.isChecked());
        assertTrue(AutoSyncManager.getInstance().isAutoSyncEnabled());
    }
}
