/*
 * A named message for the event bus. The name is fixed at construction and is used to match
 * listeners, while the payload can be set at any time.
 */
package com.samsung.android.support.senl.nt.coedit.caller;

public class Event {
    private final String mName;
    private Object mEventData;

    public Event(String name) {
        mName = name;
    }

    public Object getEventData() {
        return mEventData;
    }

    public String getEventType() {
        return mName;
    }

    public void setEventData(Object eventData) {
        mEventData = eventData;
    }
}
