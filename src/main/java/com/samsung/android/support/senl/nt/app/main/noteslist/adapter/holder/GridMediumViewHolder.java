/*
 * A GridViewHolder that passes 5 to its parent constructor and returns its own tag; everything
 * else is inherited.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;

public class GridMediumViewHolder extends GridViewHolder {
    private static final String TAG = "GridMediumViewHolder";

    public GridMediumViewHolder(View itemView) {
        super(itemView, 5);
    }

    @Override
    public String getTag() {
        return TAG;
    }


}
