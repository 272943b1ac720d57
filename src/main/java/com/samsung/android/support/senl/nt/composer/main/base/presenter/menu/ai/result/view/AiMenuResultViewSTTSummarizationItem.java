/*
 * Mutable holder for one summary row: a source paragraph, summary and translated titles and lines,
 * and a time stamp that the adapter formats as milliseconds.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import java.util.ArrayList;

public class AiMenuResultViewSTTSummarizationItem {
    private String paragraph;
    private String summaryTitle;
    private String translatedTitle;
    /**
     * Both line lists start empty. The adapter calls size and isEmpty on them, so the setters must
     * not be given null.
     */
    private ArrayList<String> summaryLines = new ArrayList<>();
    private ArrayList<String> translatedLines = new ArrayList<>();
    /**
     * Widened to long by the adapter and read as milliseconds, so 65000 shows as 01:05.
     */
    private int timeStamp;

    public String getParagraph() {
        return paragraph;
    }

    /**
     * Returns the live list, so changes made through it show on the next bind.
     */
    public ArrayList<String> getSummaryLines() {
        return summaryLines;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public ArrayList<String> getTranslatedLines() {
        return translatedLines;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public void setSummaryLines(ArrayList<String> summaryLines) {
        this.summaryLines = summaryLines;
    }

    public void setSummaryTitle(String title) {
        this.summaryTitle = title;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTranslatedLines(ArrayList<String> translatedLines) {
        this.translatedLines = translatedLines;
    }

    public void setTranslatedTitle(String title) {
        this.translatedTitle = title;
    }
}
