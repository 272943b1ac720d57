/*
 * Runs the search mode of a page list. It wraps a ListSearchView whose callbacks forward to the
 * presenter, and it inflates, on first show, a body layout holding a recent-keyword list, a
 * progress bar and a no-result text. setPresenter must be called before any search-view callback
 * fires, and before setShowState, because building the list reads the presenter's recent keywords.
 * setShowState inflates the body and shows recent keywords. A search shows the progress bar,
 * updateNoResultView hides it and picks recent keywords or the no-result text, and setHideState
 * hides everything but keeps the inflated views for the next show.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common.IBaseListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.common.ListSearchView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.search.RecentSearchKeywordAdapter;

public class PageListSearchModeLayout {

    private static final String TAG = Logger.createTag("PageListSearchModeLayout");
    /**
     * Chooses which pair of analytics event ids the navigate-up and clear callbacks log.
     */
    private final boolean mIsTablet;
    private final Contract mContract;
    private final ListSearchView mSearchView;
    /**
     * Set after construction, and dereferenced by every forwarding callback and by initList, so it
     * must be non-null before those run.
     */
    private PageListPresenter mPresenter;

    /**
     * Inflated only once, in initView; the four fields below stay null until then.
     */
    private final ViewStub mBodyLayoutStub;
    private View mBodyLayout;
    private RecyclerView mRecentSearchKeywordListView;
    private View mSearchProgress;
    private TextView mNoResultView;

    public PageListSearchModeLayout(Activity activity, View view, boolean isTablet, Contract contract) {
        mIsTablet = isTablet;
        mContract = contract;
        // Each callback either forwards to the presenter or logs analytics, so the search view
        // itself holds no search logic.
        mSearchView = new ListSearchView(activity, new IBaseListContract.ISearchPresenter() {

            @Override
            public void minimizeSoftInput(View view) {
                mPresenter.minimizeSoftInput(view);
            }

            @Override
            public void onNavigateUpClicked() {
                // Leaving search is delegated to the owner through Contract, then logged.
                mContract.hideSearchMode();
                NotesSamsungAnalytics.insertLog(mIsTablet ? "0" : "504",
                        mIsTablet ? "8166" : "3574");
            }

            @Override
            public void onSearchCleared() {
                NotesSamsungAnalytics.insertLog(mIsTablet ? "0" : "504",
                        mIsTablet ? "8167" : "3575");
            }

            @Override
            public void search(String keyword) {
                // Shows the progress bar before the presenter runs the search, so that
                // updateNoResultView can hide it when results arrive; this needs the body already
                // inflated by setShowState.
                setSearchStartState();
                mPresenter.getSearchPresenter().search(keyword);
            }

            @Override
            public void showSoftInput(View view) {
                mPresenter.showSoftInput(view);
            }

            @Override
            public void submitSearchKeyword(String keyword) {
                mPresenter.getSearchPresenter().submitSearchKeyword(keyword);
            }
        });
        mBodyLayoutStub = view.findViewById(R.id.search_layout_stub);

    }

    public void init(View view) {
        // Focus changes of the search field go to the presenter, which decides what to do with
        // them.
        mSearchView.initSearchView(view, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean show) {
                ComposerLogger.logValue("searchView, onFocusChange# ", show, TAG);
                mPresenter.onFocusChanged(view, show);
            }
        });
    }

    public ListSearchView getSearchView() {
        return mSearchView;
    }

    public void setPresenter(PageListPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Returns false while the search view has not created its edit field yet.
     */
    public boolean hasFieldFocus() {
        if (mSearchView.getPageSearchEditView() == null) {
            return false;
        }
        return mSearchView.getPageSearchEditView().hasFocus();
    }

    /**
     * Always hides the progress bar first. With otherModeRunning true, an empty field shows recent
     * keywords and typed text shows the no-result message, e.g. length 0 → updateRecentView(true),
     * length 3 → "no result found"; with false, both the recent list and the message are hidden.
     */
    public void updateNoResultView(boolean otherModeRunning) {
        mSearchProgress.setVisibility(View.GONE);
        if (otherModeRunning) {
            // Without an edit field, it hides the list and message and returns before
            // onClearSearchResult is reached.
            if (mSearchView.getPageSearchEditView() == null) {
                updateRecentView(false);
                return;
            }
            if (mSearchView.getPageSearchEditView().length() == 0) {
                updateRecentView(true);
            } else {
                setNoResultsFound();
                mNoResultView.setVisibility(View.VISIBLE);
            }
            mSearchView.onClearSearchResult();
        } else {
            updateRecentView(false);
        }
    }

    /**
     * With isShown true and an empty adapter, it hides the list and shows the "no recent search"
     * text instead. With items, it fades the list in from alpha 0 to 1 and hides the text. With
     * isShown false, it hides both. Both non-empty paths reach the final hide of the text.
     */
    private void updateRecentView(boolean isShown) {
        if (isShown) {
            // The adapter is the one set in initList, so this runs only after initView.
            if (mRecentSearchKeywordListView.getAdapter().getItemCount() <= 0) {
                mRecentSearchKeywordListView.setVisibility(View.GONE);
                setNoRecentSearchText();
                mNoResultView.setVisibility(View.VISIBLE);
                return;
            } else {
                mRecentSearchKeywordListView.setVisibility(View.VISIBLE);
                mRecentSearchKeywordListView.setAlpha(0f);
                mRecentSearchKeywordListView.animate().alpha(1.0f);
            }
        } else {
            mRecentSearchKeywordListView.setVisibility(View.GONE);
        }
        mNoResultView.setVisibility(View.GONE);
    }

    private void setNoRecentSearchText() {
        mNoResultView.setText(com.samsung.android.support.senl.nt.base.R.string.base_no_recent_search);
    }


    private void setNoResultsFound() {
        mNoResultView.setText(R.string.no_result_found);
    }

    /**
     * Kept idempotent because a ViewStub can be inflated only once; a non-null mBodyLayout marks
     * that inflation already happened.
     */
    private void initView() {
        if (mBodyLayout != null) {
            return;
        }
        mBodyLayout = mBodyLayoutStub.inflate();
        mNoResultView = mBodyLayout.findViewById(R.id.no_result);
        mSearchProgress = mBodyLayout.findViewById(R.id.progress_bar);
        // Must follow the assignment of mBodyLayout, which initList searches for the list view.
        initList();
    }

    private void initList() {
        mRecentSearchKeywordListView = mBodyLayout.findViewById(R.id.recent_search_list);
        mRecentSearchKeywordListView.setLayoutManager(new LinearLayoutManager(mBodyLayout.getContext()));
        // The adapter is given the presenter's recent-keyword collection directly, so mPresenter
        // must already be set here.
        mRecentSearchKeywordListView.setAdapter(new RecentSearchKeywordAdapter(mPresenter.getSearchPresenter().getRecentSearchKeywords(), new RecentSearchKeywordAdapter.IDataManager() {
            @Override
            public void delete(String query) {
                mPresenter.getSearchPresenter().deleteSearchKeyword(query);
                // Redraws the whole list after a single keyword is removed through the presenter.
                mRecentSearchKeywordListView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void deleteAll() {
                mPresenter.getSearchPresenter().deleteAllSearchKeyword();
            }

            @Override
            public void search(String query) {
                // Tapping a recent keyword submits it, puts it into the field and moves the cursor
                // to its end; nothing happens while the edit field is absent.
                if (mSearchView.getPageSearchEditView() != null) {
                    mPresenter.getSearchPresenter().submitSearchKeyword(query);
                    mSearchView.getPageSearchEditView().setText(query);
                    mSearchView.getPageSearchEditView().setSelection(query.length());
                }
            }
        }));
    }

    /**
     * Relies on views created by initView, so it is only valid after setShowState has run once.
     */
    public void setSearchStartState() {
        mNoResultView.setVisibility(View.GONE);
        mSearchProgress.setVisibility(View.VISIBLE);
    }

    public void setShowState() {
        LoggerBase.d(TAG, "setShowState# ");
        initView();

        // Returns early when already shown, so repeated calls do not reset the search field or the
        // recent list.
        if (mBodyLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        mSearchView.getSearchViewContainer().setVisibility(View.VISIBLE);
        mSearchView.show("");
        mBodyLayout.setVisibility(View.VISIBLE);
        updateRecentView(true);
        mSearchProgress.setVisibility(View.GONE);

    }

    /**
     * Does nothing before the first show; afterwards it hides the views but keeps them inflated
     * for reuse.
     */
    public void setHideState() {
        LoggerBase.d(TAG, "setHideState# ");
        if (mBodyLayout == null) {
            return;
        }
        mSearchView.hide();
        mSearchView.getSearchViewContainer().setVisibility(View.GONE);
        mBodyLayout.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.GONE);
        mSearchProgress.setVisibility(View.GONE);
    }

    /**
     * Implemented by the owner to leave search mode when the up button is pressed.
     */
    public interface Contract {
        void hideSearchMode();
    }
}
