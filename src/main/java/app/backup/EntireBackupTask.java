/*
 * Makes a full, encrypted backup of the notes and hands it on for transfer. run first clears a
 * working folder, bnrPath. It then calls zipDocDataFiles, which writes list files and packs them
 * with widget and cover folders, note files, databases and images into one uncompressed sdoc.zip.
 * Next, encryptZipFile turns that zip into sdoc.bk in backupPath. Each stage returns an int code,
 * and run checks needToStop between stages. The stages report progress through the static
 * BackupProgressNotifier in fixed bands (17–50 notes, 51–55 databases, 56–60 images, 61–100
 * encryption), and the final code chooses the result that run reports.
 */
package app.backup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.backuplist.BackupListRequest;
import app.common.DeviceRestrictionChecker;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import app.common.ZipUtils;
import app.cover.CoverFileCopier;
import app.soldanor.SyncServiceUtil;
import app.sync.util.BackupNotifierHolder;
import app.sync.util.BackupProgressNotifier;
import app.sync.util.SyncUtils;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.migration.MigrationBackupListener;
import com.samsung.android.app.notes.sync.migration.MigrationManager;
import com.samsung.android.app.notes.sync.synchronization.managers.BackupListWriter;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.smartswitchfileshare.FileShareHelper;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtensionUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs as one task through run; params, listener, needToStop and isRunning are inherited rather
 * than declared here.
 */
public final class EntireBackupTask extends BackupTask {
    public static final String TAG = LoggerBase.createTag("EntireBackupTask");

    public EntireBackupTask(BackupParams params) {
        super(params);
    }

    /**
     * Clears the shared notifier's inProgress flag and, only when a migration listener is
     * attached, tells that listener's MigrationManager the backup has finished.
     */
    @Override
    public final void onBackupCompleted() {
        BackupProgressNotifier backupNotifier = BackupNotifierHolder.INSTANCE;
        backupNotifier.inProgress = false;
        MigrationBackupListener backupListener = listener;
        if (backupListener != null) {
            MigrationManager migrationManager = backupListener.migrationManager;
            Debugger.d(MigrationManager.TAG, "onBackUpCompleted");
            migrationManager.onBackupFinished();
        }
    }

    @Override
    public final void run() {
        BackupParams params = this.params;
        int backupResult = 0;
        Thread.currentThread().setName(EntireBackupTask.class.getSimpleName());
        Debugger.d(TAG, "EntireBackupTask start");
        isRunning = true;
        // Empties the working folder bnrPath and then recreates it; a failed delete or mkdirs is
        // only logged, so later stages may fail on their own writes instead.
        try {
            FileUtils.deleteFile(new File(params.bnrPath));
        } catch (IOException e) {
            androidx.room.util.ValueLogUtils.logIoException(e, new StringBuilder("EntireBackupTask failed to delete files in BnR path "), TAG);
        }
        File docPath = new File(params.bnrPath);
        if (!docPath.exists() && !docPath.mkdirs()) {
            Debugger.e(TAG, "EntireBackupTask failed to mkdirs BnR path.");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("backupDocData ");
        sb.append(Debugger.getEncode(params.backupPath));
        Debugger.d(TAG, sb.toString());
        // Writes the normalised path back into params, so every later stage reading
        // params.backupPath sees the trailing "/".
        if (!params.backupPath.endsWith("/")) {
            StringBuilder sb2 = new StringBuilder();
            params.backupPath = androidx.activity.result.MessageLogUtils.appendToString(sb2, params.backupPath, "/");
        }
        // Stages run in order, zipping then encrypting, with needToStop checked before each and
        // once after the last; a set flag makes the result -5 and skips what remains. A nonzero
        // stage code also skips the rest and is kept, e.g. 3 from zipDocDataFiles when there are
        // no notes.
        try {
            if (!needToStop) {
                backupResult = zipDocDataFiles();

                if (backupResult == 0) {
                    if (!needToStop) {
                        backupResult = encryptZipFile();

                        if (backupResult == 0) {
                            if (needToStop) {
                                Debugger.e(TAG, "backupDocData needToStop 3");
                                backupResult = -5;
                            }
                        }

                    } else {
                        Debugger.e(TAG, "backupDocData needToStop 2");
                        backupResult = -5;
                    }
                }

            } else {
                Debugger.e(TAG, "backupDocData needToStop 1");
                backupResult = -5;
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Debugger.e(TAG, "backupDocData exception case " + message);
            // no space left on the device
            if (!TextUtils.isEmpty(message) && message.contains("ENOSPC")) {
                backupResult = -4;
            } else {
                backupResult = -1;
            }
        }

        StringBuilder resultMessage = new StringBuilder();
        resultMessage.append("EntireBackupTask ");
        resultMessage.append(backupResult);
        Debugger.d(TAG, resultMessage.toString());
        Debugger.d(TAG, "transferBackUpData");
        // On success the backup folder holding sdoc.bk goes to FileShareHelper, unless file
        // sharing is unavailable or the intent's SOURCE extra names the excluded package. The
        // local copy is deleted only when the helper reports at least one copied item, so a failed
        // or zero copy leaves the files in place.
        if (backupResult == 0) {
            Context context = getAppContext();
            Intent sendData = params.intent;
            String zipFilePath = params.backupPath;
            File oliveCIFile = new File(zipFilePath);
            if (DeviceRestrictionChecker.isFileShareAvailable() && !"com.samsung.knox.securefolder".equals(SyncServiceUtil.getStringExtraOrEmpty(sendData, "SOURCE"))) {
                int copyCount = 0;
                try {
                    FileShareHelper fileShareHelper = new FileShareHelper(context.getApplicationContext(), DeviceRestrictionChecker.TAG);
                    copyCount = fileShareHelper.copy(oliveCIFile, sendData);
                } catch (Exception e) {
                    Debugger.e(DeviceRestrictionChecker.TAG, "transferBackUpData " + e.getMessage());
                } finally {
                    Debugger.d(DeviceRestrictionChecker.TAG, "transferBackUpData srcFilePath/copyCount " + Debugger.getEncode(zipFilePath) + copyCount);
                }
                if (copyCount > 0) {
                    try {
                        FileUtils.deleteFile(oliveCIFile);
                    } catch (IOException e) {
                        Debugger.e(DeviceRestrictionChecker.TAG, "transferBackUpData, delete srcFile exception");
                    }
                }

            }
        }
        String token = params.token;
        String accountManagerName = params.accountManagerName;

        // Codes map to notifier results: 0 gives (0,0), -1 gives (1,1), -4 gives (1,2) and 3 gives
        // (1,3); any other code, such as -5 after a stop, sends no result.
        if (backupResult == 0) {
            BackupProgressNotifier.notifyResult(0, 0, token, accountManagerName);
        } else if (backupResult != -1) {
            if (backupResult == -4) {
                BackupProgressNotifier.notifyResult(1, 2, token, accountManagerName);
            } else if (backupResult == 3) {
                BackupProgressNotifier.notifyResult(1, 3, token, accountManagerName);
            }
        } else {
            BackupProgressNotifier.notifyResult(1, 1, token, accountManagerName);
        }
        isRunning = false;
        Debugger.d(TAG, "EntireBackupTask finish");
    }

    /**
     * Only changes the shared notifier, marking it in progress and resetting its progress to 0;
     * the stages themselves are halted through needToStop, which run checks between stages.
     */
    @Override
    public final void stop() {
        BackupProgressNotifier backupNotifier = BackupNotifierHolder.INSTANCE;
        backupNotifier.inProgress = true;
        BackupProgressNotifier.updateProgress(0);
    }

    /**
     * Encrypts bnrPath/sdoc.zip into backupPath/sdoc.bk through the stream built from
     * encryptionMode and encryptionKey. Returns 3 when sdoc.zip is absent, -1 on any exception and
     * 0 otherwise. It needs zipDocDataFiles to have closed the zip first. Whatever the result,
     * sdoc.zip and the whole bnrPath folder are deleted afterwards.
     */
    public final int encryptZipFile() {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        Debugger.d(TAG, "encryptZipFile start");
        BackupParams params = this.params;
        File zipFile = new File(SyncUtils.joinPath(params.bnrPath, "sdoc.zip"));
        if (!zipFile.exists()) {
            Debugger.e(TAG, "encryptZipFile Zip file is not exist");
            return 3;
        }
        int result = 0;
        try {
            long total = zipFile.length();
            inputStream = new BufferedInputStream(new FileInputStream(zipFile));
            byte[] buffer = new byte[10240];

            fileOutputStream = new FileOutputStream(SyncUtils.joinPath(params.backupPath, "sdoc.bk"));
            outputStream = SyncServiceUtil.createEncryptingStream(params.encryptionMode, fileOutputStream, params.encryptionKey);

            int count = 0;
            long current = 0;
            // Copies in 10240-byte chunks; an empty zip ends at the first read, so total is never
            // used as a divisor when it is zero.
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }

                outputStream.write(buffer, 0, bytesRead);
                current += (long) bytesRead;
                // An update goes out roughly every 1000 chunks, about 10 MB. For a 20,000,000-byte
                // zip the first one comes after 1001 chunks, 10,250,240 bytes: 39 * 10250240 /
                // 20000000 = 19, plus 61 gives 80.
                if (count == 1000) {
                    // encryption fills the progress range from 61 to 100
                    int percent = (int) (39L * current / total + 61L);
                    BackupProgressNotifier.updateProgress(percent);
                    count = 0;
                }
                count++;
            }
            // Set after the loop so the bar reaches 100 even for a zip too small to trigger a
            // periodic update.
            BackupProgressNotifier.updateProgress(100);

        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("encryptZipFile exception ");
            sb.append(e.getMessage());
            Debugger.e(TAG, sb.toString());
            result = -1;
        } catch (Throwable th) {
            closeCloseable(outputStream);
            closeCloseable(fileOutputStream);
            closeCloseable(inputStream);
            throw th;
        }
        // The encrypting stream is closed before the file stream it wraps, so anything it still
        // buffers is written before the file is closed.
        closeCloseable(outputStream);
        closeCloseable(fileOutputStream);
        closeCloseable(inputStream);


        if (!zipFile.delete()) {
            Debugger.e(TAG, "encryptZipFile failed to delete sdoc.zip");
        }

        try {
            FileUtils.deleteFile(new File(params.bnrPath));
        } catch (IOException e2) {
            androidx.room.util.ValueLogUtils.logIoException(e2, new StringBuilder("encryptZipFile failed to deleteFile BnR path "), TAG);
        }
        ComposerLogger.logResult("encryptZipFile finish encryptZipFile result : ", result, TAG);
        return result;
    }

    /**
     * Adds each .jpg or .png content file, with entry names relative to contentRootPath, moving
     * progress from 56 toward 60. Other files are skipped before the counter advances, so with
     * many non-images progress stays low until the final 60. A failing item, including one with a
     * null path, is logged and the loop goes on.
     */
    public final void zipContentData(ZipOutputStream zipOutputStream) {
        Debugger.d(TAG, "zipContentData start");

        int currentProgressNum = 56;
        int curCount = 0;
        // A repeating timer task built with 56 runs at once and then every 100 seconds while the
        // content list loads, and is cancelled as soon as the query returns.
        Timer timer = new Timer();
        timer.schedule(new ParcelMapReader(56), 0, 100000);
        List<NotesContentEntity> contentDataList = NotesDataRepositoryFactory.newInstance(getAppContext()).createDocumentContentRepository().getAllDataList();
        timer.cancel();
        int maxCount = contentDataList.size();
        for (NotesContentEntity data : contentDataList) {
            try {
                String contentFilePath = data.getFilePath();
                // only image contents are backed up
                if (!contentFilePath.endsWith(".jpg") && !contentFilePath.endsWith(".png")) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("zipContentData contentFilePath ");
                sb.append(FileUtils.logPath(contentFilePath));
                Debugger.d(TAG, sb.toString());
                zipFile(new File(contentFilePath), new File(params.contentRootPath), zipOutputStream, currentProgressNum);
            } catch (Exception e) {
                ComposerLogger.logException(e, new StringBuilder("zipContentData _DATA no Data or void data "), TAG);
            }
            curCount++;
            currentProgressNum = androidx.room.util.ValueLogUtils.scaledProgress(curCount, 4, maxCount, 56);
            BackupProgressNotifier.updateProgress(currentProgressNum);
        }
        BackupProgressNotifier.updateProgress(60);
        Debugger.d(TAG, "zipContentData finish");
    }

    /**
     * Copies the file at databasePath into the databaseRestorePath folder and zips that folder
     * with names relative to backupPath, so databaseRestorePath has to lie under backupPath for
     * the names to come out right. An IOException from the copy or from zipFolder propagates,
     * making zipDocDataFiles return -1.
     */
    public final void zipDatabases(ZipOutputStream zipOutputStream) throws IOException {
        Debugger.d(TAG, "zipDatabases start");
        BackupParams params = this.params;
        File targetFolder = new File(params.databaseRestorePath);
        File sourceFile = new File(params.databasePath);
        if (!targetFolder.exists() && !targetFolder.mkdirs()) {
            Debugger.e(TAG, "zipDatabases failed to mkdirs targetFolder path");
        }

        FileUtils.copyFile(sourceFile, targetFolder, true, false);

        zipFolder(targetFolder, new File(params.backupPath), zipOutputStream, 51);
        BackupProgressNotifier.updateProgress(55);
        Debugger.d(TAG, "zipDatabases finish");
    }

    /**
     * Builds bnrPath/sdoc.zip, returning 3 at once when the note path query is empty, before any
     * file is written. Otherwise it writes the list files into backupPath, copies covers, and zips
     * lists, widget and cover folders, notes, databases and images in that order. It then deletes
     * the temporary lists, folders and "b_" note files whether zipping succeeded or not.
     */
    public final int zipDocDataFiles() {
        BackupParams params = this.params;
        Debugger.i(TAG, "zipDocDataFiles start");
        if (NoteDocumentQuery.getAllPathList().size() <= 0) {
            return 3;
        }
        // Failures while writing lists or copying covers are only logged, and zipping still goes
        // ahead.
        try {
            BackupListRequest request = new BackupListRequest();
            request.context = getAppContext();
            request.accountId = params.accountId;
            request.docDataPath = params.backupPath;
            request.widgetIdFolderPath = params.widgetIdFolderPath;
            BackupListWriter.writeBackupLists(request);
            CoverFileCopier.copy(params.coverSourcePath, params.coverBackupPath);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("zipDocDataFiles failed to make backup files ");
            sb.append(e.getMessage());
            Debugger.d(TAG, sb.toString());
        }
        String sourcePath = SyncUtils.joinPath(params.bnrPath, "sdoc.zip");

        File sourceFile = new File(sourcePath);
        ZipOutputStream zipOutputStream = null;
        int zipResult = 0;
        try {
            FileOutputStream fout = new FileOutputStream(sourceFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);

            // Level 0 stores entries without compression; the whole zip is encrypted afterwards.
            zipOutputStream.setLevel(0);
            String migrationCiPath = params.backupPath;

            // Adds the ten list files from backupPath; each is deleted again once the zip is
            // closed.
            ZipUtils.addFileToZip(migrationCiPath, "sdoc.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "category.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "categoryOder.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "hashtag.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "hashtagContent.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "preferences.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "hashtagNote4.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "bookMark.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "pageTemplate.list", zipOutputStream);
            ZipUtils.addFileToZip(migrationCiPath, "cover.list", zipOutputStream);

            // Both folders get names relative to backupPath and the progress value 17. They share
            // one try, so if the widget folder cannot be listed the cover folder is skipped too;
            // the failure is logged and the notes are still zipped.
            try {
                zipFolder(new File(params.widgetIdFolderPath), new File(params.backupPath), zipOutputStream, 17);
                zipFolder(new File(params.coverBackupPath), new File(params.backupPath), zipOutputStream, 17);
            } catch (IOException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("zipDocDataFiles failed to make zip files ");
                sb.append(e.getMessage());
                Debugger.e(TAG, sb.toString());
            }

            // The order follows the progress bands: notes 17–50, databases 51–55, images 56–60. An
            // exception escaping any of them ends zipping with -1 and skips the later ones.
            zipDocFiles(zipOutputStream);
            zipDatabases(zipOutputStream);
            zipContentData(zipOutputStream);

        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("zipDocDataFiles failed to make zip files ");
            sb.append(e.getMessage());
            Debugger.d(TAG, sb.toString());
            zipResult = -1;
        } catch (Throwable th) {
            closeCloseable(zipOutputStream);
            throw th;
        }
        // The zip must be closed before the list files are removed and before encryptZipFile reads
        // it, since closing writes the zip's central directory.
        closeCloseable(zipOutputStream);
        Debugger.d(TAG, "deleteTempBackupFiles start");
        File sdocListFile = new File(SyncUtils.joinPath(params.backupPath, "sdoc.list"));
        if (!sdocListFile.delete()) {
            Debugger.e(TAG, "deleteTempBackupFiles failed to delete SDOC_LIST");
        }

        File categoryListFile = new File(SyncUtils.joinPath(params.backupPath, "category.list"));
        if (!categoryListFile.delete()) {
            Debugger.e(TAG, "deleteTempBackupFiles failed to delete CATEGORY_LIST");
        }

        File categoryOrderListFile = new File(SyncUtils.joinPath(params.backupPath, "categoryOder.list"));
        if (!categoryOrderListFile.delete()) {
            Debugger.e(TAG, "deleteTempBackupFiles failed to delete CATEGORY_ORDER_LIST");
        }

        File preferenceListFile = new File(SyncUtils.joinPath(params.backupPath, "preferences.list"));
        if (!preferenceListFile.delete()) {
            Debugger.e(TAG, "deleteTempBackupFiles failed to delete PREFERENCE_LIST");
        }

        // The other six list files are removed here; a file that cannot be deleted is only logged.
        for (String listName : new String[]{"hashtag.list", "hashtagContent.list", "hashtagNote4.list", "bookMark.list", "pageTemplate.list", "cover.list"}) {
            if (!new File(SyncUtils.joinPath(params.backupPath, listName)).delete()) {
                Debugger.e(TAG, "deleteTempBackupFiles failed to delete " + listName);
            }
        }

        try {
            FileUtils.deleteFile(new File(params.widgetIdFolderPath));
        } catch (IOException e4) {
            androidx.room.util.ValueLogUtils.logIoException(e4,
                    new StringBuilder("deleteTempBackupFiles zipFiles Failed to deleteFile widgetIdFolder path "), TAG);
        }

        try {
            FileUtils.deleteFile(new File(params.databaseRestorePath));
        } catch (IOException e5) {
            androidx.room.util.ValueLogUtils.logIoException(e5,
                    new StringBuilder("deleteTempBackupFiles zipFiles Failed to deleteFile Databases_Restore_PATH path "),
                    TAG);
        }

        // remove the temporary "b_" note files made by zipDocFiles
        File[] noteFiles = new File(params.noteFolderPath).listFiles();
        if (noteFiles != null) {
            for (File filePath : noteFiles) {
                if (DocumentExtensionUtils.isSdocx(filePath.getAbsolutePath()) && filePath.getName().startsWith("b_")) {
                    try {
                        FileUtils.deleteFile(filePath);
                    } catch (IOException e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("deleteTempBackupFiles failed to deleteFile ");
                        sb.append(filePath.getName());
                        sb.append(". ");
                        sb.append(e.getMessage());
                        Debugger.e(TAG, sb.toString());
                    }
                }
            }
        }
        Debugger.i(TAG, "zipDocDataFiles finish");
        // Returns 0 when at least one note path exists and zipping completed; list-writing errors
        // are only logged, while a failed zipping step returns -1.
        return zipResult;
    }

    /**
     * Writes each note file, recycle-bin notes included, into the zip with names relative to
     * noteFolderPath, moving progress from 17 to 50. Notes with a null path, or with no file on
     * disk, are skipped without advancing the count.
     */
    public final void zipDocFiles(ZipOutputStream zipOutputStream) {
        Debugger.d(TAG, "zipDocFiles start");
        BufferedInputStream bis = null;
        int currentProgressNum = 17;
        int curCount = 0;
        // Same timer pattern as in zipContentData, here built with 17, covering both note queries.
        Timer timer = new Timer();
        timer.schedule(new ParcelMapReader(17), 0, 100000);
        List<NotesDocumentEntity> noteDataList = NoteDocumentQuery.getAllDataList(false, true);
        noteDataList.addAll(RecycleBinQuery.getAllRecycleBinDataList(false));
        timer.cancel();
        int maxCount = noteDataList.size();
        BackupParams params = this.params;
        // Prefix length is noteFolderPath plus one for the separator: for "/data/notes" it is 12,
        // so "/data/notes/a.sdocx" becomes the entry "a.sdocx".
        int defaultPathLength = new File(params.noteFolderPath).getPath().length() + 1;
        for (NotesDocumentEntity data : noteDataList) {
            String noteFilePath = data.getFilePath();
            if (noteFilePath != null) {
                if (DocumentExtensionUtils.isSdocx(noteFilePath)) {
                    File noteFile = new File(noteFilePath);
                    // a note stored as a folder is packed into a temporary "b_" file first
                    if (noteFile.isDirectory()) {
                        // The packed file sits in noteFolderPath, so its entry is "b_" plus the
                        // folder name, and zipDocDataFiles deletes it later. If packing fails the
                        // path still names the folder; opening a folder as a FileInputStream
                        // fails, which is logged, and that note is left out.
                        String backupFilePath = SyncUtils.joinPath(params.noteFolderPath, "b_" + noteFile.getName());
                        try {
                            SpenWNote.makeFile(noteFilePath, backupFilePath);
                            noteFilePath = backupFilePath;
                        } catch (Exception e) {
                            ComposerLogger.logException(e, new StringBuilder("zipDocFiles failed to make zip file "), TAG);
                        }
                    }
                }

                File input = new File(noteFilePath);
                if (input.exists()) {
                    try {
                        byte[] buffer = new byte[10240];
                        StringBuilder sb = new StringBuilder();
                        sb.append("zipDocFiles noteFilePath ");
                        sb.append(FileUtils.logPath(noteFilePath));
                        Debugger.d(TAG, sb.toString());
                        bis = new BufferedInputStream(new FileInputStream(input));

                        ZipEntry ze = new ZipEntry(input.getPath().substring(defaultPathLength));
                        zipOutputStream.putNextEntry(ze);

                        int count = bis.read(buffer);
                        int bufferCount = 0;
                        while (true) {
                            if (count == -1) {
                                break;
                            }

                            zipOutputStream.write(buffer, 0, count);
                            // Every 5000 chunks of one large file the current value is resent; the
                            // value itself changes only after a whole file is done.
                            if (bufferCount == 5000) {
                                BackupProgressNotifier.updateProgress(currentProgressNum);
                                bufferCount = 0;
                            }
                            bufferCount++;
                            count = bis.read(buffer);
                        }

                        curCount++;
                        // Scales finished files into 17..50 with integer division: with 10 notes,
                        // after the 5th it is 5 * 33 / 10 + 17 = 33, after the 10th 50. Failed
                        // files do not count, so the final call below sets 50 regardless.
                        currentProgressNum = curCount * 33 / maxCount + 17;
                        BackupProgressNotifier.updateProgress(currentProgressNum);
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("zipDocFiles exception ");
                        sb.append(e.getMessage());
                        Debugger.e(TAG, sb.toString());
                    } catch (Throwable th) {
                        closeCloseable(bis);
                        throw th;
                    }
                    closeCloseable(bis);
                }
            }
        }
        BackupProgressNotifier.updateProgress(50);
        Debugger.d(TAG, "zipDocFiles finish");
    }

    /**
     * Adds one file under its path with folderPath and the separator removed, so sourceFile must
     * lie under folderPath or the name is wrong or substring throws. An IOException is logged and
     * swallowed, letting the caller continue; other throwables close the stream and propagate.
     * putNextEntry closes any previous entry, so entries are not closed here.
     */
    public static void zipFile(File sourceFile, File folderPath, ZipOutputStream zipOutputStream, int currentProgressNum) {
        BufferedInputStream bis = null;
        try {
            byte[] data = new byte[10240];
            bis = new BufferedInputStream(new FileInputStream(sourceFile));

            ZipEntry ze = new ZipEntry(sourceFile.getPath().substring(folderPath.getPath().length() + 1));


            zipOutputStream.putNextEntry(ze);
            int curCount = 0;
            while (true) {
                int count = bis.read(data);
                if (count == -1) {
                    break;
                }

                zipOutputStream.write(data, 0, count);
                int maxCount = 5000;
                // The first update comes after 5000 chunks, then roughly every 5000 more.
                if (curCount == maxCount) {
                    BackupProgressNotifier.updateProgress(currentProgressNum);
                    curCount = 0;
                }
                curCount++;
            }
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("zipFile exception ");
            sb.append(e.getMessage());
            Debugger.e(TAG, sb.toString());
        } catch (Throwable th) {
            closeCloseable(bis);
            throw th;
        }
        closeCloseable(bis);
    }

    /**
     * Walks folder recursively, naming each file relative to folderPath, which stays fixed through
     * the recursion so nested files keep their subfolder in the name. Throws IOException when
     * folder cannot be listed; a file that fails to read is logged and skipped. Empty subfolders
     * add no entry.
     */
    public static void zipFolder(File folder, File folderPath, ZipOutputStream zipOutputStream, int currentProgressNum) throws IOException {
        File[] folderFiles = folder.listFiles();
        if (folderFiles != null) {
            int defaultPathLength = folderPath.getPath().length() + 1;
            for (File file : folderFiles) {
                if (file.isDirectory()) {
                    zipFolder(file, folderPath, zipOutputStream, currentProgressNum);
                } else {
                    BufferedInputStream bis = null;
                    try {
                        byte[] data = new byte[10240];
                        bis = new BufferedInputStream(new FileInputStream(file));

                        ZipEntry ze = new ZipEntry(file.getPath().substring(defaultPathLength));
                        zipOutputStream.putNextEntry(ze);

                        int count = bis.read(data);
                        int curCount = 0;
                        while (true) {
                            if (count == -1) {
                                break;
                            }

                            zipOutputStream.write(data, 0, count);

                            // The modulo test sends an update on the first chunk of each file and
                            // then every 5000 chunks.
                            if (curCount % 5000 == 0) {
                                BackupProgressNotifier.updateProgress(currentProgressNum);
                            }
                            curCount++;
                            count = bis.read(data);
                        }
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("zipFolder exception. ");
                        sb.append(e.getMessage());
                        Debugger.e(TAG, sb.toString());
                    } catch (Throwable th) {
                        closeCloseable(bis);
                        throw th;
                    }
                    closeCloseable(bis);
                }
            }
            return;
        }
        throw new IOException("zipFolder directory param is not a real folder in NormalBackupTask");
    }

    /**
     * Closes a stream when non-null and logs an IOException rather than throwing it, so it also
     * works on streams that were never opened.
     */
    public static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("closeCloseable exception while closing stream ");
                sb.append(e.getMessage());
                Debugger.e(TAG, sb.toString());
            }
        }
    }
}
