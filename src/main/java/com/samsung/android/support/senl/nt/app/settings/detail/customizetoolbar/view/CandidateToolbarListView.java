/*
 * Shows the candidate toolbar buttons in a six-column grid laid out by a ConstraintLayout Flow,
 * with a notice text and a row of five dividers whose visibility depends on whether the grid has
 * items. A drag that enters the list appends an empty placeholder after the last item, and drops
 * and drag ends are passed to dropItem. The constructor must run initChild, then initItemDivider,
 * then updateNotice, because updateNotice sets mItemDivider's visibility and would fail on a null
 * field. When the initial list is empty, the notice fades in through CandidateIntroAnimation.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter.ToolbarPresenter;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

import java.util.Arrays;
import java.util.List;

public class CandidateToolbarListView extends AbsToolbarListView {

    private static final String TAG = "CandidateToolbarListView";
    /**
     * Matches COLUMN_NUM: each item takes one sixth of the constrained width, so six fit in a row.
     */
    private static final float ITEM_WIDTH_PERCENT = 1 / 6f;
    private static final int COLUMN_NUM = 6;
    /**
     * One fewer divider than the six columns.
     */
    private static final int DIVIDER_NUM = 5;

    private final TextView mNotice;
    private final Flow mFlow;
    private ConstraintLayout mItemDivider;

    public CandidateToolbarListView(ToolbarPresenter presenter, View parent) {
        super(presenter, parent, R.id.candidate_list);

        mNotice = mParent.findViewById(R.id.candidate_empty_text);
        mFlow = mList.findViewById(R.id.candidate_list_flow);
        // The Flow wraps to a new row after every sixth referenced view.
        mFlow.setMaxElementsWrap(COLUMN_NUM);
        mList.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View listView, DragEvent event) {
                // Only an enter on the list itself adds a placeholder, and only if the event is
                // valid, no empty item exists yet and no transition is running. Other drag actions
                // fall through to false.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        if (isValidEvent(event) && !isEmptyExist()) {
                            if (!mIsTransition) {
                                dragEnterItem();
                                return true;
                            }
                        }
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Returning false here opts the list out of the rest of this drag, which
                        // is what happens whenever an empty item already exists.
                        return !isEmptyExist();
                    case DragEvent.ACTION_DRAG_ENDED:
                        // The result of dropItem is ignored so the end of every drag is consumed.
                        dropItem();
                        return true;
                    case DragEvent.ACTION_DROP:
                        return dropItem();
                    default:
                        break;
                }
                return false;
            }
        });

        List<String> list = mPresenter.getToolbarList(true);

        initChild(list);
        initItemDivider();

        updateNotice();

        // Candidate Intro animation
        if (list.isEmpty()) {
            new CandidateIntroAnimation().playAnimation();
        }
    }

    @Override
    public void initDragListener() {
        mStartDragListener = new DefaultDragListener();
        mEndDragListener = new DefaultDragListener();
    }

    @Override
    public void initChildItem(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        int i = 0;
        // The counter only advances for supported types, so indices stay contiguous: for [A,
        // unsupported B, C], A gets 0 and C gets 1.
        for (String s : list) {
            if (isUnsupportedFeature(s)) {
                continue;
            }
            AbsToolbarItem item = createToolbarItem(s, i++);
            item.setOnDragListener(mStartDragListener, mEndDragListener);
            item.mContainer.setOnLongClickListener(mOnLongClickListener);
            ((List) mChildList).add(item);
            mList.addView(item.mItemContainer);
        }
    }

    @Override
    public void updateChildReference(int[] referenceIds) {
        MainLogger.d(TAG, "updateChildReference# " + Arrays.toString(referenceIds));
        mFlow.setReferencedIds(referenceIds);
    }

    @Override
    public void updateNotice() {
        super.updateNotice();

        if (mChildList.isEmpty()) {
            mNotice.setText(
                    mNotice.getResources().getString(R.string.setting_custom_candidate_empty_text)
            );
            mItemDivider.setVisibility(View.GONE);
        } else {
            mNotice.setText(null);
            mItemDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View.DragShadowBuilder getDragShadowBuilder(View view) {
        return new CandidateToolbarDragShadowBuilder(view);
    }

    @Override
    public void setSelectItem(int index, String type) {
        // The type argument is not used; the type is read from the child at index, and true is the
        // flag this view also passes to getToolbarList.
        mPresenter.setSelectedItem(true, index, mChildList.get(index).mType);
    }

    @Override
    public boolean isOtherEmptyExist() {
        // Passes false, the opposite of the flag this view uses for its own list.
        return mPresenter.isEmptyExist(false);
    }

    @Override
    public void dragEnterItem(int curIndex, int newIndex) {
        // Dragging over the empty placeholder while one already exists changes nothing; otherwise
        // the base class reorders and the new row and column are announced.
        if ("EmptyItem".equals(mChildList.get(curIndex).mType) && isEmptyExist()) {
            return;
        }
        super.dragEnterItem(curIndex, newIndex);
        setDragNDropDescription(getDragNDropDescription(newIndex));
    }

    private void dragEnterItem() {
        // Both branches give the list size, so the placeholder always goes one past the last item,
        // or to 0 when the list is empty.
        int index = mChildList.isEmpty() ? 0 : mChildList.size();

        MainLogger.d(TAG, "dragEnterItem# " + index);

        addEmptyItem(index, index);
        updateAllChild();
        setDragNDropDescription(getDragNDropDescription(index));
    }

    private String getDragNDropDescription(int index) {
        Resources resources = mParent.getResources();
        // Row and column are 1-based: index 7 gives row 7 / 6 + 1 = 2 and column 7 % 6 + 1 = 2,
        // and index 0 gives row 1, column 1.
        return resources.getString(R.string.setting_custom_move_to_row_column,
                index / COLUMN_NUM + 1, index % COLUMN_NUM + 1);
    }

    @Override
    public boolean isDefaultState() {
        return mChildList.isEmpty();
    }

    @Override
    public void addEmptyItem(int curIndex, int newIndex) {
        AbsToolbarItem originItem;
        int emptyIndex = getEmptyIndex();
        // An existing empty item is moved to curIndex only in mChildList, and its view stays
        // attached. A new one is inserted at newIndex, its view added and its drag listeners
        // attached.
        if (emptyIndex >= 0) {
            originItem = mChildList.get(emptyIndex);
            mChildList.remove(originItem);
            ((List) mChildList).add(curIndex, originItem);
        } else {
            originItem = createToolbarItem("EmptyItem", newIndex);
            mList.addView(originItem.mItemContainer);
            ((List) mChildList).add(newIndex, originItem);
            originItem.setOnDragListener(mStartDragListener, mEndDragListener);
        }
        // Passes false to the presenter after either branch.
        mPresenter.clearEmptyData(false);
    }

    @SuppressLint("InflateParams")
    private void initItemDivider() {
        mItemDivider = mParent.findViewById(R.id.candidate_list_item_divider_container);
        ConstraintSet set = new ConstraintSet();
        set.clone(mItemDivider);

        final int[] dividers = new int[DIVIDER_NUM];
        final int width = mItemDivider.getResources().getDimensionPixelSize(R.dimen.settings_toolbar_item_divider_size);
        for (int i = 0; i < DIVIDER_NUM; i++) {
            View divider = LayoutInflater.from(mParent.getContext())
                    .inflate(R.layout.settings_customize_toolbar_item_divider, null);
            // ConstraintSet refers to views by id, so each divider needs a fresh one before it is
            // constrained.
            divider.setId(View.generateViewId());
            mItemDivider.addView(divider);
            dividers[i] = divider.getId();
            set.constrainWidth(dividers[i], width);
            set.constrainHeight(dividers[i], width);
        }
        // The Rtl chain runs start to end, so divider order follows the layout direction, and
        // CHAIN_SPREAD spaces them evenly.
        set.createHorizontalChainRtl(ConstraintSet.PARENT_ID, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END, dividers, null, ConstraintSet.CHAIN_SPREAD);
        set.applyTo(mItemDivider);
        mItemDivider.setVisibility(View.GONE);
    }

    @Override
    public void updateChildParams(ToolbarItem item, String type) {
        Resources resource = item.mContainer.getResources();
        AbsToolbarItem.ItemResource itemResource = item.mItemResource;
        // Without a resource the icon and label are made INVISIBLE rather than GONE, so the cell
        // keeps its size; only the placeholder type gets the empty background.
        if (itemResource == null) {
            item.mIcon.setVisibility(View.INVISIBLE);
            item.mIconName.setVisibility(View.INVISIBLE);

            if ("EmptyItem".equals(type)) {
                item.mContainer.setBackground(ResourcesCompat.getDrawable(resource,
                        R.drawable.toolbar_icon_empty_drawable, null));
            }
        } else {
            item.mIcon.setVisibility(View.VISIBLE);
            item.mIconName.setVisibility(View.VISIBLE);
            item.mIconName.setText(getItemDescription(mList.getContext(), itemResource));
            CharUtils.applyTextSizeUntilMediumSize(mList.getContext(), item.mIconName, 12.0f);

            item.mContainer.setBackground(ResourcesCompat.getDrawable(resource,
                    R.drawable.toolbar_icon_drawable, null));
        }
        // Click handling is wired only when the item has a popup contract.
        item.updatePopupList();

        updateGridParam(item.mItemContainer);
    }

    private void updateGridParam(View view) {
        int viewSize = view.getResources()
                .getDimensionPixelSize(R.dimen.settings_toolbar_candidate_container_size);
        // Each call replaces the view's layout params, so any earlier params on the item container
        // are dropped.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, viewSize);
        params.matchConstraintPercentWidth = ITEM_WIDTH_PERCENT;
        view.setLayoutParams(params);
    }

    public class CandidateIntroAnimation {
        public void playAnimation() {
            // Alpha is set to 0 at once so the notice stays hidden through the 800 ms start delay,
            // then rises linearly to 1 over 200 ms.
            getNotice(CandidateToolbarListView.this).setAlpha(0);

            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(getNotice(CandidateToolbarListView.this), "alpha", 0f, 1f);
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled fade jumps to full opacity so the notice is not left partly
                    // transparent.
                    getNotice(CandidateToolbarListView.this).setAlpha(1f);
                }
            });
            animator.setStartDelay(800);
            animator.start();
        }
    }

    public static class CandidateToolbarDragShadowBuilder extends View.DragShadowBuilder {
        public CandidateToolbarDragShadowBuilder(View view) {
            super(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // The background is set on the dragged view itself before drawing, so the change stays
            // on that view.
            getView().setBackground(ResourcesCompat.getDrawable(getView().getResources(), R.drawable.toolbar_icon_background, null));
            getView().invalidate();
            getView().draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            int width = getView().getWidth();
            int height = getView().getHeight();

            outShadowSize.set(width, height);

            int y = getView().getResources().getDimensionPixelSize(R.dimen.settings_customize_toolbar_drag_shadow_point);
            // The touch point sits y pixels below the centre, so the shadow is drawn above the
            // finger: a 100×120 view with y = 20 gives (50, 80).
            outShadowTouchPoint.set(width / 2, height / 2 + y);
        }
    }

    /**
     * Static accessor used by CandidateIntroAnimation to reach the private notice.
     */
    public static TextView getNotice(CandidateToolbarListView candidateToolbarListView) {
        return candidateToolbarListView.mNotice;
    }

    /**
     * Lets outside callers trigger the private placeholder-append path.
     */
    public static void dragEnterItemOf(CandidateToolbarListView candidateToolbarListView) {
        candidateToolbarListView.dragEnterItem();
    }
}
