/*
 * Wraps one pen text box and turns style requests over a two-element range into pen SDK spans and
 * paragraphs on it. Font size, text color and background color become text spans added with
 * appendTextSpan. Bold, italic and underline are handed to their span objects together with the
 * box. Alignment, task bullets and indent levels go through the box's paragraph calls. Every
 * method works on the same box that was passed to the constructor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Bold;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.FontBgColor;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.FontColor;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Italic;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Task;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Underline;

/**
 * Styles ranges [start, end) of the text of one text box, as the AI result formats lay it out:
 * each call appends one span or paragraph over the range.
 */
public class TextStyleHelper {
    /**
     * Used only as the behavior flag of the font-size span; the other spans are built by their own
     * model classes.
     */
    private static final int SPAN_BEHAVIOR = 3;

    /**
     * Each call writes into this box; it is never null-checked, so a null box fails on the first
     * style call.
     */
    private final SpenObjectTextBox mObjectTextBox;

    public TextStyleHelper(SpenObjectTextBox objectTextBox) {
        mObjectTextBox = objectTextBox;
    }

    public SpenObjectTextBox getObjectTextBox() {
        return mObjectTextBox;
    }

    public void setFontSize(int fontSize, @Size(2) int[] range) {
        // range[0] is the start and range[1] the end; an array shorter than two throws
        // ArrayIndexOutOfBoundsException here.
        mObjectTextBox.appendTextSpan(new SpenFontSizeSpan(range[0], range[1], SPAN_BEHAVIOR, fontSize));
    }

    public void setBold(boolean isBold, @Size(2) int[] range) {
        new Bold(isBold).applySPenSpan(range, mObjectTextBox);
    }

    public void setItalic(boolean isItalic, @Size(2) int[] range) {
        new Italic(isItalic).applySPenSpan(range, mObjectTextBox);
    }

    public void setUnderline(boolean isUnderline, @Size(2) int[] range) {
        new Underline(isUnderline).applySPenSpan(range, mObjectTextBox);
    }

    public void setTextColor(int color, @Size(2) int[] range) {
        mObjectTextBox.appendTextSpan(new FontColor(color).getSPenSpan(range));
    }

    public void setTextBgColor(int color, @Size(2) int[] range) {
        mObjectTextBox.appendTextSpan(new FontBgColor(color).getSPenSpan(range));
    }

    public void setAlign(int align, @Size(2) int[] range) {
        mObjectTextBox.appendTextParagraph(new SpenAlignmentParagraph(range[0], range[1], align));
    }

    /**
     * Makes the paragraphs of the range a bulleted list.
     */
    public void setTask(@Size(2) int[] range) {
        mObjectTextBox.appendTextParagraph(new Task(Task.TASK_BULLET).getSPenSpan(range));
    }

    public void removeTask(@Size(2) int[] range) {
        // Builds the same bullet paragraph that setTask would for this range and asks the box to
        // remove it.
        mObjectTextBox.removeTextParagraph(new Task(Task.TASK_BULLET).getSPenSpan(range));
    }

    public void setIndent(@Size(2) int[] range) {
        // Sets the paragraphs of the range to indent level 1.
        mObjectTextBox.appendTextParagraph(new SpenIndentLevelParagraph(range[0], range[1], 1));
    }

    public void removeIndent(@Size(2) int[] range) {
        // An indent is cleared by appending a level 0 paragraph over the range, not by removing
        // the level 1 paragraph.
        mObjectTextBox.appendTextParagraph(new SpenIndentLevelParagraph(range[0], range[1], 0));
    }
}
