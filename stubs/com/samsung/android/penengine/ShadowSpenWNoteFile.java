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

    @Implementation
    protected static int WNoteFile_getSdkFormatVersion() {
        return FORMAT_VERSION;
    }
}
