/*
 * Menu action that zooms the page in or out through the scroll controller. The direction is fixed
 * when the action is built, so separate instances are needed for zoom in and zoom out, and each
 * call logs the action name and then zooms one step.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionZoom extends AbsAction {
    private static final String TAG = Logger.createTag("ActionZoom");

    private final ScrollController mScrollController;
    private final boolean mIsZoomIn;

    @Override
    public boolean doAction(String actionName) {
        ComposerLogger.log("doAction# ", actionName, TAG);
        // The stored flag picks the direction: true zooms in, false zooms out.
        mScrollController.pageZoom(mIsZoomIn);
        return true;
    }

    /**
     * Both fields are final, so the controller and direction set here are used for every later
     * doAction call.
     */
    public ActionZoom(ScrollController scrollController, boolean isZoomIn) {
        super();
        mScrollController = scrollController;
        mIsZoomIn = isZoomIn;
    }
}
