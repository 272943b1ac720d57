package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionContract;

/**
 * Exposes in-app collaboration calls to the remote-function mechanism, where annotations map each
 * method to a remote function name and a sender type. init syncs "init" and names "initialize" as
 * its receiver, the name that initialize() carries. initialize asks for the remote onThemeChanged,
 * and onThemeChanged logs its flag and syncs it.
 */
public class RemoteInAppPresenter implements RemoteFunctionContract.TargetClassContract {
    private static final String TAG = "RemoteInAppPresenter";
    /**
     * Passed as the class name with every remote call to identify this target.
     */
    private String mClassName = TAG;
    private final RemoteFunctionContract.PresenterContract mRemoteFunctionPresenter;

    public RemoteInAppPresenter(RemoteFunctionContract.PresenterContract presenter) {
        mRemoteFunctionPresenter = presenter;
    }

    @Override
    @RemoteConstant.RemoteFunctionName("init")
    @RemoteConstant.RemoteReceiverFunctionName("initialize")
    @RemoteConstant.RemoteSenderType(2)
    public void init() {
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "init");
    }

    @RemoteConstant.RemoteFunctionName("initialize")
    public void initialize() {
        // Always sends false as the theme flag, whatever the current theme.
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "onThemeChanged", false);
    }

    @RemoteConstant.RemoteFunctionName("onThemeChanged")
    @RemoteConstant.RemoteSenderType(4)
    public void onThemeChanged(boolean isDarkTheme) {
        ComposerLogger.logWithBoolean("onThemeChanged ", isDarkTheme, TAG);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "onThemeChanged", isDarkTheme);
    }
}
