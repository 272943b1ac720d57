/*
 * Reads the app's settings search provider the way the device's settings search would and rebuilds
 * the launch intent of the row whose key matches. It then checks that this intent resolves to
 * SettingsDetailActivity and that the activity shows the notes assist fragment in its container.
 */
package com.samsung.android.support.senl.nt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.samsung.android.support.senl.nt.app.settings.detail.SettingsDetailActivity;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsNotesAssistPrefFragment;

import hostsync.ShadowSyncStatusContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens that other apps open with what the program's providers hand them: a settings search result opens its settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncStatusContentResolver.class)
public class OtherAppsIntentsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSearchResultOpensTheNotesAssistSettings() {
        String key = "sec_alias_group_settings_notes_assist";
        Intent intent = null;
        // The cursor is closed by try-with-resources. A later matching row would overwrite an
        // earlier one. If no row carries the key, intent stays null and the resolve step below
        // cannot pass.
        try (Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.samsung.android.app.notes.SettingsSearchProvider/settings/indexables_raw"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (key.equals(cursor.getString(12))) {
                    // What the device's settings search starts for the row: its action, package and class, and the key.
                    intent = new Intent(cursor.getString(9)).setClassName(cursor.getString(10), cursor.getString(11))
                            .putExtra(":settings:fragment_args_key", key);
                }
            }
        }
        // The manifest entry the intent resolves to is an alias, so its targetActivity, not its
        // name, is compared with SettingsDetailActivity.
        assertEquals(SettingsDetailActivity.class.getName(), mContext.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        // Idling lets the activity's posted fragment transaction commit before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsNotesAssistPrefFragment);
    }
}
