/*
 * Default mode that every folder-list mode can extend. It stores the shared fragment, recycler
 * view, menu controller and presenter, and gives a do-nothing or "not handled" answer for each
 * callback. The one exception is the delete key, which it maps to back handling.
 */
package com.samsung.android.support.senl.nt.app.main.folder.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.FolderPresenter;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.ViewContract;

public class BaseMode implements ViewContract.IMode {
    protected final AbsFragment mFragment;
    protected final ViewContract.IFragment mFragmentContract;
    protected final ActionMenuController mActionMenuController;
    protected final FolderPenRecyclerView mRecyclerView;
    protected final FolderPresenter mPresenter;

    public BaseMode(AbsFragment fragment, FolderPenRecyclerView recyclerView, ActionMenuController actionMenuController, FolderPresenter presenter) {
        mFragment = fragment;
        // The fragment must also implement ViewContract.IFragment; otherwise this cast throws at
        // construction.
        mFragmentContract = (ViewContract.IFragment) fragment;
        mRecyclerView = recyclerView;
        mPresenter = presenter;
        mActionMenuController = actionMenuController;
    }

    @Override
    public int getModeIndex() {
        // -1 is not one of the indexes 2 to 4 that the fragment's factory maps.
        return -1;
    }

    @Override
    public boolean isDimItem(String bixbyName) {
        return false;
    }

    @Override
    public void onLayout() {
        //do nothing
    }

    @Override
    public void onModeEnd() {
        //do nothing
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //do nothing
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPrepareOptionsMenu() {
        //do nothing
    }

    @Override
    public boolean onBackKeyDown() {
        // By default the back key is reported as unhandled.
        return false;
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // Acts only when the delete key is released. Through the fragment it asks whichever mode
        // is current, so a subclass's back handling applies. If that mode does not handle back,
        // the hosting activity is finished.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            if (!mFragmentContract.getMode().onBackKeyDown()) {
                mFragment.getActivity().finish();
            }
        }
        // Always reports the event as not consumed, even after finishing the activity.
        return false;
    }

    @Override
    public void onDataChanged(int count) {
        //do nothing
    }

    @Override
    public boolean onFolderSelected(FolderHolderInfo folder, int position) {
        return false;
    }

    @Override
    public boolean onItemLongPressed(int position) {
        return false;
    }

    @Override
    public void onItemPressReleased() {
        //do nothing
    }

    @Override
    public void updateSelectedFolderCount(boolean isSelected, int itemPosition) {
        // do nothing
    }

    @Override
    public void showBottomNavigation() {
        //do nothing
    }
}
