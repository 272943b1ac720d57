package com.samsung.android.sdk.pen.document;

import android.content.Context;

/**
 * Reads what a note file's end tag tells without opening the note: whether it is a note file,
 * whether it is locked, its times and favourite flag.
 */
public class SpenNoteFile {
    public static boolean isValid(String filePath) {
        return NoteFile_isValid(filePath);
    }

    public static boolean isLocked(String filePath) {
        return NoteFile_isLocked(filePath);
    }

    public static boolean isFavorite(String filePath) {
        return NoteFile_isFavorite(filePath);
    }

    public static long getCreatedTime(String filePath) {
        return NoteFile_getCreatedTime(filePath);
    }

    public static long getLastModifiedTime(String filePath) {
        return NoteFile_getLastModifiedTime(filePath);
    }

    /**
     * @return whether the password opens the locked note file.
     */
    public static boolean isrightPassword(Context context, String filePath, String password) {
        return NoteFile_isRightPassword(context.getFilesDir().getAbsolutePath(), filePath, password);
    }

    private static native boolean NoteFile_isValid(String filePath);

    private static native boolean NoteFile_isLocked(String filePath);

    private static native boolean NoteFile_isFavorite(String filePath);

    private static native long NoteFile_getCreatedTime(String filePath);

    private static native long NoteFile_getLastModifiedTime(String filePath);

    private static native boolean NoteFile_isRightPassword(String appDir, String filePath, String password);
}
