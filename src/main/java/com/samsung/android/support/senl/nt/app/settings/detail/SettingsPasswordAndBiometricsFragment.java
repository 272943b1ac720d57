/*
 * Drives the lock settings screen, where the user creates or changes the notes password and turns
 * fingerprint or iris unlock on or off. onCreate launches password creation at once when no
 * password exists, and a cancelled creation closes the host activity. Switching a biometric on
 * never succeeds directly: the change listener rejects the change and starts either password
 * verification or enrollment, and only onActivityResult ticks the switch. Each onResume recomputes
 * which biometric rows are visible, then checks on the executor whether enrolled biometrics
 * changed, and posts switch states and a toast back to the UI thread.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.utils.LockToastUtils;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseFragment;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

import java.util.concurrent.ExecutorService;

public class SettingsPasswordAndBiometricsFragment extends SettingsBaseFragment {
    private static final String TAG = "SettingsPasswordAndBiometricsFragment";
    private static final String SETTINGS_LOCK_CREATE_CHANGE_PASSWORD = "settings_lock_create_change_password";
    private static final String SETTINGS_LOCK_BIOMETRICS_CATEGORY = "settings_lock_biometrics_category";
    private static final String SETTINGS_LOCK_BIOMETRICS_HELP_TEXT = "settings_lock_biometrics_help_text";
    private static final String SETTINGS_LOCK_BIOMETRICS_FINGERPRINT = "settings_lock_biometrics_fingerprints";
    private static final String SETTINGS_LOCK_BIOMETRICS_IRIS = "settings_lock_biometrics_iris";
    /**
     * Request codes let onActivityResult tell which LockActivity flow returned; codes 3 and 4
     * launch the same verify scenario and differ only in which biometric is enabled afterwards.
     */
    private static final int REQUEST_CODE_CREATE_PASSWORD = 1;
    private static final int REQUEST_CODE_CHANGE_PASSWORD = 2;
    private static final int REQUEST_CODE_VERIFY_PASSWORD_FOR_FINGERPRINT = 3;
    private static final int REQUEST_CODE_VERIFY_PASSWORD_FOR_IRIS = 4;
    /**
     * Sent as an implicit intent with no result expected, so the iris switch is not set here; it
     * is re-read when the screen resumes.
     */
    private static final String INTENT_ACTION_REGISTER_IRIS = "com.samsung.settings.REGISTER_IRIS";

    /**
     * Created in onCreate and shared by the change listener, onActivityResult and the layout
     * updates, so those must not run before onCreate.
     */
    private FingerprintApi mFingerprintApi;
    private IrisApi mIrisApi;

    private Preference mPreferencePassword;
    private SwitchPreferenceCompat mPreferenceFingerprint;
    private SwitchPreferenceCompat mPreferenceIris;

    /**
     * Runs updateBiometricsViews off the main thread; it is created once in onCreate and reused on
     * every resume.
     */
    private ExecutorService mExecutorService;

    /**
     * Only the password row reacts, opening the change flow when a password already exists and the
     * create flow otherwise.
     */
    private final Preference.OnPreferenceClickListener mOnPreferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(@NonNull Preference preference) {
            if (preference.equals(mPreferencePassword)) {
                if (LockUtils.isSetPassword(getContext())) {
                    startChangePassword();
                } else {
                    startCreatePassword();
                }
            }

            // Returning false does not mark the click as handled, so the preference's default
            // click handling still runs.
            return false;
        }
    };

    private final Preference.OnPreferenceChangeListener mOnPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
            MainLogger.i(TAG, "onPreferenceChange : " + preference.getKey() + "(" + newValue + ")");
            // The cast holds because this listener is attached only to the two
            // SwitchPreferenceCompat rows, whose values are Booleans.
            boolean isPreferenceChecked = (boolean) newValue;

            if (preference.equals(mPreferenceFingerprint)) {
                CommonSamsungAnalytics.insertLog("511", "5103", isPreferenceChecked ? "1" : "0");

                if (isPreferenceChecked) {
                    // The switch is turned on only after the password is verified in onActivityResult
                    if (mFingerprintApi.hasEnrolledFingerprint(getContext())) {
                        startVerifyPasswordForBiometric(REQUEST_CODE_VERIFY_PASSWORD_FOR_FINGERPRINT);
                    } else {
                        startRegisterFingerprint();
                    }
                    // Returning false rejects the change, so the switch stays off while
                    // verification or enrollment runs.
                    return false;
                } else {
                    // Turning off needs no password: the stored flag is cleared and returning true
                    // lets the switch show unchecked.
                    LockPrefUtils.setPrefUseFingerprint(getContext(), false);
                    return true;
                }
            } else if (preference.equals(mPreferenceIris)) {
                CommonSamsungAnalytics.insertLog("511", "5104", isPreferenceChecked ? "1" : "0");

                if (isPreferenceChecked) {
                    if (mIrisApi.hasEnrolledIris(getContext())) {
                        startVerifyPasswordForBiometric(REQUEST_CODE_VERIFY_PASSWORD_FOR_IRIS);
                    } else {
                        startRegisterIris();
                    }
                    return false;
                } else {
                    LockPrefUtils.setPrefUseIris(getContext(), false);
                    return true;
                }
            }

            // Any other preference is left unchanged.
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainLogger.i(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);

        switch (requestCode) {
            case REQUEST_CODE_CREATE_PASSWORD:
                // Any non-OK result from creation, including the launch from onCreate, finishes
                // the host activity, so the screen is not left open without a password.
                if (resultCode != Activity.RESULT_OK) {
                    getActivity().finish();
                }
                break;
            case REQUEST_CODE_CHANGE_PASSWORD:
                break;
            case REQUEST_CODE_VERIFY_PASSWORD_FOR_FINGERPRINT:
                // Enrollment is checked again because the user may have removed every fingerprint
                // while away; only then is the switch ticked and fingerprint enabled.
                if (resultCode == Activity.RESULT_OK && mFingerprintApi.hasEnrolledFingerprint(getContext())) {
                    mPreferenceFingerprint.setChecked(true);
                    mFingerprintApi.enableFingerprint(getContext());
                }
                break;
            case REQUEST_CODE_VERIFY_PASSWORD_FOR_IRIS:
                if (resultCode == Activity.RESULT_OK && mIrisApi.hasEnrolledIris(getContext())) {
                    mPreferenceIris.setChecked(true);
                    mIrisApi.enableIris(getContext());
                }
                break;
            default:
                MainLogger.i(TAG, "unresolved requestCode");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the preferences are built, so the create-password screen opens on top as
        // soon as the fragment starts.
        if (! LockUtils.isSetPassword(getContext())) {
            startCreatePassword();
        }
        mFingerprintApi = new FingerprintApi();
        mIrisApi = new IrisApi();
        mExecutorService = ComposerLogger.createExecutor(TAG);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        initPreference();
    }

    private void initPreference() {
        // Points the preference manager at the private "Settings" file, so switch values persist
        // there rather than in the default preferences.
        getPreferenceManager().setSharedPreferencesName("Settings");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(R.xml.settings_password_and_biometrics_preference);

        mPreferencePassword = findPreference(SETTINGS_LOCK_CREATE_CHANGE_PASSWORD);
        if (mPreferencePassword != null) {
            mPreferencePassword.setOnPreferenceClickListener(mOnPreferenceClickListener);
        }

        mPreferenceIris = findPreference(SETTINGS_LOCK_BIOMETRICS_IRIS);
        if (mPreferenceIris != null) {
            mPreferenceIris.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        }

        mPreferenceFingerprint = findPreference(SETTINGS_LOCK_BIOMETRICS_FINGERPRINT);
        if (mPreferenceFingerprint != null) {
            mPreferenceFingerprint.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        }
    }

    private void startChangePassword() {
        MainLogger.i(TAG, "startChangePassword");
        Intent intent = new Intent(getActivity(), LockActivity.class);
        // Scenario type 2 with REQUEST_CODE_CHANGE_PASSWORD; onActivityResult ignores the outcome
        // of this flow.
        int scenarioType = 2;
        intent.putExtra("key_lock_scenario_type", scenarioType);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_PASSWORD);
        CommonSamsungAnalytics.insertLog("511", "5102");
    }

    private void startCreatePassword() {
        Intent intent = new Intent(getActivity(), LockActivity.class);
        int scenarioType = 1;
        intent.putExtra("key_lock_scenario_type", scenarioType);
        startActivityForResult(intent, REQUEST_CODE_CREATE_PASSWORD);
        CommonSamsungAnalytics.insertLog("511", "5101");
    }

    private void startRegisterFingerprint() {
        mFingerprintApi.registerFingerprint(getContext());
    }

    private void startRegisterIris() {
        MainLogger.i(TAG, "startRegisterIris");
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_REGISTER_IRIS);
        startActivity(intent);
    }

    /**
     * Uses scenario type 4 for both biometrics; the caller's request code decides in
     * onActivityResult whether fingerprint or iris is enabled.
     */
    private void startVerifyPasswordForBiometric(int requestCode) {
        MainLogger.i(TAG, "startVerifyPasswordForBiometric(requestCode:" + requestCode + ")");
        Intent intent = new Intent(getActivity(), LockActivity.class);
        int scenarioType = 4;
        intent.putExtra("key_lock_scenario_type", scenarioType);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume picks up changes made in the password and enrollment screens
        // opened from here.
        updatePasswordLayout();
        updateBiometricsLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.SettingsDetail);
    }

    private void updatePasswordLayout() {
        if (mPreferencePassword == null) {
            return;
        }

        mPreferencePassword.setEnabled(SettingsMenuUtils.isLockNoteSetPasswordEnabled(getContext()));
        mPreferencePassword.setTitle(SettingsMenuUtils.getLockNotesSetPasswordTitleRes(getContext()));
    }

    private void updateBiometricsLayout() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The support checks run on the calling thread; only the changed-biometric check is moved
        // to the executor.
        boolean isLockFingerprintUsingSupported = SettingsMenuUtils.isLockNotesUsingFingerprintSupported(context, mFingerprintApi);
        boolean isLockIrisUsingSupported = SettingsMenuUtils.isLockNotesUsingIrisSupported(context, mIrisApi);

        setBiometricsVisible(isLockFingerprintUsingSupported, isLockIrisUsingSupported);
        // With neither biometric supported the whole section is hidden and no background work is
        // queued.
        if (!isLockFingerprintUsingSupported && !isLockIrisUsingSupported) {
            return;
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                updateBiometricsViews();
            }
        });
    }

    private void setBiometricsVisible(boolean isFingerprintVisible, boolean isIrisVisible) {
        Preference preferenceCategory = findPreference(SETTINGS_LOCK_BIOMETRICS_CATEGORY);
        Preference preferenceHelpText = findPreference(SETTINGS_LOCK_BIOMETRICS_HELP_TEXT);

        if (preferenceCategory != null) {
            // The category and its help text stay visible while at least one biometric row is
            // shown, e.g. fingerprint supported and iris not shows both plus only the fingerprint
            // row.
            preferenceCategory.setVisible(isFingerprintVisible || isIrisVisible);
        }
        if (preferenceHelpText != null) {
            preferenceHelpText.setVisible(isFingerprintVisible || isIrisVisible);
        }
        mPreferenceIris.setVisible(isIrisVisible);
        mPreferenceFingerprint.setVisible(isFingerprintVisible);
    }

    private void updateBiometricsViews() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        boolean hasFingerChanged = false;
        boolean hasIrisChanged = false;

        // A biometric is turned off only when it was in use and its enrolled set changed; e.g.
        // fingerprint on plus a newly added finger clears the flag and sets hasFingerChanged.
        if (LockPrefUtils.getPrefUseFingerprint(context) && mFingerprintApi.hasChangedFingerprint(context)) {
            MainLogger.i(TAG, "updateBiometricsViews, Fingerprint has changed");
            LockPrefUtils.setPrefUseFingerprint(context, false);
            hasFingerChanged = true;
        }
        if (LockPrefUtils.getPrefUseIris(context) && mIrisApi.hasChangedIris(context)) {
            MainLogger.i(TAG, "updateBiometricsViews, Iris has changed");
            LockPrefUtils.setPrefUseIris(context, false);
            hasIrisChanged = true;
        }

        Activity activity = getActivity();
        // The work above runs on the executor, so the fragment may have lost its activity by now;
        // in that case nothing is posted.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        boolean finalHasFingerChanged = hasFingerChanged;
        boolean finalHasIrisChanged = hasIrisChanged;
        // Switches and toasts must be touched on the UI thread; the switches are re-read from the
        // stored flags, so they match any flags just cleared.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPreferenceFingerprint.setChecked(LockPrefUtils.getPrefUseFingerprint(context));
                mPreferenceIris.setChecked(LockPrefUtils.getPrefUseIris(context));

                if (finalHasFingerChanged || finalHasIrisChanged) {
                    LockToastUtils.showBiometricChangeToast(context, finalHasFingerChanged, finalHasIrisChanged);
                }
            }
        });
    }
}
