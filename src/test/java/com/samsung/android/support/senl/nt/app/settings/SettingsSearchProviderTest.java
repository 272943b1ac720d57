/*
 * Queries the settings search provider through the application's ContentResolver at three paths
 * under one authority. It maps each indexed key to its screen class, collects the keys marked
 * hidden, and reads the first site map pair. Each cursor is closed by try-with-resources before
 * the next query.
 */
package com.samsung.android.support.senl.nt.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.support.senl.nt.app.settings.main.SettingsMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The device's settings search reads the notes' settings through the manifest's provider. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchProviderTest {
    /**
     * Each query appends its path (indexables_raw, non_indexables_key, site_map_pairs) to this
     * base URI.
     */
    private static final String PROVIDER = "content://com.samsung.android.app.notes.SettingsSearchProvider/settings/";
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreIndexedWithTheirScreenAndHiddenOnesAreNamed() {
        Map<String, String> screenOfKey = new HashMap<>();
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(PROVIDER + "indexables_raw"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                // In indexables_raw rows, column 12 is the setting's key and column 11 is its
                // screen's class name. A repeated key keeps the last row's screen.
                screenOfKey.put(cursor.getString(12), cursor.getString(11));
            }
        }
        assertEquals(SettingsMainActivity.class.getName(), screenOfKey.get("top_level_settings_main_screen"));
        assertEquals(SettingsMainActivity.class.getName(), screenOfKey.get("settings_samsung_cloud_sync"));

        Set<String> hidden = new HashSet<>();
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(PROVIDER + "non_indexables_key"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Column 0 of each non_indexables_key row is the key of a setting left out of
                // search.
                hidden.add(cursor.getString(0));
            }
        }
        // This device has no memo app to import from.
        assertTrue(hidden.contains("settings_import_memos_from_phone"));

        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(PROVIDER + "site_map_pairs"), null, null, null, null)) {
            cursor.moveToFirst();
            // Only the first site map pair is checked. Its column 0 is the main settings
            // fragment's class name.
            assertEquals(SettingsMainFragment.class.getName(), cursor.getString(0));
        }
    }
}
