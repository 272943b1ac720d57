/*
 * Draws a rounded-rectangle outline with a two-colour linear gradient and animates it. The
 * gradient spins around the view centre while the view's alpha rises, then the view fades out and
 * notifies a listener. Styled attributes set the colours, turn duration, repeat count, stroke
 * width and corner radius once, in init. onSizeChanged builds the gradient and bounds that onDraw
 * reads, and startAnimation drives the angle and alpha fields that onDraw applies on each frame.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.R;

public class VIResultView extends View {
    private final RectF mRect = new RectF();
    /**
     * Degrees from 0 to 360, written by the rotation animator and applied to the gradient's local
     * matrix in onDraw.
     */
    private float mRotateAngle = 0;
    /**
     * Alpha from 0 to 1, written by the second animator; it reaches the screen only when onDraw
     * runs.
     */
    private float mAlpha = 0;
    private float mRadius = 0;
    /**
     * Default width in dp, converted to pixels in init only when the styled attribute is absent;
     * at density 3.0 the 10 dp default gives 30 px.
     */
    private float mStrokeWidth = 10;
    private int mDuration = 100;
    /**
     * Extra turns after the first one; with the defaults of 100 ms and 1, the rotation runs twice,
     * for 200 ms in total.
     */
    private int mRepeatCount = 1;
    @ColorInt
    private int mStartColor = 0;
    @ColorInt
    private int mEndColor = 0;
    private AnimContract mAnimContract;
    private Matrix mGradientMatrix;
    private Paint mPaint;
    private Shader mGradient;

    /**
     * Start and end callbacks; both are optional, since every call site checks for null.
     */
    public interface AnimContract {
        void onStart();

        void onEnd();
    }

    public VIResultView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public VIResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public VIResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public VIResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The TypedArray is recycled in finally so that it goes back to the pool even if reading
        // an attribute throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VIResultViewStyle,
                defStyleAttr, defStyleRes);
        try {
            // A missing colour attribute falls back to 0, which is fully transparent.
            mStartColor = ta.getColor(R.styleable.VIResultViewStyle_vi_startColor, 0);
            mEndColor = ta.getColor(R.styleable.VIResultViewStyle_vi_endColor, 0);
            mDuration = ta.getInt(R.styleable.VIResultViewStyle_vi_duration, mDuration);
            mRepeatCount = ta.getInt(R.styleable.VIResultViewStyle_vi_repeatCount, mRepeatCount);
            mStrokeWidth = ta.getDimension(R.styleable.VIResultViewStyle_vi_strokeWidth,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mStrokeWidth, context.getResources().getDisplayMetrics()));
            // The radius fallback is 0 px, so the corners stay square unless the attribute is set.
            mRadius = ta.getDimension(R.styleable.VIResultViewStyle_vi_radius, mRadius);
        } finally {
            ta.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mGradientMatrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotates around the view centre; the shift by one halves each size, so a 300x200 view
        // pivots at (150, 100).
        mGradientMatrix.setRotate(mRotateAngle, getWidth() >> 1, getHeight() >> 1);
        // Relies on onSizeChanged having created mGradient, so drawing needs the view to have been
        // sized first.
        mGradient.setLocalMatrix(mGradientMatrix);
        mPaint.setShader(mGradient);
        // Reapplies mAlpha as the view alpha on every frame.
        setAlpha(mAlpha);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs along the diagonal from top-left to bottom-right and is rebuilt on each size
        // change, so it always spans the current bounds.
        mGradient = new LinearGradient(0, 0, w, h, mStartColor, mEndColor, Shader.TileMode.CLAMP);
        mRect.set(0, 0, w, h);
    }

    public void setAnimContract(AnimContract animContract) {
        mAnimContract = animContract;
    }

    public void startAnimation() {
        // One full turn per cycle; the linear interpolator keeps the spin speed constant.
        ValueAnimator rotate = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(mDuration);
        rotate.setRepeatCount(mRepeatCount);
        rotate.setRepeatMode(ValueAnimator.RESTART);
        rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // Stores the angle and invalidates, which makes onDraw redraw with the new
                // rotation and the latest alpha.
                mRotateAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                if (mAnimContract != null) {
                    mAnimContract.onStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Fires when the rotation ends, not when the set ends; with the defaults, that is
                // at 200 ms while the alpha animator still runs until 1000 ms.
                endAnimation();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });

        // Raises mAlpha from 0 to 1 over one second; it does not invalidate by itself, so new
        // values show only on redraws caused by the rotation.
        ValueAnimator fadeOut = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeOut.setDuration(1000);
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mAlpha = (float) animation.getAnimatedValue();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotate, fadeOut);
        animatorSet.start();
    }

    private void endAnimation() {
        // Fades the view alpha to 0 over 200 ms, and onEnd is reported from the end action of that
        // fade.
        animate().alpha(0).setDuration(200).setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mAnimContract != null) {
                            mAnimContract.onEnd();
                        }
                    }
                })
                .start();
    }
}
