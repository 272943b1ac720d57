/*
 * Declares the callbacks the menu bar view receives: setup, configuration changes, teardown,
 * window focus, and per-item visibility keyed by MenuBarItemType flags.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar;

public interface MenuBarContract {

    interface IView {
        void init(int layoutVisibility, boolean isSupportAOP);

        void onConfigurationChanged(int layoutVisibility, boolean isSupportAOP);

        void onDestroy();

        void onWindowFocusChanged(boolean focus);

        void updateVisibility(@MenuBarItemType int itemType, int visibility);
    }
}
