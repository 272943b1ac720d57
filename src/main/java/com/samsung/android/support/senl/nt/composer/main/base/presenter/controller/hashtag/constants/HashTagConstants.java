/*
 * Holds the string keys that label each piece of recognition input for hashtag recommendation,
 * plus an app-name key and an upper bound of 30 selectable tags.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.constants;

public class HashTagConstants {
    public final static String KEY_TAG_RECOGNITION_NOTE = "recognition_note_extra";
    public final static String KEY_TAG_RECOGNITION_TITLE_STRING = "recognition_title_string";
    public final static String KEY_TAG_RECOGNITION_CONTENT_STRING = "recognition_text_string";
    public final static String KEY_TAG_RECOGNITION_ATTACHMENT_STRING = "recognition_attachment_string";
    public final static String KEY_TAG_RECOGNITION_TODO_LIST_STRING = "recognition_todo_list_string";
    /**
     * The key's value says "symbol", not "bullet", so anything matching by value must use the
     * string as written.
     */
    public final static String KEY_TAG_RECOGNITION_BULLET_LIST_STRING = "recognition_symbol_list_string";
    public final static String KEY_TAG_RECOGNITION_NUMBER_LIST_STRING = "recognition_number_list_string";
    public final static String KEY_TAG_RECOGNITION_HW_STRING = "recognition_handwriting_string";
    public final static String KEY_TAG_APP_NAME = "app_name";

    public final static int MAX_SELECTABLE_TAGS_COUNT = 30;
}
