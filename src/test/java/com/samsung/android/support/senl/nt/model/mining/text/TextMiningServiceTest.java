/*
 * Seeds a note whose search row holds only the first 30 characters of its body, then checks that
 * the text-mining service restores the full text from the note's file. TextMiningService.init only
 * asks for the service to be started. The test picks up that start intent from the application
 * shadow, creates the service with it, and polls the text_search table until the stored text
 * changes. searchText reads that table directly through the database manager singleton, which
 * tearDown releases.
 */
package com.samsung.android.support.senl.nt.model.mining.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Collections;

/** The search text that an older version cut short is mined again from the note's file. */
@RunWith(RobolectricTestRunner.class)
public class TextMiningServiceTest {
    /**
     * 43 characters; the first 30 are "The quick brown fox jumps over", the cut text the test
     * seeds.
     */
    private static final String BODY = "The quick brown fox jumps over the lazy dog";
    private final Application mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    private String searchText(String uuid) {
        // Returns null when the table has no row for the uuid, and try-with-resources closes the
        // cursor on both paths.
        try (Cursor cursor = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(
                "SELECT strippedContent FROM text_search WHERE sdocUUID = ?", new Object[] {uuid}))) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void cutSearchTextIsMinedAgain() throws Exception {
        String path = new File(mContext.getFilesDir(), "fox.sdoc").getPath();
        SpenSDoc sdoc = new SpenSDoc(mContext, path, null, null);
        SpenContentText text = new SpenContentText();
        text.setText(BODY);
        sdoc.appendContent(text);
        sdoc.save(path, null, 1000L, 2000L);
        sdoc.close();
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("note-9");
        note.setTitle("Fox");
        note.setFilePath(path);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));
        // Runs after the note insert; OR REPLACE overwrites any row already held for note-9, so
        // the table holds the cut text before mining starts.
        NotesDatabaseManager.getInstance().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO text_search (sdocUUID, strippedContent, filePath) VALUES (?, ?, ?)",
                new Object[] {"note-9", BODY.substring(0, 30), path});

        // As the app's update step starts it.
        TextMiningService.init(mContext);
        // Robolectric records started services without running them, so this polls up to 200
        // times, 20 ms apart, for the start request that init queued.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            started = shadowOf(mContext).getNextStartedService();
        }
        assertNotNull(started);
        // startCommand delivers the captured intent with flags 0 and start id 1, which is what
        // sets the mining going.
        ServiceController<TextMiningService> service = Robolectric.buildService(TextMiningService.class, started).create().startCommand(0, 1);
        String mined = searchText("note-9");
        // Waits up to 10 seconds (200 rounds of 50 ms) while the row still holds the cut text; a
        // null or any other value ends the wait and is judged by the assert below.
        for (int i = 0; i < 200 && BODY.substring(0, 30).equals(mined); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            mined = searchText("note-9");
        }
        assertEquals(BODY, mined);
        service.destroy();
    }
}
