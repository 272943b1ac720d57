/*
 * Mutable holder for whether drag and drop is enabled and for the width and height of its shadow
 * view. Setters fill it, getters read it, and clear() returns all three values to false and zero.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.info;

public class DragAndDropInfo {

    private boolean mEnable = false;
    private int mShadowViewWidth;
    private int mShadowViewHeight;

    public DragAndDropInfo() {
        /* do nothing */
    }

    @Override
    public String toString() {
        return "DragAndDropInfo{"
                + "mEnable=" + mEnable + '\''
                + "mShadowViewWidth=" + mShadowViewWidth + '\''
                + "mShadowViewHeight=" + mShadowViewHeight + '\''
                + '}';
    }

    /**
     * Resets to the same values a newly constructed instance holds.
     */
    public void clear() {
        mEnable = false;
        mShadowViewWidth = 0;
        mShadowViewHeight = 0;
    }

    public int getShadowViewHeight() {
        return mShadowViewHeight;
    }

    public int getShadowViewWidth() {
        return mShadowViewWidth;
    }

    public boolean isEnabled() {
        return mEnable;
    }

    public void setEnable(boolean isEnable) {
        mEnable = isEnable;
    }

    public void setShadowViewHeight(int shadowViewHeight) {
        mShadowViewHeight = shadowViewHeight;
    }

    public void setShadowViewWidth(int shadowViewWidth) {
        mShadowViewWidth = shadowViewWidth;
    }
}
