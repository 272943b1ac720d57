/*
 * Operations a toolbar view offers its presenter: showing or hiding with optional animation,
 * turning tooltips on or off, clearing handwriting button selection, and closing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar;

import android.view.View;

public interface ToolbarContract {
    interface IView {
        View getToolbarView();
        boolean isToolbarShowing();
        void show(boolean isAnimation);
        void hide(boolean isAnimation);
        void setEnableToolTip(boolean isEnable);
        void clearSelectedButtonsOfHandWritingToolbarItem();
        void close();
    }
}
