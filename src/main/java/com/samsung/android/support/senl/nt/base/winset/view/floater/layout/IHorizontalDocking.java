/*
 * Contract for mapping an x coordinate within a total width to start and end docking zones and
 * snap positions, so callers need not know the layout direction.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater.layout;

public interface IHorizontalDocking {

    /**
     * Widens the configured area by 20 percent when zone bounds are computed.
     */
    float EXTRA_DOCKING_AREA_RATIO = 1.2f;

    int LEFT_DOCKING_POSITION = 0;

    float getEndDockingArea(float totalWidth);

    float getEndDockingPosition(float totalWidth);

    float getStartDockingArea(float totalWidth);

    float getStartDockingPosition(float totalWidth);

    boolean isEndDockingArea(float x, float totalWidth);

    boolean isInEndDockingArea(float x, float totalWidth);

    boolean isInStartDockingArea(float x, float totalWidth);

    boolean isStartDockingArea(float x, float totalWidth);
}
