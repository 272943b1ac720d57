/*
 * Keeps a BookmarkModel in step with the page repository for the current document. Loading fills
 * the model from the repository's favorite list and then observes the repository LiveData, so
 * later rows flow into the model too. A listener on the model writes user-made changes back:
 * bookmark toggles through updateFavorite and deletion flags through updateDelete.
 * resetPageRepository detaches the observer, empties the model and loads again.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.common.IModelParent;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentPageRepository;

import java.util.List;

public class BookmarkEntityManager {
    private static final String TAG = "BookmarkEntityManager";

    @NonNull
    private final IModelParent mParent;
    @NonNull
    private final BookmarkModel mBookmarkModel = new BookmarkModel();
    private boolean mIsObserving = false;
    @Nullable
    private LiveData<List<NotesDocumentPageEntity>> mPageLiveData;
    @Nullable
    private Observer<List<NotesDocumentPageEntity>> mPageObserver;

    private final NotesDocumentPageRepository mNotesDocumentPageRepository;

    /**
     * The initial load runs before the listener is added, so bookmarks read here notify no one.
     * mParent.getDocState() must be non-null at construction, since loading reads its uuid.
     */
    public BookmarkEntityManager(@NonNull IModelParent parent,
            @NonNull NotesDocumentPageRepository notesDocumentPageRepository, @NonNull LifecycleOwner owner) {
        mParent = parent;
        mNotesDocumentPageRepository = notesDocumentPageRepository;
        loadPageRepository(owner);
        mBookmarkModel.addListener(new BookmarkModel.IBookmarkUpdateListener() {
            @Override
            public void onBookmarkUpdated(String pageId, int pageIndex, boolean isBookmarked, boolean isFromRepository) {
                // Changes that came from the repository are not written back, so observed rows are
                // never echoed into the store they were read from.
                if (!isFromRepository) {
                    mNotesDocumentPageRepository.updateFavorite(pageId, mParent.getDocState().getUuid(), pageIndex, isBookmarked);
                }
            }

            @Override
            public void onBookmarkPageUpdated(String pageId, int pageIndex, boolean isDeleted) {
                // Deletion changes are dropped with an error log when the parent has no document
                // state; otherwise the flag is stored as 1 or 0.
                if (parent.getDocState() == null) {
                    LoggerBase.e(TAG, "onBookmarkPageUpdated# null");
                    return;
                }
                mNotesDocumentPageRepository.updateDelete(parent.getDocState().getUuid(), pageId, pageIndex, isDeleted ? 1 : 0);
            }
        });
    }

    private void loadPageRepository(@NonNull LifecycleOwner owner) {
        updateBookmarks(mNotesDocumentPageRepository.getFavoriteList(mParent.getDocState().getUuid()));
        updatePageRepositoryObserver(owner);
    }

    /**
     * Maps each entity's favorite and isDeleted columns, where 1 means true, into the model and
     * marks them as repository data.
     */
    private void updateBookmarks(@NonNull List<NotesDocumentPageEntity> list) {
        for (NotesDocumentPageEntity entity : list) {
            mBookmarkModel.update(entity.getPageUuid(), entity.getIndex(), entity.getFavorite() == 1, entity.getIsDeleted() == 1, true);
        }
    }

    @NonNull
    public BookmarkModel getBookmarkModel() {
        return mBookmarkModel;
    }

    /**
     * The old observer is removed before the references are cleared so the previous LiveData stops
     * feeding the model. Resetting mIsObserving lets the reload register a fresh observer once the
     * model is emptied; the model's listeners are kept.
     */
    public void resetPageRepository(@NonNull LifecycleOwner owner) {
        if (mPageLiveData != null && mPageObserver != null) {
            mPageLiveData.removeObserver(mPageObserver);
        }
        mPageLiveData = null;
        mPageObserver = null;
        mIsObserving = false;
        mBookmarkModel.clear();
        loadPageRepository(owner);
    }

    /**
     * mIsObserving limits registration to once per load. With a null owner nothing is registered
     * and the flag stays false, so a later call with an owner can still observe.
     */
    public void updatePageRepositoryObserver(@Nullable LifecycleOwner owner) {
        if (owner == null) {
            LoggerBase.i(TAG, "updatePageRepositoryObserver, lifeCyclerOwner is null");
            return;
        }
        if (!mIsObserving) {
            mIsObserving = true;
            mPageLiveData = mNotesDocumentPageRepository.observe(mParent.getDocState().getUuid());
            mPageObserver = new Observer<List<NotesDocumentPageEntity>>() {
                @Override
                public void onChanged(List<NotesDocumentPageEntity> list) {
                    LoggerBase.i(TAG, "updatePageRepositoryObserver#");
                    updateBookmarks(list);
                }
            };
            mPageLiveData.observe(owner, mPageObserver);
        }
    }
}
