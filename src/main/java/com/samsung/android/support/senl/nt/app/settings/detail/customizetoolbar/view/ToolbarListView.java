/*
 * Shows the editable toolbar row on the customize-toolbar settings screen. It builds one
 * ToolbarItem per supported type from the presenter's list, sizes each item, and lets the Flow
 * helper in mList place them. It also manages the "EmptyItem" and "EmptySpace" placeholders, and
 * draws the drag shadow from a separately rendered bitmap. When the row still matches the default
 * setup, the constructor adds a temporary row of five fixed icons, then fades and shrinks it away.
 * Otherwise that row is hidden at once. Both paths end in updateFixedListAndDivider, which hides
 * the fixed row and re-anchors the start divider to the parent.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingToolbarPreferenceUtils;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter.ToolbarPresenter;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolbarListView extends AbsToolbarListView {
    private static final String TAG = "ToolbarListView";

    // toolbar fixed list
    private final ConstraintLayout mFixedView;
    /**
     * Divider placed after the fixed row in the layout; it is moved to the parent start once that
     * row is hidden.
     */
    private final View mStartDivider;

    public ToolbarListView(ToolbarPresenter presenter, View view) {
        super(presenter, view, R.id.toolbar_list);
        mFixedView = view.findViewById(R.id.toolbar_fixed_list);
        mStartDivider = view.findViewById(R.id.toolbar_divider_start);

        // initChild must run first: isDefaultState compares the built mChildList against the
        // default list, so an empty list would never count as default.
        initChild(mPresenter.getToolbarList(false));
        if (isDefaultState()) {
            new ToolbarIntroAnimation().playAnimation();
        } else {
            updateFixedListAndDivider();
        }
    }

    /**
     * Item views with no resource are placeholders: "EmptyItem" gets the dashed empty background
     * and "EmptySpace" (or any other unresolved type) gets none. The label is always hidden in
     * this row; only the drag shadow shows it.
     */
    @Override
    public void updateChildParams(ToolbarItem item, String position) {
        item.mIconName.setVisibility(View.GONE);
        Resources resources = item.mContainer.getResources();
        if (item.mItemResource == null) {
            item.mIcon.setVisibility(View.INVISIBLE);
            if (position.equals("EmptyItem")) {
                item.mContainer.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.toolbar_icon_empty_drawable, null));
            } else {
                item.mContainer.setBackground(null);
            }
        } else {
            item.mIcon.setVisibility(View.VISIBLE);
            item.mContainer.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.toolbar_icon_drawable, null));
            item.mContainer.setContentDescription(getItemDescription(mList.getContext(), item.mItemResource));
        }
        item.updatePopupList();
        updateLinearParam(item.mItemContainer, item.mContainer);
    }

    /**
     * The inner container becomes a fixed square of the item-size dimension. The outer container
     * gets width 0 with constrainedWidth, so its width comes from the constraints the Flow helper
     * applies, while its height matches the parent.
     */
    private void updateLinearParam(View itemContainer, View container) {
        int iconSize = itemContainer.getResources()
                .getDimensionPixelSize(R.dimen.settings_customize_toolbar_toolbar_item_size);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;
        container.setLayoutParams(params);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.constrainedWidth = true;
        itemContainer.setLayoutParams(lp);
    }

    /**
     * A null list returns before the empty-space check, so no placeholder is added in that case.
     * lastIndex counts only supported types, so indices stay contiguous: for [A, unsupported, B],
     * A gets 0 and B gets 1. If every type is filtered out, a single empty space at index 0 keeps
     * the row from being blank.
     */
    @Override
    public void initChildItem(List<String> customList) {
        if (customList == null) {
            return;
        }
        int lastIndex = 0;
        for (String type : customList) {
            if (isUnsupportedFeature(type)) {
                continue;
            }
            ToolbarItem item = createToolbarItem(type, lastIndex++);
            item.setOnDragListener(mStartDragListener, mEndDragListener);
            item.mContainer.setOnLongClickListener(mOnLongClickListener);
            mChildList.add(item);
            mList.addView(item.mItemContainer);
        }
        if (mChildList.isEmpty()) {
            addEmptySpace(0);
        }
    }

    @Override
    public void initDragListener() {
        mStartDragListener = new DefaultDragListener();
        mEndDragListener = new NextInsertDragListener();
    }

    /**
     * Default means the quick colour count is 3, the quick size count is 1, and the children match
     * the default list type by type in order. The default list is filtered with the same
     * unsupported-feature check as initChildItem. For example, a default of six types with one
     * unsupported one must match exactly five children.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean isDefaultState() {
        if (SettingToolbarPreferenceUtils.getDefaultQuickColorCountValue() != 3) {
            return false;
        }
        if (SettingToolbarPreferenceUtils.getDefaultQuickSizeCountValue() != 1) {
            return false;
        }

        List<String> defaultList = getSupportedDefaultTypes(mPresenter.getDefaultToolbarList());
        int size = defaultList.size();
        if (size != mChildList.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!defaultList.get(i).equals(mChildList.get(i).mType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dragged view's tag holds its index in mChildList. A type missing from mItemMap falls
     * back to the platform shadow drawn from the view itself.
     */
    @Override
    public View.DragShadowBuilder getDragShadowBuilder(View view) {
        int startPosition = (int) view.getTag();

        String type = mChildList.get(startPosition).mType;

        AbsToolbarItem.ItemResource itemInfo = mItemMap.get(type);
        if (itemInfo == null) {
            return new ToolbarDragShadowBuilder(view);
        }

        return new ToolbarDragShadowBuilder(view, getDragShadowBitmap(view.getContext(), itemInfo, type));
    }

    /**
     * Three cases are handled. If this row already holds an empty item, that item is moved to
     * emptyItemIndex. Otherwise, if the presenter reports an empty slot elsewhere, the empty item
     * is brought here: a lone "EmptySpace" is relabelled rather than adding a second placeholder,
     * and any other row gets a new "EmptyItem" at candidateIndex. The presenter's empty data is
     * cleared in every case.
     */
    @Override
    public void addEmptyItem(int emptyItemIndex, int candidateIndex) {
        int index = getEmptyIndex();
        if (index >= 0) {
            ToolbarItem item = mChildList.get(index);
            mChildList.remove(item);
            mChildList.add(emptyItemIndex, item);
        } else if (isOtherEmptyExist()) {
            if ((mChildList.size() == 1) && ("EmptySpace".equals(mChildList.get(0).mType))) {
                mChildList.get(0).mType = "EmptyItem";
            } else {
                // The item is inserted into mChildList at candidateIndex, while its view is
                // appended to mList.
                ToolbarItem item = createToolbarItem("EmptyItem", candidateIndex);
                mChildList.add(candidateIndex, item);
                mList.addView(item.mItemContainer);
            }
        }
        mPresenter.clearEmptyData(true);
    }

    @Override
    public boolean isOtherEmptyExist() {
        return mPresenter.isEmptyExist(true);
    }

    @Override
    public void dragEnterItem(int from, int to) {
        super.dragEnterItem(from, to);
        setDragNDropDescription(getDragNDropDescription(to));
    }

    /**
     * Only acts when getEmptyIndex points at a real "EmptyItem". When it is the only child, it is
     * turned back into "EmptySpace" instead of being removed, so the row keeps one placeholder.
     */
    @Override
    public void clearEmptyItemView() {
        int emptyIndex = getEmptyIndex();
        int size = mChildList.size();
        if ((emptyIndex < 0) || (emptyIndex >= size) || (!"EmptyItem".equals(mChildList.get(emptyIndex).mType))) {
            return;
        }
        if (size == 1) {
            mChildList.get(0).mType = "EmptySpace";
            updateAllChild();
        } else {
            super.clearEmptyItemView();
        }
    }

    @Override
    public void setSelectItem(int index, String item) {
        mPresenter.setSelectedItem(false, index, mChildList.get(index).mType);
    }

    /**
     * The row number is always 1, and the column is one-based, so to = 2 is announced as column 3.
     */
    private String getDragNDropDescription(int to) {
        return mParent.getResources().getString(R.string.setting_custom_move_to_row_column, 1, to + 1);
    }

    /**
     * The temporary item is never attached to a parent, so it never gets a layout pass. It must be
     * measured and laid out here at the exact candidate-container size before drawing, or the
     * bitmap would come out zero-sized or empty. The label text size is capped through CharUtils,
     * starting from 12.
     */
    private Bitmap getDragShadowBitmap(Context context, AbsToolbarItem.ItemResource itemInfo, String type) {
        ToolbarItem toolbarItem = createToolbarItem(type, 0);
        toolbarItem.mContainer.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.toolbar_icon_background, null));
        toolbarItem.mIconName.setText(getItemDescription(context, itemInfo));
        CharUtils.applyTextSizeUntilMediumSize(context, toolbarItem.mIconName, 12.0f);
        toolbarItem.updateIcon();
        toolbarItem.updateColor();

        int size = context.getResources().getDimensionPixelSize(R.dimen.settings_toolbar_candidate_container_size);
        toolbarItem.mContainer.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        toolbarItem.mContainer.layout(0, 0, size, size);
        toolbarItem.mContainer.invalidate();
        return getBitmapFromView(toolbarItem.mContainer);
    }

    private List<String> getSupportedDefaultTypes(List<String> defaultList) {
        List<String> customList = new ArrayList<>();
        for (String type : defaultList) {
            if (isUnsupportedFeature(type)) {
                continue;
            }
            customList.add(type);
        }
        return customList;
    }

    /**
     * Drops the END_OF rule that tied the divider to the fixed row and aligns it to the parent
     * start with the list margin. Calling it again applies the same rules and margin, so repeated
     * calls give the same layout.
     */
    private void updateFixedListAndDivider() {
        mFixedView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStartDivider.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.removeRule(RelativeLayout.END_OF);
        layoutParams.setMarginStart(mFixedView.getResources().getDimensionPixelSize(R.dimen.settings_toolbar_list_margin_start_end));
        mStartDivider.setLayoutParams(layoutParams);
    }

    /**
     * The Flow helper positions children by these ids, so the array order sets the on-screen order
     * of items in mList.
     */
    @Override
    public void updateChildReference(int[] referencedIds) {
        Flow helper = mList.findViewById(R.id.toolbar_list_flow);
        MainLogger.d(TAG, "updateChildReference# " + Arrays.toString(referencedIds));
        helper.setReferencedIds(referencedIds);
    }

    /**
     * Drag shadow that draws a pre-rendered bitmap when one is given, and otherwise behaves like
     * the default builder.
     */
    public static class ToolbarDragShadowBuilder extends View.DragShadowBuilder {
        private Bitmap mDragShadow = null;

        public ToolbarDragShadowBuilder(View view) {
            super(view);
        }

        public ToolbarDragShadowBuilder(View view, Bitmap dragShadow) {
            super(view);
            mDragShadow = dragShadow;
        }

        /**
         * The bitmap is drawn once and then recycled and nulled. Any later draw falls back to the
         * default shadow instead of touching a recycled bitmap.
         */
        @Override
        public void onDrawShadow(Canvas canvas) {
            if (mDragShadow == null) {
                super.onDrawShadow(canvas);
                return;
            }

            canvas.drawBitmap(mDragShadow, 0, 0, new Paint());
            if (!mDragShadow.isRecycled()) {
                mDragShadow.recycle();
            }
            mDragShadow = null;
        }

        /**
         * The touch point sits pointSize below the shadow's centre, so the icon appears slightly
         * above the finger. With a size of 100 and a pointSize of 10, the touch point is (50, 60).
         */
        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
            if (mDragShadow == null) {
                super.onProvideShadowMetrics(shadowSize, touchPoint);
                return;
            }

            Resources resources = getView().getResources();
            int iconSize = resources.getDimensionPixelSize(R.dimen.settings_toolbar_candidate_container_size);
            shadowSize.set(iconSize, iconSize);
            int pointSize = resources.getDimensionPixelSize(R.dimen.settings_customize_toolbar_drag_shadow_point);
            touchPoint.set(iconSize / 2, iconSize / 2 + pointSize);
        }
    }

    /**
     * Builds the temporary row of fixed icons in mFixedView. It must be constructed before
     * playAnimation, which fades and collapses that row.
     */
    public class ToolbarIntroAnimation {
        private static final int MAX_FIXED_ITEM = 5;
        private static final String FIXED_ITEM = "FixedItem";

        public ToolbarIntroAnimation() {
            Context context = ToolbarListView.getFixedView(ToolbarListView.this).getContext();
            int[] referencedIds = new int[MAX_FIXED_ITEM];

            // The two arrays are parallel by index with MAX_FIXED_ITEM entries. -1 in the colour
            // list is passed to updateColor as-is for the first and last icons.
            int[] fixedIconResList = new int[]{
                    R.drawable.comp_hw_toolbar_ic_keyboard,
                    R.drawable.comp_hw_toolbar_ic_fountain_pen,
                    R.drawable.comp_hw_toolbar_ic_marker_pen,
                    R.drawable.comp_hw_toolbar_ic_eraser,
                    R.drawable.comp_hw_toolbar_ic_selection_lasso};
            int[] fixedColorResList = new int[]{
                    -1,
                    R.drawable.comp_hw_toolbar_ic_fountain_pen_color,
                    R.drawable.comp_hw_toolbar_ic_marker_pen_color,
                    R.drawable.comp_hw_toolbar_ic_eraser_color,
                    -1};
            for (int i = 0; i < MAX_FIXED_ITEM; i++) {
                AbsToolbarItem item = createToolbarItem(FIXED_ITEM, i);
                item.mIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), fixedIconResList[i], null));
                item.mIconName.setVisibility(View.GONE);
                item.mIcon.setVisibility(View.VISIBLE);

                // Ids are collected in insertion order so the chain below links the icons in that
                // order.
                referencedIds[i] = item.mItemContainer.getId();
                ToolbarListView.getFixedView(ToolbarListView.this).addView(item.mItemContainer);
                int iconSize = item.mContainer.getResources().getDimensionPixelSize(R.dimen.settings_customize_toolbar_toolbar_item_size);
                ViewGroup.MarginLayoutParams cp = (ViewGroup.MarginLayoutParams) item.mContainer.getLayoutParams();
                cp.width = iconSize;
                cp.height = iconSize;
                item.mContainer.setLayoutParams(cp);
                // constrain top and bottom to the parent
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) item.mItemContainer.getLayoutParams();
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                item.mItemContainer.setLayoutParams(lp);

                item.updateColor(fixedColorResList[i]);
            }
            // The set is cloned only after all five views were added, so it includes their
            // constraints. The RTL-aware spread chain then spaces them evenly between the parent's
            // start and end.
            ConstraintSet set = new ConstraintSet();
            set.clone(ToolbarListView.getFixedView(ToolbarListView.this));
            set.createHorizontalChainRtl(
                    ConstraintSet.PARENT_ID, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.END,
                    referencedIds, null, ConstraintSet.CHAIN_SPREAD);
            set.applyTo(ToolbarListView.getFixedView(ToolbarListView.this));
        }

        /**
         * Both animators start together after a 600 ms delay. Alpha goes from 1 to 0 in 100 ms,
         * while the width shrinks over 500 ms from its current value to the list's start margin.
         */
        public void playAnimation() {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ToolbarListView.getFixedView(ToolbarListView.this), "alpha", 1.0f, 0.0f);
            alphaAnimator.setDuration(100);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            // During construction the view is usually not laid out yet, so its width is 0.
            // measure(0, 0) uses UNSPECIFIED specs, and the measured width is the row's natural
            // width.
            int startSize = ToolbarListView.getFixedView(ToolbarListView.this).getWidth();
            if (startSize <= 0) {
                ToolbarListView.getFixedView(ToolbarListView.this).measure(0, 0);
                startSize = ToolbarListView.getFixedView(ToolbarListView.this).getMeasuredWidth();
            }
            int endSize = ToolbarListView.getFixedView(ToolbarListView.this).getResources().getDimensionPixelSize(R.dimen.settings_toolbar_list_margin_start_end);
            MainLogger.d(TAG, "playAnimation# " + startSize + " -> " + endSize);
            ValueAnimator sizeAnimator = ValueAnimator.ofInt(startSize, endSize);
            sizeAnimator.setDuration(500);
            sizeAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0f, 1f));
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Writing the width into the RelativeLayout params on every frame relayouts
                    // the row, so the neighbouring list follows the shrinking width.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ToolbarListView.getFixedView(ToolbarListView.this).getLayoutParams();
                    params.width = (int) animation.getAnimatedValue();
                    ToolbarListView.getFixedView(ToolbarListView.this).setLayoutParams(params);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // Both cancel and end hide the row and move the divider, so the final layout is the
            // same however the animation stops; the call is harmless if it runs twice.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ToolbarListView.refreshFixedLayout(ToolbarListView.this);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    ToolbarListView.refreshFixedLayout(ToolbarListView.this);
                }
            });
            animatorSet.playTogether(alphaAnimator, sizeAnimator);
            animatorSet.setStartDelay(600);
            animatorSet.start();
        }
    }

    /**
     * Static entry point used by the intro animation's listener to hide the fixed row.
     */
    public static void refreshFixedLayout(ToolbarListView view) {
        view.updateFixedListAndDivider();
    }

    /**
     * Accessor used by the intro animation to reach the fixed row.
     */
    public static ConstraintLayout getFixedView(ToolbarListView view) {
        return view.mFixedView;
    }
}
