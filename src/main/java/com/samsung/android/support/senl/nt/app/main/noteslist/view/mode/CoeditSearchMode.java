/*
 * Runs the search state of the shared-notes list, mode 26. The constructor registers a
 * SearchHelper contract, keyed by the mode index, that routes query changes, submits and enter
 * presses into a SearchModeView holding the search box and the recent-search list. Layout shows
 * the search view and attaches the helper's scroll listener to the list, and mode end removes both
 * and detaches the recent-search fragment. A long press or setEditMode saves the query and moves
 * to mode 16, while back clears the query and highlight and returns to mode 12. The search text
 * and the caller mode survive instance-state save and restore.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.SearchHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.NotesSearchView;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchModeView;

public class CoeditSearchMode extends CoeditMode implements SearchImpl, SearchModeView.Contract {
    private static final String TAG = "CoeditSearchMode";

    protected final SearchModeView mSearchModeView;

    public CoeditSearchMode(ModeParams modeParams) {
        super(modeParams);
        mSearchModeView = new SearchModeView(modeParams, this);

        // Runs inside the constructor, so getModeIndex() resolves to any subclass override;
        // CoeditSearchEditMode registers under 16.
        initSearchHelper();
    }

    private void initSearchHelper() {
        mPresenter.getSearchHelper().setContract(getModeIndex(), new SearchHelper.ViewContract() {
            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchModeView.setSkipQuery(false);

                // Recent searches show only when the registered index is 26 and the text is empty.
                // Clearing the box in this mode shows them, typing "a" hides them, and under index
                // 16 they never show.
                mSearchModeView.showRecentSearch(CoeditSearchMode.this.getModeIndex() == 26
                        && TextUtils.isEmpty(newText));
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchModeView.insertRecentSearchKeyword(query);
                return true;
            }

            @Override
            public void onSearchEnterClick() {
                mSearchModeView.insertRecentSearchKeyword(mSearchModeView.getSearchBoxText());
                // Enter records the box text as a recent keyword and then moves focus to the list.
                mRecyclerView.requestFocus();
            }

            @Override
            public void updateRecentSearchCover() {

            }

            @Override
            public boolean hasSearchView() {
                return mSearchModeView.hasSearchView();
            }

            @Override
            public NotesSearchView getNotesSearchView() {
                return mSearchModeView.getNotesSearchView();
            }
        });
    }

    @Override
    public int getModeIndex() {
        return 26;
    }

    @Override
    public void onLayout() {
        super.onLayout();
        mSearchModeView.onLayout();
        mSearchModeView.showSearchView(true);
        // The listener is removed before it is added, so a repeated layout leaves one registration
        // instead of stacking them.
        mPresenter.getSearchHelper().removeOnScrollListener(mRecyclerView);
        mPresenter.getSearchHelper().addOnScrollListener(mRecyclerView);
    }

    @Override
    public void setSubTitle(boolean isAnimated) {
        final AppBarLayout appBarLayout = mFragment.getActivity().findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            // Collapses the app bar, then sets a search title with no subtitle and no up arrow.
            appBarLayout.setExpanded(false);
        }
        mActionMenuController.setToolbarTitle(R.string.action_search);
        mActionMenuController.setDisplayHomeAsUpEnabled(false);
        mActionMenuController.setToolbarSubTitle((String) null);

        final Toolbar toolbar = mFragment.getActivity().findViewById(R.id.toolbar);
        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            // INVISIBLE, not GONE, hides the toolbar while keeping its space in the layout.
            toolbar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onModeEnd() {
        super.onModeEnd();
        // Mode end undoes what onLayout set up: the scroll listener, the search view and the
        // recent-search fragment.
        mPresenter.getSearchHelper().removeOnScrollListener(mRecyclerView);
        mSearchModeView.showSearchView(false);
        mSearchModeView.showRecentSearch(false);
        mSearchModeView.onModeEnd();
        mSearchModeView.detachRecentSearchFragment();
    }

    @Override
    public boolean onBackKeyDown() {
        // Back resets the list to the top, clears the search box data, the highlight and the saved
        // text, then returns to mode 12 and always reports handled.
        mNotesView.setIsScrollToTop(true, 0);
        mSearchModeView.clearSearchData();
        mPresenter.setHighlightText(null);
        mPresenter.setSavedSearchText(null);
        mNotesView.setMode(12);
        return true;
    }

    @Override
    public String getHint() {
        return mFragment.getResources().getString(R.string.search_shared_notes);
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        // The pressed note is checked before the switch, so it is already in the checked set when
        // mode 16 starts.
        mPresenter.setCheck(uuid, true, false);
        setEditMode(false);
        return onItemLongPressedBase(uuid);
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        mSearchModeView.insertRecentSearchKeyword(mSearchModeView.getSearchBoxText());

        // The same box text is saved as a recent keyword and passed to the opened note as
        // highlight text.
        mainEntryParam.setHighLightText(mSearchModeView.getSearchBoxText());
        super.onNoteSelected(mainEntryParam);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // Delete is returned unconsumed without reaching the parent key handler.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return false;
        }

        // Back with saved text clears the box and is consumed, so "cat" takes two backs: the first
        // empties the box and the second falls through to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(getSearchSavedText())) {
            mSearchModeView.setSearchBoxText("");
            return true;
        }
        return super.onCustomKeyEvent(keyCode, event);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean setEditMode(boolean isEditMode) {
        mSearchModeView.setNextModeChangedToEdit();
        // The box text and the state's search cover data are saved in the presenter before
        // switching to mode 16. The return value is whether that switch succeeded.
        mPresenter.setSavedSearchText(mSearchModeView.getSearchBoxText(), mPresenter.getStateInfo().getSearchCoverData());
        return mNotesView.setMode(16);
    }

    @Override
    public void setCoeditNoNoteVisibility() {

    }

    /**
     * Recent search is reported supported, while tags and covers are reported unsupported.
     */
    @Override
    public boolean isNotSupportedRecentSearch() {
        return false;
    }

    @Override
    public boolean isNotSupportedTag() {
        return true;
    }

    @Override
    public boolean isNotSupportedCover() {
        return true;
    }

    @Override
    public void updateRecentSearchList() {
        mSearchModeView.updateRecentSearchList();
    }

    @Override
    public void onViewChangeRestoreInstanceState() {
        // Without a search view there is nothing to restore. Otherwise recent searches show only
        // when the saved text is empty.
        if (!mSearchModeView.hasSearchView()) {
            return;
        }

        mSearchModeView.showRecentSearch(TextUtils.isEmpty(mSearchModeView.getSearchSavedText()));
    }

    @Override
    public void onViewChangeSaveInstanceState() {
        mSearchModeView.detachRecentSearchFragment();
    }

    @Override
    public void hideNoNoteLayout() {
        setNoNoteLayoutVisibility(View.GONE, getTag());
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mSearchModeView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSearchModeView.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (!mSearchModeView.hasSearchView()) {
            return;
        }

        // A missing key, as written by onSaveInstanceState for empty text, reads as null and
        // leaves the box unchanged.
        String search = savedInstanceState.getString("memo_fragment_key_search", null);

        if (search != null) {
            mSearchModeView.onRestoreInstanceState(search);
        }

        // getInt yields 0 when the key is absent.
        int searchCaller = savedInstanceState.getInt("key_search_caller_mode");
        mPresenter.getStateInfo().setSearchCallerMode(searchCaller);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parent's state is written first, even when there is no search view.
        super.onSaveInstanceState(outState);

        if (!mSearchModeView.hasSearchView()) {
            return;
        }

        String search = mSearchModeView.getSearchSavedText();

        // Empty or null text is not written, and a later restore reads that as null.
        if (!TextUtils.isEmpty(search)) {
            outState.putString("memo_fragment_key_search", search);
        }

        outState.putInt("key_search_caller_mode", mPresenter.getStateInfo().getSearchCallerMode());
    }

    @Override
    public void setNoHolderLayout() {
        TextView noNoteText = mNoHolderLayout.findViewById(R.id.no_note);
        TextView noNoteSubText = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noSearchText = mNoHolderLayout.findViewById(R.id.no_result);

        noNoteText.setVisibility(View.GONE);
        noNoteSubText.setVisibility(View.GONE);
        // Only the no-result text can show: an empty saved text ("") hides it and "cat" shows it.
        noSearchText.setVisibility(getSearchSavedText().equals("") ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isSearchMoreVisible() { // CoeditSearch does not support SearchMore
        return false;
    }

    @Override
    public String getSearchSavedText() {
        return mSearchModeView.getSearchSavedText();
    }
}
