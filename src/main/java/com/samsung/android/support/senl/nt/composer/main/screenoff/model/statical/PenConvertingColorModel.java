/*
 * Builds a static map from a displayed pen color to the color to store, using two pairs of
 * parallel resource arrays matched by index. The map is built by init, or lazily on the first
 * getConvertingColorSet, and release drops it so the next access reloads it.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import android.content.res.TypedArray;

import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.HashMap;

public class PenConvertingColorModel {

    private static final String TAG = SOLogger.createTag("PenConvertingColorModel");

    /**
     * Null until first built and again after release; empty if loading failed.
     */
    private static HashMap<Integer, Integer> mConvertingColorSet;

    /**
     * Returns the shared map itself, so a change made by one caller is seen by every later caller.
     */
    public static HashMap<Integer, Integer> getConvertingColorSet() {
        if (mConvertingColorSet == null) {
            initConvertingColorSet();
        }
        return mConvertingColorSet;
    }

    private static boolean mPreInitialized = false;

    /**
     * Rebuilds the map on every call, replacing any existing one.
     */
    public static void init() {
        mPreInitialized = true;
        initConvertingColorSet();
    }

    private static void initConvertingColorSet() {
        mConvertingColorSet = new HashMap<>();

        TypedArrayCompat lPaired = TypedArrayCompat.getInstance();
        TypedArrayCompat lSaved = TypedArrayCompat.getInstance();
        TypedArrayCompat lPalette = TypedArrayCompat.getInstance();
        TypedArrayCompat lPaletteSaved = TypedArrayCompat.getInstance();

        // These calls sit outside the try, so a failure here reaches the caller instead of being
        // logged.
        TypedArray lPairedColorSet = lPaired.obtainTypedArray(R.array.screenoff_pen_paired_color_set);
        TypedArray lSavedColorSet = lSaved.obtainTypedArray(R.array.screenoff_pen_saved_color_set);
        TypedArray lColorPaletteSet = lPalette.obtainTypedArray(R.array.screenoff_pen_color_palette_set);
        TypedArray lSavedColorPaletteSet = lPaletteSaved.obtainTypedArray(R.array.screenoff_pen_saved_color_palette_set);

        try {
            int lSize = lPairedColorSet.length();
            for (int idx = 0; idx < lSize; idx++) {
                int lPairedColor = lPairedColorSet.getColor(idx, 0);
                int lSavedColor = lSavedColorSet.getColor(idx, 0);
                mConvertingColorSet.put(lPairedColor, lSavedColor);
            }

            // Palette pairs are added after the paired pairs, so when a color appears in both, the
            // palette mapping wins.
            lSize = lColorPaletteSet.length();
            for (int idx = 0; idx < lSize; idx++) {
                int lPaletteColor = lColorPaletteSet.getColor(idx, 0);
                int lPaletteSavedColor = lSavedColorPaletteSet.getColor(idx, 0);
                mConvertingColorSet.put(lPaletteColor, lPaletteSavedColor);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "initConvertingColorSet# exception " + e.getMessage());
            // Clearing drops partial results, so a failed load gives an empty map rather than a
            // partial one.
            mConvertingColorSet.clear();
        } finally {
            lPairedColorSet.recycle();
            lSavedColorSet.recycle();
            lColorPaletteSet.recycle();
            lSavedColorPaletteSet.recycle();
        }
    }

    public static void release() {
        LoggerBase.d(TAG, "release#");
        mPreInitialized = false;
        if (mConvertingColorSet != null) {
            mConvertingColorSet.clear();
            // Nulling the field makes the next getConvertingColorSet rebuild the map from
            // resources.
            mConvertingColorSet = null;
        }
    }

    public static boolean isPreInitialized() {
        return mPreInitialized;
    }
}
