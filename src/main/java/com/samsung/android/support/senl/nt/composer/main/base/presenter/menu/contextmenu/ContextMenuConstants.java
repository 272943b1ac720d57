/*
 * Holds the context menu id constants and an enum whose ordinals serve as menu item ids and sort
 * order. Reordering, adding or removing enum constants shifts the id of every later entry, so any
 * id that is stored or compared must come from this same enum.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

public class ContextMenuConstants {
    // global static code for context menu
    public static int CONTEXT_MENU_ID_CLOSE = -1;
    public static final int CONTEXT_MENU_ID_PROCESS_TEXT_INTENT_ACTIONS_START = 200;
    public static final int CONTEXT_MENU_ID_SECONDARY_ASSIST_ACTIONS_START = 100;
    /**
     * Taken from the platform's text assist id.
     */
    public static final int CONTEXT_MENU_ID_FIRST_ITEM = android.R.id.textAssist;

    public enum ContextMenuCode {
        CONTEXT_MENU_ID_NONE,
        CONTEXT_MENU_ID_FIRST, // base code
        CONTEXT_MENU_ID_CUT,
        CONTEXT_MENU_ID_COPY,
        CONTEXT_MENU_ID_PASTE,
        CONTEXT_MENU_ID_PASTE_AS_PLAIN_TEXT,
        CONTEXT_MENU_ID_CORE_TRANSLATE,
        CONTEXT_MENU_ID_OBJECT_DELETE,
        CONTEXT_MENU_ID_WEB_CLIP,
        CONTEXT_MENU_ID_CROP,
        CONTEXT_MENU_ID_LASSO_CROP,
        CONTEXT_MENU_ID_OBJECT_FORMULA,
        CONTEXT_MENU_ID_DRAWING,
        CONTEXT_MENU_ID_SELECT_ALL,
        CONTEXT_MENU_ID_DICTIONARY,
        CONTEXT_MENU_ID_OBJECT_CHANGE_STYLE,
        CONTEXT_MENU_ID_ADD_TEXT_BOX,
        CONTEXT_MENU_ID_SCAN_TEXT,
        CONTEXT_MENU_ID_TEXT_RECOGNITION,
        CONTEXT_MENU_ID_CONVERT_TO_TEXT,
        CONTEXT_MENU_ID_OBJECT_FORMULA_CALCULATION,
        CONTEXT_MENU_ID_OBJECT_ALIGNMENT,
        CONTEXT_MENU_ID_ANCHOR_TO_TEXT,
        CONTEXT_MENU_ID_REMOVE_ANCHOR_TO_TEXT,
        CONTEXT_MENU_ID_OBJECT_LOCK,
        CONTEXT_MENU_ID_TEXT_WRAP,
        CONTEXT_MENU_ID_FIT_TO_PAGE_WIDTH,
        CONTEXT_MENU_ID_RESIZE_TO_DEFAULT,
        CONTEXT_MENU_ID_OBJECT_BRING_TO_FRONT,
        CONTEXT_MENU_ID_OBJECT_SEND_TO_BACK,
        CONTEXT_MENU_ID_PHOTO_EDITOR,
        CONTEXT_MENU_ID_HBD_TRANSLATE,
        CONTEXT_MENU_ID_CLIPBOARD,
        CONTEXT_MENU_ID_SHARE,
        CONTEXT_MENU_ID_SAVE_TO_GALLERY,
        CONTEXT_MENU_ID_RENAME,
        CONTEXT_MENU_ID_PLAY,
        CONTEXT_MENU_ID_UNDERLINE,
        CONTEXT_MENU_ID_HIGHLIGHT,
        CONTEXT_MENU_ID_STRIKEOUT,
        CONTEXT_MENU_ID_REMOVE_ANNOTATION,
        ;

        /**
         * Ids start at 0 for CONTEXT_MENU_ID_NONE and follow declaration order; for example,
         * CONTEXT_MENU_ID_CUT is 2.
         */
        public int getId() {
            return this.ordinal();
        }

        /**
         * Searches all values in a linear scan. An index with no matching constant, such as -1 or
         * a number past the last ordinal, returns CONTEXT_MENU_ID_NONE instead of failing.
         */
        public static ContextMenuCode get(int index) {
            for (ContextMenuCode item : ContextMenuCode.values()) {
                if (item.getId() == index) {
                    return item;
                }
            }
            return CONTEXT_MENU_ID_NONE;
        }
    }
}
