/*
 * Plays a short cue that drops the note's tags into view below the title toolbar and then pulls
 * them back up. init binds the views and builds a read-only horizontal tag list, and ready must
 * then return true before animate is called. ready refreshes the tags, paints a snapshot of the
 * toolbar into a cover image, shows the cue container and moves the parent lock view below it.
 * animate grows the container, fades and scales the tag items in, holds, then shrinks it back.
 * When the run ends or is cancelled, setEndState undoes the layout changes made by ready and
 * recycles the snapshot bitmap.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut70;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut80;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TagCueAnimator {
    private static final String TAG = Logger.createTag("TagCueAnimator");
    private ImageView mTitleCoverView;
    private View mParentLockView;
    private View mContainer;
    private View mToolbar;
    private RecyclerView mTagRecyclerView;
    /**
     * Combined animation of the current run; reset to null by its own listener on end or cancel,
     * so a non-null value means a run was started and has not finished.
     */
    private AnimatorSet mAnimator;
    /**
     * Container-height and lock-view-alpha animations, cached across runs and rebuilt by animate
     * only when the values in the three fields below no longer match.
     */
    private AnimatorSet mExcludedTagAnimatorSet;
    private HashTagContract.Presenter mPresenter;
    /**
     * Toolbar visibility, toolbar height and target container height used for the last build of
     * mExcludedTagAnimatorSet.
     */
    private int mLastToolbarVisibility;
    private int mLastToolbarHeight;
    private int mLastLayoutHEnd;
    private SineInOut33 mSineInOut33;
    private SineInOut80 mSineInOut80;
    private SineInOut70 mSineInOut70;
    private LinearLayoutManager mLinearLayoutManager;
    private View mTagContainer;

    /**
     * Builds, without starting, the tag-item part of the cue: after a 400 ms delay the visible
     * items scale from 0.9 to 1 over 250 ms and fade from 0 to 1 over 150 ms, so fading ends at
     * 550 ms and scaling at 650 ms.
     */
    private Animator createTagItemsAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();

        // The list stays transparent until the scale animator's start callback makes it opaque and
        // hides the items one by one instead.
        mTagRecyclerView.setAlpha(0);
        mTagRecyclerView.requestLayout();
        int lastVisible = mLinearLayoutManager.findLastVisibleItemPosition();
        LoggerBase.d(TAG, "createTagItemsAnimator# " + lastVisible);

        // Shared by both update listeners and filled only in the scale animator's start callback,
        // so any update before that touches no views.
        final List<View> targetList = new ArrayList<>();
        ValueAnimator scaleAggregation = ValueAnimator.ofFloat(0.9F, 1);
        scaleAggregation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                for (View child : targetList) {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
            }
        });
        // Items are collected when the animation starts rather than when it is built, after the
        // layout requested above has had a chance to run, so the children seen are the laid-out
        // ones.
        scaleAggregation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTagRecyclerView.setAlpha(1);
                int lastVisible = mLinearLayoutManager.findLastVisibleItemPosition();
                // lastVisible is an adapter position but getChildAt takes a child index; indexes
                // past the attached children return null and are skipped by the check below.
                for (int i = 0; i <= lastVisible; i++) {
                    View view = mLinearLayoutManager.getChildAt(i);
                    if (view != null) {
                        view.setScaleX(0.9F);
                        view.setScaleY(0.9F);
                        view.setAlpha(0);

                        targetList.add(view);
                    }
                }
            }

        });
        scaleAggregation.setInterpolator(mSineInOut70);
        scaleAggregation.setDuration(250);
        scaleAggregation.setStartDelay(400);

        ValueAnimator alphaAggregation = ValueAnimator.ofFloat(0, 1);
        alphaAggregation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                for (View child : targetList) {
                    child.setAlpha(alpha);
                }
            }
        });
        alphaAggregation.setInterpolator(mSineInOut33);
        alphaAggregation.setDuration(150);
        alphaAggregation.setStartDelay(400);

        animatorSet.playTogether(scaleAggregation, alphaAggregation);

        return animatorSet;
    }

    /**
     * Builds four animators that run together on mContainer and mParentLockView. From 0 to 300 ms
     * the container grows from toolbarHeight to layoutHEnd and the lock view fades to 0.3. From
     * 1300 to 1600 ms both are reversed. For example, with toolbarHeight 56 and layoutHEnd 104,
     * the container goes 56 to 104, holds for 1000 ms, then returns to 56.
     */
    private void initExcludedTagAnimatorSet(int toolbarHeight, final int layoutHEnd) {
        mExcludedTagAnimatorSet = new AnimatorSet();

        ValueAnimator heightAnimation = ValueAnimator.ofInt(toolbarHeight, layoutHEnd);
        heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                mContainer.setLayoutParams(lp);
            }
        });
        heightAnimation.setDuration(300);
        heightAnimation.setInterpolator(mSineInOut80);

        ValueAnimator alphaAnimation = ValueAnimator.ofFloat(0, 0.3F);
        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mParentLockView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(mSineInOut33);

        ValueAnimator resetHeightAnimation = ValueAnimator.ofInt(layoutHEnd, toolbarHeight);
        resetHeightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                mContainer.setLayoutParams(lp);

                // Moves the tag container up as the container shrinks. For example, at height 80
                // with layoutHEnd 104 the offset is -24, so the tags slide up with the bottom
                // edge. setEndState resets the offset to 0.
                mTagContainer.setTranslationY(lp.height - layoutHEnd);
            }
        });
        resetHeightAnimation.setDuration(300);
        // The 1300 ms delay covers the 300 ms grow plus a 1000 ms hold before the shrink begins.
        resetHeightAnimation.setStartDelay(1300);
        resetHeightAnimation.setInterpolator(mSineInOut80);

        ValueAnimator resetAlphaAnimation = ValueAnimator.ofFloat(0.3F, 0);
        resetAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mParentLockView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        resetAlphaAnimation.setDuration(300);
        resetAlphaAnimation.setStartDelay(1300);
        resetAlphaAnimation.setInterpolator(mSineInOut33);

        mExcludedTagAnimatorSet.playTogether(heightAnimation, alphaAnimation,
                resetHeightAnimation, resetAlphaAnimation);
    }

    /**
     * Called once from init. The adapter is non-editable and the layout is horizontal, and the
     * list starts transparent until an item animation reveals it.
     */
    private void initRecyclerView() {
        mTagRecyclerView.setAlpha(0);
        TagAdapter adapter = new TagAdapter(mPresenter, mTagRecyclerView.getResources());
        adapter.setTagList(mPresenter.getTagList());
        adapter.setEditable(false);
        mTagRecyclerView.setAdapter(adapter);
        mLinearLayoutManager = new LinearLayoutManager(mTagRecyclerView.getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTagRecyclerView.setTag(R.drawable.comp_title_tag_item_background);
    }

    /**
     * Runs from both the cancel and end callbacks. It hides the cue and undoes the layout change
     * made by ready, restoring the lock view's top margin to the action bar height and placing it
     * below the title container again.
     */
    private void setEndState() {
        mTagContainer.setTranslationY(0);
        mContainer.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lockViewParams = (RelativeLayout.LayoutParams) mParentLockView.getLayoutParams();
        lockViewParams.setMargins(0, mParentLockView.getResources().getDimensionPixelSize(R.dimen.comp_actionbar_height), 0, 0);
        lockViewParams.addRule(RelativeLayout.BELOW, R.id.comp_title_container);
        mParentLockView.setVisibility(View.GONE);

        // Clear bitmap
        mTitleCoverView.setVisibility(View.VISIBLE);
        // A snapshot bitmap was set only when ready found the toolbar visible. The cast relies on
        // the cover view still holding that BitmapDrawable.
        if (mToolbar.getVisibility() == View.VISIBLE) {
            final Bitmap bitmap = ((BitmapDrawable) mTitleCoverView.getDrawable()).getBitmap();
            mTitleCoverView.setImageBitmap(null);
            // The bitmap is read before the image is cleared and recycled later from the view's
            // message queue, once the cover view no longer draws it.
            mTitleCoverView.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        LoggerBase.d(TAG, "recycle bitmap");
                        bitmap.recycle();
                    }
                }
            });
        }
    }

    /**
     * Must follow a ready call that returned true. The target height is the toolbar height plus
     * one tag row plus the vertical margin on both sides. For example, 56 + 32 + 2 * 8 = 104; with
     * the toolbar hidden it is 0 + 32 + 16 = 48.
     */
    public void animate() {
        int toolbarHeight = mToolbar.getVisibility() != View.VISIBLE ? 0 : mToolbar.getHeight();
        int tagsHeight = mToolbar.getResources().getDimensionPixelSize(R.dimen.comp_title_tag_item_height);
        int verticalMargin = mToolbar.getResources().getDimensionPixelSize(R.dimen.comp_title_tag_cue_animation_vertical_margin) * 2;
        int layoutHEnd = toolbarHeight + tagsHeight + verticalMargin;

        // The cached set is rebuilt when toolbar visibility or either height changes. The null
        // check covers the first call, since mLastToolbarVisibility starts at 0, which equals
        // View.VISIBLE.
        if (mExcludedTagAnimatorSet == null || mLastToolbarVisibility != mToolbar.getVisibility()
                || mLastToolbarHeight != toolbarHeight || mLastLayoutHEnd != layoutHEnd) {
            initExcludedTagAnimatorSet(toolbarHeight, layoutHEnd);
            mLastToolbarVisibility = mToolbar.getVisibility();
            mLastToolbarHeight = toolbarHeight;
            mLastLayoutHEnd = layoutHEnd;
        }

        // A new outer set is built on every run and wraps the cached excluded set, while the item
        // animator is always rebuilt because it captures fresh item views.
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(createTagItemsAnimator(), mExcludedTagAnimatorSet);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                setEndState();
                mAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setEndState();
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    /**
     * Does nothing when no run is active; otherwise the listener set in animate restores the end
     * state.
     */
    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * Must be called before any other method. container must hold the cue title image, tag list
     * container and tag list views, and the interpolators are created only here.
     */
    public void init(ViewGroup container, View toolbar, View parentLockView, HashTagContract.Presenter presenter) {
        mContainer = container;
        mToolbar = toolbar;
        mParentLockView = parentLockView;

        mTitleCoverView = container.findViewById(R.id.comp_title_tag_cue_animation_title);
        mTagContainer = container.findViewById(R.id.comp_title_tag_cue_animation_tag_list_container);
        mTagRecyclerView = container.findViewById(R.id.comp_title_tag_cue_animation_tag_list);
        mPresenter = presenter;
        initRecyclerView();

        mSineInOut33 = new SineInOut33();
        mSineInOut80 = new SineInOut80();
        mSineInOut70 = new SineInOut70();
    }

    /**
     * False both before the first run and after a run has ended or been cancelled, since the
     * listener clears mAnimator.
     */
    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * Prepares the views for animate and returns false when there is nothing to show: no adapter,
     * a null or empty tag list, or a visible toolbar with zero width or height. Only a true result
     * means the container and lock view were made visible.
     */
    public boolean ready(boolean isDarkTheme) {
        if (mTagRecyclerView.getAdapter() == null) {
            return false;
        }

        List<String> tagList = mPresenter.getTagList();
        if (tagList == null || tagList.isEmpty()) {
            return false;
        }

        ((TagAdapter) mTagRecyclerView.getAdapter()).setDarkTheme(isDarkTheme);
        TagAdapter adapter = (TagAdapter) mTagRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setTagList(mPresenter.getTagList());
            adapter.notifyDataSetChanged();
        }
        // Scrolls to the last tag so the end of the list is what the cue shows.
        mTagRecyclerView.scrollToPosition(mTagRecyclerView.getAdapter().getItemCount() - 1);
        // The container takes the toolbar's colour only when the toolbar background is a plain
        // colour; any other background leaves the container's background unchanged.
        if (mToolbar.getBackground() instanceof ColorDrawable) {
            mContainer.setBackgroundColor(((ColorDrawable) mToolbar.getBackground()).getColor());
        }

        if (mToolbar.getVisibility() != View.VISIBLE) {
            mTitleCoverView.setVisibility(View.GONE);
        } else {
            // A zero-size bitmap cannot be created, so this case returns false, after the adapter
            // has already been refreshed above.
            if (mToolbar.getHeight() <= 0 || mToolbar.getWidth() <= 0) {
                return false;
            }

            // Draw bitmap
            mTitleCoverView.setVisibility(View.VISIBLE);
            // The snapshot is sized to the toolbar and drawn from it, so the cover image shows the
            // toolbar's current look while the real toolbar is covered.
            Bitmap bitmap = Bitmap.createBitmap(mToolbar.getWidth(), mToolbar.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mToolbar.draw(canvas);
            mTitleCoverView.setImageBitmap(bitmap);
        }

        mContainer.setVisibility(View.VISIBLE);
        // Places the lock view directly below the cue container with no margin; setEndState
        // restores the original rule and margin.
        RelativeLayout.LayoutParams lockViewParams = (RelativeLayout.LayoutParams) mParentLockView.getLayoutParams();
        lockViewParams.setMargins(0, 0, 0, 0);
        lockViewParams.addRule(RelativeLayout.BELOW, R.id.comp_title_tag_cue_animation_container);
        mParentLockView.setVisibility(View.VISIBLE);
        return true;
    }
}
