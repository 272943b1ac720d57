/*
 * Stand-in for the vendor framework's HEIF image decoder, which stock Android lacks. It hands the
 * file or stream on to the platform's BitmapFactory, which decodes HEIF where the host can.
 */
package com.samsung.android.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class SemHEIFCodec {
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(is, null, options);
    }
}
