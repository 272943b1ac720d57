/*
 * A RecyclerView that records which kind of layout manager it uses as an integer mode, and lets a
 * long-press multi-selection listener receive both item selections and drag coordinates. The view
 * model built in createViewModel holds the listener and the long-press state, and most public
 * accessors delegate to it, so it must exist before they are called. Registering a listener wires
 * it into the model, which forwards move events, and into the RecyclerView long-press selection
 * callback.
 */
package com.samsung.android.support.senl.nt.app.common.penrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.BasePenRecyclerView;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.BasePenRecyclerViewModel;

import java.util.ArrayList;

/**
 * Custom PenRecyclerView with long press multi selection support
 */
public class PenRecyclerView extends BasePenRecyclerView implements PenRecyclerViewContract.PenRecyclerView {

    protected int mLayoutMode;
    private PenRecyclerViewModel mViewModel;


    public PenRecyclerView(Context context) {
        super(context);
    }

    public PenRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PenRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Base selection listener that keeps the positions touched during one long-press drag. The
     * list is emptied at the start and end of each drag.
     */
    public static class LongPressMultiSelectionListener implements RecyclerView.SeslLongPressMultiSelectionListener {
        protected final ArrayList<Integer> selectedItemPositionList = new ArrayList<>();

        /**
         * It is called when an item of recyclerView is selected by touch event.
         * Toggles the position in the selected position list.
         */
        @Override
        public void onItemSelected(RecyclerView parent, View view, int position, long id) {
            if (selectedItemPositionList.contains(position)) {
                // Boxing makes remove drop the matching value rather than the element at that
                // index, so touching a position a second time deselects it.
                selectedItemPositionList.remove(Integer.valueOf(position));
            } else {
                selectedItemPositionList.add(position);
            }
        }

        /**
         * It is called when long press multi selection is finished.
         */
        @Override
        public void onLongPressMultiSelectionEnded(int startPos, int endPos) {
            selectedItemPositionList.clear();
        }

        @Override
        public void onLongPressMultiSelectionStarted(int startPos, int endPos) {
            selectedItemPositionList.clear();
        }
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);

        // GridLayoutManager extends LinearLayoutManager, so it has to be tested before the linear
        // case, or a grid would get mode 1. Any other manager, and null, gives mode 0.
        if (layout instanceof GridLayoutManager) {
            mLayoutMode = 4;
        } else if (layout instanceof StaggeredGridLayoutManager) {
            mLayoutMode = 2;
        } else if (layout instanceof LinearLayoutManager) {
            mLayoutMode = 1;
        } else {
            mLayoutMode = 0;
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout, int mode) {
        // The mode is taken as given, not derived from the manager, so the gap-strategy methods
        // rely on the caller passing a mode that matches it.
        super.setLayoutManager(layout);
        mLayoutMode = mode;
    }

    @Override
    public BasePenRecyclerViewModel createViewModel() {
        mViewModel = new PenRecyclerViewModel(this);
        return mViewModel;
    }

    @Override
    public int getGapStrategy() {
        // Non-staggered modes report 0 without touching the layout manager. For staggered modes,
        // the cast below relies on the mode agreeing with the actual manager.
        if (!NotesUtils.isStaggeredGridLayout(getLayoutMode())) {
            return 0;
        }

        StaggeredGridLayoutManager sgManager = (StaggeredGridLayoutManager) this.getLayoutManager();
        return sgManager.getGapStrategy();
    }

    @Override
    public int getLayoutMode() {
        return mLayoutMode;
    }

    public OnLongPressMultiSelectionListener getOnLongPressMultiSelectionListener() {
        // mViewModel stays null until createViewModel runs, and each delegating method below needs
        // it.
        return mViewModel.getOnLongPressMultiSelectionListener();
    }

    @Override
    public boolean isLongPressed() {
        return mViewModel.isLongPressed();
    }

    public boolean isPenMultiSelectionMode(MotionEvent event) {
        return mViewModel.isPenMultiSelectionMode(event);
    }

    public boolean isPenMultiSelectionOn() {
        return mViewModel.isPenMultiSelectionOn();
    }

    public void removeOnLongPressMultiSelectionListener() {
        mViewModel.removeOnLongPressMultiSelectionListener();
    }

    @Override
    public void setGapStrategy(int gapStrategy) {
        // Ignored for non-staggered modes. Otherwise the same cast assumption as in getGapStrategy
        // applies.
        if (!NotesUtils.isStaggeredGridLayout(getLayoutMode())) {
            return;
        }
        StaggeredGridLayoutManager sgManager = (StaggeredGridLayoutManager) this.getLayoutManager();
        sgManager.setGapStrategy(gapStrategy);
    }

    public void setLongPressed(boolean longpress) {
        mViewModel.setLongPressed(longpress);
    }

    /**
     * Add long press multi OnItemSelectListener for this view.
     *
     * @param listener set OnItemSelectListener for recyclerView
     */
    public void setOnLongPressMultiSelectionListener(OnLongPressMultiSelectionListener listener) {
        mViewModel.setOnLongPressMultiSelectionListener(listener);

        // The listener must also implement SeslLongPressMultiSelectionListener, as
        // LongPressRangeSelectionListener does, or this cast throws ClassCastException.
        this.seslSetLongPressMultiSelectionListener((RecyclerView.SeslLongPressMultiSelectionListener) listener);
    }

    public void startLongPressMultiSelection() {
        // The flag is raised first, so the model starts forwarding ACTION_MOVE coordinates to the
        // listener for this drag.
        setLongPressed(true);
        seslStartLongPressMultiSelection();
    }
}
