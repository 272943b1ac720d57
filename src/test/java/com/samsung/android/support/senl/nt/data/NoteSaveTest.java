/*
 * Builds a pen-SDK note with a title and a body, writes it to the app's files directory, and
 * passes the path, a new entity carrying only a uuid, and the still-open note to
 * DocumentWriteResolver.save. It then reads the row back by uuid through a new repository. The
 * title and path it asserts were never set on the entity, so the save must have filled them in.
 * The database singleton is released after the test so it does not carry over into the next one.
 */
package com.samsung.android.support.senl.nt.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A note written with the pen SDK is saved through the document save operations: its row holds its title and file. */
@RunWith(RobolectricTestRunner.class)
public class NoteSaveTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after each test so the next test, which gets a new Robolectric application, does
        // not reuse this database instance.
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void savedNoteIsWrittenToTheDatabase() throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Shopping");
        note.getBodyText().insertText("eggs and milk", 0);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), "n.sdocx").getPath();
        // The file must exist on disk before the resolver's save, which receives both this path
        // and the open note.
        note.save(path, null);

        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-5");
        // The entity holds only the uuid, so "Shopping" and the path asserted below can only come
        // from the save. The note is closed only afterwards because the save is handed the open
        // note.
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        // A repository from a separate factory call reads the row, so the data came from the
        // database.
        NotesDocumentEntity stored = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get("note-5");
        assertEquals("Shopping", stored.getTitle());
        assertEquals(path, stored.getFilePath());
    }
}
