/*
 * Draws a horizontal stroke across the middle of the view in eight round-capped segments, using
 * the stored colour, size level and fixed width flag. The setters only store values and do not
 * invalidate, so a caller must request a redraw to see a change. The name and particle size are
 * only kept for the getters.
 */
package com.samsung.android.sdk.pen.setting.pencommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A short stroke drawn as the pen would draw it: its colour and a breadth that follows the size
 * level (thinner at its ends unless the pen keeps a fixed width).
 */
public class SpenPenPreviewV2 extends View {
    private static final int MAX_SIZE_LEVEL = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mPenName;
    private int mPenColor = Color.BLACK;
    private int mPenSizeLevel;
    private float mParticleSize;
    private boolean mIsFixedWidth;

    public SpenPenPreviewV2(Context context) {
        super(context);
    }

    public SpenPenPreviewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfo(String penName, int sizeLevel) {
        mPenName = penName;
        mPenSizeLevel = sizeLevel;
    }

    public String getPenName() {
        return mPenName;
    }

    public int getPenColor() {
        return mPenColor;
    }

    public void setPenColor(int penColor) {
        mPenColor = penColor;
    }

    public int getPenSizeLevel() {
        return mPenSizeLevel;
    }

    public void setPenSizeLevel(int penSizeLevel) {
        mPenSizeLevel = penSizeLevel;
    }

    public float getParticleSize() {
        return mParticleSize;
    }

    public void setParticleSize(float particleSize) {
        mParticleSize = particleSize;
    }

    public void setFixedWidth(boolean isFixedWidth) {
        mIsFixedWidth = isFixedWidth;
    }

    public void close() {
        mPenName = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The full breadth is the smaller of the height and a quarter of the width. The level,
        // capped at 100, scales it, and it never drops below one pixel; for example, 400 by 60 at
        // level 50 gives min(60, 100) × 50 / 100 = 30.
        float maxWidth = Math.min(h, w / 4);
        float width = Math.max(1, maxWidth * Math.min(mPenSizeLevel, MAX_SIZE_LEVEL) / MAX_SIZE_LEVEL);
        mPaint.setColor(mPenColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        int steps = 8;
        for (int i = 0; i < steps; i++) {
            // middle is 0.125 for the two centre segments and 0.875 for the two end ones, so with
            // width 30 a pressure stroke runs from 16.875 at its ends to 28.125 in its centre.
            float middle = Math.abs(i + 0.5f - steps / 2f) / (steps / 2f);
            mPaint.setStrokeWidth(mIsFixedWidth ? width : width * (1 - middle / 2));
            canvas.drawLine(w * i / steps, h / 2, w * (i + 1) / steps, h / 2, mPaint);
        }
    }
}
