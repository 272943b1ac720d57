/*
 * Draws one favourite pen's stroke as an S-shaped curve across the view, in the colour and width
 * of the last SpenSettingUIPenInfo it was given. It asks for 120 by 48 dp unless the parent limits
 * it.
 */
package com.samsung.android.sdk.pen.setting.favoritepen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;

/** The preview of a favourite pen: a wave drawn in the pen's colour and width. */
public class SpenFavoritePenPreview extends View {
    private static final int WIDTH_DP = 120;
    private static final int HEIGHT_DP = 48;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public SpenFavoritePenPreview(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPenInfo(SpenSettingUIPenInfo penInfo) {
        mPaint.setColor(penInfo.color);
        // The size is taken as the stroke width in pixels, at least 1, so a size of 0 still draws
        // a hairline.
        mPaint.setStrokeWidth(Math.max(1.0f, penInfo.size));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the stroke plus 4 px keeps the round caps and the curve inside the view; with a
        // width of 8 the curve runs from x=8 to x=w-8, and its control points sit 8 px from the
        // top and the bottom.
        float pad = mPaint.getStrokeWidth() / 2 + 4;
        mPath.reset();
        mPath.moveTo(pad, h / 2);
        mPath.cubicTo(w / 3, pad, w * 2 / 3, h - pad, w - pad, h / 2);
        canvas.drawPath(mPath, mPaint);
    }
}
