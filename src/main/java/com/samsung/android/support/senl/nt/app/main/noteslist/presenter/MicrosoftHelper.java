/*
 * Decides, each time it is called, whether to prompt the user to link a Microsoft account, either
 * with a dialog or with a login tip card. checkMeridianDialog reads the "PREF_VALUE_ACTIVATED"
 * flag from the "PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING" preferences. When the flag is set, it takes
 * the dialog path, which runs its checks and then delegates the display to the presenter.
 * Otherwise it takes the tip card path, which is throttled by the "PREF_VALUE_DISCARD" timestamp
 * in the same preferences file. The dialog's cancel action and the tip card path both write that
 * timestamp, so the two paths share it.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import account.AccountManager;

import com.samsung.android.app.notes.sync.CallbackRunnable;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManager;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.support.senl.nt.app.common.dialog.MeridianDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import java.util.concurrent.Executor;

import autosync.AutoSyncManager;
import app.sync.misc.MultiTypeHolder;
import login.LoginCallback;
import session.AccountSessionManager;

public class MicrosoftHelper {
    public static final String TAG = "MicrosoftHelper";
    /**
     * The presenter supplies the fragment used for the dialog lookup and performs the actual
     * dialog and tip card display.
     */
    private final MicrosoftHelper.IPresenter mIPresenter;

    public interface IPresenter {
        void addMicrosoftAccountLoginTipCard();
        AbsFragment getAbsFragment();
        int getModeIndex();
        void showMeridianDialog(MeridianDialogFragment.DialogListener dialogListener);
        void startMeridianSettingProcess();
    }

    public MicrosoftHelper(MicrosoftHelper.IPresenter iPresenter) {
        this.mIPresenter = iPresenter;
    }

    public void checkMeridianDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", 0);
        // A missing preferences object or a missing key both count as not activated, so the code
        // falls through to the tip card path.
        if (sharedPreferences != null ? sharedPreferences.getBoolean("PREF_VALUE_ACTIVATED", false) : false) {
            showMeridianDialog(context);
        } else {
            showMeridianTipcardAfterMeridianDialog(context);
        }
    }

    public void connectMsLoginProcessStarted() {
        synchronized (AutoSyncManager.getInstance()) {
        }
    }

    private boolean isMeridianAlreadyJoined(Context context) {
        GraphManager graphManager = GraphManagerProvider.graphManager;
        // The login state is loaded before loggedIn is read, so the check uses the stored state
        // rather than whatever the field held before.
        graphManager.loadLoginState();
        if (graphManager.loggedIn) {
            MainLogger.i(TAG, "checkMeridianDialog# already login");
            // When already logged in, the activated flag is saved as false, so later calls go
            // straight to the tip card path.
            MultiTypeHolder.saveOneDriveActivated(context, false);
            return true;
        }
        return false;
    }

    private boolean isMeridianDialogExist() {
        MeridianDialogFragment meridianDialogFragment = (MeridianDialogFragment) this.mIPresenter.getAbsFragment().getChildFragmentManager().findFragmentByTag("MeridianDialog");
        // A dialog counts as showing only if it is found by tag and is both added and resumed; a
        // detached or paused instance does not block a new one.
        if (meridianDialogFragment == null || !meridianDialogFragment.isResumed() || !meridianDialogFragment.isAdded()) {
            return false;
        }
        MainLogger.i(TAG, "checkMeridianDialog# already showing");
        return true;
    }

    private void showMeridianDialog(Context context) {
        // The analytics event is logged before any check, so it is recorded even when no dialog
        // ends up being shown.
        CommonSamsungAnalytics.insertLog("101", "6700");
        if (isMeridianDialogExist()) {
            return;
        }
        if (isMeridianAlreadyJoined(context)) {
            return;
        }
        // Without an account from AccountManager, the dialog is not shown and the activated flag
        // is left unchanged.
        if (!AccountManager.getInstance().hasAccount()) {
            return;
        }
        this.mIPresenter.showMeridianDialog(new MeridianDialogFragment.DialogListener() {
            @Override
            public void onCancel() {
                // Cancelling clears the activated flag and stamps the discard time, which starts
                // the one-week wait in checkSkipTipcard.
                MultiTypeHolder.saveOneDriveActivated(context, false);
                SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", 0);
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putLong("PREF_VALUE_DISCARD", System.currentTimeMillis()).apply();
                }
            }

            @Override
            public void onConfirm() {
                // Confirming also clears the activated flag but writes no discard time.
                MultiTypeHolder.saveOneDriveActivated(context, false);
                connectMsLoginProcessStarted();
            }
        });
    }

    private boolean checkSkipTipcard(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", 0);
        long discard = sharedPreferences != null ? sharedPreferences.getLong("PREF_VALUE_DISCARD", 0L) : 0L;
        // A zero timestamp means no discard time was ever stored, so the tip card is never offered
        // until the dialog is cancelled or an earlier run stamped the time.
        if (discard == 0) {
            MainLogger.i(TAG, "checkMeridianDialog# false - skip. ");
            return true;
        }
        long discardDate = System.currentTimeMillis() - discard;
        // Worked example: a discard 3 days ago gives an elapsed time below WEEK_IN_MILLIS, so it
        // skips; one 8 days ago proceeds.
        if(discardDate < DateUtils.WEEK_IN_MILLIS) {
            MainLogger.i(TAG, "checkMeridianDialog# false - operate only once a day. So skip. ");
            return true;
        }
        return false;
    }

    private void showMeridianTipcardAfterMeridianDialog(Context context) {
        if (checkSkipTipcard(context)) {
            return;
        }

        if (!AccountSessionManager.getInstance().isSignedIn() || !NotesUtils.isMsSyncSupported() || DeviceUtils.isDemoDevice(context)) {
            MainLogger.i(TAG, "checkMeridianDialog# false - device condition");
            return;
        }
        if (TipCardUtil.isMicrosoftLoginTipcardCanceled()) {
            MainLogger.i(TAG, "checkMeridianDialog# false - tipCard already shown");
            return;
        }
        // The timestamp is refreshed before the asynchronous account check, so any call within the
        // next week skips whatever the check finds.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong("PREF_VALUE_DISCARD", System.currentTimeMillis()).apply();
        }
        // The holder's value is used as the Executor that runs the account check.
        MultiTypeHolder executorHolder = new MultiTypeHolder(25);
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onFinished(boolean realAccountExist) {
                // The presenter adds the tip card only when onFinished reports that no real
                // account exists.
                if (realAccountExist) {
                    return;
                }
                mIPresenter.addMicrosoftAccountLoginTipCard();
            }
        };
        ((Executor) executorHolder.value).execute(new CallbackRunnable(executorHolder, callback, 2));
    }

}
