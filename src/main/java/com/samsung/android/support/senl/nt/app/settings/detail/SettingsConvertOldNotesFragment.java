/*
 * A settings screen inviting the user to convert notes stored in the old format. It counts those
 * notes through the repository and picks a description string by brand flag. It also shows a
 * preview video chosen for tablet or phone, plus a button whose text includes the count. Pressing
 * the button disables the suggestion tip card and returns to the note list with a conversion
 * action. The video preference is rebuilt whenever the configuration changes.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.settings.common.component.ButtonPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseFragment;
import com.samsung.android.support.senl.nt.app.settings.common.component.TextViewPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.TextureViewPreference;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class SettingsConvertOldNotesFragment extends SettingsBaseFragment {
    private static final String TAG = "SettingsConvertOldNotesFragment";
    /**
     * These keys must match those in settings_convert_old_notes_preference, because each lookup
     * below returns null otherwise.
     */
    private static final String SETTINGS_CONVERT_OLD_NOTES = "settings_convert_your_notes";
    private static final String SETTINGS_CONVERT_OLD_NOTES_BUTTON_CATEGORY = "settings_convert_your_notes_button_category";
    private static final String SETTINGS_CONVERT_OLD_NOTES_BUTTON = "settings_convert_your_notes_button";
    private static final String SETTINGS_BOTTOM_CATEGORY = "settings_bottom_category";
    private static final String SETTINGS_CONVERT_OLD_NOTES_DESCRIPTION = "settings_convert_your_notes_description";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // initLayout needs the inflated preferences for its findPreference calls.
        addPreferencesFromResource(R.xml.settings_convert_old_notes_preference);
        initLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The video preference is rebuilt so its view is recreated under the new configuration.
        initTextureLayout();
    }

    private void initLayout() {
        MainLogger.i(TAG, "initConvertYourNotesLayout# ");
        // The count is read synchronously while the preferences are being created. It is used only
        // for the button text.
        int size = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                .createNotesOldDocumentRepository().getAll_OldNotes(0, new SortParam.SortParamBuilder().build()).size();

        TextViewPreference preference = findPreference(SETTINGS_CONVERT_OLD_NOTES_DESCRIPTION);
        if (preference != null) {
            // The brand flag from CscFeature chooses between two description strings.
            preference.setTitle(CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.convert_notes_jp_desctiption : R.string.convert_notes_desctiption);
        }

        initTextureLayout();

        // Category to Rounded Background
        Preference convertScreen = findPreference(SETTINGS_CONVERT_OLD_NOTES_BUTTON_CATEGORY);
        if (convertScreen != null) {
            convertScreen.seslSetSubheaderRoundedBackground(12);
        }

        // Button initialization
        ButtonPreference button = findPreference(SETTINGS_CONVERT_OLD_NOTES_BUTTON);
        if (button != null) {
            // getQuantityString picks the plural form from size and also formats size into the
            // text. For example, a size of 1 selects the locale's "one" form, while 5 selects the
            // "other" form showing 5.
            String buttonText = getResources().getQuantityString(R.plurals.plurals_convert_n_notes, size, size);
            button.setText(buttonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainLogger.i(TAG, "onClick# ");
                    // The click hands backToNoteList an intent carrying only the custom action,
                    // with no extras.
                    TipCardUtil.setConvertSuggestionTipCardDisabled();
                    Intent intent = new Intent();
                    intent.setAction("action_convert_sdoc_from_settings");
                    NotesUtils.backToNoteList(getActivity(), intent);
                }
            });
        }

        // Bottom category
        Preference bottomCategory = findPreference(SETTINGS_BOTTOM_CATEGORY);
        if (bottomCategory != null) {
            bottomCategory.seslSetRoundedBg(0);
        }
    }

    private void initTextureLayout() {
        MainLogger.i(TAG, "initTextureLayout# ");
        PreferenceCategory preferenceCategory = findPreference(SETTINGS_CONVERT_OLD_NOTES);
        Context context = getContext();
        // getContext returns null while the fragment is detached, and in that case nothing is
        // built.
        if (preferenceCategory == null || context == null) {
            return;
        }
        // Clearing first means repeated calls, at creation and on each configuration change, leave
        // exactly one video preference instead of stacking them.
        preferenceCategory.removeAll();
        preferenceCategory.addPreference(
                new TextureViewPreference(context,
                        Uri.parse("android.resource://" + context.getPackageName() + "/" + (DeviceUtils.isTabletModel() ? R.raw.convert_old_note_video_tablet : R.raw.convert_old_note_video_phone))));
        preferenceCategory.seslSetSubheaderRoundedBackground(3);
    }
}
