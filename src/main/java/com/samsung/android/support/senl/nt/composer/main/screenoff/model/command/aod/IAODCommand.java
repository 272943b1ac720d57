/*
 * Contract for the result commands built from an intent: the factory assigns a URI right after
 * creation, and executeOnResume later acts on the given navigator and state.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod;

import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;

public interface IAODCommand {
    @SuppressWarnings("unused")
    void setUri(String uri);
    @SuppressWarnings("unused")
    void executeOnResume(Navigator navigator, IState state);
}
