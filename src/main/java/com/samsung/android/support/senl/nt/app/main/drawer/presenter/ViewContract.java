/*
 * Operations a drawer view must provide. DrawerFragment implements them by passing most calls to
 * its hosting activity contract and answering the rest from stored or fixed values.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.presenter;

import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;

import java.util.Map;

public interface ViewContract {
    void initFolderDataMap();

    void onFolderSelected(String clickFolderUUID, int viewType);

    boolean isFreeFormWindow();

    void setPostNotifyDataSetChanged();

    boolean isRunningAnimator();

    boolean isNoteListScrolling();

    void updateNoteViewByDrawerObserver();

    void updateDrawerBar();

    void verifyForDelete();

    void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> folderCountMap);

    void updateNewBadge();
}
