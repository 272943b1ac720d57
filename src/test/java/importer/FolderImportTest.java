/*
 * One test backs up a note saved into a "Work" folder through MigrationService, deletes the note
 * and marks the folder deleted, then runs a restore and checks that the folder row is live again
 * under its name. setUp clears the FolderManager singleton by reflection and releases the database
 * instance, so both are built again for this test's database. tearDown reuses
 * DocumentImportTest.awaitImportWork so that the restore's post-save steps end before the database
 * is released.
 */
package importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.notes.sync.migration.MigrationService;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.AppInfoContractImpl;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.sync.util.BackupNotifierHolder;
import contract.AppContextHolder;
import smartswitch.SmartSwitchIntentHolder;

/** A restore brings back the folders of the backed-up notes, inserted by the document import. */
@RunWith(RobolectricTestRunner.class)
public class FolderImportTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Nulls the private static sInstance so the next getInstance builds a new manager rather
        // than handing back one made in an earlier test.
        Field instance = FolderManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        NotesDatabaseManager.releaseInstance();
    }

    @After
    public void tearDown() throws InterruptedException {
        DocumentImportTest.awaitImportWork();
        NotesDatabaseManager.releaseInstance();
    }

    private NotesCategoryTreeEntity folder(String uuid) {
        // A new repository on each call, so each read sees the folder row as it is at that moment.
        return NotesDataRepositoryFactory.newInstance(mContext).createDocumentCategoryTreeRepository().getCategoryEntity(uuid);
    }

    private void runMigration(Intent request, int startId) throws InterruptedException {
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = request;
        // Primes the notifier to -1 and in progress so the wait below can't end on a result left
        // by an earlier run.
        BackupNotifierHolder.INSTANCE.lastResult = -1;
        BackupNotifierHolder.INSTANCE.inProgress = true;
        Robolectric.buildService(MigrationService.class).create().startCommand(0, startId);
        // Polls up to 300 times at 100 ms (about 30 s) until the run is no longer in progress and
        // has set a result; 0 is the result expected for success.
        for (int i = 0; i < 300 && (BackupNotifierHolder.INSTANCE.inProgress || BackupNotifierHolder.INSTANCE.lastResult == -1); i++) {
            Thread.sleep(100);
        }
        assertEquals(0, BackupNotifierHolder.INSTANCE.lastResult);
    }

    @Test
    public void restoreBringsBackTheFolderOfANote() throws Exception {
        // Runs the launch-time setup and sets an app info contract in the context holder before
        // any folder or migration work.
        PostLaunchManager.getInstance().executeBaseLogics();
        AppContextHolder.getInstance().appInfoContract = new AppInfoContractImpl(mContext);
        // The path of the ALL category with "Work" appended names the folder; the call returns its
        // uuid and makes the folder if it is absent.
        String workUuid = FolderManager.getInstance().findAndMakeCategory(PredefinedCategory.ALL.getPath() + "Work");
        assertNotNull(folder(workUuid));
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("in a folder", 0);
        note.appendPage();
        String path = new File(WDocUtils.getNoteDirPath(mContext), "f.sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-in-folder");
        entity.setCategoryUuid(workUuid);
        // The entity carries workUuid as its category, so the saved note sits in the Work folder
        // that the backup records.
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        Intent request = new Intent("com.samsung.android.intent.action.REQUEST_BACKUP_SNOTE")
                .putExtra("SAVE_PATH", new File(mContext.getCacheDir(), "transfer").getPath()).putExtra("SESSION_KEY", "key")
                .putExtra("SECURITY_LEVEL", 1).putExtra("EXPORT_SESSION_TIME", "t1").putExtra("SOURCE", "test");
        // Start ids 1 and 2 differ so that each migration run is its own command.
        runMigration(request, 1);
        DocumentWriteResolver.deleteAllNoteData(mContext, "note-in-folder");
        // the folder is deleted (kept, marked, for the cloud sync to hear of)
        FolderManager.getInstance().delete(folder(workUuid));
        assertEquals(1, folder(workUuid).getIsDeleted());

        // The restore copies the backup request with only the action changed, so it reads from the
        // same SAVE_PATH with the same session extras.
        runMigration(new Intent(request).setAction("com.samsung.android.intent.action.REQUEST_RESTORE_SNOTE"), 2);
        // The folder row can change after the migration reports its result, so it is polled up to
        // 100 times at 50 ms.
        for (int i = 0; i < 100 && folder(workUuid).getIsDeleted() != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, folder(workUuid).getIsDeleted());
        assertEquals("Work", folder(workUuid).getDisplayName());
    }
}
