/*
 * Defines a callback class in which every method has an empty body. A caller can subclass it and
 * override only the events it needs. Any event left unoverridden does nothing.
 */
package com.samsung.android.sdk.pen.recoguifeature.converttotext;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import java.util.ArrayList;

public class SpenAutoFormatListener {
    /**
     * The two RectF lists arrive as separate arguments, and nothing here checks them, so an
     * override must handle null or unequal sizes itself.
     */
    public void onResultAnalyze(boolean isTextBlockReplaced, ArrayList<RectF> rects, ArrayList<RectF> textbounds, boolean isTextFormatted) {}
    public void onUpdated(boolean isDocumentChanged, boolean isSelectionChanged) {}
    public void onResult(boolean updated, ArrayList<RectF> rects, ArrayList<RectF> textbounds, String str, ArrayList<SpenTextSpanBase> spans) {}
    public void onResultRecognize(boolean b, ArrayList<RectF> rectf, ArrayList<RectF> textbounds2, String str, ArrayList<SpenTextSpanBase> ArrayList) {}
    public void onControlClosed() {}
    public void onFailed() {}

    public void onProgressStart() {}
    public void onProgressStop() {}
    public void onRecognitionFailed(boolean b) {}
    public void onRecognitionRunning(boolean b) {}

}
