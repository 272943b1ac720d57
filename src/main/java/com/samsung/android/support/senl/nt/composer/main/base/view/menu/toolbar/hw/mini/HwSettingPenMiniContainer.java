/*
 * Floating mini pen-settings container that keeps itself inside its parent and animates its entry,
 * hiding, rotation and content swaps. An IView must be attached with setView before touches,
 * intros or hiding run, because those paths call it directly. show() picks between a spring intro
 * from off the left edge and restoring the stored position. Many effects are deferred with a
 * one-shot global layout listener so they read sizes from the next layout pass. The static
 * accessors give the anonymous Runnables and listeners a way to reach private helpers.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.mini;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;

public class HwSettingPenMiniContainer extends AbsToolbarContainerLayout {

    /**
     * Preference keys handed to the superclass fields in init, under which this container's x and
     * y are stored.
     */
    private static final String PREF_KEY_SETTING_PEN_MINI_TOOLBAR_X
            = "setting_pen_mini_toolbar_pos_x";

    private static final String PREF_KEY_SETTING_PEN_MINI_TOOLBAR_Y
            = "setting_pen_mini_toolbar_pos_y";

    private static final String PREF_KEY_SETTING_PEN_MINI_TOOLBAR_CLOSE
            = "setting_pen_mini_toolbar_close_state";

    /**
     * Sentinel coordinate used both as the initial position and by clearPosition when it saves a
     * position.
     */
    private static final int INITIAL_POSITION = -1;

    /**
     * Cubic Bezier with control points (0.22, 0.25) and (0, 1), shared by the scale animations and
     * the ChangeBounds part of replaceView.
     */
    private static final Interpolator CUSTOM_INTERPOLATOR = PathInterpolatorCompat.create(0.22f,
            0.25f, 0.0f, 1.0f);

    private IView mIView;

    /**
     * Pixel height of the floating menu container dimension, subtracted from the shorter parent
     * side in updateMaxHeight.
     */
    private int mDockingSize;

    /**
     * Created in init; replaceView also calls its onTransitionEnd directly with a null transition
     * when it runs without animation.
     */
    private Transition.TransitionListener mReplaceTransitionListener;


    public HwSettingPenMiniContainer(Context context) {
        super(context);
        init(context);
    }

    public HwSettingPenMiniContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HwSettingPenMiniContainer(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HwSettingPenMiniContainer(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Fades from 0 to 1 over 200 ms with a linear curve.
     */
    public static Animation getFadeInAnimation(HwSettingPenMiniContainer ins) {
        return ins.getAlphaAnimation(0f, 1f, 200);
    }

    /**
     * Scales from 0.8 to 1 over 400 ms around the center, using the shared Bezier curve.
     */
    public static Animation getScaleInAnimation(HwSettingPenMiniContainer ins) {
        return ins.getScaleAnimation(0.8f, 1f, 400);
    }

    public static IView getIView(HwSettingPenMiniContainer ins) {
        return ins.mIView;
    }

    public static void runDelayedAfterLaidOut(HwSettingPenMiniContainer ins, Runnable runnable) {
        ins.runDelayedRunnableAfterLaidOut(runnable);
    }

    public static void restrictContainerOutOfBounds(HwSettingPenMiniContainer ins) {
        ins.restrictOutOfBoundsVI();
    }

    public static void resetContainerViewState(HwSettingPenMiniContainer ins) {
        ins.resetViewState();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed frame resets the end edge to the new width and recomputes the height cap.
        if (changed) {
            setEndEdgeSize(right - left);
            // update max height
            updateMaxHeight();
        }
    }

    @Override
    public String getChildName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onLongPress() {
        // Do not use long press
        interceptTouchOnce();
    }

    @Override
    public void dispatchLongPress(MotionEvent motionEvent) {
        // Do nothing.
    }

    @Override
    public boolean isAcceptableOverlap() {
        return true;
    }

    /**
     * Runs the superclass handling first, then forwards to the IView and records an analytics
     * event.
     */
    @Override
    public void onActionEnd() {
        super.onActionEnd();
        mIView.onActionEnd();
        NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8208");
    }

    @Override
    public void onTouchDown(PointF localEventPos) {
        super.onTouchDown(localEventPos);
        mIView.onTouchDown();
    }

    /**
     * Clamps the current position into the parent and hands that point to the superclass rebound,
     * with the arguments true and 1 as shown.
     */
    private void restrictOutOfBoundsVI() {
        PointF targetPoint = getTargetPositionInside();
        reboundOnDropZone(targetPoint.x, targetPoint.y, true, 1);
    }

    // Magnetic Effect: attach to the edge horizontally
    private void magneticEffectVI() {
        float posX = getX();
        // Half the width, rounded down by the shift.
        float halfWidth = getWidth() >> 1;
        // will attach to Dropzone
        if (posX < mIView.getStartDocker().getRight() + halfWidth) {
            animate().translationX(mIView.getStartDocker().getRight()).start();
        } else if (posX + getWidth() > mIView.getEndDocker().getLeft() - halfWidth) {
            animate().translationX(mIView.getEndDocker().getLeft() - getWidth()).start();
        }
    }

    private void initReplaceTransitionListener() {
        mReplaceTransitionListener = new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // do nothing.
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Drops the copied background that replaceView set for the transition, then
                // reports that the visible animation has finished.
                setBackground(null);
                getIView(HwSettingPenMiniContainer.this).onVisibleAnimationEnd();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                // do nothing.
            }

            @Override
            public void onTransitionPause(Transition transition) {
                // do nothing.
            }

            @Override
            public void onTransitionResume(Transition transition) {
                // do nothing.
            }
        };
    }

    /**
     * The cap is the shorter parent side minus the docking height. For example, a 1080x2000 parent
     * with a docking size of 100 gives 980. The cap is written whenever the current height differs
     * from it.
     */
    private void updateMaxHeight() {
        int maxHeight = Math.min(getParentHeight(), getParentWidth()) - mDockingSize;
        // Only the max-height constraint is written; the current height and other layout params
        // stay as they are.
        if (getHeight() != maxHeight) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
            lp.matchConstraintMaxHeight = maxHeight;
        }
    }

    @Override
    public void init(Context context) {
        // Runs from every constructor; the superclass init runs first so the fields set below
        // replace its values.
        super.init(context);
        mDockingSize = getResources().getDimensionPixelSize(
                R.dimen.comp_hw_floating_menu_container_height);
        pref_key_toolbar_x = PREF_KEY_SETTING_PEN_MINI_TOOLBAR_X;
        pref_key_toolbar_y = PREF_KEY_SETTING_PEN_MINI_TOOLBAR_Y;
        // Both initial coordinates use the same sentinel value that clearPosition saves.
        mInitialPositionX = INITIAL_POSITION;
        mInitialPositionY = INITIAL_POSITION;

        mHasScrollable = true;
        mHasViewFlipper = true;
        mHasSeekBar = true;
        // Only the container itself is excluded from accessibility.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        enableDocking(false);

        // Must exist before replaceView, whose non-animated path calls this listener directly.
        initReplaceTransitionListener();
    }

    public void clearPosition() {
        savePosition(INITIAL_POSITION, INITIAL_POSITION);
    }

    /**
     * Returns a clamped copy of the current position without moving the view. For example, with a
     * 1000x800 parent, mStartMargin 50, width 200, x 900 and y -20, the right edge 1100 exceeds
     * 1000, so x becomes 800 and y becomes 0.
     */
    public PointF getTargetPositionInside() {
        Rect allowedBounds = new Rect((int) mStartMargin, 0, mParentWidth, mParentHeight);
        float posX = getX();
        float posY = getY();
        PointF targetPosition = new PointF(posX, posY);
        // In RTL the start margin is taken from the right side instead. For example, parent
        // width 1000 and mStartMargin 50 give left 0 and right 950.
        if (LocaleUtils.isRTLMode()) {
            allowedBounds.right = allowedBounds.right - allowedBounds.left;
            allowedBounds.left = 0;
        }

        // When the view is wider than the allowed range, the left-edge check wins because it is
        // tested first.
        if (posX < allowedBounds.left) {
            targetPosition.x = allowedBounds.left;
        } else if (posX + getWidth() > allowedBounds.right) {
            targetPosition.x = allowedBounds.right - getWidth();
        }

        if (posY < allowedBounds.top) {
            targetPosition.y = allowedBounds.top;
        } else if (posY + getHeight() > allowedBounds.bottom) {
            targetPosition.y = allowedBounds.bottom - getHeight();
        }
        return targetPosition;
    }

    public void setView(IView view) {
        mIView = view;
    }

    private Runnable getIntroVI() {
        return new Runnable() {
            @Override
            public void run() {
                // Before the first layout the width can be 0, so an unspecified measure supplies a
                // width to place the view fully off the left edge.
                int width = getWidth();
                if (width == 0) {
                    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    width = getMeasuredWidth();
                }

                setX(-width);
                setY(getCenterVertical());

                DynamicAnimation.ViewProperty property = DynamicAnimation.X;
                float finalPosition = getIView(HwSettingPenMiniContainer.this).getStartDocker()
                        .getRight();

                // Springs x toward the start docker's right edge with stiffness 200 and damping
                // ratio 0.7, which is below 1 and so overshoots slightly before settling.
                SpringAnimation animation = new SpringAnimation(HwSettingPenMiniContainer.this,
                        property, finalPosition);
                animation.getSpring()
                        .setStiffness(200.0f)
                        .setDampingRatio(0.7f);

                animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation animation, boolean canceled,
                            float value, float velocity) {
                        // The end listener ignores the canceled flag, so the position is saved
                        // whether the spring finished or was canceled.
                        saveCurrentPosition();
                    }
                });

                animation.start();
            }
        };
    }

    /**
     * Only a visible container is hidden, at once and without animation; runHidingVI is the
     * animated path.
     */
    public void hide() {
        if (isShowing()) {
            setVisibility(View.GONE);
        }
    }

    public void show() {
        // An initial stored position means no saved place, so the intro waits for layout to supply
        // the width and the docker edges.
        Pair<Float, Float> restoredRatio = getStoredRatio();

        if (isInitialPosition(restoredRatio.first, restoredRatio.second)) {
            runDelayedRunnableAfterLaidOut(getIntroVI());
        } else {
            super.updateRelayoutPosition();
        }

        // Visibility is set after the layout listener is registered, so the listener sees the
        // layout this change triggers.
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    private Runnable getRestrictOutOfBoundsVI() {
        return new Runnable() {
            @Override
            public void run() {
                restrictContainerOutOfBounds(HwSettingPenMiniContainer.this);
            }
        };
    }

    /**
     * Defers the clamp until the next global layout so it uses the new size and parent bounds.
     */
    public void beginDelayedRestrictOutOfBounds() {
        runDelayedRunnableAfterLaidOut(getRestrictOutOfBoundsVI());
    }

    /**
     * Grows to 1.02 over 150 ms linearly, then hands the return to scale 1 to the superclass
     * runScaleAnimation with 200 and 0.5.
     */
    public void runReboundVI() {
        animate()
                .scaleX(1.02f)
                .scaleY(1.02f)
                .setDuration(150)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        runScaleAnimation(1f, 200.0f, 0.5f);
                    }
                }).start();
    }

    private Animation getScaleAnimation(float fromScale, float toScale, int duration) {
        PointF pivot = getCenterPointF();
        // This constructor takes the pivot as absolute pixels from the view's left and top, so the
        // scale centers on the center point.
        Animation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, pivot.x,
                pivot.y);

        animation.setDuration(duration);
        animation.setInterpolator(CUSTOM_INTERPOLATOR);
        return animation;
    }

    private Animation getAlphaAnimation(float fromAlpha, float toAlpha, int duration) {
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public void runAnimationSetVI(@Nullable final Runnable endRunnable, Animation... animations) {
        // View animations change only drawing, so on end resetViewState sets the scale and alpha
        // properties back to 1, clearing any scale left by runReboundVI before endRunnable runs.
        AnimationSet animationSet = new AnimationSet(true);
        for (Animation animation : animations) {
            animationSet.addAnimation(animation);
        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                resetContainerViewState(HwSettingPenMiniContainer.this);
                if (endRunnable != null) {
                    endRunnable.run();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // no-op
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no-op
            }
        });

        startAnimation(animationSet);
    }

    /**
     * Shrinks to 0.9 over 400 ms while fading out in 100 ms; the set ends with its longest child,
     * and only then is the IView asked to hide.
     */
    public void runHidingVI() {
        Animation scaleAnimation = getScaleAnimation(1f, 0.9f, 400);
        Animation alphaAnimation = getAlphaAnimation(1f, 0f, 100);
        runAnimationSetVI(new Runnable() {
            @Override
            public void run() {
                getIView(HwSettingPenMiniContainer.this).hideView();
            }
        }, scaleAnimation, alphaAnimation);
    }

    private void resetViewState() {
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
    }

    private void runDelayedRunnableAfterLaidOut(final Runnable runnable) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before running, so the runnable runs at most once
                // even if it triggers more layouts.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    private Runnable getRotationVI() {
        // Captured when the Runnable is built, before the rotation relayout, so the end-bottom
        // corner can be held in place afterwards.
        final PointF beforePoint = getEndBottomPointF();
        return new Runnable() {
            @Override
            public void run() {
                PointF afterPoint = getEndBottomPointF();
                // Turns afterPoint into the corner's shift. For example, a move from (500, 900) to
                // (520, 870) gives (20, -30), so x drops by 20 and y rises by 30.
                afterPoint.offset(-beforePoint.x, -beforePoint.y);
                setX(getX() - afterPoint.x);
                setY(getY() - afterPoint.y);

                // After restoring the corner, the position is clamped so the new parent size
                // cannot leave the view outside.
                PointF targetPoint = getTargetPositionInside();
                setX(targetPoint.x);
                setY(targetPoint.y);

                // run Scale In, Fade In animation after set position
                Animation scaleInAnimation = getScaleInAnimation(HwSettingPenMiniContainer.this);
                Animation fadeInAnimation = getFadeInAnimation(HwSettingPenMiniContainer.this);

                runAnimationSetVI(null, scaleInAnimation, fadeInAnimation);
                // The position is saved as soon as the scale and fade start, not when they end.
                saveCurrentPosition();
            }
        };
    }

    public void rotateVI() {
        // Built first so the corner is captured before the shrink and the rotation change the
        // layout.
        final Runnable rotateVI = getRotationVI();
        Animation scaleInAni = getScaleAnimation(1f, 0.8f, 100);
        // This curve replaces the shared Bezier on the 100 ms shrink to 0.8 that runs alongside
        // the fade-out.
        scaleInAni.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));

        Animation fadeOutAni = getAlphaAnimation(1f, 0f, 100);

        runAnimationSetVI(new Runnable() {
            @Override
            public void run() {
                // The IView is told first, then the rotation Runnable waits for the following
                // layout pass.
                getIView(HwSettingPenMiniContainer.this).onReadyToRotate();
                runDelayedAfterLaidOut(HwSettingPenMiniContainer.this, rotateVI);
            }
        }, scaleInAni, fadeOutAni);
    }

    public void replaceView(final View hideView, final View viewToBeShown, final boolean useAni) {
        if (useAni) {
            TransitionSet transitionSet = new TransitionSet();
            if (hideView.getBackground() != null
                    && hideView.getBackground().getConstantState() != null) {
                // A new drawable from the outgoing view's constant state keeps that background
                // visible on the container while its bounds animate.
                setBackground(hideView.getBackground().getConstantState().newDrawable());
            }

            transitionSet.addListener(mReplaceTransitionListener);
            transitionSet.addTransition(new Fade()
                    .setDuration(400)
                    .setInterpolator(new LinearInterpolator()));
            transitionSet.addTransition(new ChangeBounds()
                    .setDuration(400)
                    .setInterpolator(CUSTOM_INTERPOLATOR)
                    .addTarget(this));
            // Must run before the visibility changes below so the transition records the starting
            // state; the 400 ms fade and bounds change then animate to the new state.
            TransitionManager.beginDelayedTransition((ViewGroup) getParent(), transitionSet);
        }

        hideView.setVisibility(View.GONE);
        viewToBeShown.setVisibility(View.VISIBLE);

        if (!useAni) {
            // With no transition to end, the listener is called directly so the background is
            // cleared and the IView is notified the same way.
            mReplaceTransitionListener.onTransitionEnd(null);
        }
    }

    /**
     * Callbacks the host supplies; the start and end dockers give the edges that the intro spring
     * and the magnetic snap target.
     */
    public interface IView {
        void hideView();

        void onReadyToRotate();

        void onActionEnd();

        void onVisibleAnimationEnd();

        View getStartDocker();

        View getEndDocker();

        View getTopDocker();

        View getBottomDocker();

        void onTouchDown();
    }
}
