/*
 * Bit flags that are OR-ed into one int save strategy, plus three preset combinations. A flag is
 * tested with (strategy & FLAG) != 0.
 */
package com.samsung.android.support.senl.cm.base.common.constants;

@SuppressWarnings("PointlessBitwiseExpression")
public @interface SaveStrategy {

    /**
     * NONE is bit 0 (value 1), not zero, so it is a flag of its own and can be combined like the
     * others.
     */
    int NONE = 1 << 0;
    int BROADCAST_RELOAD_AFTER_SAVE = 1 << 1;
    int CLOSE_AFTER_SAVE = 1 << 2;
    int CREATE_AUTO_TITLE = 1 << 3;
    int DO_NOT_DELETE_SERVICE_CACHE = 1 << 6;

    int FORCE_SAVE = 1 << 7;
    int SHOW_DELETE_EMPTY_DOCUMENT_MESSAGE = 1 << 5;
    int SHOW_SAVE_SUCCESS_MESSAGE = 1 << 4;
    int DO_NOT_UPDATE_DATABASE = 1 << 10;
    int CREATE_THUMBNAIL_CACHE = 1 << 11;
    int DO_NOT_UPDATE_MAPPING_TABLE = 1 << 12;
    int DO_NOT_UPDATE_MODIFIED_TIME = 1 << 14;
    int DO_NOT_UPDATE_WIDGET = 1 << 15;

    int BROADCAST_FORCE_UPDATE = 1 << 13;
    int SEND_ANALYTICS = 1 << 16;
    int DO_NOT_COLLECT_SEARCH_DATA = 1 << 18;

    int REMOVE_HANDWRITING_SEARCH_DATA = 1 << 17;

    int UPDATE_DATABASE_AFTER_FILE_SAVE = 1 << 19;

    /**
     * Worked value: 65536 + 2048 + 128 + 32 + 16 = 67760.
     */
    int DEFAULT_MODEL_STRATEGY = SEND_ANALYTICS
            | CREATE_THUMBNAIL_CACHE
            | FORCE_SAVE
            | SHOW_DELETE_EMPTY_DOCUMENT_MESSAGE
            | SHOW_SAVE_SUCCESS_MESSAGE;

    /**
     * Worked value: 65536 + 2048 + 8 = 67592.
     */
    int DEFAULT_SDOCX_DATA_STRATEGY = SEND_ANALYTICS
            | CREATE_THUMBNAIL_CACHE
            | CREATE_AUTO_TITLE;

    /**
     * Worked value: 2048 + 8 = 2056. It lacks SEND_ANALYTICS, unlike the SDOCX preset.
     */
    int DEFAULT_SDOC_DATA_STRATEGY = CREATE_THUMBNAIL_CACHE
            | CREATE_AUTO_TITLE;

    /**
     * Equals Integer.MAX_VALUE, which has bits 0 to 30 set.
     */
    int MAX_VALUE = 2147483647;

}
