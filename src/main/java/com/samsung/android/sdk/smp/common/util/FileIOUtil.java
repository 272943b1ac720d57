package com.samsung.android.sdk.smp.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work for marketing resources: reading a text file, unzipping a downloaded archive, finding
 * an image by name and deleting a resource folder.
 */
public class FileIOUtil {
    private static final String TAG = FileIOUtil.class.getSimpleName();

    public static String readFile(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int read;
            while (off < bytes.length && (read = in.read(bytes, off, bytes.length - off)) > 0) {
                off += read;
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Unzips dir/fileName into destDir and deletes the archive. Entries that would land outside
     * destDir are refused. Returns false when the file is not a readable archive.
     */
    public static boolean unzip(String dir, String fileName, String destDir) {
        File zipFile = new File(dir, fileName);
        File dest = new File(destDir);
        boolean hasEntry = false;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            String destRoot = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                hasEntry = true;
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    SmpLog.e(TAG, "unzip fail. invalid entry " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            SmpLog.e(TAG, "unzip fail. " + e.toString());
            return false;
        }
        if (hasEntry) {
            zipFile.delete();
        }
        return hasEntry;
    }

    /** The path of dir/name with the first of the extensions that exists, or null. */
    public static String findCertainExtension(String dir, String name, String[] extensions) {
        for (String ext : extensions) {
            File file = new File(dir, name + ext);
            if (file.exists()) {
                return file.getPath();
            }
        }
        return null;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFiles(String path) {
        if (path == null) {
            return;
        }
        deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
