/*
 * Base of a template-dialog tab: the constructor inflates a layout with two grid lists, one of
 * default and one of added templates, and subclasses supply the option area and the bottom
 * padding. initLayout must attach the adapters and three-column grid managers before any method
 * that reads the layout managers is called. After layout, getLayoutHeight measures the lists,
 * scrollToPosition scrolls to an item, and startExpandableListAnimation animates a list's height
 * toward a size computed from its item count, then returns it to WRAP_CONTENT.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.constants.TemplateViewType;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.ItemAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state.ViewStateData;

public abstract class TemplateTabView {

    private static final String TAG = CTLogger.createTag("TemplateTabView");

    /**
     * The inflated layout; scrollToPosition casts it to NestedScrollView, so the layout's root
     * must be one.
     */
    protected View mContainer;
    protected RecyclerView mAddedRecyclerView;
    protected RecyclerView mDefaultRecyclerView;

    protected Context mContext;
    protected ViewStateData mViewStateData;

    private View mRootView;

    public TemplateTabView(Context context, ViewStateData viewStateData) {
        mContext = context;
        mViewStateData = viewStateData;

        // Inflated without a parent, so the caller has to attach the view returned by getView.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.comp_dialog_template_change, null);
        mDefaultRecyclerView = mContainer.findViewById(R.id.comp_default_template_recycler_view);
        mAddedRecyclerView = mContainer.findViewById(R.id.comp_added_template_recycler_view);
        mRootView = mContainer.findViewById(R.id.comp_template_root);
    }

    /**
     * Returns null until initLayout sets a layout manager.
     */
    public GridLayoutManager getAddedViewLayoutManager() {
        return (GridLayoutManager) mAddedRecyclerView.getLayoutManager();
    }

    /**
     * Computes a list's height from its row count. For example, with 7 items and 3 spans there are
     * ceil(7/3)=3 rows, giving 3*(item height+bottom margin+top margin) plus one extra top margin.
     */
    private int getTemplateListHeight(Resources resources, boolean isDefaultType, int itemCount) {
        int templateItemHeight = resources.getDimensionPixelSize(R.dimen.change_template_essential_item_height);
        int heightWithMarginBottom = templateItemHeight + resources.getDimensionPixelSize(R.dimen.change_template_essential_item_margin_bottom);
        int heightWithMarginTop = heightWithMarginBottom + resources.getDimensionPixelSize(R.dimen.change_template_essential_item_margin_top);
        int lineCount = (int) Math.ceil((float) itemCount / (isDefaultType ? getDefaultViewLayoutManager() : getAddedViewLayoutManager()).getSpanCount());
        int finalListHeight = heightWithMarginTop * lineCount;
        return finalListHeight + resources.getDimensionPixelSize(R.dimen.change_template_essential_item_margin_top);
    }

    /**
     * Sums the view's vertical margins, or returns 0 for null; the view's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    private float getTopBottomMarginFromView(View view) {
        if (view == null) {
            return 0f;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return layoutParams.topMargin + layoutParams.bottomMargin;
    }

    public GridLayoutManager getDefaultViewLayoutManager() {
        return (GridLayoutManager) mDefaultRecyclerView.getLayoutManager();
    }

    /**
     * Builds a three-column grid in which menu-type items span the whole row and all other items
     * take one cell.
     */
    public GridLayoutManager getGridLayoutManager(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions at or past the adapter's item count get one cell instead of querying
                // the adapter for a type.
                if (recyclerView.getAdapter().getItemCount() <= position) {
                    return 1;
                }

                int viewType = recyclerView.getAdapter().getItemViewType(position);
                return TemplateViewType.isMenuType(viewType) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        return gridLayoutManager;
    }

    /**
     * Returns 0 until both lists exist and have been laid out with a positive height. Otherwise it
     * adds both list heights to the vertical margins of each list's parent and of the root.
     */
    public int getLayoutHeight() {
        if (mDefaultRecyclerView == null || mAddedRecyclerView == null) {
            return 0;
        }

        int defaultRecyclerViewHeight = getDefaultViewLayoutManager().getHeight();
        int addedRecyclerViewHeight = getAddedViewLayoutManager().getHeight();
        if (defaultRecyclerViewHeight <= 0 || addedRecyclerViewHeight <= 0) {
            return 0;
        }

        final float tabHeight = getTopBottomMarginFromView((View) mDefaultRecyclerView.getParent())
                + getTopBottomMarginFromView((View) mAddedRecyclerView.getParent())
                + getTopBottomMarginFromView(mRootView);

        return (int) (defaultRecyclerViewHeight + addedRecyclerViewHeight + tabHeight);
    }

    public View getView() {
        return mContainer;
    }

    public void initLayout(ItemAdapter defaultAdapter, ItemAdapter addedAdapter) {
        mDefaultRecyclerView.setAdapter(defaultAdapter);
        mDefaultRecyclerView.setLayoutManager(getGridLayoutManager(mDefaultRecyclerView));

        mAddedRecyclerView.setAdapter(addedAdapter);
        mAddedRecyclerView.setLayoutManager(getGridLayoutManager(mAddedRecyclerView));
    }

    public abstract void initOptionView(Bundle savedInstanceState);

    /**
     * Posted to the container so that the positions are read after pending layout. The target y
     * adds the list parent's y, the list's y and the child's y; viewType 1 uses the default list,
     * 3 uses the added list, and any other value scrolls to 0.
     */
    public void scrollToPosition(final int viewType, final int position) {
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                float y = 0f;
                if (viewType == 1) {
                    y = ((View) mDefaultRecyclerView.getParent()).getY()
                            + mDefaultRecyclerView.getY()
                            + mDefaultRecyclerView.getChildAt(position).getY();
                } else if (viewType == 3) {
                    y = ((View) mAddedRecyclerView.getParent()).getY()
                            + mAddedRecyclerView.getY()
                            + mAddedRecyclerView.getChildAt(position).getY();
                }
                final int finalY = (int) y;
                ((NestedScrollView) mContainer).smoothScrollTo(0, finalY);
            }
        });
    }

    public abstract void setBottomPadding(int viewType, boolean isMarginEnabled);

    public void setEnableNestedScroll(boolean isEnable) {
        mContainer.setNestedScrollingEnabled(isEnable);
    }

    /**
     * Animates one list from its current height to its menu row plus, if itemCount is above 0, the
     * full template grid height; itemCount 0 collapses it to the menu row only.
     */
    public void startExpandableListAnimation(final boolean isDefaultType, final int itemCount) {
        RecyclerView recyclerView = isDefaultType ? mDefaultRecyclerView : mAddedRecyclerView;
        // The item at adapter position 0 gives the menu row height; without a bound holder there
        // is nothing to measure, so the method returns.
        RecyclerView.ViewHolder menuHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (menuHolder == null || menuHolder.itemView == null) {
            LoggerBase.i(TAG, "startExpandableListAnimation(). menuHolder is null");
            return;
        }

        GridLayoutManager gridLayoutManager = isDefaultType ? getDefaultViewLayoutManager() : getAddedViewLayoutManager();
        if (gridLayoutManager == null) {
            LoggerBase.i(TAG, "startExpandableListAnimation(). gridLayoutManager is null");
            return;
        }

        Resources resources = mContext.getResources();
        int initHeight = menuHolder.itemView.getHeight()
                + resources.getDimensionPixelSize(R.dimen.change_template_recyclerview_menu_margin_top)
                + resources.getDimensionPixelSize(R.dimen.change_template_recyclerview_menu_margin_bottom);
        int finalHeight = 0;

        if (itemCount == 0) {
            finalHeight = initHeight;
        } else {
            finalHeight = initHeight + getTemplateListHeight(resources, isDefaultType, itemCount);
        }

        int currentHeight = gridLayoutManager.getHeight();
        ComposerLogger.logWithTwoInts("startExpandableListAnimation(). currentHeight : ", currentHeight, ", targetHeight : ", finalHeight, TAG);
        // A height of 0 or less means the list is not laid out yet, so no animation starts.
        // Otherwise, for example, a current height of 300 and a target of 900 animate from 300 to
        // 900 over 400 ms.
        if (currentHeight <= 0) {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, finalHeight);
        valueAnimator.setDuration(400);
        if (isDefaultType) {
            // Each frame writes the animated value as a fixed layout height for the list.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = mDefaultRecyclerView.getLayoutParams();
                    layoutParams.height = value;
                    mDefaultRecyclerView.setLayoutParams(layoutParams);
                }
            });
            // At the end the height goes back to WRAP_CONTENT, so later item changes size the list
            // by its content instead of by the last animated value.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup.LayoutParams layoutParams = mDefaultRecyclerView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mDefaultRecyclerView.setLayoutParams(layoutParams);
                }
            });
        } else {
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = mAddedRecyclerView.getLayoutParams();
                    layoutParams.height = value;
                    mAddedRecyclerView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup.LayoutParams layoutParams = mAddedRecyclerView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mAddedRecyclerView.setLayoutParams(layoutParams);
                }
            });
        }
        valueAnimator.start();
    }

}
