/*
 * Turns the parallel lists of a ResultSpenRecognizer into TextInfo objects, putting text entries
 * in one list and link entries in another, each tagged with the page uuid and width. Repeated
 * calls append, so results from several pages build up. The two list getters return the live
 * lists, and getRecognizedText returns a new list joining both.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.data;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ResultTextRecognition {
    private final List<TextInfo> mTextInfoList = new ArrayList<>();
    private final List<TextInfo> mLinkInfoList = new ArrayList<>();

    public void convertFromResultSpenRecognizer(ResultSpenRecognizer resultSpenRecognizer, String pageUuid, int pageWidth) {
        // A null input leaves both lists unchanged.
        if (resultSpenRecognizer != null) {
            // The text loop is bounded by resultString; a shorter original-string, rect or colour
            // list throws IndexOutOfBoundsException.
            int size = resultSpenRecognizer.resultString.size();
            for (int i = 0; i < size; i++) {
                TextInfo textInfo = new TextInfo();
                textInfo.originalStr = resultSpenRecognizer.resultOriginalString.get(i);
                textInfo.str = resultSpenRecognizer.resultString.get(i);
                // Copies the RectF so later changes to the recognizer's rect do not reach this
                // entry.
                textInfo.rect = new RectF(resultSpenRecognizer.resultRectF.get(i));
                // Sets CONTENT_TYPE_HANDWRITING; link entries keep the default CONTENT_TYPE_TEXT.
                textInfo.contentType = 1;
                textInfo.pageUuid = pageUuid;
                textInfo.pageWidth = pageWidth;
                textInfo.strokeColor = resultSpenRecognizer.resultStringColor.get(i);
                this.mTextInfoList.add(textInfo);
            }
            int linkSize = resultSpenRecognizer.resultLinkString.size();
            for (int j = 0; j < linkSize; j++) {
                TextInfo linkInfo = new TextInfo();
                linkInfo.originalStr = resultSpenRecognizer.resultOriginalLinkString.get(j);
                linkInfo.linkStr = resultSpenRecognizer.resultLinkString.get(j);
                linkInfo.repObjectUuid = resultSpenRecognizer.repObjectUuid.get(j);
                RectF strokeRectF = resultSpenRecognizer.resultStrokeRectF.get(j);
                // Casting truncates toward zero, so left 10.7 becomes 10 and top -0.5 becomes 0.
                linkInfo.strokeRect = new Rect((int) strokeRectF.left, (int) strokeRectF.top, (int) strokeRectF.right, (int) strokeRectF.bottom);
                linkInfo.linkType = resultSpenRecognizer.linkType.get(j);
                // The stroke-index list is shared by reference with the recognizer result, not
                // copied.
                linkInfo.handleList = resultSpenRecognizer.resultStrokeIndex.get(j);
                RectF lastCharRectF = resultSpenRecognizer.lastCharRect.get(j);
                linkInfo.lastCharRect = new Rect((int) lastCharRectF.left, (int) lastCharRectF.top, (int) lastCharRectF.right, (int) lastCharRectF.bottom);
                RectF leftCharRectF = resultSpenRecognizer.leftCharRect.get(j);
                linkInfo.leftCharRect = new Rect((int) leftCharRectF.left, (int) leftCharRectF.top, (int) leftCharRectF.right, (int) leftCharRectF.bottom);
                linkInfo.pageUuid = pageUuid;
                linkInfo.pageWidth = pageWidth;
                linkInfo.strokeColor = resultSpenRecognizer.resultLinkStringColor.get(j);
                this.mLinkInfoList.add(linkInfo);
            }
        }
    }

    @NonNull
    public List<TextInfo> getLinkInfoList() {
        // Returns the live list, so changes by the caller affect this object.
        return this.mLinkInfoList;
    }

    @NonNull
    public List<TextInfo> getRecognizedText() {
        // Text entries come first and links after; with 3 text and 2 link entries the result holds
        // 5.
        ArrayList<TextInfo> arrayList = new ArrayList<>();
        arrayList.addAll(this.mTextInfoList);
        arrayList.addAll(this.mLinkInfoList);
        return arrayList;
    }

    @NonNull
    public List<TextInfo> getTextInfoList() {
        return this.mTextInfoList;
    }
}
