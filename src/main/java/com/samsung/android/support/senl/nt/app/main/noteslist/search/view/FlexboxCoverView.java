/*
 * Rebuilds itself from the repository's used cover categories each time setCoverContainer runs,
 * replacing all earlier bubbles, and shows or hides the separate parent view passed to initLayout.
 * Each bubble carries its category UUID as its view tag. One shared click listener reads that tag
 * and hands it to the search listener.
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
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverCategoryEntity;
import com.samsung.android.support.senl.nt.data.repository.cover.CoverCategoryRepository;

import java.util.List;

/**
 * Shows the cover categories that notes use as clickable bubbles; a click searches the notes with
 * that cover category. Call initLayout before setCoverContainer, as in FlexboxHashTagView.
 */
public class FlexboxCoverView extends FlexboxLayout {
    private View mParentView;

    /**
     * Set in initLayout and added to each bubble's content description; it is null until then.
     */
    private String STR_BUTTON;

    private RecentSearchListFragment.SearchListener mSearchListener;

    private final View.OnClickListener mCoverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener set, a click does nothing.
            if (mSearchListener != null) {
                mSearchListener.searchCoverData((String) view.getTag());
            }
        }
    };

    public FlexboxCoverView(Context context) {
        super(context);
    }

    public FlexboxCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initLayout(View parentView) {
        mParentView = parentView;
        STR_BUTTON = getContext().getString(R.string.button_string_button);
    }

    public int getCoverContainerVisibility() {
        // Reports the parent given to initLayout, not this view, so initLayout must run first.
        return mParentView.getVisibility();
    }

    public void setSearchListener(RecentSearchListFragment.SearchListener searchListener) {
        mSearchListener = searchListener;
    }

    /**
     * No cover category in use hides the whole parent container.
     */
    public void setCoverContainer() {
        // The repository is queried on the calling thread, each time this method runs.
        List<CoverCategoryEntity> categories = new CoverCategoryRepository().getUsedEntities();
        // The old bubbles are cleared before the empty check, so an empty result leaves none
        // behind.
        removeAllViews();
        if (categories == null || categories.isEmpty()) {
            mParentView.setVisibility(View.GONE);
            return;
        }
        mParentView.setVisibility(View.VISIBLE);
        for (CoverCategoryEntity category : categories) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.flexbox_tag_item, this, false);
            // The listener reads this tag back and casts it to String.
            item.setTag(category.getUuid());
            item.setOnClickListener(mCoverClickListener);
            // The spoken text is the category name, a comma, then the button word; for example, a
            // category named Travel reads "Travel, " followed by that word.
            item.setContentDescription(category.getName() + ", " + STR_BUTTON);
            TextView itemView = item.findViewById(R.id.tag_item_text);
            itemView.setText(category.getName());
            CharUtils.applyTextSizeUntilMediumSize(getContext(), itemView, 13);
            addView(item);
        }
    }
}
