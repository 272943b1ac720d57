/*
 * Hosts the search settings screen. initFragment builds a SearchSettingsFragment through
 * createSettingsFragment and puts it into R.id.fragment_container, replacing whatever was there.
 * The activity closes on a touch outside its window, and the up button acts the same as back.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.SearchSettingsFragment;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseActivity;

public class SearchSettingsActivity extends SettingsBaseActivity {
    private static final String TAG = "SearchSettingsActivity";

    @Override
    public Fragment createSettingsFragment() {
        return new SearchSettingsFragment();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initFragment() {
        Fragment fragment = createSettingsFragment();
        // createSettingsFragment here never returns null, but the check skips the transaction if
        // an override returns no fragment.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void initFragmentType() {
        // Sets the fragment type field inherited from SettingsBaseActivity, which uses it outside
        // this class.
        mFragmentType = 13;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainLogger.i(getTag(), "onCreate# ");

        // Finishes the activity when the user touches outside its window, which matters when it is
        // shown in a dialog-style window.
        setFinishOnTouchOutside(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes up navigation through the back path, so both close the screen the same way.
        // Returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
