/*
 * Tracks bookmark state per page in memory, keyed by page id, with each entry holding index,
 * bookmarked flag and deleted flag. Entries are kept even for deleted pages, so the bookmark flag
 * survives a delete and restore. Changes reach registered listeners through two callbacks:
 * onBookmarkUpdated for bookmark or index changes and onBookmarkPageUpdated for deletion changes.
 * clear empties the map but keeps the listeners.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * handle bookmark status of pages. also hold bookmarked pages temporally.
 * ex) pages will be bookmarked but will be deleted,
 * we need to hold information for 'bookmarked' flag.
 */
public class BookmarkModel {
    private static final String TAG = Logger.createTag("BookmarkModel");

    public BookmarkModel() {
    }

    private final HashMap<String, BookmarkData> mMap = new HashMap<>();
    private final List<IBookmarkUpdateListener> mListenerList = new ArrayList<>();

    /**
     * Toggles the bookmark. An unknown page becomes bookmarked and not deleted, while a known page
     * flips its flag and keeps its deleted state. For example, a first call for page "a" stores
     * true and a second stores false. The change is marked as not from the repository, so
     * listeners may persist it.
     */
    public void update(@NonNull final PageInfo pageInfo) {
        String pageId = pageInfo.getPageId();
        int pageIndex = pageInfo.getPageIndex();
        boolean isBookmarked = true;
        boolean isDeleted = false;
        BookmarkData data = mMap.get(pageId);
        if (data != null) {
            isBookmarked = !data.isBookmarked();
            isDeleted = data.isDeleted();
        }

        update(pageId, pageIndex, isBookmarked, isDeleted, false);
    }

    public void update(@NonNull final String pageId, final int index, final boolean isBookmarked, final boolean isDeleted, boolean isFromRepository) {
        BookmarkData data = mMap.get(pageId);
        if (data != null) {
            // Unchanged index and bookmark flag end the call with no notification. A call that
            // differs only in isDeleted also returns here without storing it.
            if (data.getIndex() == index && data.isBookmarked() == isBookmarked) {
                return;
            }
            data.setIndex(index);
            data.setBookmarked(isBookmarked);
            data.setDeleted(isDeleted);
        } else {
            data = new BookmarkData(index, isBookmarked);
            data.setDeleted(isDeleted);
            mMap.put(pageId, data);
        }

        LoggerBase.i(TAG, "update# pageId / index / isBookmarked / isDeleted = " + pageId + " / " + index + " / " + isBookmarked + " / " + isDeleted);
        notifyUpdated(pageId, index, isBookmarked, isFromRepository);
    }

    /**
     * if pages are deleted, we need a way to inform the listeners.
     *
     * @param pageId  deleted pageId
     * @param index   deleted page index
     * @param deleted whether the page is deleted or not
     */
    private void notifyPageUpdated(@NonNull final String pageId, final int index, final boolean deleted) {
        for (IBookmarkUpdateListener listener : mListenerList) {
            listener.onBookmarkPageUpdated(pageId, index, deleted);
        }
    }

    /**
     * The isFromRepository flag is passed through unchanged so listeners can tell stored data from
     * user actions.
     */
    private void notifyUpdated(@NonNull final String pageId, final int index, final boolean isBookmarked, boolean isFromRepository) {
        for (IBookmarkUpdateListener listener : mListenerList) {
            listener.onBookmarkUpdated(pageId, index, isBookmarked, isFromRepository);
        }
    }

    public void addListener(@NonNull final IBookmarkUpdateListener listener) {
        mListenerList.add(listener);
    }

    public void clear() {
        mMap.clear();
    }

    /**
     * Counts only entries that are bookmarked and not deleted; an empty map gives false.
     */
    public boolean hasBookmarkedPage() {
        for (Map.Entry<String, BookmarkData> entry : mMap.entrySet()) {
            BookmarkData data = entry.getValue();
            if (data.isBookmarked() && !data.isDeleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown pages report false. The deleted flag is not checked here, so a deleted page still
     * reports its bookmark.
     */
    public boolean isBookmarked(@NonNull final String pageId) {
        BookmarkData data = mMap.get(pageId);
        if (data != null) {
            return data.isBookmarked();
        }
        return false;
    }

    /**
     * if pages are deleted, we need a way to handle its status internally.
     *
     * @param pageId  deleted pageId
     * @param deleted whether the page is deleted or not
     * @return whether the page is updated or not
     */
    public boolean updateDeletedInfo(@NonNull final String pageId, final boolean deleted) {
        // Returns true whenever the page has an entry, even if the flag was already equal.
        // Listeners are told only on a real change and receive the index stored in the entry.
        BookmarkData data = mMap.get(pageId);
        if (data != null) {
            if (deleted != data.isDeleted()) {
                data.setDeleted(deleted);
                notifyPageUpdated(pageId, data.getIndex(), deleted);
            }
            return true;
        }
        return false;
    }

    public interface IBookmarkUpdateListener {
        void onBookmarkPageUpdated(final String pageId, final int index, final boolean isDeleted);

        void onBookmarkUpdated(final String pageId, final int index, final boolean isBookmarked, boolean isFromRepository);
    }

    /**
     * Mutable entry for one page; the deleted flag starts false and is set separately from the
     * constructor.
     */
    public static class BookmarkData {
        private int mIndex;
        private boolean mIsBookmarked;
        private boolean mIsDeleted = false;

        public BookmarkData(final int index, final boolean bookmarked) {
            mIndex = index;
            mIsBookmarked = bookmarked;
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(final int index) {
            mIndex = index;
        }

        public boolean isBookmarked() {
            return mIsBookmarked;
        }

        public void setBookmarked(final boolean bookmarked) {
            mIsBookmarked = bookmarked;
        }

        public boolean isDeleted() {
            return mIsDeleted;
        }

        public void setDeleted(final boolean deleted) {
            mIsDeleted = deleted;
        }
    }
}
