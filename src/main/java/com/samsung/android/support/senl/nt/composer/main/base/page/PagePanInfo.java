/*
 * Serializable snapshot of a scroll position, made of a content pan, a page index and the pan
 * within that page, with conversions to and from the SDK's SpenPagePan. Points are stored as plain
 * floats, and getPan builds a new PointF on each call.
 */
package com.samsung.android.support.senl.nt.composer.main.base.page;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.util.SpenPagePan;

import java.io.Serializable;

public class PagePanInfo implements Serializable {
    /**
     * Fixed so that saved instances stay readable across builds as long as the fields are
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private float mContentPanX;
    private float mContentPanY;
    private int mPageIndex;
    private float mPagePanX;
    private float mPagePanY;

    public PagePanInfo() {
        mContentPanX = 0f;
        mContentPanY = 0f;
        mPageIndex = 0;
        mPagePanX = 0f;
        mPagePanY = 0f;
    }

    /**
     * Copies the coordinates rather than keeping the PointF objects, so later changes to those
     * points don't affect this record.
     */
    public PagePanInfo(PointF contentPan, int index, PointF pagePan) {
        this.mContentPanX = contentPan.x;
        this.mContentPanY = contentPan.y;

        this.mPageIndex = index;

        this.mPagePanX = pagePan.x;
        this.mPagePanY = pagePan.y;
    }

    /**
     * Compares all five fields with ==, so a NaN field never matches, while 0.0 and -0.0 count as
     * equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PagePanInfo)) {
            return false;
        }

        PagePanInfo pagePanInfo = (PagePanInfo) obj;

        return mContentPanX == pagePanInfo.mContentPanX
                && mContentPanY == pagePanInfo.mContentPanY
                && mPageIndex == pagePanInfo.mPageIndex
                && mPagePanX == pagePanInfo.mPagePanX
                && mPagePanY == pagePanInfo.mPagePanY;
    }

    public float getContentPanX() {
        return mContentPanX;
    }

    public float getContentPanY() {
        return mContentPanY;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public PointF getPan() {
        return new PointF(mPagePanX, mPagePanY);
    }

    @NonNull
    @Override
    public String toString() {
        return "contentPan.x " + mContentPanX + " contentPan.y " + mContentPanY + " index: " + mPageIndex + " mPan.x " + mPagePanX + " mPan.y " + mPagePanY;
    }

    /**
     * Takes the page index and pan from the SpenPagePan and pairs them with the given content pan.
     */
    public static PagePanInfo convertToPagePan(PointF contentPan, SpenPagePan pagePan) {
        return new PagePanInfo(contentPan, pagePan.pageIndex, pagePan.pan);
    }

    /**
     * The content pan is dropped; only the page index and a fresh copy of the page pan go into the
     * result.
     */
    public static SpenPagePan convertToSpenPagePan(PagePanInfo pagePanInfo) {
        SpenPagePan pagePan = new SpenPagePan();
        pagePan.pageIndex = pagePanInfo.getPageIndex();
        pagePan.pan = pagePanInfo.getPan();
        return pagePan;
    }
}
