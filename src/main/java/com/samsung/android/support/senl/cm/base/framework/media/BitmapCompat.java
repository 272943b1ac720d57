/*
 * Decodes bitmaps through a device-specific implementation that BitmapCompatImplFactory picks once
 * for the DeviceInfo device type. Before delegating, it rejects an empty path or a null stream by
 * logging an error and returning null.
 */
package com.samsung.android.support.senl.cm.base.framework.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.sem.media.AbsBitmapCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.media.BitmapCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.InputStream;

public class BitmapCompat {
    private static final String TAG = "BitmapCompat";

    private static BitmapCompat mInstance;
    private final AbsBitmapCompatImplFactory.IBitmapCompatImpl mImpl;

    private BitmapCompat(AbsBitmapCompatImplFactory.IBitmapCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized lazy creation of the single shared instance; the device type is read only on
     * the first call.
     */
    public static synchronized BitmapCompat getInstance() {
        if (mInstance == null) {
            mInstance = new BitmapCompat(new BitmapCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    public Bitmap decodeFile(String pathName, BitmapFactory.Options options, String reason) {
        // TextUtils.isEmpty is true for both null and a zero-length path, and either one returns
        // null here. A null result can therefore mean bad input or a failed decode in the
        // implementation.
        if (TextUtils.isEmpty(pathName)) {
            LoggerBase.e(TAG, "decodeFile#: pathName is empty");
            return null;
        }
        return mImpl.decodeFile(pathName, options, reason);
    }

    public Bitmap decodeStream(InputStream is, BitmapFactory.Options options, String reason) {
        // A null stream returns null before delegating. The options and reason are forwarded
        // unchanged.
        if (is == null) {
            LoggerBase.e(TAG, "decodeStream#: stream is null");
            return null;
        }
        return mImpl.decodeStream(is, options, reason);
    }
}
