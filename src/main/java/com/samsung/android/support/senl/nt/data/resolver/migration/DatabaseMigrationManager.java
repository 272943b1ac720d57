/*
 * Runs the text-search data migration when the "separate_search_data" flag in the "APP_LAUNCH"
 * preferences is true. execute() checks the flag, calls the listener's onStart, and schedules the
 * migration callable on a single background thread. The result is delivered on the main thread
 * executor to the completion listener. That listener clears the flag on a true result and always
 * calls onFinish. A false or null result leaves the flag set, so a later execute() runs the
 * migration again. Set the listener before execute() for it to receive both callbacks.
 */
package com.samsung.android.support.senl.nt.data.resolver.migration;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.migration.version.Migration_46_To_47;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DatabaseMigrationManager {
    private static final String TAG = DataLogger.createTag(DatabaseMigrationManager.class.getSimpleName());
    /**
     * Static single-thread pool shared by every instance, so migrations scheduled by several
     * managers run one after another.
     */
    private static final Executor sExecutor = Executors.newFixedThreadPool(1, new SenlThreadFactory(TAG));
    private final Callable<Boolean> mCallable = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            // The migration runs directly on the writable database from the shared
            // NotesDatabaseManager instance.
            SupportSQLiteDatabase db = NotesDatabaseManager.getInstance().getOpenHelper().getWritableDatabase();
            LoggerBase.d(TAG, "execute#call, start");
            List<Pair<Integer, Integer>> resultList = Migration_46_To_47.executeTextSearchMigrationReturningIndex(db);
            // When the check passes, the flag is cleared here already and true is returned;
            // otherwise success means an empty result list. For example, a list holding one pair
            // returns false, and the flag stays set for a retry.
            if (DatabaseMigrationManager.this.checkMigration(db, resultList)) {
                disableSeparateSearchData();
                return true;
            } else {
                LoggerBase.d(TAG, "execute#call, end - result : " + resultList);
                return resultList.isEmpty();
            }
        }
    };

    private final OnCompletionListener<Boolean> mOnCompletionListener = new OnCompletionListener<Boolean>() {
        @Override
        public void onComplete(@Nullable Boolean result) {
            LoggerBase.d(TAG, "execute, result : " + result);
            // Null is treated like false, so the flag is cleared only on an explicit true.
            if (result != null && result) {
                disableSeparateSearchData();
            }

            if (mOnMigrationListener != null) {
                // onFinish fires whatever the result, matching the onStart call made in execute().
                mOnMigrationListener.onFinish();
            }
        }
    };

    public interface OnMigrationListener {
        void onStart();

        void onFinish();
    }

    private OnMigrationListener mOnMigrationListener;


    /**
     * Public so other code can stop future migrations by clearing the flag.
     */
    public static void disableSeparateSearchData() {
        enableSeparateSearchData(false);
    }

    private static void enableSeparateSearchData(boolean enabled) {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean("separate_search_data", enabled);
    }

    public static boolean needToSeparateSearchData() {
        // Defaults to false, so with no stored value execute() does nothing.
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean("separate_search_data", false);
    }

    @VisibleForTesting
    public boolean checkMigration(SupportSQLiteDatabase database, List<Pair<Integer, Integer>> resultList) {
        return Migration_46_To_47.checkMaxRetryTextSearchMigration(database, resultList);
    }

    public boolean execute() {
        LoggerBase.d(TAG, "execute, start");
        // Returns before onStart, so the listener gets no callbacks when no migration is needed.
        if (!needToSeparateSearchData()) {
            LoggerBase.d(TAG, "execute, do not need to separate");
            return false;
        }

        if (mOnMigrationListener != null) {
            mOnMigrationListener.onStart();
        }
        
        DataRepositoryScheduler.callable(mCallable)
                .observeOn(NotesDataTaskExecutor.getMainThreadExecutor())
                .observe(mOnCompletionListener)
                .executeOn(sExecutor)
                .execute();

        // True means the work was scheduled, not that it finished; completion is reported only
        // through the listener.
        return true;
    }

    @VisibleForTesting
    public Callable<Boolean> getCallable() {
        return mCallable;
    }

    @VisibleForTesting
    public OnCompletionListener<Boolean> getCompletionListener() {
        return mOnCompletionListener;
    }

    /**
     * Returns this for chaining; passing null removes the listener, and both callbacks are then
     * skipped.
     */
    public DatabaseMigrationManager setOnMigrationListener(@Nullable DatabaseMigrationManager.OnMigrationListener listener) {
        mOnMigrationListener = listener;
        return this;
    }
}
