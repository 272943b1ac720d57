/*
 * Hosts a laser-pen settings panel from the pen SDK inside the floating container and keeps it in
 * step with the setting view manager. init builds the panel once, hidden, and pins it into the
 * container. It then pushes in the palette, recent colors and current info and registers
 * listeners; later init calls only refresh those values. show calls init, fades the panel in and
 * reopens any color picker or color setting popup the toolbar state marks as enabled, while hide
 * fades it out and closes open popups. User edits go from the panel's change listener through the
 * lazy update helper to the presenter, and close drops the panel so the next init builds a new
 * one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUILaserPenInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingLaserPenLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.LazyUpdateHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class HwSettingLaserPenLayout extends HwSettingLayout {
    private static final String TAG = Logger.createTag("HwSettingLaserPenLayout");
    SpenSettingLaserPenLayout mSpenSettingLaserPenLayout;
    /**
     * Change events from the panel are handed to this helper rather than applied in the listener,
     * and reach applyLaserPenInfo only through this callback.
     */
    private LazyUpdateHelper<SpenSettingUILaserPenInfo> mLazyUpdateHelper = new LazyUpdateHelper<>(new LazyUpdateHelper.Callback<SpenSettingUILaserPenInfo>() {
        @Override
        public void onLazyUpdate(SpenSettingUILaserPenInfo value) {
            applyLaserPenInfo(value);
        }
    });

    /**
     * Null info is logged and ignored; otherwise the info is stored through the presenter and its
     * color is added to the recent colors, so each applied change also updates the recent color
     * list.
     */
    private void applyLaserPenInfo(SpenSettingUILaserPenInfo info) {
        if (info == null) {
            LoggerBase.e(TAG, "applyChangeStyleInfo param is null");
            return;
        }
        mSettingViewManager.getSettingInstance().setLaserPenInfo(info);
        mSettingViewManager.getSettingInstance().addRecentColor(info.color);
    }

    /**
     * Both popup checks return false when the panel has not been built yet or has been closed.
     */
    private boolean isColorPickerPopupVisible() {
        return mSpenSettingLaserPenLayout != null && mSpenSettingLaserPenLayout.isColorPickerPopupVisible();
    }

    private boolean isColorSettingPopupVisible() {
        return mSpenSettingLaserPenLayout != null && mSpenSettingLaserPenLayout.isColorSettingPopupVisible();
    }

    /**
     * Runs once per panel, right after construction in init. Each visibility listener mirrors
     * panel state outward: panel visibility goes to the manager's show state, and picker and color
     * setting visibility go to toolbar state flags keyed by this view id, which settingVisible
     * reads on the next show.
     */
    private void setListeners() {
        mSpenSettingLaserPenLayout.setLaserPenInfoChangedListener(new SpenSettingLaserPenLayout.LaserPenInfoChangedListener() {
            @Override
            public void onLaserPenInfoChanged(SpenSettingUILaserPenInfo info) {
                mLazyUpdateHelper.updateValue(info);
            }
        });
        mSpenSettingLaserPenLayout.setVisibilityChangedListener((visibility) -> {
            mSettingViewManager.updateShowState(getCallerType(), getViewId(), visibility == View.VISIBLE);
        });
        mSpenSettingLaserPenLayout.setColorPickerVisibilityChangeListener((visibility) ->
                mSettingViewManager.getHWToolbarState().setColorPickerEnable(getViewId(), visibility == View.VISIBLE));
        mSpenSettingLaserPenLayout.setColorSettingVisibilityChangeListener((visibility) ->
                mSettingViewManager.getHWToolbarState().setColorSettingEnable(getViewId(), visibility == View.VISIBLE));
        mSpenSettingLaserPenLayout.setEyedropperVisibilityChangedListener((visibility) -> {
            Logger.d(TAG, "setEyedropperVisibilityChangedListener onVisibilityChanged visibility = " + visibility);
            boolean isVisible = (visibility == View.VISIBLE);
            // When the eyedropper opens, it is seeded with the selected pen's color before the
            // spoid flag and eyedropper mode are turned on; when it closes, only those two flags
            // are cleared.
            if (isVisible) {
                int penColor = mSettingViewManager.getSelectedPenInfo().color;
                mSettingViewManager.getHWToolbarState().setEyedropperColor(penColor);
            }
            mSettingViewManager.getHWToolbarState().setColorSpoidEnable(getViewId(), isVisible);
            mSettingViewManager.getSettingInstance().setEyedropperMode(isVisible);
        });
    }

    @Override
    public void close() {
        if (mSpenSettingLaserPenLayout == null) {
            return;
        }
        mSpenSettingLaserPenLayout.close();
        // Clearing the reference makes the other methods no-ops and lets init construct a fresh
        // panel.
        mSpenSettingLaserPenLayout = null;
    }

    private void updateSettingInfo() {
        if (mSpenSettingLaserPenLayout == null) {
            return;
        }
        // Info, recent colors and palette list are read fresh from the setting info manager on
        // every call, so a reused panel picks up changes made while it was hidden.
        mSpenSettingLaserPenLayout.setInfo(mSettingViewManager.getSettingInfoManager().getLaserPenData().getLaserPenInfo());
        mSpenSettingLaserPenLayout.setRecentColor(mSettingViewManager.getSettingInfoManager().getColorRecentData().getRecentColors());
        mSpenSettingLaserPenLayout.setPalette(mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSelectList());

        // A stored palette id of -1 or lower means none was recorded, so the panel keeps its own
        // default; an id of 2, for example, selects palette 2.
        if (mSettingViewManager.getHWToolbarState().getPaletteId(getViewId()) > -1) {
            mSpenSettingLaserPenLayout.setCurrentPalette(mSettingViewManager.getHWToolbarState().getPaletteId(getViewId()));
        }
    }

    @Override
    public void hide(boolean isAnim) {
        if (mSpenSettingLaserPenLayout == null) {
            return;
        }

        // The transition is started before visibility changes so that the switch to GONE is what
        // gets animated.
        inOutVI(mSpenSettingLaserPenLayout, isAnim);
        mSpenSettingLaserPenLayout.setVisibility(View.GONE);
        if (mSpenSettingLaserPenLayout.isColorPickerPopupVisible()) {
            mSpenSettingLaserPenLayout.closeColorPickerPopup();
        }
        if (mSpenSettingLaserPenLayout.isColorSettingPopupVisible()) {
            mSpenSettingLaserPenLayout.closeColorSettingPopup();
        }
    }

    public void hideEyedropper() {
        if (mSpenSettingLaserPenLayout == null) {
            return;
        }
        mSpenSettingLaserPenLayout.hideEyedropper();
    }

    @Override
    public void init() {
        if (mSpenSettingLaserPenLayout != null) {
            updateSettingInfo();
            return;
        }

        mSpenSettingLaserPenLayout = new SpenSettingLaserPenLayout(mFloatingContainer.getContext(), mFloatingContainer,
                mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSelectList(),
                mSettingViewManager.getSettingInfoManager().getColorRecentData().getRecentColors(),
                mSettingViewManager.getSettingInfoManager().getColorPaletteData().getColorSettingInfo(),
                true);
        // The panel is attached hidden; only show makes it visible.
        mSpenSettingLaserPenLayout.setVisibility(View.GONE);
        addViewToFloatingContainer(mSpenSettingLaserPenLayout);

        mSpenSettingLaserPenLayout.setColorTheme(mSettingViewManager.getColorTheme());
        mSettingViewManager.getHWToolbarState().setColorSettingState(getViewId());

        updateSettingInfo();
        setListeners();
    }

    @Override
    public boolean isVisible() {
        return mSpenSettingLaserPenLayout != null &&
                mSpenSettingLaserPenLayout.getVisibility() == View.VISIBLE;
    }

    public void setEyedropperColor(int color) {
        if (mSpenSettingLaserPenLayout == null) {
            return;
        }
        mSpenSettingLaserPenLayout.setEyedropperColor(color);
    }

    public void setPalette(List<Integer> paletteList) {
        // Updates are dropped while hidden because the next show runs init, which reloads the
        // palette from the manager.
        if (!isVisible()) {
            return;
        }

        mSpenSettingLaserPenLayout.setPalette(paletteList);
    }

    public void setSettingInfo(SpenSettingUILaserPenInfo info) {
        if (!isVisible()) {
            return;
        }
        // An equal info is skipped so the panel is not reset with the value it already shows.
        if(mSpenSettingLaserPenLayout.getInfo().equals(info)){
            return;
        }

        mSpenSettingLaserPenLayout.setInfo(info);
    }

    /**
     * Expects the panel to exist, as it does when called from show after init. It reopens the
     * picker or the color setting popup only if the toolbar state marks it enabled and it is not
     * already open.
     */
    public void settingVisible() {
        if (mSettingViewManager.getHWToolbarState().isColorPickerEnable(getViewId()) && !isColorPickerPopupVisible()) {
            mSpenSettingLaserPenLayout.setColorPickerViewMode(mSettingViewManager.getSettingInfoManager().getColorPickerData().getColorPickerViewMode());
        }

        if (mSettingViewManager.getHWToolbarState().isColorSettingEnable(getViewId()) && !isColorSettingPopupVisible()) {
            mSpenSettingLaserPenLayout.showColorSettingPopup();
        }
    }

    @Override
    public void show(int callerType, View anchorView, boolean isAnim) {
        setCallerType(callerType);

        // init runs before the visibility check so an existing panel is refreshed even when it is
        // already showing.
        init();
        if (isVisible()) {
            return;
        }

        inOutVI(mSpenSettingLaserPenLayout, isAnim);
        mSpenSettingLaserPenLayout.setVisibility(View.VISIBLE);
        mSpenSettingLaserPenLayout.requestFocus();
        settingVisible();
        updatePosition(callerType, anchorView, isAnim);
    }

    @Override
    public void updatePosition(int callerType, View anchorView, boolean isAnim) {
        // Placement comes only from the caller type through the manager; the anchor view and
        // animation flag do not affect it.
        mSettingViewManager.updateLayoutParam(callerType, mSpenSettingLaserPenLayout);
    }
}
