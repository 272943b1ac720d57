/*
 * Records that a secure-folder copy path belongs to the note "moved", then sends the move-done
 * broadcast naming that path, as the secure folder would. The program's receiver must mark only
 * that note deleted and drop the path-to-uuid entry. A DataUpdateManager observer counts down a
 * latch when the update is reported, which lets the test wait for work that may finish off the
 * main thread.
 */
package com.samsung.android.support.senl.nt.model.securefolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderConstants;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderUtils;
import com.samsung.android.support.senl.nt.model.securefolder.repository.SecureFolderDataRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The secure folder tells the program, through its manifest receiver, that a note's copy has moved. */
@RunWith(RobolectricTestRunner.class)
public class SecureFolderReceiverTest {
    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Each note's file path is built from its uuid, so the two inserted notes have distinct paths.
     */
    private static NotesDocumentEntity note(String uuid) {
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid(uuid);
        entity.setFilePath("/notes/" + uuid + ".sdocx");
        return entity;
    }

    @Test
    public void noteMovedToTheSecureFolderIsDeletedHere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
        notes.insert(note("moved"));
        notes.insert(note("kept"));
        // The copy sits in the secure folder's temp directory; the repository entry below ties
        // this path, not the note's own path, to the uuid.
        String movedCopy = SecureFolderUtils.getTempDirPath(context) + "/FromPS_moved.sdocx";
        SecureFolderDataRepository moves = new SecureFolderDataRepository();
        moves.addDocumentUuid(movedCopy, "moved");

        CountDownLatch deleted = new CountDownLatch(1);
        DataUpdateManager.getInstance().addObserver(new DataUpdateManager.DataUpdateObserver() {
            @Override
            public void onDataUpdated(int from, int to) {
                // Only an update whose second argument is 2 releases the latch; the other
                // callbacks are left empty because the test checks none of them.
                if (to == 2) {
                    deleted.countDown();
                }
            }

            @Override
            public void onDocumentFileDeleted(String documentId) {
            }

            @Override
            public void onDocumentLocked(String documentId) {
            }

            @Override
            public void onDocumentUnlocked(String documentId) {
            }

            @Override
            public void onSearchDataCollected(String documentId) {
            }
        });
        // The extra carries the copy's path, which the receiver has to map back to a uuid through
        // the repository entry added above.
        context.sendBroadcast(new Intent(SecureFolderConstants.ACTION_NOTE_FILE_MOVED_DONE)
                .putExtra(SecureFolderConstants.KEY_DELETE_FILE_PATH, movedCopy));
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits up to 10 seconds for the observer before checking the flags.
        assertTrue(deleted.await(10, TimeUnit.SECONDS));
        assertEquals(1, notes.get("moved").getIsDeleted());
        assertEquals(0, notes.get("kept").getIsDeleted());
        // After the move the path no longer maps to a uuid, and the lookup reads back an empty
        // string.
        assertEquals("", moves.getDocumentUuid(movedCopy));
    }
}
