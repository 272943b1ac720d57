package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pen engine (see PenEngine): a note's voice data, its recording's name, times,
 * file and the actions (start, pause, resume, stop) with the time each was taken. A voice data
 * inserted into a note is kept, and saved, with the note; its recording is the engine's copy.
 */
@Implements(value = SpenVoiceData.class, isInAndroidSdk = false)
public class ShadowSpenVoiceData {
    /** The values of one voice data; the note's list holds these. */
    static final class Record {
        String name = "";
        String playTime = "";
        long recordingTime;
        long creationTime;
        String attachedFile;
        ArrayList<SpenVoiceData.VoiceProperty> properties = new ArrayList<>();
    }

    private static final Map<Integer, Record> sRecords = new HashMap<>();
    private static int sNextHandle = 1;

    @RealObject
    private SpenVoiceData realObject;

    @Implementation
    protected void __constructor__() {
        wrap(realObject, new Record());
    }

    private static synchronized void wrap(SpenVoiceData voiceData, Record record) {
        int handle = sNextHandle++;
        sRecords.put(handle, record);
        PenEngine.setHandle(voiceData, handle);
    }

    private static synchronized Record record(int handle) {
        Record record = sRecords.get(handle);
        if (record == null) {
            PenEngine.fail(19);
        }
        return record;
    }

    /** A new voice data, with a handle of its own, over values that a note keeps. */
    private static SpenVoiceData of(Record record) {
        SpenVoiceData voiceData = new SpenVoiceData();
        synchronized (ShadowSpenVoiceData.class) {
            sRecords.put(voiceData.getRuntimeHandle(), record);
        }
        return voiceData;
    }

    /** The voice data list of a note, kept among its values ("voiceData"), so saved with it. */
    @SuppressWarnings("unchecked")
    private static List<Record> voiceDataOf(PenEngine.Note note) {
        Object list = note.props.get("voiceData");
        if (list == null) {
            list = new ArrayList<Record>();
            note.props.put("voiceData", list);
        }
        return (List<Record>) list;
    }

    static ArrayList<SpenVoiceData> voiceDataList(PenEngine.Note note) {
        if (note == null) {
            return null;
        }
        ArrayList<SpenVoiceData> list = new ArrayList<>();
        for (Record record : voiceDataOf(note)) {
            list.add(of(record));
        }
        return list;
    }

    static SpenVoiceData voiceData(PenEngine.Note note, int index) {
        if (note == null) {
            return null;
        }
        List<Record> list = voiceDataOf(note);
        if (index < 0 || index >= list.size()) {
            PenEngine.fail(7);
            return null;
        }
        return of(list.get(index));
    }

    static boolean insert(PenEngine.Note note, int index, SpenVoiceData voiceData) {
        Record record;
        synchronized (ShadowSpenVoiceData.class) {
            record = voiceData != null ? sRecords.get(voiceData.getRuntimeHandle()) : null;
        }
        if (note == null || record == null || index < 0 || index > voiceDataOf(note).size()) {
            return PenEngine.fail(note == null ? 19 : 7);
        }
        voiceDataOf(note).add(index, record);
        note.changed = true;
        return true;
    }

    static boolean remove(PenEngine.Note note, int index) {
        if (note == null || index < 0 || index >= voiceDataOf(note).size()) {
            return PenEngine.fail(note == null ? 19 : 7);
        }
        voiceDataOf(note).remove(index);
        note.changed = true;
        return true;
    }

    @Implementation
    protected boolean VoiceData_setAction(int handle, int action) {
        Record record = record(handle);
        if (record == null) {
            return false;
        }
        SpenVoiceData.VoiceProperty property = new SpenVoiceData.VoiceProperty();
        try {
            Field field = SpenVoiceData.VoiceProperty.class.getDeclaredField("action");
            field.setAccessible(true);
            field.setInt(property, action);
            field = SpenVoiceData.VoiceProperty.class.getDeclaredField("timeStamp");
            field.setAccessible(true);
            field.setLong(property, System.currentTimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        record.properties.add(property);
        return true;
    }

    @Implementation
    protected ArrayList<SpenVoiceData.VoiceProperty> VoiceData_getVoicePropertyList(int handle) {
        Record record = record(handle);
        return record != null ? new ArrayList<>(record.properties) : null;
    }

    @Implementation
    protected boolean VoiceData_setRecordingTime(int handle, long time) {
        Record record = record(handle);
        if (record != null) {
            record.recordingTime = time;
        }
        return record != null;
    }

    @Implementation
    protected long VoiceData_getRecordingTime(int handle) {
        Record record = record(handle);
        return record != null ? record.recordingTime : 0;
    }

    @Implementation
    protected boolean VoiceData_setCreationTime(int handle, long time) {
        Record record = record(handle);
        if (record != null) {
            record.creationTime = time;
        }
        return record != null;
    }

    @Implementation
    protected long VoiceData_getCreationTime(int handle) {
        Record record = record(handle);
        return record != null ? record.creationTime : 0;
    }

    @Implementation
    protected boolean VoiceData_setPlayTime(int handle, String time) {
        Record record = record(handle);
        if (record != null) {
            record.playTime = time;
        }
        return record != null;
    }

    @Implementation
    protected String VoiceData_getPlayTime(int handle) {
        Record record = record(handle);
        return record != null ? record.playTime : null;
    }

    @Implementation
    protected boolean VoiceData_setName(int handle, String name) {
        Record record = record(handle);
        if (record != null) {
            record.name = name;
        }
        return record != null;
    }

    @Implementation
    protected String VoiceData_getName(int handle) {
        Record record = record(handle);
        return record != null ? record.name : null;
    }

    /**
     * The recording must be a file. The engine keeps a copy of its own (callers delete the file
     * they attached), one for each voice data, written over when another file is attached.
     */
    @Implementation
    protected boolean VoiceData_attachFile(int handle, String binFileName) {
        Record record = record(handle);
        if (record == null) {
            return false;
        }
        if (binFileName == null || !new File(binFileName).isFile()) {
            return PenEngine.fail(11);
        }
        try {
            if (record.attachedFile == null) {
                File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SPenSDK30/voice");
                dir.mkdirs();
                record.attachedFile = File.createTempFile("voice", "_" + new File(binFileName).getName(), dir).getPath();
            }
            Files.copy(Paths.get(binFileName), Paths.get(record.attachedFile), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return PenEngine.fail(11);
        }
        return true;
    }

    @Implementation
    protected String VoiceData_getAttachedFile(int handle) {
        Record record = record(handle);
        return record != null ? record.attachedFile : null;
    }

    @Implementation
    protected boolean VoiceData_finalize(int handle) {
        synchronized (ShadowSpenVoiceData.class) {
            sRecords.remove(handle);
        }
        return true;
    }
}
