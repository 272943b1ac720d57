/*
 * Implements the handler interface with methods that do nothing and return fixed defaults. It can
 * stand where a handler is required while no co-edit session exists. It keeps no state, so every
 * call gives the same answer. None of the Runnables or callbacks it receives is ever run.
 */
package com.samsung.android.support.senl.nt.coedit.control;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.common.CoeditControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.ExternalControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.SnapControlCallback;

public class EmptyCoeditHandler implements ICoeditHandler {
    @Override
    public void initialize(String ownerUuid) {
    }

    /**
     * Returns false and never runs onReleaseFinish, so a caller must not wait for that runnable.
     */
    @Override
    public boolean release(Runnable onReleaseFinish, String pageUuid) {
        return false;
    }

    /**
     * 0 is STATE_NONE in the interface's state list.
     */
    @Override
    public int getState() {
        return 0;
    }

    /**
     * Reports closing as true even though the state is STATE_NONE, so checks that stop work while
     * closing treat this handler as closing.
     */
    @Override
    public boolean isClosingState() {
        return true;
    }

    @Override
    public CoeditConstants.User getUser() {
        return CoeditConstants.User.Unknown;
    }

    /**
     * An empty uuid, not null, so string calls on the result do not throw.
     */
    @Override
    public String getUuid() {
        return "";
    }

    @Override
    public void setCancelled() {
    }

    @Override
    public boolean isInitializing() {
        return false;
    }

    @Override
    public int pauseConcurrency(String tag) {
        return 0;
    }

    /**
     * Returns 0 and never runs onDrainCallback.
     */
    @Override
    public int pauseConcurrency(String tag, Runnable onDrainCallback) {
        return 0;
    }

    @Override
    public int resumeConcurrency(String tag) {
        return 0;
    }

    @Override
    public void requestReadPermission() {
    }

    @Override
    public boolean isWritePermissionGranted() {
        // Write permission is always reported as not granted.
        return false;
    }

    @Override
    public void saveCoeditCache() {
    }

    /**
     * The channel and snap methods ignore all arguments and never call back the given callbacks.
     */
    @Override
    public void externalChannelOpen(SpenWNote spenWNote, String callerName, String pageDocId, ExternalControlCallback callback) {
    }

    @Override
    public void internalChannelOpen(Activity activity, SpenWNote spenWNote, String callerName, String pageDocId, CoeditControlCallback callback) {
    }

    @Override
    public void internalSnapRefresh() {
    }

    @Override
    public void internalSnapStart(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, SnapControlCallback callback, ComposerContract composerContract) {
    }

    @Override
    public void externalSnapStart(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, ExternalControlCallback callback) {
    }

    @Override
    public void externalSnapDownload(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, ExternalControlCallback callback) {
    }

    @Override
    public void externalSnapUpload(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, ExternalControlCallback callback) {
    }

    @Override
    public void checkDeleteOnlyMode() {
    }

    @Override
    public void internalSnapRestart(String callerName, SnapControlCallback snapCallback, CoeditControlCallback coeditCallback) {
    }

    @Override
    public boolean isSnapEndState() {
        // False, so callers never see a finished snap from this handler.
        return false;
    }
}
