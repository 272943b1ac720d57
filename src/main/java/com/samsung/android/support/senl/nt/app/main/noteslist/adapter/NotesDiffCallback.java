/*
 * A DiffUtil callback that reports zero items for both the old and new lists and answers false to
 * every item and content comparison. The change payload comes from the base class, which returns
 * null. With both sizes zero, a diff finds no changes, and the comparison methods are never
 * consulted.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

public class NotesDiffCallback extends DiffUtil.Callback {
    @Override
    public int getOldListSize() {
        return 0;
    }

    @Override
    public int getNewListSize() {
        return 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
