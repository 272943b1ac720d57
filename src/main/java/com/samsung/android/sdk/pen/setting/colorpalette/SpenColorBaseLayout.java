/*
 * Forwards palette state to a SpenPaletteViewControl installed with setPaletteControl, and fans
 * the control's colour reports out to the listeners. Until a control is installed, and after
 * close(), each call does nothing or returns false, -1 or a new empty list. The action-button
 * listener is kept here as well as on the control, so one set before the control arrives is passed
 * on when it does.
 */
package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour view whose palette views are run by a palette control (setPaletteControl): the colour
 * sets, the current colour, the recent colours and the colours from the picker and the eyedropper
 * go to the control, and the colours it reports go to the listeners.
 */
public class SpenColorBaseLayout extends LinearLayout implements SpenPaletteSetting {
    private SpenPaletteViewControl mControl;
    private OnColorChangedListener mColorChangedListener;
    private OnColorChangeListener mColorChangeListener;
    private OnActionButtonListener mActionButtonListener;

    /**
     * Installed on the control once. It reads both listener fields at each report, so listeners
     * set later still receive, and the second listener gets the colour without the opacity.
     */
    private final OnColorChangedListener mControlListener = (info, hsvColor, opacity) -> {
        if (mColorChangedListener != null) {
            mColorChangedListener.onColorChanged(info, hsvColor, opacity);
        }
        if (mColorChangeListener != null) {
            mColorChangeListener.onColorChanged(info, hsvColor);
        }
    };

    public SpenColorBaseLayout(Context context, boolean isHorizontal) {
        super(context);
        setOrientation(isHorizontal ? HORIZONTAL : VERTICAL);
    }

    /**
     * Passes on the action-button listener stored so far, or null if none was set.
     */
    protected void setPaletteControl(SpenPaletteViewControl control) {
        mControl = control;
        control.setOnColorChangedListener(mControlListener);
        control.setOnActionButtonListener(mActionButtonListener);
    }

    @Override
    public boolean setPaletteList(List<Integer> palettes) {
        // Without a control, or when the control refuses the list, the result is false.
        return mControl != null && mControl.setPaletteInfo(palettes);
    }

    public boolean containsPalette(int paletteID) {
        return mControl != null && mControl.containsPalette(paletteID);
    }

    /** Shows the page of the colour set of this id. */
    public void setPalette(int paletteID) {
        if (mControl != null) {
            mControl.setPalette(paletteID);
        }
    }

    /** The colorUIInfo of the current colour, or -1. */
    public int getUiInfo() {
        return mControl == null ? -1 : mControl.getUiInfo();
    }

    @Override
    public void setColor(int uiInfo, float[] color) {
        if (mControl != null) {
            // Always sends opacity 255 and false to the control.
            mControl.setColor(uiInfo, color, 255, false);
        }
    }

    public void setPickerColor(float[] color) {
        if (mControl != null) {
            mControl.setPickerColor(color);
        }
    }

    public void setEyedropperColor(int color) {
        if (mControl != null) {
            mControl.setEyedropperColor(color);
        }
    }

    @Override
    public boolean setRecentColor(List<SpenHSVColor> recentList) {
        return mControl != null && mControl.setRecentColor(recentList);
    }

    public boolean addRecentColor(float[] hsvColor) {
        return mControl != null && mControl.addRecentColor(hsvColor);
    }

    public List<SpenHSVColor> getRecentColor() {
        // Returns a fresh empty list when there is no control, never null.
        return mControl == null ? new ArrayList<>() : mControl.getRecentColor();
    }

    @Override
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mColorChangedListener = listener;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mColorChangeListener = listener;
    }

    @Override
    public void setOnActionButtonListener(OnActionButtonListener listener) {
        mActionButtonListener = listener;
        if (mControl != null) {
            mControl.setOnActionButtonListener(listener);
        }
    }

    /**
     * Only this view's references are dropped; the relay stays on the control, but with no
     * listeners left its reports go nowhere.
     */
    public void close() {
        mControl = null;
        mColorChangedListener = null;
        mColorChangeListener = null;
        mActionButtonListener = null;
    }
}
