/*
 * Edit mode: lists every page except the last one in the PageManager and tracks checked pages by
 * id in a HashSet. Selection changes through updateSelection, reverseSelection and selectAll, each
 * reporting the count before and after to the view. After a delete or list change,
 * checkSelectedItems drops ids that no longer resolve or that now belong to the last page, so the
 * set again holds only listed pages. init must run before anything else because it creates the
 * set; setBlockOnPageDeleted lets a caller suppress delete callbacks. The selection is saved to
 * and restored from PageListState.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListState;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PageListModeEdit extends PageListMode {
    private static final String TAG = Logger.createTag("PageListModeEdit");

    /**
     * Ids of checked pages; null until init runs.
     */
    private HashSet<String> mSelectedItems;
    /**
     * When true, onPageDeleted returns at once; init resets it to false.
     */
    private boolean mBlockOnPageDeleted;

    public PageListModeEdit(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void init(List<PageId> pageIdList) {
        super.init(pageIdList);
        mSelectedItems = new HashSet<>();
        mBlockOnPageDeleted = false;
    }

    @Override
    public void clear(List<PageId> pageIdList, PageListModeContract.IView view) {
        // Deselects everything without a full adapter refresh; the view still gets the count
        // change.
        selectAll(pageIdList, view, false, false);
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public String getScreenId() {
        return "505";
    }

    @Override
    public boolean isChecked(String pageId) {
        return mSelectedItems.contains(pageId);
    }

    /**
     * Leaves out the last page: with 4 pages only indices 0 to 2 are added, and with 0 pages count
     * is -1 so the loop adds nothing.
     */
    @Override
    public void mapToPageIdList(List<PageId> pageIdList) {
        pageIdList.clear();
        int count = mPageManager.getPageCount() - 1;
        for (int i = 0; i < count; i++) {
            PageInfo pageInfo = mPageManager.getPageInfo(i);
            pageIdList.add(new PageId(pageInfo.getPageId()));
        }
    }

    @Override
    public void onPageInserted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
        super.onPageInserted(pageIdList, view, pageUpdateState);
        // Inserts do not touch the selection, so the same count goes out as both prev and now.
        view.onSelectedPageUpdated(mSelectedItems.size(), mSelectedItems.size());
    }

    @Override
    public void onPageDeleted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
        // While blocked the list is neither remapped nor refreshed, and the selection is left as
        // is.
        if (mBlockOnPageDeleted) {
            return;
        }
        super.onPageDeleted(pageIdList, view, pageUpdateState);
        // Pruning runs after the remap, so ids of deleted pages and of the new last page are
        // dropped.
        checkSelectedItems(mPageManager);
        // Both values are read after pruning, so the view only sees the final count.
        view.onSelectedPageUpdated(mSelectedItems.size(), mSelectedItems.size());
    }

    @Override
    public void onPageListChanged(List<PageId> pageIdList, PageListModeContract.IView view) {
        super.onPageListChanged(pageIdList, view);
        checkSelectedItems(mPageManager);
        view.onSelectedPageUpdated(mSelectedItems.size(), mSelectedItems.size());
    }

    @Override
    public void restore(PageListState state, PageListModeContract.IView view, ComposerViewPresenter composerViewPresenter) {
        // Adds the saved ids to the current set, which init must already have created.
        mSelectedItems.addAll(state.getSelectedItems());

        // When the state was saved during a page delete, this ends the note's history group,
        // re-enables thumbnail updates and prunes ids of pages that are gone.
        if (state.isDeletingPages()) {
            composerViewPresenter.getNoteManager().getNote().endHistoryGroup();
            composerViewPresenter.getThumbnailUpdateHandler().setBlockToUpdate(false);
            checkSelectedItems(mPageManager);
        }

        // Reported as a change from 0 to the restored count.
        view.onSelectedPageUpdated(0, mSelectedItems.size());
    }

    @Override
    public PageListState saveState(List<PageId> pageIdList, PageListModeContract.IView view) {
        PageListState pageListState = super.saveState(pageIdList, view);
        // A copy goes into the state, so later changes to the live set do not alter it.
        pageListState.setSelectedItems(new ArrayList<>(mSelectedItems));
        return pageListState;
    }

    /**
     * E.g. pages [A, B, C] with {B, C, X} selected: C is the last page and X no longer resolves,
     * so only {B} is left. With no pages it logs and leaves the set unchanged.
     */
    private void checkSelectedItems(PageManager pageManager) {
        if (pageManager.getPageCount() == 0) {
            LoggerBase.e(TAG, "checkSelectedItems# pageList is empty");
            return;
        }
        int selectedCount = mSelectedItems.size();
        // Ids are collected first and removed after the loop, since removing from a HashSet while
        // iterating it throws ConcurrentModificationException.
        ArrayList<String> removeList = new ArrayList<>();
        PageInfo lastPageInfo = pageManager.getPageInfo(pageManager.getPageCount() - 1);
        for (String pageId : mSelectedItems) {
            PageInfo pageInfo = pageManager.getPageInfo(pageId);
            if (pageInfo == null || pageInfo.getPageId().equals(lastPageInfo.getPageId())) {
                removeList.add(pageId);
            }
        }
        mSelectedItems.removeAll(removeList);
        LoggerBase.d(TAG, "checkSelectedItems, before/after = " + selectedCount + "/" + mSelectedItems.size());
    }

    /**
     * Adding an id already present or removing one that is absent leaves the size unchanged, so
     * prev and now are then equal.
     */
    public void updateSelection(PageListModeContract.IView view, String pageId, boolean checked) {
        int prev = mSelectedItems.size();
        if (checked) {
            mSelectedItems.add(pageId);
        } else {
            mSelectedItems.remove(pageId);
        }
        view.onSelectedPageUpdated(prev, mSelectedItems.size());
        LoggerBase.d(TAG, "onCheckBoxClicked#, pageId/checked : " + pageId + " / " + checked + ", checkedCount = " + mSelectedItems.size());
        insertSALogWithMode("3579");
    }

    /**
     * position indexes pageIdList and must be in range; the id at that position is toggled and the
     * view is told to toggle that row's checkbox.
     */
    public void reverseSelection(List<PageId> pageIdList, PageListModeContract.IView view, int position) {
        int prev = mSelectedItems.size();
        String pageId = pageIdList.get(position).getId();
        if (mSelectedItems.contains(pageId)) {
            mSelectedItems.remove(pageId);
        } else {
            mSelectedItems.add(pageId);
        }

        view.onSelectedPageUpdated(prev, mSelectedItems.size());
        view.onToggleCheckBox(position);
    }

    /**
     * Returns the live set, so callers' changes alter the selection directly.
     */
    public HashSet<String> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * checked adds every listed id to the current set; unchecked clears it. notify also refreshes
     * the whole adapter.
     */
    public void selectAll(List<PageId> pageIdList, PageListModeContract.IView view, boolean checked, boolean notify) {
        int prev = mSelectedItems.size();
        if (checked) {
            for (PageId pageId : pageIdList) {
                mSelectedItems.add(pageId.getId());
            }
        } else {
            mSelectedItems.clear();
        }
        view.onSelectedPageUpdated(prev, mSelectedItems.size());
        LoggerBase.d(TAG, "selectAll#, checked/selectedCount : " + checked + " / " + mSelectedItems.size());
        if (notify) {
            view.getAdapter().notifyDataSetChanged();
        }
    }

    public void setBlockOnPageDeleted(boolean blockOnPageDeleted) {
        this.mBlockOnPageDeleted = blockOnPageDeleted;
    }
}
