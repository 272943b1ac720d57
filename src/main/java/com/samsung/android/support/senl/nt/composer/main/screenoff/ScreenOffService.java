/*
 * Decides, for each start intent, whether a screen-off memo session may run, and then drives that
 * session. onStartCommand stores the intent in mIntent, and the helper checks rebuild commands
 * from it through StartCommandFactory. When the execution-check feature is on, ControlService
 * intents are settled early. PreInitialize intents build the covered presenter, warm up the models
 * and register a screen-on receiver. Other allowed intents must pass the overlay check, then
 * attach or detach the covered view and go to an executor through onStarted. Rejected starts
 * release the factory and stop the service, and every branch returns START_NOT_STICKY.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.lock.LockPatternUtilsCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.nt.base.common.SViewManager;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceType;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.AODCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.AODNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.IAODCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.ResultApply;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.ControlService;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.IStartCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.LoadNoteByDoubleTapOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenAttach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenButtonHoverTap;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenDetach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PreInitialize;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.StartNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.StaticalModelInitializer;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered.CoveredPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.DVFSHandler;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.RunningChecker;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.CommandFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.NotifyExecutionFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.covered.Covered;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.covered.ICoveredListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.receiver.dynamically.DynamicalBroadCastReceiver;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentServiceIntent;

public class ScreenOffService extends Service implements ICoveredListener, DynamicalBroadCastReceiver.IBroadcastListener {
    private static final String TAG = SOLogger.createTag("ScreenOffService");

    /**
     * Secure settings key read in isNotAllowedWithStaticFeature; the default of 1 treats a missing
     * value as setup finished, so only an explicit 0 blocks a start.
     */
    private static final String SETTINGS_USER_SETUP_COMPLETE = "user_setup_complete";
    /**
     * Channel id handed to ServiceManager.registerService in onCreate, with the localized
     * screen-off memo title as its name.
     */
    private static final String SCREEN_OFF_NOTIFICATION_CHANNEL = "ScreenOffMemoServiceNotificationChannel";

    /**
     * Created lazily by createCovered and kept across start commands; detachCovered and onDestroy
     * drop it, so null means no covered view is set up.
     */
    private CoveredPresenter mCoveredPresenter;
    /**
     * Non-null only between setScreenOnBroadCase and resetScreenOnBroadCase, which keeps
     * registration and unregistration paired.
     */
    private DynamicalBroadCastReceiver mScreenOnReceiver;
    /**
     * Last accepted start intent; the helper checks and onStarted read it, so it must be assigned
     * before they run, and onStarted rewrites its action.
     */
    private Intent mIntent;

    private boolean hasPermissionCanDrawOverlays() {
        boolean hasPermissionCanDrawOverlays = Settings.canDrawOverlays(this);
        ComposerLogger.logBoolean("hasPermissionCanDrawOverlays# ", hasPermissionCanDrawOverlays, TAG);
        return hasPermissionCanDrawOverlays;
    }

    /**
     * Checks run in a fixed order: static device state first, then the clear side view cover, then
     * the start/AOD command pair, then screen state. Some false returns have side effects: the
     * PenAttach branch releases the wake lock and restores caches, and the low-storage branch
     * shows a notice and wakes the device.
     */
    private boolean isAllowedStartCase() {
        if (isNotAllowedWithStaticFeature()) {
            return false;
        }

        boolean isScreenOffActivityRunning = RunningChecker.isScreenOffActivityRunning();
        boolean isCoverClosed = SViewManager.getInstance().isCoverClosed(getApplicationContext(), false);
        int coverType = SViewManager.getInstance().getCoverType();

        LoggerBase.d(TAG, "isAllowedStartCase# isCoverClosed/coverType " + isCoverClosed + "/" + coverType);
        // 15: clear side view cover
        if (isCoverClosed && 15 == coverType && !isScreenOffActivityRunning) {
            LoggerBase.d(TAG, "isAllowedStartCase# TYPE_CLEAR_SIDE_VIEW_COVER is closed");
            return false;
        }

        boolean isInteractive = PowerManagerCompat.getInstance(getApplicationContext()).isInteractive();
        // The start command built here may be replaced below; onStartCommand later rebuilds it
        // from mIntent rather than reusing this local.
        IStartCommand startCommand = StartCommandFactory.getInstance().makeStartCommand(mIntent);
        IAODCommand aodCommand = AODCommandFactory.getInstance().makeAODCommand(mIntent);

        LoggerBase.d(TAG, "isAllowedStartCase# isInteractive/isScreenOffActivityRunning/startCommand/aodCommand "
                + isInteractive + "/" + isScreenOffActivityRunning + "/" + startCommand.getClass().getSimpleName() + "/" + aodCommand.getClass().getSimpleName());

        // Neither factory recognised the intent. With the pen-intent feature this is rejected.
        // Without it, the command is rebuilt through convertStartCommand with the pen_intent_com /
        // pen_detach pair, so it takes the pen-detach checks below.
        if (startCommand instanceof StartNone && aodCommand instanceof AODNone) {
            if (CommandFeature.hasPenIntentComFeature()) {
                LoggerBase.d(TAG, "isAllowedStartCase# invalid command");
                return false;
            } else {
                LoggerBase.d(TAG, "isAllowedStartCase# convertStartCommand as PEN_DETACH");
                startCommand = StartCommandFactory.getInstance().convertStartCommand(mIntent, "pen_intent_com", "pen_detach");
            }
        }

        // An AOD result only has somewhere to go when the memo activity is up, so it is dropped
        // otherwise.
        if (aodCommand instanceof ResultApply && !isScreenOffActivityRunning) {
            LoggerBase.d(TAG, "isAllowedStartCase# get ResultApply but ScreenOffMemo is not running");
            return false;
        }

        // Pen reinserted while no memo is showing: release the wake lock, restore any cached note
        // and refuse the start.
        if (startCommand instanceof PenAttach && !isScreenOffActivityRunning) {
            PowerManagerCompat.getInstance(getApplicationContext()).releaseWakeLock();
            restoreCaches();
            return false;
        }

        // Screen on: PreInitialize, PenDetach and PenButtonHoverTap are refused and all others are
        // allowed. For example, a PenDetach with the screen on returns false, so onStartCommand
        // sends "close" and stops.
        if (isInteractive) {
            return !(startCommand instanceof PreInitialize)
                    && !(startCommand instanceof PenDetach)
                    && !(startCommand instanceof PenButtonHoverTap);
        } else {
            // Screen off: a pen-started memo first needs free storage. The notice goes through the
            // permission activity when notifications are not granted, and through a toast
            // otherwise. The device is then woken and the start refused.
            if (isStartedByPenIntentCommand() && !StorageUtils.isAvailableMemoryForNewMemo()) {
                LoggerBase.d(TAG, "isAllowedStartCase# not enough space in internal storage");
                if (!PermissionHelper.isPermissionGrantedWithoutNotice(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
                    Intent intent = new Intent(ScreenOffService.this, ScreenOffPermissionActivity.class);
                    // NEW_TASK is needed because the activity is started from a service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastHandler.show(ScreenOffService.this, R.string.base_string_not_enough_space_in_device_storage_desc, Toast.LENGTH_LONG);
                }
                PowerManagerCompat.getInstance(getApplicationContext()).wakeUp(SystemClock.uptimeMillis(), Intent.FLAG_ACTIVITY_NEW_TASK);
                return false;
            }
            return true;
        }
    }

    /**
     * Only the three pen or AOD entry commands need the covered view attached; the set does not
     * overlap the PenAttach case in needToDetachCovered, so at most one of the two runs.
     */
    private boolean needToAttachCovered() {
        IStartCommand startCommand = StartCommandFactory.getInstance().makeStartCommand(mIntent);
        boolean needToAttachCovered = startCommand instanceof PenDetach
                || startCommand instanceof PenButtonHoverTap
                || startCommand instanceof LoadNoteByDoubleTapOnAOD;
        ComposerLogger.logBoolean("needToAttachCovered# ", needToAttachCovered, TAG);
        return needToAttachCovered;
    }

    private boolean needToDetachCovered() {
        // onDestroy nulls mIntent, so this guards against use after teardown.
        if (mIntent == null) {
            return false;
        }

        boolean needToDetachCovered = StartCommandFactory.getInstance().makeStartCommand(mIntent) instanceof PenAttach;
        ComposerLogger.logBoolean("needToDetachCovered# ", needToDetachCovered, TAG);
        return needToDetachCovered;
    }

    /**
     * Sends "close" once per process by storing the pid. For example, if the stored value is 3980
     * and the current pid is 4211, 4211 is stored and "close" is sent; a later call in the same
     * process does nothing. The -1 default makes the first call with empty preferences always
     * send.
     */
    private void refreshNotifyExecution() {
        int currentPid = Process.myPid();
        int previousPid = SharedPreferencesCompat.getInstance("ScreenOffMemoPref").getInt("Notify_Execution_Refresh", -1);

        if (currentPid != previousPid) {
            SharedPreferencesCompat.getInstance("ScreenOffMemoPref").putInt("Notify_Execution_Refresh", currentPid);
            notifyExecution("close");
            ComposerLogger.logInts("refreshNotifyExecution# pid/prefPid ", currentPid, "/", previousPid, TAG);
        }
    }

    /**
     * An existing presenter is reused unless background work is not allowed and the
     * execution-check feature is on; in that case it is destroyed and rebuilt. Either way the view
     * is then attached with mIntent and initialised with 0 and true, so mIntent must be set first.
     */
    private void attachCovered() {
        LoggerBase.d(TAG, "attachCovered#");

        if (mCoveredPresenter != null) {
            if (!ServiceManager.getInstance().canWorkOnBackground() && NotifyExecutionFeature.isCheckingServiceRunning()) {
                mCoveredPresenter.onDestroy();
                mCoveredPresenter = null;
                createCovered();
                preInitialize();
            }
        } else {
            createCovered();
            preInitialize();
        }

        mCoveredPresenter.onAttachView(mIntent);
        mCoveredPresenter.initView(0, true);
    }

    private void createCovered() {
        LoggerBase.d(TAG, "createCovered#");

        // The null check makes repeated calls harmless. The Covered view is given this service as
        // its listener, which is how notifyOnDestroy gets called, but no reference to it is kept
        // here.
        if (mCoveredPresenter == null) {
            mCoveredPresenter = new CoveredPresenter();
            mCoveredPresenter.init();
            new Covered(this, mCoveredPresenter, this);
        }
    }

    private void detachCovered() {
        LoggerBase.d(TAG, "detachCovered#");

        if (mCoveredPresenter != null) {
            // The presenter is dropped even when it was already null, so a later attach always
            // creates a fresh one.
            mCoveredPresenter.onDetachView();
        }
        mCoveredPresenter = null;
    }

    /**
     * Only null is rejected; a null intent makes onStartCommand stop the service at once.
     */
    private boolean isAllowedIntent(Intent intent) {
        if (intent == null) {
            LoggerBase.d(TAG, "isAllowedIntent# invalid intent");
            return false;
        }

        return true;
    }

    /**
     * Returns true when the overlay permission is held. Otherwise it wakes the device, shows the
     * appear-on-top toast and returns false, so onStartCommand falls through to release and stop.
     */
    private boolean isNeedToPermissionCase() {
        if (!hasPermissionCanDrawOverlays()) {
            LoggerBase.d(TAG, "isNeedToPermissionCase# CanDrawOverlays is not granted");
            PowerManagerCompat.getInstance(this).wakeUp(SystemClock.uptimeMillis(), Intent.FLAG_ACTIVITY_NEW_TASK);
            PermissionHelper.showAppearOnTopToast(getApplicationContext());
            return false;
        }
        return true;
    }

    /**
     * Any one of four conditions blocks a start: FMM lock, user setup not completed, DeX dual mode
     * or touchpad, or a foldable that is not on its main display.
     */
    private boolean isNotAllowedWithStaticFeature() {
        if (LockPatternUtilsCompat.getInstance().isFmmLockEnabled(this)) {
            LoggerBase.d(TAG, "isAllowedStartCase# FMM Lock is enabled");
            return true;
        }

        if (Settings.Secure.getInt(getApplicationContext().getContentResolver(), SETTINGS_USER_SETUP_COMPLETE, 1) == 0) {
            LoggerBase.d(TAG, "isAllowedStartCase# user setup is not completed");
            return true;
        }

        if (DesktopModeCompat.getInstance().isDexDualModeConnected(this)
                || DesktopModeCompat.getInstance().isDexTouchpadEnabled(this)) {
            LoggerBase.d(TAG, "isAllowedStartCase# connected Dex dual mode or touch pad");
            return true;
        }

        if (FoldStateCompat.getInstance().isFoldableDevice() && !DisplayUtils.isIsMainDisplay()) {
            LoggerBase.d(TAG, "isAllowedStartCase# not main display");
            return true;
        }

        return false;
    }

    private boolean isStartedByPenIntentCommand() {
        // Reads the command the factory currently holds rather than rebuilding it from mIntent, so
        // it reflects the factory's last build or conversion.
        IStartCommand startCommand = StartCommandFactory.getInstance().getStartCommand();
        return startCommand instanceof PenDetach
                || startCommand instanceof PenButtonHoverTap;
    }

    /**
     * The executor is chosen from the intent, here by the NOTIFY_EXECUTION action; this file sends
     * the states "show" and "close".
     */
    private void notifyExecution(String state) {
        Intent intent = new Intent();
        intent.setAction("NOTIFY_EXECUTION");
        intent.putExtra("state", state);
        ExecutorFactory.createExecutor(intent).execute(this, intent);
    }

    /**
     * Order matters: "show" is sent, a 3000 ms DVFS boost and a 3000 ms wake lock are taken, and
     * the S Pen SDK is initialised before the executor runs. The action is rewritten on mIntent,
     * EXPOSE_SCREEN_OFF for pen-started commands and SCREEN_OFF with execute_type activity
     * otherwise, and the executor is picked from that action.
     */
    private void onStarted() {
        LoggerBase.d(TAG, "onStarted#");

        notifyExecution("show");

        DVFSHandler.requestDVFSBoost(3000);
        PowerManagerCompat.getInstance(getApplicationContext()).acquireWakeLock(ScreenOffService.class.getName(), 3000L);

        SpenSdkInitializer.initialize(getApplicationContext());

        if (isStartedByPenIntentCommand()) {
            mIntent.setAction("EXPOSE_SCREEN_OFF");
        } else {
            mIntent.setAction("SCREEN_OFF");
            mIntent.putExtra("execute_type", "activity");
        }

        ExecutorFactory.createExecutor(mIntent).execute(getApplicationContext(), mIntent);
    }

    private void preInitialize() {
        LoggerBase.d(TAG, "preInitialize#");

        // Releases any wake lock still held before loading the statical models.
        PowerManagerCompat.getInstance(getApplicationContext()).releaseWakeLock();

        StaticalModelInitializer.initialize(getApplicationContext());
    }

    /**
     * Safe to call when nothing is registered; clearing the field lets setScreenOnBroadCase
     * register again later.
     */
    private void resetScreenOnBroadCase() {
        if (mScreenOnReceiver != null) {
            LoggerBase.d(TAG, "resetScreenOnBroadCase#");
            mScreenOnReceiver.unregisterReceivers(this);
            mScreenOnReceiver = null;
        }
    }

    private void restoreCaches() {
        // An empty stored UUID means there is nothing to restore.
        String cachedNoteUUID = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString("PREF_KEY_CACHED_NOTE_UUID", "");
        LoggerBase.f(TAG, "restoreCaches# cachedUuid " + cachedNoteUUID);

        if (!TextUtils.isEmpty(cachedNoteUUID)) {
            NotesWordDocumentServiceIntent.restoreCaches(getApplicationContext(), cachedNoteUUID, PredefinedCategory.SCREEN_OFF_MEMO.getUuid(), null);
            // The key is cleared after the restore request, so the same cached note is restored
            // only once.
            SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString("PREF_KEY_CACHED_NOTE_UUID", "");
        }
    }

    private void setScreenOnBroadCase() {
        // The null check prevents a second registration when PreInitialize arrives repeatedly.
        if (mScreenOnReceiver == null) {
            LoggerBase.d(TAG, "setScreenOnBroadCase#");

            mScreenOnReceiver = new DynamicalBroadCastReceiver();
            mScreenOnReceiver.registerReceivers(this, this);
        }
    }

    /**
     * {@link ICoveredListener}
     */
    @Override
    public void notifyOnDestroy() {
        LoggerBase.d(TAG, "notifyOnDestroy#");
        // The service stops itself only when background work is allowed and the execution check is
        // off; otherwise it keeps running after the covered view is destroyed.
        if (ServiceManager.getInstance().canWorkOnBackground() && !NotifyExecutionFeature.isCheckingServiceRunning()) {
            stopSelf();
        }
    }

    /**
     * {@link Service}
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding always yields null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerBase.d(TAG, "onCreate# " + hashCode());

        // Registration happens once per service instance, before any start command; onDestroy
        // undoes both registrations.
        ServiceManager.getInstance().registerService(this,
                SCREEN_OFF_NOTIFICATION_CHANNEL, getResources().getString(R.string.screenoff_screen_off_memo), ServiceType.DEFAULT);
        SViewManager.getInstance().register(getApplicationContext(), SViewManager.RegisterID.SCREEN_OFF_MEMO);
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy# " + hashCode());

        ServiceManager.getInstance().unregisterService(this);
        SViewManager.getInstance().unregister(SViewManager.RegisterID.SCREEN_OFF_MEMO);

        // The receiver is unregistered before the presenter is detached and the fields cleared, so
        // no broadcast reaches a torn-down service.
        resetScreenOnBroadCase();

        if (mCoveredPresenter != null) {
            mCoveredPresenter.onDetachView();
        }
        mCoveredPresenter = null;
        mIntent = null;
        super.onDestroy();
    }

    /**
     * {@link DynamicalBroadCastReceiver.IBroadcastListener}
     */
    @Override
    public void onReceivedBroadcast(String action) {
        LoggerBase.d(TAG, "onReceivedBroadcast : " + action);
        // Any broadcast from the dynamic receiver ends the warm-up state: the models are released
        // and the service stops.
        StaticalModelInitializer.release();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service at once, without touching mIntent.
        if (!isAllowedIntent(intent)) {
            stopSelf();
            return START_NOT_STICKY;
        }

        mIntent = intent;
        LoggerBase.d(TAG, "onStartCommand# hashCode/action/userId " + hashCode() + "/" + mIntent.getAction() + "/" + UserHandleCompat.getInstance().getUserId(0));

        // Control requests bypass every start check. "show" leaves the service running and any
        // other state, including a missing one, stops it.
        if (NotifyExecutionFeature.isCheckingServiceRunning()) {
            IStartCommand startCommand = StartCommandFactory.getInstance().makeStartCommand(mIntent);
            if (startCommand instanceof ControlService) {
                String state = mIntent.getStringExtra("state");
                LoggerBase.d(TAG, "onStartCommand# ControlService, state " + state);

                if (!"show".equals(state)) {
                    stopSelf();
                }
                return START_NOT_STICKY;
            }
        }

        if (isAllowedStartCase()) {
            IStartCommand startCommand = StartCommandFactory.getInstance().makeStartCommand(mIntent);
            // PreInitialize returns without stopSelf, so the service stays alive with the
            // presenter built and the screen-on receiver waiting.
            if (startCommand instanceof PreInitialize) {
                createCovered();
                preInitialize();
                refreshNotifyExecution();
                setScreenOnBroadCase();
                return START_NOT_STICKY;
            } else if (isNeedToPermissionCase()) {
                // A real start ends any pending warm-up, so the screen-on receiver is removed
                // before the view is attached.
                resetScreenOnBroadCase();

                if (needToAttachCovered()) {
                    attachCovered();
                }

                if (needToDetachCovered()) {
                    detachCovered();
                }

                onStarted();
                return START_NOT_STICKY;
            }
        } else {
            notifyExecution("close");
        }

        // Reached after a rejected start, or when the overlay permission is missing; the factory's
        // command is released before stopping.
        StartCommandFactory.getInstance().release();
        stopSelf();
        return START_NOT_STICKY;
    }
}
