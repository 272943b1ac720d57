/*
 * Search mode: the displayed list holds search results that this class never builds from the
 * PageManager, so remapping and most change callbacks do nothing. init empties the list and turns
 * search on in PageListSearch; clear turns it off, hides the keyboard and returns focus to the
 * composer view. Deletions are applied by removing the deleted ids from the results. saveState
 * records the keyword, field focus and each result's current page index with its search thumbnail
 * path, and restore writes the keyword back into the field under a restoring flag and hands the
 * saved arrays to PageListSearch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListState;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PageListModeSearch extends PageListMode {
    private static final String TAG = Logger.createTag("PageListModeSearch");

    /**
     * Holds the search-mode and restoring flags and takes the restored result indices.
     */
    private final PageListSearch mPageListSearch;
    private final SoftInputManager mSoftInputManager;
    private final ComposerViewPresenter mComposerViewPresenter;

    public PageListModeSearch(PageManager pagesManager,
                              ComposerViewPresenter composerViewPresenter,
                              SoftInputManager softInputManager,
                              PageListSearch pageListSearch) {
        super(pagesManager);
        mComposerViewPresenter = composerViewPresenter;
        mSoftInputManager = softInputManager;
        mPageListSearch = pageListSearch;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public void init(List<PageId> pageIdList) {
        pageIdList.clear();
        mPageListSearch.setSearchMode(true);
    }

    @Override
    public void clear(List<PageId> pageIdList, PageListModeContract.IView view) {
        mPageListSearch.setSearchMode(false);
        mSoftInputManager.hide(view.getKeyboardTargetView());
        // Focus is requested only when the composer view exists and does not already have it.
        if (mComposerViewPresenter.getView() != null && !mComposerViewPresenter.getView().isFocused()) {
            mComposerViewPresenter.getView().requestFocus();
        }
    }

    @Override
    public void mapToPageIdList(List<PageId> pageIdList) {
        // search results are not mapped from the page manager
    }

    /**
     * Left empty, like the insert, update and move callbacks, so these changes neither touch nor
     * refresh the results.
     */
    @Override
    public void onPageListChanged(List<PageId> pageIdList, PageListModeContract.IView view) {
    }

    @Override
    public void onPageInserted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
    }

    @Override
    public void onPageDeleted(List<PageId> pageIdList, PageListModeContract.IView view, PageManager.PageUpdateState pageUpdateState) {
        // For each deleted id the first matching result is removed, and ids not in the results are
        // skipped; e.g. results [A, B, C] with B and D deleted become [A, C].
        for (String pageId : pageUpdateState.getPageIdList()) {
            Iterator<PageId> iterator = pageIdList.iterator();
            while (iterator.hasNext()) {
                PageId id = iterator.next();
                if (id.getId().equals(pageId)) {
                    iterator.remove();
                    break;
                }
            }
        }
        view.getAdapter().notifyDataSetChanged();
        // The no-result view is only shown here, never hidden.
        if (pageIdList.isEmpty()) {
            view.updateNoResultView(true);
        }
        view.updatePageCountInfo();
    }

    @Override
    public void onPageUpdated(List<PageId> pageIdList, PageListModeContract.IView view, int pageIndex) {

    }

    @Override
    public void onPageMoved(List<PageId> pageIdList, PageListModeContract.IView view) {
    }

    @Override
    public void restore(PageListState state, PageListModeContract.IView view, ComposerViewPresenter composerViewPresenter) {
        // Nothing is restored when there is no view, the field had no focus at save time, or the
        // keyword is empty.
        if (null == view || !state.hasSearchInputFieldFocus() || TextUtils.isEmpty(state.getSearchKeyword())) {
            return;
        }

        if (null != view.getPageSearchEditView()) {
            // setText and setSelection run while the restoring flag is set, and the cursor is
            // placed after the last character of the keyword.
            mPageListSearch.setRestoring(true);
            view.getPageSearchEditView().setText(state.getSearchKeyword());
            view.getPageSearchEditView().setSelection(state.getSearchKeyword().length());
            mPageListSearch.setRestoring(false);
        }
        // An empty saved index array means there were no results, so the no-result view is shown.
        view.updateNoResultView(state.getPageIndexArray().length == 0);
        mPageListSearch.updatePageIndexList(state.getPageIndexArray(), state.getPageSearchThumbnailArray());
    }

    @Override
    public PageListState saveState(List<PageId> pageIdList, PageListModeContract.IView view) {
        PageListState state = super.saveState(pageIdList, view);

        EditText searchEditText = view.getPageSearchEditView();
        boolean isSearchEditTextFocused = searchEditText != null && searchEditText.hasFocus();
        // copy of the current search text
        SpannableString keyword = new SpannableString((searchEditText == null) ? "" : searchEditText.getText());

        int idx = 0;
        // Both arrays are sized for every result; results whose page is gone are skipped and the
        // arrays are trimmed to idx later. E.g. results [A, X, C] with X gone and A, C at indices
        // 0 and 2 save [0, 2].
        int[] pageIndexArray = new int[pageIdList.size()];
        String[] pageSearchThumbnailArray = new String[pageIdList.size()];
        for (PageId pageId : pageIdList) {
            int index = mPageManager.indexOf(pageId.getId());
            // A negative index means the result's page is no longer in the PageManager.
            if (index < 0) {
                LoggerBase.w(getTag(), "onSaveInstanceState#, invalid index : " + index);
                continue;
            }
            pageIndexArray[idx] = index;
            pageSearchThumbnailArray[idx] = pageId.getSearchThumbnailPath();
            idx++;
        }

        state.setHasSearchInputFieldFocus(isSearchEditTextFocused);
        state.setSearchKeyword(keyword.toString());
        // copyOf trims both arrays to the idx valid entries, so they stay the same length and
        // aligned.
        state.setPageIndexArray(Arrays.copyOf(pageIndexArray, idx));
        state.setPageSearchThumbnailArray(Arrays.copyOf(pageSearchThumbnailArray, idx));
        return state;
    }

}
