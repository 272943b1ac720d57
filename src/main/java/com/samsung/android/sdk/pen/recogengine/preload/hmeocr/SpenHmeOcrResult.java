/*
 * Holds one recognition result: a list of result items, a four-corner outline of the region, and a
 * numeric UID. getText joins the items' latexValue strings with newlines. scale resizes the corner
 * points in place and then asks each item to scale itself. setRect(Point[]) stores the caller's
 * array itself, so later scaling also changes the caller's points.
 */
package com.samsung.android.sdk.pen.recogengine.preload.hmeocr;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class SpenHmeOcrResult {
    private static final String TAG = "SpenHmeOcrResult";
    private ArrayList<SpenHmeOcrResultItem> mResultList = null;
    private Point[] mRect;
    private long mUID = 0;

    public SpenHmeOcrResult() {
        this.mResultList = new ArrayList<>();
        // Starts with four null corners until setRect runs; getRectInfo and scale skip null
        // entries.
        this.mRect = new Point[4];
    }

    public final long getUID() {
        return this.mUID;
    }

    public void setUID(long uid) {
        this.mUID = uid;
    }

    public void add(SpenHmeOcrResultItem spenOcrResultItem) {
        this.mResultList.add(spenOcrResultItem);
    }

    public void clear() {
        this.mResultList.clear();
    }

    public final Point[] getRect() {
        return this.mRect;
    }

    public void setRect(int[] points, int length) {
        // Needs at least eight ints, read as x,y pairs; with fewer, it logs an error and leaves
        // the current outline unchanged.
        if (length < 8) {
            Log.e(TAG, String.format("SpenHmeOcrResult::setRect rect(int array)'s length is " + length));
            return;
        }
        Log.d(TAG, "SpenHmeOcrResult::setRect len : " + length + ", length : " + points.length);
        // Corners are stored as left-top, right-top, right-bottom, left-bottom, e.g.
        // {0,0,10,0,10,5,0,5} gives (0,0),(10,0),(10,5),(0,5).
        this.mRect = new Point[]{new Point(points[0], points[1]), new Point(points[2], points[3]), new Point(points[4], points[5]), new Point(points[6], points[7])};
        Log.d(TAG, String.format("SpenHmeOcrResult::setRect [LT(%d, %d), RT(%d, %d), RB(%d, %d), LB(%d, %d)]", this.mRect[0].x, this.mRect[0].y, this.mRect[1].x, this.mRect[1].y, this.mRect[2].x, this.mRect[2].y, this.mRect[3].x, this.mRect[3].y));
    }

    public void setRect(Point[] rect) {
        this.mRect = rect;
        // The log reads all four entries, so the array must hold four non-null points.
        Log.d(TAG, String.format("SpenHmeOcrResult::setRect [LT(%d, %d), RT(%d, %d), RB(%d, %d), LB(%d, %d)]", this.mRect[0].x, this.mRect[0].y, this.mRect[1].x, this.mRect[1].y, this.mRect[2].x, this.mRect[2].y, this.mRect[3].x, this.mRect[3].y));
    }

    public String getRectInfo() {
        StringBuilder sb = new StringBuilder();
        for (Point p : this.mRect) {
            if (p != null) {
                sb.append("(");
                sb.append(p.x);
                sb.append(", ");
                sb.append(p.y);
                sb.append(") ");
            }
        }
        return sb.toString();
    }

    public ArrayList<SpenHmeOcrResultItem> getResultList() {
        return this.mResultList;
    }

    public void setResultList(ArrayList<SpenHmeOcrResultItem> resultList) {
        // Appends to the existing list rather than replacing it.
        this.mResultList.addAll(resultList);
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        Iterator<SpenHmeOcrResultItem> it = this.mResultList.iterator();
        while (it.hasNext()) {
            sb.append(it.next().latexValue);
            sb.append("\n");
        }
        // trim drops the newline left after the last item.
        return new String(sb).trim();
    }

    public boolean scale(float scaleX) {
        for (Point r : this.mRect) {
            if (r == null) {
                continue;
            }
            // One factor is used for both axes and the cast truncates, e.g. 7 * 0.5 = 3.5 becomes
            // 3.
            r.x = (int) (((float) r.x) * scaleX);
            r.y = (int) (((float) r.y) * scaleX);
        }
        Iterator<SpenHmeOcrResultItem> it = this.mResultList.iterator();
        while (it.hasNext()) {
            // Stops at the first item that fails; the corners and earlier items are already
            // scaled, and later items are not.
            if (!it.next().scale(scaleX)) {
                return false;
            }
        }
        return true;
    }
}
