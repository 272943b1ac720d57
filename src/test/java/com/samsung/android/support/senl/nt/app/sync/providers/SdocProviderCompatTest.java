/*
 * Inserts notes through the document repository, then queries the program's content provider by
 * URI through the application's content resolver, the way an outside search or tag client would,
 * and checks the rows and columns that come back. Each test first gives the data directory a
 * StatFs entry and inserts its notes. It then reads one cursor in try-with-resources, so the
 * cursor is closed even when an assert fails. After each test, tearDown releases the shared
 * database manager.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

/** The device's finder searches the notes through the manifest's note provider. */
@RunWith(RobolectricTestRunner.class)
public class SdocProviderCompatTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Drops the database manager's shared instance so that the next test does not reach this
        // test's database through it.
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Builds an unsaved entity whose file path follows its UUID; for example, "note-1" gives
     * "/notes/note-1.sdocx". Created 1000 and modified 2000 are fixed, so a test can move a note
     * into or out of a time range by resetting only its modified time.
     */
    private static NotesDocumentEntity note(String uuid, String title) {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(uuid);
        note.setTitle(title);
        note.setFilePath("/notes/" + uuid + ".sdocx");
        note.setCreatedAt(1000L);
        note.setLastModifiedAt(2000L);
        return note;
    }

    @Test
    public void finderSearchFindsTheNotesWithTheWord() {
        // Registers the data directory for StatFs queries with all of its blocks free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository()
                .insert(Arrays.asList(note("note-1", "Shopping list"), note("note-2", "Meeting")));

        // The word goes in the selection arguments with a null selection. Only "Shopping list" is
        // expected back, although the word is lowercase and the title is capitalised.
        try (Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.samsung.android.app.notesforifpd/search_suggest_regex_query"),
                null, null, new String[] {"[shopping]"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Shopping list", cursor.getString(cursor.getColumnIndex("suggest_text_1")));
        }
    }

    @Test
    public void finderSearchWithALimitKeepsTheOlderNoteInTheTimeRange() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        NotesDocumentEntity newer = note("note-2", "Shopping bag");
        newer.setLastModifiedAt(5000L);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository()
                .insert(Arrays.asList(note("note-1", "Shopping list"), newer));

        // Both titles match the word. Note-1 was modified at 2000, inside stime 1000 to etime
        // 3000, while note-2 was set to 5000, outside that range, so the single row expected is
        // note-1's.
        try (Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.samsung.android.app.notesforifpd/search_suggest_regex_query"
                        + "?limit=1&stime=1000&etime=3000"),
                null, null, new String[] {"[shopping]"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Shopping list", cursor.getString(cursor.getColumnIndex("suggest_text_1")));
        }
    }

    @Test
    public void tagBoardListsTheTaggedNotesInTheAskedOrder() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(mContext);
        factory.createDocumentDataRepository()
                .insert(Arrays.asList(note("note-1", "Meeting"), note("note-2", "Shopping list")));
        factory.createDocumentTagRepository().addTagsByDocUuid(Arrays.asList("Work"), "note-1");
        factory.createDocumentTagRepository().addTagsByDocUuid(Arrays.asList("Work"), "note-2");

        // Both notes carry the tag "Work". With sort order "text_1 DESC" the titles come back as
        // "Shopping list" then "Meeting", since "S" sorts after "M".
        try (Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.samsung.android.app.notesforifpd/usertag"),
                null, null, null, "text_1 DESC")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Shopping list", cursor.getString(cursor.getColumnIndex("text_1")));
        }
    }
}
