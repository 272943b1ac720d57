/*
 * Extends the anchored setting layout with a view that switches between an expanded child and a
 * collapsed child. expandView and collapseView start a ChangeBounds and Fade transition on the
 * root and swap the children's visibility. They also store the choice in the Composer shared
 * preferences under the key given to the constructor. They then reposition the layout through
 * mSettingViewManager with a listener that animates the children's translation. show restores the
 * stored state and registers a pre-touch listener that fades the layout out while a touch moves
 * over it; hide unregisters that listener and clears translation and alpha. A finished transition
 * also resets translation and alpha.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;

public abstract class AbsHwSettingAnchorExpansionLayout extends AbsHwSettingAnchorLayout {
    /**
     * Shared by the transition, the translation animations and OnAnimationListener, so all parts
     * of an expand or collapse move in step.
     */
    private static final int EXPAND_COLLAPSE_DURATION = 300;
    private static final Interpolator EXPAND_COLLAPSE_INTERPOLATOR = PathInterpolatorCompat.create(0.22f, 0.25f, 0f, 1.0f);
    private static final Boolean DEFAULT_EXPAND_STATE = Boolean.FALSE;
    SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    /**
     * Set while a touch passing over the layout has faded it out. The fade therefore runs once per
     * gesture and is undone only if it actually happened.
     */
    boolean mIsPreTouchHiding = false;

    private OnAnimationListener mExpandListener;
    private OnAnimationListener mCollapseListener;
    private OnAnimationListener mMoveListener;
    /**
     * Preference key for the expanded state. When it is null the state is neither read nor saved,
     * and every show starts collapsed.
     */
    private String mSharedPrefID;
    /**
     * This class's own anchor, built in setAnchorInfo and cleared in hide. When present, it takes
     * precedence over the caller type for positioning.
     */
    private AnchorInfo mAnchorInfo;

    public AbsHwSettingAnchorExpansionLayout() {
        initAnimationListener();
    }

    public AbsHwSettingAnchorExpansionLayout(String sharedPref) {
        initAnimationListener();
        mSharedPrefID = sharedPref;
    }

    public static void resetLayoutViews(AbsHwSettingAnchorExpansionLayout layout) {
        layout.resetViews();
    }

    public static Interpolator getExpandCollapseInterpolator() {
        return EXPAND_COLLAPSE_INTERPOLATOR;
    }

    private void beginDelayedTransition() {
        Transition changeBounds = new ChangeBounds();
        Transition fade = new Fade();
        TransitionSet transition = new TransitionSet();
        transition.addTransition(changeBounds)
                .addTransition(fade);
        transition.setInterpolator(EXPAND_COLLAPSE_INTERPOLATOR);
        transition.setDuration(EXPAND_COLLAPSE_DURATION);
        // When the transition ends, any translation left by the position listeners and any
        // pre-touch alpha are cleared.
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);
                resetLayoutViews(AbsHwSettingAnchorExpansionLayout.this);
            }
        });

        // Must run before the visibility change in setExpandView, so that the transition captures
        // the starting state.
        TransitionManager.beginDelayedTransition((ViewGroup) getView(), transition);
    }

    private void initAnimationListener() {
        mIsPreTouchHiding = false;
        mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Events 213, 212 and 214 are handled alongside move, up and cancel respectively.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                    case 213: {
                        // A touch over a layout that is not visible is ignored.
                        if (!isVisible()) {
                            break;
                        }
                        if (intersects(event)) {
                            if (!mIsPreTouchHiding) {
                                getView().animate().alpha(0f).start();
                                mIsPreTouchHiding = true;
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case 212:
                    case MotionEvent.ACTION_CANCEL:
                    case 214: {
                        if (mIsPreTouchHiding) {
                            mIsPreTouchHiding = false;
                            getView().animate().alpha(1f).start();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Returns false in every case.
                return false;
            }
        };

        // On expand, the expanded child starts shifted by the layout's move and slides back to
        // zero, while the collapsed child slides by the opposite amount. For example, old (100,
        // 200) and new (80, 150) give the expanded child a start offset of (-20, -50) that
        // animates to 0, and move the collapsed child to (20, 50).
        mExpandListener = new OnAnimationListener() {
            @Override
            public void onPositionUpdated(View view, PointF oldPosition, PointF newPosition) {
                super.onPositionUpdated(view, oldPosition, newPosition);
                getExpandView().setTranslationX(newPosition.x - oldPosition.x);
                getExpandView().setTranslationY(newPosition.y - oldPosition.y);
                getExpandView().animate().translationX(0f).translationY(0f)
                        .setDuration(EXPAND_COLLAPSE_DURATION)
                        .setInterpolator(EXPAND_COLLAPSE_INTERPOLATOR)
                        .start();
                getCollapseView().animate().translationX(oldPosition.x - newPosition.x).translationY(oldPosition.y - newPosition.y)
                        .setDuration(EXPAND_COLLAPSE_DURATION)
                        .setInterpolator(EXPAND_COLLAPSE_INTERPOLATOR)
                        .start();
            }
        };
        // Mirror of the expand listener: the collapsed child starts offset by new minus old and
        // settles at zero, while the expanded child slides by old minus new.
        mCollapseListener = new OnAnimationListener() {
            @Override
            public void onPositionUpdated(View view, PointF oldPosition, PointF newPosition) {
                super.onPositionUpdated(view, oldPosition, newPosition);
                getExpandView().animate().translationX(oldPosition.x - newPosition.x).translationY(oldPosition.y - newPosition.y)
                        .setDuration(EXPAND_COLLAPSE_DURATION)
                        .setInterpolator(EXPAND_COLLAPSE_INTERPOLATOR)
                        .start();
                getCollapseView().setTranslationX(newPosition.x - oldPosition.x);
                getCollapseView().setTranslationY(newPosition.y - oldPosition.y);
                getCollapseView().animate().translationX(0f).translationY(0f)
                        .setDuration(EXPAND_COLLAPSE_DURATION)
                        .setInterpolator(EXPAND_COLLAPSE_INTERPOLATOR)
                        .start();
            }
        };
        // Uses only the base behavior; it is used for plain moves in updatePosition.
        mMoveListener = new OnAnimationListener();
    }

    private boolean isExpandState() {
        if (mSharedPrefID == null) {
            return DEFAULT_EXPAND_STATE;
        }
        // Falls back to false when the key has not been stored yet.
        return SharedPreferencesCompat.getInstance("Composer").getBoolean(mSharedPrefID, DEFAULT_EXPAND_STATE);
    }

    private void resetViews() {
        // There is nothing to reset while there is no view.
        if (getView() == null) {
            return;
        }
        getCollapseView().setTranslationX(0);
        getCollapseView().setTranslationY(0);
        getExpandView().setTranslationX(0);
        getExpandView().setTranslationY(0);
        getView().setAlpha(1f);
    }

    private void setExpandState(boolean expand) {
        if (mSharedPrefID == null) {
            return;
        }
        SharedPreferencesCompat.getInstance("Composer")
                .putBoolean(mSharedPrefID, expand);
    }

    /**
     * The order matters: the transition starts first, then the children swap, and then the new
     * layout params are applied with mCollapseListener so the children animate relative to the
     * move.
     */
    public void collapseView() {
        beginDelayedTransition();
        setExpandView(false);
        if (mAnchorInfo != null) {
            mSettingViewManager.updateLayoutParam(mAnchorInfo, getView(), mCollapseListener);
        } else {
            mSettingViewManager.updateLayoutParam(getCallerType(), getView(), mCollapseListener);
        }
    }

    public void expandView() {
        beginDelayedTransition();
        setExpandView(true);
        if (mAnchorInfo != null) {
            mSettingViewManager.updateLayoutParam(mAnchorInfo, getView(), mExpandListener);
        } else {
            mSettingViewManager.updateLayoutParam(getCallerType(), getView(), mExpandListener);
        }
    }

    @NonNull
    public abstract View getCollapseView();

    @NonNull
    public abstract View getExpandView();

    @Override
    public void hide(boolean animation) {
        super.hide(animation);
        mAnchorInfo = null;
        resetViews();
        getSettingInstance().removePreTouchListener(mPreTouchListener);
    }

    /**
     * Compares raw screen coordinates with the view's bounds on screen. For example, a 200 x 80
     * view at screen (50, 100) covers (50, 100) to (250, 180), so a touch at raw (60, 120)
     * intersects it.
     */
    public boolean intersects(MotionEvent event) {
        int[] location = new int[2];
        getView().getLocationOnScreen(location);
        Rect rect = new Rect(0, 0, getView().getWidth(), getView().getHeight());
        rect.offset(location[0], location[1]);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Read from the expanded child's visibility, not from the stored preference.
     */
    public boolean isExpand() {
        return getExpandView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void setAnchorInfo(AnchorInfo anchorInfo) {
        super.setAnchorInfo(anchorInfo);
        // Stores a new AnchorInfo built from the argument, while the base class keeps the argument
        // itself.
        mAnchorInfo = new AnchorInfo(anchorInfo);
    }

    public void setExpandView(boolean expand) {
        getExpandView().setVisibility(expand ? View.VISIBLE : View.GONE);
        getCollapseView().setVisibility(expand ? View.GONE : View.VISIBLE);
        // Saves the choice, so the next show reopens in the same state.
        setExpandState(expand);
    }

    @Override
    public void show(int callerType, View anchorView, boolean animation) {
        super.show(callerType, anchorView, animation);
        resetViews();
        // Resets first, so the restored state starts from zero translation and full alpha.
        setExpandView(isExpandState());
        getSettingInstance().addPreTouchListener(mPreTouchListener);
    }

    @Override
    public void updatePosition(int callerType, View anchorView, boolean animation) {
        if (mAnchorInfo != null) {
            // The callerType and anchorView arguments are not used; the stored anchor or
            // getCallerType decides the position. When animation is off, no listener is passed.
            mSettingViewManager.updateLayoutParam(mAnchorInfo, getView(), animation ? mMoveListener : null);
        } else {
            mSettingViewManager.updateLayoutParam(getCallerType(), getView(), animation ? mMoveListener : null);
        }
    }

    /**
     * Default position animation: it sets the view's translation to the old position and animates
     * it to the new one, using the shared duration and curve.
     */
    public static class OnAnimationListener implements ISettingViewManager.OnUpdatePositionListener {
        @Override
        public void onPositionUpdated(View view, PointF oldPosition, PointF newPosition) {
            view.setTranslationX(oldPosition.x);
            view.setTranslationY(oldPosition.y);
            view.animate().translationX(newPosition.x).translationY(newPosition.y)
                    .setDuration(EXPAND_COLLAPSE_DURATION)
                    .setInterpolator(EXPAND_COLLAPSE_INTERPOLATOR)
                    .start();
        }
    }
}
