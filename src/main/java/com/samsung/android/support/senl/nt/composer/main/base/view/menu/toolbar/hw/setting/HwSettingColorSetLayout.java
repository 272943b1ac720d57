/*
 * Shows a palette panel of color swatches from which the user selects palettes, up to a stored
 * maximum. The panel is built on first show from the stored swatch list, selected list and
 * maximum, then added hidden to the floating container. Every show re-reads the stored selected
 * list before making the panel visible. Selection changes go straight to the setting instance,
 * while Done and Cancel only hide the panel. close hides the panel, removes it from the container
 * and releases it, so the next show builds a new one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorSettingLayoutV2;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;

import java.util.List;

public class HwSettingColorSetLayout extends HwSettingLayout {
    private static final String TAG = Logger.createTag("HwSettingColorSetLayout");

    /**
     * Null until init and again after close; isVisible, setColorTheme and close all check it.
     */
    protected SpenColorSettingLayoutV2 mSpenColorSettingLayout = null;

    @Override
    public boolean isVisible() {
        return mSpenColorSettingLayout != null && mSpenColorSettingLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void close() {
        // Hides without animation first so the show state is reported false before the view is
        // removed and closed.
        if (mSpenColorSettingLayout != null) {
            internalHide(false);
            mFloatingContainer.removeView(mSpenColorSettingLayout);
            mSpenColorSettingLayout.close();
            mSpenColorSettingLayout = null;
        }
    }

    @Override
    public void hide(boolean isAnimation) {
        internalHide(isAnimation);
    }

    /**
     * Returns false when the panel is missing or already hidden; otherwise hides it and reports
     * the hidden state.
     */
    private boolean internalHide(boolean isAnimation) {
        if (!isVisible()) {
            return false;
        }
        inOutVI(mSpenColorSettingLayout, isAnimation);
        mSpenColorSettingLayout.setVisibility(View.GONE);
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);

        return true;
    }

    @Override
    public void init() {
        // Builds the panel once; later calls return early until close clears it.
        if (mSpenColorSettingLayout != null) {
            return;
        }
        // Color Swatch, Color Palette View
        mSpenColorSettingLayout = new SpenColorSettingLayoutV2(mFloatingContainer.getContext(),
                mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSwatchList(),
                mSettingViewManager.getSettingInfoManager().getColorPaletteData().getMaxSelectCount());
        mSpenColorSettingLayout.setSelectPaletteList(mSettingViewManager.getSettingInfoManager()
                .getColorPaletteData().getSelectList());

        // Event : set listeners
        mSpenColorSettingLayout.setOnActionListener(new SpenColorSettingLayoutV2.OnActionListener() {
            @Override
            public void OnDone(int position) {
                LoggerBase.i(TAG, "OnDone");
                hide(true);
            }

            @Override
            public void onCancel() {
                LoggerBase.i(TAG, "onCancel");
                hide(true);
            }
        });
        mSpenColorSettingLayout.setEventListener(new SpenColorSettingLayoutV2.IEventListener() {
            @Override
            public void onChangeSelected(List<Integer> selectedItemList) {
                // Each change to the selection is passed on at once rather than held until Done.
                mSettingViewManager.getSettingInstance().onPaletteChanged(selectedItemList);
            }
        });

        int maxSelectionCount = mSettingViewManager.getSettingInfoManager().getColorPaletteData().getMaxSelectCount();
        // Registers the select-item listener built from the stored maximum, the same value given
        // to the constructor.
        mSpenColorSettingLayout.setOnSelectItemEventListener(ToolbarUtil.getColorSetRestrictToastListener(mFloatingContainer.getContext(), maxSelectionCount));

        // Added hidden, so the first show passes its visibility check.
        mSpenColorSettingLayout.setVisibility(View.GONE);
        mFloatingContainer.addView(mSpenColorSettingLayout);

        setColorTheme(mSettingViewManager.getColorTheme());
    }

    @Override
    public void setColorTheme(int colorTheme) {
        if (mSpenColorSettingLayout != null) {
            mSpenColorSettingLayout.setColorTheme(colorTheme);
        }
    }

    @Override
    public void show(int callerType, View container, boolean isAnimation) {
        setCallerType(callerType);
        init();

        // if layout is already showing then no need to perform any action
        if (mSpenColorSettingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        mSpenColorSettingLayout.setSelectPaletteList(mSettingViewManager.getSettingInfoManager()
                .getColorPaletteData().getSelectList());

        inOutVI(mSpenColorSettingLayout, isAnimation);
        mSpenColorSettingLayout.setVisibility(View.VISIBLE);
        mSpenColorSettingLayout.requestFocus();
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), true);

        updatePosition(callerType, container, isAnimation);
    }

    @Override
    public void updatePosition(int callerType, View container, boolean isAnimation) {
        mSettingViewManager.updateLayoutParam(callerType, container, mSpenColorSettingLayout);
    }
}
