/*
 * Handles web previews for text. It reads and sets the "show web previews" preference, gated by
 * whether the app's data use is limited, and a one-time flag for the first-preview prompt. It
 * splits text into ordered plain and URL segments and wires the two buttons of the first-preview
 * dialog to those preferences.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.web.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class WebCardUtil {
    private static final String TAG = Logger.createTag("WebCardUtil");

    private static final String COMPOSER_SHAREDPREFERENCES_FILENAME = "ComposerSharedPreferences";
    private static final String COMPOSER_SHAREDPREF_WEBCARD_FIRST_PREVEW = "WebCardFirstPreview";

    /**
     * Gives the effective state: false whenever the app's data use is limited, whatever the
     * setting says. Otherwise it returns the stored setting, which defaults to false when the key
     * is absent.
     */
    public static boolean isShowWebPreviewsEnabled() {
        if (!RequestToSyncManager.isDataCallNotLimitedForApp()) {
            LoggerBase.e(TAG, "isShowWebPreviewsEnabled, isDataCallNotLimitedForApp false ");
            return false;
        }
        boolean isEnabled = SharedPreferencesCompat.getInstance("Settings")
                .getBoolean("settings_show_web_previews", false);
        LoggerBase.d(TAG, "isShowWebPreviewsEnabled, : " + isEnabled);
        return isEnabled;
    }

    /**
     * Returns the stored setting alone, ignoring the data-use restriction checked above.
     */
    public static boolean isShowWebPreviewsSettingEnabled() {
        boolean isEnabled = SharedPreferencesCompat.getInstance("Settings")
                .getBoolean("settings_show_web_previews", false);
        LoggerBase.d(TAG, "isShowWebPreviewsEnabled, : " + isEnabled);
        return isEnabled;
    }

    /**
     * Returns true only after markFirstCheckToShowWebPreviewsPopup has stored true, and false
     * before that.
     */
    public static boolean isFirstCheckToShowWebPreviewsPopup() {
        return SharedPreferencesCompat.getInstance(COMPOSER_SHAREDPREFERENCES_FILENAME)
                .getBoolean(COMPOSER_SHAREDPREF_WEBCARD_FIRST_PREVEW, false);
    }

    public static void markFirstCheckToShowWebPreviewsPopup() {
        setIsFirstCheckToShowWebPreviewsPopup();
    }

    public static void markShowWebPreviewsSettingEnabled() {
        setIsShowWebPreviewsSettingEnabled();
    }

    /**
     * Only ever writes true; nothing in this class clears the flag again.
     */
    private static void setIsFirstCheckToShowWebPreviewsPopup() {
        SharedPreferencesCompat.getInstance(COMPOSER_SHAREDPREFERENCES_FILENAME).putBoolean(COMPOSER_SHAREDPREF_WEBCARD_FIRST_PREVEW, true);
    }

    private static void setIsShowWebPreviewsSettingEnabled() {
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_show_web_previews", true);
    }

    public static ArrayList<SubText> getSubTextList(SpannableStringBuilder ssb) {
        Matcher matcher = Utils.getWebUrlPattern().matcher(ssb);
        int lastSub = 0;
        ArrayList<SubText> textList = new ArrayList<>();

        while (matcher.find()) {
            // Skips an empty text segment when a match starts at the beginning or directly after
            // the previous match.
            if (lastSub < matcher.start()) {
                CharSequence subText = ssb.subSequence(lastSub, matcher.start());
                textList.add(new SubText(SubText.TYPE_TEXT, subText));
            }
            CharSequence webUrl = ssb.subSequence(matcher.start(), matcher.end());
            textList.add(new SubText(SubText.TYPE_URL, webUrl));
            lastSub = matcher.end();
        }

        // Adds any text after the last match, or the whole input when nothing matched.
        if (lastSub < ssb.length()) {
            CharSequence subText = ssb.subSequence(lastSub, ssb.length());
            textList.add(new SubText(SubText.TYPE_TEXT, subText));
        }

        return textList;
    }

    /**
     * One segment of the split text; the TYPE_ constants are distinct bits.
     */
    public static class SubText {
        public static final int TYPE_TEXT   = 1;
        public static final int TYPE_URL    = (1 << 1);

        private int type;
        private CharSequence data;

        public SubText(int type, CharSequence data) {
            this.type = type;
            this.data = data;
        }

        public CharSequence getData() {
            return data;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Builds two button listeners and hands them, with the caller's dismiss listener, to the
     * manager that shows the dialog. Both listeners mark the first-check flag, so the prompt
     * counts as handled whichever button is pressed. Only the first also turns the web previews
     * setting on. Each logs its own analytics event.
     */
    public static void showOnlyFirstWebCardPreviewDialog(IDialogManager manager,
                                                         DialogInterface.OnDismissListener onDismissListener) {
        // 1. Turns on web previews and marks the first check as done
        DialogInterface.OnClickListener onClickListenerWebPreview = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                markShowWebPreviewsSettingEnabled();
                markFirstCheckToShowWebPreviewsPopup();

                // Preferences are written before the dialog is dismissed.
                dialog.dismiss();
                NotesSamsungAnalytics.insertLog("401", "3507");
            }
        };

        // 2. Only marks the first check as done, leaving the setting unchanged
        DialogInterface.OnClickListener onClickListenerNotificationsSetting = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                markFirstCheckToShowWebPreviewsPopup();

                dialog.dismiss();
                NotesSamsungAnalytics.insertLog("401", "3506");
            }
        };

        manager.showWebCardPreviewDialog(onClickListenerWebPreview, onClickListenerNotificationsSetting, onDismissListener);
    }

    /**
     * Implemented by the caller that owns the dialog UI; it attaches the given listeners to the
     * preview dialog.
     */
    public interface IDialogManager {
        void showWebCardPreviewDialog(DialogInterface.OnClickListener onClickListenerWebPreview,
                                             DialogInterface.OnClickListener onClickListenerNotificationsSetting,
                                             DialogInterface.OnDismissListener onDismissListener);
    }
}
