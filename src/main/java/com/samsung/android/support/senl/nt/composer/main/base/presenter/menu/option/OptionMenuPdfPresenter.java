/*
 * Imports PDFs into the open note, either from a content picker result or from a request built
 * elsewhere, runs the import as a background task and then restores editor state around it. A
 * Param, usually built through ParamFactory, carries the source URIs or file paths plus flags that
 * choose where the pages go and what happens after the import. handlePdfUri picks the target page,
 * packs the managers into TaskAddPdf.InputValues and hands them to executeTaskAddPdf. For external
 * imports, executeTaskAddPdf pauses quick save, and it blocks thumbnail updates until the callback
 * releases them. The activity reference is set by onAttachView and cleared by onDetachView, and
 * several UI steps only run while it is available.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskAddPdf;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class OptionMenuPdfPresenter {
    private static final String TAG = Logger.createTag("OptionMenuPdfPresenter");
    /**
     * Page-count threshold for an early save: once a successful import leaves the note with this
     * many pages or more, the cache is saved right away.
     */
    private static final int COUNT_TO_SAVE_AFTER_ADD_PDF = 1000;

    private final TaskController mTaskController;
    protected final ComposerViewPresenter mComposerViewPresenter;
    protected final MenuPresenterContract.IMenuManager mMenuManager;
    protected final ComposerModel mComposerModel;
    protected final QuickSaveTimerController mQuickSaveTimerController;
    /**
     * Non-null only between onAttachView and onDetachView; the callbacks check it through
     * CommonUtil before showing UI.
     */
    protected Activity mActivity;
    private final NoteManager mNoteManager;
    private final PageManager mPageManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;

    public OptionMenuPdfPresenter(MenuPresenterContract.IMenuManager menuManager,
            ComposerViewPresenter composerViewPresenter, ComposerModel composerModel, TaskController taskController,
            QuickSaveTimerController quickSaveTimerController) {
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;
        mMenuManager = menuManager;
        mNoteManager = composerViewPresenter.getNoteManager();
        mPageManager = composerViewPresenter.getPageManager();
        mTextManager = composerViewPresenter.getTextManager();
        mPdfManager = composerViewPresenter.getPdfManager();
        mTaskController = taskController;
        mQuickSaveTimerController = quickSaveTimerController;
    }

    private void executeTaskAddPdf(TaskAddPdf.InputValues inputValues, Param param) {
        // Only external imports pause quick save; resetState in the callback resets the timer
        // afterwards.
        if (Param.isStartedByExternalImportMenu(param)) {
            mQuickSaveTimerController.pause("executeTaskAddPdf#");
        }

        // Thumbnail updates stay blocked for the whole task and are released later by resetState
        // or by setPdfViewOnlyState.
        mComposerViewPresenter.getThumbnailUpdateHandler().setBlockToUpdate(true, false);
        mTaskController.execute(new TaskAddPdf(), inputValues, getTaskAddPdfCallback(param), false);
    }

    /**
     * ResultValues callback
     */
    @NonNull
    private Task.Callback<TaskAddPdf.ResultValues> getTaskAddPdfCallback(Param param) {
        // The callback captures param, so every branch sees the same flags the import was started
        // with.
        return new Task.Callback<TaskAddPdf.ResultValues>() {
            @Override
            public void onError(TaskAddPdf.ResultValues resultValues) {
                // For external imports with a live activity, finish() shows the error toast and
                // closes through the menu manager, and no further cleanup runs here; otherwise the
                // pages are refreshed and the state is reset locally.
                if (finish(resultValues)) {
                    return;
                }
                resultValues.notifyPageUpdate();
                resultValues.showErrorToast(false);
                resetState("executeTaskAddPdf#onError");
            }

            @Override
            public void onSuccess(TaskAddPdf.ResultValues resultValues) {
                LoggerBase.d(TAG, "executeTaskAddPdf#onSuccess");
                resultValues.notifyPageUpdate();
                resultValues.updateTitle();
                mNoteManager.updateInvertBackgroundColor();

                // For a new note the undo history is cleared so undo cannot reach back before the
                // imported pages, and listeners are told it was cleared.
                if (Param.isNew(param)) {
                    mComposerModel.getDoc().clearHistory();
                    mComposerViewPresenter.getListenerManager().notifyClearedHistory();
                }

                if (Param.isStartedByExternalImportMenu(param)) {
                    if (Param.isPdfViewer(param)) {
                        addSALogPdfExecute();
                    }

                    // A secured PDF switches the note to view-only and returns early;
                    // setPdfViewOnlyState releases the thumbnail block itself, and resetState is
                    // not called on this path.
                    if (resultValues.isSecured()) {
                        setPdfViewOnlyState(resultValues);
                        return;
                    } else {
                        setPdfWriteState(Param.isNew(param));
                    }
                }

                // Scrolling to the first imported page only happens outside single mode and only
                // when the task reported an index.
                if (!mComposerModel.isSingleMode()
                        && resultValues.getFirstPageIndex() != null) {
                    mComposerViewPresenter.getComposerControllerManager().getScrollController().goToPage(
                            resultValues.getFirstPageIndex());
                }

                resultValues.showErrorToast(false);
                resetState("executeTaskAddPdf#onSuccess");

                // Example: an import that brings the note to 1000 pages triggers saveCache(false),
                // while at 999 pages nothing is saved here.
                if (mNoteManager.getNote().getPageCount() >=
                        COUNT_TO_SAVE_AFTER_ADD_PDF) {
                    mComposerModel.saveCache(false);
                }
            }

            private boolean finish(TaskAddPdf.ResultValues resultValues) {
                // Returns true only when the import came from the external menu and the activity
                // is still usable; in every other case onError goes on to refresh and reset.
                if (!Param.isStartedByExternalImportMenu(param)) {
                    return false;
                }

                if (CommonUtil.isNotAvailableActivity(mActivity)) {
                    return false;
                }
                resultValues.showErrorToast(true);
                mMenuManager.finish("TaskAddPdf#onError");
                return true;
            }

            private void resetState(String tag) {
                mQuickSaveTimerController.reset(tag);
                mComposerViewPresenter.getThumbnailUpdateHandler().setBlockToUpdate(false, false);
            }
        };
    }

    /**
     * Returns the right-hand page of the current two-page spread, where spreads are the pairs 0-1,
     * 2-3 and so on. Examples: current index 4 gives 1 + 4/2*2 = 5, index 3 gives 1 + 2 = 3, and
     * index 0 returns the fixed 1.
     */
    private int getTwoPageRightIndex() {
        int index = mPageManager.getDocPageInfo().getCurrentPageIndex();
        if (index > 0) {
            return 1 + index / 2 * 2;
        }

        return 1;
    }

    private boolean isTwoPage() {
        return mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController()
                        .getPageLayoutState().isTwoPage();
    }

    /**
     * The mode goes to Init before the state is marked secured and not savable, and then to View,
     * so View is entered with those flags already set.
     */
    private void setPdfViewOnlyState(TaskAddPdf.ResultValues resultValues) {
        mComposerModel.getModeManager().setMode(Mode.Init, "set not editable", true);
        mComposerModel.getComposerState().setSecured(true);
        mComposerModel.setNotSave();
        mComposerModel.getModeManager().setMode(Mode.View, "set not editable", true);
        // The toast, menu refresh and handleSecurePdf are skipped when the activity is gone, but
        // the thumbnail block below is released in every case.
        if (CommonUtil.isAvailableActivity(mActivity)) {
            resultValues.showErrorToast(true);
            mMenuManager.invalidateOptionsMenu();
            if (resultValues.isSecured()) {
                handleSecurePdf();
            }
        }
        mComposerViewPresenter.getThumbnailUpdateHandler().setBlockToUpdate(false, false);
    }

    /**
     * Logs the PDF viewer execution.
     */
    public void addSALogPdfExecute() {
        NotesSamsungAnalytics.insertLog("301", "6801");
    }

    /**
     * Picker results with any code other than RESULT_OK are ignored. The Param built here has no
     * flags set, so it is neither new nor external, and its insert position may shift to the right
     * page of a two-page spread.
     */
    public void handlePdfResult(Intent data, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        List<Uri> uriList = ContentPickerUtils.getUriListFromResult(data);
        Param param = new ParamFactory(uriList, null)
                .create();
        handlePdfUri(param);
    }

    public void handlePdfUri(Param param) {
        LoggerBase.i(TAG, "handlePdfUri# isStartedByExternalImportMenu = " + Param.isStartedByExternalImportMenu(
                param) + " / isPdfViewer = " + Param.isPdfViewer(param));
        // Rejects the request when both the URI list and the file path list are null or empty.
        if (param.isInvalid()) {
            LoggerBase.e(TAG, "handlePdfUri# uriList and filePathList are empty.");
            return;
        }

        // The insert position defaults to the current page. In two-page layout it moves to the
        // right page of the spread unless the skip flag is set or that right page is the last page
        // or beyond. Example: current page 2 in a 6-page note gives right page 3, and 3 < 5, so 3
        // is used; in a 4-page note 3 < 3 fails and 2 is kept.
        int pageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
        if (!Param.isSkipTwoPage(param) && isTwoPage()
                && getTwoPageRightIndex() < mPageManager.getPageCount() - 1) {
            pageIndex = getTwoPageRightIndex();
        }

        boolean isCoeditNote = mComposerModel.getCoeditAdapter().isCoeditNote();
        TaskAddPdf.InputValues inputValues = new TaskAddPdf.InputValues(mActivity,
                mNoteManager, mPdfManager, mPageManager, mTextManager, Param.getUriList(param),
                Param.getFilePathList(param), pageIndex, isCoeditNote,
                Param.isStartedByExternalImportMenu(param), new TaskAddPdf.ComposerContract() {
            @Override
            public void changeNoteType(SpenWNote note, SpenWNote.PageMode pageMode) {
                mComposerViewPresenter.changeNoteType(note, pageMode);
                mMenuManager.invalidateOptionsMenu();
            }
        }, Param.isTemplate(param), mComposerModel.isPDFReader());
        executeTaskAddPdf(inputValues, param);
    }

    /**
     * Shows the protected-PDF toast, then calls the menu manager's finish.
     */
    public void handleSecurePdf() {
        ToastHandler.show(mActivity, R.string.composer_can_not_open_protected_pdf, Toast.LENGTH_SHORT);
        mMenuManager.finish("handleSecurePdf");
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    public void onDetachView() {
        mActivity = null;
    }

    /**
     * Describes one PDF import request: source URIs and/or file paths plus flags. The flags are
     * read and written only through the static helpers, and the setters that take no boolean can
     * only turn their flag on.
     */
    public static class Param {
        private final List<Uri> mUriList;
        private final List<String> mFilePathList;

        private boolean mIsStartedByExternalImportMenu = false;
        private boolean mIsPdfViewer = false;
        private boolean mIsTemplate = false;
        private boolean mIsSkipTwoPage = false;
        private boolean mIsNew = false;

        public Param(List<Uri> uriList, List<String> filePathList) {
            mUriList = uriList;
            mFilePathList = filePathList;
        }

        /**
         * A request is valid when at least one of the two lists has an element; the task receives
         * both lists either way.
         */
        public boolean isInvalid() {
            return (mUriList == null || mUriList.isEmpty())
                    && (mFilePathList == null || mFilePathList.isEmpty());
        }

        public static void setStartedByExternalImportMenu(Param param) {
            param.mIsStartedByExternalImportMenu = true;
        }

        public static void setPdfViewer(Param param, boolean isPdfViewer) {
            param.mIsPdfViewer = isPdfViewer;
        }

        public static void setNew(Param param) {
            param.mIsNew = true;
        }

        public static void setTemplate(Param param) {
            param.mIsTemplate = true;
        }

        public static void setSkipTwoPage(Param param, boolean isSkipTwoPage) {
            param.mIsSkipTwoPage = isSkipTwoPage;
        }

        public static boolean isStartedByExternalImportMenu(Param param) {
            return param.mIsStartedByExternalImportMenu;
        }

        public static boolean isPdfViewer(Param param) {
            return param.mIsPdfViewer;
        }

        public static boolean isNew(Param param) {
            return param.mIsNew;
        }

        public static boolean isTemplate(Param param) {
            return param.mIsTemplate;
        }

        public static boolean isSkipTwoPage(Param param) {
            return param.mIsSkipTwoPage;
        }

        public static List<Uri> getUriList(Param param) {
            return param.mUriList;
        }

        public static List<String> getFilePathList(Param param) {
            return param.mFilePathList;
        }
    }

    /**
     * Builds one Param and sets flag combinations through chained calls. create() returns that
     * same instance, so later calls on the factory still change the returned Param.
     */
    public static class ParamFactory {
        private final Param mPdfMenuParam;

        public ParamFactory(@Nullable List<Uri> uriList, @Nullable List<String> filePathList) {
            mPdfMenuParam = new Param(uriList, filePathList);
        }

        /**
         * An external import is marked both new and external, records whether it arrived as a
         * viewer request, and always skips the two-page position shift.
         */
        public ParamFactory setByExternal(boolean isPdfViewer) {
            Param.setStartedByExternalImportMenu(mPdfMenuParam);
            Param.setPdfViewer(mPdfMenuParam, isPdfViewer);
            Param.setNew(mPdfMenuParam);
            Param.setSkipTwoPage(mPdfMenuParam, true);
            return this;
        }

        /**
         * A new note from a template gets the new and template flags, with the two-page shift left
         * at its current value.
         */
        public ParamFactory setByNewTemplate() {
            Param.setNew(mPdfMenuParam);
            Param.setTemplate(mPdfMenuParam);
            return this;
        }

        public ParamFactory setByTemplate(boolean skipTwoPage) {
            Param.setTemplate(mPdfMenuParam);
            Param.setSkipTwoPage(mPdfMenuParam, skipTwoPage);
            return this;
        }

        public Param create() {
            return mPdfMenuParam;
        }
    }

    /**
     * Only acts while the mode is still Init; in any other mode the current mode is kept.
     */
    public void setPdfWriteState(boolean isNew) {
        if (!mComposerModel.getModeManager().isMode(Mode.Init)) {
            return;
        }

        // Reads the launching intent's tool_type extra, defaulting to 0, and counts it as a pen
        // launch only when it equals the stylus tool type.
        boolean isLaunchedPen = mActivity.getIntent().getIntExtra("tool_type", 0)
                == MotionEvent.TOOL_TYPE_STYLUS;
        LoggerBase.i(TAG, "setPdfWriteState# isNew:" + isNew + ", isLaunchedPen:" + isLaunchedPen);
        //it is for blocking softInput pop up.
        boolean isNeedBlockInput = isNew && !isLaunchedPen;
        // For a new note not opened with a pen, the soft keyboard is blocked while the mode
        // manager initialises and unblocked right after, so the init step cannot make it appear.
        if (isNeedBlockInput) {
            mComposerViewPresenter.getSoftInputManager().blockToShow(true, "setPdfWriteState");
        }
        mComposerModel.getModeManager().init(isNew, isLaunchedPen, false);
        if (isNeedBlockInput) {
            mComposerViewPresenter.getSoftInputManager().blockToShow(false, "setPdfWriteState");
        }

        // New notes lose view-mode support; the menu is refreshed in every case that reaches this
        // point.
        if (isNew) {
            mComposerModel.setIsSupportedViewMode(false);
        }
        mMenuManager.invalidateOptionsMenu();
    }
}
