/*
 * Declares three interfaces: PresenterContract for sending calls to the peer, InnerContract adding
 * version-result callbacks and raw message sending, and TargetClassContract, whose init the
 * presenter runs on every registered target after a valid version.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction;

public class RemoteFunctionContract {
    public interface PresenterContract {
        void remoteFunctionCall(String className, String methodName, Object... args);
        void remoteFunctionSync(String className, String methodName, Object... args);
        @RemoteConstant.RemoteSenderType
        int getRemoteType();
        boolean isRemotedFunctionCall();
    }

    public interface InnerContract extends PresenterContract {
        void onInvalidVersion();

        void onValidVersion();

        void sendMessage(String message);
    }

    public interface TargetClassContract {
        void init();
    }

}
