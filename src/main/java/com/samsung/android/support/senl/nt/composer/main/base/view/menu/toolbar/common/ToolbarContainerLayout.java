/*
 * Floating toolbar container that docks at the top (0) or bottom (1) of its parent and saves its
 * position ratio and dock side in the "Composer" preferences. init loads the saved side, which
 * updateDockState uses once, and enables docking. relayoutPosition reacts to parent size changes.
 * The first call records the size and restores the position; a height-only change shifts the
 * toolbar and handles a blocked bottom dock; any width change rescales through updateRatio.
 * restorePosition hands over to the intro animation when it runs or starts, otherwise it restores
 * the saved position and shows the guide tip.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.view.floater.IDock;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.IntroGuideTip;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.IntroVI;

/**
 * A floating toolbar container layout which can move
 */
public class ToolbarContainerLayout extends AbsToolbarContainerLayout {

    protected static String TAG = Logger.createTag("ToolbarContainerLayout");

    protected static final String PREF_KEY_TOOLBAR_X = "toolbar_pos_x";
    protected static final String PREF_KEY_TOOLBAR_Y = "toolbar_pos_y";
    /**
     * Holds the docking type as an int; -1 is used when nothing is stored.
     */
    private static final String PREF_KEY_TOOLBAR_DOCK_SIDE = "toolbar_dock_type";

    /**
     * The last orientation seen, so the guide tip is updated only when the orientation really
     * changes.
     */
    private int mOrientation;

    private IntroVI mIntroVI;
    /**
     * Whether the bottom dock is blocked through blockadeDock(1, ...); the two positions below
     * keep the translation to restore when the parent grows again, with -1 meaning none is saved.
     */
    private boolean mBottomDockDisabled = false;
    private float mBottomDockDisabledPosX = -1;
    private float mBottomDockDisabledPosY = -1;
    /**
     * The stored dock side, or -1; updateDockState uses it once and then resets it.
     */
    private int mSavedDockSide;

    public ToolbarContainerLayout(Context context) {
        super(context);
        init(context);
    }

    public ToolbarContainerLayout(Context context, @Nullable AttributeSet attrs) {
        // The two-argument constructor uses the floating toolbar theme attribute as its default
        // style.
        super(context, attrs, R.attr.floatingToolbarTheme);
        init(context);
    }

    public ToolbarContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ToolbarContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // Override
    @Override
    public void init(Context context) {
        super.init(context);
        mSavedDockSide = -1;

        mOrientation = getResources().getConfiguration().orientation;
        setEndEdgeSize((int) getResources().getDimension(R.dimen.comp_hw_floating_menu_container_end_margin));
        setStartMargin(getResources().getDimension(R.dimen.comp_hw_floating_menu_margin));
        setDefaultCornerRadius(getResources().getDimension(R.dimen.comp_hw_floating_menu_container_corner_radius));

        // The same -100 pair is what the intro animation saves when it ends.
        pref_key_toolbar_x = PREF_KEY_TOOLBAR_X;
        pref_key_toolbar_y = PREF_KEY_TOOLBAR_Y;
        mInitialPositionX = -100.0f;
        mInitialPositionY = -100.0f;

        // Called to load mSavedDockSide from preferences; the returned ratio is not used here.
        getStoredRatio();

        enableDocking(mSavedDockSide);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;

            IntroGuideTip.update();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            IntroGuideTip.update();
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // Records the keyboard as shown for the intro animation, and stops the animation if it is
        // running while the toolbar is visible.
        if (IntroVI.isSupport()) {
            getIntroVI().setKeyboardShown();
            if (getIntroVI().isRunning() && getVisibility() == View.VISIBLE) {
                getIntroVI().cancel();
            }
        }
    }

    @Override
    public Pair<Float, Float> getStoredRatio() {
        // Each call reloads the saved side, so savePosition() and introVI() refresh mSavedDockSide
        // as well.
        mSavedDockSide = SharedPreferencesCompat.getInstance("Composer").getInt(PREF_KEY_TOOLBAR_DOCK_SIDE, -1);
        LoggerBase.i(TAG, "getStoredRatio# savedDockSide " + mSavedDockSide);
        return super.getStoredRatio();
    }

    @Override
    public void savePosition() {
        // Writes nothing while the stored ratio is still the initial one; otherwise the current
        // position is saved, which also stores the docking type.
        Pair<Float, Float> ratio = getStoredRatio();
        if (isInitialPosition(ratio.first, ratio.second)) {
            // do not save position
        } else {
            saveCurrentPosition();

            if (!IntroVI.isInitialPosition(ratio.first, ratio.second)) {
                LoggerBase.i(TAG, "disable IntroVI cause toolbar has been moved");
            }
        }
    }

    @Override
    public void savePosition(float x, float y) {
        // Saves the docking type with the ratio so the next init docks to the same side.
        super.savePosition(x, y);

        int currentDockingType = getDockingType();
        SharedPreferencesCompat.getInstance("Composer").putInt(PREF_KEY_TOOLBAR_DOCK_SIDE, currentDockingType);

        LoggerBase.i(TAG, "savePosition# currentDockingType " + currentDockingType);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        LoggerBase.i(TAG, "setVisibility " + visibility);
        if(visibility != View.VISIBLE) {
            IntroGuideTip.dismiss();
        }
    }

    @Override
    public boolean updateDockState(float xRatio, float yRatio) {
        LoggerBase.i(TAG, "updateDockState# xRatio : " + xRatio + "  yRatio : " + yRatio);
        int dockType;
        if (isInitialPosition(xRatio, yRatio)) {
            dockType = getDefaultDockType();
            LoggerBase.i(TAG, "updateDockState# defaultDockType : " + dockType);
        } else if (mSavedDockSide != -1) {
            LoggerBase.i(TAG, "updateDockState# savedDockSide : " + mSavedDockSide);
            dockType = mSavedDockSide;
            mSavedDockSide = -1;
        } else {
            Point point = new Point();
            getDefaultPosition(xRatio, yRatio, point);
            dockType = getDockingByPosition(point.y);
            LoggerBase.i(TAG, "updateDockState# getDockingByPosition : y : " + point.y + " dockType " + dockType);
        }

        if (dockType != -1) {
            dropHorizontalDocking(false, dockType);
            return true;
        }
        return false;
    }

    @Override
    public void updatePosition(float xRatio, float yRatio) {
        // X is clamped between the start margin and the end edge, mirrored in RTL. With a parent
        // width of 1000, an end edge of 100, a margin of 20 and a width of 300, LTR allows 20 to
        // 900 and RTL allows -200 to 680.
        Point point = new Point();
        getDefaultPosition(xRatio, yRatio, point);

        // clamp x between the start margin and the end edge (mirrored in RTL)
        float minX = mStartMargin;
        float maxX = mParentWidth - getEndEdgeSize();
        if (LocaleUtils.isRTLMode()) {
            minX = getEndEdgeSize() - getWidth();
            maxX = mParentWidth - getWidth() - mStartMargin;
        }

        if (point.x < minX) {
            setTranslationX(minX);
        } else if (point.x > maxX) {
            setTranslationX(maxX);
        } else {
            setTranslationX(point.x);
        }

        int height = getHeight();
        // Before the first layout the height is 0, so measure(0, 0) (unspecified) is used to get a
        // real height.
        if (height == 0) {
            measure(0, 0);
            height = getMeasuredHeight();
        }

        // Y is kept between 0 and parent height minus toolbar height; the parent must already be
        // attached.
        int maxY = ((View) getParent()).getHeight() - height;
        if (point.y > maxY) {
            point.y = maxY;
        } else if (point.y < 0) {
            point.y = 0;
        }
        setTranslationY(point.y);

        LoggerBase.d(TAG, "restorePosition: " + xRatio + " " + yRatio + ", " + point.x + " " + point.y + ", " + maxY);
    }


    @Override
    public String getChildName() {
        // Uses the runtime class, so a subclass reports its own name.
        return getClass().getSimpleName();
    }


    @Override
    public void setMoving(boolean moving) {
        super.setMoving(moving);
        // Only the start of a move clears the saved position; ending a move leaves it in place.
        if (!moving) {
            return;
        }

        mBottomDockDisabledPosX = -1;
        mBottomDockDisabledPosY = -1;
    }

    @Override
    public void blockadeDock(int bound, boolean set) {
        super.blockadeDock(bound, set);

        // Only the bottom boundary (1) is tracked in mBottomDockDisabled.
        if (set != mBottomDockDisabled && bound == 1) {
            mBottomDockDisabled = set;
        }
    }


    @Override
    public int getDockingBoundary() {
        // Returns 0, 1 or -1 for the current translationY, with the same strict bounds as
        // getDockingByPosition.
        return getDockingByPosition(getTranslationY());
    }

    @Override
    public void relayoutPosition() {
        LoggerBase.i(TAG, "relayoutPosition");
        ViewGroup parent = (ViewGroup) getParent();
        if(parent == null) {
            return;
        }

        // A stored size of 0 by 0 marks the first layout: the size is recorded and the saved
        // position restored, with no rescaling.
        if (mParentWidth == 0 && mParentHeight == 0) {
            LoggerBase.i(TAG, "first relayout");
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
            updateDockingAlignment();
            restorePosition();
            return;
        }

        float parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();
        LoggerBase.i(TAG, "relayoutPosition# "+mParentWidth+" - "+mParentHeight+"    "+parentWidth+" - "+parentHeight);

        if (mParentWidth == parentWidth && mParentHeight == parentHeight) {
            // no changed
            return;
        }

        // When only the height changes and the bottom dock is blocked, growing keeps it blocked
        // and undocks. Any other height change shifts the toolbar; a width change rescales through
        // updateRatio.
        if (mParentHeight != parentHeight && mParentWidth == parentWidth) {
            // update for height changed only.
            // height want to be increased when bottom-dock disabled status
            if(mBottomDockDisabled && mParentHeight < parentHeight) {
                // disable dock
                blockadeDock(1, true);
                onUndocking(parentWidth);
                if(mBottomDockDisabledPosX != -1) {
                    // Example: the toolbar saved at y 900 with height 80 is put back at y 900 when
                    // the parent returns to 1000, but is limited to 920.
                    float maxHeight = (parentHeight - getHeight());
                    if(mBottomDockDisabledPosY > maxHeight) {
                        mBottomDockDisabledPosY = maxHeight;
                    }
                    setTranslationX(mBottomDockDisabledPosX);
                    setTranslationY(mBottomDockDisabledPosY);
                    mBottomDockDisabledPosX = -1;
                    mBottomDockDisabledPosY = -1;
                }
            } else {
                if(mBottomDockDisabled) {
                    // release bottom dock disable
                    blockadeDock(1, false);
                    // blockadeDock(1, false) clears the flag through the override above, so it is
                    // set again to keep handling the next growth.
                    mBottomDockDisabled = true;
                    float toolbarBottom = getTranslationY() + getHeight();
                    // Example: the parent shrinks from 1000 to 600 with the toolbar at y 900 and
                    // height 80; its bottom of 980 passes 600, so the position is kept for when
                    // the parent grows back.
                    if(toolbarBottom > parentHeight) {
                        mBottomDockDisabledPosX = getTranslationX();
                        mBottomDockDisabledPosY = getTranslationY();
                    }
                }
                updatePositionByParentHeight(getTranslationY(), mParentHeight, (int) parentHeight);
            }
        } else {
            // parentWidth changed OR (parentWidth and parentHeight changed both)
            updateRatio(parentWidth, parentHeight);
        }

        // Stored only now, because updateRatio and updatePositionByParentHeight need the old size.
        mParentWidth = (int) parentWidth;
        mParentHeight = (int) parentHeight;

        updateDockingAlignment();
        updateState();
    }

    @Override
    public void updateXY(float x, float y) {
        // check dock
        float toolbarBottom = y + getHeight() + mBottomMargin;
        // Pushes y up so the bottom plus the bottom margin stays inside the parent. With a height
        // of 1000, a toolbar height of 80, a margin of 20 and y 950, the bottom is 1050, so y
        // becomes 900.
        if (toolbarBottom > mParentHeight) {
            y = y - (toolbarBottom - mParentHeight);
        }

        y = Math.max(0, y);

        // check topDockingArea
        float topDockingPosition = getTopDockingArea();
        float bottomDockingPosition = getBottomDockingArea();

        // Inclusive bounds here open the top or bottom docker; anywhere between them closes all
        // dockers.
        if (y <= topDockingPosition) {
            openDocker(0);
        } else if (y >= bottomDockingPosition) {
            openDocker(1);
        } else {
            mDelegate.closeAllDocker();
        }

        setTranslationY(y);
        setTranslationX(x);
    }

    @Override
    public void restorePosition() {
        LoggerBase.i(TAG, "restorePosition");
        // When the intro animation is running or has just started, normal restoring and the guide
        // tip are skipped.
        if (introVI()) {
            return;
        }
        super.restorePosition();

        IntroGuideTip.show(this);
    }

    @Override
    public void clearSavePosition() {
        LoggerBase.i(TAG, "clearSavePosition");
        super.clearSavePosition();
        // Also removes the saved dock side, so the next init loads -1.
        SharedPreferencesCompat.getInstance("Composer").remove(PREF_KEY_TOOLBAR_DOCK_SIDE);
    }

    @Override
    public void updateDockingAlignment() {
        super.updateDockingAlignment();

        final Resources resources = getContext().getResources();
        IDock.AlignmentParam params = new IDock.AlignmentParam();

        // The docking size is the toolbar container height.
        params.dockingSize = resources.getDimensionPixelSize(R.dimen.comp_hw_floating_menu_container_height);
        setDockParams(params);

    }


    // IntroVI
    private int getDefaultDockType() {
        // Tablets and fold type 1 dock at the top by default; other devices dock at the bottom.
        return (isDefaultTop()) ? 0 : 1;
    }

    private int getDockingByPosition(float y) {
        float topDockingPosition = getTopDockingArea();
        float bottomDockingPosition = getBottomDockingArea();

        // Strict bounds, so a y exactly on either boundary gives -1.
        if (y < topDockingPosition) {
            return 0;
        } else if (y > bottomDockingPosition) {
            return 1;
        }

        return -1;
    }

    /**
     * Created lazily; the default dock side is fixed when it is created.
     */
    private IntroVI getIntroVI() {
        if (mIntroVI == null) {
            mIntroVI = new IntroVI(this, getDefaultDockType(), new IntroVI.Contract() {
                @Override
                public boolean isReleased() {
                    LoggerBase.d(TAG, "IntroVI.IContract : isReleased - " + mIsReleased);
                    return mIsReleased;
                }

                @Override
                public void doDockingByDirection(int dockSide) {
                    int translationX = (int) getTranslationX();
                    // Keeps x and moves to the top or bottom docking position, then flies into
                    // place. At the end it updates the state and saves the -100 initial ratio
                    // together with the current docking type.
                    int translationY = (int) ((dockSide == 0) ? getTopDockingPosition() : getBottomDockingPosition());

                    runTranslationAnimation(new Point(translationX, translationY), new Runnable() {
                        @Override
                        public void run() {
                            actionFly(0, 0, new Runnable() {
                                @Override
                                public void run() { // @fly animation end
                                    LoggerBase.i(TAG, "IntroVI, end animation");
                                    updateState();
                                    savePosition(-100, -100);
                                }
                            });
                        }
                    });
                }

                @Override
                public void cancel() {
                    LoggerBase.i(TAG, "IntroVI, cancel animation");
                    cancelTranslationAnimation();
                    // Calls the base restorePosition directly so that restoring does not pass
                    // through this class's override and start the intro again.
                    ToolbarContainerLayout.super.restorePosition();
                }
            });
        }
        return mIntroVI;
    }

    // start IntroVI
    private boolean introVI() {
        // Returns true when restorePosition must not continue, because the animation is running or
        // has just started.
        if (!IntroVI.isSupport()) {
            LoggerBase.i(TAG, "introVI# is not supported");
            return false;
        }

        if (getIntroVI().isRunning()) {
            LoggerBase.i(TAG, "introVI# is running");
            return true;
        }

        Pair<Float, Float> ratio = getStoredRatio();
        boolean isInitPosition = IntroVI.isInitialPosition(ratio.first, ratio.second);
        boolean isVisible = getVisibility() == View.VISIBLE;

        boolean isIntroVIStarted = getIntroVI().hasStarted();
        // It starts only once, while the stored ratio is still the intro's initial position and
        // the toolbar is visible.
        if (isInitPosition && isVisible && !isIntroVIStarted) {
            return getIntroVI().start();
        }

        return false;
    }

    private boolean isDefaultTop() {
        boolean isDefaultTop = true;

        if (!DeviceUtils.isTabletModel() &&
                (FoldStateCompat.getInstance().getFoldType() != 1)) {
            isDefaultTop = false;
        }

        return isDefaultTop;
    }

    private void updateRatio(float parentWidth, float parentHeight){
        float translationX = getTranslationX();
        // X scales with the width: going from 1000 to 2000 moves x 300 to 600.
        if (translationX != 0) {
            setTranslationX(parentWidth / mParentWidth * translationX);
        }
        float translationY = getTranslationY();
        float bottom = translationY + getHeight();

        // A toolbar at or past the old bottom stays against the new bottom. Otherwise y scales:
        // going from 1000 to 500 moves y 400 to 200.
        if (bottom >= mParentHeight) {
            //keeps position as bottom docking area
            setTranslationY(parentHeight - getHeight());
        } else {
            // update ratio with bottom docking rule
            setTranslationY(parentHeight / mParentHeight * translationY);
        }
    }

}
