package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

/**
 *  Interface for state setter
 */
public interface IStateSetter {
    /**
     * Called by a state to install its successor as the current state.
     */
    void onSetState(IState state);
}
