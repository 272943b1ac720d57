/*
 * Plays the pin animation for the screen-off memo on a captured image of the composer. It hands
 * that image to a listener partway through, then brings back the real views. `init()` takes the
 * composer view, a capture of it and the current vertical scroll pan from the presenter. It places
 * a view with the capture below the menu bar offset, sets a render of the container behind it, and
 * builds a set from a scale and an alpha animation. `start()` hides the real layouts and runs the
 * set on the dummy layout. When the scale animation ends, `onPinToAOD` is called; when the alpha
 * animation ends, the views are restored and `onPinAnimationEnd` is called. `release()` cancels
 * the set's parts and restores the views itself if it interrupts an animation.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.pin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * Pin Animation for ScreenOff Memo
 */
public class PinAnimation {

    private static final String TAG = SOLogger.createTag(PinAnimation.class.getSimpleName());

    private IPinAnimationListener mPinAnimationListener;

    private boolean mIsAnimating;
    /**
     * Not used here; passed unchanged to onPinToAOD.
     */
    private boolean mIsEdited;

    private View mContainer, mMenuBar, mScrollLayout, mMainLayoutContainer, mComposerView, mDummyAnimationLayout;
    /**
     * Vertical scroll pan read once in init(); 0 when the scroll controller returns no pan.
     */
    private float mScrollPanY;

    /**
     * Shown in the dummy view during the animation and handed to the listener when the scale
     * animation ends.
     */
    private Bitmap mCapturedComposerView;

    private Animation mScaleAnimation;
    private Animation mAlphaAnimation;
    private AnimationSet mPinAnimationSet;

    /**
     * Passing true to AnimationSet makes both child animations use the set's interpolator; init()
     * calls this last, after the container is set.
     */
    private void initPinAnimation() {
        LoggerBase.d(TAG, "initPinAnimation#");
        mScaleAnimation = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.screenoff_pin_scale);
        mAlphaAnimation = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.screenoff_pin_alpha);
        mPinAnimationSet = new AnimationSet(true);
        mPinAnimationSet.addAnimation(mScaleAnimation);
        mPinAnimationSet.addAnimation(mAlphaAnimation);
    }

    public void init(View container, IPinAnimationListener pinAnimationListener, ComposerViewPresenter composerViewPresenter, boolean isEdited) {
        LoggerBase.d(TAG, "init#");

        mContainer = container;
        mPinAnimationListener = pinAnimationListener;
        mComposerView = composerViewPresenter.getView();
        mCapturedComposerView = composerViewPresenter.captureCurrentView();
        mIsEdited = isEdited;
        PointF pan = composerViewPresenter.getComposerControllerManager().getScrollController().getPan();
        // A null pan falls back to 0.0f rather than failing.
        mScrollPanY = (pan == null ? 0.0f : pan.y);

        mMenuBar = mContainer.findViewById(R.id.menu_bar_layout);
        mScrollLayout = mContainer.findViewById(R.id.scroll_layout);
        mMainLayoutContainer = mContainer.findViewById(R.id.main_layout_container);
        mDummyAnimationLayout = mContainer.findViewById(R.id.dummy_animation_layout);

        View view = new View(mContainer.getContext());
        // Sized to the composer view's current size and pushed down by the menu bar dimension.
        // Unlike the closing animation, rotation is not taken into account here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mComposerView.getWidth(), mComposerView.getHeight());
        params.topMargin = (int) mContainer.getResources().getDimension(R.dimen.screenoff_menu_bar_layout_width_height);
        view.setLayoutParams(params);
        view.setBackground(new BitmapDrawable(mContainer.getResources(), mCapturedComposerView));
        ((ViewGroup) mDummyAnimationLayout).removeAllViews();
        ((ViewGroup) mDummyAnimationLayout).addView(view);
        // The container render lets the menu bar and other views still appear while the real ones
        // are hidden during playback.
        mDummyAnimationLayout.setBackground(new BitmapDrawable(mContainer.getResources(), getBitmapFromView(mContainer)));
        initPinAnimation();
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of its size, with the screen-off background color
     * when the view has no background drawable.
     */
    private static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(view.getResources().getColor(R.color.screenoff_main_background, null));
        }
        view.draw(canvas);
        return bitmap;
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * The alpha animation's end callback, which would restore the views, is detached here. So if
     * an animation is still running, this method restores the views and hides the dummy layout
     * itself.
     */
    public void release() {
        LoggerBase.d(TAG, "release#");

        if (mScaleAnimation != null) {
            mScaleAnimation.cancel();
            mScaleAnimation.setAnimationListener(null);
        }
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
            mAlphaAnimation.setAnimationListener(null);
        }
        if (mDummyAnimationLayout != null) {
            mDummyAnimationLayout.clearAnimation();
        }

        if (mIsAnimating) {
            mIsAnimating = false;
            mMenuBar.setVisibility(View.VISIBLE);
            mScrollLayout.setVisibility(View.VISIBLE);
            mMainLayoutContainer.setVisibility(View.VISIBLE);
            mComposerView.setVisibility(View.VISIBLE);
            mDummyAnimationLayout.setVisibility(View.GONE);
        }

        // mPinAnimationSet keeps its reference, but its child animations are cancelled above.
        mScaleAnimation = null;
        mAlphaAnimation = null;
        mPinAnimationListener = null;
    }

    /**
     * Requires init(); returns early while an animation is running.
     */
    public void start() {
        LoggerBase.d(TAG, "start# isAnimating " + isAnimating());
        if (isAnimating()) {
            return;
        }

        mIsAnimating = true;

        mMenuBar.setVisibility(View.GONE);
        mScrollLayout.setVisibility(View.GONE);
        mMainLayoutContainer.setVisibility(View.GONE);
        mComposerView.setVisibility(View.GONE);
        mDummyAnimationLayout.setVisibility(View.VISIBLE);

        // No fill-after, so the dummy layout loses its transform at the end; the alpha end
        // callback hides it anyway.
        mScaleAnimation.setFillAfter(false);
        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LoggerBase.d(TAG, "onAnimationEnd# ScaleAnimation");
                // Passes the capture, the edit flag and the pan taken in init() so the listener
                // can place the pinned image.
                mPinAnimationListener.onPinToAOD(mCapturedComposerView, mIsEdited, mScrollPanY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LoggerBase.d(TAG, "onAnimationRepeat# ScaleAnimation");
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LoggerBase.d(TAG, "onAnimationStart# ScaleAnimation");
            }
        });

        mAlphaAnimation.setFillAfter(false);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LoggerBase.d(TAG, "onAnimationEnd# AlphaAnimation");
                // Cleared first, so release() after this point does not restore the views a second
                // time.
                mIsAnimating = false;

                mMenuBar.setVisibility(View.VISIBLE);
                mScrollLayout.setVisibility(View.VISIBLE);
                mMainLayoutContainer.setVisibility(View.VISIBLE);
                mComposerView.setVisibility(View.VISIBLE);
                mDummyAnimationLayout.setVisibility(View.GONE);

                // Called only after the real views are visible again.
                mPinAnimationListener.onPinAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LoggerBase.d(TAG, "onAnimationRepeat# AlphaAnimation");
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LoggerBase.d(TAG, "onAnimationStart# AlphaAnimation");
            }
        });
        // Runs on the whole set, so the scale and alpha animations start together on the dummy
        // layout.
        mDummyAnimationLayout.startAnimation(mPinAnimationSet);
    }
}
