/*
 * Lets page-list modes refresh the list adapter, either whole or at one position, with or without
 * item animation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common;

public interface IPageAdapter {
    void notifyDataSetChanged();

    void notifyDataSetChangedWithNoAnimation();

    void enableAnimation();

    void disableAnimation();

    void notifyItemChanged(int position);
}
