/*
 * Bookmark page-list mode: lists only the pages the BookmarkModel marks as bookmarked, in page
 * order, scanning just the pages counted by getPageCountExcludedDummy. On list change, insert and
 * delete it runs the base refresh and then shows or hides the no-bookmark view from
 * hasBookmarkedPage. Row updates are translated from a page index to that page's position in the
 * filtered list. It reports mode 3 and logs an analytics event on init.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.BookmarkModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class PageListModeBookmark extends PageListMode {
    private static final String TAG = Logger.createTag("PageListModeBookmark");

    /**
     * Decides both which pages are listed and whether the no-bookmark view is shown.
     */
    private BookmarkModel mBookmarkModel;

    public PageListModeBookmark(PageManager pageManager, BookmarkModel bookmarkModel) {
        super(pageManager);
        mBookmarkModel = bookmarkModel;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getMode() {
        return 3;
    }

    @Override
    public void init(List<PageId> pageIdList) {
        super.init(pageIdList);
        insertSALogWithMode("3562");
    }

    @Override
    public void mapToPageIdList(List<PageId> pageIdList) {
        pageIdList.clear();
        int count = mPageManager.getPageCountExcludedDummy();
        for (int i = 0; i < count; i++) {
            PageInfo pageInfo = mPageManager.getPageInfo(i);
            if (mBookmarkModel.isBookmarked(pageInfo.getPageId())) {
                pageIdList.add(new PageId(pageInfo.getPageId()));
            }
        }
    }

    @Override
    public void onBookmarkUpdated(List<PageId> pageIdList, PageListModeContract.IView view, boolean addedToFav) {
        // Remapping first means the refresh in super works on the updated filtered list, because
        // the base onBookmarkUpdated only notifies.
        mapToPageIdList(pageIdList);
        if (!addedToFav) {
            view.updateNoBookmarkView(!mBookmarkModel.hasBookmarkedPage());
        }
        super.onBookmarkUpdated(pageIdList, view, addedToFav);
    }

    @Override
    public void onPageListChanged(List<PageId> pageIdList, PageListModeContract.IView view) {
        // super remaps through this class's mapToPageIdList, so the bookmark filter applies before
        // the base refresh.
        super.onPageListChanged(pageIdList, view);
        view.updateNoBookmarkView(!mBookmarkModel.hasBookmarkedPage());
    }

    @Override
    public void onPageDeleted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
        super.onPageDeleted(pageIdList, view, pageUpdateState);
        view.updateNoBookmarkView(!mBookmarkModel.hasBookmarkedPage());
    }

    @Override
    public void onPageInserted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
        super.onPageInserted(pageIdList, view, pageUpdateState);
        view.updateNoBookmarkView(!mBookmarkModel.hasBookmarkedPage());
    }

    @Override
    public void onPageUpdated(List<PageId> pageIdList, PageListModeContract.IView view, int pageIndex) {
        LoggerBase.d(getTag(), "onPageUpdated# " + pageIndex);
        // The page index refers to the full page list, so it is turned into a page id and looked
        // up in the filtered list.
        PageInfo pageInfo = mPageManager.getPageInfo(pageIndex);

        int size = pageIdList.size();
        // Linear search for the row; if the updated page is not bookmarked no row matches and
        // nothing is refreshed.
        for (int i = 0; i < size; i++) {
            if (pageIdList.get(i).getId().equals(pageInfo.getPageId())) {
                LoggerBase.d(getTag(), "onPageUpdated# pageIndex to pageId Index: " + i);
                view.getAdapter().disableAnimation();
                view.getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }
}
