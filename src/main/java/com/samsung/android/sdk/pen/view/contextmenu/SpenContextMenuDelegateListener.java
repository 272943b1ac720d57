package com.samsung.android.sdk.pen.view.contextmenu;

import android.graphics.RectF;

/**
 * Takes over showing the context menu: the pen view asks it first, and shows its own menu only
 * when onShowContextMenu returns false.
 */
public abstract class SpenContextMenuDelegateListener {
    public abstract void onHideContextMenu();

    /**
     * @param rect the area the menu points at, in view coordinates
     * @param isCursorExist whether a text cursor (rather than a selection) is shown
     * @return whether the menu was shown here
     */
    public abstract boolean onShowContextMenu(RectF rect, boolean isCursorExist);

    public abstract void onUpdateContentRect(RectF rect);
}
