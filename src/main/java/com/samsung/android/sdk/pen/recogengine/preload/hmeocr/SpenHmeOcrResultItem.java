package com.samsung.android.sdk.pen.recogengine.preload.hmeocr;

import android.graphics.Point;

/** One line of a handwritten math expression read from an image: its LaTeX and its corners. */
public class SpenHmeOcrResultItem {
    public String latexValue;
    public Point[] rect = new Point[0];

    /** Scales the corners; false when a corner is missing. */
    public boolean scale(float scale) {
        for (Point p : rect) {
            if (p == null) {
                return false;
            }
        }
        for (Point p : rect) {
            p.x = (int) (p.x * scale);
            p.y = (int) (p.y * scale);
        }
        return true;
    }
}
