/*
 * Records which side of the page pair a template change targets, and persists that choice. It is
 * loaded from the shared template-change preferences when built, changed through setPageToChange,
 * and written back by saveStateData.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

public class PageToChangeData {
    /**
     * Side codes; BOTH equals LEFT plus RIGHT.
     */
    public static class PageToChangeType {
        public static final int NONE = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int BOTH = 3;
    }

    private static final String TAG = CTLogger.createTag("PageToChangeData");

    private int mPageToChange;
    private static final String PREF_KEY_STATE_PAGE_TO_CHANGE = "STATE_PAGE_TO_CHANGE";

    /**
     * Starts as LEFT, which loadStateData then overwrites with the stored value or its own LEFT
     * fallback.
     */
    public PageToChangeData() {
        mPageToChange = PageToChangeType.LEFT;
        loadStateData();
    }

    public int getPageToChange() {
        return mPageToChange;
    }

    /**
     * Any int is accepted and only logged; it is not checked against the PageToChangeType codes.
     */
    public void setPageToChange(int pageToChange) {
        ComposerLogger.concatIntAndLog("setPageToChange#", pageToChange, TAG);
        this.mPageToChange = pageToChange;
    }

    public void saveStateData() {
        LoggerBase.d(TAG, "saveStateData# PageToChange " + mPageToChange);
        SharedPreferencesCompat.getInstance("com.samsung.android.app.notes_change_template_0")
                .putInt(PREF_KEY_STATE_PAGE_TO_CHANGE, mPageToChange);
    }

    /**
     * Replaces any unsaved value set through setPageToChange with the stored one.
     */
    public void loadStateData() {
        mPageToChange = SharedPreferencesCompat.getInstance("com.samsung.android.app.notes_change_template_0")
                .getInt(PREF_KEY_STATE_PAGE_TO_CHANGE, PageToChangeType.LEFT);
        ComposerLogger.appendIntAndLog(new StringBuilder("loadStateData# PageToChange "), mPageToChange, TAG);
    }
}
