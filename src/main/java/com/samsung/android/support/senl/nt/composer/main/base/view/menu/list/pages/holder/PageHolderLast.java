/*
 * Represents the trailing add-page item of the page list. It reuses PageHolder's binding and then
 * overrides it: the plus icon is shown, the more button, bookmark and number are hidden, and the
 * description is replaced. The item is visible only when the list is editable and adding pages is
 * not disabled. Instead of the checkbox animation, it fades in when the mode returns from 1 to 0.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListResourceUtils;

public class PageHolderLast extends PageHolder {
    /**
     * Created on first use by getShowAnimation.
     */
    private ShowAnimation mShowAnimation;

    public static class ShowAnimation {
        private static final long DURATION = 200;
        private static final float END_ALPHA = 1.0f;
        private static final float START_ALPHA = 0.0f;
        private ValueAnimator mAnimator;

        private ShowAnimation() {
        }

        /**
         * Any running fade is cancelled first. The item is then set to alpha 0 and animated to 1
         * over 200 ms. Both end and cancel force alpha 1 and drop the animator, so a cancelled
         * fade never leaves the item partly transparent.
         */
        public void start(View itemView) {
            cancel();
            itemView.setAlpha(START_ALPHA);
            this.mAnimator = ValueAnimator.ofFloat(START_ALPHA, END_ALPHA);
            this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    itemView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                }
            });
            this.mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    itemView.setAlpha(PageHolderLast.ShowAnimation.END_ALPHA);
                    ShowAnimation.this.mAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    itemView.setAlpha(PageHolderLast.ShowAnimation.END_ALPHA);
                    ShowAnimation.this.mAnimator = null;
                }
            });
            this.mAnimator.setDuration(DURATION).start();
        }

        public void cancel() {
            ValueAnimator valueAnimator = this.mAnimator;
            // Only a running animator is cancelled; cancelling it fires onAnimationCancel, which
            // restores full alpha.
            if (valueAnimator != null && valueAnimator.isRunning()) {
                this.mAnimator.cancel();
            }
        }
    }

    public PageHolderLast(@NonNull View view, PageHolder.PageHolderListener listener, PageHolder.LongPressMultiSelectionListener longPressMultiSelectionListener, PageHolderVariable variable) {
        super(view, listener, longPressMultiSelectionListener, variable);
        view.findViewById(R.id.pages_item_plus).setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        return 1;
    }

    public ShowAnimation getShowAnimation() {
        if (this.mShowAnimation == null) {
            this.mShowAnimation = new ShowAnimation();
        }
        return this.mShowAnimation;
    }

    @Override
    public void onBind(String pageId, int pageIndex, int position, boolean isBookmarked, boolean isChecked, String editorFilePath, int color) {
        // The base bind runs first, so the visibility and description set here replace the values
        // it applied.
        super.onBind(pageId, pageIndex, position, isBookmarked, isChecked, editorFilePath, color);
        this.itemView.setVisibility(mPageHolderVariable.mIsEditable && !mPageHolderVariable.mIsDisabledAddPage ? View.VISIBLE : View.GONE);
        // This private method does not override the base one, which already ran inside
        // super.onBind; calling it replaces that page description with the add-page text.
        updateDescription();
        setVisibility();
    }

    private void setVisibility() {
        this.mMoreBtn.setVisibility(View.GONE);
        this.mBookmarkBtnContainer.setVisibility(View.GONE);
        this.mBookmarkBtnImage.setVisibility(View.GONE);
        this.mPageIndexView.setVisibility(View.GONE);
    }

    private void updateDescription() {
        this.mThumbnailContainer.setContentDescription(PageListResourceUtils.getAddPageDescription());
    }

    @Override
    public void startModeChangeAnimation(int previousActionMode, int newActionMode) {
        // Only the return from mode 1 to mode 0 plays the fade-in; no checkbox animation is run
        // for this item.
        if (newActionMode == 0 && previousActionMode == 1) {
            getShowAnimation().start(this.itemView);
        }
    }
}
