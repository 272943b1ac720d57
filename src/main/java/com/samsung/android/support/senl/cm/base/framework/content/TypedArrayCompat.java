package com.samsung.android.support.senl.cm.base.framework.content;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * The TypedArrayCompat class use instead of TypedArray class for test case
 */
public class TypedArrayCompat {
    /**
     * One shared instance. Every caller reads resources through the same static context.
     */
    private static TypedArrayCompat mInstance;
    private static Context mApplicatoinContext;

    /**
     * get instance for Application
     *
     * @return Instance
     */
    public synchronized static TypedArrayCompat getInstance() {
        // Created lazily on first use. Synchronized so that concurrent first calls share one
        // instance.
        if (mInstance == null) {
            mInstance = new TypedArrayCompat();
        }
        return mInstance;
    }

    /**
     * set app context for typedarray
     *
     * @param applicatoinContext
     */
    public static void setApplicationContext(Context applicatoinContext) {
        mApplicatoinContext = applicatoinContext;
    }

    /**
     * @param resId
     * @see android.content.res.Resources#obtainTypedArray(int)
     */
    public TypedArray obtainTypedArray(int resId) {
        // setApplicationContext must be called first. The caller owns the returned TypedArray and
        // should recycle it.
        return mApplicatoinContext.getResources().obtainTypedArray(resId);
    }

}
