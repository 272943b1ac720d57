/*
 * Search variant of the picking screen: it keeps the parent's check, select-all and done handling
 * and adds a search view on top of the list. The constructor registers a SearchHelper contract
 * under the caller mode index, and that contract clears the checked data whenever the query
 * changes. onLayout shows the search view and attaches the helper's scroll listener; back removes
 * the listener and, after a 100 ms delay, clears the search state and switches back to the caller
 * mode. Tags, cover, recent searches and the options menu are turned off here.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.SearchHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.NotesSearchView;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchModeView;

public class PickEditSearchMode extends PickEditMode implements SearchImpl, SearchModeView.Contract {
    private static final String TAG = "PickSearchEditMode";

    /**
     * Search bar view; the static getter is used to reach it from the anonymous classes.
     */
    private final SearchModeView mSearchModeView;

    public PickEditSearchMode(ModeParams params) {
        super(params);

        mSearchModeView = new SearchModeView(params, this);

        // getSearchCallerModeIndex is overridable, so a subclass's index (24 in the widget
        // variant) is the key under which the contract is registered.
        initSearchHelper();
    }

    public int getSearchCallerModeIndex() {
        // The mode returned to when search is exited.
        return 8;
    }

    @Override
    public int getModeIndex() {
        return 9;
    }

    @Override
    public String getTag() {
        return TAG;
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
    public boolean isNotSupportedRecentSearch() {
        return true;
    }

    @Override
    public boolean isSearchMoreVisible() {
        return false;
    }

    @Override
    public void updateRecentSearchList() {
    }

    @Override
    public String getHint() {
        return mFragment.getResources().getString(R.string.action_search);
    }

    @Override
    public String getSearchSavedText() {
        return mSearchModeView.getSearchSavedText();
    }

    @Override
    public boolean onBackKeyDown() {
        // The scroll listener is detached before the exit is scheduled so search scroll handling
        // stops at once; back is always reported as handled.
        mPresenter.getSearchHelper().removeOnScrollListener(mRecyclerView);
        exitSearchRecyclerView();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.getSearchHelper().onConfigurationChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // Delete is neither consumed nor passed to the parent's key handling.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return false;
        }

        return super.onCustomKeyEvent(keyCode, event);
    }

    @Override
    public void onLayout() {
        // The parent's onLayout hides the folder tab here because this mode's index is not 8.
        super.onLayout();
        mNotesView.setFolderPathLayoutVisibility(mPresenter.getStateInfo().getFolderUuid());
        mSearchModeView.showSearchView(true);

        // Removing before adding keeps repeated layout passes from registering the scroll listener
        // twice.
        mPresenter.getSearchHelper().removeOnScrollListener(mRecyclerView);
        mPresenter.getSearchHelper().addOnScrollListener(mRecyclerView);
    }

    @Override
    public void onModeEnd() {
        super.onModeEnd();

        // Restores the list's bottom margin that the search layout changed.
        mActionMenuController.setNotesListBottomViewMargin(R.dimen.bottom_navigation_text_view_height);
        mSearchModeView.showSearchView(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Unlike the parent, there is no dimmed-count comparison and no folder tab; the navigation
        // simply hides when nothing is checked.
        if (mPresenter.getCheckedDataCount() == 0) {
            mActionMenuController.showBottomNavigation(false);
        } else {
            mActionMenuController.inflateBottomNavigationMenu(
                    R.menu.noteslist_pick_edit_bottom,
                    new NavigationBarView.OnItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            return mNotesView.getMode().onOptionsItemSelected(item);
                        }
                    });
            if (!mRecyclerView.isLongPressed()) {
                mActionMenuController.showBottomNavigation(true);
            }
            setBottomNavigationDoneViewEnabled();
        }
    }

    @Override
    public void hideNoNoteLayout() {
        setNoNoteLayoutVisibility(View.GONE, getTag());
    }

    @Override
    public void setBottomNavigationDoneViewEnabled() {
        setBottomNavigationDoneViewEnabled(mPresenter.getCheckedDataCount() > 0);
    }

    @Override
    public void setNoHolderLayout() {
        TextView noNoteText = mNoHolderLayout.findViewById(R.id.no_note);
        TextView noNoteTextForSub = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noNoteTextForSearch = mNoHolderLayout.findViewById(R.id.no_result);

        noNoteText.setVisibility(View.GONE);
        noNoteTextForSub.setVisibility(View.GONE);
        noNoteTextForSearch.setVisibility(View.VISIBLE);
    }

    private void exitSearchRecyclerView() {
        // The reset runs after 100 ms on the list, clearing the search text, highlight and saved
        // text before switching mode so the caller mode starts without search state, then
        // scrolling back to the top.
        mRecyclerView.executeRunnable(new Runnable() {
            @Override
            public void run() {
                getSearchModeView(PickEditSearchMode.this).clearSearchData();
                mPresenter.setHighlightText(null);
                mPresenter.setSavedSearchText(null);
                mNotesView.setMode(getSearchCallerModeIndex());
                mNotesView.setFolderPathLayoutVisibility(mPresenter.getStateInfo().getFolderUuid());
                mNotesView.setIsScrollToTop(true, 0);
            }
        }, 100);
    }

    private void initSearchHelper() {
        mPresenter.getSearchHelper().setContract(getSearchCallerModeIndex(), new SearchHelper.ViewContract() {
            @Override
            public NotesSearchView getNotesSearchView() {
                return getSearchModeView(PickEditSearchMode.this).getNotesSearchView();
            }

            @Override
            public boolean hasSearchView() {
                return getSearchModeView(PickEditSearchMode.this).hasSearchView();
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any change to the query drops the current selection, since the listed notes
                // change.
                mPresenter.clearCheckedData();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is not handled here.
                return false;
            }

            @Override
            public void onSearchEnterClick() {
                // Enter moves focus from the search field to the list.
                mRecyclerView.requestFocus();
            }

            @Override
            public void updateRecentSearchCover() {

            }
        });
    }

    public static SearchModeView getSearchModeView(PickEditSearchMode mode) {
        return mode.mSearchModeView;
    }
}
