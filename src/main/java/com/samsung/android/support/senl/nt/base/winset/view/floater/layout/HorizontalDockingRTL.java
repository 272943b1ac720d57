/*
 * Mirrors the left-to-right docking rules: the end zone sits at the left edge and the start zone
 * at the right edge, each 1.2 times the configured area wide. With area 100 and width 1000, x
 * below 120 is end and x above 880 is start; the end position is 0 and the start position is
 * totalWidth minus the configured position.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater.layout;

public class HorizontalDockingRTL implements IHorizontalDocking {

    private final float mHorizontalDockingArea;
    private final float mHorizontalDockingPosition;

    public HorizontalDockingRTL(float horizontalDockingArea, float horizontalDockingPosition) {
        mHorizontalDockingArea = horizontalDockingArea;
        mHorizontalDockingPosition = horizontalDockingPosition;
    }

    @Override
    public float getEndDockingArea(float totalWidth) {
        return mHorizontalDockingArea * EXTRA_DOCKING_AREA_RATIO;
    }

    @Override
    public float getEndDockingPosition(float totalWidth) {
        return LEFT_DOCKING_POSITION;
    }

    @Override
    public float getStartDockingArea(float totalWidth) {
        return totalWidth - (mHorizontalDockingArea * EXTRA_DOCKING_AREA_RATIO);
    }

    @Override
    public float getStartDockingPosition(float totalWidth) {
        return totalWidth - mHorizontalDockingPosition;
    }


    @Override
    public boolean isEndDockingArea(float x, float totalWidth) {
        // The comparisons are reversed from the left-to-right version because the end boundary is
        // a left-edge value; the strict form still excludes x equal to the boundary.
        return x < getEndDockingArea(totalWidth);
    }

    @Override
    public boolean isInEndDockingArea(float x, float totalWidth) {
        return x <= getEndDockingArea(totalWidth);
    }

    @Override
    public boolean isInStartDockingArea(float x, float totalWidth) {
        return x >= getStartDockingArea(totalWidth);
    }

    @Override
    public boolean isStartDockingArea(float x, float totalWidth) {
        return x > getStartDockingArea(totalWidth);
    }
}
