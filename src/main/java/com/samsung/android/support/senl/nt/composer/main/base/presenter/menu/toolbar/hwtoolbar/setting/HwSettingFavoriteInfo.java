/*
 * Keeps the handwriting toolbar's favorite pen list in step with the presenter's selected pen.
 * Cycling reads the favorite list from the presenter's setting info manager, finds the selected
 * pen in it and returns its neighbour, wrapping at both ends. notifyFavoriteIndexChanged and
 * clearFavoriteIndex share the last notified index and pen info, so the favorite data hears about
 * a change only when the index or the pen differs from the last call. Adding, changing, removing
 * and replacing favorites go straight to that favorite data.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import android.util.Range;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

class HwSettingFavoriteInfo {
    private static final String TAG = Logger.createTag("HwSettingFavoriteInfo");

    private static final int START_FAVORITE_IDX = 0;

    private final HwSettingContract.IPresenter mPresenter;

    // Current pen index in favorite list
    private int mPreviousFavoritePenIndex = -1;

    // Current pen info in favorite list
    private SpenSettingUIPenInfo mPreviousFavoritePenInfo = null;

    /**
     * Returns the favorite after the selected pen when isForward is true, or the one before it
     * when false. It falls back to the first entry when there is no selected pen or no favorite
     * matches it by comparePenInfo. An empty list throws IllegalStateException, so callers must
     * check for favorites first.
     */
    public SpenSettingUIPenInfo getFavoritePenToPenSetting(final boolean isForward) {
        final List<SpenSettingUIPenInfo> favoriteList = mPresenter.getSettingInfoManager().getFavoritePenData().getFavoriteList();
        LoggerBase.d(TAG, "setFavoritePenToPenSetting : " + isForward + " / count = " + favoriteList.size());

        if (favoriteList.isEmpty()) {
            throw new IllegalStateException("empty favorite pen list");
        }

        final SpenSettingUIPenInfo selectedPenInfo = mPresenter.getSelectedPenInfo();
        // A single favorite gives the range [0, 0], so stepping either way lands back on index 0.
        final Range<Integer> indexRange = new Range<>(START_FAVORITE_IDX, favoriteList.size() - 1);
        int nextFavoritePenIndex = indexRange.getLower();

        if (null != selectedPenInfo) {
            for (SpenSettingUIPenInfo penInfo : favoriteList) {
                if (CommonUtil.comparePenInfo(penInfo, selectedPenInfo)) {
                    nextFavoritePenIndex = favoriteList.indexOf(penInfo);
                    nextFavoritePenIndex = isForward ? nextFavoritePenIndex + 1 : nextFavoritePenIndex - 1;

                    // wrap around to the other end of the list
                    if (!indexRange.contains(nextFavoritePenIndex)) {
                        // Only one step past an end can fall outside the range. With 3 favorites,
                        // 3 clamps to 2 and 2 - 2 gives 0, while -1 clamps to 0 and 2 - 0 gives 2.
                        nextFavoritePenIndex = indexRange.getUpper() - indexRange.clamp(nextFavoritePenIndex);
                    }

                    break;
                }
            }
        }

        return favoriteList.get(nextFavoritePenIndex);
    }

    /**
     * A null pen is ignored. A pen that is not a favorite gets index -1, which is forwarded like
     * any other index.
     */
    public void notifyFavoriteIndexChanged(final SpenSettingUIPenInfo penInfo) {
        if (penInfo == null) {
            return;
        }

        final int favoriteIndex = getFavoriteIndex(penInfo);
        // Repeat calls are skipped only when both the index and the pen info match the last
        // notified ones. After clearFavoriteIndex the stored pen is null, so the next call with a
        // non-null pen always notifies.
        if (mPreviousFavoritePenIndex == favoriteIndex && mPreviousFavoritePenInfo != null && CommonUtil.comparePenInfo(penInfo, mPreviousFavoritePenInfo)) {
            return;
        }

        mPreviousFavoritePenIndex = favoriteIndex;
        mPreviousFavoritePenInfo = penInfo;
        LoggerBase.d(TAG, "notifyFavoriteIndexChanged index " + mPreviousFavoritePenIndex);
        mPresenter.getSettingInfoManager().getFavoritePenData().notifyFavoriteIndexChanged(mPreviousFavoritePenIndex);
    }

    private static final int NONE_FAVORITE = -1;

    private int getFavoriteIndex(SpenSettingUIPenInfo penInfo) {
        return mPresenter.getSettingInfoManager().getFavoritePenData().isThereFavoriteInfo(penInfo) ?
                mPresenter.getSettingInfoManager().getFavoritePenData().getFavoriteListIndex(penInfo)
                : NONE_FAVORITE;
    }

    public HwSettingFavoriteInfo(HwSettingContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    public void addFavoritePenInfo(SpenSettingUIPenInfo penInfo) {
        setFavoriteInfo(null, penInfo);
    }

    /**
     * Unlike addFavoritePenInfo, which passes null as the old entry, this method needs both pens
     * to be non-null; otherwise it only logs and returns.
     */
    public void changeFavoritePenInfo(SpenSettingUIPenInfo oldInfo, SpenSettingUIPenInfo newInfo) {
        if (oldInfo == null || newInfo == null) {
            LoggerBase.d(TAG, "changeFavoritePenInfo # penInfo is null. ");
            return;
        }

        setFavoriteInfo(oldInfo, newInfo);
    }

    /**
     * Notifies -1 even when -1 was already the last notified index.
     */
    public void clearFavoriteIndex() {
        mPreviousFavoritePenIndex = NONE_FAVORITE;
        mPreviousFavoritePenInfo = null;
        mPresenter.getSettingInfoManager().getFavoritePenData().notifyFavoriteIndexChanged(mPreviousFavoritePenIndex);
    }

    /**
     * Ignores order. Null lists or lists of different sizes give false; otherwise the result is
     * true when every element of the second list is in the first by equals.
     */
    public boolean compareFavoritePenInfoList(final List<SpenSettingUIPenInfo> penInfoList1, final List<SpenSettingUIPenInfo> penInfoList2) {
        if (penInfoList1 == null || penInfoList2 == null || penInfoList1.size() != penInfoList2.size()) {
            return false;
        }

        return penInfoList1.containsAll(penInfoList2);
    }

    /**
     * Returns -1 when the presenter's selected pen is not among the favorites.
     */
    public int getSelectedFavoritePenIndex() {
        return getFavoriteIndex(mPresenter.getSelectedPenInfo());
    }

    public boolean removeFavoritePenInfo(SpenSettingUIPenInfo spenSettingInfo) {
        return mPresenter.getSettingInfoManager().getFavoritePenData().removeFavoriteInfo(spenSettingInfo);
    }

    public void setFavoriteInfo(SpenSettingUIPenInfo oldSpenSettingInfo, SpenSettingUIPenInfo newSpenSettingInfo) {
        mPresenter.getSettingInfoManager().getFavoritePenData().setFavoriteInfo(oldSpenSettingInfo, newSpenSettingInfo);
    }

    public void setFavoriteInfoList(List<SpenSettingUIPenInfo> favoriteLinkedList) {
        mPresenter.getSettingInfoManager().getFavoritePenData().setFavoriteList(favoriteLinkedList);
    }
}
