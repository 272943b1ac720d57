/*
 * Makes the base title editor read-only: after the base initialization runs, title editing is
 * turned off and the favorite and co-edit add-member controls are disabled.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.view.menu.title;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.TitleEditor;

public class RecyclerBinTitleEditor extends TitleEditor {
    public RecyclerBinTitleEditor(Activity activity, Fragment fragment, TitleEditorPresenter presenter) {
        super(activity, fragment, presenter);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // These changes come after super.init, so they override whatever enabled state the base
        // setup applied to the same views.
        mViewSet.getTitleView().updateEditableState(false);
        mViewSet.getFavorite().setEnable(false);
        mViewSet.getCoeditAddMember().setEnable(false);
    }
}
