/*
 * Sends composer handwriting-setting events to NotesSamsungAnalytics through fixed screen and
 * event codes. It builds pen and highlighter logging listeners for the Spen setting popups, and
 * also offers a few direct insert methods. Colour events log a colour name from ColorSettingUtil,
 * or the selected pen colour read from the shared SettingPenInfoData when the event fires. Events
 * common to both popups come from the nested HwSettingSALogListener, which the two factories
 * extend.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.content.Context;

import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingPenInfoData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSA;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwSettingSALog extends ComposerSA {
    private final Context mContext;
    private final SettingPenInfoData mSettingPenInfoData;
    /**
     * Returned by getSADetailPenType() for any pen name it does not list.
     */
    public static String NONE_TYPE = "0";

    public HwSettingSALog(Context context, SettingPenInfoData settingPenInfoData) {
        this.mContext = context;
        this.mSettingPenInfoData = settingPenInfoData;
    }

    /**
     * Maps the five listed preload pen class names to their own detail codes; any other name,
     * including an empty one, gives NONE_TYPE. A null penType would throw, since a switch on a
     * String dereferences it.
     */
    public static String getSADetailPenType(String penType) {
        switch (penType) {
            case "com.samsung.android.sdk.pen.pen.preload.BrushPen":
                return "5";
            case "com.samsung.android.sdk.pen.pen.preload.ObliquePen":
                return "2";
            case "com.samsung.android.sdk.pen.pen.preload.InkPen2":
                return "3";
            case "com.samsung.android.sdk.pen.pen.preload.FountainPen":
                return "1";
            case "com.samsung.android.sdk.pen.pen.preload.Pencil2":
                return "4";
            default:
                return NONE_TYPE;
        }
    }

    /**
     * Each call returns a new listener, which logs highlighter colour events under their own codes
     * and inherits the shared events from HwSettingSALogListener.
     */
    public SpenSettingPenLayout.LoggingListener getHighlighterLoggingListener() {
        return new HwSettingSALogListener() {
            @Override
            public void onColorSelected(int index) {
                NotesSamsungAnalytics.insertLog("411", "4513",
                        ColorSettingUtil.getColorName(mContext, index));
            }

            @Override
            public void onClosed() {
                NotesSamsungAnalytics.insertLog("411", "4286");
            }

            @Override
            public void onPaletteSwiped(int i) {
                // Only i == 1 gives the first code; every other value, 0 or negative included,
                // gives the second.
                NotesSamsungAnalytics.insertLog("411", i == 1 ?
                        "4515" : "4516");
            }

            @Override
            public void onColorPickerSelected() {
                NotesSamsungAnalytics.insertLog("411", "4514");
            }

            @Override
            public void onColorPickerDone() {
                // The colour is read from mSettingPenInfoData when the picker closes, so it is
                // whatever pen info is selected at that moment, not a value captured when the
                // listener was made.
                NotesSamsungAnalytics.insertLog("411", "4308",
                        String.valueOf(mSettingPenInfoData.getSettingPenInfoSelected().color));
            }
        };
    }

    /**
     * The two flags are captured when the listener is made and do not follow later changes. A new
     * listener is needed when the style or screen mode changes.
     */
    public SpenSettingPenLayout.LoggingListener getPenLoggingListener(boolean isChangeStyle, boolean isLargeScreen) {
        return new HwSettingSALogListener() {
            @Override
            public void onClosed() {
                // isChangeStyle wins over isLargeScreen, so a large-screen style change logs only
                // the first branch. All three branches are followed by the same extra close event
                // below.
                if (isChangeStyle) {
                    NotesSamsungAnalytics.insertLog("411", "4287");
                } else if (isLargeScreen) {
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8131");
                } else {
                    NotesSamsungAnalytics.insertLog("411", "4121");
                }
                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9934", "1");
            }

            @Override
            public void onColorSelected(int index) {
                // Large-screen mode logs under SCREEN_NONE with its own codes; otherwise the "411"
                // screen is used. The same split holds in the palette and picker methods below.
                if (isLargeScreen) {
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8134",
                            ColorSettingUtil.getColorName(mContext, index));
                } else {
                    NotesSamsungAnalytics.insertLog("411", "4124",
                            ColorSettingUtil.getColorName(mContext, index));
                }
            }

            @Override
            public void onPaletteSwiped(int i) {
                if (isLargeScreen) {
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, i == 1 ?
                            "8136" : "8137");
                } else {
                    NotesSamsungAnalytics.insertLog("411", i == 1 ?
                            "4261" : "4262");
                }
            }

            @Override
            public void onColorPickerSelected() {
                if (isLargeScreen) {
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8135");
                } else {
                    NotesSamsungAnalytics.insertLog("411", "4125");
                }
            }

            @Override
            public void onColorPickerDone() {
                NotesSamsungAnalytics.insertLog("411", "4308",
                        String.valueOf(mSettingPenInfoData.getSettingPenInfoSelected().color));
            }
        };
    }

    /**
     * Picks the event by screen mode alone, like insertFavoritePenSetting() below.
     */
    public void insertAddFavorite(boolean isLargeScreenMode) {
        if (isLargeScreenMode) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8139");
        } else {
            NotesSamsungAnalytics.insertLog("411", "4509");
        }

    }

    public void insertFavoritePenSetting(boolean isLargeScreenMode) {
        if (isLargeScreenMode) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8138");
        } else {
            NotesSamsungAnalytics.insertLog("411", "4271");
        }
    }

    public void insertEyedropperClose() {
        NotesSamsungAnalytics.insertLog("411", "4198");
    }

    /**
     * Fixed logging for colour setting, picker cancel, eyedropper, seekbar and recent-colour
     * events. It has no fields, so the pen and highlighter listeners log these events in the same
     * way.
     */
    public static class HwSettingSALogListener extends SpenSettingLoggingListener {

        @Override
        public void onColorSettingSelected() {
            NotesSamsungAnalytics.insertLog("411", "4126");
        }

        @Override
        public void onColorSettingCancel() {
            NotesSamsungAnalytics.insertLog("411", "4305");
        }

        @Override
        public void onColorCirclePressed() {
            NotesSamsungAnalytics.insertLog("411", "4297");
        }

        @Override
        public void onColorSettingDone(int color) {
            NotesSamsungAnalytics.insertLog("411", "4306", color);
        }

        @Override
        public void onColorPickerCancel() {
            NotesSamsungAnalytics.insertLog("411", "4307");
        }

        @Override
        public void onEyedropperHandlerTapped() {
            NotesSamsungAnalytics.insertLog("411", "4197");
        }

        @Override
        public void onEyedropperSelected() {
            NotesSamsungAnalytics.insertLog("411", "4194");
        }

        @Override
        public void onSeekbarChanged() {
            NotesSamsungAnalytics.insertLog("411", "4192");
        }

        @Override
        public void onRecentColorSelected() {
            NotesSamsungAnalytics.insertLog("411", "4299");
        }
    }
}
