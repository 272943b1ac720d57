/*
 * Content provider through which a cloud settings client reads and changes note sync settings
 * using ContentProvider.call. call first makes sure sync is initialized, then dispatches on the
 * method name to one handler. The dbkey argument chooses between reading (GETDB) and writing
 * (SETDB), and the arg bundle carries KEY and, for writes, an integer VALUE. Five of the nine
 * handlers act only when KEY is one of the two upload keys, and results come back in the returned
 * bundle under VALUE. The standard query, insert, update, delete and getType entry points do
 * nothing and return null or 0.
 */
package com.samsung.android.support.senl.nt.app.sync.cloudsettings.callee;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.AccountManager;

import com.samsung.android.app.notes.sync.common.SyncInitState.InitState;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.app.sync.SyncInitializer;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import util.SyncUtils;

import sync.SyncManager;

import autosync.AutoSyncManager;
import syncstate.SyncStateHolder;

import t2.SyncRequest;

import java.io.File;

public class NotesSyncProvider extends ContentProvider {
    private static final String TAG = "#NotesSyncProvider";

    /**
     * VALUE codes for SyncNow. SET accepts SYNC_START, SYNC_CANCEL and FORCE_SYNC_START, while GET
     * only ever returns STOP or SYNCING.
     */
    public static final int STOP = 0;
    public static final int SYNC_START = 1;
    public static final int SYNCING = 2;

    public static final int SYNC_CANCEL = 3;

    public static final int FORCE_SYNC_START = 4;
    public static final int FORCE_SYNC_START_IGNORE_WIFI = 5;

    /**
     * Bundle keys used both in the request arg and in the reply bundle.
     */
    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * isValidUploadKey accepts either string as KEY, and the handlers treat the two alike.
     */
    public static final String UPLOAD_SNOTE = "UploadSnote";
    public static final String UPLOAD_SAMSUNG_NOTE = "UploadSamsungnote";

    public static final String REQUEST_SYNC_STATE = "RequestSyncState";

    public static final String NETWORK_MODE = "NetworkMode";

    /**
     * Passed as dbkey. The log line in call labels anything other than GETDB as SET, but the
     * handlers act only on an exact match with SET_DB or GET_DB.
     */
    public static final String SET_DB = "SETDB";
    public static final String GET_DB = "GETDB";

    /**
     * Method names checked by call. IS_SYNC_WHEN_ROAMING has no case in the switch, so it reaches
     * the default branch and gets an empty bundle.
     */
    public interface METHOD {
        String SYNC = "Sync";
        String LAST_SYNC_TIME = "LastSyncTime";
        String NOTE_DATA_SIZE = "NoteDataSize";
        String IS_ENABLED_ITEM_WIFI_ONLY = "isEnabledItemWifiOnly";
        String IS_SYNC_WHEN_ROAMING = "isSyncWhenRoaming";
        String IS_SYNCABLE = "isSyncable";
        String IS_SYNC = "isSync";
        String SYNCBYUSER = "SyncByUser";
        String SYNC_BLOCKED = "SyncBlocked";
        String SYNC_NOW = "SyncNow";
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, String dbkey, Bundle arg) {
        Debugger.d(TAG, "Scloud settings calls " + method + ((GET_DB.equals(dbkey)) ? " (GET)" : " (SET)"));
        if (getContext() == null) {
            Debugger.e(TAG, "Invalid context");
            return null;
        }
        if (getContext().getApplicationContext() == null) {
            Debugger.e(TAG, "Invalid appContext");
            return null;
        }

        // An empty bundle is returned when a handler ignores the request, for example an unknown
        // method or a missing key. null is returned only when the context is missing or init
        // fails.
        Bundle bundle = new Bundle();

        // Runs on every call. After the first successful run, lazyInitialize returns at once
        // because the state is already initialized.
        if (!init()) {
            return null;
        }

        switch(method) {
            case METHOD.SYNC:
                bundle = Sync(dbkey, arg, bundle);
                break;
            case METHOD.LAST_SYNC_TIME:
                bundle = LastSyncTime(dbkey, arg, bundle);
                break;
            case METHOD.NOTE_DATA_SIZE:
                bundle = NoteDataSize(dbkey, bundle);
                break;
            case METHOD.IS_ENABLED_ITEM_WIFI_ONLY:
                bundle = isEnabledItemWifiOnly(dbkey, arg, bundle);
                break;
            case METHOD.IS_SYNC:
                bundle = isSync(dbkey, bundle);
                break;
            case METHOD.SYNCBYUSER:
                bundle = SyncByUser(dbkey, arg, bundle);
                break;
            case METHOD.IS_SYNCABLE:
                bundle = isSyncable(dbkey, bundle);
                break;
            case METHOD.SYNC_BLOCKED:
                bundle = SyncBlocked(dbkey, arg, bundle);
                break;
            case METHOD.SYNC_NOW:
                bundle = SyncNow(dbkey, arg, bundle);
                break;
            default:
                Debugger.e(TAG, "invalid call!");
                break;
        }

        Debugger.d(TAG, "Scloud settings finishes to call " + method + ((GET_DB.equals(dbkey)) ? " (GET)" : " (SET)"));
        return bundle;
    }

    /**
     * SyncByUser sets manual sync on or off. arg is non-null whenever key is non-null, so
     * arg.getInt is reached only with a real bundle. VALUE 1 enables sync; any other value,
     * including 0 from a missing VALUE, disables it. The second argument true marks the setting as
     * manual, where Sync passes false.
     */
    private Bundle SyncByUser(String dbkey, Bundle arg, Bundle bundle) {
        String key = null;
        if (arg != null) {
            key = arg.getString(KEY);
        }

        if (key == null) {
            Debugger.e(TAG, "SyncByUser : no key!");
            return bundle;
        }

        if (isValidUploadKey(key)) {
            if (SET_DB.equals(dbkey)) {
                int sync_mode = arg.getInt(VALUE);
                Debugger.i(TAG, "setSyncEnable : " + (sync_mode == 1) + " as manual sync enable");
                SyncManager syncManager = SyncManager.getInstance();
                syncManager.controller.setSyncEnable((sync_mode == 1), true, false);
            }
        }

        return bundle;
    }

    /**
     * Same flow as SyncByUser, except the second argument to setSyncEnable is false, marking this
     * as the auto sync switch.
     */
    private Bundle Sync(String dbkey, Bundle arg, Bundle bundle) {
        String key = null;
        if (arg != null) {
            key = arg.getString(KEY);
        }

        if (key == null) {
            Debugger.e(TAG, "Sync : no key!");
            return bundle;
        }

        if (isValidUploadKey(key)) {
            if (SET_DB.equals(dbkey)) {
                int sync_mode = arg.getInt(VALUE);
                Debugger.i(TAG, "setSyncEnable : " + (sync_mode == 1) + " as auto sync enable");
                SyncManager syncManager = SyncManager.getInstance();
                syncManager.controller.setSyncEnable((sync_mode == 1), false, false);
            }
        }

        return bundle;
    }

    /**
     * SET stores VALUE == 1 in the "settings_blocking_sync" preference. GET returns
     * SyncUtils.isSettingsBlockingSync() as a boolean.
     */
    private Bundle SyncBlocked(String dbkey, Bundle arg, Bundle bundle) {
        String key = null;
        if (arg != null)
            key = arg.getString(KEY);
        if (key == null) {
            Debugger.e(TAG, "SyncBlocked : no key!");
            return bundle;
        }

        if (isValidUploadKey(key)) {
            // flag stays false and nothing is written when dbkey is neither SET_DB nor GET_DB.
            boolean flag = false;
            if (SET_DB.equals(dbkey)) {
                int value = arg.getInt(VALUE);
                flag = value == 1;
                Debugger.i(TAG, "setSyncBlockedState : " + flag);
                SyncUtils.saveBooleanPreference("Settings", "settings_blocking_sync", Boolean.valueOf(flag));
            } else if (GET_DB.equals(dbkey)) {
                flag = SyncUtils.isSettingsBlockingSync();
                bundle.putBoolean(VALUE, flag);
                Debugger.d(TAG, "isSyncBlockedState = " + flag);
            }
        }

        return bundle;
    }

    /**
     * Read-only; a SET request gets back an empty bundle. The result is the SDoc storage of every
     * document path plus the byte lengths of existing .jpg and .png content files, e.g. 3,000,000
     * + 250,000 = 3,250,000.
     */
    private Bundle NoteDataSize(String dbkey, Bundle bundle) {
        if (GET_DB.equals(dbkey)) {
            long result = getSDocDataSize();
            result += getContentDataSize();
            bundle.putLong(VALUE, result);
        }
        return bundle;
    }

    /**
     * Read-only; reports AutoSyncManager.isSyncable under VALUE as a boolean.
     */
    private Bundle isSyncable(String dbkey, Bundle bundle) {
        if (GET_DB.equals(dbkey)) {
            boolean result = AutoSyncManager.getInstance().isSyncable();
            bundle.putBoolean(VALUE, result);
            Debugger.d(TAG, "isSyncable = " + result);
        }
        return bundle;
    }

    /**
     * Read-only; reports whether sync-enable mode is on, which is the state the Sync and
     * SyncByUser handlers change.
     */
    private Bundle isSync(String dbkey, Bundle bundle) {
        if (GET_DB.equals(dbkey)) {
            boolean result = AutoSyncManager.getInstance().isSyncEnableMode();
            bundle.putBoolean(VALUE, result);
            Debugger.d(TAG, "isSyncEnableMode = " + result);
        }
        return bundle;
    }

    /**
     * SET acts only when KEY is REQUEST_SYNC_STATE. If arg is null, key stays null and nothing
     * happens. A missing VALUE reads as 0 (STOP) and lands in the default branch.
     */
    private Bundle SyncNow(String dbkey, Bundle arg, Bundle bundle) {
        if (SET_DB.equals(dbkey)) {
            int state = -1;
            String key = null;
            if (arg != null) {
                key = arg.getString(KEY);
                state = arg.getInt(VALUE);
            }
            if (REQUEST_SYNC_STATE.equals(key)) {
                switch (state) {
                    case SYNC_START:
                        Debugger.i(TAG, "requestSyncByManual by SCloud setting.");
                        // The manual sync request runs on a new thread, so the provider call
                        // returns without waiting for it.
                        new SenlThreadFactory("RequestSyncByManualBySCloud").newThread(new Runnable() {
                            @Override
                            public void run() {
                                SyncManager syncManager = SyncManager.getInstance();
                                Debugger.i("SyncManager", "requestSyncByManual()");
                                syncManager.controller.requestSync(new SyncRequest(64));
                            }
                        }).start();
                        break;
                    case SYNC_CANCEL:
                        Debugger.i(TAG, "staticStopSync by Scloud setting.");
                        // Unlike the two start cases, the stop is requested on the calling thread
                        // before the method returns.
                        SyncManager.getInstance().stopSync(103);
                        break;
                    case FORCE_SYNC_START:
                        Debugger.i(TAG, "requestSyncByForce force sync now by SCloud setting.");
                        new SenlThreadFactory("requestSyncByForceBySCloud").newThread(new Runnable() {
                            @Override
                            public void run() {
                                SyncManager.getInstance().requestSyncByForce();
                            }
                        }).start();
                        break;
                    case FORCE_SYNC_START_IGNORE_WIFI:
                        Debugger.e(TAG, "FORCE_SYNC_START_IGNORE_WIFI is not supported by Scloud setting!");
                        break;
                    default:
                        Debugger.e(TAG, "Not supported by Scloud setting!!");
                        break;
                }
            }
        } else if (GET_DB.equals(dbkey)) {
            // Any state other than stopped is reported as SYNCING, so STOP and SYNCING are the
            // only values returned.
            String result = "";
            if (SyncManager.getInstance().isSyncStopped()) {
                bundle.putInt(VALUE, STOP);
                result = "sync state is stopped";
            } else {
                bundle.putInt(VALUE, SYNCING);
                result = "sync state is syncing";
            }
            Debugger.d(TAG, result);
        }
        return bundle;
    }

    /**
     * For an upload key, GET returns 1 or 0 and SET treats any non-zero VALUE as enabling
     * Wi-Fi-only sync. For NETWORK_MODE, GET returns the same 1 or 0 but logs it as unsupported,
     * and SET only logs.
     */
    private Bundle isEnabledItemWifiOnly(String dbkey, Bundle arg, Bundle bundle) {
        String key = null;
        if (arg != null) {
            key = arg.getString(KEY);
        }

        if (key == null) {
            Debugger.e(TAG, "isEnabledItemWifiOnly : no key!");
            return bundle;
        }

        // Non-null here because call returns early when getContext is null.
        Context context = getContext().getApplicationContext();

        if (isValidUploadKey(key)) {
            if (GET_DB.equals(dbkey)) {
                int wifi_sync_only = SyncUtils.isWiFiSyncOnly(context) ? 1 : 0;
                bundle.putInt(VALUE, wifi_sync_only);
                Debugger.d(TAG, "getWiFiSyncOnly : " + wifi_sync_only);
            } else if (SET_DB.equals(dbkey)) {
                boolean enable = arg.getInt(VALUE) != 0;
                Debugger.d(TAG, "setWiFiSyncOnly : " + enable);
                SyncManager.getInstance().setWiFiSyncOnly(context, enable);
            }

        } else if (NETWORK_MODE.equals(key)) {
            if (GET_DB.equals(dbkey)) {
                int wifi_sync_only = SyncUtils.isWiFiSyncOnly(context) ? 1 : 0;
                bundle.putInt(VALUE, wifi_sync_only);
                Debugger.e(TAG, "Not Supported : GET NETWORK_MODE = " + wifi_sync_only);
            } else if (SET_DB.equals(dbkey)) {
                boolean enable = arg.getInt(VALUE) != 0;
                Debugger.e(TAG, "Not Supported : SET NETWORK_MODE = " + enable);
            }
        }

        return bundle;
    }

    /**
     * Read-only; returns the SDoc last sync time as a long under VALUE, only for an upload key.
     */
    private Bundle LastSyncTime(String dbkey, Bundle arg, Bundle bundle) {
        String key = null;
        if (arg != null) {
            key = arg.getString(KEY);
        }

        if (key == null) {
            Debugger.e(TAG, "LastSyncTime : no key!");
            return bundle;
        }

        if (isValidUploadKey(key)) {
            if (GET_DB.equals(dbkey)) {
                long lastSyncTime = SyncUtils.getSDocLastSyncTime();
                bundle.putLong(VALUE, lastSyncTime);
                Debugger.d(TAG, "LastSyncTime = " + Long.toString(lastSyncTime));
            }
        }

        return bundle;
    }

    private boolean isValidUploadKey(String key) {
        return UPLOAD_SNOTE.equals(key) || UPLOAD_SAMSUNG_NOTE.equals(key);
    }

    /**
     * @return whether initialization is succeed
     */
    private boolean init() {
        try {
            // The application context is stored in the static fields of both account classes
            // before lazyInitialize runs.
            Context context = getContext().getApplicationContext();
            AccountInfoProvider.appContext = context;
            AccountManager.appContext = context;

            SyncInitializer.lazyInitialize(getContext().getApplicationContext());
        } catch (Error e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        // Returning without an exception does not by itself prove readiness, so the shared state
        // is checked. Anything but initialized makes call return null.
        if (SyncStateHolder.initState != InitState.initialized) {
            Debugger.i(TAG, "Not initialized!!");
            return false;
        }

        return true;
    }


    /**
     * Only entries whose file path ends in .jpg or .png are counted, and files that no longer
     * exist add nothing. With no entries the result is 0.
     */
    private long getContentDataSize() {
        long result = 0;
        for (NotesContentEntity entity : NotesDataRepositoryFactory.newInstance(getContext())
                .createDocumentContentRepository().getAllDataList()) {
            String path = entity.getFilePath();
            if (path.endsWith(".jpg") || path.endsWith(".png")) {
                File file = new File(path);
                if (file.exists()) {
                    result += file.length();
                }
            }
        }

        Debugger.d(TAG, "getContentDataSize : " + result);
        return result;
    }

    /**
     * Sums StorageUtils.getSdocStorage over every document path from the repository; an empty list
     * gives 0.
     */
    private long getSDocDataSize() {
        long result = 0;
        for (String path : NotesDataRepositoryFactory.newInstance(getContext())
                .createDocumentDataRepository().getAllPathList()) {
            result += StorageUtils.getSdocStorage(path);
        }

        Debugger.d(TAG, "getSDocDataSize : " + result);
        return result;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

}
