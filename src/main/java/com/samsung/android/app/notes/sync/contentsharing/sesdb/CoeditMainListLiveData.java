/*
 * Builds the co-edit note list off the main thread and publishes it with postValue. One static
 * single-thread executor runs every step: registering the table observer when the LiveData becomes
 * active, each reload, and unregistering when it goes inactive. Because those steps queue on that
 * thread, they run in the order they were requested. load() is the one place entries are built;
 * subclasses override it to put other entries around these notes.
 */
package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The co-edited notes kept on this device, of every co-edit space they belong to, sorted as the
 * list asks. The notes are read again when an observer becomes active and, while one is, each time
 * the notes table changes.
 */
public class CoeditMainListLiveData extends LiveData<List<CoeditMainListEntry>> {
    private static final String TAG = "CoeditMainListLiveData";
    /**
     * The executor is static, so all instances share it. Loads and observer changes from every
     * list built on this class are serialised on that one thread.
     */
    protected static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected final Context mContext;
    protected final SortParam mSortParam;

    public CoeditMainListLiveData(Context context, SortParam sortParam) {
        // Only the application context is held, since this LiveData outlives any one screen that
        // observes it.
        mContext = context.getApplicationContext();
        mSortParam = sortParam;
    }

    /**
     * Room calls onInvalidated on its own thread. The reload is therefore queued on the executor,
     * and the result is handed over with postValue rather than setValue.
     */
    private final InvalidationTracker.Observer mNotesObserver = new InvalidationTracker.Observer("sdoc") {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
            EXECUTOR.execute(() -> postValue(load()));
        }
    };

    @Override
    protected void onActive() {
        super.onActive();
        // The observer is added before the first load, so a table change made while loading still
        // triggers a later reload.
        EXECUTOR.execute(() -> {
            NotesDatabaseManager.getInstance().getInvalidationTracker().addObserver(mNotesObserver);
            postValue(load());
        });
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Removal is queued too, so it always runs after an add still pending from an earlier
        // onActive.
        EXECUTOR.execute(() -> NotesDatabaseManager.getInstance().getInvalidationTracker().removeObserver(mNotesObserver));
    }

    protected List<CoeditMainListEntry> load() {
        SyncNoteDataRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository();
        List<CoeditMainListEntry> list = new ArrayList<>();
        List<String> spaceIds = repository.getLocalSpaceIdListCoedit();
        // With no local co-edit space ids, the result is an empty list, never null, so observers
        // always receive a list.
        if (spaceIds == null || spaceIds.isEmpty()) {
            return list;
        }
        for (MainListEntry entry : repository.getCoeditMainListEntryListBySpaceIdList(spaceIds, mSortParam)) {
            CoeditMainListEntry coeditEntry = new CoeditMainListEntry();
            // Each entry is built as a note with fixed "r/w" authority. Its change point is then
            // read through a separate repository call per note, so the cost of a load grows with
            // the number of notes.
            coeditEntry.setMainListEntry(entry, 0);
            coeditEntry.setType(CoeditMainListEntry.TYPE_NOTE);
            coeditEntry.setAuthority("r/w");
            coeditEntry.setClientSavedChangePoint(repository.getCheckpoint(entry.getUuid()));
            list.add(coeditEntry);
        }
        Debugger.d(TAG, "load() : " + list.size());
        return list;
    }
}
