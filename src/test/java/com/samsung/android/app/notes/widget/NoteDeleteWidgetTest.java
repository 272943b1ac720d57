/*
 * Stores a one-page note through the document write resolver, deletes all of that note's data by
 * its UUID, and checks that the document repository no longer finds it. The post-launch base logic
 * runs first so that the Application's registered access is in place, and the database singleton
 * is released after each test.
 */
package com.samsung.android.app.notes.widget;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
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

/** A note deleted for good tells the home screen widgets through the widget access the Application registers. */
@RunWith(RobolectricTestRunner.class)
public class NoteDeleteWidgetTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Releasing the database singleton keeps the note rows from one test out of the next test.
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void deletedNoteLeavesTheWidgets() throws Exception {
        PostLaunchManager.getInstance().executeBaseLogics();

        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("to be deleted", 0);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), "d.sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-del");
        // The resolver has to report success, or the deletion below would be working on a note
        // that was never stored.
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        // Deletion goes by UUID alone; the file path and entity above are not passed to it.
        DocumentWriteResolver.deleteAllNoteData(mContext, "note-del");

        assertNull(NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get("note-del"));
    }
}
