package com.samsung.android.support.senl.nt.base.common.view.penrecyclerview;

import java.util.ArrayList;

/**
 * width is the view width, and dragLeft and dragRight are the horizontal edges of the drag band in
 * view pixels. Positions from a drag arrive in ascending order.
 */
public interface OnPenMultiSelectionListener {
    /**
     * Called when a pen multi-selection of child item is finished even if the multi selection result has only one item
     *
     * @param listItemPositions are item position of current selected items
     */
    void onSelectedItemPosition(ArrayList<Integer> listItemPositions, int width, int dragLeft, int dragRight);
}
