/*
 * Base for the handwriting pen setting panel: it builds one SDK SpenSettingPenLayout from the
 * palette, recent-color and picker data held by mSettingViewManager, wires the panel's callbacks
 * back into that manager and the toolbar state, and shows, hides or repositions it. Pen info edits
 * from the panel pass through mLazyUpdateHelper before they reach the subclass's onPenInfoChanged.
 * Visibility listeners record per view id which popups (color picker, color setting, eyedropper)
 * are open, and settingVisible later reopens them from that record. init must run before any
 * method that dereferences the layout without a null check, and close drops the layout so the next
 * init builds a new one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Toast;

import androidx.room.util.LogHelper;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenColorControlPopupLayout;
import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.LazyUpdateHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class HwSettingPenLayoutCommon extends HwSettingLayout {

    protected static final String TAG = Logger.createTag("HwSettingPenLayoutCommon");

    protected SpenSettingPenLayout mSpenSettingLayout = null;

    /**
     * Passed to the layout constructor in both init overloads, so a change only takes effect when
     * the layout is next created, after construction or close.
     */
    protected boolean mIsSupportEyedropper = true;

    /**
     * Created anew on every initSettingLayout call and bound to the pen info data; the view-mode
     * and favorite button handlers log through it.
     */
    protected HwSettingSALog mHwSettingSALog; // Use SALog

    /**
     * Receives pen info from the panel's PenInfoChangedListener through updateValue; its callback
     * logs the pen name and size level, then forwards the info to the subclass's onPenInfoChanged.
     */
    private LazyUpdateHelper mLazyUpdateHelper = new LazyUpdateHelper<SpenSettingUIPenInfo>(new LazyUpdateHelper.Callback<SpenSettingUIPenInfo>() {
        @Override
        public void onLazyUpdate(SpenSettingUIPenInfo spenInfo) {
            ComposerLogger.appendAndLog(new StringBuilder("LazyUpdate pen info ").append(spenInfo.name).append(" "), spenInfo.sizeLevel, TAG);

            onPenInfoChanged(spenInfo);
        }
    });

    @Override
    public void init() {
        // Builds the panel only once; later calls keep the existing layout but still rerun
        // initSettingLayout, which reattaches every listener and replaces mHwSettingSALog.
        if (mSpenSettingLayout == null) {
            mSpenSettingLayout = new SpenSettingPenLayout(mFloatingContainer.getContext(), mFloatingContainer,
                    mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSelectList(),
                    mSettingViewManager.getSettingInfoManager().getColorRecentData().getRecentColors(),
                    mSettingViewManager.getSettingInfoManager().getColorPaletteData().getColorSettingInfo(),
                    mIsSupportEyedropper);

            // Restores the stored picker view mode; the ColorPickerChangedListener set in
            // setCommonChangedListener writes later changes back to the same data.
            mSpenSettingLayout.setColorPickerViewMode(mSettingViewManager.getSettingInfoManager().
                    getColorPickerData().getColorPickerViewMode());
        }

        initSettingLayout();
    }

    /**
     * Same as init() but passes a list of features to disable to the layout; this path does not
     * apply the stored color picker view mode when it creates the layout.
     */
    public void init(ArrayList<String> disableFeatureList) {
        if (mSpenSettingLayout == null) {
            mSpenSettingLayout = new SpenSettingPenLayout(mFloatingContainer.getContext(), mFloatingContainer,
                    mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSelectList(),
                    mSettingViewManager.getSettingInfoManager().getColorRecentData().getRecentColors(),
                    mSettingViewManager.getSettingInfoManager().getColorPaletteData().getColorSettingInfo(),
                    mIsSupportEyedropper, disableFeatureList);
        }

        initSettingLayout();
    }

    ///////////////////// for Lazy Data Update /////////////////////
    public static LazyUpdateHelper getLazyUpdateHelper(HwSettingPenLayoutCommon layout) {
        return layout.mLazyUpdateHelper;
    }

    /**
     * Rejects null, then checks for a duplicate before checking capacity, so a pen that is already
     * saved gets the already-saved toast even when the list is full; only a new pen with room left
     * is handed to the setting instance.
     */
    public void addFavoritePenInfo(SpenSettingUIPenInfo penInfo) {
        if (penInfo == null) {
            LoggerBase.d(TAG, "addFavoritePenInfo # penInfo is null. ");
            return;
        }
        if (mSettingViewManager.getSettingInfoManager().getFavoritePenData().isThereFavoriteInfo(penInfo)) {
            ToastHandler.showDirectly(mFloatingContainer.getContext(), R.string.hw_toolbar_already_saved_favorite_pen, Toast.LENGTH_SHORT);
        } else if (!mSettingViewManager.getSettingInfoManager().getFavoritePenData().canAddFavoriteInfo()) {
            ToastHandler.showDirectly(mFloatingContainer.getContext(), R.string.hw_toolbar_list_full_favorite_pen, Toast.LENGTH_SHORT);
        } else {
            mSettingViewManager.getSettingInstance().addFavoritePenInfo(penInfo);
        }
    }

    /**
     * Hiding is allowed only while the panel exists and is VISIBLE, which also guarantees
     * internalHide a non-null layout.
     */
    public boolean canHide() {
        return isVisible();
    }

    @Override
    public void close() {
        // Closes the SDK layout and clears the field so isVisible and the other null-guarded
        // queries report false until init builds a new one.
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.close();
            mSpenSettingLayout = null;
        }
    }

    @Override
    public void hide(boolean inout) {
        internalHide(inout);
    }

    public void hideColorSpoid() {
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.hideColorSpoid();
        }
    }

    public void hideSettingCommon() {
        // The spoid branch needs no null check of its own: isColorSpoidVisible is false when the
        // layout is null, so the && stops before the dereference.
        if (mSettingViewManager.getHWToolbarState().isColorSpoidEnable(getViewId()) && isColorSpoidVisible()) {
            mSpenSettingLayout.hideColorSpoid();
        }
        if (mSpenSettingLayout != null) {
            if (mSpenSettingLayout.isColorPickerPopupVisible()) {
                mSpenSettingLayout.closeColorPickerPopup();
            }
            if (mSpenSettingLayout.isColorSettingPopupVisible()) {
                mSpenSettingLayout.closeColorSettingPopup();
            }
        }
    }

    /**
     * Precondition: mSpenSettingLayout must already exist, since its context is read first; both
     * init overloads call this right after creating the layout.
     */
    public void initSettingLayout() {
        mHwSettingSALog = new HwSettingSALog(mSpenSettingLayout.getContext(), mSettingViewManager.getSettingInfoManager().getPenInfoData());
        mSettingViewManager.getHWToolbarState().setColorSettingState(getViewId());

        setVisibilityChangeListener();
        setCommonChangedListener();
        setColorTheme(mSettingViewManager.getColorTheme());
    }

    /**
     * Returns false with no side effects when the panel is not showing; otherwise it closes the
     * eyedropper and popups first, runs the in/out animation, then sets GONE.
     */
    public boolean internalHide(boolean inout) {
        if (!canHide()) {
            return false;
        }
        hideSettingCommon();
        inOutVI(mSpenSettingLayout, inout);
        mSpenSettingLayout.setVisibility(View.GONE);
        return true;
    }

    public boolean isColorPickerPopupVisible() {
        return mSpenSettingLayout != null && mSpenSettingLayout.isColorPickerPopupVisible();
    }

    public boolean isColorSettingPopupVisible() {
        return mSpenSettingLayout != null && mSpenSettingLayout.isColorSettingPopupVisible();
    }

    public boolean isColorSpoidVisible() {
        return mSpenSettingLayout != null && mSpenSettingLayout.isColorSpoidVisible();
    }

    public boolean isSettingViewVisible() {
        return mSpenSettingLayout != null && mSpenSettingLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isVisible() {
        return mSpenSettingLayout != null && mSpenSettingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Called from mLazyUpdateHelper's callback with the pen info the panel reported.
     */
    public abstract void onPenInfoChanged(SpenSettingUIPenInfo penInfo);

    public void restoreData() {
        // Ids of -1 or less are skipped; any other id is the page last stored by onPageChanged in
        // setCommonChangedListener for this view id.
        if (mSettingViewManager.getHWToolbarState().getPaletteId(getViewId()) > -1) {
            mSpenSettingLayout.setCurrentPalette(mSettingViewManager.getHWToolbarState().getPaletteId(getViewId()));
        }
    }

    @Override
    public void setColorTheme(int theme) {
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.setColorTheme(theme);
        }
    }

    public void setCommonChangedListener() {
        // Pen info edits are not applied directly; they go through the lazy helper, whose callback
        // calls onPenInfoChanged.
        mSpenSettingLayout.setPenInfoChangedListener(new PenInfoChangedListener() {
            @Override
            public void onPenInfoChanged(SpenSettingUIPenInfo penInfo) {
                getLazyUpdateHelper(HwSettingPenLayoutCommon.this).updateValue(penInfo);
            }
        });
        mSpenSettingLayout.setPaletteChangedListener(new SpenSettingPenLayout.SpenPaletteChangedListener() {
            @Override
            public void onPaletteChanged(List<Integer> colors) {
                mSettingViewManager.getSettingInstance().onPaletteChanged(colors);
            }
        });
        mSpenSettingLayout.setPaletteActionListener(new SpenSettingPenLayout.PaletteActionListener() {
            @Override
            public void onPageChanged(int pageCount) {
                // Stores the palette page per view id so restoreData can return to it.
                mSettingViewManager.getHWToolbarState().setPaletteId(getViewId(), pageCount);
            }
        });
        mSpenSettingLayout.setColorPickerChangedListener(new SpenSettingPenLayout.ColorPickerChangedListener() {
            @Override
            public void onViewModeChanged(int mode) {
                mSettingViewManager.getSettingInfoManager().getColorPickerData().setColorPickerViewMode(mode);
            }
        });

        // The max select count is read once here, so a later change to it needs this method to run
        // again.
        int maxSelect = mSettingViewManager.getSettingInfoManager().getColorPaletteData().getMaxSelectCount();
        mSpenSettingLayout.setColorSettingSelectItemEventListener(ToolbarUtil.getColorSetRestrictToastListener(mFloatingContainer.getContext(), maxSelect));
    }

    public void setEyedropperColor(int color) {
        mSpenSettingLayout.setEyedropperColor(color);
    }

    public void setLayoutOrientation() {
        // Tablet layouts always get 1; on phones landscape maps to 2 and portrait or any other
        // value, undefined included, maps to 1, the same codes Configuration uses for portrait and
        // landscape.
        int orientation;
        if (mSettingViewManager.isTabletLayout()) {
            orientation = 1;
        } else {
            switch (mSpenSettingLayout.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientation = 2;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                default:
                    orientation = 1;
                    break;
            }
        }
        mSpenSettingLayout.setLayoutOrientation(orientation);
    }

    public void setLoggingListener(SpenSettingPenLayout.LoggingListener loggingListener) {
        mSpenSettingLayout.setLoggingListener(loggingListener);
    }

    public void setPalette(List<Integer> palette) {
        // Pushes the palette only while the panel is visible; when it is hidden, show() reloads
        // the select list from the palette data instead.
        if (this.isVisible()) {
            mSpenSettingLayout.setPalette(palette);
        }
    }

    public void setRecentColor(List<SpenHSVColor> recentColor) {
        // Same rule as setPalette: a hidden panel picks up recent colors on the next show().
        if (this.isVisible()) {
            mSpenSettingLayout.setRecentColor(recentColor);
        }
    }

    public void setTitleButtonListener() {
        // The UI mode button is wired only on tablet layouts; it enables the mini pen menu, hides
        // the full setting and opens the mini one.
        if (mSettingViewManager.isTabletLayout()) {
            mSpenSettingLayout.setChangeUIModeButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerBase.i(TAG, "ChangeUIModeButton");
                    mSettingViewManager.getSettingInfoManager().getPenMiniMenuData().setEnable(true);
                    mSettingViewManager.hide();
                    mSettingViewManager.onShowSettingPenMini();
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8201");
                }
            });
        }

        mSpenSettingLayout.setChangeViewModeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.i(TAG, "setChangeViewModeButtonListener");
                // Hides without animation, reselects this view id and asks the manager to show
                // setting again for the same caller type, then logs the favorite pen setting
                // event.
                hide(false);
                mSettingViewManager.setSelectedToolbarItem(getViewId());
                mSettingViewManager.show(getCallerType(), 1, null, false);

                mHwSettingSALog.insertFavoritePenSetting(ResourceUtils.isTabletLayout(mSpenSettingLayout.getContext())); // Use SALog
            }
        });

        mSpenSettingLayout.setFavoriteButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.i(TAG, "setFavoriteButton onClick");
                // Toggles: a pen already in the favorites is removed; otherwise addFavoritePenInfo
                // applies its duplicate and capacity checks, and the add event is logged whatever
                // that check decides.
                final SpenSettingUIPenInfo penInfo = mSpenSettingLayout.getInfo();
                if (penInfo == null) {
                    LoggerBase.d(TAG, "penInfo is null");
                    return ;
                }
                if (mSettingViewManager.getSettingInfoManager().getFavoritePenData().isThereFavoriteInfo(penInfo)) {
                    mSettingViewManager.getSettingInstance().removeFavoritePenInfo(penInfo);
                } else {
                    addFavoritePenInfo(penInfo);
                    mHwSettingSALog.insertAddFavorite(ResourceUtils.isTabletLayout(mSpenSettingLayout.getContext())); // Use SALog
                }
            }
        }, mSettingViewManager.isTabletLayout());
    }

    public void setVisibilityChangeListener() {
        mSpenSettingLayout.setVisibilityChangedListener(new SpenSettingPenLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Reports every panel visibility change, together with eyedropper visibility, to
                // the manager's show state.
                mSettingViewManager.updateShowState(getCallerType(), getViewId(),
                        visibility == View.VISIBLE, mSpenSettingLayout.isEyedropperVisible());
            }
        });

        mSpenSettingLayout.setColorPickerVisibilityChangeListener(new SpenSettingPenLayout.SpenColorPickerViewListener() {
            @Override
            public void onVisibilityChanged(int iVisibility) {
                // This flag and the color setting flag below are what settingVisible reads to
                // reopen popups after updatePosition.
                mSettingViewManager.getHWToolbarState().setColorPickerEnable(getViewId(), iVisibility == View.VISIBLE);
            }
        });

        mSpenSettingLayout.setColorSettingVisibilityChangeListener(new SpenSettingPenLayout.SpenColorSettingViewListener() {
            @Override
            public void onVisibilityChanged(int iVisibility) {
                mSettingViewManager.getHWToolbarState().setColorSettingEnable(getViewId(), iVisibility == View.VISIBLE);
            }
        });

        mSpenSettingLayout.setPenSpuitVisibilityChangedListener(new SpenSettingPenLayout.SpenPenSpuitViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                LogHelper.logMessageWithValue("setPenSpuitVisibilityChangedListener onVisibilityChanged visibility = ", visibility, TAG);
                boolean show = visibility == View.VISIBLE;

                // On show the selected pen's color is stored as the eyedropper color in the
                // toolbar state.
                if (show) {
                    int color = mSettingViewManager.getSelectedPenInfo().color;
                    mSettingViewManager.getHWToolbarState().setEyedropperColor(color);
                } else {
                    // focus to the composer view after hiding eyedropper
                    mSettingViewManager.requestFocusToComposerView();
                }

                // The per-view spoid flag and the setting instance's eyedropper mode both follow
                // the same show value; hideSettingCommon reads the flag.
                mSettingViewManager.getHWToolbarState().setColorSpoidEnable(getViewId(), show);

                mSettingViewManager.getSettingInstance().setEyedropperMode(show);
            }
        });
    }

    public void settingVisible() {
        // Reopens each popup that the toolbar state marks as enabled but which is not showing,
        // setting the picker view mode first; popups that are already open are left alone so they
        // are not shown twice.
        if (mSettingViewManager.getHWToolbarState().isColorPickerEnable(getViewId())) {
            if (!isColorPickerPopupVisible()) {
                mSpenSettingLayout.setColorPickerViewMode(mSettingViewManager.getSettingInfoManager().getColorPickerData().getColorPickerViewMode());
                mSpenSettingLayout.showColorPickerPopup();
            }
        }
        if (mSettingViewManager.getHWToolbarState().isColorSettingEnable(getViewId())) {
            if (!isColorSettingPopupVisible()) {
                mSpenSettingLayout.showColorSettingPopup();
            }
        }
    }

    @Override
    public void show(int callerType, View anchor, boolean inout) {
        // Records the caller and, if the layout exists, refreshes recent colors and palette;
        // visibility is not changed here.
        setCallerType(callerType);

        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.setRecentColor(mSettingViewManager.getSettingInfoManager().getColorRecentData().getRecentColors());
            mSpenSettingLayout.setPalette(mSettingViewManager.getSettingInfoManager().getColorPaletteData().getSelectList());
        }
    }

    /**
     * Requires an existing layout; unlike hideColorSpoid it has no null check.
     */
    public void showColorSpoid() {
        mSpenSettingLayout.showColorSpoid();
    }

    public void updateFavoriteButton(boolean bAnimation) {
        // Acts only while the panel is VISIBLE; otherwise it just logs, whether the layout is null
        // or only hidden.
        if (isSettingViewVisible()) {
            final SpenSettingUIPenInfo penInfo = mSpenSettingLayout.getInfo();
            if (penInfo == null) {
                LoggerBase.d(TAG, "penInfo is null");
                return ;
            }
            mSpenSettingLayout.setFavoriteButtonChecked(mSettingViewManager.getSettingInfoManager().getFavoritePenData().isThereFavoriteInfo(penInfo), bAnimation);
        } else {
            LoggerBase.d(TAG, "mSpenSettingLayout is null");
        }
    }

    @Override
    public void updatePosition(int callerType, View anchor, boolean inout) {
        // Order: layout params are set for the anchor, then orientation, then popups are reopened
        // from the toolbar state at the new position.
        mSettingViewManager.updateLayoutParam(callerType, anchor, mSpenSettingLayout);
        setLayoutOrientation();
        settingVisible();
    }

}
