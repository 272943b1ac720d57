/*
 * Shows the note's tags in a horizontal list in the title area and acts as the hashtag view that
 * the presenter refreshes. init binds the list found in the given view group, registers this view
 * with the presenter and builds the adapter. updateTagListView then hides the list when there are
 * no tags and otherwise reloads the adapter. getShowAnimator and getHideAnimator return unstarted
 * animators for the caller to run: the first staggers a slide and fade for each visible item, and
 * the second fades the whole list out.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.tag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut70;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class TagListView implements HashTagContract.View {
    private static final String TAG = Logger.createTag("TagListView");
    private HashTagContract.Presenter mPresenter;

    private RecyclerView mRecyclerView;
    private TagAdapter mTagAdapter;
    private SineInOut33 mSineInOut33;
    private SineInOut70 mSineInOut70;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Fades the whole list from opaque to transparent. No duration or interpolator is set, so
     * ValueAnimator's defaults apply.
     */
    public Animator getHideAnimator() {

        ValueAnimator animator = ValueAnimator.ofFloat(1F, 0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRecyclerView.setAlpha((Float) animation.getAnimatedValue());
            }

        });
        return animator;
    }

    /**
     * Each visible item slides from 80 px right of its place to 0 over 250 ms and fades in over
     * 200 ms. Items are staggered by 50 ms per child index.
     */
    public Animator getShowAnimator() {
        int lastVisible = mLinearLayoutManager.findLastVisibleItemPosition();
        LoggerBase.d(TAG, String.valueOf(lastVisible));
        // The list itself is made opaque at once, and each item is hidden individually below so
        // nothing shows before its own animation starts.
        mRecyclerView.setAlpha(1);
        mRecyclerView.requestLayout();
        AnimatorSet animatorSet = new AnimatorSet();
        // lastVisible is an adapter position used as a child index; indexes past the attached
        // children return null and are skipped.
        for (int i = 0; i <= lastVisible; i++) {
            final View view = mLinearLayoutManager.getChildAt(i);
            if (view != null) {
                ValueAnimator slideAnim = ValueAnimator.ofInt(80, 0);
                slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int val = (int) animation.getAnimatedValue();
                        view.setTranslationX(val);
                    }

                });
                slideAnim.setInterpolator(mSineInOut70);
                slideAnim.setDuration(250);
                // For example, the child at index 3 waits 150 ms, finishes fading at 350 ms and
                // finishes sliding at 400 ms.
                long delay = 50L * i;
                slideAnim.setStartDelay(delay);

                ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);

                alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) animation.getAnimatedValue();
                        view.setAlpha(val);
                    }

                });
                alphaAnim.setInterpolator(mSineInOut33);
                alphaAnim.setDuration(200);
                alphaAnim.setStartDelay(delay);
                // The item is made transparent when the animator is built, not when it starts, so
                // it stays hidden even if the caller delays the start.
                view.setAlpha(0);
                // Each call adds this item's pair to the same set, so all items run together and
                // differ only by their start delays.
                animatorSet.playTogether(slideAnim, alphaAnim);
            }
        }

        return animatorSet;
    }

    /**
     * Must be called before any other method. alpha is the list's starting opacity, and
     * registering with the presenter lets it call updateTagListView.
     */
    public void init(ViewGroup viewGroup, HashTagContract.Presenter presenter, float alpha) {
        mRecyclerView = viewGroup.findViewById(R.id.comp_title_tag_list);
        mRecyclerView.setAlpha(alpha);
        mPresenter = presenter;
        mPresenter.setView(this);
        mTagAdapter = new TagAdapter(presenter, mRecyclerView.getResources());
        mTagAdapter.setTagList(mPresenter.getTagList());
        mRecyclerView.setAdapter(mTagAdapter);
        mLinearLayoutManager = new LinearLayoutManager(viewGroup.getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSineInOut33 = new SineInOut33();
        mSineInOut70 = new SineInOut70();
        mRecyclerView.setTag(R.drawable.comp_title_tag_item_background);
    }

    public boolean isDarkTheme() {
        return mTagAdapter.isDarkTheme();
    }

    /**
     * Unboxes the drawable resource id stored as the list's view tag in init.
     */
    public int getTag() {
        return (int) mRecyclerView.getTag();
    }

    public View getView() {
        return mRecyclerView;
    }

    public int getVisibility() {
        return mRecyclerView.getVisibility();
    }

    public void setEditable(boolean isEditable) {
        mTagAdapter.setEditable(isEditable);
    }

    public void setDarkTheme(boolean isDarkTheme) {
        mTagAdapter.setDarkTheme(isDarkTheme);
    }

    public void setVisibility(int visibility) {
        mRecyclerView.setVisibility(visibility);
    }

    /**
     * Called by the presenter. A null or empty tag list hides the list; otherwise the list is
     * shown and the adapter reloads the presenter's current tags.
     */
    @Override
    public void updateTagListView() {
        List<String> tagList = mPresenter.getTagList();
        if (tagList == null || tagList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            TagAdapter adapter = (TagAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.setTagList(mPresenter.getTagList());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
