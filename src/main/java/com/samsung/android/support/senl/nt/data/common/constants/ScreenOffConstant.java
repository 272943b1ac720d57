/*
 * Suffix strings for screen-off memo names and cache paths.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

public class ScreenOffConstant {
    public static final String SCREEN_OFF_POST_FIX = "_screenoff";
    public interface Cache
    {
        String CACHE_PATH_POST_FIX = "_screenoff";
    }
}
