/*
 * Runs AudioPickerActivity against a fake media store and checks what its lists show. A content
 * provider registered under MediaStore.AUTHORITY answers every query with the same rows and
 * ignores selection and sort order, so any filtering by source and any ordering are the picker's
 * own work. Each test waits until the adapter holds more than its single sort-bar item, which
 * marks the worker-thread load as done. It then clicks a tab, the sort arrow or search and idles
 * the main looper before checking item counts or titles. firstTitle forces a layout so the
 * RecyclerView has child views to read.
 */
package com.samsung.android.support.senl.nt.stt.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.stt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

/**
 * The speech-to-text audio picker lists the device's audio files by source: the voice recorder's
 * m4a files first, call recordings on the call tab; other audio is not offered. The sort bar's
 * arrow turns the order.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPickerActivityTest {

    /** The device's media store, holding four audio files. */
    public static class AudioMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns follow the requested projection, so each row is built column by
            // column to match it.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The ids are not in list order: the call recording is 2, the song 3 and Lecture 4,
            // which only affects DATE_TAKEN, derived from the id.
            addRow(cursor, projection, 1, "/storage/emulated/0/Recordings/Voice Recorder/Meeting.m4a", "Voice Recorder", "Meeting");
            addRow(cursor, projection, 4, "/storage/emulated/0/Recordings/Voice Recorder/Lecture.m4a", "Voice Recorder", "Lecture");
            addRow(cursor, projection, 2, "/storage/emulated/0/Recordings/Call/Call 010.m4a", "Call", "Call 010");
            addRow(cursor, projection, 3, "/storage/emulated/0/Music/Song.mp3", "Album", "Song");
            return cursor;
        }

        private static void addRow(MatrixCursor cursor, String[] projection, long id, String path, String album, String title) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                // Columns the fake does not know get null, so any projection yields a full row.
                switch (column) {
                    case MediaStore.Audio.Media._ID: row.add(id); break;
                    case MediaStore.Audio.Media.DATA: row.add(path); break;
                    case MediaStore.Audio.Media.ALBUM: row.add(album); break;
                    case MediaStore.Audio.Media.TITLE: row.add(title); break;
                    // A base millisecond value plus the id, so each row's value differs and rises
                    // with the id, with Meeting's the smallest.
                    case MediaStore.Audio.Media.DATE_TAKEN: row.add(1_700_000_000_000L + id); break;
                    case MediaStore.Audio.Media.SIZE: row.add(1024); break;
                    default: row.add(null); break;
                }
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The same media store with a voice recording titled in Korean, "고구마" (initials ㄱㄱㅁ). */
    public static class KoreanAudioMediaProvider extends AudioMediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cast holds because the parent's query always builds a MatrixCursor; the Korean
            // recording is appended as a fifth row with id 5.
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, sortOrder);
            AudioMediaProvider.addRow(cursor, projection, 5, "/storage/emulated/0/Recordings/Voice Recorder/고구마.m4a", "Voice Recorder", "고구마");
            return cursor;
        }
    }

    @Test
    public void listsVoiceRecordingsThenCallRecordings() throws Exception {
        // Each test registers its provider anew, and the picker's media store queries reach it
        // through this authority.
        Robolectric.setupContentProvider(AudioMediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPickerActivity.class)
                .putExtra("AUDIO_PICKER_MODE", 0);
        ActivityController<AudioPickerActivity> controller = Robolectric.buildActivity(AudioPickerActivity.class, intent).setup();
        AudioPickerActivity picker = controller.get();

        // The media store is read on a worker thread; the list fills on the main thread.
        for (int i = 0; i < 300 && picker.getMAdapter().getItemCount() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two recordings below the sort bar.
        assertEquals(3, picker.getMAdapter().getItemCount());

        // The call tab keeps the sort bar and only the one call recording, so the count drops to 2
        // once the main looper runs the switch.
        picker.findViewById(com.samsung.android.support.senl.nt.stt.R.id.call_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picker.getMAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void sortBarsArrowTurnsTheOrderOfTheRecordings() throws Exception {
        Robolectric.setupContentProvider(AudioMediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPickerActivity.class)
                .putExtra("AUDIO_PICKER_MODE", 0);
        ActivityController<AudioPickerActivity> controller = Robolectric.buildActivity(AudioPickerActivity.class, intent).setup();
        AudioPickerActivity picker = controller.get();
        // The same load wait as the other tests: at most 300 rounds of 10 ms, leaving once the
        // adapter holds more than the sort bar.
        for (int i = 0; i < 300 && picker.getMAdapter().getItemCount() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = picker.findViewById(R.id.list_audio);
        // By name, Z to A at first: Meeting, then Lecture.
        assertEquals("Meeting", firstTitle(list));

        // Child 0 of the laid-out list is the sort bar; its arrow flips the order, so Lecture
        // comes first.
        list.getChildAt(0).findViewById(R.id.sort_arrow_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lecture", firstTitle(list));
        controller.destroy();
    }

    @Test
    public void leavingSearchRightAfterTypingKeepsThePickerRunning() throws Exception {
        Robolectric.setupContentProvider(AudioMediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPickerActivity.class)
                .putExtra("AUDIO_PICKER_MODE", 0);
        ActivityController<AudioPickerActivity> controller = Robolectric.buildActivity(AudioPickerActivity.class, intent).setup();
        AudioPickerActivity picker = controller.get();
        for (int i = 0; i < 300 && picker.getMAdapter().getItemCount() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Opening search first brings up the search view that the query goes into.
        picker.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) picker.findViewById(R.id.search_view)).setQuery("Meet", false);

        // Back within the search's 300 ms delay closes search before the search runs.
        picker.onBackPressed();
        // A whole second runs anything due within the 300 ms window; the picker must still show
        // its list with all three items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.audio_picker_list_layout).getVisibility());
        assertEquals(3, picker.getMAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void initialConsonantSearchFindsARunStartingInsideABrokenOne() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale switches to Korean for the initial-consonant search and is restored
        // in finally, so later tests in the same JVM see the old one.
        Locale.setDefault(Locale.KOREA);
        try {
            Robolectric.setupContentProvider(KoreanAudioMediaProvider.class, MediaStore.AUTHORITY);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPickerActivity.class)
                    .putExtra("AUDIO_PICKER_MODE", 0);
            ActivityController<AudioPickerActivity> controller = Robolectric.buildActivity(AudioPickerActivity.class, intent).setup();
            AudioPickerActivity picker = controller.get();
            for (int i = 0; i < 300 && picker.getMAdapter().getItemCount() == 1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            picker.findViewById(R.id.search).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // ㄱㅁ are the initials of 고구마's last two syllables; the run from its first ㄱ breaks
            // on the second ㄱ, where the matching run starts.
            ((SearchView) picker.findViewById(R.id.search_view)).setQuery("ㄱㅁ", false);
            // One second passes the search delay, and the poll below then waits for the result
            // list to grow past its sort bar.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView results = picker.findViewById(R.id.list_search_result);
            for (int i = 0; i < 300 && results.getAdapter().getItemCount() == 1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The sort bar and 고구마.
            assertEquals(2, results.getAdapter().getItemCount());
            controller.destroy();
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The title of the first recording that the list shows, below the sort bar. */
    private static String firstTitle(RecyclerView list) {
        // Without a measure and a layout the RecyclerView has no child views; an exact 1080 by
        // 1920 size lets it bind the sort bar at child 0 and the first recording at child 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString();
    }
}
