/*
 * Subclass of the SDK's SDoc file type whose only way of creation first runs pen SDK
 * initialization for the given context. The wrapper is returned even when initialization reports
 * false; that result is only logged.
 */
package com.samsung.android.support.senl.nt.base.common.sdk.wrapper;

import android.content.Context;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;

/*
 * The wrapper class of SpenSDocFile class for handling SDK initialization on the App-specific SpenSDocFile class.
 */
public class SpenSDocFileCompat extends SpenSDocFile {
    private static final String TAG = SpenSDocFileCompat.class.getSimpleName();

    private final Context mContext;

    /**
     * Private, so instances come only from of, and the initialization step cannot be skipped.
     */
    private SpenSDocFileCompat(Context context) {
        mContext = context;
    }

    public static SpenSDocFileCompat of(Context context) {
        boolean isInitialized = SpenSdkInitializer.initialize(context);
        LoggerBase.d(TAG, "of, isInitialized : " + isInitialized);
        return new SpenSDocFileCompat(context);
    }
}
