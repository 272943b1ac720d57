/*
 * Fallback controller that CoeditAdapter uses until a real one is set: each void method does
 * nothing, and each query returns a fixed value.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mde;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;

class EmptyCoeditController implements CoeditAdapter.ICoeditController {
    public EmptyCoeditController() {
    }

    public void checkDeleteOnlyMode() {
    }

    public void clearCoeditCallback() {
    }

    /**
     * Empty workspace id when no controller is attached.
     */
    public String getWorkspaceId() {
        return "";
    }

    public void internalChannelOpen(SpenWNote spenWNote, CoeditAdapter.ActionCallback actionCallback) {
    }

    public void internalSnapRefresh() {
    }

    public void internalSnapRestart(String str, CoeditAdapter.ActionCallback snapCallback, CoeditAdapter.ActionCallback channelCallback) {
    }

    public void internalSnapStart(SpenWNote spenWNote, String filePath, String groupId, String spaceId, CoeditAdapter.ActionCallback actionCallback, CoeditHandlerManager.Contract contract) {
    }

    public boolean isCoeditMode() {
        return false;
    }

    /**
     * Makes takeServerWritePermission return true while no controller is attached.
     */
    public boolean isWritePermissionGranted() {
        return true;
    }

    /**
     * 0 is neither 2 nor 6, so CoeditAdapter records no pause caller, and later resumes return 0
     * before reaching here.
     */
    public int pauseConcurrency(String key, CoeditAdapter.PauseTimeoutCallback pauseTimeoutCallback) {
        return 0;
    }

    public void readyCoedit(Activity activity, String str) {
    }

    public void requestReadPermission() {
    }

    public int resumeConcurrency(String key) {
        return 0;
    }

    public void saveCoeditCache() {
    }

    public void trimMemory(int level) {
    }

    /**
     * false makes CoeditAdapter.waitConnection drop the caller's callback, which would otherwise
     * never fire.
     */
    public boolean waitConnection(CoeditAdapter.ConnectionCallback connectionCallback) {
        return false;
    }
}
