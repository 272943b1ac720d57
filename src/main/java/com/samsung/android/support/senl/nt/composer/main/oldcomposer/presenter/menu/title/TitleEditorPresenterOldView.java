/*
 * Keeps the title read-only in the older view: entering edit mode does nothing and editability is
 * always reported as false.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.title;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;

public class TitleEditorPresenterOldView extends TitleEditorPresenter {
    @Override
    public void setEditMode() {
        // do nothing
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
