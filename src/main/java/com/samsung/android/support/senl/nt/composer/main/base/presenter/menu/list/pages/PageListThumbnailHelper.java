/*
 * Decides which page thumbnails should be loaded for the page-list grid and hands those ranges to
 * the composer's ThumbnailUpdateHandler. The visible items are widened by PRE_LOAD_COL_SIZE rows
 * on each side and clamped to the page-id list. When the list mode is 3, positions are first
 * translated into page-manager indexes by matching page ids. Otherwise list positions are passed
 * on directly.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.util.Range;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ThumbnailUpdateHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

class PageListThumbnailHelper {
    private static final String TAG = Logger.createTag("PageListThumbnailHelper");
    /**
     * Rows loaded up front by initUpdateDisplayList, multiplied by the span count to get an item
     * count.
     */
    private static final int INIT_LOAD_COL_SIZE = 5;
    /**
     * Rows of margin added before and after the visible items.
     */
    private static final int PRE_LOAD_COL_SIZE = 2;

    private final Contract mContract;
    private final PageListDataManager mPageListDataManager;
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ThumbnailUpdateHandler mThumbnailUpdateHandler;

    public interface Contract {
        int getSpanCount();
    }

    public PageListThumbnailHelper(Contract contract, PageListDataManager dataManager, ComposerViewPresenter presenter) {
        mContract = contract;
        mPageListDataManager = dataManager;
        mComposerViewPresenter = presenter;
        mThumbnailUpdateHandler = presenter.getThumbnailUpdateHandler();
    }

    private boolean isNeededToConvertPosToPageIndex() {
        return mPageListDataManager.getPageListMode().isMode(3);
    }

    /**
     * Walks positions preBound through postBound. For each one it scans the page list forward from
     * where the last match stopped, so the conversion is a single pass and ids must appear in the
     * same relative order in both lists. Matches inside visibleBound through afterBound, both
     * inclusive, also go into the visible list.
     */
    private void updateConvertingTargetRange(int preBound, int postBound, int visibleBound, int afterBound) {
        LoggerBase.d(TAG, "updateTargetRange# " + preBound + "," + postBound + " " + visibleBound + "," + afterBound);

        List<PageInfo> pageList = mComposerViewPresenter.getPageManager().getPageList();

        int pageListIndex = 0;

        ArrayList<Integer> convertedList = new ArrayList<>();
        ArrayList<Integer> visibleList = new ArrayList<>();
        for (int posIndex = preBound; posIndex <= postBound; posIndex++) {
            PageId pageId = mPageListDataManager.getPageIdList().get(posIndex);

            // the search resumes where the previous one stopped
            while (pageListIndex < pageList.size()) {
                if (pageId.getId().equals(pageList.get(pageListIndex).getPageId())) {
                    convertedList.add(pageListIndex);
                    // visible area
                    if (posIndex >= visibleBound && posIndex <= afterBound)
                        visibleList.add(pageListIndex);
                    pageListIndex++;
                    break;
                }
                pageListIndex++;
            }
        }
        mThumbnailUpdateHandler.updateTargetRange(convertedList, visibleList);
    }

    public void initUpdateDisplayList() {
        // Example: span 4 requests positions 0 to 20; updateDisplayList then adds the margin and
        // clamps the range to the last page.
        updateDisplayList(0, (mContract.getSpanCount() * INIT_LOAD_COL_SIZE));
    }

    public void clearDisplayList() {
        LoggerBase.d(TAG, "updateDisplayThumbnailList# null");
        mThumbnailUpdateHandler.clearTargetRange();
    }

    /**
     * Example: span 3 gives margin 6, and first 10 with size 9 yields 4 to 25, clamped to 19 for
     * 20 ids. An empty id list gives 0 to -1, which is logged and ignored.
     */
    public void updateDisplayList(int firstVisiblePos, int visibleItemSize) {
        ComposerLogger.log("updateDisplayThumbnailList# ", firstVisiblePos, " ", visibleItemSize, TAG);
        int margin = mContract.getSpanCount() * PRE_LOAD_COL_SIZE;

        int preLoadPageIndex = firstVisiblePos - margin;
        preLoadPageIndex = Math.max(preLoadPageIndex, 0);

        int postLoadPageIndex = firstVisiblePos + visibleItemSize + margin;
        postLoadPageIndex = Math.min(postLoadPageIndex, mPageListDataManager.getPageIdList().size() - 1);

        if (preLoadPageIndex > postLoadPageIndex) {
            LoggerBase.e(TAG, "onVisibleItemChanged# invalid index");
            return;
        }

        Range<Integer> displayRange = new Range<>(preLoadPageIndex, postLoadPageIndex);
        updateDisplayList(displayRange, firstVisiblePos, visibleItemSize);
    }

    /**
     * The visible window passed on runs from firstVisiblePos to firstVisiblePos + visibleItemSize.
     */
    public void updateDisplayList(Range<Integer> displayRange, int firstVisiblePos, int visibleItemSize) {
        if (isNeededToConvertPosToPageIndex()) {
            updateConvertingTargetRange(displayRange.getLower(), displayRange.getUpper(),
                    firstVisiblePos, firstVisiblePos + visibleItemSize);
        } else {
            LoggerBase.d(TAG, "updateDisplayThumbnailList# " + displayRange.getLower() + "-" + displayRange.getUpper());
            mThumbnailUpdateHandler.updateTargetRange(displayRange.getLower(), displayRange.getUpper(),
                    firstVisiblePos, firstVisiblePos + visibleItemSize);
        }
    }

    public void setBlockThumbnailUpdate(boolean block) {
        mThumbnailUpdateHandler.setBlockToUpdate(block);
    }

    /**
     * In mode 3 the list position is turned into a page-manager index through its page id before
     * the thumbnail is requested; otherwise the position is used as is.
     */
    public void updateThumbnail(int position) {
        int targetPos = position;
        ThumbnailUpdateHandler updateHandler;
        if (isNeededToConvertPosToPageIndex()) {
            updateHandler = mComposerViewPresenter.getThumbnailUpdateHandler();
            String id = mPageListDataManager.getPageIdList().get(position).getId();
            targetPos = mComposerViewPresenter.getPageManager().indexOf(id);
        } else {
            updateHandler = mComposerViewPresenter.getThumbnailUpdateHandler();
        }
        updateHandler.updateThumbnail(targetPos, true);
    }
}
