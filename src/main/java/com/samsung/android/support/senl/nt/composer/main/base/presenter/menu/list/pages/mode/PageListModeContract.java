/*
 * Contract between page-list modes and the view that shows them: modes read the adapter, search
 * field and keyboard target from it and push back current page, page count, selection count,
 * scrollbar and empty-state changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode;

import android.view.View;
import android.widget.EditText;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common.IBaseListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common.IPageAdapter;

public interface PageListModeContract {

    interface IView extends IBaseListContract.IView {

        void notifyCurrentPageIndexChanged(int currentPageIndex, boolean multiplePage, boolean animation);

        void updatePageCountInfo();

        void updatePageCountInfo(int currentPage);

        IPageAdapter getAdapter();

        EditText getPageSearchEditView();

        View getKeyboardTargetView();

        void updateScrollbar(int mode);

        /**
         * Receives the selection count before and after a change; edit mode passes the same value
         * twice after remaps.
         */
        void onSelectedPageUpdated(int prev, int now);

        void updateNoResultView(boolean visible);

        void updateNoBookmarkView(boolean visible);

        void onToggleCheckBox(int position);

        void onModeChanged(int oldMode, int newMode);

        void onModeChangedPost(int oldMode, int newMode);
    }

}
