package com.samsung.android.sdk.composer.pdf;

import java.util.ArrayList;

/**
 * One paragraph is an ordered list of styled text runs, kept in insertion order.
 */
public class SpenNotePdfParagraph {
    private ArrayList<SpenNotePdfText> listPdfText = null;

    public SpenNotePdfParagraph() {
        listPdfText = new ArrayList<>();
    }

    /**
     *
     * @param spenNotePdfText it has text and textstyle(text color, font size, etc) value.
     */
    public void add(SpenNotePdfText spenNotePdfText) {
        listPdfText.add(spenNotePdfText);
    }

    /**
     * Returns the internal list itself, so changes through it change this paragraph.
     */
    public ArrayList<SpenNotePdfText> getListPdfText() {
        return listPdfText;
    }
}
