/*
 * Turns pen and highlighter setting changes into analytics log events. Pen and highlighter class
 * names map to short string codes, with NONE_TYPE for any name outside the lists. insertPenInfo
 * and insertHighlighterInfo compare an old setting with a new one and log what changed, and
 * insertPenSettingFirstWritingInfo logs one combined code for the pen used. The tablet-layout
 * check uses the Context given at construction.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSA;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwSettingInfoSALog extends ComposerSA {
    /**
     * Returned for any name that matches none of the lists; the InitialName methods and the
     * first-writing code test results against it.
     */
    public static String NONE_TYPE = "0";
    private final Context mContext;

    public HwSettingInfoSALog(Context context) {
        mContext = context;
    }

    /**
     * Takes the top 8 bits as alpha and scales them to 0..100 with integer division: 0x80 gives
     * 12800 / 255 = 50, and 0xFF gives 100. The mask is needed because >> keeps the sign, so an
     * alpha of 128 or more would otherwise come out negative.
     */
    private int getAlphaPercent(int argb) {
        int alpha = (argb >> 24) & 0x00FF;

        return (alpha * 100) / 255;
    }

    private boolean isHighlighter(final SpenSettingUIPenInfo penInfo) {
        final Default.Highlighter highlighter = Default.Highlighter.find(penInfo.name);
        return highlighter != null;
    }

    /**
     * Maps the four highlighter classes to "1" through "4". A null name throws
     * NullPointerException, as a switch on a String does.
     */
    public static String getSADetailMakerType(String name) {
        switch (name) {
            case "com.samsung.android.sdk.pen.pen.preload.Marker4":
                return "1";
            case "com.samsung.android.sdk.pen.pen.preload.Marker3":
                return "2";
            case "com.samsung.android.sdk.pen.pen.preload.StraightHighlighter":
                return "3";
            case "com.samsung.android.sdk.pen.pen.preload.StraightMarker":
                return "4";
        }

        return NONE_TYPE;
    }

    /**
     * Every name that getSADetailMakerType recognises gets the same code, "Hi".
     */
    public static String getSADetailMakerTypeInitialName(String name) {
        if (!getSADetailMakerType(name).equals(NONE_TYPE)) {
            return "Hi";
        }

        return NONE_TYPE;
    }

    /**
     * Maps the five pen classes to "1" through "5"; getSADetailPenTypeInitialName covers the same
     * five names with two-letter codes.
     */
    public static String getSADetailPenType(String name) {
        switch (name) {
            case "com.samsung.android.sdk.pen.pen.preload.FountainPen":
                return "1";
            case "com.samsung.android.sdk.pen.pen.preload.ObliquePen":
                return "2";
            case "com.samsung.android.sdk.pen.pen.preload.InkPen2":
                return "3";
            case "com.samsung.android.sdk.pen.pen.preload.Pencil2":
                return "4";
            case "com.samsung.android.sdk.pen.pen.preload.BrushPen":
                return "5";
        }

        return NONE_TYPE;
    }

    public static String getSADetailPenTypeInitialName(String name) {
        switch (name) {
            case "com.samsung.android.sdk.pen.pen.preload.FountainPen":
                return "Fo";
            case "com.samsung.android.sdk.pen.pen.preload.ObliquePen":
                return "Ca";
            case "com.samsung.android.sdk.pen.pen.preload.InkPen2":
                return "Pe";
            case "com.samsung.android.sdk.pen.pen.preload.Pencil2":
                return "Pc";
            case "com.samsung.android.sdk.pen.pen.preload.BrushPen":
                return "Cb";
        }

        return NONE_TYPE;
    }

    /**
     * Logs at most one event, checking name, then size, then alpha, so a name change hides any
     * size or alpha change made in the same call. Both infos and the old name must be non-null.
     */
    public void insertHighlighterInfo(final SpenSettingUIPenInfo oldPenInfo, final SpenSettingUIPenInfo newPenInfo) {
        int newAlpha = getAlphaPercent(newPenInfo.color);

        final int size = newPenInfo.sizeLevel;
        if (!oldPenInfo.name.equals(newPenInfo.name)) {
            String type = getSADetailMakerType(newPenInfo.name);
            NotesSamsungAnalytics.insertLog("411", "4511", type);
        } else if (size != oldPenInfo.sizeLevel) {
            NotesSamsungAnalytics.insertLog("411", "4512", (long) size);
        } else if (newAlpha != getAlphaPercent(oldPenInfo.color)) {
            NotesSamsungAnalytics.insertLog("411", "4365", (long) newAlpha);
        }
    }

    /**
     * Unlike insertHighlighterInfo, each changed attribute logs its own event, so one call can log
     * up to four.
     */
    public void insertPenInfo(final SpenSettingUIPenInfo oldPenInfo, final SpenSettingUIPenInfo newPenInfo) {
        if (!oldPenInfo.name.equals(newPenInfo.name)) {
            // On a tablet layout, name and size changes use different screen and event ids; alpha
            // and fixed-width changes do not depend on layout.
            if (ResourceUtils.isTabletLayout(mContext)) {
                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8132", getSADetailPenType(newPenInfo.name));
            } else {
                NotesSamsungAnalytics.insertLog("411", "4122", getSADetailPenType(newPenInfo.name));
            }
        }

        if (newPenInfo.sizeLevel != oldPenInfo.sizeLevel) {
            if (ResourceUtils.isTabletLayout(mContext)) {
                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8133", newPenInfo.sizeLevel);
            } else {
                NotesSamsungAnalytics.insertLog("411", "4123", newPenInfo.sizeLevel);
            }
        }

        int newAlpha = getAlphaPercent(newPenInfo.color);
        if (newAlpha != getAlphaPercent(oldPenInfo.color)) {
            NotesSamsungAnalytics.insertLog("411", "4363", newAlpha);
        }

        boolean isFixedWidth = newPenInfo.isFixedWidth;
        if (isFixedWidth != oldPenInfo.isFixedWidth) {
            // Logs "a" when fixed width is now on and "b" when it is now off.
            NotesSamsungAnalytics.insertLog("411", "4364", isFixedWidth ? "a" : "b");
        }
    }

    /**
     * Builds "<code>_<size bucket>_<def|cus>", where the code is the pen's two-letter code, else
     * "Hi" for a highlighter, else "0".
     */
    public void insertPenSettingFirstWritingInfo(SpenSettingUIPenInfo spenSettingUIPenInfo) {
        StringBuilder type = new StringBuilder(getSADetailPenTypeInitialName(spenSettingUIPenInfo.name));
        if (type.toString().equals(NONE_TYPE)) {
            type = new StringBuilder(getSADetailMakerTypeInitialName(spenSettingUIPenInfo.name));
        }

        // The bucket is sizeLevel / 20.0 rounded up, so 45 gives 3, 40 gives 2 and 0 gives 0; the
        // floating divisor keeps integer division from truncating first. The last part is "def"
        // when the colour built from the hsv has a colour name in ColorSettingUtil, else "cus",
        // giving for example "Fo_3_def".
        type.append("_").append((int) Math.ceil(spenSettingUIPenInfo.sizeLevel / 20.0)).append("_")
                .append(ColorSettingUtil.hasColorName(mContext, ColorCompat.HSVToColor(spenSettingUIPenInfo.hsv)) ? "def" : "cus");
        NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9933", type.toString());
    }
}
