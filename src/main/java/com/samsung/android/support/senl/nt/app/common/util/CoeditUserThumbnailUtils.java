/*
 * Loads a user thumbnail into an ImageView from a Uri or its string form and reports whether an
 * image was actually shown.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

public class CoeditUserThumbnailUtils {
    /**
     * Returns true only when uri is non-null, setImageURI does not throw, and the view ends up
     * with a drawable. After an exception, the view is cleared with a null Uri so no stale image
     * remains.
     */
    public static boolean loadThumbnailFromUri(ImageView imageView, Uri uri) {
        if (uri != null) {
            try {
                imageView.setImageURI(uri);
            } catch (Exception e) {
                MainCoeditLogger.e("CoeditUserThumbnailUtils", "loadThumbnailFromUri# setImageURI fail : " + e.getMessage());

                imageView.setImageURI(null);
                return false;
            }
        } else {
            MainCoeditLogger.d("CoeditUserThumbnailUtils", "loadThumbnailFromUri# setImageURI fail : Uri empty");
            return false;
        }
        if (imageView.getDrawable() == null) {
            MainCoeditLogger.d("CoeditUserThumbnailUtils", "loadThumbnailFromUri# setImageURI fail : Drawable empty");
            return false;
        }
        return true;
    }

    /**
     * A null or empty string becomes a null Uri, so this returns false without touching the view.
     */
    public static boolean loadThumbnailFromUri(ImageView imageView, String uri) {
        return loadThumbnailFromUri(imageView, TextUtils.isEmpty(uri)
                ? null
                : Uri.parse(uri));
    }
}
