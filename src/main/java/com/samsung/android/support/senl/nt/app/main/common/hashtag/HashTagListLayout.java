/*
 * Shows hashtags as a wrapping row of clickable chips and reports taps to a host through the
 * Contract callback. reloadTags rebuilds every chip from a list, and each chip stores its
 * lowercased name as its view tag. That name is what both the selection check at build time and
 * the click callback receive. Selection state lives on the chip views: it is seeded from the
 * contract when a chip is built and flipped locally on each click.
 */
package com.samsung.android.support.senl.nt.app.main.common.hashtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

import java.util.List;

public class HashTagListLayout extends FlexboxLayout implements View.OnClickListener {

    private Contract mContract;

    /**
     * Host hooks: isSelectedTag is asked once per chip while building, and onTagSelected after
     * each click; both receive the lowercased name.
     */
    public interface Contract {
        void onTagSelected(String tagName);
        boolean isSelectedTag(String tagName);
    }

    public HashTagListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HashTagListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HashTagListLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.FLEX_START);
        setFlexDirection(FlexDirection.ROW);
    }

    public void setContract(HashTagListLayout.Contract contract) {
        mContract = contract;
    }

    /**
     * A null list keeps the current chips, while an empty list clears them all. Set the contract
     * first, because chips read their selection only when created.
     */
    public void reloadTags(List<String> hashTagList) {
        if (hashTagList == null) {
            return;
        }
        removeAllViews();

        for (String hashTag : hashTagList) {
            addHashTagItem(hashTag);
        }
    }

    private void addHashTagItem(String hashTag) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.flexbox_tag_item, this, false);
        // Entries must be non-null because toLowerCase is called on them. Only the tag key is
        // lowercased; the shown text keeps the original case, so "Work" displays as typed but is
        // reported as "work".
        String name = hashTag.toLowerCase();
        itemView.setTag(name);
        itemView.setOnClickListener(this);
        TextView tagItemText = itemView.findViewById(R.id.tag_item_text);
        tagItemText.setText(ContentUtils.convertTagText(hashTag));
        CharUtils.applyTextSizeUntilLargeSize(getContext(), tagItemText, 14.0F);
        itemView.setSelected(mContract != null && mContract.isSelectedTag(name));
        addView(itemView);
    }

    @Override
    public void onClick(@NonNull View v) {
        String tagName = (String) v.getTag();
        // The chip toggles itself before the contract is told, so it still flips when no contract
        // is set.
        v.setSelected(!v.isSelected());
        if (mContract == null) {
            return;
        }
        mContract.onTagSelected(tagName);
    }
}
