/*
 * Composer fragment for the PDF writer screen. It plugs in the PDF writer presenter, dialog
 * creator and option menu, adds a bottom view under the title, and sets the toolbar's default
 * height from a dimension resource. It also hosts the restore-backup dialog: the dialog's restore
 * and discard choices call into the presenter and then re-run the presenter's onActivityCreated.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.PwFragmentContract;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.PwFragmentPresenter;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.dialog.PwDialogCreator;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.dialog.RestoreDialogFragment;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.menu.option.PwOptionMenuCreator;

public class PwFragment extends BaseComposerFragment implements PwFragmentContract.IView, RestoreDialogFragment.Contract {

    private static final String TAG = Logger.createTag("PwFragment");

    @Override
    public void createPresenter() {
        setPresenter(new PwFragmentPresenter());
    }

    @Override
    public void attachTitle(TitleEditorPresenter presenter) {
        super.attachTitle(presenter);

        // The view is inflated with no parent, so the XML root's layout params are not applied
        // before the toolbar takes it.
        View createView = LayoutInflater.from(getActivity()).inflate(R.layout.comp_title_pdf_reader, null);
        getSupportedToolbar().setTitleBottomView(createView);
    }

    @Override
    public DialogCreator createDialogCreator() {
        return new PwDialogCreator();
    }

    @Override
    public void createOptionMenu() {
        mOptionMenu = PwOptionMenuCreator.createOptionMenu(mOptionMenu, getActivity(), mPresenter.getOptionMenuPresenter());
    }

    @Override
    public void initAppbarContents(View view) {
        super.initAppbarContents(view);

        // The toolbar asks this listener for its default height, which comes from
        // comp_toolbar_pw_height.
        mToolbar.setToolbarHeightChangedListener(new ICustomToolbar.ToolbarHeightChangedListener() {
            @Override
            public int getDefaultToolbarHeight() {
                return getResources().getDimensionPixelSize(R.dimen.comp_toolbar_pw_height);
            }
        });
    }

    /**
     * Shows RestoreDialogFragment at most once, using the class name as the fragment tag; a call
     * while a dialog with that tag is attached returns early. lastModifiedTime goes to the dialog
     * in its arguments under "lastModifiedTime".
     */
    @Override
    public void showRestoreDialog(long lastModifiedTime) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(RestoreDialogFragment.class.getName()) != null) {
            LoggerBase.w(TAG, "showRestoreDialog# dialog is already shown");
            return;
        }
        LoggerBase.i(TAG, "showRestoreDialog#");

        Fragment dialog = new RestoreDialogFragment();
        Bundle args = new Bundle();
        args.putLong("lastModifiedTime", lastModifiedTime);
        dialog.setArguments(args);
        // commitAllowingStateLoss lets the dialog be added even after state is saved.
        // executePendingTransactions adds it at once, so an immediate second call finds it by tag
        // instead of adding a duplicate.
        fragmentManager.beginTransaction()
                .add(dialog, RestoreDialogFragment.class.getName())
                .commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Passes null as the saved state.
     */
    private void callOnActivityCreated() {
        mPresenter.onActivityCreated(getActivity(), null);
    }

    /**
     * The presenter handles the backup first, and only then does onActivityCreated run again;
     * onDiscardClicked keeps the same order.
     */
    @Override
    public void onRestoreClicked() {
        PwFragmentContract.IPresenter presenter = (PwFragmentContract.IPresenter) mPresenter;
        presenter.restoreBackup(getActivity());
        callOnActivityCreated();
    }

    @Override
    public void onDiscardClicked() {
        PwFragmentContract.IPresenter presenter = (PwFragmentContract.IPresenter) mPresenter;
        presenter.discardBackup();
        callOnActivityCreated();
    }
}
