/*
 * Passes mode changes from a ModeManager on to the inherited view presenter's onChangeMode, and
 * ignores the data argument.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter;

import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ModeObserver;

import java.util.Observable;

public class ScreenOffModeObserver extends ModeObserver {

    @Override
    public void update(Observable observable, Object data) {
        // Notifications from any other Observable are dropped without effect.
        if (!(observable instanceof ModeManager)) return;
        ModeManager mode = (ModeManager) observable;
        mCompViewPresenter.onChangeMode(mode);
    }

}
