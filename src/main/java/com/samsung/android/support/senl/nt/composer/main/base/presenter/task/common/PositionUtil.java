/*
 * Computes where a newly inserted object goes on a note page. It starts just below the measured
 * body text, optionally moves below the last PDF area, then moves below every drawn object plus a
 * margin, and finally shifts by the page offset. Each adjustment takes a maximum, so the point can
 * only move right or down, never back up.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.R;

import java.util.ArrayList;

public class PositionUtil {
    public static final int NEXT_LINE_MARGIN = 1;

    /**
     * Shorthand that always takes the PDF area into account.
     */
    public static PointF getInsertedPosition(Context context, SpenWNote note, int pageIndex) {
        return getInsertedPosition(context, note, pageIndex,true);
    }

    public static PointF getInsertedPosition(Context context, SpenWNote note, int pageIndex, boolean considerPdf) {
        PointF position = getBodyTextRect(context, note, pageIndex);
        SpenWPage page = note.getPage(pageIndex);
        if(considerPdf) {
            adjustPositionWithPdfRect(page, position);
        }
        adjustPositionWithObjectRect(context, page, position);

        // The page offset is added last, so every maximum above compares values taken from the
        // page before any translation.
        Point offset = page.getOffset();
        position.offset(offset.x, offset.y);
        return position;
    }

    // moves the position below all drawn objects on the page
    private static void adjustPositionWithObjectRect(Context context, SpenWPage page, PointF position) {
        // The margin is read from a dimension resource in pixels, so the gap below objects depends
        // on the device's density.
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.composer_insert_object_margin);
        RectF objectRect = page.getDrawnRectOfAllObject();
        // The cast truncates. For example, an object bottom of 120.6 plus a margin of 8 gives
        // 128.6, which beats a y of 100 and becomes 128.
        position.y = (int)Math.max(objectRect.bottom + margin, position.y);
    }

    private static void adjustPositionWithPdfRect(SpenWPage page, PointF position) {
        // Relies on getPDFData returning at least one entry whenever hasPDF() is true, because the
        // last entry is read without a size check. Template type 16 is skipped.
        if(page.hasPDF() && page.getTemplateType() != 16) {
            ArrayList<SpenWPage.PDFData> rectList = page.getPDFData();
            RectF lastRect = rectList.get(rectList.size() - 1).rect;
            // x is also raised to at least the last PDF rect's left edge, so the object is not
            // placed left of that area.
            position.x = (int)Math.max(lastRect.left, position.x);
            position.y = (int)Math.max(lastRect.bottom + NEXT_LINE_MARGIN, position.y);
        }
    }

    private static PointF getBodyTextRect(Context context, SpenWNote note, int pageIndex) {
        // The text context is created, measured and closed within this method; only the fit rect
        // for the requested page is kept.
        SpenBodyTextContext bodyContext = new SpenBodyTextContext(context);
        bodyContext.setDocument(note);
        bodyContext.measureText();
        RectF cursorRect = bodyContext.getMeasuredFitRect(pageIndex);
        bodyContext.close();

        PointF position = new PointF();
        position.x = cursorRect.left;
        // NEXT_LINE_MARGIN adds one unit below the text bottom, so a text bottom of 300 gives y =
        // 301.
        position.y = cursorRect.bottom + NEXT_LINE_MARGIN;
        return position;
    }
}
