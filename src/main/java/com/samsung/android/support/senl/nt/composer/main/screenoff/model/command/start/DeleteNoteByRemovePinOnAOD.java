/*
 * A start command that, on resume, removes the pin for its URI from the always-on display and then
 * lets the current state react to the deletion.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.controller.PinController;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class DeleteNoteByRemovePinOnAOD extends AbsStartCommand {
    private static final String TAG = SOLogger.createTag("DeleteNoteByRemovePinOnAOD");

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        String uri = getUri();
        LoggerBase.d(TAG, "executeOnResume# uri " + LoggerBase.getEncode(uri));
        PinController pinController = new PinController();
        // The pin is removed using the window context's content resolver and the app files
        // directory. This runs before the state callback, so the removal has finished by the time
        // the state is notified.
        pinController.unPinFromAOD(navigator.getWindow().getContext().getContentResolver(),
                navigator.getWindow().getContext().getFilesDir().getAbsolutePath(), uri);

        state.onResumeDeleteNoteByRemovePINOnAOD(navigator);
    }
}
