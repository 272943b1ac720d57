/*
 * Loads typefaces from font files into a cache and applies one of three Roboto text styles to a
 * TextView. The cache is a static map shared by every caller. Each lookup holds the map's lock, so
 * the check and the load happen together, and a path that loads successfully is created only once.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;

import java.util.Hashtable;
import java.util.Map;

public class FontUtils {
    private static final String TAG = "FontUtils";
    private static final Map<String, Typeface> mTypefaceMap = new Hashtable<String, Typeface>();

    /**
     * String constants used as font names for setFont; the annotation type marks parameters that
     * expect one of them.
     */
    public @interface Font {
        String None = "None";
        String Roboto_Regular = "Roboto_Regular";
        String Roboto_Medium = "Roboto_Medium";
        String Roboto_Light = "Roboto_Light";
    }

    public static Typeface getTypeface(String typefacePath) {
        // The path is a Hashtable key, so a null path throws NullPointerException here, outside
        // the try.
        synchronized (mTypefaceMap) {
            if (!mTypefaceMap.containsKey(typefacePath)) {
                try {
                    Typeface t = Typeface.createFromFile(typefacePath);
                    mTypefaceMap.put(typefacePath, t);
                } catch (Exception e) {
                    return Typeface.DEFAULT;
                }
            }
            return mTypefaceMap.get(typefacePath);
        }
    }

    public static void setFont(TextView textView, @FontUtils.Font String font) {
        // Null or empty names become None, which takes the default branch: the regular style is
        // used and an error is logged.
        if (TextUtils.isEmpty(font)) {
            font = Font.None;
        }

        int fontResId;
        switch (font) {
            case Font.Roboto_Regular:
                fontResId = R.style.RobotoRegularStyle;
                break;
            case Font.Roboto_Medium:
                fontResId = R.style.RobotoMediumStyle;
                break;
            case Font.Roboto_Light:
                fontResId = R.style.RobotoLightStyle;
                break;
            default:
                fontResId = R.style.RobotoRegularStyle;
                LoggerBase.e(TAG, "unexpected font use default style!");
                break;
        }
        textView.setTextAppearance(fontResId);
    }
}
