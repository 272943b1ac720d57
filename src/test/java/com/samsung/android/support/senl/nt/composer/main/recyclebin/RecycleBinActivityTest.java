/*
 * Sets up a deleted note as the recycle bin expects and checks its whole path. The document
 * service is bound to its real binder, a one-page note file is saved, and a matching database row
 * is inserted. RecycleBinActivity is then started from the intent the note list builds. Once the
 * remaining-time text shows, the restore menu item must finish the activity and clear the row's
 * deleted value to 0. Teardown waits on the note's document executor and then releases the
 * database manager.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.IntentFactory;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.executor.scheduler.DocumentThreadPoolManager;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A note in the recycle bin opens read-only from the note list, shows the days it has left, and its
 * restore item brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinActivityTest {
    @Test
    public void deletedNoteOpensAndIsRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        // Routes a bindService call with this exact intent to the service's binder, so the
        // activity's note loads through a real NotesWordDocumentService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, NotesWordDocumentService.class), service.onBind(serviceIntent));

        SpenWNote note = new SpenWNote(app, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Old list");
        note.appendPage();
        String path = new File(app.getFilesDir(), "deleted.sdocx").getPath();
        note.save(path, null);
        note.close(false);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("deleted-1");
        entity.setTitle("Old list");
        entity.setFilePath(path);
        // The row's deleted value 2 matches the one set on the entry param below, and the time
        // moved is now, which the remaining-days text depends on.
        entity.setIsDeleted(2);
        entity.setRecycleBinTimeMoved(System.currentTimeMillis());
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(app).createDocumentDataRepository();
        notes.insert(entity);

        MainEntryParam param = new MainEntryParam.Builder().setUuid("deleted-1").setFilePath(path).setDeleted(2).build();
        // Builds the activity intent with the note list's own IntentFactory, so the extras are the
        // ones the app sends for the recycle-bin composer.
        Intent intent = IntentFactory.makeIntent(IntentFactory.COMPOSER_RECYCLE_BIN, null, param);
        ActivityController<RecycleBinActivity> controller = Robolectric.buildActivity(RecycleBinActivity.class, intent).setup();
        // The note loads on the document service's thread; the bin's due date shows below it.
        for (int i = 0; i < 1000 && controller.get().findViewById(R.id.comp_recycle_bin_remain_time) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        TextView remainTime = controller.get().findViewById(R.id.comp_recycle_bin_remain_time);
        // Moved today, the note has the bin's full 30 days left, and the count is in the text.
        assertEquals("30 days left", remainTime.getText().toString());
        // The uuid's executor is fetched before restore and destroy, so the test can wait on that
        // same executor after the activity is gone.
        ThreadPoolExecutor documentThread = DocumentThreadPoolManager.getInstance().getExecutorService("deleted-1");

        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.action_recycle_bin_restore));
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        // Reads the row back from the repository; restore must have set its deleted value to 0 by
        // the time the activity is finishing.
        assertEquals(0, notes.get("deleted-1").getIsDeleted());
        controller.pause().stop().destroy();
        // The executor is awaited before the database manager is released.
        OpenEditor.awaitClosed(documentThread);
        NotesDatabaseManager.releaseInstance();
    }
}
