package com.samsung.android.sdk.pen.util;

import android.graphics.Bitmap;

/**
 * Decodes the engine's screen image files (.spi, the engine's own compressed bitmap format)
 * through the engine's codec.
 */
public final class SpenScreenCodecDecoder {
    private SpenScreenCodecDecoder() {
    }

    /** @return the image, or null when the file can't be decoded */
    public static Bitmap decodeFile(String filePath) {
        return filePath != null ? Native_decodeFile(filePath) : null;
    }

    private static native Bitmap Native_decodeFile(String filePath);
}
