/*
 * View-side contract for showing, hiding and querying the list panel, plus page-list and note-list
 * mode constants.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list;

public interface CompListContract {

    int MODE_PAGE_LIST = 1;
    int MODE_NOTE_LIST = 2;

    void show(boolean animation);

    void hide(boolean animation);

    boolean isShown();

    boolean hideForActivityResult();
}
