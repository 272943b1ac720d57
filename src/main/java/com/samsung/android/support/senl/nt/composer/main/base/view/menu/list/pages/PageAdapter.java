/*
 * Supplies page thumbnails to a RecyclerView for the page list. For each position, the PageId from
 * IPageList is resolved to a PageInfo. A bitmap is then reused from the holder, decoded from file,
 * or requested from the presenter. Finally the holder is bound with presenter state (data index,
 * bookmark, checked) and with drag layout. Display state such as mode, background colour, current
 * index and device flags lives in one PageHolderVariable that every holder shares. setItemList and
 * setPresenter must come before any binding, and setPresenter before holder creation, because the
 * listeners it builds are handed to each new holder.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageDragListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common.IPageList;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder.PageHolder;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder.PageHolderLast;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder.PageHolderVariable;

public class PageAdapter extends RecyclerView.Adapter<PageHolder> {
    private static final String TAG = Logger.createTag("PageAdapter");
    /**
     * Created once in the constructor; the same instance is passed to every holder and backs the
     * mode, colour and current-index accessors.
     */
    private final PageHolderVariable mPageHolderVariable;
    private IPageList mPageList;
    private PageHolder.PageHolderListener mPageHolderListenerImpl;
    private PageHolder.LongPressMultiSelectionListener mMultiSelectionListenerImpl;
    private PageDragListenerImpl mPageDragListenerImpl;
    private PageListPresenter mPageListPresenter;

    public PageAdapter(boolean isTablet, boolean isDarkMode, boolean isLandscape, boolean hasMultiWindow, ViewGroup recyclerView) {
        mPageHolderVariable = new PageHolderVariable(isTablet, isDarkMode, isLandscape, hasMultiWindow, recyclerView);
    }

    /**
     * Decodes the page's thumbnail file, asking the presenter for a new one when none exists or
     * when the page is dirty.
     */
    private Bitmap loadPageThumbnail(PageInfo pageInfo, PageId pageId, int position) {
        StringBuilder sb = new StringBuilder("loadPageThumbnail# pos: " + position + " pId: " + pageId.getId());

        String thumbnailPath = pageInfo.getThumbnailFilePath();
        // With no thumbnail file yet, a new one is requested and the holder gets no bitmap.
        if (thumbnailPath == null) {
            mPageListPresenter.requestMakeThumbnail(position);
            return null;
        }

        // request a new thumbnail for a dirty page
        if (pageInfo.isDirty()) {
            mPageListPresenter.requestMakeThumbnail(position);
        }

        // searched thumbnail
        if (pageId.getSearchThumbnailPath() != null) {
            sb.append("searchPath# ").append(pageId.getSearchThumbnailPath()).append("  ");
            thumbnailPath = pageId.getSearchThumbnailPath();
        }

        Bitmap thumbnailBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded bitmaps are mutable.
        options.inMutable = true;
        sb.append("  path: ").append(thumbnailPath);
        // An empty path decodes nothing and returns null, without a thumbnail request.
        if (!TextUtils.isEmpty(thumbnailPath)) {
            thumbnailBitmap = BitmapFactory.decodeFile(thumbnailPath, options);
        }

        LoggerBase.d(TAG, sb.toString());
        return thumbnailBitmap;
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder viewHolder, int position) {
        StringBuilder sb = new StringBuilder("info: " + position + " " + viewHolder.hashCode() + " ");
        LoggerBase.d(TAG, "onBindViewHolder#start " + sb);

        // The PageInfo is looked up by the item's id; when it is null the method logs and returns
        // without binding the holder.
        PageId pageId = mPageList.getItem(position);
        String id = pageId.getId();
        PageInfo pageInfo = mPageList.getPageInfo(id);
        sb.append(pageInfo);
        if (pageInfo == null) {
            LoggerBase.e(TAG, "onBindViewHolder# pageInfo is null. " + sb);
            return;
        }
        // The overload that takes the holder first tries to reuse the bitmap the holder already
        // shows.
        Bitmap thumbnailBitmap = loadPageThumbnail(viewHolder, pageInfo, pageId, position);
        onBind(viewHolder, position, pageInfo, thumbnailBitmap);
        LoggerBase.d(TAG, "onBindViewHolder#end " + sb);
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup group, int viewHolderType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.comp_page_list_item_layout, group, false);
        PageHolder pageHolder;
        // Type 1 comes from getItemViewType for the last positions and creates a PageHolderLast;
        // both types inflate the same layout.
        if (viewHolderType == 1) {
            pageHolder = new PageHolderLast(view, mPageHolderListenerImpl, mMultiSelectionListenerImpl, mPageHolderVariable);
        } else {
            pageHolder = new PageHolder(view, mPageHolderListenerImpl, mMultiSelectionListenerImpl, mPageHolderVariable);
        }

        return pageHolder;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull PageHolder holder) {
        LoggerBase.d(TAG, "onFailedToRecycleView " + holder.getIndex());
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(@NonNull PageHolder pageHolder) {
        LoggerBase.d(TAG, "onViewRecycled# " + pageHolder.getIndex() + " / " + pageHolder.itemView.getId() + " " + mPageHolderVariable.getMode() + " " + pageHolder.hashCode());
        // The presenter's more-list popup for this holder's page is hidden before the thumbnail
        // view is cleared.
        mPageListPresenter.hideMoreListPopup(pageHolder.getPageId());
        super.onViewRecycled(pageHolder);
        pageHolder.clearThumbnailView();
        LoggerBase.d(TAG, "onViewRecycled#end " + pageHolder.getIndex());
    }

    private Bitmap loadPageThumbnail(PageHolder pageHolder, PageInfo pageInfo, PageId pageId, int position) {
        // reuse if next item needs same thumbnail which is being used
        Bitmap reuseBitmap = null;
        // Reuse needs the same page and a thumbnail no newer than the holder's; if the holder's
        // last time is 200, a page time of 150 reuses and 250 reloads.
        if (pageId.getId().equals(pageHolder.getPageId()) && pageInfo.getThumbnailCreatedTime() <= pageHolder.getLastThumbnailCreatedTime()) {
            // Only a BitmapDrawable can give back a bitmap; any other drawable falls through to
            // loading from file.
            if (pageHolder.getThumbnailView().getDrawable() instanceof BitmapDrawable) {
                reuseBitmap = ((BitmapDrawable) pageHolder.getThumbnailView().getDrawable()).getBitmap();
            }
        }

        return (reuseBitmap != null) ? reuseBitmap : loadPageThumbnail(pageInfo, pageId, position);
    }

    private void onBind(PageHolder pageHolder, int pos, PageInfo pageInfo, Bitmap thumbnailBitmap) {
        // Bind component and thumbnail
        String pageId = pageInfo.getPageId();
        // The holder is resized to the page ratio before binding and before the thumbnail layout
        // is set.
        pageHolder.resize(pageInfo.getRatio());
        pageHolder.onBind(pageId, mPageListPresenter.getDataIndex(pageId), pos,
                mPageListPresenter.isBookmarked(pageId), mPageListPresenter.isChecked(pageId),
                pageInfo.getThumbnailFilePath(), mPageHolderVariable.getBackgroundColor());
        pageHolder.setThumbnailLayout(thumbnailBitmap,
                pageInfo.getThumbnailWidth(), pageInfo.getThumbnailHeight(), pageInfo.getRatio(), pageInfo.getThumbnailCreatedTime());

        // The drag layout is applied on every bind, using the drag listener's current drag index
        // and animation info.
        mPageHolderVariable.getPageReorderController().setDragLayout(pageHolder, mPageDragListenerImpl.getDragIndex(), mPageDragListenerImpl.getAnimationInfo(), pos);
    }

    public int getCurrentPageIndex() {
        return mPageHolderVariable.getCurrentPageIndex();
    }

    @Override
    public int getItemCount() {
        return mPageList.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // A position past the list size is logged and returns -1.
        if (mPageList.getItemCount() <= position) {
            LoggerBase.e(TAG, "getItemId# size: " + mPageList.getItemCount() + " position : " + position);
            return -1;
        }

        // The id is the hash of the page id string, so it depends only on that text.
        return mPageList.getItem(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // last item uses its own holder type
        if (mPageList.getAllPageCount() - 1 <= position) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getMode() {
        return mPageHolderVariable.getMode();
    }

    public int getOriginalItemCount() {
        // Reports the list's all-page count, which the top toolbar uses for its total.
        return mPageList.getAllPageCount();
    }

    public void onOrientationChanged() {
        // Every item is rebound after an orientation change.
        notifyDataSetChanged();
    }

    public void setBackgroundColor(int backgroundColor) {
        mPageHolderVariable.setBackgroundColor(backgroundColor);
    }

    public void setCurrentPageIndex(int index) {
        mPageHolderVariable.setCurrentPageIndex(index);
    }

    public void setDisableAddPage(boolean disableAddPage) {
        mPageHolderVariable.setDisableAddPage(disableAddPage);
    }

    public void setItemList(IPageList itemList) {
        mPageList = itemList;
    }

    public void setMode(int mode, Resources res) {
        // Only updates the shared holder state; no rebind is triggered here.
        mPageHolderVariable.setMode(mode, res);
    }

    public void setPresenter(PageListPresenter presenter) {
        mPageListPresenter = presenter;
        mPageDragListenerImpl = presenter.getDragListener();
        // Each listener method calls the presenter field, so the calls follow whichever presenter
        // was set last.
        mPageHolderListenerImpl = new PageHolder.PageHolderListener() {
            @Override
            public void onBookmarkClicked(String itemId) {
                mPageListPresenter.onBookmarkClicked(itemId);
            }

            @Override
            public void onCheckBoxClicked(String itemId, boolean isChecked) {
                mPageListPresenter.onCheckBoxClicked(itemId, isChecked);
            }

            @Override
            public void onItemClicked(String itemId, int pos) {
                mPageListPresenter.onItemClicked(itemId, pos);
            }

            @Override
            public void onItemLongClicked(PageListContract.IPageHolder pageHolder, int pos) {
                mPageListPresenter.onItemLongClicked(pageHolder, pos);
            }

            @Override
            public void onMoreBtnClicked(View view, String itemId, int maxWidth, int maxHeight) {
                mPageListPresenter.onMoreBtnClicked(view, itemId, maxWidth, maxHeight);
            }
        };
        mMultiSelectionListenerImpl = new PageHolder.LongPressMultiSelectionListener() {
            @Override
            public void onStartLongPressMultiSelection(int position) {
                mPageListPresenter.onStartLongPressMultiSelection(position);
            }
        };
    }
}
