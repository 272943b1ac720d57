/*
 * Host operations ImportFolderView delegates to: fragment manager, context and resumed state, plus
 * launching the picker, authorization and Google Drive activities.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

public interface ImportFolderViewContract {
    FragmentManager getChildFragmentManager();

    Context getContext();

    boolean isResumed();

    void startGoogleDriveActivity(Intent intent);

    void startLocalNotePickerActivity();

    void startRequestAuthorizationActivity(Intent intent);

    void startSNBAKPickerActivity();
}
