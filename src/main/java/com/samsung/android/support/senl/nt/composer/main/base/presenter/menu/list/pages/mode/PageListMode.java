/*
 * Base page-list mode: it rebuilds a caller-owned List<PageId> in place from the PageManager and
 * then tells the view and its adapter to refresh. The list-changed, inserted, deleted and moved
 * callbacks remap the list before calling notifyDataSetChanged, so the adapter always sees the new
 * contents. onPageUpdated and onBookmarkUpdated skip the remap and only refresh. Subclasses
 * override getMode, getTag, getScreenId and mapToPageIdList to filter pages or keep extra state.
 * This base mode reports mode 0, holds no selection, and leaves restore and clear empty.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListState;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class PageListMode {
    private static final String TAG = Logger.createTag("$PL$" + PageListMode.class.getSimpleName());

    public PageListMode(PageManager pageManager) {
        mPageManager = pageManager;
    }

    /**
     * Shared with subclasses; every remap reads page order and ids from it.
     */
    protected PageManager mPageManager;

    public String getTag() {
        return TAG;
    }

    /**
     * Screen id sent with every analytics event by insertSALogWithMode; subclasses override it.
     */
    public String getScreenId() {
        return "504";
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the mode number, e.g. "0" for this base mode.
        return String.valueOf(getMode());
    }

    /**
     * Steps back one only when pageIndex is the last entry of the page manager's list, never below
     * 0; e.g. with 5 pages, 4 becomes 3 and 2 stays 2, and with 1 page 0 stays 0.
     */
    public int adjustCurrentPageIndex(int pageIndex) {
        int currentPageIndex = pageIndex;
        // current index is last page : current--
        if (pageIndex == mPageManager.getPageList().size() - 1) {
            currentPageIndex = Math.max(pageIndex - 1, 0);
        }
        ComposerLogger.log("adjustCurrentPageIndex# pageIndex / result ", pageIndex, " / ", currentPageIndex, getTag());
        return currentPageIndex;
    }

    public void init(List<PageId> pageIdList) {
        mapToPageIdList(pageIdList);
    }

    /**
     * Clears the caller's list in place and refills it with one PageId per page in PageManager
     * order, so anyone holding that list reference sees the result.
     */
    public void mapToPageIdList(List<PageId> pageIdList) {
        pageIdList.clear();
        int pageCount = mPageManager.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            PageInfo pageInfo = mPageManager.getPageInfo(i);
            pageIdList.add(new PageId(pageInfo.getPageId()));
        }
    }

    /**
     * Empty here; modes that save extra state override it.
     */
    public void restore(PageListState state, PageListModeContract.IView view, ComposerViewPresenter composerViewPresenter) {
    }

    public void clear(List<PageId> pageIdList, PageListModeContract.IView view) {
    }

    public void onPageListChanged(List<PageId> pageIdList, PageListModeContract.IView view) {
        mapToPageIdList(pageIdList);
        // Animation is enabled before the full refresh so the change animates.
        view.getAdapter().enableAnimation();
        view.getAdapter().notifyDataSetChanged();
        view.updatePageCountInfo();
    }

    public void onPageInserted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
        LoggerBase.d(getTag(), "onPageInserted# ");
        mapToPageIdList(pageIdList);
        // Uses the document's current page index, moved back one if it points at the last page.
        int currentPageIndex = adjustCurrentPageIndex(mPageManager.getDocPageInfo().getCurrentPageIndex());

        // multiplePage is true when the insert carried more than one page id; animation is always
        // false here.
        view.notifyCurrentPageIndexChanged(currentPageIndex, pageUpdateState.getPageIdList().size() > 1, false);
        view.getAdapter().enableAnimation();
        view.getAdapter().notifyDataSetChanged();
    }

    public void onPageDeleted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
        mapToPageIdList(pageIdList);
        int currentPageIndex = adjustCurrentPageIndex(mPageManager.getDocPageInfo().getCurrentPageIndex());
        // The page count display gets the adjusted current index.
        view.updatePageCountInfo(currentPageIndex);
        view.getAdapter().enableAnimation();
        view.getAdapter().notifyDataSetChanged();
    }


    /**
     * The base list holds every page in order, so pageIndex equals the adapter position; the one
     * row is refreshed with animation off.
     */
    public void onPageUpdated(List<PageId> pageIdList, PageListModeContract.IView view, int pageIndex) {
        LoggerBase.d(getTag(), "onPageUpdated# " + pageIndex);
        view.getAdapter().disableAnimation();
        view.getAdapter().notifyItemChanged(pageIndex);
    }

    /**
     * Only the mode number is saved here; subclasses add their own fields.
     */
    public PageListState saveState(List<PageId> pageIdList, PageListModeContract.IView view) {
        return new PageListState(getMode());
    }

    public boolean isMode(int mode) {
        return getMode() == mode;
    }

    /**
     * 0 for the base mode; the subclasses return 1 for edit, 2 for search and 3 for bookmark,
     * which isMode compares against.
     */
    public int getMode() {
        return 0;
    }

    /**
     * The base mode has no selection, so no page is ever checked.
     */
    public boolean isChecked(String pageId) {
        return false;
    }

    public void onPageMoved(List<PageId> pageIdList, PageListModeContract.IView view) {
        mapToPageIdList(pageIdList);
        view.getAdapter().enableAnimation();
        view.getAdapter().notifyDataSetChanged();
    }

    public void insertSALogWithMode(String detailId) {
        NotesSamsungAnalytics.insertLog(getScreenId(), detailId);
    }

    public void insertSALogWithMode(String detailId, String extraData) {
        NotesSamsungAnalytics.insertLog(getScreenId(), detailId, extraData);
    }

    /**
     * No remap here, since the base list does not depend on bookmarks; only the whole adapter is
     * refreshed.
     */
    public void onBookmarkUpdated(List<PageId> pageIdList, PageListModeContract.IView view, boolean addedToFav) {
        view.getAdapter().notifyDataSetChanged();
    }
}
