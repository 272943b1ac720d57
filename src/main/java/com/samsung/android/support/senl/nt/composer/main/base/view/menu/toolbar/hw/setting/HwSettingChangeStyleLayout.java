/*
 * Drives a floating change-style settings panel built on SpenSettingChangeStyleLayout, titled with
 * the quick-highlighter string. init builds the layout once, fills it with palette, recent-color
 * and color-setting data from the setting info manager, attaches listeners, and adds it hidden to
 * mFloatingContainer. show then makes it visible, reopens any color picker or color setting popup
 * the HW toolbar state marks as enabled, and positions it. The listeners send style info, palette
 * lists, palette page, picker mode and popup visibility back to the setting instance and to the HW
 * toolbar state, keyed by getViewId(). close drops the layout, so the next init builds a new one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.setting.SpenColorControlPopupLayout;
import com.samsung.android.sdk.pen.setting.SpenPaletteActionListener;
import com.samsung.android.sdk.pen.setting.SpenPopupLayout;
import com.samsung.android.sdk.pen.setting.SpenSettingChangeStyleLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;

import java.util.List;

public class HwSettingChangeStyleLayout extends HwSettingLayout {
    private static final String TAG = Logger.createTag("HwSettingChangeStyleLayout");

    /**
     * Set to a new instance in restoreChangeStyleInfo and reset to null by internalHide and by the
     * info-changed listener; nothing in this class reads it back.
     */
    protected SpenSettingUIChangeStyleInfo mChangeStyleInfo;
    /**
     * Null until init and again after close; the public methods that check isVisible or null are
     * no-ops while it is null.
     */
    protected SpenSettingChangeStyleLayout mSpenSettingChangeStyleLayout;
    /**
     * Only read by the constructor call in init, so a change takes effect only after close and a
     * new init.
     */
    protected boolean mIsSupportEyedropper = true;

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns false when no layout was ever built, otherwise animates out, sets GONE and returns
     * true.
     */
    private boolean internalHide(boolean isAni) {
        if (mSpenSettingChangeStyleLayout == null) {
            return false;
        }

        inOutVI(mSpenSettingChangeStyleLayout, isAni);
        mSpenSettingChangeStyleLayout.setVisibility(View.GONE);

        // Setting the panel GONE does not close its sub-popups here, so each open one is closed
        // explicitly.
        if (mSpenSettingChangeStyleLayout.isColorPickerPopupVisible()) {
            mSpenSettingChangeStyleLayout.closeColorPickerPopup();
        }

        if (mSpenSettingChangeStyleLayout.isColorSettingPopupVisible()) {
            mSpenSettingChangeStyleLayout.closeColorSettingPopup();
        }
        // The held info is discarded; the next init or show reloads it through
        // restoreChangeStyleInfo.
        mChangeStyleInfo = null;

        return true;
    }

    private boolean isColorPickerPopupVisible() {
        return mSpenSettingChangeStyleLayout != null && mSpenSettingChangeStyleLayout.isColorPickerPopupVisible();
    }

    private boolean isColorSettingPopupVisible() {
        return mSpenSettingChangeStyleLayout != null && mSpenSettingChangeStyleLayout.isColorSettingPopupVisible();
    }

    private void restorePalette() {
        // The toolbar state stores a palette page per view id; a negative value leaves the
        // layout's current page, while a stored 2 (saved by onPageChanged) calls
        // setCurrentPalette(2).
        if (mSettingViewManager.getHWToolbarState().getPaletteId(getViewId()) > -1) {
            mSpenSettingChangeStyleLayout.setCurrentPalette(mSettingViewManager.getHWToolbarState().getPaletteId(getViewId()));
        }
    }

    /**
     * Only seekbar changes, color selection, color-circle presses and closing send analytics
     * events; every other callback does nothing.
     */
    private void setLoggingListener() {
        mSpenSettingChangeStyleLayout.setLoggingListener(new SpenSettingChangeStyleLayout.LoggingListener() {
            @Override
            public void onSeekbarChanged() {
                NotesSamsungAnalytics.insertLog("411", "4123");
            }

            @Override
            public void onColorSelected(int rgb) {
                NotesSamsungAnalytics.insertLog("411", "4124");
            }

            @Override
            public void onRecentColorSelected() {
            }

            @Override
            public void onPaletteSwiped(int page) {
            }

            @Override
            public void onEyedropperSelected() {
            }

            @Override
            public void onEyedropperHandlerTapped() {
            }

            @Override
            public void onEyedropperClosed() {
            }

            @Override
            public void onColorCirclePressed() {
                NotesSamsungAnalytics.insertLog("411", "4126");
            }

            @Override
            public void onColorPickerSelected() {
            }

            @Override
            public void onColorPickerDone() {
            }

            @Override
            public void onColorPickerCancel() {
            }

            @Override
            public void onColorSettingSelected() {
            }

            @Override
            public void onColorSettingDone(int color) {
            }

            @Override
            public void onColorSettingCancel() {
            }

            @Override
            public void onClosed() {
                NotesSamsungAnalytics.insertLog("411", "4287");
            }
        });
    }

    // ===== Public

    @Override
    public void close() {
        // Nulling the field makes the next init construct, wire and attach a fresh layout instead
        // of only refreshing data.
        if (mSpenSettingChangeStyleLayout != null) {
            mSpenSettingChangeStyleLayout.close();
            mSpenSettingChangeStyleLayout = null;
        }

        // Turns focus on selected objects off, the counterpart of the visibility listener turning
        // it on while the panel shows.
        getSettingInstance().setFocusSelectedObjects(false);
    }

    @Override
    public void hide(boolean isAni) {
        internalHide(isAni);
    }

    public void hideEyedropper() {
        if (mSpenSettingChangeStyleLayout == null) {
            return;
        }

        // Both conditions are required: the layout must show the eyedropper and the toolbar state
        // must record the spoid as enabled for this view.
        if (mSpenSettingChangeStyleLayout.isEyedropperVisible()
                && mSettingViewManager.getHWToolbarState().isColorSpoidEnable(getViewId())) {
            mSpenSettingChangeStyleLayout.hideEyedropper();
        }
    }

    @Override
    public void init() {
        // A layout that already exists keeps its listeners and container attachment; only its
        // info, recent colors, palette and page are refreshed.
        if (mSpenSettingChangeStyleLayout != null) {
            restoreChangeStyleInfo();
            return;
        }

        mSpenSettingChangeStyleLayout = new SpenSettingChangeStyleLayout(mFloatingContainer.getContext(),
                mFloatingContainer,
                mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSelectList(),
                mSettingViewManager.getSettingInfoManager().getColorRecentData().getRecentColors(),
                mSettingViewManager.getSettingInfoManager().getColorPaletteData().getColorSettingInfo(),
                mIsSupportEyedropper);

        mSpenSettingChangeStyleLayout.setTitle(mFloatingContainer.getContext().getResources().getString(R.string.hw_toolbar_quick_highlighter));
        mSpenSettingChangeStyleLayout.setColorTheme(mSettingViewManager.getColorTheme());
        // Records the color setting state for this view id in the toolbar state before info and
        // listeners are applied.
        mSettingViewManager.getHWToolbarState().setColorSettingState(getViewId());
        restoreChangeStyleInfo();
        setInfoChangeListener();
        setVisibilityChangeListener();
        setLoggingListener();
        // Attached hidden so that only show decides when it appears and whether it animates.
        mFloatingContainer.addView(mSpenSettingChangeStyleLayout);
        mSpenSettingChangeStyleLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return mSpenSettingChangeStyleLayout != null
                && mSpenSettingChangeStyleLayout.getVisibility() == View.VISIBLE;
    }

    public void restoreChangeStyleInfo() {
        // The info is taken from the stored change-style data each time, so the panel reflects
        // what the setting info manager holds now.
        SpenSettingUIChangeStyleInfo info = new SpenSettingUIChangeStyleInfo(
                mSettingViewManager.getSettingInfoManager().getChangeStyleData().getChangeStyleInfo());
        mChangeStyleInfo = info;

        if (mSpenSettingChangeStyleLayout != null) {
            mSpenSettingChangeStyleLayout.setInfo(info);
            mSpenSettingChangeStyleLayout.setRecentColor(
                    mSettingViewManager.getSettingInfoManager().getColorRecentData().getRecentColors());
            mSpenSettingChangeStyleLayout.setPalette(
                    mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSelectList());
        }

        // Runs after setPalette so the restored page index applies to the newly set palette list.
        restorePalette();
    }

    public void setEyedropperColor(int color) {
        if (mSpenSettingChangeStyleLayout == null) {
            return;
        }
        mSpenSettingChangeStyleLayout.setEyedropperColor(color);
    }

    /**
     * Wires layout callbacks back into shared state; init calls it once per new layout.
     */
    public void setInfoChangeListener() {
        mSpenSettingChangeStyleLayout.setChangeStyleInfoChangedListener(new SpenSettingChangeStyleLayout.ChangeStyleInfoChangedListener() {
            @Override
            public void onChangeStyleInfoChanged(SpenSettingUIChangeStyleInfo info) {
                mSettingViewManager.getSettingInstance().setStyleSettingInfo(info);
                // After the new info is handed to the setting instance, the held copy is dropped
                // as no longer current.
                mChangeStyleInfo = null;
            }
        });

        mSpenSettingChangeStyleLayout.setPaletteChangedListener(new SpenSettingChangeStyleLayout.SpenPaletteChangedListener() {
            @Override
            public void onPaletteChanged(List<Integer> list) {
                mSettingViewManager.getSettingInstance().onPaletteChanged(list);
            }
        });

        mSpenSettingChangeStyleLayout.setPaletteActionListener(new SpenPaletteActionListener() {
            @Override
            public void onPageChanged(int pageNum) {
                // Saves the page per view id so restorePalette can return to it on the next init.
                mSettingViewManager.getHWToolbarState().setPaletteId(getViewId(), pageNum);
            }
        });

        mSpenSettingChangeStyleLayout.setColorPickerViewModeChangedListener(new SpenColorControlPopupLayout.ColorPickerModeChangedListener() {
            @Override
            public void onViewModeChanged(int mode) {
                mSettingViewManager.getSettingInfoManager().getColorPickerData().setColorPickerViewMode(mode);
            }
        });

        // The limit is read once here and bound into the toast listener, so a later change to the
        // maximum is not seen by this layout.
        int maxSelectCount = mSettingViewManager.getSettingInfoManager().getColorPaletteData().getMaxSelectCount();
        mSpenSettingChangeStyleLayout.setColorSettingSelectItemEventListener(
                ToolbarUtil.getColorSetRestrictToastListener(mFloatingContainer.getContext(), maxSelectCount));
    }

    public void setItemChangeStyleInfo(SpenSettingUIChangeStyleInfo info) {
        // A hidden panel ignores updates; it gets current info from restoreChangeStyleInfo on the
        // next show.
        if (!isVisible()) {
            return;
        }
        mSpenSettingChangeStyleLayout.setInfo(info);
    }

    public void setPalette(List<Integer> list) {
        if (isVisible()) {
            mSpenSettingChangeStyleLayout.setPalette(list);
        }
    }

    public void setVisibilityChangeListener() {
        // Panel visibility drives both the manager's show state for the current caller type and
        // focus on selected objects.
        mSpenSettingChangeStyleLayout.setVisibilityChangedListener(new SpenPopupLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                boolean isVisible = visibility == View.VISIBLE;
                mSettingViewManager.updateShowState(getCallerType(), getViewId(), isVisible);
                getSettingInstance().setFocusSelectedObjects(isVisible);
            }
        });

        mSpenSettingChangeStyleLayout.setColorPickerVisibilityChangeListener(new SpenSettingChangeStyleLayout.SpenColorPickerViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // The enabled flag stored here is what settingVisible reads to reopen the picker
                // on the next show.
                mSettingViewManager.getHWToolbarState().setColorPickerEnable(getViewId(), visibility == View.VISIBLE);
            }
        });

        mSpenSettingChangeStyleLayout.setColorSettingVisibilityChangeListener(new SpenSettingChangeStyleLayout.SpenColorSettingViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {

                mSettingViewManager.getHWToolbarState().setColorSettingEnable(getViewId(), visibility == View.VISIBLE);
            }
        });

        mSpenSettingChangeStyleLayout.setEyedropperVisibilityChangedListener(new SpenColorControlPopupLayout.SettingViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                Logger.v(getTag(), "setEyedropperVisibilityChangedListener onVisibilityChanged visibility = " + visibility);
                boolean isVisibility = (visibility == View.VISIBLE);

                // When the eyedropper opens, the selected pen's color becomes the eyedropper color
                // in the toolbar state; closing leaves that color unchanged.
                if (isVisibility) {
                    int color = mSettingViewManager.getSelectedPenInfo().color;
                    mSettingViewManager.getHWToolbarState().setEyedropperColor(color);
                }

                // The spoid flag and the setting instance's eyedropper mode always follow the
                // current eyedropper visibility, open or closed.
                mSettingViewManager.getHWToolbarState().setColorSpoidEnable(getViewId(), isVisibility);
                mSettingViewManager.getSettingInstance().setEyedropperMode(isVisibility);
            }
        });
    }

    public void settingVisible() {

        // Reopens the picker only if the toolbar state says it was open and it is not already
        // showing; the saved view mode is applied before showing it.
        if (mSettingViewManager.getHWToolbarState().isColorPickerEnable(getViewId())
                && !isColorPickerPopupVisible()) {
            mSpenSettingChangeStyleLayout.setColorPickerViewMode(mSettingViewManager.getSettingInfoManager().getColorPickerData().getColorPickerViewMode());

            mSpenSettingChangeStyleLayout.showColorPickerPopup();
        }

        // Same rule for the color setting popup, using its own enabled flag.
        if (mSettingViewManager.getHWToolbarState().isColorSettingEnable(getViewId()) && !isColorSettingPopupVisible()) {
            mSpenSettingChangeStyleLayout.showColorSettingPopup();
        }
    }

    @Override
    public void show(int callerType, View anchorView, boolean isAni) {
        // Caller type is set first because the visibility listener reports show state with
        // getCallerType.
        setCallerType(callerType);
        init();

        // An already visible panel returns early, so no animation, popup restore or repositioning
        // is repeated.
        if (mSpenSettingChangeStyleLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        inOutVI(mSpenSettingChangeStyleLayout, isAni);
        mSpenSettingChangeStyleLayout.setVisibility(View.VISIBLE);
        mSpenSettingChangeStyleLayout.requestFocus();

        // Popups are restored and the position updated only after the panel itself is visible.
        settingVisible();
        updatePosition(callerType, anchorView, isAni);
    }

    public void updateChangeStyleInfo() {
        if (mSpenSettingChangeStyleLayout == null) {
            return;
        }

        // Pushes the layout's current info to the setting instance; without a layout nothing
        // happens.
        mSettingViewManager.getSettingInstance().setStyleSettingInfo(mSpenSettingChangeStyleLayout.getInfo());
    }

    @Override
    public void updatePosition(int callerType, View anchorView, boolean isAni) {
        // Positioning is delegated to the manager; isAni is not used here.
        mSettingViewManager.updateLayoutParam(callerType, anchorView, mSpenSettingChangeStyleLayout);
    }
}
