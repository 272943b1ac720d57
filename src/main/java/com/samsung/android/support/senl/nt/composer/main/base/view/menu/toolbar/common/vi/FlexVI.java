/*
 * Moves a floating toolbar on foldable devices between its normal bottom-docked spot and a raised
 * spot a small gap above the parent's bottom. The host reports keyboard visibility and fold
 * posture through the setters. update compares the combined condition with the position last
 * applied and animates up or down only when they differ. The initial half-open state comes from an
 * asynchronous fold-state query started in the constructor. The host supplies orientation,
 * multi-window and docking state through IContract and is asked to refresh its docker size after
 * each move.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloatLayout;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.ref.WeakReference;

public class FlexVI {
    protected static String TAG = Logger.createTag(FlexVI.class.getSimpleName());

    private static final int TRANSLATE_DURATION = 200;
    /**
     * Weak so this helper does not keep the toolbar alive; every move reads it again and stops if
     * it has been cleared.
     */
    private WeakReference<FloatLayout> mTargetViewRef;
    private IContract mContract;
    private Context mContext;
    private boolean mIsVerticalHalfOpened = false;
    private boolean mIsSipShown = false;
    /**
     * Position currently applied: true after movingUp succeeds and false after movingDown
     * succeeds; it changes only when the matching move actually starts.
     */
    private boolean mEnableVerticalFoldPosition = false;

    /**
     * Rejects any target whose context is not an Activity with an IllegalArgumentException, before
     * any field is stored.
     */
    public FlexVI(FloatLayout targetView, IContract contract) {
        if (!(targetView.getContext() instanceof Activity)) {
            throw new IllegalArgumentException("not Activity context");
        }
        mContext = targetView.getContext();
        mTargetViewRef = new WeakReference<>(targetView);
        mContract = contract;

        initVerticalHalfOpened();
    }

    private void initVerticalHalfOpened() {
        // A direction of 0 skips the query, leaving the flag false until setVerticalHalfOpened
        // changes it.
        final int foldDirection = FoldStateCompat.getInstance().getFoldDirection(mContext);
        if(foldDirection == 0) {
            return;
        }

        // The result arrives through a callback, so the flag may still be false when update first
        // runs; a failed query counts as not half-open.
        FoldStateCompat.getInstance().getFoldState(new FoldStateCompat.FolderStateCallback() {
            @Override
            public void onSuccess(int foldState) {

                // half-open state (2) on a vertically folding device (8)
                if(foldState == 2 &&
                        foldDirection == 8) {
                    mIsVerticalHalfOpened = true;
                } else {
                    mIsVerticalHalfOpened = false;
                }
            }

            @Override
            public void onFailed() {
                mIsVerticalHalfOpened = false;
            }

        });
    }

    /**
     * All five conditions must hold; once any of them turns false, the next update moves the
     * toolbar back down.
     */
    private boolean isApplyVerticalFoldPosition() {
        return mIsSipShown
                && mIsVerticalHalfOpened
                && mContract.isLandscape()
                && !mContract.isMultiWindow()
                && mContract.isDockedAtBottom();
    }

    private boolean checkViewValid() {
        View targetView = mTargetViewRef.get();

        if(targetView == null) {
            return false;
        }

        if (!(targetView.getContext() instanceof Activity)) {
            LoggerBase.e(TAG, "not Activity context");
            return false;
        }

        if (targetView.getParent() == null) {
            LoggerBase.e(TAG, "there is no parent view");
            return false;
        }

        return true;
    }

    /**
     * Tests only whether the toolbar's on-screen rectangle spans row y, using the rectangle's own
     * left edge as x so the horizontal position never matters.
     */
    private boolean checkHitVertical(int y){
        View targetView = mTargetViewRef.get();
        if(targetView == null) {
            return false;
        }
        Rect visibleRect = new Rect();
        targetView.getGlobalVisibleRect(visibleRect);

        return visibleRect.contains(visibleRect.left, y);
    }

    private boolean movingUp() {
        if(!checkViewValid()) {
            return false;
        }

        FloatLayout targetView = mTargetViewRef.get();
        if(targetView == null) {
            return false;
        }

        LoggerBase.d(TAG, "movingUp");

        float windowHeight = DisplayUtils.getScreenSize(targetView.getContext()).height();
        // For example, a screen height of 2000 gives a gap of 60 pixels, the same value later
        // stored as the bottom margin.
        final int gap = (int)(windowHeight * 0.03f);

        // The toolbar's visible rectangle must span the screen's vertical midpoint (row 1000 in
        // that example); otherwise nothing moves and update keeps the old state, so a later update
        // retries.
        if(!checkHitVertical((int)(windowHeight * 0.5f))) {
            LoggerBase.d(TAG, "toolbar is not position above half of the screen");
            return false;
        }


        ViewGroup parentView = (ViewGroup) targetView.getParent();
        Rect parentVisibleRect = new Rect();
        parentView.getGlobalVisibleRect(parentVisibleRect);
        // Target position in parent coordinates; for example, a parent height of 1800, a toolbar
        // height of 150 and a gap of 60 give 1590.
        final int absolutePositionY = parentView.getHeight() - targetView.getHeight() - gap;

        LoggerBase.d(TAG, "movingUp absolutePositionY " + absolutePositionY);

        targetView.animate()
                .y(absolutePositionY)
                .setDuration(TRANSLATE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // When the property animation ends, the gap becomes the bottom margin and
                        // the same target is applied as translation, so the host recomputes its
                        // docker size from the final geometry.
                        targetView.clearAnimation();
                        targetView.setBottomMargin(gap);
                        LoggerBase.v(TAG, "movingUp pointZeroThreePercentHeight "+ gap );
                        targetView.setTranslationY(absolutePositionY);

                        getContract(FlexVI.this).updateDockerSize();

                    }
                })
                .start();


        return true;
    }

    private boolean movingDown() {
        if(!checkViewValid()) {
            return false;
        }

        FloatLayout targetView = mTargetViewRef.get();
        if(targetView == null) {
            return false;
        }

        LoggerBase.d(TAG, "movingDown");

        // Slides the drawing down by the stored bottom margin, for example 60 pixels, from where
        // it is now.
        Animation anim = new TranslateAnimation(0, 0, 0, targetView.getBottomMargin());
        LoggerBase.d(TAG, "movingDown targetView.getBottomMargin() " + targetView.getBottomMargin());
        anim.setDuration(TRANSLATE_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {
                // The margin is zeroed and the host notified as the slide starts, so the docker
                // size follows the lowered position during the animation.
                targetView.setBottomMargin(0);
                getContract(FlexVI.this).updateDockerSize();

            }
            public void onAnimationEnd(Animation animation)
            {
                targetView.clearAnimation();

                ViewGroup parentView = (ViewGroup) targetView.getParent();

                // Final resting translation sits flush with the parent's bottom; with the numbers
                // above, 1800 - 150 = 1650.
                targetView.setTranslationY(parentView.getHeight() - targetView.getHeight());

            }
        });

        targetView.startAnimation(anim);
        return true;
    }

    /**
     * Returns a boxed Boolean taken from the foldable-device check.
     */
    public static Boolean isSupport() {
        return FoldStateCompat.getInstance().isFoldableDevice();
    }

    private static IContract getContract(FlexVI flexVI) {
        return flexVI.mContract;
    }

    // Event Method
    public void setSipShown(boolean isSipShown) {
        // Only stores the state; the toolbar moves only when the host next calls update.
        if(mIsSipShown != isSipShown) {
            mIsSipShown = isSipShown;
        }
    }

    public void setVerticalHalfOpened(boolean isVerticalHalfOpened) {
        if(mIsVerticalHalfOpened != isVerticalHalfOpened) {
            mIsVerticalHalfOpened = isVerticalHalfOpened;
        }
    }

    public void update() {
        boolean applyVerticalFoldPosition = isApplyVerticalFoldPosition();

        // Acting only on a change keeps an animation from repeating. If a move is refused, the
        // flag stays as it was so the next update tries again.
        if(applyVerticalFoldPosition != mEnableVerticalFoldPosition) {
            LoggerBase.d(TAG, "update");

            if(applyVerticalFoldPosition) {
                if(movingUp()) {
                    mEnableVerticalFoldPosition = true;
                }
            } else {
                if(movingDown()) {
                    mEnableVerticalFoldPosition = false;
                }
            }
        }
    }




    /**
     * Implemented by the host: the three queries feed the move condition, and updateDockerSize is
     * called after each move changes the toolbar's margin.
     */
    public interface IContract {
        boolean isLandscape();
        boolean isMultiWindow();
        boolean isDockedAtBottom();
        void updateDockerSize();
    }
}
