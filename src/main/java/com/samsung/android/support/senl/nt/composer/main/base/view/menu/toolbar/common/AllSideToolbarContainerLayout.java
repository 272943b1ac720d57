/*
 * Hosts a toolbar that can float freely or dock to any parent edge, lying flat on the top or
 * bottom edge and turned upright (rotated) on the start or end edge. Touch points are converted to
 * parent-relative coordinates and tested against each edge's docking area. The start and end tests
 * come from an LTR or RTL helper picked at construction. The result drives the delegate to fly,
 * rebound, or open and close dockers. Position, rotation flag and dock side are saved in the
 * "Composer" preferences and restored on the first relayout. Display cutouts that overlap a docker
 * enlarge the docked container, and guide tips are refreshed or dismissed on layout, orientation
 * and visibility changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.floater.IDock;
import com.samsung.android.support.senl.nt.base.winset.view.floater.layout.HorizontalDockingLTR;
import com.samsung.android.support.senl.nt.base.winset.view.floater.layout.HorizontalDockingRTL;
import com.samsung.android.support.senl.nt.base.winset.view.floater.layout.IHorizontalDocking;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.CustomizeGuideTip;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.IntroGuideTip;

import java.util.List;

public class AllSideToolbarContainerLayout extends AbsToolbarContainerLayout {
    private static final String TAG = Logger.createTag("AllSideToolbarContainerLayout");
    private static final String PREF_KEY_TOOLBAR_SAVE_X = "all_side_toolbar_save_x";
    private static final String PREF_KEY_TOOLBAR_SAVE_Y = "all_side_toolbar_save_y";
    private static final String PREF_KEY_TOOLBAR_DOCK_SIDE = "all_side_toolbar_dock_type";
    private static final String PREF_KEY_TOOLBAR_ROTATE = "toolbar_rotate";
    /**
     * Used as the initial position sentinel; checkBottomBoundaryInFloating also compares
     * getDockingType() against it, so a docking type of -1 counts as floating.
     */
    private final static float ALL_SIDE_POSITION_NONE = -1f;
    /**
     * The fraction of the toolbar's area that must lie inside the parent's visible rect. For a
     * 400x100 toolbar (area 40000), more than 2800 must be visible, so a 30x100 strip passes and a
     * 20x100 strip fails.
     */
    private static final float SAFE_CONTAIN_THRESHOLD_RATIO = 0.07F;
    /**
     * Last touch point in parent coordinates, set by updateCurrentTouch; it stays at -1,-1 until
     * the first touch.
     */
    private final PointF mTouch = new PointF(-1.f, -1.f);
    /**
     * The parent's on-screen location, refreshed in every onLayout and subtracted from raw
     * coordinates.
     */
    private final int[] mLocation = new int[2];
    /**
     * True while the toolbar is in its upright start/end form; it is persisted by savePosition and
     * restored by getStoredRatio.
     */
    private boolean mRotate = false;
    /**
     * Starts at 0, so the first configuration change that reports a defined orientation refreshes
     * the guide tips.
     */
    private int mOrientation;
    /**
     * Pending dock side read from preferences; updateDockState consumes it once and resets it to
     * -1.
     */
    private int mDockSide = -1;
    private Contract mContract;
    private IHorizontalDocking mHorizontalDocking;


    public AllSideToolbarContainerLayout(Context context) {
        super(context);
        initialize();
    }

    public AllSideToolbarContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AllSideToolbarContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public AllSideToolbarContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    @Override
    public void actionFly(float velocityX, float velocityY, Runnable runnable) {
        // The fling target is the touch point plus 0.05 times the velocity. For example, touch x
        // 300 with velocityX -4000 gives nextX 100.
        float nextX = mTouch.x + (velocityX * 0.05f);
        float nextY = mTouch.y + (velocityY * 0.05f);
        float x = getCenterHorizontal();
        float y = getCenterVertical();
        boolean endAction = false;

        // Start and end are tested before top and bottom, so a fling into a corner docks on the
        // side.
        if (mHorizontalDocking.isStartDockingArea(nextX, mParentWidth)) {
            x = getStartDockingPosition();
            if (!mRotate) {
                // rotating to the start side replaces the fly animation
                runRotateVI(2, x, 0);
                return;
            }
            // endAction tells the delegate that the fling ends in a docked position.
            endAction = true;
        } else if (mHorizontalDocking.isEndDockingArea(nextX, mParentWidth)) {
            x = getEndDockingPosition();
            if (!mRotate) {
                runRotateVI(3, x, 0);
                return;
            }
            endAction = true;
        } else if (nextY < getTopDockingArea()) {
            y = getTopDockingPosition();
            // Docking top or bottom from the upright form needs the toolbar turned back, so the
            // rotate animation runs instead, with x 0.
            if (mRotate) {
                runRotateVI(0, 0, y);
                return;
            }
            endAction = true;
        } else if (nextY > getBottomDockingArea()) {
            y = getBottomDockingPosition();
            if (mRotate) {
                runRotateVI(1, 0, y);
                return;
            }
            endAction = true;
        } else {
            // Outside every docking area, the destination is the view's current position, not the
            // touch point, plus the same projected offset.
            x = getX() + (velocityX * 0.05f);
            y = getY() + (velocityY * 0.05f);
            LoggerBase.d(TAG, "fly to drop zone : " + x + ", " + y + " : " + mTouch.x + ", " + mTouch.y);
        }

        mDelegate.fly(this, x, y, velocityX, velocityY, endAction, runnable);
    }

    /**
     * For each cutout rect that intersects a docker's visible rect, the inset for that side
     * becomes the largest overlapping cutout height (top/bottom) or width (start/end). For
     * example, a cutout (500,0,580,90) over the top docker gives top 90. In multi-window mode,
     * below API P, or with no window insets, all sides stay 0.
     */
    private Rect getDisplayCutoutInset() {
        Rect inset = new Rect(0, 0, 0, 0);
        if (mIsMultiWindowMode) {
            // return initial Rect
            return inset;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowInsets rootWindowInsets = getRootWindowInsets();
            if (rootWindowInsets == null) {
                // return initial Rect
                return inset;
            }
            final DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
            if (displayCutout != null) {
                final List<Rect> cutoutRects = displayCutout.getBoundingRects();
                for (Rect rect : cutoutRects) {
                    // dockers: 0 top, 1 bottom, 2 start, 3 end
                    if (mDelegate.getGlobalVisibleRect(0).intersect(rect)) {
                        inset.top = Math.max(inset.top, rect.bottom - rect.top);
                    }
                    if (mDelegate.getGlobalVisibleRect(1).intersect(rect)) {
                        inset.bottom = Math.max(inset.bottom, rect.bottom - rect.top);
                    }
                    if (mDelegate.getGlobalVisibleRect(2).intersect(rect)) {
                        inset.left = Math.max(inset.left, rect.right - rect.left);
                    }
                    if (mDelegate.getGlobalVisibleRect(3).intersect(rect)) {
                        inset.right = Math.max(inset.right, rect.right - rect.left);
                    }
                }
            }
        }
        return inset;
    }

    /**
     * If the current touch lies outside the box that starts at mInit and has the measured size,
     * mInit is shifted by the overshoot so the box edge reaches the touch. For example, mInit.x
     * 100, width 200 and touch.x 350 give 350-300+100 = 150.
     */
    public void adjustPositionToInside() {
        if (!mEnableDocking) {
            return;
        }

        PointF adjustPositionTemp = new PointF(mInit.x, mInit.y);
        // An unspecified measure gives the toolbar's natural size before the comparisons.
        measure(0, 0);

        if (mTouch.x < mInit.x) {
            adjustPositionTemp.x = mTouch.x - mInit.x + adjustPositionTemp.x;
        } else if (mTouch.x > mInit.x + getMeasuredWidth()) {
            adjustPositionTemp.x = mTouch.x - (mInit.x + getMeasuredWidth()) + adjustPositionTemp.x;
        }

        if (mTouch.y < mInit.y) {
            adjustPositionTemp.y = mTouch.y - mInit.y + adjustPositionTemp.y;
        } else if (mTouch.y > mInit.y + getMeasuredHeight()) {
            adjustPositionTemp.y = mTouch.y - (mInit.y + getMeasuredHeight()) + adjustPositionTemp.y;
        }

        mInit.set(adjustPositionTemp.x, adjustPositionTemp.y);
    }

    /**
     * Only for the flat, floating form: clamps y so the toolbar stays inside the parent. With a
     * parent height of 2000 and a view height of 150, y is capped at 1850.
     */
    private void checkBottomBoundaryInFloating(Point point) {
        if (!mRotate && getDockingType() == ALL_SIDE_POSITION_NONE) {
            int y = ((ViewGroup) getParent()).getHeight() - getHeight();

            if (point.y > y) {
                point.y = y;
            }
        }
    }

    /**
     * Runs after restorePosition. If 7% or less of the toolbar is visible, the saved state is
     * dropped and the toolbar is placed again.
     */
    private void checkExactPosition() {
        if (isSafeFromOutBorder()) {
            return;
        }

        LoggerBase.i(TAG, "Floater is located almost outside of border, " +
                "clear save position to avoid edge case");
        clearSavePosition();

        // When docking is enabled, the toolbar is redocked from the sentinel initial position;
        // otherwise it floats at ratio 0,0.
        if (getEnabledDocking()) {
            updateDockState(mInitialPositionX, mInitialPositionY);
        } else {
            updatePosition(0, 0);
        }
    }

    /**
     * Floating wraps content. An upright dock fills the height and sets mRotate, and a flat dock
     * fills the width and clears it. mRotate is changed before savePosition because savePosition
     * persists it.
     */
    public void changeDockTypeParam() {

        if (!isStateDocking()) {
            getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int alignParam = getDockingType();
            if (isVerticalDock(alignParam)) {
                getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                mRotate = true;
            } else if (isHorizontalDock(alignParam)) {
                getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRotate = false;
            }
        }

        requestLayout();
        savePosition(getX(), getY());
    }

    @Override
    public void clearSavePosition() {
        // Removing the dock side and rotate keys makes the next getStoredRatio fall back to -1 and
        // false.
        super.clearSavePosition();

        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Composer");
        prefs.remove(PREF_KEY_TOOLBAR_DOCK_SIDE);
        prefs.remove(PREF_KEY_TOOLBAR_ROTATE);
    }

    @Override
    public void dispatchLongPress(MotionEvent event) {
        super.dispatchLongPress(event);
        // After a long press, mInit is pulled so the dragged toolbar still contains the finger.
        adjustPositionToInside();
    }

    private void dismissGuideTip() {
        CustomizeGuideTip.dismiss();
        IntroGuideTip.dismiss();
    }

    public void dropVerticalDocking(boolean anim, int dockType) {
        // Dock type 2 takes the start position and any other value takes the end position. When
        // docking is disabled, x is forced to 0; y is always 0.
        float x = (dockType == 2) ? getStartDockingPosition() : getEndDockingPosition();
        float y = 0;
        LoggerBase.d(TAG, "dropVerticalDocking# " + x + ", " + dockType);
        x = !mEnableDocking ? 0 : x;
        reboundOnDropZone(x, y, anim, 1);
        // onDocking resizes the container for the new side after the rebound starts.
        onDocking(dockType, anim);
    }

    /**
     * Unless the delegate's state is 2, all dockers close; in state 2 only the dockers other than
     * the target side are hidden. Only start and end sides are docked here, and it returns false
     * otherwise.
     */
    @Override
    public boolean dropX(boolean anim) {
        int alignParam = getDockingSide();
        if (mDelegate.getState() != 2) {
            mDelegate.closeAllDocker();
        } else {
            mDelegate.hideDockOthers(alignParam);
        }

        if (isVerticalDock(alignParam)) {
            dropVerticalDocking(anim, alignParam);
            return true;
        }

        return false;
    }

    /**
     * A blockaded side is refused before anything changes. Only top and bottom sides are docked
     * here.
     */
    @Override
    public boolean dropY(boolean anim) {
        int alignParam = getDockingSide();

        if (mDelegate.isBlockaded(alignParam)) {
            return false;
        }

        if (isHorizontalDock(alignParam)) {
            dropHorizontalDocking(anim, alignParam);
            return true;
        }

        return false;
    }

    @Override
    public float getBottomDockingArea() {
        return mParentHeight - (getDockingSize() * 1.2F) - mBottomMargin;
    }

    @Override
    public String getChildName() {
        return getClass().getSimpleName();
    }

    /**
     * Uses the same order and tests as actionFly, but on the current touch instead of a projected
     * one. Returns -1 when no area is hit.
     */
    @Override
    public int getDockingBoundary() {
        if (mHorizontalDocking.isStartDockingArea(mTouch.x, mParentWidth)) {
            return 2;
        } else if (mHorizontalDocking.isEndDockingArea(mTouch.x, mParentWidth)) {
            return 3;
        } else if (mTouch.y < getTopDockingArea()) {
            return 0;
        } else if (mTouch.y > getBottomDockingArea()) {
            return 1;
        }

        return -1;
    }

    public float getEndDockingPosition() {
        return mHorizontalDocking.getEndDockingPosition(mParentWidth);
    }

    private float getEndDockingArea() {
        return mHorizontalDocking.getEndDockingArea(mParentWidth);
    }

    public float getStartDockingPosition() {
        return mHorizontalDocking.getStartDockingPosition(mParentWidth);
    }

    private float getStartDockingArea() {
        return mHorizontalDocking.getStartDockingArea(mParentWidth);
    }

    /**
     * Loads the rotate flag and dock side before the ratio. On a VST model, the toolbar is forced
     * to the upright end dock with ratio 0,0.
     */
    @Override
    public Pair<Float, Float> getStoredRatio() {
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Composer");
        mRotate = prefs.getBoolean(PREF_KEY_TOOLBAR_ROTATE, false);
        mDockSide = prefs.getInt(PREF_KEY_TOOLBAR_DOCK_SIDE, -1);

        if (DeviceInfo.isVSTModel()) {
            mDockSide = 3;
            mRotate = true;
            return new Pair<>(0f, 0f);
        }

        return super.getStoredRatio();
    }

    @Override
    public float getTopDockingArea() {
        // The top area is 20% deeper than the base class's.
        return super.getTopDockingArea() * 1.2F;
    }

    /**
     * The new floating origin is the first child's screen location minus the parent's (mLocation),
     * and the raw touch is kept in mStart as the drag start. This requires a child at index 0 and
     * a current mLocation.
     */
    @Override
    public void getUndockDestination(@NonNull float[] position, @NonNull MotionEvent event) {
        int[] toolbarLocation = new int[2];
        View v = getChildAt(0);
        v.getLocationOnScreen(toolbarLocation);

        mInit.x = toolbarLocation[0] - mLocation[0];
        mStart.x = event.getRawX();
        mInit.y = toolbarLocation[1] - mLocation[1];
        mStart.y = event.getRawY();
        position[0] = mInit.x;
        position[1] = mInit.y;
    }

    @Override
    public boolean hasStoredRotate() {
        return mRotate;
    }

    private void initialize() {
        setEndEdgeSize((int) getResources().getDimension(R.dimen.comp_hw_floating_menu_container_end_margin));
        setStartMargin(getResources().getDimension(R.dimen.comp_hw_floating_menu_margin));
        setDefaultCornerRadius(getResources().getDimension(R.dimen.comp_hw_floating_menu_container_corner_radius));
        // The preference keys and sentinels are set before getStoredRatio and enableDocking read
        // state.
        pref_key_toolbar_x = PREF_KEY_TOOLBAR_SAVE_X;
        pref_key_toolbar_y = PREF_KEY_TOOLBAR_SAVE_Y;
        mInitialPositionX = ALL_SIDE_POSITION_NONE;
        mInitialPositionY = ALL_SIDE_POSITION_NONE;

        float dockingArea = getResources().getDimensionPixelSize(R.dimen.float_layout_horizontal_docking_area);
        float dockingSize = getResources().getDimensionPixelSize(R.dimen.float_layout_horizontal_menu_width);
        // LTR or RTL is chosen once here, so the start and end tests follow the locale at
        // construction.
        mHorizontalDocking = LocaleUtils.isRTLMode() ? new HorizontalDockingRTL(dockingArea, dockingSize) :
                new HorizontalDockingLTR(dockingArea, dockingSize);

        // Called for its side effects on mRotate and mDockSide; the returned ratio is ignored.
        getStoredRatio();
        enableDocking(mDockSide);

        LoggerBase.d(TAG, "initialize");
    }

    private boolean isHorizontalDock(int dockType) {
        // top or bottom
        return dockType == 0 || dockType == 1;
    }

    private boolean isSafeFromOutBorder() {
        Rect rectOfToolbar = new Rect();
        getHitRect(rectOfToolbar);

        float toolbarWidth = rectOfToolbar.width();
        float area = toolbarWidth * rectOfToolbar.height();
        // A toolbar with no area yet, for example before layout, counts as visible so its saved
        // state is not cleared.
        if (area <= 0) {
            return true;
        }

        Rect rectOfScreen = new Rect();
        ((ViewGroup) getParent()).getLocalVisibleRect(rectOfScreen);

        Rect intersect = ToolbarUtil.getIntersect(rectOfScreen, rectOfToolbar);
        float intersectWidth = intersect.width();
        float intersectArea = intersectWidth * intersect.height();

        // The comparison is strict, so exactly 7% visible still fails.
        if (intersectArea / area > SAFE_CONTAIN_THRESHOLD_RATIO) {
            return true;
        }
        return false;
    }

    private boolean isVerticalDock(int dockType) {
        // start or end
        return dockType == 2 || dockType == 3;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tips are refreshed only when the orientation actually changes, not on every
        // configuration change.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            updateGuideTip();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissGuideTip();
    }

    @Override
    public void onDocking(int dockType, boolean anim) {
        super.onDocking(dockType, anim);
        LoggerBase.d(TAG, "onDocking# ");
        // Container size and content bias are recomputed for the new dock side.
        updateContainerLayout();
    }

    @Override
    public void onFieldSizeChanged() {
        // Zero parent size means relayoutPosition has not yet recorded the first layout, so the
        // guide tips are offered once at that point. The container layout is updated before the
        // base class handles the size change.
        if (mParentWidth == 0 && mParentHeight == 0) {
            CustomizeGuideTip.showOnValidCount(this);
            IntroGuideTip.showOnValidCount(this);
        }
        updateContainerLayout();
        super.onFieldSizeChanged();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ((View) getParent()).getLocationOnScreen(mLocation);
        if (changed) {
            updateGuideTip();
        }
    }

    public void onReloadItemOrderLayout() {
        if (mContract != null) {
            mContract.onReloadItemOrderLayout();
        }
    }

    @Override
    public void onTouchDown(PointF touch) {
        // mTouch is updated first so it is current for getDockingBoundary, updateOpenDocker and
        // actionFly.
        updateCurrentTouch(touch);
        super.onTouchDown(touch);
    }

    @Override
    public boolean onTouchMove(PointF touch) {
        updateCurrentTouch(touch);
        return super.onTouchMove(touch);
    }

    @Override
    public void relayoutPosition() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }

        // The first call records the parent size, sets docking alignment, restores the saved
        // position and checks that it is visible.
        if (mParentWidth == 0 && mParentHeight == 0) {
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
            updateDockingAlignment();

            restorePosition();
            checkExactPosition();
            return;
        }

        float parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();

        LoggerBase.d(TAG, "relayoutPosition# " + mParentWidth + " - " + mParentHeight + "    " + parentWidth + " - " + parentHeight);
        if (isStateDocking()) {
            // A flat toolbar docked at the bottom is re-anchored to the new bottom edge less the
            // margin. An upright end dock is re-anchored to the right edge, or to 0 in RTL.
            if (!mRotate && (getDockingType() == 1)) {
                setTranslationY(parentHeight - getHeight() - mBottomMargin);
            } else if (mRotate && (getDockingType() == 3)) {
                setTranslationX(LocaleUtils.isRTLMode() ? 0 : parentWidth - getWidth());
            }
        } else {
            // A floating toolbar keeps its relative position. For example, translationX 300 in an
            // old width of 1000 gives a rate of 0.3, which is passed to updatePosition.
            float rateX = getTranslationX() / mParentWidth;
            float rateY = getTranslationY() / mParentHeight;
            updatePosition(rateX, rateY);
        }

        // The stored size is updated last because the rates above need the old size.
        mParentWidth = (int) parentWidth;
        mParentHeight = (int) parentHeight;
    }

    @Override
    public void savePosition(float x, float y) {
        super.savePosition(x, y);
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Composer");
        // The rotate flag and docking type are saved alongside the position so getStoredRatio can
        // restore the docked form.
        prefs.putBoolean(PREF_KEY_TOOLBAR_ROTATE, mRotate);
        prefs.putInt(PREF_KEY_TOOLBAR_DOCK_SIDE, getDockingType());
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Guide tips are dismissed whenever the toolbar is not fully visible.
        if (visibility != View.VISIBLE) {
            CustomizeGuideTip.dismiss();
            IntroGuideTip.dismiss();
        }
    }

    @Override
    public boolean updateDockState(float x, float y) {
        // An initial-position request is turned into a top dock. With no pending side, it returns
        // false and nothing is docked.
        if (isInitialPosition(x, y)) {
            mDockSide = 0;
        }
        if (mDockSide == -1) {
            return false;
        }

        if (isVerticalDock(mDockSide)) {
            dropVerticalDocking(false, mDockSide);
        } else {
            dropHorizontalDocking(false, mDockSide);
        }
        // Clearing the pending side makes later calls fall through unless a new side is loaded.
        mDockSide = -1;
        return true;
    }

    @Override
    public void updateDockingAlignment() {
        super.updateDockingAlignment();
        IDock.AlignmentParam params = new IDock.AlignmentParam();
        // Dock thickness comes from the floating container height dimension.
        params.dockingSize = getResources().getDimensionPixelSize(R.dimen.comp_hw_floating_menu_container_height);
        setDockParams(params);
    }

    @Override
    public void updatePosition(float x, float y) {
        Point position = new Point();
        getDefaultPosition(x, y, position);
        // Clamping runs after the default position is computed and before translation is applied.
        checkBottomBoundaryInFloating(position);

        setTranslationX(position.x);
        setTranslationY(position.y);
        LoggerBase.v(TAG, "updatePosition: " + x + " " + y + ", " + position.x + " " + position.y);
    }

    @Override
    public void updatePositionByParentHeight(float previousParentHeight, int parentWidth, int currentParentHeight) {
        // Relayout is handled by relayoutPosition instead.
        LoggerBase.i(TAG, "updatePositionByParentHeight - nothing to do in AllSideToolbarContainer");
    }

    @Override
    public void updateState() {
        relayoutPosition();
    }

    @Override
    public void updateXY(float x, float y) {
        // The docker hint for the current touch is updated before the toolbar moves.
        updateOpenDocker();
        setTranslationX(x);
        setTranslationY(y);
    }

    private void updateCurrentTouch(PointF touch) {
        // Raw touch is turned into parent coordinates. For example, x 500 with the parent at
        // screen x 40 gives 460.
        mTouch.set(touch);
        mTouch.x = mTouch.x - mLocation[0];
        mTouch.y = mTouch.y - mLocation[1];
    }

    private void updateGuideTip() {
        CustomizeGuideTip.update();
        IntroGuideTip.update();
    }

    private void updateOpenDocker() {
        int boundary;
        // Uses the "isIn" area tests and inclusive top and bottom comparisons. When no area is
        // hit, every docker closes instead.
        if (mHorizontalDocking.isInStartDockingArea(mTouch.x, mParentWidth)) {
            boundary = 2;
        } else if (mHorizontalDocking.isInEndDockingArea(mTouch.x, mParentWidth)) {
            boundary = 3;
        } else if (mTouch.y <= getTopDockingArea()) {
            boundary = 0;
        } else if (mTouch.y >= getBottomDockingArea()) {
            boundary = 1;
        } else {
            mDelegate.closeAllDocker();
            return;
        }

        openDocker(boundary);
    }

    /**
     * The bias pushes content away from the docked edge: top gives vertical bias 1, bottom 0,
     * start horizontal bias 1 and end 0. Space next to the edge then holds the cutout inset.
     * Floating centres horizontally.
     */
    private void updateContainerContentsGravity(int alignParam) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            float horizontalBias = 1f;
            float verticalBias = 0.5f;
            switch (alignParam) {
                case 0:
                    horizontalBias = 0.5f;
                    verticalBias = 1f;
                    break;
                case 1:
                    horizontalBias = 0.5f;
                    verticalBias = 0f;
                    break;
                case 2:
                    break;
                case 3:
                    horizontalBias = 0f;
                    break;
                default:
                    horizontalBias = 0.5f;
                    break;
            }

            final View view = getChildAt(i);
            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            lp.horizontalBias = horizontalBias;
            lp.verticalBias = verticalBias;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Insets must be computed first because the size depends on them and the gravity depends on
     * the docking type.
     */
    private void updateContainerLayout() {
        int alignParam = getDockingType();
        int insetSize = getDockerInset();
        LoggerBase.d(TAG, "updateContainerLayout# dockingType: " + alignParam + " insetSize: " + insetSize);
        updateContainerSize(alignParam, insetSize);
        updateContainerContentsGravity(alignParam);
    }

    /**
     * A flat dock keeps full width and a height of docking size plus inset, so size 120 with inset
     * 80 gives 200. An upright dock does the same for width, and floating wraps both sides.
     */
    private void updateContainerSize(int alignParam, int dockerInset) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        switch (alignParam) {
            case 0:
            case 1:
                height = mDelegate.getDockingSize() + dockerInset;
                break;
            case 2:
            case 3:
                width = mDelegate.getDockingSize() + dockerInset;
                break;
            default:
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Each side's cutout inset is pushed to the delegate, and the delegate's combined inset size
     * is returned.
     */
    private int getDockerInset() {
        Rect inset = getDisplayCutoutInset();
        LoggerBase.d(TAG, "updateDockerInset# inset: " + inset.toShortString());
        mDelegate.setDockerInsetSize(0, inset.top);
        mDelegate.setDockerInsetSize(1, inset.bottom);
        mDelegate.setDockerInsetSize(2, inset.left);
        mDelegate.setDockerInsetSize(3, inset.right);
        return mDelegate.getDockerInsetSize();
    }

    /**
     * Shrinks to 0.9 scale over 100 ms while fading out. At the end it resets the scale, jumps to
     * initX and initY, docks to the given side without animation, then fades back in over 200 ms.
     */
    private void runRotateVI(int dockType, float initX, float initY) {
        animate().scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(100)
                .setInterpolator(new LinearInterpolator())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        animate().alpha(0f)
                                .setDuration(100)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                    }
                }).withEndAction(new Runnable() {
            @Override
            public void run() {
                setScaleX(1f);
                setScaleY(1f);
                setX(initX);
                setY(initY);
                onDocking(dockType, false);
                animate().alpha(1f)
                        .setDuration(200)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        }).start();
    }

    /**
     * Callback for rebuilding the item order layout; onReloadItemOrderLayout forwards to it only
     * when one is set.
     */
    public interface Contract {
        void onReloadItemOrderLayout();
    }
}
