/*
 * Renders a shape described by a VML asset file into a `Bitmap`. `getShapeBitmap` reads the asset
 * as UTF-8, parses it with `VmlPullParser`, and gives the metadata plus stroke and fill settings
 * to a `VGraphics`. Three fixed asset paths are drawn as line objects through `makeLineBitmap`;
 * all other paths go through a recorded `Picture` that is turned into a bitmap.
 * `mirrorShapeBitmap` then optionally flips the result. Both bitmaps are kept in public static
 * fields, so each call overwrites what the previous call left there.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.VGraphics;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.parser.pull.VmlPullParser;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilBitmap;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HtmlToBitmapForConvert {
    private final static String TAG = "HtmlToBitmapForConvert";

    /**
     * Last unmirrored bitmap. It is not cleared at the start of `getShapeBitmap`, so when the
     * picture path yields no drawable it keeps the value from an earlier call.
     */
    static public Bitmap mShapeBitmap;
    /**
     * Last flipped bitmap, written only when `imgMirror` is nonzero and a shape bitmap exists.
     */
    static public Bitmap mirror;

    /**
     * Returns null when the context is null or the asset is empty or cannot be read. For line
     * objects the bounds are truncated to int before drawing, so 10.7 becomes 10.
     */
    public static Bitmap getShapeBitmap(Context context, String filePath, float mStrokeSize,
                                        String mStrokeColor, String mFillColor,
                                        float left, float top, float right, float bottom,
                                        int imgMirror) {
        DocumentLogger.i(TAG, "getShapeBitmap");
        if (context == null) {
            DocumentLogger.i(TAG, "mContext is null");
            return null;
        }
        AssetManager am = context.getAssets();
        InputStream in = null;
        String mVmlCode = "";

        DocumentLogger.i(TAG, "get mVmlCode start");
        try {
            in = am.open(filePath);
            // `available()` is taken as the size of the whole asset; zero or less returns null.
            int length = in.available();
            if (length <= 0) {
                in.close();
                return null;
            }

            byte[] buffer = new byte[length];
            int r = 0;
            int n;
            // Reads until the buffer is full or `read` returns 0 or -1; `r` counts the bytes
            // actually read.
            while (r < length && (n = in.read(buffer, r, length - r)) > 0) {
                r += n;
            }
            if (r <= 0) {
                in.close();
                return null;
            }

            in.close();
            // Decodes the buffer as UTF-8, using the number of bytes actually read as its
            // length.
            mVmlCode = new String(buffer, 0, r, "UTF-8");
        } catch (IOException e) {
            // On an `IOException` from open, read or close, the stream is closed if it was opened,
            // and the method returns null.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    // do nothing.
                }
            }
            return null;
        }
        DocumentLogger.i(TAG, "get mVmlCode done");

        final VmlPullParser parser = new VmlPullParser();
        parser.setVmlData(mVmlCode);
        parser.parse();

        final ArrayList<VMetaDataInfo> metaDataInfos = parser.getMetaDataInfos();

        VGraphics m_VGraphics = new VGraphics();
        m_VGraphics.setMetaDataInfos(metaDataInfos);


        m_VGraphics.setStrokeSize(mStrokeSize);
        m_VGraphics.setStrokeColor(mStrokeColor);
        m_VGraphics.setFillColor(mFillColor);

        DocumentLogger.i(TAG, "stroke color : " + mStrokeColor + " / fill color : " + mFillColor);

        // These three assets are drawn as lines. 01_02 also sets `IsArrowEd`, and 01_03 sets both
        // `IsArrowSt` and `IsArrowEd`.
        if (filePath.equals("preload/shape/panel_shape_icon_01_01_normal.html")
                || filePath.equals("preload/shape/panel_shape_icon_01_02_normal.html")
                || filePath.equals("preload/shape/panel_shape_icon_01_03_normal.html")) {
            m_VGraphics.setIsLineObject(true);

            if (filePath.equals("preload/shape/panel_shape_icon_01_02_normal.html")) {
                m_VGraphics.setIsArrowEd(true);
            } else if (filePath.equals("preload/shape/panel_shape_icon_01_03_normal.html")) {
                m_VGraphics.setIsArrowSt(true);
                m_VGraphics.setIsArrowEd(true);
            }
        } else {
            m_VGraphics.setIsLineObject(false);
        }

        if (m_VGraphics.getIsLineObject()) {
            mShapeBitmap = m_VGraphics.makeLineBitmap((int) left, (int) top, (int) right, (int) bottom);
        } else {
            // Records the shape into the `VGraphics` picture using its stored stroke and fill
            // settings; `getPictureDrawable` then wraps that picture.
            m_VGraphics.makePictureDrawable(new RectF(left, top, right, bottom));
            PictureDrawable pd = m_VGraphics.getPictureDrawable();

            if (pd != null) {
                mShapeBitmap = VUtilBitmap.toBitmap(pd);
            }
        }

        return HtmlToBitmapForConvert.mirrorShapeBitmap(imgMirror);
    }

    /**
     * 0 returns `mShapeBitmap` itself, which may be null. 1 flips vertically, 2 horizontally, and
     * 3 both ways, which equals a 180-degree turn. Any other value leaves the matrix as identity,
     * so no flip is applied.
     */
    private static Bitmap mirrorShapeBitmap(int imgMirror) {
        if (imgMirror == 0) {
            return mShapeBitmap;
        }

        if (mShapeBitmap == null) {
            return null;
        }

        int width = mShapeBitmap.getWidth();
        int height = mShapeBitmap.getHeight();

        Matrix m = new Matrix();

        switch (imgMirror) {
            case 1:
                m.preScale(1, -1);
                break;

            case 2:
                m.preScale(-1, 1);
                break;

            case 3:
                m.preScale(-1, -1);
                break;
        }
        // Filtering is off; a scale of ±1 maps each pixel onto exactly one pixel.
        mirror = Bitmap.createBitmap(mShapeBitmap, 0, 0, width, height, m, false);
        return mirror;
    }
}
