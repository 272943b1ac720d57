/*
 * Declares what ImportDocumentDialog needs from its host: activity finish, a child fragment
 * manager and context for dialogs, registration of the import list request, and a
 * downloading-ended flag.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public interface ImportDocumentDialogContract {
    interface IView {
        void activityFinish();

        FragmentManager getChildFragmentManager();

        Context getContext();

        boolean getIsCancelDownloadingEnded();

        boolean isFragmentAdded();

        void registerImportListRequest();

        void setIsCancelDownloadingEnded(boolean state);

        void unregisterImportListRequest();
    }
}
