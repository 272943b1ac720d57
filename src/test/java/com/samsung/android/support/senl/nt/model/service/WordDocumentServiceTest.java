/*
 * Calls NotesWordDocumentServiceIntent.saveMemo, which queues a service start and returns the new
 * note's uuid. The test then runs NotesWordDocumentService with the captured intent and polls the
 * notes repository until a note with that uuid exists and carries the given title.
 */
package com.samsung.android.support.senl.nt.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The word document service saves a memo that a caller hands it as a title and a body. */
@RunWith(RobolectricTestRunner.class)
public class WordDocumentServiceTest {
    private final Application mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void memoHandedAsTitleAndBodyIsSavedAsANote() throws InterruptedException {
        String uuid = NotesWordDocumentServiceIntent.saveMemo(mContext, "Shopping", "eggs and milk", null, 0, false);
        // Robolectric only records the start, so the service is built and given the command by
        // hand below.
        Intent started = shadowOf(mContext).getNextStartedService();
        ServiceController<NotesWordDocumentService> service =
                Robolectric.buildService(NotesWordDocumentService.class, started).create().startCommand(0, 1);

        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        NotesDocumentEntity saved = null;
        // Up to 600 rounds of 50 ms, about 30 seconds, with the main looper idled each round; the
        // loop stops as soon as the note can be read.
        for (int i = 0; i < 600 && saved == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            saved = notes.get(uuid);
        }
        assertNotNull(saved);
        assertEquals("Shopping", saved.getTitle());
        service.destroy();
    }
}
