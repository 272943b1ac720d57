/*
 * Initializes the pen SDK with a fixed cache size and sets default text limits for word notes. It
 * remembers the hash code of the last context that succeeded, so repeat calls with that context
 * return true at once.
 */
package com.samsung.android.support.senl.nt.base.common.sdk.util;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/*
 * This class manages the initialization of SDK.
 */
public class SpenSdkInitializer {
    private static final String TAG = SpenSdkInitializer.class.getSimpleName();
    public static final int MAX_CACHE_SIZE = 200;
    public static final int WNOTE_OBJECT_TEXT_LIMIT = 5000;
    public static final int WNOTE_BODY_TEXT_LIMIT  = 350000;
    private static int mContextHashCode;

    public static synchronized boolean initialize(Context context) {
        LoggerBase.d(TAG, "Initialize# context: " + context);
        if(context == null) {
            return false;
        }

        // Calls are skipped only when the hash code matches. Another context with a different hash
        // runs the whole initialization again, including the text limits.
        if (context.hashCode() == mContextHashCode) {
            return true;
        }

        Spen spen = new Spen();
        try {
            spen.initialize(context, MAX_CACHE_SIZE);
            // The hash is stored only after spen.initialize returns. If it throws, the stored
            // value stays unchanged and the next call retries.
            mContextHashCode = context.hashCode();
            SpenWNote.setDefaultTextLimit(WNOTE_OBJECT_TEXT_LIMIT);
            SpenWNote.setDefaultBodyTextLimit(WNOTE_BODY_TEXT_LIMIT);
            LoggerBase.i(TAG, "Initialize# done mContextHashCode: " + mContextHashCode);
            return true;
        } catch (SsdkUnsupportedException | RuntimeException e) {
            LoggerBase.e(TAG, "Initialize# ", e);
            return false;
        }
    }
}
