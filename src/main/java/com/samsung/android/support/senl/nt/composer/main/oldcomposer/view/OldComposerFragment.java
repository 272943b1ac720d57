/*
 * Plugs the older composer screen into the base fragment by supplying its own composer view,
 * option menu and presenter through the base class's factory methods.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.view;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.composer.OldComposerView;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.OldComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.view.menu.option.OptionMenuOldComposer;

public class OldComposerFragment extends BaseComposerFragment {
    @Override
    public ComposerView createComposerView(Activity activity) {
        return new OldComposerView(activity);
    }

    @Override
    public void createOptionMenu() {
        // The menu is built only once and later calls keep the existing one; mPresenter must
        // already be non-null here, because its option menu presenter is passed in.
        if (mOptionMenu == null) {
            mOptionMenu = new OptionMenuOldComposer(getActivity(), mPresenter.getOptionMenuPresenter());
        }
    }

    @Override
    public void createPresenter() {
        setPresenter(new OldComposerPresenter());
    }
}
