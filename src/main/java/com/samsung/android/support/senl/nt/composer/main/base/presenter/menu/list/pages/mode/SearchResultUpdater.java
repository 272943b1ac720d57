/*
 * Builds search-result thumbnails for note pages on one background worker and reports each
 * finished page back through a Handler. submit wraps each SearchData in a BackgroundTask and
 * queues it on a single-thread executor. The task makes sure the page's plain thumbnail file is
 * current, draws the search hit rectangles over it, saves a JPEG in the cache directory and posts
 * the resulting PageId to the Callback. A shared task list tracks pending tasks until their
 * completion post removes them. init and ready must run before submit; cancel, waitToFinish and
 * release end the work.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class SearchResultUpdater {
    private static final String TAG = Logger.createTag("PageListSearchResultUpdater");

    private final Handler mHandler = new Handler();

    /**
     * Stays null until ready runs; submit reads it without a null check, so ready must come first.
     */
    private ThreadPoolExecutor mExecutorService;
    private ThumbnailCreator mThumbnailCreator;
    /**
     * Guarded by synchronizing on the list itself in submit, onDone and cancel; a task leaves
     * either through its completion post or through cancel.
     */
    private final List<BackgroundTask> mBackgroundTaskList;
    private final Callback mCallback;

    public interface Callback {
        void onThumbnailCreated(PageId pageId);
    }

    public SearchResultUpdater(Callback callback) {
        mCallback = callback;
        mBackgroundTaskList = new LinkedList<>();
    }

    /**
     * Reached only from the post in BackgroundTask.done; removing the task here is what lets the
     * waitToFinish loop end.
     */
    @MainThread
    private void onDone(BackgroundTask task) {
        InternalLogger.debugLog("onDone");
        synchronized (mBackgroundTaskList) {
            mBackgroundTaskList.remove(task);
            InternalLogger.debugLog("onDone# remain size: " + mBackgroundTaskList.size());
        }
    }

    /**
     * Reached only from the post in notifyResult, and only if the task was not canceled when that
     * post ran.
     */
    @MainThread
    private void onThumbnailCreated(PageId pageId) {
        InternalLogger.debugLog("onThumbnailCreated# " + pageId);
        mCallback.onThumbnailCreated(pageId);
    }

    /**
     * Must run before any task executes, since tasks use mThumbnailCreator unconditionally; the
     * capture control made here is closed by the creator's release.
     */
    public void init(Context context, SpenWNote note, PageManager pageManager, String cachePath) {
        NoteCaptureControl capture = new NoteCaptureControl(context);
        capture.setWNote(note);
        mThumbnailCreator = new ThumbnailCreator(note, pageManager, capture, cachePath);
    }

    /**
     * Each call makes a new executor; leftover entries are logged as an error and dropped without
     * being canceled.
     */
    public void ready() {
        LoggerBase.d(TAG, "ready#");

        if (!mBackgroundTaskList.isEmpty()) {
            LoggerBase.e(TAG, "ready# task list is not empty");
            mBackgroundTaskList.clear();
        }
        // With one thread, tasks run strictly one at a time in submission order.
        mExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1, new SenlThreadFactory(TAG));
    }

    public void cancel() {
        LoggerBase.d(TAG, "cancel#");
        if (mExecutorService == null) {
            return;
        }
        // Clearing pending posts first means no result or completion queued before this point
        // reaches the callback or onDone.
        mHandler.removeCallbacksAndMessages(null);

        // Each task is flagged canceled and its Future canceled with interruption before it is
        // removed.
        synchronized (mBackgroundTaskList) {
            Iterator<BackgroundTask> it = mBackgroundTaskList.iterator();
            while (it.hasNext()) {
                it.next().cancel();
                it.remove();
            }
        }

        // Queued tasks never start and the running one is interrupted; submit then returns early
        // until ready is called again.
        mExecutorService.shutdownNow();
    }

    public void release() {
        cancel();
        mBackgroundTaskList.clear();
        final ThumbnailCreator creator = mThumbnailCreator;
        final ThreadPoolExecutor executor = mExecutorService;
        if (creator != null) {
            // Without an executor no worker can be using the creator, so it is released at once.
            if (executor == null) {
                creator.release();
            } else {
                // The running task may still use the creator, so it is closed after the worker ends.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A Long.MAX_VALUE timeout waits in practice until the worker shut
                            // down by cancel has exited.
                            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            LoggerBase.d(TAG, "release# " + e);
                        }
                        creator.release();
                    }
                }).start();
            }
        }
    }

    public void submit(final SearchData searchData) {
        if (mExecutorService.isShutdown()) {
            LoggerBase.d(TAG, "submit# shutdown: " + searchData.getPageIndex());
            return;
        }

        final BackgroundTask backgroundTask = new BackgroundTask(searchData);
        // Tasks run on the executor's thread; the Future is stored in the task so cancel can
        // interrupt it.
        final Future<?> future = mExecutorService.submit(backgroundTask);
        backgroundTask.setMyFuture(future);

        // Added after submission; waitToFinish counts this entry until onDone or cancel removes
        // it.
        synchronized (mBackgroundTaskList) {
            mBackgroundTaskList.add(backgroundTask);
            InternalLogger.debugLog("submit#" + searchData.getPageIndex() + " size " + mBackgroundTaskList.size());
        }
    }

    /**
     * Polls every 500 ms on the calling thread until the list is empty; the list only shrinks
     * through posts to mHandler's thread, so that thread must not be the caller. An interrupt
     * cancels all tasks and stops waiting.
     */
    public void waitToFinish() {
        if (mExecutorService == null) {
            return;
        }

        while (!mBackgroundTaskList.isEmpty()) {
            LoggerBase.d(TAG, "waiting# remain: " + mBackgroundTaskList.size());
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LoggerBase.d(TAG, "waiting# " + e);
                this.cancel();
                break;
            }
        }
        LoggerBase.i(TAG, "waitToFinish# done");
    }

    public class BackgroundTask implements Runnable {
        /**
         * These codes are only written to the debug log; nothing reads a state back.
         */
        private static final int STATE_CANCEL = 1000;
        private static final int STATE_START = 1;
        private static final int STATE_END_ON_BACKGROUND = 2;
        private static final int STATE_FINISHED = 3;
        /**
         * Atomic because cancel sets it on another thread while run and the Handler posts read it.
         */
        private final AtomicBoolean mIsCanceled = new AtomicBoolean(false);
        private Future<?> mMyFuture;
        private SearchData mSearchData;

        private String getTaskInfoLog() {
            return new StringBuilder(" (").append(hashCode())
                    .append(" i: ").append(mSearchData == null ? -1 : mSearchData.getPageIndex())
                    .append(")").toString();
        }

        @Override
        public void run() {
            setState(STATE_START);
            // Cancellation is checked here, after the plain thumbnail and after the search
            // thumbnail; a canceled task skips done and never posts back.
            if (mIsCanceled.get()) {
                onCanceled();
                return;
            }

            SearchData searchData = mSearchData;

            try {
                // The overlay is drawn on the page's saved thumbnail file, so that file has to
                // exist and be current first.
                mThumbnailCreator.createOriginalThumbnail(searchData.getPageIndex());

                if (mIsCanceled.get()) { // cancel on back ground
                    onCanceled();
                    return;
                }

                PageId pageId = mThumbnailCreator.createSearchThumbnail(searchData);

                // A null result goes through the same logging path as other failures; the task
                // still reaches done and leaves the list without notifying.
                if (pageId == null) { // something wrong
                    throw new Exception("fail");
                }

                if (mIsCanceled.get()) {  // cancel on back ground
                    onCanceled();
                    return;
                }

                // Posted before done, and a Handler runs posts in order, so the callback gets the
                // page before the task leaves the list.
                notifyResult(pageId);

            } catch (Exception e) {
                LoggerBase.e(TAG, "BackgroundTask# " + e);
            }
            setState(STATE_END_ON_BACKGROUND);

            done();
        }

        public BackgroundTask(final SearchData searchData) {
            mSearchData = searchData;
            InternalLogger.debugLog("created#" + getTaskInfoLog());
        }

        private void done() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A canceled task was already removed by cancel, so onDone is skipped; its
                    // references are cleared either way.
                    if (!mIsCanceled.get()) {
                        onDone(BackgroundTask.this);
                        BackgroundTask.this.setState(STATE_FINISHED);
                    }
                    BackgroundTask.this.release();
                }
            });
        }

        private void notifyResult(final PageId pageId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsCanceled.get()) {
                        onThumbnailCreated(pageId);
                    }
                }
            });
        }

        private void onCanceled() {
            setState(STATE_CANCEL);
            release();
        }

        private void release() {
            mSearchData = null;
            mMyFuture = null;
        }

        /**
         * synchronized only serializes the log call; no state is stored.
         */
        private synchronized void setState(int state) {
            InternalLogger.debugLog("setState# " + state + getTaskInfoLog());
        }

        public void cancel() {
            // The flag is set before interrupting so any later check in run sees the cancellation.
            mIsCanceled.set(true);
            mMyFuture.cancel(true);
        }

        public void setMyFuture(Future<?> mMyFuture) {
            this.mMyFuture = mMyFuture;
            if (null == mMyFuture) {
                LoggerBase.e(TAG, "setMyFuture# null");
            }
        }
    }

    /**
     * Holds the note, page manager, capture control and cache directory; used from the single
     * worker and released after it ends.
     */
    public static class ThumbnailCreator {
        private SpenWNote mNote;
        private PageManager mPageManager;
        private NoteCaptureControl mCapture;
        private String mCachePath;

        public ThumbnailCreator(SpenWNote note, PageManager pageManager, NoteCaptureControl noteCapture, String cachePath) {
            mNote = note;
            mPageManager = pageManager;
            mCapture = noteCapture;
            mCachePath = cachePath;
        }

        public void createOriginalThumbnail(int pageIndex) {
            PageInfo pageInfo = mPageManager.getPageInfo(pageIndex);

            // A non-empty path on a page that is not dirty means the stored thumbnail can be
            // reused as is.
            if (!TextUtils.isEmpty(pageInfo.getThumbnailFilePath()) && !pageInfo.isDirty()) {
                return;
            }
            SpenWPage wPage = mNote.getPage(pageIndex);

            mPageManager.setThumbnail(mCapture, mNote, wPage, mNote.getBodyText(), pageIndex, false);
        }

        /**
         * Copies the decoded thumbnail, draws the scaled hits over it, saves a quality-100 JPEG
         * named by page index under the cache path, e.g. "/c" and page 4 give "/c/4", and recycles
         * all three bitmaps. Returns null if either bitmap cannot be made.
         */
        public PageId createSearchThumbnail(final SearchData searchData) {
            SpenObjectTextBox headerTextBox = mNote.getBodyText();
            Paint paint = new Paint();
            PageInfo pageInfo = mPageManager.getPageInfo(searchData.getPageIndex());
            Bitmap thumbnailBitmap = BitmapFactory.decodeFile(pageInfo.getThumbnailFilePath());
            if (thumbnailBitmap == null) {
                LoggerBase.e(TAG, "createSearchThumbnail# thumbnailBitmap is null");
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight(), thumbnailBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(thumbnailBitmap, 0, 0, paint);

            SpenWPage wPage = mNote.getPage(searchData.getPageIndex());
            mCapture.setContents(wPage, headerTextBox, searchData.getPageIndex());
            int pageWidth = wPage.getWidth();
            int pageHeight = wPage.getHeight();
            float imageRatio = mPageManager.getThumbnailRatio();
            Bitmap bitmap2 = getDrawRect(pageWidth, pageHeight, imageRatio, searchData.getRects(), searchData.getIsFills());

            if (bitmap2 == null) {
                LoggerBase.e(TAG, "createSearchThumbnail# rectBitmap is null");
                return null;
            }
            // The overlay is page size times ratio, truncated, and is stretched to the thumbnail
            // size when widths differ, e.g. a 1000x1500 page at ratio 0.3 gives 300x450, scaled to
            // a 320x480 thumbnail. Only widths are compared.
            if (bitmap.getWidth() != bitmap2.getWidth()) {
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap2, bitmap.getWidth(), bitmap.getHeight(), true);
                canvas.drawBitmap(resizeBitmap, 0, 0, paint);
            } else {
                canvas.drawBitmap(bitmap2, 0, 0, paint);
            }

            String filePath = mCachePath + File.separator + searchData.getPageIndex();
            ImageUtils.makeJpg(bitmap, filePath, 100, true);
            bitmap.recycle();
            bitmap2.recycle();
            thumbnailBitmap.recycle();

            return new PageId(pageInfo.getPageId(), filePath);
        }

        /**
         * Returns null for a ratio above 5 or a non-positive page width. Rectangles arrive in page
         * coordinates and are scaled in place, so the RectF objects inside the SearchData change;
         * at ratio 0.5, (100,200,300,250) becomes (50,100,150,125).
         */
        public Bitmap getDrawRect(int pageWidth, int pageHeight, float ratio, ArrayList<RectF> rectList, ArrayList<Boolean> isFillList) {
            if (ratio > 5 || pageWidth <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap((int) (pageWidth * ratio), (int) (pageHeight * ratio), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint rectPaint = new Paint();
            // Alpha 0x4d is about 30% opacity, so hits tint the page content rather than hide it.
            rectPaint.setColor(0x4dfc7f66);
            int size = rectList.size();
            int isFillListSize = isFillList.size();
            for (int i = 0; i < size; i++) {
                RectF rect = rectList.get(i);
                rect.left *= ratio;
                rect.top *= ratio;
                rect.right *= ratio;
                rect.bottom *= ratio;

                // A rectangle with no matching entry in isFillList is drawn as an outline.
                rectPaint.setStyle(i < isFillListSize && isFillList.get(i) ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawRect(rect, rectPaint);
            }

            return bitmap;
        }

        /**
         * Closes the capture control, so it must run only after the worker has stopped, as the
         * outer release arranges.
         */
        public void release() {
            mNote = null;
            mPageManager = null;
            mCapture.close();
            mCapture = null;
            mCachePath = null;
        }
    }

    public static class InternalLogger {
        /**
         * With this constant true, every debugLog call goes to LoggerBase.d under the outer TAG.
         */
        private static final boolean DEBUG = true;

        private InternalLogger() {

        }

        public static void debugLog(String log) {
            if (DEBUG) {
                LoggerBase.d(SearchResultUpdater.TAG, log);
            }
        }
    }

}
