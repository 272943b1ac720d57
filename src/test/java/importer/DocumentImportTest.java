/*
 * Two tests drive the note import from its two entry points, a share intent sent to the trigger
 * activity and an import request for a server backup item, then idle the main looper until the
 * result shows and read the stored documents back from the repository. tearDown waits through
 * awaitImportWork for the import controller and the data executor's IO pool to go quiet before it
 * releases the database singleton, and FolderImportTest uses the same wait.
 */
package importer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.samsung.android.app.notes.sync.importing.core.types.ServerNoteLocalImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.trigger.DocOpenTriggerActivity;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Note files shared to the notes from another app, or picked from a server backup in the settings, are imported into the notes. */
@RunWith(RobolectricTestRunner.class)
public class DocumentImportTest {
    /**
     * Application context used for the notes, the cache files and the repositories.
     */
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
        // The loop ends once two polls in a row see no import and no active IO task, or after 400
        // polls of about 50 ms each (roughly 20 s). Any busy poll resets idle to 0, so a short gap
        // between one step ending and the next starting is not taken as done: busy, free, busy,
        // free, free gives 0, 1, 0, 1, 2 and then stops.
        for (int idle = 0, i = 0; idle < 2 && i < 400; i++) {
            boolean busy = ImportManagerProvider.getInstance().importController.isImporting() || data.getActiveCount() > 0;
            idle = busy ? 0 : idle + 1;
            // Robolectric runs work posted to the main looper only when the looper is idled, so
            // steps waiting on the main thread move on here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void notesSharedFromAnotherAppAreImportedThenTheListOpens() throws Exception {
        ClipData clip = null;
        for (String title : new String[] {"Trip plan", "Packing list"}) {
            // Each title becomes its own .sdocx in the cache dir, with spaces turned into
            // underscores ("Trip plan" becomes Trip_plan.sdocx).
            SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
            note.getTitle().setText(title);
            note.appendPage();
            File file = new File(mContext.getCacheDir(), title.replace(' ', '_') + ".sdocx");
            note.save(file.getPath(), null);
            note.close(false);
            // The first file starts the ClipData with an empty label and each later file is
            // appended, so the clip carries both URIs in order.
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        // Gives the data directory StatFs figures of 1,000,000 total, free and available blocks,
        // so space queries against it see room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(mContext, DocOpenTriggerActivity.class);
        send.setClipData(clip);

        DocOpenTriggerActivity activity = Robolectric.buildActivity(DocOpenTriggerActivity.class, send).setup().get();
        Intent started = null;
        // Polls up to 200 times (about 10 s) for the activity the trigger starts. If none comes,
        // started stays null and the assertion below fails.
        for (int i = 0; i < 200 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(MemoListActivity.class.getName(), started.getComponent().getClassName());
        List<String> titles = new ArrayList<>();
        for (NotesDocumentEntity stored : NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().getAllDataList(false)) {
            titles.add(stored.getTitle());
        }
        // Sorted because the test checks which titles were stored, not the order the import stored
        // them in.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Packing list", "Trip plan"), titles);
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
        // The item names its file by folder path plus title, so the title must be the saved file's
        // name.
        item.setLocalFullPath(folder.getPath());
        item.setTitle("backup.sdocx");

        // The request returns before the document is stored, so the repository is polled up to 200
        // times, idling the main looper between reads.
        ImportManagerProvider.getInstance().requestImport(new ServerNoteLocalImportType(Collections.singletonList(item)));
        NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        for (int i = 0; i < 200 && repository.getAllDataList(false).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(1, repository.getAllDataList(false).size());
    }
}
