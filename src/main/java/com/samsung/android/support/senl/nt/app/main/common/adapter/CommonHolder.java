/*
 * Base for notes-list view holders: it fixes a view mode at construction, keeps the callback
 * contract and a bottom-of-run flag set from outside, and leaves drawing to subclasses through
 * decorate with the item data and its state. The attach, detach and bind hooks do nothing here, so
 * subclasses override only those they need.
 */
package com.samsung.android.support.senl.nt.app.main.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;

public abstract class CommonHolder extends RecyclerView.ViewHolder {
    protected final int mViewMode;
    /**
     * Not assigned in this class, so getHolderType returns 0 unless a subclass sets it.
     */
    protected int mHolderType;
    protected boolean mIsBottomOfSameViewType = false;
    protected AdapterContract mAdapterContract;

    public CommonHolder(@NonNull View itemView, int viewMode) {
        super(itemView);
        mViewMode = viewMode;
    }

    public abstract void decorate(Common data, StateInfo stateInfo);

    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
    }

    public void onViewDetachedFromWindow(@NonNull CommonHolder holder) {
    }

    public void onBindViewHolder(int position) {

    }

    /**
     * Until this is called mAdapterContract is null, so a subclass that calls through the contract
     * needs the holder to have been given one first.
     */
    public void setAdapterContract(AdapterContract adapterContract) {
        mAdapterContract = adapterContract;
    }

    public void setBottomOfSameViewType(boolean bottomOfSameViewType) {
        mIsBottomOfSameViewType = bottomOfSameViewType;
    }

    public int getHolderType() {
        return mHolderType;
    }
}
