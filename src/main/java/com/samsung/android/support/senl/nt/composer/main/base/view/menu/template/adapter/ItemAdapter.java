/*
 * Feeds a RecyclerView of template entries from a caller-owned List<Item>. Each item's getType()
 * value is used as the view type, and that value picks one of four holder classes and layouts. The
 * list, the two listeners and the default-template flag must be set before holders are created,
 * because onCreateViewHolder hands their current values to each new holder. onBindViewHolder gives
 * each holder its Item and a delete-limited flag derived from the custom ItemData. The setters
 * never notify, so list changes reach the screen through notifyAdapter or notifyItemChanged(Item).
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder.AddedItemViewHolder;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder.AddedMenuViewHolder;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder.EssentialItemViewHolder;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder.EssentialMenuViewHolder;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder.TemplateCommonViewHolder;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.ItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemAdapter extends RecyclerView.Adapter<TemplateCommonViewHolder> {
    protected OnItemActionListener mDefaultItemListener;  // default tabs(essential menu, essential item)
    protected OnItemActionListener mCustomItemListener;   // custom tabs(added menu, added item)
    protected boolean mNeedDefaultTemplate; //decide whether or not need default template after done deleting added image(PDF)
    /**
     * Held by reference, not copied; setItemList replaces it without notifying, so the caller must
     * follow with notifyAdapter.
     */
    protected List<Item> mItemList;
    /**
     * Only its item count is read, in onBindViewHolder; while it stays null no holder is
     * delete-limited.
     */
    protected ItemData mCustomItemData;

    public ItemAdapter() {
        // Set in the constructor so stable ids are on before any observer registers, which
        // RecyclerView requires; the ids come from getItemId.
        setHasStableIds(true);
    }

    @NotNull
    @Override
    public TemplateCommonViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View viewHolder;

        switch (viewType) {
            case 1: // essential item
            case 7: // essential PDF
                viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_template_item_layout, parent, false);
                return new EssentialItemViewHolder(viewHolder, viewType, mDefaultItemListener);
            case 2: // added menu (image)
            case 4: // added menu (PDF)
                viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_template_item_added_menu_layout, parent, false);
                // AddedMenuViewHolder keeps this flag in its delete-done click handler, so
                // changing mNeedDefaultTemplate later only affects holders created afterwards.
                return new AddedMenuViewHolder(viewHolder, viewType, mCustomItemListener, mNeedDefaultTemplate);
            case 0: // essential menu (image)
            case 6: // essential menu (PDF)
                viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_template_item_essential_menu_layout, parent, false);
                return new EssentialMenuViewHolder(viewHolder, viewType, mDefaultItemListener);
            // Any type not listed above ends up here, such as 5, which AddedItemViewHolder treats
            // as an added PDF.
            default: // added item
                viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_template_item_layout, parent, false);
                return new AddedItemViewHolder(viewHolder, viewType, mCustomItemListener);
        }
    }

    @Override
    public void onBindViewHolder(TemplateCommonViewHolder holder, int position) {
        boolean deleteLimited = false;
        Item item = mItemList.get(position);

        // Example: a non-null ItemData with 0 items sets the flag for every row, which makes
        // AddedMenuViewHolder draw collapsed and disable its delete and expand buttons; the item
        // holders ignore it.
        if (mCustomItemData != null && mCustomItemData.getItemsCount() <= 0) {
            deleteLimited = true;
        }

        holder.onBind(item, deleteLimited);
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so RecyclerView can lay out before setItemList is called.
        return (mItemList != null) ? mItemList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id follows the item's name, so a row keeps its id across rebinds while its name
        // stays the same; getName must not return null.
        return mItemList.get(position).getName().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position).getType();
    }

    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    public void notifyItemChanged(Item item) {
        // Finds the position by equals through indexOf, taking the first match.
        notifyItemChanged(mItemList.indexOf(item));
    }

    public void setCustomItemData(ItemData itemData) {
        mCustomItemData = itemData;
    }

    public void setItemList(List<Item> itemList) {
        mItemList = itemList;
    }

    public void setNeedDefaultTemplate(boolean isNeed) {
        mNeedDefaultTemplate = isNeed;
    }

    /**
     * Replaces only the custom listener; the default listener stays as previously set.
     */
    public void setOnClickListener(OnItemActionListener listener) {
        mCustomItemListener = listener;
    }

    public void setOnClickListener(OnItemActionListener defaultListener, OnItemActionListener listener) {
        mDefaultItemListener = defaultListener;
        mCustomItemListener = listener;
    }
}
