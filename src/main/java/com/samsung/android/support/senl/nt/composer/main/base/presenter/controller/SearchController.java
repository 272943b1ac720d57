/*
 * Runs one search at a time as an AsyncTask on the serial executor. search cancels any unfinished
 * previous task, then builds a SearchModel through SearchEngine. The callbacks run in order:
 * onSearchReady on the main thread, onBeforeSearchOnThread and onAfterSearchOnThread around the
 * engine search on the worker, then onSearchDone on the main thread. init must run before search
 * or cancel, because both use the engine it creates. Partial results reach the callback through
 * updateSearchingResult, and canUpdateSearchingResult lets a caller check that the current thread
 * belongs to the live task.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchEngine;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SearchController {

    private static final String TAG = Logger.createTag("SearchController");

    private SearchEngine mSearchEngine;
    private QueryTask mLastTask;
    private SearchCallback mSearchCallback;

    public SearchController() {
    }

    public void init(SearchEngine.SearchContract searchContract) {
        mSearchEngine = new SearchEngine();
        mSearchEngine.setSearchContract(searchContract);
    }

    public void cancelToSearch() {
        if (mLastTask == null) {
            return;
        }
        QueryTask task = mLastTask;
        AsyncTask.Status status = task.getStatus();
        LoggerBase.d(TAG, "cancelToSearch search: " + LoggerBase.getEncode(QueryTask.getSearchWord(task)) + " status: " + status);
        // A finished task is left alone. An unfinished one first fires onPreSearchCancel, then is
        // cancelled along with the engine's work.
        if (status != AsyncTask.Status.FINISHED) {
            task.cancel();
            mSearchEngine.cancel(true);
        }
    }

    public void search(String query, SearchCallback searchCallback, boolean isSearchKnox) {

        cancelToSearch();
        // Replacing the stored callback routes updateSearchingResult to the newest search.
        mSearchCallback = searchCallback;
        mLastTask = new QueryTask(this, mSearchEngine, query, mSearchCallback, isSearchKnox);
        // On the serial executor a new task waits for the previous doInBackground to return.
        // Cancelling the engine above lets that return early.
        mLastTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, query);
    }

    public static class QueryTask extends AsyncTask<String, SearchModel, SearchModel> {

        SearchController searchController;
        SearchEngine searchEngine;
        SearchCallback searchCallback;
        boolean includeSearchData;
        String word;
        /**
         * This stays 0 until doInBackground records it, so canUpdateSearchingResult fails for a
         * task that has not started.
         */
        long threadId;

        private QueryTask(SearchController searchController, SearchEngine searchEngine, String word,
                          SearchCallback searchCallback, boolean includeSearchData) {
            this.searchController = searchController;
            this.searchEngine = searchEngine;
            this.word = word;
            this.searchCallback = searchCallback;
            this.includeSearchData = includeSearchData;
        }

        public static String getSearchWord(QueryTask task) {
            return task.getWord();
        }

        private String getWord() {
            return word;
        }

        @Override
        public SearchModel doInBackground(String... srchWord) {

            // A task cancelled before it runs returns null. AsyncTask then calls onCancelled
            // instead of onPostExecute, so the null never reaches onSearchDone.
            if (isCancelled()) {
                LoggerBase.i(TAG, "doInBackground#  isReadyToCancel is true (" + LoggerBase.getEncode(srchWord[0]));
                return null;
            }
            threadId = Thread.currentThread().getId();
            ComposerLogger.logQuery(srchWord[0], new StringBuilder("doInBackground# "), TAG);
            SearchModel model = searchEngine.createSearchModel(srchWord[0], includeSearchData);
            searchCallback.onBeforeSearchOnThread(model);
            searchEngine.searchComposer(model, includeSearchData);
            searchCallback.onAfterSearchOnThread();
            return model;
        }

        @Override
        public void onCancelled() {
            ComposerLogger.logQuery(word, new StringBuilder("onCancelled# "), TAG);
            // Marks the task released so canUpdateSearchingResult rejects it.
            release();
        }

        @Override
        public void onPostExecute(SearchModel searchModel) {
            LoggerBase.d(TAG, "onPostExecute# ");
            searchCallback.onSearchDone(searchModel);
            release();
        }

        @Override
        public void onPreExecute() {
            ComposerLogger.logQuery(word, new StringBuilder("onPreExecute# "), TAG);
            searchCallback.onSearchReady();
            super.onPreExecute();
        }

        public void cancel() {
            // The callback is notified before the AsyncTask cancel, which may interrupt the worker
            // thread.
            searchCallback.onPreSearchCancel();
            cancel(true);
        }

        public long getThreadId() {
            return threadId;
        }


        public boolean isReleased() {
            return searchController == null;
        }

        private void release() {
            searchController = null;
            searchCallback = null;
        }
    }

    public boolean canUpdateSearchingResult() {
        // Every condition must hold: the latest task exists, is unfinished, is neither released
        // nor cancelled, and is running on the calling thread.
        return mLastTask != null
                && mLastTask.getStatus() != AsyncTask.Status.FINISHED
                && !mLastTask.isReleased()
                && !mLastTask.isCancelled()
                && mLastTask.getThreadId() == Thread.currentThread().getId();
    }

    @WorkerThread
    public void updateSearchingResult(int position, SearchData searchData) {
        mSearchCallback.onUpdateSearchingResult(position, searchData);
    }

    public interface SearchCallback {

        @MainThread
        void onSearchReady();

        @WorkerThread
        void onBeforeSearchOnThread(SearchModel model);

        @WorkerThread
        void onAfterSearchOnThread();

        @MainThread
        void onSearchDone(SearchModel model);

        void onPreSearchCancel();

        @WorkerThread
        void onUpdateSearchingResult(int position, SearchData searchData);
    }

    public void cancel() {
        // With no task or a finished one, only the engine is cancelled.
        if (mLastTask == null || mLastTask.getStatus() == AsyncTask.Status.FINISHED) {
            mSearchEngine.cancel(true);
            return;
        }
        LoggerBase.d(TAG, "cancel#");
        // A task still PENDING gets only the engine cancel below and is not cancelled itself.
        boolean running = mLastTask.getStatus() == AsyncTask.Status.RUNNING;
        mSearchEngine.cancel(true);
        if (running) {
            try {
                // Wait briefly for the running task before cancelling it
                mLastTask.get(500, TimeUnit.MILLISECONDS);
                mLastTask.cancel();
            } catch (ExecutionException | InterruptedException | CancellationException | TimeoutException e) {
                ComposerLogger.logException(e, new StringBuilder("cancel# "), TAG, e);
            }
        }
    }

    public static String getTag() {
        return TAG;
    }
}
