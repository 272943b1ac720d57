/*
 * Keeps the recycle-bin note title read-only: isEditable always returns false and setEditMode does
 * nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.title;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;

public class TitleEditorPresenterRb extends TitleEditorPresenter {

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setEditMode() {
    }
}
