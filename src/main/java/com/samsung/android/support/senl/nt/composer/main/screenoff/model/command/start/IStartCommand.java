/*
 * The contract for start commands: a URI to act on, plus two hooks that receive the navigator and
 * the current state, one called on resume and one on a window-focus change.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;

public interface IStartCommand {
    String getUri();
    void setUri(String uri);
    void executeOnResume(Navigator navigator, IState state);
    void executeOnWindowFocusChanged(Navigator navigator, IState state);
}
