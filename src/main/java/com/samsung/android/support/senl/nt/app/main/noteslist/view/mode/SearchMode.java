/*
 * Runs the notes list while it is in search mode. On layout it settles which mode search was
 * opened from. It then hands the presenter's search helper a callback contract onto the search
 * view, collapses the app bar, hides the toolbar and shows the search box. The query text, cover
 * data and caller mode live in the presenter's state info and go through the instance-state Bundle
 * under matching keys. The back key works in two stages: the first press clears the results and
 * shows recent searches, and a later press returns to the caller mode. Opening a note is put off
 * by 400 ms through a Handler runnable, which onModeEnd cancels.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesListSALogModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.SearchHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.NotesSearchView;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchModeView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;

public class SearchMode extends BaseMode implements SearchImpl, SearchModeView.Contract {
    private static final String TAG = "SearchMode";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this mode, and it is
     * used only for the delayed note-selection runnable.
     */
    private final Handler mHandler;
    /**
     * Holds a note-open that is still waiting to run. The next onNoteSelected or onModeEnd cancels
     * it, and the runnable nulls it through resetNoteSelectedRunnable once it has run.
     */
    private Runnable mSearchModeNoteSelectedRunnable;
    protected final SearchModeView mSearchModeView;
    /**
     * Set whenever a note is tapped so that the back-key logging skips the "9909"/"3" status log;
     * it is reset after every back-key logging pass.
     */
    private boolean mSelectFlagForSALog;

    public SearchMode(ModeParams params) {
        super(params);
        mSelectFlagForSALog = false;
        mHandler = new Handler();
        mSearchModeNoteSelectedRunnable = null;

        mSearchModeView = new SearchModeView(params, this);
    }

    @Override
    public void onLayout() {
        super.onLayout();

        // Order matters here: the caller mode must be settled first, because initSearchHelper
        // passes getSearchCallerMode to setContract.
        initSearchCallerModeIndex();
        initSearchHelper();
        setTipCard(1);

        // The app bar is collapsed only when search is entered from another mode, so a re-layout
        // while already searching keeps its current expansion.
        if (!FeatureUtils.isSearchMode(mPresenter.getStateInfo().getPrevModeIndex())) {
            AppBarLayout appBarLayout = mFragment.getActivity().findViewById(R.id.appbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setExpanded(false);
            }
        }

        mNotesView.setFolderPathLayoutVisibility(mPresenter.getStateInfo().getFolderUuid());
        mActionMenuController.setToolbarTitle(R.string.action_search);
        mActionMenuController.setDisplayHomeAsUpEnabled(false);
        mActionMenuController.setToolbarSubTitle((String) null);

        // INVISIBLE rather than GONE keeps the toolbar's layout space while the search box is
        // shown.
        Toolbar toolbar = mFragment.getActivity().findViewById(R.id.toolbar);
        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.INVISIBLE);
        }

        scrollToSearchBar();
        mSearchModeView.onLayout();
        mSearchModeView.showSearchView(true);

        // Removing the listener before adding it keeps repeated onLayout calls from registering
        // the scroll listener twice.
        mPresenter.getSearchHelper().removeOnScrollListener(mRecyclerView);
        mPresenter.getSearchHelper().addOnScrollListener(mRecyclerView);

        // Counts the documents in state 1 of the retry repository; the count is only logged.
        int count = NotesDataRepositoryFactory.newInstance(mContext).createDocumentRetryRepository().getCountInState(1);
        androidx.room.util.ValueLogUtils.logValue("collect waiting count: ", count, TAG);
    }

    @Override
    public void onPostResume() {
        // no process
    }

    @Override
    public void onViewChangeRestoreInstanceState() {
        if (!mSearchModeView.hasSearchView()) {
            return;
        }

        // Recent searches are shown only when both the saved query text and the cover data are
        // empty.
        mSearchModeView.showRecentSearch(TextUtils.isEmpty(mSearchModeView.getSearchSavedText())
                && TextUtils.isEmpty(mPresenter.getStateInfo().getSearchCoverData()));
    }

    @Override
    public void onViewChangeSaveInstanceState() {
        // Pairs with onViewChangeRestoreInstanceState, which decides again whether recent searches
        // should be visible.
        mSearchModeView.detachRecentSearchFragment();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if (!mSearchModeView.hasSearchView()) {
            return;
        }

        // These keys must match the ones written in onSaveInstanceState; a missing string comes
        // back null and is skipped.
        String searchText = bundle.getString("memo_fragment_key_search");
        if (searchText != null) {
            mSearchModeView.onRestoreInstanceState(searchText);
        }

        String recentSearchCoverData = bundle.getString("key_search_cover");
        if (recentSearchCoverData != null) {
            mPresenter.searchCoverData(recentSearchCoverData);
        }

        // getInt yields 0 when the key was never written, so the caller mode always gets
        // overwritten here.
        mPresenter.getStateInfo().setSearchCallerMode(bundle.getInt("key_search_caller_mode"));
    }

    @Override
    public void onResume() {
        CommonSamsungAnalytics.insertLog("221");
        mSearchModeView.onResume();
    }

    @Override
    public void onPaused() {
        mSearchModeView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!mSearchModeView.hasSearchView()) {
            return;
        }

        String searchText = mSearchModeView.getSearchSavedText();
        // Empty text and empty cover data are not written, so a later restore reads null and
        // leaves those values alone.
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString("memo_fragment_key_search", searchText);
        }

        String searchCoverText = mPresenter.getStateInfo().getSearchCoverData();
        if (!TextUtils.isEmpty(searchCoverText)) {
            outState.putString("key_search_cover", searchCoverText);
        }

        outState.putInt("key_search_caller_mode", mPresenter.getStateInfo().getSearchCallerMode());
    }

    /**
     * set caller mode index for search mode.
     * When search mode init, the caller mode can be edit mode, search mode, pick mode, recycle bin mode, hashtag mode, and notelist mode.
     * If the mode is search mode(has callModeIndex parameter value ), search mode need to refer to the callModeIndex parameter value
     */
    private void initSearchCallerModeIndex() {
        // Two sources are read: the previous mode index, and the caller mode already stored in
        // state info, which may have been restored from the Bundle.
        int callerModeIndex = mPresenter.getStateInfo().getPrevModeIndex();
        int callerModeIndexFromModeParams = mPresenter.getStateInfo().getSearchCallerMode();

        // Remapping happens only when search was entered from edit or search mode, or when the
        // stored value is itself a search mode. The checks run in the order recycle bin, hashtag,
        // pick, old, and the first match wins. Example: previous mode is edit and the stored value
        // is a pick mode, so the result is 7. Example: previous mode is a plain list mode and the
        // stored value is not search, so the previous index is kept unchanged.
        if (FeatureUtils.isEditMode(callerModeIndex) || FeatureUtils.isSearchMode(callerModeIndex)
                || FeatureUtils.isSearchMode(callerModeIndexFromModeParams)) {
            if (FeatureUtils.isRecyclebinMode(callerModeIndex) || FeatureUtils.isRecyclebinMode(callerModeIndexFromModeParams)) {
                callerModeIndex = 5;
            } else if (FeatureUtils.isHashTagMode(callerModeIndex) || FeatureUtils.isHashTagMode(callerModeIndexFromModeParams)) {
                callerModeIndex = 17;
            } else if (FeatureUtils.isPickMode(callerModeIndex) || FeatureUtils.isPickMode(callerModeIndexFromModeParams)) {
                callerModeIndex = 7;
            } else if (FeatureUtils.isOldMode(callerModeIndex) || FeatureUtils.isOldMode(callerModeIndexFromModeParams)) {
                callerModeIndex = 20;
            } else {
                callerModeIndex = callerModeIndexFromModeParams;
            }
        }
        mPresenter.getStateInfo().setSearchCallerMode(callerModeIndex);
    }

    private void initSearchHelper() {
        // The contract captures the caller mode as it stands now, after initSearchCallerModeIndex
        // has run.
        mPresenter.getSearchHelper().setContract(mPresenter.getStateInfo().getSearchCallerMode(), new SearchHelper.ViewContract() {
            @Override
            public NotesSearchView getNotesSearchView() {
                return mSearchModeView.getNotesSearchView();
            }

            @Override
            public boolean hasSearchView() {
                return mSearchModeView.hasSearchView();
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is passed through MainLogger.getEncode before it is logged rather than
                // logged as typed.
                MainLogger.d(getTag(), "onQueryTextChange# newText : " + MainLogger.getEncode(newText));

                // getModeIndex returns 3 in this class, so here recent searches appear exactly
                // when the text is empty. A subclass that overrides the index would never show
                // them from this path.
                int callerNoteListModeInteger = getModeIndex();
                mSearchModeView.setSkipQuery(false);
                // Any edit to the text drops the active cover filter, so typing replaces a
                // cover-based search.
                mPresenter.getStateInfo().setSearchCoverData("");
                mSearchModeView.showRecentSearch(callerNoteListModeInteger == 3 && TextUtils.isEmpty(newText));
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchModeView.insertRecentSearchKeyword(query);
                return false;
            }

            @Override
            public void onSearchEnterClick() {
                // Enter saves the current box text as a recent keyword and moves focus from the
                // search box to the list.
                mSearchModeView.insertRecentSearchKeyword(mSearchModeView.getSearchBoxText());
                mRecyclerView.requestFocus();
            }

            @Override
            public void updateRecentSearchCover() {
                mSearchModeView.updateRecentSearchCover();
            }
        });
    }

    @Override
    public void setNoHolderLayout() {
        TextView title = mNoHolderLayout.findViewById(R.id.no_note);
        TextView subTitle = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noResult = mNoHolderLayout.findViewById(R.id.no_result);

        title.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        // The no-result message appears only when there is saved query text; with an empty query
        // the layout shows nothing.
        noResult.setVisibility(!getSearchSavedText().equals("") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateRecentSearchList() {
        mSearchModeView.updateRecentSearchList();
    }

    @Override
    public String getSearchSavedText() {
        return mSearchModeView.getSearchSavedText();
    }

    @Override
    public boolean onBackKeyDown() {
        MainLogger.d(getTag(), "onBackKeyDown");
        // The query, highlight and cover state are cleared before the branch below, so both
        // outcomes start from an empty search.
        mSearchModeView.clearSearchData();
        mPresenter.setHighlightText(null);
        mPresenter.setSavedSearchText(null);
        mPresenter.getStateInfo().setSearchCoverData(null);

        // If recent searches are hidden, results are on screen: the list is emptied, the box is
        // blanked and recents are shown, and search mode stays active. Otherwise the view switches
        // back to the caller mode. Either way the key counts as consumed.
        if (mSearchModeView.getVisibilityRecentSearchView() == View.GONE) {
            mPresenter.getDocumentMap().clearCommonDisplayList();
            mPresenter.notifyDataSetChanged("SearchMode, onBackKeyDown");
            mSearchModeView.setSearchBoxText("");
            mSearchModeView.showRecentSearch(true);
        } else {
            mNotesView.setMode(mPresenter.getStateInfo().getSearchCallerMode());
            mNotesView.setFolderPathLayoutVisibility(mPresenter.getStateInfo().getFolderUuid());
            onBackKeyDownSALogging();
        }
        return true;
    }


    private void onBackKeyDownSALogging() {
        int callerModeFromModeParams = mPresenter.getStateInfo().getSearchCallerMode();
        String callerScreen;

        // 7, 17 and 20 are the values initSearchCallerModeIndex stores for pick, hashtag and old
        // callers; any other caller gets a screen ID chosen by folder.
        if (callerModeFromModeParams == 7) {
            callerScreen = "621";
        } else if (callerModeFromModeParams == 17) {
            callerScreen = "115";
        } else if (callerModeFromModeParams == 20) {
            callerScreen = "536";
        } else {
            callerScreen = NotesListSALogModel.getSAScreenIDInSelectModeForFilterFolder(mPresenter.getStateInfo().getFolderUuid());
        }
        CommonSamsungAnalytics.insertLog(callerScreen);
        // Status "3" is recorded only when no note was tapped since the last back-key logging.
        if (!mSelectFlagForSALog) {
            CommonSamsungAnalytics.insertStatusLog("9909", "3");
        }
        mSelectFlagForSALog = false;
    }

    @Override
    public void onModeEnd() {
        MainLogger.d(TAG, "onModeEnd");
        mActionMenuController.setToolbarTitle(null);
        mPresenter.getSearchHelper().removeOnScrollListener(mRecyclerView);

        mNotesView.setIsScrollToTop(true, 0);

        mSearchModeView.showSearchView(false);
        mSearchModeView.showRecentSearch(false);
        mSearchModeView.onModeEnd();
        mSearchModeView.detachRecentSearchFragment();
        // Cancels a pending note-open so it cannot fire after search mode has ended.
        if (mSearchModeNoteSelectedRunnable != null) {
            mHandler.removeCallbacks(mSearchModeNoteSelectedRunnable);
        }
    }

    @Override
    public int getModeIndex() {
        return 3;
    }

    @Override
    public void onDataChanged(int itemSize) {
        super.onDataChanged(itemSize);

        // With cover data active, recent searches show only when the result is empty. Example:
        // itemSize 0 shows them and itemSize 5 hides them.
        if (!TextUtils.isEmpty(mPresenter.getStateInfo().getSearchCoverData())) {
            mSearchModeView.showRecentSearch(itemSize <= 0);
        }
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        // The tap is logged and flagged before the conversion check, so it counts even when the
        // note cannot be opened.
        CommonSamsungAnalytics.insertStatusLog("9909", "1");
        mSelectFlagForSALog = true;
        // A note still being converted is not opened; a toast is shown and nothing else happens.
        if (ConvertTaskManager.getInstance().isConverting(mainEntryParam.getUuid())) {
            ToastHandler.show(mContext, mFragment.getString(R.string.select_converting_note), 1, false);
            return;
        }

        CommonSamsungAnalytics.insertLog("221", "2202");
        // The current query is stored as a recent keyword and handed on as the highlight text for
        // the opened note.
        mSearchModeView.insertRecentSearchKeyword(mSearchModeView.getSearchBoxText());
        mainEntryParam.setHighLightText(mSearchModeView.getSearchBoxText());

        // The keyboard is hidden first and the open is put off by 400 ms. Any earlier pending open
        // is replaced, so rapid taps open only the last note.
        InputMethodCompat.getInstance().forceHideSoftInput(mContext);
        if (mSearchModeNoteSelectedRunnable != null) {
            mHandler.removeCallbacks(mSearchModeNoteSelectedRunnable);
        }
        mSearchModeNoteSelectedRunnable = new Runnable() {
            @Override
            public void run() {
                mFragmentContract.onNoteSelected(mainEntryParam);
                // Clearing the field after running means later cancels in onModeEnd or
                // onNoteSelected have nothing stale to remove.
                resetNoteSelectedRunnable(SearchMode.this);
            }
        };
        mHandler.postDelayed(mSearchModeNoteSelectedRunnable, 400);
    }

    @Override
    public boolean setEditMode(boolean selectMode) {
        // Edit mode is refused when the caller mode is 7.
        if (mPresenter.getStateInfo().getSearchCallerMode() == 7) {
            return false;
        }

        // The query and cover data are saved in the presenter before switching, and the result of
        // setMode(4) is returned to the caller.
        mSearchModeView.setNextModeChangedToEdit();

        mPresenter.setSavedSearchText(mSearchModeView.getSearchBoxText(), mPresenter.getStateInfo().getSearchCoverData());
        super.setEditMode(selectMode);
        return mNotesView.setMode(4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.getSearchHelper().onConfigurationChanged();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * The anonymous runnable calls this with SearchMode.this to clear the pending field once it
     * has run.
     */
    public static void resetNoteSelectedRunnable(SearchMode searchMode) {
        searchMode.mSearchModeNoteSelectedRunnable = null;
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holder) {
        // Context clicks are refused when the caller is 1 or the caller mode is 7; otherwise base
        // handling applies.
        if (mPresenter.getStateInfo().getCaller() == 1
                || mPresenter.getStateInfo().getSearchCallerMode() == 7) {
            return false;
        }
        return super.onContextClick(holder);
    }

    @Override
    public String getHint() {
        return mFragment.getResources().getString(R.string.action_search);
    }

    @Override
    public boolean isNotSupportedTag() {
        return FeatureUtils.isPickMode(mPresenter.getStateInfo().getSearchCallerMode());
    }

    @Override
    public boolean isNotSupportedCover() {
        return FeatureUtils.isPickMode(mPresenter.getStateInfo().getSearchCallerMode());
    }

    @Override
    public boolean isNotSupportedRecentSearch() {
        return false;
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        // The same caller-mode-7 rule as setEditMode: long press does nothing and reports false.
        if (mPresenter.getStateInfo().getSearchCallerMode() == 7) {
            return false;
        }

        CommonSamsungAnalytics.insertLog("221", "2203");
        CommonSamsungAnalytics.insertLog("222");
        // Long press logs, switches to edit mode, and then lets the base class handle the pressed
        // item.
        setEditMode(false);

        super.onItemLongPressed(uuid);
        return true;
    }

    @Override
    public boolean isSearchMoreVisible() {
        return !FeatureUtils.isPickMode(mPresenter.getStateInfo().getSearchCallerMode());
    }

    private void scrollToSearchBar() {
        // Returning from mode 4, the index setEditMode switches to, keeps the current scroll
        // position.
        if (mPresenter.getStateInfo().getPrevModeIndex() == 4) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }

        // On a staggered grid whose item count is at most the span count, the list scrolls
        // smoothly to the top. Example: span 2 with 2 items scrolls smoothly, while 3 items jump
        // straight to position 0.
        if (NotesUtils.isStaggeredGridLayout(mRecyclerView.getLayoutMode()) && mPresenter.getDocumentMap().getCommonDisplayListSize() <= mPresenter.getStateInfo().getNotesSpan()) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            mRecyclerView.scrollToPosition(0, false);
        }
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // Delete is left unhandled here, so it never reaches the base class key handling.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return false;
        }
        return super.onCustomKeyEvent(keyCode, event);
    }

    @Override
    public void hideNoNoteLayout() {
        setNoNoteLayoutVisibility(View.GONE, getTag());

    }

    private void setTipCard(int caller) {
        // Tip cards are left alone when hasCreatePostLogic is true; otherwise they are cleared.
        // The caller value is only logged.
        if (hasCreatePostLogic()) {
            return;
        }
        SepVersionLogger.logWithValue("setTipCard# caller : ", caller, getTag());
        mPresenter.getTipCardHelper().clearTipCard(false);
    }
}
