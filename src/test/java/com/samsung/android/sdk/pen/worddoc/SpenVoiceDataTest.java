/*
 * Runs the voice converter on a three-byte recording file whose duration is faked through
 * ShadowMediaMetadataRetriever, saves the note, reopens it, and checks the stored voice data. The
 * converter adds the recording to the note with a given creation time. After the reopen there must
 * be exactly one voice entry with the expected name, play time, recording time and creation time.
 * Its attached file must hold the original bytes.
 */
package com.samsung.android.sdk.pen.worddoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.VoiceConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** A converted note's recording becomes its voice data, which the note keeps when saved and opened again. */
@RunWith(RobolectricTestRunner.class)
public class SpenVoiceDataTest {
    @Test
    public void recordingBecomesVoiceDataThatTheNoteKeeps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The colon in the file name is there on purpose: the stored name is expected to drop the
        // extension and replace the colon with an underscore, giving "rec_01".
        File audio = new File(context.getFilesDir(), "rec:01.m4a");
        Files.write(audio.toPath(), new byte[] {1, 2, 3});
        // the device's media service reads the recording as 2 min 5 s long
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        // The metadata is registered before conversion, so the converter reads the 125000 ms
        // duration from the shadow.
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);

        // as the S Note conversion adds each of the note's recordings
        assertTrue(new VoiceConverter().runConverterVoiceData(note, audio.getPath(), 1700000000000L));
        String path = new File(context.getFilesDir(), "voice.sdocx").getPath();
        note.save(path, null);
        // The note is closed before reopening, so every check below reads the saved file.
        note.close(false);

        SpenWNote opened = new SpenWNote(context, path, 1080, 1000, true, false, false);
        assertEquals(1, opened.getVoiceDataList().size());
        SpenVoiceData voice = opened.getVoiceData(0);
        assertEquals("rec_01", voice.getName());
        // 125000 ms is 125 s, that is 2 minutes and 5 seconds, shown in mm:ss form as "02:05".
        assertEquals("02:05", voice.getPlayTime());
        // The recording time keeps the raw milliseconds from the metadata.
        assertEquals(125000, voice.getRecordingTime());
        assertEquals(1700000000000L, voice.getCreationTime());
        // The attached file must hold the same three bytes as the source recording.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(voice.getAttachedFile()).toPath()));
        opened.close(false);
    }
}
