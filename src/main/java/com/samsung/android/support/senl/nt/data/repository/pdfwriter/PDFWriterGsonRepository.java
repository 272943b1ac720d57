/*
 * Stores a map from document uuid to PDF file path in a pretty-printed JSON file inside a cache
 * directory, with every string Base64-encoded by a custom adapter. There is no in-memory copy:
 * each operation loads the whole file into a map, reads or changes it, and writes the whole map
 * back. Lookups by uuid use the map key, while lookups by path scan every entry. trimDummy builds
 * on delete, so it reloads and rewrites the file once for each uuid it removes.
 */
package com.samsung.android.support.senl.nt.data.repository.pdfwriter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.Base64Utils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.collections.unsigned.ExceptionMessageLogger;

public class PDFWriterGsonRepository implements PDFWriterRepository.PDFWriterDataSource {

    static final String FILE_NAME = "PdfWritierData.json";

    private static final String TAG = DataLogger.createTag(PDFWriterGsonRepository.class.getSimpleName());

    private final String mJsonFilePath;
    private final Gson mGson;

    public PDFWriterGsonRepository(String cacheDirPath) {
        // The path is fixed at construction; if the directory is missing, writes fail and are only
        // logged.
        mJsonFilePath = cacheDirPath + File.separator + FILE_NAME;
        mGson = createGson();
    }

    @Override
    public void insert(@NonNull String uuid, @NonNull String filePath) {
        LoggerBase.i(TAG, "insert, uuid : " + uuid + ", filePath : " + DataLogger.getEncode(filePath));

        // Read-modify-write: an existing entry for the same uuid is replaced, not duplicated.
        Map<String, PDFWriterDocInfo> docInfoMap = loadFromFile();
        docInfoMap.put(uuid, new PDFWriterDocInfo(uuid, filePath));
        saveToFile(docInfoMap);
    }

    @Override
    public void delete(@NonNull String uuid) {
        ComposerLogger.logJoined("delete, uuid : ", uuid, TAG);

        Map<String, PDFWriterDocInfo> docInfoMap = loadFromFile();
        docInfoMap.remove(uuid);
        saveToFile(docInfoMap);
    }

    @Override
    public void trimDummy(Set<String> retainedUuidSet) {
        HashSet<String> invalidUuidSet = new HashSet<>();

        Map<String, PDFWriterDocInfo> docInfoMap = loadFromFile();
        Set<String> uuidSet = docInfoMap.keySet();

        for (String key : uuidSet) {
            if (!retainedUuidSet.contains(key)) {
                invalidUuidSet.add(key);
            }
        }

        LoggerBase.d(TAG, "trimDummy, invalid uuids: " + invalidUuidSet.size());

        for (String uuid : invalidUuidSet) {
            delete(uuid);
        }
    }

    @Override
    public String getFilePath(@NonNull String uuid) {
        // A uuid with no entry yields an empty string, never null.
        PDFWriterDocInfo info = loadFromFile().get(uuid);
        if (info != null) {
            return info.getFilePath();
        }

        return "";
    }

    /**
     * Linear scan that returns the uuid of the first entry in map order whose path matches
     * exactly, or an empty string when none does.
     */
    @Override
    public String getUuid(@NonNull String filePath) {
        Map<String, PDFWriterDocInfo> docInfoMap = loadFromFile();
        Collection<PDFWriterDocInfo> values = docInfoMap.values();

        for (PDFWriterDocInfo info : values) {
            if (info.getFilePath().equals(filePath)) {
                LoggerBase.d(TAG, "getUuid, uuid/filPath: " + info.getUuid()
                        + " / " + DataLogger.getEncode(info.getFilePath()));
                return info.getUuid();
            }
        }

        return "";
    }

    /**
     * A missing file, a read error, malformed JSON and an empty file all yield an empty map, so
     * callers never get null; the next save then replaces whatever the file held.
     */
    @NonNull
    private Map<String, PDFWriterDocInfo> loadFromFile() {
        File file = new File(mJsonFilePath);
        Map<String, PDFWriterDocInfo> loadedMap = null;

        if (file.exists()) {
            try (Reader reader = JavaInstanceConstructor.createFileReader(mJsonFilePath)) {
                loadedMap = mGson.fromJson(reader, new TypeToken<Map<String, PDFWriterDocInfo>>() {
                }.getType());
            } catch (IOException | JsonSyntaxException e) {
                ExceptionMessageLogger.appendAndLog(e, new StringBuilder("loadFromFile, e: "), TAG);
            }
        }

        if (loadedMap == null) {
            LoggerBase.d(TAG, "loadFromFile, loadedMap is null");
            return new LinkedTreeMap<>();
        }

        Map<String, PDFWriterDocInfo> resultMap = new LinkedTreeMap<>();

        // The map is rebuilt with each entry's own uuid as its key rather than the key read from
        // the JSON, so the key always matches the stored entry.
        for (PDFWriterDocInfo info : loadedMap.values()) {
            resultMap.put(info.getUuid(), info);

            LoggerBase.d(TAG, "loadFromFile, uuid/filPath: " + info.getUuid()
                    + " / " + DataLogger.getEncode(info.getFilePath()));
        }

        return resultMap;
    }

    private void saveToFile(Map<String, PDFWriterDocInfo> saveMap) {
        // The whole map is written on every save; a write error is logged and swallowed, so
        // callers get no sign that the change was not stored.
        String jsonFormat = mGson.toJson(saveMap);

        try (Writer writer = JavaInstanceConstructor.createFileWriter(mJsonFilePath)) {
            writer.write(jsonFormat);
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("saveToFile, e: "), TAG);
        }
    }

    /**
     * Public for tests; registering the adapter for String makes Base64 apply to the strings Gson
     * writes and reads through it.
     */
    @VisibleForTesting
    public Gson createGson() {
        return new GsonBuilder().setPrettyPrinting().registerTypeAdapter(String.class,
                new Base64TypeAdapter()).create();
    }

    /**
     * Gson fills these final fields through reflection when it reads the file.
     */
    public static class PDFWriterDocInfo {
        private final String mUuid;
        private final String mFilePath;

        public PDFWriterDocInfo(String uuid, String filePath) {
            mUuid = uuid;
            mFilePath = filePath;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public String getUuid() {
            return mUuid;
        }
    }

    /**
     * Null and empty strings are both written as "" and read back as "", so a null path comes back
     * empty. Any other value is stored in Base64 form and decoded on read.
     */
    public static class Base64TypeAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            String encode = TextUtils.isEmpty(value) ? "" : Base64Utils.encodeBase64(value);
            out.value(encode);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            String value = in.nextString();
            if (TextUtils.isEmpty(value)) {
                return "";
            }

            return Base64Utils.decodeBase64(value);
        }
    }
}
