/*
 * Draws the outline of a detected document over the camera preview and converts that outline into
 * corner points for the current device orientation. setTransform first clears any previous result
 * and then builds the matrix that maps texture pixels to the view. It mirrors the texture
 * horizontally, optionally shrinks the screen size by the system bars, and centers the texture.
 * setResult stores a normalized vertex array and onDraw strokes its four edges through that
 * matrix. clearCanvas and setResult share the mIsClear and mNeedSkip flags, which control when one
 * transparent redraw happens.
 */
package com.samsung.android.support.senl.docscan.detect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Constant;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.docscan.detect.controller.CameraProperty;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

public class DetectOverlayView extends View {
    private static final String TAG = "DetectOverlayView";

    /**
     * After setTransform this is the caller's own Matrix object, so the postScale and
     * postTranslate calls below also change the caller's matrix.
     */
    private Matrix mMatrix;
    /**
     * Eight normalized floats, (x, y) for four corners in drawing order; null means there is no
     * detection, so nothing is drawn and getResultPoint returns the whole page.
     */
    private float[] mVertexArray;

    private Paint mPaint;
    private int mTextureWidth;
    private int mTextureHeight;

    private int mPrimaryColor;
    /**
     * One-shot flag: the next onDraw paints in transparent and resets it.
     */
    private boolean mIsClear;

    /**
     * Set by clearCanvas and reset only by setResult, so repeated clearCanvas calls after the
     * first do nothing until a new result arrives.
     */
    private boolean mNeedSkip;

    public DetectOverlayView(Context context) {
        super(context);
        init();
    }

    public DetectOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetectOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.YELLOW);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.detect_area_line_width));
        mPaint.setStyle(Paint.Style.STROKE);
        mPrimaryColor = getResources().getColor(R.color.detect_highlight_color, null);
        mMatrix = new Matrix();
    }

    public void setTransform(Matrix matrix, int displayRotation, Point screenSize, Size bufferSize) {
        // Clear the previous detection area before updating the preview orientation.
        setResult(null);

        // The texture size comes from the camera buffer; onDraw draws nothing while either side is
        // still zero, which is the case before the first setTransform.
        mTextureWidth = bufferSize.getWidth();
        mTextureHeight = bufferSize.getHeight();

        mMatrix = matrix;
        // Mirrors x around the texture's horizontal center, x -> width - x; for a width of 1080, x
        // = 100 maps to 980.
        mMatrix.postScale(-1, 1, mTextureWidth / 2f, 0);
        // On the standard view of a fold device the screen size is used unchanged.
        if (!CommonUtils.isStandardViewOfFoldDevice(getContext())) {
            int naviHeight = 0;
            // With an opaque navigation bar, the navigation and status bar heights are both
            // removed; with a translucent bar naviHeight stays 0 and the subtraction below has no
            // effect.
            if (!CameraProperty.isTranslucentNavigationBar(getContext())) {
                naviHeight = InputMethodCompat.getInstance().getNavigationBarHeight(getContext());
                int statusHeight = WindowManagerCompat.getInstance().getStatusBarHeight(getContext());
                int systemUIHeight = naviHeight + statusHeight;
                Logger.d(TAG, "setTransform# naviHeight : " + naviHeight + ", statusHeight : " + statusHeight + ", systemUIHeight : " + systemUIHeight);
                naviHeight = systemUIHeight;
            }
            // This writes into the caller's Point, so the caller also sees the reduced size.
            if (ResourceUtils.isNavigationLocatedBottom(getContext())) {
                screenSize.y -= naviHeight;
            } else {
                screenSize.x -= naviHeight;
            }
        }
        // Center the texture within the screen area
        int xOffset = 0;
        int yOffset = 0;
        // For rotation 1 or 3 the screen axes are swapped against the texture. Portrait example:
        // screen 1080x2200 and texture 1080x1440 give offsets (0, 380). The offsets use integer
        // division and turn negative when the texture is larger than the screen.
        if (1 == displayRotation || 3 == displayRotation) {
            // Screen is rotated
            xOffset = (screenSize.y - mTextureWidth) / 2;
            yOffset = (screenSize.x - mTextureHeight) / 2;
        } else {
            xOffset = (screenSize.x - mTextureWidth) / 2;
            yOffset = (screenSize.y - mTextureHeight) / 2;
        }
        mMatrix.postTranslate(xOffset, yOffset);
    }

    /**
     * To clear the drawn detect area
     */
    public void clearCanvas() {
        // A clear is already pending or drawn, so nothing needs to be done.
        if (mNeedSkip) {
            return;
        }
        // A unit square outlines the full texture, drawn transparent on the next frame. With no
        // result, onDraw already draws nothing, so the array stays null.
        if (mVertexArray != null) {
            mVertexArray = new float[]{0, 0, 1, 0, 1, 1, 0, 1};
        }
        mIsClear = true;
        mNeedSkip = true;
        invalidate();
    }

    /**
     * To convert detect area according to the device orientation
     * @param displayRotation current device orientation
     * @return detect area according to the device orientation
     */
    public PointF[] getResultPoint(int displayRotation) {
        // Whole page
        if (mVertexArray == null) {
            // With no detection the result is the whole page, as the unit square's corners in
            // clockwise order from the top left.
            return new PointF[]{
                    new PointF(0, 0),
                    new PointF(1, 0),
                    new PointF(1, 1),
                    new PointF(0, 1)
            };
        }

        PointF[] result = new PointF[4];
        Logger.d(TAG, "getResultPoint# rotation : " + displayRotation);
        // Reads four (x, y) pairs from the stored array.
        for (int index = 0; index < 4; index++) {
            // Example for PORTRAIT: the vertex (0.2, 0.3) becomes (0.7, 0.2). Any rotation other
            // than the three named constants takes the 180-degree branch.
            if (displayRotation == Constant.PORTRAIT) {
                // (x, y) -> ((1 - y), x)
                result[index] = new PointF(1 - mVertexArray[index * 2 + 1], mVertexArray[index * 2]);
            } else if (displayRotation == Constant.LANDSCAPE) {
                // (x, y) -> (x, y)
                result[index] = new PointF(mVertexArray[index * 2], mVertexArray[index * 2 + 1]);
            } else if (displayRotation == Constant.REVERSE_PORTRAIT){
                // (x, y) -> (y, (1 - x))
                result[index] = new PointF(mVertexArray[index * 2 + 1], 1 - mVertexArray[index * 2]);
            } else {
                // (x, y) -> ((1 - x), (1 - y))
                result[index] = new PointF(1 - mVertexArray[index * 2], 1 - mVertexArray[index * 2 + 1]);
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mVertexArray == null || mTextureWidth == 0 || mTextureHeight == 0) {
            return;
        }

        float startX, startY, endX, endY;
        // Replaces the canvas matrix, so the line coordinates below are given in texture pixels.
        canvas.setMatrix(mMatrix);
        if (mIsClear) {
            mPaint.setColor(Color.TRANSPARENT);
            mIsClear = false;
        } else {
            mPaint.setColor(mPrimaryColor);
        }
        // Normalized vertices -> texture coordinates, the last edge closes the polygon
        for (int index = 0; index < mVertexArray.length; index += 2) {
            // Index 6 is the fourth vertex, and its edge runs back to vertex 0 to close the shape.
            if (index == 6) {
                startY = mVertexArray[index + 1];
                startX = mVertexArray[index];
                endY = mVertexArray[1];
                endX = mVertexArray[0];
            } else {
                startY = mVertexArray[index + 1];
                startX = mVertexArray[index];
                endY = mVertexArray[index + 3];
                endX = mVertexArray[index + 2];
            }
            // Each vertex's y is scaled by the texture width and used as the drawn x, and its x is
            // scaled by the height and used as the drawn y. With a 1440x1080 texture, (0.25, 0.5)
            // is drawn at (720, 270).
            canvas.drawLine(startY * mTextureWidth, startX * mTextureHeight, endY * mTextureWidth, endX * mTextureHeight, mPaint);
        }
    }

    /**
     * Set detect area. Redrawing is also called when the detect area is changed.
     *
     * @param vertexArray : normalized vertex coordinates as consecutive pairs
     */
    public void setResult(float[] vertexArray) {
        // Re-arms clearCanvas, so the next clear takes effect again.
        mNeedSkip = false;
        this.mVertexArray = vertexArray;
        // Passing null both removes the outline and makes getResultPoint fall back to the whole
        // page.
        invalidate();
    }
}
