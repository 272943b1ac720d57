package fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File steps of the app's zip tool: folders made on the way, a file or folder added to an archive,
 * and the name of the entry that unzip reached last.
 */
public final class LayerNode {
    public static volatile String reservedName;

    private LayerNode() {
    }

    public static void makeDirectories(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("makeDirectories() - fail to make " + dir.getName());
        }
    }

    /** Adds the file, or the folder with all it holds, under the entry name. */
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
        try (InputStream inputStream = new FileInputStream(source)) {
            byte[] buffer = new byte[10240];
            int length;
            while ((length = inputStream.read(buffer)) >= 0) {
                zipOutputStream.write(buffer, 0, length);
            }
        }
        zipOutputStream.closeEntry();
    }
}
