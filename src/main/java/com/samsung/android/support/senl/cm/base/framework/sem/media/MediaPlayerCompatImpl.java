/*
 * Static helper that passes a seek position and seek mode to MediaPlayer.semSeekTo;
 * SEEK_TYPE_ACCURATE_FRAME supplies mode 1.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.media;

import android.media.MediaPlayer;

public class MediaPlayerCompatImpl {

    public static int SEEK_TYPE_ACCURATE_FRAME = 1;

    public static void setSeekTo(MediaPlayer mediaPlayer, int seekTime, int seekType) {
        mediaPlayer.semSeekTo(seekTime, seekType);
    }
}
