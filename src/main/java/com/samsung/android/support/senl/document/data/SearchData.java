/*
 * Holds one hit in public fields: a visual-cue flag, a Rect, text, file path, page width and an
 * Integer-keyed string map. All start as false, null or 0.
 */
package com.samsung.android.support.senl.document.data;

import android.graphics.Rect;

import java.util.HashMap;

/**
 * 검색 결과를 저장합니다.
 */
public class SearchData {
    public boolean hasVisualCue = false;
    public Rect rect = null;
    public String text = null;
    public String filePath = null;
    public int pageWidth = 0;
    public HashMap<Integer, String> customData = null;
}
