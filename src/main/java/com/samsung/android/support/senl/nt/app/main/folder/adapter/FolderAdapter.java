/*
 * Binds rows from FolderModel's display list, reading the model's list on every call instead of
 * keeping a copy, so counts, ids and bindings follow whatever list the model holds. Every holder
 * gets the same contract and the same pixel sizes, which are read once from resources in the
 * constructor. Stable ids come from the folders' database ids, and a drag swaps entries in the
 * model's own list.
 */
package com.samsung.android.support.senl.nt.app.main.folder.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.Collections;
import java.util.List;

/**
 * Shows the folder tree of FolderModel, one row per displayed folder, for the folder list and the
 * folder picker.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
    private static final String TAG = "FolderAdapter";
    private final AdapterContract mAdapterContract;
    private final FolderModel mModel;
    private final int mFolderListItemMarginStart;
    private final int mFolderListItemDepthMargin;
    private final int mCheckBoxWidth;
    private final int mCheckBoxMarginStart;
    private final int mAddFolderIconMarginStart;

    public FolderAdapter(Context context, AdapterContract adapterContract, FolderModel model) {
        // Stable ids let RecyclerView keep rows matched to folders across refreshes; they come
        // from getItemId below.
        setHasStableIds(true);
        mAdapterContract = adapterContract;
        mModel = model;
        Resources resources = context.getResources();
        // Converted to pixels once here and given to every holder, so a holder never reads
        // resources itself.
        mFolderListItemMarginStart = resources.getDimensionPixelSize(R.dimen.folder_list_item_margin_start);
        mFolderListItemDepthMargin = resources.getDimensionPixelSize(R.dimen.drawer_list_item_depth_margin_start);
        mCheckBoxWidth = resources.getDimensionPixelSize(R.dimen.item_checkbox_width);
        mCheckBoxMarginStart = resources.getDimensionPixelSize(R.dimen.folder_list_item_checkbox_margin_start);
        mAddFolderIconMarginStart = resources.getDimensionPixelSize(R.dimen.folder_list_item_add_folder_margin_start);
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);
        return new FolderHolder(view, mAdapterContract, mFolderListItemMarginStart, mFolderListItemDepthMargin,
                mCheckBoxWidth, mCheckBoxMarginStart, mAddFolderIconMarginStart);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        holder.decorate(mModel.getFolderDisplayData(position));
    }

    @Override
    public int getItemCount() {
        List<NotesFolder> folderDisplayDataList = mModel.getFolderDisplayDataList();
        // A null list from the model counts as zero rows rather than failing.
        return folderDisplayDataList != null ? folderDisplayDataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        NotesFolder notesFolder = mModel.getFolderDisplayData(position);
        // A position with no folder gets the id 0.
        return notesFolder != null ? notesFolder.getId() : 0L;
    }

    /**
     * Refreshes every row; the caller names the change in the log.
     */
    public void notifyDataSetChanged(String caller) {
        MainLogger.i(TAG, "notifyDataSetChanged# caller : " + caller);
        notifyDataSetChanged();
    }

    /**
     * A dragged row trades places with the row it moves over.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps entries in the model's list itself, not in a copy. Moving from 2 to 5 exchanges
        // rows 2 and 5 and leaves 3 and 4 in place, so a drag has to report one step at a time to
        // keep the order.
        Collections.swap(mModel.getFolderDisplayDataList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }
}
