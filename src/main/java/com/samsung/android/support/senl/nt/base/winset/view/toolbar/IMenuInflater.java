/*
 * Fills a Menu from a menu resource; CustomToolbarFragment passes its toolbar to subclasses as
 * this type. The three-argument form also takes an OverflowMenu, which is given the items to show
 * or told to hide.
 */
package com.samsung.android.support.senl.nt.base.winset.view.toolbar;

import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

public interface IMenuInflater {

    void inflateMenu(int resId, Menu menu);

    void inflateMenu(int resId, Menu menu, OverflowMenu overflowMenu);

    interface OverflowMenu {

        void showOverflowMenu(List<MenuItem> overflowItems);

        void hideOverflowMenu();
    }
}
