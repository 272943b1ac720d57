/*
 * Handles the more menu of each page in the page list. Each callback checks that the composer is
 * idle, and for editing actions that server permission is present, then turns the page id into an
 * index. It then copies, cuts, pastes, deletes, erases, shares or exports that page through the
 * note manager, the task controller or the share presenters, and records an analytics event.
 * Adding a page takes two steps: onAdd stores the index and opens the template picker, and
 * onActivityResult inserts the chosen template page inside one history group. getMenuList builds
 * the item ids for a page, using a lazily measured body-text context whose measured flag a
 * document history listener resets.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common.HistoryEventListenerAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.share.ExportPagesMenu;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.share.SharePagesMenu;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCopyPage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCutPage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskDeletePages;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskPaste;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipDataBackupPath;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.ChangeTemplatesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  "0" : Page List
 *  "8170" : Add Page
 *  "8171" : Copy
 *  "8172" : Cut
 *  "8173" : Paste
 *  "8174" : Delete
 *  "8175" : Erase
 *  "8177" : Share
 */
public class PageListMoreMenuPresenter implements MoreMenuListPopup.OnMoreMenuEventListener {
    private static final String TAG = Logger.createTag("PageListMoreMenuPresenter");
    //******************************************************************************
    // Model
    //******************************************************************************
    private final PageListDataManager mPageListDataManager;
    private final ComposerModel mComposerModel;
    private final ComposerViewPresenter mCompViewPresenter;
    private final PageListComposerModeHelper mComposerModeHelper;
    /**
     * View callbacks used to clear page focus before a paste and to reach the search field whose
     * soft keyboard onDismiss and hideSearchSoftInput show or hide.
     */
    private final Contract mContract;

    //******************************************************************************
    // Controller
    //******************************************************************************
    private final TaskController mTaskController;
    private final ClipboardController mClipboardController;
    private final SoftInputManager mSoftInputManager;
    private final OptionMenuPresenter mOptionMenuPresenter;

    //******************************************************************************
    // View
    //******************************************************************************
    private final SharePagesMenu mSharePagesMenu;
    private final ExportPagesMenu mExportPagesMenu;

    //******************************************************************************
    private SpenBodyTextContext mBodyTextContext;
    /**
     * Shared with HistoryEventListenerImpl, which sets it false on every submit, undo and redo;
     * getMeasuredFitRect measures again only while it is false, so the same instance must be
     * handed to the listener.
     */
    private final BOOLEAN mIsMeasuredBodyText = new BOOLEAN(false);
    /**
     * Created and registered by initBodyTextContext and set back to null on deregistration; null
     * means nothing is registered, which makes deregistering safe to repeat.
     */
    private HistoryEventListenerImpl mHistoryEventListenerImpl;

    /**
     * Height-to-width ratio of an image template from the last picker result; 0 means the page
     * height comes from the ratio in settings instead.
     */
    private float mImageRatio;
    /**
     * Index of the page the add action was opened on; set by onAdd and read later by
     * startChangeTemplateActivity, setupIntentTemplateInfo and insertTemplatePage once the picker
     * result returns.
     */
    private int mAddPageIndex;
    /**
     * Set by menu actions so that the onDismiss that follows skips reopening the search keyboard
     * once; onDismiss clears it.
     */
    private boolean mSkipToShowSipForSearch;

    public PageListMoreMenuPresenter(Contract contract, PageListDataManager pageListDataManager, ComposerModel composerModel,
                                     ComposerViewPresenter compViewPresenter, ControllerManager controllerManager,
                                     PageListComposerModeHelper composerModeHelper, OptionMenuPresenter optionMenuPresenter) {
        mContract = contract;
        mPageListDataManager = pageListDataManager;
        mComposerModel = composerModel;
        mCompViewPresenter = compViewPresenter;
        // Controllers are fetched from the manager once here and kept for the life of the
        // presenter.
        mTaskController = controllerManager.getTaskController();
        mClipboardController = controllerManager.getClipboardController();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mComposerModeHelper = composerModeHelper;
        mOptionMenuPresenter = optionMenuPresenter;

        // Both popup menus are built with null and receive the activity and the share presenter
        // only when showPopupMenu is called.
        mSharePagesMenu = new SharePagesMenu(null);
        mExportPagesMenu = new ExportPagesMenu(null);
    }

    /**
     * Starts adding a page after the given one. The index is stored before the picker opens
     * because the insertion happens later, in onActivityResult. Nothing happens when the composer
     * is not available or the id has no index.
     */
    @Override
    public void onAdd(String pageId) {
        if (!isAvailable()) {
            return;
        }

        int pageIndex = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.i(TAG, "onAdd# " + pageIndex);
        if (pageIndex < 0) {
            return;
        }

        mAddPageIndex = pageIndex;
        startChangeTemplateActivity(mCompViewPresenter.getActivity());

        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8170");
        } else {
            mPageListDataManager.insertSALogWithMode("3567");
        }

        mSkipToShowSipForSearch = true;
    }

    public void onConfigurationChanged() {
        mSharePagesMenu.hidePopupMenu();
        mExportPagesMenu.hidePopupMenu();
    }

    /**
     * Handles the template picker result, and does nothing unless the result is OK and carries a
     * non-null template_result intent. The ratio is loaded first because insertTemplatePage reads
     * mImageRatio. The page insertion and the option menu update share one history group, so a
     * single undo reverts both.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (!data.hasExtra("template_result")) {
            return;
        }

        Intent templateResultIntent = data.getParcelableExtra("template_result");
        if (templateResultIntent == null) {
            return;
        }

        loadTemplateResult(templateResultIntent);

        mComposerModel.getDoc().beginHistoryGroup();
        insertTemplatePage();

        templateResultIntent.putExtra("template_picker_mode", true);
        mOptionMenuPresenter.updateTemplateResult(templateResultIntent);

        mComposerModel.getDoc().endHistoryGroup();
    }

    /**
     * Besides hiding the popups, this closes the body-text context and deregisters its history
     * listener, so initBodyTextContext must run again before getMenuList can measure text.
     */
    public void onDetachView() {
        mSharePagesMenu.hidePopupMenu();
        mExportPagesMenu.hidePopupMenu();
        clearBodyTextContext();
    }

    /**
     * Deregisters the history listener; does nothing if clearBodyTextContext has already done so.
     */
    public void onDestroy() {
        deregisterHistoryEventListener();
    }

    /**
     * Copies one page to the clipboard through TaskCopyPage, with no callback. Unlike the editing
     * actions it checks only the idle state and not server permission. It stops with a dialog
     * while overlay translation text is on.
     */
    @Override
    public void onCopy(Context context, String pageId) {
        if (isNotIdleWorkingState()) {
            return;
        }

        int pageIndex = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.i(TAG, "onCopy# " + pageIndex);
        if (pageIndex < 0) {
            return;
        }

        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(5);
            return;
        }

        PageCopyData selectedPageData = new PageCopyData(pageIndex, mPageListDataManager.isBookmarked(pageId));
        TaskCopyPage.InputValues inputValues = new TaskCopyPage.InputValues(
                context,
                mCompViewPresenter.getNoteManager(),
                mCompViewPresenter.getObjectManager(),
                selectedPageData);
        mTaskController.execute(new TaskCopyPage(), inputValues, null, false);

        // A page list in mode 2 logs its own event id first; otherwise the tablet layout logs
        // under the page list screen and other layouts log through the data manager with the
        // current mode.
        if (mPageListDataManager.isMode(2)) {
            mPageListDataManager.insertSALogWithMode("3576");
        } else if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8171");
        } else {
            mPageListDataManager.insertSALogWithMode("3568");
        }

        mSkipToShowSipForSearch = true;
    }

    /**
     * Opens the share type popup for the page. The overlay translation check runs before the page
     * list is built, so no popup appears while overlay text is on.
     */
    @Override
    public void onShare(Context context, String pageId, View anchor) {
        if (isNotIdleWorkingState()) {
            return;
        }

        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(1);
            return;
        }

        showShareTypePopupMenu(pageId, anchor);

        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8177");
        } else {
            mPageListDataManager.insertSALogWithMode("3600");
        }
        mSkipToShowSipForSearch = true;
    }

    /**
     * Opens the export popup for a single page. Unlike onShare, the page list is built first, so
     * an unknown id returns silently before the overlay check. The keyboard is hidden before the
     * popup appears.
     */
    @Override
    public void onExport(Context context, String pageId, View anchor) {
        if (isNotIdleWorkingState()) {
            return;
        }

        ArrayList<PageCopyData> selectedPages = getSelectedPageDataList(pageId);
        if (selectedPages.isEmpty()) {
            return;
        }

        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(0);
            return;
        }

        hideSearchSoftInput();
        mOptionMenuPresenter.getOptionMenuSharePresenter().setPageDataList(selectedPages);
        mExportPagesMenu.showPopupMenu(mCompViewPresenter.getActivity(), mOptionMenuPresenter.getOptionMenuSharePresenter(), anchor);

        mSkipToShowSipForSearch = true;
    }

    /**
     * Cuts a page through TaskCutPage after stopping any voice playback on it. A history group is
     * opened here unless one is already open, and the task carries that fact so that
     * doDeletePostAction ends only a group this call started.
     */
    @Override
    public void onCut(Context context, String pageId) {
        if (!isAvailable()) {
            return;
        }

        int pageIndex = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.i(TAG, "onCut# " + pageIndex);
        if (pageIndex < 0) {
            return;
        }

        if (mCompViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mCompViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(4);
            return;
        }

        Logger.addFileLog(TAG, "PageCut", 0);
        // That voice page is cut, stop the voice only if it is playing.
        mCompViewPresenter.getVoiceController().stopVoicePlayingOnly(pageIndex);

        preExecute("onCut");

        // False when a group is already running, so whoever opened that group stays responsible
        // for closing it.
        boolean isNeededToCallEndHistory = beginHistoryGroup();

        PageCopyData selectedPageData = new PageCopyData(pageIndex, mPageListDataManager.isBookmarked(pageId));
        TaskCutPage.InputValues inputValues = new TaskCutPage.InputValues(
                context,
                mCompViewPresenter.getNoteManager(),
                mCompViewPresenter.getObjectManager(),
                selectedPageData,
                isNeededToCallEndHistory);

        // Success and error run the same post action, so the last-page handling and the closing of
        // the history group happen in either case.
        mTaskController.execute(new TaskCutPage(), inputValues, new Task.Callback<TaskDeletePages.ResultValues>() {
            @Override
            public void onSuccess(TaskDeletePages.ResultValues outputValue) {
                LoggerBase.d(TAG, "onCutClicked#onSuccess");
                doDeletePostAction(outputValue);
            }

            @Override
            public void onError(TaskDeletePages.ResultValues outputValue) {
                LoggerBase.d(TAG, "onCutClicked#onError");
                doDeletePostAction(outputValue);
            }
        }, false);

        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8172");
        } else {
            mPageListDataManager.insertSALogWithMode("3569");
        }

        mSkipToShowSipForSearch = true;
    }

    /**
     * Pastes clipboard page data after the given page. Auto scroll to the cursor is turned off for
     * the whole operation and turned back on at every exit: when the clip holds no page data, on
     * success and on error.
     */
    @Override
    public void onPaste(Context context, String pageId) {
        if (!isAvailable()) {
            return;
        }

        final int pageIndex = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.i(TAG, "onPaste# " + pageIndex);
        if (pageIndex < 0) {
            return;
        }

        Logger.addFileLog(TAG, "PagePaste", 0);

        // Page focus is cleared and read mode is released before anything else; originalMode is
        // kept so the success callback can restore the cursor for that mode.
        mContract.clearPageFocus();
        final int originalMode = preExecute("onPaste");

        mCompViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(false);

        ClipData clipData = mClipboardController.getPrimaryClip();
        String backupPath = ClipDataBackupPath.getBackupPathFromHtml(clipData);

        // The clip counts as pages only when the backup path taken from its HTML is page data;
        // otherwise nothing is logged or pasted.
        if (!ClipboardHelper.isPageData(backupPath)) {
            LoggerBase.w(TAG, "onPaste# clipData is not pageData");
            mCompViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(true);
            return;
        }

        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8173");
        } else {
            mPageListDataManager.insertSALogWithMode("3570");
        }

        // Set only after the clip check, so a clip without page data still lets onDismiss reopen
        // the search keyboard.
        mSkipToShowSipForSearch = true;
        TaskPaste.InputValues inputValues = new TaskPaste.InputValues(
                context,
                clipData,
                mComposerModel,
                mCompViewPresenter.getObjectManager(),
                mCompViewPresenter.getNoteManager(),
                mPageListDataManager.getPageManager(),
                mCompViewPresenter.getTextManager(),
                pageIndex);

        TaskPaste taskPaste = new TaskPaste();
        mTaskController.execute(taskPaste, inputValues, new Task.Callback<TaskPaste.ResultValues>() {
            @Override
            public void onSuccess(TaskPaste.ResultValues outputValues) {
                // For a menu opened on index 2, this forces the current index to 2 and scrolls to
                // 3, the position right after it, where the cursor is then restored in the
                // original mode.
                mPageListDataManager.getPageManager().getDocPageInfo().forceSetCurrentPageIndex(pageIndex);
                mCompViewPresenter.getComposerControllerManager().getScrollController().goToPage(pageIndex + 1);
                mComposerModeHelper.setCursorAfterEditModeChange(originalMode, pageIndex + 1);

                // Refreshed only when the task reports that the inverted background needs
                // updating.
                if (outputValues.isUpdateInvertBG()) {
                    mCompViewPresenter.getNoteManager().updateInvertBackgroundColor();
                }
                mCompViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(true);
            }

            @Override
            public void onError(TaskPaste.ResultValues outputValues) {
                outputValues.showErrorToast();
                mCompViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(true);
                // The current index is saved, forced to 0, then set back through the non-forced
                // setter with true, so the view index returns to where it was before the failed
                // paste.
                int viewIndex = mPageListDataManager.getPageManager().getDocPageInfo().getCurrentPageIndex();
                mPageListDataManager.getPageManager().getDocPageInfo().forceSetCurrentPageIndex(0);
                mPageListDataManager.getPageManager().getDocPageInfo().setCurrentPageIndex(viewIndex, true);
            }
        }, false);
    }

    /**
     * Deletes a page synchronously on the note manager, where cut runs as a task; the deletion and
     * any replacement page share one history group.
     */
    @Override
    public void onDelete(Context context, String pageId) {
        if (!isAvailable()) {
            return;
        }

        int pageIndex = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.i(TAG, "onDelete# " + pageIndex);
        if (pageIndex < 0) {
            return;
        }

        Logger.addFileLog(TAG, "PageDelete", 0);
        // That voice page is deleted, stop the voice only if it is playing.
        mCompViewPresenter.getVoiceController().stopVoicePlayingOnly(pageIndex);

        preExecute("onDelete");

        mCompViewPresenter.getNoteManager().getNote().beginHistoryGroup();

        mCompViewPresenter.getNoteManager().deletePage(pageIndex);
        // When one page remains after the deletion, the note is marked as all pages deleted and a
        // page is inserted at index 0, still inside the same group.
        if (mCompViewPresenter.getNoteManager().getNote().getPageCount() == 1) {
            mComposerModel.getComposerSaveModel().setAllPageDeleted(true);
            // insert a page for avoiding the deletion of the last page
            mCompViewPresenter.getNoteManager().insertPage(0);
        }

        mCompViewPresenter.getNoteManager().getNote().endHistoryGroup();

        if (mPageListDataManager.isMode(2)) {
            mPageListDataManager.insertSALogWithMode("3577");
        } else if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8174");
        } else {
            mPageListDataManager.insertSALogWithMode("3571");
        }

        mSkipToShowSipForSearch = true;
    }

    /**
     * Clears the content of one page via clearPage after stopping voice playback and releasing
     * read mode, passing the pages that currently hold selected objects.
     */
    @Override
    public void onErasePage(Context context, String pageId) {
        if (!isAvailable()) {
            return;
        }

        int pageIndex = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.i(TAG, "onErasePage# " + pageIndex);
        if (pageIndex < 0) {
            return;
        }

        Logger.addFileLog(TAG, "PageErase", 0);
        // That voice page is erased, stop the voice only if it is playing.
        mCompViewPresenter.getVoiceController().stopVoicePlayingOnly(pageIndex);

        preExecute("onErasePage");

        mCompViewPresenter.getNoteManager().clearPage(pageIndex, mCompViewPresenter.getObjectManager().getSelectedObjectPageList());

        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8175");
        } else {
            mPageListDataManager.insertSALogWithMode("3572");
        }

        mSkipToShowSipForSearch = true;
    }

    /**
     * Builds the ordered item ids for a page's menu. For example, outside modes 2 and 3, with a
     * page clip and a non-empty page, the list grows to 0,1, then to 0,1,3. The insert at position
     * 2 gives 0,1,2,3, then 4 and 5 follow, plus 6 and 7 when sharing is allowed.
     */
    public List<Integer> getMenuList(String pageId) {
        int pageCount = mPageListDataManager.getPageManager().getPageCount();
        // In modes 2 and 3, item 4 needs more than two pages; with two pages it is left out.
        boolean availableMove = pageCount > 2;
        ArrayList<Integer> list = new ArrayList<>();

        if (mPageListDataManager.isMode(2) || mPageListDataManager.isMode(3)) {
            list.add(1);

            if (availableMove) {
                list.add(4);
            }
        } else {
            list.add(0);
            list.add(1);

            ClipData clipData = mClipboardController.getPrimaryClip();
            String backupPath = ClipDataBackupPath.getBackupPathFromHtml(clipData);
            if (ClipboardHelper.isPageData(backupPath)) {
                list.add(3);
            }

            // Inserts the value 2 at position 2, so it sits before 3 whenever 3 was added; the
            // list holds at least two items here, so the index is in range.
            list.add(2, Integer.valueOf(2));

            list.add(4);

            // addClearMenu measures body text, which relies on initBodyTextContext having created
            // the context.
            addClearMenu(list, pageId);
        }

        if (isAvailableShare()) {
            list.add(6);
            list.add(7);
        }

        // For co-edited notes, ids 1, 2, 3 and 5 are removed, and 0 as well in delete-only mode.
        // Integer.valueOf makes remove match by value rather than by position, and removing an
        // absent id changes nothing.
        if (mComposerModel.getCoeditAdapter().isCoeditNote()) {
            list.remove(Integer.valueOf(1));
            list.remove(Integer.valueOf(2));
            list.remove(Integer.valueOf(3));
            if (mComposerModel.getModeManager().isDeleteOnlyMode()) {
                list.remove(Integer.valueOf(0));
            }
            list.remove(Integer.valueOf(5));
        }

        return list;
    }

    /**
     * Sharing is offered when the note is not locked, or, for a locked note, when the device
     * supports a file provider.
     */
    private boolean isAvailableShare() {
        return !mComposerModel.getNotesDocEntityManager().isLocked() || DeviceUtils.isSupportedFileProvider();
    }

    /**
     * Adds item 5 unless the page has no objects and its measured text rect is empty; an unknown
     * page id adds nothing.
     */
    private void addClearMenu(ArrayList<Integer> list, String pageId) {
        int pageIndex = mPageListDataManager.getPageIndex(pageId);
        if (pageIndex < 0) {
            LoggerBase.w(TAG, "addClearMenu#, invalid index : " + pageIndex);
            return;
        }
        LoggerBase.d(TAG, "addClearMenu#, pageId / index : " + pageId + " / " + pageIndex);
        RectF rect = getMeasuredFitRect(pageIndex);

        if (mCompViewPresenter.getNoteManager().isObjectEmpty(pageIndex) && rect.isEmpty()) {
            // there is no object and text
            return;
        }

        list.add(5);
    }

    /**
     * Opens the template picker for mAddPageIndex, which must lie in 0..pageCount-1 or nothing
     * starts. Activities that can anchor a popover start the picker as a popover. Otherwise it
     * starts as a normal activity and the request code is recorded in the composer state, which
     * the popover branch does not do.
     */
    public void startChangeTemplateActivity(Activity activity) {
        if (mAddPageIndex < 0 || mAddPageIndex >= mPageListDataManager.getPageManager().getPageCount()) {
            LoggerBase.e(TAG, "startChangeTemplateActivity# error addPageIndex =" + mAddPageIndex +
                    ", page count : " + mPageListDataManager.getPageManager().getPageCount());
            return;
        }

        // If tablet model, it should use popover theme.
        boolean isTabletModel = PopOverUtils.isAbleToSetAnchor(activity);

        LoggerBase.d(TAG, "startChangeTemplateActivity# " + " isTabletModel/isUTMode " + isTabletModel);
        Intent intent = setupIntentTemplateInfo();
        intent.setClassName(activity.getPackageName(), ChangeTemplatesActivity.class.getName());

        if (isTabletModel) {
            PopOverActivityWrapper.startActivityForResult(activity, intent,
                    ComposerRequestCode.AddPageTemplate.getId(), 4);
        } else {
            activity.startActivityForResult(intent, ComposerRequestCode.AddPageTemplate.getId());
            mComposerModel.getComposerState().setLastRequestCode(ComposerRequestCode.AddPageTemplate.getId());
        }
    }

    /**
     * Builds the picker intent from the page at mAddPageIndex. Type 12 is sent as 3 and type 16 as
     * 5, both with the page's template URI as the name. Any other type is sent as 1 with the type
     * number as the name; type 7, for example, gives the name "7". Height is the settings ratio
     * applied to the default width.
     */
    private Intent setupIntentTemplateInfo() {
        Intent intent = new Intent();
        intent.putExtra("template_picker_mode", true);

        int templateType = mComposerModel.getDoc().getPage(mAddPageIndex).getTemplateType();
        String templateName = mComposerModel.getDoc().getPage(mAddPageIndex).getTemplateURI();

        int usedTemplateType;
        if (templateType == 12) {
            usedTemplateType = 3;
            intent.putExtra("template_type", usedTemplateType);
            intent.putExtra("template_name", templateName);
        } else if (templateType == 16) {
            usedTemplateType = 5;
            intent.putExtra("template_type", usedTemplateType);
            intent.putExtra("template_name", templateName);
        } else {
            usedTemplateType = 1;
            intent.putExtra("template_type", usedTemplateType);
            intent.putExtra("template_name", String.valueOf(templateType));
        }

        int templateWidth = mComposerModel.getDoc().getPageDefaultWidth();
        int templateHeight = ComposerPageRatio.getPageRatioTypeFromSettings().getHeight(mComposerModel.getDoc()
                .getPageDefaultWidth());
        intent.putExtra("template_is_two_page", false);
        intent.putExtra("template_page_width", templateWidth);
        intent.putExtra("template_page_height", templateHeight);

        LoggerBase.d(TAG, "setupIntentTemplateInfo# templateType:" + templateType +
                ", templateName:" + templateName + ", width:" + templateWidth + ", height:" + templateHeight);

        return intent;
    }

    /**
     * Reads the picker result. Only template type 3 carries an image ratio, which defaults to the
     * standard page ratio when missing. Every other type, including a missing type read as 1,
     * leaves mImageRatio at 0.
     */
    private void loadTemplateResult(Intent resultIntent) {
        int templateType = resultIntent.getIntExtra("template_type", 1);

        mImageRatio = 0f;
        if (templateType == 3) {
            float defaultRatio = ComposerPageRatio.PAGE_RATIO.getPageRatio();
            mImageRatio = resultIntent.getFloatExtra("template_image_ratio", defaultRatio);
        }

        LoggerBase.i(TAG, "loadTemplateResult# templateType:" + templateType + ", mImageRatio:" + mImageRatio);
    }

    /**
     * Runs inside the history group opened by onActivityResult. A page that holds a PDF gets no
     * new page; only the index is updated. Otherwise a page goes right after mAddPageIndex with
     * the default width and a height from settings, or width times the image ratio; 1000 × 1.5,
     * for example, gives 1500 after the int cast truncates.
     */
    private void insertTemplatePage() {
        Logger.addFileLog(TAG, "insertTemplatePage", 0);
        final int mode = preExecute("insertTemplatePage");

        // No page is inserted after a PDF page; only the current page is updated.
        if (mComposerModel.getDoc().getPage(mAddPageIndex).hasPDF()) {
            updatePageIndex(mode, mAddPageIndex, mAddPageIndex);
            return;
        }

        int insertedPageIndex = mAddPageIndex + 1;
        int pageWidth = mComposerModel.getDoc().getPageDefaultWidth();
        int pageHeight;

        if (mImageRatio == 0f) {
            pageHeight = ComposerPageRatio.getPageRatioTypeFromSettings().getHeight(pageWidth);
        } else {
            pageHeight = (int) (pageWidth * mImageRatio);
        }
        mCompViewPresenter.getNoteManager().insertPage(insertedPageIndex, mAddPageIndex, pageWidth, pageHeight, null, null, 0, true);

        updatePageIndex(mode, mAddPageIndex, insertedPageIndex);
    }

    /**
     * True only when the composer is idle and the server permission check does not block; the
     * actions that change pages use this.
     */
    private boolean isAvailable() {
        if (isNotIdleWorkingState()) {
            return false;
        }

        if (mComposerModeHelper.checkNoServerPermission()) {
            return false;
        }

        return true;
    }

    /**
     * True when the model is null or not in the idle working state; the local holds the idle
     * result, so the return value is its negation.
     */
    private boolean isNotIdleWorkingState() {
        boolean isRunning = mComposerModel != null && mComposerModel.getComposerSaveModel().isIdleWorkingState();
        if (!isRunning) {
            LoggerBase.d(TAG, "isIdleWorkingState# " + false);
        }

        return !isRunning;
    }


    /**
     * Clears object selection and writing tool control, then releases read mode for the named
     * action; the returned mode is what later goes to setCursorAfterEditModeChange.
     */
    public int preExecute(String action) {
        mCompViewPresenter.getObjectManager().clearSelectObject();
        mCompViewPresenter.getWritingToolManager().clearControl();
        return mComposerModeHelper.releaseReadMode(action);
    }

    /**
     * Forces the current page to detachedIndex, scrolls to addedIndex and restores the cursor for
     * the given mode; callers pass the preExecute result as originalMode.
     */
    public void updatePageIndex(int originalMode, int detachedIndex, int addedIndex) {
        mPageListDataManager.getPageManager().getDocPageInfo().forceSetCurrentPageIndex(detachedIndex);
        mCompViewPresenter.getComposerControllerManager().getScrollController().goToPage(addedIndex);
        mComposerModeHelper.setCursorAfterEditModeChange(originalMode, addedIndex);
    }

    /**
     * Creates the body-text context on the current document and registers the history listener
     * that shares mIsMeasuredBodyText. A second call without clearBodyTextContext logs an error
     * and registers the existing listener again.
     */
    public void initBodyTextContext(Activity activity) {
        mIsMeasuredBodyText.setValue(false);
        mBodyTextContext = new SpenBodyTextContext(activity);
        SpenWNote doc = mCompViewPresenter.getDoc();
        mBodyTextContext.setDocument(doc);
        if (mHistoryEventListenerImpl == null) {
            mHistoryEventListenerImpl = new HistoryEventListenerImpl(mIsMeasuredBodyText);
        } else {
            LoggerBase.e(TAG, "initBodyTextContext# unexpected call");
        }
        doc.registerHistoryEventListener(mHistoryEventListenerImpl);
    }

    private void deregisterHistoryEventListener() {
        if (mHistoryEventListenerImpl == null || mCompViewPresenter.getDoc() == null) {
            return;
        }

        mCompViewPresenter.getDoc().deregisterHistoryEventListener(mHistoryEventListenerImpl);
        mHistoryEventListenerImpl = null;
    }

    /**
     * Closes and drops the context, then resets the measured flag so a new context measures again.
     * Does nothing when no context exists.
     */
    public void clearBodyTextContext() {
        if (mBodyTextContext == null) {
            return;
        }

        mBodyTextContext.close();
        mBodyTextContext = null;
        mIsMeasuredBodyText.setValue(false);
        deregisterHistoryEventListener();
    }

    /**
     * Runs after the cut task finishes either way. When one page is left, it marks all pages
     * deleted and inserts a page at 0, then closes the history group only if onCut opened it.
     */
    private void doDeletePostAction(TaskDeletePages.ResultValues outputValue) {
        if (mCompViewPresenter.getNoteManager().getNote().getPageCount() == 1) {
            mComposerModel.getComposerSaveModel().setAllPageDeleted(true);
            // insert a page for avoiding the deletion of the last page
            mCompViewPresenter.getNoteManager().insertPage(0);
        }
        if (outputValue.isNeededToCallEndHistory()) {
            mCompViewPresenter.getNoteManager().getNote().endHistoryGroup();
        }
    }

    /**
     * Measures the whole body text at most once until a history event clears the flag, then
     * returns the fitted rect for the page; requires initBodyTextContext to have run.
     */
    public RectF getMeasuredFitRect(int pageIndex) {
        if (mIsMeasuredBodyText.isFalse()) {
            mBodyTextContext.measureText();
            mIsMeasuredBodyText.setValue(true);
        }

        return mBodyTextContext.getMeasuredFitRect(pageIndex);
    }

    @Override
    public void clearSelection() {
        mCompViewPresenter.getWritingToolManager().clearControl();
        mCompViewPresenter.getObjectManager().clearSelection();
    }

    /**
     * Opens a history group only when none is running and reports whether it did, so the caller
     * knows who must end it.
     */
    private boolean beginHistoryGroup() {
        if (mCompViewPresenter.getNoteManager().getNote().isGroupingHistory()) {
            return false;
        } else {
            mCompViewPresenter.getNoteManager().getNote().beginHistoryGroup();
            return true;
        }
    }

    /**
     * Reopens the search keyboard when the menu closes without an action and the search field
     * still has focus; after an action it only clears the skip flag.
     */
    @Override
    public void onDismiss() {
        if (mSkipToShowSipForSearch) {
            mSkipToShowSipForSearch = false;
            return;
        }
        View editView = mContract.getPageSearchEditView();
        if (editView != null && editView.hasFocus()) {
            mSoftInputManager.show(editView);
        }
    }

    /**
     * Hides the keyboard only when the search field exists and holds focus.
     */
    private void hideSearchSoftInput() {
        View editView = mContract.getPageSearchEditView();
        if (editView != null && editView.hasFocus()) {
            mSoftInputManager.hide(editView);
        }
    }

    /**
     * Shows nothing for an unknown page id; otherwise it hands the single page to the share
     * presenter before the popup opens.
     */
    private void showShareTypePopupMenu(String pageId, View anchor) {
        ArrayList<PageCopyData> selectedPages = getSelectedPageDataList(pageId);
        if (selectedPages.isEmpty()) {
            return;
        }
        hideSearchSoftInput();
        mOptionMenuPresenter.getOptionMenuSharePresenter().setPageDataList(selectedPages);
        mSharePagesMenu.showPopupMenu(mCompViewPresenter.getActivity(), mOptionMenuPresenter.getOptionMenuSharePresenter(), anchor);
    }

    /**
     * Returns a one-item list with the page's index and bookmark state, or an empty list when the
     * id resolves to no index.
     */
    private ArrayList<PageCopyData> getSelectedPageDataList(String pageId) {
        ArrayList<PageCopyData> selectedPages = new ArrayList<>();

        int pageIndex = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.i(TAG, "getSelectedPageDataList# " + pageIndex);
        if (pageIndex < 0) {
            return selectedPages;
        }

        PageCopyData pageCopyData = new PageCopyData(pageIndex, mPageListDataManager.isBookmarked(pageId));
        selectedPages.add(pageCopyData);
        return selectedPages;
    }

    /**
     * Clears the shared measured flag on every submitted change, undo and redo, so the next menu
     * build measures text again.
     */
    public static class HistoryEventListenerImpl extends HistoryEventListenerAdapter {
        private final BOOLEAN mIsMeasuredBodyText;

        public HistoryEventListenerImpl(BOOLEAN isMeasuredBodyText) {
            mIsMeasuredBodyText = isMeasuredBodyText;
        }

        @Override
        public void onPreSubmit(SpenWNote note, SpenObjectBase historyObject, int action, int pageId, int objectType) {
            mIsMeasuredBodyText.setValue(false);
        }

        @Override
        public void onUndo(SpenWNote note) {
            mIsMeasuredBodyText.setValue(false);
        }

        @Override
        public void onRedo(SpenWNote note) {
            mIsMeasuredBodyText.setValue(false);
        }
    }

    /**
     * Callbacks this presenter needs from its view: clearing page focus and reaching the page
     * search field.
     */
    public interface Contract {
        void clearPageFocus();

        View getPageSearchEditView();
    }
}
