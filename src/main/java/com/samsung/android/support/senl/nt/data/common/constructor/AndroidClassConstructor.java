/*
 * Static factories that return a new ContentValues or MediaPlayer object on each call.
 */
package com.samsung.android.support.senl.nt.data.common.constructor;

import android.content.ContentValues;
import android.media.MediaPlayer;

public class AndroidClassConstructor {

    public static ContentValues createContentValues() {
        return new ContentValues();
    }

    public static MediaPlayer createMediaPlayer() {
        return new MediaPlayer();
    }

}
