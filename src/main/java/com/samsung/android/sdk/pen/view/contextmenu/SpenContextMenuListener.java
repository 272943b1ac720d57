package com.samsung.android.sdk.pen.view.contextmenu;

import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Fills and answers the context menu (the floating action mode) that a pen view shows over the
 * selected text or objects.
 */
public abstract class SpenContextMenuListener {
    public abstract boolean onActionItemClicked(ActionMode mode, MenuItem item);

    public abstract boolean onCreateActionMode(ActionMode mode, Menu menu);

    public abstract void onCreateContextMenu(ContextMenu menu);
}
