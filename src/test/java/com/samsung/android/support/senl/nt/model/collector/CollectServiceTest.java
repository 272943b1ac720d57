package com.samsung.android.support.senl.nt.model.collector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A note saved in the editor is collected: the collect service gathers its body text for search. */
@RunWith(RobolectricTestRunner.class)
public class CollectServiceTest {
    private final Application mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    private String collectedText(String uuid) {
        try (Cursor cursor = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(
                "SELECT strippedContent FROM text_search WHERE sdocUUID = ?", new Object[] {uuid}))) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void savedNotesBodyIsCollectedForSearch() throws Exception {
        OpenEditor editor = new OpenEditor();
        editor.composer.getTextManager().changeSelectedText("eggs and milk");
        String uuid = editor.composer.getComposerModel().getDocInfo().getUuid();
        // The first back closes the title editor that a new note opens with, the second the note, which is saved.
        for (int i = 0; i < 2; i++) {
            editor.controller.get().onBackPressed();
            OpenEditor.idle();
        }
        editor.close();

        // The editor's asks for the note's collection (on opening it, and once it is saved) each start the collect service.
        ServiceController<CollectService> service = Robolectric.buildService(CollectService.class).create();
        String collected = null;
        for (int i = 0; i < 300 && collected == null; i++) {
            Intent started = shadowOf(mContext).getNextStartedService();
            if (started != null && CollectService.class.getName().equals(started.getComponent().getClassName())) {
                service.withIntent(started).startCommand(0, i);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            collected = collectedText(uuid);
        }
        assertEquals("eggs and milk", collected);
        service.destroy();
    }
}
