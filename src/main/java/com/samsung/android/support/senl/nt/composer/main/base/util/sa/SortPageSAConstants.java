/*
 * String constants for the page sorting screen's identifiers. They cover two screen ids and a none
 * value, event ids for each action on the page list and its search, edit and bookmark modes, a
 * pair of bookmark state values, and a separate block of event ids for the tablet page panel.
 * Every field is implicitly public static final, so callers pass the strings directly. The numbers
 * are opaque codes, compared only as strings.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util.sa;

public interface SortPageSAConstants {
    /**
     * "0" marks no screen. The two other ids tell the base page list apart from its edit mode.
     */
    String SORTPAGE_SCREEN_ID_NONE = "0";
    String SORTPAGE_SCREEN_ID_PAGE_LIST_BASE = "504";
    String SORTPAGE_SCREEN_ID_PAGE_LIST_EDIT = "505";

    /**
     * These event ids are not in numeric order (close is 3564, drag and drop is 3408), so find a
     * value by its name, not by its position.
     */
    String SORTPAGE_EVENT_CLOSE = "3564";
    String SORTPAGE_EVENT_SHARE = "3600";
    String SORTPAGE_EVENT_ADD_PAGE = "3573";
    String SORTPAGE_EVENT_PAGE_MORE_OPTION = "3566";
    String SORTPAGE_EVENT_PAGE_MORE_OPTION_DELETE = "3571";
    String SORTPAGE_EVENT_PAGE_MORE_OPTION_ERASE = "3572";
    String SORTPAGE_EVENT_PAGE_MORE_OPTION_ADD = "3567";
    String SORTPAGE_EVENT_PAGE_MORE_OPTION_CUT = "3569";
    String SORTPAGE_EVENT_PAGE_MORE_OPTION_COPY = "3568";
    String SORTPAGE_EVENT_PAGE_MORE_OPTION_PASTE = "3570";
    String SORTPAGE_EVENT_PAGE_BOOKMARK = "3565";
    String SORTPAGE_EVENT_PAGE_DRAG_AND_DROP = "3408";
    String SORTPAGE_EVENT_SEARCH_MODE = "3563";
    String SORTPAGE_EVENT_SEARCH_MODE_NAVIGATE_UP = "3574";
    String SORTPAGE_EVENT_SEARCH_MODE_CLEAR = "3575";
    String SORTPAGE_EVENT_SEARCH_MODE_PAGE_MORE_OPTION_COPY = "3576";
    String SORTPAGE_EVENT_SEARCH_MODE_PAGE_MORE_OPTION_DELETE = "3577";
    String SORTPAGE_EVENT_EDIT_MODE = "3561";
    String SORTPAGE_EVENT_EDIT_MODE_SELECTION_ALL = "3578";
    String SORTPAGE_EVENT_EDIT_MODE_PAGE_SELECTION = "3579";
    String SORTPAGE_EVENT_EDIT_MODE_DELETE = "3580";
    String SORTPAGE_EVENT_EDIT_MODE_COPY = "3581";
    String SORTPAGE_EVENT_EDIT_MODE_CUT = "3595";
    String SORTPAGE_EVENT_EDIT_MODE_SAVE_AS = "3605";
    String SORTPAGE_EVENT_EDIT_MODE_SHARE = "3604";
    String SORTPAGE_EVENT_BOOKMARK_MODE = "3562";

    /**
     * Bookmark state as a string flag: "1" when on and "0" when off.
     */
    String BOOKMARK_ON = "1";
    String BOOKMARK_OFF = "0";

    /**
     * A second block of event ids for the tablet page panel. It is contiguous, running from 8163
     * to 8177 in declaration order.
     */
    String EVENT_TABLET_PAGE_PAGE_NUMBER = "8163";
    String EVENT_TABLET_PAGE_EDIT = "8164";
    String EVENT_TABLET_PAGE_SEARCH = "8165";
    String EVENT_TABLET_PAGE_SEARCH_UP_BUTTON = "8166";
    String EVENT_TABLET_PAGE_SEARCH_MODE_CLEAR = "8167";
    String EVENT_TABLET_PAGE_MOVING_PAGE = "8168";
    String EVENT_TABLET_PAGE_MORE_OPTIONS = "8169";
    String EVENT_TABLET_PAGE_ADD_PAGE = "8170";
    String EVENT_TABLET_PAGE_COPY = "8171";
    String EVENT_TABLET_PAGE_CUT = "8172";
    String EVENT_TABLET_PAGE_PASTE = "8173";
    String EVENT_TABLET_PAGE_DELETE = "8174";
    String EVENT_TABLET_PAGE_CLEAR_PAGE = "8175";
    String EVENT_TABLET_PAGE_BOOKMARK_PAGE = "8176";
    String EVENT_TABLET_PAGE_SHARE = "8177";
}
