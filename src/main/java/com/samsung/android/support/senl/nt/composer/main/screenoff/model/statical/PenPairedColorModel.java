/*
 * Builds the paired pen color table that PenInfoModel looks up: a list of color codes from one
 * resource array, and a map from each code to the color at the same index in a second array. It
 * also picks the paired color type, switching to DEVICE_COLOR when the device model contains any
 * name from a resource list. init fills the code list before the map, because the map is keyed by
 * it, and release empties and nulls both.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PenPairedColorModel {

    private static final String TAG = SOLogger.createTag(PenPairedColorModel.class.getSimpleName());

    public static enum PAIRED_COLOR_TYPE {
        PEN,
        DEVICE_COLOR
    }
    /**
     * Defaults to PEN; release does not reset it, and no code here sets it back once DEVICE_COLOR
     * is chosen.
     */
    private static PAIRED_COLOR_TYPE mPairedColorType = PAIRED_COLOR_TYPE.PEN;

    private static List<String> mPairedColorCodeList;
    private static HashMap<String, Integer> mPairedColorSet;

    private static boolean mPreInitialized = false;

    public static List<String> getPairedColorCodeList() {
        return mPairedColorCodeList;
    }

    public static HashMap<String, Integer> getPairedColorSet() {
        return mPairedColorSet;
    }

    public static PAIRED_COLOR_TYPE getPairedColorType() {
        return mPairedColorType;
    }

    public static void init(Context context) {
        mPreInitialized = true;
        initPairedColorType(context);
        initPairedColorCodeList();
        initPairedColorSet();
    }

    private static void initPairedColorCodeList() {
        mPairedColorCodeList = new ArrayList<>();
        TypedArray typedArray = TypedArrayCompat.getInstance().obtainTypedArray(R.array.screenoff_pen_signature_color_name_list);
        try {
            int length = typedArray.length();
            for (int n = 0; n < length; ++n) {
                mPairedColorCodeList.add(typedArray.getString(n));
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "initPairedColorCodeList# exception");
            mPairedColorCodeList.clear();
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Pairs by index: the nth code maps to the nth color, or 0 when that entry has no color value,
     * and a repeated code keeps the later color. On failure the map is emptied rather than left
     * partial.
     */
    private static void initPairedColorSet() {
        mPairedColorSet = new HashMap<>();
        TypedArray pairedColorArray = TypedArrayCompat.getInstance().obtainTypedArray(R.array.screenoff_pen_paired_color_set);
        try {
            int arrayLength = mPairedColorCodeList.size();
            for (int n = 0; n < arrayLength; ++n) {
                String colorCode = mPairedColorCodeList.get(n);
                int color = pairedColorArray.getColor(n, 0);
                mPairedColorSet.put(colorCode, color);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "initPairedColorData# exception");
            mPairedColorSet.clear();
        } finally {
            pairedColorArray.recycle();
        }
    }

    private static void initPairedColorType(Context context) {
        String[] models = context.getResources().getStringArray(R.array.screenoff_model_feature_pen_paired_color_type_device_color);
        for (String model : models) {
            // Substring match against Build.MODEL; the first match wins.
            if (Build.MODEL.contains(model)) {
                mPairedColorType = PAIRED_COLOR_TYPE.DEVICE_COLOR;
                break;
            }
        }
        LoggerBase.d(TAG, "initPairedColorType# model/pairedColorType : " + Build.MODEL + "/" + mPairedColorType);
    }

    public static boolean isPreInitialized() {
        return mPreInitialized;
    }

    /**
     * After this, the getters return null until init runs again.
     */
    public static void release() {
        LoggerBase.d(TAG, "release#");
        mPreInitialized = false;
        if (mPairedColorCodeList != null) {
            mPairedColorCodeList.clear();
            mPairedColorCodeList = null;
        }
        if (mPairedColorSet != null) {
            mPairedColorSet.clear();
            mPairedColorSet = null;
        }
    }
}
