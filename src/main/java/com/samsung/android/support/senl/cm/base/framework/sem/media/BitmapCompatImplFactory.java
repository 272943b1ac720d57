/*
 * For device type 2 on R or later, decoding first tries SemHEIFCodec whenever the MIME type starts
 * with image/heic or image/heif, in any letter case, and falls back to BitmapFactory if that gives
 * null. Every other case uses the parent's plain BitmapFactory decoder.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.media.SemHEIFCodec;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCompatImplFactory extends AbsBitmapCompatImplFactory {
    private static final String TAG = "BitmapCompatImplFactory";

    private static final String MIME_HEIC = "image/heic";
    private static final String MIME_HEIF = "image/heif";

    @Override
    public IBitmapCompatImpl create(int deviceType) {
        // device type 2 selects the SEM implementation
        if (deviceType == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new BitmapCompatSemImpl();
        } else {
            // Device type 2 below R also lands here.
            return super.create(deviceType);
        }
    }

    public static class BitmapCompatSemImpl implements IBitmapCompatImpl {

        private BitmapCompatSemImpl() {
        }

        @Override
        public Bitmap decodeFile(String pathName, BitmapFactory.Options options, String mimeType) {
            Bitmap bitmap = null;
            if (isMimeTypeForHeif(mimeType)) {
                bitmap = SemHEIFCodec.decodeFile(pathName, options);
            }

            if (bitmap == null) {
                return BitmapFactory.decodeFile(pathName, options);
            }
            return bitmap;
        }

        @Override
        public Bitmap decodeStream(InputStream is, BitmapFactory.Options options, String mimeType) {
            Bitmap bitmap = null;
            if (isMimeTypeForHeif(mimeType) && is != null) {
                // The stream is marked before the HEIF attempt so that a failed decode can rewind
                // and BitmapFactory can read from the start. A stream without mark support is
                // wrapped first, and the unlimited read limit lets the buffer keep everything the
                // codec consumed.
                if (!is.markSupported()) {
                    is = new BufferedInputStream(is);
                }
                is.mark(Integer.MAX_VALUE);
                bitmap = SemHEIFCodec.decodeStream(is, options);
                if (bitmap == null) {
                    try {
                        is.reset();
                    } catch (IOException e) {
                        // If the rewind fails the stream position is unknown, so null is returned
                        // instead of decoding from the middle.
                        return null;
                    }
                }
            }

            if (bitmap == null) {
                // If the HEIF path wrapped the stream, this reads the rewound wrapper rather than
                // the caller's original stream.
                return BitmapFactory.decodeStream(is, null, options);
            }
            return bitmap;
        }

        private boolean isMimeTypeForHeif(String mimeType) {
            if (TextUtils.isEmpty(mimeType)) {
                return false;
            }
            // For example, "IMAGE/HEIC-SEQUENCE" lowercases to image/heic-sequence and matches by
            // prefix.
            String lowerCaseMime = mimeType.toLowerCase();
            return lowerCaseMime.startsWith(MIME_HEIC) || lowerCaseMime.startsWith(MIME_HEIF);
        }
    }
}
