/*
 * Feeds a RecyclerView of old-notes category rows that live behind a Contract, such as
 * OldCategoryPresenter, which the adapter asks for the row count and for each row by position.
 * Each row's view type picks the layout in onCreateViewHolder and the decorate call in
 * onBindViewHolder. Every created holder gets the adapter as its own contract, so row clicks and
 * the convert-all button pass through here on to the adapter's contract. Until setContract runs,
 * the list reports zero rows.
 */
package com.samsung.android.support.senl.nt.app.main.oldnotes.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.oldnotes.adpater.holder.OldCategoryHolder;
import com.samsung.android.support.senl.nt.app.main.oldnotes.model.OldCategoryData;

import org.jetbrains.annotations.Nullable;

public class OldCategoryAdapter extends RecyclerView.Adapter<OldCategoryHolder> implements OldCategoryHolder.Contract {
    private static final String TAG = "OldCategoryAdapter";
    private Contract mContract;

    @Override
    public void onBindViewHolder(@NonNull OldCategoryHolder holder, int position) {
        ValueLogUtils.logValue("onBindViewHolder# ", position, TAG);
        // A position the contract has no row for yields null, and the holder is then left exactly
        // as inflated.
        final OldCategoryData oldCategoryData = getOldCategoryDataByPosition(position);
        if (oldCategoryData == null) {
            return;
        }

        switch (oldCategoryData.getViewType()) {
            case OldCategoryData.VIEW_TYPE_ITEM:
                // The second argument is true only for the final position, e.g. position 4 of 5
                // rows, which makes that row hide its divider.
                holder.decorateItemView(oldCategoryData, getItemCount() == position + 1);
                break;
            case OldCategoryData.VIEW_TYPE_DESCRIPTION:
                holder.decorateDescriptionView();
                break;
        }
    }

    @NonNull
    @Override
    public OldCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MainLogger.d(TAG, "onCreateViewHolder# ");
        final View view;
        switch (viewType) {
            case OldCategoryData.VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.old_category_list_item_holder, parent, false);
                break;
            case OldCategoryData.VIEW_TYPE_DESCRIPTION:
            // Any unknown type, including the 0 that getItemViewType returns for a missing row,
            // gets the description layout.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.old_category_list_description_holder, parent, false);
                break;
        }
        OldCategoryHolder holder = new OldCategoryHolder(view);
        holder.setContract(this);
        return holder;
    }

    public OldCategoryAdapter() {
        // Ids come from getItemId. Stable ids must be chosen before the adapter is attached to a
        // RecyclerView, which is why this is set in the constructor.
        setHasStableIds(true);
    }

    @Nullable
    private OldCategoryData getOldCategoryDataByPosition(int position) {
        if (mContract == null) {
            return null;
        }
        return mContract.getOldCategoryData(position);
    }

    @Override
    public int getItemCount() {
        if (mContract == null) {
            return 0;
        }
        return mContract.getOldCategoryDataCount();
    }

    @Override
    public long getItemId(int position) {
        final OldCategoryData oldCategoryData = getOldCategoryDataByPosition(position);
        if (oldCategoryData == null) {
            // Missing rows all share id 0 and view type 0 (VIEW_TYPE_NONE).
            return 0;
        }
        // Item rows use the hash of their category uuid and the description row uses 2, as
        // computed in OldCategoryData.getId.
        return oldCategoryData.getId();
    }

    @Override
    public int getItemViewType(int position) {
        final OldCategoryData oldCategoryData = getOldCategoryDataByPosition(position);
        if (oldCategoryData == null) {
            return 0;
        }
        return oldCategoryData.getViewType();
    }

    @Override
    public void onItemSelected(String categoryUuid) {
        if (mContract == null) {
            return;
        }
        mContract.onItemSelected(categoryUuid);
    }

    @Override
    public void startConvertAllNotes() {
        mContract.startConvertAllNotes();
    }

    /**
     * Until this runs, getItemCount is 0, and rows appear only after the next change notification.
     */
    public void setContract(Contract contract) {
        mContract = contract;
    }

    public interface Contract {
        OldCategoryData getOldCategoryData(int position);

        int getOldCategoryDataCount();

        void onItemSelected(String categoryUuid);

        void startConvertAllNotes();
    }
}
