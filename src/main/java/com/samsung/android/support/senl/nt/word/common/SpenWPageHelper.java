/*
 * Splits recognised text entries among pages, either by vertical position against page rectangles
 * or by matching a page id.
 */
package com.samsung.android.support.senl.nt.word.common;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpenWPageHelper {
    // Groups text infos by the page whose rect contains their vertical centre; input is expected in top-to-bottom order.
    public static ArrayList<TextInfo>[] getTextExtractInfosContinuousPage(List<TextInfo> list, ArrayList<RectF> pageRects) {
        ArrayList[] pageTextInfos = new ArrayList[pageRects.size()];
        if (list == null) {
            return pageTextInfos;
        }
        // Works on a copy so the caller's list is untouched; the head is always the current page,
        // and i is its index in pageRects.
        ArrayList remainingRects = new ArrayList(pageRects);
        Iterator it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            TextInfo textInfo = (TextInfo) it.next();
            RectF rectF = textInfo.rect;
            if (rectF != null) {
                float top = rectF.top;
                double centerY = (double) (top + ((rectF.bottom - top) / 2.0f));
                // Drops pages whose bottom is above the centre. Example: bottoms 1000 and 2000
                // with a centre of 1500 file the entry under index 1. Only bottoms are compared,
                // so a centre above the first page still lands on index 0.
                while (!remainingRects.isEmpty() && centerY > ((double) ((RectF) remainingRects.get(0)).bottom)) {
                    remainingRects.remove(0);
                    i++;
                }
                // Entries past the last page are skipped, and slots for pages with no text stay
                // null.
                if (remainingRects.isEmpty()) {
                    continue;
                }
                if (pageTextInfos[i] == null) {
                    pageTextInfos[i] = new ArrayList();
                }
                pageTextInfos[i].add(textInfo);
            }
        }
        return pageTextInfos;
    }

    public static ArrayList<TextInfo> getTextExtractInfosFixedPage(List<TextInfo> list, SpenWPage spenWPage) {
        ArrayList<TextInfo> arrayList = new ArrayList<>();
        if (list == null) {
            return arrayList;
        }
        for (TextInfo textInfo : list) {
            // spenWPage must be non-null; an entry with a null pageUuid never matches.
            if (spenWPage.getId().equals(textInfo.pageUuid)) {
                arrayList.add(textInfo);
            }
        }
        return arrayList;
    }
}
