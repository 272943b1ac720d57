/*
 * Shared data-layer constants: a database file name, a display content size cap, content secure
 * version codes and the MIME type strings allowed for attached content.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.StringDef;

public class DataConstants {
    public static final String SPEED_PROFILE_DB_NAME = "speed_profile.db";

    /**
     * Evaluates to 40960.
     */
    public static final int MAX_ALLOWED_DISPLAY_CONTENT_SIZE = 40 * 1024;

    public static final int CONTENT_SECURE_VERSION_NONE = 0;
    public static final int CONTENT_SECURE_VERSION_1 = 1;

    /**
     * DEFAULT is the standard generic binary MIME type; the others share a custom "content/"
     * prefix.
     */
    @StringDef(value = {MIME_TYPE.DEFAULT, MIME_TYPE.WEB, MIME_TYPE.IMAGE, MIME_TYPE.AUDIO, MIME_TYPE.VOICE, MIME_TYPE.VOICE_RECORDING, MIME_TYPE.HANDWRITING, MIME_TYPE.DRAWING})
    public @interface MIME_TYPE {
        String DEFAULT = "application/octet-stream";
        String WEB = "content/web";
        String IMAGE = "content/image";
        String AUDIO = "content/audio";
        String VOICE = "content/voice";
        String VOICE_RECORDING = "content/voice_recording";
        String HANDWRITING = "content/handwriting";
        String DRAWING = "content/drawing";
    }
}
