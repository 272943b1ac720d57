/*
 * Holds recognizer output as parallel lists. ResultTextRecognition reads index i across the text
 * lists and index j across the link lists, so each group's lists must be at least as long as the
 * list that drives its loop.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.data;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ResultSpenRecognizer {
    public List<String> resultOriginalString = new ArrayList<>();
    public List<String> resultOriginalLinkString = new ArrayList<>();
    /**
     * Its size bounds the text loop in convertFromResultSpenRecognizer.
     */
    public List<String> resultString = new ArrayList<>();
    /**
     * Its size bounds the link loop; the other link lists are read at the same index.
     */
    public List<String> resultLinkString = new ArrayList<>();
    public List<String> repObjectUuid = new ArrayList<>();
    public List<RectF> resultRectF = new ArrayList<>();
    public List<RectF> resultStrokeRectF = new ArrayList<>();
    public List<ArrayList<Integer>> resultStrokeIndex = new ArrayList<>();
    public List<RectF> lastCharRect = new ArrayList<>();
    public List<RectF> leftCharRect = new ArrayList<>();
    public List<Integer> linkType = new ArrayList<>();
    public List<Integer> resultStringColor = new ArrayList<>();
    public List<Integer> resultLinkStringColor = new ArrayList<>();

    public ResultSpenRecognizer() {
    }
}
