/*
 * Menu action that seeks audio in one fixed direction, chosen at construction. It sends event 7
 * when moving forward and 8 when moving backward to the menu manager, and always reports success.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionAudioSeek extends AbsAction {
    private static final String TAG = Logger.createTag("ActionAudioSeek");

    private final MenuPresenterContract.IMenuManager mMenuManager;
    private final boolean mIsForward;

    public ActionAudioSeek(MenuPresenterContract.IMenuManager menuManager, boolean isForward) {
        mMenuManager = menuManager;
        mIsForward = isForward;
    }

    @Override
    public boolean doAction(String contentDescription) {
        LoggerBase.i(TAG, "doAction# isForward =" + mIsForward + " / " + contentDescription);
        // The direction is fixed per instance, so the forward and backward menu items each need
        // their own ActionAudioSeek.
        int event = mIsForward ? 7 : 8;
        mMenuManager.onEvent(event);
        return true;
    }
}
