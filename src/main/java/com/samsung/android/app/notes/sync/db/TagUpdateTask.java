package com.samsung.android.app.notes.sync.db;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;

import java.util.List;

/**
 * Gives one old (sdoc) note of a batch its new tags, as one step of a database transaction.
 */
public class TagUpdateTask implements Runnable {
    private final Context mContext;
    private final List<HashTagData> mOldTags;
    private final List<HashTagData> mNewTags;
    private final List<String> mSdocUuids;
    private final int mIndex;

    public TagUpdateTask(Context context, List<HashTagData> oldTags, List<HashTagData> newTags, List<String> sdocUuids,
            int index) {
        mContext = context;
        mOldTags = oldTags;
        mNewTags = newTags;
        mSdocUuids = sdocUuids;
        mIndex = index;
    }

    @Override
    public void run() {
        HashTagWriteResolver.updateTags(mContext, mOldTags, mNewTags, mSdocUuids.get(mIndex), false);
    }
}
