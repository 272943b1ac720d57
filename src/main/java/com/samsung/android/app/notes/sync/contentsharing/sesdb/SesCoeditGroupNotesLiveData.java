package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.content.Context;

import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The co-edited notes of one co-edit space (the group's), sorted as the list asks.
 */
public class SesCoeditGroupNotesLiveData extends SesCoeditNotesLiveData {
    private final String mSpaceId;

    public SesCoeditGroupNotesLiveData(Context context, String spaceId, String groupId, SortParam sortParam) {
        super(context, sortParam);
        mSpaceId = spaceId;
    }

    /** The notebook's own list has no notebook rows. */
    @Override
    protected List<CoeditMainListEntry> getSpaceEntries() {
        return new ArrayList<>();
    }

    @Override
    protected List<String> getSpaceIds() {
        return mSpaceId == null ? Collections.emptyList() : Collections.singletonList(mSpaceId);
    }
}
