/*
 * Holds one page's search data: the page index, a list of Boolean fill flags and a list of
 * rectangles, each returned by a getter.
 */
package com.samsung.android.sdk.composer.search;

import android.graphics.RectF;

import java.util.ArrayList;

public class SearchData {
    private int pageIndex;
    private ArrayList<Boolean> isFills;
    private ArrayList<RectF> rects;

    /**
     * Keeps the caller's lists themselves rather than copies, so later changes to them show
     * through the getters.
     */
    public SearchData(int pageIndex, ArrayList<Boolean> isFills, ArrayList<RectF> rects) {
        this.pageIndex = pageIndex;
        this.isFills = isFills;
        this.rects = rects;
    }

    public ArrayList<Boolean> getIsFills() {
        return isFills;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public ArrayList<RectF> getRects() {
        return rects;
    }

}
