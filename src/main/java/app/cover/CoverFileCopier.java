/*
 * Copies the regular files of a cover folder, flat, into a backup folder, and creates that folder
 * when it has to.
 */
package app.cover;

import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

/** Copies the notes' cover images into the backup; with no covers there is nothing to copy. */
public final class CoverFileCopier {
    private CoverFileCopier() {
    }

    public static void copy(String sourcePath, String backupPath) throws IOException {
        // A missing source or target path means there are no covers, so the method returns without
        // error.
        if (sourcePath == null || backupPath == null) {
            return;
        }
        File[] covers = new File(sourcePath).listFiles();
        // listFiles gives null when the source is not a readable directory, which counts as having
        // no covers.
        if (covers == null) {
            return;
        }
        File target = new File(backupPath);
        // The target is created only when it is missing. An exception is thrown only when it is
        // missing and cannot be made.
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("CoverFileCopier failed to mkdirs");
        }
        for (File cover : covers) {
            // Subfolders are skipped, so only files directly in the source folder are copied.
            if (cover.isFile()) {
                FileUtils.copyFile(cover, new File(target, cover.getName()));
            }
        }
    }
}
