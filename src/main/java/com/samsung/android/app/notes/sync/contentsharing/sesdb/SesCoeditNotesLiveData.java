/*
 * Builds the co-edit main list off the main thread and posts it. The list holds the space entries
 * first, then one entry per co-edited note that the local sync database holds for the space ids,
 * each with its group's member count read from the agent. Loading runs when an observer becomes
 * active, and again on each change the share provider reports while observed. Subclasses narrow
 * the entries and ids.
 */
package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.soldanor.SyncServiceUtil;

/**
 * The co-edit list: the notebooks (co-edit spaces) and then the co-edited notes of the stand-alone
 * spaces, sorted as the list asks, read again each time an observer comes and, while one is, each
 * time the agent's spaces change.
 */
public class SesCoeditNotesLiveData extends MutableLiveData<List<CoeditMainListEntry>> {
    /**
     * Static, so every instance queues its loads on one thread, and loads run one at a time in the
     * order asked.
     */
    protected static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    protected final Context mContext;
    protected final SortParam mSortParam;

    public SesCoeditNotesLiveData(Context context, SortParam sortParam) {
        // The application context is kept so this live data holds no screen's context.
        mContext = context.getApplicationContext();
        mSortParam = sortParam;
    }

    protected List<String> getSpaceIds() {
        List<String> spaceIds = new ArrayList<>();
        for (Space space : SesCoeditShareReadResolver.getInstance().requestCoEditStandAloneSpaceList()) {
            spaceIds.add(space.getSpaceId());
        }
        return spaceIds;
    }

    private final ShareContentObserver mSpacesObserver = new ShareContentObserver() {
        @Override
        public void onChange(boolean selfChange) {
            // onChange arrives on the main thread, so the read is handed to the executor and its
            // result posted back.
            EXECUTOR.execute(() -> postValue(load()));
        }
    };

    /** The notebooks that head the list. */
    protected List<CoeditMainListEntry> getSpaceEntries() {
        return CoeditMainListLiveData2.spaceEntries();
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Registered before the first load, so a change during that load queues another.
        SesCoeditShareReadResolver.getInstance().addContentObserver(mSpacesObserver);
        EXECUTOR.execute(() -> postValue(load()));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        SesCoeditShareReadResolver.getInstance().removeContentObserver(mSpacesObserver);
    }

    private List<CoeditMainListEntry> load() {
        List<CoeditMainListEntry> list = getSpaceEntries();
        List<String> spaceIds = getSpaceIds();
        // With no space ids the list is just the space entries, and the database isn't opened.
        if (spaceIds.isEmpty()) {
            return list;
        }
        SyncNoteDataRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository();
        for (MainListEntry entry : repository.getCoeditMainListEntryListBySpaceIdList(spaceIds, mSortParam)) {
            CoeditMainListEntry coeditEntry = SyncServiceUtil.toCoeditEntry(mContext, entry, repository, entry.getFirstOpendAt(),
                    SesCoeditGroupReadResolver.getInstance().getGroupCount(entry.getMdeGroupId()));
            // Notes the conversion can't build are left out.
            if (coeditEntry != null) {
                list.add(coeditEntry);
            }
        }
        return list;
    }
}
