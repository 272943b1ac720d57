/*
 * Reads and writes single int values for smart tips, each in a private SharedPreferences file
 * whose name is also the key inside it, so one string picks both file and entry. The eraser
 * constants give such a name, a delay and a list of counts for callers.
 */
package com.samsung.android.support.senl.nt.base.winset.smarttip;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/*
 * This class is useful for SharedPreference for SmartTips
 */
public class SmartTipsPreferenceManager {
    private static final String TAG = "SmartTipsPreferenceManager";

    public static final String ERASER_SMART_TIPS_PREF = "EraserSmartTipsPref";

    public static final int SHOW_ERASER_SMART_TIPS_DELAY = 1000;
    public static int[] ERASER_SMART_TIPS_SHOW_COUNT = {5, 10, 15};

    /**
     * Reads the int value stored under the preference name used as key.
     */
    public static int getSmartTipsPreference(Context context, String prefName, int defaultValue) {
        SharedPreferences preference = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Returns defaultValue when nothing has been stored under this name yet.
        int value = preference.getInt(prefName, defaultValue);
        LoggerBase.d(TAG,
                "getSmartTipsPreference context/key/defaultValue : " + context.toString() + "/" + prefName + "/" +
                        defaultValue + "/" + value);
        return value;
    }

    /**
     * Stores the int value under the preference name used as key.
     */
    public static void setSmartTipsPreference(Context context, String prefName, int value) {
        LoggerBase.d(TAG, "setSmartTipsPreference context/key/value : " + context.toString() + "/" + prefName + "/" + value);
        SharedPreferences preference = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(prefName, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following read already sees the value.
        editor.apply();
    }

}
