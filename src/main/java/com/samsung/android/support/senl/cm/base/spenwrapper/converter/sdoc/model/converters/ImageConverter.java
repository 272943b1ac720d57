/*
 * Turns an image content item into a pen image object sized to fit the note, then hands it to the
 * composer. The thumbnail is decoded only to learn its pixel size, with a square minimum used when
 * decoding fails. The composer utility then computes a view rectangle bounded by the shorter
 * display side and by the composer's max width minus any task indentation. A result still wider
 * than the max width is scaled down proportionally. The object goes through the task path when the
 * content carries a task style.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentImage;
import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;

public class ImageConverter extends AbsContentConverter<SpenContentImage> {
    /**
     * Side length used for both dimensions when the thumbnail cannot be decoded.
     */
    private static final int IMAGE_MIN_SIZE = 74;

    private static final String TAG = "SDocXConverter$ImageConverter";
    private INoteComposer mComposer;

    @Override
    public boolean convertContent(SpenContentImage contentImage, IConvertParams params) {
        LoggerBase.i(TAG, "convert content");
        String path = contentImage.getThumbnailPath();
        if (path == null) {
            LoggerBase.e(TAG, "copy(), imagePath is null");
            return false;
        }
        mComposer = params.getComposer();
        ObjectTaskStyle taskStyle = new ObjectTaskStyle(contentImage);

        int maxWidth = mComposer.getObjectMaxWidth();


        DisplayMetrics dm = params.getResourceGetter().getDisplayMetrics();
        // Without display metrics no size can be computed, so the image is dropped and false is
        // returned.
        if (dm == null) {
            return false;
        }
        // Density scale relative to the 160 dpi Android baseline, so 480 dpi gives 3.0.
        float device = ((float) dm.densityDpi) / 160;
        Bitmap bmp = BitmapFactory.decodeFile(path);
        int originWidth;
        int originHeight;
        // A failed decode still produces an image object; only the measured size falls back to
        // IMAGE_MIN_SIZE on both sides.
        if (bmp == null) {
            LoggerBase.w(TAG, "decoding bitmap failed, apply min width");
            originWidth = IMAGE_MIN_SIZE;
            originHeight = IMAGE_MIN_SIZE;
        } else {
            originWidth = bmp.getWidth();
            originHeight = bmp.getHeight();
        }

        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        // Shorter display side, which is the same in either orientation: 1080 by 2340 gives 1080.
        int modifiedDisplayWidth = displayWidth < displayHeight ? displayWidth : displayHeight;
        float horizontalSpace = taskStyle.getHorizontalSpace();
        // Marker indentation in pixels, taken off maxWidth below: a bullet's 52 at a DPI of 2.0
        // becomes 104.
        int horizontalSpacePx = (int) (horizontalSpace * mComposer.getDPI());

        RectF imageViewSize = SpenComposerUtil.getImageViewSize(modifiedDisplayWidth, device, originWidth, originHeight,
                contentImage.getRatio(), maxWidth - horizontalSpacePx, taskStyle.mType == ObjectTaskStyle.TASK_DONE);
        // scale the image down to the maximum object width
        if (imageViewSize.width() > mComposer.getObjectMaxWidth()) {
            // Factor below 1, applied to both sides to keep the aspect ratio. For example, 1200 by
            // 600 against a max of 960 gives 0.8, so the result is 960 by 480, keeping the
            // original left and top.
            float scaleWidth = mComposer.getObjectMaxWidth() / imageViewSize.width();
            float left = imageViewSize.left;
            float right = left + scaleWidth * imageViewSize.width();
            float top = imageViewSize.top;
            float bottom = top + scaleWidth * imageViewSize.height();
            imageViewSize = new RectF(imageViewSize.left, imageViewSize.top, right, bottom);
        }

        SpenObjectImage objectImage = SpenObjectConstructor.makeObjectImage();
        objectImage.setRect(imageViewSize, false);
        objectImage.setImage(path);

        // Any style other than TASK_NONE sends the image to appendTaskObject together with its
        // ObjectTaskStyle.
        boolean isTask = contentImage.getTaskStyle() != ObjectTaskStyle.TASK_NONE;
        if (!isTask) {
            mComposer.appendObject(objectImage);
        } else {
            mComposer.appendTaskObject(objectImage, taskStyle);
        }

        return true;
    }

    @Override
    public void release() {
        mComposer = null;
    }
}
