/*
 * Builds log tags for screen-off code by adding a fixed prefix, so createTag("ScrollPresenter")
 * returns "CPLog$SO$ScrollPresenter".
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util;

import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SOLogger extends Logger {

    public static String createTag(String tag) {
        return "CPLog$SO$" + tag;
    }

}
