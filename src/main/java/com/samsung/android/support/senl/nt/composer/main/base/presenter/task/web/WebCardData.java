package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.web;

import android.content.Context;
import android.util.DisplayMetrics;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.WebCardDataBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.WebCardDataVer3;

/**
 * Builds the web card of an address for a note, its preview image sized for this screen.
 */
public class WebCardData {
    public static WebCardDataBase createWebCard(Context context, String url, String cachePath, boolean isEnabledPreview) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return WebCardDataVer3.createWebCard(url, cachePath, isEnabledPreview,
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }
}
