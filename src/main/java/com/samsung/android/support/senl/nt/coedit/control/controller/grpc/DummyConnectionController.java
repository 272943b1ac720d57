/*
 * Fallback ConnectionControllerContract that GrpcControllerContractImpl returns while no real
 * contract is attached: void methods do nothing and getters return fixed values.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc;

import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ConnectionControllerContract;

public class DummyConnectionController implements ConnectionControllerContract {
    @Override
    public JwtResultItem getJWT(String authCode, String jwt, String coeditInfoJson, String serverUrl) {
        // Returns a fixed error-coded JwtResultItem with a null second argument, so a JWT request
        // made while detached gets no token from here.
        return new JwtResultItem("SERVER_ERRORUNEXPECTED", null);
    }

    @Override
    public int getJwtMode(String authCode) {
        // Fixed mode while detached; pauseConcurrency and resumeConcurrency below likewise return
        // a fixed 0.
        return -1;
    }

    @Override
    public String getUuid() {
        return "";
    }

    @Override
    public boolean isAlreadySnapReleased() {
        return false;
    }

    @Override
    public void onContentFileUploadError(int responseCode) {

    }

    @Override
    public int pauseConcurrency(String noteId) {
        return 0;
    }

    @Override
    public int resumeConcurrency(String noteId) {
        return 0;
    }

    @Override
    public void reconnect(String errorName) {

    }
}
