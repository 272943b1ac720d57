/*
 * Keeps one shared pen color palette in static lists, loaded from two parallel resource arrays
 * (colors and names) that are matched by index. Callers are expected to run init first; before
 * that, or after release, the lists are empty. When a pen pairs, updatePairedPenColor recolors one
 * named slot through updateColor. It then calls updateColorPaletteOrder, which rotates the list so
 * the saved color comes first. Indexes passed to getSettingPenColorData therefore follow the
 * rotated order, not the resource order.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.ArrayList;
import java.util.List;

public class PenColorPaletteModel {

    private static final String TAG = SOLogger.createTag("PenColorPaletteModel");

    /**
     * Palette entries in their current display order. updateColorPaletteOrder rotates this list,
     * so an entry's index changes while mPenColorDescription keeps resource order.
     */
    private static List<PenColorData> mPenColorDataList = new ArrayList<>();
    /**
     * Names in resource order; they are never reordered after loading, and the *_POSITION
     * constants index this list.
     */
    private static List<String> mPenColorDescription = new ArrayList<>();
    /**
     * Set from the color array's length at load time; it bounds the loops in updateColor and
     * updateColorPaletteOrder.
     */
    private static int mSize = 0;

    public static PenColorData getSettingPenColorData(int idx) {
        return mPenColorDataList.get(idx);
    }

    public static int getSettingPenColorPaletteSize() {
        return mSize;
    }

    /**
     * Searches the list in order and returns the name of the first entry whose color matches
     * exactly, alpha included. Returns an empty string when nothing matches or the list is empty.
     */
    public static String getSettingPenDescription(int color) {
        String description = "";

        int lSize = mPenColorDataList.size();
        for (int idx = 0; idx < lSize; idx++) {
            PenColorData data = mPenColorDataList.get(idx);
            if (data.getColor() == color) {
                description = data.getDescription();
                break;
            }
        }

        return description;
    }

    /**
     * Set by init and cleared by release; it is read only through isPreInitialized.
     */
    private static boolean mPreInitialized = false;

    public static void init(Context context) {
        mPreInitialized = true;
        initPenColorDataList(context);
    }

    /**
     * Pairs color idx with name idx, so both arrays must list their entries in the same order. Any
     * exception is logged and swallowed. The finally block recycles whichever arrays were
     * obtained, also on the early null return.
     */
    private static void initPenColorDataList(final Context context) {
        TypedArray lColorSet = null;
        TypedArray lNameList = null;
        Resources resources = context.getResources();
        try {
            lColorSet = resources.obtainTypedArray(R.array.screenoff_pen_color_palette_set);
            lNameList = resources.obtainTypedArray(R.array.screenoff_pen_color_name_list);

            if (lColorSet == null || lNameList == null) {
                LoggerBase.e(TAG, "initPenColorDataList# null array");
                return;
            }

            mSize = lColorSet.length();
            StringBuilder lDescription = new StringBuilder();
            for (int idx = 0; idx < mSize; idx++) {
                // getColor yields 0 only when the entry at idx is undefined.
                int lColor = lColorSet.getColor(idx, 0);

                mPenColorDescription.add(idx, lNameList.getString(idx));
                PenColorData lData = new PenColorData(lColor,
                        mPenColorDescription.get(idx));
                mPenColorDataList.add(lData);
                lDescription.append(lData.getDescription()).append(", ");
            }

            LoggerBase.d(TAG, "initPenColorDataList# lDescription " + lDescription);
        } catch (Exception e) {
            LoggerBase.e(TAG, "initPenColorDataList# exception");
        } finally {
            if (lColorSet != null) {
                lColorSet.recycle();
            }
            if (lNameList != null) {
                lNameList.recycle();
            }
        }
    }

    public static void release() {
        LoggerBase.d(TAG, "release#");
        mPreInitialized = false;
        mPenColorDataList.clear();
        mPenColorDescription.clear();
    }

    public static boolean isPreInitialized() {
        return mPreInitialized;
    }

    /**
     * Recolors by name, not by index. It takes the name at currentPalettePosition in the
     * fixed-order description list and finds the entry with that name in the rotated data list, so
     * a position always means the same named color. If no name matches, no color changes.
     */
    private static void updateColor(int currentPalettePosition, int colorSet) {
        int idx2;
        for (idx2 = 0; idx2 < mSize; idx2++) {
            if (mPenColorDescription.get(currentPalettePosition).equals(mPenColorDataList.get(idx2).getDescription())) {
                mPenColorDataList.get(idx2).setColor(colorSet);
                break;
            }
        }

        // idx2 is reused as the list length for the logging loop below.
        idx2 = mPenColorDataList.size();
        StringBuilder lDescription = new StringBuilder();
        StringBuilder lColor = new StringBuilder();
        for (int idx3 = 0; idx3 < idx2; idx3++) {
            lDescription.append(mPenColorDataList.get(idx3).getDescription()).append(", ");
            lColor.append(Integer.toHexString(mPenColorDataList.get(idx3).getColor())).append(", ");
        }

        LoggerBase.d(TAG, "updateColor# lDescription " + lDescription);
        LoggerBase.d(TAG, "updateColor# lColor " + lColor);
    }

    public static void updateColorPaletteOrder(int savedColor) {
        LoggerBase.d(TAG, "updateColorPaletteOrder# " + Integer.toHexString(savedColor));

        int lSize = mPenColorDataList.size();
        StringBuilder lColor = new StringBuilder();
        for (int idx = 0; idx < lSize; idx++) {
            lColor.append(Integer.toHexString(mPenColorDataList.get(idx).getColor())).append(", ");
        }
        LoggerBase.d(TAG, "updateColorPaletteOrder# lPenColorDataList before " + lColor);

        // Rotate the palette until the saved color comes first
        for (int idx = 0; idx < mSize; idx++) {
            // Each pass moves the head to the tail, at most mSize times. Example: [A, B, C] with
            // savedColor C becomes [B, C, A], then [C, A, B], and stops. If savedColor is absent,
            // mSize passes bring the list back to its starting order.
            PenColorData data = mPenColorDataList.get(0);
            if (data.getColor() == savedColor) {
                break;
            } else {
                mPenColorDataList.remove(data);
                mPenColorDataList.add(data);
            }
        }

        // Clears the builder so it can be reused for the after-rotation log.
        lColor.setLength(0);
        for (int idx = 0; idx < lSize; idx++) {
            lColor.append(Integer.toHexString(mPenColorDataList.get(idx).getColor())).append(", ");
        }
        LoggerBase.d(TAG, "updateColorPaletteOrder# lPenColorDataList after " + lColor);
    }

    /**
     * Returns the color that should be kept as the saved one and reorders the palette around it.
     * elName must be non-null, because both equals and the string switch dereference it.
     */
    public static int updatePairedPenColor(boolean updatePairedPenSetting, int savedColor, int penColor, String elName, String lastPairedPenElName, List<String> gripSupportedCode) {
        // OR-ing in 0xff000000 forces full opacity, so 0x3366FF becomes 0xFF3366FF before any
        // comparison against palette colors.
        savedColor |= 0xff000000;
        penColor |= 0xff000000;

        LoggerBase.d(TAG, "updatePairedPenColor#"
                + " initialize/savedColor/pairedColor/currentPairedCode/savedPairedCode : "
                + updatePairedPenSetting + "/"
                + String.format("#%06X", savedColor & 0xffffff) + "/"
                + String.format("#%06X", penColor & 0xffffff) + "/"
                + elName + "/"
                + lastPairedPenElName);

        // The saved color is replaced by the pen's color only when the paired type is PEN, an
        // update was requested, the code differs from the last paired one, and gripSupportedCode
        // contains the code. Otherwise the caller's saved color is kept.
        if (PenPairedColorModel.PAIRED_COLOR_TYPE.PEN == PenPairedColorModel.getPairedColorType()) {
            if (updatePairedPenSetting && !elName.equals(lastPairedPenElName)) {
                if (gripSupportedCode.contains(elName)) {
                    savedColor = penColor;
                }
            }
        }

        LoggerBase.d(TAG, "updatePairedPenColor#"
                + " savedColor : " + String.format("#%06X", savedColor & 0xffffff));

        // Chooses which palette slot takes the pen color. Codes not listed fall to the white slot
        // like the explicit white codes, but they are logged as errors.
        switch (elName) {
            case "AS":
            case "BS":
            case "VS":
            case "WS":
            case "ZB":
            case "ZS":
                updateColor(BLUE_POSITION, penColor);
                LoggerBase.d(TAG, "updatePairedPenColor# Blue");
                break;
            case "LP":
            case "PN":
            case "ZI":
            case "ZR":
                updateColor(ORANGE_POSITION, penColor);
                LoggerBase.d(TAG, "updatePairedPenColor# Orange");
                break;
            case "YZ":
                updateColor(YELLOW_POSITION, penColor);
                LoggerBase.d(TAG, "updatePairedPenColor# Yellow");
                break;
            case "KZ":
            case "SW":
            case "YB":
            case "ZA":
            case "ZK":
            case "ZN":
            case "ZW":
            case "DEF":
                updateColor(WHITE_POSITION, penColor);
                LoggerBase.d(TAG, "updatePairedPenColor# WHITE");
                break;
            default:
                updateColor(WHITE_POSITION, penColor);
                LoggerBase.e(TAG, "updatePairedPenColor# default code: " + elName);
                break;
        }
        // Rotation runs after the recolor. When savedColor was just set to penColor, the recolored
        // entry already holds that color, so it can be found and moved to the front.
        updateColorPaletteOrder(savedColor);

        return savedColor;
    }

    // Positions in the palette description list
    private static final int YELLOW_POSITION = 0;
    private static final int ORANGE_POSITION = 1;
    private static final int BLUE_POSITION = 3;
    private static final int WHITE_POSITION = 4;
}
