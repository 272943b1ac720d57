package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.search;

import android.view.View;

public interface SearchModeContract {
    /**
     * View side of search mode. The presenter drives it and calls release when it detaches or is
     * destroyed.
     */
    interface IView {
        View getView();

        /**
         * Check whether this is showing.
         *
         * @return true - this is showing
         * false - this is hidden
         */
        boolean isShowing();

        void hide();

        void show(String search);

        void updateMoveButton(boolean canForward, boolean canBackward);

        void setColorTheme(int backgroundColor, boolean isInvertedColor, boolean isAttachedBackgroundImage);

        boolean hasFocusSearchText();

        void setSearchText(String keyword);

        void release();
    }
}
