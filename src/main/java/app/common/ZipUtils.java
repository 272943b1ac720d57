package app.common;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import fileutil.LayerNode;

/** Adds a backup's list files to its archive. */
public final class ZipUtils {
    private ZipUtils() {
    }

    /** Adds folder/fileName under its own name; a list that was not written is left out. */
    public static void addFileToZip(String folder, String fileName, ZipOutputStream zipOutputStream) throws IOException {
        File file = new File(folder, fileName);
        if (file.isFile()) {
            LayerNode.addToZip(file, fileName, zipOutputStream);
        }
    }
}
