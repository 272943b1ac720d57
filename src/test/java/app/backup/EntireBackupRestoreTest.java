package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.notes.sync.migration.MigrationManager;
import com.samsung.android.app.notes.sync.migration.MigrationService;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.AppInfoContractImpl;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.soldanor.SyncServiceUtil;
import contract.AppContextHolder;
import app.sync.util.BackupProgressNotifier;
import app.sync.util.BackupNotifierHolder;
import smartswitch.SmartSwitchIntentHolder;

/**
 * The transfer app's backup request leaves an encrypted archive of the notes and their list where it asked,
 * and its restore request brings a note that was lost since back from that archive.
 */
@RunWith(RobolectricTestRunner.class)
public class EntireBackupRestoreTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * The restore's and the launch work's saves hand their last steps to the data threads: one still running after
     * the release would build the next test's database on this test's file (the next test then backed up this one's
     * note, named from this test's folder).
     */
    @After
    public void tearDown() throws Exception {
        ((ExecutorService) MigrationManager.getInstance().executor).submit(() -> { }).get(30, TimeUnit.SECONDS);
        ThreadPoolExecutor dataThreads = (ThreadPoolExecutor) NotesDataTaskExecutor.getIOThreadExecutor();
        for (int idle = 0, i = 0; idle < 3 && i < 1000; i++) {
            idle = dataThreads.getActiveCount() == 0 && dataThreads.getQueue().isEmpty() ? idle + 1 : 0;
            Thread.sleep(20);
        }
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void backupThenRestoreBringsNoteBack() throws Exception {
        File savePath = new File(mContext.getCacheDir(), "transfer");
        String path = saveNoteAndBackUp(savePath, 1, "key");

        assertEquals(0, BackupNotifierHolder.INSTANCE.lastResult);
        assertEquals(0, BackupNotifierHolder.INSTANCE.lastErrorCode);
        Set<String> entries = new HashSet<>();
        try (InputStream in = SyncServiceUtil.createDecryptingStream(1,
                new BufferedInputStream(new FileInputStream(new File(savePath, "sdoc.bk"))), "key");
             ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        assertTrue(entries.toString(), entries.contains("sdoc.list"));
        assertTrue(entries.toString(), entries.contains(new File(path).getName()));

        DocumentWriteResolver.deleteAllNoteData(mContext, "note-backup");
        NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        assertEquals(0, repository.getAllPathList().size());
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = new Intent(SmartSwitchIntentHolder.getInstance().mRestoreIntent)
                .setAction("com.samsung.android.intent.action.REQUEST_RESTORE_SNOTE");
        BackupNotifierHolder.INSTANCE.lastResult = -1;
        Robolectric.buildService(MigrationService.class).create().startCommand(0, 2);
        for (int i = 0; i < 300 && BackupNotifierHolder.INSTANCE.lastResult == -1; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, BackupNotifierHolder.INSTANCE.lastResult);
        assertEquals(1, repository.getAllPathList().size());
    }

    @Test
    public void restoreWithAnotherKeyFails() throws Exception {
        File savePath = new File(mContext.getCacheDir(), "transfer");
        saveNoteAndBackUp(savePath, 1, "key");
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = new Intent(SmartSwitchIntentHolder.getInstance().mRestoreIntent)
                .setAction("com.samsung.android.intent.action.REQUEST_RESTORE_SNOTE").putExtra("SESSION_KEY", "other");
        BackupNotifierHolder.INSTANCE.lastResult = -1;
        Robolectric.buildService(MigrationService.class).create().startCommand(0, 2);
        for (int i = 0; i < 300 && BackupNotifierHolder.INSTANCE.lastResult == -1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, BackupNotifierHolder.INSTANCE.lastResult);
        assertEquals(1, BackupNotifierHolder.INSTANCE.lastErrorCode);
    }

    @Test
    public void backupWhoseDatabaseCannotBeZippedFails() throws Exception {
        // a stale file where the backup stages its copy of the database: that copy, and its zipping, fail
        File staging = new File(BackupProgressNotifier.basePath, "document/SmartSwitchRestoreDB");
        staging.getParentFile().mkdirs();
        assertTrue(staging.createNewFile());
        saveNoteAndBackUp(new File(mContext.getCacheDir(), "transfer"), 1, "key");
        staging.delete();
        assertEquals(1, BackupNotifierHolder.INSTANCE.lastResult);
        assertEquals(1, BackupNotifierHolder.INSTANCE.lastErrorCode);
    }

    /** Saves one note, then has the service back the notes up into savePath as the transfer app asks. */
    private String saveNoteAndBackUp(File savePath, int securityLevel, String key) throws Exception {
        // a database that an earlier test's late work opened again after its release is on that test's files
        NotesDatabaseManager.releaseInstance();
        PostLaunchManager.getInstance().executeBaseLogics();
        // the app's contract that SyncInitializer registers at the first sync call
        AppContextHolder.getInstance().appInfoContract = new AppInfoContractImpl(mContext);
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("backed up", 0);
        note.appendPage();
        String path = new File(WDocUtils.getNoteDirPath(mContext), "b.sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-backup");
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        Intent request = new Intent("com.samsung.android.intent.action.REQUEST_BACKUP_SNOTE")
                .putExtra("SAVE_PATH", savePath.getPath()).putExtra("SESSION_KEY", key)
                .putExtra("SECURITY_LEVEL", securityLevel).putExtra("EXPORT_SESSION_TIME", "t1").putExtra("SOURCE", "test");
        // as the transfer app's broadcast leaves it for the service (the receiver itself refuses other makers' devices)
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = request;
        Robolectric.buildService(MigrationService.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && BackupNotifierHolder.INSTANCE.inProgress; i++) {
            Thread.sleep(100);
        }
        return path;
    }

    @Test
    public void selfRestoreTakesInTheDataSmartSwitchKept() throws Exception {
        // Smart Switch leaves its plain backup in the restore folder for the app's next start
        saveNoteAndBackUp(new File(BackupProgressNotifier.restoreFilePath), 0, "");
        DocumentWriteResolver.deleteAllNoteData(mContext, "note-backup");
        NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        assertEquals(0, repository.getAllPathList().size());
        // the self restore runs on the vendor's own devices only (the host here is not)
        ReflectionHelpers.setStaticField(DeviceInfo.class, "misOtherCorpDevice", 0);
        // as NotesPresenter.runSmartSwitchSelfRestore leaves it for the service
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = new Intent("com.samsung.android.intent.action.REQUEST_RESTORE_SELF");
        Robolectric.buildService(MigrationService.class).create().startCommand(0, 2);
        // the restore ends with finishRestore, which lets the service go
        for (int i = 0; i < 300 && MigrationManager.getInstance().migrationService != null; i++) {
            Thread.sleep(100);
        }
        ReflectionHelpers.setStaticField(DeviceInfo.class, "misOtherCorpDevice", -1);
        new File(BackupProgressNotifier.restoreFilePath, "sdoc.bk").delete();
        assertEquals(1, repository.getAllPathList().size());
    }
}
