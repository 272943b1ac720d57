/*
 * Shows the recent-search screen as three bubble groups (recent keywords, hash tags and covers)
 * plus a shared empty view, each group a flexbox view placed inside its own container. A cursor
 * loader drives refreshes: each time it finishes, all three containers are rebuilt and then the
 * empty view is recomputed. Switches in the "SearchSettings" preferences file can turn each group
 * on or off while the screen is open. The listener set through setListener must be in place before
 * the view is created, because it is handed to the flexbox views at that point and later decides
 * whether the tag and cover groups are shown.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.RecentSearchCursorLoader;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.RecentSearchDatabaseHelper;

import org.jetbrains.annotations.NotNull;

public class RecentSearchListFragment extends AbsFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "RecentSearchListFragment";

    private FlexboxSearchView mFlexboxSearchView;
    private FlexboxHashTagView mFlexboxHashTagView;
    private FlexboxCoverView mFlexboxCoverView;
    private SearchListener mSearchListener;

    private static final int LOADER_ID_RECENT_SEARCH = 0;

    /**
     * Reacts to the three group switches. Turning a switch on goes through the matching set
     * method, which reads the preference again and now finds it true. Turning a switch off hides
     * the container directly. Containers are looked up through the activity, and the method does
     * nothing if any of the three is missing. The default of true matches the defaults the set
     * methods use.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener =
        new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                View searchContainer = getActivity().findViewById(R.id.search_container);
                View tagContainer = getActivity().findViewById(R.id.tag_container);
                View coverContainer = getActivity().findViewById(R.id.cover_container);
                if (searchContainer == null || tagContainer == null || coverContainer == null) {
                    return;
                }

                if ("recent_searches".equals(key)) {
                    if (sharedPreferences.getBoolean(key, true)) {
                        setSearchContainer();
                    } else {
                        searchContainer.setVisibility(View.GONE);
                    }
                } else if ("recent_tags".equals(key)) {
                    if (sharedPreferences.getBoolean(key, true)) {
                        setTagContainer();
                    } else {
                        tagContainer.setVisibility(View.GONE);
                    }
                } else if ("recent_cover".equals(key)) {
                    if (sharedPreferences.getBoolean(key, true)) {
                        setCoverContainer();
                    } else {
                        coverContainer.setVisibility(View.GONE);
                    }
                }
                // Runs for any changed key in the file, not only the three switches, so the empty
                // view always reflects the current container states.
                setEmptyViewVisible();
            }
        };

    /**
     * Must be called before onCreateView, which passes this listener to the flexbox views. While
     * it is null, setTagContainer and setCoverContainer return early.
     */
    public void setListener(SearchListener listener) {
        mSearchListener = listener;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public @Nullable View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.recent_search_bubble_list_fragment, container, false);

        mFlexboxSearchView = view.findViewById(R.id.search_flexboxView);
        // Each flexbox view is given the container from the same inflated layout, and the three
        // groups are wired the same way.
        mFlexboxSearchView.initLayout(view.findViewById(R.id.search_container));
        mFlexboxSearchView.setSearchListener(mSearchListener);

        mFlexboxCoverView = view.findViewById(R.id.cover_flexboxView);
        mFlexboxCoverView.initLayout(view.findViewById(R.id.cover_container));
        mFlexboxCoverView.setSearchListener(mSearchListener);

        mFlexboxHashTagView = view.findViewById(R.id.tag_flexboxView);
        mFlexboxHashTagView.initLayout(view.findViewById(R.id.tag_container));
        mFlexboxHashTagView.setSearchListener(mSearchListener);

        // Paired with the unregister call in onDestroyView, so the listener is active only while a
        // view exists.
        SharedPreferencesCompat.getInstance("SearchSettings").registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);

        // initLoader reuses an existing loader with this id when the view is recreated, instead of
        // building a new one.
        LoaderManager.getInstance(this).initLoader(LOADER_ID_RECENT_SEARCH, null, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // With these cleared, setSearchContainer skips its view and the tag and cover paths return
        // at the listener check.
        mFlexboxSearchView = null;
        mFlexboxHashTagView = null;
        mSearchListener = null;
        SharedPreferencesCompat.getInstance("SearchSettings").unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new RecentSearchCursorLoader(getContext());
    }

    public void insertSearchKeyword(String searchText) {
        // Hands the insert to the helper's async executor. No view is updated from this method.
        RecentSearchDatabaseHelper.AsyncExecutor.insertSearchKeyword(searchText);
    }

    /**
     * The containers are filled first because setEmptyViewVisible reads their resulting
     * visibility.
     */
    public void notifyDataSetChanged() {
        setCoverContainer();
        setSearchContainer();
        setTagContainer();
        setEmptyViewVisible();
    }

    /**
     * When the switch is off this returns without touching visibility. Hiding is left to the
     * preference listener.
     */
    public void setSearchContainer() {
        if (!SharedPreferencesCompat.getInstance("SearchSettings").getBoolean("recent_searches", true)) {
            return;
        }
        if (mFlexboxSearchView != null) {
            mFlexboxSearchView.setSearchContainer();
        }
    }

    public void setTagContainer() {
        if (!SharedPreferencesCompat.getInstance("SearchSettings").getBoolean("recent_tags", true)) {
            return;
        }

        // The listener can veto the tag group. A null listener skips it as well.
        if (mSearchListener == null || mSearchListener.isNeedToRemoveTagContainer()) {
            return;
        }


        if (mFlexboxHashTagView != null) {
            mFlexboxHashTagView.setTagContainer();
        }
    }

    public void setCoverContainer() {
        if (!SharedPreferencesCompat.getInstance("SearchSettings").getBoolean("recent_cover", true)) {
            return;
        }

        if (mSearchListener == null || mSearchListener.isNeedToRemoveCoverContainer()) {
            return;
        }

        if (mFlexboxCoverView != null) {
            mFlexboxCoverView.setCoverContainer();
        }
    }

    /**
     * The empty view is shown only when no group is showing. The search group counts as showing
     * unless it is GONE, while the tag and cover groups count only when VISIBLE. Example: search
     * GONE, tags INVISIBLE, cover GONE leaves the empty view VISIBLE. Search GONE with cover
     * VISIBLE hides it.
     */
    private void setEmptyViewVisible() {
        final Activity activity = getActivity();

        if (CommonUtils.isNotAvailableActivity(activity)) {
            return;
        }

        View emptyView = activity.findViewById(R.id.empty_view);
        if (emptyView == null) {
            return;
        }

        if (mFlexboxSearchView.getContainerVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.VISIBLE);

        if (mFlexboxHashTagView.getTagContainerVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }

        if (mFlexboxCoverView.getCoverContainerVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes only the cover group, then recomputes the empty view from all three.
     */
    public void updateCoverContainer() {
        setCoverContainer();
        setEmptyViewVisible();
    }

    /**
     * Callbacks the flexbox views use when a keyword, hash tag or cover is chosen, plus the two
     * vetoes checked before the tag and cover groups are filled.
     */
    public interface SearchListener {
        void onKeywordSelected(String text);

        void onHashTagSelected(String text);

        void searchCoverData(String imageUuid);

        boolean isNeedToRemoveTagContainer();

        boolean isNeedToRemoveCoverContainer();
    }
}
