/*
 * A compact favourite-pen strip built on the pen SDK layout, fed from the setting presenter's
 * favourite pen data through an IFavoritePenMiniContract owner. initialize must run first, because
 * setVisibility and every listener go through the contract and container it stores.
 * mCurrentFavoriteList mirrors the list the layout shows: setFavoriteList, addFavorite and the
 * layout's data-changed callback refresh it, and incoming lists are compared against it to skip
 * redundant updates. The view listens to the favourite data only while visible, and
 * onVisibleAnimationEnd resynchronises the list and selection it ignored while hidden. Item taps
 * apply a different pen, or for the already selected pen open settings or reselect its type
 * button.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.mini;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenFavoriteButtonClickListener;
import com.samsung.android.sdk.pen.setting.SpenSettingFavoritePenMiniLayout;
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteDataChangedListener;
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteViewItemClickListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingFavoritePenData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ViewAnchorUtil;

import java.util.ArrayList;
import java.util.List;

class HwSettingFavoritePenMiniView extends SpenSettingFavoritePenMiniLayout {
    private static final String TAG = Logger.createTag("HwSettingFavoritePenMiniView");

    /**
     * Parent source for the more popup, anchor for setting views and popup positioning, and the
     * context for toasts.
     */
    private View mContainer;
    private HwSettingPenMiniMorePopup mMorePopup;
    private IFavoritePenMiniContract mIContract;

    // Favorite Pen Info Change listener
    private SettingFavoritePenData.FavoritePenInfoChangeListener mFavoritePenInfoChangeListener;
    // 현재 화면에 보여지고 있는 FavoritePenList, 즉 Adapter 와 동일하다.
    private List<SpenSettingUIPenInfo> mCurrentFavoriteList;

    /**
     * Operations of the owning pen mini view that this strip calls back into.
     */
    public interface IFavoritePenMiniContract {
        void rotate();

        void hide();

        void setSelectLastPenTypeButton(SpenSettingUIPenInfo penInfo);

        boolean isSelectedPenTypeButtons();

        View.OnClickListener getToggleModeClickListener();

        void applyPenInfo(SpenSettingUIPenInfo info);

        void updateCurrentPenInfo();

        HwSettingPresenter getSettingInstance();

        boolean isTouchDownConsumed();
    }

    /**
     * The three sizes are passed unchanged to the SDK layout.
     */
    public HwSettingFavoritePenMiniView(Context context, int favoriteListViewWidth, int favoriteListScrollGap,
                                        int favoriteListColumnNum) {
        super(context, favoriteListViewWidth, favoriteListScrollGap, favoriteListColumnNum);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     *  favoritePen - Initialize 진행
     * @param container the hw pen mini view.
     */
    public void initialize(View container, IFavoritePenMiniContract iContract) {
        // Order matters: initMorePopup reads mContainer's parent, and mCurrentFavoriteList must
        // exist before the overriding setFavoriteList writes into it.
        mContainer = container;
        mIContract = iContract;
        initMorePopup();

        mCurrentFavoriteList = new ArrayList<>();
        setFavoriteList(mIContract.getSettingInstance().getSettingInfoManager().getFavoritePenData().getFavoriteList());
        setDisallowMorePopup(true);
        setFavoriteViewListener();

        mFavoritePenInfoChangeListener = new SettingFavoritePenData.FavoritePenInfoChangeListener() {
            @Override
            public void onFavoriteIndexChanged(int selectedIndex) {
                // Changes arriving while hidden are dropped; onVisibleAnimationEnd re-reads the
                // list and index when the view is shown again.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                ComposerLogger.logInfo("onFavoriteIndexChanged ", selectedIndex, getLogTag());
                cancelEditMode();
                setFavoriteListIndex(selectedIndex);
            }

            @Override
            public void onFavoritePenInfoChanged(ArrayList<SpenSettingUIPenInfo> favoriteInfoList) {
                if (getVisibility() != VISIBLE) {
                    return;
                }

                // The comparison is against the on-screen mirror, so a list equal to what is shown
                // causes no rebuild and no edit-mode cancel.
                boolean isSameData = mIContract.getSettingInstance().compareFavoritePenInfoList(mCurrentFavoriteList, favoriteInfoList);
                if (isSameData) {
                    return;
                }

                cancelEditMode();
                setFavoriteList(favoriteInfoList);
                // After a new list is set, the selection is re-read from the presenter, because
                // old positions may no longer match.
                updateFavoriteListIndex();
            }
        };
    }

    private void initMorePopup() {
        // The popup is built once and reused, so showMorePopup can call this on every open.
        if (mMorePopup != null) {
            return;
        }

        // The popup is attached to the container's parent view group, so the container must
        // already be in a layout.
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        mMorePopup = new HwSettingPenMiniMorePopup(parent);
        mMorePopup.setOnClickListener(new HwSettingPenMiniMorePopup.OnClickListener() {
            @Override
            public void onRotateClick(View v) {
                mIContract.rotate();
            }

            @Override
            public void onAddClick(View v) {
                showAddFavoritePen();
            }

            @Override
            public void onDeleteClick(View v) {
                // Delete puts the layout into mode 2, the mode cancelEditMode reverts to mode 1.
                setMode(2, true);
            }
        });
    }

    private void setFavoriteListIndex(int index) {
        if (getVisibility() != VISIBLE) {
            return;
        }

        // Reselecting only when the index differs avoids a redundant selection update on the
        // layout.
        if (index != getSelectedItem()) {
            LoggerBase.i(TAG, "setFavoriteListIndex " + index);
            setSelectedItem(index, true);
        }
    }

    public void cancelEditMode() {
        if (getMode() != 2) {
            return;
        }
        setMode(1);
    }

    private void setFavoriteViewListener() {
        setFavoriteDataChangedListener(new SpenFavoriteDataChangedListener() {
            @Override
            public void onFavoriteDataChanged(List<SpenSettingUIPenInfo> list) {
                // The layout reports its current list here, for example after items are reordered
                // or removed; the mirror copies it and the presenter receives the same list.
                mCurrentFavoriteList.clear();
                mCurrentFavoriteList.addAll(list);
                mIContract.getSettingInstance().setFavoriteInfoList(list);
            }
        });

        setOnButtonClickListener(new SpenFavoriteButtonClickListener() {
            @Override
            public void onButtonClick(int buttonType) {
                ValueLogUtils.logValue("onButtonClick : ", buttonType, getLogTag());
                // Button type 2 opens the add flow, 1 hides the owner, and 4 or 5 refresh the
                // owner's current pen info; any other type is ignored.
                if (2 == buttonType) {
                    showAddFavoritePen();
                } else if (1 == buttonType) {
                    mIContract.hide();
                } else if (5 == buttonType || 4 == buttonType) {
                    mIContract.updateCurrentPenInfo();
                }
            }
        });

        setMoreButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the owner reports the touch-down as consumed, the tap does not open the
                // popup.
                if (mIContract.isTouchDownConsumed()) {
                    return;
                }
                showMorePopup(v);
            }
        });

        setOnViewItemClickListener(new SpenFavoriteViewItemClickListener() {
            @Override
            public void onViewItemClick(SpenSettingUIPenInfo penInfo) {
                LoggerBase.i(TAG, "onViewItemClick " + penInfo.toString());
                final SpenSettingUIPenInfo currentPenInfo = mIContract.getSettingInstance().getSelectedPenInfo();
                // With no selected pen, or a different one, the tapped pen is applied. For the pen
                // already selected, settings open if a pen type button is selected; otherwise its
                // type button is selected.
                if (null == currentPenInfo || !CommonUtil.comparePenInfo(currentPenInfo, penInfo)) {
                    mIContract.applyPenInfo(penInfo);
                } else {
                    if (mIContract.isSelectedPenTypeButtons()) {
                        mIContract.getSettingInstance().showSettingView(0, 128, mContainer);
                    } else {
                        mIContract.setSelectLastPenTypeButton(currentPenInfo);
                    }
                }
                // The popup is closed after any item tap, whichever branch ran.
                hideMorePopup();
            }
        });

        setChangeViewModeButtonListener(mIContract.getToggleModeClickListener());
    }

    private void showAddFavoritePen() {
        // A pen is added only while the favourite data reports room; otherwise a short toast
        // reports the list is full.
        if (mIContract.getSettingInstance().getSettingInfoManager().getFavoritePenData().canAddFavoriteInfo()) {
            mIContract.getSettingInstance().showSettingView(0, 2, mContainer);
        } else {
            ToastHandler.show(mContainer.getContext(), R.string.hw_toolbar_list_full_favorite_pen, Toast.LENGTH_SHORT);
        }
    }

    public void updateFavoriteList() {
        setFavoriteList(mIContract.getSettingInstance().getSettingInfoManager().getFavoritePenData().getFavoriteList());
    }

    public void updateFavoriteListIndex() {
        setFavoriteListIndex(mIContract.getSettingInstance().getSelectedFavoritePenIndex());
    }

    public void onVisibleAnimationEnd() {
        updateFavoriteList();
        updateFavoriteListIndex();
    }

    public boolean hideMorePopup() {
        if (mMorePopup != null) {
            return mMorePopup.hide();
        }
        return false;
    }

    private void showMorePopup(View v) {
        initMorePopup();

        boolean hasUserFavoriteItem = !mIContract.getSettingInstance().getSettingInfoManager().getFavoritePenData()
                .getFavoriteList().isEmpty();
        boolean isAddingEnabled = mIContract.getSettingInstance().getSettingInfoManager().getFavoritePenData()
                .canAddFavoriteInfo();

        // Positioning waits for the popup's layout pass so its measured size is known; the
        // listener removes itself, so it runs once per show.
        mMorePopup.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMorePopup.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewAnchorUtil.updatePosition(v, mContainer, mMorePopup.getView(), 10);
            }
        });
        mMorePopup.show(isAddingEnabled, hasUserFavoriteItem);
    }

    @Override
    public boolean addFavorite(SpenSettingUIPenInfo penInfo) {
        // The pen is appended before the base call and rolled back if the base refuses it. For
        // example, with 3 items the mirror grows to 4, and if super returns false the element at
        // index 3 is removed, leaving 3 again.
        mCurrentFavoriteList.add(penInfo);
        boolean added = super.addFavorite(penInfo);
        if (!added) {
            mCurrentFavoriteList.remove(mCurrentFavoriteList.size() - 1);
        }
        return added;
    }

    @Override
    public void setFavoriteList(List<SpenSettingUIPenInfo> list) {
        // The base layout is rebuilt only when its own comparison finds a different list, but the
        // mirror is replaced every time.
        if (!isSameFavoriteList(list)) {
            LoggerBase.i(TAG, "setFavoriteList# Different List. so update.");
            super.setFavoriteList(list);
        }
        mCurrentFavoriteList.clear();
        mCurrentFavoriteList.addAll(list);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Registration happens only for VISIBLE; INVISIBLE and GONE both unregister, so the data's
        // callbacks stop reaching a hidden strip.
        if (visibility == VISIBLE) {
            mIContract.getSettingInstance().getSettingInfoManager()
                    .getFavoritePenData().registerFavoriteInfoChangeListener(mFavoritePenInfoChangeListener);
        } else {
            mIContract.getSettingInstance().getSettingInfoManager()
                    .getFavoritePenData().unregisterFavoriteInfoChangeListener(mFavoritePenInfoChangeListener);
        }
    }
}
