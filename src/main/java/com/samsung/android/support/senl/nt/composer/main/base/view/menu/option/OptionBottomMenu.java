/*
 * Manages a bottom bar of reader buttons inflated into the activity's bottom cover container. It
 * shows the bar with a slide-up plus fade-in and hides it with a fade-out plus slide-down. The
 * container's visibility alone decides isShowing: show sets it visible at once, while an animated
 * hide sets it gone only when the slide-down ends. Touches on the composer reach a gesture
 * detector through a pre-touch listener registered with the presenter's listener manager; a tap
 * toggles the bar, and flings and scrolls hide it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionBottomMenu {

    private static final String TAG = Logger.createTag("OptionBottomMenu");
    private OptionMenuPresenter mOptionMenuPresenter;
    private ViewGroup mBottomMenuContainer;

    private Animation mSlideUpAnimation;
    private Animation mSlideDownAnimation;
    /**
     * One animator drives the container alpha in both directions; show and hide reset its values
     * and duration each time they start it.
     */
    private ValueAnimator mFadeInOutAnimator;
    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;

    public OptionBottomMenu(Activity activity, OptionMenuPresenter presenter) {
        this.mOptionMenuPresenter = presenter;
        mBottomMenuContainer = activity.findViewById(R.id.comp_bottom_cover_container);
        // Inflated with attachToRoot true, so the bar's views become children of the container and
        // are found through it below.
        activity.getLayoutInflater().inflate(R.layout.pdf_reader_bottom_menu, mBottomMenuContainer, true);

        View addToButton = mBottomMenuContainer.findViewById(R.id.pdf_reader_add_to_button);
        addToButton.setVisibility(View.GONE);

        View editButton = mBottomMenuContainer.findViewById(R.id.pdf_reader_edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
                // The bar is hidden before the presenter acts on the click.
                mOptionMenuPresenter.onClickReadModeBtn();
            }
        });

        View translateButton = mBottomMenuContainer.findViewById(R.id.pdf_reader_assist_button);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
                mOptionMenuPresenter.showOverlayTranslation();
            }
        });

        initAnimation();

        if (mPreTouchListener == null) {
            GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (isShowing()) {
                        hide(true);
                    }
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Taps during a slide or fade are ignored, so the bar is not toggled
                    // mid-transition.
                    if (isAnimationRunning()) {
                        return false;
                    }

                    // When PDF text or composer text is selected the toggle waits 100 ms,
                    // otherwise 0 ms; the show-or-hide choice is made when the runnable runs, not
                    // at tap time.
                    long delay = (mOptionMenuPresenter.getComposerViewPresenter().getPdfManager().hasSelectedText() ||
                            mOptionMenuPresenter.getComposerViewPresenter().getTextManager().isSelected()) ? 100L : 0L;
                    mOptionMenuPresenter.getComposerViewPresenter().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing()) {
                                hide(true);
                            } else if (mOptionMenuPresenter.isNeedToShowBottomView()) {
                                show();
                            }
                        }
                    }, delay);
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (isShowing()) {
                        hide(true);
                    }
                    return false;
                }
            });

            mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // The detector only observes: each callback returns false and so does this
                    // listener, so touches still reach the composer.
                    return false;
                }
            };
        }
        mOptionMenuPresenter.getComposerViewPresenter().getListenerManager().addPreTouchListener(mPreTouchListener);
    }

    private void initAnimation() {
        // Slide-up moves the container from one full parent height below (1.0) to its place (0.0)
        // over 500 ms; slide-down reverses this in 330 ms.
        mSlideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        mSlideUpAnimation.setDuration(500);
        mSlideUpAnimation.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.f, 1.f));

        mSlideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        mSlideDownAnimation.setDuration(330);
        mSlideDownAnimation.setInterpolator(new PathInterpolator(0.33f, 0.f, 0.4f, 1.f));
        mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the end of the slide-down hides the container, so after an animated hide
                // isShowing stays true until this runs.
                mBottomMenuContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mFadeInOutAnimator = new ValueAnimator();
        mFadeInOutAnimator.setInterpolator(new LinearInterpolator());
        mFadeInOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the alpha, between the 0 and 1 set by show or hide.
                mBottomMenuContainer.setAlpha((float) animation.getAnimatedValue());
            }
        });
    }

    public void hide(boolean withAnimation) {
        if (!isShowing()) {
            return;
        }
        // A slide-down already under way is left to finish.
        if (withAnimation && mSlideDownAnimation.hasStarted() && !mSlideDownAnimation.hasEnded()) {
            return;
        }
        // A fade-in still running from show is cancelled; the fade-out then restarts from alpha 1
        // whatever the current alpha is.
        if (mFadeInOutAnimator.isRunning()) {
            mFadeInOutAnimator.cancel();
        }

        if (withAnimation) {
            mFadeInOutAnimator.setFloatValues(1.0f, 0.0f);
            mFadeInOutAnimator.setDuration(100);
            mFadeInOutAnimator.start();
        }

        mSlideUpAnimation.cancel();
        mSlideDownAnimation.cancel();

        if (withAnimation) {
            mBottomMenuContainer.startAnimation(mSlideDownAnimation);
        } else {
            // Without animation the bar disappears at once and its alpha is left as it was.
            mBottomMenuContainer.setVisibility(View.GONE);
        }
    }

    public boolean isAnimationRunning() {
        // True while either slide is between start and end or the fade runs; the tap handler uses
        // this to skip toggling.
        if (mSlideUpAnimation != null && mSlideUpAnimation.hasStarted() && !mSlideUpAnimation.hasEnded()) {
            return true;
        }
        if (mSlideDownAnimation != null && mSlideDownAnimation.hasStarted() && !mSlideDownAnimation.hasEnded()) {
            return true;
        }
        if (mFadeInOutAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        // Checks the container view, not the animations, so a bar that is sliding down still
        // counts as showing.
        return mBottomMenuContainer != null && mBottomMenuContainer.getVisibility() == View.VISIBLE;
    }

    public void show() {
        LoggerBase.i(TAG, "show#");
        if (isShowing()) {
            return;
        }

        mSlideUpAnimation.cancel();
        mSlideDownAnimation.cancel();
        // The container is made visible before the slide-up starts, which begins one parent height
        // below.
        mBottomMenuContainer.setVisibility(View.VISIBLE);
        mBottomMenuContainer.startAnimation(mSlideUpAnimation);

        if (mFadeInOutAnimator.isRunning()) {
            mFadeInOutAnimator.cancel();
        }
        // The fade-in runs from 0 to 1 over 200 ms alongside the 500 ms slide-up.
        mFadeInOutAnimator.setFloatValues(0.0f, 1.0f);
        mFadeInOutAnimator.setDuration(200);
        mFadeInOutAnimator.start();
    }
}
