/*
 * Holds size and count limits for titles, file names, attachments and co-edit actions, plus two
 * helpers that apply them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;

public class Restriction {
    public static final int TITLE_MAX_LENGTH = 50;
    public static final int VOICE_TITLE_MAX_LENGTH = 50;
    public static final int SHARE_TITLE_MAX_LENGTH = 50;
    public static final int SCROLL_THRESHOLD = 20;

    public static final int FILE_NAME_MAX_BYTES = 200;
    public static final int FILE_NAME_MAX_LENGTH = 100;

    public static final int ATTACH_MAX_COUNT = 100;
    public static final int ATTACH_MM_MAX_COUNT = 210;

    public static final int COEDIT_LARGE_MAX_COUNT = 100;
    public static final int COEDIT_PASTE_MAX_COUNT = 100;

    /**
     * Null passes through unchanged; a 60-character title is cut to its first 50 characters, and
     * shorter ones come back unchanged.
     */
    public static String getTitleForFileName(String title) {
        if (title != null && title.length() > TITLE_MAX_LENGTH) {
            title = title.substring(0, TITLE_MAX_LENGTH);
        }
        return title;
    }

    /**
     * Shows a short toast with the plural message for 100 items. The value 100 both picks the
     * plural form and fills the format argument, and the method returns false in every case.
     */
    public static boolean showToastCoeditErrorOverLargeMaxCount(Context context) {
        String message = context.getResources()
                .getQuantityString(R.plurals.can_not_add_more_than_items,
                        COEDIT_LARGE_MAX_COUNT, COEDIT_LARGE_MAX_COUNT);
        ToastHandler.show(context, message, Toast.LENGTH_SHORT);
        return false;
    }
}
