/*
 * Shows the selected handwriting as a vertical list of bitmap thumbnails, each bound into an item
 * view. initView builds the list, gets the thumbnails from the RecognizedHw and listens for layout
 * changes of the RecyclerView. When the RecyclerView's width changes by more than 100 px,
 * resizeHwImage computes a height for each thumbnail that keeps its aspect ratio at the new width,
 * then rebinds all items. The adapter and getContentHeight share mThumbnailList and
 * mExpectedHeightList. While the height list is empty, the bitmaps' own heights are used;
 * otherwise the scaled heights are used. clear recycles the bitmaps and sets the list to null,
 * which both readers treat as empty.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.RecognizedHw;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AiMenuResultViewOriginalHw extends AbsAiActionResultView {
    private static final String TAG = Logger.createTag("AiMenuResultViewOriginalHw", "AMT");

    View mView;
    RecyclerView mRecyclerView;
    /**
     * Filled in initView. In clear, its bitmaps are recycled and the field is set to null.
     */
    List<Bitmap> mThumbnailList = new ArrayList<>();
    /**
     * Scaled item heights, matched to mThumbnailList by index. An empty list means the heights are
     * not scaled.
     */
    List<Integer> mExpectedHeightList = new ArrayList<>();
    /**
     * Kept so that clear can remove the same instance that initView added.
     */
    View.OnLayoutChangeListener mImageViewOnLayoutChangeListener;
    /**
     * Source of the thumbnails. If it is null, initView returns early and the page stays
     * uninitialized.
     */
    RecognizedHw mRecognizedHw;


    public AiMenuResultViewOriginalHw(RecognizedHw recognizedHw) {
        mRecognizedHw = recognizedHw;
    }


    @Override
    public AiMenuContract.IAiAction getAction() {
        return null;
    }

    @Override
    public boolean isBottomMenuSupported() {
        return false;
    }

    /**
     * An inner class, so it reads the outer lists each time it binds. Changes to those lists show
     * only after a notify.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ai_menu_result_recognized_hw_item, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // The list is null after clear.
            if (mThumbnailList == null) {
                return;
            }

            // When the list is empty, a null height is passed, and the item keeps whatever layout
            // height it already has.
            if (mExpectedHeightList.isEmpty()) {
                holder.onBindViewHolder(mThumbnailList.get(position), null);
            } else {
                holder.onBindViewHolder(mThumbnailList.get(position), mExpectedHeightList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (mThumbnailList == null) {
                return 0;
            }
            return mThumbnailList.size();
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Sets the item's layout height before the bitmap, but only when a height is given. The
         * cast requires the inflated item view itself to be an ImageView.
         */
        public void onBindViewHolder(Bitmap itemData, Integer expectedHeight) {
            if (expectedHeight != null) {
                itemView.getLayoutParams().height = expectedHeight;
            }
            ((ImageView) itemView).setImageBitmap(itemData);
        }
    }

    /**
     * Sums the item heights: for example, thumbnails 300 and 200 tall give 500. After
     * resizeHwImage has run, the scaled heights are summed instead. The result is at least the
     * minimum dimension, and the minimum is also returned when there are no thumbnails.
     */
    @Override
    public int getContentHeight() {
        int minHeight = BaseUtils.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        if (mThumbnailList == null || mThumbnailList.isEmpty()) {
            return minHeight;
        }

        int totalHeight = 0;
        if (mExpectedHeightList.isEmpty()) {
            for(Bitmap bitmap : mThumbnailList) {
                totalHeight += bitmap.getHeight();
            }
            LoggerBase.d("AiLayout", "getContentHeight# " + totalHeight);
        } else {
            for(Integer integer : mExpectedHeightList) {
                totalHeight += integer;
            }
            LoggerBase.d("AiLayout", "getContentHeight#scaled " + totalHeight);
        }

        return Math.max(minHeight, totalHeight);
    }

    @Override
    public void clear() {
        if (mView == null) {
            return;
        }

        // Detaches the same listener instance that initView added.
        mRecyclerView.removeOnLayoutChangeListener(mImageViewOnLayoutChangeListener);
        mView.setVisibility(View.GONE);

        if (mRecyclerView.getLayoutManager() != null) {
            // Item views are removed before the bitmaps are recycled, because an ImageView that
            // draws a recycled bitmap throws.
            mRecyclerView.getLayoutManager().removeAllViews();
        }
        if (mThumbnailList != null) {
            for (Bitmap bitmap : mThumbnailList) {
                bitmap.recycle();
            }
            mThumbnailList.clear();
            // Null marks the list as released. The adapter then reports zero items, and
            // getContentHeight returns the minimum.
            mThumbnailList = null;
        }
    }

    @Override
    public void updateHorizontalPadding(int horizontalPadding) {
        if (!isInitialized()) {
            return;
        }
        // Sets the start and end margins of the root view to the side margin dimension; the
        // horizontalPadding argument is not used.
        int sideMarginSize = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        params.setMarginStart(sideMarginSize);
        params.setMarginEnd(sideMarginSize);
    }

    @Override
    public void onPageSelected() {
        if (!isInitialized()) {
            return;
        }
    }

    @Override
    public void updateLayout(boolean isLandscape, int recyclerViewWidth, int recyclerViewHeight) {
        if (!isInitialized()) {
            return;
        }
    }

    @Override
    public boolean isInitialized() {
        return mView != null;
    }

    @Override
    public void setTitle(TextView titleTextView, View titleImageView) {
        titleTextView.setText(R.string.ai_auto_format_original);
        titleImageView.setVisibility(View.VISIBLE);

        if (titleImageView instanceof ImageView) {
            ImageView imageView = (ImageView) titleImageView;
            imageView.setImageResource(R.drawable.comp_appbar_ic_sort_page_unselected);
            imageView.setColorFilter(titleImageView.getResources().getColor(R.color.ai_menu_top_icon_color, null));
        }
    }

    @Override
    public View inflateView(ViewGroup container) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.ai_menu_result_recognized_hw_original_layout, container, false);
    }

    @Override
    public void initView(View parent, View view, AiMenuResultCommonViews commonViews) {
        // Returns before any field is set, so mView stays null and every other method treats the
        // page as uninitialized.
        if (mRecognizedHw == null) {
            return;
        }

        mView = view;
        // clear hides the view, so it is shown again here.
        mView.setVisibility(View.VISIBLE);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        ItemAdapter itemAdapter = new ItemAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext()));
        mRecyclerView.setAdapter(itemAdapter);

        mImageViewOnLayoutChangeListener = new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(
                    View view,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom) {
                int newHeight = bottom - top;
                int newWidth = right - left;
                int oldWidth = oldRight - oldLeft;
                // Only width changes of more than 100 px rescale. For example, 0 to 800 on the
                // first layout, or 800 to 1200, both rescale; a change of 60 px keeps the current
                // heights. A change in height alone never rescales.
                if (Math.abs(oldWidth - newWidth) > 100) {
                    resizeHwImage(newWidth);
                }
                ComposerLogger.logDebug("onLayoutChange# ", newWidth, "/", newHeight, "AiLayout");
            }
        };
        mRecyclerView.addOnLayoutChangeListener(mImageViewOnLayoutChangeListener);
        // The adapter reads this field when it binds, so assigning it after setAdapter still shows
        // the thumbnails in the next layout pass.
        mThumbnailList = mRecognizedHw.makeSelectedHwThumbnailList();

        boolean isLandscape = parent.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View resultLayout = parent.findViewById(R.id.ai_menu_result_layout);
        // The measured size may be 0 if the result layout has not been measured yet.
        updateLayout(isLandscape, resultLayout.getMeasuredWidth(), resultLayout.getMeasuredHeight());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void resizeHwImage(int parentMaxWidth) {
        if (mThumbnailList == null || mThumbnailList.isEmpty()) {
            return;
        }

        for (int i = 0; i < mThumbnailList.size(); i++) {
            Bitmap bitmap = mThumbnailList.get(i);
            float ratio = (float) parentMaxWidth / bitmap.getWidth();
            // The product is truncated toward zero: 100 × 2.5 gives 250, and 33 × 1.5 = 49.5 gives
            // 49.
            int expectedHeight = (int) (bitmap.getHeight() * ratio);
            ComposerLogger.logVerbose(new StringBuilder("resizeHwImage# ratio: ").append(ratio).append(" w/h: ")
                    .append(parentMaxWidth).append("/"), expectedHeight, TAG);
            // A non-positive height stops the pass without notifying the adapter. Entries already
            // written are dropped, so the list is empty again and the unscaled heights apply.
            if (expectedHeight <= 0) {
                mExpectedHeightList.clear();
                return;
            }

            if (mExpectedHeightList.size() <= i) {
                mExpectedHeightList.add(expectedHeight);
            } else {
                mExpectedHeightList.set(i, expectedHeight);
            }
        }
        // All items are rebound, because every height can change on a single width change.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
