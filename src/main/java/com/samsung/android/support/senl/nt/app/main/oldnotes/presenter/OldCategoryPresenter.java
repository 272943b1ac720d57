/*
 * Loads the per-category document counts of the old-notes folder as LiveData and turns each
 * emission into the rows an OldCategoryAdapter displays, acting as that adapter's contract. init
 * must come first: it stores the host contract, creates or reuses the adapter, hands it to the
 * host and starts observing on the host's view lifecycle. Each emission reports the row count to
 * the host and rebinds the whole list only when the rows differ. release stops observing, and
 * clicks from the adapter are forwarded to the host contract.
 */
package com.samsung.android.support.senl.nt.app.main.oldnotes.presenter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.oldnotes.adpater.OldCategoryAdapter;
import com.samsung.android.support.senl.nt.app.main.oldnotes.model.OldCategoryData;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.converted.NotesConvertedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;

import java.util.ArrayList;
import java.util.List;

public class OldCategoryPresenter implements OldCategoryAdapter.Contract {
    private static final String TAG = "OldCategoryPresenter";
    /**
     * The rows currently shown; the adapter reads them by position, and only the observer changes
     * them.
     */
    private final List<OldCategoryData> mOldCategoryDisplayData = new ArrayList<>();
    private Contract mContract;
    private MainListRepository mNotesDocumentRepository;
    private LiveData<List<NotesDocumentCountEntry>> mCountEntryLiveData;
    private OldCategoryAdapter mAdapter;
    private NotesConvertedDocumentRepository mNotesConvertedDocumentRepository;
    private final Observer<List<NotesDocumentCountEntry>> mLiveDataObserver = new Observer<List<NotesDocumentCountEntry>>() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChanged(@NonNull List<NotesDocumentCountEntry> countEntries) {
            MainLogger.d(TAG, "OldCategory LiveData onChanged# countEntries count : " + countEntries.size());
            final List<OldCategoryData> displayData = new ArrayList<>();
            for (NotesDocumentCountEntry entry : countEntries) {
                // Categories with no documents are left out, so counts 3, 0, 5 give two item rows.
                if (entry.getDocumentCount() <= 0) {
                    continue;
                }
                displayData.add(new OldCategoryData(OldCategoryData.VIEW_TYPE_ITEM, entry));
            }
            // With at least one item, a description row goes first, so those counts become
            // description, item(3), item(5) and the host hears 3. With no items the list stays
            // empty and the host hears 0.
            if (!displayData.isEmpty()) {
                displayData.add(0, new OldCategoryData(OldCategoryData.VIEW_TYPE_DESCRIPTION));
            }
            // This runs before the comparison, so the host gets the count even when the rows are
            // unchanged.
            mContract.onDataChanged(displayData.size());

            // List.equals compares rows with OldCategoryData.equals, so the same uuids, counts,
            // names and colours skip the rebind.
            if (mOldCategoryDisplayData.equals(displayData)) {
                return;
            }
            // Contents are replaced in place, then the whole list is rebound, since rows may be
            // added, dropped and changed in one emission.
            mOldCategoryDisplayData.clear();
            mOldCategoryDisplayData.addAll(displayData);

            mAdapter.notifyDataSetChanged();
        }
    };

    private MainListRepository getNoteDocumentRepository() {
        // Created on first use from the application context and kept for later calls; the
        // converted-document repository below works the same way.
        if (mNotesDocumentRepository == null) {
            mNotesDocumentRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createMainListRepository();
        }
        return mNotesDocumentRepository;
    }

    private NotesConvertedDocumentRepository getNotesConvertedDocumentRepository() {
        if (mNotesConvertedDocumentRepository == null) {
            mNotesConvertedDocumentRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createNotesConvertedDocumentRepository();
        }
        return mNotesConvertedDocumentRepository;
    }

    private void observeData() {
        mCountEntryLiveData = getNoteDocumentRepository().getAllDocumentCountEntry_LiveData(false, FolderConstants.OldNotes.UUID);
        // The host contract must be a Fragment whose view already exists, because its view
        // lifecycle owner scopes this observation and ends it when the view is destroyed.
        mCountEntryLiveData.observe(((Fragment) mContract).getViewLifecycleOwner(), mLiveDataObserver);
    }

    @Override
    public OldCategoryData getOldCategoryData(int position) {
        try {
            // Out-of-range positions yield null, which the adapter treats as a missing row.
            return mOldCategoryDisplayData.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public int getOldCategoryDataCount() {
        return mOldCategoryDisplayData.size();
    }

    public void init(Contract contract) {
        mContract = contract;
        // The adapter is created once and reused across init calls, but each call starts a new
        // observation.
        if (mAdapter == null) {
            mAdapter = new OldCategoryAdapter();
            mAdapter.setContract(this);
        }
        mContract.setAdapter(mAdapter);

        observeData();
    }

    public boolean isOldConvertedDataExist() {
        // True when the converted-document repository reports a count above zero for argument 0.
        return getNotesConvertedDocumentRepository().getAll_ConvertedCount(0) > 0;
    }

    @Override
    public void onItemSelected(String categoryUuid) {
        if (mContract == null) {
            return;
        }
        mContract.onItemSelected(categoryUuid);
    }

    public void release() {
        // Does nothing if observing never began or release has already run, since the LiveData
        // reference is cleared below.
        if (mCountEntryLiveData == null) {
            return;
        }
        mCountEntryLiveData.removeObserver(mLiveDataObserver);
        mCountEntryLiveData = null;
    }

    @Override
    public void startConvertAllNotes() {
        mContract.startConvertAllNotes();
    }

    public interface Contract {
        void setAdapter(OldCategoryAdapter adapter);

        void onDataChanged(int count);

        void onItemSelected(String categoryUuid);

        void startConvertAllNotes();
    }
}
