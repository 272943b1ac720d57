/*
 * Hosts one settings detail screen, chosen by the integer mFragmentType and always placed in
 * fragment_container under the tag held in TAG. The type comes from the launching intent: a search
 * key is mapped through getFragmentTypeFromTargetPreferenceKey, and otherwise the fragment_type
 * extra is used. createSettingsFragment builds the matching fragment, or returns null, which ends
 * the activity. Later lookups by TAG reach that same fragment to forward back presses, activity
 * results and configuration changes. A change between tablet and non-tablet layout swaps the
 * add-ons screen and the customize toolbar screen.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseActivity;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

public class SettingsDetailActivity extends SettingsBaseActivity {
    private final String TAG = "ST$SettingsDetailActivity";
    /**
     * Tablet layout flag from the last check, set in onCreate and updated on each configuration
     * change.
     */
    private boolean mIsTabletLayout;

    /**
     * Returns true only when the tablet flag changed and the current screen had to be swapped.
     * Add-ons (type 11) becomes customize toolbar (type 12) under tablet layout, and customize
     * toolbar becomes add-ons outside it. Example: a change to tablet layout while add-ons is
     * shown replaces it with type 12. The new flag is stored even when no swap happens, so the
     * same change is not handled again.
     */
    private boolean changedToolbarFragment(Fragment currentFragment) {
        boolean isTabletLayout = ResourceUtils.isTabletLayout(this);
        if (mIsTabletLayout != isTabletLayout) {
            mIsTabletLayout = isTabletLayout;
            Fragment newFragment = null;
            int fragmentType;
            if (currentFragment instanceof SettingsCustomizeToolbarFragment && !isTabletLayout) {
                ((SettingsCustomizeToolbarFragment) currentFragment).updateOtherPreference();
                fragmentType = 11;
                newFragment = new SettingsAddOnsPrefFragment();
            } else if (currentFragment instanceof SettingsAddOnsPrefFragment && isTabletLayout) {
                fragmentType = 12;
                newFragment = new SettingsCustomizeToolbarFragment();
            } else {
                return false;
            }
            MainLogger.d(getTag(), "changeToolbarFragment#");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment, TAG).commit();
            // The type is set before initToolBar runs, so the toolbar is set up with the new
            // screen's type in place.
            mFragmentType = fragmentType;
            initToolBar();
            return true;
        }
        return false;
    }

    @Override
    public Fragment createSettingsFragment() {
        // Any type without a case, such as the -1 default from initFragmentType, leaves the result
        // null.
        Fragment fragment = null;
        SepVersionLogger.logWithValue(new StringBuilder("getSettingsFragment# Type : "), mFragmentType, getTag());
        switch (mFragmentType) {
            case 9:
                fragment = new SettingsNotesAssistPrefFragment();
                break;
            case 5:
                fragment = new SettingsDefaultNoteStyleFragment();
                break;
            case 8:
                fragment = new SettingsImportPrefFragment();
                break;
            case 1:
                fragment = new SettingsSyncWithSamsungAccountPrefFragment();
                break;
            case 2:
                fragment = new SettingsSyncToMicrosoftPrefFragment();
                break;
            case 7:
                fragment = new SettingsConvertOldNotesFragment();
                break;
            case 11:
                fragment = new SettingsAddOnsPrefFragment();
                break;
            case 3:
                fragment = new SettingsScreenOffMemoStyleFragment();
                break;
            case 10:
                fragment = new SettingsHWLanguagePrefFragment();
                break;
            case 12:
                fragment = new SettingsCustomizeToolbarFragment();
                break;
            case 6:
                fragment = new SettingsPasswordAndBiometricsFragment();
                break;
        }

        return fragment;
    }

    private Fragment getDetailFragment() {
        MainLogger.d(getTag(), "getDetailFragment# Type : " + mFragmentType);
        // A fragment already added under TAG, as after recreation, is reused instead of being
        // replaced by a new instance.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if ((fragment != null) && (fragment.isAdded())) {
            return fragment;
        }
        return createSettingsFragment();
    }

    @Override
    public int getFragmentTypeFromTargetPreferenceKey(String targetKey) {
        MainLogger.d(getTag(), "getFragmentTypeFromTargetPreferenceKey# ");
        switch (targetKey) {
            case "settings_pen_color_for_saved_notes_same_as_screen_off_memo":
            case "settings_pen_color_for_saved_notes_black_color_on_white_bg":
            case "settings_pen_color_for_saved_notes_pen_color_on_white_bg":
                return 3;

            case "settings_lock_create_change_password":
            case "settings_lock_biometrics_fingerprints":
            case "settings_lock_biometrics_iris":
                return 6;

            case "settings_import_snote_from_samsung_account":
            case "settings_import_snote_from_phone":
            case "settings_import_memos_from_samsung_account":
            case "settings_import_snote_from_google_drive":
            case "settings_import_memos_from_phone":
            case "settings_import_scrapbooks_from_samsung_account":
            case "settings_import_notes_from_phone":
                return 8;

            case "sec_alias_group_settings_notes_assist":
                return 9;

            default:
                MainLogger.e(getTag(), "getFragmentTypeFromTargetPreferenceKey# " + MainLogger.getEncode(targetKey) + " is not defined on SettingsSearchProvider");
                break;
        }
        return super.getFragmentTypeFromTargetPreferenceKey(targetKey);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initFragment() {
        // A null fragment means the type is unknown, so the activity finishes instead of showing
        // an empty container.
        Fragment fragment = getDetailFragment();
        if (fragment != null) {
            // Arguments are attached before the commit, so the fragment has them when it is
            // created.
            initFragmentArgument(fragment);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment, TAG).commit();
        } else {
            MainLogger.i(getTag(), "initFragment# FragmentType is null. finish activity");
            finish();
        }
    }

    @Override
    public void initFragmentType() {
        // A null intent leaves mFragmentType untouched. A non-empty search key takes priority over
        // the fragment_type extra, which is -1 when absent.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String targetKey = intent.getStringExtra(":settings:fragment_args_key");
        if (TextUtils.isEmpty(targetKey)) {
            mFragmentType = intent.getIntExtra("fragment_type", -1);
        } else {
            // Search Intent
            mFragmentType = getFragmentTypeFromTargetPreferenceKey(targetKey);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MainLogger.d(getTag(), "onActivityResult# requestCode:" + requestCode
                + ", resultCode:" + resultCode);

        // Change UI for granting "All files access"
        if (mFragmentType == 8) {
            // The request code goes to the screen only when the fragment under TAG really is
            // SettingsImportPrefFragment. The superclass still runs afterwards in every case.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof SettingsImportPrefFragment) {
                SettingsImportPrefFragment settingsImportPrefFragment = (SettingsImportPrefFragment) fragment;
                settingsImportPrefFragment.resultAllFilesAccessPermission(requestCode);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // On the default note style screen (type 5), the fragment's current page may consume the
        // back press. Otherwise the normal back handling runs.
        if (5 == mFragmentType) {
            SettingsDefaultNoteStyleFragment fragment = (SettingsDefaultNoteStyleFragment) getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null && fragment.onBackKeyDown()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        // After a swap a new fragment is already in place, so the old one is not told about the
        // change.
        if (changedToolbarFragment(fragment)) {
            return;
        }
        if (fragment != null && fragment.isAdded()) {
            fragment.onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Baseline for the comparison in changedToolbarFragment, taken after super.onCreate.
        mIsTabletLayout = ResourceUtils.isTabletLayout(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When isSupportNavigateUp is false, the activity just finishes. When the activity is not
        // available, nothing happens. Otherwise the settings main screen is started with mCallee,
        // and FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward; then this
        // activity finishes.
        if (!isSupportNavigateUp()) {
            finish();
            return false;
        }
        MainLogger.i(getTag(), "onSupportNavigateUp# ");
        if (CommonUtil.isNotAvailableActivity(this)) {
            return false;
        }

        Intent intent = new Intent(getApplicationContext(), NoteListAccessHandler.getSettingsMainActivity());
        intent.putExtra("key_callee", mCallee);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        return true;
    }
}
