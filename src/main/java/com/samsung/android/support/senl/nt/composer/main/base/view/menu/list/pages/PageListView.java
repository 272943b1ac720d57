/*
 * Shows a document's pages as a grid in a panel that can switch between a plain list, an edit
 * layout, a search bar and a bookmark view. PageListPresenter drives it through the
 * PageListContract.IView methods, and the view calls the presenter back for drags, pen and
 * long-press multi-selection, scrolling and back presses. PageAdapter holds the items; other code
 * reaches it through PageAdapterScheduler, which getAdapter returns instead of the raw adapter.
 * The constructor builds the views, but setPresenter must run before init (init reads the
 * presenter's drag listener), and initAdapter must run before show. Search mode can be entered or
 * left with a ToolbarAnimator; the animated path ends by calling the non-animated one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.addons.base.view.inputblockcontainers.InputIntercepterConstraintLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.BasePenRecyclerView;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.OnPenMultiSelectionListener;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common.IPageAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common.IPageList;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator.ToolbarAnimator;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder.PageHolder;

import java.util.ArrayList;

/**
 * Mode values are handled as plain ints: 1 shows the edit layout and hides the base top bar, 2
 * shows the search bar, 3 selects the bookmark button and hides the page index, and other values
 * only refresh the page count.
 */
public class PageListView implements PageListContract.IView {
    private static final String TAG = Logger.createTag("PageListView");
    private final Activity mActivity;
    private final boolean mIsTablet;
    /**
     * Latest selection count pushed by the presenter; the long-press end handler uses it to decide
     * whether to show the bottom navigation.
     */
    private int mSelectedCount;

    private final InputIntercepterConstraintLayout mPageListLayout;
    private final BaseModeTopLayout mBaseTopLayout;
    private final PageListEditModeLayout mPageListEditModeLayout;
    private final PageListSearchModeLayout mPageListSearchModeLayout;
    private final ViewGroup mListTopContainer;
    private final TextView mNoBookmarkView;

    private final BasePenRecyclerView mRecyclerView;
    private final PageAdapterScheduler mPageAdapterScheduler;
    /**
     * Null whenever the panel is hidden; setAdapter(true) creates a new instance and
     * setAdapter(false) drops it, so most methods check it first.
     */
    private PageAdapter mPageAdapter;

    private PageListLayoutManager mPageListLayoutManager;
    private PageListPresenter mPresenter;
    private OnScrollListenerImpl mOnScrollListenerImpl;
    /**
     * True from startLongPressMultiSelection until the long-press selection ends, and passed to
     * the edit layout with each selection count update.
     */
    private boolean mIsLongPressItem;

    /**
     * The animated show/hide calls pass 2 for search and 0 for the base bar; when the showing
     * animation ends, the matching non-animated method runs and the state change is completed.
     */
    private final ToolbarAnimator mToolbarAnimator = new ToolbarAnimator(new ToolbarAnimator.IListener() {
        @Override
        public void onShowingAnimationEnd(int targetPosition) {
            ValueLogUtils.logValue("onShowingAnimationEnd# ", targetPosition, TAG);
            if (targetPosition == 2) {
                showSearchMode(false);
            } else if (targetPosition == 0) {
                hideSearchMode(false);
            }
        }
    });

    @Override
    public void ignoreInputEvent(boolean value) {
        ComposerLogger.logWithBoolean("ignoreInputEvent, ignore : ", value, TAG);
        mPageListLayout.ignoreInputEvent(value);
    }

    @Override
    public void notifyCurrentPageIndexChanged(int currentPageIndex, boolean scroll, boolean notifyPage) {
        ComposerLogger.logWithInt("notifyCurrentPageIndexChanged# ", currentPageIndex, TAG);
        if (mPageAdapter == null) {
            return;
        }
        if (mPageAdapter.getMode() == 0 && scroll) {
            if (mPageListLayoutManager.getGridLayoutManager().findLastCompletelyVisibleItemPosition() < currentPageIndex ||
                    mPageListLayoutManager.getGridLayoutManager().findFirstCompletelyVisibleItemPosition() > currentPageIndex) {
                if (mPageListLayoutManager.isVisibleItemPosition(currentPageIndex)) {
                    mRecyclerView.smoothScrollToPosition(currentPageIndex);
                } else {
                    mRecyclerView.scrollToPosition(currentPageIndex);
                }
            }
        }
        // The previous index is read before it is overwritten so its item can be rebound to drop
        // the current-page look.
        int pageIndex = mPageAdapter.getCurrentPageIndex();
        mPageAdapter.setCurrentPageIndex(currentPageIndex);
        if (notifyPage) {
            if (mPageAdapter.getMode() == 0 || mPageAdapter.getMode() == 1) {
                mPageAdapterScheduler.notifyItemChanged(pageIndex);
                mPageAdapterScheduler.notifyItemChanged(currentPageIndex);
            } else {
                mPageAdapterScheduler.notifyDataSetChanged();
            }
        }
        updatePageCountInfo();
    }

    @Override
    public void onModeChanged(int beforeMode, int afterMode) {
        ValueLogUtils.logValue("onModeChanged# ", afterMode, TAG);
        mPageListLayoutManager.updateMode(afterMode);
        if (mPageAdapter != null) {
            mPageAdapter.setMode(afterMode, mActivity.getResources());
            updateScrollbar(mPageAdapter.getItemCount());
        }

        clearBeforeState(beforeMode);

        switch (afterMode) {
            case 1:
                if (mPageAdapter != null) {
                    mPageListEditModeLayout.show(mPageAdapter.getOriginalItemCount(), mPresenter.getEditModeMenuPresenter());
                }
                mBaseTopLayout.setVisibility(View.GONE);
                break;
            case 2:
                // While the toolbar animation runs, its end callback calls showSearchMode(false),
                // so calling it here as well would repeat the work.
                if (!mToolbarAnimator.isAnimating()) {
                    showSearchMode(false);
                }
                break;
            case 3:
                mBaseTopLayout.getBookmarkBtn().setSelected(true);
                mBaseTopLayout.getPageIndexInfoView().setVisibility(View.GONE);
                updateNoBookmarkView(!mPresenter.hasBookmarkedPage());
                break;
            default:
                updatePageCountInfo();
                break;
        }

    }

    /**
     * Reverses exactly what onModeChanged sets up for the same mode value; search mode is skipped
     * while the animator runs because the animation end handles it.
     */
    private void clearBeforeState(int beforeMode) {
        switch (beforeMode) {
            case 1:
                mPageListEditModeLayout.forceHide();
                mBaseTopLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (!mToolbarAnimator.isAnimating()) {
                    hideSearchMode(false);
                }
                break;
            case 3:
                mBaseTopLayout.getBookmarkBtn().setSelected(false);
                mBaseTopLayout.getPageIndexInfoView().setVisibility(View.VISIBLE);
                mNoBookmarkView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSelectedPageUpdated(int oldSelectedCount, int selectedCount) {
        ComposerLogger.logWithTwoInts("onSelectedPageUpdated# prevSelectedCount: ", oldSelectedCount, ", selectedCount: ", selectedCount, TAG);
        this.mSelectedCount = selectedCount;
        // An empty list never counts as all selected: with 0 items and 0 selected the result is
        // false, while 5 items with 5 selected gives true.
        boolean isAllSelected = mPageAdapter.getItemCount() > 0 && mPageAdapter.getItemCount() == selectedCount;
        mPageListEditModeLayout.updateSelectedPageCount(isAllSelected, oldSelectedCount, selectedCount, mIsLongPressItem);
    }

    @Override
    public void updatePageCountInfo() {
        // A negative index means the current page index is left as it is.
        updatePageCountInfo(-1);
    }

    @Override
    public void updatePageCountInfo(int pageIndex) {
        // Besides the index text this refreshes the fast scroller and reports the visible range;
        // the report uses the scroll listener that init creates, so it must not be reached with an
        // adapter before init.
        if (mPageAdapter != null && mBaseTopLayout.getPageIndexInfoView() != null) {
            if (pageIndex >= 0) {
                mPageAdapter.setCurrentPageIndex(pageIndex);
            }
            mBaseTopLayout.getPageIndexInfoView().updatePageCountInfo();
            updateScrollbar(mPageAdapter.getItemCount());
            mOnScrollListenerImpl.notifyVisibleItemChanged();
        }
    }

    /**
     * The layout is inflated without attaching and then added to rootView by hand. The layout
     * manager, presenter and scroll listener are not created here; setPresenter and init supply
     * them.
     */
    public PageListView(Activity activity, ViewGroup scrollObserveView, ViewGroup rootView) {
        mActivity = activity;
        mIsTablet = ResourceUtils.isTabletLayout(mActivity);
        mSelectedCount = 0;
        mListTopContainer = scrollObserveView;

        // page list root
        mPageListLayout = (InputIntercepterConstraintLayout) mActivity.getLayoutInflater().inflate(R.layout.comp_page_list_layout, rootView, false);
        BackgroundColorUtil.updateAntiGreenishColor(mPageListLayout);

        // page recycler view
        mRecyclerView = mPageListLayout.findViewById(R.id.comp_page_list);
        mPageAdapterScheduler = new PageAdapterScheduler(mRecyclerView);

        // top container
        mBaseTopLayout = new BaseModeTopLayout(mPageListLayout, mIsTablet, new BaseModeTopLayout.Contract() {
            @Override
            public PageAdapter getAdapter() {
                return mPageAdapter;
            }

            @Override
            public void showSearchMode() {
                PageListView.this.showSearchMode(true);
            }
        });

        // edit layout
        mPageListEditModeLayout = new PageListEditModeLayout(mActivity, mPageListLayout, mRecyclerView);

        // search layout
        mPageListSearchModeLayout = new PageListSearchModeLayout(mActivity, mPageListLayout, mIsTablet, new PageListSearchModeLayout.Contract() {
            @Override
            public void hideSearchMode() {
                PageListView.this.hideSearchMode(true);
            }
        });

        rootView.addView(mPageListLayout);

        // bookmark
        mNoBookmarkView = mPageListLayout.findViewById(R.id.no_bookmark);
    }

    /**
     * Creates a fresh adapter with stable ids or detaches it, and hands the same reference to the
     * scheduler so both stay in step.
     */
    private void setAdapter(boolean isMode) {
        if (isMode) {
            mPageAdapter = new PageAdapter(mIsTablet, mPresenter.isEditable(), mPresenter.isEnabledBookmark(), mPresenter.isItemMoreEnable(), mListTopContainer);
            mPageAdapter.setHasStableIds(true);
        } else {
            mPageAdapter = null;
        }

        mRecyclerView.setAdapter(mPageAdapter);
        mPageAdapterScheduler.setPageAdapter(mPageAdapter);
    }

    /**
     * The animated branch only swaps the toolbars with target 2; the presenter and search layout
     * are told only in the non-animated branch, which the animation end callback calls.
     */
    private void showSearchMode(boolean animate) {
        if (animate) {
            mToolbarAnimator.hide(mBaseTopLayout.getView());
            mToolbarAnimator.show(mPageListSearchModeLayout.getSearchView().getSearchViewContainer(), 2);
        } else {
            mPresenter.onShowSearch();
            mPageListSearchModeLayout.setShowState();
        }
    }

    private void updateViewMultiSelection(RecyclerView recyclerView, int position) {
        // The holder is null when the position is not laid out on screen, and then there is no
        // checkbox to refresh.
        PageHolder pageHolder = (PageHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (pageHolder != null) {
            pageHolder.updateCheckboxStatus();
        }
    }

    @Override
    public void clearPageFocus() {
        // Sets the current page to -1, which updatePageCountInfo(int) never does because it
        // ignores negative values.
        mPageAdapter.setCurrentPageIndex(-1);
    }

    @Override
    public void clearRecyclerViewPool() {
        // Shrinking the view cache to the smallest value moves its cached holders into the
        // recycled pool, so clearing the pool right after drops them too; the cache size is then
        // set to 2.
        mRecyclerView.setItemViewCacheSize(Integer.MIN_VALUE);
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setItemViewCacheSize(2);
    }

    @Override
    public void clearThumbnail() {
        // Only attached children are reached by this loop; holders in the cache and pool are
        // discarded by clearRecyclerViewPool instead.
        for (int index = 0; index < mRecyclerView.getChildCount(); index++) {
            View view = mRecyclerView.getChildAt(index);
            PageHolder holder = (PageHolder) mRecyclerView.getChildViewHolder(view);
            holder.clearThumbnailView();
        }
        clearRecyclerViewPool();
    }

    @Override
    public IPageAdapter getAdapter() {
        // Callers get the scheduler rather than the adapter so their change notifications go
        // through it; null means no list is loaded.
        return mPageAdapter == null ? null : mPageAdapterScheduler;
    }

    @Override
    public View getKeyboardTargetView() {
        // The page index field wins when it has focus; otherwise the search view chooses the
        // target, and nothing is returned while the panel is hidden.
        if (!isShowing()) {
            return null;
        } else if (mBaseTopLayout.getPageIndexInfoView().getPageIndexView().hasFocus()) {
            return mBaseTopLayout.getPageIndexInfoView().getPageIndexView();
        } else {
            return mPageListSearchModeLayout.getSearchView().getKeyboardTargetView();
        }
    }

    @Override
    public EditText getPageSearchEditView() {
        return mPageListSearchModeLayout.getSearchView().getPageSearchEditView();
    }

    @Override
    public int getSpanCount() {
        return mPageListLayoutManager.getGridLayoutManager().getSpanCount();
    }

    @Override
    public View getView() {
        return mPageListLayout;
    }

    public int getWidth() {
        return mPageListLayoutManager.getWidth();
    }

    @Override
    public boolean hasSearchFieldFocus() {
        return mPageListSearchModeLayout.hasFieldFocus();
    }

    @Override
    public void hide() {
        LoggerBase.d(TAG, "hide#");
        if (!isShowing()) {
            return;
        }

        if (mPageAdapter.getMode() == 1) {
            mPageListEditModeLayout.forceHide();
        }
        hideSearchMode(false);

        mPageListLayout.setVisibility(View.GONE);
        mPresenter.clearPageIdList();
        mPageAdapter.notifyDataSetChanged();
        setAdapter(false);
        mPresenter.onHide();

        mOnScrollListenerImpl.clear();
    }

    @Override
    public void hideSearchMode(boolean animate) {
        if (animate) {
            mToolbarAnimator.hide(mPageListSearchModeLayout.getSearchView().getSearchViewContainer());
            mToolbarAnimator.show(mBaseTopLayout.getView(), 0);
        } else {
            mPageListSearchModeLayout.setHideState();
            mBaseTopLayout.setVisibility(View.VISIBLE);
            mPresenter.onHideSearch();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        if (mIsTablet) {
            mPageListLayoutManager = new PageListLayoutManagerTablet(mActivity, mRecyclerView, mListTopContainer);
            ((PageListLayoutManagerTablet) mPageListLayoutManager).updateContainerWidth();
        } else {
            mPageListLayoutManager = new PageListLayoutManagerPhone(mActivity, mRecyclerView);
        }

        mRecyclerView.setOnDragListener(mPresenter.getDragListener());
        mRecyclerView.seslSetHoverScrollEnabled(true);

        // Touches are forwarded to the search view and false is returned, so the list still
        // scrolls and selects as usual.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPageListSearchModeLayout.getSearchView().onTouch(event);
                return false;
            }
        });

        mOnScrollListenerImpl = new OnScrollListenerImpl();
        mRecyclerView.addOnScrollListener(mOnScrollListenerImpl);

        // Thumbnail updates are blocked while the fast scroller is held and resume when it is
        // released.
        mRecyclerView.seslSetFastScrollerEventListener(new RecyclerView.SeslFastScrollerEventListener() {
            @Override
            public void onPressed(float x) {
                mPresenter.setBlockThumbnailUpdate(true);
            }

            @Override
            public void onReleased(float x) {
                mPresenter.setBlockThumbnailUpdate(false);
            }
        });

        initMultiSelectionListener();

        // The top toolbar consumes every touch, so touches on it never reach the views beneath;
        // the same container is then handed to both the top bar and the search layout.
        View topView = mPageListLayout.findViewById(R.id.comp_page_list_top_toolbar_container);
        topView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mBaseTopLayout.init(topView);
        mPageListSearchModeLayout.init(topView);

    }

    @Override
    public void initAdapter(IPageList iPageList, int currentPageIndex, int pageBackgroundColor) {
        setAdapter(true);
        mPageAdapter.setPresenter(mPresenter);
        mPageAdapter.setItemList(iPageList);
        mRecyclerView.scrollToPosition(currentPageIndex);
        mPageAdapter.setCurrentPageIndex(currentPageIndex);
        // Needs init to have run, because the page count update reports the visible range through
        // the scroll listener.
        updatePageCountInfo();
        mPageAdapter.setMode(0, mActivity.getResources());
        mPageAdapter.setBackgroundColor(pageBackgroundColor);
    }

    public void initMultiSelectionListener() {
        // Pen selection enters edit mode only when the presenter allows it. The position equal to
        // the item count is never passed on; with 5 items and [3, 4, 5] selected only 3 and 4 are
        // reported. With a single item, position 0 is reported whatever the list holds.
        mRecyclerView.setOnPenMultiSelectionListener(new OnPenMultiSelectionListener() {
            @Override
            public void onSelectedItemPosition(ArrayList<Integer> selectedList, int startX, int startY, int orientation) {
                LoggerBase.d(TAG, "onSelectedItemPosition#, " + selectedList);

                if (!mPresenter.canMultiSelection()) {
                    return;
                } else {
                    mPresenter.setEditMode(2, true);
                }

                int addPageIndex = mPageAdapter.getItemCount();
                if (addPageIndex == 1) {
                    mPresenter.onPenMultiSelection(0);
                    return;
                }

                for (int position : selectedList) {
                    if (position != addPageIndex) {
                        mPresenter.onPenMultiSelection(position);
                    }

                }
            }
        });

        // Each item crossed by a long-press drag gets its checkbox refreshed; when the drag ends,
        // the flag is cleared and the bottom navigation appears if it is hidden and at least one
        // page is selected.
        mRecyclerView.seslSetLongPressMultiSelectionListener(new RecyclerView.SeslLongPressMultiSelectionListener() {
            @Override
            public void onItemSelected(RecyclerView view, View child, int position, long id) {
                updateViewMultiSelection(view, position);
            }

            @Override
            public void onLongPressMultiSelectionEnded(int x, int y) {
                LoggerBase.d(TAG, "onLongPressMultiSelectionEnded");
                mIsLongPressItem = false;
                if (!mPageListEditModeLayout.getVisibilityBottomNavigation() && mSelectedCount > 0) {
                    mPageListEditModeLayout.showBottomNavigation(); // display page list bottom navigation, when long press item selection
                }
            }

            @Override
            public void onLongPressMultiSelectionStarted(int x, int y) {
                LoggerBase.d(TAG, "onLongPressMultiSelectionStarted");
            }
        });
    }

    @Override
    public boolean isComputingLayout() {
        return mRecyclerView.isComputingLayout();
    }

    @Override
    public boolean isShowing() {
        return mPageListLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onBackPressed() {
        if (mPageListSearchModeLayout.getSearchView().getSearchViewContainer().getVisibility() == View.VISIBLE) {
            hideSearchMode(true);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPageListLayoutManager == null) {
            return;
        }

        mPageListLayoutManager.onConfigurationChanged(newConfig);

        if (mPageAdapter != null) {
            updateScrollbar(mPageAdapter.getItemCount());
        }
    }

    @Override
    public void onModeChangedPost(int beforeMode, int newMode) {
        if (mPageAdapter == null || !isModeAnimationCase(beforeMode, newMode)) {
            return;
        }

        // The listener removes itself first so it runs once, after the next layout, when the
        // holders already show the new mode and can animate from the old one.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                        if (layoutManager == null) {
                            return;
                        }

                        final int childCount = layoutManager.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            final View child = layoutManager.getChildAt(i);
                            RecyclerView.ViewHolder childViewHolder = mRecyclerView.findContainingViewHolder(child);
                            if (childViewHolder != null) {
                                PageHolder pageHolder = (PageHolder) childViewHolder;
                                pageHolder.startModeChangeAnimation(beforeMode, newMode);
                            }
                        }
                    }
                });

        // Entering mode 1 with a single item selects it at once unless the presenter reports a
        // restored state; returning from mode 2 or 3 to 0 scrolls back to the current page and
        // rebinds it.
        if (newMode == 1 && mPageAdapter.getItemCount() == 1 && !mPresenter.isRestored()) {
            mPresenter.onPenMultiSelection(0);
        } else if ((beforeMode == 2 || beforeMode == 3) && newMode == 0) {
            notifyCurrentPageIndexChanged(mPageAdapter.getCurrentPageIndex(), true, true);
        }
    }

    @Override
    public boolean onRequestSearchMode() {
        if (mBaseTopLayout.getSearchBtn().isShown()) {
            mBaseTopLayout.getSearchBtn().callOnClick();
            return true;
        }

        return false;
    }

    @Override
    public void onToggleCheckBox(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ((PageHolder) holder).toggleCheckBox();
        }
    }

    @Override
    public void setBottomNavigationButtonEnabled(boolean enabled) {
        mPageListEditModeLayout.setBottomNavigationButtonEnabled(enabled);
    }

    @Override
    public void setDisableAddPage(boolean disable) {
        // Rebinds the last position so that item picks up the new state at once.
        if (mPageAdapter != null) {
            mPageAdapter.setDisableAddPage(disable);
            mPageAdapter.notifyItemChanged(mPageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setPageBackgroundColor(int color) {
        if (mPageAdapter != null) {
            mPageAdapter.setBackgroundColor(color);
        }
    }

    public void setPresenter(CompListPresenter presenter) {
        // The page list presenter is taken from the composite presenter and given this view
        // together with the current orientation; its top menu drag listener is attached to both
        // the list and the top toolbar container.
        mPresenter = presenter.getPageListPresenter();
        mBaseTopLayout.setPresenter(presenter);
        mPresenter.setView(this, mActivity.getResources().getConfiguration().orientation);
        mPageListSearchModeLayout.setPresenter(mPresenter);

        mPresenter.getDragListener().getPageListTopMenuDragListener().setRecyclerView(mRecyclerView);
        mPageListLayout.findViewById(R.id.comp_page_list_top_toolbar_container).setOnDragListener(mPresenter.getDragListener().getPageListTopMenuDragListener());
    }

    @Override
    public void show() {
        mBaseTopLayout.updateNotEditableState();
        updateScrollbar(mPageAdapter.getItemCount());
        mPageListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void startLongPressMultiSelection(int position) {
        // The flag is set before the drag starts so selection updates during the drag are marked
        // as long-press ones.
        mIsLongPressItem = true;
        updateViewMultiSelection(mRecyclerView, position);
        mRecyclerView.seslStartLongPressMultiSelection();
    }

    @Override
    public void updateNoBookmarkView(boolean show) {
        mNoBookmarkView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateNoResultView(boolean show) {
        mPageListSearchModeLayout.updateNoResultView(show);
    }

    @Override
    public void updateScrollbar(int itemCount) {
        int fastScrollThreshold = mPageListLayoutManager.getSpanCount() * 15;
        mRecyclerView.seslSetFastScrollerEnabled(itemCount >= fastScrollThreshold);
    }

    @Override
    public void updateSearchButtonVisibility(boolean enabled) {
        mBaseTopLayout.getSearchBtn().setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void updateView() {
        View topView = mPageListLayout.findViewById(R.id.comp_page_list_top_toolbar_container);
        mBaseTopLayout.updateView(topView);
    }

    private boolean isModeAnimationCase(int beforeMode, int newMode) {
        // Since && binds tighter than ||, this reads as (beforeMode 1 and newMode 0) or newMode 1.
        return beforeMode == 1 && newMode == 0 || newMode == 1;
    }

    /**
     * Reports the visible item range to the presenter on each scroll, keeps thumbnail updates
     * blocked while the list moves, and rebinds items above the visible range when the list
     * reaches its end.
     */
    public class OnScrollListenerImpl extends RecyclerView.OnScrollListener {
        private static final float SUPPLEMENT_FACTOR = 1.0f;
        private int mBeforeFirst = 0;
        private int mBeforeLast = 0;

        /**
         * Acts only when the last visible item is the final one. With 20 items, first 14 and last
         * 19 rebind items 13 and 12; first 1 rebinds item 0; first 0 rebinds nothing.
         */
        private void handleMissingItemChangedWhenScroll(int first, int last) {
            if (last != mPageAdapter.getItemCount() - 1) {
                return;
            }

            if (first >= 2) {
                mPageAdapterScheduler.notifyItemChanged(first - 1);
                mPageAdapterScheduler.notifyItemChanged(first - 2);
            } else if (first >= 1) {
                mPageAdapterScheduler.notifyItemChanged(first - 1);
            }
        }

        /**
         * The presenter is called only when the first or last visible position changed since the
         * last report. The count is the visible span times the factor: first 4 and last 11 give 8.
         */
        private void notifyVisibleItemChanged() {
            int first = mPageListLayoutManager.getGridLayoutManager().findFirstVisibleItemPosition();
            int last = mPageListLayoutManager.getGridLayoutManager().findLastVisibleItemPosition();
            if (mBeforeFirst != first || mBeforeLast != last) {
                mBeforeFirst = first;
                mBeforeLast = last;
                int supplementCount = (int) ((last - first + 1) * SUPPLEMENT_FACTOR);
                mPresenter.onVisibleItemChanged(first, supplementCount);
                handleMissingItemChangedWhenScroll(first, last);
            }
        }

        /**
         * Resets the remembered first position to 0 so a later range differs from the one stored.
         */
        public void clear() {
            mBeforeFirst = 0;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Blocked while the list is dragged or settling, and unblocked when it stops.
            mPresenter.setBlockThumbnailUpdate(newState != RecyclerView.SCROLL_STATE_IDLE);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dX, int dY) {
            // Scroll events can arrive after hide has dropped the adapter; they are ignored then.
            if (mPageAdapter == null) {
                return;
            }

            notifyVisibleItemChanged();
        }
    }
}
