/*
 * Runs note searches for the notes list and feeds the results back into the DocumentMap and the
 * list view. It listens on a NotesSearchView and turns typed text, selected tags or a cover
 * category into background queries. Each query runs as a DataSearchTask on
 * DataTask.SINGLE_THREAD_EXECUTOR, and starting a new one cancels the task held in
 * mDataSearchTask, so only the latest request is tracked. Text searches check the mode and the
 * saved search text both in the worker and again on the UI thread, so results for outdated text
 * are dropped. setContract must be called before any listener fires or any search starts, because
 * nearly every path uses mViewContract.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.hashtag.HashTagListPreferenceHelper;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataSearchTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.SearchSettingsActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.NotesSearchView;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.model.domain.search.SearchNoteUseCase;
import com.samsung.android.support.senl.nt.model.domain.search.SearchParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SearchHelper {
    private static final String TAG = "SearchHelper";

    /**
     * Bound to the looper of the thread that constructs SearchHelper, so construction must happen
     * on a thread that has a Looper; the minimize runnable is posted here.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Minimizes rather than hides the keyboard. It runs after a post, so it checks again that the
     * fragment still has an activity and that isUSAModel() holds.
     */
    private final Runnable mMinimiseRunnable = new Runnable(){
        @Override
        public void run() {
            FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
            if (null != activity && SystemPropertiesCompat.getInstance().isUSAModel()) {
                InputMethodCompat.getInstance().minimizeSoftInput(activity, mViewContract.getNotesSearchView(), true);
            }
        }
    };

    private final ViewParams mViewParams;
    private final StateInfo mStateInfo;
    private final DocumentMap mDocumentMap;
    private final NotesModel mNotesModel;
    private final PresenterContract mPresenterContract;
    /**
     * Mode index passed in through setContract and handed to initSearchMap when text results are
     * applied.
     */
    private int mCallerModeIndex;

    private ViewContract mViewContract;
    private DataSearchTask mDataSearchTask;
    /**
     * Query whose results were last applied. It lets the last-opened flag and scroll-to-top fire
     * only when the query changes, not when the same query is delivered again.
     */
    private String mLastSearchString;

    private final SearchView.OnQueryTextListener mSearchTextListener = new SearchView.OnQueryTextListener()    {
        @Override
        public boolean onQueryTextSubmit(String searchString) {
            MainLogger.d(TAG, "onQueryTextSubmit");
            // Clearing focus first drops the keyboard; the view contract's return value then goes
            // back to SearchView as the handled flag.
            if (mViewContract.hasSearchView()) {
                mViewContract.getNotesSearchView().clearFocus();
            }
            return mViewContract.onQueryTextSubmit(searchString);
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
            // Returning true reports the change as handled, so with no activity or no search view
            // the text change is absorbed and no search starts.
            if (null == activity || !mViewContract.hasSearchView()) {
                return true;
            }
            MainLogger.d(TAG, "onQueryTextChange");
            NotesSearchView notesSearchView = mViewContract.getNotesSearchView();
            // While the view is collapsing, text is neither saved nor searched. The saved text is
            // what searchRunnable and searchPostRunnable compare against, so it must be set before
            // searchNotesData runs.
            if (!notesSearchView.isCollapsing()) {
                notesSearchView.setSavedText(newText);
                // The skip flag works once: it is reset after every non-collapsing change, so code
                // can set text one time without starting a search.
                if (!notesSearchView.getSkipQuery()) {
                    searchNotesData(newText);
                }
                notesSearchView.setSkipQuery(false);
            }

            boolean onQueryTextChange = mViewContract.onQueryTextChange(newText);

            // The empty check comes before trim so a null text is never trimmed. Whitespace-only
            // text such as "  " leaves the dim state alone.
            if (!TextUtils.isEmpty(newText) && !TextUtils.isEmpty(newText.trim())) {
                mViewParams.getNotesView().setCheckedDimNotes();
            }
            return onQueryTextChange;
        }
    };

    private final NotesSearchView.OnSearchVoiceClickListener mOnSearchVoiceClickListener = new NotesSearchView.OnSearchVoiceClickListener() {
        @Override
        public void onSearchVoiceClick() {
            try {
                MainLogger.i(TAG, "onSearchVoiceClick");
                hideSoftInput(false);
                // Starts the platform speech recognizer with a free-form model and the default
                // locale's language tag, using request code 6; the hosting activity receives the
                // result. Any exception, such as having no recognizer or no attached activity, is
                // logged and swallowed.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
                mViewParams.getAbsFragment().getActivity().startActivityForResult(intent, 6);
            } catch (Exception e) {
                MainLogger.e(TAG, "Exception : " + e.getMessage());
            }

        }
    };

    private final NotesSearchView.OnSearchEnterClickListener mOnSearchEnterClickListener = new NotesSearchView.OnSearchEnterClickListener() {
        @Override
        public void onSearchEnterClick() {
            mViewContract.getNotesSearchView().clearFocus();
            mViewContract.onSearchEnterClick();
        }
    };

    private final NotesSearchView.OnSearchMoreClickListener mOnSearchMoreClickListener = new NotesSearchView.OnSearchMoreClickListener() {

        @Override
        public void onSearchMoreClick(final View view) {
            // Anchors the popup to the tapped more-button and aligns it to its end edge.
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view, Gravity.END);
            MenuInflater inflater = mViewParams.getAbsFragment().getActivity().getMenuInflater();
            inflater.inflate(R.menu.search_settings_popup_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch(item.getItemId()){
                        case R.id.search_settings:
                            Intent intent = new Intent(view.getContext(), SearchSettingsActivity.class);
                            // Opens search settings as a popover when an anchor can be set, and
                            // otherwise as a normal activity.
                            if (PopOverUtils.isAbleToSetAnchor(mViewParams.getAbsFragment().getActivity())) {
                                PopOverActivityWrapper.startActivity(mViewParams.getAbsFragment().getActivity(), intent, 0);
                            } else {
                                mViewParams.getAbsFragment().getActivity().startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                    // Returns false for every item, including search_settings.
                    return false;
                }
            });
            popupMenu.show();
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Only the start of a finger drag hides the keyboard, with minimizing allowed;
                // settling and idle states do nothing.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    hideSoftInput(true);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                default:
                    break;
            }
        }
    };

    /**
     * Requires an attached fragment, because the activity is used without a null check. Minimizing
     * happens only when needToMinimize, isUSAModel() and an active input method all hold, and that
     * path keeps focus. Otherwise the keyboard is hidden through the application context and the
     * search view loses focus.
     */
    public void hideSoftInput(boolean needToMinimize) {
        MainLogger.i(TAG, "hideSoftInput : " + needToMinimize);
        Activity activity = mViewParams.getAbsFragment().getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        SearchView searchView = mViewContract.getNotesSearchView();
        if (needToMinimize && SystemPropertiesCompat.getInstance().isUSAModel() && imm.isActive()) {
            minimizeSoftInput();
        } else {
            InputMethodCompat.getInstance().hideSoftInput(mViewParams.getContext().getApplicationContext(), searchView);
            searchView.clearFocus();
        }
    }

    public SearchHelper(ViewParams viewParams, StateInfo stateInfo, DocumentMap documentMap, NotesModel notesModel,
            PresenterContract presenterContract) {
        this.mViewParams = viewParams;
        this.mStateInfo = stateInfo;
        this.mDocumentMap = documentMap;
        this.mNotesModel = notesModel;
        this.mPresenterContract = presenterContract;
    }

    private void minimizeSoftInput() {
        // Removing before posting merges repeated requests. For example, several drag starts
        // before the handler runs still produce one minimize.
        mHandler.removeCallbacks(mMinimiseRunnable);
        mHandler.post(mMinimiseRunnable);
    }

    public void addOnScrollListener(NotesPenRecyclerView recyclerView) {
        recyclerView.addOnScrollListener(mScrollListener);
    }

    public void onConfigurationChanged() {
        // Guarded because a configuration change can arrive before setContract has set the view
        // contract.
        if (null != mViewContract && mViewContract.hasSearchView()) {
            mViewContract.getNotesSearchView().updateSearchViewMargin();
        }
    }

    public void removeOnScrollListener(NotesPenRecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener);
    }

    public void requestSearch(String text) {
        // Ignored unless the search view exists and is VISIBLE. setQuery with submit false only
        // fills in the text; the explicit call below then searches even if the skip flag is set.
        if (!mViewContract.hasSearchView() || View.VISIBLE != mViewContract.getNotesSearchView().getVisibility()) {
            return;
        }
        MainLogger.i(TAG, "requestSearch# modeIndex: " + mViewParams.getModeIndex());
        mViewContract.getNotesSearchView().setQuery(text, false);
        searchNotesData(text);
    }

    public void searchCoverData(final String categoryResult) {
        MainLogger.d(TAG, "searchCoverData# categoryResult : " + categoryResult);
        // Cancels any running search so that a slower earlier result cannot replace this one, and
        // resets any pending scroll-to-top.
        if (mDataSearchTask != null) {
            mViewParams.getNotesView().setIsScrollToTop(false, 0);
            mDataSearchTask.cancel(true);
        }
        // A one-element array lets the worker and post runnables share and replace the result,
        // since captured locals must be effectively final.
        final List[] notesList = {new ArrayList()};
        mDataSearchTask = (DataSearchTask) new DataSearchTask(new DataTask.Runnable() {
            @Override
            public void run() {
                List uuidList = mDocumentMap.getMainListRepository().getAllWithCover(NotesUtils.getSortParam(), categoryResult, 0);
                // A null repository result leaves notesList[0] empty.
                if (uuidList == null) {
                    MainLogger.w(TAG, "searchCoverData# search result is null");
                    return;
                }
                MainLogger.d(TAG, "searchCoverData# uuidList size : " + uuidList.size());
                notesList[0].clear();
                notesList[0].addAll(uuidList);
                MainLogger.d(TAG, "searchCoverData# notesList size : " + notesList[0].size());
            }
        }, new DataTask.PostRunnable() {
            @Override
            public void run() {
                // The last-opened flag is set only when the returned boolean is true and the list
                // is non-empty. The scroll to top with delay 300 is requested only when no
                // last-opened uuid is stored.
                boolean initLastOpenNote = mDocumentMap.initNoteMapWithoutFolder(notesList[0]);
                mPresenterContract.notifyDataSetChanged("searchCoverData, postRunnable");
                if (!notesList[0].isEmpty() && initLastOpenNote) {
                    mNotesModel.setLastOpenedSDocXDataChanged(true);
                    if (TextUtils.isEmpty(mNotesModel.getLastOpenedSDocXUuid())) {
                        mViewParams.getNotesView().setIsScrollToTop(true, 300);
                    }
                }
                mViewParams.getNotesView().onDataChanged(mDocumentMap.getCommonDisplayListSize(),"searchCoverData, postRunnable");
            }
        }).executeOnExecutor(DataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
    }

    public void searchNotesData(final String searchString) {
        MainLogger.i(TAG, "searchNotesData# searchString : " + MainLogger.getEncode(searchString));

        // Same cancel-before-start pattern as searchCoverData; cancel(true) allows the running
        // worker to be interrupted.
        if (mDataSearchTask != null) {
            mViewParams.getNotesView().setIsScrollToTop(false, 0);
            mDataSearchTask.cancel(true);
        }
        final List[] searchResult = {new ArrayList()};

        // A blank query such as "   " clears the list at once on the calling thread with a count
        // of 0. No task is created and the highlight text is not changed.
        if (TextUtils.isEmpty(searchString) || TextUtils.isEmpty(searchString.trim())) {
            mDocumentMap.clearCommonDisplayList();
            mPresenterContract.notifyDataSetChanged("searchNotesData, isEmpty");
            mViewParams.getNotesView().onDataChanged(0,"searchNotesData");
        } else {
            // The highlight is set before the worker starts, so rows bound during the search
            // already use the new text.
            mPresenterContract.setHighlightText(searchString);
            mDataSearchTask = (DataSearchTask) new DataSearchTask(new DataTask.Runnable() {
                @Override
                public void run() {
                    searchResult[0] = searchRunnable(searchString);
                }
            }, new DataTask.PostRunnable() {
                @Override
                public void run() {
                    // The post step moves to the UI thread before touching the view and the
                    // DocumentMap.
                    ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            searchPostRunnable(searchResult[0], searchString);
                        }
                    });
                }
            }).executeOnExecutor(DataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
        }
    }

    /**
     * An empty tag set loads every note that has any tag; otherwise notes are matched by
     * normalized tag names. selectedTags is read on the worker thread and also stored to
     * preferences there, so the caller should not change it after this call.
     */
    public void searchTagNotesData(Set<String> selectedTags) {
        if (mDataSearchTask != null) {
            mViewParams.getNotesView().setIsScrollToTop(false, 0);
            mDataSearchTask.cancel(true);
        }
        final List[] notesList = {new ArrayList()};
        mDataSearchTask = (DataSearchTask) new DataSearchTask(new DataTask.Runnable() {
            @Override
            public void run() {
                // Both steps return early if the mode is no longer a hashtag mode, so a mode
                // switch during the query drops its result.
                if (!FeatureUtils.isHashTagMode(mViewParams.getModeIndex())) {
                    return;
                }
                if (selectedTags.isEmpty()) {
                    notesList[0] = mDocumentMap.getMainListRepository().getAllWithTag(NotesUtils.getSortParam());
                } else {
                    notesList[0] = mDocumentMap.getMainListRepository().getAllByTagNormalizedNames(NotesUtils.getSortParam(), selectedTags);
                }
                HashTagListPreferenceHelper.getInstance().setSelectedTags(selectedTags);
            }
        }, new DataTask.PostRunnable() {
            @Override
            public void run() {
                if (!FeatureUtils.isHashTagMode(mViewParams.getModeIndex())) {
                    return;
                }
                boolean initLastOpenNote = mDocumentMap.initNoteMapWithoutFolder(notesList[0]);
                mPresenterContract.notifyDataSetChanged("searchTagNotesData, postRunnable");
                // Unlike the cover and text searches, tag results never request a scroll to top.
                if (!notesList[0].isEmpty() && initLastOpenNote) {
                    mNotesModel.setLastOpenedSDocXDataChanged(true);
                }
                mViewParams.getNotesView().onDataChanged(mDocumentMap.getCommonDisplayListSize(),"searchTagNotesData, postRunnable");
            }
        }).executeOnExecutor(DataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
    }

    /**
     * Runs on the UI thread. Results are dropped if the mode has left search or the saved text no
     * longer equals the query. For example, if the user types "ab" and then "abc", results for
     * "ab" are discarded once the saved text is "abc".
     */
    private void searchPostRunnable(List<MainListEntry> entries, String searchString) {
        if (!FeatureUtils.isSearchMode(mViewParams.getModeIndex())) {
            return;
        }
        String text = mViewParams.getNotesView().getSearchImpl().getSearchSavedText();
        if (TextUtils.isEmpty(text) || !text.equals(searchString)) {
            return;
        }
        boolean isLastOpen = mDocumentMap.initSearchMap(entries, mCallerModeIndex);
        mPresenterContract.notifyDataSetChanged("searchNotesData, postRunnable");
        // The last-opened flag and scroll fire only for a non-empty result with a last-opened
        // match and a query different from mLastSearchString. Repeating "abc" does not fire them
        // again.
        if (!entries.isEmpty() && isLastOpen && !searchString.equals(mLastSearchString)) {
            mNotesModel.setLastOpenedSDocXDataChanged(true);
            if (TextUtils.isEmpty(mNotesModel.getLastOpenedSDocXUuid())) {
                mViewParams.getNotesView().setIsScrollToTop(true, 300);
            }
        }
        // Updated even when the result is empty, so the next different query counts as a change.
        mLastSearchString = searchString;
        mViewParams.getNotesView().onDataChanged(mDocumentMap.getCommonDisplayListSize(),"searchNotesData, postRunnable");
    }

    private List<MainListEntry> searchRunnable(String searchString) {
        List<MainListEntry> searchResult = new ArrayList<>();
        final int modeIndex = mViewParams.getModeIndex();
        // Runs on the worker. It repeats the mode and saved-text checks so that a query which is
        // already outdated never reaches the repository, and it returns an empty list in that
        // case.
        if (!FeatureUtils.isSearchMode(modeIndex)) {
            return searchResult;
        }
        final String searchSavedText = mViewParams.getNotesView().getSearchImpl().getSearchSavedText();
        if (TextUtils.isEmpty(searchSavedText) || !searchSavedText.equals(searchString)) {
            return searchResult;
        }
        final int prevModeIndex = mStateInfo.getPrevModeIndex();
        // Page mode is 2 only when the previous mode index is 7 and the caller is 9 or 10;
        // otherwise it is 0.
        final boolean isNeedToCheckPageMode = prevModeIndex == 7 && (mStateInfo.getCaller() == 9 || mStateInfo.getCaller() == 10);
        SearchParam searchParam = new SearchParam(searchString)
                .setSortParam(NotesUtils.getSortParam())
                .setCoeditMode(FeatureUtils.isCoeditSearchMode(modeIndex))
                .setPageMode(isNeedToCheckPageMode ? 2 : 0);
        searchResult = new SearchNoteUseCase(mDocumentMap.getNoteSearchRepository()).invoke(searchParam);
        MainLogger.d(TAG, "searchRunnable# search result size : " + searchResult.size() + ", isNeedToCheckPageMode : " + isNeedToCheckPageMode + ", modeIndex : " + modeIndex);
        return searchResult;
    }

    /**
     * Must be called before setOnSearchListener's listeners fire and before any search, since
     * those paths dereference mViewContract.
     */
    public void setContract(int callerModeIndex, ViewContract viewContract) {
        this.mCallerModeIndex = callerModeIndex;
        this.mViewContract = viewContract;
    }

    /**
     * Installs the four listeners held by this helper, replacing any listeners set earlier on that
     * view.
     */
    public void setOnSearchListener(NotesSearchView notesSearchView) {
        notesSearchView.setOnQueryTextListener(mSearchTextListener);
        notesSearchView.setOnSearchVoiceClickListener(mOnSearchVoiceClickListener);
        notesSearchView.setOnSearchEnterClickListener(mOnSearchEnterClickListener);
        notesSearchView.setOnSearchMoreClickListener(mOnSearchMoreClickListener);
    }

    public void updateRecentSearchCover() {
        mViewContract.updateRecentSearchCover();
    }

    /**
     * Callbacks into the list presenter. The string passed to notifyDataSetChanged names the
     * calling path, and setHighlightText is called before each non-blank text search starts.
     */
    public interface PresenterContract {
        void notifyDataSetChanged(String caller);
        void setHighlightText(String searchString);
    }

    /**
     * Nested type that, inside SearchHelper, takes precedence over the top-level ViewContract
     * interface in the same package. It supplies the search view and receives submit, enter,
     * text-change and recent-cover events.
     */
    public interface ViewContract {
        boolean hasSearchView();
        void onSearchEnterClick();
        boolean onQueryTextSubmit(String searchString);
        boolean onQueryTextChange(String newText);
        void updateRecentSearchCover();
        NotesSearchView getNotesSearchView();
    }
}
