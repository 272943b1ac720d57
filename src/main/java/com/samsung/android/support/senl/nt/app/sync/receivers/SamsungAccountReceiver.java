/*
 * Handles the broadcasts sent when an account sign-in or sign-out completes, and keeps the app's
 * account and sync state in line with them. After checking the intent and context it runs the
 * post-launch base logic, then branches on the action. On sign-in during the setup wizard it only
 * starts auto sync and copies the sync enable mode. Otherwise it skips a never-opened app, or
 * reloads the account and may update the sync mode. On sign-out it reloads the account, clears or
 * logs it out by account type, and resets AI feature info.
 */
package com.samsung.android.support.senl.nt.app.sync.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.SyncController;
import com.samsung.android.app.notes.sync.saccount.AccountSamsungType;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;

import autosync.AutoSyncManager;

import util.SyncUtils;

import b2.SaAccountController;

import app.sync.util.SCloudPackageUtils;

public class SamsungAccountReceiver extends BroadcastReceiver {
    private static final String TAG = "SA/" + SamsungAccountReceiver.class.getSimpleName();
    private static final String COMPLETE_SAMSUNG_ACCOUNT_SIGNIN_ACTION = "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
    private static final String COMPLETE_SAMSUNG_ACCOUNT_SIGNOUT_ACTION = "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Debugger.i(TAG, "onReceive()");

        // Both checks return before any account, sync or post-launch state is touched.
        if (intent == null) {
            Debugger.e(TAG, "[SA] Invalid params");
            return;
        }

        if (context == null) {
            Debugger.e(TAG, "[SA] Invalid context");
            return;
        }

        Context appContext = context.getApplicationContext();

        // This runs before the action is examined, so it happens for every broadcast with a valid
        // intent and context, including actions neither branch handles.
        PostLaunchManager.getInstance().executeBaseLogic(301);

        if (COMPLETE_SAMSUNG_ACCOUNT_SIGNIN_ACTION.equals(intent.getAction())) {
            Debugger.f(TAG, COMPLETE_SAMSUNG_ACCOUNT_SIGNIN_ACTION);

            // While the setup wizard is unfinished, the first-launch check and account reload
            // below are skipped; auto sync starts and the enable mode is stored, then the method
            // returns.
            if (!SettingsCompat.getInstance().checkSetupWizardDone(appContext)) {
                Debugger.i(TAG, "1. if the setup wizard is not finished!");

                SyncController syncController = SyncController.getInstance(appContext);
                Debugger.f("GeneralManager", "signedInActionDuringSetupWizard()");
                AutoSyncManager.getInstance().startAutoSync();
                // The mode is read and written through the controller's own context field rather
                // than appContext.
                Context syncContext = syncController.context;
                SyncUtils.setSyncEnableMode(syncContext, SCloudPackageUtils.getSyncEnableMode(syncContext));
                return;
            }

            boolean isFTUfirstOpen = false;
            if (appContext == null) {
                Debugger.e("SyncSettingsUtil", "isFtuFirstOpen() : context is null!");
            } else {
                // The preference defaults to true, so if "first_time_use" was never written the
                // app counts as not yet opened and the sign-in is ignored; mode 0 is
                // Context.MODE_PRIVATE.
                isFTUfirstOpen = appContext.getSharedPreferences("APP_LAUNCH", 0).getBoolean("first_time_use", true);
                ComposerLogger.logBoolean("FTU_FIRST_OPEN is ", isFTUfirstOpen, "SyncSettingsUtil");
            }
            if (isFTUfirstOpen) {
                Debugger.i(TAG, "2. Don't handle this if Samsung Note has been not executed yet");
                return;
            }

            // The account manager is reloaded first so that its controller acts on the state after
            // sign-in when the local account is cleared.
            AccountManager.getInstance().reload();
            AccountManager.getInstance().controller.clearLocalAccount();

            // Because of short-circuit evaluation, startAutoSync() runs only when the user has not
            // changed the sync setting; its returned mode is then compared with the package's
            // mode, and updateSyncMode() runs only if they differ.
            if (!SyncUtils.isUserChangeSyncEnable(appContext)
                    && AutoSyncManager.getInstance().startAutoSync() != SCloudPackageUtils.getSyncEnableMode(appContext)) {
                Debugger.i(TAG, "Change the sync enable mode by receiver");
                SyncController.getInstance(appContext).updateSyncMode();
            }

        } else if (COMPLETE_SAMSUNG_ACCOUNT_SIGNOUT_ACTION.equals(intent.getAction())) {
            Debugger.f(TAG, COMPLETE_SAMSUNG_ACCOUNT_SIGNOUT_ACTION);
            AccountManager.getInstance().reload();
            AccountManager accountManager = AccountManager.getInstance();
            SaAccountController controller = accountManager.controller;
            // Local accounts are cleared locally; any other account type goes through the
            // controller's logout.
            if (accountManager.accountType == AccountSamsungType.LOCAL) {
                controller.clearLocalAccount();
            } else {
                controller.logout();
                Debugger.e("SAccountManager", "[SA] onLoggedOut() : supported web!");
            }
            // Reached on both sign-out paths, so AI feature info is reset after every sign-out.
            AiActionStatus.resetAIFeatureInfo();
        }
    }
}
