/*
 * Keeps XWPF runs that hold inline images, in the order they were added, for lookup by position.
 */
package com.samsung.android.support.senl.nt.word.word.utils;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XWPFRun;

public class InlineImage {

    private final ArrayList<XWPFRun> inlineImage = new ArrayList<>();

    public void addInlineImage(XWPFRun image) {
        inlineImage.add(image);
    }

    public boolean inlineImageEmpty() {
        return inlineImage.isEmpty();
    }

    public XWPFRun getInlineImage(int index) {
        return inlineImage.get(index);
    }

    /**
     * Returns null only when the list is empty; otherwise an out-of-range index throws.
     */
    public XWPFRun getInlineImageRun(int index) {
        return !inlineImageEmpty() ? getInlineImage(index) : null;
    }

    public void clear() {
        inlineImage.clear();
    }
}
