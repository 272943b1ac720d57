/*
 * Opens the pen SDK color picker popup over a parent view and forwards each picked color to an
 * IColorPicker. While the popup is showing, the optional dialog container fades out. On dismiss
 * the container fades back in, release is called if a color was picked, and the visibility
 * listener receives GONE. The picker's view mode is read from and saved to shared preferences, so
 * it carries over between popups. The orientation set here is applied to the popup on screen and
 * to any later one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerPopup;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Class for ColorPicker view.
 */
public class ColorPicker {
    public interface ColorPickerViewListener {
        /**
         * Notify when ColorPickerPopup be visible or invisible.
         */
        void onVisibilityChanged(int visibility);
    }

    private static final String TAG = Logger.createTag("RtColorPicker");
    /**
     * Fade duration in milliseconds for the dialog container.
     */
    private static final int POPUP_ALPHA_DURATION = 300;
    private static final String PREFS_NAME_COLOR = "color_shared_preferences";
    private static final String PREFS_KEY_FOR_COLOR_PICKER_VIEW_MODE = "KEY_RICHTEXT_COLOR_PICKER_VIEW_MODE";

    private Context mContext;
    private View mParentView;
    /**
     * Kept so a newly opened popup starts with the last orientation given to setOrientationMode.
     */
    private int mOrientation;
    private SpenColorPickerPopup mSpenColorPickerPopup;
    private ColorPickerViewListener mColorPickerVisibilityListener;
    private ColorContract.IColorPicker mRichTextColorPopup;
    /**
     * Set once a color is picked and cleared on dismiss, so release runs only for popups that
     * produced a color.
     */
    private boolean mSpenColorPickerPopupDoneClick = false;

    public ColorPicker(Context context, View parentView, ColorContract.IColorPicker richTextColorPopup) {
        mContext = context;
        mParentView = parentView;
        mRichTextColorPopup = richTextColorPopup;
    }

    /**
     * Show ColorPicker Popup which is integrated into Color Palette View.
     *
     * @param currentColor     Currently selected text color.
     * @param backgroundColor  Background color of note that being running now.
     * @param themeColor       Theme color of application That currently applied.
     * @param hasCloseButton   Flag depends on whether use cancel button(close).
     */
    public void showColorPickerPopup(@Nullable View dialogContainer, int currentColor, int backgroundColor, int themeColor, boolean hasCloseButton) {
        LoggerBase.d(TAG, "showColorPickerPopup currentColor : " + currentColor + " bgColor:" + backgroundColor + " colorTheme:" + themeColor + " hasCloseButton: " + hasCloseButton);
        if (dialogContainer != null) {
            dialogContainer.animate().alpha(0.0f).setDuration(POPUP_ALPHA_DURATION);
        }
        float[] hsv = new float[3];
        // A current color of 0 opens the picker at the background color instead, so a white
        // background starts it at saturation 0 and value 1.
        if (currentColor == 0) {
            Color.colorToHSV(backgroundColor, hsv);
        } else {
            Color.colorToHSV(currentColor, hsv);
        }

        // A popup that is already showing is dismissed, which runs its dismiss listener, before
        // the field is replaced.
        dismissColorPicker();

        // The view mode defaults to 2 when none has been saved yet.
        int viewMode = SharedPreferencesCompat.getInstance(PREFS_NAME_COLOR).getInt(PREFS_KEY_FOR_COLOR_PICKER_VIEW_MODE, 2);
        mSpenColorPickerPopup = new SpenColorPickerPopup(mContext, viewMode, hsv, false);
        mSpenColorPickerPopup.setColorTheme(themeColor);
        if (hasCloseButton) {
            mSpenColorPickerPopup.setCloseButton(new SpenColorPickerPopup.OnCloseClickListener() {
                @Override
                public void onCloseButtonClick() {
                    dismissColorPicker();
                }
            });
        }

        mSpenColorPickerPopup.setColorPickerChangeListener(new SpenColorPickerPopup.ColorPickerChangedListener() {
            @Override
            public void onColorChanged(int color, float[] hsv) {
                mRichTextColorPopup.onColorChangedByPicker(color);
                mSpenColorPickerPopupDoneClick = true;
            }

            @Override
            public void onViewModeChanged(int viewMode) {
                SharedPreferencesCompat.getInstance(PREFS_NAME_COLOR).putInt(PREFS_KEY_FOR_COLOR_PICKER_VIEW_MODE, viewMode);
            }
        });
        mSpenColorPickerPopup.setOrientationMode(mOrientation);
        mSpenColorPickerPopup.show(mParentView);
        if (mColorPickerVisibilityListener != null) {
            mColorPickerVisibilityListener.onVisibilityChanged(View.VISIBLE);
        }

        // Registered after show, it runs whenever this popup is dismissed, including through
        // dismissColorPicker.
        mSpenColorPickerPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoggerBase.i(TAG, "ColorPicker# onDismiss");
                if (dialogContainer != null) {
                    dialogContainer.animate().alpha(1.0f).setDuration(POPUP_ALPHA_DURATION);
                }
                if (mSpenColorPickerPopupDoneClick) {
                    mSpenColorPickerPopupDoneClick = false;
                    mRichTextColorPopup.release();
                }
                if (mColorPickerVisibilityListener != null) {
                    mColorPickerVisibilityListener.onVisibilityChanged(View.GONE);
                }
            }
        });
    }

    /**
     * Closes the popup and drops the reference, so isShowingColorPicker is false afterwards;
     * dismissColorPicker keeps the reference.
     */
    public void close() {
        if (mSpenColorPickerPopup != null) {
            mSpenColorPickerPopup.close();
            mSpenColorPickerPopup = null;
        }
    }

    /**
     * Returns true only if a showing popup was dismissed.
     */
    public boolean dismissColorPicker() {
        if (isShowingColorPicker()) {
            mSpenColorPickerPopup.dismiss();
            return true;
        }
        return false;
    }

    public boolean isShowingColorPicker() {
        return mSpenColorPickerPopup != null && mSpenColorPickerPopup.isShowing();
    }

    public void setColorPickerVisibilityListener(ColorPickerViewListener listener) {
        mColorPickerVisibilityListener = listener;
    }

    /**
     * The stored value is also used by the next showColorPickerPopup call.
     */
    public void setOrientationMode(int orientation) {
        mOrientation = orientation;
        if (isShowingColorPicker()) {
            mSpenColorPickerPopup.setOrientationMode(mOrientation);
        }
    }
}
