/*
 * Saves a pen-SDK note to a file, registers it as a row through DocumentWriteResolver, then locks
 * it by uuid with DocumentLockResolver.execute. Once locked, the file's type is LOCKED_WDOC and
 * the lock repository lists its path as having no owner guid yet. changeLockGuidForUndefined then
 * writes a guid into the file. Reopening the file still gives the text written before locking.
 * Calling execute with false turns the file back into an unlocked document with an empty owner id.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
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
import java.util.Collections;

/** A stored note is locked in its file and its row, gets its owner once an account signs in, opens again and is unlocked. */
@RunWith(RobolectricTestRunner.class)
public class DocumentLockResolverTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void lockedNoteTakesTheAccountAndOpensAgainUntilUnlocked() throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("pin 4321", 0);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), "locked.sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-lock");
        // The row must exist before locking, since the lock resolver is given only the uuid.
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        // Locking changes the file itself, as SpenWNoteFile reads from the path.
        assertTrue(DocumentLockResolver.execute(mContext, "note-lock", true));
        assertEquals(SpenWNote.DocumentType.LOCKED_WDOC, SpenWNoteFile.getDocumentType(path));
        // While no guid is set, the locked note's path is listed by getPathListWithEmptyGuid. The
        // same 5 is passed here and to changeLockGuidForUndefined.
        assertEquals(Collections.singletonList(path), NotesDataRepositoryFactory.newInstance(mContext)
                .createNotesLockDocumentRepository().getPathListWithEmptyGuid(5));

        // Writes guid-7 as owner of locked notes that lacked one; the reopened note's owner id
        // below shows it reached the file.
        DocumentLockResolver.changeLockGuidForUndefined(mContext, "guid-7", 5);
        // Reopening the locked file still gives the body text, now with the owner id and the
        // locked type.
        SpenWNote opened = new SpenWNote(mContext, path, 1080, 1000, true, false, false);
        assertEquals("pin 4321", opened.getBodyText().getText());
        assertEquals("guid-7", opened.getOwnerId());
        assertEquals(SpenWNote.DocumentType.LOCKED_WDOC, opened.getDocumentType());
        opened.close(false);

        // The same uuid with false unlocks the note, and the owner id read from the file becomes
        // empty.
        assertTrue(DocumentLockResolver.execute(mContext, "note-lock", false));
        assertEquals(SpenWNote.DocumentType.UNLOCKED_DOC, SpenWNoteFile.getDocumentType(path));
        assertEquals("", SpenWNoteFile.getOwnerId(path));
    }
}
