/*
 * Context-menu and action-mode callbacks implemented by both composer listener managers, which
 * forward them to their registered listeners.
 */
package com.samsung.android.sdk.composer.listener;

import android.graphics.RectF;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

public interface SpenIContextMenuListener {
    boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem);

    boolean onCreateActionMode(ActionMode actionMode, Menu menu);

    void onCreateContextMenu(ContextMenu contextMenu);

    void onHideContextMenu();

    /**
     * The managers pass z on as the multi-selection flag.
     */
    boolean onShowContextMenu(RectF rectF, boolean z);

    void onUpdateContentRect(RectF rectF);
}
