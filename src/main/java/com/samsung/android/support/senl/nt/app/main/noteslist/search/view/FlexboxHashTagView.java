/*
 * Shows up to ten recent hashtags as tappable bubbles inside a flex layout, and hides the
 * enclosing container when there are none. initLayout must run first, because it stores the
 * container view, allocates the ten-slot view array and reads the button label that
 * setTagContainer and loadTagBubble rely on. setTagContainer asks the hashtag repository for
 * recent tags, sets the container's visibility and, when the list is non-empty, rebuilds the
 * bubbles. A tap on a bubble passes its lower-cased name, stored as the view tag, to the listener
 * set through setSearchListener.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;

import java.util.List;

public class FlexboxHashTagView extends FlexboxLayout {
    /**
     * Used as the repository query limit, the size of mTagViewList and the loop bound in
     * loadTagBubble.
     */
    private static final int MAX_TAG_LIMIT = 10;

    /**
     * Holds the bubble views from the latest load, indexed by position; it is allocated in
     * initLayout and is null until then.
     */
    private View[] mTagViewList;

    private View mParentView;

    private final Context mContext;

    /**
     * Spoken suffix added to each bubble's content description; it is read from resources in
     * initLayout.
     */
    private String STR_BUTTON;

    private RecentSearchListFragment.SearchListener mSearchListener;

    /**
     * Shared by every bubble; it reads the lower-cased name from the clicked view's tag, so a
     * bubble showing "Work" reports "work".
     */
    private final View.OnClickListener mHashTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonSamsungAnalytics.insertLog("221", "2235");
            String item = (String) view.getTag();
            getSearchListener().onHashTagSelected(item);
        }
    };

    public FlexboxHashTagView(Context context) {
        super(context);
        mContext = context;
    }

    public FlexboxHashTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FlexboxHashTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Rebuilds the bubbles from scratch by removing all current children and then inflating one
     * item per tag, up to MAX_TAG_LIMIT. With 14 tags, n is min(14, 10) = 10 and the last four are
     * skipped. Each bubble displays ContentUtils.convertTagText of the display name, while its
     * view tag keeps the lower-cased name for the click handler.
     */
    private void loadTagBubble(List<NotesTagEntity> tagIdSet) {
        if (getChildCount() > 0) {
            removeViews(0, getChildCount());
        }

        int n = Math.min(tagIdSet.size(), MAX_TAG_LIMIT);

        for (int i = 0; i < n; i++) {
            String keyword = tagIdSet.get(i).getDisplayName();
            // Inflated with attachToRoot false, so the layout params come from this parent but the
            // view joins it only through the addView below.
            mTagViewList[i] = LayoutInflater.from(mContext).inflate(R.layout.flexbox_tag_item, this, false);
            mTagViewList[i].setTag(keyword.toLowerCase());
            mTagViewList[i].setOnClickListener(mHashTagClickListener);
            // Accessibility reads the name, a comma and then the button label, for example
            // "travel, " followed by STR_BUTTON.
            mTagViewList[i].setContentDescription(keyword + ", " + STR_BUTTON);

            TextView itemView = mTagViewList[i].findViewById(R.id.tag_item_text);
            itemView.setText(ContentUtils.convertTagText(keyword));
            CharUtils.applyTextSizeUntilMediumSize(getContext(), itemView, 13);
            addView(mTagViewList[i]);
        }
    }

    /**
     * Must run before setTagContainer or getTagContainerVisibility, because it sets mParentView
     * and mTagViewList, which both depend on.
     */
    public void initLayout(View parentView) {
        mParentView = parentView;

        STR_BUTTON = mContext.getString(R.string.button_string_button);
        mTagViewList = new View[MAX_TAG_LIMIT];
        View headerView = parentView.findViewById(R.id.tag_header);

        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getResources().getString(R.string.tags_recent)).append(", ");
        sb.append(mContext.getResources().getString(R.string.base_string_header));
        // The header reads as the recent-tags title followed by the header label, joined with a
        // comma.
        headerView.setContentDescription(sb.toString());
    }

    public int getTagContainerVisibility() {
        return mParentView.getVisibility();
    }

    public void setSearchListener(RecentSearchListFragment.SearchListener searchListener) {
        mSearchListener = searchListener;
    }

    private RecentSearchListFragment.SearchListener getSearchListener() {
        return mSearchListener;
    }

    /**
     * Returns without change when there is no context. An empty result hides the whole container
     * without touching the existing bubbles; otherwise the container is shown and the bubbles are
     * rebuilt.
     */
    public void setTagContainer() {
        if (getContext() == null) {
            return;
        }

        List<NotesTagEntity> tagIdSet = DataManager.getInstance().getHashTagRepository().getRecentTagList(MAX_TAG_LIMIT);

        if (!tagIdSet.isEmpty()) {
            mParentView.setVisibility(View.VISIBLE);
            loadTagBubble(tagIdSet);
        } else {
            mParentView.setVisibility(View.GONE);
        }
    }
}
