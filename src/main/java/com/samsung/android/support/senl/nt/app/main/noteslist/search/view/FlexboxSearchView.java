/*
 * Shows up to ten recent search keywords as bubbles inside a flex layout, each with its own delete
 * icon, together with a clear-history button. initLayout must run first, because it stores the
 * container view, allocates the two parallel ten-slot arrays and wires up the clear button.
 * setSearchContainer queries RecentSearchDatabaseHelper for a map from keyword to id, hides the
 * container when the map is empty and otherwise rebuilds the bubbles. Each bubble and its delete
 * icon carry their position as the view tag, and the click listeners use it to find the keyword in
 * mSearchViews or the row id in mIdColumns; every database change goes through
 * RecentSearchDatabaseHelper.AsyncExecutor.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.RecentSearchDatabaseHelper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;

import java.util.Map;

public class FlexboxSearchView extends FlexboxLayout {
    private static final int MAX_SEARCH_LIMIT = 10;

    private View mParentView;
    /**
     * mSearchViews and mIdColumns are parallel arrays: slot i holds the bubble and the database id
     * of the same keyword from the last load.
     */
    private View[] mSearchViews;
    private final Context mContext;

    private Long[] mIdColumns;

    private RecentSearchListFragment.SearchListener mSearchListener;

    /**
     * Asks the helper to delete all stored keywords; this listener does not change the bubbles or
     * the container visibility itself.
     */
    private final View.OnClickListener mClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonSamsungAnalytics.insertLog("221", "2233");
            RecentSearchDatabaseHelper.AsyncExecutor.deleteAllSearchKeywords();
        }
    };

    /**
     * The position comes from the delete icon's tag. For the third bubble the tag is 2, and
     * mIdColumns[2] supplies the row id passed to deleteSearchKeyword.
     */
    private final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonSamsungAnalytics.insertLog("221", "2232");
            int position = (int) view.getTag();
            long index = mIdColumns[position];
            RecentSearchDatabaseHelper.AsyncExecutor.deleteSearchKeyword(index);
        }
    };

    /**
     * Reads the keyword back from the bubble's own text instead of storing it separately, hands it
     * to the listener, and then passes it to insertSearchKeyword.
     */
    private final View.OnClickListener mSearchItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonSamsungAnalytics.insertLog("221", "2231");
            int position = (int) view.getTag();
            String keyword = ((android.widget.TextView) mSearchViews[position].findViewById(R.id.search_item_text)).getText().toString();
            getSearchListener().onKeywordSelected(keyword);
            RecentSearchDatabaseHelper.AsyncExecutor.insertSearchKeyword(keyword);
        }
    };

    public FlexboxSearchView(Context context) {
        super(context);
        mContext = context;
    }

    public FlexboxSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FlexboxSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void initLayout(View parentView) {
        mParentView = parentView;

        // Both arrays are sized by MAX_SEARCH_LIMIT, the same value that setSearchContainer passes
        // as the query limit.
        mSearchViews = new View[MAX_SEARCH_LIMIT];
        mIdColumns = new Long[MAX_SEARCH_LIMIT];

        View headerView = parentView.findViewById(R.id.search_header);

        StringBuilder sb = new StringBuilder();

        sb.append(mContext.getResources().getString(R.string.recent_search)).append(", ");
        sb.append(mContext.getResources().getString(R.string.base_string_header));

        headerView.setContentDescription(sb.toString());
        android.widget.TextView clearButton = (android.widget.TextView) parentView.findViewById(R.id.clear_search_history);

        // The clear button gets the same VoiceAssistAsButton delegate that each bubble receives in
        // loadSearchBubble.
        clearButton.setAccessibilityDelegate(new VoiceAssistAsButton());

        // When isShowButtonShapeEnabled reports true for the button's context, the clear button
        // gets a shaped background and a matching text color instead of its default look.
        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(clearButton.getContext())) {
            clearButton.setBackgroundResource(R.drawable.recent_search_button_shape_bg);

            clearButton.setTextColor(mContext.getResources().getColor(R.color.recent_search_list_clear_history_text_color_btn_shape, null));
        }
        clearButton.setOnClickListener(mClearClickListener);
    }

    /**
     * Removes all current bubbles and inflates one per map entry, in the map's iteration order. A
     * running index i serves as the slot in both arrays and as the tag on both the bubble and its
     * delete icon. With entries {a=5, b=9}, slot 0 holds "a" with id 5 and slot 1 holds "b" with
     * id 9.
     */
    private void loadSearchBubble(Map<String, Long> searches) {
        if (getChildCount() > 0) {
            removeViews(0, getChildCount());
        }
        int i = 0;
        for (Map.Entry<String, Long> entry : searches.entrySet()) {
            mIdColumns[i] = entry.getValue();
            String keyword = entry.getKey();
            mSearchViews[i] = LayoutInflater.from(mContext).inflate(R.layout.flexbox_search_item, this, false);
            mSearchViews[i].setTag(i);
            mSearchViews[i].setOnClickListener(mSearchItemClickListener);
            mSearchViews[i].setAccessibilityDelegate(new VoiceAssistAsButton());

            android.widget.TextView itemView = (android.widget.TextView) mSearchViews[i].findViewById(R.id.search_item_text);
            itemView.setText(keyword);
            CharUtils.applyTextSizeUntilMediumSize(getContext(), itemView, 13);

            android.widget.ImageView deleteView = (android.widget.ImageView) mSearchViews[i].findViewById(R.id.search_item_delete);
            deleteView.setTag(i);
            deleteView.setOnClickListener(mDeleteClickListener);
            // Tints the delete icon with SRC_ATOP, so only the icon's opaque pixels take the
            // resource color.
            deleteView.setColorFilter(mContext.getResources().getColor(R.color.recent_search_bubble_list_item_delete_icon_color, null), android.graphics.PorterDuff.Mode.SRC_ATOP);
            addView(mSearchViews[i]);

            i++;
        }
    }

    public int getContainerVisibility() {
        return mParentView.getVisibility();
    }

    /**
     * Returns without change when there is no context. An empty map hides the whole container
     * without rebuilding the bubbles; otherwise the container is shown and loadSearchBubble runs.
     */
    public void setSearchContainer() {
        if (getContext() == null) {
            return;
        }

        Map<String, Long> searches = RecentSearchDatabaseHelper.AsyncExecutor.querySearchKeywordList(MAX_SEARCH_LIMIT);

        if (!searches.isEmpty()) {
            mParentView.setVisibility(android.view.View.VISIBLE);
            loadSearchBubble(searches);
        } else {
            mParentView.setVisibility(android.view.View.GONE);
        }
    }

    public void setSearchListener(RecentSearchListFragment.SearchListener searchListener) {
        mSearchListener = searchListener;
    }

    private RecentSearchListFragment.SearchListener getSearchListener() {
        return mSearchListener;
    }
}
