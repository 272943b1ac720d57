/*
 * Measures the caption bar height once and caches it, but only while DesktopModeCompat reports
 * isDexNewDexMode. init installs an insets listener on a root view. The listener reads the caption
 * bar inset, stores the height in a static field that every caller shares, and then removes
 * itself. getCaptionBarHeight returns the cached value in that mode and 0 otherwise. release
 * detaches the listener and resets the cache, so a later init measures again.
 */
package com.samsung.android.support.senl.nt.base.winset.view.toolbar.util;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class CaptionBarHelper {
    /**
     * Zero means both "not measured yet" and "no caption bar". A measured height of 0 is therefore
     * never cached.
     */
    private static final int NOT_MEASURED = 0;
    private static final String TAG = LoggerBase.createTag("CaptionBarHelper");
    private static int sCaptionBarHeight = NOT_MEASURED;

    public static String getTag() {
        return TAG;
    }

    public static int getCachedCaptionBarHeight() {
        return sCaptionBarHeight;
    }

    public static void setCachedCaptionBarHeight(int captionBarHeight) {
        sCaptionBarHeight = captionBarHeight;
    }

    public static int getCaptionBarHeight(Context context) {
        return DesktopModeCompat.getInstance().isDexNewDexMode(context) ? sCaptionBarHeight : 0;
    }

    public static void init(@NonNull final View rootView) {
        LoggerBase.d(TAG, "init");

        if (!DesktopModeCompat.getInstance().isDexNewDexMode(rootView.getContext())) {
            return;
        }

        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @RequiresApi(api = Build.VERSION_CODES.R)
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // If an earlier init already cached a height, the listener detaches without
                // measuring again.
                if (getCachedCaptionBarHeight() != NOT_MEASURED) {
                    rootView.setOnApplyWindowInsetsListener(null);
                    return v.onApplyWindowInsets(insets);
                }

                Insets captionBarInset = insets.getInsets(WindowInsets.Type.captionBar());
                // The absolute difference gives a positive height whichever edge carries the bar.
                // For example, top 48 and bottom 0 gives 48, and top 0 and bottom 48 also gives
                // 48.
                int captionBarHeight = Math.abs(captionBarInset.top - captionBarInset.bottom);
                // A zero result leaves the listener attached, so a later insets pass can still
                // measure the height.
                if (captionBarHeight != NOT_MEASURED) {
                    setCachedCaptionBarHeight(captionBarHeight);
                    rootView.setOnApplyWindowInsetsListener(null);

                    LoggerBase.d(getTag(),"init sCaptionBarHeight " + getCachedCaptionBarHeight());
                }
                // Hands the insets to the view's default handling, so the view's own inset
                // processing still runs.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    public static void release(View rootView) {
        LoggerBase.d(TAG, "release");

        if (!DesktopModeCompat.getInstance().isDexNewDexMode(rootView.getContext())) {
            return;
        }

        rootView.setOnApplyWindowInsetsListener(null);
        sCaptionBarHeight = NOT_MEASURED;
    }
}
