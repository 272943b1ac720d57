/*
 * Declares the two callback interfaces that list modes use to reach their hosts. IFragment serves
 * the notes fragment: activity launches with result callbacks, note creation and selection, drawer
 * control, data moves, imports and drag-and-drop. IView serves the notes view: folder selection,
 * mode switching, scroll, menu and layout updates, and access to the current mode and the Gcs and
 * search helpers.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.addons.AddonsHandler;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.GcsImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * contracts to manage mode and related resource here
 */
public interface ModeContract {
    /**
     * Callbacks on the notes fragment side
     */
    interface IFragment {
        void launchActivity(Intent intent, NotesActivityResultCallback callback);
        /**
         * Unlike launchActivity, this variant carries an explicit request code along with its
         * callback.
         */
        void launchPopOverActivity(Intent intent, int requestCode, NotesActivityResultCallback callback);

        void onActivityResultAfterVerify(int requestCode, int resultCode, @Nullable Intent data);

        void onNewNote(String folderUUID, int loggingEvent);

        boolean closeDrawer(boolean closeWithAnim, int loggingEvent);

        void setDrawerTitleBold(String destUuid);

        void onNewCoeditNote(String folderUUID, String selectedBackgroundColor, String selectedTheme, int loggingEvent);

        void onTagSelectedFromTagActivity(Set<String> hashTagSeq);


        void onNoteSelectedWidget(MainEntryParam entry);
        void onNoteSelected(MainEntryParam entry);

        void onModeChanged(int modeIndex);
        void onNotesDataMove(String targetFolderUuid);
        void importNoteToSpace();
        void onImportPdf(String action, int count, List<Uri> uriList);
        void dragAndDropFinished(String destUuid);
        AddonsHandler getAddonsHandler();

        void setDrawerIconDimDragStatus(boolean onDragging, ArrayList<String> coeditPermissions);

        void changedGcsDisable();
    }

    /**
     * Callbacks on the notes view side
     */
    interface IView {
        void onNewNote(String folderUUID, int loggingEvent);

        /**
         * Modes call this to leave for a folder. Examples are the Coedit folder on back from the
         * Gcs group mode, and All Notes before converting old notes.
         */
        void onFolderSelected(String uuid);

        void setFolderPathLayoutVisibility(String headerTitle);

        void setIsScrollToTop(boolean isScrollToTop, int scrollMode);

        void setNoteFabVisibleWithAnimation();

        void filteredInvalidateOptionsMenu();

        /**
         * Reports whether the switch took place. Callers return it as their key-consumed result,
         * or run follow-up work such as logging only when it is true.
         */
        boolean setMode(int mode);

        void setSwipeRefreshLayoutEnabled(boolean enable);

        void changeNoteView();

        ViewContract.IMode getMode();

        GcsImpl getGcsImpl();

        SearchImpl getSearchImpl();

    }
}
