/*
 * Stores a list position together with a left and right edge, and tests whether another span
 * overlaps that stored range.
 */
package com.samsung.android.support.senl.nt.base.common.view.penrecyclerview;

class SelectedItem {

    private int mPosition;
    private int mLeft;
    private int mRight;

    public SelectedItem() {

    }

    public int getLeft() {
        return mLeft;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getRight() {
        return mRight;
    }

    /**
     * Returns true when the given span lies strictly inside the stored range or crosses either
     * edge. Comparisons are strict, so with stored 10..20 the spans (12,18), (5,15) and (15,25)
     * overlap, but (10,20) does not.
     */
    public boolean isOverlaid(int left, int right) {
        if ((left > mLeft && right < mRight) || (left < mLeft && right > mLeft) || (left < mRight && right > mRight)) {
            return true;
        } else {
            return false;
        }
    }

    public void setLeft(int left) {
        mLeft = left;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setRight(int right) {
        mRight = right;
    }
}
