/*
 * Sets up the note list from the launch intent and drives post-processing through the activity
 * lifecycle. onCreate copies the intent extras, chooses the starting mode, and builds a tablet or
 * phone MainView. It then creates three helpers for launch, start and resume work, which are
 * activated in onStart and onResume and inactivated in the reverse order in onPause and onStop.
 * Most drawer and list callbacks are forwarded to mMainView, while the rest go to the
 * NotesFragment found by tag and are dropped when that fragment is absent.
 */
package com.samsung.android.app.notesforifpd.memolist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.MainView;
import com.samsung.android.support.senl.nt.app.main.PhoneMainView;
import com.samsung.android.support.senl.nt.app.main.TabletMainView;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.NotesFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.postprocessing.NotesListPostLaunch;
import com.samsung.android.support.senl.nt.app.main.noteslist.postprocessing.NotesListPostResume;
import com.samsung.android.support.senl.nt.app.main.noteslist.postprocessing.NotesListPostStart;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.NotesView;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher: the note list with its drawer, laid out by PhoneMainView or TabletMainView.
 */
public class MemoListActivity extends AbsAppCompatActivity {
    private MainView mMainView;
    private NotesListPostLaunch mPostLaunch;
    private NotesListPostStart mPostStart;
    private NotesListPostResume mPostResume;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has already finished the activity, nothing is built, so mMainView
        // and the three post-processing fields stay null; the lifecycle methods below check those
        // fields for that reason.
        if (isFinishing()) {
            return;
        }
        // Each helper is tied to the matching token from the base activity; the launch helper also
        // gets the start token.
        mPostLaunch = new NotesListPostLaunch(getPostLaunchToken(), getPostStartToken());
        mPostStart = new NotesListPostStart(getPostStartToken());
        mPostResume = new NotesListPostResume(getPostResumeToken());
        // The extras are copied so that putting "mode" here leaves the intent's own extras
        // unchanged; an intent without extras gets an empty bundle.
        Bundle bundle = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Runs only on a fresh start. A recreated activity keeps the mode its view restores, and
        // an existing "mode" extra is left as given.
        if (savedInstanceState == null && NotesConstants.ACTION_VIEW_TRASH.equals(getIntent().getAction())) {
            // The trash's view intent (ManageTrashProvider hands it to other apps) opens the list on the trash (mode 5).
            NotesUtils.setLastSelectedFolder(FolderConstants.RecycleBin.UUID);
            NotesUtils.openTrashByOtherApps();
            bundle.putInt("mode", 5);
        } else if (savedInstanceState == null && !bundle.containsKey("mode")) {
            // Other starts open the list on its folder (the last selected one) in that folder's mode, as the drawer does.
            bundle.putInt("mode", NotesView.getModeOfFolder(bundle.getString("folderUuid", NotesUtils.getLastSelectedFolder()), 1));
        }
        // The last argument tells the view whether it is being recreated from saved state.
        mMainView = NotesUtils.isTabletLayout(this)
                ? new TabletMainView(this, 1, bundle, savedInstanceState != null)
                : new PhoneMainView(this, 1, bundle, savedInstanceState != null);
        mPostLaunch.executeOnPreDraw(getWindow().getDecorView(), 0);
        // Runs on every create, including recreation; later intents take the same path through
        // onNewIntent.
        mMainView.launchEditorByIntent(getIntent());
        if (savedInstanceState == null) {
            // Queued under the launch token with order 109 rather than run now, because
            // importByIntent needs the NotesFragment. It is skipped on recreation so that a
            // restored activity does not add the import card a second time.
            PostLaunchManager.getInstance().addLogic(getPostLaunchToken(), 109, () -> importByIntent(getIntent()));
        }
    }

    /**
     * The settings' import comes back to the note list with its action: note files picked on this
     * device are queued, and the list runs their import with its progress card; other imports
     * already run, and the list shows the downloading card until their own card comes.
     */
    private void importByIntent(Intent intent) {
        NotesFragment notesFragment = getNotesFragment();
        // With no fragment attached, no tip card is added and the intent's import action is
        // dropped.
        if (notesFragment == null) {
            return;
        }
        // Any other action adds no card.
        if (NotesConstants.ACTION_IMPORT_SAMSUNG_NOTES.equals(intent.getAction())) {
            notesFragment.addImportSamsungNoteTipCard();
        } else if (NotesConstants.ACTION_IMPORT_NOTES.equals(intent.getAction())) {
            notesFragment.addImportDownloadingTipCard();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null only when onCreate returned early.
        if (mPostLaunch != null) {
            mPostLaunch.activate();
        }
        if (mPostStart != null) {
            mPostStart.activate(getWindow().getDecorView());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPostResume != null) {
            mPostResume.activate(getWindow().getDecorView());
        }
    }

    @Override
    protected void onPause() {
        // Inactivated before super.onPause, which mirrors onResume, where the helper is activated
        // after super.onResume.
        if (mPostResume != null) {
            mPostResume.inactivate();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The start helper is stopped first and the launch helper second, the reverse of the order
        // in onStart.
        if (mPostStart != null) {
            mPostStart.inactivate();
        }
        if (mPostLaunch != null) {
            mPostLaunch.inactivate();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Null when onCreate returned early, so there is no view to tear down.
        if (mMainView != null) {
            mMainView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        mMainView.launchEditorByIntent(intent);
        // Unlike in onCreate, the import runs at once; importByIntent still returns when the
        // fragment is absent.
        importByIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The main view handles back first, then the base class handles it for the fragment tagged
        // "NotesFragment".
        mMainView.onBackPressed();
        onBackPressed("NotesFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the main view, whatever its request code.
        mMainView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean closeDrawer(boolean moveFocusToAllNotes, int startNumber) {
        return mMainView.closeDrawer(moveFocusToAllNotes, startNumber);
    }

    @Override
    public boolean isScrolling() {
        return mMainView.isScrolling();
    }

    @Override
    public boolean isRunningAnimator() {
        return mMainView.isRunningAnimator();
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        mMainView.onNoteSelected(mainEntryParam);
    }

    @Override
    public void onFolderSelected(String folderUuid) {
        mMainView.onFolderSelected(folderUuid);
    }

    @Override
    public void setDrawerTitleBold(String folderName) {
        mMainView.setDrawerTitleBold(folderName);
    }

    @Override
    public void onNotesDataMove(String folderUuid) {
        mMainView.onNotesDataMove(folderUuid);
    }

    @Override
    public void onFoldersDataMove(ArrayList<String> parentFolderUuids, String targetFolderUuid) {
        mMainView.onFoldersDataMove(parentFolderUuids, targetFolderUuid);
    }

    @Override
    public void onFolderDeleteVerifySuccess() {
        mMainView.onFolderDeleteVerifySuccess();
    }

    @Override
    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> documentCountMap) {
        mMainView.updateDocumentCountMap(documentCountMap);
    }

    @Override
    public void setDrawerIconDimDragStatus(boolean isAllNotesSelected, ArrayList<String> dragAndDropUuids) {
        mMainView.setDrawerIconDimDragStatus(isAllNotesSelected, dragAndDropUuids);
    }

    @Override
    public void onModeChanged(int newMode) {
        mMainView.onModeChanged(newMode);
    }

    @Override
    public void onNewNote(String folderUuid, int startMode) {
        mMainView.onNewNote(folderUuid, startMode);
    }

    @Override
    public void onNewCoeditNote(String groupId, String spaceId, String url, int mode) {
        mMainView.onNewCoeditNote(groupId, spaceId, url, mode);
    }

    @Override
    public void initFolderDataMap() {
        // Like the three methods below, this forwards to the fragment and does nothing while the
        // fragment is not attached.
        NotesFragment notesFragment = getNotesFragment();
        if (notesFragment != null) {
            notesFragment.initFolderDataMap();
        }
    }

    @Override
    public void updateNoteViewByDrawerObserver() {
        NotesFragment notesFragment = getNotesFragment();
        if (notesFragment != null) {
            notesFragment.updateNoteViewByDrawerObserver();
        }
    }

    @Override
    public void verifyForDelete() {
        NotesFragment notesFragment = getNotesFragment();
        if (notesFragment != null) {
            notesFragment.verifyForDelete();
        }
    }

    @Override
    public void dragAndDropFinished(String srcFolderUuid) {
        NotesFragment notesFragment = getNotesFragment();
        if (notesFragment != null) {
            notesFragment.dragAndDropFinished(srcFolderUuid);
        }
    }

    private NotesFragment getNotesFragment() {
        // The tag is the same "NotesFragment" that onBackPressed passes. The cast fails if another
        // fragment type is registered under it.
        return (NotesFragment) getSupportFragmentManager().findFragmentByTag("NotesFragment");
    }

    @Override
    public void onExecuteItemSelected(int id) {
        mMainView.onExecuteItemSelected(id);
    }

    @Override
    public void changedGcsEnableStatus() {
        mMainView.changedGcsEnableStatus();
    }

    @Override
    public void onImportPdf(String folderUuid, int toolType, List<Uri> uriList) {
        // The folder, tool type and URIs are forwarded unchanged; the main view does the import.
        mMainView.onImportPdf(folderUuid, toolType, uriList);
    }
}
