/*
 * Forwards every ConnectionControllerContract call to a delegate of the same interface, so the
 * object that GrpcControllerContractImpl hands out stays fixed while the implementation behind it
 * changes. setGrpcContract attaches the delegate and releaseGrpcContract detaches it. Each method
 * passes its arguments through unchanged and returns the delegate's result as is, so a delegate
 * has to be attached before any forwarding method runs.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc;

import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ConnectionControllerContract;

public class ConnectionController implements ConnectionControllerContract {
    /**
     * Delegate behind every forwarding call; null until setGrpcContract runs and null again after
     * releaseGrpcContract.
     */
    private ConnectionControllerContract mConnectionContract;

    @Override
    public JwtResultItem getJWT(final String authCode, final String jwt, final String coeditInfoJson, final String serverUrl) {
        return mConnectionContract.getJWT(authCode, jwt, coeditInfoJson, serverUrl);
    }

    @Override
    public int getJwtMode(final String authCode) {
        return mConnectionContract.getJwtMode(authCode);
    }

    @Override
    public String getUuid() {
        return mConnectionContract.getUuid();
    }

    @Override
    public boolean isAlreadySnapReleased() {
        return mConnectionContract.isAlreadySnapReleased();
    }

    @Override
    public void onContentFileUploadError(final int responseCode) {
        mConnectionContract.onContentFileUploadError(responseCode);
    }

    @Override
    public int pauseConcurrency(String noteId) {
        return mConnectionContract.pauseConcurrency(noteId);
    }

    @Override
    public void reconnect(final String errorName) {
        mConnectionContract.reconnect(errorName);
    }

    public void releaseGrpcContract() {
        mConnectionContract = null;
    }

    @Override
    public int resumeConcurrency(String noteId) {
        return mConnectionContract.resumeConcurrency(noteId);
    }

    public void setGrpcContract(ConnectionControllerContract connectionContract) {
        mConnectionContract = connectionContract;
    }
}
