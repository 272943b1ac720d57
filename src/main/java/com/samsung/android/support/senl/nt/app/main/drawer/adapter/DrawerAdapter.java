/*
 * Shows the drawer's folder list from DrawerModel as RecyclerView rows. The constructor picks a
 * layout mode (tablet, free-form window or default) and a depth width once. getItemViewType ORs
 * that mode flag into each folder's own view type, so onCreateViewHolder can inflate the matching
 * layout. Binding reads folders from the model by position, and payload binds redraw only the
 * icon, the count or the new badge.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.drawer.model.DrawerModel;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerHolder> {
    private final AdapterContract mAdapterContract;
    private final DrawerModel mModel;
    /**
     * Layout mode flag ORed into the view type of every non-null row: 1024 for tablet, 4096 for
     * free-form, 2048 otherwise.
     */
    private final int mBaseHolderType;
    /**
     * Pixel width per directory depth level, read from a dimension resource in the constructor and
     * given to every holder.
     */
    private final int mDirectoryDepthWidth;

    @NonNull
    @Override
    public DrawerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The view type carries the base holder type flag chosen in the constructor
        if ((viewType & 0x400) != 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item_tablet, parent, false);
        } else if ((viewType & 0x1000) != 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item_free_form_window, parent, false);
        } else {
            // Rows flagged 2048 (0x800) use this default layout, as do rows whose folder was null
            // (view type 0).
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        }
        return new DrawerHolder(view, mAdapterContract, mDirectoryDepthWidth);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DrawerHolder holder) {
        // Runs on every attach, so a recycled holder gets the drag listener again before its own
        // attach handling.
        mAdapterContract.setDragListener(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerHolder holder, int position) {
        NotesFolder drawerDisplayData = mModel.getDrawerDisplayData(position);
        holder.decorate(drawerDisplayData);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, the same as the two-argument overload.
        if (payloads.isEmpty()) {
            holder.decorate(mModel.getDrawerDisplayData(position));
            return;
        }

        for (Object object : payloads) {
            // Each payload must be a boxed Integer, or the cast throws ClassCastException. Id 0
            // redraws the icon, 2 the count and 3 the new badge; other ids are ignored.
            int payLoadId = (int) object;
            if (payLoadId == 0) {
                holder.decorateIcon(mModel.getDrawerDisplayData(position));
            } else if (payLoadId == 2) {
                holder.decorateCount(mModel.getDrawerDisplayData(position));
            } else if (payLoadId == 3) {
                NotesFolder notesFolder = mModel.getDrawerDisplayData(position);
                if (notesFolder == null) {
                    // A null folder ends the loop, so any later payloads in the list are not
                    // applied.
                    return;
                }
                holder.updateNewBadge(notesFolder.getViewType(), notesFolder.isExpanded());
            }
        }
    }

    public DrawerAdapter(Context context, AdapterContract adapterContract, DrawerModel model) {
        // With stable ids, RecyclerView matches rows across data changes by getItemId instead of
        // by position.
        setHasStableIds(true);
        mAdapterContract = adapterContract;
        mModel = model;
        if (NotesUtils.isTabletLayout(context)) {
            mBaseHolderType = 1024;
            mDirectoryDepthWidth = context.getResources().getDimensionPixelSize(R.dimen.tablet_drawer_bar_icon_margin_start);
        } else if (adapterContract.isFreeFormWindow()) {
            mBaseHolderType = 4096;
            // Free-form windows use half the phone depth width, with integer division: a 41 px
            // dimension gives 20 px.
            mDirectoryDepthWidth = (context.getResources().getDimensionPixelSize(R.dimen.drawer_list_item_depth_margin_start) / 2);
        } else {
            mBaseHolderType = 2048;
            mDirectoryDepthWidth = context.getResources().getDimensionPixelSize(R.dimen.drawer_list_item_depth_margin_start);
        }
    }

    @Override
    public int getItemCount() {
        List<NotesFolder> drawerDisplayDataList = mModel.getDrawerDisplayDataList();
        // A null list from the model counts as empty.
        return drawerDisplayDataList != null ? drawerDisplayDataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        NotesFolder notesFolder = mModel.getDrawerDisplayData(position);
        // A null folder at this position reports id 0.
        return notesFolder != null ? notesFolder.getId() : 0L;
    }

    @Override
    public int getItemViewType(int position) {
        NotesFolder data = mModel.getDrawerDisplayData(position);
        // A folder with view type 1 on a tablet gives 1 | 1024 = 1025, which onCreateViewHolder
        // maps to the tablet layout. A null folder gives 0 and the default layout.
        return data != null ? data.getViewType() | mBaseHolderType: 0;
    }
}
