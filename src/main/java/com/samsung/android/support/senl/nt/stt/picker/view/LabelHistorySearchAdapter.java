/*
 * Shows one row per stored query plus a trailing clear-all row, or no rows at all when the list is
 * null or empty. Every row inflates the same layout, and onBindViewHolder switches which of its
 * views are visible. The list is held by reference, so its owner changes it and must notify the
 * adapter; clicks only report positions to the listener, which does the removing.
 */
package com.samsung.android.support.senl.nt.stt.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.stt.R;

import java.util.List;

/**
 * The picker's recent searches as labels: tapping one searches it again, its delete button
 * removes it, and the last row clears them all.
 */
public class LabelHistorySearchAdapter extends RecyclerView.Adapter<LabelHistorySearchAdapter.ViewHolder> {
    /**
     * Implemented by the owner; the adapter itself calls only the three click methods.
     */
    public interface ListenerItemSearchClick {
        void notifyDataSetChanged();

        void clickItem(int position);

        void clickDeleteItem(int position);

        void clickDeleteAll();
    }

    private final Context mContext;
    private final List<String> mHistorySearchInfoList;
    private final ListenerItemSearchClick mListener;

    public LabelHistorySearchAdapter(Context context, List<String> historySearchInfoList, ListenerItemSearchClick listener) {
        mContext = context;
        mHistorySearchInfoList = historySearchInfoList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.flexbox_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With three queries, positions 0 to 2 are queries and position 3 is the clear-all row.
        boolean isClearAll = position == getHistorySize();
        holder.mClearAll.setVisibility(isClearAll ? View.VISIBLE : View.GONE);
        holder.mText.setVisibility(isClearAll ? View.GONE : View.VISIBLE);
        holder.mDelete.setVisibility(isClearAll ? View.GONE : View.VISIBLE);
        if (isClearAll) {
            holder.mClearAll.setOnClickListener(v -> mListener.clickDeleteAll());
            return;
        }
        holder.mText.setText(mHistorySearchInfoList.get(position));
        // The position is read at click time rather than captured at bind, so it stays correct
        // after the rows above shift without a rebind.
        holder.mText.setOnClickListener(v -> mListener.clickItem(holder.getBindingAdapterPosition()));
        holder.mDelete.setOnClickListener(v -> mListener.clickDeleteItem(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        int size = getHistorySize();
        // An empty history gets no clear-all row.
        return size == 0 ? 0 : size + 1;
    }

    private int getHistorySize() {
        // A null list counts as empty.
        return mHistorySearchInfoList == null ? 0 : mHistorySearchInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;
        final View mDelete;
        final TextView mClearAll;

        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.search_item_text);
            mDelete = itemView.findViewById(R.id.search_item_delete);
            mClearAll = itemView.findViewById(R.id.clear_search_history);
        }
    }
}
