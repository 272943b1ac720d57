/*
 * Holds the first row of the recent-search list and gives its title a spoken description made of
 * the recent-search string and the header string, joined by a comma and a space, so screen readers
 * announce it as a heading.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        TextView headerView = itemView.findViewById(R.id.header_title);
        headerView.setContentDescription(itemView.getContext().getResources().getString(R.string.recent_search) + ", " + itemView.getContext().getResources().getString(R.string.base_string_header));
    }
}
