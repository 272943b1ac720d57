/*
 * Keeps one guide-text flag in a private SharedPreferences file named after the app package plus a
 * suffix. The constructor opens that file, isGuideTextEnabled reads the flag and defaults to true,
 * and onChangeGuideVisible logs the call and, for type 0 only, stores false.
 */
package com.samsung.android.sdk.composer.writing;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.activity.result.MessageLogUtils;

public class SpenEasyWritingPadManager {
    private static final int GUIDE_TYPE_EASY_WRITING_PAD = 0;
    private static final String KEY_EASYWRITINGPAD_GUIDE_TEXT = "EASYWRITINGPAD_GUIDETEXT";
    private static final String PREFERENCE_NAME = "_writing";
    private static final String TAG = "SpenEasyWritingPadManager";
    private SharedPreferences mSharedPreferences;

    public void onChangeGuideVisible(int type, boolean isVisible, int significance) {
        MessageLogUtils.logAppended(new StringBuilder("onChangeGuideTextVisible type:").append(type).append(", visible:").append(isVisible)
                .append(", count:"), significance, TAG);
        SharedPreferences sharedPreferences = this.mSharedPreferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Type 0 matches GUIDE_TYPE_EASY_WRITING_PAD and always stores false, whatever
            // isVisible is; any other type applies an empty edit.
            if (type == 0) {
                edit.putBoolean(KEY_EASYWRITINGPAD_GUIDE_TEXT, false);
            }
            edit.apply();
        }
    }

    public SpenEasyWritingPadManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.mSharedPreferences = context.getSharedPreferences(context.getPackageName() + PREFERENCE_NAME, 0);
    }

    public boolean isGuideTextEnabled() {
        // Defaults to true, so the guide counts as enabled until onChangeGuideVisible has stored
        // false.
        return this.mSharedPreferences.getBoolean(KEY_EASYWRITINGPAD_GUIDE_TEXT, true);
    }
}
