/*
 * View holder for folder list rows that can show a rounded-corner overlay on top of the row.
 */
package com.samsung.android.support.senl.nt.app.main.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.view.RoundCornerOverlayView;

public class FolderCommonHolder extends RecyclerView.ViewHolder {

    public FolderCommonHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Only view type 16 is handled; other types leave the row untouched. A roundedCorner of 0
     * hides the overlay, any other value shows it, and the value is passed to the overlay in both
     * cases. Rows whose layout lacks the overlay view are skipped.
     */
    public void decorateRoundedCorner(int viewType, int roundedCorner) {
        if (viewType == 16) {
            RoundCornerOverlayView roundCornerOverlayView = itemView.findViewById(R.id.folder_list_round_corner);
            if (roundCornerOverlayView != null) {
                roundCornerOverlayView.setVisibility(roundedCorner == 0 ?
                        View.GONE : View.VISIBLE);
                roundCornerOverlayView.setRoundedCorner(roundedCorner);
            }
        }
    }
}
