/*
 * Builds a fresh home-screen widget thumbnail for the open note on a background executor. makeTask
 * decides whether a new capture is needed, resets the widget cache entry and queues the task on
 * the document's scheduler. run captures the thumbnail, stamps the cache with the document's
 * modification time and drops its references. The volatile state and time fields let the composer
 * thread poll isDone and isWidgetUpdate while run executes on another thread, with state moving
 * from INIT through START to END.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.AppWidgetResolverConstructor;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.IAppWidgetCacheInfo;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.IAppWidgetResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class AppWidgetThumbnailTask implements Runnable {
    /**
     * Lifecycle states: INIT from construction, START once run begins, END after the capture is
     * done and references are released.
     */
    static final int STATE_END = 2;
    static final int STATE_INIT = 0;
    static final int STATE_START = 1;
    private static final String TAG = Logger.createTag("AppWidgetThumbnailTask");
    private final IAppWidgetResolver mAppWidgetResolver;
    private Context mContext;
    private NotesDocument<SpenWordDocument> mDocState;
    private volatile long mLastModifiedTime;
    private volatile int mState;
    private IAppWidgetCacheInfo mWidgetCacheInfo;

    public AppWidgetThumbnailTask(Context context, IAppWidgetResolver appWidgetResolver, NotesDocument<SpenWordDocument> docState, IAppWidgetCacheInfo widgetCacheInfo, long lastModifiedTime) {
        mContext = context;
        mAppWidgetResolver = appWidgetResolver;
        mDocState = docState;
        mWidgetCacheInfo = widgetCacheInfo;
        mLastModifiedTime = lastModifiedTime;
        mState = STATE_INIT;
    }

    /**
     * Returns null when there is no document, no resolver, no widget for this note, or when
     * lastTask is still pending and covers the current time. It can also return a task that was
     * never queued, when the document has no scheduler or when execute throws.
     */
    public static AppWidgetThumbnailTask makeTask(Context context, ComposerModel model, AppWidgetThumbnailTask lastTask) {
        AppWidgetThumbnailTask task = null;
        try {
            NotesDocument<SpenWordDocument> docState = model.getDocState();
            if (docState == null) {
                return null;
            }

            IAppWidgetResolver appWidgetResolver = AppWidgetResolverConstructor.getAppWidgetResolver();
            if (appWidgetResolver == null || !appWidgetResolver.hasWidget(context, docState.getUuid())) {
                return null;
            }

            LoggerBase.d(TAG, "makeTask#");
            long lastModifiedTime = docState.getDocumentEntityContainer().getEntity().getLastModifiedAt();
            // A pending task that already covers this modification time makes a new one unnecessary
            if (lastTask != null && !lastTask.isDone() && lastTask.getLastModifiedTime() >= lastModifiedTime) {
                return null;
            }

            String docUuid = docState.getUuid();
            // The old cache entry for this note is dropped before a new one is created, so the
            // task writes into a fresh entry.
            appWidgetResolver.removeCacheInfo(context, docUuid);
            IAppWidgetCacheInfo cacheInfo = appWidgetResolver.createCacheInfo(context, docUuid, docState.getPath());

            Context applicationContext = context.getApplicationContext();
            task = new AppWidgetThumbnailTask(applicationContext, appWidgetResolver, docState, cacheInfo, lastModifiedTime);
            if (docState.getScheduler() != null) {
                docState.getScheduler().getExecutorService().execute(task);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        return task;
    }

    public long getLastModifiedTime() {
        return mLastModifiedTime;
    }

    public boolean isDone() {
        return mState == STATE_END;
    }

    /**
     * True when the last capture finished, or when the entity manager reports a modification newer
     * than the time this task covers, meaning the widget thumbnail is stale.
     */
    public boolean isWidgetUpdate(ComposerModel model) {
        long lastUpdateTime = model.getNotesDocEntityManager().getLastModifiedTime();
        return isDone() || getLastModifiedTime() < lastUpdateTime;
    }

    public void release() {
        mContext = null;
        mDocState = null;
        mWidgetCacheInfo = null;
    }

    @Override
    public void run() {
        mState = STATE_START;
        Logger.startTime(String.valueOf(this.hashCode()), TAG, "capture start");
        // Re-reads the modification time when the task actually runs, so edits made between
        // makeTask and execution are reflected in the recorded time.
        long lastModifiedTime = mDocState.getDocumentEntityContainer().getEntity().getLastModifiedAt();

        this.mLastModifiedTime = lastModifiedTime;
        mWidgetCacheInfo.setDocLastModifiedTime(lastModifiedTime);

        mAppWidgetResolver.createThumbnail(mContext, mDocState.getUuid(), mDocState.getPath(),
                mWidgetCacheInfo, mDocState.getDoc());

        // References are cleared before the state becomes END, so a task seen as done has already
        // released them.
        release();
        Logger.endTime(String.valueOf(this.hashCode()), TAG, "capture end");
        mState = STATE_END;
    }
}
