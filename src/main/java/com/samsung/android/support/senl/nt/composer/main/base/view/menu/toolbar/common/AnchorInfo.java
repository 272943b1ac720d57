/*
 * Bundles what a popup needs to place itself around an anchor: the anchor rectangle, the view that
 * bounds placement together with a rectangle taken from it, a margin and an optional preferred
 * area. Callers may pass the anchor as a rectangle or as a view, and may supply the border
 * rectangle or let it be built from the border view's current position and size.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common;

import android.graphics.Rect;
import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ViewAnchorUtil;

public class AnchorInfo {
    protected static String TAG = Logger.createTag("AnchorInfo");

    private static final int DEFAULT_ANCHOR_MARGIN = 10;

    public ViewAnchorUtil.Area mPriorityArea = null;

    public int mAnchorMargin = DEFAULT_ANCHOR_MARGIN;

    public Rect mAnchorRect;
    public View mAnchorBorderView;
    public Rect mBorderRect;

    public AnchorInfo(Rect anchorRect, View anchorBorderView) {
        this(anchorRect, anchorBorderView, DEFAULT_ANCHOR_MARGIN);
    }

    public AnchorInfo(Rect anchorRect, View anchorBorderView, int anchorMargin) {
        mAnchorRect = anchorRect;
        mAnchorBorderView = anchorBorderView;
        // The border rectangle is a snapshot of the border view at construction time, so it does
        // not follow later moves or resizes of that view.
        mBorderRect = new Rect((int) mAnchorBorderView.getX(), (int) mAnchorBorderView.getY(), mAnchorBorderView.getWidth(), mAnchorBorderView.getHeight());
        mAnchorMargin = anchorMargin;
    }

    public AnchorInfo(Rect anchorRect, View anchorBorderView, Rect borderRect, int anchorMargin) {
        mAnchorRect = anchorRect;
        mAnchorBorderView = anchorBorderView;
        mBorderRect = borderRect;
        mAnchorMargin = anchorMargin;
    }

    public AnchorInfo(View anchorRectView, View anchorBorderView) {
        int[] location = new int[2];
        anchorRectView.getLocationInWindow(location);
        // This constructor does not set the margin, so mAnchorMargin keeps its default of 10.
        mAnchorRect = new Rect(location[0], location[1], anchorRectView.getMeasuredWidth(), anchorRectView.getMeasuredHeight());
        mAnchorBorderView = anchorBorderView;
        mBorderRect = new Rect((int) mAnchorBorderView.getX(), (int) mAnchorBorderView.getY(), mAnchorBorderView.getWidth(), mAnchorBorderView.getHeight());
    }

    public AnchorInfo(AnchorInfo anchorInfo) {
        // The anchor rectangle is copied, so the copy can change it freely, but mBorderRect and
        // the border view stay shared with the source object.
        mAnchorRect = new Rect(anchorInfo.mAnchorRect);
        mAnchorBorderView = anchorInfo.mAnchorBorderView;
        mAnchorMargin = anchorInfo.mAnchorMargin;
        mPriorityArea = anchorInfo.mPriorityArea;
        mBorderRect = anchorInfo.mBorderRect;
    }

    public void setPriorityArea(ViewAnchorUtil.Area area) {
        mPriorityArea = area;
    }
}
