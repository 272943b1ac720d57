/*
 * Base bitmap factory. create returns a decoder that ignores the MIME type and passes paths and
 * streams straight to BitmapFactory. Subclasses override create to add format-specific decoding in
 * front of it.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public abstract class AbsBitmapCompatImplFactory {
    private static final String TAG = "AbsBitmapCompatImplFactory";

    public IBitmapCompatImpl create(int deviceType) {
        return new BitmapCompatPureImpl();
    }

    public interface IBitmapCompatImpl {
        Bitmap decodeFile(String pathName, BitmapFactory.Options options, String mimeType);

        Bitmap decodeStream(InputStream is, BitmapFactory.Options options, String mimeType);
    }

    public static class BitmapCompatPureImpl implements IBitmapCompatImpl {

        private BitmapCompatPureImpl() {
        }

        @Override
        public Bitmap decodeFile(String pathName, BitmapFactory.Options options, String mimeType) {
            return BitmapFactory.decodeFile(pathName, options);
        }

        @Override
        public Bitmap decodeStream(InputStream is, BitmapFactory.Options options, String mimeType) {
            // A null padding rectangle means no nine-patch padding is reported back to the caller.
            return BitmapFactory.decodeStream(is, null, options);
        }
    }
}
