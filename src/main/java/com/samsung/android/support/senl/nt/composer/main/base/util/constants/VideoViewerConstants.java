package com.samsung.android.support.senl.nt.composer.main.base.util.constants;

/**
 * A collection of constants about video viewer
 */
public class VideoViewerConstants {
    /**
     * The code that puts these arguments and the code that reads them must use the same key
     * strings for the video URI and the note UUID.
     */
    public static final String ARG_VIDEO_URI = "arg_video_uri";
    public static final String ARG_NOTE_UUID = "arg_note_uuid";
}
