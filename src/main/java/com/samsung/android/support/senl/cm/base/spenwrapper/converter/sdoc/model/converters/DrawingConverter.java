/*
 * Converts a drawing content into a painting object appended to the note. It first requires both
 * the attached file and the thumbnail to exist, then opens a painting document sized to the
 * composer page. It sizes the object from the thumbnail's pixel dimensions, the content's ratio
 * and the screen density, capped at the composer's max object width minus a padding. It appends
 * with or without the task style and closes the painting document on every path that opened it.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentDrawing;
import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;

public class DrawingConverter extends AbsContentConverter<SpenContentDrawing> {
    private static final String TAG = "SDocXConverter$DrawingConverter";

    @Override
    public boolean convertContent(final SpenContentDrawing content, final IConvertParams param) {
        LoggerBase.i(TAG, "convert content");
        String attachedFile = content.getAttachedFile();
        String thumbnailPath = content.getThumbnailPath();

        // Both paths must be non-empty and pass the file check. Otherwise nothing is appended and
        // the method returns false.
        if (attachedFile == null || attachedFile.isEmpty() || !ExceptionLogger.isFile(attachedFile) ||
                thumbnailPath == null || thumbnailPath.isEmpty() || !ExceptionLogger.isFile(thumbnailPath)) {
            LoggerBase.e(TAG, "can't add ContentDrawing : not file");
            return false;
        }

        INoteComposer composer = param.getComposer();
        ObjectTaskStyle style = new ObjectTaskStyle(content);
        float hSpace = style.getHorizontalSpace();
        // Padding in pixels from the composer's DPI and the style's horizontal space. For example,
        // DPI 3 and space 8 give 24.
        int padding = (int) (composer.getDPI() * hSpace);
        int pageWidth = param.getComposer().getWidth();
        int pageHeight = param.getComposer().getHeight();
        SpenPaintingDoc paintingDoc = param.getDocCreator().createPaintingDoc(pageWidth, pageHeight, attachedFile);

        // A null painting doc ends the conversion with false, before any object is built.
        if (paintingDoc == null) {
            LoggerBase.e(TAG, "can't add ContentDrawing : failed painting doc creation");
            return false;
        }

        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(thumbnailPath).getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        IResourceGetter getter = param.getResourceGetter();
        DisplayMetrics displayMetrics = getter.getDisplayMetrics();
        // When display metrics are null, no object is appended, but the doc is still closed and
        // true is returned.
        if (displayMetrics != null) {
            // Density scale relative to 160 dpi. For example, 480 dpi gives 3.
            float scale = displayMetrics.densityDpi / 160f;
            // The shorter screen side is passed, and the width is capped at the composer's max
            // object width minus the padding.
            RectF rect = SpenComposerUtil.getImageViewSize(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels),
                    scale, imageWidth, imageHeight, content.getRatio(), param.getComposer().getObjectMaxWidth() - padding, false);
            SpenObjectPainting objectPainting = SpenObjectConstructor.makeObjectPainting();
            objectPainting.setThumbnailPath(content.getThumbnailPath());
            objectPainting.setRect(rect, false);
            // Task style 0 appends the painting plainly; any other value passes the style to the
            // composer.
            if(content.getTaskStyle() == 0) {
                param.getComposer().appendObject(objectPainting, attachedFile);
            } else {
                param.getComposer().appendObject(objectPainting, attachedFile, style);
            }
        }

        // Closing failures are only logged and do not change the true result.
        try {
            paintingDoc.close(true);
        } catch (Exception e) {
            LoggerBase.d(TAG, "convertContent, close() - " + e.getMessage());
        }

        return true;
    }
}
