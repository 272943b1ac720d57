/*
 * Builds log tags by passing a fixed co-edit base tag and the given tag to MessageLogUtils.concat,
 * for use with the inherited logger.
 */
package com.samsung.android.support.senl.ntnl.coedit.base;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.support.senl.ntnl.base.NtnlLogger;

public final class CoeditLogger extends NtnlLogger {
    private static final String BASE_TAG = "Coedit$";

    public static String createTag(String tag) {
        return MessageLogUtils.concat(BASE_TAG, tag);
    }
}
