/*
 * unZip extracts a package into a folder named after the file; zip walks a folder recursively and
 * writes each file as an entry named by its path under the folder with '/' between levels;
 * deleteDirectory removes a tree. zip does not remove the folder, so deleting it is a separate
 * step. copy moves the bytes both ways through one buffer.
 */
package com.samsung.android.support.senl.nt.word.base.utils;

import android.os.CancellationSignal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Opens an Office file (a zip package) into a folder beside it and packs the folder back, so that
 * media files can be added to the package.
 */
public class ZipUtils {
    private static final int BUFFER_SIZE = 8192;

    /** Extracts the zip at filePath into the folder named like it without its extension. */
    public static void unZip(String filePath) throws IOException {
        // The extension is cut at the last dot, so /a/b/doc.docx extracts into /a/b/doc; a path
        // without a dot makes substring throw StringIndexOutOfBoundsException.
        File target = new File(filePath.substring(0, filePath.lastIndexOf('.')));
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(filePath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names can hold subfolders, such as word/media/image1.png, which land under
                // target.
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created for every file because a package need not list folder
                // entries before the files in them.
                file.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(file)) {
                    // Reads from the ZipInputStream stop at the end of the current entry, so copy
                    // writes exactly that entry's bytes.
                    copy(zis, os);
                }
            }
        }
    }

    /** Packs every file under folder into zipFile, entry names relative to folder. */
    public static void zip(File folder, File zipFile, CancellationSignal cancelSignal) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // An empty prefix keeps the folder's own name out of the entry names, so they match
            // the names unZip read.
            addFolder(zos, folder, "", cancelSignal);
        }
    }

    private static void addFolder(ZipOutputStream zos, File folder, String prefix, CancellationSignal cancelSignal)
            throws IOException {
        // listFiles gives null for a missing or unreadable folder, which then adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked before each file and folder; a cancel throws OperationCanceledException out
            // of zip after try-with-resources closes the stream, leaving a partly written zipFile.
            if (cancelSignal != null) {
                cancelSignal.throwIfCanceled();
            }
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // Folders get no entry of their own; only files are written.
                addFolder(zos, file, name + "/", cancelSignal);
            } else {
                zos.putNextEntry(new ZipEntry(name));
                try (InputStream is = new FileInputStream(file)) {
                    copy(is, zos);
                }
                zos.closeEntry();
            }
        }
    }

    public static boolean deleteDirectory(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Results of the inner deletes are not checked; only the top folder's delete
                    // is returned, and it fails while anything inside remains.
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return folder.delete();
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // Loops while read returns more than zero; -1 marks the end.
        while ((read = is.read(buffer)) > 0) {
            os.write(buffer, 0, read);
        }
    }
}
