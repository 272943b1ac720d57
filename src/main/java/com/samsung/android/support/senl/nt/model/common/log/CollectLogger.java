/*
 * Builds collector log tags: the model prefix, "Collect$", then the name.
 */
package com.samsung.android.support.senl.nt.model.common.log;

public class CollectLogger extends ModelLogger {

    public static String createTag(String tag) {
        return TAG + "Collect$" + tag;
    }

}
