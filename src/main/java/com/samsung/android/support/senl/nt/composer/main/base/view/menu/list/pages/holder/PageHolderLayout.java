/*
 * Sizes and places a page thumbnail, its container, the container's parent cover and the bookmark
 * image in one page-list item, using the sizes held in a shared PageHolderVariable. resize chooses
 * a mode from the page aspect ratio and passes the view sizing to a Layouter, or to a
 * TabletLayouter on tablets; both are inner classes that write straight into this object's views
 * and flags. setThumbnailLayout then fits the thumbnail to a bitmap, or to a background-coloured
 * placeholder when the bitmap is null. It reads the two fitting flags that resize left behind, so
 * resize should run first on each bind.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class PageHolderLayout {
    private static final String TAG = Logger.createTag("PageHolder");

    /**
     * Set by resize when the ratio is below 1.4142857; while true the thumbnail keeps its fixed
     * width and its height follows the page.
     */
    private boolean mIsFittingOnlyWidth = false;
    /**
     * Reset to false by resize, and set to true only by getLongPortraitPageWidth when the page is
     * at least 1.5 times taller than it is wide.
     */
    private boolean mIsFittingOnlyHeight = false;

    View mItemView;
    ImageView mThumbnailView;
    CheckableRelativeLayout mThumbnailContainer;
    View mThumbnailContainerCover;
    View mBookmarkBtnImage;

    private final PageHolderVariable mPageHolderVariable;

    public PageHolderLayout(View itemView, ImageView thumbnailView, CheckableRelativeLayout thumbnailContainer, View bookmarkBtnImage, PageHolderVariable pageHolderVariable) {
        this.mItemView = itemView;
        this.mThumbnailView = thumbnailView;
        this.mThumbnailContainer = thumbnailContainer;
        // The cover is the container's parent, taken once here. resizeContainer casts the
        // container's params to RelativeLayout.LayoutParams, so that parent must be a
        // RelativeLayout.
        this.mThumbnailContainerCover = (View) thumbnailContainer.getParent();
        this.mBookmarkBtnImage = bookmarkBtnImage;
        this.mPageHolderVariable = pageHolderVariable;
    }

    public boolean isFittingOnlyHeight() {
        return mIsFittingOnlyHeight;
    }

    public boolean isFittingOnlyWidth() {
        return mIsFittingOnlyWidth;
    }

    /**
     * Example: a ratio of 1.0 selects fit-width and a ratio of 1.5 selects the fixed-height
     * layout. The Layouter's resize then sets both flags again in the same way.
     */
    public void resize(float ratio) {
        mIsFittingOnlyHeight = false;
        mIsFittingOnlyWidth = ratio < 1.4142857F;
        getLayouter(mPageHolderVariable.mIsTablet).resize(ratio);
    }

    /**
     * A new Layouter is made on each call; it holds no state of its own, because as an inner class
     * it works on this object's fields.
     */
    private Layouter getLayouter(boolean isTablet) {
        return isTablet ? new TabletLayouter() : new Layouter();
    }

    /**
     * Returns bitmapWidth to mean no change, and any other value as the new width. Example with a
     * default size of 100x140, mThumbnailWidth 80 and a 200x600 bitmap: 600 is at least 300, so
     * the page counts as tall; 140/600 gives 23, which 80/100 scales to 18 (int *= float
     * truncates); 80 is more than 18, so the result is max(18, container min width).
     */
    private int getLongPortraitPageWidth(int bitmapWidth, int bitmapHeight) {
        Resources resources = mThumbnailView.getResources();

        if (bitmapHeight < 1.5f * bitmapWidth) {
            return bitmapWidth;
        }

        mIsFittingOnlyHeight = true;
        float heightRatio = mPageHolderVariable.mDefaultThumbnailHeight / (float) bitmapHeight;
        int thumbnailWidth = (int) (mPageHolderVariable.mDefaultThumbnailWidth * heightRatio);

        if (mPageHolderVariable.mThumbnailWidth < mPageHolderVariable.mDefaultThumbnailWidth) {
            float widthRatio = mPageHolderVariable.mThumbnailWidth / (float) mPageHolderVariable.mDefaultThumbnailWidth;
            thumbnailWidth *= widthRatio;
        }

        // If the thumbnail slot is no wider than the scaled width, the page already fits and no
        // narrowing is reported.
        if (mPageHolderVariable.mThumbnailWidth <= thumbnailWidth) {
            return bitmapWidth;
        }
        return Math.max(thumbnailWidth, resources.getDimensionPixelSize(R.dimen.comp_page_list_item_thumbnail_container_min_width));
    }

    private void updateLongPortraitPage(Bitmap bitmap, ViewGroup.LayoutParams layoutParams) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int adjBitmapWidth = getLongPortraitPageWidth(bitmapWidth, bitmapHeight);

        // The container params are changed in place and not set again here; the caller's later
        // setLayoutParams on the thumbnail requests the new layout.
        if (adjBitmapWidth == bitmapWidth) {
            return;
        }
        layoutParams.width = adjBitmapWidth;
        mThumbnailContainer.getLayoutParams().width = layoutParams.width;
    }

    /**
     * width and height give the page size and are used only when bitmap is null, to size a
     * placeholder. In fit-width mode aspectRatio sets the placeholder height, e.g. a thumbnail
     * width of 100 and a ratio of 1.2 give a height of 120.
     */
    public void setThumbnailLayout(Bitmap bitmap, int width, int height, float aspectRatio) {
        ViewGroup.LayoutParams layoutParams = mThumbnailView.getLayoutParams();

        if (bitmap == null) {
            layoutParams.width = mPageHolderVariable.mThumbnailWidth;

            if (mIsFittingOnlyWidth) {
                LoggerBase.d(TAG, "setThumbnailLayout# ratio " + aspectRatio);
                layoutParams.height = (int) (mPageHolderVariable.mThumbnailWidth * aspectRatio);
            } else {
                // The result is a width despite the variable name; it is applied only if this
                // call, or an earlier one, marked the page as tall.
                height = getLongPortraitPageWidth(width, height);
                if (mIsFittingOnlyHeight) {
                    layoutParams.width = height;
                    mThumbnailContainer.getLayoutParams().width = layoutParams.width;
                }
                layoutParams.height = mPageHolderVariable.mThumbnailHeight;
            }

            // With no bitmap yet, a solid drawable in the shared background colour fills the sized
            // view.
            ColorDrawable backgroundDrawable = new ColorDrawable(mPageHolderVariable.mBackgroundColor);
            mThumbnailView.setImageDrawable(backgroundDrawable);
        } else {
            if (mIsFittingOnlyWidth) {
                // Adjusting view bounds with a WRAP_CONTENT height lets the view's height follow
                // the bitmap's aspect at the fixed width.
                mThumbnailView.setAdjustViewBounds(true);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                updateLongPortraitPage(bitmap, layoutParams);
                // FIT_XY stretches the bitmap to the possibly narrowed width and the fixed height.
                mThumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            mThumbnailView.setImageBitmap(bitmap);
        }

        mThumbnailView.setLayoutParams(layoutParams);
    }

    /**
     * Phone layout; TabletLayouter overrides the fit-width container sizing and the position
     * rules.
     */
    public class Layouter {

        public void resize(float ratio) {
            mIsFittingOnlyHeight = false;
            mIsFittingOnlyWidth = ratio < 1.4142857F;

            ViewGroup.LayoutParams layoutParams = mThumbnailView.getLayoutParams();
            layoutParams.width = mPageHolderVariable.mThumbnailWidth;
            layoutParams.height = mPageHolderVariable.mThumbnailHeight;
            mThumbnailView.setLayoutParams(layoutParams);

            layoutParams = mBookmarkBtnImage.getLayoutParams();
            layoutParams.width = mPageHolderVariable.mBookmarkWidth;
            layoutParams.height = mPageHolderVariable.mBookmarkHeight;
            mBookmarkBtnImage.setLayoutParams(layoutParams);

            if (mIsFittingOnlyWidth) {
                resizeContainerToFitWidthOnly();
            } else {
                resizeContainer();
            }
        }

        /**
         * Fixed-height mode: the container takes the full thumbnail size and is centred, while the
         * cover wraps its height.
         */
        public void resizeContainer() {
            ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
            layoutParams.height = mPageHolderVariable.mContainerHeight;
            mItemView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mThumbnailContainer.getLayoutParams();
            relativeLayoutParams.width = mPageHolderVariable.mThumbnailWidth;
            relativeLayoutParams.height = mPageHolderVariable.mThumbnailHeight;
            updateContainerRelativeLayoutRule(relativeLayoutParams);
            mThumbnailContainer.setLayoutParams(relativeLayoutParams);

            layoutParams = mThumbnailContainerCover.getLayoutParams();
            layoutParams.width = mPageHolderVariable.mThumbnailWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mThumbnailContainerCover.setLayoutParams(layoutParams);
        }

        /**
         * Fit-width mode: the container wraps its height and sits at the bottom centre, and the
         * cover takes the full thumbnail size.
         */
        public void resizeContainerToFitWidthOnly() {
            ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
            layoutParams.height = mPageHolderVariable.mContainerHeight;
            mItemView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mThumbnailContainer.getLayoutParams();
            relativeLayoutParams.width = mPageHolderVariable.mThumbnailWidth;
            relativeLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            updateContainerRelativeLayoutRuleToFitWidth(relativeLayoutParams);
            mThumbnailContainer.setLayoutParams(relativeLayoutParams);

            layoutParams = mThumbnailContainerCover.getLayoutParams();
            layoutParams.width = mPageHolderVariable.mThumbnailWidth;
            layoutParams.height = mPageHolderVariable.mThumbnailHeight;
            mThumbnailContainerCover.setLayoutParams(layoutParams);
        }

        /**
         * Each rule method removes the rules the other one adds, because reused LayoutParams keep
         * rules from an earlier bind in the other mode.
         */
        public void updateContainerRelativeLayoutRule(RelativeLayout.LayoutParams relativeLayoutParams) {
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        public void updateContainerRelativeLayoutRuleToFitWidth(RelativeLayout.LayoutParams relativeLayoutParams) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * On tablets the fit-width case lets the item view and the container wrap their height and
     * leaves the cover as it was; position rules are left untouched in both modes.
     */
    public class TabletLayouter extends Layouter {
        @Override
        public void 	resizeContainerToFitWidthOnly() {
            ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mItemView.setLayoutParams(layoutParams);

            layoutParams = mThumbnailContainer.getLayoutParams();
            layoutParams.width = mPageHolderVariable.mThumbnailWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mThumbnailContainer.setLayoutParams(layoutParams);
        }

        @Override
        public void updateContainerRelativeLayoutRule(RelativeLayout.LayoutParams relativeLayoutParams) {
            // for tablet
        }

        @Override
        public void updateContainerRelativeLayoutRuleToFitWidth(RelativeLayout.LayoutParams relativeLayoutParams) {
            // for tablet
        }
    }
}
