/*
 * Base ViewHolder for the template menu list that stores the view type and action listener given
 * at construction, so subclasses can pick strings by type and report user actions; each subclass
 * fills its views in onBind.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;

/**
 * Common View Holder
 */
public abstract class TemplateCommonViewHolder extends RecyclerView.ViewHolder {

    protected final int mViewType;
    protected final OnItemActionListener mItemActionListener;

    public TemplateCommonViewHolder(@NonNull View itemView, int type, OnItemActionListener itemActionListener) {
        super(itemView);
        mViewType = type;
        mItemActionListener = itemActionListener;
    }

    /**
     * The meaning of the boolean is left to the subclass; EssentialMenuViewHolder reads the Item
     * instead.
     */
    public abstract void onBind(Item item, boolean isTemplateSelected);
}
