package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.setting.colorpalette.OnSelectItemEventListener;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenRectColorLayout;
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo;

import java.util.List;

/**
 * A setting popup that chooses a colour: its colour view opens the colour picker popup, the colour
 * set popup and the eyedropper (see SpenColorControl). A subclass hands in its colour view with
 * initColorControl and is told of what the user does through the protected hooks.
 */
public class SpenColorControlPopupLayout extends SpenPopupLayout {
    public interface ColorPickerModeChangedListener {
        void onViewModeChanged(int mode);
    }

    public interface SettingViewListener {
        void onVisibilityChanged(int visibility);
    }

    private SpenColorControl mColorControl;
    private SpenColorControl.OnColorChangeListener mColorChangeListener;

    public SpenColorControlPopupLayout(Context context) {
        super(context);
    }

    /** Wires the colour view to the picker, the colour set popup and the eyedropper. */
    protected void initColorControl(Context context, ViewGroup canvasLayout, SpenRectColorLayout colorView,
            boolean isSupportEyedropper, List<Integer> paletteList, List<SpenHSVColor> recentList,
            SpenColorSettingInfo colorSettingInfo) {
        mColorControl = new SpenColorControl(context, canvasLayout, colorView, isSupportEyedropper, paletteList,
                recentList, colorSettingInfo);
        mColorControl.setOnColorChangedListener((info, hsvColor, maintainAlpha) -> {
            if (mColorChangeListener != null) {
                mColorChangeListener.onColorChanged(info, hsvColor, maintainAlpha);
            }
        });
        mColorControl.setEventListener(new SpenColorControl.EventListener() {
            @Override
            public void onColorButtonClicked(int type) {
                SpenColorControlPopupLayout.this.onColorButtonClicked(type);
            }

            @Override
            public void onColorPickerClosed(boolean isCancel) {
                SpenColorControlPopupLayout.this.onColorPickerClosed(isCancel);
            }

            @Override
            public void onColorSettingAction(boolean isDone, int count) {
                SpenColorControlPopupLayout.this.onColorSettingAction(isDone, count);
            }

            @Override
            public void onPaletteChanged(List<Integer> palette) {
                SpenColorControlPopupLayout.this.onPaletteChanged(palette);
            }

            @Override
            public void onEyedropperShown() {
                SpenColorControlPopupLayout.this.onEyedropperShown();
            }

            @Override
            public void onEyedropperClosed() {
                SpenColorControlPopupLayout.this.onEyedropperClosed();
            }
        });
    }

    protected SpenColorControl getColorControl() {
        return mColorControl;
    }

    public void setOnColorChangedListener(SpenColorControl.OnColorChangeListener listener) {
        mColorChangeListener = listener;
    }

    /** Told when a button of the colour view is clicked (OnActionButtonListener's types). */
    protected void onColorButtonClicked(int type) {
    }

    /** Told when the picker closes (done) or is cancelled. */
    protected void onColorPickerClosed(boolean isCancel) {
    }

    protected void onColorSettingAction(boolean isDone, int count) {
    }

    /** Told when the user chose other colour sets for the palette. */
    protected void onPaletteChanged(List<Integer> palette) {
    }

    protected void onEyedropperShown() {
    }

    protected void onEyedropperClosed() {
    }

    public void setColorTheme(int theme) {
        mColorControl.setColorTheme(theme);
    }

    /** 1 portrait, 2 landscape. */
    public void setLayoutOrientation(int orientation) {
        mColorControl.setLayoutOrientation(orientation);
    }

    public void setPalette(List<Integer> palette) {
        if (palette != null && !palette.isEmpty()) {
            mColorControl.setPalette(palette);
        }
    }

    public void setCurrentPalette(int page) {
        mColorControl.setCurrentPalette(page);
    }

    public void setRecentColor(List<SpenHSVColor> recentColor) {
        if (recentColor != null) {
            mColorControl.setRecentColor(recentColor);
        }
    }

    public void setColorPickerViewMode(int mode) {
        mColorControl.setColorPickerViewMode(mode);
    }

    /** 1: the picker has a close button instead of cancel and done. */
    public void setColorPickerCloseButtonType(int type) {
        mColorControl.setColorPickerCloseButtonType(type);
    }

    public void setColorPickerViewModeChangedListener(ColorPickerModeChangedListener listener) {
        mColorControl.setColorPickerViewModeChangedListener(listener);
    }

    public void setColorPickerVisibilityChangeListener(SettingViewListener listener) {
        mColorControl.setColorPickerVisibilityChangeListener(listener);
    }

    public void showColorPickerPopup() {
        mColorControl.showColorPickerPopup();
    }

    public boolean isColorPickerPopupVisible() {
        return mColorControl != null && mColorControl.isColorPickerPopupVisible();
    }

    public void closeColorPickerPopup() {
        mColorControl.closeColorPickerPopup();
    }

    public void setColorSettingSelectItemEventListener(OnSelectItemEventListener listener) {
        mColorControl.setColorSettingSelectItemEventListener(listener);
    }

    public void setColorSettingVisibilityChangeListener(SettingViewListener listener) {
        mColorControl.setColorSettingVisibilityChangeListener(listener);
    }

    public void showColorSettingPopup() {
        mColorControl.showColorSettingPopup();
    }

    public boolean isColorSettingPopupVisible() {
        return mColorControl != null && mColorControl.isColorSettingPopupVisible();
    }

    public void closeColorSettingPopup() {
        mColorControl.closeColorSettingPopup();
    }

    public void setEyedropperVisibilityChangedListener(SettingViewListener listener) {
        mColorControl.setEyedropperVisibilityChangedListener(listener);
    }

    public void showColorSpoid() {
        mColorControl.showColorSpoid();
    }

    public void hideColorSpoid() {
        mColorControl.hideColorSpoid();
    }

    public void hideEyedropper() {
        hideColorSpoid();
    }

    public boolean isColorSpoidVisible() {
        return isEyedropperVisible();
    }

    public boolean isEyedropperVisible() {
        return mColorControl != null && mColorControl.isEyedropperVisible();
    }

    /** The colour the eyedropper picked; it becomes the popup's colour. */
    public void setEyedropperColor(int color) {
        mColorControl.setEyedropperColor(color);
    }

    public int getEyedropperColor() {
        return mColorControl.getEyedropperColor();
    }

    @Override
    public void close() {
        if (mColorControl != null) {
            mColorControl.close();
        }
        mColorChangeListener = null;
        super.close();
    }
}
