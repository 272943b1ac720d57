/*
 * Preference screen that shows the "adjust page color in dark mode" switch, stored in the
 * "Settings" shared preferences. The screen is built in onCreate, and view setup in onViewCreated
 * then decides visibility and enablement. It is shown only in night mode, and it is enabled only
 * when the saved template type is the default value 1. A touch on the switch while deactivated
 * shows a toast instead of toggling.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.component;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.common.component.DeactivateableSwitchPreference;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class AdjustColorSwitchPreferenceFragment extends PreferenceFragmentCompat {
    public static final String TAG = "SwitchPreferenceFragment";

    public AdjustColorSwitchPreferenceFragment() { }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String s) { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE; the switch reads and writes the "Settings" file instead
        // of the default preferences file.
        getPreferenceManager().setSharedPreferencesName("Settings");
        getPreferenceManager().setSharedPreferencesMode(0);

        addPreferencesFromResource(R.xml.settings_adjust_in_dark_mode_switch_preference);

        DeactivateableSwitchPreference preference = findPreference("settings_page_color_adjust_in_dark_mode");
        // Without the switch there is nothing to attach the deactivated-touch handler to.
        if (preference == null) {
            return;
        }

        preference.setContract(new DeactivateableSwitchPreference.Contract() {
            @Override
            public void onTouchedOnDeactivatedState() {
                ToastHandler.show(getContext(), R.string.dark_mode_not_applied_template_image_toast_msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        view.setBackgroundColor(getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.settings_list_background_color), null));
        boolean isNightModeOnState = ContextUtils.isNightMode(view.getContext());
        SharedPreferencesCompat settings = SharedPreferencesCompat.getInstance("Settings");
        // Template type 1 is treated as the default; any other stored value, or 1 when the key is
        // absent, decides the checks below.
        boolean isNotDefaultTemplate = settings.getInt("settings_template_type", 1) != 1;

        // Every preference on the screen is hidden outside night mode.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            getPreferenceScreen().getPreference(i).setVisible(isNightModeOnState);
        }


        // Example: night mode on with template type 2 gives enable false and forces the switch
        // unchecked; night mode off disables it but leaves its checked state untouched.
        setSwitchEnable(isNightModeOnState && !isNotDefaultTemplate);
        if (isNightModeOnState && isNotDefaultTemplate) {
            setSwitchChecked(false);
        }
    }

    /**
     * Does nothing if the switch is not on the screen; setSwitchEnable below follows the same
     * rule.
     */
    public void setSwitchChecked(boolean isChecked) {
        DeactivateableSwitchPreference preference = (DeactivateableSwitchPreference) findPreference("settings_page_color_adjust_in_dark_mode");
        if (preference != null) {
            preference.setChecked(isChecked);
        }
    }

    public void setSwitchEnable(boolean enable) {
        DeactivateableSwitchPreference preference = (DeactivateableSwitchPreference) findPreference("settings_page_color_adjust_in_dark_mode");
        if (preference != null) {
            preference.setEnabled(enable);
        }
    }
}
