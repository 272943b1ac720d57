/*
 * A FrameLayout that carries the page index and page id for one page-list item, so that drag
 * handling can read them through IPageItemView. The index stays -1 and the id stays null until the
 * setters are called; the view does no sizing of its own.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageDragListenerImpl;

public class PageItemView extends FrameLayout implements PageDragListenerImpl.IPageItemView {
    /**
     * -1 marks an item that is not yet bound to a page.
     */
    private int mIndex = -1;
    private String mPageId;

    public PageItemView(@NonNull Context context) {
        super(context);
    }

    public PageItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }
}
