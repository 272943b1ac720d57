/*
 * Holds a composer page's layout (columns, rows, fit-to-screen, vertical scrolling) along with
 * orientation, sub-display flag and window mode. Layout setters write to the DocPageInfo supplied
 * by the Contract and then call syncSettingData, which copies the stored values back into the
 * fields. The getters therefore reflect the document's layout only after a sync. Orientation,
 * sub-display and window mode live only here and drive the restriction checks that subclasses
 * override.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.page;

import android.content.res.Configuration;

import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;

public abstract class PageLayoutState {
    /**
     * Asked for the DocPageInfo on every read or write; nothing here caches it.
     */
    public interface Contract {
        DocPageInfo getDocPageInfo();
    }

    protected Contract mContract;
    protected int mColumn = 1;
    protected int mRow = 1;
    protected boolean mFitToScreen = false;
    protected boolean mVertical = true;
    protected int mOrientation;
    protected boolean mSubDisplay = false;
    // 0 is the full window mode
    protected int mWindowMode = 0;

    public PageLayoutState(Contract contract) {
        mContract = contract;
    }

    @Override
    public String toString() {
        return "PageLayoutState{" +
                ", mColumn=" + mColumn +
                ", mRow=" + mRow +
                ", mFitToScreen=" + mFitToScreen +
                ", mVertical=" + mVertical +
                ", mOrientation=" + mOrientation +
                ", mSubDisplay=" + mSubDisplay +
                ", mWindowMode=" + mWindowMode +
                '}';
    }

    public int getColumn() {
        return mColumn;
    }

    public int getRow() {
        return mRow;
    }

    public int getWindowMode() {
        return mWindowMode;
    }

    /**
     * Base rule: portrait allows only one column, so a request for column 2 in portrait returns
     * true and setPageLayout ignores it.
     */
    public boolean isColumnRestrictionCase(int column) {
        return mOrientation == Configuration.ORIENTATION_PORTRAIT && column > 1;
    }

    public boolean isFitToScreen() {
        return mFitToScreen;
    }

    public boolean isFullWindowMode() {
        return mWindowMode == 0;
    }

    public boolean isSubDisplay() {
        return mSubDisplay;
    }

    public boolean isTwoPage() {
        return mColumn == 2;
    }

    /**
     * The isEditing flag is not consulted here, so two pages are offered only in landscape;
     * subclasses may widen this.
     */
    public boolean isTwoPageEnabled(boolean isEditing) {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isVertical() {
        return mVertical;
    }

    /**
     * Several columns cannot be combined with vertical scrolling; column 2 with isVertical true is
     * refused.
     */
    public boolean isVerticalRestrictionCase(int column, boolean isVertical) {
        return isVertical && column > 1;
    }

    public void setLandscapeState() {
        setOrientation(Configuration.ORIENTATION_LANDSCAPE);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setPageLayout(int column, int row, boolean isTwoPage, boolean isVertical) {
        // A refused request returns before any write, so both DocPageInfo and the cached fields
        // keep their earlier values.
        if (isColumnRestrictionCase(column) || isVerticalRestrictionCase(column, isVertical)) {
            return;
        }

        DocPageInfo docPageInfo = mContract.getDocPageInfo();

        docPageInfo.setPageLayoutColumn(column);
        docPageInfo.setPageLayoutRow(row);
        // Fit-to-screen is always the opposite of vertical scrolling.
        docPageInfo.setPageLayoutFitToScreen(!isVertical);
        docPageInfo.setScrollVertical(isVertical);

        syncSettingData();
    }

    public void setPortraitState() {
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    public void setScrollVertical(boolean isVertical) {
        DocPageInfo docPageInfo = mContract.getDocPageInfo();

        docPageInfo.setScrollVertical(isVertical);
        docPageInfo.setPageLayoutFitToScreen(!isVertical);
        // Vertical scrolling forces a single column, keeping the rule checked by
        // isVerticalRestrictionCase; horizontal scrolling keeps the current column count.
        if (isVertical) {
            docPageInfo.setPageLayoutColumn(1);
        }

        syncSettingData();
    }

    public void setSubDisplay(boolean subDisplay) {
        mSubDisplay = subDisplay;
    }

    public void setTwoPage(boolean isTwoPage) {
        mContract.getDocPageInfo().setPageLayoutColumn(isTwoPage ? 2 : 1);
        syncSettingData();
    }

    public void setWindowMode(int mode) {
        mWindowMode = mode;
    }

    /**
     * Leaves orientation, sub-display and window mode untouched.
     */
    public void syncSettingData() {
        DocPageInfo docPageInfo = mContract.getDocPageInfo();

        mColumn = docPageInfo.getPageLayoutColumn();
        mRow = docPageInfo.getPageLayoutRow();
        mVertical = docPageInfo.isScrollVertical();
        mFitToScreen = docPageInfo.isPageLayoutFitToScreen();
    }

    /**
     * Works from the cached vertical flag only and writes nothing to DocPageInfo.
     */
    public void updateFitToScreen() {
        mFitToScreen = !isVertical();
    }
}
