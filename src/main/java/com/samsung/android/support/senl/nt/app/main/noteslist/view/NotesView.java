/*
 * Builds its collaborators in a fixed order. The presenter is bound first and its state is
 * restored or seeded from arguments. Then the mode factory, refresh view and new-note view are
 * made, the mode from that state is set, and only after that does data observation start.
 * Afterwards the class mostly forwards: lifecycle calls go to the current mode and the presenter,
 * and screen-level actions go to NotesFragment. The current mode object lives in mMode, while the
 * presenter's state info keeps its index and the previous one; setMode keeps them in step.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.DemoUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.NotesFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.BaseMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.ModeContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.CoeditSpaceImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.DummyImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.GcsImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.SearchImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.FabMenuView;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.SwipeRefreshView;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The note list of NotesFragment: its recycler view, new note button and pull to refresh, and
 * the list mode (select, edit, search ...) that ModeFactory gives for the current mode index.
 * NotesPresenter holds the data and calls back through ViewContract.IView; the modes call back
 * through ModeContract.IView.
 */
public class NotesView implements ViewContract.IView, ModeContract.IView, SwipeRefreshView.Contract, FabMenuView.Contract {
    private static final String TAG = "NotesView";

    private final NotesFragment mFragment;
    private final NotesPresenter mPresenter;
    private final NotesPenRecyclerView mRecyclerView;
    private final ActionMenuController mActionMenuController;
    private final SwipeRefreshView mSwipeRefreshView;
    private final FabMenuView mFabMenuView;
    /**
     * Returned by the typed getters when the current mode is not that type, so callers get an
     * object instead of null. Since it is returned as GcsImpl, SearchImpl and CoeditSpaceImpl, it
     * is a subtype of all three.
     */
    private final DummyImpl mDummyImpl = new DummyImpl();
    /**
     * Cleared in onDestroy; setMode uses it, so no mode change may follow onDestroy.
     */
    private ModeFactory mModeFactory;
    /**
     * Null until the constructor's setMode call; most methods below call it without a null check.
     */
    private BaseMode mMode;

    public NotesView(ViewGroup container, NotesFragment fragment, NotesPresenter presenter, @Nullable Bundle savedInstanceState) {
        mFragment = fragment;
        mPresenter = presenter;
        mRecyclerView = container.findViewById(R.id.noteslist_recyclerview);
        mActionMenuController = new ActionMenuController(fragment, mRecyclerView);

        // The presenter is bound to this view before any mode exists, because modes capture it.
        mPresenter.initPresenter(new ViewParams.ViewParamsBuilder()
                .setAbsFragment(fragment)
                .setNotesView(this)
                .setNotesRecyclerView(mRecyclerView)
                .setDialogCreator(new DialogCreator())
                .build());
        // Saved state wins over the fragment's arguments, as in the drawer.
        if (savedInstanceState != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        } else {
            mPresenter.saveArguments(fragment.getArguments());
        }
        mModeFactory = new ModeFactory(new ModeParams()
                .setActionMenuController(mActionMenuController)
                .setFragmentContract(fragment)
                .setNotesRecyclerView(mRecyclerView)
                .setNotesView(this)
                .setPresenter(presenter));

        mSwipeRefreshView = new SwipeRefreshView(container, this);
        mSwipeRefreshView.initView();
        mFabMenuView = new FabMenuView(fragment, presenter, this);

        // The mode is set before data observation starts, so the first onDataChanged finds a mode
        // to forward to.
        setMode(mPresenter.getStateInfo().getModeIndex());
        if (savedInstanceState != null) {
            // The mode restores its own state only after setMode has created it, while the
            // presenter restored its state earlier.
            mMode.onRestoreInstanceState(savedInstanceState);
        }
        // The list is laid out as the stored view mode says; later changes of it relay it out.
        mPresenter.setLayoutManager(ContentUtils.getViewMode());
        mPresenter.initDataObserver();
        mPresenter.registerNoteListListener();
    }

    /**
     * Switches to the given mode.
     *
     * @param modeIndex index of the mode to switch to
     * @return false if the given mode is already active or has no mode
     */
    @Override
    public boolean setMode(int modeIndex) {
        // During the constructor this is the index just restored or seeded, which equals
        // modeIndex, so the previous index is stored as the same value.
        int oldModeIndex = mPresenter.getStateInfo().getModeIndex();
        if (mMode != null) {
            // Asking for the mode already shown does nothing: no end, no relayout, no menu check.
            if (mMode.getModeIndex() == modeIndex) {
                return false;
            }
            // The old mode is ended before the factory is asked for the new one.
            mMode.onModeEnd();
        }
        BaseMode mode = mModeFactory.getMode(modeIndex);
        if (mode == null) {
            return false;
        }
        MainLogger.i(TAG, "setMode# " + oldModeIndex + " -> " + modeIndex);
        mMode = mode;
        // The state info is updated before the observer switch, the layout and the fragment
        // callback, so all of them see the new index.
        mPresenter.getStateInfo().setPrevModeIndex(oldModeIndex);
        mPresenter.getStateInfo().setModeIndex(modeIndex);
        mPresenter.updateDataObserverToCurrentMode(oldModeIndex, modeIndex);
        mMode.onLayout();
        mFragment.onModeChanged(modeIndex);
        // Runs last, after the new mode's layout, so the menu check compares that mode's status.
        filteredInvalidateOptionsMenu();
        return true;
    }

    @Override
    public ViewContract.IMode getMode() {
        return mMode;
    }

    @Override
    public int getModeIndex() {
        // Read from the mode object itself, not from the presenter's state info.
        return mMode.getModeIndex();
    }

    @Override
    public GcsImpl getGcsImpl() {
        return mMode instanceof GcsImpl ? (GcsImpl) mMode : mDummyImpl;
    }

    @Override
    public SearchImpl getSearchImpl() {
        return mMode instanceof SearchImpl ? (SearchImpl) mMode : mDummyImpl;
    }

    @Override
    public CoeditSpaceImpl getSpaceImpl() {
        return mMode instanceof CoeditSpaceImpl ? (CoeditSpaceImpl) mMode : mDummyImpl;
    }

    @Override
    public void onFolderSelected(String uuid) {
        // The presenter switches folders first. The mode is then chosen from the new folder and
        // the mode shown before the switch.
        mPresenter.onFolderSelected(uuid, true);
        mFragment.setDrawerTitleBold(uuid);
        setMode(getModeOfFolder(uuid, getModeIndex()));
    }

    /**
     * The old notes open on their categories, the shared notebooks on their groups and the trash
     * on its notes; another folder leaves those modes for the plain list (1).
     */
    public static int getModeOfFolder(String uuid, int modeIndex) {
        if (FolderConstants.OldNotes.UUID.equals(uuid)) {
            return 22;
        } else if (FolderConstants.SharedNotes.UUID.equals(uuid)) {
            return 23;
        } else if (FolderConstants.Coedit.UUID.equals(uuid)) {
            return 12;
        } else if (FolderConstants.RecycleBin.UUID.equals(uuid)) {
            return 5;
        } else if (FeatureUtils.isOldMode(modeIndex) || modeIndex == 22 || modeIndex == 23
                || FeatureUtils.isMDEMode(modeIndex) || FeatureUtils.isRecyclebinMode(modeIndex)) {
            return 1;
        }
        // Any other mode is kept when the folder changes; for example, 1 with a normal folder
        // stays 1.
        return modeIndex;
    }

    @Override
    public void onDataChanged(int count, String message) {
        MainLogger.d(TAG, "onDataChanged# count : " + count + ", " + message);
        // The mode sees the new count first, then the fast scroller is sized from it, then the
        // menu is checked.
        mMode.onDataChanged(count);
        mPresenter.setFastScroller(count);
        filteredInvalidateOptionsMenu();
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holderInfo) {
        return mMode.onContextClick(holderInfo);
    }

    @Override
    public void onScrolled(int dy) {
        mFabMenuView.onListScrolled(dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        mFabMenuView.onListScrollStateChanged();
    }

    @Override
    public void dragAndDropFinished(String uuid) {
        mFragment.dragAndDropFinished(uuid);
    }

    @Override
    public void onNoteSelectedWidget(MainEntryParam entryParam) {
        mFragment.onNoteSelectedWidget(entryParam);
    }

    /**
     * Select all is shown checked when every note of the list is checked.
     */
    @Override
    public void updateSelectedNoteCount() {
        int checkedCount = mPresenter.getCheckedDataCount();
        int listSize = mPresenter.getDocumentMap().getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID);
        // For example, 5 checked with a list size of 5 shows select all checked, while 4 of 5
        // passes false along with the count 4.
        mActionMenuController.updateSelectedNoteCount(checkedCount == listSize, checkedCount);
    }

    @Override
    public void onNewNote(String uuid, int penType) {
        mFragment.onNewNote(uuid, penType);
    }

    @Override
    public void launchActivity(Intent intent, NotesActivityResultCallback resultCallback) {
        mFragment.launchActivity(intent, resultCallback);
    }

    @Override
    public void launchPopOverActivity(Intent intent, int requestCode, NotesActivityResultCallback resultCallback) {
        mFragment.launchPopOverActivity(intent, requestCode, resultCallback);
    }

    @Override
    public void onImportPdf(String type, int contentVersion, List<Uri> uris) {
        mFragment.onImportPdf(type, contentVersion, uris);
    }

    /**
     * The current folder has no notes left: the list leaves it for All notes.
     */
    @Override
    public void releaseEmptyFolder() {
        // Nothing happens when the list already shows All notes, or when the state info does not
        // report isBackFolder.
        if (!FolderConstants.AllNotes.UUID.equals(mPresenter.getStateInfo().getFolderUuid())
                && mPresenter.getStateInfo().isBackFolder()) {
            onFolderSelected(FolderConstants.AllNotes.UUID);
        }
    }

    @Override
    public void onActivityResultAfterVerify(int requestCode, int resultCode, @Nullable Intent data) {
        mFragment.onActivityResultAfterVerify(requestCode, resultCode, data);
    }

    /**
     * Bixby acts on the plain list: any other mode goes back to the select mode.
     */
    @Override
    public void initFolderForBixby() {
        // When the list is already in mode 1, setMode returns false and nothing changes.
        setMode(1);
    }

    @Override
    public void changedGcsDisable() {
        mFragment.changedGcsDisable();
    }

    @Override
    public void setDrawerIconDimDragStatus(boolean isLockedDrawer, ArrayList<String> ids) {
        mFragment.setDrawerIconDimDragStatus(isLockedDrawer, ids);
    }

    @Override
    public void showProgressCircle(int importingTypeInfo) {
        mActionMenuController.setProgressCircleId(importingTypeInfo);
        mActionMenuController.checkProgressCircle();
    }

    @Override
    public void setCheckedDimNotes() {
        mPresenter.setCheckedDimNotes(mFragment.getArguments());
    }

    @Override
    public void setIsScrollToTop(boolean isScrollToTop, int delay) {
        // A false request is ignored; a true one scrolls to the top after delay milliseconds on
        // the recycler view's queue.
        if (!isScrollToTop) {
            return;
        }
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        }, delay);
    }

    @Override
    public void setFolderPathLayoutVisibility(String headerTitle) {
        mActionMenuController.setToolbarSubTitle(headerTitle);
    }

    @Override
    public void setNoteFabVisibleWithAnimation() {
        mFabMenuView.inflateFab();
    }

    /**
     * The options menu is rebuilt only when the mode's menu state changed.
     */
    @Override
    public void filteredInvalidateOptionsMenu() {
        Activity activity = mFragment.getActivity();
        // The activity is null once the fragment is detached, and mMode is null before the first
        // setMode; in both cases the menu is left alone.
        if (activity != null && mMode != null && mMode.getCurrentOptionsMenuStatus() != mMode.getLastOptionsMenuStatus()) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void setSwipeRefreshLayoutEnabled(boolean enable) {
        mSwipeRefreshView.setSwipeRefreshLayoutEnabled(enable);
    }

    @Override
    public void changeNoteView() {
        mPresenter.changeNoteView();
    }

    @Override
    public boolean onSwipeRefresh() {
        return mMode.onSwipeRefresh();
    }

    @Override
    public boolean getVerticalOffset() {
        return mActionMenuController.getVerticalOffset();
    }

    public void updateNoteViewByDrawerObserver() {
        mPresenter.onDataChangedByFolder(false);
    }

    public void onActivityResultFromComposer(Intent intent, boolean converted) {
        mPresenter.onDataChangedByFolder(converted);
    }

    /**
     * One note is saved under a name the user gives; several go to the picked folder as they are.
     */
    public void onActivityResultForSaveExport(Intent intent) {
        ArrayList<CheckedNoteInfo> noteList = mPresenter.getSaveExportNoteList();
        // With no notes recorded for saving, the picker result is ignored.
        if (noteList == null || noteList.isEmpty()) {
            return;
        }
        if (noteList.size() == 1) {
            mPresenter.showSaveExportRenameDialog(intent, noteList.get(0));
        } else {
            // The target folder path is taken from the picker result.
            mPresenter.executeSaveAsTask(ContentPickerUtils.getPathFromResult(mFragment.getContext(), intent), null);
        }
    }

    public void goToGcsMode(Bundle arguments, Intent intent) {
        // Uses the same index that getModeOfFolder gives for the shared notebooks folder.
        setMode(23);
    }

    public void importDemoSamples() {
        DemoUtils.loadUnpackFile(mFragment.getContext());
        DemoUtils.loadLDUFile(mFragment.getContext());
    }

    public boolean onBackKeyDown() {
        return mMode.onBackKeyDown();
    }

    public void onStart() {
        // Each start lays the current mode out again.
        mMode.onLayout();
    }

    public void onStop() {
        mPresenter.setIsScrolling(false);
    }

    public void onResume() {
        mMode.onResume();
        mPresenter.onResume();
    }

    public void onPause() {
        mMode.onPaused();
        mPresenter.onPause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        mMode.onWindowFocusChanged(hasFocus);
    }

    public void onSaveInstanceState(Bundle outState) {
        // The presenter saves first and the mode second, matching the constructor, which restores
        // the presenter before the mode exists.
        mPresenter.onSaveInstanceState(outState);
        mMode.onSaveInstanceState(outState);
    }

    public void onViewChangeSaveInstanceState(Bundle outState) {
        // For a view change the mode saves before the presenter, and the restore below runs in the
        // reverse order.
        mMode.onViewChangeSaveInstanceState();
        mPresenter.onViewChangeSaveInstanceState(outState);
    }

    public void onViewChangeRestoreInstanceState(Bundle savedInstanceState) {
        mPresenter.onViewChangeRestoreInstanceState(savedInstanceState);
        mMode.onViewChangeRestoreInstanceState();
    }

    public void onDestroy() {
        mMode.onDestroy();
        Activity activity = mFragment.getActivity();
        // Passes the activity's hash, or 0 when the fragment is already detached.
        mPresenter.onDestroy(activity != null ? activity.hashCode() : 0);
        mActionMenuController.onDestroy();
        // Dropping the factory means no mode can be created after this point.
        mModeFactory = null;
    }
}
