/*
 * Forwards the four ViewControllerContract calls (device-list changes, editor updates,
 * undownloaded stroke info and toasts) to a delegate set by setGrpcContract and cleared by
 * releaseGrpcContract, passing arguments through unchanged. GrpcControllerContractImpl hands it
 * out only while its flag is set.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc;

import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ViewControllerContract;

public class ViewController implements ViewControllerContract {
    /**
     * Null until setGrpcContract runs and null again after releaseGrpcContract.
     */
    private ViewControllerContract mViewContract;

    @Override
    public void handleDeviceListChange(String sid) {
        mViewContract.handleDeviceListChange(sid);
    }

    @Override
    public void onEditorUpdate(String sid, String currentDeviceId) {
        mViewContract.onEditorUpdate(sid, currentDeviceId);
    }

    public void releaseGrpcContract() {
        mViewContract = null;
    }

    @Override
    public void saveUndownloadedStrokeInfo(String sid, String workspaceId) {
        mViewContract.saveUndownloadedStrokeInfo(sid, workspaceId);
    }

    public void setGrpcContract(ViewControllerContract viewContract) {
        mViewContract = viewContract;
    }

    @Override
    public void showToast(String message) {
        mViewContract.showToast(message);
    }
}
