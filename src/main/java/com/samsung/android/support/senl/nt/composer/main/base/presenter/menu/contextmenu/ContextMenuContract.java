/*
 * Declares how a presenter builds a context menu, checks whether it can show, and runs an item or
 * id.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;
import android.view.MenuItem;

public interface ContextMenuContract {
    boolean onPerformContextMenuAction(int itemId);

    boolean createContextMenu(Menu menu, boolean showMenu);

    void executeMenuItem(MenuItem item, boolean executeAll);

    boolean canShowContextMenu(Menu menu);
}
