/*
 * Applies the per-item drag state to page list holders and starts a page drag. setDragLayout hides
 * the dragged item, shifts the other items by their animation offsets and shows their index
 * numbers, or restores everything when no drag is active. startDrag builds a new
 * PageReorderAnimator, registers it with the drag listener once the lift animation begins, and
 * starts the system drag once the lift has finished.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.graphics.PointF;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageDragListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PageReorderController {
    private static final String TAG = Logger.createTag("PageReorderController");
    /**
     * Animator for the most recent drag; each startDrag replaces it.
     */
    private PageReorderAnimator mAnimator;

    private void updateViewAlpha(PageHolder holder, float alpha) {
        holder.mThumbnailContainer.setAlpha(alpha);
        holder.mPageIndexView.setAlpha(alpha);
        holder.mBookmarkBtnImage.setAlpha(alpha);
        holder.mMoreBtn.setAlpha(alpha);
    }

    /**
     * Does nothing when the array is null. Otherwise index must fall inside it; a null or unmoved
     * entry resets the item's offset and shows its own 1-based number.
     */
    private void updateViewTranslation(PageHolder holder, PageDragListenerImpl.AnimationItemInfo[] itemInfosReference, int index) {
        if (itemInfosReference != null) {
            PageDragListenerImpl.AnimationItemInfo animInfo = itemInfosReference[index];

            LoggerBase.d(TAG, "updateViewTranslation# " + animInfo);

            if (animInfo == null || !animInfo.isMoved()) {
                holder.itemView.setTranslationY(0.0f);
                holder.itemView.setTranslationX(0.0f);
                holder.mPageIndexView.setText(LocaleUtils.convertToArabicNumber(holder.mPageIndex + 1));
            } else {
                holder.itemView.setTranslationY(animInfo.getDistY());
                holder.itemView.setTranslationX(animInfo.getDistX());
                // A moved item shows getMovedIndex as it is, with no +1 added, unlike the unmoved
                // branch.
                holder.mPageIndexView.setText(LocaleUtils.convertToArabicNumber(animInfo.getMovedIndex()));
            }
        }
    }

    /**
     * A draggingItemIndex of zero or more means a drag is in progress; a negative value restores
     * the normal layout. Holders of type 1 are left unchanged.
     */
    public void setDragLayout(PageHolder holder, int draggingItemIndex, PageDragListenerImpl.AnimationItemInfo[] itemInfosReference, int index) {
        if (holder.getType() == 1) {
            return;
        }

        if (draggingItemIndex >= 0) {
            if (draggingItemIndex == index) {
                // The dragged item stays in the list but is made invisible, because the floating
                // copy stands in for it.
                updateViewAlpha(holder, 0.0f);
            } else {
                updateViewAlpha(holder, 1.0f);
            }

            updateViewTranslation(holder, itemInfosReference, index);
        } else {
            holder.itemView.setTranslationY(0.0f);
            holder.itemView.setTranslationX(0.0f);

            updateViewAlpha(holder, 1.0f);

            holder.setPageIndexText(holder.mPageIndex + 1);
        }
    }

    public void startDrag(final PageHolder pageHolder, final PageDragListenerImpl dragListener, final int pageIndex) {
        mAnimator = new PageReorderAnimator(pageHolder, pageHolder.mPageHolderVariable.getTopContainer());

        // The touch position is passed in pixels for the scale pivot; it is converted to fractions
        // only in the end callback below.
        mAnimator.startDragInAnimation(pageHolder.mThumbnailView, pageHolder.mInputEventChecker.getPosition(), new PageReorderAnimator.IListener() {
            @Override
            public void onAnimationStart() {
                // The animator is registered with the drag listener as soon as the lift begins, so
                // the drag-out animation can find it later.
                dragListener.setDragInfo(pageHolder.mPageId, pageIndex, mAnimator);

                pageHolder.mBookmarkBtnImage.setAlpha(0.0f);
                pageHolder.mMoreBtn.setAlpha(0.0f);
                pageHolder.mPageIndexView.setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd() {
                pageHolder.mThumbnailContainer.setAlpha(0.0f);

                // Pixel touch point divided by the container size gives the fraction the shadow
                // uses: touch (60, 90) in a 120x180 container gives (0.5, 0.5). The values are
                // float, so a zero-sized container yields Infinity or NaN instead of an exception.
                PointF relativePosition = new PointF(pageHolder.mInputEventChecker.getPosition().x / pageHolder.mThumbnailContainer.getWidth(), pageHolder.mInputEventChecker.getPosition().y / pageHolder.mThumbnailContainer.getHeight());
                mAnimator.startDrag(pageHolder.itemView, relativePosition, pageIndex);
            }
        });
    }
}
