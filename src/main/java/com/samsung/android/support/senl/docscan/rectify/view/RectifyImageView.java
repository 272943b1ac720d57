/*
 * An image view that paints a polygon outline over its content and dims everything outside it.
 * Vertices come from the Contract as ratios of the measured size and are turned into pixels on
 * each draw. The Contract is also told after each measure and layout pass. Drawing is on by
 * default and can be switched off with setDrawLine.
 */
package com.samsung.android.support.senl.docscan.rectify.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.rectify.util.RectifyUtil;

public class RectifyImageView extends ImageView {

    private boolean mIsDrawLine;
    /**
     * Null until setContract; while null there is no overlay and no callbacks.
     */
    private Contract mContract;

    public interface Contract {
        void onLayout();

        void onMeasured(float measuredWidth, float measuredHeight);

        int getNumOfAngle();

        /**
         * Returns a ratio position, where 1 spans the full measured width or height.
         */
        PointF getVertexFromIndex(int idx);
    }

    public RectifyImageView(Context context) {
        super(context);
        init();
    }

    public RectifyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectifyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RectifyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mIsDrawLine = true;
    }

    /**
     * Returns null without a contract or before measuring; otherwise a new bitmap at the measured
     * size on each call. Example: vertex (0.25,0.5) on 400x300 maps to (100,150). Needs at least
     * one vertex, since points[0] is read.
     */
    public Bitmap createRectifyArea() {
        if (mContract == null) return null;
        float layoutWidth = getMeasuredWidth();
        float layoutHeight = getMeasuredHeight();
        if (layoutWidth <= 0 || layoutHeight <= 0) return null;


        int numOfAngle = mContract.getNumOfAngle();
        PointF[] points = new PointF[numOfAngle];

        for (int i = 0; i < numOfAngle; i++) {
            points[i] = RectifyUtil.getRealPositionFromRatio(mContract.getVertexFromIndex(i), 0, 0, layoutWidth, layoutHeight, 0);
        }

        Bitmap bitmap = Bitmap.createBitmap((int) layoutWidth,
                (int) layoutHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint newLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        newLinePaint.setColor(getContext().getColor
                (R.color.detect_highlight_color));
        newLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.rectify_area_line_width));

        // The modulo joins the last vertex back to the first.
        for (int i = 0; i < numOfAngle; i++) {
            canvas.drawLine(points[i].x, points[i].y,
                    points[(i + 1) % numOfAngle].x, points[(i + 1) % numOfAngle].y, newLinePaint);
        }

        Paint newLinePath = new Paint(Paint.ANTI_ALIAS_FLAG);
        newLinePath.setColor(Color.argb(128, 0, 0, 0));
        Path path = new Path();
        // The inverse fill paints only outside the polygon, so the half-transparent black darkens
        // the surroundings and leaves the inside clear.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        path.moveTo(points[0].x, points[0].y);
        // The final pass wraps to index 0, returning to the start before close.
        for (int i = 1; i <= numOfAngle; i++) {
            path.lineTo(points[(i + numOfAngle) % numOfAngle].x, points[(i + numOfAngle) % numOfAngle].y);
        }
        path.close();
        canvas.drawPath(path, newLinePath);
        return bitmap;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Runs after the image is drawn, so the overlay lands on top.
        super.dispatchDraw(canvas);
        if (!mIsDrawLine) return;
        Bitmap bitmap = createRectifyArea();
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContract != null) {
            mContract.onLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContract != null) {
            // Reports the size just set by super, the same size createRectifyArea scales by.
            mContract.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Does not invalidate; the change shows on the next draw.
     */
    public void setDrawLine(boolean drawLine) {
        mIsDrawLine = drawLine;
    }

}
