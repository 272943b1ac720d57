/*
 * Keeps a private copy of a bitmap with a file path, so later changes to or recycling of the
 * caller's bitmap do not reach it. Each read returns a fresh copy, and recycle frees the held
 * copy; both run under the object's lock.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.graphics.Bitmap;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;

public class BitmapInfoObject {
    private static final String TAG = "BitmapInfoObject";
    private Bitmap mBitmap = null;
    private String mFilePath = null;

    /**
     * Copy failures are logged and turn into null, the same result as a null input.
     */
    private Bitmap cloneBitmap(Bitmap image) {
        try {
            if (image == null) {
                return null;
            } else {
                return image.copy(image.getConfig(), image.isMutable());
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("cloneBitmapException #"), TAG);
            return null;
        }
    }


    public BitmapInfoObject(Bitmap bitmap, String filePath) {
        mBitmap = cloneBitmap(bitmap);
        mFilePath = filePath;
    }

    public Bitmap getBitmap() {
        synchronized (this) {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                return cloneBitmap(mBitmap);
            } else {
                return null;
            }
        }
    }

    public String getFilePath() {
        return mFilePath;
    }

    public synchronized void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }

        mBitmap = null;
    }
}
