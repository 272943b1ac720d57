/*
 * Base for the start commands: it stores the URI a command acts on and gives both lifecycle hooks
 * empty bodies, so a subclass overrides only the hooks it needs.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;

public abstract class AbsStartCommand implements IStartCommand {
    /**
     * Null until setUri is called; subclasses read it through getUri.
     */
    private String mUri;

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public void setUri(String uri) {
        mUri = uri;
    }

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        // empty
    }

    @Override
    public void executeOnWindowFocusChanged(Navigator navigator, IState state) {
        // empty
    }
}
