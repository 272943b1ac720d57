/*
 * Loads demo notes in the .sdocx format from fixed folders under external storage into the app's
 * note storage. loadUnpackFile and loadLDUFile first check the read-storage permission and then
 * list the .sdocx names in their folder. Each passes the plain .sdocx files it finds to
 * enrollSDocx, which copies them into the note file path under a prefix and hands the new copies
 * to ImportDocumentManager. Only the unpack path has a fallback: when its folder holds no .sdocx
 * name, the files are first copied there from the app's "unpack_sdoc" assets. The class holds only
 * constants, so each call starts from what is on disk.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.content.Context;
import android.os.Environment;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import importer.ImportDocumentManager;

public class DemoUtils {
    private static final String TAG = "DemoUtils$";

    // for LDU
    private static final String LDU_TAG = TAG + "LDU";
    /**
     * Put in front of each copied file name, so "a.sdocx" from this source is stored as
     * "LDU_a.sdocx" and stays apart from an unpacked file with the same name.
     */
    private static final String LDU_PREFIX = "LDU_";
    /**
     * Appended directly to the external storage root path, so it must keep its leading slash.
     */
    private static final String LDU_OUTPUT_DIR = "/RetailMedia/SamsungNotes/3";

    // for UnPack
    private static final String UNPACK_TAG = TAG + "UNPACK";
    private static final String UNPACK_PREFIX = "UNPACK_";
    private static final String UNPACK_OUTPUT_DIR = "/LiveDemo/SamsungNotes/0";
    private static final String UNPACK_ASSET_SDOC = "unpack_sdoc";

    /**
     * Copies each given file into note storage, skips names already present and imports only the
     * copies made in this call; a null array does nothing.
     */
    private static void enrollSDocx(Context context, File[] files, String preFix, String tag) {
        if (files == null) {
            return;
        }

        ArrayList<ImportDocument> importDocuments = new ArrayList<>();
        StringBuilder sbCopiedFile = new StringBuilder();
        StringBuilder sbFailedFile = new StringBuilder();
        for (File file : files) {
            String path = file.getAbsolutePath();
            String name = new File(path).getName();
            // The note path and the prefix are joined by plain concatenation, so no separator is
            // added between them.
            String targetPath = WDocUtils.getNoteFilePath(context) + preFix + name;

            try {
                // An existing target is never overwritten; it is listed as skipped, and calling
                // again with the same files imports nothing new.
                if (new File(targetPath).exists()) {
                    sbFailedFile.append(targetPath).append(' ');
                    continue;
                }

                BaseUtils.copyFile(path, targetPath);
            } catch (Exception e) {
                MainLogger.e(tag, "enrollSDocx# " + e.getMessage());
                // Removes a partial copy; otherwise the existence check above would skip this file
                // on every later run.
                new File(targetPath).delete();
                continue;
            }

            // Only targets whose copy finished without an exception reach the import list.
            importDocuments.add(new ImportDocument(targetPath, null));
            sbCopiedFile.append(targetPath).append(' ');
        }

        MainLogger.i(tag, "enrollSDocx# # exist file - [ " + MainLogger.getEncode(sbFailedFile.toString()) + " ]\n");
        MainLogger.i(tag, "enrollSDocx# [ " + MainLogger.getEncode(sbCopiedFile.toString()) + " ]\n");
        // With nothing new copied, no import manager is created.
        if (importDocuments.isEmpty()) {
            return;
        }

        ImportDocumentManager importDocumentManager = new ImportDocumentManager(context, tag, importDocuments);
        importDocumentManager.imported = true;
        importDocumentManager.queryCategories(false);
    }

    /**
     * unpack document from sdcard
     */
    public static void loadUnpackFile(Context context) {
        MainLogger.i(UNPACK_TAG, "load unpack file");
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            MainLogger.i(LDU_TAG, "loadUnpackFile# no permission");
            return;
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File outputDirectory = new File(path + UNPACK_OUTPUT_DIR);
        String[] sdocxFiles = getSdocxFileNames(outputDirectory);

        // hasFile is false when the folder is missing, cannot be listed (null) or holds no .sdocx
        // name.
        boolean hasFile = (outputDirectory.exists() && sdocxFiles != null && sdocxFiles.length > 0);
        // Because of the short-circuit, assets are copied only when hasFile is false, and
        // enrolling happens only if the folder had files or at least one asset was copied.
        if (hasFile || copyDocFromAsset(context, outputDirectory)) {
            MainLogger.i(UNPACK_TAG, "load sdocx");
            // Only plain files with .sdocx names are passed on.
            File[] files = getSdocxFiles(outputDirectory);
            enrollSDocx(context, files, UNPACK_PREFIX, UNPACK_TAG);
        }
    }

    public static boolean isSdocxFileName(String filename) {
        return compareFileExtension(filename);
    }

    private static boolean compareFileExtension(String filename) {
        // lastIndexOf gives -1 when there is no dot, so the substring starts at 0 and the whole
        // name is compared: "Note.SDOCX" gives "SDOCX" and matches, "a.b.sdocx" gives "sdocx" and
        // matches, and a bare "sdocx" also matches. A null name throws.
        String ext = filename.substring(filename.lastIndexOf('.') + 1);
        return ext.equalsIgnoreCase("sdocx");
    }

    private static boolean copyDocFromAsset(Context context, File targetFolder) {
        // Becomes true once any asset name with the extension has been copied in full.
        boolean copied = false;
        // Missing folders, parents included, are created; if that fails, false is returned and no
        // asset is read.
        if (!targetFolder.exists()) {
            if (!targetFolder.mkdirs()) {
                MainLogger.i(UNPACK_TAG, "not found and not made dir : " + targetFolder.getAbsolutePath());
                return false;
            }
        }

        StringBuilder sbCopiedFile = new StringBuilder();
        StringBuilder sbFailedFile = new StringBuilder();
        try {
            String[] files = context.getResources().getAssets().list(UNPACK_ASSET_SDOC);
            // Names without the extension are logged and skipped. A failed copy is logged, its
            // partial file is removed, and the loop goes on.
            for (String fileName : files) {
                if (!compareFileExtension(fileName)) {
                    sbFailedFile.append(fileName).append(" ");
                    continue;
                }

                File targetFile = new File(targetFolder, fileName);
                try (InputStream is = context.getResources().getAssets().open(UNPACK_ASSET_SDOC + "/" + fileName);
                     OutputStream fos = new FileOutputStream(targetFile)) {
                    // Copies in chunks of 4096 bytes and writes only the count that was read, so
                    // the last, shorter chunk is not padded.
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = is.read(buffer)) != (-1)) {
                        fos.write(buffer, 0, read);
                    }
                    sbCopiedFile.append(targetFile).append(" ");
                    fos.flush();
                } catch (IOException e) {
                    MainLogger.e(UNPACK_TAG, "can't copy doc from asset : " + e.getMessage());
                    targetFile.delete();
                    continue;
                }
                // Reached only after a copy completes, so one good file is enough to make the
                // result true.
                copied = true;
            }
        } catch (IOException e) {
            // Listing the asset folder failed, so nothing was copied and the result stays false.
            MainLogger.e(UNPACK_TAG, "can't access doc at asset : " + e.getMessage());
        }

        MainLogger.i(UNPACK_TAG, "file extension not matched : " + sbFailedFile);
        MainLogger.i(UNPACK_TAG, "copy from asset : " + sbCopiedFile);
        return copied;
    }

    private static String[] getSdocxFileNames(File targetFolder) {
        // Null when the folder is missing or is not a directory. Directories whose names end in
        // .sdocx are also counted here, so this only decides whether loading is tried.
        return targetFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return isSdocxFileName(name);
            }
        });
    }

    /**
     * Lists only the plain files with .sdocx names; null as for getSdocxFileNames.
     */
    private static File[] getSdocxFiles(File targetFolder) {
        return targetFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && isSdocxFileName(file.getName());
            }
        });
    }

    /**
     * Unlike the unpack path, there is no asset fallback here: an empty or missing folder means
     * nothing is enrolled.
     */
    public static void loadLDUFile(Context context) {
        MainLogger.i(LDU_TAG, "loadLDUFile#");
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            MainLogger.i(LDU_TAG, "loadLDUFile# no permission");
            return;
        }

        String outputFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + LDU_OUTPUT_DIR;
        File outputDirectory = new File(outputFilePath);
        String[] sdocxFiles = getSdocxFileNames(outputDirectory);

        if (outputDirectory.exists() && sdocxFiles != null && sdocxFiles.length > 0) {
            MainLogger.i(LDU_TAG, "load sdocx");
            enrollSDocx(context, getSdocxFiles(outputDirectory), LDU_PREFIX, LDU_TAG);
        }
    }
}
