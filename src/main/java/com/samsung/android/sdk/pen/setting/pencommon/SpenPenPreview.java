/*
 * Keeps a preview manager and a stroke size in dp. On each draw it hands them to the manager with
 * the view's size and the display density; without a manager the view stays blank.
 */
package com.samsung.android.sdk.pen.setting.pencommon;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** A preview of a pen's stroke, drawn by its preview manager at the stroke's size. */
public class SpenPenPreview extends View {
    private SpenPreviewManager mPreviewManager;
    private float mStrokeSize;

    public SpenPenPreview(Context context) {
        super(context);
    }

    public SpenPenPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewManager(SpenPreviewManager previewManager) {
        mPreviewManager = previewManager;
        invalidate();
    }

    /** @param strokeSize the stroke's width in dp */
    public void setStrokeSize(float strokeSize) {
        mStrokeSize = strokeSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPreviewManager != null) {
            mPreviewManager.draw(canvas, getWidth(), getHeight(), mStrokeSize,
                    getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Drops the manager without invalidating, so the last drawn stroke stays until the next
     * redraw.
     */
    public void close() {
        mPreviewManager = null;
    }
}
