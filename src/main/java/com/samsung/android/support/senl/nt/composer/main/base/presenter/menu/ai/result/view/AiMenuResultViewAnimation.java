/*
 * Runs the show and hide transitions of an AI result panel and a page-advance animation for its
 * ViewPager2. Showing and hiding slide the result layout vertically while one reused animator
 * fades the container's background dim and blends the status bar tint to match. initAnimation must
 * be called before any run or cancel method, because it builds the shared slide animations, the
 * fade animator and the page transformer. The show and hide methods consult Contract.isShowing to
 * skip a repeated request, and jump straight to the end state when the system remove-animation
 * setting is on.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;

public class AiMenuResultViewAnimation {
    /**
     * Supplies the showing state and the presenter, which in turn supplies the handler, activity
     * and colors; isShowing treats a null contract as not showing.
     */
    private final Contract mContract;
    private final View mContainer;
    private final View mResultLayout;

    private final AiMenuResultCommonViews mCommonViews;

    private Animation mSlideDownAnimation;
    private Animation mSlideUpAnimation;
    private ValueAnimator mFadeInOutAnimator;
    private PageTransformerImpl mPageTransformer;

    public AiMenuResultViewAnimation(View container, View resultLayout, AiMenuResultCommonViews commonViews, Contract contract) {
        mContainer = container;
        mResultLayout = resultLayout;
        mCommonViews = commonViews;
        mContract = contract;
    }

    /**
     * Slide-up moves the layout from one full height below its place (Y delta 1.0 relative to
     * itself) to 0 over 500 ms; slide-down does the reverse over 330 ms.
     */
    public void initAnimation() {
        // show animation
        mSlideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        mSlideUpAnimation.setDuration(500);
        mSlideUpAnimation.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0, 1));
        mSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focus is requested only once the layout has fully arrived.
                mContainer.requestFocus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // hide animation
        mSlideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        mSlideDownAnimation.setDuration(330);
        mSlideDownAnimation.setInterpolator(new PathInterpolator(0.33f, 0, 0.4f, 1));
        mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container is hidden only after the slide-down finishes, so the layout stays
                // visible while it moves out; the status bar then returns to the plain background
                // color.
                mContainer.setVisibility(View.GONE);
                resetStatusBarColor();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // A single animator serves both fade directions; each run method sets its own values and
        // duration before starting it.
        mFadeInOutAnimator = new ValueAnimator();
        mFadeInOutAnimator.setInterpolator(new LinearInterpolator());
        mFadeInOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                setDim((float) animation.getAnimatedValue());
            }
        });

        mPageTransformer = new PageTransformerImpl();
    }

    private boolean isShowing() {
        return mContract != null && mContract.isShowing();
    }

    /**
     * Cancelling first stops a fade still in progress from writing dim values after the new fade
     * begins.
     */
    public void cancelFadeInOutAnimation() {
        if (mFadeInOutAnimator.isRunning()) {
            mFadeInOutAnimator.cancel();
        }
    }

    public PageTransformerImpl getPageTransformer() {
        return mPageTransformer;
    }

    public void runHideAnimation() {
        if (!isShowing()) {
            return;
        }
        // With animations removed, the panel is hidden at once and no fade or slide is started.
        if (SettingsCompat.getInstance().isRemoveAnimation(mContainer.getContext())) {
            mContainer.setVisibility(View.GONE);
            resetStatusBarColor();
        } else {
            cancelFadeInOutAnimation();
            // The dim drops from 1 to 0 in 100 ms, well before the 330 ms slide-down ends.
            mFadeInOutAnimator.setFloatValues(1f, 0f);
            mFadeInOutAnimator.setDuration(100);
            mFadeInOutAnimator.start();
            mSlideDownAnimation.cancel();
            mResultLayout.startAnimation(mSlideDownAnimation);
        }
    }

    public void runShowAnimation() {
        if (isShowing()) {
            return;
        }
        // Resets any leftover translation so the slide-up starts from the layout's resting place.
        mResultLayout.setTranslationY(0);
        mContainer.setVisibility(View.VISIBLE);

        if (SettingsCompat.getInstance().isRemoveAnimation(mContainer.getContext())) {
            mResultLayout.setVisibility(View.VISIBLE);
            setDim(1f);
            mContainer.requestFocus();
        } else {
            // During the 200 ms delay the container is visible but the layout is invisible and
            // undimmed; the posted task then starts the slide-up and a 200 ms fade from 0 to 1
            // together.
            mResultLayout.setVisibility(View.INVISIBLE);
            setDim(0f);
            mContract.getPresenter().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSlideUpAnimation.cancel();
                    mResultLayout.setVisibility(View.VISIBLE);
                    mResultLayout.startAnimation(mSlideUpAnimation);
                    cancelFadeInOutAnimation();
                    mFadeInOutAnimator.setFloatValues(0f, 1f);
                    mFadeInOutAnimator.setDuration(200);
                    mFadeInOutAnimator.start();
                }
            }, 200);
        }
    }

    /**
     * Advances the pager by one page width through a fake drag. For example, in left-to-right mode
     * with a 1000 px width and target 2, the value runs 2000 to 3000 and the pages are dragged
     * 1000 px left. In RTL mode with 5 items and target 2, firstTarget is 2, the value runs 2000
     * to 1000, and the pages are dragged right.
     */
    public void runMoveToResultPageAnimation(ViewPager2 viewPager, int target, @Nullable Runnable runnable) {
        int pageWidth = viewPager.getWidth();

        ValueAnimator slideAnimator;
        int startX;
        if (LocaleUtils.isRTLMode()) {
            // RTL needs the item count; without an adapter nothing animates and the runnable is
            // never run.
            if (viewPager.getAdapter() == null) {
                return;
            }
            int firstTarget = viewPager.getAdapter().getItemCount() - target - 1;
            startX = pageWidth * firstTarget;
            slideAnimator = ValueAnimator.ofInt(startX, pageWidth * (firstTarget - 1));
        } else {
            startX = pageWidth * target;
            slideAnimator = ValueAnimator.ofInt(startX, pageWidth * (target + 1));
        }
        slideAnimator.setDuration(400);
        slideAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0, 1));
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Previous animated value, starting at the slide's start value.
            int previousX = startX;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                // Only the change since the last frame matters, so the absolute start offset
                // cancels out and the drags add up to exactly one page width.
                float dragAmount = currentValue - previousX;
                viewPager.fakeDragBy(-dragAmount);

                previousX = currentValue;
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // endFakeDrag at the end lets the pager settle on a page.
                viewPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager.endFakeDrag();
            }
        });

        ValueAnimator dimAnimator = null;
        // The alpha uses the animated fraction, which goes 0 to 1 even though the values run 1 to
        // 0, so the bottom buttons go from 0.4 to 1.0 alpha over 100 ms; halfway gives 0.7.
        if (!mCommonViews.isShowingContinuesProgress()) {
            dimAnimator = ValueAnimator.ofFloat(1f, 0f);
            dimAnimator.setDuration(100);
            dimAnimator.setInterpolator(new LinearInterpolator());
            dimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    mCommonViews.setAlphaBottomButtons(animation.getAnimatedFraction() * 0.6f + 0.4f);
                }
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start together when the set starts; the set ends after the longer 400 ms
        // slide.
        animatorSet.playTogether(slideAnimator);
        if (dimAnimator != null) {
            animatorSet.playTogether(dimAnimator);
        }
        animatorSet.start();
        // The runnable runs once the whole set has ended.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Without a background neither the alpha nor the status bar changes. An amount of 0.5 gives
     * alpha 127. The status bar color lock is lifted only around this update and set again right
     * after it.
     */
    private void setDim(float amount) {
        if (mContainer.getBackground() == null) {
            return;
        }
        mContainer.getBackground().setAlpha((int) (255 * amount));
        BackgroundColorUtil.setStatusBarColorLock(false);
        setDimStatusBar(amount);
        BackgroundColorUtil.setStatusBarColorLock(true);
    }

    public void setDimStatusBar(float amount) {
        int to = ContextCompat.getColor(mContract.getPresenter().getActivity(), R.color.ai_menu_outside_status_bar_dim);
        int from = mContract.getPresenter().getBackgroundThemeColor();
        // The blend reaches at most 30 percent toward the dim color: amount 1 gives 0.3, amount
        // 0.5 gives 0.15.
        int color = ColorUtils.blendARGB(from, to, 0.3f * amount);

        BackgroundColorUtil.setStatusBar(mContract.getPresenter().getActivity(), color,
                mContract.getPresenter().isBackgroundColorInverted(), mContract.getPresenter().hasBackgroundImage());
    }

    /**
     * Unlike setDim, the lock is left open here, and the base color comes from getBackgroundColor
     * rather than the theme color.
     */
    private void resetStatusBarColor() {
        BackgroundColorUtil.setStatusBarColorLock(false);
        BackgroundColorUtil.setStatusBar(mContract.getPresenter().getActivity(), mContract.getPresenter().getBackgroundColor(),
                mContract.getPresenter().isBackgroundColorInverted(), mContract.getPresenter().hasBackgroundImage());
    }

    /**
     * Sets the result layout to the shown state without animation.
     */
    public void setShowState() {
        // Unlike the no-animation branch of runShowAnimation, this sets neither the result
        // layout's visibility nor focus.
        mContainer.setVisibility(View.VISIBLE);
        mResultLayout.setTranslationY(0);
        setDim(1f);
    }


    /**
     * Fades and scales only pages tagged first or second. Whether the two event indices are equal
     * picks which way each page animates.
     */
    public static class PageTransformerImpl implements ViewPager2.PageTransformer {
        public static final String TAG_FIRST = "first";
        public static final String TAG_SECOND = "second";

        int mEventStartIndex;
        int mEventBaseIndex;

        @Override
        public void transformPage(@NonNull View view, float position) {
            movePageAnimation(view, position);
        }

        private void movePageAnimation(@NonNull View view, float position) {
            if (TAG_SECOND.equals(view.getTag())) {
                if (position >= 0f && position <= 1f) {
                    // With equal indices the second page's alpha is min(1, 2*(1-position)): 0.5 at
                    // position 0.75, full at 0.5 or less. Otherwise it is 1 - min(1, 2*position):
                    // 0.5 at position 0.25, zero at 0.5 or more.
                    if (mEventStartIndex == mEventBaseIndex) {
                        updateSecondView(view, 1 - position, true);
                    } else {
                        updateSecondView(view, position, false);
                    }
                }
            } else if (TAG_FIRST.equals(view.getTag())) {
                if (position >= -1f && position <= 0f) {
                    if (mEventStartIndex == mEventBaseIndex) {
                        // With equal indices the translation of width*|position| cancels the
                        // page's own leftward movement, so it stays in place while it shrinks
                        // toward 0.8 and fades. At -0.25 the scale is 0.95 and the alpha 0.5; at
                        // exactly 1 the scale is set to 0.
                        updateFirstView(view, Math.abs(position), false);
                    } else {
                        // position+1 maps -1..0 to 0..1. At -0.5 the page sits half a width right,
                        // its scale is 0.9 and its alpha is already 1.
                        updateFirstView(view, position + 1, true);
                    }
                }
            }
        }

        private void updateFirstView(View view, float position, boolean isFowPager) {
            final float pageOffsetFail = 0.2f;
            float scaleFellingPos = position * pageOffsetFail;
            if (isFowPager) {
                view.setTranslationX(view.getWidth() - view.getWidth() * position);
                setScaleView(view, (1 - pageOffsetFail) + scaleFellingPos);
                view.setAlpha(Math.min(1f, position * 2));
            } else {
                view.setTranslationX(view.getWidth() * position);
                setScaleView(view, (position == 1f) ? 0f : 1 - scaleFellingPos);
                view.setAlpha(1 - Math.min(1f, position * 2));
            }
        }

        private void updateSecondView(View view, float position, boolean isRtl) {
            final float pagerWeight = 2f;
            float alphaParam = Math.min(1f, position * pagerWeight);
            if (isRtl) {
                view.setAlpha(alphaParam);
            } else {
                view.setAlpha(1 - alphaParam);
            }
        }

        private void setScaleView(View view, float scale) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        /**
         * The two indices are only compared for equality in movePageAnimation.
         */
        public void setEventStartIndex(int mEventStartIndex) {
            this.mEventStartIndex = mEventStartIndex;
        }

        public void setEventBaseIndex(int mEventBaseIndex) {
            this.mEventBaseIndex = mEventBaseIndex;
        }
    }

    /**
     * Implemented by the host so the animation can read the showing state and reach the
     * presenter's handler, activity and background colors.
     */
    public interface Contract {
        boolean isShowing();

        AiMenuResultViewPresenter getPresenter();
    }
}
