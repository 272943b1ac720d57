/*
 * Drives a floating view's movement and docking. It runs spring animations for drag scaling,
 * flinging, rebounding and translation, and switches between a floating state (0) and a docked
 * state (2), telling mode listeners of each change. Docks live in a list indexed by side, with
 * per-side inset sizes and a set of blockaded sides; docking hides the other docks, shows the
 * chosen one, turns the view's margins into padding and animates its background corners to zero.
 * Flags set by the initIntercept methods let canStartToMove decide whether a drag may take over
 * from scrolling, flipping or seek-bar content, and initLayout must run before docking so the
 * default margins are known.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.PdfComposerLogger;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut60;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.dynamical.IChangeable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the floating view only through a weak reference, so every method that reads it either
 * checks for null first or assumes the view is still alive.
 */
public class FloaterDelegate {
    private static final String TAG = "FloaterDelegate";
    private static final float FLY_VELOCITY_MIN_LIMIT = 2000f;
    private static final int VELOCITY_UNIT = 1000;
    private SpringAnimation mPositionXAnimator;
    private SpringAnimation mPositionYAnimator;
    private SpringAnimation mFlyXAnimator;
    private SpringAnimation mFlyYAnimator;
    private SpringAnimation mTranslationXAnimator;
    private SpringAnimation mTranslationYAnimator;
    private SpringAnimation mScaleXAnimator;
    private SpringAnimation mScaleYAnimator;

    /**
     * Index of the current dock in mDocks; -1 means none, which getDock maps to null because
     * negative sides are rejected.
     */
    private int mDockingSide = -1;
    /**
     * Extra start/end margins and docking size for the docked layout; when null, the docking
     * position falls back to the default margins and getDockingSize to 0.
     */
    private IDock.AlignmentParam mDockingParam;
    /**
     * Collects the corner-radius animation for one docking change; it is replaced on each
     * onDocking call and started at the end of it.
     */
    private AnimatorSet mDockAnimator;
    /**
     * Only a GradientDrawable background can have its corners animated; any other background
     * leaves this null and rounding is skipped.
     */
    private GradientDrawable mRoundableBG;
    private WeakReference<View> mFloatViewRef;
    private IFloater.IViewContract mViewContract;
    private ActionProcessListener mActionListener;

    private int mDefaultMarginStart;
    private int mDefaultMarginEnd;
    private int mDefaultPaddingEnd;

    /**
     * Dock side doubles as the list index, so getDock(side) is a plain positional lookup.
     */
    private List<IDock> mDocks = new ArrayList<>();
    /**
     * Sides listed here are ignored by onDocking(int, ...) and make openDocker return false.
     */
    private List<Integer> mBlockadedDocks = new ArrayList<>();
    /**
     * Extra size per side that is added to the size passed to show or changeSize; a side with no
     * entry counts as 0.
     */
    private Map<Integer, Integer> mDockerInsetSizes = new HashMap<>();
    /**
     * 0 while floating and 2 while docked, as set by onDocking; listeners hear only real changes.
     */
    private int mState = 0;
    private float mDefaultRound = 0f;
    /**
     * Tracks the radius last applied to the background so enabledRound can tell whether a change
     * is needed.
     */
    private float mCurrentRound = 0f;
    private List<IFloater.ModeChangeListener> mModeChangeListeners = new ArrayList<>();

    // to make touch from specific views ready to handle(if view has a scroll, ViewFlipper or SeekBar).
    private boolean mIsReadyToScroll = false;
    /**
     * Set by initInterceptFlipper when a ViewFlipper under the touch point is enabled.
     */
    private boolean mIsReadyToFlip = false;
    /**
     * Set by initInterceptSeekBar when a SeekBar lies under the touch point.
     */
    private boolean mIsReadyToSeek = false;

    /**
     * Setting FloaterState State
     */
    private void setState(int state) {
        // Repeated calls with the same state neither log nor notify, so listeners see each
        // transition once.
        if (mState != state) {
            mState = state;
            ComposerLogger.logValue(new StringBuilder("change state : "), mState, TAG);
            for (IFloater.ModeChangeListener listener : mModeChangeListeners) {
                listener.onModeChanged(mState);
            }
        }
    }

    /**
     * Restores the default margins when enabled; when disabled (docked), clears the margins
     * and applies them as padding instead.
     */
    public void enableMargin(boolean enable) {
        // Silently does nothing once the view has been collected.
        View floatView = mFloatViewRef.get();
        if (floatView == null) {
            return;
        }

        boolean isChanged = false;

        // The layout params are cast to MarginLayoutParams, so the view's parent must supply
        // margin-capable params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
        int newStartMargin = lp.getMarginStart();
        int newEndMargin = lp.getMarginEnd();

        int newStartPadding = 0;
        int newEndPadding = 0;

        // Enabling restores margins only when the start margin differs from its default, so a view
        // already in floating layout is left untouched.
        if (enable) {
            if (newStartMargin != mDefaultMarginStart) {
                newStartMargin = mDefaultMarginStart;
                newEndMargin = mDefaultMarginEnd;
                newEndPadding = mDefaultPaddingEnd;
                isChanged = true;
            }
        } else {
            // Docked padding is the default margin plus the dock's extra margin; for example a
            // default start of 16 and a dock start margin of 8 give a start padding of 24 with
            // both margins set to 0.
            newStartPadding = mDefaultMarginStart + (mDockingParam != null ? mDockingParam.mStartMargin : 0);
            newEndPadding = mDefaultMarginEnd + (mDockingParam != null ? mDockingParam.mEndMargin : 0);

            // The docked layout is reapplied whenever the margin or either padding is out of date,
            // so a new mDockingParam is picked up even while already docked.
            if (newStartMargin != 0 || newStartPadding != floatView.getPaddingStart() || newEndPadding != floatView.getPaddingEnd()) {
                newStartMargin = 0;
                newEndMargin = 0;
                isChanged = true;
            }
        }

        if (isChanged) {
            lp.setMarginStart(newStartMargin);
            lp.setMarginEnd(newEndMargin);
            floatView.setPaddingRelative(newStartPadding, 0, newEndPadding, 0);
            // setLayoutParams is needed for the new margins to take effect; changing lp alone
            // would not trigger a layout.
            floatView.setLayoutParams(lp);

            if (enable) {
                // On the enable path newStartPadding is 0, so the translation is kept unless it
                // points past the start edge: in LTR a translationX of -5 becomes 0, in RTL a
                // value of 5 becomes 0.
                float newTransX = floatView.getTranslationX() - newStartPadding;
                if ((floatView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? newTransX > 0 : newTransX < 0) {
                    newTransX = 0;
                }
                LoggerBase.d(TAG, "enable margin : translationX" + newTransX);
                floatView.setTranslationX(newTransX);
            }
            androidx.room.util.ValueLogUtils.logValue("update margin : ", newStartMargin, TAG);
        }
    }

    /**
     * Get Current Docker
     * @return IDock
     */
    public IDock getDock() {
        return getDock(mDockingSide);
    }

    public int getDockerInsetSize() {
        return getDockerInsetSize(mDockingSide);
    }

    /**
     * Docking
     * @param dockSide dock side
     */
    public void onDocking(int dockSide, boolean isDocking, boolean needAnimation) {
        // A blockaded side is refused before mDockingSide is touched, so the current dock stays as
        // it was.
        if (mBlockadedDocks.contains(dockSide)) {
            return;
        }

        // The side is stored before the private onDocking runs, because that method opens the dock
        // at mDockingSide.
        mDockingSide = dockSide;
        onDocking(isDocking, needAnimation);
        ComposerLogger.logValue(new StringBuilder("on docking - type : "), mDockingSide, TAG);
    }

    /**
     * Open My Docker
     * @param insetSize inset size
     */
    public void openDocker(int insetSize) {
        openDocker(mDockingSide, insetSize);
    }

    /**
     * Rebound on drop zone
     * @param view target view
     * @param newX new X
     * @param newY new Y
     * @param dockSide dock side
     */
    public void reboundOnDropZone(View view, float newX, float newY, int dockSide) {
        ComposerLogger.logValue(ComposerLogger.buildMessage("rebound on drop zone X : ", newX, ", ", newY, " : "),
                dockSide, TAG);

        float stiffness;
        float damping;

        // Side 2 rebounds with stiffness 2000 and damping 0.85, side 3 with 400 and 0.75, and any
        // other side with 150 and 0.75.
        if (dockSide != 2) {
            damping = 0.75f;
            stiffness = dockSide != 3 ? 150f : 400f;
        } else {
            stiffness = 2000f;
            damping = 0.85f;
        }
        runPositionAnimation(view, newX, newY, stiffness, damping);
    }

    public void setBackground(@Nullable Drawable background) {
        // Any non-gradient or null background clears mRoundableBG, switching rounding off.
        if (background instanceof GradientDrawable) {
            setBackground((GradientDrawable) background);
        } else {
            mRoundableBG = null;
        }
    }

    private void setBackground(GradientDrawable drawable) {
        mRoundableBG = drawable;
    }

    /**
     * Captures the view's current background so docking can round or square its corners.
     */
    public FloaterDelegate(@NonNull View view, @NonNull ActionProcessListener listener, @NonNull IFloater.IViewContract viewContract) {
        mFloatViewRef = new WeakReference<>(view);
        mActionListener = listener;
        mViewContract = viewContract;
        setBackground(view.getBackground());
    }

    public void addDock(int dockSide, IDock dock) {
        // Only an index inside the list can already hold a dock; replacing an equal dock is a
        // no-op, otherwise the old one is removed and the new one inserted at that index.
        if (dockSide < mDocks.size()) {
            IDock oldDock = getDock(dockSide);
            if (oldDock != null) {
                if (oldDock.equals(dock)) {
                    return;
                }
                mDocks.remove(oldDock);
            }
        }
        // ArrayList.add(index, ...) throws when the index exceeds the list size, so sides must be
        // added without gaps, for example 0 then 1 then 2.
        mDocks.add(dockSide, dock);
    }

    public void addModeChangeListener(IFloater.ModeChangeListener listener) {
        mModeChangeListeners.add(listener);
    }

    public void blockadeDock(int dockSide, boolean blockade) {
        // Skips duplicates, so a side appears in the blockade list at most once.
        if (isBlockaded(dockSide) == blockade) {
            return;
        }

        if (blockade) {
            mBlockadedDocks.add(dockSide);
        } else {
            // Integer.valueOf makes remove drop the matching element rather than the element at
            // index dockSide.
            mBlockadedDocks.remove(Integer.valueOf(dockSide));
        }
    }

    /**
     * Checks run in the order scroll, flipper, seek bar, and each is consulted only if its ready
     * flag was set for this touch; true means the floater may start moving.
     */
    public boolean canStartToMove(PointF point, float diffX, float diffY) {
        String callMethod = null;
        if (mIsReadyToScroll && canStartToMoveFromScroll(point)) {
            callMethod = "canStartToMoveFromScroll";
        } else if (mIsReadyToFlip && canStartToMoveFromFlipper(diffX, diffY)) {
            callMethod = "canStartToMoveFromFlipper";
        } else if (mIsReadyToSeek && canStartToMoveFromSeekBar(point)) {
            callMethod = "canStartToMoveFromSeekBar";
        }

        if (callMethod != null) {
            LoggerBase.i(TAG, callMethod);
            return true;
        }
        return false;
    }

    public void cancelTranslationAnimation() {
        cancelSpringAnimation(mTranslationXAnimator);
        cancelSpringAnimation(mTranslationYAnimator);
    }

    /**
     * Only a showing current dock is resized, to its stored inset size plus dockerSize.
     */
    public void changeDockerSize(int dockerSize) {
        IDock dock = getDock();
        if (dock == null || !dock.isShowing()) {
            return;
        }
        dock.changeSize(getDockerInsetSize() + dockerSize);
    }

    public void closeAllDocker() {
        // No side equals -1, so every dock is hidden.
        hideDockOthers(-1);
    }

    /**
     * Clears all three ready flags; initInterceptFlipper only ever sets its flag when a flipper is
     * found, so this reset is what drops it between touches.
     */
    public void deInitInterceptTouchEvent() {
        mIsReadyToSeek = false;
        mIsReadyToFlip = false;
        mIsReadyToScroll = false;
    }

    /**
     * Springs the scale back to 1.0, undoing the 1.02 scale from startDrag.
     */
    public void endDrag(View view) {
        LoggerBase.d(TAG, "run end drag scale animation");
        runScaleAnimation(view, 1.0f, 400f, 0.39f);
    }

    public void fly(View view, float newX, float newY, float velocityX, float velocityY, boolean isOut, Runnable endAction) {
        runFlyAnimation(view, newX, newY, velocityX, velocityY, isOut, endAction);
    }

    /**
     * Docked end position is the default end margin plus the dock's end margin, or just the
     * default when no docking params are set.
     */
    public int getDockingPosEndX() {
        if (mDockingParam != null) {
            return mDefaultMarginEnd + mDockingParam.mEndMargin;
        }
        return mDefaultMarginEnd;
    }

    public int getDockingPosStartX() {
        if (mDockingParam != null) {
            return mDefaultMarginStart + mDockingParam.mStartMargin;
        }
        return mDefaultMarginStart;
    }

    public int getDockingSize() {
        if (mDockingParam == null) {
            return 0;
        }
        return mDockingParam.dockingSize;
    }

    public int getDockingType() {
        return mDockingSide;
    }

    /**
     * Returns an empty Rect when no dock exists for the side; for a dock other than the current
     * one, its rectangle is grown outward by the docking size, for example side 2 with right 100
     * and docking size 50 gives right 150.
     */
    public Rect getGlobalVisibleRect(int gravity) {
        Rect location = new Rect();
        IDock dock = getDock(gravity);
        if (dock == null) {
            return location;
        }
        location = dock.getLocation();
        // The current side, or a missing docking param, keeps the dock's own location unchanged.
        if (mDockingParam == null || mDockingSide == gravity) {
            return location;
        }

        if (2 == gravity) {
            location.right += mDockingParam.dockingSize;
        } else if (0 == gravity) {
            location.bottom += mDockingParam.dockingSize;
        } else if (3 == gravity) {
            location.left -= mDockingParam.dockingSize;
        } else if (1 == gravity) {
            location.top -= mDockingParam.dockingSize;
        }
        return location;
    }

    public int getState() {
        return mState;
    }

    /**
     * Calls hide on each dock except the one at sideException; every list entry is expected to be
     * non-null.
     */
    public void hideDockOthers(int sideException) {
        int size = mDocks.size();
        for (int dockSide = 0; dockSide < size; dockSide++) {
            if (dockSide != sideException) {
                mDocks.get(dockSide).hide();
            }
        }
    }

    public void initInterceptFlipper(PointF point) {
        // If no flipper is found under the point, the previous flag value stays.
        View flipper = FloaterUtil.getValidView(ViewFlipper.class, mFloatViewRef.get(), point);
        if (flipper != null) {
            mIsReadyToFlip = flipper.isEnabled();
        }
    }

    public void initInterceptScroll(PointF point) {
        // A non-zero direction from FloaterUtil.getScrollDirection marks the touch as starting
        // over scrollable content.
        mIsReadyToScroll = FloaterUtil.getScrollDirection(mFloatViewRef.get(), point) != 0;
    }

    public void initInterceptSeekBar(PointF point) {
        mIsReadyToSeek = FloaterUtil.getValidView(SeekBar.class, mFloatViewRef.get(), point) != null;
    }

    /**
     * Records the margins and end padding that enableMargin restores when leaving the docked
     * layout; before this runs all defaults are 0.
     */
    public void initLayout() {
        View floatView = mFloatViewRef.get();
        if (floatView == null) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
        mDefaultMarginStart = lp.getMarginStart();
        mDefaultMarginEnd = lp.getMarginEnd();
        mDefaultPaddingEnd = floatView.getPaddingEnd();
    }

    public boolean isBlockaded(int dockSide) {
        return mBlockadedDocks.contains(dockSide);
    }

    public boolean isInterceptedTouchEvent() {
        return mIsReadyToScroll || mIsReadyToFlip || mIsReadyToSeek;
    }

    /**
     * Leaves the docked layout with animation first, while mDockingSide still names the old dock,
     * then clears the side to -1.
     */
    public void onUnDocking() {
        onDocking(false, true);
        mDockingSide = -1;
    }

    /**
     * Drops the docks, listeners and inset sizes; the view reference and running animations are
     * not touched.
     */
    public void release() {
        mDocks.clear();
        mModeChangeListeners.clear();
        mDockerInsetSizes.clear();
    }

    /**
     * Cancels the running scale springs before creating new ones, so two springs never drive the
     * same scale property at once.
     */
    public void runScaleAnimation(View view, float scale, float stiffness, float damping) {
        cancelSpringAnimation(mScaleXAnimator);
        cancelSpringAnimation(mScaleYAnimator);
        mScaleXAnimator = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        mScaleYAnimator = new SpringAnimation(view, DynamicAnimation.SCALE_Y);
        // A single SpringForce drives both axes, keeping X and Y scale in step.
        SpringForce spring = new SpringForce(scale).setStiffness(stiffness).setDampingRatio(damping);
        mScaleXAnimator.setSpring(spring);
        mScaleYAnimator.setSpring(spring);
        // One listener is shared by both springs; it counts the two end events and reports the
        // action end after the second.
        DefaultAnimatorListener listener = new DefaultAnimatorListener("Scale");
        mScaleXAnimator.addEndListener(listener);
        mScaleYAnimator.addEndListener(listener);
        mScaleXAnimator.start();
        mScaleYAnimator.start();
    }

    /**
     * Translation animation
     */
    public void runTranslationAnimation(Point point, Runnable endAction) {
        // The translation animators are created once against the view held at that time and reused
        // for later calls.
        if (mTranslationXAnimator == null) {
            mTranslationXAnimator = new SpringAnimation(mFloatViewRef.get(), DynamicAnimation.TRANSLATION_X);
        }

        if (mTranslationYAnimator == null) {
            mTranslationYAnimator = new SpringAnimation(mFloatViewRef.get(), DynamicAnimation.TRANSLATION_Y);
        }

        mTranslationXAnimator.setSpring(new SpringForce()
                .setFinalPosition(point.x)
                .setStiffness(50f)
                .setDampingRatio(0.75f));

        mTranslationYAnimator.setSpring(new SpringForce()
                .setFinalPosition(point.y)
                .setStiffness(50f)
                .setDampingRatio(0.75f));

        // The end action hangs on the Y animator only and removes itself when it fires, so it runs
        // once even if the animators are reused.
        if (endAction != null) {
            mTranslationYAnimator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    mTranslationYAnimator.removeEndListener(this);
                    endAction.run();
                }
            });
        }
        mTranslationXAnimator.start();
        mTranslationYAnimator.start();
    }

    public void setDefaultCornerRadius(float radius) {
        mDefaultRound = radius;
        // Also resets the current radius, so the next rounding comparison starts from the new
        // default.
        mCurrentRound = mDefaultRound;
    }

    public void setDockParams(IDock.AlignmentParam dockParam) {
        mDockingParam = dockParam;

        // When already docked, the docked layout is reapplied right away without animation so the
        // new margins show.
        if (getState() == 2) {
            onDocking(true, false);
        }
    }

    public void setDockSide(int dockSide) {
        mDockingSide = dockSide;
    }

    public void setDockerInsetSize(int dockSide, int size) {
        mDockerInsetSizes.put(dockSide, size);
    }

    public void setDockerVisibility(int visibility) {
        // Sets the visibility of every dock in the list; getDock skips nothing here because each
        // index is in range.
        for (int dockSide = 0, size = mDocks.size(); dockSide < size; dockSide++) {
            IDock dock = getDock(dockSide);
            if (dock != null) {
                dock.setVisibility(visibility);
            }
        }
    }

    public void startDrag(View view) {
        LoggerBase.d(TAG, "run start drag scale animation");
        // Scales up to 1.02 with a low damping ratio of 0.176, giving a visible bounce when a drag
        // begins.
        runScaleAnimation(view, 1.02f, 330f, 0.176f);
    }

    /**
     * Cancels position, scale and fly springs plus the docking animator; translation springs are
     * stopped separately by cancelTranslationAnimation.
     */
    public void stopActions() {
        LoggerBase.d(TAG, "stopActions");
        cancelSpringAnimation(mPositionXAnimator);
        cancelSpringAnimation(mPositionYAnimator);
        cancelSpringAnimation(mScaleXAnimator);
        cancelSpringAnimation(mScaleYAnimator);
        cancelSpringAnimation(mFlyXAnimator);
        cancelSpringAnimation(mFlyYAnimator);

        cancelDockingAnimation();
    }

    public IDock getDock(int dockSide) {
        // Out-of-range sides, including -1, return null instead of throwing.
        if (dockSide < 0 || dockSide >= mDocks.size()) {
            return null;
        } else {
            return mDocks.get(dockSide);
        }
    }

    public int getDockerInsetSize(int dockSide) {
        if (mDockerInsetSizes == null) {
            return 0;
        }
        // A side never given an inset size yields 0.
        Integer size = mDockerInsetSizes.get(dockSide);
        return size != null ? size : 0;
    }

    public boolean openDocker(int dockSide, int insetSize) {
        if (mBlockadedDocks.contains(dockSide)) {
            return false;
        }

        // Other docks are hidden before the requested one is shown, so at most this dock is left
        // open by the call.
        hideDockOthers(dockSide);

        IChangeable dock = getDock(dockSide);
        // Shows the dock at its stored inset plus insetSize, for example 40 + 10 = 50; the result
        // is false when no dock exists for the side.
        return dock != null && dock.show(getDockerInsetSize(dockSide) + insetSize);
    }

    /**
     * The order matters: the old animator is cancelled, a new mDockAnimator is created before
     * enabledRound adds the corner animation to it, and it is started only after the layout and
     * state have been updated.
     */
    private void onDocking(boolean isDocking, boolean needAnimation) {
        View floatView = mFloatViewRef.get();
        if (floatView == null) {
            return;
        }

        // cancel recent docking animation
        cancelDockingAnimation();

        // new docking animation
        mDockAnimator = new AnimatorSet();
        // The argument is true when undocking, which asks enabledRound to restore the default
        // corner radius.
        enabledRound(!isDocking, needAnimation);
        enableMargin(!isDocking);

        // Re-opening the Dock
        if (isDocking && floatView.getVisibility() == View.VISIBLE) {
            openDocker(mDockingSide, getDockingSize());
        }

        floatView.requestLayout();
        setState(isDocking ? 2 : 0);
        mDockAnimator.start();
    }

    private void cancelSpringAnimation(SpringAnimation animation) {
        // Only running animations are cancelled, so stopping idle or never-created animators is
        // harmless.
        if (animation != null && animation.isRunning()) {
            LoggerBase.d(TAG, "cancel Spring");
            animation.cancel();
        }
    }

    private void cancelDockingAnimation() {
        if (mDockAnimator != null && mDockAnimator.isRunning()) {
            mDockAnimator.cancel();
        }
    }

    private void enabledRound(boolean fromDocking, boolean needAnimation) {
        if (mRoundableBG == null) {
            return;
        }

        boolean isChanged = false;
        float oldRound = mCurrentRound;
        float newRound = 0f;

        // Undocking restores the default radius only if the corners are currently smaller; docking
        // squares them to 0 only if they are rounded, for example a default of 24 with current 0
        // animates 0 to 24 on undocking.
        if (fromDocking) {
            if (mCurrentRound < mDefaultRound) {
                isChanged = true;
                newRound = mDefaultRound;
            }
        } else {
            isChanged = mCurrentRound > 0;
        }

        if (isChanged) {
            // Without animation the radius is applied at once; with it the change joins
            // mDockAnimator and runs when onDocking starts that set.
            if (needAnimation) {
                runRoundAnimation(oldRound, newRound);
            } else {
                setBGCornerRadius(newRound);
            }
        }
    }

    private boolean isOutOfBoundsFromFloatView(PointF point) {
        // The point is shifted by the view's X and Y to map it into parent coordinates before the
        // containment test.
        PointF mappedRawPoint = new PointF(point.x, point.y);
        mappedRawPoint.offset(mFloatViewRef.get().getX(), mFloatViewRef.get().getY());

        return !FloaterUtil.contains(mFloatViewRef.get(), mappedRawPoint);
    }

    private void runFlyAnimation(View view, float newX, float newY, float velocityX, float velocityY,
        boolean isOut, Runnable endAction) {

        cancelSpringAnimation(mFlyXAnimator);
        cancelSpringAnimation(mFlyYAnimator);

        float stiffness;
        float damping;

        // A landing fly uses stiffness 600 with damping 1.4, above 1 so it settles without
        // overshoot; a fly out uses stiffness 400 with low-bouncy damping.
        if (!isOut) {
            stiffness = 600f;
            damping = 1.4f;
        } else {
            stiffness = 400f;
            damping = SpringForce.DAMPING_RATIO_LOW_BOUNCY;
        }

        mFlyXAnimator = new SpringAnimation(view, DynamicAnimation.X, newX);
        mFlyYAnimator = new SpringAnimation(view, DynamicAnimation.Y, newY);

        // Starting from the fling velocity keeps the motion continuous with the finger's release
        // speed.
        mFlyXAnimator.setStartVelocity(velocityX);
        mFlyYAnimator.setStartVelocity(velocityY);

        mFlyXAnimator.getSpring().setStiffness(stiffness).setDampingRatio(damping);
        mFlyYAnimator.getSpring().setStiffness(stiffness).setDampingRatio(damping);

        // This listener reports onActionEnd with needUpdate true and runs endAction once, after
        // both axes have ended.
        DefaultAnimatorListener listener = new DefaultAnimatorListener("Fly", true, endAction);
        mFlyXAnimator.addEndListener(listener);
        mFlyYAnimator.addEndListener(listener);
        mFlyXAnimator.start();
        mFlyYAnimator.start();
    }

    private void runPositionAnimation(View view, float newX, float newY, float stiffness, float damping) {
        cancelSpringAnimation(mPositionXAnimator);
        cancelSpringAnimation(mPositionYAnimator);

        mPositionXAnimator = new SpringAnimation(view, DynamicAnimation.X, newX);
        mPositionYAnimator = new SpringAnimation(view, DynamicAnimation.Y, newY);
        mPositionXAnimator.getSpring().setStiffness(stiffness).setDampingRatio(damping);
        mPositionYAnimator.getSpring().setStiffness(stiffness).setDampingRatio(damping);

        DefaultAnimatorListener listener = new DefaultAnimatorListener("Position");
        mPositionXAnimator.addEndListener(listener);
        mPositionYAnimator.addEndListener(listener);
        mPositionXAnimator.start();
        mPositionYAnimator.start();
    }

    private void runRoundAnimation(float oldRound, float newRound) {
        // The radius goes from its old to its new value over 200 ms; each frame writes it through
        // setBGCornerRadius, which also updates mCurrentRound.
        ValueAnimator animator = ValueAnimator.ofFloat(oldRound, newRound);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setBGCornerRadius(value);
            }
        });
        animator.setDuration(200L);
        animator.setInterpolator(new SineInOut60());
        mDockAnimator.play(animator);
    }

    private void setBGCornerRadius(float radius) {
        if (mRoundableBG != null) {
            // mutate gives this drawable its own state, so the corner change does not reach other
            // drawables sharing the same resource.
            mRoundableBG.mutate();
            mRoundableBG.setCornerRadius(radius);
            mCurrentRound = radius;
            LoggerBase.d(TAG, "update round : " + mCurrentRound);
        }
    }

    private boolean canHorizontalScroll(int direction) {
        if (!FloaterUtil.isHorizontalScrollable(direction)) {
            return false;
        }

        // True means the horizontal scroll keeps the gesture: it holds while the view's right edge
        // is within the parent width plus half the end edge size, for example width 1000 and edge
        // 40 allow edges up to 1020.
        float moveTarget = mFloatViewRef.get().getX() + mFloatViewRef.get().getWidth();
        float ceilLimit = mViewContract.getParentWidth() + (mViewContract.getEndEdgeSize() / 2.0f);
        if (ceilLimit < moveTarget) {
            LoggerBase.d(TAG, "can start move X - change  scrollable");
            return false;
        }
        return true;
    }

    private boolean canStartToMoveFromFlipper(float diffX, float diffY) {
        if (!mIsReadyToFlip) {
            return true;
        }

        // True when vertical movement dominates, so mainly horizontal swipes stay with the
        // flipper; equal movement returns false.
        float absX = Math.abs(diffX);
        float absY = Math.abs(diffY);
        return absY > absX;
    }

    private boolean canStartToMoveFromScroll(PointF point) {
        // A docked floater never starts moving from a scroll.
        if (getState() == 2 || !mIsReadyToScroll) {
            return false;
        }

        PointF mappedRawPoint = new PointF(point.x, point.y);
        mappedRawPoint.offset(mFloatViewRef.get().getX(), mFloatViewRef.get().getY());
        // The scroll direction is read at the point mapped into parent coordinates, unlike
        // initInterceptScroll which passes the raw point.
        int scrollDir = FloaterUtil.getScrollDirection(mFloatViewRef.get(), mappedRawPoint);
        String logMessage = null;
        // If the content can still scroll along its direction inside the limits, the move is
        // refused and the content keeps the touch.
        if (canHorizontalScroll(scrollDir)) {
            logMessage = "can not start move X";
        } else if (canVerticalScroll(scrollDir)) {
            logMessage = "can not start move Y";
        }

        if (logMessage != null) {
            LoggerBase.d(TAG, logMessage);
            return false;
        }
        return true;
    }

    private boolean canStartToMoveFromSeekBar(PointF point) {
        return !mIsReadyToSeek;
    }

    private boolean canVerticalScroll(int direction) {
        if (!FloaterUtil.isVerticalScrollable(direction)) {
            return false;
        }

        // The vertical limit is the parent height alone, with no edge allowance as in the
        // horizontal check.
        float moveTarget = mFloatViewRef.get().getY() + mFloatViewRef.get().getHeight();
        float ceilLimit = mViewContract.getParentHeight();
        if (ceilLimit < moveTarget) {
            LoggerBase.d(TAG, "can start move Y - change  scrollable");
            return false;
        }
        return true;
    }

    /**
     * Meant to be shared by an X and a Y animation: the first end event only counts, the second
     * runs the base handling and the optional end action once.
     */
    public class DefaultAnimatorListener extends AnimatorEndListener {
        private int mCount;
        private Runnable mWithEndAction;

        public DefaultAnimatorListener(String name) {
            super(name);
        }

        public DefaultAnimatorListener(String name, boolean needUpdate, Runnable endAction) {
            super(name, needUpdate);
            mWithEndAction = endAction;
        }

        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            mCount++;
            if (mCount != 2) {
                return;
            }

            super.onAnimationEnd(animation, canceled, value, velocity);
            if (mWithEndAction != null) {
                mWithEndAction.run();
                mWithEndAction = null;
            }
        }
    }

    public class AnimatorEndListener implements DynamicAnimation.OnAnimationEndListener {
        private boolean mNeedUpdated = false;
        private String mName;

        /**
         * Constructing the listener reports onActionStart at once, so each X/Y pair reports start
         * once per created listener, before its animations run.
         */
        public AnimatorEndListener(String name) {
            mName = name;
            if (mActionListener != null) {
                mActionListener.onActionStart();
            }
            PdfComposerLogger.logText(new StringBuilder("start Action with animation : "), mName, TAG);
        }

        public AnimatorEndListener(String name, boolean needUpdate) {
            this(name);
            mNeedUpdated = needUpdate;
        }

        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            LoggerBase.i(TAG, "end Action with animation : " + mName + " needUpdate " + mNeedUpdated);
            // Detaches itself from the animation whose end it is handling before telling the
            // action listener that the action ended.
            animation.removeEndListener(this);
            if (mActionListener != null) {
                mActionListener.onActionEnd(mNeedUpdated);
            }
        }
    }
}
