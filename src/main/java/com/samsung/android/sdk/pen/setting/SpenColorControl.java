/*
 * Owns one palette view and creates the picker and colour-set popups on demand, building a new
 * popup on each show. The last colour is kept in mHsv, filled from setColor and from palette
 * choices, and it seeds each new picker; getCurrentColor turns it into ARGB. Theme and orientation
 * are stored so popups built later get them, and they are pushed to any popup that already exists.
 * The eyedropper is only a visibility flag with notifications; the host supplies the picked
 * colour. close shuts all of it and drops the listeners.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener;
import com.samsung.android.sdk.pen.setting.colorpalette.OnPaletteSwipeListener;
import com.samsung.android.sdk.pen.setting.colorpalette.OnSelectItemEventListener;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorSettingPopup;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenRectColorLayout;
import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerPopup;
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo;

import java.util.List;

/**
 * Choosing a colour in a setting popup: the popup's colour view (palette and recent colours), and
 * what its buttons open: the colour picker popup, the colour set popup (which colour sets the
 * palette shows) and the eyedropper, which picks a colour on the canvas. Every colour chosen in
 * any of them is reported to the colour change listener.
 */
public class SpenColorControl {
    /**
     * For every call made in this class, maintainAlpha is true and hsvColor is the palette view's
     * own array.
     */
    public interface OnColorChangeListener {
        void onColorChanged(int info, float[] hsvColor, boolean maintainAlpha);
    }

    /** What the popup is told of for its usage logging and its own listeners. */
    interface EventListener {
        /**
         * type is the button constant from OnActionButtonListener, reported before the matching
         * popup opens.
         */
        void onColorButtonClicked(int type);

        void onColorPickerClosed(boolean isCancel);

        /**
         * On done, isDone is true with the popup's count; on cancel, it is false with 0.
         */
        void onColorSettingAction(boolean isDone, int count);

        void onPaletteChanged(List<Integer> palette);

        void onEyedropperShown();

        void onEyedropperClosed();
    }

    private final Context mContext;
    private final View mAnchor;
    private final SpenRectColorLayout mColorView;
    private final SpenColorSettingInfo mColorSettingInfo;
    private final boolean mIsSupportEyedropper;
    /**
     * The last known colour as hue, saturation and value. It is filled by setColor and by the
     * palette's listener, read by getCurrentColor, and cloned into each new picker.
     */
    private final float[] mHsv = new float[3];
    private SpenColorPickerPopup mColorPickerPopup;
    private SpenColorSettingPopup mColorSettingPopup;
    /**
     * The picker reports mode changes back into this field, so the next picker opens in the mode
     * last used.
     */
    private int mColorPickerViewMode;
    private int mColorPickerCloseButtonType;
    private int mEyedropperColor;
    private boolean mIsEyedropperVisible;
    private int mColorTheme;
    /**
     * Starts at 1 (portrait), so a picker shown before setLayoutOrientation gets orientation mode
     * 0.
     */
    private int mOrientation = 1;
    private OnColorChangeListener mColorChangeListener;
    private EventListener mEventListener;
    private SpenColorControlPopupLayout.ColorPickerModeChangedListener mColorPickerModeChangedListener;
    private OnSelectItemEventListener mColorSettingSelectItemEventListener;
    private SpenColorControlPopupLayout.SettingViewListener mColorPickerViewListener;
    private SpenColorControlPopupLayout.SettingViewListener mColorSettingViewListener;
    private SpenColorControlPopupLayout.SettingViewListener mEyedropperViewListener;

    /**
     * @param canvasLayout the canvas's container; the eyedropper picks there, and the host hands
     *                     the colour in with setEyedropperColor
     * @param colorView the popup's palette and recent colours
     */
    public SpenColorControl(Context context, ViewGroup canvasLayout, SpenRectColorLayout colorView,
            boolean isSupportEyedropper, List<Integer> paletteList, List<SpenHSVColor> recentList,
            SpenColorSettingInfo colorSettingInfo) {
        mContext = context;
        // The popups anchor on the palette view itself.
        mAnchor = colorView;
        mColorView = colorView;
        mIsSupportEyedropper = isSupportEyedropper;
        mColorSettingInfo = colorSettingInfo;
        // A null or empty list leaves the view's palette untouched, while the recent list is
        // passed on as it is.
        if (paletteList != null && !paletteList.isEmpty()) {
            colorView.setPaletteList(paletteList);
        }
        colorView.setRecentColor(recentList);
        colorView.setOnColorChangeListener((info, hsvColor) -> {
            // Copies exactly three floats, so hsvColor must hold at least three; mHsv stays a
            // separate array from the one the listener receives.
            System.arraycopy(hsvColor, 0, mHsv, 0, 3);
            if (mColorChangeListener != null) {
                mColorChangeListener.onColorChanged(info, hsvColor, true);
            }
        });
        colorView.setOnActionButtonListener(type -> {
            // The event listener hears every button type first, including types that none of the
            // branches below handle.
            if (mEventListener != null) {
                mEventListener.onColorButtonClicked(type);
            }
            if (type == OnActionButtonListener.BUTTON_TYPE_PICKER) {
                showColorPickerPopup();
            } else if (type == OnActionButtonListener.BUTTON_TYPE_SETTING) {
                showColorSettingPopup();
            } else if (type == OnActionButtonListener.BUTTON_TYPE_EYEDROPPER) {
                showColorSpoid();
            }
        });
    }

    void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void setOnColorChangedListener(OnColorChangeListener listener) {
        mColorChangeListener = listener;
    }

    /** Shows the current colour (it starts the picker). */
    public void setColor(int colorUIInfo, float[] hsv) {
        // Only mHsv and the view are updated here; this method does not call mColorChangeListener.
        System.arraycopy(hsv, 0, mHsv, 0, 3);
        mColorView.setColor(colorUIInfo, hsv);
    }

    public void setPalette(List<Integer> palette) {
        mColorView.setPaletteList(palette);
    }

    public List<Integer> getPalette() {
        return mColorView.getPaletteList();
    }

    public void setCurrentPalette(int page) {
        mColorView.setPalette(page);
    }

    public void setOnPaletteSwipeListener(OnPaletteSwipeListener listener) {
        mColorView.setOnPaletteSwipeListener(listener);
    }

    public void setRecentColor(List<SpenHSVColor> recentColor) {
        mColorView.setRecentColor(recentColor);
    }

    public void setColorTheme(int theme) {
        // The theme is stored for popups built later and applied to any that exist now.
        mColorTheme = theme;
        mColorView.setColorTheme(theme);
        if (mColorPickerPopup != null) {
            mColorPickerPopup.setColorTheme(theme);
        }
        if (mColorSettingPopup != null) {
            mColorSettingPopup.setColorTheme(theme);
        }
    }

    /** 1 portrait, 2 landscape. */
    public void setLayoutOrientation(int orientation) {
        mOrientation = orientation;
        if (mColorPickerPopup != null) {
            // Orientation 2 maps to the picker's mode 1 and every other value to 0. Only an
            // existing picker is updated here; later ones read mOrientation when built.
            mColorPickerPopup.setOrientationMode(orientation == 2 ? 1 : 0);
        }
    }

    // ---------------------------------------------------------------- colour picker popup

    public void setColorPickerViewMode(int mode) {
        mColorPickerViewMode = mode;
    }

    /** 1: the picker has a close button instead of cancel and done. */
    public void setColorPickerCloseButtonType(int type) {
        mColorPickerCloseButtonType = type;
    }

    public void setColorPickerViewModeChangedListener(SpenColorControlPopupLayout.ColorPickerModeChangedListener listener) {
        mColorPickerModeChangedListener = listener;
    }

    public void setColorPickerVisibilityChangeListener(SpenColorControlPopupLayout.SettingViewListener listener) {
        mColorPickerViewListener = listener;
    }

    public void showColorPickerPopup() {
        // A second tap while the picker shows is ignored. A popup that exists but was dismissed is
        // replaced by a new one.
        if (isColorPickerPopupVisible()) {
            return;
        }
        // Cloning gives the picker its own copy of the current colour. The last argument is false
        // only for close-button type 1.
        mColorPickerPopup = new SpenColorPickerPopup(mContext, mColorPickerViewMode, mHsv.clone(),
                mColorPickerCloseButtonType != 1);
        mColorPickerPopup.setColorTheme(mColorTheme);
        mColorPickerPopup.setOrientationMode(mOrientation == 2 ? 1 : 0);
        mColorPickerPopup.setColorPickerChangeListener(new SpenColorPickerPopup.ColorPickerChangedListener() {
            @Override
            public void onColorChanged(int color, float[] changed) {
                // This callback hands the picked colour only to the palette view.
                mColorView.setPickerColor(changed);
            }

            @Override
            public void onViewModeChanged(int viewMode) {
                mColorPickerViewMode = viewMode;
                if (mColorPickerModeChangedListener != null) {
                    mColorPickerModeChangedListener.onViewModeChanged(viewMode);
                }
            }
        });
        if (mColorPickerCloseButtonType == 1) {
            // The close button reports isCancel true, then closes the popup.
            mColorPickerPopup.setCloseButton(() -> {
                if (mEventListener != null) {
                    mEventListener.onColorPickerClosed(true);
                }
                closeColorPickerPopup();
            });
        }
        // Any dismissal reports isCancel false and visibility GONE. mColorPickerPopup stays set,
        // and isColorPickerPopupVisible copes with that through isShowing.
        mColorPickerPopup.setOnDismissListener(dialog -> {
            if (mEventListener != null) {
                mEventListener.onColorPickerClosed(false);
            }
            if (mColorPickerViewListener != null) {
                mColorPickerViewListener.onVisibilityChanged(View.GONE);
            }
        });
        mColorPickerPopup.show(mAnchor);
        // VISIBLE is announced only after show, so listeners find the popup already up.
        if (mColorPickerViewListener != null) {
            mColorPickerViewListener.onVisibilityChanged(View.VISIBLE);
        }
    }

    public boolean isColorPickerPopupVisible() {
        return mColorPickerPopup != null && mColorPickerPopup.isShowing();
    }

    public void closeColorPickerPopup() {
        if (mColorPickerPopup != null) {
            // The field is cleared before close so that a repeated close finds nothing and returns
            // at once.
            SpenColorPickerPopup popup = mColorPickerPopup;
            mColorPickerPopup = null;
            popup.close();
        }
    }

    // ---------------------------------------------------------------- colour set popup

    public void setColorSettingSelectItemEventListener(OnSelectItemEventListener listener) {
        mColorSettingSelectItemEventListener = listener;
    }

    public void setColorSettingVisibilityChangeListener(SpenColorControlPopupLayout.SettingViewListener listener) {
        mColorSettingViewListener = listener;
    }

    public void showColorSettingPopup() {
        // Without colour setting info there are no swatches to offer, so the popup never opens.
        if (isColorSettingPopupVisible() || mColorSettingInfo == null) {
            return;
        }
        mColorSettingPopup = new SpenColorSettingPopup(mContext, mColorSettingInfo.getSwatchList(),
                mColorSettingInfo.getMaxSelectCount());
        mColorSettingPopup.setColorTheme(mColorTheme);
        // The popup starts with the palette now shown, so its selection matches it.
        mColorSettingPopup.setSelectPaletteList(mColorView.getPaletteList());
        mColorSettingPopup.setOnSelectItemEventListener(mColorSettingSelectItemEventListener);
        mColorSettingPopup.setEventListener(list -> {
            // The chosen sets replace the palette. The listener then gets the list read back from
            // the view, not the popup's own list.
            mColorView.setPaletteList(list);
            if (mEventListener != null) {
                mEventListener.onPaletteChanged(mColorView.getPaletteList());
            }
        });
        mColorSettingPopup.setOnActionListener(new SpenColorSettingPopup.OnActionListener() {
            @Override
            public void OnDone(int count) {
                if (mEventListener != null) {
                    mEventListener.onColorSettingAction(true, count);
                }
            }

            @Override
            public void onCancel() {
                if (mEventListener != null) {
                    mEventListener.onColorSettingAction(false, 0);
                }
            }
        });
        // Unlike the picker, dismissing this popup does not notify mEventListener; done and cancel
        // come through the action listener instead.
        mColorSettingPopup.setOnDismissListener(dialog -> {
            if (mColorSettingViewListener != null) {
                mColorSettingViewListener.onVisibilityChanged(View.GONE);
            }
        });
        mColorSettingPopup.show();
        if (mColorSettingViewListener != null) {
            mColorSettingViewListener.onVisibilityChanged(View.VISIBLE);
        }
    }

    public boolean isColorSettingPopupVisible() {
        return mColorSettingPopup != null && mColorSettingPopup.isShowing();
    }

    public void closeColorSettingPopup() {
        if (mColorSettingPopup != null) {
            SpenColorSettingPopup popup = mColorSettingPopup;
            mColorSettingPopup = null;
            popup.dismiss();
        }
    }

    // ---------------------------------------------------------------- eyedropper

    public void setEyedropperVisibilityChangedListener(SpenColorControlPopupLayout.SettingViewListener listener) {
        mEyedropperViewListener = listener;
    }

    /** Starts the eyedropper, which picks its colour on the canvas (see setEyedropperColor). */
    public void showColorSpoid() {
        // Without eyedropper support every call is ignored. While it is already shown, a second
        // call sends no duplicate events.
        if (!mIsSupportEyedropper || mIsEyedropperVisible) {
            return;
        }
        mIsEyedropperVisible = true;
        if (mEventListener != null) {
            mEventListener.onEyedropperShown();
        }
        if (mEyedropperViewListener != null) {
            mEyedropperViewListener.onVisibilityChanged(View.VISIBLE);
        }
    }

    public void hideColorSpoid() {
        if (!mIsEyedropperVisible) {
            return;
        }
        // Hiding notifies in the reverse order of showing: visibility first, then the event
        // listener.
        mIsEyedropperVisible = false;
        if (mEyedropperViewListener != null) {
            mEyedropperViewListener.onVisibilityChanged(View.GONE);
        }
        if (mEventListener != null) {
            mEventListener.onEyedropperClosed();
        }
    }

    public boolean isEyedropperVisible() {
        return mIsEyedropperVisible;
    }

    /** The colour the eyedropper picked; it becomes the chosen colour. */
    public void setEyedropperColor(int color) {
        // Stored so getEyedropperColor returns it; the palette view receives it as well.
        mEyedropperColor = color;
        mColorView.setEyedropperColor(color);
    }

    public int getEyedropperColor() {
        return mEyedropperColor;
    }

    public int getCurrentColor() {
        // Converts mHsv with full alpha: e.g. {0, 1, 1} gives opaque red, 0xFFFF0000.
        return Color.HSVToColor(mHsv);
    }

    public void close() {
        closeColorPickerPopup();
        closeColorSettingPopup();
        // hideColorSpoid runs while the listeners are still set, so its GONE and closed events go
        // out before the listeners are cleared below.
        hideColorSpoid();
        mColorView.close();
        mColorChangeListener = null;
        mEventListener = null;
        mColorPickerModeChangedListener = null;
        mColorPickerViewListener = null;
        mColorSettingViewListener = null;
        mEyedropperViewListener = null;
    }
}
