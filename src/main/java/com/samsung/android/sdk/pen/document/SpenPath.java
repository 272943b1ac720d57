package com.samsung.android.sdk.pen.document;

import java.util.ArrayList;

/**
 * The outline of a shape or line as a list of segments. A segment's type tells which of its
 * points count: 1 move to (x, y), 2 line to (x, y), 3 quadratic to (x, y) over (x2, y2), 4 cubic
 * over (x, y), (x1, y1) to (x2, y2), 5 arc in the oval (x, y, x1, y1) from angle x2 sweeping y2,
 * 6 close, 7 the oval (x, y, x1, y1).
 */
public class SpenPath {
    public static final int MOVE_TO = 1;
    public static final int LINE_TO = 2;
    public static final int QUAD_TO = 3;
    public static final int CUBIC_TO = 4;
    public static final int ARC_TO = 5;
    public static final int CLOSE = 6;
    public static final int OVAL = 7;

    public static class Segment {
        public int type;
        public float x;
        public float y;
        public float x1;
        public float y1;
        public float x2;
        public float y2;
    }

    private final ArrayList<Segment> mSegments = new ArrayList<>();

    public void addSegment(Segment segment) {
        mSegments.add(segment);
    }

    public Segment[] getSegment() {
        return mSegments.toArray(new Segment[0]);
    }
}
