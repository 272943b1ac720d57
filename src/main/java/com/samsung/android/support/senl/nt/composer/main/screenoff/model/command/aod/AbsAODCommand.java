/*
 * Shared base for the result commands. It stores the URI passed to setUri and supplies an
 * executeOnResume that does nothing, so a subclass that does not override it ignores resume.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod;

import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;

abstract class AbsAODCommand implements IAODCommand {

    private String mUri;

    public AbsAODCommand() {
    }

    @Override
    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
    }
}
