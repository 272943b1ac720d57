package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

/**
 *  State class when activity is under the none state.
 */
public class StateNone extends AbsState {

    /**
     * Overrides nothing, so every event only logs through the AbsState defaults.
     */
    public StateNone(IStateSetter setter) {
        super(setter);
    }

}
