/*
 * Implements the composer contract with methods that do nothing. Queries return false, 0 or an
 * empty string. Setters discard their arguments, so a later getter never shows a value that was
 * set.
 */
package com.samsung.android.support.senl.nt.coedit.control;

import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;

import java.util.List;

public class EmptyComposerContract implements ICoeditHandler.ComposerContract {
    @Override
    public String getWorkspaceId() {
        return "";
    }

    @Override
    public boolean isCoeditUpdateListenerNonNull() {
        return false;
    }

    /**
     * Stays false even after setFixedReadPermission(true, ...).
     */
    @Override
    public boolean isFixedReadPermission() {
        return false;
    }

    /**
     * The flag is dropped. The same holds for the other setters here.
     */
    @Override
    public void setRequestUpdate(boolean request) {
    }

    @Override
    public void setFixedReadPermission(boolean read, String pageId) {
    }

    @Override
    public void requestSaveToDevice(int errorStringResId) {
    }

    @Override
    public void requestReopen(String sessionClosedMsg, boolean showScreenReadMessage, String pageId) {
    }

    @Override
    public void hideInitProgress(String pageId) {
    }

    @Override
    public void setDeleteOnlyMode(boolean deleteOnlyMode) {
    }

    /**
     * Progress can never be shown. showProgress and hideProgress also report false.
     */
    @Override
    public boolean canShowProgress() {
        return false;
    }

    @Override
    public boolean isDeleteOnlyMode() {
        // Stays false even after setDeleteOnlyMode(true).
        return false;
    }

    @Override
    public boolean hideProgress(String pageId) {
        return false;
    }

    @Override
    public boolean showProgress(String pageId) {
        return false;
    }

    @Override
    public void onEditorUpdate(String userUuid, String userName) {
    }

    @Override
    public void onListUpdate(List<CoeditDeviceInfo> userList) {
    }

    @Override
    public void onClickCloseComposer() {
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    /**
     * A weight of 0 for the XML data.
     */
    @Override
    public int getXmlDataWeight() {
        return 0;
    }
}
