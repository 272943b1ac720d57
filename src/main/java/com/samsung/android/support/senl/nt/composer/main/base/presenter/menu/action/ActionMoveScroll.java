/*
 * Moves the view's scroll along one axis, chosen at construction, by passing a Boolean to
 * ScrollController.moveScroll together with that axis flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionMoveScroll extends AbsAction {


    private static final String TAG = Logger.createTag("ActionMoveScroll");
    private final ScrollController mScrollController;
    private final boolean mIsVertical;

    public ActionMoveScroll(ScrollController scrollController, boolean isVertical) {
        this.mScrollController = scrollController;
        this.mIsVertical = isVertical;
    }

    @Override
    public boolean doAction(String caller) {
        // Without an argument the Boolean true is used, the same as calling doAction(caller,
        // true).
        return executeDoAction(caller, true);
    }

    @Override
    public boolean doAction(String caller, Object object) {
        return executeDoAction(caller, object);
    }

    private boolean executeDoAction(String caller, Object object) {
        // Null or any non-Boolean argument fails here with false and an error log, and moveScroll
        // is not called.
        if (!(object instanceof Boolean)) {
            LoggerBase.e(TAG, "executeDoAction# error arg" + object + " / " + caller);
            return false;
        }
        mScrollController.moveScroll(mIsVertical, (Boolean) object);
        return true;
    }

}
