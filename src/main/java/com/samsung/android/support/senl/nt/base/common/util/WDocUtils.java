package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;

import java.io.File;

/** Where the notes' files are kept. */
public final class WDocUtils {
    private static final String NOTE_DIR = "notes";

    private WDocUtils() {
    }

    /** The folder of the notes' files, made if missing. */
    public static String getNoteDirPath(Context context) {
        File dir = new File(context.getFilesDir(), NOTE_DIR);
        dir.mkdirs();
        return dir.getPath();
    }

    /** The folder of the notes' files with a closing separator, ready for a file name. */
    public static String getNoteFilePath(Context context) {
        return getNoteDirPath(context) + File.separator;
    }

    /** How many entries the cache that the pen SDK works in holds. */
    public static int getSdkCacheDirCount(Context context) {
        String[] names = context.getCacheDir().list();
        return names == null ? 0 : names.length;
    }
}
