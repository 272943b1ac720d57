/*
 * Wraps a floating color-spoid (eyedropper) view for the handwriting toolbar. init builds the
 * spoid once in the floating container, with margins taken from dimension resources, and it starts
 * hidden. show seeds the spoid with the selected pen's color, shows it, and turns eyedropper mode
 * on in both the toolbar state and the setting instance. Hiding, or closing from the spoid itself,
 * turns that mode off again. A picked color reaches setColorSpoidColor, which converts it to HSV
 * and passes it to a registered picker listener or, if there is none, applies it to the pen as a
 * quick color.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerLayoutV2;
import com.samsung.android.sdk.pen.setting.colorspoid.SpenColorSpoidLayout;
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwSettingEyedropperLayout extends HwSettingLayout {
    private static final String TAG = Logger.createTag("HwSettingEyedropperLayout");

    protected SpenColorSpoidLayout mSpenColorSpoidLayout = null;

    private SpenColorPickerLayoutV2.PickerColorChangedListener mPickerColorChangedListener;


    /**
     * Returns false and changes nothing when the spoid is missing or not shown, so hide and close
     * can be called repeatedly; otherwise it hides the spoid, clears eyedropper mode and returns
     * true.
     */
    private boolean internalHide() {
        if (!isVisible()) {
            return false;
        }

        mSpenColorSpoidLayout.hide();
        setEyedropperMode(false);
        return true;
    }

    /**
     * Keeps the toolbar state for this view id and the setting instance in step; show sets both
     * and internalHide clears both.
     */
    private void setEyedropperMode(boolean enable) {
        mSettingViewManager.getHWToolbarState().setColorSpoidEnable(getViewId(), enable);
        mSettingViewManager.getSettingInstance().setEyedropperMode(enable);
    }

    public void applySpoidColorToPenInfo(float[] hsv) {
        mSettingViewManager.getSettingInstance().applyQuickColor(hsv);
    }

    @Override
    public void close() {
        internalHide();

        // internalHide runs while the spoid still exists, so eyedropper mode is cleared before the
        // view is released; nulling the field lets a later init build a new spoid.
        if (mSpenColorSpoidLayout != null) {
            mSpenColorSpoidLayout.close();
            mSpenColorSpoidLayout = null;
        }
    }

    @Override
    public void hide(boolean withAnimation) {
        internalHide();
    }

    @Override
    public void init() {
        // The spoid is built once, and repeated show calls reuse it.
        if (mSpenColorSpoidLayout != null) {
            return;
        }

        // Margins from dimension resources are truncated to whole pixels by the int casts.
        mSpenColorSpoidLayout = new SpenColorSpoidLayout(mFloatingContainer.getContext(),
                mFloatingContainer,
                (int) mFloatingContainer.getContext().getResources().getDimension(R.dimen.comp_hw_color_spoid_default_margin),
                (int) (mFloatingContainer.getContext().getResources().getDimension(R.dimen.comp_hw_color_spoid_default_margin_y)));

        mSpenColorSpoidLayout.setSpoidListener(new SpenColorSpoidLayout.ActionListener() {
            @Override
            public void onHandlerTapped() {
                LoggerBase.i(TAG, "onHandlerTapped");
            }

            @Override
            public void onSpoidClosed() {
                LoggerBase.i(TAG, "onSpoidClosed");
                // Closing from the spoid goes through hide, so eyedropper mode is switched off as
                // well.
                hide(false);
            }

        });

        // A newly built spoid starts hidden; only show makes it visible.
        mSpenColorSpoidLayout.hide();
        mSettingViewManager.getHWToolbarState().setColorSettingState(getViewId());
        setColorTheme(mSettingViewManager.getColorTheme());

    }

    @Override
    public boolean isVisible() {
        return mSpenColorSpoidLayout != null && mSpenColorSpoidLayout.getColorSpoidSettingVisible() == View.VISIBLE;
    }

    public void setColorSpoidColor(int color) {
        if (mSpenColorSpoidLayout == null) {
            LoggerBase.i(TAG, "setColorSpoidColor# mSpenColorSpoidLayout is null");
            return;
        }

        mSpenColorSpoidLayout.setColorSpoidColor(color);

        float[] hsv = new float[3];
        ColorCompat.colorToHSV(color, hsv);

        // A registered picker listener takes precedence and receives the HSV with index 0; only
        // without one is the color applied directly to the pen.
        if (mPickerColorChangedListener != null) {
            mPickerColorChangedListener.onColorChanged(0, hsv);
        } else {
            applySpoidColorToPenInfo(hsv);
        }
    }

    @Override
    public void setColorTheme(int new_theme) {
        if (mSpenColorSpoidLayout != null) {
            mSpenColorSpoidLayout.setColorTheme(new_theme);
        }
    }

    public void setPickerColorChangedListener(SpenColorPickerLayoutV2.PickerColorChangedListener pickerColorChangedListener) {
        mPickerColorChangedListener = pickerColorChangedListener;
    }

    @Override
    public void show(int callerType, View anchorView, boolean withAnimation) {
        setCallerType(callerType);

        init();
        // If the spoid is already visible, show returns without reseeding it with the pen color.
        if (isVisible()) {
            return;
        }

        // Seeds the toolbar state and the spoid with the selected pen's current color before
        // showing, so the spoid opens on that color.
        int spenColor = mSettingViewManager.getSelectedPenInfo().color;
        mSettingViewManager.getHWToolbarState().setEyedropperColor(spenColor);
        mSpenColorSpoidLayout.setColorSpoidColor(spenColor);

        mSpenColorSpoidLayout.show();
        mSpenColorSpoidLayout.requestFocus();

        setEyedropperMode(true);
    }

    @Override
    public void updatePosition(int callerType, View anchorView, boolean withAnimation) {
        // Hiding and then showing again re-lays out a visible spoid; nothing happens while it is
        // hidden.
        if (isVisible()) {
            mSpenColorSpoidLayout.hide();
            mSpenColorSpoidLayout.show();
        }
    }

    public static String getTag() {
        return TAG;
    }
}
