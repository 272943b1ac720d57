package fileutil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Folder and entry helpers of the note archives: makes folders, adds a file or a whole folder to
 * a zip, and keeps the name of the entry that the last unzip reached.
 */
public final class LayerNode {
    /** The entry name the last unzip reached, or null. */
    public static volatile String reservedName;

    private LayerNode() {
    }

    public static void makeDirectories(File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("makeDirectories() - fail to make " + dir.getName());
        }
    }

    /** Adds the file, or the folder with all it holds, under entryName. */
    public static void addToZip(File source, String entryName, ZipOutputStream zipOutputStream) throws IOException {
        if (source.isDirectory()) {
            File[] children = source.listFiles();
            if (children == null || children.length == 0) {
                zipOutputStream.putNextEntry(new ZipEntry(entryName + "/"));
                zipOutputStream.closeEntry();
                return;
            }
            for (File child : children) {
                addToZip(child, entryName + "/" + child.getName(), zipOutputStream);
            }
            return;
        }
        zipOutputStream.putNextEntry(new ZipEntry(entryName));
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(source))) {
            byte[] buffer = new byte[10240];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, read);
            }
        }
        zipOutputStream.closeEntry();
    }
}
