/*
 * Inserts a new page relative to the page currently shown, only while the model is editable. The
 * action is offered only for documents that are not in single mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionNewPage extends AbsAction {


    private static final String TAG = Logger.createTag("ActionNewPage");

    private final ComposerViewPresenter mComposerViewPresenter;
    private final ComposerModel mComposerModel;

    public ActionNewPage(ComposerViewPresenter composerViewPresenter) {
        this.mComposerViewPresenter = composerViewPresenter;
        // The model is fetched once here and reused by both doAction and isSupported.
        this.mComposerModel = composerViewPresenter.getComposerModel();
    }

    @Override
    public boolean doAction(String caller) {
        if (!mComposerModel.isEditable()) {
            LoggerBase.i(TAG, "doAction# " + caller + " isEditable false ");
            return false;
        }

        // The index is read at call time, so the insert follows whichever page is current when the
        // action runs.
        int currIdx = mComposerViewPresenter.getCurrentPageIndex();
        LoggerBase.i(TAG, "doAction# " + caller + " / currIdx = " + currIdx);
        mComposerViewPresenter.insertNewPageByCurrentPage(currIdx);

        return true;
    }

    @Override
    public boolean isSupported() {
        // ActionManager.addMap checks this once. In single mode this action is never registered,
        // and InsertNewPage returns false.
        return !mComposerModel.isSingleMode();
    }

}
