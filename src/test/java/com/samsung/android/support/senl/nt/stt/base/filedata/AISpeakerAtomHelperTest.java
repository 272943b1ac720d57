package com.samsung.android.support.senl.nt.stt.base.filedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.support.senl.nt.stt.base.model.AiSpeakerData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Speaker names of a transcript are written into the voice recording's m4a and read back. */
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
        assertNull(new AISpeakerAtomHelper(voice.getPath()).getSpeakerData());

        Map<Integer, String> names = new HashMap<>();
        names.put(1, "Alice");
        names.put(2, "Bob");
        File withNames = new File(folder.getRoot(), "named.m4a");
        assertTrue(new AISpeakerAtomHelper(voice.getPath())
                .overwriteMakeFile(new AiSpeakerData(names), withNames.getPath()));

        assertEquals(names, new AISpeakerAtomHelper(withNames.getPath()).getSpeakerData());
    }
}
