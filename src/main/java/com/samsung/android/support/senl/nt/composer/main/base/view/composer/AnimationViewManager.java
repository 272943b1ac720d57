/*
 * Drives the drag-to-add-page indicator, a container holding a Lottie animation and a hint text
 * that is placed and faded from progress values passed to onChanged. init must run first: it finds
 * the views, loads the animation and picks a vertical layout helper. setDirection swaps in a
 * vertical or horizontal helper, each with an RTL variant that mirrors X. onChanged moves the
 * container, then steps a state machine: the first call shows it, progress in (0, 1) scrubs frames
 * 0 to 59, progress of 1 or more plays the rest with haptic feedback and a release hint, and
 * progress at or below 0 fades it out. Show and hide fades start from the current alpha, so each
 * can interrupt the other without a jump.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class AnimationViewManager {
    private static final boolean TEMP_DEBUG = true;
    private static final String TAG = Logger.createTag("AnimationViewManager");
    /**
     * The frame that splits the part scrubbed by drag progress from the part played automatically
     * once progress reaches 1.
     */
    private static final int LOTTIE_ANIMATION_START_FRAME = 60;

    /**
     * END means hidden and idle, and FULL means the release threshold was reached. The values are
     * compared only for equality.
     */
    private static final int ADD_PAGE_STATE_END = 0;
    private static final int ADD_PAGE_STATE_START = 1;
    private static final int ADD_PAGE_STATE_MOVE = 2;
    private static final int ADD_PAGE_STATE_HIDE = 3;
    private static final int ADD_PAGE_STATE_FULL = 4;

    private TextView mInfoTextView;
    private LottieAnimationView mAnimationView;
    private ViewGroup mContainer;

    private ValueAnimator mShowAnimator;
    private ValueAnimator mHideAnimator;
    private AnimatorListenerAdapter mAnimationViewAnimatorListener;

    /**
     * Turns drag coordinates into container translations. It is replaced by setDirection.
     */
    private ILayoutHelper mAdaptiveLayoutHelper;

    /**
     * 70 dp converted to pixels in init. Only the vertical helpers add it to y.
     */
    private float mTopMargin;
    private int mState = ADD_PAGE_STATE_END;
    /**
     * The pending delayed switch to the release text. It is kept so that a restarted show fade or
     * release can remove it.
     */
    private Runnable mTextUpdateRunnable;
    private View mParent;
    private boolean mIsRTL = false;

    public AnimationViewManager() {
    }

    /**
     * The position is updated on every call, including the end call. The end flag takes priority.
     * From END, any other call starts the indicator whatever its progress, and only later calls
     * read progress.
     */
    public void onChanged(float progress, float x, float y, boolean isAnimationEnd) {
        LoggerBase.d(TAG, "onChanged# " + progress + "| " + x + "/" + y + " curstate: " + mState);
        updatePosition(x, y);

        if (isAnimationEnd) {
            onEnd();
        } else if (mState == ADD_PAGE_STATE_END) {
            onStart();
        } else {
            updateMoveState(progress);
        }
    }

    private void updateMoveState(float progress) {
        // A fade-out does not return the state to END. A later positive progress therefore goes
        // through the move path, not through onStart.
        if (progress <= 0.0f) {
            startHideAnimation();
        } else if (progress < 1.0f) {
            // Once FULL, progress below 1 is ignored. Only a hide (progress at or below 0) or an
            // end call leaves FULL.
            if (mState == ADD_PAGE_STATE_FULL) {
                return;
            }

            // Reverses a fade-out partway, since the show fade starts from the current alpha.
            if (mHideAnimator != null && mHideAnimator.isRunning()) {
                mHideAnimator.cancel();
                startShowAnimation();
            } else if (mContainer.getAlpha() < 1.0f) {
                if (mShowAnimator != null && !mShowAnimator.isRunning()) {
                    startShowAnimation();
                }
            }
            setAddPageState(ADD_PAGE_STATE_MOVE);
            // Example: progress 0.5 gives frame (int)(0.5 * 60) = 30, and 0.999 gives 59.
            setFrame((int) (progress * LOTTIE_ANIMATION_START_FRAME));
        } else {
            // The early return makes the haptic feedback, playback and text switch below run once
            // per entry into FULL.
            if (mState == ADD_PAGE_STATE_FULL) {
                return;
            }

            // Restarts the show fade only while hiding, or while partly transparent with no show
            // fade running.
            if ((mHideAnimator != null && mHideAnimator.isRunning())
                    || (mContainer.getAlpha() < 1.0f && (mShowAnimator == null || !mShowAnimator.isRunning()))) {
                startShowAnimation();
            }

            // 108: device-specific haptic feedback type
            ViewCompat.getInstance().performHapticFeedback(mAnimationView, 108);

            setAddPageState(ADD_PAGE_STATE_FULL);
            setFrame(LOTTIE_ANIMATION_START_FRAME);
            // Setting the min frame to 60 before playing makes playback run from 60 to the end.
            // The listener below sets it back to 0 after end or cancel, so scrubbing below 60
            // works again.
            setMinFrame(LOTTIE_ANIMATION_START_FRAME);
            mAnimationView.playAnimation();
            // The listener is created and added once. Adding one on every entry into FULL would
            // stack duplicate callbacks.
            if (mAnimationViewAnimatorListener == null) {
                mAnimationViewAnimatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mAnimationView.setMinFrame(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimationView.setMinFrame(0);
                    }
                };
                mAnimationView.addAnimatorListener(mAnimationViewAnimatorListener);
            }
            // Switches to the release text after 100 ms, then clears the field. A show fade in the
            // meantime removes it and restores the drag hint.
            mTextUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    showReleaseText();
                    clearTextUpdateRunnable();
                }
            };
            mAnimationView.postDelayed(mTextUpdateRunnable, 100);
        }
    }

    private void showReleaseText() {
        changeText(true);
    }

    private void clearTextUpdateRunnable() {
        mTextUpdateRunnable = null;
    }

    private void resetFrame() {
        setFrame(0);
    }

    private void updatePosition(float x, float y) {
        mContainer.setTranslationX(mAdaptiveLayoutHelper.getX(x));
        mContainer.setTranslationY(mAdaptiveLayoutHelper.getY(y));
    }

    private void onEnd() {
        log("onEnd#");
        // A repeated end call is ignored once the indicator is already idle.
        if (mState == ADD_PAGE_STATE_END) {
            return;
        }
        setEndState();
        log("onEnd# end");
    }

    private void onStart() {
        setAddPageState(ADD_PAGE_STATE_START);
        // The container is made visible before the fade so the fade is seen. Text and frames are
        // reset to the drag-hint start.
        mContainer.setVisibility(View.VISIBLE);
        setFrame(0);
        setMinFrame(0);
        changeText(false);
        startShowAnimation();
    }

    private void removeTextUpdateCallback() {
        if (mTextUpdateRunnable != null) {
            mAnimationView.removeCallbacks(mTextUpdateRunnable);
        }
    }

    private void setEndState() {
        // Both fades are cancelled before alpha is forced to 0, so their update listeners cannot
        // overwrite it afterwards.
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
        }
        mContainer.setAlpha(0.0f);
        if (mAnimationView.isAnimating()) {
            mAnimationView.cancelAnimation();
        }
        setFrame(0);
        setMinFrame(0);
        mContainer.setVisibility(View.GONE);
        setAddPageState(ADD_PAGE_STATE_END);
    }

    private void setFrame(int frame) {
        mAnimationView.setFrame(frame);
    }

    private void setMinFrame(int frame) {
        mAnimationView.setMinFrame(frame);
    }

    private void startHideAnimation() {
        log("startHideAnimation#");

        // Already hiding, so another fade is not stacked on top.
        if (mState == ADD_PAGE_STATE_HIDE) {
            return;
        }
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            mShowAnimator.cancel();
        }

        // From END the state stays END, so the next call still goes to onStart.
        if (mState != ADD_PAGE_STATE_END) {
            setAddPageState(ADD_PAGE_STATE_HIDE);
        }

        int frame = mAnimationView.getFrame();
        // A scrub that never reached the played part snaps back to frame 0 at once. A played
        // animation keeps its frame until the fade ends.
        if (frame < LOTTIE_ANIMATION_START_FRAME) {
            setFrame(0);
        }
        // Fades over 100 ms, half the show fade's 200 ms.
        mHideAnimator = ValueAnimator.ofFloat(mContainer.getAlpha(), 0.0f);
        mHideAnimator.setDuration(100);
        mHideAnimator.addUpdateListener(getContainerAlphaUpdateListener());
        mHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator ani) {
                // After the fade, an animation that played to its last frame is rewound to 0.
                if (mAnimationView.getFrame() == mAnimationView.getMaxFrame()) {
                    resetFrame();
                }
            }
        });
        mHideAnimator.start();
        log("startHideAnimation# end");
    }

    private void startShowAnimation() {
        log("startShowAnimation#");

        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
        // Any show drops a pending release-text switch and returns to the drag hint, so pulling
        // back below full shows the drag hint again.
        removeTextUpdateCallback();
        changeText(false);

        mShowAnimator = ValueAnimator.ofFloat(mContainer.getAlpha(), 1.0f);
        mShowAnimator.setDuration(200);
        mShowAnimator.addUpdateListener(getContainerAlphaUpdateListener());
        mShowAnimator.start();
        log("startShowAnimation# end");
    }

    private ValueAnimator.AnimatorUpdateListener getContainerAlphaUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animator gets its own listener, which writes the animated float to the
                // container's alpha.
                mContainer.setAlpha((Float) animation.getAnimatedValue());
            }
        };
    }

    private void setAddPageState(int state) {
        // Setting the same state again is a no-op and is not logged.
        if (mState == state) {
            return;
        }
        LoggerBase.d(TAG, "setAddPageState# " + state);
        mState = state;
    }

    private void changeText(boolean showAddState) {
        int textResId = showAddState ? R.string.composer_opt_release_to_add_page : R.string.composer_opt_drag_for_new_page;
        mInfoTextView.setText(textResId);
    }

    private ILayoutHelper createAdaptiveLayoutHelper(boolean isVertical, boolean isRTLMode) {
        if (isVertical) {
            return (isRTLMode) ? new VerticalRTL() : new Vertical();
        } else {
            return (isRTLMode) ? new HorizontalRTL() : new Horizontal();
        }
    }

    public interface ILayoutHelper {
        float getX(float x);

        float getY(float y);

        void updateLayout();
    }

    /**
     * Horizontal: x passes through, and y is shifted up by half the container height to centre it
     * on the drag point.
     */
    public class Horizontal implements ILayoutHelper {
        @Override
        public float getX(float x) {
            return x;
        }

        @Override
        public float getY(float y) {
            return y - (mContainer.getHeight() / 2f);
        }

        @Override
        public void updateLayout() {
            ViewGroup.LayoutParams params = mInfoTextView.getLayoutParams();
            params.width = mContainer.getResources().getDimensionPixelSize(R.dimen.comp_add_page_text_with);
            mInfoTextView.requestLayout();
        }
    }

    public class HorizontalRTL extends Horizontal {
        @Override
        public float getX(float x) {
            float containerWidth = mContainer.getWidth();
            float parentWidth = mParent.getWidth();
            // Example: parent 1000, container 200 and x 100 give -(1000 - 200 - 100) = -700.
            return -(parentWidth - containerWidth - x);
        }
    }

    /**
     * Vertical: x is centred on the drag point, and y is pushed down by the top margin.
     */
    public class Vertical implements ILayoutHelper {
        @Override
        public float getX(float x) {
            return x - (mContainer.getWidth() / 2f);
        }

        @Override
        public float getY(float y) {
            return y + mTopMargin;
        }

        @Override
        public void updateLayout() {
            ViewGroup.LayoutParams params = mInfoTextView.getLayoutParams();
            int textPadding = mParent.getResources().getDimensionPixelSize(R.dimen.comp_add_page_text_side_padding);
            // Example: parent 1080 with a side padding of 40 gives a text width of 1000.
            params.width = mParent.getWidth() - (textPadding * 2);
            mInfoTextView.requestLayout();
        }
    }

    public class VerticalRTL extends Vertical {
        @Override
        public float getX(float x) {
            // Mirrors the centred x. Example: x 300 with container width 200 gives -(300 - 100) =
            // -200.
            return -super.getX(x);
        }
    }

    public void init(ViewGroup parent) {
        mParent = parent;

        mContainer = parent.findViewById(R.id.comp_add_page_animation_container);
        mInfoTextView = mContainer.findViewById(R.id.comp_add_page_text);
        mAnimationView = mContainer.findViewById(R.id.comp_add_page_animation_view);
        mAnimationView.setAnimation("add_page.json");
        mTopMargin = ResourceUtils.convertDpToPixel(parent.getContext(), 70);
        mIsRTL = LocaleUtils.isRTLMode();
        // Starts vertical. setDirection can switch to horizontal once layout widths are known.
        mAdaptiveLayoutHelper = createAdaptiveLayoutHelper(true, mIsRTL);
    }

    /**
     * Cancels both fades, hides the container at zero alpha and drops any pending text switch.
     */
    public void release() {
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
        }

        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }

        mContainer.setVisibility(View.GONE);
        mContainer.setAlpha(0f);
        removeTextUpdateCallback();
    }

    public void setDirection(boolean isVertical) {
        mAdaptiveLayoutHelper = createAdaptiveLayoutHelper(isVertical, mIsRTL);
        // updateLayout reads current view widths, so this needs init and a laid-out parent. The
        // animation is rotated 90 degrees in vertical mode.
        mAdaptiveLayoutHelper.updateLayout();
        mAnimationView.setRotation(isVertical ? 90f : 0f);
    }

    private void log(String msg) {
        if (TEMP_DEBUG) {
            LoggerBase.d(TAG, msg);
        }
    }
}
