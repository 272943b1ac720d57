/*
 * Builds log tags for the video code by putting one shared fixed prefix in front of a given tag
 * name.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common;

import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VideoLogger extends Logger {

    private static final String LOG_PREFIX = "CPLog$Video$";

    public static String createTag(String tag) {
        return LOG_PREFIX + tag;
    }
}
