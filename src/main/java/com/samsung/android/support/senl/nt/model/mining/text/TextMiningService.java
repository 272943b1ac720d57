/*
 * Runs text mining of notes as a background service, driven by a flag and a list kept in the
 * TextMiningPref shared preferences. init reads the reset flag, which counts as set until written;
 * if it is set, init runs StartMiningServiceRunner on the IO executor. That runner stores each
 * pending note as uuid, separator and path in one string, then starts this service. Each
 * onStartCommand queues a MiningTaskRunner on one worker thread, which mines the stored notes
 * through TextMiningManager, migrates results every ten seconds and at the end, drops the staging
 * table, clears the flag and list, and stops the service.
 */
package com.samsung.android.support.senl.nt.model.mining.text;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceType;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.model.R;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextMiningService extends Service {
    private static final String TAG = ModelLogger.createTag(TextMiningService.class.getSimpleName());
    public static final String PREFERENCE_NAME = "TextMiningPref";
    /**
     * Read with a default of true, so mining is scheduled until this flag is first written false.
     */
    public static final String PREPERENCE_KEY_NEED_TO_RESET = "needToRest_1";
    public static final String PREPERENCE_KEY_RESET_DATA_LIST = "TextResetList";
    /**
     * Joins a note uuid and its file path into one entry of the stored string set.
     */
    public static final String PREFERENCE_VALUE_SEPARATOR = "<@sep#1>";
    private static final String TEXT_MINING_NOTIFICATION_CHANNEL_V2 = "TextMiningServiceNotificationChannel";
    /**
     * Milliseconds between intermediate migrations while mining, i.e. ten seconds.
     */
    private static final long MIGRATION_PERIOD = 10000;

    // single worker thread for the mining tasks
    private ExecutorService mExecutor;
    /**
     * Lowest last app version code for which checkNeedToResetVersion turns mining back on.
     */
    private static final int APP_VERSION_START = 400605000;

    @Override
    public void onCreate() {
        super.onCreate();

        LoggerBase.i(TAG, "onCreate");
        // Registered with ServiceManager as a background service, with a channel id and a string
        // resource title; onDestroy unregisters it.
        ServiceManager.getInstance().registerService(this, TEXT_MINING_NOTIFICATION_CHANNEL_V2,
                getString(R.string.composer_text_recognition_dialog_title), ServiceType.BACKGROUND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.getInstance().unregisterService(this);
        // The executor is created only in onStartCommand, so it is still null if the service is
        // destroyed before any start. shutdown lets an already queued task run to the end.
        if (mExecutor != null) {
            mExecutor.shutdown();
        }

        LoggerBase.i(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerBase.d(TAG, "onStartCommand");

        SpenSdkInitializer.initialize(getApplicationContext());

        // Reused across start commands, so repeated starts queue their runs one after another on
        // the same thread instead of mining in parallel.
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(1, new SenlThreadFactory(TAG));
        }

        mExecutor.execute(new MiningTaskRunner());
        // START_NOT_STICKY means the system does not restart the service after the process is
        // killed. The reset flag stays set, so a later init schedules mining again.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void enableMiningOperation(@NonNull SharedPreferencesCompat sharedPreferences, boolean isResetState) {
        LoggerBase.d(TAG, "enableMiningOperation, enable : " + isResetState);
        // Turning mining off also removes the stored list; turning it on keeps whatever list is
        // already stored.
        if (!isResetState) {
            sharedPreferences.remove(TextMiningService.PREPERENCE_KEY_RESET_DATA_LIST);
        }
        sharedPreferences.putBoolean(PREPERENCE_KEY_NEED_TO_RESET, isResetState);
    }

    private static boolean needToResetData() {
        SharedPreferencesCompat sharedPreferences = SharedPreferencesCompat.getInstance(PREFERENCE_NAME);

        // Defaults to true when the key has never been written.
        return sharedPreferences.getBoolean(PREPERENCE_KEY_NEED_TO_RESET, true);
    }

    public static class StartMiningServiceRunner implements Runnable {
        /**
         * Held weakly so the queued runnable does not keep the context alive; if it has been
         * collected, run returns without doing anything.
         */
        private WeakReference<Context> mContextRef;

        private StartMiningServiceRunner(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            Context context = mContextRef.get();
            if (context == null) {
                return;
            }
            TextMiningManager textMiningManager = new TextMiningManager();
            Set<String> documentInfo = new LinkedHashSet<>();

            // This call also creates the staging table. The LinkedHashSet keeps query order and
            // drops duplicate uuid/path strings.
            List<Pair<String, String>> resetDataList = textMiningManager.checkResetSearchText();
            for (Pair<String, String> dataPair : resetDataList) {
                documentInfo.add(dataPair.first + PREFERENCE_VALUE_SEPARATOR + dataPair.second);
            }

            LoggerBase.i(TAG, "init, documentInfo size : " + documentInfo.size());
            SharedPreferencesCompat sharedPreferences = SharedPreferencesCompat.getInstance(PREFERENCE_NAME);

            // Replaces any list from an earlier run before the service starts reading it.
            sharedPreferences.putStringSet(PREPERENCE_KEY_RESET_DATA_LIST, documentInfo);

            Intent intent = new Intent(context, TextMiningService.class);
            context.startService(intent);
        }
    }

    public class MiningTaskRunner implements Runnable {

        private MiningTaskRunner() {
        }

        @Override
        public void run() {
            SharedPreferencesCompat sharedPreferences = SharedPreferencesCompat.getInstance(PREFERENCE_NAME);

            // Null when no list was stored. Mining is then skipped, but the migrate, drop and
            // disable steps below still run.
            Set<String> documentInfo = sharedPreferences.getStringSet(PREPERENCE_KEY_RESET_DATA_LIST, null);
            long processTime = System.currentTimeMillis();

            LoggerBase.i(TAG, "text mining - start");
            TextMiningManager textMiningManager = new TextMiningManager();
            try {
                // If the staging table can't be created, the service stops without clearing the
                // reset flag, so a later init tries again.
                textMiningManager.createTemporaryDatabase();
            } catch (SQLiteException e) {
                LoggerBase.e(TAG, "fail to create temporary DB, e : " + e.getMessage());
                stopSelf();
                return;
            }

            if (documentInfo != null) {
                LoggerBase.i(TAG, "onStartCommand, data size : " + documentInfo.size());
                for (String info : documentInfo) {
                    if (TextUtils.isEmpty(info)) {
                        continue;
                    }
                    // split takes a regular expression, but the separator contains no regex
                    // metacharacters, so it matches literally. A path that contains the separator
                    // gives more than two parts, and only the first two are used.
                    String[] dataPair = info.split(PREFERENCE_VALUE_SEPARATOR);

                    if (dataPair.length < 2) {
                        continue;
                    }
                    // The result is ignored, so a note that fails to parse is simply skipped.
                    textMiningManager.execute(getApplicationContext(), dataPair[0], dataPair[1]);
                    long currentTime = System.currentTimeMillis();
                    // Example: with processTime at 0 ms, a note finished at 12000 ms gives 12000 -
                    // 0 >= 10000, so staged text is migrated and the timer restarts at 12000. A
                    // note finished at 15000 ms then gives only 3000 and does not migrate.
                    if (MIGRATION_PERIOD <= currentTime - processTime) {
                        processTime = currentTime;
                        textMiningManager.migrateToDocumentTable();
                    }
                }
            }
            LoggerBase.i(TAG, "text mining - end");
            // Final migration carries notes mined since the last periodic one, before the staging
            // table is dropped.
            textMiningManager.migrateToDocumentTable();
            textMiningManager.dropTemporaryTable();

            // Clears the flag and list, so init won't schedule mining again until
            // checkNeedToResetVersion sets the flag.
            disableMiningOperation(sharedPreferences);
            stopSelf();
        }
    }

    public static void init(Context context) {
        boolean needToResetData = needToResetData();
        LoggerBase.d(TAG, "init, needToResetData : " + needToResetData);
        if (!needToResetData) {
            return;
        }

        // Runs on the IO executor because the runner queries the database before it starts the
        // service.
        DataRepositoryScheduler.callable(new StartMiningServiceRunner(context))
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor()).execute();
    }

    public static String getTag() {
        return TAG;
    }

    public static void disableMiningOperation(SharedPreferencesCompat sharedPreferences) {
        enableMiningOperation(sharedPreferences, false);
    }

    public static void checkNeedToResetVersion(int versionCode) {
        if (isNeedToResetSearchDataVersion(versionCode)) {
            enableMiningOperation(SharedPreferencesCompat.getInstance(PREFERENCE_NAME), true);
        }
    }

    private static boolean isNeedToResetSearchDataVersion(int lastAppVersion) {
        LoggerBase.i(TAG, "isNeedToResetSearchDataVersion, lastVersionCode : " + lastAppVersion);
        // Example: a last version code of 400605000 or above returns true and sets the flag;
        // 400604999 returns false and leaves it as it was.
        return APP_VERSION_START <= lastAppVersion;
    }


}
