package com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages;

/**
 * This PageListConstants class is to set page list menu's mode
 */
public class PageListConstants {
    /**
     * Plain ints, so nothing checks that a mode value passed around is one of these.
     */
    public static final int PAGE_BASE_MODE = 0;
    public static final int PAGE_EDIT_MODE = 1;
    public static final int PAGE_SEARCH_MODE = 2;
    public static final int PAGE_BOOKMARK_MODE = 3;
}
