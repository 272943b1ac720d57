/*
 * Runs in-document search for the page list. Search text goes to a SearchController with this
 * object as its callback, and the results fill a shared list of page ids that the view's adapter
 * shows. Each result reported on the worker thread is added to the composer model's search data
 * and handed to a SearchResultUpdater, whose callback appends the page id and refreshes the
 * adapter. While search mode is on, a history listener on the note cancels the search on an edit,
 * undo or redo. It then clears the list and shows the no-result view. init hands the current cache
 * path to the updater, so setCachePath takes effect only when called before init.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.search.RecentSearchKeywordInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SearchController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common.HistoryEventListenerAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.List;

public class PageListSearch implements SearchController.SearchCallback{
    private static final String TAG = Logger.createTag("PageListSearch");

    private ComposerViewPresenter mCompViewPresenter;
    private SpenWNote mNote;
    private List<PageId> mPageIdList;
    private PageListModeContract.IView mView;
    private PageManager mPageManager;
    private SearchResultUpdater mSearchResultUpdater;
    private final SearchController mController;
    /**
     * Volatile because it is written by setSearchMode and read by onUpdateSearchingResult, which
     * runs on the search worker thread.
     */
    private volatile boolean mSearchMode;
    private boolean mIsRestoring;
    private String mCachePath;
    private HistoryEventListenerImpl mHistoryEventListener;
    /**
     * The same BOOLEAN instance is passed to the history listener, so the listener reads the live
     * search state without calling back into this class.
     */
    private final BOOLEAN mIsSearching = new BOOLEAN(false);

    public PageListSearch(SearchController controller) {
        mController = controller;
    }

    public void init(Context context, List<PageId> pageIdList, PageListModeContract.IView view, ComposerViewPresenter presenter) {
        mView = view;
        mCompViewPresenter = presenter;
        mNote = mCompViewPresenter.getDoc();
        mPageIdList = pageIdList;
        mPageManager = presenter.getPageManager();
        // Runs once the updater has a result page ready. It appends that page id to the shared
        // list and refreshes the adapter, and it does nothing once release has nulled the view.
        mSearchResultUpdater = new SearchResultUpdater(pageId -> {
            if(mView == null){
                LoggerBase.d(TAG, "onThumbnailCreated#, view is null");
                return;
            }
            mPageIdList.add(pageId);
            mView.getAdapter().notifyDataSetChanged();
        });
        // The updater receives mCachePath as it is at this moment; a later setCachePath does not
        // reach it.
        mSearchResultUpdater.init(context, mNote, mPageManager, mCachePath);
    }

    public void setSearchMode(boolean searchMode) {
        ComposerLogger.logFlag("setSearchMode# ", searchMode, TAG);
        mSearchMode = searchMode;
        if (mSearchMode) {
            // The listener is built once and reused each time search mode turns on; its contract
            // routes edits to cancelSearchByEdit here.
            if (mHistoryEventListener == null) {
                mHistoryEventListener = new HistoryEventListenerImpl(mIsSearching, mPageIdList, () -> cancelSearchByEdit("history"));
            }
            mNote.registerHistoryEventListener(mHistoryEventListener);
        } else {
            // Deregisters before releasing, so the note stops calling a listener whose fields are
            // about to be nulled.
            mNote.deregisterHistoryEventListener(mHistoryEventListener);
            releaseHistoryEventListener();
            mController.cancel();
        }
    }

    private void cancelSearchByEdit(String call) {
        ComposerLogger.logText("cancelSearchByEdit# ", call, TAG);
        mController.cancel();
        updateNoResultState();
    }

    private void releaseHistoryEventListener() {
        if (mHistoryEventListener != null) {
            mHistoryEventListener.release();
            mHistoryEventListener = null;
        }
    }

    /**
     * Used on cancel and empty results. Emptying the list and notifying keeps the adapter from
     * showing pages of a search that no longer applies.
     */
    private void updateNoResultState() {
        mView.updateNoResultView(true);
        mPageIdList.clear();
        mView.getAdapter().notifyDataSetChanged();
    }

    public void deleteAllSearchKeyword() {
        // Clears the list returned by the keyword manager in place, so every holder of that list
        // sees it empty.
        mCompViewPresenter.getRecentSearchKeywordManager().getRecentSearchKeywords().getInfoList().clear();
        mView.updateNoResultView(true);
    }

    public void deleteSearchKeyword(String text) {
        mCompViewPresenter.getRecentSearchKeywordManager().getRecentSearchKeywords().remove(text);
        mView.updateNoResultView(true);
    }

    public String getCachePath() {
        return mCachePath;
    }

    public List<RecentSearchKeywordInfo> getRecentSearchKeywords() {
        return mCompViewPresenter.getRecentSearchKeywordManager().getRecentSearchKeywords().getInfoList();
    }

    /**
     * SearchCallback for SearchController start ///////////////////////////////////////////////////////////////////////////////////
     */
    @WorkerThread
    @Override
    public void onAfterSearchOnThread() {
        LoggerBase.d(TAG, "onAfterSearchOnThread#");
        mSearchResultUpdater.waitToFinish();
    }

    @WorkerThread
    @Override
    public void onBeforeSearchOnThread(SearchModel model) {
        LoggerBase.d(TAG, "onBeforeSearchOnThread#");
        // Storing the model here lets onUpdateSearchingResult append counts and results to it as
        // they arrive.
        mCompViewPresenter.getComposerModel().setSearchData(model);
        mSearchResultUpdater.ready();
    }

    @Override
    public void onPreSearchCancel() {
        LoggerBase.d(TAG, "onPreCancelSearch#");
        mSearchResultUpdater.cancel();
        updateNoResultState();
        // Once this is false, an edit cancels again only while the result list is non-empty.
        mIsSearching.setValue(false);
    }

    @MainThread
    @Override
    public void onSearchDone(SearchModel model) {
        LoggerBase.d(TAG, "onSearchDone# " + model);
        mIsSearching.setValue(false);
        // Search mode can be switched off while the worker is still running; late results are then
        // ignored. mIsSearching is reset above so that it is cleared either way.
        if (!mSearchMode || mView == null) {
            LoggerBase.d(TAG, "onSearchDone# search mode off");
            return;
        }
        if (model == null) {
            return;
        }
        List<SearchData> result = model.getSearchResults();
        if (result == null || result.isEmpty()) {
            LoggerBase.d(TAG, "update# result is null");
            updateNoResultState();
            return;
        }
        mView.updateNoResultView(false);
        // The scrollbar is sized from the final result count; for example, five results pass 5.
        mView.updateScrollbar(result.size());
    }

    @MainThread
    @Override
    public void onSearchReady() {
        LoggerBase.d(TAG, "onSearchReady#");
        // Cancels the updater's pending work from any earlier search before the list is emptied
        // for the new one.
        mSearchResultUpdater.cancel();
        mPageIdList.clear();
        mView.getAdapter().notifyDataSetChanged();
        mView.updateNoResultView(false);
        // Set here, before any page is listed, so an edit made early in the search still cancels
        // it.
        mIsSearching.setValue(true);
    }

    @WorkerThread
    @Override
    public void onUpdateSearchingResult(int count, SearchData data) {
        if (!mSearchMode || mView == null) {
            LoggerBase.d(TAG, "onSearchDone# search mode off");
            return;
        }
        // The count replaces the stored value on each call, while each SearchData is appended, so
        // the stored results grow with every update.
        mCompViewPresenter.getComposerModel().getSearchData().setCount(count);
        mCompViewPresenter.getComposerModel().getSearchData().addSearchResults(data);
        mSearchResultUpdater.submit(data);
    }

    /**
     * SearchCallback for SearchController end ///////////////////////////////////////////////////////////////////////////////////
     */

    public void release() {
        LoggerBase.d(TAG, "release#");
        if(mSearchResultUpdater != null){
            mSearchResultUpdater.release();
        }

        // Drops the references held by this object. Any later call that uses them, such as search
        // callbacks, would hit null fields.
        mCompViewPresenter = null;
        mPageManager = null;
        mNote = null;
        mPageIdList = null;
        mView = null;
        releaseHistoryEventListener();
    }

    public void search(String text) {
        // A search is skipped only when the view is gone and a restore is in progress; otherwise
        // it goes to the controller with this object as callback.
        if (mView == null && mIsRestoring) {
            return;
        }
        mController.search(text, this, true);
    }

    public void setCachePath(Context context, String cachePath) {
        // The directory is created one level below the page search dir with mkdir. If it is
        // missing and cannot be made, mCachePath keeps its previous value.
        File cacheDir = new File(ComposerCacheFileUtil.getPageSearchDir(context), cachePath);
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            return;
        }
        mCachePath = cacheDir.getAbsolutePath();
    }

    public void setRestoring(boolean restoring) {
        mIsRestoring = restoring;
    }

    public void submitSearchKeyword(String text) {
        mCompViewPresenter.getRecentSearchKeywordManager().getRecentSearchKeywords().add(text);
    }

    public void updatePageIndexList(int[] pageIndexList, String[] pageIdList) {
        LoggerBase.d(TAG, "updatePageIndexList#");
        StringBuilder pageInfo = new StringBuilder();
        mPageIdList.clear();
        // The two arrays are read in parallel: entry i pairs the page at pageIndexList[i] with
        // pageIdList[i]. With indices {4, 7}, the list gets two entries and the log lists each
        // page's index from its PageInfo. pageIdList must be at least as long as pageIndexList.
        for (int i = 0; i < pageIndexList.length; i++) {
            PageInfo info = mPageManager.getPageInfo(pageIndexList[i]);
            mPageIdList.add(new PageId(info.getPageId(), pageIdList[i]));
            pageInfo.append(info.getPageIndex()).append(", ");
        }
        mView.getAdapter().notifyDataSetChanged();
        LoggerBase.d(TAG, "updatePageIndexList# result " + pageInfo);
    }

    /**
     * Holds the same BOOLEAN and page list as the outer class and reaches it only through the
     * Contract.
     */
    public static class HistoryEventListenerImpl extends HistoryEventListenerAdapter {
        private BOOLEAN mIsSearching;
        private Handler mHandler;
        private List<PageId> mPageIdList;
        private Contract mContract;

        public HistoryEventListenerImpl(BOOLEAN isSearching, List<PageId> pageIdList, Contract contract) {
            mIsSearching = isSearching;
            mPageIdList = pageIdList;
            // A no-argument Handler binds to the looper of the constructing thread; here that is
            // the thread that calls setSearchMode.
            mHandler = new Handler();
            mContract = contract;
        }

        private void cancelSearchByEdit() {
            // History events may arrive off the main thread. In that case the cancel is posted to
            // the handler's looper instead of touching the view directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mContract.cancelSearchByEdit();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContract.cancelSearchByEdit();
                    }
                });
            }
        }

        @Override
        public void onPreSubmit(SpenWNote note, SpenObjectBase object, int type, int section, int action) {
            // A plain edit cancels only when a search is running or results are shown; undo and
            // redo below always cancel.
            if (mIsSearching.booleanValue() || !mPageIdList.isEmpty()) {
                cancelSearchByEdit();
            }
        }

        @Override
        public void onRedo(SpenWNote doc) {
            cancelSearchByEdit();
        }

        @Override
        public void onUndo(SpenWNote doc) {
            cancelSearchByEdit();
        }

        public void release() {
            mIsSearching = null;
            mPageIdList = null;
            // Removing pending posts stops a queued cancel from running after mContract has been
            // nulled.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            mContract = null;
        }

        public interface Contract {
            void cancelSearchByEdit();
        }
    }
}
