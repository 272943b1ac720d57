/*
 * A GridViewHolder variant that passes 4 to its parent, reports its own tag and asks for square
 * cover thumbnails.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.common.view.GridRatioView;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;

public class GridSmallViewHolder extends GridViewHolder {
    private static final String TAG = "GridSmallViewHolder";

    public GridSmallViewHolder(View itemView) {
        super(itemView, 4);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void setAdapterContract(AdapterContract adapterContract) {
        // Forces the thumbnail container to a 1.0 ratio, matching the square cover type, before
        // handing the contract to GridViewHolder; this runs each time a contract is set.
        GridRatioView gridRatioView = itemView.findViewById(R.id.thumbnail_container);
        gridRatioView.setRatio(1.0f);
        super.setAdapterContract(adapterContract);
    }

    @Override
    public CoverCreator.ThumbnailType getCoverThumbnailType() {
        return CoverCreator.ThumbnailType.SQUARE;
    }
}
