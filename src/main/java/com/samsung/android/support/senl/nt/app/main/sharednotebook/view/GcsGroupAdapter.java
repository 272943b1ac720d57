/*
 * Shows the rows of a cursor in a RecyclerView. Each row is drawn by a GcsGroupHolder inflated
 * from the group list item layout, and the holder is filled by decorate after the cursor is moved
 * to that row. changeCursor replaces the cursor, closes the one it replaces, and refreshes the
 * whole list. Every holder shares the one holder contract passed in, and the adapter's no-note
 * visibility calls also go to that contract.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.view;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.util.List;
import java.util.Objects;

public class GcsGroupAdapter extends RecyclerView.Adapter<GcsGroupHolder> {
    public static final String TAG = "GcsGroupAdapter";
    private final GcsGroupHolder.GcsGroupHolderContract mHolderContract;
    /**
     * Null until the first changeCursor; the list then counts as empty.
     */
    private Cursor mCursor;

    public GcsGroupAdapter(GcsGroupHolder.GcsGroupHolderContract gcsGroupHolderContract) {
        this.mHolderContract = gcsGroupHolderContract;
    }

    /**
     * Returns the old cursor without closing it, so the caller decides its fate; changeCursor is
     * the only caller.
     */
    private Cursor swapCursor(Cursor cursor) {
        MainLogger.i(TAG, "swapCursor ");
        Cursor cursor2 = this.mCursor;
        this.mCursor = cursor;
        notifyDataSetChanged();
        return cursor2;
    }

    public void changeCursor(Cursor cursor) {
        // Passing the cursor already held does nothing, which keeps it from being closed while
        // still in use. Passing null empties the list and closes the old cursor.
        if (!Objects.equals(cursor, this.mCursor)) {
            Cursor oldCursor = swapCursor(cursor);
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        Cursor cursor = this.mCursor;
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        // Throws when no cursor is set.
        if (this.mCursor != null) {
            return -1L;
        }
        throw new IllegalStateException("Cursor is null");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public GcsGroupHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new GcsGroupHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gcs_group_list_item, viewGroup, false), this.mHolderContract);
    }

    public void setNoNoteInVisible(boolean invisible) {
        this.mHolderContract.setNoNoteInVisible(invisible);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull GcsGroupHolder gcsGroupHolder, int position) {
        // RecyclerView.Adapter's default three-argument onBindViewHolder calls this method, so the
        // null check runs first through the super call below.
        if (this.mCursor == null) {
            MainLogger.e(TAG, "GcsGroupAdapter#onBindViewHolder Cursor is null");
            throw new IllegalStateException("Cursor is null");
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull GcsGroupHolder gcsGroupHolder, int position, @NonNull List<Object> list) {
        super.onBindViewHolder(gcsGroupHolder, position, list);
        // A cursor closed elsewhere leaves the holder as it was rather than reading a dead cursor.
        if (this.mCursor.isClosed()) {
            MainLogger.e(TAG, "GcsGroupAdapter#onBindViewHolder Cursor is closed.");
            return;
        }
        try {
            // moveToPosition throws IllegalStateException on some cursor failures; that row is
            // then skipped and left undecorated.
            this.mCursor.moveToPosition(position);
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "GcsGroupAdapter#onBindViewHolder IllegalStateException : " + e);
            return;
        }
        gcsGroupHolder.decorate(this.mCursor);
    }
}
