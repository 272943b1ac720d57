/*
 * Hooks restoreLastPosition of the SCVScrollZoomController to the composer's onInitLayoutFinished
 * callback, so a saved pan and zoom are applied when the initial layout finishes.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

import com.samsung.android.sdk.composer.listener.SpenComposerActionListener;

public class SCVActionListenerImpl extends SpenComposerActionListener {
    SCVScrollZoomController mScrollZoomController;

    public SCVActionListenerImpl(SCVScrollZoomController scrollZoomController) {
        mScrollZoomController = scrollZoomController;
    }


    @Override
    public void onInitLayoutFinished() {
        mScrollZoomController.restoreLastPosition();
    }
}
