/*
 * A start command that opens a note pinned on the always-on display after a double tap. On resume
 * it first looks for a legacy pin at its URI and, if one exists, hands that path to the state for
 * conversion. Otherwise it looks up the pinned note's UUID and path, stores them on the navigator
 * and lets the state load the note. If either value is missing, it closes the screen instead. The
 * focus-change hook only forwards to the state.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import android.os.SystemClock;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin.PinData;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateClosing;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class LoadNoteByDoubleTapOnAOD extends AbsStartCommand {
    private static final String TAG = SOLogger.createTag("LoadNoteByDoubleTapOnAOD");
    /**
     * Must be set through setCommandFactory before executeOnResume reaches a pinned non-legacy
     * note, because it is used there without a null check.
     */
    private ICommandFactory mCommandFactory;
    public interface ICommandFactory {
        void setPrimitiveStartCommandUri(String uri);
    }

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        PinData pinData = new PinData();
        String strLegacyPinPath = pinData.loadPinnedLegacyNotePathByPath(
                navigator.getWindow().getContext().getFilesDir().getAbsolutePath(), getUri());
        LoggerBase.d(TAG, "executeOnResume# legacyPinPath " + LoggerBase.getEncode(strLegacyPinPath));
        // The returned path is expected to be non-null; an empty string means no legacy pin exists
        // for this URI.
        if (!strLegacyPinPath.isEmpty()) {
            state.onResumeConvertLegacyPinnedNote(navigator, strLegacyPinPath);
        } else {
            String uuid = new PinData().loadPinnedNoteUuidByUri(getUri());
            String strPinnedNotePath = new PinData().loadPinnedNotePathByUri(getUri());
            LoggerBase.d(TAG, "executeOnResume# uuid/path " + uuid + "/" + LoggerBase.getEncode(strPinnedNotePath));

            // If either value is empty, the pinned note no longer exists. The state moves to
            // closing, a toast reports the deletion, the screen is woken and the navigator
            // finishes. The method then returns, so the load callback never runs.
            if (uuid.isEmpty() || strPinnedNotePath.isEmpty()) {
                state.getStateSetter().onSetState(new StateClosing(state.getStateSetter()));
                ToastHandler.show(navigator.getWindow().getContext(), R.string.screenoff_already_deleted, Toast.LENGTH_LONG);
                PowerManagerCompat powerManagerCompat = PowerManagerCompat.getInstance(navigator.getWindow().getContext().getApplicationContext());
                powerManagerCompat.wakeUp(SystemClock.uptimeMillis(), 268435456);
                navigator.onFinish();
                return;
            }

            // Only this branch records the URI with the factory and stores the UUID and note path
            // on the navigator; the legacy branch does none of these three.
            mCommandFactory.setPrimitiveStartCommandUri(getUri());
            navigator.setLoadedPinUuid(uuid);
            navigator.setLoadedPinNotePath(strPinnedNotePath);
        }
        state.onResumeLoadNoteByDoubleTapOnAOD(navigator);
    }

    @Override
    public void executeOnWindowFocusChanged(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnWindowFocusChanged#");
        state.onWindowLoadNoteByDoubleTapOnAOD(navigator);
    }

    public void setCommandFactory(ICommandFactory commandFactory) {
        mCommandFactory = commandFactory;
    }
}
