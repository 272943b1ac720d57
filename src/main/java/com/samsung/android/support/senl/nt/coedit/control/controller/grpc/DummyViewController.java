/*
 * Fallback ViewControllerContract that GrpcControllerContractImpl routes view calls to while
 * detached; each method ignores its arguments, so device-list changes, editor updates, stroke info
 * and toast messages are dropped.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc;

import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ViewControllerContract;

public class DummyViewController implements ViewControllerContract {
    @Override
    public void handleDeviceListChange(String sid) {

    }

    @Override
    public void onEditorUpdate(String sid, String currentDeviceId) {

    }

    @Override
    public void saveUndownloadedStrokeInfo(String sid, String workspaceId) {

    }

    @Override
    public void showToast(String message) {

    }
}
