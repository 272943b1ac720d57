/*
 * Holds a context and hands out SDoc file wrappers for it. Each call to asSpenSDocFile builds a
 * new wrapper, and building one first runs pen SDK setup for that context.
 */
package com.samsung.android.support.senl.nt.base.common.sdk;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.sdk.wrapper.SpenSDocFileCompat;

/*
 * A factory class for initializing SPen SDK-dependent objects.
 */
public class SpenSdkClassFactory {
    private static final String TAG = SpenSdkClassFactory.class.getSimpleName();
    private final Context mContext;

    public SpenSdkClassFactory(Context context) {
        this.mContext = context;
    }

    public SpenSDocFileCompat asSpenSDocFile() {
        return SpenSDocFileCompat.of(mContext);
    }
}
