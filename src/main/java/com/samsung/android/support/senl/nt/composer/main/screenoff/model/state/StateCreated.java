/*
 * First state after creation. onInitialize moves to StateInitialized, tells the navigator
 * initialization is done and sets immersive full screen. If a pen start action arrives instead, it
 * moves straight to StateRestart, still reports initialization, and requests an immediate restart.
 * Every other event falls to the AbsState defaults.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 *  State class when activity is under the creation.
 */
public class StateCreated extends AbsState {
    private static final String TAG = SOLogger.createTag(StateCreated.class.getSimpleName());

    public StateCreated(IStateSetter setter) {
        super(setter);
    }

    @Override
    public void onInitialize(Navigator navigator) {
        LoggerBase.d(TAG, "onInitialize#");
        // The state is switched first, so the navigator calls that follow run with
        // StateInitialized already current.
        mStateSetter.onSetState(new StateInitialized(mStateSetter));
        navigator.onInitialized();

        // Same flag set as AbsState.onWindowFocusChanged, but here input is not blocked.
        int uiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        ViewCompat vc = ViewCompat.getInstance();
        vc.setSystemUiVisibility(navigator.getWindow().getDecorView(), uiVisibility, true, true, true);
    }

    @Override
    public void onResumePenStartAction(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenStartAction#");
        mStateSetter.onSetState(new StateRestart(mStateSetter));
        // onInitialized runs on this path too, before requestRestart, so both ways out of this
        // state report initialization to the navigator.
        navigator.onInitialized();
        navigator.requestRestart();
    }
}
