/*
 * RecyclerView adapter that shows hashtag strings as chips with an optional delete button.
 * setTagList must be called before the adapter is queried, because item count and binding read
 * that list directly, and delete clicks remove entries from that same list object. Tag clicks and
 * removals are passed to the HashTagContract.Presenter and logged to analytics. The editable and
 * dark-theme flags are read at bind time, so changing them shows only on items bound afterwards.
 * The text size is resolved once in the constructor and applied to every bound item.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.tag;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
    private List<String> tagList;
    private HashTagContract.Presenter mPresenter;
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX when binding.
     */
    private Float mTagFontSize;

    private boolean mIsEditable = true;
    private boolean mDarkTheme = false;

    public TagAdapter(HashTagContract.Presenter presenter, Resources res) {
        mPresenter = presenter;
        initFontSize(res);
    }

    private void initFontSize(Resources res) {
        mTagFontSize = CommonUtil.getFontSizeByPx(res, R.dimen.comp_title_tag_item_text_height,
                R.dimen.comp_title_tag_item_text_size);
        // A negative result is treated as no usable size, and the raw text-size dimension is used
        // instead.
        if (mTagFontSize < 0) {
            mTagFontSize = res.getDimension(R.dimen.comp_title_tag_item_text_size);
        }
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_title_tag_item_layout, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        // The tag string, not the position, is captured by both listeners, so a later click still
        // acts on the right tag after earlier items have been removed and positions have shifted.
        String tagText = tagList.get(position);
        holder.tagNameView.setText(tagText);
        holder.tagNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagFontSize);

        holder.tagNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onHashTagClicked(view.getContext(), tagText);

                // Different event ids are logged for clicks in editable and read-only mode.
                Pair<String, String> pair = mIsEditable ? new Pair<>("401", "4035")
                                                        : new Pair<>("301", "3032");
                NotesSamsungAnalytics.insertLog(pair.first, pair.second);
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onHashTagRemoved(tagText);

                // The index is looked up at click time; with duplicate tags the first match is
                // removed, and if the tag is already gone (index -1) nothing is removed or logged,
                // though the presenter was still notified above.
                int index = tagList.indexOf(tagText);
                if (index >= 0) {
                    tagList.remove(index);
                    notifyItemRemoved(index);

                    NotesSamsungAnalytics.insertLog("401", "4036", tagText);
                }
            }
        });

        if (mIsEditable) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }

        int bgColor = mDarkTheme ? ContextCompat.getColor(holder.tagNameContainerBackground.getContext(), R.color.composer_title_tag_item_dark_bg_color)
                : ContextCompat.getColor(holder.tagNameContainerBackground.getContext(), R.color.composer_title_tag_item_bg_color);
        // Holders are recycled, so the previous filter is cleared and the theme's tint is applied
        // again on every bind.
        holder.tagNameContainerBackground.getBackground().clearColorFilter();
        holder.tagNameContainerBackground.getBackground().setColorFilter(bgColor, PorterDuff.Mode.DST_ATOP);
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public boolean isDarkTheme() {
        return mDarkTheme;
    }

    public void setDarkTheme(boolean darkTheme) {
        mDarkTheme = darkTheme;
    }

    public void setEditable(boolean editable) {
        mIsEditable = editable;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * Looks up the item's four views once, when the item view is inflated, so binding does not
     * search the view tree again.
     */
    public static class TagHolder extends RecyclerView.ViewHolder {
        LinearLayout tagNameContainerBackground;
        LinearLayout tagNameContainer;
        TextView tagNameView;
        ImageButton deleteBtn;

        public TagHolder(@NonNull View itemView) {
            super(itemView);
            tagNameContainerBackground = itemView.findViewById(R.id.comp_title_tag_container_background);
            tagNameContainer = itemView.findViewById(R.id.comp_title_tag_container);
            tagNameView = itemView.findViewById(R.id.comp_title_tag_name);
            deleteBtn = itemView.findViewById(R.id.comp_title_tag_delete_btn);
        }
    }
}
