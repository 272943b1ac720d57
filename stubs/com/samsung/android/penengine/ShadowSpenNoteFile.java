package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.document.SpenNoteFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenNoteFile's native methods from a note
 * file's end tag, and, for an unlocked file, from the note in it.
 */
@Implements(value = SpenNoteFile.class, isInAndroidSdk = false)
public class ShadowSpenNoteFile {
    private static final int LOCKED_WDOC = 5;

    @Implementation
    protected static boolean NoteFile_isValid(String filePath) {
        return PenEngine.readTag(filePath) != null;
    }

    @Implementation
    protected static boolean NoteFile_isLocked(String filePath) {
        PenEngine.Tag tag = PenEngine.readTag(filePath);
        return tag != null && (tag.key != null || tag.documentType == LOCKED_WDOC);
    }

    @Implementation
    protected static boolean NoteFile_isFavorite(String filePath) {
        return value(filePath, "favorite", false);
    }

    @Implementation
    protected static long NoteFile_getCreatedTime(String filePath) {
        return value(filePath, "createdTime", 0L);
    }

    @Implementation
    protected static long NoteFile_getLastModifiedTime(String filePath) {
        return value(filePath, "modifiedTime", 0L);
    }

    /** A locked note file opens only through WLockUtil with its password; others need none. */
    @Implementation
    protected static boolean NoteFile_isRightPassword(String appDir, String filePath, String password) {
        PenEngine.Tag tag = PenEngine.readTag(filePath);
        if (tag == null || tag.key == null) {
            return tag != null;
        }
        try {
            String temp = appDir + "/SPenSDK30/check_" + System.nanoTime() + ".tmp";
            new java.io.File(appDir, "SPenSDK30").mkdirs();
            com.samsung.android.sdk.pen.worddoc.util.WLockUtil.decrypt(filePath, temp, password);
            java.io.File file = new java.io.File(temp);
            boolean right = file.exists();
            file.delete();
            return right;
        } catch (Exception e) {
            return false;
        }
    }

    private static <T> T value(String filePath, String key, T defaultValue) {
        PenEngine.Note note = PenEngine.newNote();
        try {
            return PenEngine.load(note, filePath) ? note.get(key, defaultValue) : defaultValue;
        } finally {
            PenEngine.close(note);
        }
    }
}
