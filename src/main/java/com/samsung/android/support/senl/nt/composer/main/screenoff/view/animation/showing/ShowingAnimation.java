/*
 * Plays the fade-in shown when the screen-off composer appears. init stores the container, finds
 * four sub-layouts in it, builds two alpha animations and, when the start command is a PenDetach,
 * adds a tinted pen-color view with its own animation. start hides the layouts, fades them in with
 * one shared animation and posts a half-progress message 175 ms later. The handler then starts the
 * composer view fade, at once or after 700 ms more, and notifies the listener. The composer fade's
 * end clears the animating flag and reports the end; stop forces the final state and reports the
 * end itself.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.showing;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenDetach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class ShowingAnimation {
    private static final String TAG = SOLogger.createTag("ShowingAnimation");
    private static final int COMPOSER_VIEW_ANIM_DURATION = 200;
    private static final int CONTAINER_ANIM_DURATION = 350;
    private static final int MESSAGE_ANIMATION_HALF_PROGRESSED = 1;
    private static final int MESSAGE_START_COMPOSER_ANIMATION = 2;

    private static final int START_COMPOSER_ANIMATION_DELAY = 700;

    private static final float ANIM_FROM_ALPHA = 0f;
    private static final float ANIM_TO_ALPHA = 1f;

    /**
     * Messages are delivered on the looper of the thread that constructs this object, so every
     * handler step runs on that thread.
     */
    private final MessageHandler mHandler = new MessageHandler(Looper.myLooper());
    private Context mContext;
    private AlphaAnimation mContainerAnimation;
    private AlphaAnimation mComposerViewAnimation;
    private Animation mPenColorAnimation;
    /**
     * Set by start and cleared when the composer fade ends or by stop; while it is true, init and
     * start return without doing anything.
     */
    private boolean mIsAnimating;
    private IShowingAnimationListener mShowingAnimationListener;
    private View mMainLayoutContainer;
    private View mMenuBar;
    private View mScrollLayout;
    private View mGuideLayout;
    private View mComposerView;
    private View mContainer;
    private View mPenColorAnimationView;
    /**
     * When true, the composer fade starts 700 ms after the half-progress message instead of
     * immediately.
     */
    private boolean mRequireComposerViewAnimationDelay;

    /**
     * Inflates the pen-color layout against the container's params without attaching it, takes out
     * the inner color view, tints it and positions it for the current orientation, then adds it to
     * the container.
     */
    private void initPenColorAnimationView(int penDetachColor) {
        Resources res = mContext.getResources();
        int orientation = res.getConfiguration().orientation;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean isRtl = LocaleUtils.isRTLMode();
        int navigationBarHeight = InputMethodCompat.getInstance()
                .getNavigationBarHeightIgnoreHasSoftKey(mContext);
        LoggerBase.d(TAG, "initPenColorAnimationView# orientation/rotation/isRTLMode/navigationBarHeight " + orientation + "/" + rotation + "/" + isRtl + "/" + navigationBarHeight);
        View penColorAnimationLayout = LayoutInflater.from(mContext)
                .inflate(
                        R.layout.screenoff_pen_color_animation_view,
                        (ViewGroup) mContainer,
                        false
                );
        // Removes the view left by an earlier init, so calling init again does not leave a second
        // color view in the container.
        if (mPenColorAnimationView != null && mPenColorAnimationView.getParent() != null) {
            ((ViewGroup) mPenColorAnimationView.getParent()).removeView(mPenColorAnimationView);
        }
        // The view taken here still has the inflated layout as its parent, which is why it is
        // detached again before being added to the container.
        mPenColorAnimationView = penColorAnimationLayout.findViewById(R.id.pen_detach_animation_color_view);
        // The cast requires the view's background in the layout to be a GradientDrawable; its fill
        // becomes the pen-detach color.
        GradientDrawable background = (GradientDrawable) mPenColorAnimationView.getBackground();
        background.setColor(penDetachColor);
        // The cast requires the layout to declare FrameLayout params for this view, and those
        // params are edited in place and passed to addView.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mPenColorAnimationView.getLayoutParams();
        // In portrait the final gravity is LEFT, or RIGHT in RTL mode, because the TOP value is
        // replaced on the next step; the offsets come from the start and top margins.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            frameLayoutParams.gravity = Gravity.TOP;
            if (isRtl) {
                frameLayoutParams.gravity = Gravity.RIGHT;
            } else {
                frameLayoutParams.gravity = Gravity.LEFT;
            }
            frameLayoutParams.setMarginStart(res.getDimensionPixelSize(R.dimen.screenoff_pen_detach_animation_color_margin_start));
            frameLayoutParams.topMargin = res.getDimensionPixelSize(R.dimen.screenoff_pen_detach_animation_color_margin_top);
        } else {
            // In landscape the view is anchored bottom-left, and the two dimensions are swapped,
            // so the top dimension becomes the start margin and the start dimension becomes the
            // bottom margin.
            frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            frameLayoutParams.setMarginStart(res.getDimensionPixelSize(R.dimen.screenoff_pen_detach_animation_color_margin_top));
            frameLayoutParams.bottomMargin = res.getDimensionPixelSize(R.dimen.screenoff_pen_detach_animation_color_margin_start);
            // At 270° rotation the start margin is widened by the navigation bar height, for
            // example 20 px plus a 48 px bar gives 68 px.
            if (rotation == Surface.ROTATION_270) {
                frameLayoutParams.setMarginStart(frameLayoutParams.getMarginStart() + navigationBarHeight);
            }
        }
        // detach the view from its current parent before adding it to the container
        if (mPenColorAnimationView.getParent() != null) {
            ((ViewGroup) mPenColorAnimationView.getParent()).removeView(mPenColorAnimationView);
        }
        ((ViewGroup) mContainer).addView(mPenColorAnimationView, frameLayoutParams);
    }

    /**
     * Both animations are created anew on each init, so start after stop or release needs another
     * init, because those methods null these fields.
     */
    private void initAnimation() {
        initContainerAnimation();
        initComposerViewAnimation();
    }

    private void initComposerViewAnimation() {
        mComposerViewAnimation = new AlphaAnimation(ANIM_FROM_ALPHA, ANIM_TO_ALPHA);
        mComposerViewAnimation.setDuration(COMPOSER_VIEW_ANIM_DURATION);
        mComposerViewAnimation.setInterpolator(mContext, R.interpolator.sine_in_out_33);
    }

    private void initContainerAnimation() {
        mContainerAnimation = new AlphaAnimation(ANIM_FROM_ALPHA, ANIM_TO_ALPHA);
        mContainerAnimation.setDuration(CONTAINER_ANIM_DURATION);
        mContainerAnimation.setInterpolator(mContext, R.interpolator.sine_in_out_33);
    }

    private void initPenColorViewAnimation() {
        // Loaded from an XML animation resource, unlike the two alpha animations built in code.
        mPenColorAnimation = AnimationUtils.loadAnimation(mContext, R.anim.screenoff_showing_pen_color);
    }

    /**
     * Fades the composer view in; its end is the normal way the sequence finishes.
     */
    private void startComposerViewAnimation() {
        LoggerBase.d(TAG, "startComposerViewAnimation#");
        // Returns quietly when stop or release has already cleared the animation, for example when
        // a delayed start message arrives after stop.
        if (mComposerViewAnimation == null) {
            return;
        }
        mComposerViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LoggerBase.d(TAG, "onAnimationStart# ComposerViewAnimation");
                // startContainerAnimation hid the composer view, so it only becomes visible once
                // its own fade begins at alpha 0.
                mComposerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LoggerBase.d(TAG, "onAnimationEnd# ComposerViewAnimation");
                // Only this path and stop clear the flag, so a new start is refused until the
                // composer fade has ended.
                mIsAnimating = false;
                if (mShowingAnimationListener != null) {
                    mShowingAnimationListener.onShowingAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LoggerBase.d(TAG, "onAnimationRepeat# ComposerViewAnimation");
            }
        });
        mComposerView.startAnimation(mComposerViewAnimation);
    }

    /**
     * Hides all five views first, so nothing is drawn at full opacity before the fade begins. The
     * composer view stays hidden until its own animation starts.
     */
    private void startContainerAnimation() {
        LoggerBase.d(TAG, "startContainerAnimation#");
        mMainLayoutContainer.setVisibility(View.INVISIBLE);
        mMenuBar.setVisibility(View.INVISIBLE);
        mScrollLayout.setVisibility(View.INVISIBLE);
        mGuideLayout.setVisibility(View.INVISIBLE);
        mComposerView.setVisibility(View.INVISIBLE);
        mContainerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LoggerBase.d(TAG, "onAnimationStart# ContainerAnimation");
                // The four layouts become visible when the shared fade starts, so they appear at
                // alpha 0 and rise together.
                mMainLayoutContainer.setVisibility(View.VISIBLE);
                mMenuBar.setVisibility(View.VISIBLE);
                mScrollLayout.setVisibility(View.VISIBLE);
                mGuideLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LoggerBase.d(TAG, "onAnimationEnd# ContainerAnimation");
                // A half-progress message still pending is handled at once, and only then; stop()
                // and release() remove it before cancelling, so none is sent after them.
                boolean isHalfProgressPending = mHandler.hasMessages(MESSAGE_ANIMATION_HALF_PROGRESSED);
                // Removing the message keeps it from being handled a second time; it is resent
                // below only when the composer fade still needs it.
                mHandler.removeMessages(MESSAGE_ANIMATION_HALF_PROGRESSED);
                // in case of ComposerViewAnimation has not started yet,
                // start ComposerViewAnimation using handler
                if (isHalfProgressPending && mComposerViewAnimation.getStartTime() == Animation.START_ON_FIRST_FRAME) {
                    LoggerBase.d(TAG, "onAnimationEnd# ComposerViewAnimation has not started yet");
                    mHandler.sendEmptyMessage(MESSAGE_ANIMATION_HALF_PROGRESSED);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LoggerBase.d(TAG, "onAnimationRepeat# ContainerAnimation");
            }
        });
        // A single animation instance drives all four layouts, so they share one timing and one
        // listener.
        mGuideLayout.startAnimation(mContainerAnimation);
        mScrollLayout.startAnimation(mContainerAnimation);
        mMenuBar.startAnimation(mContainerAnimation);
        mMainLayoutContainer.startAnimation(mContainerAnimation);
    }

    /**
     * Precondition: init ran while the start command was PenDetach, which is the only case where
     * the view and its animation exist.
     */
    private void startPenColorViewAnimation() {
        LoggerBase.d(TAG, "startPenColorViewAnimation# width " + mPenColorAnimationView.getWidth());
        mPenColorAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LoggerBase.d(TAG, "onAnimationStart# PenColorAnimation");
                mPenColorAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LoggerBase.d(TAG, "onAnimationEnd# PenColorAnimation");
                // The color view is shown only while its animation runs and is hidden again when
                // it ends.
                mPenColorAnimationView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LoggerBase.d(TAG, "onAnimationRepeat# PenColorAnimation");
            }
        });
        mPenColorAnimationView.startAnimation(mPenColorAnimation);
    }

    /**
     * Ignored while animating, so the views of a running sequence are never swapped out.
     */
    public void init(View container, View composerView, int penDetachColor, boolean requireComposerViewAnimationDelay, IShowingAnimationListener showingAnimationListener) {
        LoggerBase.d(TAG, "init# isAnimating " + isAnimating());
        if (isAnimating()) {
            return;
        }

        // The container's context supplies the resources, inflater, window service and
        // interpolators used by the other methods.
        mContext = container.getContext();
        mContainer = container;
        mRequireComposerViewAnimationDelay = requireComposerViewAnimationDelay;
        mShowingAnimationListener = showingAnimationListener;
        // These IDs must exist inside the container, because startContainerAnimation uses the four
        // views without null checks.
        mMainLayoutContainer = mContainer.findViewById(R.id.main_layout_container);
        mMenuBar = mContainer.findViewById(R.id.menu_bar_layout);
        mScrollLayout = mContainer.findViewById(R.id.scroll_layout);
        mGuideLayout = mContainer.findViewById(R.id.guide_layout);
        mComposerView = composerView;

        initAnimation();

        LoggerBase.d(TAG, "init# primitiveStartCommand " +
                StartCommandFactory.getInstance().getPrimitiveStartCommand().getClass().getSimpleName());
        // The pen view is built only for a PenDetach start command, and start checks the same
        // condition, so the factory's command must not change between init and start.
        if (StartCommandFactory.getInstance().getPrimitiveStartCommand() instanceof PenDetach) {
            initPenColorAnimationView(penDetachColor);
            initPenColorViewAnimation();
        }
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * Cancels everything like stop, but leaves view visibility as it is and drops the listener
     * without notifying it.
     */
    public void release() {
        LoggerBase.d(TAG, "release#");

        // Pending messages are removed before the animations are cleared, so no queued message
        // reaches the handler afterwards.
        mHandler.removeMessages(MESSAGE_ANIMATION_HALF_PROGRESSED);
        mHandler.removeMessages(MESSAGE_START_COMPOSER_ANIMATION);

        if (mContainerAnimation != null) {
            mContainerAnimation.cancel();
            mContainerAnimation.setAnimationListener(null);
        }
        if (mPenColorAnimation != null) {
            mPenColorAnimation.cancel();
            mPenColorAnimation.setAnimationListener(null);
        }
        if (mComposerViewAnimation != null) {
            mComposerViewAnimation.cancel();
            mComposerViewAnimation.setAnimationListener(null);
        }
        if (mGuideLayout != null) {
            mGuideLayout.clearAnimation();
        }
        if (mScrollLayout != null) {
            mScrollLayout.clearAnimation();
        }
        if (mMenuBar != null) {
            mMenuBar.clearAnimation();
        }
        if (mMainLayoutContainer != null) {
            mMainLayoutContainer.clearAnimation();
        }
        if (mPenColorAnimationView != null) {
            mPenColorAnimationView.clearAnimation();
        }
        if (mComposerView != null) {
            mComposerView.clearAnimation();
        }
        // After these are cleared, a later start needs a new init.
        mContainerAnimation = null;
        mPenColorAnimation = null;
        mComposerViewAnimation = null;
        mShowingAnimationListener = null;
    }

    /**
     * Precondition: init has run since the last stop or release, or the container animation is
     * null here.
     */
    public void start() {
        LoggerBase.d(TAG, "start# isAnimating " + isAnimating());
        if (isAnimating()) {
            return;
        }
        // The flag is set before anything else, so a start call made while the sequence runs is
        // ignored.
        mIsAnimating = true;

        startContainerAnimation();
        if (StartCommandFactory.getInstance().getPrimitiveStartCommand() instanceof PenDetach) {
            startPenColorViewAnimation();
        }

        // Any earlier message is removed so that only one half-progress message is pending; 175 ms
        // is half of the 350 ms container duration.
        mHandler.removeMessages(MESSAGE_ANIMATION_HALF_PROGRESSED);
        mHandler.sendEmptyMessageDelayed(MESSAGE_ANIMATION_HALF_PROGRESSED, 175);
    }

    /**
     * Forces the finished state at once: it cancels every animation, makes the layouts and
     * composer view visible and reports the end to the listener.
     */
    public void stop() {
        LoggerBase.d(TAG, "stop#");
        mIsAnimating = false;
        // Only the half-progress message is removed. A queued start-composer message still arrives
        // later, but startComposerViewAnimation then returns because the animation is null.
        mHandler.removeMessages(MESSAGE_ANIMATION_HALF_PROGRESSED);
        if (mContainerAnimation != null) {
            mContainerAnimation.cancel();
            mContainerAnimation.setAnimationListener(null);
        }
        if (mPenColorAnimation != null) {
            mPenColorAnimation.cancel();
            mPenColorAnimation.setAnimationListener(null);
        }
        if (mComposerViewAnimation != null) {
            mComposerViewAnimation.cancel();
            mComposerViewAnimation.setAnimationListener(null);
        }
        if (mGuideLayout != null) {
            mGuideLayout.clearAnimation();
            mGuideLayout.setVisibility(View.VISIBLE);
        }
        if (mScrollLayout != null) {
            mScrollLayout.clearAnimation();
            mScrollLayout.setVisibility(View.VISIBLE);
        }
        if (mMenuBar != null) {
            mMenuBar.clearAnimation();
            mMenuBar.setVisibility(View.VISIBLE);
        }
        if (mMainLayoutContainer != null) {
            mMainLayoutContainer.clearAnimation();
            mMainLayoutContainer.setVisibility(View.VISIBLE);
        }
        if (mPenColorAnimationView != null) {
            // The pen-color view's visibility is left unchanged, unlike the other views.
            mPenColorAnimationView.clearAnimation();
        }
        if (mComposerView != null) {
            mComposerView.clearAnimation();
            mComposerView.setVisibility(View.VISIBLE);
        }
        mContainerAnimation = null;
        mPenColorAnimation = null;
        mComposerViewAnimation = null;
        // The listener is notified once and then cleared, so a second stop reports nothing.
        if (mShowingAnimationListener != null) {
            mShowingAnimationListener.onShowingAnimationEnd();
            mShowingAnimationListener = null;
        }
    }

    /**
     * Inner class, so it reads the outer object's fields and animations directly and runs on the
     * looper given at construction.
     */
    public class MessageHandler extends Handler {

        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LoggerBase.d(TAG, "handleMessage# " + msg.what);
            switch (msg.what) {
                case MESSAGE_ANIMATION_HALF_PROGRESSED:
                    // With the delay, the composer fade is scheduled for 700 ms later and any
                    // earlier scheduled start is removed first, so it runs once.
                    if (mRequireComposerViewAnimationDelay) {
                        mHandler.removeMessages(MESSAGE_START_COMPOSER_ANIMATION);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_START_COMPOSER_ANIMATION,
                                START_COMPOSER_ANIMATION_DELAY);
                    } else {
                        startComposerViewAnimation();
                    }
                    // The listener hears of the halfway point in both branches, right after the
                    // composer fade has started or been scheduled.
                    mShowingAnimationListener.onShowingAnimationHalfProgressed();
                    break;
                case MESSAGE_START_COMPOSER_ANIMATION:
                    // This is the delayed path; the composer fade's end still reports completion
                    // through the listener.
                    startComposerViewAnimation();
                    break;
            }
        }
    }
}
