/*
 * Sends settings-panel events to the analytics logger with fixed codes for this screen. The pen
 * and highlighter panels get their listeners from getPenLoggingListener and
 * getHighlighterLoggingListener, which behave the same: they log palette swipes, color picks,
 * picker and setting selections, color-circle presses and recent colors, and ignore seek bars,
 * closing, done and cancel actions and every eyedropper event. getSADetailPenType supplies the
 * pen-type detail that the pen layout logs when the pen changes.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.content.Context;

import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingPenInfoData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingSALog;

public class InAppSettingSALog extends HwSettingSALog {
    /**
     * Kept so onColorSelected can turn a color into its name through ColorSettingUtil.
     */
    private final Context mContext;

    public InAppSettingSALog(Context context, SettingPenInfoData penInfoData) {
        super(context, penInfoData);
        mContext = context;
    }

    /**
     * Maps a fully qualified pen class name to a one-character detail code; any other name gives
     * "0", and a null name throws NullPointerException from the string switch.
     */
    public static String getSADetailPenType(String penName) {
        switch (penName) {
            case "com.samsung.android.sdk.pen.pen.preload.BrushPen":
                return "5";
            case "com.samsung.android.sdk.pen.pen.preload.InkPen2":
                return "3";
            case "com.samsung.android.sdk.pen.pen.preload.ObliquePen":
                return "2";
            case "com.samsung.android.sdk.pen.pen.preload.Pencil2":
                return "4";
            case "com.samsung.android.sdk.pen.pen.preload.FountainPen":
                return "1";
            default:
                return "0";
        }
    }

    @Override
    public SpenSettingPenLayout.LoggingListener getPenLoggingListener(boolean isShape, boolean isPressure) {
        return new SpenSettingPenLayout.LoggingListener() {
            @Override
            public void onSeekbarChanged() {
            }

            @Override
            public void onPaletteSwiped(int page) {
                // Page 1 logs one code and every other page, including 0, logs the other.
                String detail = (page == 1) ? "6667" : "6668";
                CommonSamsungAnalytics.insertLog("671", detail);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onColorSelected(int color) {
                // The color is logged by its name rather than as a raw int.
                String colorName = ColorSettingUtil.getColorName(mContext, color);
                CommonSamsungAnalytics.insertLog("671", "6665", colorName);
            }

            @Override
            public void onColorPickerSelected() {
                CommonSamsungAnalytics.insertLog("671", "6666");
            }

            // Done and cancel events from the color setting and picker popups are not logged.
            @Override
            public void onColorSettingDone(int color) {
            }

            @Override
            public void onColorCirclePressed() {
                CommonSamsungAnalytics.insertLog("671", "6675");
            }

            @Override
            public void onRecentColorSelected() {
                CommonSamsungAnalytics.insertLog("671", "6676");
            }

            @Override
            public void onColorSettingSelected() {
                CommonSamsungAnalytics.insertLog("671", "6671");
            }

            @Override
            public void onColorPickerDone() {
            }

            @Override
            public void onColorPickerCancel() {
            }

            @Override
            public void onColorSettingCancel() {
            }

            @Override
            public void onEyedropperHandlerTapped() {
            }

            @Override
            public void onEyedropperClosed() {
            }

            @Override
            public void onEyedropperSelected() {
            }
        };
    }

    @Override
    public SpenSettingPenLayout.LoggingListener getHighlighterLoggingListener() {
        return new SpenSettingPenLayout.LoggingListener() {
            @Override
            public void onSeekbarChanged() {
            }

            @Override
            public void onPaletteSwiped(int page) {
                String detail = (page == 1) ? "6667" : "6668";
                CommonSamsungAnalytics.insertLog("671", detail);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onColorSelected(int color) {
                String colorName = ColorSettingUtil.getColorName(mContext, color);
                CommonSamsungAnalytics.insertLog("671", "6665", colorName);
            }

            @Override
            public void onColorPickerSelected() {
                CommonSamsungAnalytics.insertLog("671", "6666");
            }

            @Override
            public void onColorSettingDone(int color) {
            }

            @Override
            public void onColorCirclePressed() {
                CommonSamsungAnalytics.insertLog("671", "6675");
            }

            @Override
            public void onRecentColorSelected() {
                CommonSamsungAnalytics.insertLog("671", "6676");
            }

            @Override
            public void onColorSettingSelected() {
                CommonSamsungAnalytics.insertLog("671", "6671");
            }

            @Override
            public void onColorPickerDone() {
            }

            @Override
            public void onColorPickerCancel() {
            }

            @Override
            public void onColorSettingCancel() {
            }

            @Override
            public void onEyedropperHandlerTapped() {
            }

            @Override
            public void onEyedropperClosed() {
            }

            @Override
            public void onEyedropperSelected() {
            }
        };
    }

    @Override
    public void insertAddFavorite(boolean isPen) {
        CommonSamsungAnalytics.insertLog("671", "6656");
    }

    @Override
    public void insertEyedropperClose() {
    }
}
