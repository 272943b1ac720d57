package com.samsung.android.support.senl.nt.model.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** After a note is saved, the collect service gathers its body text for search. */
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
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Shopping");
        note.getBodyText().insertText("eggs and milk", 0);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), "shopping.sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-7");
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        // As the editor asks once it has saved the note.
        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                .setUuid("note-7")
                .setTriggerType(ICollectParam.TriggerType.SAVE.getValue())
                .setActionType(ICollectParam.ActionType.START.getValue())
                .setPriority(ICollectParam.Priority.FOREGROUND.getValue())
                .setLinkWith(ICollectParam.LinkWith.DEFAULT.getValue())
                .build());
        Intent started = shadowOf(mContext).getNextStartedService();
        ServiceController<CollectService> service = Robolectric.buildService(CollectService.class, started).create().startCommand(0, 1);

        String collected = null;
        for (int i = 0; i < 200 && collected == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            collected = collectedText("note-7");
        }
        assertEquals("eggs and milk", collected);
        service.destroy();
    }
}
