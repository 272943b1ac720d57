/*
 * Opens the search settings screen, turns off its recent-tags switch, and checks that the choice
 * is written to the "SearchSettings" preferences while the recent-searches entry stays on.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen's settings: a section switched off is kept for the search screen to leave out. */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsActivityTest {
    @Test
    public void recentTagsSwitchedOffIsStored() {
        SearchSettingsActivity activity = Robolectric.buildActivity(SearchSettingsActivity.class).setup().get();
        // Runs the pending fragment work so the preference fragment is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SwitchPreferenceCompat recentTags = settings.findPreference("recent_tags");
        // The switch must start on, or the click below would turn it on instead.
        assertTrue(recentTags.isChecked());

        recentTags.performClick();

        // The default passed is true, so this passes only if a false was actually stored under the
        // key.
        assertFalse(SharedPreferencesCompat.getInstance("SearchSettings").getBoolean("recent_tags", true));
        assertTrue(SharedPreferencesCompat.getInstance("SearchSettings").getBoolean("recent_searches", true));
    }
}
