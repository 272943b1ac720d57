package com.google.android.livesharing;

/**
 * Stand-in for the meeting live-sharing library (not served here): what is known of the meeting
 * the app is connected to.
 */
public final class LiveSharingMeetingInfo {
    public enum MeetingStatus {
        CONNECTED,
        NOT_CONNECTED
    }

    private final String meetingCode;
    private final String meetingUrl;
    private final MeetingStatus meetingStatus;

    private LiveSharingMeetingInfo(Builder builder) {
        meetingCode = builder.meetingCode;
        meetingUrl = builder.meetingUrl;
        meetingStatus = builder.meetingStatus;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String meetingCode() {
        return meetingCode;
    }

    public String meetingUrl() {
        return meetingUrl;
    }

    public MeetingStatus meetingStatus() {
        return meetingStatus;
    }

    @Override
    public String toString() {
        return "LiveSharingMeetingInfo{" + meetingCode + ", " + meetingUrl + ", " + meetingStatus + "}";
    }

    public static final class Builder {
        private String meetingCode;
        private String meetingUrl;
        private MeetingStatus meetingStatus = MeetingStatus.NOT_CONNECTED;

        public Builder setMeetingCode(String meetingCode) {
            this.meetingCode = meetingCode;
            return this;
        }

        public Builder setMeetingUrl(String meetingUrl) {
            this.meetingUrl = meetingUrl;
            return this;
        }

        public Builder setMeetingStatus(MeetingStatus meetingStatus) {
            this.meetingStatus = meetingStatus;
            return this;
        }

        public LiveSharingMeetingInfo build() {
            return new LiveSharingMeetingInfo(this);
        }
    }
}
