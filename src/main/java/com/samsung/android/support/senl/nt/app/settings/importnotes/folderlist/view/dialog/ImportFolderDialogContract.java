/*
 * Host callbacks ImportFolderDialog uses to finish, manage its download fragment and refresh
 * layout.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view.dialog;

import androidx.fragment.app.FragmentManager;

public interface ImportFolderDialogContract {

    /**
     * close Activity
     */
    void activityFinish();

    FragmentManager getChildFragmentManager();

    /**
     * refresh layout
     */
    void updateLayout();
}
