/*
 * On phones, landscape reloads the stored layout. Portrait drops a two-page layout to one column
 * in the cached fields only, leaving DocPageInfo unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.page;

public class PageLayoutStatePhone extends PageLayoutState {
    public PageLayoutStatePhone(Contract contract) {
        super(contract);
    }

    @Override
    public void setLandscapeState() {
        super.setLandscapeState();
        syncSettingData();
    }

    @Override
    public void setPortraitState() {
        super.setPortraitState();

        if (isTwoPage()) {
            mColumn = 1;
        }
        updateFitToScreen();
    }
}
