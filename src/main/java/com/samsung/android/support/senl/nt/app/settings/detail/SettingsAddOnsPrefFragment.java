/*
 * A settings screen of add-on switches whose values live in the "Settings" shared-preferences
 * file. On creation it deletes a legacy key, inflates the preference XML, and then runs one init
 * step per switch. Depending on device and feature checks, each step either removes its switch
 * from the screen, disables it, hides it, or attaches the single shared change listener. That
 * listener records an analytics event for some keys before letting the change persist. When the
 * fragment is destroyed, the customize-toolbar preference is refreshed so it reflects the new
 * add-on state.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingToolbarPreferenceUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

public class SettingsAddOnsPrefFragment extends PreferenceFragmentCompat {

    /**
     * A prefixed log tag shared by every MainLogger call in this class.
     */
    private static final String TAG = "ST$" + SettingsAddOnsPrefFragment.class.getSimpleName();
    private static final String OLD_AUTO_FIX_SHAPE_KEY = "settings_shape_recognition_mode"; // Legacy code

    /**
     * One listener instance is attached to every switch kept on the screen, and it tells them
     * apart by key.
     */
    private final Preference.OnPreferenceChangeListener mOnPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false rejects the change, so the switch keeps its state and nothing is
            // saved. This happens for any value that is not a Boolean, or any preference that is
            // not a switch.
            if (!(newValue instanceof Boolean) || !(preference instanceof SwitchPreferenceCompat)) {
                return false;
            }

            boolean selected = (Boolean) newValue;
            SwitchPreferenceCompat switchPreference = (SwitchPreferenceCompat) preference;
            // If the new value equals the current one, nothing changes, so the change is accepted
            // without logging.
            if (switchPreference.isChecked() == selected) {
                return true;
            }

            String key = switchPreference.getKey();
            MainLogger.i(TAG, "onPreferenceChange# key : " + key + ", state : " + selected);
            switch (key) {
                case "settings_add_ons_easy_writing_pad":
                    // Every logged key sends the same first id with "1" for on and "0" for off.
                    // Only the second id differs per key.
                    CommonSamsungAnalytics.insertLog("571", "5021", selected ? "1" : "0");
                    break;
                case "settings_add_ons_auto_fix_shapes":
                    CommonSamsungAnalytics.insertLog("571", "5712", selected ? "1" : "0");
                    break;
                case "settings_add_ons_pen_style":
                    CommonSamsungAnalytics.insertLog("571", "5713", selected ? "1" : "0");
                    break;
                case "settings_add_ons_convert_to_text":
                    CommonSamsungAnalytics.insertLog("571", "5714", selected ? "1" : "0");
                    break;
                case "settings_add_ons_lock_canvas":
                    CommonSamsungAnalytics.insertLog("571", "5715", selected ? "1" : "0");
                    break;
                case "settings_add_ons_spen_to_text":
                case "settings_add_ons_straighten":
                case "settings_add_ons_assistance":
                case "settings_add_ons_clean_up_and_convert_text":
                    // These switches save their new value but record no analytics event.
                    MainLogger.i(TAG, "sa not defined key: " + key);
                    return true;
                default:
                    MainLogger.i(TAG, "unexpected key: " + key);
                    return true;
            }
            // Each key that sent an analytics event reaches this point and accepts the change.
            return true;
        }
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The legacy key is removed before the screen is inflated, and again on every creation.
        SharedPreferencesCompat.getInstance("Settings").remove(OLD_AUTO_FIX_SHAPE_KEY);

        // This must come before addPreferencesFromResource so the inflated switches read and write
        // the "Settings" file rather than the default shared preferences.
        getPreferenceManager().setSharedPreferencesName("Settings");
        addPreferencesFromResource(R.xml.settings_toolbar_add_on_preference);

        // This runs after inflation because each init step looks up its switch with
        // findPreference.
        initLayout();
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.seslSetLastRoundedCorner(false);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The background color id is first passed through NotesUtils and only then resolved. A
        // null theme resolves the color without theme attributes.
        view.setBackgroundColor(getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.settings_list_background_color), null));
    }

    /**
     * Each step tolerates its switch being absent from the XML and returns early in that case.
     */
    private void initLayout() {
        MainLogger.i(TAG, "initLayout#");
        initCleanUpAndConvertText();
        initSpenToText();
        initStraighten();
        initAssistance();
        initPenStyle();
        initConvertToText();
        initAutoFixShape();
        initEasyWritingPad();
        initLockCanvas();
    }

    private void initCleanUpAndConvertText() {
        MainLogger.i(TAG, "initCleanUpAndConvertText#");
        SwitchPreferenceCompat cleanUpAndConvertText = (SwitchPreferenceCompat) findPreference("settings_add_ons_clean_up_and_convert_text");
        if (cleanUpAndConvertText == null) {
            return;
        }

        // This switch stays only when recognition is supported and the beautifier is enabled.
        // initStraighten keeps its switch under the opposite beautifier condition, and
        // initConvertToText removes its switch under that same condition. So on a supported
        // device, either clean-up is shown or straighten is shown, never both.
        if (!RecognitionUtil.isSupported(getContext()) || !FeatureInfo.isBeautifierFeatureEnabled()) {
            getPreferenceScreen().removePreference(cleanUpAndConvertText);
        } else {
            cleanUpAndConvertText.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        }
    }

    private void initSpenToText() {
        MainLogger.i(TAG, "initSpenToText# ");

        SwitchPreferenceCompat spenToText = (SwitchPreferenceCompat) findPreference("settings_add_ons_spen_to_text");
        if (spenToText == null) {
            return;
        }

        // Check if device supports SpenToText
        if (!RecognitionUtil.isSupported(getContext())) {
            // Returning here skips the visibility and listener setup for a switch that has left
            // the screen.
            getPreferenceScreen().removePreference(spenToText);
            return;
        }

        // Change visibility based on Pen's SDK supportability
        spenToText.setVisible(ComposerSpenUtils.canUseSpen(getActivity()));
        spenToText.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
    }

    private void initStraighten() {
        MainLogger.i(TAG, "initStraighten# ");
        SwitchPreferenceCompat preference = (SwitchPreferenceCompat) findPreference("settings_add_ons_straighten");

        if (preference == null) {
            return;
        }

        if (!RecognitionUtil.isSupported(getContext()) || FeatureInfo.isBeautifierFeatureEnabled()) {
            getPreferenceScreen().removePreference(preference);
        } else {
            preference.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        }
    }

    private void initAssistance() {
        MainLogger.i(TAG, "initAssistance# ");

        SwitchPreferenceCompat assistance = (SwitchPreferenceCompat) findPreference("settings_add_ons_assistance");
        if (assistance == null) {
            return;
        }

        // Unlike most steps, this one depends only on the handwriting-help flag, not on
        // recognition support.
        if (!FeatureInfo.isHandwritingHelpEnabled(getContext())) {
            getPreferenceScreen().removePreference(assistance);
        } else {
            assistance.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        }
    }

    private void initPenStyle() {
        MainLogger.i(TAG, "initPenStyle#");
        SwitchPreferenceCompat penStyle = (SwitchPreferenceCompat) findPreference("settings_add_ons_pen_style");
        if (penStyle == null) {
            return;
        }

        // Pen style has no device check and is always kept with the listener attached.
        penStyle.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
    }

    private void initConvertToText() {
        MainLogger.i(TAG, "initConvertToText#");
        SwitchPreferenceCompat convertToText = (SwitchPreferenceCompat) findPreference("settings_add_ons_convert_to_text");
        if (convertToText == null) {
            return;
        }

        if (!RecognitionUtil.isSupported(getContext()) || FeatureInfo.isBeautifierFeatureEnabled()) {
            getPreferenceScreen().removePreference(convertToText);
        }

        // The switch is greyed out but still shown in either of two cases: power-manage mode, or
        // DeX mode that is not standalone. For example, DeX mode together with standalone mode
        // leaves it enabled.
        if (DeviceUtils.isPowerManageMode(getContext()) || (DesktopModeCompat.getInstance().isDexMode(getContext())
                && !DesktopModeCompat.getInstance().isDexStandAloneMode(getContext()))) {
            convertToText.setEnabled(false);
        }
        convertToText.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
    }

    private void initAutoFixShape() {
        MainLogger.i(TAG, "initAutoFixShape#");
        SwitchPreferenceCompat preferenceCompat = (SwitchPreferenceCompat) findPreference("settings_add_ons_auto_fix_shapes");
        if (preferenceCompat == null) {
            return;
        }

        if (!RecognitionUtil.isSupported(getContext())) {
            getPreferenceScreen().removePreference(preferenceCompat);
        } else {
            // Power-manage mode only disables the switch. The listener is attached either way, so
            // the switch is still wired if it becomes enabled elsewhere.
            boolean isPowerMode = DeviceUtils.isPowerManageMode(getActivity());
            if (isPowerMode) {
                preferenceCompat.setEnabled(false);
            }
            preferenceCompat.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        }
    }

    private void initEasyWritingPad() {
        MainLogger.i(TAG, "initEasyWritingPad# ");
        SwitchPreferenceCompat easyWritingPad = (SwitchPreferenceCompat) findPreference("settings_add_ons_easy_writing_pad");

        if (easyWritingPad == null) {
            return;
        }

        // The enabled state mirrors the FeatureInfo check. The switch stays visible in both cases.
        easyWritingPad.setEnabled(FeatureInfo.isEnabledEasyWritingPad(getContext()));
        easyWritingPad.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
    }

    private void initLockCanvas() { // zoom lock feature
        MainLogger.i(TAG, "initLockCanvas# ");
        SwitchPreferenceCompat lockCanvas = (SwitchPreferenceCompat) findPreference("settings_add_ons_lock_canvas");
        if (lockCanvas == null) {
            return;
        }

        // If the function is deactivated in DEX mode, disable the button
        if (DesktopModeCompat.getInstance().isDexMode(getContext()) && !DesktopModeCompat.getInstance().isDexStandAloneMode(getContext())) {
            lockCanvas.setEnabled(false);
        }

        // The title is set at runtime from a string resource, replacing any title the XML defines.
        lockCanvas.setTitle(getString(R.string.settings_add_ons_zoom_lock_on_off));
        lockCanvas.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This runs after super, so the add-on changes made here reach the toolbar customization.
        // SettingsCustomizeToolbarFragment calls updateAddonsPreference for the opposite
        // direction.
        SettingToolbarPreferenceUtils.updateCustomizePreference();
    }
}
