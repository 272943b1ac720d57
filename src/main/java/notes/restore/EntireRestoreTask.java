package notes.restore;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import category.CategoryQuery;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.soldanor.SyncServiceUtil;
import app.sync.util.BackupProgressNotifier;
import backup.BackupFileUtils;

/**
 * The restore of a whole backup that the transfer app brought (the sdoc.bk that a whole backup
 * wrote): the archive is decrypted into the restore's document folder, then its notes, folders,
 * tags and bookmarks come back as RestoreDocTask reads them.
 */
public class EntireRestoreTask extends RestoreDocTask {
    private static final String TAG = "EntireRestoreTask";

    public EntireRestoreTask(SyncTaskParams params) {
        super(params);
    }

    /**
     * Decrypts and unpacks the backup archive into documentPath; false when it can't be read or
     * nothing comes out of it (an archive decrypted with another key).
     */
    public boolean unpack(File backupFile, int encryptionMode, String encryptionKey) {
        File target = new File(documentPath);
        try {
            if (target.exists()) {
                FileUtils.deleteFile(target);
            }
            if (!target.mkdirs()) {
                Debugger.e(TAG, "unpack failed to mkdirs document path");
            }
            String canonicalTarget = target.getCanonicalPath() + File.separator;
            int unpacked = 0;
            try (BufferedInputStream raw = new BufferedInputStream(new FileInputStream(backupFile));
                    InputStream in = SyncServiceUtil.createDecryptingStream(encryptionMode, raw, encryptionKey)) {
                if (in == null) {
                    return false;
                }
                ZipInputStream zip = new ZipInputStream(in);
                byte[] buffer = new byte[10240];
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    File file = new File(BackupFileUtils.joinPath(documentPath, entry.getName()));
                    // an entry must stay inside the document folder
                    if (!file.getCanonicalPath().startsWith(canonicalTarget)) {
                        Debugger.e(TAG, "unpack skip invalid entry");
                        continue;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                        int read;
                        while ((read = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    unpacked++;
                }
            }
            if (unpacked == 0) {
                Debugger.e(TAG, "unpack found nothing in the archive");
                return false;
            }
            // the backup's folders, read before the restore clears its database
            categoryQuery = new CategoryQuery();
            BackupProgressNotifier.updateProgress(30);
            return true;
        } catch (Exception e) {
            Debugger.e(TAG, "unpack failed " + e.getMessage());
            return false;
        }
    }
}
