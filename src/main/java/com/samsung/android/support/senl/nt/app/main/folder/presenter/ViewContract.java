package com.samsung.android.support.senl.nt.app.main.folder.presenter;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;

/**
 * Contracts between the folder fragment and its modes. Modes are identified by integer indices,
 * which RecyclerViewHelper compares against 1 and 3.
 */
public interface ViewContract {

    interface IFragment {
        /*
         * Get mode
         */
        IMode getMode();

        /**
         * Index form of the current mode, the same kind of value that setMode takes.
         */
        int getModeIndex();

        /**
         * Data change
         */
        void onDataChanged(int mode);

        /**
         * Set/change mode
         */
        boolean setMode(int mode);
    }

    /**
     * Mode view data
     */
    interface IMode {

        /**
         * Called to lay out the mode's views.
         */
        void onLayout();

        /**
         * Mode index of {@link IMode}
         */
        int getModeIndex();

        /**
         * Category selection event
         */
        boolean onFolderSelected(FolderHolderInfo holderInfo, int action);

        /**
         * Category press event
         */
        boolean onItemLongPressed(int position);

        /**
         * Category release event
         */
        void onItemPressReleased();

        /**
         * Whether the item is dimmed
         */
        boolean isDimItem(String uuid);

        /**
         * Back key
         */
        boolean onBackKeyDown();

        /**
         * Action bar menu option item selection
         */
        boolean onOptionsItemSelected(MenuItem item);

        /**
         * Action bar menu option item preparation
         */
        void onPrepareOptionsMenu();

        /**
         * Works with onPrepareOptionsMenu and onOptionsItemSelected for the action bar menu of the
         * current mode.
         */
        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

        /**
         * Custom key event
         */
        boolean onCustomKeyEvent(int keyCode, KeyEvent event);

        /**
         * Data change
         */
        void onDataChanged(int position);

        /**
         * Show bottom navigation
         */
        void showBottomNavigation();

        /**
         * Update selected folder count
         */
        void updateSelectedFolderCount(boolean isTalkback, int count);

        /**
         * Mode end
         */
        void onModeEnd();

    }

}
