/*
 * Hosts a color picker that is built lazily, wrapped in a container view and shown as a floating
 * setting panel. show builds it on first use, makes the container visible, reports the show state
 * and attaches a layout listener that repositions the container whenever its bounds change; hide
 * reverses those steps. Colors picked in the panel, and the current color when the eyedropper
 * opens, reach the setting instance through one shared color-changed listener. close discards the
 * picker and container, so the next show builds them again.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerLayoutV2;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConstants;

public class HwSettingColorPickerLayout extends HwSettingLayout {
    private static final String TAG = Logger.createTag("HwSettingColorPickerLayout");

    private SpenColorPickerLayoutV2 mSpenColorPickerLayout = null;
    /**
     * Container passed to the latest show, which the layout listener uses to reposition the panel.
     */
    private View mContainer;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    /**
     * Wrapper holding the picker; its visibility is what isVisible and show check.
     */
    private ViewGroup mSettingContainer;
    /**
     * Kept in a field so the eyedropper button can hand the same listener to the eyedropper and
     * also call it directly.
     */
    private SpenColorPickerLayoutV2.PickerColorChangedListener mPickerColorChangedListener;

    @Override
    public boolean isVisible() {
        return mSettingContainer != null && mSettingContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void close() {
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);
        if (mSpenColorPickerLayout != null) {
            mSpenColorPickerLayout.close();
            mSpenColorPickerLayout = null;
        }
        mSettingContainer = null;
    }

    @Override
    public void hide(boolean isAnimation) {
        internalHide(isAnimation);
    }

    /**
     * Returns false without doing anything when the container is missing or not visible; otherwise
     * hides it, reports the hidden state and detaches the layout listener that show attached.
     */
    private boolean internalHide(boolean isAnimation) {
        if (!isVisible()) {
            return false;
        }

        inOutVI(mSettingContainer, isAnimation);
        mSettingContainer.setVisibility(View.GONE);
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);
        mSettingContainer.removeOnLayoutChangeListener(mOnLayoutChangeListener);

        return true;
    }

    @Override
    public void init() {
        // Builds only once per picker; after close nulls it, a new picker, container and set of
        // listeners are made.
        if (mSpenColorPickerLayout != null) {
            return;
        }

        // The picker starts with the stored view mode and a zeroed hsv.
        mSpenColorPickerLayout = new SpenColorPickerLayoutV2(mFloatingContainer.getContext(), mSettingViewManager.getSettingInfoManager().getColorPickerData()
                .getColorPickerViewMode(), new float[3],
                true);

        // Event : set listeners
        mSpenColorPickerLayout.setActionButtonListener(new SpenColorPickerLayoutV2.ActionButtonListener() {
            @Override
            public void onCancelButtonClick() {
                LoggerBase.i(TAG, "onCancelButtonClick");
                hide(true);
            }

            @Override
            public void onDoneButtonClick() {
                LoggerBase.i(TAG, "onDoneButtonClick");
                hide(true);
            }
        });
        mSpenColorPickerLayout.setPickerEyedropperActionListener(new SpenColorPickerLayoutV2.PickerEyedropperActionListener() {
            @Override
            public void onEyedropperButtonClicked() {
                if (mPickerColorChangedListener != null) {
                    float[] hsv = new float[3];
                    mSpenColorPickerLayout.getCurrentColor(hsv);

                    mSettingViewManager.getSettingInstance().showEyedropper(0,
                            mFloatingContainer,
                            hsv,
                            mPickerColorChangedListener);
                    mPickerColorChangedListener.onColorChanged(4096, hsv);
                } else {
                    mSettingViewManager.getSettingInstance().showSettingView(0, 4096, mFloatingContainer);
                }

            }
        });

        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Repositions only when the bounds changed, using the container recorded by show.
                if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
                    // nothing
                } else {
                    mSettingViewManager.updateLayoutParam(getCallerType(), mContainer, mSettingContainer);
                }
            }
        };
        mPickerColorChangedListener = new SpenColorPickerLayoutV2.PickerColorChangedListener() {
            @Override
            public void onColorChanged(int inputDeviceType, float[] hsv) {
                // toolbarType is used only in the log message.
                int toolbarType = HwToolbarConstants.QUICK_COLOR.getOrdinal(getCallerType());
                LoggerBase.i(TAG, MessageLogUtils.builder("onColorChanged ", toolbarType, " ").append(hsv[0]).append(" / ").append(hsv[1])
                        .append(" / ").append(hsv[2]).toString());
                // Passes the caller type, input device type and hsv on to the setting instance.
                mSettingViewManager.getSettingInstance().onPickerColorChanged(getCallerType(), inputDeviceType, hsv);
            }
        };
        mSpenColorPickerLayout.setPickerColorChangedListener(mPickerColorChangedListener);

        // The container starts hidden so show's visibility check lets the first show through.
        mSettingContainer = addWrappingViewGroup(mSpenColorPickerLayout);
        mSettingContainer.setVisibility(View.GONE);

        // Applies the current theme once the picker exists, since setColorTheme ignores calls made
        // before init.
        setColorTheme(mSettingViewManager.getColorTheme());
    }

    @Override
    public void setColorTheme(int colorTheme) {
        if (mSpenColorPickerLayout != null) {
            mSpenColorPickerLayout.setColorTheme(colorTheme);
        }
    }

    /**
     * Ignored while hidden, including after close; otherwise passes hsv as the current color and
     * as both arguments of setColor.
     */
    public void setCurrentColor(float[] hsv) {
        if (!isVisible()) return;

        mSpenColorPickerLayout.setCurrentColor(hsv);
        mSpenColorPickerLayout.setColor(hsv, hsv);
    }

    @Override
    public void show(int callerType, View container, boolean isAnimation) {
        setCallerType(callerType);
        init();

        // if layout is already showing then no need to perform any action
        if (mSettingContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        mContainer = container;

        inOutVI(mSettingContainer, isAnimation);
        mSettingContainer.setVisibility(View.VISIBLE);
        mSettingContainer.requestFocus();
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), true);

        // Attached after showing and removed in internalHide, so layout changes reposition the
        // panel only while it is visible; the early return above keeps it from being attached
        // twice.
        mSettingContainer.addOnLayoutChangeListener(mOnLayoutChangeListener);

        updatePosition(callerType, container, isAnimation);
    }

    @Override
    public void updatePosition(int callerType, View container, boolean isAnimation) {
        mSettingViewManager.updateLayoutParam(callerType, container, mSettingContainer);
    }
}
