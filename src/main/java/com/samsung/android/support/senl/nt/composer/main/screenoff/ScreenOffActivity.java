/*
 * Hosts a screen-off note composer that wakes the display over the lock screen, holds a short wake
 * lock and shows one ScreenOffFragment. Lifecycle steps go through an IState object: onCreate
 * installs StateCreated, states switch themselves through IStateSetter.onSetState, and onStarted
 * fills the intent with pinned or cached note extras, adds the fragment, then drops to StateNone.
 * Start commands, built from the intent by a shared StartCommandFactory, decide whether window
 * flags are set, whether the activity closes at once and what runs on resume. Touch, home key,
 * display-state and interrupt events are forwarded to the fragment only once it has been added.
 * Most Navigator methods hand the work to ScreenOffActivityBridge.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.app.StatusBarManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowInsetsCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.BaseComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.AODCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.AODNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.IAODCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.DeleteNoteByRemovePinOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.IStartCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.LoadNoteByDoubleTapOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenAttach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenButtonHoverTap;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenDetach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.StartNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin.PinData;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.save.SaveModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IStateSetter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateClosing;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateCreated;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateShowing;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateStarting;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.StaticalModelInitializer;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.PowerManagerHandler;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.KeepScreenOnFlagFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.SkipPreInitializeFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.ScreenOffFragment;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.displaystate.DisplayStateListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.displaystate.IDisplayStateListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.interrupt.IInterruptListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.interrupt.InterruptListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.receiver.dynamically.ISystemKeyReceiver;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.receiver.dynamically.SystemKeyReceiver;

import navigator.ScreenOffActivityBridge;

public class ScreenOffActivity extends BaseComposerActivity implements IStateSetter, Navigator, IDisplayStateListener, IInterruptListener
        , ISystemKeyReceiver {

    private static final String TAG = SOLogger.createTag(ScreenOffActivity.class.getSimpleName());

    /**
     * Delay before the handler releases the wake lock; each acquireWakeLock call re-arms it,
     * giving a fresh 5000 ms window even though the lock itself is requested with a 3000 ms
     * timeout.
     */
    private static final int RELEASE_WAKE_LOCK_DELAY = 5 * 1000;
    private static final int MESSAGE_RELEASE_WAKE_LOCK = 1;

    /**
     * Created with the looper of the constructing thread, the main thread for an activity, so the
     * delayed release runs there; releaseWakeLock and onDestroy remove pending release messages.
     */
    private final MessageHandler mHandler = new MessageHandler(Looper.myLooper());

    /**
     * Used only when there is no software navigation; created by requestSystemKeyEvent(true) and
     * set back to null when unregistered.
     */
    private SystemKeyReceiver mSystemKeyReceiver;
    /**
     * Assigned in onCreate before super.onCreate runs, then replaced only through onSetState;
     * onSetState logs its class name, so it has to be non-null by then.
     */
    private IState mState;
    private DisplayStateListener mDisplayStateListener;
    private InterruptListener mInterruptListener;

    /**
     * Enrolls this class in NavigationBarUtil's excluded list at construction, before any
     * lifecycle callback runs.
     */
    public ScreenOffActivity() {
        NavigationBarUtil.enrollExcludedListToHideNavigationBar(getClass());
    }

    /**
     * Takes a wake lock tagged with getClassName for 3000 ms, then replaces any pending release
     * message with one 5000 ms ahead, so repeated calls from onCreate and onNewIntent never leave
     * more than one release queued.
     */
    private void acquireWakeLock() {
        LoggerBase.d(TAG, "acquireWakeLock#");

        PowerManagerCompat.getInstance(getApplicationContext()).acquireWakeLock(getClassName(), 3000L);

        mHandler.removeMessages(MESSAGE_RELEASE_WAKE_LOCK);
        mHandler.sendEmptyMessageDelayed(MESSAGE_RELEASE_WAKE_LOCK, RELEASE_WAKE_LOCK_DELAY);
    }

    @Override
    public void addFragment() {
        LoggerBase.d(TAG, "addFragment#");

        Bundle bundle = new Bundle();
        if (mState instanceof StateStarting) {
            bundle.putParcelable("state", (StateStarting) mState);
        } else if (mState instanceof StateShowing) {
            bundle.putParcelable("state", (StateShowing) mState);
        } else {
            LoggerBase.d(TAG, "addFragment# exceptional case!!!");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only if none with the tag exists, so repeated calls keep a single
        // instance; commitAllowingStateLoss lets the add go through even after the instance state
        // has been saved.
        if (fragmentManager.findFragmentByTag(getFragmentTag()) == null) {
            Fragment fragment = createFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.composer_fragment_container, fragment, getFragmentTag())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void blockUserInput(boolean isBlocked) {
        ScreenOffActivityBridge.blockUserInput(this, isBlocked);
    }

    @Override
    public BaseComposerFragment createFragment() {
        return new ScreenOffFragment();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDispatchActionDownEvent();
                break;
            case MotionEvent.ACTION_UP:
                onDispatchActionUpEvent();
                break;

            // vendor-specific down/up actions
            case 211:
                onDispatchActionDownEvent();
                break;
            case 212:
                onDispatchActionUpEvent();
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Lets MessageHandler release the activity's wake lock through a static call on the outer
     * instance.
     */
    public static void releaseWakeLockOf(ScreenOffActivity activity) {
        activity.releaseWakeLock();
    }

    @Override
    public String getClassName() {
        return ScreenOffAnimatorActivity.class.getName();
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public final boolean hasCachedNote() {
        return ScreenOffActivityBridge.hasCachedNote(this);
    }

    /**
     * Sets up the window to turn the screen on and show over the lock screen; it is called from
     * onCreate ahead of super.onCreate.
     */
    private void initWindowAttributes() {
        LoggerBase.d(TAG, "initWindowAttributes#");

        // For DeleteNoteByRemovePinOnAOD starts, the window keeps its default attributes: no dim,
        // no turn-screen-on, no show-when-locked and no orientation request.
        if (StartCommandFactory.getInstance().getStartCommand() instanceof DeleteNoteByRemovePinOnAOD) {
            return;
        }

        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // Turns the screen on when the window shows; onWindowFocusChanged withdraws this with
            // false once focus is gained, and onNewIntent can request it again.
            WindowManagerCompat.getInstance().setTurnScreenOn(this, true, false);
            WindowManagerCompat.getInstance().setShowWhenLocked(this, true, false);
            WindowManagerCompat.getInstance().setForceHideFloatingMultiWindow(this);
            WindowManagerCompat.getInstance().setExtensionFlagMultiWindowHandlerHidden(getWindow().getAttributes());

            if (KeepScreenOnFlagFeature.needToAddKeepScreenOnFlag()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            WindowInsetsCompat.getInstance().setFitInsetsTypesNavigationBar(getWindow());
            // Sensor orientation when rotation is supported, fixed portrait otherwise.
            setRequestedOrientation();
        }
    }

    @Override
    public void initialize() {
        LoggerBase.d(TAG, "initialize#");

        if (ConfigurationModel.isPenAttached()
                && (StartCommandFactory.getInstance().makeStartCommand(getIntent()) instanceof PenDetach
                || (StartCommandFactory.getInstance().makeStartCommand(getIntent()) instanceof PenButtonHoverTap
                && !ConfigurationModel.isUseMultiplePens()))) {
            LoggerBase.d(TAG, "initialize# pen startCommand but pen is attached !!");
            // A new StateCreated is installed first, and the move to StateClosing is then
            // requested through that state's setter rather than by assigning mState directly.
            mState = new StateCreated(this);
            mState.getStateSetter().onSetState(new StateClosing(mState.getStateSetter()));
            finish();
            return;
        }

        mState.onInitialize(this);
    }

    @Override
    public final boolean isEditedNote() {
        return ScreenOffActivityBridge.isEditedNote(this);
    }

    @Override
    public final boolean isEmptyNote() {
        return ScreenOffActivityBridge.isEmptyNote(this);
    }

    /**
     * Moves a cached note uuid and path from SaveModel into the intent as sdoc_uuid and doc_path,
     * then deletes both from the cache so they are consumed once; an empty uuid leaves both the
     * intent and the cache untouched.
     */
    private void loadCachedNote() {
        SaveModel saveModel = new SaveModel();
        String uuid = saveModel.loadCachedNoteUuid();
        String notePath = saveModel.loadCacheNotePath();

        LoggerBase.d(TAG, "loadCachedNote# uuid/notePath" + uuid + "/" + LoggerBase.getEncode(notePath));

        if (!uuid.isEmpty()) {
            getIntent().putExtra("sdoc_uuid", uuid);
            getIntent().putExtra("doc_path", notePath);
            saveModel.removeCachedNoteUuid();
            saveModel.removeCachedNotePath();
        }
    }

    /**
     * Looks up the pinned note for the start command's uri and writes its uuid, path and scroll
     * offset into the intent as sdoc_uuid, doc_path and doc_scroll_pan_y; a null or empty uri logs
     * and returns without changing the intent.
     */
    private void loadPinnedNote() {
        String uri = StartCommandFactory.getInstance().getStartCommand().getUri();

        if (TextUtils.isEmpty(uri)) {
            LoggerBase.d(TAG, "loadPinnedNote# invalid uri!!!");
            return;
        }

        String uuid = new PinData().loadPinnedNoteUuidByUri(uri);
        String notePath = new PinData().loadPinnedNotePathByUri(uri);
        float scrollPanY = new PinData().loadPinnedNoteScrollPanY();

        LoggerBase.d(TAG, "loadPinnedNote# uuid/notePath/scrollPanY " + uuid + "/"
                + LoggerBase.getEncode(notePath) + "/" + scrollPanY);

        getIntent().putExtra("sdoc_uuid", uuid);
        getIntent().putExtra("doc_path", notePath);
        getIntent().putExtra("doc_scroll_pan_y", scrollPanY);
    }

    @Override
    public final void onClosingAnimationPenAttach() {
        ScreenOffActivityBridge.onClosingAnimationPenAttach(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LoggerBase.d(TAG, "onConfigurationChanged#");

        DisplayUtils.onConfigurationChanged(getApplicationContext(), newConfig);
        StaticalModelInitializer.initialize(getApplicationContext());

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreate#");
        // Zero for both resources suppresses the enter transition animation.
        overridePendingTransition(0, 0);

        acquireWakeLock();

        mDisplayStateListener = new DisplayStateListener();
        mDisplayStateListener.registerListener(getApplicationContext(), this);
        mInterruptListener = new InterruptListener();
        mInterruptListener.registerListener(getApplicationContext(), this);

        mState = new StateCreated(this);
        mState.onNotifyExecution(this, "show", true);

        getWindow().setTitle(getClassName());

        initWindowAttributes();

        // Records STATE_CREATED for the skip-pre-initialize feature; onDestroy records
        // STATE_DESTROYED for the same feature.
        if (SkipPreInitializeFeature.needToSkipPreInitialize()) {
            SkipPreInitializeFeature.setScreenOffActivityState("STATE_CREATED");
        }

        super.onCreate(savedInstanceState);
        NotesSamsungAnalytics.insertStatusLog("9985", "Screen off Memo");
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");

        mState.onNotifyExecution(this, "close", true);

        StaticalModelInitializer.release();
        PowerManagerHandler.release();
        StartCommandFactory.getInstance().release();

        releaseWakeLock();
        requestSystemKeyEvent(false);
        if (mDisplayStateListener != null) {
            mDisplayStateListener.unregisterListener();
        }
        if (mInterruptListener != null) {
            mInterruptListener.unregisterListener(getApplicationContext());
        }

        mHandler.removeMessages(MESSAGE_RELEASE_WAKE_LOCK);

        if (SkipPreInitializeFeature.needToSkipPreInitialize()) {
            SkipPreInitializeFeature.setScreenOffActivityState("STATE_DESTROYED");
        }

        super.onDestroy();
    }

    @Override
    public void onDisplayStateChanged(int displayState) {
        ScreenOffFragment screenOffFragment = (ScreenOffFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag());
        if (screenOffFragment != null) {
            screenOffFragment.onDisplayStateChanged(displayState);
        }
    }

    private void onDispatchActionDownEvent() {
        LoggerBase.d(TAG, "onDispatchActionDownEvent#");
        ScreenOffFragment screenOffFragment = (ScreenOffFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (screenOffFragment != null) {
            screenOffFragment.onDispatchActionDownEvent();
        }
    }

    private void onDispatchActionUpEvent() {
        LoggerBase.d(TAG, "onDispatchActionUpEvent#");
        ScreenOffFragment screenOffFragment = (ScreenOffFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (screenOffFragment != null) {
            screenOffFragment.onDispatchActionUpEvent();
        }
    }

    @Override
    public void onFinish() {
        LoggerBase.d(TAG, "onFinish#");
        finish();
    }

    /**
     * Reached from onKeyDown with KEYCODE_HOME and, without software navigation, from the
     * close-system-dialogs broadcast whose reason is "homekey"; it does nothing if the fragment is
     * not attached.
     */
    private void onHomeKeyPressed() {
        LoggerBase.d(TAG, "onHomeKeyPressed#");
        ScreenOffFragment screenOffFragment = (ScreenOffFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (screenOffFragment != null) {
            screenOffFragment.onHomeKeyPressed();
        }
    }

    @Override
    public void onInitialized() {
        LoggerBase.d(TAG, "onInitialized#");
        StaticalModelInitializer.initialize(getApplicationContext());
        ConfigurationModel.registerObservers();
    }

    /**
     * Interrupts are forwarded only while the fragment is attached.
     */
    @Override
    public void onInterrupted() {
        ScreenOffFragment screenOffFragment = (ScreenOffFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (screenOffFragment != null) {
            screenOffFragment.onInterrupted();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LoggerBase.d(TAG, "onKeyDown# keyCode " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            onHomeKeyPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // This is the stored start command, not one built from newIntent, and it can be null, as
        // the log line guards.
        IStartCommand startCommand = StartCommandFactory.getInstance().getStartCommand();
        IAODCommand aodCommand = AODCommandFactory.getInstance().makeAODCommand(newIntent);
        boolean doNotUpdateWindowFlag = newIntent.getBooleanExtra("do_not_update_window_flag", false);
        boolean isFinishing = isFinishing();
        LoggerBase.d(TAG, "onNewIntent# startCommand/aodCommand/doNotUpdateWindowFlag/isFinishing "
                + ((startCommand != null) ? startCommand.getClass().getSimpleName() : "null") + "/"
                + aodCommand.getClass().getSimpleName() + "/" + doNotUpdateWindowFlag + "/" + isFinishing);

        // "show" is sent again for every stored start command except StartNone and PenAttach, and
        // it is also sent when the command is null.
        if (!(startCommand instanceof StartNone) && !(startCommand instanceof PenAttach)) {
            mState.onNotifyExecution(this, "show", true);
        }

        // Example: an AODNone intent with do_not_update_window_flag true skips setTurnScreenOn,
        // while the same intent without that extra turns the screen on, unless the start command
        // is PenAttach or the activity is finishing.
        if (aodCommand instanceof AODNone && !(startCommand instanceof PenAttach) && !isFinishing && !doNotUpdateWindowFlag) {
            WindowManagerCompat.getInstance().setTurnScreenOn(this, true, true);
        }

        acquireWakeLock();
        setRequestedOrientation();

        // Copies sdoc_uuid, doc_path and doc_scroll_pan_y from the old intent into the new one and
        // overwrites any values the new intent carried; a missing scroll value becomes 0.0f and a
        // missing string is copied as null.
        if (getIntent() != null) {
            final String uuid = getIntent().getStringExtra("sdoc_uuid");
            final String notePath = getIntent().getStringExtra("doc_path");
            final float scrollPanY = getIntent().getFloatExtra("doc_scroll_pan_y", 0.0f);
            LoggerBase.d(TAG, "onNewIntent# uuid/notePath/scrollPanY " + uuid + "/"
                    + LoggerBase.getEncode(notePath) + scrollPanY);

            newIntent.putExtra("sdoc_uuid", uuid);
            newIntent.putExtra("doc_path", notePath);
            newIntent.putExtra("doc_scroll_pan_y", scrollPanY);
        }

        // From here on, getIntent in onResume and requestRestart returns newIntent with the
        // carried-over extras.
        setIntent(newIntent);
    }

    @Override
    public void onPause() {
        LoggerBase.d(TAG, "onPause#");
        StatusBarManagerCompat.getInstance().disable(getApplicationContext(),
                StatusBarManagerCompat.getInstance().getDisableNone());

        super.onPause();
    }

    @Override
    public final void onPreHide() {
        ScreenOffActivityBridge.onPreHide(this);
    }

    @Override
    public final void onPreShow() {
        ScreenOffActivityBridge.onPreShow(this);
    }

    @Override
    public void onResume() {
        LoggerBase.d(TAG, "onResume#");
        StatusBarManagerCompat.getInstance().disable(getApplicationContext(),
                StatusBarManagerCompat.getInstance().getDisableExpand());

        StartCommandFactory.getInstance().makeStartCommand(getIntent()).executeOnResume(this, mState);
        StaticalModelInitializer.initialize(getApplicationContext());

        super.onResume();
    }

    @Override
    public final void onSave() {
        ScreenOffActivityBridge.onSave(this);
    }

    @Override
    public final void onSaveNoteCache() {
        ScreenOffActivityBridge.onSaveNoteCache(this);
    }

    @Override
    public final void onSavePinCache(String pinUuid) {
        ScreenOffActivityBridge.onSavePinCache(this, pinUuid);
    }

    @Override
    public void onSetState(IState state) {
        LoggerBase.d(TAG, "onSetState# before/after " + mState.getClass().getSimpleName() + "/"
                + state.getClass().getSimpleName());
        mState = state;
    }

    @Override
    public final void onShowingAnimation() {
        ScreenOffActivityBridge.onShowingAnimation(this);
    }

    @Override
    public void onStarted() {
        LoggerBase.d(TAG, "onStarted#");
        requestSystemKeyEvent(true);

        if (StartCommandFactory.getInstance().getPrimitiveStartCommand() instanceof LoadNoteByDoubleTapOnAOD) {
            loadPinnedNote();
        }

        loadCachedNote();

        addFragment();

        mState.getStateSetter().onSetState(new StateNone(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LoggerBase.d(TAG, "onWindowFocusChanged# hasFocus " + hasFocus);

        if (hasFocus) {
            WindowManagerCompat.getInstance().setTurnScreenOn(this, false, true);
            releaseWakeLock();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onSystemKeyReceived(Intent intent) {
        LoggerBase.d(TAG, "onSystemKeyReceived# intent/reason " + intent + "/"
                + intent.getStringExtra("reason"));

        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                onHomeKeyPressed();
            }
        }
    }

    /**
     * Releases the lock and cancels any queued release message; called on focus gain, in onDestroy
     * and from MessageHandler.
     */
    private void releaseWakeLock() {
        LoggerBase.d(TAG, "releaseWakeLock#");

        PowerManagerCompat.getInstance(getApplicationContext()).releaseWakeLock();
        mHandler.removeMessages(MESSAGE_RELEASE_WAKE_LOCK);
    }

    @Override
    public final void requestReadyToShow(boolean isReadyToShow) {
        ScreenOffActivityBridge.requestReadyToShow(this, isReadyToShow);
    }

    @Override
    public void requestRestart() {
        LoggerBase.d(TAG, "requestRestart#");

        ExecutorFactory.createExecutor(getIntent()).execute(getApplicationContext(), getIntent());
    }

    /**
     * With software navigation, the home key is requested from the window manager for this
     * component. Otherwise a receiver is registered on true, and on false it is unregistered and
     * cleared. A false call with no receiver does nothing, which is why onDestroy can call it
     * unconditionally.
     */
    private void requestSystemKeyEvent(boolean isRequested) {
        LoggerBase.d(TAG, "requestSystemKeyEvent# " + isRequested);

        if (ConfigurationModel.hasSWNavigation()) {
            WindowManagerCompat.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, getComponentName(), isRequested);
        } else {
            if (isRequested) {
                mSystemKeyReceiver = new SystemKeyReceiver();
                mSystemKeyReceiver.registerReceivers(this, this);
            } else {
                if (mSystemKeyReceiver != null) {
                    mSystemKeyReceiver.unregisterReceivers(this);
                    mSystemKeyReceiver = null;
                }
            }
        }
    }

    @Override
    public final void requestShowPinNoteDialog(Uri uri) {
        ScreenOffActivityBridge.requestShowPinNoteDialog(this, uri);
    }

    @Override
    public final void requestShowSaveNoteDialog() {
        ScreenOffActivityBridge.requestShowSaveNoteDialog(this);
    }

    @Override
    public final void requestShowSelectNoteDialog() {
        ScreenOffActivityBridge.requestShowSelectNoteDialog(this);
    }

    private void setRequestedOrientation() {
        // Called from initWindowAttributes and onNewIntent, so each new intent re-applies the
        // rotation setting from ConfigurationModel.
        int orientation = ConfigurationModel.isSupportRotation() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(orientation);
    }

    @Override
    public final void reserveRestart() {
        ScreenOffActivityBridge.reserveRestart(this);
    }

    @Override
    public final void resetIntent() {
        ScreenOffActivityBridge.resetIntent(this);
    }

    @Override
    public final void setCloseReason(int closeReason) {
        ScreenOffActivityBridge.setCloseReason(this, closeReason);
    }

    @Override
    public final void setLoadedPinNotePath(String pinNotePath) {
        ScreenOffActivityBridge.setLoadedPinNotePath(this, pinNotePath);
    }

    @Override
    public final void setLoadedPinUuid(String pinUuid) {
        ScreenOffActivityBridge.setLoadedPinUuid(this, pinUuid);
    }

    /**
     * Acts only on MESSAGE_RELEASE_WAKE_LOCK, releasing the outer activity's wake lock; other
     * message codes are logged and ignored.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LoggerBase.d(ScreenOffActivity.getTag(), "handleMessage# " + msg.what);
            if (msg.what == MESSAGE_RELEASE_WAKE_LOCK) {
                ScreenOffActivity.releaseWakeLockOf(ScreenOffActivity.this);
            }
        }
    }

}
