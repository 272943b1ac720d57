/*
 * Pin button: records each click with SAManager, then forwards it to the contract's onPin. It has
 * no setting manager or tool manager, so the base setSelected only calls the empty setToolType.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;

public class MenuItemPin extends MenuItem {
    private static final String TAG = SOLogger.createTag("MenuItemPin");

    public MenuItemPin(View view, MenuItemContract menuItemContract) {
        super(view, menuItemContract, null, null);
        ViewCompat.getInstance().setTooltipText(mView);
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick#");
        SAManager.INSTANCE.onPinClicked();
        mMenuItemContract.onPin();
    }

    public void setVisibility(int visibility) {
        LoggerBase.d(TAG, "setVisibility#, visibility : " + visibility);
        // Called from MenuItemManager.update for key 16.
        mView.setVisibility(visibility);
    }
}
