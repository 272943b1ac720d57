/*
 * Holds the settings shared by page-list holders: pixel sizes for the item, thumbnail and
 * bookmark, the background colour, the current page index, feature flags and a
 * PageReorderController. RTL and voice assistant state are read once in the constructor, from
 * LocaleUtils and from the top container's context. The sizes stay zero until setMode is called
 * with a mode that differs from the current one. Because the mode starts at -1, the first real
 * setMode loads the sizes from resources, and PageHolderLayout then reads them through
 * package-private fields.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.R;

public class PageHolderVariable {
    private final ViewGroup mTopContainer;
    PageReorderController mPageReorderController;

    int mContainerHeight;
    int mThumbnailWidth;
    int mThumbnailHeight;
    int mBookmarkWidth;
    int mBookmarkHeight;
    /**
     * Reference size that PageHolderLayout scales long pages against; in mode 2 it equals the
     * current thumbnail size.
     */
    int mDefaultThumbnailWidth;
    int mDefaultThumbnailHeight;
    int mBackgroundColor;

    int mCurrentPageIndex = 0;
    boolean mIsEditable;
    boolean mIsEnabledBookmark;
    boolean mIsRTL;
    boolean mIsTablet;
    boolean mIsMoreEnable;
    boolean mIsVoiceAssistantEnabled;
    boolean mIsDisabledAddPage;
    int mMode;

    public PageHolderVariable(boolean isTablet, boolean isEditableMode, boolean isEnabledBookmark, boolean isMoreEnable, ViewGroup topContainer) {
        mIsEditable = isEditableMode;
        mIsMoreEnable = isMoreEnable;
        mIsTablet = isTablet;
        mIsEnabledBookmark = isEnabledBookmark;
        // -1 ensures that the first setMode call with any other mode loads the sizes.
        mMode = -1;
        mTopContainer = topContainer;
        mIsRTL = LocaleUtils.isRTLMode();
        mIsVoiceAssistantEnabled = VoiceAssistantTTS.isVoiceAssistantEnabled(mTopContainer.getContext());
        mPageReorderController = new PageReorderController();
    }

    /**
     * Mode 2 reads the comp_page_list_search_item dimensions. Every other mode reads the
     * comp_page_list_item dimensions but keeps the search sizes as the defaults, so in
     * PageHolderLayout a narrower list thumbnail scales long pages down further.
     */
    private void initHolderItemViewSize(Resources res) {
        if (mMode == 2) {
            mThumbnailWidth = res.getDimensionPixelSize(R.dimen.comp_page_list_search_item_width);
            mThumbnailHeight = res.getDimensionPixelSize(R.dimen.comp_page_list_search_item_height);
            mContainerHeight = res.getDimensionPixelSize(R.dimen.comp_page_list_search_item_container_height);
            mBookmarkWidth = res.getDimensionPixelSize(R.dimen.comp_page_list_item_bookmark_width);
            mBookmarkHeight = res.getDimensionPixelSize(R.dimen.comp_page_list_item_bookmark_height);

            mDefaultThumbnailWidth = mThumbnailWidth;
            mDefaultThumbnailHeight = mThumbnailHeight;
        } else {
            mThumbnailWidth = res.getDimensionPixelSize(R.dimen.comp_page_list_item_width);
            mThumbnailHeight = res.getDimensionPixelSize(R.dimen.comp_page_list_item_height);
            mContainerHeight = res.getDimensionPixelSize(R.dimen.comp_page_list_item_container_height);
            mBookmarkWidth = res.getDimensionPixelSize(R.dimen.comp_page_list_item_bookmark_width);
            mBookmarkHeight = res.getDimensionPixelSize(R.dimen.comp_page_list_item_bookmark_height);

            mDefaultThumbnailWidth = res.getDimensionPixelSize(R.dimen.comp_page_list_search_item_width);
            mDefaultThumbnailHeight = res.getDimensionPixelSize(R.dimen.comp_page_list_search_item_height);
        }
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    public int getMode() {
        return mMode;
    }

    public PageReorderController getPageReorderController() {
        return mPageReorderController;
    }

    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    public boolean isRTL() {
        return mIsRTL;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setCurrentPageIndex(int index) {
        mCurrentPageIndex = index;
    }

    public void setDisableAddPage(boolean isDisableAddPage) {
        mIsDisabledAddPage = isDisableAddPage;
    }

    /**
     * Resources are read only when the mode changes; calling again with the same mode keeps the
     * earlier sizes even if res would now give different ones.
     */
    public void setMode(int mode, Resources res) {
        if (mMode != mode) {
            mMode = mode;
            initHolderItemViewSize(res);
        }
    }
}
