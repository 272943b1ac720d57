/*
 * Carries an event type string fixed at construction, plus an optional payload that stays null
 * until setEventData is called.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

public class Event {
    private final String mName;
    private Object mEventData;

    public Event(final String eventType) {
        mName = eventType;
    }

    public Object getEventData() {
        return mEventData;
    }

    public String getEventType() {
        return mName;
    }

    public void setEventData(final Object data) {
        mEventData = data;
    }
}
