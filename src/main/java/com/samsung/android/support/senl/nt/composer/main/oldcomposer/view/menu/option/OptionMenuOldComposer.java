/*
 * Option menu for the older composer screen. It inflates its own menu resource, drops the save
 * item when the launching intent flags the note as deleted, and sends the home and save selections
 * to the presenter. The save branch casts the presenter to the old-composer presenter type, so the
 * menu must be built with one.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.view.menu.option;

import android.app.Activity;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuParam;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.option.OptionMenuOldComposerPresenter;

public class OptionMenuOldComposer extends OptionMenu {
    private static final String TAG = Logger.createTag("OptionMenuOldComposer");

    @Override
    public String getTag() {
        return TAG;
    }

    public OptionMenuOldComposer(Activity activity, OptionMenuPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull OptionMenuParam param) {
        super.onCreateOptionsMenu(param);

        // Without an inflater nothing is inflated and only an error is logged, so the menu keeps
        // whatever the base call produced.
        if (param.getMenuInflater() != null) {
            param.getMenuInflater().inflateMenu(R.menu.composer_oldview_menu, (Menu) param.getTarget());
            if (isDeleted()) {
                mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_save));
            }
        } else {
            LoggerBase.e(getTag(), "onCreateOptionsMenu# getMenuInflater is null");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull OptionMenuParam param, int itemId) {
        LoggerBase.d(getTag(), "onOptionsItemSelected# " + mOptionMenuBehavior.getTitle(param));

        int resId = itemId;
        // The home button calls the presenter's navigate-up handler but still falls through to
        // return false.
        if (resId == android.R.id.home) {
            mPresenter.onClickNaviUpBtn();

        } else if (resId == R.id.action_save) {
            ((OptionMenuOldComposerPresenter) mPresenter).onClickSaveBtn();
            return true;

        } else {
            return false;
        }

        return false;
    }

    private boolean isDeleted() {
        // A missing extra reads as 0, so only a non-zero is_deleted value hides the save item; for
        // example, 1 and -1 both count as deleted.
        return mActivity.getIntent().getIntExtra("is_deleted", 0) != 0;
    }
}
