/*
 * Declares the calls the import folder presenter and its mode make back into the screen. These
 * cover list refreshes, dialogs, picker and authorization activities, and access to the hosting
 * Activity and Context. The presenter itself uses the list refresh, selected count, folder layout
 * and long-press callbacks.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;

public interface ImportFolderPresenterContract {
    void activityFinish();

    void updateFolderLayout();

    void updateSelectedItemCount();

    void notifyDataSetChanged();

    /**
     * The position is an adapter position, counting folder rows first and then file rows.
     */
    void notifyItemChanged(int position);

    void updateLayout();

    void showFileDownloadingDialog(String fileId, DocTypeConstants importType);

    void dismissFileDownloadingDialog();

    void showErrorDialog();

    void startContentLoadingDialog();

    void onItemLongPressed();

    boolean isFragmentResumed();

    void startLocalNotePickerActivity();

    void startSNBAKPickerActivity();

    void startGoogleDriveActivity(Intent intent);

    void startRequestAuthorizationActivity(Intent intent);

    Activity getActivity();

    Context getContext();
}
