/*
 * Wraps an SpenColorPickerPopup as an in-app setting view. init builds the popup, show anchors it
 * and reports it shown to mSettingViewManager, and hide, close or the popup's own dismissal report
 * it hidden. The popup's dismiss listener routes to close, which releases the popup and nulls it,
 * so init must run again before the next show. mHsvColor keeps the last color set, so it can be
 * reapplied each time the popup appears.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.content.DialogInterface;
import android.view.View;

import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerPopup;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.impl.InAppSettingImpl;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingColorPickerLayout;

public class InAppColorPickerLayout extends HwSettingColorPickerLayout implements InAppSettingImpl {
    private static final String TAG = "InAppColorPickerLayout";

    private SpenColorPickerPopup mSpenColorPickerPopup;
    /**
     * Last HSV array passed to setCurrentColor. It is kept even while no popup exists and is
     * pushed into the popup after it is shown.
     */
    float[] mHsvColor = new float[3];

    public static void dismissColorPickerOf(InAppColorPickerLayout view) {
        view.dismissColorPicker();
    }

    @Override
    public void hide(boolean removeViewFromContainer) {
        internalHide();
    }

    private void internalHide() {
        if (!isVisible()) {
            return;
        }
        // Dismissing triggers the listener set in init, which calls close and so drops the popup
        // reference.
        mSpenColorPickerPopup.dismiss();
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);
    }

    @Override
    public void init() {
        // A popup that is still showing is dismissed first, and an existing popup is then reused
        // instead of rebuilt.
        dismissColorPicker();

        if (mSpenColorPickerPopup != null) {
            return;
        }

        float[] initialColor = new float[3];
        // The popup starts with a fresh three-element array; the color the user actually sees
        // comes from mHsvColor in showColorPickerPopup.
        mSpenColorPickerPopup = new SpenColorPickerPopup(mFloatingContainer.getContext(), 2, initialColor, false);

        mSpenColorPickerPopup.setCloseButton(new SpenColorPickerPopup.OnCloseClickListener() {
            @Override
            public void onCloseButtonClick() {
                InAppColorPickerLayout.dismissColorPickerOf(InAppColorPickerLayout.this);
            }
        });

        mSpenColorPickerPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal from the close button, from hide or from outside this class ends in
                // close here.
                close();
            }
        });
    }

    @Override
    public void close() {
        // The hidden state is reported even when no popup exists, so a second close only repeats
        // the report.
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);

        if (mSpenColorPickerPopup != null) {
            mSpenColorPickerPopup.close();
            mSpenColorPickerPopup = null;
        }
    }

    public void setPickerColorChangedListener(SpenColorPickerPopup.ColorPickerChangedListener listener) {
        // Requires init first. The listener goes on the current popup only, so a popup rebuilt
        // after close does not have it.
        mSpenColorPickerPopup.setColorPickerChangeListener(listener);
    }

    @Override
    public void setColorTheme(int colorTheme) {
        if (mSpenColorPickerPopup != null) {
            mSpenColorPickerPopup.setColorTheme(colorTheme);
        }
    }

    public void showColorPickerPopup(View anchor) {
        InAppLogger.d(TAG, "showColorPickerPopup");
        setColorTheme(mSettingViewManager.getColorTheme());
        mSpenColorPickerPopup.setOrientationMode(1);
        mSpenColorPickerPopup.show(anchor);
        // The color is applied after show, using the value stored by the last setCurrentColor.
        mSpenColorPickerPopup.setCurrentColor(mHsvColor);
    }

    @Override
    public void setCurrentColor(float[] hsv) {
        if (mSpenColorPickerPopup != null) {
            mSpenColorPickerPopup.setCurrentColor(hsv);
        }
        // Stored even without a popup, so the next show can apply it.
        mHsvColor = hsv;
    }

    @Override
    public boolean isVisible() {
        return mSpenColorPickerPopup != null
                && mSpenColorPickerPopup.isShowing();
    }

    private void dismissColorPicker() {
        if (isVisible()) {
            mSpenColorPickerPopup.dismiss();
        }
    }

    @Override
    public void show(int callerType, View anchor, boolean needToResetLayoutDirectionOfSub) {
        setCallerType(callerType);
        showColorPickerPopup(anchor);
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), true);
    }

    @Override
    public void closeColorPopup() {
        // The container flag plays no part here; this only dismisses the picker.
        hide(false);
    }
}
