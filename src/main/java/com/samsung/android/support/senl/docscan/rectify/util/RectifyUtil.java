/*
 * Static geometry helpers for a four-cornered crop frame: hit tests for vertex handles and edges,
 * clamping of normalized vertices into the unit square, line intersection, and conversion between
 * ratio and pixel positions. getCrossingPosition and isParallel work on slopes from getGradient.
 * getCalibratedVertexList uses getCrossingPosition to cut edges at the square's borders. No state
 * is kept between calls.
 */
package com.samsung.android.support.senl.docscan.rectify.util;

import android.graphics.PointF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class RectifyUtil {
    /**
     * Slopes are compared only after rounding, so 0.4 and -0.4 both round to 0 and count as
     * parallel.
     */
    public static boolean isParallel(PointF p1, PointF p2, PointF p3, PointF p4) {
        float slope1 = getGradient(p1, p2);
        float slope2 = getGradient(p3, p4);
        return Math.round(slope1) == Math.round(slope2);
    }

    /**
     * True when the foot of the perpendicular from the touch lies in the edge's bounding box and
     * the touch is closer than handlerViewSize to the edge's line. Example: p1 (0,0), p2 (10,0),
     * touch (5,3) gives a foot at (5,0) and a distance of 3.
     */
    public static boolean isOverlappedOnLine(PointF touchPoint, PointF p1, PointF p2, float handlerViewSize) {
        // Adds the edge direction turned by 90 degrees to the touch, so both points span the
        // perpendicular through it.
        PointF mPerpendicularPoint = new PointF(touchPoint.x - (p2.y - p1.y), touchPoint.y + (p2.x - p1.x));
        PointF cross = getCrossingPosition(touchPoint, mPerpendicularPoint, p1, p2);
        float minX = Math.min(p1.x, p2.x);
        float minY = Math.min(p1.y, p2.y);
        float maxX = Math.max(p1.x, p2.x);
        float maxY = Math.max(p1.y, p2.y);
        return !(cross.x < minX || cross.y < minY || maxX < cross.x || maxY < cross.y)
                && getDistance(touchPoint, new Pair<>(p1, p2)) < handlerViewSize;
    }


    /**
     * Per-axis checks reject far points before the square root; the final test is strict, so a
     * point exactly mHandlerViewSize away is not a hit.
     */
    public static boolean isHandlerAreaIsOverlapped(PointF mTouchPos, PointF pointF, float mHandlerViewSize) {
        float distanceX = mTouchPos.x - pointF.x;
        float distanceY = mTouchPos.y - pointF.y;
        if (mHandlerViewSize < Math.abs(distanceX)) return false;
        if (mHandlerViewSize < Math.abs(distanceY)) return false;
        float distance = getDistance(mTouchPos, pointF);
        return distance < mHandlerViewSize;
    }

    /**
     * Besides nearness to the selected vertex, the touch must be on the positive cross-product
     * side of edges between the vertices that follow it. With four vertices only the edge between
     * the next two is tested; with three, nearness alone decides.
     */
    public static boolean isOverlappedWithTouchPos(int selectedIdx, PointF mTouchPos, PointF[] rectifyVertexList, float mHandlerViewSize) {
        if (isHandlerAreaIsOverlapped(mTouchPos, rectifyVertexList[selectedIdx], mHandlerViewSize)) {
            int count = rectifyVertexList.length;
            PointF[] testPointsAnotherSide;
            testPointsAnotherSide = new PointF[count - 1];
            for (int i = 0; i < testPointsAnotherSide.length; i++) {
                testPointsAnotherSide[i] = rectifyVertexList[(selectedIdx + 1 + i) % count];
            }
            for (int i = 0; i + 2 < testPointsAnotherSide.length; i++) {
                if (!isCounterClockwise(testPointsAnotherSide[i], testPointsAnotherSide[i + 1], mTouchPos)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Null entries are dropped. A vertex past two borders snaps to that corner; one past a single
     * border becomes two points where its edges cross that border, so the result can grow.
     * Neighbours come from the unmodified input.
     */
    public static PointF[] getCalibratedVertexList(PointF[] vertexList) {
        List<PointF> list = new ArrayList<>();
        int length = vertexList.length;
        for (int i = 0; i < length; i++) {
            PointF pointF = vertexList[i];
            if (pointF != null) {
                if (pointF.x < 0 && pointF.y < 0) {
                    pointF = new PointF(0
                            , 0);
                } else if (1 < pointF.x && pointF.y < 0) {
                    pointF = new PointF(1
                            , 0);
                } else if (1 < pointF.x && 1 < pointF.y) {
                    pointF = new PointF(1
                            , 1);
                } else if (pointF.x < 0 && 1 < pointF.y) {
                    pointF = new PointF(0
                            , 1);
                } else if (0 <= pointF.x && pointF.x <= 1 && 0 <= pointF.y && pointF.y <= 1) {
                    // already inside the unit square, kept as it is
                } else {
                    PointF p1 = vertexList[(i + vertexList.length - 1) % vertexList.length];
                    PointF p2 = vertexList[(i + 1) % vertexList.length];

                    PointF byLine1;
                    PointF byLine2;
                    if (pointF.x < 0) {
                        byLine1 = new PointF(0
                                , 0);
                        byLine2 = new PointF(0
                                , 1);
                    } else if (1 < pointF.x) {
                        byLine1 = new PointF(1
                                , 0);
                        byLine2 = new PointF(1
                                , 1);
                    } else {
                        if (pointF.y < 0) {
                            byLine1 = new PointF(1
                                    , 0);
                            byLine2 = new PointF(0
                                    , 0);
                        } else {
                            byLine1 = new PointF(1
                                    , 1);
                            byLine2 = new PointF(0
                                    , 1);
                        }
                    }
                    // Example: previous (0.2,0.5) and vertex (0.5,-0.5) cross y = 0 at (0.35,0),
                    // added first; the crossing with the next edge replaces the vertex.
                    list.add(getCrossingPosition(byLine1, byLine2, p1, pointF));
                    pointF = getCrossingPosition(byLine1, byLine2, pointF, p2);
                }
                list.add(pointF);
            }
        }
        return list.toArray(new PointF[list.size()]);
    }

    public static float getDistance(PointF a, PointF b) {
        return (float) Math.sqrt((a.x - b.x) * (a.x - b.x)
                + (a.y - b.y) * (a.y - b.y));
    }

    /**
     * Uses the line form ax + by + c = 0; the square root of the squared value is the absolute
     * distance. Coinciding points make a and b zero and the result NaN.
     */
    public static float getDistance(PointF pos, Pair<PointF, PointF> line) {
        float a = line.first.y - line.second.y;
        float b = line.second.x - line.first.x;
        float c = -(line.first.y * b + line.first.x * a);
        return (float) Math.sqrt((a * pos.x + b * pos.y + c) * (a * pos.x + b * pos.y + c)
                / (a * a + b * b));

    }

    /**
     * A vertical line is handled by evaluating the other line at its x; otherwise slopes and
     * intercepts are equated, and equal slopes divide by zero.
     */
    public static PointF getCrossingPosition(PointF linePoint11, PointF linePoint12, PointF linePoint21, PointF linePoint22) {
        if (linePoint11.x == linePoint12.x) {
            return new PointF(linePoint11.x,
                    (linePoint21.y - linePoint22.y) / (linePoint21.x - linePoint22.x)
                            * (linePoint11.x)
                            + (linePoint22.y * linePoint21.x - linePoint21.y * linePoint22.x) / (linePoint21.x - linePoint22.x));
        }
        if (linePoint21.x == linePoint22.x) {
            return new PointF(linePoint21.x,
                    (linePoint11.y - linePoint12.y) / (linePoint11.x - linePoint12.x)
                            * (linePoint21.x)
                            + (linePoint12.y * linePoint11.x - linePoint11.y * linePoint12.x) / (linePoint11.x - linePoint12.x));
        }
        float slope1 = getGradient(linePoint11, linePoint12);
        float c1 = linePoint12.y - linePoint12.x * slope1;
        float slope2 = getGradient(linePoint21, linePoint22);
        float c2 = linePoint22.y - linePoint22.x * slope2;
        float xPos = (c2 - c1) / (slope1 - slope2);
        return new PointF(xPos, xPos * slope1 + c1);
    }

    /**
     * Equal x values give an infinite or NaN slope, hence the vertical checks in
     * getCrossingPosition.
     */
    public static float getGradient(PointF a, PointF b) {
        return (a.y - b.y) / (a.x - b.x);
    }

    /**
     * Example: A (0,0), B (10,0), C (0,10) gives 100, so true.
     */
    public static boolean isCounterClockwise(PointF A, PointF B, PointF C) {
        // coordinates are truncated to int before the cross product
        return ((int) B.x - (int) A.x) * ((int) C.y - (int) A.y) - ((int) C.x - (int) A.x) * ((int) B.y - (int) A.y) > 0;
    }

    /**
     * Steps away from comparisonPoint by length; point (0,0), comparison (3,4), length 10 gives
     * (-6,-8). Equal points give NaN.
     */
    public static PointF getNotOverlappedPosition(PointF point, PointF comparisonPoint, float length) {
        float distance = getDistance(point, comparisonPoint);
        return new PointF(point.x - (comparisonPoint.x - point.x) * length / distance, point.y - (comparisonPoint.y - point.y) * length / distance);
    }

    /**
     * Inverse of getRealPositionFromRatio: (102,112) with left 10, top 20, size 200x400,
     * handlerSize 8 gives (0.5,0.25).
     */
    public static PointF getRatioFromRealPosition(PointF auto, float left, float top, float imageWidth, float imageHeight, float handlerSize) {
        return new PointF((auto.x + handlerSize - left)
                / (imageWidth),
                (auto.y + handlerSize - top)
                        / (imageHeight));
    }

    public static PointF getRealPositionFromRatio(PointF point, float left, float top, float imageWidth, float imageHeight, float handlerSize) {
        return new PointF(point.x * imageWidth + left - handlerSize
                , point.y * imageHeight + top - handlerSize);
    }
}
