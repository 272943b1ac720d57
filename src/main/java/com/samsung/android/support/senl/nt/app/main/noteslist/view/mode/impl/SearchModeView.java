/*
 * Runs the search UI of the notes list: a search box inflated on first use and a recent-search
 * child fragment shown below it. The constructor takes the fragment, presenter, notes view and
 * recycler view from ModeParams. It also takes a Contract that supplies mode-specific answers
 * (hint, mode index, which recent-search parts apply) and handles back presses. showSearchView
 * moves the presenter's saved text into the box, registers the box as the presenter's search
 * listener and decides whether the recent-search panel appears. The panel's callbacks send tag
 * picks, cover searches and keyword picks back to the presenter, the notes view or the box.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.composer.pdf.LogHelper;
import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.NotesSearchView;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.RecentSearchListFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.ModeContract;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

import java.util.HashSet;

public class SearchModeView {
    private static final String TAG = "SearchModeView";
    // key
    public static final String KEY_SEARCH_CALLER_MODE = "key_search_caller_mode";

    private final ModeContract.IFragment mFragmentContract;
    private final ModeContract.IView mNotesView;
    private final NotesPresenter mPresenter;
    private final NotesPenRecyclerView mRecyclerView;

    // member
    private final AbsFragment mFragment;
    /**
     * Null until showSearchView or disableSearchView inflates it. clearSearchData,
     * getSearchBoxText, setSearchBoxText and onRestoreInstanceState dereference it directly, so
     * they need it inflated first.
     */
    private NotesSearchView mNotesSearchView;
    /**
     * Created once by initRecentSearchLayout and set back to null by detachRecentSearchFragment,
     * so the next showRecentSearch builds a new fragment.
     */
    private RecentSearchListFragment mRecentSearchFragment;
    /**
     * Set by setNextModeChangedToEdit and cleared by onLayout; while it is true, onModeEnd keeps
     * the search text and highlight.
     */
    private boolean mIsNextModeChangedToEdit = false;
    private final Contract mContract;

    /**
     * True only for caller codes 1, 2, 3, 6 and 8 from the presenter's state info. The hashtag
     * callback uses this to choose between handing the tag set to the fragment contract and
     * filtering the list in place.
     */
    private boolean needToLaunchActivity() {
        int caller = mPresenter.getStateInfo().getCaller();
        ValueLogUtils.logValue("needToLaunchActivity# caller : ", caller, TAG);
        return caller == 1
                || caller == 2
                || caller == 3
                || caller == 6
                || caller == 8;
    }

    public void showRecentSearch(boolean show) {
        // Modes that report no recent-search support never build or touch the panel, not even to
        // hide it.
        if (mContract.isNotSupportedRecentSearch()) {
            return;
        }
        ValueLogUtils.logFlag("showRecentSearch show : ", show, TAG);

        if (CommonUtil.isNotAvailableActivity(mFragment.getActivity())) {
            return;
        }

        // The container and fragment must exist before the findViewById lookup below, otherwise
        // that lookup would find nothing on first use.
        initRecentSearchLayout();
        if (show) {
            mContract.hideNoNoteLayout();
        }

        View recentSearchLayout = mFragment.getActivity().findViewById(R.id.inflate_recent_search_container);
        if (recentSearchLayout == null) {
            return;
        }
        if (show) {
            // The recycler view is made unfocusable while the panel covers it and focusable again
            // only when the panel is actually hidden.
            if (recentSearchLayout.getVisibility() != View.VISIBLE) {
                recentSearchLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setFocusable(false);
            }

            // Padding is twice the list or grid side dimension. For example, a 12px dimension
            // gives 24px at both start and end, while top and bottom padding stay unchanged.
            boolean isSimpleViewMode = ContentUtils.isSimpleViewMode(ContentUtils.getViewMode()) ?
                    true : false;
            int recyclerViewHorizontalPadding;
            if (isSimpleViewMode) {
                recyclerViewHorizontalPadding = 2 * mFragment.getResources()
                        .getDimensionPixelSize(R.dimen.noteslist_recycler_padding_left_right);
            } else {
                recyclerViewHorizontalPadding = 2 * mFragment.getResources()
                        .getDimensionPixelSize(R.dimen.noteslist_recycler_padding_left_right_grid);
            }
            recentSearchLayout.setPaddingRelative(recyclerViewHorizontalPadding,
                    recentSearchLayout.getPaddingTop(),
                    recyclerViewHorizontalPadding,
                    recentSearchLayout.getPaddingBottom());
        } else {
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                mRecyclerView.setFocusable(true);
                recentSearchLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showSearchView(boolean show) {
        LogHelper.log("showSearchView# show : ", show, TAG);
        if (show) {
            // The first show inflates the box. If inflation yields nothing, the method gives up
            // without touching state.
            if (mNotesSearchView == null) {
                mNotesSearchView = inflateSearchView();
                if (mNotesSearchView == null) {
                    return;
                }
            } else if (mNotesSearchView.getVisibility() == View.VISIBLE) {
                mNotesSearchView.requestFocus();
                return;
            }

            // The presenter's saved text moves into the view and the presenter's copy is then
            // cleared, keeping the current cover data.
            mNotesSearchView.setSearchBoxText("");
            mNotesSearchView.setSavedText(mPresenter.getSavedSearchText());
            mPresenter.setSavedSearchText("", mPresenter.getStateInfo().getSearchCoverData());
            mNotesSearchView.setVisibility(View.VISIBLE);
            mNotesSearchView.initSearchData(mFragment, mContract.getHint());
            mNotesSearchView.setIconified(false);
            mNotesSearchView.updateSearchViewMargin();
            mNotesSearchView.setSearchMoreVisibility(mContract.isSearchMoreVisible());
            // Consumes the back key. It drops focus before the contract reacts.
            mNotesSearchView.setOnBackKeyListener(new OnBackKeyListener() {
                @Override
                public boolean onBackKeyDown() {
                    mNotesSearchView.clearFocus();
                    mContract.onBackKeyDown();
                    return true;
                }
            });
            mPresenter.getSearchHelper().setOnSearchListener(mNotesSearchView);
            // A pending saved query takes precedence and is nulled after posting so it runs once.
            // Saved text comes next. In every branch, an empty result shows the recent-search
            // panel only when no cover data is being searched.
            String searchQuery = mNotesSearchView.getSavedSearchQuery();
            if (searchQuery != null) {
                mNotesSearchView.postQuery(searchQuery, false);
                if (TextUtils.equals(searchQuery, "")) {
                    showRecentSearch(TextUtils.isEmpty(mPresenter.getStateInfo().getSearchCoverData()));
                }
                mNotesSearchView.setSavedSearchQuery(null);
            } else if (mNotesSearchView.getSavedText() != null) {
                mNotesSearchView.setQuery(mNotesSearchView.getSavedText(), false);
                if (TextUtils.equals(mNotesSearchView.getSavedText(), "")) {
                    showRecentSearch(TextUtils.isEmpty(mPresenter.getStateInfo().getSearchCoverData()));
                    // Saved text is cleared only when it was empty; non-empty saved text stays on
                    // the view.
                    mNotesSearchView.setSavedText(null);
                }
            } else {
                showRecentSearch(TextUtils.isEmpty(mPresenter.getStateInfo().getSearchCoverData()));
            }

            final FragmentActivity activity = mFragment.getActivity();
            // When this activity is not at the top of its task, the box gives up focus so it does
            // not hold input focus in the background.
            if (!AppTaskCompat.getInstance().isEqualTopActivity(
                    activity.getApplicationContext(),
                    activity.getTaskId(),
                    activity.getClass().getName())) {
                mNotesSearchView.clearFocus();
            }
        } else {
            if (mNotesSearchView != null) {
                mNotesSearchView.setVisibility(View.GONE);
            }
        }
    }

    public SearchModeView(ModeParams params, Contract contract) {
        // The fragment contract is cast to AbsFragment, so callers must pass a ModeParams whose
        // fragment contract is an AbsFragment.
        mFragment = (AbsFragment) params.getFragmentContract();
        mFragmentContract = params.getFragmentContract();
        mNotesView = params.getNotesView();
        mPresenter = params.getPresenter();
        mRecyclerView = params.getNotesRecyclerView();
        mContract = contract;
    }

    private NotesSearchView inflateSearchView() {
        MainLogger.i(TAG, "inflateSearchView");
        // Mode indexes 9 and 25 use R.id.edit_search_view; every other mode uses R.id.search_view,
        // both resolved together with R.id.inflate_search_view.
        View container = ViewModeUtils.getInflatedView(mFragment.getActivity(),
                mContract.getModeIndex() != 9 && mContract.getModeIndex() != 25 ?
                        R.id.search_view : R.id.edit_search_view, R.id.inflate_search_view);

        if (container != null) {
            NotesSearchView notesSearchView = (NotesSearchView) container;
            notesSearchView.initSearchData(mFragment, mContract.getHint());
            return notesSearchView;
        }
        return null;
    }

    private void initRecentSearchLayout() {
        // This guard makes repeated showRecentSearch calls reuse the single fragment instead of
        // stacking replacements.
        if (mRecentSearchFragment != null) {
            return;
        }

        ViewModeUtils.getInflatedView(mFragment.getView(), R.id.recent_search_container,
                R.id.inflate_recent_search_container);

        mRecentSearchFragment = new RecentSearchListFragment();
        mFragment.getChildFragmentManager().beginTransaction()
                .replace(R.id.inflate_recent_search_container,
                        mRecentSearchFragment, "RecentSearchListFragment")
                .setCustomAnimations(R.anim.sesl_fragment_open_enter,
                        R.anim.sesl_fragment_open_exit)
                .commitAllowingStateLoss();
        mRecentSearchFragment.setListener(new RecentSearchListFragment.SearchListener() {
            @Override
            public boolean isNeedToRemoveCoverContainer() {
                return mContract.isNotSupportedCover();
            }

            @Override
            public boolean isNeedToRemoveTagContainer() {
                return mContract.isNotSupportedTag();
            }

            // An empty or null tag name produces an empty set rather than an early return.
            @Override
            public void onHashTagSelected(String selectedTagName) {
                if (mContract.isNotSupportedTag()) {
                    return;
                }
                HashSet<String> tagSet = new HashSet<>();
                if (!TextUtils.isEmpty(selectedTagName)) {
                    tagSet.add(selectedTagName);
                }

                if (needToLaunchActivity()) {
                    mFragmentContract.onTagSelectedFromTagActivity(tagSet);
                } else {
                    mNotesView.onFolderSelected("tag:///");
                    mPresenter.onHashTagSelected(tagSet);
                }
            }

            @Override
            public void searchCoverData(String coverTitle) {
                // The panel is hidden first so the cover-search results are not covered by it.
                showRecentSearch(false);
                mPresenter.searchCoverData(coverTitle);
            }

            @Override
            public void onKeywordSelected(String keyword) {
                // Fills the box with the chosen keyword, using false as the second argument as the
                // other setQuery calls here do.
                mNotesSearchView.setQuery(keyword, false);
            }
        });
    }

    public void clearSearchData() {
        mNotesSearchView.clearSearchData();
    }

    public void detachRecentSearchFragment() {
        // The transaction is always created but committed only when a fragment exists. Nulling the
        // field lets initRecentSearchLayout recreate the fragment later.
        FragmentTransaction transaction = mFragment.getChildFragmentManager()
                .beginTransaction();
        if (mRecentSearchFragment != null) {
            MainLogger.d(TAG, "detachRecentSearchFragment");
            transaction.detach(mRecentSearchFragment).commitAllowingStateLoss();
        }
        mRecentSearchFragment = null;
    }

    /**
     * Inflates the box hidden when it does not exist yet; an existing box keeps its current
     * visibility.
     */
    public void disableSearchView() {
        if (mNotesSearchView == null) {
            mNotesSearchView = inflateSearchView();
            if (mNotesSearchView != null) {
                mNotesSearchView.setVisibility(View.GONE);
            }
        }
    }

    public NotesSearchView getNotesSearchView() {
        return mNotesSearchView;
    }

    public String getSearchBoxText() {
        return mNotesSearchView.getSearchBoxText();
    }

    public String getSearchSavedText() {
        // Returns an empty string when the box is not inflated or has no saved text.
        return mNotesSearchView != null && mNotesSearchView.getSavedText() != null ?
                mNotesSearchView.getSavedText() : "";
    }

    public int getVisibilityRecentSearchView() {
        // Requires the recent-search container to have been inflated by initRecentSearchLayout.
        return mFragment.getActivity().findViewById(R.id.inflate_recent_search_container).getVisibility();
    }

    public boolean hasSearchView() {
        return mNotesSearchView != null;
    }

    public void insertRecentSearchKeyword(String searchKeyword) {
        // Before the panel exists, keywords are dropped rather than stored.
        if (mRecentSearchFragment == null) {
            return;
        }
        // The keyword is logged through MainLogger.getEncode, not as raw text.
        MainLogger.i(TAG, "insertRecentSearchKeyword# " + MainLogger.getEncode(searchKeyword));
        mRecentSearchFragment.insertSearchKeyword(searchKeyword);
    }

    public void onLayout() {
        mIsNextModeChangedToEdit = false;
    }

    /**
     * Unless the next mode was flagged, ending the mode wipes the box and the presenter's saved
     * and highlight text.
     */
    public void onModeEnd() {
        if (mIsNextModeChangedToEdit) {
            return;
        }
        clearSearchData();
        mPresenter.setSavedSearchText(null);
        mPresenter.setHighlightText(null);
    }

    public void onPause() {
        if (mNotesSearchView != null) {
            mNotesSearchView.clearFocus();
        }
    }

    /**
     * Requires the box to be inflated; it stores the text and reposts it as the query.
     */
    public void onRestoreInstanceState(String searchText) {
        mNotesSearchView.setSavedText(searchText);
        mNotesSearchView.postQuery(searchText, false);
    }

    public void onResume() {
        if (mNotesSearchView != null && mNotesSearchView.getVisibility() == View.VISIBLE) {
            mNotesSearchView.requestFocus();
        }
    }

    public void setNextModeChangedToEdit() {
        mIsNextModeChangedToEdit = true;
    }

    public void setSearchBoxText(String text) {
        mNotesSearchView.setSearchBoxText(text);
    }

    public void setSkipQuery(boolean skipQuery) {
        // Null-safe, unlike setSearchBoxText, so it can be called before the box is inflated.
        if (mNotesSearchView != null) {
            mNotesSearchView.setSkipQuery(skipQuery);
        }
    }

    public void updateRecentSearchCover() {
        if (mRecentSearchFragment != null) {
            mRecentSearchFragment.updateCoverContainer();
        }
    }

    public void updateRecentSearchList() {
        if (mRecentSearchFragment != null) {
            mRecentSearchFragment.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by each mode that uses this class; answers the feature checks and receives back
     * presses from the search box.
     */
    public static interface Contract {
        String getHint();
        boolean onBackKeyDown();
        void hideNoNoteLayout();

        int getModeIndex();

        boolean isSearchMoreVisible();
        boolean isNotSupportedCover();
        boolean isNotSupportedTag();
        boolean isNotSupportedRecentSearch();
    }
}
