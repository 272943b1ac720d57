/*
 * Base for composer context-menu entries: each subclass adds its item, decides whether it is
 * enabled and runs its action, while this class holds the activity between onAttachView and
 * onDetachView.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

public abstract class ContextMenuItem {

    protected Activity mActivity;
    protected MenuItem mExecuteMenuItem;

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    public void onDetachView() {
        mActivity = null;
    }

    public void executeMenu(MenuItem item) {
        // Stored before the abstract executeMenu runs, so subclasses can read the triggering item
        // there.
        mExecuteMenuItem = item;
        executeMenu();
    }

    public abstract void executeMenu();

    public abstract void addMenu(Menu menu);

    public abstract boolean canShow();

    /**
     * Defaults to false; subclasses override it to mark an entry as lock related.
     */
    public boolean isLockRelated() {
        return false;
    }
}
