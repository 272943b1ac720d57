/*
 * Base for the option menu's share popup. It finds the more-options action view in the activity to
 * anchor the popup, then hands the activity, presenter and anchor to the inherited three-argument
 * showPopupMenu.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuSharePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.AbsShareMenu;

abstract class AbsOptionMenuShare extends AbsShareMenu {

    //============================================================
    //
    //    Constructor
    //
    //============================================================
    public AbsOptionMenuShare() {
    }

    public void showPopupMenu(Activity activity, OptionMenuSharePresenter presenter) {
        View anchorView = activity.findViewById(R.id.action_more);
        // Without the anchor the popup cannot be placed, so the call only logs.
        if (anchorView == null) {
            LoggerBase.e(getTag(), "showPopupMenu# anchorView is null");
            return;
        }

        // The presenter's page data list is cleared before each showing.
        presenter.clearPageDataList();
        showPopupMenu(activity, presenter, anchorView);
    }

}
