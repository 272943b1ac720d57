/*
 * Shared Bixby codes: result states (NONE 0, SUCCESS 1, FAIL -1), screen identifiers, and the app
 * link and note id parameter keys.
 */
package com.samsung.android.support.notes.bixby.constants;

public class BixbyConstants {

    public static final int NONE = 0;
    public static final int SUCCESS = 1;
    public static final int FAIL = -1;

    public static final int NOTELIST_ACTIVITY = 100;
    public static final int NOTE_FRAGMENT = 101;
    /**
     * Its value, 1001, is BIXBY2_BASE plus one.
     */
    public static final int OPENED_COMPOSER = 1001;
    public static final int BIXBY2_BASE = 1000;

    public static final String BIXBY_APP_LINK = "applink";
    public static final String BIXBY_PARAM_NOTE_ID = "noteId";

}
