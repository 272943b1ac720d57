/*
 * Maps horizontal docking zones for left-to-right layouts: the start zone hugs the left edge and
 * the end zone hugs the right edge, each 1.2 times the configured area wide. With area 100 and
 * width 1000, x below 120 is start and x above 880 is end; the docking positions are 0 and
 * totalWidth minus the configured position.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater.layout;

public class HorizontalDockingLTR implements IHorizontalDocking {

    private final float mHorizontalDockingArea;
    private final float mHorizontalDockingPosition;

    public HorizontalDockingLTR(float horizontalDockingArea, float horizontalDockingPosition) {
        mHorizontalDockingArea = horizontalDockingArea;
        mHorizontalDockingPosition = horizontalDockingPosition;
    }

    @Override
    public float getEndDockingArea(float totalWidth) {
        return totalWidth - (mHorizontalDockingArea * EXTRA_DOCKING_AREA_RATIO);
    }

    @Override
    public float getEndDockingPosition(float totalWidth) {
        return totalWidth - mHorizontalDockingPosition;
    }

    @Override
    public float getStartDockingArea(float totalWidth) {
        return mHorizontalDockingArea * EXTRA_DOCKING_AREA_RATIO;
    }

    @Override
    public float getStartDockingPosition(float totalWidth) {
        return LEFT_DOCKING_POSITION;
    }

    @Override
    public boolean isEndDockingArea(float x, float totalWidth) {
        // The is- form excludes the boundary and the isIn- form includes it, so x equal to 880
        // passes only isInEndDockingArea.
        return x > getEndDockingArea(totalWidth);
    }

    @Override
    public boolean isInEndDockingArea(float x, float totalWidth) {
        return x >= getEndDockingArea(totalWidth);
    }

    @Override
    public boolean isInStartDockingArea(float x, float totalWidth) {
        return x <= getStartDockingArea(totalWidth);
    }

    @Override
    public boolean isStartDockingArea(float x, float totalWidth) {
        return x < getStartDockingArea(totalWidth);
    }
}
