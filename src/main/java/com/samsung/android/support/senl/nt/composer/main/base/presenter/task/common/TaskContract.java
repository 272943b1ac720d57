/*
 * Callback interfaces that let tasks toggle auto-scrolling and jump to a page by index.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

public interface TaskContract {
    interface AutoScrollContract {
        void setAutoScrollEnabled(boolean enable);
    }

    interface IPageScroller {
        void goToPage(int pageIndex);
    }
}
