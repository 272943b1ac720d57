package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenWNoteFile's format questions. The
 * stand-in writes one generation of the note format, 2034, which it reads and writes alike.
 */
@Implements(value = SpenWNoteFile.class, isInAndroidSdk = false)
public class ShadowSpenWNoteFile {
    private static final int FORMAT_VERSION = 2034;

    /** A note file that the engine wrote has its format; anything else has none (0). */
    @Implementation
    protected static int WNoteFile_getFormatVersion(String filePath) {
        return PenEngine.readTag(filePath) != null ? FORMAT_VERSION : 0;
    }

    @Implementation
    protected static int WNoteFile_getMinFormatVersion(String filePath) {
        return PenEngine.readTag(filePath) != null ? FORMAT_VERSION : 0;
    }

    /** A note file is valid when the engine wrote it: it ends in the note's tag. */
    @Implementation
    protected static boolean WNoteFile_isValid(String filePath) {
        return PenEngine.readTag(filePath) != null;
    }

    @Implementation
    protected static int WNoteFile_getSdkFormatVersion() {
        return FORMAT_VERSION;
    }

    /** The document type is the one in the file's end tag. */
    @Implementation
    protected static int WNoteFile_getDocumentType(String filePath) {
        PenEngine.Tag tag = PenEngine.readTag(filePath);
        return tag != null ? tag.documentType : 0;
    }

    @Implementation
    protected static boolean WNoteFile_setDocumentType(String filePath, int type) {
        PenEngine.Tag tag = PenEngine.readTag(filePath);
        if (tag == null) {
            return false;
        }
        tag.documentType = type;
        return PenEngine.writeTag(filePath, tag, true);
    }

    /** The owner id is a setting of the note ("ownerId"), kept in its file with the others. */
    @Implementation
    protected static String WNoteFile_getOwnerId(String filePath) {
        PenEngine.Note note = PenEngine.newNote();
        try {
            return PenEngine.load(note, filePath) ? note.get("ownerId", "") : null;
        } finally {
            PenEngine.close(note);
        }
    }

    @Implementation
    protected static boolean WNoteFile_setOwnerId(String filePath, String ownerId) {
        PenEngine.Note note = PenEngine.newNote();
        try {
            if (!PenEngine.load(note, filePath)) {
                return false;
            }
            note.props.put("ownerId", ownerId);
            return PenEngine.save(note, filePath);
        } finally {
            PenEngine.close(note);
        }
    }
}
