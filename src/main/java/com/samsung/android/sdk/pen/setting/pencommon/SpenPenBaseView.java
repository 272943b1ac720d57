/*
 * Draws one pen as a light grey body in the lower three quarters of the view and a coloured tip in
 * the top quarter, whose breadth comes from the resource's tip ratio and the size level.
 * setPenInfo and the single setters store the pen's values. Those the drawing reads (colour,
 * colour enabled, size level, resource, selection) invalidate the view, while fixed width and
 * particle size are only kept for the getters. The pen name is also set as the view's tag.
 */
package com.samsung.android.sdk.pen.setting.pencommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.sdk.pen.setting.handwriting.SpenPenResource;

/**
 * One pen drawn upright: a grey body whose tip has the pen's colour and a breadth that follows
 * the pen's kind and size. A chosen pen is drawn with a frame.
 */
public class SpenPenBaseView extends View implements SpenPenViewInterface {
    /**
     * Size level at which the tip reaches 1.5 times the tip ratio of the body width; level 0 gives
     * half of it, and levels are not clamped.
     */
    private static final int MAX_SIZE_LEVEL = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private SpenPenResource.SettingResource mResource;
    private String mPenName;
    private int mPenColor = Color.BLACK;
    private int mSizeLevel;
    private float mParticleSize;
    private boolean mIsFixedWidth;
    private boolean mColorEnabled = true;

    public SpenPenBaseView(Context context) {
        super(context);
    }

    public SpenPenBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the pen's kind (its picture and tip). */
    public void setPenResourceInfo(SpenPenResource.SettingResource resource) {
        mResource = resource;
        // A null resource keeps the previous content description, and onDraw then uses a tip ratio
        // of 0.3.
        if (resource != null) {
            setContentDescription(getResources().getString(resource.descriptionId));
        }
        invalidate();
    }

    public void setSelected(boolean selected, boolean needAnimation) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    public boolean isFixedWidth() {
        return mIsFixedWidth;
    }

    @Override
    public void setFixedWidth(boolean isFixedWidth) {
        mIsFixedWidth = isFixedWidth;
    }

    @Override
    public float getParticleSize() {
        return mParticleSize;
    }

    @Override
    public void setParticleSize(float particleSize) {
        mParticleSize = particleSize;
    }

    @Override
    public int getPenColor() {
        return mPenColor;
    }

    @Override
    public void setPenColor(int penColor) {
        mPenColor = penColor;
        invalidate();
    }

    @Override
    public void setPenColorEnabled(boolean enable) {
        mColorEnabled = enable;
        invalidate();
    }

    @Override
    public String getPenName() {
        return mPenName;
    }

    @Override
    public int getPenSizeLevel() {
        return mSizeLevel;
    }

    @Override
    public void setPenSizeLevel(int penSizeLevel) {
        mSizeLevel = penSizeLevel;
        invalidate();
    }

    @Override
    public boolean setPenInfo(String penName, int penColor, int penSizeLevel, float particleSize, boolean isFixedWidth) {
        mPenName = penName;
        mPenColor = penColor;
        mSizeLevel = penSizeLevel;
        mParticleSize = particleSize;
        mIsFixedWidth = isFixedWidth;
        setTag(penName);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A view not yet laid out has zero size and draws nothing.
        if (w == 0 || h == 0) {
            return;
        }
        float bodyWidth = w / 3;
        float left = (w - bodyWidth) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        mRect.set(left, h / 4, left + bodyWidth, h);
        canvas.drawRect(mRect, mPaint);
        float tipRatio = mResource == null ? 0.3f : mResource.tipRatio;
        // Example: width 90, height 120, no resource, level 50 gives a body 30 wide from x 30 to
        // 60 and y 30 to 120, and a tip 30 × 0.3 × (0.5 + 0.5) = 9 wide, from x 40.5 to 49.5 and y
        // 0 to 30.
        float tipWidth = bodyWidth * tipRatio * (0.5f + (float) mSizeLevel / MAX_SIZE_LEVEL);
        // The alpha byte is forced to 0xFF so a translucent pen colour still shows a solid tip;
        // with colour disabled the tip is grey.
        mPaint.setColor(mColorEnabled ? mPenColor | 0xFF000000 : Color.GRAY);
        mRect.set((w - tipWidth) / 2, 0, (w + tipWidth) / 2, h / 4);
        canvas.drawRect(mRect, mPaint);
        if (isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.DKGRAY);
            // The frame is inset by one pixel so its stroke is not cut at the view's edges.
            canvas.drawRect(1, 1, w - 1, h - 1, mPaint);
        }
    }
}
