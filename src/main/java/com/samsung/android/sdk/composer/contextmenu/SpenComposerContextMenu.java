/*
 * Adapts one `SpenIContextMenuListener`, the "listener manager", to both callback interfaces of
 * the base `SpenContextMenu`. `setContextMenuDelegate` gives the delegate a listener that forwards
 * hide, show and content-rect events to the manager, checking it for null first.
 * `setListerManager` stores the manager and registers a second listener that forwards action-mode
 * and menu-creation callbacks. `close` clears the manager, after which delegate events are dropped
 * and show reports false.
 */
package com.samsung.android.sdk.composer.contextmenu;

import android.graphics.RectF;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.samsung.android.sdk.composer.listener.SpenIContextMenuListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenu;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuListener;

public class SpenComposerContextMenu extends SpenContextMenu {
    private SpenIContextMenuListener mListenerManager;

    public SpenComposerContextMenu(View view) {
        super(view);
        this.mListenerManager = null;
    }

    /**
     * Static accessor through which the anonymous listeners below read the current manager at call
     * time, so a later `setListerManager` or `close` takes effect immediately.
     */
    public static SpenIContextMenuListener getListenerManager(SpenComposerContextMenu obj) {
        return obj.mListenerManager;
    }

    public void close() {
        super.close();
        this.mListenerManager = null;
    }

    public void setContextMenuDelegate(SpenContextMenuDelegate delegate) {
        // Events then flow from the base menu to the delegate, through this forwarder, and on to
        // the manager.
        delegate.setListener(new SpenContextMenuDelegateListener() {
            public void onHideContextMenu() {
                if (SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this) == null) {
                    return;
                }
                SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this).onHideContextMenu();
            }

            public boolean onShowContextMenu(RectF rectF, boolean z) {
                if (SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this) == null) {
                    // With no manager, the show request is reported as not handled.
                    return false;
                }
                return SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this).onShowContextMenu(rectF, z);
            }

            public void onUpdateContentRect(RectF rectF) {
                if (SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this) == null) {
                    return;
                }
                SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this).onUpdateContentRect(rectF);
            }
        });
        // The delegate itself is registered with the base class, which completes the chain
        // described above.
        super.setContextMenuDelegateListener(delegate);
    }

    public void setListerManager(SpenIContextMenuListener manager) {
        this.mListenerManager = manager;
        // These forwarders dereference the manager without a null check, so they rely on a
        // non-null manager being set before the base menu fires them.
        super.setContextMenuListener(new SpenContextMenuListener() {
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this).onActionItemClicked(actionMode, menuItem);
            }

            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this).onCreateActionMode(actionMode, menu);
            }

            public void onCreateContextMenu(ContextMenu contextMenu) {
                SpenComposerContextMenu.getListenerManager(SpenComposerContextMenu.this).onCreateContextMenu(contextMenu);
            }
        });
    }
}
