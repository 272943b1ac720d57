/*
 * Declares the operations a notes-list adapter exposes: RecyclerView-style change notifications, a
 * query for whether image-load ordering is enabled, scroll callbacks, marking the holder at a
 * position for a forced update, and reporting a skipped thumbnail path.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter;

import androidx.annotation.Nullable;

public interface IAdapter {
    void notifyDataSetChanged();

    void notifyItemChanged(int position);
    void notifyItemChanged(int position, @Nullable Object payload);
    void notifyItemInserted(int position);
    void notifyItemRangeChanged(int positionStart, int itemCount);
    void notifyItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload);
    void notifyItemRemoved(int position);

    boolean loadOrderingProcessorEnabled();

    void onListScrolled(int dy);

    void onScrollStateChanged(int newState);

    void setForceUpdateCurrentHolder(int position);
    void skippedDecorateThumbnail(String path);
}
