/*
 * Derives composer background, status bar, navigation bar and display-cutout colors from a page
 * color, night mode, and whether the note has a PDF or background image. isDarkModeNote makes the
 * central choice: it is false outside night mode, and since getSettingDarkModeNote returns
 * BG_COLOR, it is true only for notes with a PDF. A white page in such a note is shown with the
 * cached black color, and the palette color and theme type follow from that result. The cached
 * white and black colors and the status-bar lock are static, so every caller shares them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.INTEGER;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.composer.R;

import java.util.List;

public class BackgroundColorUtil {
    /**
     * Result of getInvertBackgroundColorType, naming which kind of content was found first among
     * the pages.
     */
    public enum InvertBackgroundColorType {
        None,
        Pdf,
        Image,
    }

    private static final String TAG = Logger.createTag("ColorUtil");

    /**
     * Setting values compared in getDefaultBackgroundInvert and isDarkModeNote;
     * getSettingDarkModeNote returns BG_COLOR in every case.
     */
    public static final int BG_COLOR = 0;
    public static final int REVERSE_COLOR = 1;
    public static final int DARK_THEME = 2;

    /**
     * Resolved from resources on the first call to the getter and kept for the life of the
     * process; nothing here resets them.
     */
    private static INTEGER mWhiteColor = null; //R.color.composer_main_background_light
    private static INTEGER mBlackColor = null; //R.color.composer_main_background_dark

    /**
     * While true, setStatusBar returns without doing anything; it is set through
     * setStatusBarColorLock.
     */
    private static boolean mLockStatusColorLock = false;

    /**
     * setCutoutColor passes the raw page color as backgroundThemeColor and the themed color as
     * bgColor. The branch is chosen by comparing the raw color with white and black, while bgColor
     * is what gets blended.
     */
    private static int getCutoutColor(Activity activity, int backgroundThemeColor, boolean hasPdf, boolean hasBackgroundImage, int bgColor, int whiteColor, int blackColor) {
        int lightBgColor = ContextCompat.getColor(activity, R.color.composer_background_light);
        int darkTypeBgColor = ContextCompat.getColor(activity, R.color.composer_background_dark);

        boolean isDarkModeNote = isDarkModeNote(activity, hasPdf, hasBackgroundImage);
        int restltColor = lightBgColor;

        if (isDarkModeNote) {
            if (backgroundThemeColor == blackColor) {
                // blendARGB with 0.1f keeps 90% of the first color, so two passes leave 81%
                // bgColor and 19% dark background.
                int imageBlendColor = ColorUtils.blendARGB(bgColor, darkTypeBgColor, 0.1f);
                int doubleBlendColor = ColorUtils.blendARGB(imageBlendColor, darkTypeBgColor, 0.1f);
                restltColor = doubleBlendColor;
            } else if (backgroundThemeColor == whiteColor) {
                // An even 50/50 mix of the dark background and bgColor.
                int bgColorBlend = ColorUtils.blendARGB(darkTypeBgColor, bgColor, 0.5f);
                restltColor = bgColorBlend;
            } else {
                int bgColorBlend = ColorUtils.blendARGB(bgColor, darkTypeBgColor, 0.1f);
                // The result is 45% bgColor and 55% dark background: 0.5 × dark + 0.5 × (0.9
                // bgColor + 0.1 dark).
                int bgColorBlur = ColorUtils.blendARGB(darkTypeBgColor, bgColorBlend, 0.5f);
                restltColor = bgColorBlur;
            }
        } else if (backgroundThemeColor != whiteColor) {
            // Outside dark mode, a non-white page gets the midpoint of the light background and
            // bgColor, and a white page keeps the light background.
            restltColor = ColorUtils.blendARGB(restltColor, bgColor, 0.5f);
        }

        return restltColor;
    }

    /**
     * Because getSettingDarkModeNote returns BG_COLOR, only the first branch runs, giving the
     * stored individual-adjust preference, which defaults to true.
     */
    public static boolean getDefaultBackgroundInvert() {
        int type = getSettingDarkModeNote();
        LoggerBase.d(TAG, "getDefaultBackgroundInvert# type: " + type);
        if (type == BG_COLOR) {
            return getSettingDarkModeNoteIndividuallyInfo();
        } else if (type == REVERSE_COLOR) {
            return true;
        } else if (type != DARK_THEME) {
            LoggerBase.e(TAG, "getDefaultBackgroundInvert# unexpected type: " + type);
        }
        return false;
    }

    /**
     * In night mode, BG_COLOR makes only PDF notes dark-mode notes, and REVERSE_COLOR makes every
     * note without a background image one. DARK_THEME or an unknown type gives false, and the
     * unknown type is logged.
     */
    private static boolean isDarkModeNote(Context context, boolean hasPdf, boolean hasBackgroundImage) {
        boolean isNightMode = ContextUtils.isNightMode(context);

        if (!isNightMode) {
            return false;
        }

        int type = getSettingDarkModeNote();
        LoggerBase.d(TAG, "getDefaultBackgroundInvert# type: " + type);
        if (type == BG_COLOR) {
            return hasPdf;
        } else if (type == REVERSE_COLOR) {
            return !hasBackgroundImage;
        } else if (type != DARK_THEME) {
            LoggerBase.e(TAG, "getDefaultBackgroundInvert# unexpected type: " + type);
        }
        return false;
    }

    /**
     * Swaps in the cached black only for a white page in a dark-mode note; every other color is
     * returned unchanged.
     */
    public static int getBackgroundThemeColor(Context context, int backgroundColor, boolean hasPdf, boolean hasBackgroundImage) {
        int blackColor = getBlackColor(context);
        boolean isDarkTheme = isComposerViewDarkTheme(context, backgroundColor, hasPdf, hasBackgroundImage);
        if (isDarkTheme) {
            return blackColor;
        } else {
            return backgroundColor;
        }
    }

    /**
     * Returns background, palette color and theme type. The theme is 1 with the dark palette when
     * the themed color equals black, including a page already set to black; otherwise it is 0 with
     * the light palette.
     */
    public static int[] getBackgroundThemeColorTable(Context context, int backgroundColor, boolean hasPdf, boolean hasBackgroundImage) {
        int blackColor = getBlackColor(context);
        int lightPaletteColor = ContextCompat.getColor(context, R.color.composer_default_button_color_light);
        int darkPaletteColor = ContextCompat.getColor(context, R.color.composer_default_button_color_dark);

        int resultColor = getBackgroundThemeColor(context, backgroundColor, hasPdf, hasBackgroundImage);

        int[] colorTable = new int[3]; //background color, palette color, theme type

        colorTable[0] = resultColor;

        int resultTheme = 0;
        int resultPalette = lightPaletteColor;
        if (resultColor == blackColor) {
            resultTheme = 1;
            resultPalette = darkPaletteColor;
        }
        colorTable[1] = resultPalette;
        colorTable[2] = resultTheme;

        // The 10% darkening comes after the theme check, so colorTable[0] no longer equals black
        // while colorTable[2] still reports theme 1.
        boolean isDarkModeNote =  isDarkModeNote(context, hasPdf, hasBackgroundImage);
        if (isDarkModeNote) {
            colorTable[0] = ColorUtils.blendARGB(colorTable[0], Color.BLACK, 0.1f);
        }

        return colorTable;
    }

    /**
     * Only the first caller's context resolves the color; later calls ignore their context.
     */
    public static int getBlackColor(Context context) {
        if (mBlackColor == null) {
            mBlackColor = new INTEGER(ContextCompat.getColor(context, R.color.composer_main_background_dark));
        }

        return mBlackColor.intValue();
    }

    /**
     * Returns the color unchanged and does not use the context.
     */
    public static int getColorAdjustment(Context context, int color) {
        return color;
    }

    /**
     * Reads the saved page color from the Settings preferences, falling back to the given default
     * when none is stored.
     */
    public static int getDefaultBackgroundColor(int defaultBackgroundColor) {
        return SharedPreferencesCompat.getInstance("Settings").getInt("settings_page_color", defaultBackgroundColor);
    }

    /**
     * Gives the light window background for white, the dark window background for black, and for
     * any other color a blend of 70% light window background and 30% that color.
     */
    private static int getDimColor(Activity activity, int backgroundThemeColor, int whiteColor, int blackColor) {
        int lightNormalBgColor = ContextCompat.getColor(activity, R.color.composer_window_background_color_light);
        int darkTypeBgColor = ContextCompat.getColor(activity, R.color.composer_window_background_color_dark);

        int resultColor = lightNormalBgColor;
        if (backgroundThemeColor != whiteColor) {
            if (backgroundThemeColor == blackColor) {
                resultColor = darkTypeBgColor;
            } else {
                resultColor = ColorUtils.blendARGB(resultColor, backgroundThemeColor, 0.3f);
            }
        }

        return resultColor;
    }

    /**
     * Pages are scanned in order and the first match wins: a PDF page gives Pdf, and a template-12
     * page with a background image gives Image. A null or empty list gives None.
     */
    public static InvertBackgroundColorType getInvertBackgroundColorType(List<SpenWPage> pageList) {
        InvertBackgroundColorType type = InvertBackgroundColorType.None;
        if (pageList == null) {
            return type;
        }

        for (SpenWPage page : pageList) {
            if (page.hasPDF()) {
                type = InvertBackgroundColorType.Pdf;
                break;
            }
            if (page.getTemplateType() == 12) {
                if(page.hasBackgroundImage()){
                    type = InvertBackgroundColorType.Image;
                    break;
                }
            }
        }

        return type;
    }

    public static int getSettingDarkModeNote() {
        return BG_COLOR;
    }

    public static boolean getSettingDarkModeNoteIndividuallyInfo() {
        return SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_page_color_adjust_in_dark_mode", true);
    }

    public static int getWhiteColor(Context context) {
        if (mWhiteColor == null) {
            mWhiteColor = new INTEGER(ContextCompat.getColor(context, R.color.composer_main_background_light));
        }

        return mWhiteColor.intValue();
    }

    /**
     * True under the same page conditions that getInvertBackgroundColorType maps to Pdf or Image,
     * so a page with only a PDF also counts.
     */
    public static boolean hasBackgroundImage(List<SpenWPage> pageList) {
        if (pageList == null) {
            return false;
        }
        for (SpenWPage page : pageList) {
            if (page.hasPDF()) {
                return true;
            }
            if (page.getTemplateType() == 12 && page.hasBackgroundImage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a white page themed dark, or for a page whose color already equals the cached
     * black.
     */
    public static boolean isBackgroundDarkTheme(Context context, int backgroundColor, boolean hasPdf, boolean hasBackgroundImage) {
        boolean isComposerViewDarkTheme = isComposerViewDarkTheme(context, backgroundColor, hasPdf, hasBackgroundImage);
        int blackColor = getBlackColor(context);
        if (isComposerViewDarkTheme) {
            return true;
        } else {
            boolean isDarkTheme = backgroundColor == blackColor;
            return isDarkTheme;
        }
    }

    public static boolean isComposerViewDarkTheme(Context context, int backgroundColor, boolean hasPdf, boolean hasBackgroundImage) {
        int whiteColor = getWhiteColor(context);
        return isDarkModeNote(context, hasPdf, hasBackgroundImage) && (backgroundColor == whiteColor);
    }

    /**
     * On a foldable showing its main display, the blended cutout color is used; everywhere else
     * the cutout gets the same dim color as the navigation bar. A null activity changes nothing.
     */
    public static void setCutoutColor(Activity activity, int backgroundColor, boolean hasPdf, boolean hasBackgroundImage) {
        if (activity != null) {
            int backgroundThemeColor = getBackgroundThemeColor(activity, backgroundColor, hasPdf, hasBackgroundImage);
            int whiteColor = getWhiteColor(activity);
            int blackColor = getBlackColor(activity);
            int cutoutColor;
            if (ModelFeature.getFeature().isFoldableModel() && DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(activity) == DisplayDeviceTypeCompat.DISPLAY_DEVICE_TYPE_MAIN) {
                cutoutColor = getCutoutColor(activity, backgroundColor, hasPdf, hasBackgroundImage, backgroundThemeColor, whiteColor, blackColor);
            } else {
                cutoutColor = getDimColor(activity, backgroundThemeColor, whiteColor, blackColor);
            }
            DisplayCutoutCompat.getInstance().setDisplayCutoutBGColor(activity, cutoutColor);
        }
    }

    public static void setNavigationBar(Activity activity, int backgroundColor, boolean hasPdf, boolean hasBackgroundImage) {
        if (activity != null) {
            int backgroundThemeColor = getBackgroundThemeColor(activity, backgroundColor, hasPdf, hasBackgroundImage);
            int whiteColor = getWhiteColor(activity);
            int blackColor = getBlackColor(activity);
            int navigationBarColor = getDimColor(activity, backgroundThemeColor, whiteColor, blackColor);
            // True for any theme color other than the cached black, and false for black.
            boolean isDark = backgroundThemeColor != blackColor;
            SystemUi.setNavigationBarTheme(activity, navigationBarColor, isDark);
        }
    }

    public static void setStatusBar(Activity activity, int backgroundColor, boolean hasPdf, boolean hasBackgroundImage) {
        // Checked before the activity so that, while locked, the status bar is left alone in every
        // case.
        if (mLockStatusColorLock) {
            return;
        }

        if (activity != null) {
            int[] colorTable = getBackgroundThemeColorTable(activity, backgroundColor, hasPdf, hasBackgroundImage);
            // Theme 1 passes false, matching setNavigationBar, which passes false only for black.
            if (colorTable[2] == 1) {
                SystemUi.setStatusBarTheme(activity, colorTable[0], false);
            } else {
                SystemUi.setStatusBarTheme(activity, colorTable[0], true);
            }
        }
    }

    public static void setStatusBarColorLock(boolean isLock) {
        mLockStatusColorLock = isLock;
    }

    /**
     * Only in night mode is the background replaced with the device's anti-greenish color;
     * otherwise the view keeps its current background.
     */
    public static void updateAntiGreenishColor(View view) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        if (context != null && ContextUtils.isNightMode(context)) {
            view.setBackgroundColor(FloatingFeature.getAntiGreenishColor());
        }
    }
}
