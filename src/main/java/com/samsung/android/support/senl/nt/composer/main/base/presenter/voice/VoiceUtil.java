/*
 * Static helpers for the voice UI. They convert between colon-separated time strings and numbers
 * or spoken descriptions, check for an ongoing call, run a cached device-model check on a floating
 * feature value, query whether the screen is on and set a width rule for time text. Only the
 * device-model result is kept between calls.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.result.MessageLogUtils;
import androidx.constraintlayout.core.parser.MessageFormatUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.common.utils.VoiceTimeDataUtils;

public class VoiceUtil {
    private static final String TAG = Logger.createTag("VoiceUtil");

    /**
     * Cached result of isGalaxyOn5ChinaModel. It starts as NeedToCheck and becomes GALAXY_ON_5 or
     * NORMAL once a value decides it.
     */
    private static DeviceModel mIsGalaxyOn5ChinaModel = DeviceModel.NeedToCheck;

    public static final String TIME_SPLIT = ":";

    /**
     * Accepts "H:m:s" or "m:s"; any other part count, or a part that is not a number, returns the
     * input unchanged. Hour and minute words appear only when above zero, but seconds are always
     * added. For example, "0:05:00" gives 5 with the minute word, then 0 with the second word, the
     * last piece added through appendResourceString.
     */
    public static String createTimeDescription(Resources resources, String time) {
        int hour = 0, minute = 0, second = 0;
        String[] timeArray = time.split(TIME_SPLIT);
        try {
            if (timeArray.length == 3) {
                hour = Integer.parseInt(timeArray[0]);
                minute = Integer.parseInt(timeArray[1]);
                second = Integer.parseInt(timeArray[2]);
            } else if (timeArray.length == 2) {
                minute = Integer.parseInt(timeArray[0]);
                second = Integer.parseInt(timeArray[1]);
            } else {
                // Thrown into the local catch so that a wrong shape shares the fallback of
                // returning time as given.
                throw new NumberFormatException("time format error, not HH:mm:ss or mm:ss");
            }
        } catch (NumberFormatException e) {
            LoggerBase.i(TAG, "createTimeDescription " + e.getMessage());
            return time;
        }

        String description = "";
        if (hour > 0) {
            description = MessageFormatUtils.builder(hour, " ")
                    .append(resources.getString(R.string.hour)).append(" ").toString();
        }
        if (minute > 0) {
            description = description + minute + " "
                    + resources.getString(R.string.minute) + " ";
        }
        StringBuilder builder = new StringBuilder().append(description).append(second).append(" ");
        return MessageLogUtils.appendResourceString(resources, R.string.second, builder);
    }

    public static String createTimeString(int time) {
        return createTimeString(time, false);
    }

    public static String createTimeString(int time, boolean minute) {
        return VoiceTimeDataUtils.createTimeString(time, minute);
    }

    /**
     * Reads the parts right to left as base-60 digits: "1:02:03" gives 3 + 2*60 + 1*3600 = 3723.
     * Null or empty text gives 0. On a bad part the loop stops and the sum already read is
     * returned, so "x:30" gives 30.
     */
    public static int changeTimeType(String text) {
        int time;

        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String[] timeArr = text.split(TIME_SPLIT);
        time = 0;
        int baseTime = 60;
        try {
            for (int i = timeArr.length - 1, k = 0; i >= 0; --i, k++) {
                time += (int) Math.pow(baseTime, k) * Integer.parseInt(timeArr[i]);
            }
        } catch (NumberFormatException e) {
            LoggerBase.e(TAG, "changeTimeType, e: " + e.getMessage());
        }
        return time;
    }


    /**
     * Returns true when the call state is not idle, which is checked only below API level S, or
     * when the audio mode is anything but MODE_NORMAL. A null context gives false.
     */
    public static boolean isCalling(Context context) {
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = phoneMgr.getCallState();
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                androidx.room.util.ValueLogUtils.logValue("isCalling] CallState: ", state, TAG);
                return true;
            }
        }

        // This check runs on every API level, so on S and later it is the only one.
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioMgr.getMode();
        if (mode != AudioManager.MODE_NORMAL) {
            androidx.room.util.ValueLogUtils.logValue("isCalling] AudioMode: ", mode, TAG);
            return true;
        }
        return false;
    }

    /**
     * Three-state cache value, where NeedToCheck means not yet decided.
     */
    public enum DeviceModel {
        NeedToCheck, GALAXY_ON_5, NORMAL
    }

    /**
     * Parses the feature string as hexadecimal: "1A" gives 26, which is nonzero after the int
     * cast, so the result is GALAXY_ON_5. A parse failure or an empty string sets NORMAL. A value
     * whose low 32 bits are zero leaves the cache at NeedToCheck, so the next call reads the
     * feature again.
     */
    public static boolean isGalaxyOn5ChinaModel() {
        if (mIsGalaxyOn5ChinaModel == DeviceModel.NeedToCheck) {
            String bgColorString = getGalaxyOn5ChinaModelBgColor();
            if (!TextUtils.isEmpty(bgColorString)) {
                try {
                    long colorValue = Long.parseLong(bgColorString, 16);
                    if ((int) colorValue != 0) {
                        mIsGalaxyOn5ChinaModel = DeviceModel.GALAXY_ON_5;
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "isGalaxyOn5ChinaModel exception");
                    mIsGalaxyOn5ChinaModel = DeviceModel.NORMAL;
                }
            } else {
                mIsGalaxyOn5ChinaModel = DeviceModel.NORMAL;
            }
        }
        return mIsGalaxyOn5ChinaModel == DeviceModel.GALAXY_ON_5;
    }

    /**
     * Keeps the empty default when FloatingFeature has no instance, and logs the value read.
     */
    private static String getGalaxyOn5ChinaModelBgColor() {
        FloatingFeature feature = FloatingFeature.getInstance();
        String str = "";
        if (feature != null) {
            str = feature.getString("SEC_FLOATING_FEATURE_SYSTEMUI_CONFIG_NOTIFICATION_BG_COLOR", "");
        }
        ComposerLogger.log("getGalaxyOn5ChinaModelBgColor: ", str, TAG);
        return str;
    }

    /**
     * Returns false for a null context or when no PowerManager is returned.
     */
    public static boolean isScreenOn(Context context) {
        if (context != null) {
            final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                return powerManager.isScreenOn();
            }
        }
        return false;
    }

    /**
     * Sets 4 ems for text over five characters, such as "1:02:03" with seven, and 3 ems for
     * shorter text such as "02:03".
     */
    public static void updateTimeEms(TextView textView, CharSequence time) {
        textView.setEms(time.length() > 5 ? 4 : 3);
        textView.setText(time);
    }
}
