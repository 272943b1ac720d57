package importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.samsung.android.app.notes.sync.importing.core.types.ServerNoteLocalImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Note files opened from outside, or picked from a server backup in the settings, are imported into the notes. */
@RunWith(RobolectricTestRunner.class)
public class DocumentImportTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws InterruptedException {
        awaitImportWork();
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * An import reports its end before the post-save steps it hands to the data executor are done.
     * Those must end before tearDown closes the database: a step still running reopens it and has
     * a new instance built on this test's file, which the next test is then handed, and the two
     * connection pools on one file lock each other's writes out (SQLITE_BUSY).
     */
    static void awaitImportWork() throws InterruptedException {
        ThreadPoolExecutor data = (ThreadPoolExecutor) NotesDataTaskExecutor.getIOThreadExecutor();
        for (int idle = 0, i = 0; idle < 2 && i < 400; i++) {
            boolean busy = ImportManagerProvider.getInstance().importController.isImporting() || data.getActiveCount() > 0;
            idle = busy ? 0 : idle + 1;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void importedDocumentBecomesANote() throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Trip plan");
        note.getBodyText().insertText("train at nine", 0);
        note.appendPage();
        String path = new File(mContext.getCacheDir(), "trip.sdocx").getPath();
        note.save(path, null);
        note.close(false);

        ImportDocument document = new ImportDocument(path, "1");
        document.setUuid("imported-1");
        CountDownLatch finished = new CountDownLatch(1);
        int[] counts = new int[2];
        ImportDocumentManager manager = new ImportDocumentManager(mContext, "test", Collections.singletonList(document));
        manager.setImportTaskListener(new ImportDocumentManagerContract.ImportTaskListener() {
            @Override
            public void onFinish(int totalSize, int errorSize, Map<String, Integer> errorCodes, int successSize) {
                counts[0] = successSize;
                counts[1] = errorSize;
                finished.countDown();
            }
        });
        manager.execute();
        for (int i = 0; i < 200 && !finished.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, finished.getCount());
        assertEquals(1, counts[0]);
        assertEquals(0, counts[1]);
        NotesDocumentEntity stored = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get("imported-1");
        assertNotNull(stored);
        assertEquals("Trip plan", stored.getTitle());
    }

    @Test
    public void serverNotesPickedInSettingsAreImported() throws Exception {
        File folder = mContext.getCacheDir();
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Backed up");
        note.appendPage();
        note.save(new File(folder, "backup.sdocx").getPath(), null);
        note.close(false);
        ImportItem item = new ImportItem(30);
        item.setLocalFullPath(folder.getPath());
        item.setTitle("backup.sdocx");

        ImportManagerProvider.getInstance().requestImport(new ServerNoteLocalImportType(Collections.singletonList(item)));
        NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        for (int i = 0; i < 200 && repository.getAllDataList(false).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(1, repository.getAllDataList(false).size());
    }
}
