/*
 * Inserts one note, registers SecureFolderProvider under its authority, and sends a delete for
 * that note's file path while the provider reports a calling package other than the secure folder.
 * The provider must answer FAILED and leave the note's deleted flag at 0.
 */
package com.samsung.android.support.senl.nt.model.securefolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's note-move provider deletes notes only when the secure folder asks. */
@RunWith(RobolectricTestRunner.class)
public class SecureFolderProviderTest {
    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void anotherAppCannotDeleteNotes() {
        Context context = RuntimeEnvironment.getApplication();
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("mine");
        note.setFilePath("/notes/mine.sdocx");
        notes.insert(note);
        // setupContentProvider creates the provider and registers it under the authority, so the
        // resolver call below reaches it.
        SecureFolderProvider provider = Robolectric.setupContentProvider(SecureFolderProvider.class, SecureFolderConstants.AUTHORITY);
        // From here on, getCallingPackage inside the provider returns this package name.
        shadowOf(provider).setCallingPackage("com.example.other");

        // The file path goes in as the selection argument, the same value stored on the inserted
        // note.
        int result = context.getContentResolver().delete(Uri.parse("content://" + SecureFolderConstants.AUTHORITY),
                null, new String[] {"/notes/mine.sdocx"});

        assertEquals(SecureFolderProvider.FAILED, result);
        assertEquals(0, notes.get("mine").getIsDeleted());
    }
}
