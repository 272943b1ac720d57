package com.sec.android.app.voicenote.common.util;

import java.io.Serializable;

/**
 * Stand-in for the voice recorder app's transcript record, which that app keeps serialized in
 * its m4a files: the text of one segment, its start and length in milliseconds and its speaker.
 */
public class TextData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String[] mText;
    public long timeStamp;
    public long duration;
    public int speakerId;

    public TextData(String text, long timeStamp, long duration, int speakerId) {
        this.mText = new String[]{text};
        this.timeStamp = timeStamp;
        this.duration = duration;
        this.speakerId = speakerId;
    }
}
