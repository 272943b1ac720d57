package com.samsung.android.support.senl.nt.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsDetailActivity;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsAddOnsPrefFragment;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsSyncToMicrosoftPrefFragment;
import com.samsung.android.support.senl.nt.app.settings.main.SettingsMainFragment;

import hostsync.ShadowSyncStatusContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings screen opens a detail screen for the entry tapped; the toolbar customizing screen shows the toolbar's items. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncStatusContentResolver.class)
public class SettingsScreensTest {
    @Test
    public void addOnsEntryOpensItsDetailScreen() {
        SettingsMainActivity main = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsMainFragment fragment = (SettingsMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Preference addOns = fragment.findPreference("settings_toolbar_add_ons");
        assertNotNull(addOns);

        addOns.performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsDetailActivity.class.getName(), started.getComponent().getClassName());
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof SettingsAddOnsPrefFragment);
    }

    @Test
    public void customizeToolbarShowsTheToolbarAndTheItemsToAdd() {
        // What the settings' "customize toolbar" entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 12);
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup toolbar = detail.findViewById(R.id.toolbar_list);
        // The toolbar holds all its items beside its Flow helper, so none is left to add.
        assertTrue(toolbar.getChildCount() > 1);
        TextView notice = detail.findViewById(R.id.candidate_empty_text);
        assertEquals(detail.getString(R.string.setting_custom_candidate_empty_text), notice.getText().toString());
    }

    @Test
    public void syncToMicrosoftSwitchSignsInAndShowsTheOutcome() {
        // What the settings' "sync to Microsoft" entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 2);
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsSyncToMicrosoftPrefFragment fragment =
                (SettingsSyncToMicrosoftPrefFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SwitchPreferenceCompat sync = fragment.findPreference("settings_sync_to_microsoft");

        sync.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No Microsoft account signs in on this host: the sign-in ends cancelled, the switch stays
        // off and the user is recorded as signed out.
        assertFalse(sync.isChecked());
        assertFalse(SharedPreferencesCompat.getInstance("GRAPH_PREFERENCE").getBoolean("user_log_in", true));
    }
}
