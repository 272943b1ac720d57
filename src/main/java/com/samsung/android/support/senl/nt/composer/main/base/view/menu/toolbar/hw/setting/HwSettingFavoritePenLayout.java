/*
 * Shows the favorite-pen list as a floating panel and keeps it in step with the favorite data.
 * init builds the panel once, sized by the favorite max count, wires its button, item, edit and
 * visibility listeners, and adds it to the floating container. Each show copies the current
 * favorites into mPreviousFavoriteList, hands that list to the panel, leaves edit mode, registers
 * a data change listener and selects the current favorite; hide unregisters the listener.
 * mPreviousFavoriteList holds the last list shown or stored, so change notifications that match it
 * are ignored. The static ...Of helpers forward to private members of the given instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.content.res.Configuration;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingFavoritePenLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingFavoritePenData;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

import java.util.ArrayList;
import java.util.List;

public class HwSettingFavoritePenLayout extends HwSettingLayout {
    private static final String TAG = Logger.createTag("HwSettingFavoritePenLayout");

    protected SpenSettingFavoritePenLayout mSpenSettingLayout = null;

    /**
     * A new copy is made on every show; edits from the panel and accepted change notifications
     * replace its contents in place.
     */
    private List<SpenSettingUIPenInfo> mPreviousFavoriteList;
    private SettingFavoritePenData.FavoritePenInfoChangeListener mFavoritePenInfoChangeListener;

    /**
     * One-shot flag: it is set when a tapped favorite has a different pen type from the current
     * pen, and the next hide call clears it whether or not anything would have been hidden.
     */
    private boolean mFlagSkipHideByPenTypeChanged = false;


    @Override
    public void close() {
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.close();
            mSpenSettingLayout = null;
        }
    }

    public static void cancelEditModeOf(HwSettingFavoritePenLayout instance) {
        instance.cancelEditMode();
    }

    public static List getPreviousFavoriteList(HwSettingFavoritePenLayout instance) {
        return instance.mPreviousFavoriteList;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void hide(boolean withAnimation) {
        // When the flag is set, this call is swallowed and the flag reset, so the panel stays open
        // across the pen type switch.
        if (! isVisible() || mFlagSkipHideByPenTypeChanged) {
            mFlagSkipHideByPenTypeChanged = false;
            return;
        }

        // Unregistering first stops change notifications while the panel is hidden; show registers
        // the listener again.
        mSettingViewManager.getSettingInfoManager().getFavoritePenData().unregisterFavoriteInfoChangeListener(mFavoritePenInfoChangeListener);
        inOutVI(mSpenSettingLayout, withAnimation);
        mSpenSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        if (mSpenSettingLayout != null) {
            return;
        }

        int maxCount = mSettingViewManager.getSettingInfoManager().getFavoritePenData().getFavoriteMaxCount();
        mSpenSettingLayout = new SpenSettingFavoritePenLayout(mFloatingContainer.getContext(), 1, maxCount, mSettingViewManager.isTabletLayout());
        mFavoritePenInfoChangeListener = new SettingFavoritePenData.FavoritePenInfoChangeListener() {
            @Override
            public void onFavoriteIndexChanged(int index) {
                // Notifications are ignored while hidden; show reloads the list and the selection
                // itself.
                if (! isVisible()) {
                    return;
                }

                LoggerBase.i(getTag(), "onFavoriteIndexChanged " + index);
                cancelEditMode();

                setItemSelection(index);
            }

            @Override
            public void onFavoritePenInfoChanged(ArrayList<SpenSettingUIPenInfo> favoriteList) {
                if (! isVisible()) {
                    return;
                }

                // Only a list that differs from the snapshot refreshes the panel, leaves edit
                // mode, reselects the current favorite and becomes the new snapshot. An equal
                // list, such as one matching what onFavoriteDataChanged just stored, is dropped.
                if (! mSettingViewManager.getSettingInstance().compareFavoritePenInfoList(getPreviousFavoriteList(HwSettingFavoritePenLayout.this), favoriteList)) {
                    cancelEditMode();

                    mSpenSettingLayout.setFavoriteList(favoriteList);
                    updateItemSelection();
                    replacePreviousFavoriteListOf(HwSettingFavoritePenLayout.this, favoriteList);
                }
            }

        };
        mSpenSettingLayout.setOnFavoriteDataChangedListener(new SpenSettingFavoritePenLayout.OnFavoriteDataChangedListener() {
            @Override
            public void onFavoriteDataChanged(List<SpenSettingUIPenInfo> list) {
                LoggerBase.i(getTag(), "onFavoriteDataChanged : " + ((list != null) ? list.size() : 0));

                // The snapshot is updated before the list goes to the settings, so any change
                // notification that follows compares equal and is ignored.
                replacePreviousFavoriteListOf(HwSettingFavoritePenLayout.this, list);
                mSettingViewManager.getSettingInstance().setFavoriteInfoList(list);
            }
        });
        setOnButtonClickListener();
        setOnViewItemClickListener();
        mSpenSettingLayout.setOnEditItemClickListener(new SpenSettingFavoritePenLayout.OnEditItemClickListener() {
            @Override
            public void onEditItemClick() {
                NotesSamsungAnalytics.insertLog("411", "4279");
            }
        });
        // The pen settings button hides this panel and reopens the selected toolbar item's
        // setting.
        mSpenSettingLayout.setPenSettingButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToPrevious();
            }
        });
        mSpenSettingLayout.setVisibilityChangedListener(new SpenSettingFavoritePenLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Reports every visibility change of the panel to the manager under this caller
                // type and view id.
                mSettingViewManager.updateShowState(getCallerType(), getViewId(), visibility == View.VISIBLE);
            }
        });
        setChangeUIModeButtonListener();
        setColorTheme(mSettingViewManager.getColorTheme());

        // Added to the container only once, because init returns early after the first build.
        mFloatingContainer.addView(mSpenSettingLayout);
    }

    @Override
    public boolean isVisible() {
        return mSpenSettingLayout != null && mSpenSettingLayout.getVisibility() == View.VISIBLE;
    }

    public static void requestSkipHideOf(HwSettingFavoritePenLayout instance) {
        instance.mFlagSkipHideByPenTypeChanged = true;
    }

    public static void replacePreviousFavoriteListOf(HwSettingFavoritePenLayout instance, List list) {
        instance.replacePreviousFavoriteListBy(list);
    }

    public static void returnToPreviousOf(HwSettingFavoritePenLayout instance) {
        instance.returnToPrevious();
    }

    public static void setItemSelectionOf(HwSettingFavoritePenLayout instance, int penIndex) {
        instance.setItemSelection(penIndex);
    }

    public static void updateItemSelectionOf(HwSettingFavoritePenLayout instance) {
        instance.updateItemSelection();
    }


    private void cancelEditMode() {
        // mode 2 is edit mode, mode 1 is view mode
        if (mSpenSettingLayout.getMode() == 2) {
            mSpenSettingLayout.setMode(1);
        }
    }

    /**
     * A null list leaves the snapshot as it is; otherwise the elements are copied in, so later
     * changes to the passed list do not reach the snapshot.
     */
    private void replacePreviousFavoriteListBy(List<SpenSettingUIPenInfo> list) {
        if (list == null) {
            return;
        }

        mPreviousFavoriteList.clear();
        mPreviousFavoriteList.addAll(list);
    }

    private void returnToPrevious() {
        hide(false);

        // Asks the manager to show the currently selected toolbar item's setting for the same
        // caller, with no anchor view and no animation.
        mSettingViewManager.show(getCallerType(),
                mSettingViewManager.getSelectedToolbarItem(),
                null,
                false);
    }

    private void setChangeUIModeButtonListener() {
        // The UI mode button is wired only for the tablet layout.
        if (! mSettingViewManager.isTabletLayout()) {
            return;
        }

        mSpenSettingLayout.setChangeUIModeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoggerBase.i(getTag(), "ChangeUIModeButton");

                // Switches to the pen mini menu in favorite mode: sets favorite mode and enables
                // the mini menu, hides the settings through the manager, then shows the mini menu.
                mSettingViewManager.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().setFavoriteMode(true);
                mSettingViewManager.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().setEnable(true);
                mSettingViewManager.hide();
                mSettingViewManager.onShowSettingPenMini();

                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8202");
            }
        });
    }

    private void setItemSelection(int selectedIndex) {
        // Returns early when the index is already selected, which avoids a redundant set and log
        // entry.
        if (mSpenSettingLayout.getSelectedItem() == selectedIndex) {
            return;
        }

        LoggerBase.i(getTag(), "setItemSelection index : " + selectedIndex);
        mSpenSettingLayout.setSelectedItem(selectedIndex);
    }

    private void setLayoutOrientation() {
        int layoutOrientation;

        // The tablet layout always uses 1; otherwise a landscape screen gives 2 and any other
        // orientation gives 1.
        if (mSettingViewManager.isTabletLayout()) {
            layoutOrientation = 1;
        } else {
            int screenOrientation = mSpenSettingLayout.getResources().getConfiguration().orientation;
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutOrientation = 2;
            } else {
                layoutOrientation = 1;
            }
        }

        mSpenSettingLayout.setLayoutOrientation(layoutOrientation);
    }

    public void onAddButtonClick() {
        // When the list has room, the manager shows view 2 for the same caller; otherwise a toast
        // says the favorite list is full. The analytics event is logged in both cases.
        if (mSettingViewManager.getSettingInfoManager().getFavoritePenData().canAddFavoriteInfo()) {
            mSettingViewManager.show(getCallerType(),
                    2,
                    null,
                    false);
        } else {
            ToastHandler.show(mFloatingContainer.getContext(),
                    R.string.hw_toolbar_list_full_favorite_pen,
                    0);
        }

        NotesSamsungAnalytics.insertLog("411", "4273");
    }

    public void onCloseButtonClick() {
        hide(true);

        NotesSamsungAnalytics.insertLog("411", "4275");
    }

    private void setOnButtonClickListener() {
        mSpenSettingLayout.setOnButtonClickListener(new SpenSettingFavoritePenLayout.OnButtonClickListener() {
            @Override
            public void onAddButtonClick() {
                HwSettingFavoritePenLayout.this.onAddButtonClick();
            }

            @Override
            public void onCloseButtonClick() {
                HwSettingFavoritePenLayout.this.onCloseButtonClick();
            }

            @Override
            public void onDeleteButtonClick() {
                NotesSamsungAnalytics.insertLog("411", "4274");
            }

            @Override
            public void onEditCancelButtonClick() {
                NotesSamsungAnalytics.insertLog("411", "4510");
            }

            @Override
            public void onEditDoneButtonClick() {
                NotesSamsungAnalytics.insertLog("411", "4280");
            }
        });
    }

    private void setOnViewItemClickListener() {
        mSpenSettingLayout.setOnViewItemClickListener(new SpenSettingFavoritePenLayout.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(SpenSettingUIPenInfo info) {
                SpenSettingUIPenInfo selectedInfo = mSettingViewManager.getSettingInstance().getSelectedPenInfo();
                // Tapping the favorite that matches the current pen asks the manager to show 128.
                // Any other favorite, including a null info, is applied to the pen settings.
                if ((info != null) && (CommonUtil.comparePenInfo(info, selectedInfo))) {
                    mSettingViewManager.show(getCallerType(), 128);
                } else {
                    int prevType = mSettingViewManager.getSettingInstance().getPenType(selectedInfo);
                    int updateType = mSettingViewManager.getSettingInstance().getPenType(info);
                    // A change of pen type requests that the next hide call be skipped, so this
                    // panel stays open while the pen changes.
                    if (prevType != updateType) {
                        requestSkipHideOf(HwSettingFavoritePenLayout.this);
                    }

                    // A null info is logged with an empty pen name.
                    String penName = ((info != null) ? info.name : "");
                    mSettingViewManager.getSettingInstance().setAllTypePenSettingInfo(info);
                    NotesSamsungAnalytics.insertLog("411", "4276", HwSettingSALog.getSADetailPenType(penName));
                }

            }
        });
    }

    @Override
    public void setColorTheme(int theme) {
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.setColorTheme(theme);
        }
    }

    public void setSkipHide(boolean skip) {
        mFlagSkipHideByPenTypeChanged = skip;
    }

    @Override
    public void show(int callerType, View anchorView, boolean withAnimation) {
        // Returns before the caller type is recorded when isCalledFromToolbarInPenMiniMode is
        // true.
        if (isCalledFromToolbarInPenMiniMode(callerType)) {
            return;
        }

        setCallerType(callerType);

        init();
        // When the panel is already visible, the snapshot is not replaced and the listener is not
        // registered a second time.
        if (mSpenSettingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // The snapshot is a new ArrayList copy of the data's list, and that same object is given
        // to the panel, which is why the cast holds.
        mPreviousFavoriteList = new ArrayList<>(mSettingViewManager.getSettingInfoManager().getFavoritePenData().getFavoriteList());
        mSpenSettingLayout.setFavoriteList((ArrayList<SpenSettingUIPenInfo>) mPreviousFavoriteList);

        cancelEditMode();
        mSettingViewManager.getSettingInfoManager().getFavoritePenData().registerFavoriteInfoChangeListener(mFavoritePenInfoChangeListener);

        updateItemSelection();
        inOutVI(mSpenSettingLayout, withAnimation);
        mSpenSettingLayout.setVisibility(View.VISIBLE);
        mSpenSettingLayout.requestFocus();

        // Orientation and layout params are applied after the panel is made visible.
        updatePosition(callerType, anchorView, withAnimation);
    }

    @Override
    public void updatePosition(int callerType, View anchorView, boolean withAnimation) {
        // Orientation is recomputed on every call, so a rotation is picked up the next time the
        // position is updated.
        setLayoutOrientation();
        mSettingViewManager.updateLayoutParam(callerType, mSpenSettingLayout);
    }

    private void updateItemSelection() {
        setItemSelection(mSettingViewManager.getSettingInstance().getSelectedFavoritePenIndex());
    }

}
