/*
 * Caches localized descriptions for the page list in static fields. setDescriptions must run with
 * a Context before the getters give localized text, and each call overwrites every cached value.
 * The getters only read and combine these fields.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages;

import android.content.Context;

import com.samsung.android.support.senl.nt.composer.R;

public class PageListResourceUtils {

    private static String SORT_PAGE_DESCRIPTION = "";
    private static String BOOKMARK_ON_DESCRIPTION = "";
    private static String BOOKMARK_OFF_DESCRIPTION = "";
    private static String BOOKMARK_DESCRIPTION = "";
    private static String ADD_PAGE_DESCRIPTION = "";

    public static void setDescriptions(Context context) {
        SORT_PAGE_DESCRIPTION = context.getString(R.string.composer_sort_pages);
        BOOKMARK_DESCRIPTION = context.getString(R.string.composer_bookmark);
        // The on and off variants are the bookmark label, a space, then the localized on or off
        // word.
        BOOKMARK_ON_DESCRIPTION = BOOKMARK_DESCRIPTION + " " + context.getString(R.string.on);
        BOOKMARK_OFF_DESCRIPTION = BOOKMARK_DESCRIPTION + " " + context.getString(R.string.off);
        ADD_PAGE_DESCRIPTION = context.getString(R.string.composer_ctx_menu_add_page);

    }

    public static String getAddPageDescription() {
        return ADD_PAGE_DESCRIPTION;
    }

    public static String getBookmarkOnOffDescription(boolean isBookmarked) {
        return isBookmarked ? BOOKMARK_ON_DESCRIPTION : BOOKMARK_OFF_DESCRIPTION;
    }

    public static String getPageDescription() {
        return SORT_PAGE_DESCRIPTION;
    }

    /**
     * Joins the bookmark label and the sort label with a comma and a space.
     */
    public static String getPageDescriptionWithBookmark() {
        return BOOKMARK_DESCRIPTION + ", " + SORT_PAGE_DESCRIPTION;
    }
}
