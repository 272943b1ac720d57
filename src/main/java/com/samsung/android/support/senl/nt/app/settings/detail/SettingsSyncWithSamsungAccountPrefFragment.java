/*
 * Drives a settings screen for syncing notes to the cloud. It offers an automatic-sync switch, a
 * sync-now row that becomes a stop button while a sync runs, a Wi-Fi-only versus Wi-Fi-and-mobile
 * choice, a cloud usage row and a log-out row. Sync, auto-sync, account and quota state live in
 * singleton managers; the fragment reads them to draw rows and calls them on user action. Progress
 * and quota callbacks are moved onto the UI thread before they touch preferences. Manager
 * listeners are attached in onStart and removed in onStop, row click handlers are set in onResume,
 * and the device-wide master auto-sync flag decides which rows are shown.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import account.AccountManager;

import com.samsung.android.app.notes.sync.quota.QuotaHelper;
import com.samsung.android.app.notes.sync.quota.QuotaListener;
import com.samsung.android.app.notes.sync.saccount.AccountSamsungType;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.EdpManager;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.settings.common.component.ProgressPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseFragment;
import com.samsung.android.support.senl.nt.app.settings.common.component.SwitchPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.TextViewPreference;
import com.samsung.android.support.senl.nt.app.settings.common.handler.SettingsGlobalSyncStatusHandler;
import com.samsung.android.support.senl.nt.app.settings.common.listener.SyncStateListener;
import com.samsung.android.support.senl.nt.app.sync.ui.dialog.NetworkConnectionFailedHelper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import autosync.AutoSyncManager;
import static app.sync.util.SyncUtils.formatDateTime;
import syncprogress.UiSyncProgressListener;
import session.AccountSessionManager;
import sync.SyncManager;
import util.SyncUtils;

/**
 * Acts as the click listener for two things: preference rows (onPreferenceClick) and the two
 * option rows inside the sync type dialog (onClick).
 */
public class SettingsSyncWithSamsungAccountPrefFragment extends SettingsBaseFragment implements Preference.OnPreferenceClickListener, View.OnClickListener {
    private static final String TAG = "ST$" + SettingsSyncWithSamsungAccountPrefFragment.class.getSimpleName();

    /**
     * These keys must match the preference XML. Every lookup null-checks the result, so a key
     * missing from the XML silently skips that row's updates.
     */
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_TYPE = "settings_sync_with_samsung_account_sync_type";
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_NOW = "settings_sync_with_samsung_account_sync_now";
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_AUTO_SYNC_OFF_DESCRIPTION = "settings_sync_with_samsung_account_auto_sync_off_description";
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CLOUD_USAGE = "settings_sync_with_samsung_account_cloud_usage";
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_LOG_OUT = "settings_sync_with_samsung_account_log_out";
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_DESCRIPTION = "settings_sync_with_samsung_account_description";
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CONTENTS_CATEGORY = "settings_sync_with_samsung_account_contents_category";
    private static final String SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_DESCRIPTION_CATEGORY = "settings_sync_with_samsung_account_description_category";

    /**
     * Holds the most recently built sync type dialog so that a choice handled in onClick can
     * dismiss it.
     */
    private AlertDialog mSyncTypeDialog;
    /**
     * Sent with the account validation intent and matched in onActivityResult, so a sync starts
     * only after validation comes back.
     */
    private static final int REQUEST_ID_GET_ACCESS_TOKEN_FOR_SYNC = 106;
    /**
     * Bytes in a gibibyte, 2^30. The int product fits in an int before it widens to long.
     */
    private final static long GB = 1024 * 1024 * 1024;

    /**
     * Computed once in onCreatePreferences, before initLayout reads it. It gates the cloud usage
     * row's visibility, its enabling, and quota listener registration.
     */
    private boolean isQuotaUiNeeded = false;
    /**
     * Built in onCreatePreferences over the whole preference screen. It is added to and removed
     * from the sync manager in onStart and onStop, and released in onDestroy.
     */
    private SyncStateListener mSyncEnableModeListener;
    /**
     * Null until initializeGlobalSyncStatusHandler runs and again after
     * releaseGlobalSyncStatusHandler; both methods check it to avoid a duplicate create or
     * release.
     */
    private SettingsGlobalSyncStatusHandler mGlobalSyncStatusHandler;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before initLayout, which hides the cloud usage row when this is false.
        isQuotaUiNeeded = QuotaHelper.getInstance().isQuotaRequired(getActivity());
        // Naming the preference file before inflating the XML binds the screen's preferences to
        // the same "Settings" file that the switch listener later writes to directly.
        getPreferenceManager().setSharedPreferencesName("Settings");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.settings_sync_with_samsung_account_preference);
        initLayout();
        mSyncEnableModeListener = new SyncStateListener(getActivity(), getPreferenceScreen());
        initializeGlobalSyncStatusHandler();
    }

    /**
     * Receives quota results, which may arrive off the UI thread. Byte counts become gigabytes
     * printed with two decimals: usedBytes 1610612736 and totalBytes 17179869184 give "1.50" and
     * "16.00". Result codes 4 and 8 show a calculation-failure text instead of sizes, and a
     * brand-specific variant of that text is chosen when isSecBrandAsGalaxy is true.
     */
    private QuotaListener mQuotaListener = new QuotaListener() {
        @Override
        public void onUpdate(final int code, final long usedBytes, final long totalBytes) {
            final double gbOfUsed = (double) usedBytes / GB;
            final double gbOfTotal = (double) totalBytes / GB;
            Activity activity = getActivity();
            // Drops the update when the activity is unavailable, because both the UI thread hop
            // and the string lookups need it.
            if (CommonUtil.isNotAvailableActivity(activity)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Looked up inside the runnable so the row is read on the UI thread at the
                    // moment the update applies.
                    Preference preference = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CLOUD_USAGE);
                    if (preference == null) {
                        return;
                    }
                    if (code == 4 || code == 8) {
                        preference.setSummary(CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.settings_cloud_usage_calc_fail_jp : R.string.settings_cloud_usage_calc_fail);
                    } else {
                        preference.setSummary(String.format(activity.getString(R.string.settings_cloud_usage_used_size),
                                String.format("%.2f", gbOfUsed), getString(R.string.settings_gb), String.format("%.2f", gbOfTotal), activity.getString(R.string.settings_gb)));
                    }
                }
            });
        }
    };

    /**
     * Bridges sync progress events to the sync-now row. Start and progress both ask for the
     * syncing state with no error; end asks for the idle state with the reported code.
     * updateSyncNow ignores requests that match what the row already shows, so repeated progress
     * ticks redraw nothing.
     */
    private UiSyncProgressListener mUiSyncProgressListener = new UiSyncProgressListener() {
        @Override
        public void onStarted() {
            final Activity activity = getActivity();
            if (CommonUtil.isNotAvailableActivity(activity)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSyncNowState(SettingsSyncWithSamsungAccountPrefFragment.this, true, -1);
                }
            });
        }

        // Has the same effect as onStarted: if the row already shows a running sync, it is left
        // untouched.
        public void onProgress(int progress) {
            final Activity activity = getActivity();
            if (CommonUtil.isNotAvailableActivity(activity)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSyncNowState(SettingsSyncWithSamsungAccountPrefFragment.this, true, -1);
                }
            });
        }

        @Override
        public void onEnded(final int errorCode) {
            final Activity activity = getActivity();
            if (CommonUtil.isNotAvailableActivity(activity)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The error code reaches updateSyncNow. There, -1 leads to the last-synced or
                    // no-history summary, and any other value leads to the failed summary.
                    setSyncNowState(SettingsSyncWithSamsungAccountPrefFragment.this, false, errorCode);
                }
            });
        }
    };

    /**
     * These three static helpers forward to private instance methods, so callbacks holding a
     * fragment reference can drive its rows.
     */
    public static void setSyncMenuEnabled(SettingsSyncWithSamsungAccountPrefFragment fragment, boolean enable) {
        fragment.enabledSyncMenu(enable);
    }

    public static void setSyncLayoutChecked(SettingsSyncWithSamsungAccountPrefFragment fragment, boolean checked) {
        fragment.updateSyncLayout(checked);
    }

    public static void setSyncNowState(SettingsSyncWithSamsungAccountPrefFragment fragment, boolean sync, int errorCode) {
        fragment.updateSyncNow(sync, errorCode);
    }

    /**
     * Enables or disables the sync-now, sync type and log-out rows together, plus cloud usage when
     * the quota UI is needed. Disabling also requests the idle sync-now state, which clears a
     * visible spinner. If no spinner is showing, that request returns without changes.
     */
    private void enabledSyncMenu(boolean enabled) {
        Preference syncNowPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_NOW);
        if (syncNowPref != null) {
            syncNowPref.setEnabled(enabled);
            if (!enabled) {
                updateSyncNow(false, -1);
            }
        }

        Preference samsungAccSyncPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_TYPE);
        if (samsungAccSyncPref != null) {
            samsungAccSyncPref.setEnabled(enabled);
        }

        Preference samsungAccountLogOutPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_LOG_OUT);
        if (samsungAccountLogOutPref != null) {
            samsungAccountLogOutPref.setEnabled(enabled);
        }

        Preference quotaUsagePref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CLOUD_USAGE);
        if (isQuotaUiNeeded && quotaUsagePref != null) {
            quotaUsagePref.setEnabled(enabled);
        }
    }

    /**
     * Runs once after inflation. It wires the auto-sync switch and its two listeners, styles the
     * subheaders, decides visibility of the sync type and cloud usage rows, and chooses
     * description and usage titles.
     */
    private void initLayout() {
        SwitchPreference syncEnableModePref = (SwitchPreference) findPreference("settings_samsung_cloud_sync");
        if (syncEnableModePref != null) {
            // The starting state comes from the auto-sync manager, not from the stored preference
            // value.
            syncEnableModePref.setChecked(AutoSyncManager.getInstance().isSyncEnabled());

            // Returning false tells the preference framework not to store the value or flip the
            // switch itself. updateSyncLayout sets the switch instead, but only when master
            // auto-sync is on. When master auto-sync is off, the new flag still reaches the sync
            // manager while the switch keeps its old state.
            syncEnableModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    boolean isChecked = (Boolean) value;
                    // The case of syncing with Wi-Fi-only set and no Wi-Fi is only logged;
                    // setAutoSync below runs regardless.
                    if (isChecked && SyncManager.getInstance().isSyncing()
                            && SyncUtils.isWiFiSyncOnly(getContext()) && !SyncUtils.isWiFiConnected(getContext())) {
                        MainLogger.i(TAG, "onCheckedChanged(). : settings_cannot_sync_in_wifi_only");
                    }

                    SyncManager.getInstance().setAutoSync(isChecked);

                    if (!ContentResolver.getMasterSyncAutomatically()) {
                        return false;
                    }

                    updateSyncLayout(isChecked);
                    return false;
                }
            });

            // Fires when the switch widget itself toggles. Clicks on the button are blocked for
            // 500 ms to absorb rapid taps, then restored. As in the change listener, auto-sync is
            // set first, and the stored value and layout change only when master auto-sync is on.
            syncEnableModePref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
                    MainLogger.i(TAG, "onCheckedChanged(). Sync Accounts " + (isChecked ? "enabled" : "disabled"));
                    button.setClickable(false);
                    button.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            button.setEnabled(true);
                            button.setClickable(true);
                        }
                    }, 500);

                    if (isChecked && SyncManager.getInstance().isSyncing()
                            && SyncUtils.isWiFiSyncOnly(getContext()) && !SyncUtils.isWiFiConnected(getContext())) {
                        MainLogger.i(TAG, "onCheckedChanged(). : R.string.settings_cannot_sync_in_wifi_only");
                    }

                    SyncManager.getInstance().setAutoSync(isChecked);

                    if (!ContentResolver.getMasterSyncAutomatically()) {
                        return;
                    }

                    // Writes to the same "Settings" file that onCreatePreferences named for the
                    // preference manager.
                    SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_samsung_cloud_sync", isChecked);
                    updateSyncLayout(isChecked);
                }
            });
        }

        PreferenceCategory descriptionCategory = (PreferenceCategory) findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_DESCRIPTION_CATEGORY);
        if (descriptionCategory != null) {
            // The description category gets background 0 again in updateLayout and in the global
            // sync callback when master auto-sync is off, and 12 when it is back on.
            descriptionCategory.seslSetSubheaderRoundedBackground(12);
        }

        PreferenceCategory contentsCategory = (PreferenceCategory) findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CONTENTS_CATEGORY);
        if (contentsCategory != null) {
            contentsCategory.seslSetSubheaderRoundedBackground(3);
        }

        Preference samsungAccSyncPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_TYPE);
        if (samsungAccSyncPref != null) {
            // Hidden only when the device is a non-phone and also an unsupported platform.
            // Otherwise it is shown, with its title filled from the format string and body text.
            if (SyncUtils.isNonPhone(getContext()) && !DeviceUtils.isSupportedPlatform(getContext())) {
                samsungAccSyncPref.setVisible(false);
            } else {
                samsungAccSyncPref.setVisible(true);
                samsungAccSyncPref.setTitle(String.format(getResources().getString(R.string.settings_sync_notes_data),
                        getResources().getString(R.string.settings_sync_notes_data_body)));
            }
        }

        Preference cloudUsagePref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CLOUD_USAGE);
        if (cloudUsagePref != null && !isQuotaUiNeeded) {
            cloudUsagePref.setVisible(false);
        }

        TextViewPreference descriptionPref = (TextViewPreference) findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_DESCRIPTION);

        // Chooses one of three string sets: the brand check first, then whether an account
        // settings entry exists, otherwise the default set. Both rows must exist for either title
        // to change.
        if (cloudUsagePref != null && descriptionPref != null) {
            if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
                descriptionPref.setTitle(R.string.settings_sync_notes_description_jp);
                cloudUsagePref.setTitle(R.string.settings_cloud_usage_status_jp);
            } else if (CommonUtils.hasSaSetting(getContext())) {
                descriptionPref.setTitle(R.string.settings_sync_notes_description_na);
                cloudUsagePref.setTitle(R.string.settings_cloud_usage_status_na);
            } else {
                descriptionPref.setTitle(R.string.settings_sync_notes_description);
                cloudUsagePref.setTitle(R.string.settings_cloud_usage_status);
            }
        }
    }

    /**
     * Every branch handles the click itself and returns false.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();
        switch (key) {
            case SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_NOW:
                MainLogger.i(TAG, "User selects sync_now_layout!");
                // Blocks repeated taps on the auto-sync switch for 500 ms while the sync-now tap
                // is handled.
                final SwitchPreference syncEnablePref = (SwitchPreference) findPreference("settings_samsung_cloud_sync");
                if (syncEnablePref != null) {
                    syncEnablePref.setClickable(false);
                    syncEnablePref.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncEnablePref.setEnabled(true);
                            syncEnablePref.setClickable(true);
                        }
                    }, 500);
                }

                // While a sync runs the row is titled "stop", so a tap stops it with reason code
                // 102 rather than starting another.
                if (SyncManager.getInstance().isSyncing()) {
                    MainLogger.i(TAG, "stopSync due to syncing!");
                    SyncManager.getInstance().stopSync(102);
                    return false;
                }
                // With Wi-Fi-only sync set and no Wi-Fi connection, the tap only logs and returns.
                if (SyncUtils.isWiFiSyncOnly(getContext()) && !SyncUtils.isWiFiConnected(getContext())) {
                    MainLogger.i(TAG, "onClick(). : " + R.string.settings_cannot_sync_in_wifi_only);
                    return false;
                }
                // LOCAL-type accounts go through a validation activity first; a RESULT_OK reply
                // with the matching request code starts the sync in onActivityResult. If no
                // activity handles the intent, the failure is logged and nothing else happens.
                // Other account types sync at once, but only on a supported platform.
                if (AccountManager.getInstance().getType() == AccountSamsungType.LOCAL) {
                    try {
                        Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_CHECKLIST_VALIDATION");
                        intent.putExtra("client_id", CommonUtils.getAppServiceId());

                        // The secret extra is added only when a key is available; the client id is
                        // always sent.
                        if (CommonUtils.getAppSecretKey() != null) {
                            intent.putExtra("client_secret", CommonUtils.getAppSecretKey());
                        }

                        intent.putExtra("validation_result_only", false);
                        startActivityForResult(intent, REQUEST_ID_GET_ACCESS_TOKEN_FOR_SYNC);
                    } catch (ActivityNotFoundException e) {
                        MainLogger.e(TAG, "requestIDValidation fail : " + e.getMessage());
                    }
                } else {
                    if (DeviceUtils.isSupportedPlatform(preference.getContext())) {
                        syncWithSamsungAccountNow();
                    }
                }
                break;
            case SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_TYPE:
                // Builds a new dialog on each tap. Its two option rows report clicks to onClick,
                // and a cancel button closes it. The radio matching the current Wi-Fi-only setting
                // is checked before showing, and touching outside does not close it.
                View view = getLayoutInflater().inflate(R.layout.sync_notes_data_type_dialog, null);
                view.findViewById(R.id.wifi_only_layout).setOnClickListener(this);
                view.findViewById(R.id.both_wifi_mobile_layout).setOnClickListener(this);
                mSyncTypeDialog = (new AlertDialogBuilderForAppCompat(getContext())
                        .setView(view)
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                ).create();
                mSyncTypeDialog.setTitle(String.format(getResources().getString(R.string.settings_sync_notes_data), getResources().getString(R.string.settings_sync_notes_data_body)));
                mSyncTypeDialog.setCanceledOnTouchOutside(false);
                RadioButton isWifiOnlyChecked = (view.findViewById(SyncUtils.isWiFiSyncOnly(getContext()) ? R.id.wifi_only : R.id.both_wifi_mobile));
                isWifiOnlyChecked.setChecked(true);
                mSyncTypeDialog.show();
                break;
            case SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CLOUD_USAGE:
                MainLogger.e(TAG, "onPreferenceClick# unused key SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CLOUD_USAGE");
                break;
            case SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_LOG_OUT:
                // Acts only when an account is logged in. After logging out it records an
                // analytics event and leaves the screen through back navigation.
                if (AccountManager.getInstance().isLoggedIn()) {
                    MainLogger.i(TAG, "onClick(). SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_USAGE");
                    AccountManager.getInstance().logOut();
                    CommonSamsungAnalytics.insertLog("521", "5204");
                    getActivity().onBackPressed();
                }
                break;
            default:
                MainLogger.e(TAG, "onPreferenceClick# unexpected key: " + key);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MainLogger.v(TAG, "onActivityResult() : requestCode = " + requestCode + " , resultCode : " + resultCode);
        // Only the validation request returning RESULT_OK triggers a sync; other results simply go
        // on to the superclass.
        if (requestCode == REQUEST_ID_GET_ACCESS_TOKEN_FOR_SYNC && resultCode == Activity.RESULT_OK) {
            syncWithSamsungAccountNow();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The host activity is closed when no account is logged in, when a LOCAL-type account has
        // no valid session, or when isUPSM reports true. The early return above covers an activity
        // that is missing or already finishing.
        if (!AccountManager.getInstance().isLoggedIn()) {
            activity.finish();
        }
        if (AccountManager.getInstance().getType() == AccountSamsungType.LOCAL) {
            if (!AccountSessionManager.getInstance().isSessionValid()) {
                activity.finish();
            }
        }
        if (SettingsCompat.getInstance().isUPSM(activity)) {
            MainLogger.i(TAG, "UPSM mode. finish()");
            activity.finish();
        }
        MainLogger.i(TAG, "onResume()");
        // Click handlers are attached on every resume, replacing any listener set earlier on the
        // same row.
        final Preference syncNow = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_NOW);
        if (syncNow != null) {
            syncNow.setOnPreferenceClickListener(this);
        }
        final Preference syncType = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_TYPE);
        if (syncType != null) {
            syncType.setOnPreferenceClickListener(this);
        }
        final Preference cloudUsage = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_CLOUD_USAGE);
        if (cloudUsage != null) {
            cloudUsage.setOnPreferenceClickListener(this);
        }
        final Preference logOut = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_LOG_OUT);
        if (logOut != null) {
            logOut.setOnPreferenceClickListener(this);
        }
        // Redraws the switch, description rows, sync type summary and log-out visibility from the
        // managers, since their state may have changed while the screen was hidden.
        updateLayout();
        // Post-launch base logic and the resume sync update run only when isNeededToSync returns
        // true.
        if (SyncUtils.isNeededToSync(activity)) {
            PostLaunchManager.getInstance().executeBaseLogics();
            SyncManager.getInstance().updateSyncOnResume(activity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each registration here pairs with a removal in onStop, so callbacks reach the fragment
        // only while it is started. Quota is requested only when the usage row is needed.
        if (isQuotaUiNeeded) {
            QuotaHelper.getInstance().addListener(mQuotaListener);
            QuotaHelper.getInstance().requestQuota(1);
        }
        SyncManager.getInstance().registerSyncProgressListener(mUiSyncProgressListener);
        SyncManager.getInstance().addListener(mSyncEnableModeListener);
        // Redraws the sync-now row from current state, because progress events sent while the
        // fragment was stopped were not received.
        enableSyncNow();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the quota listener and calls cancelGetQuota, mirroring the onStart registration.
        if (isQuotaUiNeeded) {
            QuotaHelper.getInstance().removeListener(mQuotaListener);
            QuotaHelper.getInstance().cancelGetQuota();
        }

        SyncManager.getInstance().unregisterSyncProgressListener(mUiSyncProgressListener);
        SyncManager.getInstance().removeListener(mSyncEnableModeListener);
    }

    /**
     * Draws the sync-now row. If sync is possible and running, it shows the spinner, the "stop"
     * title and the syncing summary. If sync is possible and idle, it checks in order: Wi-Fi
     * unavailable (Wi-Fi-only without Wi-Fi), failed (stored last error not -1), last success time
     * (above 0), else no history. If sync is not possible, it refreshes sync state and shows
     * failed, or the Wi-Fi text when Wi-Fi-only is set.
     */
    private void enableSyncNow() {
        final ProgressPreference syncNowPref = (ProgressPreference) findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_NOW);
        if (syncNowPref == null) {
            return;
        } else if (SyncManager.getInstance().isSyncPossibleCondition()) {
            if (SyncManager.getInstance().isSyncing()) {
                MainLogger.i(TAG, "enableSyncNow() isNotSyncing : false");
                syncNowPref.setProgressVisibility(View.VISIBLE);
                syncNowPref.setTitle(R.string.settings_sync_now_stop);
                syncNowPref.setSummary(R.string.settings_sync_now_syncing);
            } else {
                MainLogger.i(TAG, "enableSyncNow() isNotSyncing : true");
                syncNowPref.setProgressVisibility(View.GONE);
                syncNowPref.setTitle(R.string.settings_sync_now);

                if (!SyncUtils.isWiFiConnected(getContext()) && SyncUtils.isWiFiSyncOnly(getContext())) {
                    syncNowPref.setSummary(R.string.settings_sync_now_wifi_not_available_on_only_wifi_check);
                } else if (SyncUtils.getLastSyncError(getContext()) != -1) {
                    syncNowPref.setSummary(R.string.settings_sync_now_failed);
                } else {
                    //Not Syncing and Sync is Possible so show last succeesful sync details
                    long lastSyncCompletedtime = SyncUtils.getSyncSuccessTime();
                    // A stored success time of 0 or less counts as no sync yet, so the no-history
                    // summary follows.
                    if (lastSyncCompletedtime > 0) {
                        String dateTime = formatDateTime(getContext(), lastSyncCompletedtime);
                        syncNowPref.setSummary(String.format(getResources().getString(R.string.settings_sync_now_last_synced), dateTime));
                        return;
                    }

                    syncNowPref.setSummary(R.string.settings_sync_now_no_history);
                }
            }
        } else {
            MainLogger.i(TAG, "enableSyncNow() isCurrentSyncPossible : false");
            SyncManager.getInstance().updateSyncState();
            syncNowPref.setProgressVisibility(View.GONE);
            syncNowPref.setTitle(R.string.settings_sync_now);

            if (!SyncUtils.isWiFiSyncOnly(getContext())) {
                syncNowPref.setSummary(R.string.settings_sync_now_failed);
            } else {
                syncNowPref.setSummary(R.string.settings_sync_now_wifi_not_available_on_only_wifi_check);
            }
        }
    }

    /**
     * Starts a manual sync when conditions allow, blocking the switch for 500 ms. The sync call
     * runs on a new thread, off the UI thread. With master auto-sync on it calls startSync(true,
     * true); otherwise updateSyncWithPreCheck. When sync is not possible, it shows the network
     * failure helper, passing 1.
     */
    private void syncWithSamsungAccountNow() {
        if (SyncManager.getInstance().isSyncPossibleCondition()) {
            final SwitchPreference syncEnablePref = (SwitchPreference) findPreference("settings_samsung_cloud_sync");
            if (syncEnablePref != null) {
                syncEnablePref.setClickable(false);
                syncEnablePref.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncEnablePref.setClickable(true);
                        syncEnablePref.setEnabled(true);
                    }
                }, 500);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MainLogger.i(TAG, "sync now!");
                    if (ContentResolver.getMasterSyncAutomatically()) {
                        MainLogger.i(TAG, "sync now!  -  auto");
                        SyncManager.getInstance().startSync(true, true);
                    } else {
                        MainLogger.i(TAG, "sync now!  - not auto");
                        SyncManager.getInstance().updateSyncWithPreCheck();
                    }
                }
            }).start();
        } else {
            MainLogger.i(TAG, "isCurrentSync not Possible");
            NetworkConnectionFailedHelper.getInstance().show(getContext(), 1);
        }
    }

    private void updateLayout() {
        final Preference descOffPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_AUTO_SYNC_OFF_DESCRIPTION);
        final Preference descPref = (PreferenceCategory) findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_DESCRIPTION_CATEGORY);
        final Preference samsungAccSyncPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_TYPE);

        // The switch is reset from the auto-sync manager before the branch below reads isChecked.
        final SwitchPreference syncEnablePref = (SwitchPreference) findPreference("settings_samsung_cloud_sync");
        if (syncEnablePref != null) {
            syncEnablePref.setChecked(AutoSyncManager.getInstance().isSyncEnabled());
        }
        if (descOffPref != null && descPref != null && syncEnablePref != null) {
            // With master auto-sync on, the switch is shown and drives the menus through
            // updateSyncLayout. With it off, the switch is hidden, the explanatory row appears,
            // and the menus follow the auto-sync manager's flag directly. All three preferences
            // must exist for either branch to run.
            if (ContentResolver.getMasterSyncAutomatically()) {
                descPref.seslSetSubheaderRoundedBackground(12);
                descOffPref.setVisible(false);
                syncEnablePref.setVisible(true);
                updateSyncLayout(syncEnablePref.isChecked());
            } else {
                descOffPref.seslSetSubheaderRoundedBackground(0);
                descPref.seslSetSubheaderRoundedBackground(0);
                descOffPref.setVisible(true);
                syncEnablePref.setVisible(false);
                enabledSyncMenu(AutoSyncManager.getInstance().isSyncEnabled());
            }
        }

        if (samsungAccSyncPref != null) {
            samsungAccSyncPref.setSummary(SyncUtils.isWiFiSyncOnly(getContext()) ? R.string.settings_wifi_sync_only : R.string.settings_both_wifi_and_mobile);
        }
        updateLogoutLayout();
    }

    /**
     * Called after a dialog choice so the summary updates without waiting for the next
     * updateLayout.
     */
    private void updateSamsungAccountSyncTypeSummary(@StringRes int stringRes) {
        Preference samsungAccSyncPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_TYPE);
        if (samsungAccSyncPref != null) {
            samsungAccSyncPref.setSummary(stringRes);
        }
    }

    /**
     * Posted to the list view, so it runs on a later UI pass, after this method has returned. The
     * switch takes the given state. When checked, the menus are enabled; when unchecked, they
     * follow the auto-sync manager's flag.
     */
    private void updateSyncLayout(final boolean isChecked) {
        getListView().post(new Runnable() {
            @Override
            public void run() {
                final SwitchPreference syncEnablePref = (SwitchPreference) findPreference("settings_samsung_cloud_sync");
                if (syncEnablePref == null) {
                    return;
                }
                syncEnablePref.setChecked(isChecked);
                setSyncMenuEnabled(isChecked ? SettingsSyncWithSamsungAccountPrefFragment.this : SettingsSyncWithSamsungAccountPrefFragment.this, isChecked ? true : AutoSyncManager.getInstance().isSyncEnabled());

            }
        });
    }

    /**
     * Switches the row between syncing and idle. An idle request with syncError -1 is a clean
     * finish or a plain reset. For example, a sync ending with -1 while the spinner shows and with
     * a positive success time gives the "last synced" summary with that time formatted. Any other
     * error code gives the failed summary.
     */
    private void updateSyncNow(final boolean isSyncing, final int syncError) {
        ProgressPreference syncNowPref = (ProgressPreference) findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_SYNC_NOW);
        if (syncNowPref == null) {
            return;
        }
        boolean isProgressVisible = syncNowPref.getProgressVisibility() == View.VISIBLE;
        // Prevents a redraw on every progress tick. It also means an idle request while already
        // idle keeps the existing summary, even when it carries a new error code.
        if (isProgressVisible == isSyncing) {
            // The progress already shows the requested state
            return;
        }
        if (isSyncing) {
            MainLogger.i(TAG, "updateSyncNow() : true");
            syncNowPref.setProgressVisibility(View.VISIBLE);
            syncNowPref.setTitle(R.string.settings_sync_now_stop);
            syncNowPref.setSummary(R.string.settings_sync_now_syncing);
        } else {
            MainLogger.i(TAG, "updateSyncNow() : false");
            syncNowPref.setProgressVisibility(View.GONE);
            syncNowPref.setTitle(R.string.settings_sync_now);

            if (!SyncUtils.isWiFiConnected(getContext()) && SyncUtils.isWiFiSyncOnly(getContext())) {
                //Sync is not possible
                //Show wifi only sync preference
                syncNowPref.setSummary(R.string.settings_sync_now_wifi_not_available_on_only_wifi_check);
            } else if (syncError == -1) {
                long lastSyncCompletedtime = SyncUtils.getSyncSuccessTime();
                if (lastSyncCompletedtime > 0) {
                    String dateTime = formatDateTime(getContext(), lastSyncCompletedtime);
                    syncNowPref.setSummary(String.format(getResources().getString(R.string.settings_sync_now_last_synced), dateTime));
                    MainLogger.i(TAG, "updateSyncNow(). Last synced : " + lastSyncCompletedtime);
                    return;
                }
                syncNowPref.setSummary(R.string.settings_sync_now_no_history);
            } else {
                //Show the sync failed menu
                EdpManager.getInstance().setUnsupportedEdpDevice(syncError == 268435456);
                EdpManager.getInstance().setKeyErrorEdpDevice(syncError == 536870912);
                syncNowPref.setSummary(R.string.settings_sync_now_failed);
            }
        }
    }

    /**
     * Shown only for a logged-in account whose type is not LOCAL.
     */
    private void updateLogoutLayout() {
        Preference samsungAccountLogOutPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_LOG_OUT);
        if (samsungAccountLogOutPref == null) {
            return;
        }
        boolean isEnabled = (AccountManager.getInstance().getType() == AccountSamsungType.LOCAL) ? false : AccountManager.getInstance().isLoggedIn();
        samsungAccountLogOutPref.setVisible(isEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_only_layout:
                SyncManager.getInstance().setWifiOnlySync(getContext(), true);
                if (SyncUtils.isWiFiSyncOnly(getContext()) && !SyncUtils.isWiFiConnected(getContext())) {
                    SyncManager.getInstance().stopSync(105);
                }
                enableSyncNow();
                if (mSyncTypeDialog != null) {
                    mSyncTypeDialog.dismiss();
                }
                updateSamsungAccountSyncTypeSummary(R.string.settings_wifi_sync_only);
                break;
            case R.id.both_wifi_mobile_layout:
                SyncManager.getInstance().setWifiOnlySync(getContext(), false);
                enableSyncNow();
                if (mSyncTypeDialog != null) {
                    mSyncTypeDialog.dismiss();
                }
                updateSamsungAccountSyncTypeSummary(R.string.settings_both_wifi_and_mobile);
                break;
        }
    }

    @Override
    public void onDestroy() {
        releaseGlobalSyncStatusHandler();
        if (mSyncEnableModeListener != null) {
            mSyncEnableModeListener.release();
        }
        mSyncEnableModeListener = null;
        mQuotaListener = null;
        mUiSyncProgressListener = null;
        super.onDestroy();
    }

    /**
     * Creates the handler once per fragment; later calls return early. When the master auto-sync
     * flag changes, its callback mirrors updateLayout. When the flag is off, it also disables the
     * switch and stops any running sync with reason code 104.
     */
    private void initializeGlobalSyncStatusHandler() {
        if (mGlobalSyncStatusHandler != null) {
            return;
        }
        mGlobalSyncStatusHandler = new SettingsGlobalSyncStatusHandler(new SettingsGlobalSyncStatusHandler.Listener() {
            @Override
            public void onGlobalSyncChanged() {
                final Preference descOffPref = findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_AUTO_SYNC_OFF_DESCRIPTION);
                final PreferenceCategory descPref = (PreferenceCategory) findPreference(SETTINGS_SYNC_WITH_SAMSUNG_ACCOUNT_DESCRIPTION_CATEGORY);
                final SwitchPreference syncEnablePref = (SwitchPreference) findPreference("settings_samsung_cloud_sync");

                if (ContentResolver.getMasterSyncAutomatically()) {
                    if (descPref != null) {
                        descPref.seslSetSubheaderRoundedBackground(12);
                    }
                    if (descOffPref != null) {
                        descOffPref.setVisible(false);
                    }
                    if (syncEnablePref != null) {
                        syncEnablePref.setVisible(true);
                        syncEnablePref.setEnabled(true);
                        syncEnablePref.setChecked(AutoSyncManager.getInstance().isSyncEnabled());
                        updateSyncLayout(syncEnablePref.isChecked());
                    }
                } else {
                    if (descOffPref != null) {
                        descOffPref.seslSetSubheaderRoundedBackground(0);
                        descOffPref.setVisible(true);
                    }
                    if (descPref != null) {
                        descPref.seslSetSubheaderRoundedBackground(0);
                    }
                    if (syncEnablePref != null) {
                        syncEnablePref.setVisible(false);
                        syncEnablePref.setEnabled(false);
                    }
                    setSyncMenuEnabled(SettingsSyncWithSamsungAccountPrefFragment.this, AutoSyncManager.getInstance().isSyncEnabled());
                    if (SyncManager.getInstance().isSyncing()) {
                        MainLogger.i(TAG, "onStatusChanged. is syncing. stopSync()");
                        SyncManager.getInstance().stopSync(104);
                    }
                }
            }
        });
        mGlobalSyncStatusHandler.initialize();
    }

    private void releaseGlobalSyncStatusHandler() {
        // A second call does nothing, because the field is null after the first release.
        if (mGlobalSyncStatusHandler == null) {
            return;
        }
        mGlobalSyncStatusHandler.release();
        mGlobalSyncStatusHandler = null;
    }
}
