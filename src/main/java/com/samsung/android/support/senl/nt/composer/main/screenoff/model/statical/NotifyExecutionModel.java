/*
 * Stores one string naming the execution that was notified, using "none" as its reset value. init
 * and release both set "none". setNotifiedExecution stores any value and also marks the model
 * pre-initialized, so a value set before init still makes isPreInitialized return true.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class NotifyExecutionModel {
    private static final String TAG = SOLogger.createTag(NotifyExecutionModel.class.getSimpleName());

    /**
     * Null until init or setNotifiedExecution runs; afterwards "none" or the last value set.
     */
    private static String mNotifiedExecution;

    private static boolean mPreInitialized = false;

    private static void initNotifiedExecution() {
        mNotifiedExecution = "none";
        SepVersionLogger.logString(new StringBuilder("initNotifiedExecution# "), mNotifiedExecution, TAG);
    }

    public static void setNotifiedExecution(final String notifiedExecution) {
        ComposerLogger.logString("setNotifiedExecution# ", notifiedExecution, TAG);

        // Setting a value counts as initialization, so init does not have to run first.
        if (!mPreInitialized) {
            LoggerBase.d(TAG, "setNotifiedExecution# preInitialized is set");
            mPreInitialized = true;
        }
        // The value is stored as given; a null argument is kept as null.
        mNotifiedExecution = notifiedExecution;
    }

    public static String getNotifiedExecution() {
        return mNotifiedExecution;
    }

    public static void init() {
        mPreInitialized = true;
        initNotifiedExecution();
    }

    public static boolean isPreInitialized() {
        return mPreInitialized;
    }

    public static void release() {
        LoggerBase.d(TAG, "release#");

        mNotifiedExecution = "none";
        mPreInitialized = false;
    }
}
