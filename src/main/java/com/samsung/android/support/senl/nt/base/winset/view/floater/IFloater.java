package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.annotation.IntRange;

/**
 * Floater Interface
 */
public interface IFloater {
    /**
     * Mode State : UNDOCKED
     */
    int STATE_UNDOCKED = 0;

    /**
     * Mode State : CHANGING
     */
    int STATE_CHANGING = 1;

    /**
     * Mode State : DOCKED
     */
    int STATE_DOCKED = 2;

    /**
     * Changing mODE listener
     */
    interface ModeChangeListener {
        /**
         * onModeChanged
         *
         * @see #STATE_CHANGING
         * @see #STATE_DOCKED
         * @see #STATE_UNDOCKED
         * @param mode mode
         */
        void onModeChanged(@IntRange(from = STATE_UNDOCKED, to = STATE_DOCKED) int mode);
    }

    /**
     * desc : not defined docker ID
     */
    int DOCKER_ID_SIDE_NONE = -1;

    /**
     * desc : top side docker of floater
     */
    int DOCKER_ID_SIDE_TOP = 0;

    /**
     * desc : bottom side docker of floater
     */
    int DOCKER_ID_SIDE_BOTTOM = 1;

    /**
     * desc : start side docker of floater
     */
    int DOCKER_ID_SIDE_START = 2;

    /**
     * desc : end side docker of floater
     */
    int DOCKER_ID_SIDE_END = 3;


    /**
     * desc : drop axis type x
     */
    int DROP_TYPE_X = 0x000001;

    /**
     * desc : drop axis type y
     */
    int DROP_TYPE_Y = 0x000002;

    /**
     * desc : drop axis type y fling
     */
    int DROP_TYPE_Y_FLING = 0x000003;

    /**
     * CONTRACT Floater container with Floater Object (About dimension)
     */
    interface IViewContract {
        /**
         * Get end edge space of the view
         * @return end edge size
         */
        float getEndEdgeSize();

        /**
         * ViewGroup width
         * @return container size
         */
        int getParentWidth();

        /**
         * ViewGroup height
         * @return container size
         */
        int getParentHeight();
    }

    /**
     * CONTRACT Floater container with Floater Object
     */
    interface IContract {
        /**
         * Specify the delta value for move. <br/>
         * If no delta, it return 0 <br/>
         *
         * @param position half point or start point of Floater.
         * @param dropType DROP_TYPE_X / DROP_TYPE_Y / DROP_TYPE_Y_FLING
         * @return if move to left is minus (-) (ex: -25)
         */
        int getSnappingDelta(int position, int dropType);
    }

    // Alpha BEGIN

    /**
     * It will become alpha of View.
     *
     * @param alpha alpha
     */
    void setAlpha(float alpha);

    // Alpha END

    // Visibility BEGIN

    void startShowAnimation();

    /**
     * Counterpart of startShowAnimation.
     */
    void startHideAnimation();

    boolean isVisible();

    // Visibility END

    // Rectangle BEGIN

    /**
      * if given point position is in floater
      *
      * @param point point position that floater can taking
      * @return true if contains, else false.
      */
    boolean contains(PointF point);

    /**
     * pass thought the parent and child
     *
     * @param outRect rotated rectangle
     */
    void getHitRect(Rect outRect);

    /**
     * return empty if you can't match origin rect
     *
     * @param outRect origin rectangle origin source (if you are floater)
     */
    void getOriginRect(Rect outRect);

    // Rectangle END

    // Action BEGIN

    /**
     * return using freeze state or not
     */
    boolean isFreezeState();

    /**
     * return using docking or not
     */
    boolean getEnabledDocking();

    // `Drop` is only for translating position.
    void dropAction();

    /**
     * return is pressed
     */
    boolean isPressed();

    /**
     * return is current floater in docking.
     */
    boolean isStateDocking();

    // animateToFinalPosition is only for translating position.
    void animateToFinalPosition(Point end);

    // Action END

    // Touch Event BEGIN

    /**
     * apply current origin value.
     */
    void onLongPress();

    /**
     * apply current origin value.
     *
     * @param endAction should be run after animation end
     * @return if it fling, return true. if not, false
     */
    boolean onFling(float velocityX, float velocityY, Runnable endAction);

    /**
     * apply current origin value.
     *
     * @param e2        2nd event
     * @param distanceX distance from the old point
     * @param distanceY distance from the old point
     * @return if it scroll, return true. if not, false
     */
    boolean onScroll(MotionEvent e2, float distanceX, float distanceY);

    // Touch Event END

    // Translation BEGIN

    /**
     * check the size effect about floater position
     */
    void onFieldSizeChanged();

    /**
     * clear those data
     */
    void cancelTranslationAnimation();

    /**
     * store this value to floater
     */
    void captureOriginPosition();

    // Translation END

    // Docker BEGIN

    /**
     * add docker on toolbar
     * @param location should be one of mDockerLocationSet
     * @param toolbarView contacted view to other floater
     */
    void addDock(@IntRange(from = DOCKER_ID_SIDE_TOP, to = DOCKER_ID_SIDE_END) int location, IDock toolbarView);

    /**
     * Takes the same side range as addDock, 0 (TOP) through 3 (END); DOCKER_ID_SIDE_NONE (-1)
     * falls outside it.
     */
    void blockadeDock(@IntRange(from = DOCKER_ID_SIDE_TOP, to = DOCKER_ID_SIDE_END) int direction, boolean apply);

    // Overlap BEGIN

    /**
     * This is one of attribute of drawable's except for apply on overlap
     *
     * @return is acceptable location on toolbar area
     */
    boolean isAcceptableOverlap();

    // Overlap END

    // Mode Change Callback BEGIN

    /**
     * add mode callback to card item
     */
    void addModeChangeListener(ModeChangeListener listener);

    // Mode Change Callback END

    /**
     * Get state of FLOATER
     */
    @IntRange(from = STATE_UNDOCKED, to = STATE_DOCKED)
    int getState();
}
