package com.sec.android.app.voicenote.common.util;

import java.util.ArrayList;

/**
 * Stand-in for the voice recorder app's summary section, kept as JSON in its m4a files: where the
 * section starts, its title and its summary lines.
 */
public class AISummarySectionData {
    public long timeStamp;
    public String sectionTitle;
    public ArrayList<String> summaryList;

    public AISummarySectionData(long timeStamp, String sectionTitle, ArrayList<String> summaryList) {
        this.timeStamp = timeStamp;
        this.sectionTitle = sectionTitle;
        this.summaryList = summaryList;
    }
}
