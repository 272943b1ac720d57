/*
 * Shows a short-lived popup that previews a favorite pen, centered over a given view, and closes
 * it after a fixed delay. showFavoritePenPreview creates the preview widget, the color theme
 * helper and the popup once and reuses them on later calls. It applies the theme to the pen color,
 * closes any earlier popup and cancels its timer, then shows the popup and schedules the close on
 * the main-thread handler. hideFavoritePenPreview cancels that timer and closes the popup at once.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil;
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoritePenPreview;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class HwFavoritePreview {
    private static final String TAG = Logger.createTag("HwFavoritePreview");
    /**
     * Delay in milliseconds before the popup closes by itself: 2000 ms, or two seconds.
     */
    static final long SHORT_DURATION_TIMEOUT = 2000;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PopupWindow mPopupWindowFavoritePenPreview;
    private SpenFavoritePenPreview mFavoritePenPreview;
    private SpenColorThemeUtil mColorThemeUtil;

    /**
     * Can be called before the first show: with no popup yet it only logs and returns.
     */
    private void dismissFavoritePenPreview(@NonNull final String reason) {
        if (mPopupWindowFavoritePenPreview == null) {
            LoggerBase.i(TAG, "dismissFavoritePenPreview - " + reason + " | popupWindow is null");
            return;
        }
        LoggerBase.i(TAG, "dismissFavoritePenPreview - " + reason + " | isShowing : " + mPopupWindowFavoritePenPreview.isShowing());
        mPopupWindowFavoritePenPreview.dismiss();
    }

    /**
     * Held in one field so removeCallbacks gets the same instance that postDelayed queued.
     */
    private final Runnable dismissPreviewThread = () -> dismissFavoritePenPreview("dismissPreviewThread");

    public void hideFavoritePenPreview() {
        if (mHandler != null) {
            mHandler.removeCallbacks(dismissPreviewThread);
        }
        dismissFavoritePenPreview("hideFavoritePenPreview");
    }

    public boolean isShowing() {
        return mPopupWindowFavoritePenPreview != null && mPopupWindowFavoritePenPreview.isShowing();
    }

    public void showFavoritePenPreview(final View view, int colorTheme, SpenSettingUIPenInfo penInfo) {
        if (mFavoritePenPreview == null) {
            mFavoritePenPreview = new SpenFavoritePenPreview(view.getContext());
        }
        if (mColorThemeUtil == null) {
            mColorThemeUtil = new SpenColorThemeUtil(view.getContext());
        }
        mColorThemeUtil.setColorTheme(colorTheme);

        // The themed color is written to a new pen info built from penInfo, so the caller's object
        // keeps its color.
        SpenSettingUIPenInfo previewPenInfo = new SpenSettingUIPenInfo(penInfo);
        previewPenInfo.color = mColorThemeUtil.getColor(previewPenInfo.color);
        // Recomputes hsv from the themed color so that it matches the new color value.
        android.graphics.Color.colorToHSV(previewPenInfo.color, previewPenInfo.hsv);
        mFavoritePenPreview.setPenInfo(previewPenInfo);

        if (mPopupWindowFavoritePenPreview == null) {
            mPopupWindowFavoritePenPreview = new PopupWindow(mFavoritePenPreview,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Without this, a timer left from an earlier show could close the new popup early.
        hideFavoritePenPreview();

        mPopupWindowFavoritePenPreview.setAnimationStyle(R.style.ColorPickerAnimation);
        mPopupWindowFavoritePenPreview.showAtLocation(view, Gravity.CENTER, 0, 0);
        mHandler.postDelayed(dismissPreviewThread, SHORT_DURATION_TIMEOUT);
    }
}
