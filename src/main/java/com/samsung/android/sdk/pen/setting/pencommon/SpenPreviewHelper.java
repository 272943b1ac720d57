/*
 * Holds one stroke-style, round-capped paint shared by each preview manager built with this
 * helper; each draw sets its colour and width before using it.
 */
package com.samsung.android.sdk.pen.setting.pencommon;

import android.content.Context;
import android.graphics.Paint;

/** The paint that pen previews draw their strokes with. */
public class SpenPreviewHelper {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpenPreviewHelper(Context context) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    Paint getPaint() {
        return mPaint;
    }

    public void close() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
}
