package com.samsung.android.sdk.smp.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.database.entity.AckDataEntity;
import com.samsung.android.sdk.smp.common.database.entity.ExternalFeedbackUrlDataEntity;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's database: received marketings and their state, feedback still to upload, push acks,
 * app usage, the app's filters and referrers, external feedback paths and debug actions.
 * open() hands out a handle on the shared database; every handle is closed after use.
 */
public class DBHandler {
    private static final String TAG = DBHandler.class.getSimpleName();
    private static final String DB_NAME = "smp.db";
    /** The database of the SDK's earlier versions, which migratePpmtData moves in. */
    private static final String PPMT_DB_NAME = "ppmt.db";
    private static final int DB_VERSION = 1;

    private static final int MAX_APP_START_ROWS = 100;
    private static final int MAX_SESSIONS = 500;

    private static final String T_MARKETING = "marketing";
    private static final String T_FEEDBACK = "feedback";
    private static final String T_ACK = "ack";
    private static final String T_APP_START = "app_start";
    private static final String T_SESSION = "session";
    private static final String T_APP_FILTER = "app_filter";
    private static final String T_APP_REFERRER = "app_referrer";
    private static final String T_EXTERNAL_FEEDBACK = "external_feedback";
    private static final String T_DEBUG = "debug";

    private static DBHelper sHelper;
    private static int sOpenCount;

    private final SQLiteDatabase mDb;

    private DBHandler(SQLiteDatabase db) {
        mDb = db;
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_MARKETING + " (display_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " mid TEXT UNIQUE NOT NULL, msg_type TEXT, userdata TEXT, state TEXT,"
                    + " fail_count INTEGER DEFAULT 0, received_time INTEGER DEFAULT 0,"
                    + " expected_display_time INTEGER DEFAULT 0, displayed_time INTEGER DEFAULT 0,"
                    + " clicked_time INTEGER DEFAULT 0, landing_redirected INTEGER DEFAULT 0,"
                    + " last_fbid INTEGER DEFAULT -1, app_update_fb INTEGER DEFAULT 0, reboot_fb INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + T_FEEDBACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " mid TEXT NOT NULL, fbid INTEGER, detail TEXT, ts INTEGER)");
            db.execSQL("CREATE TABLE " + T_ACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " req_id TEXT, ts INTEGER, push_type TEXT, err_code TEXT, err_msg TEXT, fail_count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + T_APP_START + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " data TEXT, fail_count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + T_SESSION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " data TEXT, count INTEGER, fail_count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + T_APP_FILTER + " (k TEXT PRIMARY KEY, v TEXT)");
            db.execSQL("CREATE TABLE " + T_APP_REFERRER + " (k TEXT PRIMARY KEY, v TEXT)");
            db.execSQL("CREATE TABLE " + T_EXTERNAL_FEEDBACK + " (path TEXT PRIMARY KEY, fail_count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + T_DEBUG + " (app_id TEXT PRIMARY KEY, action TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** A handle on the database, or null when it can't be opened. */
    public static DBHandler open(Context context) {
        synchronized (DBHandler.class) {
            try {
                if (sHelper == null) {
                    sHelper = new DBHelper(context.getApplicationContext());
                }
                SQLiteDatabase db = sHelper.getWritableDatabase();
                sOpenCount++;
                return new DBHandler(db);
            } catch (SQLiteException e) {
                SmpLog.e(TAG, "db open fail. " + e.toString());
                return null;
            }
        }
    }

    public void close() {
        synchronized (DBHandler.class) {
            if (sOpenCount > 0 && --sOpenCount == 0 && sHelper != null) {
                sHelper.close();
                sHelper = null;
            }
        }
    }

    public void deleteAll() {
        for (String table : new String[]{T_MARKETING, T_FEEDBACK, T_ACK, T_APP_START, T_SESSION,
                T_APP_FILTER, T_APP_REFERRER, T_EXTERNAL_FEEDBACK, T_DEBUG}) {
            mDb.delete(table, null, null);
        }
    }

    /**
     * Moves the app filters and referrers of the SDK's earlier database into this one (keys
     * already set here stay) and deletes the old database.
     */
    public void migratePpmtData(Context context) {
        File old = context.getDatabasePath(PPMT_DB_NAME);
        if (!old.exists()) {
            return;
        }
        try (SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(old.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            for (String table : new String[]{T_APP_FILTER, T_APP_REFERRER}) {
                try (Cursor c = oldDb.query(table, new String[]{"k", "v"}, null, null, null, null, null)) {
                    while (c.moveToNext()) {
                        ContentValues values = new ContentValues();
                        values.put("k", c.getString(0));
                        values.put("v", c.getString(1));
                        mDb.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } catch (SQLiteException e) {
                    SmpLog.w(TAG, "no " + table + " to migrate");
                }
            }
        } catch (SQLiteException e) {
            SmpLog.e(TAG, "fail to migrate ppmt data. " + e.toString());
        }
        context.deleteDatabase(PPMT_DB_NAME);
    }

    // ---- marketing

    /**
     * Stores a new marketing as waiting for its resources and returns its display id, or -1 when
     * it can't be stored (the mid is already there).
     */
    public int insertMarketingData(String mid, String userData, String msgType) {
        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("userdata", userData);
        values.put("msg_type", msgType);
        values.put("state", MarketingState.INCOMP_RESOURCE.name());
        values.put("received_time", System.currentTimeMillis());
        long rowId = mDb.insertWithOnConflict(T_MARKETING, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return rowId < 0 ? -1 : (int) rowId;
    }

    public boolean isMarketingExist(String mid) {
        return DatabaseUtils.queryNumEntries(mDb, T_MARKETING, "mid=?", new String[]{mid}) > 0;
    }

    public void deleteMarketingData(String mid) {
        mDb.delete(T_MARKETING, "mid=?", new String[]{mid});
    }

    private Cursor queryMarketing(String mid, String column) {
        return mDb.query(T_MARKETING, new String[]{column}, "mid=?", new String[]{mid}, null, null, null);
    }

    private String getMarketingString(String mid, String column) {
        try (Cursor c = queryMarketing(mid, column)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private long getMarketingLong(String mid, String column, long absent) {
        try (Cursor c = queryMarketing(mid, column)) {
            return c.moveToFirst() ? c.getLong(0) : absent;
        }
    }

    private boolean updateMarketing(String mid, String column, Object value) {
        ContentValues values = new ContentValues();
        if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, (String) value);
        }
        return mDb.update(T_MARKETING, values, "mid=?", new String[]{mid}) > 0;
    }

    public String getMarketingMsgType(String mid) {
        return getMarketingString(mid, "msg_type");
    }

    public String getMarketingUserdata(String mid) {
        return getMarketingString(mid, "userdata");
    }

    public int getMarketingDisplayId(String mid) {
        return (int) getMarketingLong(mid, "display_id", -1);
    }

    /** The stored state, or null when the marketing is unknown. */
    public MarketingState getMarketingState(String mid) {
        return MarketingState.fromName(getMarketingString(mid, "state"));
    }

    public boolean updateMarketingState(String mid, MarketingState state) {
        return updateMarketing(mid, "state", state.name());
    }

    public Map<String, MarketingState> getAllMarketingStates() {
        Map<String, MarketingState> states = new HashMap<>();
        try (Cursor c = mDb.query(T_MARKETING, new String[]{"mid", "state"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                states.put(c.getString(0), MarketingState.fromName(c.getString(1)));
            }
        }
        return states;
    }

    public ArrayList<String> getAllMarketingList() {
        return getMarketingMids(null, null);
    }

    public ArrayList<String> getMarketingList(MarketingState state) {
        return getMarketingMids("state=?", new String[]{state.name()});
    }

    public ArrayList<String> getAllDisplayedMarketingList() {
        return getMarketingList(MarketingState.DISPLAYED);
    }

    private ArrayList<String> getMarketingMids(String selection, String[] args) {
        ArrayList<String> mids = new ArrayList<>();
        try (Cursor c = mDb.query(T_MARKETING, new String[]{"mid"}, selection, args, null, null, "display_id")) {
            while (c.moveToNext()) {
                mids.add(c.getString(0));
            }
        }
        return mids;
    }

    public long countIncompletedMarketings() {
        return DatabaseUtils.queryNumEntries(mDb, T_MARKETING, "state IN (?,?,?)",
                new String[]{MarketingState.INCOMP_GET_STATUS_API.name(), MarketingState.INCOMP_RESOURCE.name(),
                        MarketingState.INCOMP_DISPLAY.name()});
    }

    /** How many marketings were displayed within the last periodMillis. */
    public int countMarketingsDisplayedIn(long periodMillis) {
        long since = System.currentTimeMillis() - periodMillis;
        return (int) DatabaseUtils.queryNumEntries(mDb, T_MARKETING, "displayed_time>0 AND displayed_time>=?",
                new String[]{String.valueOf(since)});
    }

    public int getMarketingFailCount(String mid) {
        return (int) getMarketingLong(mid, "fail_count", 0);
    }

    public void updateMarketingFailCount(String mid, int failCount) {
        updateMarketing(mid, "fail_count", failCount);
    }

    /** When the marketing arrived, or -1 when it is unknown. */
    public long getMarketingReceivedTime(String mid) {
        return getMarketingLong(mid, "received_time", -1);
    }

    public void updateMarketingReceivedTime(String mid, long time) {
        updateMarketing(mid, "received_time", time);
    }

    public long getExpectedDisplayTime(String mid) {
        return getMarketingLong(mid, "expected_display_time", 0);
    }

    public boolean updateMarketingExpectedDisplayTime(String mid, long time) {
        return updateMarketing(mid, "expected_display_time", time);
    }

    public void updateMarketingDisplayedTime(String mid, long time) {
        updateMarketing(mid, "displayed_time", time);
    }

    public void updateMarketingClickedTime(String mid, long time) {
        updateMarketing(mid, "clicked_time", time);
    }

    public boolean isMarketingLandingRedirected(String mid) {
        return getMarketingLong(mid, "landing_redirected", 0) != 0;
    }

    public void updateMarketingLandingRedirected(String mid, Boolean redirected) {
        updateMarketing(mid, "landing_redirected", Boolean.TRUE.equals(redirected) ? 1 : 0);
    }

    // ---- feedback

    /**
     * Stores a feedback to upload, and remembers it as the marketing's last one (and whether an
     * app-update or reboot feedback was ever given).
     */
    public boolean addFeedbackData(String mid, FeedbackEvent feedbackEvent, String detail) {
        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("fbid", feedbackEvent.value());
        values.put("detail", detail);
        values.put("ts", System.currentTimeMillis());
        if (mDb.insert(T_FEEDBACK, null, values) < 0) {
            return false;
        }
        updateMarketing(mid, "last_fbid", feedbackEvent.value());
        if ("app_update".equals(detail)) {
            updateMarketing(mid, "app_update_fb", 1);
        } else if ("reboot".equals(detail)) {
            updateMarketing(mid, "reboot_fb", 1);
        }
        return true;
    }

    public FeedbackEvent getLastFbid(String mid) {
        return FeedbackEvent.fromInt((int) getMarketingLong(mid, "last_fbid", -1));
    }

    public boolean isAppUpdateFeedbackAdded(String mid) {
        return getMarketingLong(mid, "app_update_fb", 0) != 0;
    }

    public boolean isRebootFeedbackAdded(String mid) {
        return getMarketingLong(mid, "reboot_fb", 0) != 0;
    }

    /** The feedback to upload, by marketing id: objects of fbid, ts and, when given, detail. */
    public Map<String, JSONArray> getAllFeedbacksToSend() {
        Map<String, JSONArray> feedbacks = new LinkedHashMap<>();
        try (Cursor c = mDb.query(T_FEEDBACK, new String[]{"mid", "fbid", "detail", "ts"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                JSONObject one = new JSONObject();
                one.put("fbid", c.getInt(1));
                if (!c.isNull(2)) {
                    one.put("detail", c.getString(2));
                }
                one.put("ts", c.getLong(3));
                String mid = c.getString(0);
                JSONArray array = feedbacks.get(mid);
                if (array == null) {
                    array = new JSONArray();
                    feedbacks.put(mid, array);
                }
                array.put(one);
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, "fail to read feedbacks. " + e.toString());
        }
        return feedbacks;
    }

    /** Deletes the marketing's feedbacks that were sent, matched by fbid and time. */
    public void deleteFeedbacks(String mid, JSONArray sent) throws JSONException {
        for (int i = 0; i < sent.length(); i++) {
            JSONObject one = sent.getJSONObject(i);
            mDb.delete(T_FEEDBACK, "mid=? AND fbid=? AND ts=?",
                    new String[]{mid, String.valueOf(one.getInt("fbid")), String.valueOf(one.getLong("ts"))});
        }
    }

    // ---- external feedback

    public void addExternalFeedbackData(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        mDb.insertWithOnConflict(T_EXTERNAL_FEEDBACK, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public ArrayList<ExternalFeedbackUrlDataEntity> getExternalFeedbackList() {
        ArrayList<ExternalFeedbackUrlDataEntity> list = new ArrayList<>();
        try (Cursor c = mDb.query(T_EXTERNAL_FEEDBACK, new String[]{"path"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(new ExternalFeedbackUrlDataEntity(c.getString(0)));
            }
        }
        return list;
    }

    public void deleteExternalFeedbackData(String path) {
        mDb.delete(T_EXTERNAL_FEEDBACK, "path=?", new String[]{path});
    }

    public int getExternalFeedbackFailCount(String path) {
        try (Cursor c = mDb.query(T_EXTERNAL_FEEDBACK, new String[]{"fail_count"}, "path=?", new String[]{path},
                null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void updateExternalFeedbackFailCount(String path, int failCount) {
        ContentValues values = new ContentValues();
        values.put("fail_count", failCount);
        mDb.update(T_EXTERNAL_FEEDBACK, values, "path=?", new String[]{path});
    }

    public int countExternalFeedbackData() {
        return (int) DatabaseUtils.queryNumEntries(mDb, T_EXTERNAL_FEEDBACK);
    }

    // ---- ack

    public void addAckData(String requestId, long timestamp, String pushType, String errorCode, String errorMsg) {
        ContentValues values = new ContentValues();
        values.put("req_id", requestId);
        values.put("ts", timestamp);
        values.put("push_type", pushType);
        values.put("err_code", errorCode);
        values.put("err_msg", errorMsg);
        mDb.insert(T_ACK, null, values);
    }

    public int getAckCount() {
        return (int) DatabaseUtils.queryNumEntries(mDb, T_ACK);
    }

    public ArrayList<AckDataEntity> getAckList() {
        ArrayList<AckDataEntity> list = new ArrayList<>();
        try (Cursor c = mDb.query(T_ACK, new String[]{"_id", "req_id", "ts", "err_code", "err_msg"}, null, null,
                null, null, "_id")) {
            while (c.moveToNext()) {
                list.add(new AckDataEntity(c.getLong(0), c.getString(1), c.getLong(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    public void deleteAckList(ArrayList<AckDataEntity> ackList) {
        for (AckDataEntity ack : ackList) {
            mDb.delete(T_ACK, "_id=?", new String[]{String.valueOf(ack.getRowId())});
        }
    }

    public void incrementAckFailCount() {
        mDb.execSQL("UPDATE " + T_ACK + " SET fail_count=fail_count+1");
    }

    public void deleteOverRetryAck(int maxRetry) {
        mDb.delete(T_ACK, "fail_count>?", new String[]{String.valueOf(maxRetry)});
    }

    // ---- app usage

    public void addAppStartData(JSONObject appStart) {
        ContentValues values = new ContentValues();
        values.put("data", appStart.toString());
        mDb.insert(T_APP_START, null, values);
    }

    /** Keeps the newest MAX_APP_START_ROWS app starts. */
    public void deleteOldestAppStartData() {
        mDb.delete(T_APP_START, "_id NOT IN (SELECT _id FROM " + T_APP_START + " ORDER BY _id DESC LIMIT ?)",
                new String[]{String.valueOf(MAX_APP_START_ROWS)});
    }

    public JSONArray getAppStartData() {
        JSONArray array = new JSONArray();
        try (Cursor c = mDb.query(T_APP_START, new String[]{"data"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                array.put(new JSONObject(c.getString(0)));
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, "fail to read app start data. " + e.toString());
        }
        return array;
    }

    public void deleteAllAppStartData() {
        mDb.delete(T_APP_START, null, null);
    }

    public void incrementAppStartFailCount() {
        mDb.execSQL("UPDATE " + T_APP_START + " SET fail_count=fail_count+1");
    }

    public void deleteOverRetryAppStart(int maxRetry) {
        mDb.delete(T_APP_START, "fail_count>?", new String[]{String.valueOf(maxRetry)});
    }

    /** Stores one batch of sessions (a JSON array as text) holding count sessions. */
    public void addSessionData(String sessions, int count) {
        ContentValues values = new ContentValues();
        values.put("data", sessions);
        values.put("count", count);
        mDb.insert(T_SESSION, null, values);
    }

    /** Drops the oldest batches while more than MAX_SESSIONS sessions are stored. */
    public void deleteOldestSessionData() {
        while (true) {
            long total = DatabaseUtils.longForQuery(mDb, "SELECT IFNULL(SUM(count),0) FROM " + T_SESSION, null);
            if (total <= MAX_SESSIONS || mDb.delete(T_SESSION,
                    "_id=(SELECT MIN(_id) FROM " + T_SESSION + ")", null) == 0) {
                return;
            }
        }
    }

    /** All stored sessions in one array. */
    public JSONArray getSessionData() {
        JSONArray all = new JSONArray();
        try (Cursor c = mDb.query(T_SESSION, new String[]{"data"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                JSONArray batch = new JSONArray(c.getString(0));
                for (int i = 0; i < batch.length(); i++) {
                    all.put(batch.get(i));
                }
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, "fail to read session data. " + e.toString());
        }
        return all;
    }

    public void deleteAllSessionData() {
        mDb.delete(T_SESSION, null, null);
    }

    public void incrementSessionFailCount() {
        mDb.execSQL("UPDATE " + T_SESSION + " SET fail_count=fail_count+1");
    }

    public void deleteOverRetrySession(int maxRetry) {
        mDb.delete(T_SESSION, "fail_count>?", new String[]{String.valueOf(maxRetry)});
    }

    // ---- app filter and referrer

    private boolean setKeyValue(String table, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        return mDb.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) >= 0;
    }

    private String getValue(String table, String key) {
        try (Cursor c = mDb.query(table, new String[]{"v"}, "k=?", new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private Map<String, String> getAll(String table) {
        Map<String, String> map = new HashMap<>();
        try (Cursor c = mDb.query(table, new String[]{"k", "v"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
        }
        return map;
    }

    private boolean deleteKey(String table, String key) {
        return mDb.delete(table, "k=?", new String[]{key}) > 0;
    }

    public boolean setAppFilter(String key, String value) {
        return setKeyValue(T_APP_FILTER, key, value);
    }

    public String getAppFilter(String key) {
        return getValue(T_APP_FILTER, key);
    }

    public Map<String, String> getAppFilter() {
        return getAll(T_APP_FILTER);
    }

    public Set<String> getAppFilterKeySet() {
        return new HashSet<>(getAll(T_APP_FILTER).keySet());
    }

    public boolean deleteAppFilter(String key) {
        return deleteKey(T_APP_FILTER, key);
    }

    public boolean deleteAllAppFilter() {
        mDb.delete(T_APP_FILTER, null, null);
        return true;
    }

    public boolean setAppReferrer(String key, String value) {
        return setKeyValue(T_APP_REFERRER, key, value);
    }

    public String getAppReferrer(String key) {
        return getValue(T_APP_REFERRER, key);
    }

    public Set<String> getAppReferrerKeySet() {
        return new HashSet<>(getAll(T_APP_REFERRER).keySet());
    }

    /** The referrer keys the app set, as the server is told them. */
    public JSONArray getAppReferrerKeyData() {
        JSONArray keys = new JSONArray();
        try (Cursor c = mDb.query(T_APP_REFERRER, new String[]{"k"}, null, null, null, null, "k")) {
            while (c.moveToNext()) {
                keys.put(c.getString(0));
            }
        }
        return keys;
    }

    public boolean deleteAppReferrer(String key) {
        return deleteKey(T_APP_REFERRER, key);
    }

    public boolean deleteAllAppReferrer() {
        mDb.delete(T_APP_REFERRER, null, null);
        return true;
    }

    // ---- debug

    public String getDebugAction(String appId) {
        try (Cursor c = mDb.query(T_DEBUG, new String[]{"action"}, "app_id=?", new String[]{appId}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void updateDebugAction(String appId, String action) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("action", action);
        mDb.insertWithOnConflict(T_DEBUG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
