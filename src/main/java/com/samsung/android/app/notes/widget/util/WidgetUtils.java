/*
 * Helpers for the note widgets: one formats a timestamp with the device's date and time formats,
 * and one shows the toast for a note that is already pinned.
 */
package com.samsung.android.app.notes.widget.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.util.Date;

public final class WidgetUtils {
    private WidgetUtils() {
    }

    /**
     * The date and time in the device's formats, as a note's automatic title shows them.
     */
    public static String getTitleTime(long time) {
        Context context = BaseUtils.getApplicationContext();
        Date date = new Date(time);
        // The date part and the time part are joined by one space. Both follow the device's
        // locale, and the time part also follows its 12 or 24 hour setting.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    public static void showWidgetAlreadyPinToast(Context context) {
        ToastHandler.show(context, R.string.widget_already_pinned, ToastHandler.LENGTH_SHORT);
    }
}
