/*
 * Stores one class reference behind a write-once setter: the first non-null value is kept, and any
 * later call leaves it unchanged and logs an error. The getter returns null until that first value
 * is set.
 */
package com.samsung.android.support.senl.nt.base.common.access.ftu;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class FTUAccessHandler {
    private static final String TAG = "FTUAccessHandler";

    private static Class COMPOSER_AI_FTU_CLASS = null;

    public static Class getComposerAIFTUClass() {
        return COMPOSER_AI_FTU_CLASS;
    }

    public static void setComposerAIFTUClass(Class composerAiFtuClass) {
        if (COMPOSER_AI_FTU_CLASS == null) {
            COMPOSER_AI_FTU_CLASS = composerAiFtuClass;
        } else {
            LoggerBase.e(TAG, "setComposerAIFTUClass, twice access! only first trial is accepted");
        }
    }
}
