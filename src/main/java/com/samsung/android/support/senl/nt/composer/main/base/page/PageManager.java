/*
 * Keeps the ordered list of per-page PageInfo records for an open note, guarded by one lock, and
 * tells registered listeners when pages are inserted, removed, moved or redrawn. init must run
 * before the list-based methods, since it creates the list and the DocPageInfo. That DocPageInfo
 * is either built fresh or read back from an info.dat file in the parent of the cache directory,
 * and saveCacheToFile writes the same file. initPageInfoList then fills the list from the note's
 * pages, and setThumbnail captures a page to a JPEG and marks its record clean. Flags can block
 * inserts or their notifications, skip cache saving, or stop work after destruction.
 */
package com.samsung.android.support.senl.nt.composer.main.base.page;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageManager {
    private static final String TAG = Logger.createTag("PageManager");
    /**
     * Atomic so that a destroy request from one thread is seen by work on another;
     * initPageInfoList checks it for each page, and setThumbnail skips its work once it is set.
     */
    private final AtomicBoolean mIsDestroyed;
    /**
     * Guards the list walks and edits in add, insert, remove, move, the lookups and
     * initPageInfoList.
     */
    private final Object mLock;
    /**
     * Null until init runs; getPageCount and getPageCountExcludedDummy return -1 while it is null.
     */
    private List<PageInfo> mPageList;
    private SpenWNote.PageMode mPageMode;
    private boolean mBlockingInsert;
    private boolean mSkipToSaveCache;
    private DocPageInfo mDocPageInfo;
    private boolean mBlockingNotiToInsert;
    private String mCacheDirPath;
    private String mThumbnailCacheDirPath;
    private float mDefaultThumbnailWidth;
    /**
     * Thumbnail width divided by content width; each PageInfo receives it as it joins the list,
     * and page captures are scaled by it.
     */
    private float mThumbnailRatio;

    private final List<OnPageUpdateListener> mListeners;


    /**
     * Receivers of page-list changes. onUpdatePage gets one of the TYPE_ constants below with two
     * ints whose meaning depends on the caller; for example, move passes its from and to indexes.
     */
    public interface OnPageUpdateListener {
        int TYPE_UPDATE_PAGE = 1;
        int TYPE_MOVE_PAGE = 2;
        int TYPE_UPDATE_PAGE_COUNT = 3;

        void onInsertedPages(PageUpdateState state);

        void onDeletedPages(List<Integer> list, PageUpdateState state);

        void onUpdatePage(int type, int start, int end, PageUpdateState state);
    }

    /**
     * This state could be set and then checked in the OnPageUpdateListener
     */
    public static class PageUpdateState {
        // the value is true when it is notified to the Listener from thread
        boolean thread = false;
        /**
         * Starts empty and is filled only by the constructors that take an id or an id list;
         * getPageIdList returns this list itself, not a copy.
         */
        List<String> pageIdList = new ArrayList<>();

        public PageUpdateState() {
        }

        public PageUpdateState(boolean isThread) {
            this.thread = isThread;
        }

        public PageUpdateState(boolean isThread, String pageId) {
            this(isThread);
            pageIdList.add(pageId);
        }

        public PageUpdateState(boolean isThread, List<String> list) {
            this(isThread);
            this.pageIdList.addAll(list);
        }

        public boolean isThread() {
            return thread;
        }

        @NonNull
        public List<String> getPageIdList() {
            return pageIdList;
        }
    }


    /**
     * Clears the flags and computes the thumbnail ratio up front, but leaves the page list and
     * DocPageInfo null until init runs.
     */
    public PageManager(String cacheDirPath, String thumbnailCacheDirPath, int contentWidth, float thumbnailWidth) {
        mIsDestroyed = new AtomicBoolean(false);
        mLock = new Object();
        mBlockingInsert = false;
        mSkipToSaveCache = false;
        mBlockingNotiToInsert = false;
        mListeners = new ArrayList<>(2);

        setCacheDirPath(cacheDirPath, thumbnailCacheDirPath);
        updateThumbnailRatio(contentWidth, thumbnailWidth);
        LoggerBase.i(TAG, "PageManager, cacheDir : " + mCacheDirPath + ", mThumbnailCacheDirPath : " + thumbnailCacheDirPath);
    }

    public void setCacheDirPath(String cacheDirPath, String thumbnailCacheDirPath) {
        mCacheDirPath = cacheDirPath;
        mThumbnailCacheDirPath = thumbnailCacheDirPath;
    }

    public void updateThumbnailRatio(int contentWidth, float thumbnailWidth) {
        mDefaultThumbnailWidth = thumbnailWidth;
        // The int contentWidth is promoted to float, so 240f / 1080 gives about 0.222 rather than
        // 0; a contentWidth of zero gives an infinite ratio, or NaN when thumbnailWidth is also
        // zero.
        mThumbnailRatio = thumbnailWidth / contentWidth;
    }

    public void init(int initPageCount, SpenWNote.PageMode pageMode) {
        init(initPageCount, pageMode, false);
    }

    /**
     * On reload it first tries the saved info.dat. A new DocPageInfo, built with the previous one
     * passed in, is made when this is not a reload or when that load fails. The page list is
     * always recreated empty with initPageCount as its capacity, so pages must be added again
     * afterwards.
     */
    public void init(int initPageCount, SpenWNote.PageMode pageMode, boolean isReload) {
        if (!isReload || !loadCache()) {
            mDocPageInfo = new DocPageInfo(initPageCount, mDocPageInfo);
        }

        mPageMode = pageMode;
        // Single page mode resets the page layout to its single-mode defaults, even for state just
        // read from the cache.
        if (mPageMode == SpenWNote.PageMode.SINGLE) {
            mDocPageInfo.loadPageLayoutDefaultForSingle();
        }
        mPageList = new ArrayList<>(initPageCount);
    }

    /**
     * Reads a serialized DocPageInfo from info.dat in the parent of the cache directory. Returns
     * false when there is no parent, no file, a null object, or a read or class error; after a
     * read or class error, mDocPageInfo keeps its earlier value.
     */
    private boolean loadCache() {
        String msg;
        LoggerBase.d(TAG, "loadCache# start");
        long startTime = System.currentTimeMillis();

        File tempFileDir = new File(mCacheDirPath).getParentFile();
        if (tempFileDir == null) {
            return false;
        }

        File infoFile = new File(tempFileDir.getAbsolutePath() + File.separator + "info.dat");
        if (!infoFile.exists()) {
            return false;
        }

        boolean isSuccess = false;

        try (FileInputStream fis = new FileInputStream(infoFile);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            mDocPageInfo = (DocPageInfo) ois.readObject();
            if (mDocPageInfo != null) {
                mDocPageInfo.init();
                LoggerBase.i(TAG, mDocPageInfo.toString());
                mDocPageInfo.clearPositionAfterDays();
                isSuccess = true;
            } else {
                // mDocPageInfo has already been overwritten with null here, so init builds the
                // replacement with no previous state.
                return false;
            }
        } catch (IOException | ClassNotFoundException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        }

        long endTime = System.currentTimeMillis();
        msg = "loadCache# end " + (endTime - startTime);
        LoggerBase.d(TAG, msg);

        return isSuccess;
    }

    /**
     * Appends without notifying listeners and ignores both insert blocking flags, unlike insert.
     */
    public void add(PageInfo pageInfo) {
        LoggerBase.d(TAG, "add# " + pageInfo);
        pageInfo.setThumbnailRatio(mThumbnailRatio);
        synchronized (mLock) {
            mPageList.add(pageInfo);
        }
    }

    public void insert(PageInfo pageInfo, int index, PageUpdateState state) {
        List<PageInfo> list = new ArrayList<>(1);
        list.add(pageInfo);

        List<Integer> indexList = new ArrayList<>(1);
        indexList.add(index);

        insert(list, indexList, state);
    }

    /**
     * Pairs the two lists by position and inserts pages one after another, so each index refers to
     * the list as already changed by earlier pairs; an index at or past the end appends. Example:
     * with size 3 and indexes [5, 1], the first page is appended at 3, then shifts to 4 when the
     * second goes in at 1, giving size 5. With mBlockingInsert set, nothing is added or notified.
     */
    public void insert(List<PageInfo> pageInfoList, List<Integer> indexList, PageUpdateState state) {
        if (mBlockingInsert) {
            LoggerBase.i(TAG, "insert# blocking");
            return;
        }

        LoggerBase.d(TAG, "insert# " + indexList + " current: " + mPageList.size() + " new: " + pageInfoList.size());
        synchronized (mLock) {
            for (int i = 0; i < pageInfoList.size(); i++) {
                int index = indexList.get(i);
                PageInfo pageInfo = pageInfoList.get(i);

                pageInfo.setThumbnailRatio(mThumbnailRatio);
                if (index >= mPageList.size()) {
                    mPageList.add(pageInfo);
                } else {
                    mPageList.add(index, pageInfo);
                }
            }
        }

        // With this flag set, the pages stay inserted but no listener hears of it.
        if (mBlockingNotiToInsert) {
            return;
        }

        // Listeners are called after the lock has been released.
        notifyDataInserted(state);
    }

    /**
     * Leaves the list as it is when it already holds exactly as many entries as the note has
     * pages. Otherwise it clears any existing entries and rebuilds one dirty record per note page,
     * in the note's order. The loop stops early once the destroy flag is set, leaving a partial
     * list. No listener is notified.
     */
    public void initPageInfoList(SpenWNote spenWNote) {
        Logger.startTime(String.valueOf(hashCode()), TAG, "initPageInfoList# start");
        synchronized (mLock) {
            int size = mPageList.size();
            if (size == spenWNote.getPageCount()) {
                Logger.endTime(String.valueOf(hashCode()), TAG, "initPageInfoList# return");
                return;
            }

            boolean isLoaded = false;
            if (size > 0) {
                mPageList.clear();
                isLoaded = true;
            }
            List<SpenWPage> pageList = spenWNote.getPageList();
            int noteSize = pageList.size();

            int index = 0;
            if (isLoaded) {
                LoggerBase.f(TAG, "initPageInfoList# in: " + size + " note: " + noteSize);
            }
            for (SpenWPage spenWPage : pageList) {
                if (mIsDestroyed.get()) {
                    break;
                }

                mPageList.add(createPageInfo(index, spenWPage));
                index++;
            }
        }

        Logger.endTime(String.valueOf(hashCode()), TAG, "initPageInfoList# end");
    }

    /**
     * The record starts with no bitmap and is marked dirty until setThumbnail stores a capture for
     * it; its thumbnail path is the thumbnail directory plus the page id.
     */
    private PageInfo createPageInfo(int index, SpenWPage spenWPage) {
        PageInfo pageInfo = new PageInfo(index, spenWPage.getWidth(), spenWPage.getHeight(), null,
                spenWPage.getId(), false, spenWPage.getModifiedTime());
        pageInfo.setThumbnailRatio(mThumbnailRatio);
        pageInfo.setDirty(true);
        pageInfo.setThumbnailFilePath(makeThumbnailFilePath(pageInfo.getPageId()));
        return pageInfo;
    }

    private String makeThumbnailFilePath(String pageId) {
        return mThumbnailCacheDirPath + File.separator + pageId;
    }

    /**
     * Linear search by page id that returns the first match, or -1 for a null id or when nothing
     * matches.
     */
    public int indexOf(String pageId) {
        if (pageId != null) {
            synchronized (mLock) {
                int size = mPageList.size();
                for (int i = 0; i < size; i++) {
                    PageInfo pageInfo = mPageList.get(i);
                    if (pageId.equals(pageInfo.getPageId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first record with this id, or null when none matches; pageId must not be null
     * because equals is called on it.
     */
    public PageInfo getPageInfo(String pageId) {
        synchronized (mLock) {
            for (PageInfo pageInfo : mPageList) {
                if (pageId.equals(pageInfo.getPageId())) {
                    return pageInfo;
                }
            }
        }
        return null;
    }

    /**
     * An index outside the list makes the list throw IndexOutOfBoundsException.
     */
    public PageInfo getPageInfo(int index) {
        synchronized (mLock) {
            return mPageList.get(index);
        }
    }

    /**
     * Removes the ids in turn and records the index each had at that moment, so later indexes are
     * relative to the list after earlier removals. Example: for pages A, B, C and ids [A, C], the
     * recorded indexes are [0, 1]. Ids not found are logged and skipped, and listeners are told
     * only when at least one page was removed.
     */
    public void remove(List<String> idList, PageUpdateState state) {
        List<Integer> indexList = new ArrayList<>(idList.size());
        List<String> failIdList;
        synchronized (mLock) {
            failIdList = new ArrayList<>(1);
            for (String id : idList) {
                // Starting at size serves as the not-found marker tested below.
                int index = mPageList.size();
                for (int i = 0; i < mPageList.size(); i++) {
                    PageInfo pageInfo = mPageList.get(i);
                    if (pageInfo.getPageId().equals(id)) {
                        index = i;
                        indexList.add(index);
                        break;
                    }
                }
                if (index < mPageList.size()) {
                    mPageList.remove(index);
                } else {
                    failIdList.add(id);
                }
            }
            if (!failIdList.isEmpty()) {
                LoggerBase.d(TAG, "remove# not found : " + failIdList);
            }
        }

        if (indexList.isEmpty()) {
            LoggerBase.e(TAG, "remove# None ");
            return;
        }

        notifyDataRemoved(indexList, state);
    }

    /**
     * Removes the page at from and reinserts it so that to becomes its final position. When moving
     * forward, the list is one shorter after the removal, and a to equal to that shorter size
     * appends. Example: with size 4, move(1, 3) leaves 3 items, then appends, so the page ends at
     * index 3.
     */
    public void move(int from, int to) {
        ComposerLogger.logIntPair("move# ", from, " -> ", to, TAG);
        synchronized (mLock) {
            PageInfo pageInfo;
            if (from < to) {
                pageInfo = mPageList.remove(from);
                if (to == mPageList.size()) {
                    mPageList.add(pageInfo);
                } else {
                    mPageList.add(to, pageInfo);
                }
            } else {
                // Moving backward, the positions before from are unchanged by the removal, so to
                // is used as is.
                pageInfo = mPageList.remove(from);
                mPageList.add(to, pageInfo);
            }
        }

        // Listeners receive from and to in the start and count slots.
        notifyDataSetChanged(OnPageUpdateListener.TYPE_MOVE_PAGE, from, to);
    }

    /**
     * Saves DocPageInfo first, with the note's page count, then empties the list and reports a
     * page count update with both numbers zero.
     */
    public void clearData(SpenWNote note) {
        saveCacheToFile(note);

        mPageList.clear();
        notifyDataSetChanged(OnPageUpdateListener.TYPE_UPDATE_PAGE_COUNT, 0, 0);
    }

    public void setDestroyFlag() {
        mIsDestroyed.set(true);
    }

    public void setSkipToSaveCache(boolean skip) {
        mSkipToSaveCache = skip;
    }

    public boolean isSkipToSaveCache() {
        return mSkipToSaveCache;
    }

    public boolean isDestroyed() {
        return mIsDestroyed.get();
    }

    public float getDefaultThumbnailWidth() {
        return mDefaultThumbnailWidth;
    }

    public float getThumbnailRatio() {
        return mThumbnailRatio;
    }

    /**
     * A listener that is already registered is not added a second time.
     */
    public void addListener(OnPageUpdateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void notifyDataSetChanged(int type, int startPosition, int count) {
        PageUpdateState state = new PageUpdateState();
        notifyDataSetChanged(type, startPosition, count, state);
    }

    public void notifyDataSetChanged(int type, int startPosition, int count, @NonNull PageUpdateState state) {
        ComposerLogger.logWithInt(new StringBuilder("notifyDataSetChanged# ").append(type).append(" ")
                .append(startPosition).append(" - "), count, TAG);
        // Listeners run on the calling thread, in registration order.
        for (OnPageUpdateListener listener : mListeners) {
            listener.onUpdatePage(type, startPosition, count, state);
        }
    }

    private void notifyDataInserted(@NonNull PageUpdateState state) {
        LoggerBase.d(TAG, "notifyDataInserted# ");
        for (OnPageUpdateListener listener : mListeners) {
            listener.onInsertedPages(state);
        }
    }

    public void notifyDataRemoved(List<Integer> indexList, @NonNull PageUpdateState state) {
        LoggerBase.d(TAG, "notifyDataRemoved# ");
        for (OnPageUpdateListener listener : mListeners) {
            listener.onDeletedPages(indexList, state);
        }
    }

    public void setBlockToInsert(boolean block) {
        ComposerLogger.logBoolean("setBlockToInsert# ", block, TAG);
        mBlockingInsert = block;
    }

    public void setBlockNotiToInsert(boolean block) {
        ComposerLogger.logBoolean("setBlockNotiToInsert# ", block, TAG);
        mBlockingNotiToInsert = block;
    }

    public DocPageInfo getDocPageInfo() {
        return mDocPageInfo;
    }

    /**
     * Returns the list size minus one, or -1 before init; an empty list also gives -1.
     */
    public int getPageCountExcludedDummy() {
        if (mPageList == null) {
            return -1;
        }
        return mPageList.size() - 1;
    }

    public int getPageCount() {
        if (mPageList == null) {
            return -1;
        }
        return mPageList.size();
    }

    public List<PageInfo> getPageList() {
        return mPageList;
    }

    /**
     * Writes a copy of DocPageInfo, with its total page count taken from the note, to the same
     * info.dat that loadCache reads. It returns early when saving is skipped, when there is no
     * parent directory, or when the file cannot be created. Write errors are only logged. It needs
     * init to have run, since mDocPageInfo is used directly.
     */
    public void saveCacheToFile(SpenWNote note) {
        LoggerBase.i(TAG, "saveCache#");
        if (mSkipToSaveCache) {
            LoggerBase.i(TAG, "saveCache# skip");
            return;
        }

        File tempFileDir = new File(mCacheDirPath).getParentFile();
        if (tempFileDir == null) {
            LoggerBase.e(TAG, "saveCache# cannot get the cacheDir");
            return;
        }

        File saveInfoFile = new File(tempFileDir.getAbsolutePath() + File.separator + "info.dat");
        if (!saveInfoFile.exists()) {
            try {
                if (!saveInfoFile.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                LoggerBase.e(TAG, e.getMessage(), e);
                return;
            }
        }
        mDocPageInfo.setTotalPageCount(note.getPageCount());

        try (FileOutputStream fos = new FileOutputStream(saveInfoFile);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(mDocPageInfo.copy());
        } catch (IOException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        }
        LoggerBase.i(TAG, "saveCache# " + mDocPageInfo.toString());
    }

    /**
     * Captures the page at index to a JPEG and, on success, stores the path and the page's
     * modified time in its record and clears the dirty flag. It notifies an update for just that
     * index when isNotify is set. After destruction it only logs, and in single page mode no file
     * is made, so the record is left unchanged.
     */
    public void setThumbnail(NoteCaptureControl captureContorl, SpenWNote spenWNote, SpenWPage spenWPage, SpenObjectTextBox description,
                             int index, boolean isNotify) {

        long start = System.currentTimeMillis();
        String msg;

        msg = "setThumbnail# start " + index;
        LoggerBase.d(TAG, msg);

        if (isDestroyed()) {
            msg = "setThumbnail# destroyed " + index;
        } else {
            msg = "setThumbnail# getInfo " + index;
            LoggerBase.d(TAG, msg);

            PageInfo pageInfo = getPageInfo(index);

            msg = "setThumbnail# getInfo end " + index;
            LoggerBase.d(TAG, msg);

            // Note : Thumbnail capture and create
            String thumbnailFilePath = saveThumbnail(captureContorl, spenWNote, spenWPage, description, index, mThumbnailRatio);
            if (thumbnailFilePath != null) {
                pageInfo.setThumbnailFilePath(thumbnailFilePath);
                pageInfo.setPageModifiedTime(spenWPage.getModifiedTime());
                pageInfo.setDirty(false);

                if (isNotify) {
                    notifyDataSetChanged(OnPageUpdateListener.TYPE_UPDATE_PAGE, index, index);
                }
            }

            long end = System.currentTimeMillis();
            msg = "setThumbnail# end " + index + " " + (end - start);
        }
        LoggerBase.d(TAG, msg);
    }

    /**
     * Passes the note, page and description to the capture control, chooses colour theme 1 for
     * dark and 0 otherwise, and scales the capture by thumbnailRatio. The JPEG, at quality 100,
     * goes to the page id's path. A failed write throws a checked Exception through sneakyThrow,
     * which setThumbnail does not catch.
     */
    private String saveThumbnail(NoteCaptureControl captureContorl, SpenWNote spenWNote, SpenWPage spenWPage, SpenObjectTextBox description,
                                 int index, float thumbnailRatio) {
        if (mPageMode == SpenWNote.PageMode.SINGLE) {
            return null;
        }

        LoggerBase.d(TAG, "saveThumbnail#");
        captureContorl.setWNote(spenWNote);
        captureContorl.setContents(spenWPage, description, index);
        int colorTheme = mDocPageInfo.isEnabledDarkTheme() ? 1 : 0;
        captureContorl.setColorTheme(colorTheme);
        Bitmap bitmap = captureContorl.capturePage(thumbnailRatio);
        LoggerBase.d(TAG, "saveThumbnail# capture done");

        String filePath = makeThumbnailFilePath(spenWPage.getId());
        if (!ImageUtils.makeJpg(bitmap, filePath, 100, true)) {
            // sneakyThrow always throws itself; the throw keyword here is never reached, but it
            // lets the compiler treat this branch as ending.
            throw sneakyThrow(new Exception("fail to make thumbnail"));
        }

        return filePath;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the given Throwable is rethrown unchanged.
        throw (T) thrown;
    }
}
