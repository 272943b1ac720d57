/*
 * Supplies device values used to size converted content: colors, display metrics, a per-device
 * text size delta, and a nullable array of selectable text sizes held as strings.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.util.DisplayMetrics;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

public interface IResourceGetter {
    int getColor(@ColorRes int id);

    DisplayMetrics getDisplayMetrics();

    float getDefaultTextSizeDeltaByDevice();

    @Nullable
    String[] getHWSelectableTextSize();
}
