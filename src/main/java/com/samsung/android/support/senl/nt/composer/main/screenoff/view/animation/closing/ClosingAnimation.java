/*
 * Plays a closing animation for the screen-off memo on a snapshot instead of on the live views,
 * then tells a listener when it is done. `init()` must run first. It looks up the child layouts in
 * the container and adds a view that shows the given content bitmap at the main layout's position.
 * It also gives the dummy layout a render of the whole container as its background, and loads only
 * the animation that matches `isEmpty`. `start()` hides the real layouts, shows the dummy layout
 * and runs that animation on it. The end callback clears `mIsAnimating` and calls
 * `onClosingAnimationEnd`. `release()` cancels both animations, detaches their callbacks and drops
 * the listener.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.closing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * Closing Animation for ScreenOff Memo
 */
public class ClosingAnimation {

    private static final String TAG = SOLogger.createTag(ClosingAnimation.class.getSimpleName());

    /**
     * Called when the animation ends, or straight away from start() when there is no composer
     * view; release() sets it to null.
     */
    private IClosingAnimationListener mClosingAnimationListener;

    /**
     * Set in start() and cleared only in an animation's end callback, so a second start() during
     * playback returns without doing anything.
     */
    private boolean mIsAnimating;

    private View mContainer, mMenuBar, mScrollLayout, mGuideLayout, mMainLayoutContainer, mComposerView, mDummyAnimationLayout;
    /**
     * Read in both init() and start(), so the animation that start() plays is always the one
     * init() loaded: not-save when true, save when false.
     */
    private boolean mIsEmpty;

    /**
     * Only one of these two is loaded per init(); the other stays null until a later init() with
     * the opposite flag.
     */
    private Animation mClosingSaveAnimation;
    private Animation mClosingNotSaveAnimation;

    /**
     * The container must already be laid out, because the main layout container's width and height
     * size the snapshot view, and getBitmapFromView needs a non-zero container size.
     */
    public void init(View container, IClosingAnimationListener closingAnimationListener, View composerView, Bitmap content, int rotation, boolean isEmpty) {
        LoggerBase.i(TAG, "init# rotation " + rotation);

        mContainer = container;
        mClosingAnimationListener = closingAnimationListener;
        mComposerView = composerView;
        mIsEmpty = isEmpty;

        mMenuBar = mContainer.findViewById(R.id.menu_bar_layout);
        mScrollLayout = mContainer.findViewById(R.id.scroll_layout);
        mGuideLayout = mContainer.findViewById(R.id.guide_layout);
        mMainLayoutContainer = mContainer.findViewById(R.id.main_layout_container);
        mDummyAnimationLayout = mContainer.findViewById(R.id.dummy_animation_layout);

        // The menu bar's size is used as an offset so the snapshot sits where the main layout lies
        // next to the menu bar. At ROTATION_90 it becomes a left margin. At ROTATION_270 it
        // becomes a left margin plus the navigation bar height: a 56 px bar and a 48 px navigation
        // bar give leftMargin 104. Any other rotation gets a top margin of 56.
        int margin = (int) mContainer.getResources().getDimension(R.dimen.screenoff_menu_bar_layout_width_height);
        View view = new View(mContainer.getContext());
        // Uses the main layout container's current size, which is 0 by 0 before layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mMainLayoutContainer.getWidth(), mMainLayoutContainer.getHeight());
        if (rotation == Surface.ROTATION_90) {
            params.leftMargin = margin;
        } else if (rotation == Surface.ROTATION_270) {
            int navigationHeight = InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(mContainer.getContext());
            params.leftMargin = (margin + navigationHeight);
        } else {
            params.topMargin = margin;
        }
        view.setLayoutParams(params);
        // The content bitmap is set as a background, so it stretches to fill the view's layout
        // size.
        view.setBackground(new BitmapDrawable(mContainer.getResources(), content));
        ((ViewGroup) mDummyAnimationLayout).addView(view);
        // Renders the whole container as it is drawn now, so after start() hides the real views
        // they still appear behind the content and move with it, since the animation runs on this
        // layout.
        mDummyAnimationLayout.setBackground(new BitmapDrawable(mContainer.getResources(), getBitmapFromView(mContainer)));
        if (mIsEmpty) {
            initClosingNotSaveAnimation();
        } else {
            initClosingSaveAnimation();
        }
    }

    /**
     * Creates an ARGB_8888 bitmap the size of the view. It paints the view's background, or the
     * screen-off background color when there is none, then draws the view on top. A zero width or
     * height makes Bitmap.createBitmap throw IllegalArgumentException.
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

    /**
     * Loads the save variant from its anim resource; init() calls it when the memo is not empty.
     */
    private void initClosingSaveAnimation() {
        LoggerBase.d(TAG, "initClosingSaveAnimation#");
        mClosingSaveAnimation = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.screenoff_closing_save);
    }

    private void initClosingNotSaveAnimation() {
        LoggerBase.d(TAG, "initClosingSaveAnimation#");
        mClosingNotSaveAnimation = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.screenoff_closing_not_save);
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * True only after init() has stored a non-null composer view.
     */
    public boolean isValid() {
        return mComposerView != null;
    }

    /**
     * Every step is null-checked, so this can run before init(). Removing the listeners stops an
     * end callback from reaching a dropped listener. mIsAnimating is left unchanged.
     */
    public void release() {
        LoggerBase.d(TAG, "release#");

        if (mClosingSaveAnimation != null) {
            mClosingSaveAnimation.cancel();
            mClosingSaveAnimation.setAnimationListener(null);
        }
        if (mClosingNotSaveAnimation != null) {
            mClosingNotSaveAnimation.cancel();
            mClosingNotSaveAnimation.setAnimationListener(null);
        }
        if (mDummyAnimationLayout != null) {
            mDummyAnimationLayout.clearAnimation();
        }

        mClosingSaveAnimation = null;
        mClosingNotSaveAnimation = null;
        mClosingAnimationListener = null;
    }

    /**
     * When there is no composer view, the end is reported without animating, so the caller still
     * gets its completion signal.
     */
    public void start() {
        LoggerBase.d(TAG, "start#");
        if (isAnimating()) {
            return;
        }

        if (!isValid()) {
            mClosingAnimationListener.onClosingAnimationEnd();
            return;
        }

        mIsAnimating = true;

        if (mIsEmpty) {
            startClosingNotSaveAnimation();
        } else {
            startClosingSaveAnimation();
        }
    }

    /**
     * Hides every real layout, including the composer, so that only the dummy layout and its
     * snapshot are visible while the animation runs.
     */
    public void startClosingNotSaveAnimation() {
        LoggerBase.d(TAG, "startClosingNotSaveAnimation#");
        mMenuBar.setVisibility(View.GONE);
        mScrollLayout.setVisibility(View.GONE);
        mGuideLayout.setVisibility(View.GONE);
        mMainLayoutContainer.setVisibility(View.GONE);
        mComposerView.setVisibility(View.GONE);
        mDummyAnimationLayout.setVisibility(View.VISIBLE);

        // Fill-after keeps the last frame on screen after the end, so the view does not snap back
        // before the listener reacts.
        mClosingNotSaveAnimation.setFillAfter(true);
        mClosingNotSaveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LoggerBase.d(TAG, "onAnimationEnd# ClosingNotSaveAnimation");
                // The flag is cleared before the listener is notified, so the listener sees
                // isAnimating() as false.
                mIsAnimating = false;
                mClosingAnimationListener.onClosingAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LoggerBase.d(TAG, "onAnimationRepeat# ClosingNotSaveAnimation");
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LoggerBase.d(TAG, "onAnimationStart# ClosingNotSaveAnimation");
            }
        });
        mDummyAnimationLayout.startAnimation(mClosingNotSaveAnimation);
    }

    /**
     * Same hide-and-show order as the not-save path, but it plays the save animation, which init()
     * loads only when mIsEmpty is false.
     */
    public void startClosingSaveAnimation() {
        LoggerBase.d(TAG, "startClosingSaveAnimation#");
        mMenuBar.setVisibility(View.GONE);
        mScrollLayout.setVisibility(View.GONE);
        mGuideLayout.setVisibility(View.GONE);
        mMainLayoutContainer.setVisibility(View.GONE);
        mComposerView.setVisibility(View.GONE);
        mDummyAnimationLayout.setVisibility(View.VISIBLE);

        // Keeps the final frame after the end, just as the not-save path does.
        mClosingSaveAnimation.setFillAfter(true);
        mClosingSaveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LoggerBase.d(TAG, "onAnimationEnd# ClosingSaveAnimation");
                mIsAnimating = false;
                mClosingAnimationListener.onClosingAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LoggerBase.d(TAG, "onAnimationRepeat# ClosingSaveAnimation");
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LoggerBase.d(TAG, "onAnimationStart# ClosingSaveAnimation");
            }
        });
        mDummyAnimationLayout.startAnimation(mClosingSaveAnimation);
    }
}
