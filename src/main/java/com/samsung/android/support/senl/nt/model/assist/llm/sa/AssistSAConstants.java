/*
 * Collects the string codes used with AI Assist SA: screen IDs, event IDs, and detail values that
 * qualify the cover generate, edit, color, image and sticker events. As interface fields, every
 * constant is implicitly public static final.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.sa;

/**
 * AI Assist SA constants
 */
public interface AssistSAConstants {
    /**
     * SCREEN ID
     */
    String SCREEN_COMPOSER_EXTENDED_TITLE = "810";
    String SCREEN_COVER_EDITOR = "811";
    String SCREEN_LIST = "993";

    /**
     * EVENT ID
     */
    String EVENT_GENERATE_COVER = "8351";
    /**
     * Event IDs are strings like the screen IDs and are listed out of numeric order, so look them
     * up by name rather than by position.
     */
    String EVENT_EDIT_COVER = "8350";
    String EVENT_SAVE_COVER_IMAGE = "8352";
    String EVENT_SAVE_COVER_COLOR = "8353";
    String EVENT_COVER_STICKER_SEARCH = "2236";
    String EVENT_SAVE_COVER_STICKER = "8354";

    /**
     * DETAIL 공통 스티커 타입
     */
    String DETAIL_COVER_STICKER_NONE = "a";
    /**
     * Sticker details are single letters a to m, one per category; the same letters recur in other
     * detail groups, so a code only has meaning alongside its event ID.
     */
    String DETAIL_COVER_STICKER_TODO = "b";
    String DETAIL_COVER_STICKER_WORK = "c";
    String DETAIL_COVER_STICKER_STUDY = "d";
    String DETAIL_COVER_STICKER_INFO = "e";
    String DETAIL_COVER_STICKER_SHOPPING = "f";
    String DETAIL_COVER_STICKER_PLANNER = "g";
    String DETAIL_COVER_STICKER_TRAVEL = "h";
    String DETAIL_COVER_STICKER_DIARY = "i";
    String DETAIL_COVER_STICKER_WORKOUT = "j";
    String DETAIL_COVER_STICKER_CASHBOOK = "k";
    String DETAIL_COVER_STICKER_RECIPE = "l";
    String DETAIL_COVER_STICKER_NEWS = "m";

    /**
     * DETAIL EDIT COVER
     * */
    String DETAIL_EDIT_COVER_TITLE_BAR = "a";
    /**
     * Shares "a" and "b" with the generate-cover and sticker groups, so the event decides which
     * meaning applies.
     */
    String DETAIL_EDIT_COVER_MORE_OPTION = "b";

    /**
     * DETAIL GENERATE COVER
     * */
    String DETAIL_GENERATE_COVER_EDITOR = "a";
    String DETAIL_GENERATE_COVER_LIST = "b";

    /**
     * DETAIL SAVE COVER COLOR
     * */
    String DETAIL_SAVE_COVER_COLOR_1 = "Color 1";
    /**
     * Color details are plain labels numbered 1 to 14; a new color would take the next number in
     * the same form.
     */
    String DETAIL_SAVE_COVER_COLOR_2 = "Color 2";
    String DETAIL_SAVE_COVER_COLOR_3 = "Color 3";
    String DETAIL_SAVE_COVER_COLOR_4 = "Color 4";
    String DETAIL_SAVE_COVER_COLOR_5 = "Color 5";
    String DETAIL_SAVE_COVER_COLOR_6 = "Color 6";
    String DETAIL_SAVE_COVER_COLOR_7 = "Color 7";
    String DETAIL_SAVE_COVER_COLOR_8 = "Color 8";
    String DETAIL_SAVE_COVER_COLOR_9 = "Color 9";
    String DETAIL_SAVE_COVER_COLOR_10 = "Color 10";
    String DETAIL_SAVE_COVER_COLOR_11 = "Color 11";
    String DETAIL_SAVE_COVER_COLOR_12 = "Color 12";
    String DETAIL_SAVE_COVER_COLOR_13 = "Color 13";
    String DETAIL_SAVE_COVER_COLOR_14 = "Color 14";

    /**
     * DETAIL SAVE COVER IMAGE
     * */
    String DETAIL_SAVE_COVER_IMAGE_1 = "Category 1";
    /**
     * Image categories run from 1 to 5 in the same label style as the colors.
     */
    String DETAIL_SAVE_COVER_IMAGE_2 = "Category 2";
    String DETAIL_SAVE_COVER_IMAGE_3 = "Category 3";
    String DETAIL_SAVE_COVER_IMAGE_4 = "Category 4";
    String DETAIL_SAVE_COVER_IMAGE_5 = "Category 5";

    /**
     * LIST MORE OPTION
     * */
    String DETAIL_EDIT_LIST_MORE_OPTION = "c";
}
