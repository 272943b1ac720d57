/*
 * Main settings screen of the notes app. It inflates the preference tree and keeps summaries,
 * badges and visibility in step with sync, account, permission and layout state. Clicks and switch
 * changes become detail screens, confirm dialogs, permission requests or sync changes.
 * onCreatePreferences registers observers and listeners that onDestroy removes, onStart and onStop
 * attach and detach the sync listener, and onResume refreshes the changeable rows. Samsung Cloud
 * state is read on a dedicated executor and posted back to the main thread, and the last value is
 * cached in mSCloudSyncState. Answers from prompts, sign-in and external screens come back by
 * request code, and confirm dialogs report through listener fields.
 */
package com.samsung.android.support.senl.nt.app.settings.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.room.util.ValueLogUtils;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.dialog.SettingsConfirmDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.livesharing.LiveSharingUtils;
import com.samsung.android.support.senl.nt.app.settings.about.AboutActivity;
import com.samsung.android.support.senl.nt.app.settings.about.SetupWizardWelcomeActivity;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseFragment;
import com.samsung.android.support.senl.nt.app.settings.common.component.SyncSwitchPreferenceScreen;
import com.samsung.android.support.senl.nt.app.settings.common.component.UpdateTipCardPreference;
import com.samsung.android.support.senl.nt.app.settings.common.dialog.AllowAppPermissionDialogFragment;
import com.samsung.android.support.senl.nt.app.settings.common.handler.SettingsGlobalSyncStatusHandler;
import com.samsung.android.support.senl.nt.app.settings.common.listener.SyncStateListener;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsRecognitionUtils;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsDetailActivity;
import com.samsung.android.support.senl.nt.app.settings.external.ContactUs;
import com.samsung.android.support.senl.nt.app.settings.external.GlobalSetting;
import com.samsung.android.support.senl.nt.app.settings.external.SCloudSetting;
import com.samsung.android.support.senl.nt.app.settings.externalsearch.SettingsSearchIndexingManager;
import com.samsung.android.support.senl.nt.app.settings.microsoft.SettingsMicrosoft;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.cms.ExternalLinkUtil;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServerManager;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.mcf.utils.MCFUtil;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.model.contextawareness.common.permission.DeepSkyPermissionHelper;

import util.SyncUtils;
import sync.SyncManager;
import autosync.AutoSyncManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Most handlers look a preference up by key and return quietly when it is absent or hidden, so a
 * row removed from the XML simply stops being refreshed instead of throwing.
 */
public class SettingsMainFragment extends SettingsBaseFragment {

    public static final String TAG = "ST$SettingsMainFragment";

    /**
     * Extra value and the two extra keys read by isNoteAssistStartRequestedByExternalAction; which
     * key is read depends on the from_tips flag.
     */
    private static final String EXTRA_FROM_INTELLIGENCE_SETTING = "samsung_note_assist";
    private static final String KEY_NOTES_ASSIST_FOR_ADVANCED_INTELLIGENCE = "key";
    private static final String KEY_NOTES_ASSIST_FOR_TIPS = "com.android.settings.keyhint";

    /**
     * Activity request codes matched in onActivityResult; 103 is also passed to the Samsung
     * account sign-in started from the not-logged-in sync state, 2 to the continuity setting and 3
     * to the data usage screen.
     */
    private static final int REQUEST_LOGIN_MS_ACCOUNT = 1;
    private static final int REQUEST_CONTINUITY_SETTING = 2;
    private static final int REQUEST_SMART_SUGGESTION_DATA_USAGE_PERMISSION = 3;
    private static final int REQUEST_SYNC_ACCESS_TOKEN = 103;

    /**
     * Last layout kind seen by updateToolbarMenuVisibility. It starts false, so on a phone layout
     * the first call returns early and the toolbar rows keep whatever visibility the XML gave
     * them.
     */
    private boolean mIsTablet;

    /**
     * Only checked for null here: isMsAccountSignIn treats null as signed out, and onDestroy
     * releases it only when set.
     */
    private SettingsMicrosoft mSettingsMicrosoft;

    /**
     * Created once in onCreatePreferences and released in onDestroy; its global sync callback
     * refreshes the Samsung Cloud row.
     */
    private SettingsGlobalSyncStatusHandler mGlobalSyncStatusHandler;
    /**
     * Runs Samsung Cloud queries off the calling thread; the sync-state read in
     * updateSCloudSyncSummary and the blocking support-state read in getSCloudSupportState both
     * submit here.
     */
    private final ExecutorService SCLOUD_EXECUTOR = ComposerLogger.createExecutor(TAG);
    /**
     * Posts executor results back to the main looper, the thread where preferences are changed.
     */
    private final Handler HANDLER_FOR_UI = new Handler(Looper.getMainLooper());
    /**
     * Last Samsung Cloud sync state seen. It is written from the executor and read on the main
     * thread, and it starts at 0, which changeSCloudSyncSummary turns into the empty placeholder
     * summary.
     */
    private int mSCloudSyncState = 0;
    private SettingsMenuInitializationHelper mSettingsMenuInitializationHelper;
    /**
     * Starts true. A change to settings_sync_notes refreshes the sync row only while the window
     * lacks focus.
     */
    private boolean mHasFocus = true;
    /**
     * Registered in onCreatePreferences and unregistered in onDestroy with the same context
     * source.
     */
    private final AiLanguageHelper.STTLanguagePackSelectedReceiver mSTTlanguagePackSelectedReceiver = new AiLanguageHelper.STTLanguagePackSelectedReceiver();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        mSettingsMenuInitializationHelper = new SettingsMenuInitializationHelper();
        mSettingsMenuInitializationHelper.initDefaultPreference();

        // The preference manager must point at the private "Settings" file before the XML is
        // inflated, so the inflated switches read and write their values there.
        getPreferenceManager().setSharedPreferencesName("Settings");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.settings_main_preference);
        // Menu setup needs the inflated tree and attaches the click and change listeners declared
        // below; those fields are initialised with the instance, so they are already set at this
        // point.
        mSettingsMenuInitializationHelper.initSettingsMenu(this, mOnPreferenceClickListener, mOnPreferenceChangeListener);
        // The sync listener is only built here; it is added to SyncManager in onStart, which may
        // first wait for the China-model permission dialog.
        mSyncEnableModeListener = new SyncStateListener(getActivity(), getPreferenceScreen());
        initializeGlobalSyncStatusHandler();
        // Every registration from here to the language pack receiver has a matching unregistration
        // in onDestroy.
        MCFUtil.registerContentObserver(getContext(), mContinuitySettingObserver);
        SharedPreferencesCompat.getInstance("Settings").registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        BadgeHelper.registerSettingBadgeChangeListener(mNoteAssistBadgePreferenceChangeListener);
        SettingsSearchIndexingManager.registerSPenSettingStateChangeListener(mSPenSettingStateChangeListener);
        AiLanguageHelper.registerLanguagePackSelectedReceiver(getContext(), mSTTlanguagePackSelectedReceiver);
        // waits until the auto sync manager is not locked
        synchronized (AutoSyncManager.getInstance()) {
        }

        // An activity started with the Microsoft sign-in or sign-out action goes straight into the
        // Microsoft sync flow. Otherwise a Note Assist deep link opens that screen and finishes
        // this activity, because it passes true.
        if (isMicrosoftSyncStartRequestedByExternalAction()) {
            startMicrosoftSyncSettingsActivity();
        } else if (isNoteAssistStartRequestedByExternalAction()) {
            startNoteAssistSettingActivity(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Notification permission request; a refusal is only logged.
            case 10001:
                if (!PermissionHelper.verifyRequestResult(getActivity(), grantResults, permissions)) {
                    MainLogger.i(TAG, "onRequestPermissionsResult# PERMISSION_REQUEST_NOTIFICATION not verified");
                }
                break;
            // Code 200 is requested from onSCloudSettingSelected when the accounts or phone-state
            // permission is missing. On a verified grant the row is refreshed and the tap is
            // replayed, so the next support state is handled.
            case 200:
                if (PermissionHelper.verifyRequestResult(getActivity(), grantResults, permissions)) {
                    updateSCloudSyncSummary();
                    onSCloudSettingSelected();
                }
                break;
            // Code 201 comes from startMicrosoftSyncSettingsActivity; a verified grant reruns that
            // flow from its permission check, which now passes.
            case 201:
                if (PermissionHelper.verifyRequestResult(getActivity(), grantResults, permissions)) {
                    updateMicrosoftSyncSummary();
                    startMicrosoftSyncSettingsActivity();
                }
                break;
            // Code 202 is the request made by MicrosoftSyncPermissionRunnable, and its grant
            // results are not checked. With auto sync off, the user is asked to turn on Samsung
            // Cloud sync together with Microsoft sync; with it on, Microsoft sync is enabled at
            // once.
            case 202:
                if (!AutoSyncManager.getInstance().isEnabled()) {
                    showTurnOnSCloudSyncWithTurnOnMSSyncDialog();
                } else {
                    GraphManagerProvider.INSTANCE.setMsSyncEnabled(true);
                    updateMicrosoftSyncSummary();
                }
                break;
            default:
                MainLogger.e(TAG, "onRequestPermissionsResult# unexpected requestCode: " + requestCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // PermissionHelper gets the first look at every result, and the intent is passed as null.
        // When it claims the result, the host activity is finished and no branch below runs.
        if (PermissionHelper.onActivityResult(requestCode, resultCode, null)) {
            finishActivity();
            return;
        }
        // Return from the Samsung account sign-in started for the not-logged-in state. Only
        // success replays the Samsung Cloud selection, which then meets the next support state.
        if (requestCode == REQUEST_SYNC_ACCESS_TOKEN) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            onSCloudSettingSelected();
        } else if (requestCode == 16) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            SyncManager.getInstance().syncRequester.requestSync(true, true, false);
            startMicrosoftSyncSettingsActivity();
        } else if (requestCode == REQUEST_LOGIN_MS_ACCOUNT) {
            if (isMicrosoftSyncStartRequestedByExternalAction()) {
                finishActivity();
            }
        } else if (requestCode == REQUEST_CONTINUITY_SETTING) {
            if (!MCFUtil.isContinuitySettingEnabled(getContext())) {
                return;
            }
            SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_show_option_to_move_pen_tools", true);
        } else if (requestCode == REQUEST_SMART_SUGGESTION_DATA_USAGE_PERMISSION) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_clipping_options", true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down what onCreatePreferences set up. It runs before super.onDestroy so that
        // getActivity and getContext are still available to the calls that need them.
        releaseGlobalSyncStatusHandler();
        MCFUtil.unregisterContentObserver(getContext(), mContinuitySettingObserver);
        if (mSyncEnableModeListener != null) {
            mSyncEnableModeListener.release();
        }

        if (null != mSettingsMicrosoft) {
            mSettingsMicrosoft.release();
        }

        SharedPreferencesCompat.getInstance("Settings").unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        // The Microsoft sync first-time flag is cleared every time the screen is destroyed.
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_microsoft_sync_first_time", false);
        BadgeHelper.unregisterSettingBadgeChangeListener(mNoteAssistBadgePreferenceChangeListener);
        SettingsSearchIndexingManager.unregisterSPenSettingStateChangeListener(mSPenSettingStateChangeListener);

        // Listener fields are nulled only after they have been unregistered above. In a normal
        // lifecycle onStop has already detached the sync listener from SyncManager.
        mSPenSettingStateChangeListener = null;
        mSettingsMenuInitializationHelper = null;
        mOnPreferenceChangeListener = null;
        mOnPreferenceClickListener = null;
        mSyncEnableModeListener = null;
        AiCommonUtil.releaseActionStatus(getActivity());
        AiLanguageHelper.unregisterLanguagePackReceiver(getContext(), mSTTlanguagePackSelectedReceiver);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the live sharing check that onResume starts.
        LiveSharingUtils.stopCheckLiveSharing(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MainLogger.i(TAG, "onResume()");
        // Clears any input hold left by the click that opened another screen, so the first tap
        // after returning is accepted.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.SettingsMain);
        // Rows are refreshed on every resume because the detail screens opened from here can
        // change the values they show.
        updateChangeablePreference();
        LiveSharingUtils.checkLiveSharingStatus(getActivity(), LiveSharingManager.Caller.SETTINGS);
        // When a sync is due, the base post-launch logic runs before SyncManager refreshes.
        if (SyncUtils.isNeededToSync(getContext())) {
            PostLaunchManager.getInstance().executeBaseLogics();
            SyncManager.getInstance().refreshSync(getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MainLogger.i(TAG, "onStart()");
        // On China models the sync listener is attached only after the user allows app permission,
        // and cancelling closes settings. If the activity is not available, the dialog is not
        // shown and the listener stays detached until a later start.
        if (SystemPropertiesCompat.getInstance().isChinaModel() && !SyncUtils.isAppPermitted(getContext())) {
            AllowAppPermissionDialogFragment fragment = AllowAppPermissionDialogFragment.newInstance();
            fragment.setAllowAppPermissionDialogCallback(new AllowAppPermissionDialogFragment.AllowAppPermissionDialogCallback() {
                @Override
                public void onAppPermissionCancel() {
                    MainLogger.i(TAG, "onAppPermissionCancel.");
                    finishActivity();
                }

                @Override
                public void onAppPermissionConfirm() {
                    MainLogger.i(TAG, "onAppPermissionConfirm.");
                    // The consent is stored, so later starts take the else branch and bind at
                    // once.
                    SyncUtils.setAppPermitted(getContext(), Boolean.TRUE);
                    bindSyncService();
                }
            });
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (CommonUtil.isAvailableActivity(activity)) {
                fragment.showAllowingStateLoss(activity.getSupportFragmentManager(), "AllowAppPermissionDialogFragment");
            }
        } else {
            bindSyncService();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MainLogger.i(TAG, "onStop()");
        // Pairs with onStart; removal runs even when the China-model dialog never attached the
        // listener.
        unBindSyncService();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    /**
     * Package-private so MicrosoftSyncPermissionRunnable can use it; the request code comes back
     * in onRequestPermissionsResult.
     */
    void requestPermissions(int requestCode, @NonNull String... permissions) {
        PermissionHelper.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can switch between tablet and phone layouts, so the toolbar rows
        // are checked again.
        updateToolbarMenuVisibility();
    }

    private boolean isMicrosoftSyncStartRequestedByExternalAction() {
        // True when the host intent's action is either the Microsoft sign-in or the sign-out
        // action.
        return isMsSignInRequested() || isMsSignOutRequested();
    }

    private void bindSyncService() {
        SyncManager.getInstance().addListener(mSyncEnableModeListener);
    }

    private void unBindSyncService() {
        SyncManager.getInstance().removeListener(mSyncEnableModeListener);
    }

    private void releaseGlobalSyncStatusHandler() {
        // The field is nulled after release, so a second call returns here.
        if (mGlobalSyncStatusHandler == null) {
            return;
        }

        mGlobalSyncStatusHandler.release();
        mGlobalSyncStatusHandler = null;
    }

    /**
     * Refreshes the Samsung Cloud row in two steps. It redraws at once from the cached state, then
     * re-reads the state on the executor and posts a redraw only if the value changed. Example:
     * cached 0 and fresh 10 show the placeholder first, then the auto-sync-enabled summary; a
     * fresh 0 posts nothing.
     */
    private void updateSCloudSyncSummary() {
        if (isDetached()) {
            MainLogger.i(TAG, "updateSCloudSyncSummary# fragment is detached");
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        SyncSwitchPreferenceScreen preference = (SyncSwitchPreferenceScreen) findPreference("settings_samsung_cloud_sync");
        if (preference == null) {
            MainLogger.i(TAG, "updateSCloudSyncSummary# Sync Preference is Null");
            return;
        }
        if (!preference.isVisible()) {
            MainLogger.i(TAG, "updateSCloudSyncSummary# Sync Preference is not visible");
            return;
        }
        // In digital legacy mode no state is read and the Samsung Cloud row is hidden. The
        // Microsoft row is hidden as well, but only when it exists and is still visible.
        if (UserManagerCompat.isDigitalLegacyMode(BaseUtils.getApplicationContext())) {
            preference.setVisible(false);
            SyncSwitchPreferenceScreen msPreference = (SyncSwitchPreferenceScreen) findPreference("settings_sync_to_microsoft");
            if (msPreference == null) {
                MainLogger.i(TAG, "updateMicrosoftSyncSummary# Sync Preference is Null");
                return;
            }
            if (!msPreference.isVisible()) {
                MainLogger.i(TAG, "updateMicrosoftSyncSummary# Sync Preference is not visible");
                return;
            }
            msPreference.setVisible(false);
            return;
        }

        // Immediate redraw from the last known state, so the row has content while the query runs.
        changeSCloudSyncSummary(preference, mSCloudSyncState);

        SCLOUD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MainLogger.i(TAG, "updateSCloudSyncSummary# getSCloudSyncState, start");
                // Runs on the executor; getSCloudSyncState reads getContext there and turns a null
                // context into 0.
                int sCloudSyncState = getSCloudSyncState();
                SepVersionLogger.logWithInt("updateSCloudSyncSummary# getSCloudSyncState, end, sCloudSyncState: ", sCloudSyncState, TAG);
                // An unchanged state needs no UI work.
                if (sCloudSyncState == mSCloudSyncState) {
                    return;
                }
                mSCloudSyncState = sCloudSyncState;
                HANDLER_FOR_UI.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field again when the post runs, so a newer state written in
                        // the meantime wins over the one that triggered this post.
                        changeSCloudSyncSummary(preference, mSCloudSyncState);
                    }
                });
            }
        });

        // waits until the auto sync manager is not locked
        synchronized (AutoSyncManager.getInstance()) {
        }
    }

    private void updateAppUpdateBadge() {
        Preference preference = findPreference("settings_about_notes");
        if (preference == null) {
            return;
        }
        // Hidden rows are left alone. Otherwise the dot follows UpdateManager's badge flag and is
        // given a spoken description.
        if (!preference.isVisible()) {
            MainLogger.i(TAG, "updateAppUpdateBadge# preference is not visible, ignore");
            return;
        }

        boolean hasBadge = UpdateManager.getInstance().hasBadge();
        ValueLogUtils.logFlag("updateAppUpdateBadge# hasBadge: ", hasBadge, TAG);
        preference.setDotContentDescription(getString(R.string.badge_new_notification));
        preference.setDotVisibility(hasBadge);
    }

    private void updateNoteAssistBadge() {
        // Called on resume and from the badge listener when the Note Assist badge key changes.
        Preference preference = findPreference("settings_notes_assist");
        if (preference == null) {
            return;
        }
        if (!preference.isVisible()) {
            MainLogger.i(TAG, "updateNoteAssistBadge# preference is not visible, ignore");
            return;
        }

        boolean hasBadge = BadgeHelper.hasNoteAssistNewBadge();
        ValueLogUtils.logFlag("updateNoteAssistBadge# hasBadge: ", hasBadge, TAG);
        preference.setDotContentDescription(getString(R.string.badge_new_notification));
        preference.setDotVisibility(hasBadge);
    }

    /**
     * Blocks the calling thread, which is the main thread from clicks and results, for up to 5000
     * ms while the executor asks Samsung Cloud for its support state. An interrupt, an exception
     * or a timeout is logged and gives 0, which onSCloudSettingSelected only logs as unexpected.
     */
    private int getSCloudSupportState() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }

        int result = 0;
        // Starts as the timeout text, so the timeout catch needs no body; the other failures
        // replace it with the exception details.
        String message = "getSCloudSupportState, TimeoutException";
        try {
            return SCLOUD_EXECUTOR.submit(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return SCloudSetting.getSCloudSupportState(context.getApplicationContext());
                }
            }).get(5000, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            message = ValueLogUtils.appendMessage(e, new StringBuilder("getSCloudSupportState, exception: "));
        } catch (TimeoutException e) {
            // the default message already reports the timeout
        }
        MainLogger.e(TAG, message);
        return result;
    }

    /**
     * Called on the executor thread; without a context it returns 0, the placeholder state.
     */
    private int getSCloudSyncState() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }

        return SCloudSetting.getSCloudSyncState(context.getApplicationContext());
    }

    /**
     * Routes a tap on the Samsung Cloud row by support state. 1 opens the in-app detail screen, 2
     * tries the Samsung Cloud sync settings and falls back to the detail screen, 3 opens the RPC
     * settings, 7 opens the store page, 8 starts sign-in under code 103, 9 asks for the two
     * permissions under code 200, and 4 to 6, 10 and 11 are only logged.
     */
    private void onSCloudSettingSelected() {
        MainLogger.i(TAG, "onSCloudSettingSelected# ");
        SyncSwitchPreferenceScreen preference = (SyncSwitchPreferenceScreen) findPreference("settings_samsung_cloud_sync");
        // State 0 leaves the summary as "" through initializeSCloudSyncSummary, so taps are
        // ignored until a real state has filled the row.
        if (preference == null || TextUtils.isEmpty(preference.getSummary())) {
            MainLogger.i(TAG, "onSCloudSettingSelected, ignore, menu select action is not initialized");
            return;
        }

        MainLogger.i(TAG, "onSCloudSettingSelected# sCloudSupportState, start");
        int sCloudSupportState = getSCloudSupportState();
        SepVersionLogger.logWithInt("onSCloudSettingSelected# sCloudSupportState, end, sCloudSupportState: ", sCloudSupportState, TAG);

        switch (sCloudSupportState) {
            case 1:
                startSettingsActivity("settings_samsung_cloud_sync");
                break;
            case 2:
                MainLogger.i(TAG, "onSCloudSettingSelected# Start SCloud Sync Settings by intent");
                if (!SCloudSetting.launchSCloudSyncSetting(new WeakReference<>(this))) {
                    MainLogger.i(TAG, "onSCloudSettingSelected# failed to launch SCloudSyncSetting, Start NotesSyncSetting");
                    startSettingsActivity("settings_samsung_cloud_sync");
                }
                break;
            case 3:
                MainLogger.i(TAG, "onSCloudSettingSelected# Show SCloud Sync Settings by RPCSyncApi");
                SCloudSetting.launchSCloudRPCSetting(getActivity());
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
                MainLogger.w(TAG, "onSCloudSettingSelected, unused sCloudSupportState: " + sCloudSupportState);
                break;
            case 7:
                MainLogger.i(TAG, "onSCloudSettingSelected# SCloud not installed.");
                UpdateManager.getInstance().goToGalaxyAppStore("com.samsung.android.scloud");
                break;
            case 8:
                MainLogger.i(TAG, "onSCloudSettingSelected# Not Login.");
                loginSamsungAccountByFragment(REQUEST_SYNC_ACCESS_TOKEN);
                break;
            case 9:
                // The runnable handed to PermissionHelper requests both permissions under code
                // 200; onRequestPermissionsResult answers that code by replaying this selection.
                if (!PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        requestPermissions(200, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
                    }
                }, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)) {
                    MainLogger.i(TAG, "onSCloudSettingSelected# no permission");
                }
                break;
            default:
                MainLogger.e(TAG, "onSCloudSettingSelected, unexpected sCloudSupportState: " + sCloudSupportState);
                break;
        }
    }

    /**
     * Acts only on an empty summary, so a summary left by an earlier state is kept when the state
     * drops back to 0; otherwise it sets widget state 1 with an empty summary.
     */
    private void initializeSCloudSyncSummary(@NonNull SyncSwitchPreferenceScreen preference) {
        if (!TextUtils.isEmpty(preference.getSummary())) {
            return;
        }

        preference.setWidgetState(1);
        preference.setSummary("");
    }

    /**
     * Maps a sync state to the row's widget state and summary. 0 initialises the placeholder, 1 to
     * 3 are only logged, 4 to 9, 11 and 12 show a message with widget state 0, and 10 shows the
     * switch with widget state 2.
     */
    private void changeSCloudSyncSummary(@NonNull SyncSwitchPreferenceScreen preference, int sCloudSyncState) {
        // Can run from a posted runnable after the fragment has left its activity, so a detached
        // fragment is skipped.
        if (isDetached()) {
            MainLogger.e(TAG, "updateSCloudSyncSummary, fragment is detached, sCloudSyncState: " + sCloudSyncState);
            return;
        }

        switch (sCloudSyncState) {
            case 0:
                initializeSCloudSyncSummary(preference);
                break;
            case 1:
            case 2:
            case 3:
                MainLogger.w(TAG, "updateSCloudSyncSummary, unused sCloudSyncState: " + sCloudSyncState);
                break;
            case 4:
                changeSCloudSyncSummaryToFailedConsentToUseNetwork(preference);
                break;
            case 5:
                changeSCloudSyncSummaryToNoPersonalInfo(preference);
                break;
            case 6:
                changeSCloudSyncSummaryToNoPrivacyNotice(preference);
                break;
            case 7:
                changeSCloudSyncSummaryToRequestDownloadSCloud(preference);
                break;
            case 8:
                changeSCloudSyncSummaryToNotLogin(preference);
                break;
            case 9:
                changeSCloudSyncSummaryToNoPermission(preference);
                break;
            case 10:
                changeSCloudSyncSummaryToAutoSyncEnabled(preference);
                break;
            case 11:
                changeSCloudSyncSummaryToAutoSyncDisabled(preference);
                break;
            case 12:
                changeSCloudSyncSummaryToEDPNotice(preference);
                break;
            default:
                MainLogger.e(TAG, "updateSCloudSyncSummary, unexpected sCloudSyncState: " + sCloudSyncState);
                break;
        }
    }

    private void changeSCloudSyncSummaryToNotLogin(@NonNull SyncSwitchPreferenceScreen preference) {
        MainLogger.i(TAG, "changeSCloudSyncSummaryToNotLogin# ");
        preference.setWidgetState(0);
        // CscFeature decides between the _jp string and the default string.
        preference.setSummary(CscFeature.getInstance().isSecBrandAsGalaxy() ?
                R.string.settings_sync_accounts_summary_jp : R.string.settings_sync_accounts_summary);
    }

    private void changeSCloudSyncSummaryToRequestDownloadSCloud(@NonNull SyncSwitchPreferenceScreen preference) {
        preference.setWidgetState(0);
        // The Samsung Cloud name is formatted into the message from its own string resource.
        preference.setSummary(getString(R.string.settings_sync_accounts_summary_no_scloud_package, getString(R.string.settings_samsung_cloud)));
    }

    private void changeSCloudSyncSummaryToNoPrivacyNotice(@NonNull SyncSwitchPreferenceScreen preference) {
        MainLogger.i(TAG, "changeSCloudSyncSummaryToNoPrivacyNotice# ");
        preference.setWidgetState(0);
        preference.setSummary(R.string.settings_sync_accounts_summary_no_privacy_notice);
    }

    private void changeSCloudSyncSummaryToFailedConsentToUseNetwork(@NonNull SyncSwitchPreferenceScreen preference) {
        MainLogger.i(TAG, "changeSCloudSyncSummaryToFailedConsentToUseNetwork# ");
        preference.setWidgetState(0);
        preference.setSummary(R.string.settings_sync_accounts_summary_failed_consent_to_use_network);
    }

    private void changeSCloudSyncSummaryToNoPersonalInfo(@NonNull SyncSwitchPreferenceScreen preference) {
        MainLogger.i(TAG, "changeSCloudSyncSummaryToNoPersonalInfo# ");
        preference.setWidgetState(0);
        preference.setSummary(R.string.settings_sync_accounts_summary_no_personal_info);
    }

    private void changeSCloudSyncSummaryToEDPNotice(SyncSwitchPreferenceScreen preference) {
        MainLogger.i(TAG, "changeSCloudSyncSummaryToEDPNotice# ");
        preference.setWidgetState(0);
        // Tablets and phones get different notice strings.
        preference.setSummary(DeviceUtils.isTabletModel() ?
                R.string.settings_sync_accounts_summary_tablet_edp_notice :
                R.string.settings_sync_accounts_summary_phone_edp_notice);
    }

    /**
     * Names the missing permission groups in the summary. With none missing it returns without
     * changing the row. Example: only phone state missing uses the singular string with that group
     * name, and both missing joins the two names with the localised comma and uses the plural
     * string.
     */
    private void changeSCloudSyncSummaryToNoPermission(@NonNull SyncSwitchPreferenceScreen preference) {
        Context context = getContext();
        if (context == null) {
            MainLogger.i(TAG, "changeSCloudSyncSummaryToNoPermission# ignore, context is null");
            return;
        }

        String[] notGrantedPermissions = getNotGrantedPermissions();
        MainLogger.i(TAG, "changeSCloudSyncSummaryToNoPermission# " + Arrays.toString(notGrantedPermissions));
        if (notGrantedPermissions.length == 0) {
            return;
        }

        String summary;
        if (notGrantedPermissions.length == 1) {
            summary = context.getString(R.string.settings_sync_accounts_summary_no_permission, notGrantedPermissions[0]);
        } else {
            String delimiter = getString(R.string.string_comma);
            String permissions = CharUtils.arrayJoin(delimiter, notGrantedPermissions);
            summary = context.getString(R.string.settings_sync_accounts_summary_no_permissions, permissions);
        }

        preference.setWidgetState(0);
        preference.setSummary(summary);
    }

    /**
     * Checks the two sync permissions without showing any notice and returns the group display
     * names of those not granted, in request order; an empty array means both are granted.
     */
    private String[] getNotGrantedPermissions() {
        String[] requestedPermissions = new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE};
        List<String> result = new ArrayList<>();
        for (String permission : requestedPermissions) {
            if (!PermissionHelper.isPermissionGrantedWithoutNotice(getActivity(), permission)) {
                result.add(PermissionCompat.getPermissionGroupName(getContext(), permission));
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Shows the switch, widget state 2, checked to match AutoSyncManager. When it is on, the
     * summary is the account email plus a second line for the Wi-Fi-only or both-networks rule;
     * when off, it is the sync-turned-off text.
     */
    private void changeSCloudSyncSummaryToAutoSyncEnabled(@NonNull SyncSwitchPreferenceScreen preference) {
        MainLogger.i(TAG, "changeSCloudSyncSummaryToAutoSyncEnabled# ");
        Context context = getContext();
        if (context == null) {
            return;
        }

        preference.setWidgetState(2);
        preference.setChecked(AutoSyncManager.getInstance().isEnabled());
        // Reads the check that was just set, so the summary always follows the switch state.
        if (preference.isChecked()) {
            StringBuilder summary = new StringBuilder().append(AccountManager.getInstance().accountInfo.email).append("\n");
            if (SyncUtils.isWiFiSyncOnly(context)) {
                summary.append(context.getString(R.string.settings_wifi_sync_only));
            } else {
                summary.append(context.getString(R.string.settings_both_wifi_and_mobile));
            }
            preference.setSummary(summary.toString());
        } else {
            preference.setSummary(R.string.settings_sync_accounts_summary_sync_turned_off);
        }
    }

    private void changeSCloudSyncSummaryToAutoSyncDisabled(@NonNull SyncSwitchPreferenceScreen preference) {
        MainLogger.i(TAG, "changeSCloudSyncSummaryToAutoSyncDisabled# ");
        preference.setWidgetState(0);
        preference.setSummary(R.string.settings_sync_accounts_summary_auto_sync_disabled);
    }

    private void initializeGlobalSyncStatusHandler() {
        // Guarded so repeated calls keep the one handler; its callback refreshes the Samsung Cloud
        // row whenever global sync changes.
        if (mGlobalSyncStatusHandler != null) {
            return;
        }
        mGlobalSyncStatusHandler = new SettingsGlobalSyncStatusHandler(new SettingsGlobalSyncStatusHandler.Listener() {
            @Override
            public void onGlobalSyncChanged() {
                updateSCloudSyncSummary();
            }
        });
        mGlobalSyncStatusHandler.initialize();
    }

    private void showTurnOffSCloudSyncWithTurnOffMSSyncDialog() {
        // Each show method pairs a dialog type number with the listener that handles the answer;
        // type 2 serves two flows that differ only in their listener.
        showSettingsConfirmDialog(1, mTurnOffSCloudSyncConfirmDialogFragmentListener);
    }

    private void showTurnOnSCloudSyncWithTurnOnMSSyncDialog() {
        showSettingsConfirmDialog(2, mMsSyncTurnOnConfirmDialogFragmentListener);
    }

    private void showTurnOnSCloudSyncAndLoginMSDialog() {
        showSettingsConfirmDialog(2, mMsLoginConfirmDialogFragmentListener);
    }

    private void showSignInAndTurnOnSCloudSyncDialog() {
        showSettingsConfirmDialog(3, mSignInAndTurnOnSyncConfirmDialogFragmentListener);
    }

    private void showOptionMovePenToolsDialog() {
        showSettingsConfirmDialog(4, mOptionToMovePenToolsConfirmDialogFragmentListener);
    }

    private void showTurnOnWiFiSyncOnlyConfirmDialog() {
        showSettingsConfirmDialog(5, mTurnOnWiFiSyncOnlyConfirmDialogFragmentListener);
    }

    private void showSettingsConfirmDialog(int dialogType, SettingsConfirmDialogFragment.DialogListener listener) {
        SettingsConfirmDialogFragment sTConfirmDialogFragment = new SettingsConfirmDialogFragment(dialogType);
        sTConfirmDialogFragment.setDialogListener(listener);
        // Shown through the child fragment manager with state loss allowed, under one shared tag.
        sTConfirmDialogFragment.showAllowingStateLoss(getChildFragmentManager(), "SettingsConfirmDialogFragment");
    }

    /**
     * Opens the data usage permission screen for a result under code 3. If no activity handles the
     * intent, the error is logged and the switch stays off, because the change handler has already
     * returned false.
     */
    private void showSmartSuggestionDataUsagePermissionSettingDialog() {
        MainLogger.d(TAG, "showSmartSuggestionDataUsagePermissionSettingDialog#");
        try {
            startActivityForResult(DeepSkyPermissionHelper.getIntentForAllowDataUsagePermissionSettingDialog(), REQUEST_SMART_SUGGESTION_DATA_USAGE_PERMISSION);
        } catch (ActivityNotFoundException e) {
            MainLogger.e(TAG, "showGotoPermissionSettingDialog# " + e.getMessage());
        }
    }

    private void checkedNotificationPermissions() {
        // Asks for notification permission only while auto sync is on.
        if (!AutoSyncManager.getInstance().isEnabled()) {
            return;
        }
        NotificationUtils.checkedNotificationPermissions(this);
    }

    private void updateMicrosoftSyncSummary() {
        // Passes the sign-in state and the stored Microsoft email, which defaults to an empty
        // string.
        updateMicrosoftSyncSummary(isMsAccountSignIn(), SyncUtils.getStringPreference("GRAPH_PREFERENCE", "user_email", ""));
    }

    /**
     * Package-private entry point that SettingsMainMicrosoftCallback calls with the sign-in flag
     * and email; after the wait it only logs that Microsoft sync is not supported.
     */
    void updateMicrosoftSyncSummary(boolean signIn, String email) {
        // waits until the auto sync manager is not locked
        synchronized (AutoSyncManager.getInstance()) {
        }
        MainLogger.i(TAG, "updateMicrosoftSyncSummary# Microsoft Sync is not supported");
    }

    private boolean isMsSignInRequested() {
        return compareIntentAction("com.samsung.android.app.notes.sync.ui.MS_SETTINGS");
    }

    private boolean isMsSignOutRequested() {
        return compareIntentAction("com.samsung.android.app.notes.sync.ui.MS_SIGNOUT");
    }

    /**
     * No activity or no intent counts as no match. A null action also fails, because equals is
     * called on the expected string.
     */
    private boolean compareIntentAction(@NonNull String expectedAction) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return expectedAction.equals(intent.getAction());
    }

    /**
     * A tips launch carries the value under the keyhint key and an intelligence settings launch
     * under "key". The value must equal the extra value after trimming. Example: from_tips true
     * with " samsung_note_assist " under the keyhint key matches, and an absent value returns
     * false.
     */
    private boolean isNoteAssistStartRequestedByExternalAction() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        boolean fromTips = intent.getBooleanExtra("from_tips", false);
        final String checkKey = fromTips ? KEY_NOTES_ASSIST_FOR_TIPS : KEY_NOTES_ASSIST_FOR_ADVANCED_INTELLIGENCE;
        final String value = intent.getStringExtra(checkKey);
        if (value == null) {
            return false;
        }
        MainLogger.d(TAG, "isNoteAssistStartRequestedByExternalAction," +
                " fromTips: " + fromTips +
                ", checkKey: " + checkKey +
                ", value: [" + value + "]");
        return EXTRA_FROM_INTELLIGENCE_SETTING.equals(value.trim());
    }

    /**
     * Clears the Note Assist new badge before opening its screen; finishActivity is true only for
     * the deep link handled in onCreatePreferences.
     */
    private void startNoteAssistSettingActivity(boolean finishActivity) {
        BadgeHelper.setNoteAssistNewBadge(false, TAG + "/startNoteAssistSettingActivity");
        startSettingsActivity("settings_notes_assist");
        if (finishActivity) {
            finishActivity();
        }
    }

    /**
     * Shows the display name of the stored handwriting language; a hidden row is skipped.
     */
    private void updateHandwritingRecognitionLanguageSummary() {
        Preference preference = findPreference("settings_handwriting_recognition_language");
        if (null == preference) {
            return;
        }

        if (!preference.isVisible()) {
            MainLogger.i(TAG, "updateHandwritingRecognitionLanguageSummary# preference is not visible");
            return;
        }

        String currentLanguageCode = SettingsRecognitionUtils.getHWRecognitionLanguage(BaseUtils.getApplicationContext());
        preference.setSummary(DisplayLanguageUtils.getDisplayName(currentLanguageCode));
    }

    private void updateScreenOffMemoStyleSummary() {
        Preference preference = findPreference("settings_pen_color_for_saved_notes");
        if (preference == null) {
            return;
        }

        // The stored style defaults to 0. Styles 0 and 1 each pick their own string, and any other
        // value falls to the black-pen-on-white string.
        int selectedStyle = SharedPreferencesCompat.getInstance("Settings").getInt("settings_pen_color_for_saved_notes", 0);
        MainLogger.i(TAG, "updateScreenOffMemoStyleSummary : " + selectedStyle);
        Context context = getContext();
        preference.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(context, true));
        preference.setSummary(selectedStyle == 0 ? R.string.settings_screen_off_memo_style_original_pen_on_black_background :
                selectedStyle == 1 ? R.string.settings_screen_off_memo_style_original_pen_on_white_background :
                        R.string.settings_screen_off_memo_style_black_pen_on_white_background);
    }

    private void updateNoteAssist() {
        Preference preference = findPreference("settings_notes_assist");
        if (null == preference) {
            return;
        }
        // Visibility alone is decided by SettingsMenuUtils; the badge is handled separately by
        // updateNoteAssistBadge.
        preference.setVisible(SettingsMenuUtils.isNotesAssistVisible());
    }

    /**
     * Tablet layouts show the customise toolbar row and hide the add-ons row, and phone layouts do
     * the opposite. Nothing changes while the layout kind stays the same.
     */
    private void updateToolbarMenuVisibility() {
        boolean isTablet = ResourceUtils.isTabletLayout(getContext());
        if (mIsTablet == isTablet) {
            return;
        }
        mIsTablet = isTablet;

        Preference customizeToolbarPreference = findPreference("settings_customize_toolbar");
        if (customizeToolbarPreference != null) {
            customizeToolbarPreference.setVisible(mIsTablet);
        }

        Preference toolbarAddOnsPreference = findPreference("settings_toolbar_add_ons");
        if (toolbarAddOnsPreference != null) {
            toolbarAddOnsPreference.setVisible(!mIsTablet);
        }
    }

    private void updateScreenOffMemoStyleVisibility() {
        Preference preference = findPreference("settings_screen_off_memo_category");
        if (preference == null) {
            return;
        }
        // Called from the S Pen setting listener when that state changes.
        preference.setVisible(SettingsMenuUtils.isScreenOffMemoStyleVisible());
    }

    /**
     * Hides the move-pen-tools switch when it does not apply. When it does apply, the enabled
     * state, the check (default true) and the summary are refreshed.
     */
    private void updateUsePhoneAsToolbarSummary() {
        SwitchPreferenceCompat preference =
            (SwitchPreferenceCompat) findPreference("settings_show_option_to_move_pen_tools");
        if (preference == null) {
            return;
        }

        Context context = getContext();
        boolean visible = SettingsMenuUtils.isUsePhoneAsToolbarVisible(context);
        preference.setVisible(visible);
        if (!visible) {
            return;
        }

        preference.setEnabled(SettingsMenuUtils.isUsePhoneAsToolbarEnabled(context));
        preference.setChecked(SharedPreferencesCompat.getInstance("Settings")
            .getBoolean("settings_show_option_to_move_pen_tools", true));
        preference.setSummary(SettingsMenuUtils.getUsePhoneAsToolbarSummaryRes(context));
    }

    /**
     * Re-reads the clipping option after the data usage flow or any write to its key; a hidden row
     * is skipped.
     */
    private void updateClippingOptions() {
        SwitchPreferenceCompat preference =
                (SwitchPreferenceCompat) findPreference("settings_clipping_options");
        if (preference == null) {
            return;
        }

        if (!preference.isVisible()) {
            MainLogger.i(TAG, "updateClippingOptions# preference is not visible");
            return;
        }

        boolean isChecked = SettingsMenuUtils.isClippingOptionsChecked();
        MainLogger.i(TAG, "updateClippingOptions# isChecked:" + isChecked);
        preference.setChecked(isChecked);
    }

    private boolean isMsAccountSignIn() {
        // A null SettingsMicrosoft counts as signed out.
        return null != mSettingsMicrosoft && mSettingsMicrosoft.isSignIn();
    }

    private void finishActivity() {
        Activity activity = getActivity();
        // Finishes the host only when CommonUtil reports it available, so calls after the activity
        // is gone do nothing.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.finish();
    }

    /**
     * Passes three gates in order: the two permissions, requested under code 201 if either is
     * missing, then a Samsung account, then Samsung Cloud auto sync. With an account and sync on,
     * or with sign-out requested, it only waits on AutoSyncManager and returns. With an account
     * but sync off it offers to turn sync on, and with no account it offers sign-in.
     */
    private void startMicrosoftSyncSettingsActivity() {
        if (!PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
            @Override
            public void run() {
                requestPermissions(201, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
            }
        }, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }

        if (AccountManager.getInstance().isLoggedIn()) {
            if (AutoSyncManager.getInstance().isEnabled() || isMsSignOutRequested()) {
                // waits until the auto sync manager is not locked
                synchronized (AutoSyncManager.getInstance()) {
                }
                return;
            }
            showTurnOnSCloudSyncAndLoginMSDialog();
        } else {
            showSignInAndTurnOnSCloudSyncDialog();
        }
    }

    private void loginSamsungAccountByFragment(int requestCode) {
        // The login is logged through SettingsMainSALoggingHelper only when AccountHelper reports
        // that the sign-in was started.
        if (AccountHelper.loginSamsungAccountByFragment(this, requestCode)) {
            SettingsMainSALoggingHelper.mainSettingLoginSamsungAccount();
        }
    }

    /**
     * Turns a preference key into an intent. Most keys open SettingsDetailActivity with a
     * fragment_type number, permissions opens the setup welcome screen and about opens
     * AboutActivity. An unknown key is logged and nothing starts.
     */
    private void startSettingsActivity(@NonNull String key) {
        MainLogger.i(TAG, "startSettingsActivity# key: " + key);
        Activity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        Intent intent = new Intent();
        switch (key) {
            case "settings_samsung_cloud_sync":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 1);
                break;
            case "settings_sync_to_microsoft":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 2);
                // A pending Microsoft sign-out request is passed on to the detail screen as the
                // intent action.
                if(isMsSignOutRequested()){
                    intent.setAction("com.samsung.android.app.notes.sync.ui.MS_SIGNOUT");
                }
                break;
            case "settings_import_notes":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 8);
                break;
            case "settings_convert_your_notes":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 7);
                break;
            case "settings_pen_color_for_saved_notes":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 3);
                break;
            case "settings_handwriting_recognition_language":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 10);
                break;
            case "settings_toolbar_add_ons":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 11);
                break;
            case "settings_customize_toolbar":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 12);
                break;
            case "settings_password_and_biometrics":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 6);
                break;
            case "settings_default_note_style":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 5);
                break;
            case "settings_permissions":
                intent.setClass(activity, SetupWizardWelcomeActivity.class);
                break;
            case "settings_about_notes":
                intent.setClass(activity, AboutActivity.class);
                break;
            case "settings_notes_assist":
                intent.setClass(activity, SettingsDetailActivity.class);
                intent.putExtra("fragment_type", 9);
                break;
            default:
                MainLogger.i(TAG, "startSettingsActivity# unexpected key: " + key);
                return;
        }
        // Every screen started here receives the callee value supplied by the base fragment.
        intent.putExtra("key_callee", getCallee());
        activity.startActivity(intent);
    }

    /**
     * Debounces taps: a click inside the hold window left by the previous accepted click is
     * refused, and the hold lasts until it expires or onResume releases it.
     */
    private Preference.OnPreferenceClickListener mOnPreferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.SettingsMain)) {
                return false;
            }
            // The 1000 ms hold is set before the enabled check, so a tap on a disabled row also
            // starts it.
            UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.SettingsMain);
            final String key = preference.getKey();
            MainLogger.i(TAG, "onPreferenceClick# key : " + key);

            if (!preference.isEnabled()) {
                MainLogger.i(TAG, "onPreferenceClick# preference is disabled ");
                return false;
            }

            // Click analytics are logged before routing, for every enabled key including ones with
            // no handler below.
            SettingsMainSALoggingHelper.mainSettingClickedSALogging(key);

            switch (key) {
                case "settings_samsung_cloud_sync":
                    onSCloudSettingSelected();
                    break;
                case "settings_pen_color_for_saved_notes":
                case "settings_default_note_style":
                case "settings_import_notes":
                case "settings_convert_your_notes":
                case "settings_handwriting_recognition_language":
                case "settings_toolbar_add_ons":
                case "settings_customize_toolbar":
                case "settings_permissions":
                case "settings_about_notes":
                case "settings_password_and_biometrics":
                    startSettingsActivity(key);
                    break;
                case "settings_sync_to_microsoft":
                    startMicrosoftSyncSettingsActivity();
                    break;
                case "settings_privacy_notice":
                    ExternalLinkUtil.linkPersonalInfoPolicy(getContext());
                    break;
                case "settings_contact_us":
                    ContactUs.launchContactUs(getContext());
                    break;
                case "settings_notes_assist":
                    startNoteAssistSettingActivity(false);
                    break;
                default:
                    MainLogger.i(TAG, "unexpected key: " + key);
                    break;
            }
            // Returns true for every accepted click on an enabled row, even when the key matched
            // no case.
            return true;
        }
    };

    /**
     * Created in onCreatePreferences, attached in onStart, detached in onStop, then released and
     * nulled in onDestroy.
     */
    private SyncStateListener mSyncEnableModeListener;

    /**
     * Uses the same debounce as clicks but with a 100 ms hold. Switches go to
     * handleSwitchPreferenceChange and drop-downs to handleDropDownPreferenceChange, and any other
     * preference type is refused.
     */
    private Preference.OnPreferenceChangeListener mOnPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.SettingsMain)) {
                return false;
            }
            UserInputSkipper.setHoldingEventTime(100L, UserInputSkipper.Tag.SettingsMain);
            boolean result = false;
            if (preference instanceof SwitchPreferenceCompat) {
                result = handleSwitchPreferenceChange((SwitchPreferenceCompat) preference, newValue);
            } else if (preference instanceof DropDownPreference){
                // Any drop-down change is stored under the co-edit sync type key before the
                // handler runs.
                SharedPreferencesCompat.getInstance("Settings").putString("settings_coedit_note_sync_type", (String) newValue);
                result = handleDropDownPreferenceChange((DropDownPreference) preference, newValue);
            }
            return result;
        }
        // Returning false keeps the switch in its old position, and true lets the preference
        // persist the new value. A change to the value already shown returns true with no side
        // effects.
        private boolean handleSwitchPreferenceChange(SwitchPreferenceCompat switchPreference, Object newValue) {
            if (!(newValue instanceof Boolean)) {
                return false;
            }
            boolean newCheckedState = (boolean) newValue;

            if (switchPreference.isChecked() == newCheckedState) {
                return true;
            }

            String key = switchPreference.getKey();
            MainLogger.i(TAG, "handleSwitchPreferenceChange# key : " + key + ", state : " + newCheckedState);
            SettingsMainSALoggingHelper.mainSettingChangedSALogging(key, newCheckedState);

            switch (key) {
                case "settings_samsung_cloud_sync":
                    // Turning Samsung Cloud sync off while signed in to Microsoft with Microsoft
                    // sync on asks first. The switch still accepts the off state, because break
                    // leads to return true.
                    if (isMsAccountSignIn() && GraphManagerProvider.INSTANCE.msSyncEnabled && !newCheckedState) {
                        showTurnOffSCloudSyncWithTurnOffMSSyncDialog();
                        break;
                    }
                    if (newCheckedState) {
                        // The first switch-on goes through the Wi-Fi-only confirm dialog, whose
                        // listener records that the question was answered and sets sync. After
                        // that, switching on enables sync directly.
                        if (!SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_turn_on_sync_option", false)) {
                            showTurnOnWiFiSyncOnlyConfirmDialog();
                            break;
                        } else {
                            SyncManager.getInstance().setSyncEnabled(true);
                        }
                    } else {
                        SyncManager.getInstance().setSyncEnabled(false);
                    }
                    // The row refresh and notification check follow an enable or disable done
                    // here; the dialog paths do the same from their listeners.
                    updateSCloudSyncSummary();
                    checkedNotificationPermissions();
                    break;
                case "settings_sync_to_microsoft":
                    // waits until the auto sync manager is not locked
                    synchronized (AutoSyncManager.getInstance()) {
                    }
                    break;
                case "settings_show_option_to_move_pen_tools":
                    // Turning the pen tools option on needs the continuity setting. Without it the
                    // dialog offers to open that setting and the switch is refused, and
                    // onActivityResult turns the option on when continuity comes back enabled.
                    if (newCheckedState && !MCFUtil.isContinuitySettingEnabled(getContext())) {
                        showOptionMovePenToolsDialog();
                        return false;
                    }
                    break;
                case "settings_clipping_options":
                    // Clipping options follow the same pattern: without the data usage permission
                    // the switch is refused, and an OK result for code 3 turns it on.
                    if (newCheckedState && !DeepSkyPermissionHelper.isAllGrantedPermission()) {
                        showSmartSuggestionDataUsagePermissionSettingDialog();
                        return false;
                    }
                    break;
                default:
                    MainLogger.i(TAG, "unexpected key: " + key);
                    break;
            }

            return true;
        }

        // Writes the co-edit sync type again through the context's "Settings" file with apply, in
        // addition to the write in onPreferenceChange; without a context only an error is logged.
        private boolean handleDropDownPreferenceChange(DropDownPreference switchPreference, Object newValue) {
            if (!(newValue instanceof String)) {
                return false;
            }
            String newCheckedState = (String) newValue;

            if (Objects.equals(switchPreference.getValue(), newCheckedState)) {
                return true;
            }

            String key = switchPreference.getKey();
            MainLogger.i(TAG, "onPreferenceChange# key : " + key + ", state : " + newCheckedState);

            if ("settings_coedit_note_sync_type".equals(key)) {
                Context context = getContext();
                if (context == null) {
                    Debugger.e("SyncSettingsUtil", "setCoeditWiFiSyncType() : context is null!");
                } else {
                    SharedPreferences.Editor editor = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
                    editor.putString("settings_coedit_note_sync_type", newCheckedState);
                    editor.apply();
                    Debugger.d("SyncSettingsUtil", "save as settings_coedit_note_sync_type= " + newCheckedState);
                }
            } else {
                SepVersionLogger.logWithString("unexpected key: ", key, TAG);
            }

            return true;
        }

    };

    /**
     * Turns Samsung Cloud sync on and reruns the Microsoft flow, which now passes the auto sync
     * check.
     */
    private final SettingsConfirmDialogFragment.DialogListener mMsLoginConfirmDialogFragmentListener =
            new SettingsConfirmDialogFragment.DialogListener() {
                @Override
                public void onConfirm() {
                    setEnableSamsungAccountSync(true);
                    startMicrosoftSyncSettingsActivity();
                }

                @Override
                public void onCancel() {
                }
            };

    /**
     * Starts Samsung account sign-in under code 16, and onActivityResult continues the Microsoft
     * flow on success.
     */
    private final SettingsConfirmDialogFragment.DialogListener mSignInAndTurnOnSyncConfirmDialogFragmentListener =
            new SettingsConfirmDialogFragment.DialogListener() {
                @Override
                public void onConfirm() {
                    loginSamsungAccountByFragment(16);
                }

                @Override
                public void onCancel() {
                }
            };

    /**
     * Confirm enables both syncs, and cancel keeps Microsoft sync off; both refresh the Microsoft
     * summary.
     */
    private final SettingsConfirmDialogFragment.DialogListener mMsSyncTurnOnConfirmDialogFragmentListener =
            new SettingsConfirmDialogFragment.DialogListener() {
                @Override
                public void onConfirm() {
                    setEnableSamsungAccountSync(true);
                    GraphManagerProvider.INSTANCE.setMsSyncEnabled(true);
                    updateMicrosoftSyncSummary();
                }

                @Override
                public void onCancel() {
                    GraphManagerProvider.INSTANCE.setMsSyncEnabled(false);
                    updateMicrosoftSyncSummary();
                }
            };

    /**
     * Confirm turns off Microsoft sync and then Samsung Cloud sync. Cancel turns Samsung Cloud
     * sync back on, because the switch already accepted the off state before this dialog opened.
     */
    private final SettingsConfirmDialogFragment.DialogListener mTurnOffSCloudSyncConfirmDialogFragmentListener =
            new SettingsConfirmDialogFragment.DialogListener() {
                @Override
                public void onConfirm() {
                    GraphManagerProvider.INSTANCE.setMsSyncEnabled(false);
                    updateMicrosoftSyncSummary();
                    setEnableSamsungAccountSync(false);
                }

                @Override
                public void onCancel() {
                    setEnableSamsungAccountSync(true);
                }
            };

    /**
     * Confirm records that the question was answered, so later switch-ons skip this dialog, and
     * then enables sync; cancel disables it. Both refresh the row and check notification
     * permission.
     */
    private final SettingsConfirmDialogFragment.DialogListener mTurnOnWiFiSyncOnlyConfirmDialogFragmentListener =
            new SettingsConfirmDialogFragment.DialogListener() {
                @Override
                public void onConfirm() {
                    SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_turn_on_sync_option", true);

                    SyncManager.getInstance().setSyncEnabled(true);
                    updateSCloudSyncSummary();
                    checkedNotificationPermissions();
                }

                @Override
                public void onCancel() {
                    SyncManager.getInstance().setSyncEnabled(false);
                    updateSCloudSyncSummary();
                    checkedNotificationPermissions();
                }
            };

    /**
     * Opens the continuity setting for a result under code 2; cancelling leaves the pen tools
     * switch off.
     */
    private final SettingsConfirmDialogFragment.DialogListener mOptionToMovePenToolsConfirmDialogFragmentListener =
            new SettingsConfirmDialogFragment.DialogListener() {
                @Override
                public void onConfirm() {
                    GlobalSetting.launchContinuitySetting(new WeakReference<>(SettingsMainFragment.this), REQUEST_CONTINUITY_SETTING);
                }

                @Override
                public void onCancel() {
                }
            };

    /**
     * Sets sync and mirrors it on the switch directly, bypassing the change listener. When
     * enabled, the summary is the account email alone, without the network line that
     * changeSCloudSyncSummaryToAutoSyncEnabled adds.
     */
    private void setEnableSamsungAccountSync(boolean enable) {
        SyncManager.getInstance().setSyncEnabled(enable);
        SyncSwitchPreferenceScreen preference = (SyncSwitchPreferenceScreen) findPreference("settings_samsung_cloud_sync");
        if (null == preference) {
            MainLogger.i(TAG, "setEnableSamsungAccountSync#. Sync Preference is Null");
            return;
        }
        preference.setChecked(enable);
        if (enable) {
            preference.setSummary(AccountManager.getInstance().accountInfo.email);
        } else {
            preference.setSummary(R.string.settings_sync_accounts_summary_sync_turned_off);
        }
    }

    /**
     * The Handler takes the looper of the thread that builds the fragment, and onChange runs
     * there. Other URIs are ignored, and nothing happens while the pen tools row is hidden.
     * Enabling continuity starts the continuity service, and disabling it turns the pen tools
     * option off.
     */
    private final ContentObserver mContinuitySettingObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            if (!MCFUtil.URI_SETTINGS_MCF_CONTINUITY.equals(uri)) {
                return;
            }
            if (!SettingsMenuUtils.isUsePhoneAsToolbarVisible(getContext())) {
                return;
            }

            boolean continuitySettingEnabled = MCFUtil.isContinuitySettingEnabled(getContext());
            SepVersionLogger.logWithBoolean("onContinuitySettingChanged: ", continuitySettingEnabled, TAG);
            if (continuitySettingEnabled) {
                ContinuityServerManager.getInstance().initContinuityService(getContext());
            } else {
                // Writes only when the option is on, so an option that is already off causes no
                // extra preference change callback.
                if (SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_show_option_to_move_pen_tools",true)) {
                    SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_show_option_to_move_pen_tools", false);
                }
            }

            // The row is refreshed here as well as through the preference listener that the write
            // above triggers.
            updateUsePhoneAsToolbarSummary();
        }
    };

    /**
     * Reacts to writes in the Settings file. A sync notes change refreshes the Samsung Cloud row
     * only while the window lacks focus, and the other three keys refresh their own rows.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener =
        new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if ("settings_sync_notes".equals(key)) {
                    if (!mHasFocus) {
                        updateSCloudSyncSummary();
                    }
                }else if ("settings_handwriting_recognition_language".equals(key)) {
                    updateHandwritingRecognitionLanguageSummary();
                } else if ("settings_show_option_to_move_pen_tools".equals(key)) {
                    updateUsePhoneAsToolbarSummary();
                } else if ("settings_clipping_options".equals(key)) {
                    updateClippingOptions();
                }
            }
        };

    private final SharedPreferences.OnSharedPreferenceChangeListener mNoteAssistBadgePreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Only the Note Assist badge key is relevant to this listener.
                    if (!"key_settings_notes_assist_has_badge".equals(key)) {
                        return;
                    }
                    updateNoteAssistBadge();
                }
            };

    /**
     * Called from onResume. Each step looks up its own preference and returns when it is absent
     * or, for most steps, hidden.
     */
    private void updateChangeablePreference() {
        MainLogger.i(TAG, "updateChangeablePreference()");
        updateSCloudSyncSummary();
        updateNoteAssistBadge();
        updateAppUpdateBadge();
        updateTipCard();
        updateScreenOffMemoStyleSummary();
        updateNoteAssist();
        updateHandwritingRecognitionLanguageSummary();
        updateUsePhoneAsToolbarSummary();
        updateClippingOptions();
    }

    /**
     * The tip card and its placeholder category are shown or hidden together from UpdateManager's
     * flag, and either may be absent.
     */
    private void updateTipCard() {
        Preference dummy = findPreference("settings_update_tipcard_dummy_category");
        UpdateTipCardPreference tipCard = (UpdateTipCardPreference) findPreference("settings_update_tipcard");
        boolean hasTipCard = UpdateManager.getInstance().hasTipCard();
        ValueLogUtils.logFlag("updateTipCard# hasTipCard: ", hasTipCard, TAG);
        if (dummy != null) {
            dummy.setVisible(hasTipCard);
        }
        if (tipCard != null) {
            tipCard.setVisible(hasTipCard);
        }
    }

    /**
     * An S Pen setting change can change whether the screen-off memo category applies, so its
     * visibility is checked again and search indexing is requested anew.
     */
    private SettingsSearchIndexingManager.SPenSettingStateChangeListener mSPenSettingStateChangeListener = new SettingsSearchIndexingManager.SPenSettingStateChangeListener() {
        @Override
        public void onChanged() {
            updateScreenOffMemoStyleVisibility();
            SettingsSearchIndexingManager.requestIndexing();
        }
    };
}
