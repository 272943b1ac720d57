/*
 * Keeps one SpenVoiceTextDataReader per voice data, keyed by its name plus the attached file's
 * name, so each file is parsed once and later lookups reuse the reader. get creates and stores a
 * reader on a miss, while put always rereads the file and replaces any cached entry.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;

import java.io.File;
import java.util.HashMap;

/**
 * [Behavior]
 * The data of STT cached. return it if it exists in the cache or read it through the helper
 */
public class SpenVoiceTextDataReaderCache {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static SpenVoiceTextDataReaderCache mInstance;

    private HashMap<String, SpenVoiceTextDataReader> textDataFromFileReaders = new HashMap<>();

    public static SpenVoiceTextDataReaderCache getInstance() {
        if (mInstance == null) {
            mInstance = new SpenVoiceTextDataReaderCache();
        }
        return mInstance;
    }

    /**
     * The name and the file name are joined with no separator, and only the file's base name is
     * used. The same name in different folders therefore maps to one key. With no attached file,
     * the key is the name alone.
     */
    public static String getKey(SpenVoiceData voiceData) {
        String attachedFileName = "";
        String attachedFilePath = voiceData.getAttachedFile();

        if (attachedFilePath != null) {
            File attachedFile = new File(attachedFilePath);
            attachedFileName = attachedFile.getName();
        }

        return voiceData.getName() + attachedFileName;
    }

    public SpenVoiceTextDataReader get(SpenVoiceData voiceData) {
        SpenVoiceTextDataReader reader = textDataFromFileReaders.get(getKey(voiceData));
        if (reader == null) {
            reader = new SpenVoiceTextDataReader(voiceData.getAttachedFile());
            textDataFromFileReaders.put(getKey(voiceData), reader);
        }

        return reader;
    }

    public void put(SpenVoiceData voiceData) {
        textDataFromFileReaders.put(getKey(voiceData), new SpenVoiceTextDataReader(voiceData.getAttachedFile()));
    }
}
