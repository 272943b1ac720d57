/*
 * Feeds a RecyclerView with a header row, one row per recent search keyword, and a footer row for
 * clearing all. Adapter positions map to list indices by subtracting one. Each bound keyword row
 * gets its list index as a view tag, and shared click listeners read that tag back to forward
 * search or delete to the IDataManager, which owns the actual data changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.search.RecentSearchKeywordInfo;

import java.util.List;

public class RecentSearchKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = TYPE_HEADER + 1;
    private static final int TYPE_FOOTER = TYPE_HEADER + 2;
    /**
     * The list is held by reference, so the owner must notify this adapter after changing it.
     */
    private final List< RecentSearchKeywordInfo> mItemList;
    private final IDataManager mDataManager;
    private View.OnClickListener mKeywordClickListenerImpl;
    private View.OnClickListener mDeleteBtnClickListenerImpl;
    private View.OnClickListener mClearAllClickListenerImpl;


    public RecentSearchKeywordAdapter(List< RecentSearchKeywordInfo> itemList, IDataManager dataManager) {
        // Stable ids let RecyclerView match rows across data changes; getItemId supplies them.
        setHasStableIds(true);
        this.mItemList = itemList;
        this.mDataManager = dataManager;
        initListener();
    }

    /**
     * Position 0 is the header, so keyword k sits at position k+1; for example position 3 maps to
     * list index 2.
     */
    private int getItemPosition(int position) {
        return position - 1;
    }

    private void initListener() {
        this.mKeywordClickListenerImpl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the list index set during binding, not the adapter position, so it
                // indexes mItemList directly.
                int position = (int) v.getTag();
                mDataManager.search(mItemList.get(position).getKeyword());
            }
        };

        this.mDeleteBtnClickListenerImpl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                mDataManager.delete(mItemList.get(position).getKeyword());
            }
        };

        this.mClearAllClickListenerImpl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataManager.deleteAll();
            }
        };
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the header and footer; otherwise there are
        // two extra rows, so 3 keywords give 5 rows.
        return mItemList.isEmpty() ? 0 : mItemList.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        // The header (0) and footer (size+1) fall back to the base implementation; keyword rows
        // use the hash code of the info object at the mapped index.
        if (position == 0 || mItemList.size() + 1 == position) {
            return super.getItemId(position);
        }
        return mItemList.get(getItemPosition(position)).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With 3 keywords the footer is position 4, and positions 1 to 3 are items.
        if (mItemList.size() + 1 == position) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {   // 아이템들
            int itemPosition = getItemPosition(position);
            ((ItemViewHolder) holder).getKeywordView().setText(mItemList.get(itemPosition).getKeyword());
            ((ItemViewHolder) holder).getItemContainer().setTag(itemPosition);
            ((ItemViewHolder) holder).getItemContainer().setOnClickListener(mKeywordClickListenerImpl);
            ((ItemViewHolder) holder).getDeleteButton().setTag(itemPosition);
            ((ItemViewHolder) holder).getDeleteButton().setOnClickListener(mDeleteBtnClickListenerImpl);

        } else if (holder instanceof FooterViewHolder) { // 푸터
            // clear all(footer)
            holder.itemView.setOnClickListener(mClearAllClickListenerImpl);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type from getItemViewType picks the layout, and any type other than header or footer
        // becomes a keyword row.
        if (viewType == TYPE_HEADER) { // 헤더
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_page_list_search_recent_keyword_list_header, parent, false);
            return new HeaderViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {  // 푸터
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_page_list_search_recent_keyword_list_footer, parent, false);
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_page_list_search_recent_keyword_list_item, parent, false); // 아이템
        return new ItemViewHolder(view);
    }

    /**
     * Implemented by the owner of the keyword list to carry out the user's actions; the adapter
     * only reports which keyword was chosen or deleted.
     */
    public interface IDataManager {
        void delete(String keyword);

        void deleteAll();

        void search(String keyword);
    }
}
