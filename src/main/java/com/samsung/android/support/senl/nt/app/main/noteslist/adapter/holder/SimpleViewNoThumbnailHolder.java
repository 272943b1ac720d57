/*
 * A simple-view holder variant that never shows a thumbnail. It applies the lock decoration for
 * locked notes, then always removes the image view.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;

import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

public class SimpleViewNoThumbnailHolder extends SimpleViewHolder {
    private static final String TAG = "SimpleViewNoThumbnailHolder";

    public SimpleViewNoThumbnailHolder(View itemView) {
        // Uses the tagged constructor, so the outline clipping and cover view lookup of the
        // one-argument constructor are skipped.
        super(itemView, 6);
    }

    @Override
    public void decorateThumbnail(MainListEntry document, String highlight) {
        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {
            decorateLockNote();
        }

        removeImageView();
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
