/*
 * Writes minimal m4a files by hand and checks the two atom helpers that store data inside them.
 * Every atom is laid out as a 4-byte big-endian size that counts its own 8-byte header, followed
 * by a 4-letter type, so each outer size is 8 plus its contents. AISpeakerAtomHelper writes
 * speaker names into a copy of a file and reads them back. STTDataHelper writes the transcript
 * that M4aSerializableAtomHelper reads, and that reader returns null for a transcript atom holding
 * a serialized map.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.support.senl.nt.stt.base.model.AiSpeakerData;
import com.samsung.android.support.senl.nt.stt.base.model.STTDataHelper;
import com.samsung.android.support.senl.nt.stt.base.model.TextData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Speaker names and the transcript are written into the voice recording's m4a and read back. */
@RunWith(RobolectricTestRunner.class)
public class AISpeakerAtomHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void speakerNamesRoundTripThroughM4aFile() throws Exception {
        File voice = folder.newFile("voice.m4a");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // moov holding an empty udta: the smallest file the reader accepts.
            out.write(ByteBuffer.allocate(16).putInt(16).put("moov".getBytes())
                    .putInt(8).put("udta".getBytes()).array());
        }
        // A file with no speaker data yet reads as null, not as an empty map.
        assertNull(new AISpeakerAtomHelper(voice.getPath()).getSpeakerData());

        Map<Integer, String> names = new HashMap<>();
        names.put(1, "Alice");
        names.put(2, "Bob");
        File withNames = new File(folder.getRoot(), "named.m4a");
        // Names go into the new file path while the source file is only read, and the call reports
        // success with true.
        assertTrue(new AISpeakerAtomHelper(voice.getPath())
                .overwriteMakeFile(new AiSpeakerData(names), withNames.getPath()));

        // Map.equals compares entries, so the map read back need not be a HashMap.
        assertEquals(names, new AISpeakerAtomHelper(withNames.getPath()).getSpeakerData());
    }

    @Test
    public void transcriptRoundTripsThroughM4aFileAndOtherObjectsAreNotRead() throws Exception {
        File voice = folder.newFile("rec.m4a");
        // moov holding a udta with the recorder's smta atom, which the transcript writer extends.
        Files.write(voice.toPath(), ByteBuffer.allocate(28).putInt(28).put("moov".getBytes())
                .putInt(20).put("udta".getBytes()).putInt(12).put("smta".getBytes()).putInt(0).array());
        File withText = new File(folder.getRoot(), "text.m4a");
        assertTrue(STTDataHelper.writeSTTDataToFile(voice.getPath(), withText.getPath(),
                new ArrayList<>(List.of(new TextData("hello", 1, 0, 1500)))));
        M4aSerializableAtomHelper transcript = new M4aSerializableAtomHelper(withText.getPath());
        assertArrayEquals(new String[] {"hello"}, transcript.getVoiceTexts());
        // The 1500 passed to TextData comes back as the end time of its one entry.
        assertArrayEquals(new long[] {1500}, transcript.getVoiceTextEndTimes());

        // A transcript atom that holds another kind of object (here a map) is not read.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new HashMap<>(Map.of(1, "hello")));
        }
        int length = bytes.size();
        File other = folder.newFile("other.m4a");
        // Sizes nest the same way, with the serialized map as sttd's body: sttd is 8 + length,
        // udta 16 + length, moov 24 + length.
        Files.write(other.toPath(), ByteBuffer.allocate(24 + length).putInt(24 + length).put("moov".getBytes())
                .putInt(16 + length).put("udta".getBytes()).putInt(8 + length).put("sttd".getBytes())
                .put(bytes.toByteArray()).array());
        assertNull(new M4aSerializableAtomHelper(other.getPath()).getVoiceTexts());
    }
}
