/*
 * Holds fixed string codes grouped by name prefix: screen codes, event codes, and two detail
 * values, on and off, for the match-with-dark-mode event. As interface fields they are implicitly
 * public, static and final.
 */
package com.samsung.android.support.senl.nt.base.widget.constant;

public interface BaseWidgetSAConstant {
    String SCREEN_WIDGET = "611";
    String SCREEN_WIDGET_PIN = "612";
    String SCREEN_WIDGET_SETTING = "616";

    String EVENT_WIDGET_SAMSUNGNOTE = "6101";
    String EVENT_WIDGET_KEYPAD = "6102";
    String EVENT_WIDGET_PEN = "6103";
    String EVENT_WIDGET_BRUSH = "6104";
    String EVENT_WIDGET_IMAGE = "6105";
    String EVENT_WIDGET_VOICE_RECORDER = "6106";
    String EVENT_WIDGET_PIN_VIEW_NOTE = "6111";
    String EVENT_WIDGET_OPACITY = "6127";
    String EVENT_WIDGET_CHANGE_NOTE = "6128";
    String EVENT_STATUS_WIDGETS_CREATE_NOTE = "9977";
    String EVENT_WIDGET_MATCH_WITH_DARK_MODE = "6130";

    //match with dark mode
    String DETAIL_MATCH_WITH_DARK_MODE_ON = "a";//on
    String DETAIL_MATCH_WITH_DARK_MODE_OFF = "b";//off
}
