/*
 * Holds the tip card row, holder type 512. decorate builds a CommonHolderInfo once, wrapping the
 * tipcard_layout view, and onBindViewHolder hands it to the adapter contract's tip-card callback.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;

public class TipCardHolder extends CommonHolder {
    private CommonHolderInfo mTipCardHolderInfo;

    public TipCardHolder(@NonNull View itemView, int viewMode) {
        super(itemView, viewMode);
        // 512 is the view type that ViewHolderFactory maps to this holder.
        mHolderType = 512;
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        // Built on the first decorate only; later binds reuse it, and the Common and StateInfo
        // arguments are not read.
        if (mTipCardHolderInfo == null) {
            mTipCardHolderInfo = new CommonHolderInfo()
                    .setRootCardView(itemView.findViewById(R.id.tipcard_layout));
        }
    }

    public CommonHolderInfo getTipCardHolderInfo() {
        return mTipCardHolderInfo;
    }

    @Override
    public void onBindViewHolder(int position) {
        mAdapterContract.onTipCardBindViewHolder(mTipCardHolderInfo);
    }
}
