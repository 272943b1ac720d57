/*
 * Holds one keyword row of the recent-search list. It looks up the keyword, update-time, container
 * and delete views once, tints the delete icon, and exposes the views so the adapter can fill them
 * and attach click listeners on each bind.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.search;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.view.HoverCompat;
import com.samsung.android.support.senl.nt.composer.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView mKeywordView;
    private final TextView mUpdateTimeView;
    private final LinearLayout mItemContainer;
    private final ImageView mDeleteButton;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.mKeywordView = itemView.findViewById(R.id.keyword);
        this.mUpdateTimeView = itemView.findViewById(R.id.update_time);
        this.mItemContainer = itemView.findViewById(R.id.contents_container);
        this.mDeleteButton = itemView.findViewById(R.id.delete_button);
        // SRC_ATOP paints the color only over the icon's opaque pixels, so the icon keeps its
        // shape and takes the new color.
        this.mDeleteButton.setColorFilter(itemView.getContext().getResources().getColor(R.color.notes_clear_search_icon_color, null), PorterDuff.Mode.SRC_ATOP);
        // The popup type is passed as given to the hover helper for the delete button.
        HoverCompat.getInstance().setPopupType(mDeleteButton, 1);
    }

    public ImageView getDeleteButton() {
        return mDeleteButton;
    }

    public LinearLayout getItemContainer() {
        return mItemContainer;
    }

    public TextView getKeywordView() {
        return mKeywordView;
    }

    public TextView getUpdateTimeView() {
        return mUpdateTimeView;
    }
}
