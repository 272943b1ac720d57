/*
 * Event sent when a locale download finishes, carrying the locale and an integer status. Listeners
 * match it by returning getDefinedEventName() as their requested name.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

public class LanguageDownloadCompleteEvent extends Event {

    private static final String EVENT_NAME = "LOCALE_DOWNLOAD_COMPLETE_EVENT";

    private String mLocale;

    private int mStatus;

    public LanguageDownloadCompleteEvent(String locale, int status) {
        super(EVENT_NAME);

        this.mLocale = locale;
        this.mStatus = status;
    }

    public String getLocale() {
        return mLocale;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Static, so a listener can get the name for requestName without holding an instance.
     */
    public static String getDefinedEventName() {
        return EVENT_NAME;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
