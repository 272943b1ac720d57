/*
 * Shows the search preference switches, stored in the private "SearchSettings" file that
 * RecentSearchListFragment also listens to. While the view exists, a change listener on that file
 * sets each matching switch to the stored value, so changes written from elsewhere show up on
 * screen.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;

public class SearchSettingsFragment extends PreferenceFragmentCompat {

    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // findPreference looks the key up on this screen. Keys with no preference here
                    // are ignored.
                    SwitchPreferenceCompat switchPreference =
                            findPreference(key);
                    if (switchPreference == null) {
                        return;
                    }
                    // Uses the same default of true as the recent-search screen.
                    boolean isOn = sharedPreferences.getBoolean(key, true);
                    switchPreference.setChecked(isOn);
                }
            };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Set before addPreferencesFromResource, so the inflated switches read and write the
        // "SearchSettings" file instead of the default preferences.
        getPreferenceManager().setSharedPreferencesName("SearchSettings");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.search_settings_preference);
    }

    @Override
    public void onDestroyView() {
        SharedPreferencesCompat.getInstance("SearchSettings").unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The color resource id is first passed through NotesUtils, and the id it returns is
        // resolved with no theme.
        Integer backgroundColor = NotesUtils.getAntiGreenisFilteredColor(R.color.settings_list_background_color);
        Resources resources = getResources();
        view.setBackgroundColor(resources.getColor(backgroundColor, null));

        // Registered per view and removed in onDestroyView, so the listener does not run while no
        // view exists.
        SharedPreferencesCompat.getInstance("SearchSettings").registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
    }
}
