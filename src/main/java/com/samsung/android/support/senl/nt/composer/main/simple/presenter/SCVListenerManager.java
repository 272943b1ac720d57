/*
 * Creates an SCVActionListenerImpl around the shared scroll and zoom controller and registers it
 * on the view. init must run before release, which clears the listener by passing null and needs
 * the view stored by init.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

public class SCVListenerManager {
    private SimpleComposerViewContract.IView mView;
    private SCVActionListenerImpl mSCVActionListener;
    private final SCVScrollZoomController mScrollZoomController;

    public SCVListenerManager(SCVScrollZoomController scrollZoomController) {
        mScrollZoomController = scrollZoomController;
    }

    public void init(SimpleComposerViewContract.IView view) {
        mView = view;
        mSCVActionListener = new SCVActionListenerImpl(mScrollZoomController);

        mView.setActionListener(mSCVActionListener);
    }

    public void release() {
        mView.setActionListener(null);
    }
}
