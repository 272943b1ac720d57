/*
 * Runs the page list's edit-mode actions: select-all, cut, copy, delete, share and export of the
 * selected pages. Selection comes from the PageListModeEdit and page-id list set through setMode
 * and setPageIdList, and both must be set before any action runs. Selected ids are mapped to page
 * indexes through PageListDataManager. Cut and delete share one bracket. doDeletePreAction blocks
 * thumbnail and page-deleted updates and marks deletion in progress, then the task runs through
 * TaskController. doDeletePostAction lifts those blocks on both success and error and resets the
 * contract mode to 0.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListState;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListModeEdit;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.share.ExportPagesMenu;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.share.SharePagesMenu;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCopyPage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCutPage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskDeletePages;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PageListEditModeMenuPresenter {
    private static final String TAG = Logger.createTag("PageListEditModeLayout");

    private final PageListDataManager mPageListDataManager;
    private final ComposerModel mComposerModel;
    private final ComposerViewPresenter mCompViewPresenter;
    private final TaskController mTaskController;
    private final PageListComposerModeHelper mComposerModeHelper;

    // share
    private final SharePagesMenu mSharePagesMenu;
    private final ExportPagesMenu mExportPagesMenu;
    private final OptionMenuPresenter mOptionMenuPresenter;
    private final Contract mContract;
    // for del
    private boolean mIsDeletingPages = false;

    /**
     * Set through setMode; the selection, cut, delete, share and export paths dereference it
     * without a null check, so it must be set first.
     */
    private PageListModeEdit mPageListModeEdit;
    private List<PageId> mPageIdList;

    public interface Contract {
        PageListContract.IView getView();

        void setMode(int mode);

        void setBlockThumbnailUpdate(boolean block);
    }

    public interface IView {
        void updateSelectedPageCount(boolean showSelectAll, int count, int total, boolean addFile);
    }

    public PageListEditModeMenuPresenter(Contract contract,
            PageListDataManager pageDataManager,
            ComposerModel composerModel,
            ComposerViewPresenter composerViewPresenter,
            TaskController taskController,
            PageListComposerModeHelper composerModeEditor,
            OptionMenuPresenter optionMenuPresenter) {
        mContract = contract;
        mPageListDataManager = pageDataManager;
        mComposerModel = composerModel;
        mCompViewPresenter = composerViewPresenter;
        mTaskController = taskController;
        mComposerModeHelper = composerModeEditor;
        mOptionMenuPresenter = optionMenuPresenter;
        // The share listener only re-enables the bottom navigation when asked to release the
        // option. The export listener below also resets the contract mode to 0, which
        // onExportClicked does not do itself.
        mSharePagesMenu = new SharePagesMenu(isNeedToReleaseOption -> {
            if (isNeedToReleaseOption) {
                mContract.getView().setBottomNavigationButtonEnabled(true);
            }
        });
        mExportPagesMenu = new ExportPagesMenu(isNeedToReleaseOption -> {
            if (isNeedToReleaseOption) {
                mContract.getView().setBottomNavigationButtonEnabled(true);
                mContract.setMode(0);
            }
        });
    }

    public boolean isCoeditNote() {
        return ExceptionLogger.isCoeditNote(mComposerModel);
    }

    /**
     * Exact negation of isCoeditNote: copying is offered only for notes that are not co-edited.
     */
    public boolean isCopyEnabled() {
        return !ExceptionLogger.isCoeditNote(mComposerModel);
    }

    /**
     * Only the deleting flag is written; the selection is not saved here.
     */
    public void saveState(PageListState pageListState) {
        pageListState.setDeletingPages(mIsDeletingPages);
    }

    public void setMode(PageListModeEdit pageListModeEdit) {
        mPageListModeEdit = pageListModeEdit;
    }

    public void setPageIdList(List<PageId> pageIdList) {
        mPageIdList = pageIdList;
    }

    // selection : start
    public void onSelectAllClicked(boolean show, boolean restore) {
        // Delegates to the edit mode with the current page-id list and view, passing show and
        // restore through unchanged.
        mPageListModeEdit.selectAll(mPageIdList, mContract.getView(), show, restore);
    }
    // selection : end

    // cut : start
    public boolean onCutClicked(Context context) {
        LoggerBase.d(TAG, "onCutClicked#");
        // While overlay text is enabled the cut is refused: the dialog is shown and false is
        // returned before anything is logged, selected or removed.
        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(4);
            return false;
        }

        Logger.addFileLog(TAG, "PagesCut", 0);
        mPageListDataManager.insertSALogWithMode("3595");

        // Indexes are computed and the pre-action runs before the history group opens and the task
        // is built. This way voice playback for those pages stops and updates are blocked before
        // any page is removed.
        List<Integer> execList = getSelectedIndexList();
        doDeletePreAction("onCutClicked", execList);
        // True only if this call opened the history group; the task receives it so that the post
        // action ends only a group started here.
        boolean isStartHistGroup = beginHistoryGroup();

        TaskCutPage.InputValues inputValues = new TaskCutPage.InputValues(
                context,
                mCompViewPresenter.getPageManager(),
                mCompViewPresenter.getNoteManager(),
                mCompViewPresenter.getObjectManager(),
                getSelectedPageDataList(),
                isStartHistGroup
        );

        // Cut reports TaskDeletePages results. Both callbacks run the same post action, so the
        // blocks and the deleting flag are cleared even on failure.
        mTaskController.execute(new TaskCutPage(), inputValues, new Task.Callback<TaskDeletePages.ResultValues>() {
            @Override
            public void onError(TaskDeletePages.ResultValues resultValues) {
                LoggerBase.d(TAG, "onCutClicked#onError");
                doDeletePostAction(resultValues);
            }

            @Override
            public void onSuccess(TaskDeletePages.ResultValues resultValues) {
                LoggerBase.d(TAG, "onCutClicked#onSuccess");
                doDeletePostAction(resultValues);
            }
        }, false);
        return true;
    }
    // cut : end

    // copy : start
    public boolean onCopyClicked(Context context) {
        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(5);
            return false;
        }

        mPageListDataManager.insertSALogWithMode("3581");
        TaskCopyPage.InputValues inputValues = new TaskCopyPage.InputValues(
                context,
                mCompViewPresenter.getNoteManager(),
                mCompViewPresenter.getObjectManager(),
                getSelectedPageDataList()
        );
        // No callback is given, so the mode is reset as soon as the task is handed off, not when
        // the copy finishes.
        mTaskController.execute(new TaskCopyPage(), inputValues, null, false);
        mContract.setMode(0);
        return true;
    }
    // copy : end

    // delete : start
    public void onDeleteClicked() {
        LoggerBase.d(TAG, "onDeleteClicked()");

        Logger.addFileLog(TAG, "PageEDel", 0);
        mPageListDataManager.insertSALogWithMode("3580");

        // Delete works on the sorted page indexes, while cut and copy pass PageCopyData entries
        // built from the same selection.
        ArrayList<Integer> execList = getSelectedIndexList();
        doDeletePreAction("onDeleteClicked", execList);
        boolean isStartHistGroup = beginHistoryGroup();
        TaskDeletePages.InputValues inputValues = new TaskDeletePages.InputValues(
                mPageListDataManager.getPageManager(),
                mCompViewPresenter.getNoteManager(), execList,
                isStartHistGroup
        );

        mTaskController.execute(new TaskDeletePages(), inputValues, new Task.Callback<TaskDeletePages.ResultValues>() {
            @Override
            public void onError(TaskDeletePages.ResultValues resultValues) {
                LoggerBase.d(TAG, "onDeleteClicked#onError");
                doDeletePostAction(resultValues);
            }

            @Override
            public void onSuccess(TaskDeletePages.ResultValues resultValues) {
                LoggerBase.d(TAG, "onDeleteClicked#onSuccess");
                doDeletePostAction(resultValues);
            }
        }, false);
    }

    /**
     * Opens a history group only when none is already open, so a delete inside an existing group
     * joins it. Returns whether this call opened it.
     */
    private boolean beginHistoryGroup() {
        boolean isStartHistGroup = false;
        if (!mCompViewPresenter.getNoteManager().getNote().isGroupingHistory()) {
            mCompViewPresenter.getNoteManager().getNote().beginHistoryGroup();
            isStartHistGroup = true;
        }
        return isStartHistGroup;
    }

    /**
     * Releases read mode and stops voice playback for each index about to be removed, then applies
     * any pending scroll restore. Only after that are thumbnail updates and page-deleted callbacks
     * blocked until doDeletePostAction.
     */
    private void doDeletePreAction(String caller, List<Integer> execList) {
        mComposerModeHelper.releaseReadMode(caller);
        stopPlayingVoice(execList);
        handleUnusualCase();
        mIsDeletingPages = true;
        mContract.setBlockThumbnailUpdate(true);
        mPageListModeEdit.setBlockOnPageDeleted(true);
    }

    /**
     * Runs on both success and error. The page-deleted block is lifted first. Adapter notification
     * and the current-index update happen only if at least one page id was reported deleted.
     */
    private void doDeletePostAction(TaskDeletePages.ResultValues resultValues) {
        mPageListModeEdit.setBlockOnPageDeleted(false);
        boolean isPageDeleteDone = !resultValues.getDeletedPageIdList().isEmpty();

        if (isPageDeleteDone) {
            //notify adapter data changed
            PageManager pageManager = resultValues.getPageManager();
            PageManager.PageUpdateState pageUpdateState = new PageManager.PageUpdateState(false, resultValues.getDeletedPageIdList());
            pageManager.notifyDataRemoved(resultValues.getDeletedPageIndexList(), pageUpdateState);
        }

        // When the note holds exactly one page here, the save model is flagged as all pages
        // deleted, a page is inserted at index 0 and the scroll is aligned to index 0.
        if (mCompViewPresenter.getNoteManager().getNote().getPageCount() == 1) {
            mComposerModel.getComposerSaveModel().setAllPageDeleted(true);
            mCompViewPresenter.getNoteManager().insertPage(0);
            mCompViewPresenter.getComposerControllerManager().getScrollController().alignmentContent(0);
        }

        // Ends the history group only when the result asks for it, pairing with the flag from
        // beginHistoryGroup.
        if (resultValues.isNeededToCallEndHistory()) {
            mCompViewPresenter.getNoteManager().getNote().endHistoryGroup();
        }
        if (isPageDeleteDone) {
            int pageIndex = resultValues.getPageManager().getDocPageInfo().getCurrentPageIndex();
            mPageListDataManager.onPageIndexChanged(pageIndex);
        }
        // Thumbnail updates and the deleting flag are released only after the adapter and page
        // index have been updated, and the mode is reset last.
        mContract.setBlockThumbnailUpdate(false);
        mIsDeletingPages = false;
        mContract.setMode(0);
    }
    // delete : end

    public boolean isAutoSaveOptionEnabled() {
        return mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled();
    }

    public boolean isEditModeWithReadOnly() {
        return mComposerModel.getModeManager().isEditModeWithReadOnly();
    }

    public boolean isLockNote() {
        return mComposerModel.getNotesDocEntityManager().isLocked();
    }

    // share&export : start
    public boolean onShareClicked(Activity activity) {
        // With overlay text on, it shows the dialog and returns false. Otherwise it returns true
        // and resets the mode, even when the anchor view is missing and no popup appears.
        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(1);
        } else {
            showShareTypePopupMenu(activity);
            mContract.setMode(0);
            return true;
        }
        return false;
    }

    /**
     * Unlike share, a missing anchor or a rejection by canExportFileMenu returns true without
     * showing anything or resetting the mode. The mode is reset later by the export menu listener.
     */
    public boolean onExportClicked(Activity activity) {
        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(0);
        } else {
            View anchorView = activity.findViewById(R.id.bottom_overflow);
            if (anchorView == null) {
                LoggerBase.e(TAG, "onExportClicked# anchorView is null");
                return true;
            }

            if (!ContentPickerUtils.canExportFileMenu(activity)) {
                return true;
            }

            mPageListDataManager.insertSALogWithMode("3605");

            // The selected pages are set on the option share presenter, and that presenter is then
            // passed to the export popup.
            mOptionMenuPresenter.getOptionMenuSharePresenter().setPageDataList(getSelectedPageDataList());
            mExportPagesMenu.showPopupMenu(activity, mOptionMenuPresenter.getOptionMenuSharePresenter(), anchorView);
            return true;
        }
        return false;
    }

    /**
     * Shows the share popup anchored to the bottom overflow view, after loading the selected pages
     * into the option share presenter; a missing anchor is logged and nothing is shown.
     */
    private void showShareTypePopupMenu(Activity activity) {
        View anchorView = activity.findViewById(R.id.bottom_overflow);
        if (anchorView == null) {
            LoggerBase.e(TAG, "onShareClicked# anchorView is null");
            return;
        }
        mPageListDataManager.insertSALogWithMode("3604");
        mOptionMenuPresenter.getOptionMenuSharePresenter().setPageDataList(getSelectedPageDataList());
        mSharePagesMenu.showPopupMenu(activity, mOptionMenuPresenter.getOptionMenuSharePresenter(), anchorView);
    }

    // share&export : end
    private void stopPlayingVoice(List<Integer> pageIndexList) {
        int pageCount = pageIndexList.size();
        for (int i = 0; i < pageCount; i++) {
            int deletedPageIndex = pageIndexList.get(i);
            mCompViewPresenter.getVoiceController().stopVoicePlayingOnly(deletedPageIndex);
        }
    }

    /**
     * Maps each selected id to its current index, drops ids whose index is negative, and sorts
     * ascending. Example: ids resolving to 7, -1 and 2 give [2, 7]. HashSet iteration order is
     * unspecified, so the logged string follows that order and is not sorted.
     */
    private ArrayList<Integer> getSelectedIndexList() {
        HashSet<String> selectedItems = mPageListModeEdit.getSelectedItems();
        ArrayList<Integer> indexList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (String pageId : selectedItems) {
            int selectedPageIndex = mPageListDataManager.getPageIndex(pageId);
            if (selectedPageIndex < 0) {
                continue;
            }
            indexList.add(selectedPageIndex);
            sb.append(selectedPageIndex).append(", ");
        }
        Collections.sort(indexList);
        LoggerBase.i(TAG, "getSelectedIndexList, index : " + sb);
        return indexList;
    }

    /**
     * Same mapping as getSelectedIndexList, but each entry also carries the page's bookmark state,
     * and the list is sorted by PageCopyData's natural ordering.
     */
    private ArrayList<PageCopyData> getSelectedPageDataList() {
        HashSet<String> selectedItems = mPageListModeEdit.getSelectedItems();
        ArrayList<PageCopyData> pageDataList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (String pageId : selectedItems) {
            int selectedPageIndex = mPageListDataManager.getPageIndex(pageId);
            if (selectedPageIndex < 0) {
                continue;
            }
            pageDataList.add(new PageCopyData(selectedPageIndex, mPageListDataManager.isBookmarked(pageId)));
            sb.append(selectedPageIndex).append(", ");
        }
        Collections.sort(pageDataList);
        LoggerBase.i(TAG, "getSelectedPageDataList, index : " + sb);
        return pageDataList;
    }

    /**
     * If the page info has a pending restore, the last scroll position is restored on the note
     * before pages are removed.
     */
    private void handleUnusualCase() {
        if (mCompViewPresenter.getPageManager().getDocPageInfo().isReadyToRestore()) {
            mCompViewPresenter.getComposerControllerManager().getScrollController().restoreLastPosition(mCompViewPresenter.getNoteManager().getNote());
        }
    }

    /**
     * Clears the writing tool control, then the object selection; the page-list selection itself
     * is left untouched.
     */
    public void clearSelection() {
        mCompViewPresenter.getWritingToolManager().clearControl();
        mCompViewPresenter.getObjectManager().clearSelection();
    }

    /**
     * Both popups are hidden on configuration change, and onDetachView does the same.
     */
    public void onConfigurationChanged() {
        mSharePagesMenu.hidePopupMenu();
        mExportPagesMenu.hidePopupMenu();
    }

    public void onDetachView() {
        mSharePagesMenu.hidePopupMenu();
        mExportPagesMenu.hidePopupMenu();
    }
}
