/*
 * Event that reports a locale download's progress as a count against a maximum. The no-argument
 * constructor leaves the locale null and both numbers zero until the setters fill them in.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

public class LanguageDownloadProgressEvent extends Event {
    public static final String EVENT_NAME = "LOCALE_DOWNLOAD_PROGRESS";
    private String mLocale;

    private int mProgress;

    private int mMax;

    public LanguageDownloadProgressEvent() {
        super(EVENT_NAME);
    }

    public LanguageDownloadProgressEvent(String locale, int progress, int max) {
        super(EVENT_NAME);

        this.mLocale = locale;
        this.mProgress = progress;
        this.mMax = max;
    }

    public String getLocale() {
        return mLocale;
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Returns the same constant as the public field, for use as a listener's requested name.
     */
    public static String getDefinedEventName() {
        return EVENT_NAME;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }
}
