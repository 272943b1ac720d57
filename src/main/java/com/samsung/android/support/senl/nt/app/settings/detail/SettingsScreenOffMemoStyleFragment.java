/*
 * Lets the user choose one of three styles, save types 0 to 2, for how screen-off memos look once
 * saved, stored as an int under "settings_pen_color_for_saved_notes" in the "Settings"
 * preferences. Preferences are inflated in onCreatePreferences, and onViewCreated then attaches
 * this fragment as click listener to the three radio rows and draws the current state. A click
 * maps the row key to a save type, stores it, logs an analytics event and calls updateLayout,
 * which reads the stored type back (default 0) to set the preview image, its description and which
 * radio is checked. The key, description, image and event mappings must agree on the same 0 to 2
 * numbering.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.preference.Preference;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.component.ImageViewPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.RadioButtonPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseFragment;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class SettingsScreenOffMemoStyleFragment extends SettingsBaseFragment implements Preference.OnPreferenceClickListener {
    private static final String TAG = "SettingsScreenOffMemoStyleFragment";
    private static final String SETTINGS_SCREEN_OFF_MEMO_STYLE_PREVIEW = "settings_screen_off_memo_style_preview";

    /**
     * Order matches save types 0, 1 and 2; updateLayout and initLayout iterate over exactly these
     * keys.
     */
    private final String[] mRadioButtonKeys = {
            "settings_pen_color_for_saved_notes_same_as_screen_off_memo",
            "settings_pen_color_for_saved_notes_pen_color_on_white_bg",
            "settings_pen_color_for_saved_notes_black_color_on_white_bg"
    };

    /**
     * Reverse of getSaveTypeFromPreferenceKey; a value outside 0 to 2 throws instead of falling
     * back.
     */
    @NonNull
    private String getKeyFromSaveType(int saveType) {
        switch (saveType) {
            case 0:
                return "settings_pen_color_for_saved_notes_same_as_screen_off_memo";
            case 1:
                return "settings_pen_color_for_saved_notes_pen_color_on_white_bg";
            case 2:
                return "settings_pen_color_for_saved_notes_black_color_on_white_bg";
            default:
                throw new IllegalArgumentException("unexpected saveType: " + saveType);
        }
    }

    @StringRes
    private int getDescriptionFromSaveType(int saveType) {
        switch (saveType) {
            case 0:
                return R.string.settings_screen_off_memo_style_original_pen_on_black_background;
            case 1:
                return R.string.settings_screen_off_memo_style_original_pen_on_white_background;
            case 2:
                return R.string.settings_screen_off_memo_style_black_pen_on_white_background;
            default:
                throw new IllegalArgumentException("unexpected saveType: " + saveType);
        }
    }

    /**
     * Drawable suffixes do not follow the save type: type 0 uses _02, type 1 uses _01, type 2 uses
     * _03, with a tablet variant of each; an unknown type logs and returns 0.
     */
    @DrawableRes
    private int getPreviewImageResource(int saveType) {
        switch (saveType) {
            case 0:
                return DeviceUtils.isTabletModel() ? R.drawable.settings_img_help_tablet_02 : R.drawable.settings_img_help_02;
            case 1:
                return DeviceUtils.isTabletModel() ? R.drawable.settings_img_help_tablet_01 : R.drawable.settings_img_help_01;
            case 2:
                return DeviceUtils.isTabletModel() ? R.drawable.settings_img_help_tablet_03 : R.drawable.settings_img_help_03;
            default:
                SepVersionLogger.logWithValue("unexpected saveType: ", saveType, TAG);
                return 0;
        }
    }

    private void insertSALog(int saveType) {
        SepVersionLogger.logWithValue("insertSALog# saveType : ", saveType, TAG);

        String eventID;

        // Each save type has its own event ID; an unknown type is logged and no event is sent.
        switch (saveType) {
            case 0:
                eventID = "4291";
                break;
            case 1:
                eventID = "4292";
                break;
            case 2:
                eventID = "4293";
                break;
            default:
                SepVersionLogger.logWithValue("unexpected saveType: ", saveType, TAG);
                return;
        }

        CommonSamsungAnalytics.insertLog("553", eventID);
    }

    private int getSaveTypeFromPreferenceKey(@NonNull String key) {
        switch (key) {
            case "settings_pen_color_for_saved_notes_same_as_screen_off_memo":
                return 0;
            case "settings_pen_color_for_saved_notes_pen_color_on_white_bg":
                return 1;
            case "settings_pen_color_for_saved_notes_black_color_on_white_bg":
                return 2;
            default:
                throw new IllegalArgumentException("unexpected key: " + key);
        }
    }

    /**
     * Runs after the preference tree exists; rows missing from the XML are skipped rather than
     * failing.
     */
    private void initLayout() {
        for (String key : mRadioButtonKeys) {
            Preference pref = findPreference(key);
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_screen_off_memo_style_preference);
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        String key = preference.getKey();
        MainLogger.d(TAG, "onPreferenceClick# key : " + key);

        // A key outside the three radio keys throws inside getSaveTypeFromPreferenceKey and is
        // caught, so nothing is stored and false is returned.
        try {
            int saveType = getSaveTypeFromPreferenceKey(key);
            // For example, clicking the black-on-white row stores 2, logs event "4293", and
            // updateLayout then shows the _03 image and checks only that row.
            SharedPreferencesCompat.getInstance("Settings").putInt("settings_pen_color_for_saved_notes", saveType);
            insertSALog(saveType);
            updateLayout();
            return true;
        } catch (IllegalArgumentException iae) {
            MainLogger.e(TAG, "onPreferenceClick# error: " + iae.getMessage());
            return false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before the first draw, so the state shown and the click
        // handling both come from the same stored value.
        initLayout();
        updateLayout();
    }

    public void updateLayout() {
        // A missing value reads as 0, so the first radio row and its preview are shown until the
        // user picks another.
        int saveType = SharedPreferencesCompat.getInstance("Settings").getInt("settings_pen_color_for_saved_notes", 0);
        MainLogger.d(TAG, "initLayout# saveType : " + saveType);

        ImageViewPreference imageViewPref = (ImageViewPreference) findPreference(SETTINGS_SCREEN_OFF_MEMO_STYLE_PREVIEW);
        if (imageViewPref != null) {
            imageViewPref.setImageResource(getPreviewImageResource(saveType));
            imageViewPref.setContentDescription(getDescriptionFromSaveType(saveType));

            // getDimension returns pixels as a float, truncated here to an int; it is applied to
            // top and bottom only, with no start or end padding.
            int paddingTB = (int) getResources().getDimension(R.dimen.look_of_saved_som_help_img_padding_top_bottom);
            imageViewPref.setPaddingRelative(0, paddingTB, 0, paddingTB);
        }

        String targetKey = getKeyFromSaveType(saveType);

        for (String key : mRadioButtonKeys) {
            // The cast is guarded per key, so a row that is not a RadioButtonPreference is logged
            // and skipped while the remaining rows are still updated.
            try {
                RadioButtonPreference radioButtonPref = (RadioButtonPreference)findPreference(key);
                if (radioButtonPref != null) {
                    radioButtonPref.setChecked(key.equals(targetKey));
                }
            } catch (ClassCastException cce) {
                MainLogger.e(TAG, "updateLayout# error# " + cce.getMessage());
            }
        }
    }
}
