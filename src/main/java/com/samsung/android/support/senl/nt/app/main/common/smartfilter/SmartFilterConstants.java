/*
 * Shared time windows and preference names for smart filters. The 7-day window is 604,800,000 ms,
 * and the long literal keeps the product in long arithmetic.
 */
package com.samsung.android.support.senl.nt.app.main.common.smartfilter;

public class SmartFilterConstants {

    public static final long MILLISEC_7_DAYS = 7 * 24 * 60 * 60 * 1000L;
    public static final long MILLISEC_15_DAYS = 15 * 24 * 60 * 60 * 1000L;

    public static final String FOLDER_SUGGESTION = "category_suggestion";

    public static final String MOST_USED_NOTES_LIST = "most_used_notes_list";
    public static final String RECENT_IMPORT_NOTES_LIST = "recent_import_notes_list";

}
