/*
 * Manages two overlay views taken from a root view: a capture view that shows a frozen snapshot of
 * the composer, and a cover view that is only switched between VISIBLE and GONE. init must run
 * first, and before it every method returns without effect. showCaptureView places the snapshot
 * over the composer and can report once the snapshot has been drawn. removeCaptureView fades the
 * snapshot out and then runs the caller's action.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.common.Callback;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;

public class FlashViewManager {
    private static final boolean DEBUG_CAPTURE_VIEW = true;
    private ImageView mCaptureView;
    private View mCoverView;
    private ViewTreeObserver.OnDrawListener mOnDrawListener;

    public View getCoverView() {
        return mCoverView;
    }

    public void hideCover() {
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
    }

    public void init(ViewGroup rootView) {
        mCaptureView = rootView.findViewById(R.id.comp_capture_view);
        mCoverView = rootView.findViewById(R.id.comp_view_cover);
        BackgroundColorUtil.updateAntiGreenishColor(mCoverView);
    }

    public boolean isVisibleCaptureView() {
        return mCaptureView != null
                && mCaptureView.getVisibility() == View.VISIBLE;
    }

    public void removeCaptureView(@NonNull Runnable actionAfterEndAnimation) {
        // When the capture view is missing or not visible, the method returns at once and
        // actionAfterEndAnimation is never run, so callers cannot use it as a completion signal
        // here.
        if (!isVisibleCaptureView()) {
            return;
        }
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setStartOffset(0);
        alphaAnimation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The foreground is cleared and the view hidden only after the 300 ms fade. The
                // action runs even when the field is null.
                if (mCaptureView != null) {
                    mCaptureView.setForeground(null);
                    mCaptureView.setVisibility(View.GONE);
                }
                actionAfterEndAnimation.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mCaptureView.startAnimation(animationSet);
    }

    public void showCaptureView(SpenComposer composer, Callback callback) {
        if (mCaptureView == null) {
            return;
        }

        int[] composerTouchExtractorPos = new int[2];
        int[] captureViewPos = new int[2];
        composer.getLocationOnScreen(composerTouchExtractorPos);
        mCaptureView.getLocationOnScreen(captureViewPos);
        // Shifts the capture view vertically so the snapshot's top lines up with the composer on
        // screen. With the composer at y=400 and the capture view at y=150, translationY becomes
        // 250.
        mCaptureView.setTranslationY(composerTouchExtractorPos[1] - captureViewPos[1]);

        Bitmap bitmap = composer.captureCurrentView();
        // Without a snapshot, the view is filled with the container background color so it still
        // covers the composer.
        if (bitmap == null) {
            mCaptureView.setBackgroundColor(mCaptureView.getResources()
                    .getColor(R.color.composer_container_background, null));
        } else {
            if (DEBUG_CAPTURE_VIEW) {
                // DST_OVER paints the composer's current state-list color behind the snapshot's
                // pixels, so transparent areas show that color instead of whatever lies beneath
                // the capture view.
                if (composer.getBackground() instanceof StateListDrawable) {
                    ColorDrawable backgroundDrawable =
                            (ColorDrawable) ((StateListDrawable) composer.getBackground()).getCurrent();
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(backgroundDrawable.getColor(), PorterDuff.Mode.DST_OVER);
                }
            }
            mCaptureView.setBackground(new BitmapDrawable(mCaptureView.getResources(), bitmap));
        }
        mCaptureView.setVisibility(View.VISIBLE);

        if (callback == null) {
            return;
        }

        mOnDrawListener = new ViewTreeObserver.OnDrawListener() {
            // onDraw fires on every frame, so isCalled limits the callback to the first frame
            // after the view became visible.
            boolean isCalled = false;
            @Override
            public void onDraw() {
                if (isCalled) {
                    return;
                }
                isCalled = true;
                // The removal is posted because an OnDrawListener cannot be removed while onDraw
                // is being dispatched. Posting also runs the callback after the frame has been
                // drawn.
                mCaptureView.post(() -> {
                    callback.onDone(null);
                    mCaptureView.getViewTreeObserver().removeOnDrawListener(this);
                    // The field is cleared only if a later showCaptureView call has not already
                    // replaced it with a newer listener.
                    if (mOnDrawListener == this) {
                        mOnDrawListener = null;
                    }
                });
            }
        };
        mCaptureView.getViewTreeObserver().addOnDrawListener(mOnDrawListener);
    }

    public void showCover() {
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
    }
}
