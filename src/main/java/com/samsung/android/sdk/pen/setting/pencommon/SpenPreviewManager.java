package com.samsung.android.sdk.pen.setting.pencommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws a pen's preview stroke: the pen's colour and the stroke's width. */
public class SpenPreviewManager {
    private final String mPenName;
    private final SpenPreviewHelper mHelper;
    private int mColor;

    public SpenPreviewManager(Context context, String penName, SpenPreviewHelper helper) {
        mPenName = penName;
        mHelper = helper;
    }

    public String getPenName() {
        return mPenName;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** Draws a stroke across the middle of the area, in dp of strokeSize. */
    void draw(Canvas canvas, int width, int height, float strokeSize, float density) {
        Paint paint = mHelper.getPaint();
        paint.setColor(mColor);
        paint.setStrokeWidth(Math.max(1, Math.min(strokeSize * density, height)));
        float inset = paint.getStrokeWidth();
        canvas.drawLine(inset, height / 2f, width - inset, height / 2f, paint);
    }
}
