package com.samsung.android.sdk.smp.common.constants;

/**
 * The feedback a marketing sends back to the server, each with the number it is stored and sent
 * under.
 */
public enum FeedbackEvent {
    DELIVER(1000), DOWNLOADED(1001), CONSUMED(1002), CLICKED(1003), CLICKED_BUTTON_1(1004),
    CLICKED_BUTTON_2(1005), CLICKED_BUTTON_3(1006), IGNORED(1007), MARKETING_CANCELED(1008),
    SYSTEM_EVENT_RECEIVED(1009), NONE_REACTION(1010), DISAGREE(1011),
    CLIENT_INTERNAL_ERROR(2000), CONSUME_FAIL(2001), WRONG_META_DATA(2002), UNSUPPORTED_TYPE(2003),
    DOWNLOAD_FAIL(2004), CONTENTS_FILE_ERROR(2005), GET_MARKETING_STATUS_FAIL(2006),
    FC_LIMIT_OVER(2007), LOCALE_NOT_MATCHED(2008), INSTALL_CHECK_FAIL(2009),
    NOT_INSTALL_CHECK_FAIL(2010), REFERRER_VALIDATION_FAIL(2011), USER_CHANGE_DATE_AND_TIME_ERROR(2012),
    POWER_SAVING_MODE(2013), DATA_SAVER_MODE(2014), DISABLE_NOTI_OPTION(2015),
    PUSH_CHANNEL_NOT_CREATED(2016), BUSY(2017), CLIENT_DEBUG(3000);

    private final int mValue;

    FeedbackEvent(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /** The event sent under this number, or null. */
    public static FeedbackEvent fromInt(int value) {
        for (FeedbackEvent event : values()) {
            if (event.mValue == value) {
                return event;
            }
        }
        return null;
    }
}
