/*
 * Converts scroll positions between whole-document coordinates and a page-relative form holding a
 * page index plus an offset within that page. The document-to-page direction finds the page under
 * the content rect's top-left corner; if that index is out of range, it uses the first index from
 * getPageIndexListByRect. It then subtracts that page's offset, and the reverse direction adds it
 * back.
 */
package com.samsung.android.sdk.composer.util;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.composer.document.SpenWNoteHelper;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import java.util.ArrayList;

public class SpenPagePan {
    /**
     * Index of the page the pan belongs to; pan is the rect's top-left corner relative to that
     * page's offset.
     */
    public int pageIndex;
    public PointF pan;

    /**
     * Creates its own SpenWNoteHelper for the lookup and closes it on the null-fallback path and
     * the normal path. Returns null for a null note, an empty rect or a null fallback list;
     * contentAreaRect itself must be non-null.
     */
    public static SpenPagePan convertContentPanToPagePan(SpenWNote wNote, RectF contentAreaRect) {
        if (wNote == null || contentAreaRect.isEmpty()) {
            return null;
        }

        SpenPagePan result = new SpenPagePan();
        SpenWNoteHelper noteHelper = new SpenWNoteHelper();
        noteHelper.setDocument(wNote);
        PointF startPoint = new PointF(contentAreaRect.left, contentAreaRect.top);
        result.pageIndex = noteHelper.getPageIndexByXY(startPoint.x, startPoint.y);
        if (result.pageIndex < 0 || result.pageIndex >= wNote.getPageCount()) {
            ArrayList<Integer> pageInfo = noteHelper.getPageIndexListByRect(contentAreaRect);
            if (pageInfo == null) {
                noteHelper.close();
                return null;
            }
            result.pageIndex = pageInfo.get(0);
        }
        noteHelper.close();

        final Point offset = wNote.getPage(result.pageIndex).getOffset();
        // Example: a rect top-left of (100, 2500) on a page with offset (0, 2000) gives pan (100,
        // 500).
        result.pan = new PointF(contentAreaRect.left, contentAreaRect.top);
        result.pan.offset(-offset.x, -offset.y);
        return result;
    }

    /**
     * Same conversion using a caller-owned helper, which is used without setDocument and is not
     * closed here.
     */
    public static SpenPagePan convertContentPanToPagePan(SpenWNote wNote, SpenWNoteHelper noteHelper, RectF contentAreaRect) {
        if (wNote == null || noteHelper == null || contentAreaRect.isEmpty()) {
            return null;
        }

        SpenPagePan result = new SpenPagePan();
        PointF startPoint = new PointF(contentAreaRect.left, contentAreaRect.top);
        result.pageIndex = noteHelper.getPageIndexByXY(startPoint.x, startPoint.y);
        if (result.pageIndex < 0 || result.pageIndex >= wNote.getPageCount()) {
            ArrayList<Integer> pageInfo = noteHelper.getPageIndexListByRect(contentAreaRect);
            if (pageInfo == null) {
                return null;
            }
            result.pageIndex = pageInfo.get(0);
        }

        final Point offset = wNote.getPage(result.pageIndex).getOffset();
        result.pan = new PointF(contentAreaRect.left, contentAreaRect.top);
        result.pan.offset(-offset.x, -offset.y);
        return result;
    }

    /**
     * Shifts pagePanInfo.pan in place by the page offset and returns that same object, so the
     * input no longer holds page-relative values, and a second call adds the offset again. Returns
     * null for a null note or an out-of-range index.
     */
    public static PointF convertPagePanToContentPan(SpenWNote wNote, SpenPagePan pagePanInfo) {
        if (wNote == null || pagePanInfo.pageIndex < 0 || pagePanInfo.pageIndex >= wNote.getPageCount()) {
            return null;
        }

        final Point offset = wNote.getPage(pagePanInfo.pageIndex).getOffset();
        pagePanInfo.pan.offset(offset.x, offset.y);
        return pagePanInfo.pan;
    }
}
