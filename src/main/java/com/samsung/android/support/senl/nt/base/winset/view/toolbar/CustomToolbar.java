/*
 * The start and end containers are made on first need by initToolbar, and addCustomView sorts each
 * view into one of them by resolved gravity. Hiding and showing animate translationY on the view's
 * animator, and each call cancels the previous animation first. The three-argument inflateMenu
 * stores an OverflowMenu, and the overflow button's click is routed through showOverflowMenu so
 * that OverflowMenu receives the icon-less items. release empties the containers and drops every
 * listener, which leaves the toolbar reusable because the containers stay attached.
 */
package com.samsung.android.support.senl.nt.base.winset.view.toolbar;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app bar of the note screens: a Toolbar that also holds custom views at its start and end and
 * one view under the title, slides out of sight and back, and inflates the fragments' menus.
 */
public class CustomToolbar extends Toolbar implements ICustomToolbar, IMenuInflater, IFragmentToolbar {
    private static final String TAG = "CustomToolbar";
    private static final long ANIMATION_DURATION = 200;

    /**
     * Both containers are made together in initToolbar, so other methods test only mStartContainer
     * and then use both.
     */
    private LinearLayout mStartContainer;
    private LinearLayout mEndContainer;
    /**
     * The one view currently under the title; setTitleBottomView removes it before taking a new
     * one.
     */
    private View mTitleBottomView;

    private AnimatorListenerAdapter mAnimationListener;
    private VisibilityChangedListener mVisibilityChangedListener;
    private ToolbarHeightChangedListener mToolbarHeightChangedListener;
    /**
     * Set only by the three-argument inflateMenu; while non-null it replaces the stock overflow
     * popup.
     */
    private OverflowMenu mOverflowMenu;
    private boolean mAdjustableMenu;

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the start and end containers that addCustomView fills. Calling it again does nothing.
     */
    public void initToolbar() {
        // A second call would otherwise add a second pair of containers.
        if (mStartContainer != null) {
            return;
        }
        mStartContainer = makeContainer(Gravity.START | Gravity.CENTER_VERTICAL);
        mEndContainer = makeContainer(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private LinearLayout makeContainer(int gravity) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // Full height with vertical centring; the Toolbar.LayoutParams gravity places the
        // container at the start or the end.
        addView(container, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return container;
    }

    public void postUpdateToolbarLayout() {
        // Posted, so it runs after the current layout pass; the listener's height is applied only
        // through setHeight's checks.
        post(() -> {
            if (mToolbarHeightChangedListener != null) {
                setHeight(mToolbarHeightChangedListener.getDefaultToolbarHeight());
            }
            requestLayout();
        });
    }

    /**
     * The stock toolbar draws no badge on its overflow button, so this only logs whether the
     * overflow has items to show.
     */
    public void updateOverflowBtnBadge() {
        // Counts the visible items that have no icon, as getOverflowItems defines them.
        LoggerBase.d(TAG, "updateOverflowBtnBadge# overflow items " + getOverflowItems().size());
    }

    public void enableAdjustableMenu() {
        enableAutoFitMenu(true);
    }

    public void release() {
        // release can run before initToolbar, when there are no containers to empty.
        if (mStartContainer != null) {
            mStartContainer.removeAllViews();
            mEndContainer.removeAllViews();
        }
        // Passing null takes the current title bottom view out of the toolbar.
        setTitleBottomView(null);
        mAnimationListener = null;
        mVisibilityChangedListener = null;
        mToolbarHeightChangedListener = null;
        mOverflowMenu = null;
        setNavigationOnClickListener(null);
    }

    // ICustomToolbar

    @Override
    public void setTitle(CharSequence title, TitleCallback callback) {
        setTitle(title);
        // The callback runs synchronously, right after the title is set.
        if (callback != null) {
            callback.updateDone();
        }
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
        if (displayHomeAsUpEnabled) {
            // The back arrow drawable that AppCompat ships.
            setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        } else {
            setNavigationIcon(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The check is made before super changes the value, so the listener hears only real
        // changes; GONE to GONE gives no callback. hideToolbar's end action also goes through this
        // override.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && mVisibilityChangedListener != null) {
            mVisibilityChangedListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void setAnimationListener(AnimatorListenerAdapter listener) {
        mAnimationListener = listener;
    }

    @Override
    public int getCustomViewWidth() {
        // 0 until initToolbar has made the containers.
        if (mStartContainer == null) {
            return 0;
        }
        return mStartContainer.getWidth() + mEndContainer.getWidth();
    }

    @Override
    public void addCustomView(View view, int gravity) {
        initToolbar();
        // A view that still has a parent cannot be added elsewhere, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The gravity is resolved to left or right and compared with the side that is the end in
        // this direction. In LTR, END resolves to RIGHT and goes to the end container; in RTL it
        // resolves to LEFT and also goes to the end. START, CENTER or no horizontal gravity goes
        // to the start container.
        boolean end = (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == (getLayoutDirection() == LAYOUT_DIRECTION_RTL ? Gravity.LEFT : Gravity.RIGHT);
        (end ? mEndContainer : mStartContainer).addView(view);
    }

    @Override
    public void removeCustomView(View view) {
        if (mStartContainer != null) {
            mStartContainer.removeView(view);
            mEndContainer.removeView(view);
        }
    }

    @Override
    public void setTitleBottomView(View view) {
        if (mTitleBottomView != null) {
            // The old view is removed even when the same view is passed again, which is then added
            // back.
            removeView(mTitleBottomView);
        }
        mTitleBottomView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Anchored to the bottom start of the toolbar, below the title.
            addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        }
    }

    /**
     * Slides the toolbar up out of sight, then hides it. With animate false it hides at once.
     */
    @Override
    public void hideToolbar(boolean animate) {
        // A cancelled animation skips its end action, so a show that follows a hide still running
        // will not be undone by a late GONE.
        animate().cancel();
        if (!animate) {
            // Shifting by the full height moves it just out of sight: a 56 px toolbar goes to -56.
            setTranslationY(-getHeight());
            setVisibility(GONE);
            return;
        }
        // The toolbar turns GONE only when the slide ends; until then it stays visible while it
        // moves.
        ViewPropertyAnimator animator = animate().translationY(-getHeight()).setDuration(ANIMATION_DURATION)
                .withEndAction(() -> setVisibility(GONE));
        if (mAnimationListener != null) {
            animator.setListener(mAnimationListener);
        }
        animator.start();
    }

    @Override
    public void showToolbar(boolean animate) {
        animate().cancel();
        // Made visible first so the slide back in can be seen.
        setVisibility(VISIBLE);
        if (!animate) {
            setTranslationY(0);
            return;
        }
        ViewPropertyAnimator animator = animate().translationY(0).setDuration(ANIMATION_DURATION);
        if (mAnimationListener != null) {
            animator.setListener(mAnimationListener);
        }
        animator.start();
    }

    @Override
    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        mVisibilityChangedListener = listener;
    }

    @Override
    public void setToolbarHeightChangedListener(ToolbarHeightChangedListener listener) {
        mToolbarHeightChangedListener = listener;
    }

    // IMenuInflater

    @Override
    public void inflateMenu(int resId, Menu menu) {
        // A new MenuInflater on this view's context for each call.
        new MenuInflater(getContext()).inflate(resId, menu);
    }

    @Override
    public void inflateMenu(int resId, Menu menu, OverflowMenu overflowMenu) {
        inflateMenu(resId, menu);
        // Replaces any earlier OverflowMenu; the two-argument inflateMenu leaves the stored one
        // unchanged.
        mOverflowMenu = overflowMenu;
    }

    /**
     * The fragment's OverflowMenu, where there is one, shows the overflow items in place of the
     * stock list.
     */
    @Override
    public boolean showOverflowMenu() {
        if (mOverflowMenu != null) {
            // The OverflowMenu gets the visible items that have no icon, and the stock list is not
            // shown.
            mOverflowMenu.showOverflowMenu(getOverflowItems());
            return true;
        }
        return super.showOverflowMenu();
    }

    /**
     * The overflow button, once the menu view adds it, opens the fragment's OverflowMenu (the
     * editor's own more popup); without one it opens the stock overflow list.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!(child instanceof ActionMenuView)) {
            return;
        }
        ((ActionMenuView) child).setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View button) {
                // ActionMenuView flags its overflow button in the layout params; the new click
                // handler sends the tap through this class's showOverflowMenu.
                if (((ActionMenuView.LayoutParams) button.getLayoutParams()).isOverflowButton) {
                    button.setOnClickListener(v -> showOverflowMenu());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View button) {
            }
        });
    }

    @Override
    public boolean hideOverflowMenu() {
        if (mOverflowMenu != null) {
            mOverflowMenu.hideOverflowMenu();
        }
        // super runs as well, so a stock popup also closes.
        return super.hideOverflowMenu();
    }

    private List<MenuItem> getOverflowItems() {
        List<MenuItem> items = new ArrayList<>();
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // A visible item that has an icon is left out, as is any item that is hidden.
            if (item.isVisible() && item.getIcon() == null) {
                items.add(item);
            }
        }
        return items;
    }

    // IFragmentToolbar

    @Override
    public void setCustomView(View view) {
        // Always placed on the start side.
        addCustomView(view, Gravity.START);
    }

    @Override
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Does nothing before the view has layout params, for a height of 0 or less, or when the
        // height is already set, which spares a needless relayout.
        if (params != null && height > 0 && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    public void enableAutoFitMenu(boolean enable) {
        mAdjustableMenu = enable;
    }

    /**
     * A screen-on window lays its own close and resize layer over the toolbar's end: the menu
     * keeps clear of that layer's width, and null gives the room back.
     */
    public void setScreenOnPopupView(@Nullable View view) {
        // Only the end padding changes. The width is read now, so a view that has not been laid
        // out yet gives 0.
        setPaddingRelative(getPaddingStart(), getPaddingTop(), view == null ? 0 : view.getWidth(), getPaddingBottom());
    }
}
