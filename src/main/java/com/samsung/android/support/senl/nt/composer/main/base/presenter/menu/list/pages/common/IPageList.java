/*
 * Exposes the displayed item count, the total page count, the PageId at a position, and page info
 * looked up by id.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;

public interface IPageList {
    int getItemCount();

    int getAllPageCount();

    PageId getItem(int position);

    PageInfo getPageInfo(String pageId);
}
