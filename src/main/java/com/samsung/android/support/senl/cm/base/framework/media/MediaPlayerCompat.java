/*
 * Static pass-through that re-exports one seek mode constant and forwards seek requests to
 * MediaPlayerCompatImpl.
 */
package com.samsung.android.support.senl.cm.base.framework.media;

import android.media.MediaPlayer;

import com.samsung.android.support.senl.cm.base.framework.sem.media.MediaPlayerCompatImpl;

public class MediaPlayerCompat {
    /**
     * Mirrors the implementation's value, so callers can pass it as the mode argument of
     * setSeekTo.
     */
    public static final int SEEK_TYPE_ACCURATE_FRAME = MediaPlayerCompatImpl.SEEK_TYPE_ACCURATE_FRAME;

    /**
     * Set seek to type
     * @param mediaPlayer {@link MediaPlayer}
     */
    public static void setSeekTo(MediaPlayer mediaPlayer, int msec, int mode) {
        MediaPlayerCompatImpl.setSeekTo(mediaPlayer, msec, mode);
    }
}
