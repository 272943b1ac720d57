/*
 * Builds context-awareness log tags: the model prefix, "CA$", then the name.
 */
package com.samsung.android.support.senl.nt.model.common.log;

public class CALogger extends ModelLogger {

    public static String createTag(String tag) {
        return TAG + "CA$" + tag;
    }

}
