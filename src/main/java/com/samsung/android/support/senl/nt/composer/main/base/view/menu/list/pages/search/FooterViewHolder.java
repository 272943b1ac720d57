/*
 * Holds the last row of the recent-search list, the clear-history text, and styles it once when
 * the holder is created. Click handling is attached later by the adapter on the whole row.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(@NonNull View itemView) {
        super(itemView);
        TextView clearHistoryView = itemView.findViewById(R.id.clear_search_history);
        // When the system button-shape setting is on, the text gets a shaped background and a
        // matching color so it reads as a button.
        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(clearHistoryView.getContext())) {
            clearHistoryView.setBackgroundResource(R.drawable.recent_search_button_shape_bg);
            clearHistoryView.setTextColor(itemView.getContext().getResources().getColor(R.color.recent_search_list_clear_history_text_color_btn_shape, null));
        }
        CharUtils.applyTextSizeUntilLargeSize(clearHistoryView.getContext(), clearHistoryView, 16.0f);
    }
}
