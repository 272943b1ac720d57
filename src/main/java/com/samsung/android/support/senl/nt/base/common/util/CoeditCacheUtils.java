/*
 * Keeps per-note co-edit cache state across sessions. Stroke maps held in CoeditCacheMap are
 * serialized into the "Pref_Coedit" preferences under keys made of the note id plus a suffix, and
 * cache files are placed under the app files directory in "coeditCache". The expected call order
 * is: initPrefInfo loads the stored strokes into memory, the save/remove/onStrokeApplied helpers
 * edit them, saveCoeditCache writes them back, restorePrefInfo replays them to a listener, and
 * release discards them. The removeCoeditCache and removeComposeCoeditCache methods clear
 * preference keys and delete the cache files. Undownloaded object info is stored as a JSON object
 * string and is changed only inside class-synchronized methods.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoeditCacheUtils {

    public static final String TAG = "CoeditCacheUtils";
    public static final String COEDIT_PREFERENCE = "Pref_Coedit";

    /**
     * Each suffix is appended to a note id to form a preference key, so one preference file holds
     * entries for every note; e.g. note "n1" keeps its workspace version under
     * "n1_workspaceVersion".
     */
    private static final String PREF_WORKSPACE_VERSION = "_workspaceVersion";
    private static final String PREF_DEVICE_ID = "_deviceId";
    private static final String PREF_SNAP_UPLOADED_COMPLETED = "_snapUploadCompleted";
    private static final String PREF_DOWNLOAD_FILE_NAME = "_PreDownloadFile";
    private static final String PREF_DOWNLOAD_STROKE_NAME = "_PreDownloadStroke";
    private static final String PREF_UNDOWNLOADED_OBJECT_INFO = "_PrefUndownloadedObjectInfo";
    private static final String PREF_UNDOWNLOAD_STROKE_NAME = "_PreUndownloadStroke";
    private static final String PREF_LAST_UPDATE_STATE = "_LastUpdateStatus";
    private static final String PREF_ABNORMAL_RELEASED = "_AbnormalReleased";
    private static final String PREF_LAST_DOWNLOADED_CHECKPOINT = "_downloadedCheckPoint";
    private static final String PREF_LOCAL_CHANGED = "_localChanged";

    private static final String COEDIT_DIRECTORY_NAME = "coeditCache";
    private static final String COEDIT_ROOT_DIR = "coedit_attach";
    /**
     * Extension used both by the per-note cache file and by each unuploaded content file;
     * CoeditContentFileNameFilter matches on it.
     */
    private static final String COEDIT_FORMAT = ".bin";
    private static final String COEDIT_PREFIX = "coeditCache_";
    private static final String EMPTY_STRING = "";
    private static final String COEDIT_UNUPLOADED_CONTENT_FILE_PREFIX = "coeditUnuploadedContentFile_";

    /**
     * Suffixes appended after the full cache file path, ".bin" included; removeCoeditCacheFile
     * deletes the base path and one variant per suffix.
     */
    public static final String CURRENT_CACHE = "c";
    public static final String SUBMIT_CACHE = "s";
    public static final String UPDATE_CACHE = "u";
    public static final String TEMP_CACHE = "t";

    /**
     * Stroke maps are serialized as key + "," + value + "COEDIT;" per entry, so keys and values
     * must contain neither separator for the init parsers to split them back correctly.
     */
    private static final String COMMA_STRING = ",";
    private static final String END_STRING = "COEDIT;";

    /**
     * States stored under the _LastUpdateStatus key. XML_UPDATE_END is also the default read back,
     * so a note with no stored state is not treated as corrupted. Once LOST_RETRY_DATA is set,
     * setRequestUpdate cannot replace it until clearRequestUpdateCorrupted removes the key.
     */
    public static final int XML_UPDATE_START = 0;
    public static final int XML_UPDATE_END = 1;
    public static final int XML_UPDATE_ABNORMAL_RELEASED = 2;
    public static final int APPLY_FILE_START = 3;
    public static final int APPLY_FILE_END = 4;
    public static final int APPLY_FILE_ABNORMAL_RELEASED = 5;
    public static final int LOST_RETRY_DATA = 6;

    /**
     * Builds <filesDir>/coeditCache/coeditCache_<noteId>.bin and creates the directory first;
     * returns an empty string if the context is null or the directory can't be made. Example: note
     * "n1" gives ".../coeditCache/coeditCache_n1.bin".
     */
    public static String createCoeditCachePath(Context context, String noteId) {
        if (null == context) {
            LoggerBase.d(TAG, "createCoeditCachePath# context is null");
            return EMPTY_STRING;
        }

        String directory = getCoeditBaseCacheDir(context);
        if (!FileUtils.makeDirectory(directory)) {
            LoggerBase.d(TAG, "createFilePath# Failed to create directory");
            return EMPTY_STRING;
        }

        StringBuilder filepath = new StringBuilder();
        filepath.append(COEDIT_PREFIX);
        filepath.append(noteId);
        filepath.append(COEDIT_FORMAT);

        // Keeps only the text after the last "coedit_attach" and strips every slash. Trace for
        // note id "a/coedit_attach/b": "coeditCache_a/coedit_attach/b.bin" splits into
        // "coeditCache_a/" and "/b.bin", the last piece becomes "b.bin", and the result is
        // directory + "/b.bin".
        String[] arrPath = filepath.toString().split(COEDIT_ROOT_DIR);
        return directory + "/" +   arrPath[arrPath.length - 1].replace("/", "");

    }

    /**
     * Returns the absolute paths of the files in <base>/<noteId> that match
     * CoeditContentFileNameFilter. The list is empty when the directory is missing or listFiles
     * returns null. Unlike the path getter, this method never creates the directory.
     */
    public static List<String> getUnuploadedContentFiles(Context context, String noteId) {
        String directory = getUnuploadedContentFileCacheDir(context, noteId);
        List<String> array = new ArrayList<>();
        if (!FileUtils.exists(directory)) {
            return array;
        }

        File file = new File(directory);
        File[] coeditContentFiles = file.listFiles(new CoeditContentFileNameFilter());
        if (null != coeditContentFiles) {
            LoggerBase.d(TAG, "getCoeditContentFileCacheFiles: " + coeditContentFiles.length);
            for (int i = 0, length = coeditContentFiles.length; i < length; i++) {
                array.add(coeditContentFiles[i].getAbsolutePath());
            }
        }
        return array;
    }

    /**
     * The per-note directory sits beside the per-note .bin file in the same base directory.
     */
    @NonNull
    private static String getUnuploadedContentFileCacheDir(@NonNull Context context, String noteId) {
        return getCoeditBaseCacheDir(context) + "/" + noteId;
    }

    /**
     * Creates the per-note directory if needed and returns one object's path; e.g. note "n1" and
     * object "o7" give <base>/n1/coeditUnuploadedContentFile_o7.bin. Returns an empty string if
     * the directory can't be made.
     */
    public static String getUnuploadedContentFileCachePath(Context context, String noteId, String objectId) {
        String directory = getUnuploadedContentFileCacheDir(context, noteId);
        if (!FileUtils.makeDirectory(directory)) {
            LoggerBase.d(TAG, "createCoeditContentFileCachePath# Failed to create directory");
            return EMPTY_STRING;
        }
        return getUnuploadedContentFileCachePath(directory, objectId);
    }

    @NonNull
    private static String getUnuploadedContentFileCachePath(String directory, String objectId) {
        return directory + "/" + COEDIT_UNUPLOADED_CONTENT_FILE_PREFIX + objectId + COEDIT_FORMAT;
    }

    /**
     * Parses the stored string back into the in-memory downloaded map; e.g.
     * "k1,v1COEDIT;k2,v2COEDIT;" splits into "k1,v1" and "k2,v2". String.split drops the trailing
     * empty piece after the last terminator, so no empty pair is read. Each piece must hold a
     * comma for pair[1] to exist.
     */
    private static void initDownloadedStrokeInfo(String noteId) {
        String preValueStr = getDownloadedStrokeInfo(noteId);
        if (TextUtils.isEmpty(preValueStr)) {
            return;
        }

        String[] arrayOfCacheString = preValueStr.split(END_STRING);
        LoggerBase.d(TAG, "initDownloadedStrokeInfo# " + arrayOfCacheString.length);
        for (String arrayofPair : arrayOfCacheString) {
            String[] pair = arrayofPair.split(COMMA_STRING);
            CoeditCacheMap.getNoteInfo(noteId).putDownloadedStroke(pair[0], pair[1]);
        }
    }

    /**
     * Same parse for undownloaded strokes, but keys already in the downloaded map are skipped.
     * initPrefInfo therefore loads the downloaded map first, so this filter sees it.
     */
    private static void initUndownloadedStrokeInfo(String noteId) {
        String preValueStr = getUndownloadedStrokeInfo(noteId);
        if (TextUtils.isEmpty(preValueStr)) {
            return;
        }

        String[] arrayOfCacheString = preValueStr.split(END_STRING);
        LoggerBase.d(TAG, "initUndownloadedStrokeInfo# " + arrayOfCacheString.length);
        for (String arrayofPair : arrayOfCacheString) {
            String[] pair = arrayofPair.split(COMMA_STRING);
            if (!CoeditCacheMap.getNoteInfo(noteId).containsDownloadedStrokeKey(pair[0])) {
                CoeditCacheMap.getNoteInfo(noteId).putUndownloadedStroke(pair[0], pair[1]);
            }
        }
    }

    /**
     * Serializes both in-memory maps into preferences unless the note is marked released. Because
     * release sets that flag and then empties the maps, a save after release does not overwrite
     * the stored copy with nothing. An empty map removes its key rather than storing "".
     */
    public static void saveCoeditCache(String noteId) {
        if (!CoeditCacheMap.getNoteInfo(noteId).isReleased()) {
            int undownloadedStrokeSize = CoeditCacheMap.getNoteInfo(noteId).getUndownloadedStrokeSize();
            int downloadedStrokeSize = CoeditCacheMap.getNoteInfo(noteId).getDownloadedStrokeSize();

            StringBuilder undownloadedStrokeSaveData = new StringBuilder();
            CoeditCacheMap.getNoteInfo(noteId).getUndownloadedStrokeEntrySet(new CoeditCacheMap.MapContract() {
                @Override
                public void getEntry(String key, String value) {
                    undownloadedStrokeSaveData.append(makePrefString(key, value));
                }
            });
            saveUndownloadedStrokeInfo(noteId, undownloadedStrokeSaveData.toString());

            StringBuilder downloadedStrokeSaveData = new StringBuilder();
            CoeditCacheMap.getNoteInfo(noteId).getDownloadedStrokeEntrySet(new CoeditCacheMap.MapContract() {
                @Override
                public void getEntry(String key, String value) {
                    downloadedStrokeSaveData.append(makePrefString(key, value));
                }
            });
            saveDownloadedStrokeInfo(noteId, downloadedStrokeSaveData.toString());

            LoggerBase.d(TAG, "saveCoeditCache, undownloaded/downloaded : " + undownloadedStrokeSize + " / " + downloadedStrokeSize);
        }
    }

    /**
     * Removing the key for an empty value makes getDownloadedStrokeInfo return the empty default,
     * and the init parser then skips the note.
     */
    private static void saveDownloadedStrokeInfo(String noteId, String saveValue) {
        if (TextUtils.isEmpty(saveValue)) {
            clearDownloadedStrokeInfo(noteId);
        } else {
            SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putString(noteId + PREF_DOWNLOAD_STROKE_NAME, saveValue);
        }
    }

    private static void saveUndownloadedStrokeInfo(String noteId, String saveValue) {
        if (TextUtils.isEmpty(saveValue)) {
            clearUndownloadedStrokeInfo(noteId);
        } else {
            SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putString(noteId + PREF_UNDOWNLOAD_STROKE_NAME, saveValue);
        }
    }

    /**
     * Example: key "k1" and value "abc" give "k1,abcCOEDIT;".
     */
    private static String makePrefString(String key, String value) {
        StringBuilder b = new StringBuilder();
        b.append(key);
        b.append(COMMA_STRING);
        b.append(value);
        b.append(END_STRING);
        return b.toString();
    }

    /**
     * Returns false when nothing exists at the path or when FileUtils.deleteFile throws; otherwise
     * returns its result. The path is logged through LoggerBase.getEncode. It is also used on a
     * per-note directory once that directory is empty.
     */
    public static boolean removeBufferCacheFile(String filePathName) {
        File file = new File(filePathName);
        if (!file.exists()) {
            return false;
        }

        boolean isDeleted = false;
        try {
            isDeleted = FileUtils.deleteFile(file);
        } catch (Exception e) {
            LoggerBase.e(TAG, "removeCoeditCacheFile# exception: " + e.getMessage());
        } finally {
            LoggerBase.i(TAG, "removeCoeditCacheFile# filePath/isDeleted : "
                + LoggerBase.getEncode(file.getAbsolutePath()) + " / " + isDeleted);
        }
        return isDeleted;
    }

    /**
     * Base64-encodes the stroke bytes into text for the comma/terminator format and stores them in
     * memory only; they reach preferences on the next saveCoeditCache. Returns false if encoding
     * fails or gives an empty string, otherwise whatever putDownloadedStroke returns.
     */
    public static boolean saveDownloadedStrokeInfo(String noteId, String key, byte[] value) {
        String encodedValue = null;
        try {
            encodedValue = Base64Utils.encodeBase64(value);
        } catch (UnsupportedEncodingException e) {
            LoggerBase.e(TAG, "saveDownloadedStrokeInfo UnsupportedEncodingException: " + e.getMessage());
        }
        if (TextUtils.isEmpty(encodedValue)) {
            LoggerBase.w(TAG, "saveDownloadedStrokeInfo can't convert to string " + key);
            return false;
        }

        return CoeditCacheMap.getNoteInfo(noteId).putDownloadedStroke(key, encodedValue);
    }

    /**
     * Memory-only update; saveCoeditCache persists it.
     */
    public static void saveUndownloadedStrokeInfo(String noteId, String key, String value) {
        CoeditCacheMap.getNoteInfo(noteId).putUndownloadedStroke(key, value);
    }

    /**
     * Read-modify-write of the JSON map stored under _PrefUndownloadedObjectInfo. It shares the
     * class lock with the getter and removeUndownloadedObjectInfo, so two updates cannot
     * interleave and drop an entry. A repeated objectType replaces its earlier state.
     */
    public synchronized static void addUndownloadedObjectInfo(String noteId, String objectType, String objectState) {
        Map<String, String> objectSet = getUndownloadedObjectInfo(noteId);
        objectSet.put(objectType, objectState);
        JSONObject jsonObjectSetToUpdate = new JSONObject(objectSet);
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putString(noteId + PREF_UNDOWNLOADED_OBJECT_INFO, jsonObjectSetToUpdate.toString());
    }

    public static void clearAbnormalReleased(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_ABNORMAL_RELEASED);
    }

    public static void clearDeviceId(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_DEVICE_ID);
    }

    private static void clearDownloadedFileInfo(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_DOWNLOAD_FILE_NAME);
    }

    private static void clearDownloadedStrokeInfo(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_DOWNLOAD_STROKE_NAME);
    }

    private static void clearLastDownloadedCheckPoint(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_LAST_DOWNLOADED_CHECKPOINT);
    }

    public static void clearLocalDataChanged(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_LOCAL_CHANGED);
    }

    public static void clearRequestUpdateCorrupted(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_LAST_UPDATE_STATE);
    }

    public static void clearSnapUploadCompleted(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_SNAP_UPLOADED_COMPLETED);
    }

    private static void clearUndownloadedObjectInfo(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_UNDOWNLOADED_OBJECT_INFO);
    }

    private static void clearUndownloadedStrokeInfo(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_UNDOWNLOAD_STROKE_NAME);
    }

    private static void clearWorkspaceVersion(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).remove(noteId + PREF_WORKSPACE_VERSION);
    }

    /**
     * Removes the stroke, object, update-state, abnormal-release and local-change keys. Workspace
     * version, device id and the snap-upload flag are left for removeCoeditCache, and the
     * checkpoint is left for removeComposeCoeditCache.
     */
    public static void deletePrefInfo(String noteId) {
        clearDownloadedFileInfo(noteId);
        clearDownloadedStrokeInfo(noteId);
        clearUndownloadedStrokeInfo(noteId);
        clearUndownloadedObjectInfo(noteId);
        clearRequestUpdateCorrupted(noteId);
        clearAbnormalReleased(noteId);
        clearLocalDataChanged(noteId);
    }

    /**
     * Returns 0 when nothing is stored.
     */
    public static int getAbnormalReleased(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getInt(noteId + PREF_ABNORMAL_RELEASED, 0);
    }

    @NonNull
    private static String getCoeditBaseCacheDir(@NonNull Context context) {
        return context.getFilesDir().getPath() + "/" + COEDIT_DIRECTORY_NAME;
    }

    public static String getDeviceId(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getString(noteId + PREF_DEVICE_ID, EMPTY_STRING);
    }

    private static String getDownloadedFileInfo(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getString(noteId + PREF_DOWNLOAD_FILE_NAME, EMPTY_STRING);
    }

    private static String getDownloadedStrokeInfo(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getString(noteId + PREF_DOWNLOAD_STROKE_NAME, EMPTY_STRING);
    }

    /**
     * Returns -1 when no checkpoint has been stored.
     */
    public static long getLastDownloadedCheckPoint(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getLong(noteId + PREF_LAST_DOWNLOADED_CHECKPOINT, -1);
    }

    /**
     * Returns a new mutable map decoded from the stored JSON; a missing key decodes "{}" to an
     * empty map. A parse failure returns an empty map, and a failure during iteration returns the
     * entries read so far. Callers change this map and write it back.
     */
    @NonNull
    public synchronized static Map<String, String> getUndownloadedObjectInfo(String noteId) {
        Map<String, String> objectSet = new HashMap<>();
        String jsonStringObjectSet = SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).
                getString(noteId + PREF_UNDOWNLOADED_OBJECT_INFO, (new JSONObject()).toString());

        JSONObject jsonObjectSetFromPref = null;
        try {
            jsonObjectSetFromPref = new JSONObject(jsonStringObjectSet);
        } catch (JSONException e) {
            LoggerBase.e(TAG, "getUndownloadedObjectInfo# " +
                    "can not get JsonObject from Json String, JSONException: " + e.getMessage());
        }

        if (null == jsonObjectSetFromPref) {
            return objectSet;
        }

        try {
            Iterator<String> iterOfJson = jsonObjectSetFromPref.keys();

            while (iterOfJson.hasNext()) {
                String keyOfCacheMap = iterOfJson.next();
                if (!jsonObjectSetFromPref.has(keyOfCacheMap)) {
                    continue;
                }
                String stateOfTheObject = (String)jsonObjectSetFromPref.get(keyOfCacheMap);
                objectSet.put(keyOfCacheMap, stateOfTheObject);
            }
        } catch (JSONException e) {
            LoggerBase.e(TAG, "getUndownloadedObjectInfo# Exception: " + e.getMessage());
        }

        return objectSet;
    }

    private static String getUndownloadedStrokeInfo(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getString(noteId + PREF_UNDOWNLOAD_STROKE_NAME, EMPTY_STRING);
    }

    /**
     * Returns 0 when no version has been stored.
     */
    public static long getWorkspaceVersion(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getLong(noteId + PREF_WORKSPACE_VERSION, 0);
    }

    /**
     * Clears the restored and released flags, then loads the stored strokes into memory. It must
     * run before saveCoeditCache, which skips released notes.
     */
    public static void initPrefInfo(String noteId) {
        CoeditCacheMap.getNoteInfo(noteId).setRestored(false);
        CoeditCacheMap.getNoteInfo(noteId).setReleased(false);
        // Downloaded strokes are loaded first so the undownloaded parse can skip keys already
        // downloaded.
        initDownloadedStrokeInfo(noteId);
        initUndownloadedStrokeInfo(noteId);
    }

    public static boolean isLocalDataChanged(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getBoolean(noteId + PREF_LOCAL_CHANGED, false);
    }

    public static boolean isLostRetryData(String noteId) {
        // With no stored state, the default XML_UPDATE_END makes this false.
        int lastState = SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getInt(noteId + PREF_LAST_UPDATE_STATE, XML_UPDATE_END);
        return (lastState == LOST_RETRY_DATA);
    }

    /**
     * Any stored state other than XML_UPDATE_END counts as corrupted; e.g. a 0 left by an update
     * that never reached 1 returns true, and so do 2, 5 and 6.
     */
    public static boolean isRequestUpdateCorrupted(String noteId) {
        int lastState = SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getInt(noteId + PREF_LAST_UPDATE_STATE, XML_UPDATE_END);
        return (lastState != XML_UPDATE_END);
    }

    public static boolean isSnapUploadCompleted(String noteId) {
        return SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).getBoolean(noteId + PREF_SNAP_UPLOADED_COMPLETED, false);
    }

    /**
     * The removal reaches preferences on the next saveCoeditCache.
     */
    public static void onStrokeApplied(String noteId, String uid) {
        CoeditCacheMap.getNoteInfo(noteId).removeDownloadedStroke(uid);
    }

    /**
     * The released flag is set before the maps are emptied, so a later saveCoeditCache skips
     * writing and the preference copy stays for the next initPrefInfo.
     */
    public static void release(String noteId) {
        CoeditCacheMap.getNoteInfo(noteId).setReleased(true);
        CoeditCacheMap.getNoteInfo(noteId).clearUndownloadedStroke();
        CoeditCacheMap.getNoteInfo(noteId).clearDownloadedStroke();
        CoeditCacheMap.release(noteId);
    }

    /**
     * Clear all CoEdit Cache info and Data
     */
    public static void removeCoeditCache(Context context, String noteId) {
        if (null == context) {
            LoggerBase.d(TAG, "removeCoeditCache# context is null");
            return;
        }

        // Beyond the compose cleanup, this also removes the snap-upload, workspace-version and
        // device-id keys.
        removeComposeCoeditCache(context, noteId);
        clearSnapUploadCompleted(noteId);
        clearWorkspaceVersion(noteId);
        clearDeviceId(noteId);
    }

    /**
     * Deletes the base path and its suffixed variants; e.g. ".../coeditCache_n1.bin" also removes
     * ".../coeditCache_n1.binc", "...bins", "...binu" and "...bint". Missing files just return
     * false.
     */
    private static void removeCoeditCacheFile(String filePathPrefix) {
        removeBufferCacheFile(filePathPrefix);
        removeBufferCacheFile(filePathPrefix + CURRENT_CACHE);
        removeBufferCacheFile(filePathPrefix + SUBMIT_CACHE);
        removeBufferCacheFile(filePathPrefix + UPDATE_CACHE);
        removeBufferCacheFile(filePathPrefix + TEMP_CACHE);
    }

    /**
     * Preference keys are removed even when the cache directory is absent; the checkpoint key is
     * cleared only after the directory check passes.
     */
    public static void removeComposeCoeditCache(Context context, String noteId) {
        if (null == context) {
            LoggerBase.d(TAG, "removeComposeCoeditCache# context is null");
            return;
        }
        deletePrefInfo(noteId);
        if (!FileUtils.exists(getCoeditBaseCacheDir(context))) {
            return;
        }
        // Recomputes the same path that createCoeditCachePath hands out, so the same files are
        // targeted.
        String coeditCacheFilePathPrefix = createCoeditCachePath(context, noteId);
        removeCoeditCacheFile(coeditCacheFilePathPrefix);
        // Used as a prefix, this targets the per-note directory itself and same-named suffix
        // variants, not the content files inside it; how a non-empty directory is handled rests
        // with FileUtils.deleteFile.
        String unuploadedContentFilePathPrefix = getUnuploadedContentFileCacheDir(context, noteId);
        removeCoeditCacheFile(unuploadedContentFilePathPrefix);
        clearLastDownloadedCheckPoint(noteId);
    }

    /**
     * While an update is in progress, the tag is kept with an empty state rather than removed, so
     * it stays listed; otherwise the tag is dropped. The map is written back as JSON in both
     * cases.
     */
    public synchronized static void removeUndownloadedObjectInfo(String noteId, String objectTag, boolean isUpdateInProgress) {
        Map<String, String> objectSet = getUndownloadedObjectInfo(noteId);
        if (isUpdateInProgress) {
            objectSet.put(objectTag, "");
        } else {
            objectSet.remove(objectTag);
        }

        JSONObject jsonObjectSetToUpdate = new JSONObject(objectSet);
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putString(noteId + PREF_UNDOWNLOADED_OBJECT_INFO, jsonObjectSetToUpdate.toString());
    }

    public static void removeUndownloadedStrokeInfo(String noteId, String key) {
        CoeditCacheMap.getNoteInfo(noteId).removeUndownloadedStroke(key);
    }

    /**
     * Deletes one object's content file, then deletes the per-note directory once nothing remains,
     * so getUnuploadedContentFiles later sees no directory. Returns whether the object file itself
     * was deleted.
     */
    public static boolean removeUnuploadedContentFileCache(Context context, String noteId, String objectId) {
        String directory = getUnuploadedContentFileCacheDir(context, noteId);
        if (!FileUtils.exists(directory)) {
            LoggerBase.d(TAG, "removeUnuploadedContentFileCache# dir is not exist");
            return false;
        }

        boolean isDeleted = removeBufferCacheFile(getUnuploadedContentFileCachePath(directory, objectId));
        File dir = new File(directory);
        File[] coeditContentFiles = dir.listFiles();
        // listFiles gives null on an I/O error; only a listing confirmed empty removes the
        // directory.
        if (null != coeditContentFiles && coeditContentFiles.length <= 0) {// empty dir
            removeBufferCacheFile(directory);
        }
        return isDeleted;
    }

    /**
     * Decodes each stored Base64 value back to bytes, reversing saveDownloadedStrokeInfo, before
     * passing it to the listener.
     */
    private static void restoreDownloadedStrokeInfo(String noteId, RestoreDownloadListener listener) {
        CoeditCacheMap.getNoteInfo(noteId).getDownloadedStrokeEntrySet(new CoeditCacheMap.MapContract() {
            @Override
            public void getEntry(String key, String value) {
                listener.restoreDownloadStroke(key, Base64Utils.decodeBase64ToByteArray(value));
            }
        });
    }

    /**
     * Sets the restored flag, then replays undownloaded entries before downloaded ones. It reads
     * only the in-memory maps, so initPrefInfo must have loaded them.
     */
    public static void restorePrefInfo(String noteId, RestoreDownloadListener listener) {
        CoeditCacheMap.getNoteInfo(noteId).setRestored(true);
        restoreUndownloadedStrokeInfo(noteId, listener);
        restoreDownloadedStrokeInfo(noteId, listener);
    }

    private static void restoreUndownloadedStrokeInfo(String noteId, RestoreDownloadListener listener) {
        CoeditCacheMap.getNoteInfo(noteId).getUndownloadedStrokeEntrySet(new CoeditCacheMap.MapContract() {
            @Override
            public void getEntry(String key, String value) {
                listener.restoreUndownloadStroke(key, value);
            }
        });
    }

    public static void setAbnormalReleased(String noteId, int abnormalState) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putInt(noteId + PREF_ABNORMAL_RELEASED, abnormalState);
    }

    public static void setDeviceId(String noteId, String deviceId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putString(noteId + PREF_DEVICE_ID, deviceId);
    }

    /**
     * Order matters: removeComposeCoeditCache clears the update-state key through deletePrefInfo,
     * so LOST_RETRY_DATA has to be written afterwards to survive.
     */
    public static void setForceReopenState(String noteId) {
        removeComposeCoeditCache(BaseUtils.getApplicationContext(), noteId);
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putInt(noteId + PREF_LAST_UPDATE_STATE, LOST_RETRY_DATA);
    }

    public static void setLastDownloadedCheckPoint(String noteId, long checkpoint) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putLong(noteId + PREF_LAST_DOWNLOADED_CHECKPOINT, checkpoint);
    }

    public static void setLocalDataChanged(String noteId, boolean changed) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putBoolean(noteId + PREF_LOCAL_CHANGED, changed);
    }

    /**
     * A stored LOST_RETRY_DATA blocks every write; e.g. after setForceReopenState, a call with
     * XML_UPDATE_END is ignored and isRequestUpdateCorrupted stays true until
     * clearRequestUpdateCorrupted runs.
     */
    public static void setRequestUpdate(String noteId, int stateId) {
        if (isLostRetryData(noteId)) {
            return;
        }
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putInt(noteId + PREF_LAST_UPDATE_STATE, stateId);
    }

    public static void setSnapUploadCompleted(String noteId) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putBoolean(noteId + PREF_SNAP_UPLOADED_COMPLETED, true);
    }

    public static void setWorkspaceVersion(String noteId, long version) {
        SharedPreferencesCompat.getInstance(COEDIT_PREFERENCE).putLong(noteId + PREF_WORKSPACE_VERSION, version);
    }

    /**
     * Receives strokes during restorePrefInfo: downloaded values as decoded bytes, undownloaded
     * values as the stored strings.
     */
    public interface RestoreDownloadListener {
        void restoreDownloadStroke(String key, byte[] value);
        void restoreUndownloadStroke(String key, String value);
    }

    /**
     * Accepts only names like coeditUnuploadedContentFile_<id>.bin, so other entries in the
     * per-note directory are not listed.
     */
    public static class CoeditContentFileNameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(COEDIT_UNUPLOADED_CONTENT_FILE_PREFIX) && name.endsWith(COEDIT_FORMAT);
        }
    }
}
