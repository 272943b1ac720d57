/*
 * Wraps a SpenColorPickerLayoutV2 in a Dialog and forwards each slider change to one listener as a
 * packed colour plus the HSV array. The dialog's content is a vertical container, and an optional
 * close button can be inserted ahead of the picker. close() dismisses the dialog if it is showing,
 * then detaches the picker's listeners and the popup's own.
 */
package com.samsung.android.sdk.pen.setting.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The colour picker in a dialog: picked colours are reported as colour and HSV; an optional
 * close button.
 */
public class SpenColorPickerPopup {
    public interface ColorPickerChangedListener {
        default void onColorChanged(int color, float[] hsv) {
        }

        default void onViewModeChanged(int viewMode) {
        }
    }

    public interface OnCloseClickListener {
        void onCloseButtonClick();
    }

    private final Dialog mDialog;
    private final LinearLayout mContent;
    private final SpenColorPickerLayoutV2 mPicker;
    private ColorPickerChangedListener mListener;

    public SpenColorPickerPopup(Context context, int viewMode, float[] hsv, boolean hasActionButtons) {
        mDialog = new Dialog(context);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mPicker = new SpenColorPickerLayoutV2(context, viewMode, hsv, hasActionButtons);
        // The input device type is dropped, and the HSV is packed with Color.HSVToColor, so {0, 1,
        // 1} becomes opaque red 0xFFFF0000. The listener is read on each change, so it may be set
        // later.
        mPicker.setPickerColorChangedListener((inputDeviceType, changed) -> {
            if (mListener != null) {
                mListener.onColorChanged(Color.HSVToColor(changed), changed);
            }
        });
        mContent.addView(mPicker);
        mDialog.setContentView(mContent);
    }

    public void setCloseButton(OnCloseClickListener listener) {
        Button close = new Button(mContent.getContext());
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> listener.onCloseButtonClick());
        // Index 0 places the button above the picker; each call adds one more button.
        mContent.addView(close, 0);
    }

    public void setColorPickerChangeListener(ColorPickerChangedListener listener) {
        mListener = listener;
    }

    public void setColorTheme(int colorTheme) {
        mPicker.setColorTheme(colorTheme);
    }

    public void setCurrentColor(float[] hsv) {
        mPicker.setCurrentColor(hsv);
    }

    /** 0 portrait, 1 landscape: how the picker lays out its parts. */
    public void setOrientationMode(int orientationMode) {
        // Only the picker's own orientation changes; the dialog's outer container stays vertical.
        mPicker.setOrientation(orientationMode == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void show(View anchor) {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        // Guarded so that calling dismiss on a hidden dialog does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void close() {
        dismiss();
        mPicker.close();
        // Cleared last, so no colour change is forwarded once close has run.
        mListener = null;
    }
}
