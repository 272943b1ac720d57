/*
 * Presents the title editor on tablets as a TitleEditorDialog, built lazily from the Contract on
 * the first show and reused until release(). Nothing animates here: isAnimating() always returns
 * false and updateTitleAndFolderWidth() does nothing. Favorite and title-list updates reach the
 * dialog only while it is showing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;

import java.util.List;

class TitleEditorLayoutTablet implements ITitleEditorLayout {
    private final Contract mContract;
    private TitleEditorDialog mDialog;

    public TitleEditorLayoutTablet(Contract contract) {
        mContract = contract;
    }

    /**
     * A dialog is built only when none exists, so repeated shows reuse one instance until
     * release() clears it.
     */
    private void createDialog() {
        if (mDialog == null) {
            mDialog = new TitleEditorDialog(mContract.getActivity(),
                    mContract.getTitleEditorPresenter(), mContract.getToolbar());
        }
    }

    /**
     * The visible argument is ignored. Dialog.hide() does not dismiss, so the dialog's
     * dismiss-time title commit does not run on this path.
     */
    @Override
    public boolean hide(boolean visible) {
        if (!isShowing()) {
            return false;
        }
        mDialog.hide();
        return true;
    }

    /**
     * No toolbar title is set here; the dialog is simply hidden.
     */
    @Override
    public void hideAfterToolbarSetTitle() {
        hide(false);
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public boolean isShowing() {
        // Returns false both before the first show and after release().
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void release() {
        // Closes the dialog's window and drops the reference. The next show() builds a new dialog.
        if (mDialog != null) {
            mDialog.release();
        }
        mDialog = null;
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        createDialog();
        mDialog.show(mContract.getToolbarTitle());
    }

    @Override
    public boolean updateFavorite(boolean isFavorites) {
        // Returns false when the dialog is closed; the next show() reloads the favorite state from
        // the presenter anyway.
        if (isShowing()) {
            mDialog.getFavorite().updateState(isFavorites, false);
            return true;
        }
        return false;
    }

    @Override
    public void updateTitleAndFolderWidth() {
    }

    @Override
    public void updateTitleList(List<String> titleList) {
        if (isShowing()) {
            mDialog.getTitleViewManager().updateTitleList(titleList);
        }
    }

    /**
     * Supplies the activity, presenter and toolbar used to build the dialog. The toolbar title
     * view is requested again on every show and serves as the anchor.
     */
    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getTitleEditorPresenter();

        ICustomToolbar getToolbar();

        TextView getToolbarTitle();
    }
}
