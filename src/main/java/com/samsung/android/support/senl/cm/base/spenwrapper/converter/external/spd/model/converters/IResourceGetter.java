/*
 * Supplies display sizes, colors and a cache directory; convert uses getColor for the white
 * background given to every page.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.annotation.ColorRes;

import java.io.File;

public interface IResourceGetter {
    DisplayMetrics getDisplayMetrics();

    float getScreenMinSize();

    float getScreenWidth();

    Rect getScreenSize();

    int getColor(@ColorRes int id);

    File getCacheDir();
}
