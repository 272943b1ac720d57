/*
 * Turns note images into share output. handleImageType records an image URI and appends an inline
 * ImageSpan to rich text. saveAsImage writes an image or painting object to a new file in a given
 * directory, cropping it and picking GIF copy, PNG or JPEG, and returns the new path or an empty
 * string on failure.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.util.ArrayList;

public class HandleImage {
    private static final String TAG = Logger.createTag("HandleImage");

    /**
     * A null uri leaves both the list and the text unchanged. Otherwise the span text is a space
     * followed by two newlines, and the image covers only the space. The span URI carries the
     * owner id in its authority, while the plain uri goes into the list. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public CharSequence handleImageType(Context context, ArrayList<Uri> uris, Uri uri,
        CharSequence textSb, int ownerId) {
        if (uri != null) {
            uris.add(uri);
            SpannableString span = new SpannableString(" \n\n");
            Uri attachUri = ShareUtils.attachUserIdToAuthority(uri, ownerId);
            ImageSpan imageSpan = new ImageSpan(context, attachUri);
            span.setSpan(imageSpan, 0, 1, 33);
            textSb = TextUtils.concat(textSb, span);
        }
        return textSb;
    }

    public String saveAsImage(SpenObjectBase imageObject, String dirPath, String fileName) {
        if (imageObject == null) {
            LoggerBase.e(TAG, "saveAsImage# imageObject is null");
            return "";
        }

        Rect crop = null;
        Bitmap bitmap = null;
        String path = "";

        // An image supplies its own bitmap. A painting is decoded from its thumbnail file, so its
        // path has to exist for the bitmap to be non-null.
        if (imageObject.getType() == SpenObjectBase.TYPE_IMAGE && imageObject instanceof SpenObjectImage) {
            SpenObjectImage spenImage = (SpenObjectImage) imageObject;
            path = spenImage.getImagePath();
            bitmap = spenImage.getImage();
            crop = spenImage.getCropRect();
        } else if (imageObject instanceof SpenObjectPainting) {
            SpenObjectPainting spenPainting = (SpenObjectPainting) imageObject;
            path = spenPainting.getThumbnailPath();
            bitmap = BitmapFactory.decodeFile(path);
            crop = spenPainting.getCropRect();
        }
        if (TextUtils.isEmpty(path)) {
            LoggerBase.e(TAG, "saveAsImage# path is empty");
            return "";
        }
        if (bitmap == null) {
            LoggerBase.e(TAG, "saveAsImage# bitmap is null");
            return "";
        }
        // A non-empty crop is applied only when it fits inside the bitmap; otherwise it is logged
        // and the full bitmap is kept.
        if (crop != null && !crop.isEmpty()) {
            if (crop.left + crop.width() <= bitmap.getWidth()
                    && crop.top + crop.height() <= bitmap.getHeight()
            ) {
                bitmap = Bitmap.createBitmap(
                        bitmap, crop.left, crop.top, crop.width(), crop.height());
            } else {
                LoggerBase.e(TAG, "saveAsImage# cropRect is wrong. " + crop);
            }
        }

        final int quality = 95;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        int offset = path.lastIndexOf('.');
        String ext = "";
        if (offset >= 0) {
            ext = path.substring(offset + 1).toLowerCase();
        }
        String newExt;
        // Format is chosen from the source extension: "a.gif" is copied byte for byte, ignoring
        // any crop. A png source, or any non-empty crop rectangle, gives PNG. Everything else,
        // such as "photo.JPG", gives JPEG at quality 95, a value PNG ignores.
        if ("gif".equals(ext)) {
            // gif files are copied as they are
            newExt = "gif";
            format = null;
        } else if ("png".equals(ext) || (crop != null && !crop.isEmpty())) {
            newExt = "png";
            format = Bitmap.CompressFormat.PNG;
        } else {
            newExt = "jpg";
        }

        // The name is made unique within dirPath; an empty fileName falls back to a time-based
        // document name.
        String newFilePath = FileUtils.generateUniqueFilePath(dirPath,
            TextUtils.isEmpty(fileName) ?
                ShareUtils.getDocumentTimeName("") : fileName, newExt);
        if (format == null) {
            try {
                BaseUtils.copyFile(path, newFilePath);
            } catch (IOException e) {
                LoggerBase.e(TAG, "saveAsImage", e);
                return "";
            }
        } else {
            ImageUtil.saveBitmapToFileCache(bitmap, newFilePath, format, quality);
        }

        // Images carrying the "ai_drawing_creator" extra with value 1 get generative-edit data
        // added to the written file.
        if (imageObject.hasExtraDataInt("ai_drawing_creator")
                && imageObject.getExtraDataInt("ai_drawing_creator") == 1) {
            ImageUtil.addGenerativeEditData(newFilePath);
        }

        return newFilePath;
    }
}
