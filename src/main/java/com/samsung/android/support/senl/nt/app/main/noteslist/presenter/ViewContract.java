/*
 * Declares the two contracts between the notes-list presenter and its view layer. IMode covers
 * what each list mode handles: options menus, state save and restore around lifecycle and view
 * changes, key and back handling, item and header selection, edit mode and data changes. IView is
 * the list host: it receives data and scroll events, launches activities and popovers with result
 * callbacks, and holds the current mode, chosen through setMode and read back through getMode and
 * getModeIndex. The interfaces contain only signatures, so all behavior comes from the
 * implementing classes.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.CoeditSpaceImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchImpl;

import java.util.ArrayList;
import java.util.List;

public interface ViewContract {

    /**
     * Work for a single list mode; the host reaches the active one through IView.getMode().
     */
    interface IMode {
        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

        void onPrepareOptionsMenu(Menu menu);

        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        void updateTitle();

        void onViewChangeSaveInstanceState();

        void onViewChangeRestoreInstanceState();

        void onPaused();

        void setNoNotesLayoutVisibility();

        /**
         * Receives only the item count, while IView.onDataChanged also takes a message naming the
         * caller.
         */
        void onDataChanged(int size);

        boolean onContextClick(CommonHolderInfo holderInfo);

        void onModeEnd();

        /**
         * Returns a boolean result for the back key, as onCustomKeyEvent does for other key codes.
         */
        boolean onBackKeyDown();

        boolean onCustomKeyEvent(int keyCode, KeyEvent event);

        void onNoteSelected(MainEntryParam entryParam);

        boolean onItemLongPressed(String uuid);

        void onSelectAll(boolean isAll);

        void onSubHeaderSelected(long startNumber, boolean isChecked);

        void onItemChecked(String info, boolean isChecked);

        void onBindViewHolder(CommonHolderInfo holderInfo, CheckBox view, TextView textView);

        void onViewAttachedToWindow(CommonHolderInfo holderInfo, CheckBox checkbox, TextView title);

        void onSubFolderSelected(String uuid);

        /**
         * Takes the dim flag and returns a boolean result.
         */
        boolean setEditMode(boolean isDimMode);

        void onWindowFocusChanged(boolean hasWindowFocus);

        void showBottomNavigation(boolean isResume);

        void onResume();

        void onLayout();

        void onPostResume();

        void onConfigurationChanged(Configuration newConfig);

        Intent getIntentForNoteSelected(MainEntryParam entryParam);

        void onDestroy();

        boolean onSwipeRefresh();
        void releaseEditMode();

        /**
         * Paired getters for the last and current options-menu status values, both as long.
         */
        long getLastOptionsMenuStatus();
        long getCurrentOptionsMenuStatus();

        boolean onOptionsItemSelected(MenuItem menuItem);
    }

    interface IView {
        boolean onContextClick(CommonHolderInfo holderInfo);

        void onFolderSelected(String uuid);

        void onDataChanged(int count, String message);

        CoeditSpaceImpl getSpaceImpl();

        void onScrolled(int dx);

        void onScrollStateChanged(int state);

        void dragAndDropFinished(String uuid);

        void onNoteSelectedWidget(MainEntryParam entryParam);

        void updateSelectedNoteCount();

        void onNewNote(String uuid, int penType);

        /**
         * Launches an activity and passes a callback for its result; the popover variant also
         * takes a request code.
         */
        void launchActivity(Intent intent, NotesActivityResultCallback resultCallback);

        void launchPopOverActivity(Intent intent, int requestCode, NotesActivityResultCallback resultCallback);

        void onImportPdf(String type, int contentVersion, List<Uri> uris);

        void releaseEmptyFolder();

        /**
         * Takes the standard activity-result triple, and data may be null.
         */
        void onActivityResultAfterVerify(int requestCode, int resultCode, @Nullable Intent data);

        /**
         * Selects the mode by index and returns a boolean result; getModeIndex returns that index.
         */
        boolean setMode(int modeIndex);

        IMode getMode();
        int getModeIndex();

        void initFolderForBixby();

        void changedGcsDisable();

        void setDrawerIconDimDragStatus(boolean isLockedDrawer, ArrayList<String> ids);

        SearchImpl getSearchImpl();

        void showProgressCircle(int importingTypeInfo);

        void setCheckedDimNotes();

        /**
         * The search helper calls it with false and 0 before each new search to clear a pending
         * scroll. After results arrive it calls it with true and 300.
         */
        void setIsScrollToTop(boolean isScrollToTop, int delay);
    }
}
