/*
 * Draws a rectangular border over its full bounds with a linear gradient between two styled
 * colors, rotated around the center by an angle animation that repeats without end. Two paints
 * share the gradient, a solid stroke and a dashed one, and enableDash() cross-fades their alpha
 * over 200 ms so that only one is visible at rest. onSizeChanged() rebuilds the gradient and
 * rectangle for the new size, onDraw() applies the current angle through the matrix, and attaching
 * or detaching restarts or cancels the rotation animator.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.R;

public class AiDrawingResultFgFrame extends FrameLayout {

    private static final String TAG = "AiDrawingResultFgFrame";

    private final RectF mRect = new RectF();

    /**
     * Created in onSizeChanged() for the current size and shared by both paints.
     */
    private Shader mGradient;

    private Matrix mGradientMatrix;
    private Paint mStroke;
    private Paint mDashStroke;

    /**
     * Degrees from 0 to 360, written by the rotation animator and read in onDraw().
     */
    private float mRotateAngle = 0;
    private float mStrokeWidth = 10f;
    /**
     * These start from the default width of 10; init() then sets both dash values to the styled
     * stroke width when their own attributes are absent.
     */
    private float mStrokeDashWidth = mStrokeWidth;
    private float mStrokeDashGap = mStrokeWidth;
    @ColorInt
    private int mStartColor = 0;
    @ColorInt
    private int mEndColor = 0;
    /**
     * Matches the starting alphas: the dash paint opaque, the solid one transparent.
     */
    private boolean mDashEnabled = true;
    private ValueAnimator mAnim;

    public AiDrawingResultFgFrame(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public AiDrawingResultFgFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public AiDrawingResultFgFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public AiDrawingResultFgFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Colors default to 0, fully transparent, when the style leaves them out.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.VIResultViewStyle, defStyleAttr, defStyleRes);
        try {
            mStartColor = a.getColor(R.styleable.VIResultViewStyle_vi_startColor, 0);
            mEndColor = a.getColor(R.styleable.VIResultViewStyle_vi_endColor, 0);
            mStrokeWidth = a.getDimension(
                    R.styleable.VIResultViewStyle_vi_strokeWidth,
                    mStrokeWidth
            );
            mStrokeDashWidth = a.getDimension(
                    R.styleable.VIResultViewStyle_vi_strokeDashWidth,
                    mStrokeWidth
            );
            mStrokeDashGap = a.getDimension(
                    R.styleable.VIResultViewStyle_vi_strokeDashGap,
                    mStrokeWidth
            );
        } finally {
            // Recycled in finally so the typed array is returned even if reading fails.
            a.recycle();
        }

        mStroke = new Paint();
        mStroke.setAntiAlias(true);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setStrokeWidth(mStrokeWidth);
        // The solid stroke starts hidden because dashes are enabled at first.
        mStroke.setAlpha(0);

        mDashStroke = new Paint();
        mDashStroke.setAntiAlias(true);
        mDashStroke.setStyle(Paint.Style.STROKE);
        mDashStroke.setStrokeWidth(mStrokeWidth);
        // With width 10 and gap 10, the border draws 10 px on and 10 px off, starting at phase 0.
        mDashStroke.setPathEffect(new DashPathEffect(new float[] {mStrokeDashWidth,mStrokeDashGap}, 0f));
        mDashStroke.setAlpha(255);

        mGradientMatrix = new Matrix();

    }

    public void enableDash(final boolean enable) {
        // Asking for the current mode again does nothing, so no needless fade runs.
        if (mDashEnabled == enable) return;

        mDashEnabled = enable;
        // One 0 to 255 ramp drives both paints in opposite directions, so their alphas always add
        // up to 255; at value 100 while enabling, solid is 155 and dash is 100.
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                if (enable) {
                    mStroke.setAlpha(255 - alpha);
                    mDashStroke.setAlpha(alpha);
                    invalidate();
                } else {
                    mStroke.setAlpha(alpha);
                    mDashStroke.setAlpha(255 - alpha);
                    invalidate();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotates about the center, where >> 1 halves each size; a 400 by 300 view pivots at (200,
        // 150).
        mGradientMatrix.setRotate(mRotateAngle, getWidth() >> 1, getHeight() >> 1);
        mGradient.setLocalMatrix(mGradientMatrix);
        mStroke.setShader(mGradient);
        mDashStroke.setShader(mGradient);
        // Both paints draw every frame, and their alpha decides which one shows.
        canvas.drawRect(mRect, mStroke);
        canvas.drawRect(mRect, mDashStroke);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mGradient = new LinearGradient(
                0,
                0,
                w,
                h,
                mStartColor,
                mEndColor,
                Shader.TileMode.CLAMP
        );
        // The stroke is centered on these edges, so half its width lies outside the view's bounds.
        mRect.set(0, 0, w, h);
    }

    /**
     * One full turn every 3000ms, repeating without end. Each call replaces the previous
     * animator with a new one.
     */
    public void startAnimation() {
        if (mAnim != null) {
            mAnim.cancel();
        }
        mAnim = ValueAnimator.ofFloat(0f, 360f);
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.setDuration(3000L);
        mAnim.setRepeatCount(ValueAnimator.INFINITE);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                mRotateAngle = (float) animator.getAnimatedValue();
                invalidate();
            }
        });
        mAnim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a rotation that detaching cancelled; until startAnimation() has run there is
        // nothing to restart.
        if (mAnim != null && !mAnim.isStarted()) {
            mAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnim != null) {
            mAnim.cancel();
        }
        super.onDetachedFromWindow();
    }
}
