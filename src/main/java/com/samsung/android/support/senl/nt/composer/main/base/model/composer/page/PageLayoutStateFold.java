/*
 * Adapts the layout rules to a foldable device with a sub display and window modes. A landscape
 * change reloads the stored layout. In portrait, on the sub display or outside full-window mode,
 * the code forces one column in the cached fields only and does not write it to DocPageInfo.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.page;

import android.content.res.Configuration;

public class PageLayoutStateFold extends PageLayoutState {
    public PageLayoutStateFold(Contract contract) {
        super(contract);
    }

    /**
     * True only for a non-full window mode in any orientation other than landscape.
     */
    private boolean isColumnRestrictionWindowMode() {
        return !(isFullWindowMode() || (mOrientation == Configuration.ORIENTATION_LANDSCAPE));
    }

    @Override
    public boolean isColumnRestrictionCase(int column) {
        return ((mOrientation == Configuration.ORIENTATION_PORTRAIT && mSubDisplay)
                || isColumnRestrictionWindowMode())
                && column > 1;
    }

    @Override
    public boolean isTwoPageEnabled(boolean isEditing) {
        // On the main display, editing allows two pages in any orientation; otherwise the
        // landscape rule applies.
        if (!mSubDisplay && isEditing) {
            return true;
        }
        return super.isTwoPageEnabled(isEditing);
    }

    public void setFoldLandscapeState() {
        syncSettingData();
    }

    public void setFoldPortraitState() {
        mColumn = 1;
        updateFitToScreen();
    }

    @Override
    public void setLandscapeState() {
        super.setLandscapeState();
        if (mSubDisplay) {
            setFoldLandscapeState();
        } else {
            syncSettingData();
        }
    }

    @Override
    public void setPortraitState() {
        super.setPortraitState();
        if (mSubDisplay || !isFullWindowMode()) {
            setFoldPortraitState();
        } else {
            syncSettingData();
        }
    }
}
