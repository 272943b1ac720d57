/*
 * Specializes the composer's option-menu presenter for PDF editing. It builds PDF variants of the
 * add, pdf, share and back sub-presenters and registers itself as the model's save delegate. It
 * also manages a bottom "add to note" view that taps and vertical flings show or hide. Saving
 * reuses the share presenter with a save flag set, so makeNotCorruptShareNote runs a PDF save task
 * instead of a share; success adopts any new file location and returns to view mode through
 * callSaveCallback. Converting to a note copies the document under a fresh UUID, discards this
 * model, opens the note composer and finishes the current screen.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf.TranslationServiceManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuAddPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuBackPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPdfPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuSharePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakePdf;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareCommon;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle.IPwInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle.PdfWriterManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PdfFileInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwComposerModel;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwDocInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwFileManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog.PwAddToNoteBottomView;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.task.PwTaskConvertToNote;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.task.PwTaskSavePdf;
import com.samsung.android.support.senl.nt.model.repository.pdfwriter.PDFWriterRepositoryFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Also acts as the model's ISaveDelegate; several methods cast mComposerModel to PwComposerModel
 * and its doc info to PwDocInfo, so they require a PDF-writer model.
 */
public class PwOptionMenuPresenter extends OptionMenuPresenter implements PwComposerModel.ISaveDelegate {
    private static final String TAG = Logger.createTag("PwOptionMenuPresenter");

    /**
     * Created lazily by attachBottomView and set back to null by clearPwAddToNoteBottomView, which
     * is why every use checks it for null first.
     */
    private PwAddToNoteBottomView mPwAddToNoteBottomView;
    /**
     * Built on the first addPreTouchListener call and then reused; removePreTouchListener
     * unregisters it but keeps the instance for the next registration.
     */
    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    /**
     * Posted by a single tap; it toggles the bottom view, hiding it if shown and showing it
     * otherwise. removeCallbacks cancels it while it is still pending.
     */
    private Runnable mRunnableToShowBottomView;
    /**
     * Handed to the view presenter as the after-zoom runnable so the edge check runs after a fling
     * settles; it is cleared on each new ACTION_DOWN.
     */
    private RunnableToShowBottomViewForEdge mRunnableToShowBottomViewForEdge;

    /**
     * Registers this presenter as the save delegate before the add presenter exists; the cast
     * throws ClassCastException if the model is not a PwComposerModel.
     */
    @Override
    public OptionMenuAddPresenter createAddPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, ComposerModel composerModel, VoiceRecordMenuPresenter voiceRecordMenuPresenter) {
        ((PwComposerModel) composerModel).setSaveDelegate(this);
        return new PwOptionMenuAddPresenter(menuManager, composerViewPresenter, controllerManager, composerModel, voiceRecordMenuPresenter);
    }

    /**
     * Only logs the requested state; nothing else changes.
     */
    @Override
    public void updateStateToSaveInViewMode(int state) {
        LoggerBase.i(TAG, "updateStateToSaveInViewMode : " + state);
    }

    /**
     * Add presenter that supplies the PDF-specific pdf presenter and reports both voice recording
     * and audio files as disabled.
     */
    public static class PwOptionMenuAddPresenter extends OptionMenuAddPresenter {
        public PwOptionMenuAddPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, ComposerModel composerModel, VoiceRecordMenuPresenter voiceRecordMenuPresenter) {
            super(menuManager, composerViewPresenter, controllerManager, composerModel, voiceRecordMenuPresenter);
        }

        @Override
        public OptionMenuPdfPresenter createPdfPresenter(QuickSaveTimerController quickSaveTimerController) {
            return new PwOptionMenuPdfPresenter(mMenuManager, mComposerViewPresenter, mComposerModel, mTaskController, quickSaveTimerController);
        }

        @Override
        public boolean isVoiceEnabled() {
            return false;
        }

        @Override
        public boolean isAudioFileEnabled() {
            return false;
        }
    }

    /**
     * Pdf presenter with its own analytics, write-state setup and handling of protected files.
     */
    public static class PwOptionMenuPdfPresenter extends OptionMenuPdfPresenter {
        public PwOptionMenuPdfPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter composerViewPresenter,
                                        ComposerModel composerModel, TaskController taskController,
                                        QuickSaveTimerController quickSaveTimerController) {
            super(menuManager, composerViewPresenter, composerModel, taskController, quickSaveTimerController);
        }

        /**
         * The second value is 1 in single mode and otherwise page count minus one; for example, a
         * 5-page document outside single mode logs 4.
         */
        @Override
        public void addSALogPdfExecute() {
            NotesSamsungAnalytics.insertLog("326", "6800");
            NotesSamsungAnalytics.insertLog("326", "3909", mComposerModel.isSingleMode() ? 1 : (mComposerModel.getDoc().getPageCount() - 1));
        }

        /**
         * isOpenedByViewer is ignored. The model is marked not to save and the mode manager is
         * re-initialised before the menu is invalidated, so the rebuilt menu and the attached
         * bottom view see the new mode.
         */
        @Override
        public void setPdfWriteState(boolean isOpenedByViewer) {
            mComposerModel.setNotSave();
            mComposerModel.getModeManager().init(false, true, false);
            mMenuManager.invalidateOptionsMenu();
            mMenuManager.attachBottomView();
        }

        /**
         * A protected PDF only produces a short toast; nothing else happens here.
         */
        @Override
        public void handleSecurePdf() {
            ToastHandler.show(mActivity, R.string.composer_this_protected_pdf_is_view_only, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds the view at most once, and only while convert-to-note is allowed; it does not call
     * show. The click goes to onClickConvertToNoteBtn, which checks its conditions again.
     */
    @Override
    public void attachBottomView() {
        if (isNeedToShowConvertToNoteBtn() && mPwAddToNoteBottomView == null) {
            LoggerBase.d(TAG, "attachBottomView# ");
            mPwAddToNoteBottomView = new PwAddToNoteBottomView(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickConvertToNoteBtn();
                }
            });
        }
    }

    /**
     * Full teardown: unregisters the touch listener, hides the view with its animation cleared and
     * drops the reference, so the next attachBottomView creates a new view.
     */
    public void clearPwAddToNoteBottomView() {
        removePreTouchListener();
        hidePwAddToNoteBottomView(true);
        mPwAddToNoteBottomView = null;
    }

    /**
     * Hides with the animation cleared but leaves the touch listener and any pending runnables in
     * place.
     */
    @Override
    public void hideBottomMenu() {
        hidePwAddToNoteBottomView(true);
    }

    /**
     * Softer hide than clearPwAddToNoteBottomView: it cancels pending show runnables, unregisters
     * the listener and hides with clearAnimation false, but keeps the view for later reuse.
     */
    public void hidePwAddToNoteBottomView() {
        LoggerBase.i(TAG, "hidePwAddToNoteBottomView#");
        removeCallbacks();
        removePreTouchListener();
        hidePwAddToNoteBottomView(false);
    }

    /**
     * Does nothing until attachBottomView has created the view.
     */
    public void hidePwAddToNoteBottomView(boolean clearAnimation) {
        if(mPwAddToNoteBottomView == null){
            return;
        }
        mPwAddToNoteBottomView.hide(clearAnimation);
    }

    /**
     * The first call builds the tap runnable, the edge runnable, the gesture detector and the
     * listener. Later calls reuse them and only register the listener again.
     */
    private void addPreTouchListener() {
        if (mPreTouchListener == null) {
            mRunnableToShowBottomView = new Runnable() {
                @Override
                public void run() {
                    if (mPwAddToNoteBottomView == null) {
                        return;
                    }
                    if (mPwAddToNoteBottomView.isShowing()) {
                        mPwAddToNoteBottomView.hide(true);
                    } else {
                        showBottomView();
                    }
                }
            };
            mRunnableToShowBottomViewForEdge = new RunnableToShowBottomViewForEdge();
            // Fed by the pre-touch listener below; both callbacks return false, so the detector
            // never claims the gesture.
            final GestureDetector gestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Taps that arrive while the view is still animating are ignored, so one
                    // animation is not interrupted by another toggle.
                    if (mPwAddToNoteBottomView != null && mPwAddToNoteBottomView.isAnimationRunning()) {
                        return false;
                    }
                    // wait a little longer while text is selected
                    long delay = (mComposerViewPresenter.getPdfManager().hasSelectedText() || mComposerViewPresenter.getTextManager().isSelected()) ? 100L : 0;
                    // Posting rather than running directly lets removeCallbacks cancel the toggle.
                    // For example, with text selected in either the PDF or the text manager the
                    // toggle waits 100 ms; otherwise it is posted with no delay.
                    mComposerViewPresenter.getHandler().postDelayed(mRunnableToShowBottomView, delay);
                    return false;
                }

                // The view is hidden on any fling. Mostly horizontal flings stop there: with
                // velocityX 800 and velocityY -300, |800| > |300|, so false is returned and the
                // view stays hidden.
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    LoggerBase.d(TAG, "onFling#  isEdgeState y  : / velocityY =" + velocityY);
                    if (mPwAddToNoteBottomView != null && mPwAddToNoteBottomView.isShowing()) {
                        mPwAddToNoteBottomView.hide(true);
                    }

                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        return false;
                    }

                    // velocityY >= 0 serves as the up-direction flag. If the content is not yet at
                    // that edge, the check is deferred to run after the zoom settles; if it is
                    // already there, the view is shown at once.
                    if (!mComposerViewPresenter.isEdgeState(velocityY >= 0)) {
                        mRunnableToShowBottomViewForEdge.setUpDirection(velocityY >= 0);
                        mComposerViewPresenter.setZoomRunnableAfterZoom(mRunnableToShowBottomViewForEdge);

                    } else {
                        showBottomView();
                    }
                    return false;
                }
            });

            // Each ACTION_DOWN drops any deferred edge check from an earlier fling before the
            // event reaches the detector; returning false leaves the event unconsumed.
            mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mComposerViewPresenter.clearZoomRunnableAfterZoom();
                    }
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            };
        }
        // Runs on every call, including repeat calls where the listener already exists.
        mComposerViewPresenter.getListenerManager().addPreTouchListener(mPreTouchListener);
    }

    @Override
    public OptionMenuBackPresenter createOptionMenuBackPresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                                                 ComposerModel composerModel, DialogPresenterManager dialogPresenterManager,
                                                                 MenuPresenterContract.IMenuManager menuManager) {
        return new PwOptionMenuBackPresenter(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager, menuManager);
    }

    /**
     * The menu manager is passed on because the share presenter's switchPdfActivity needs it to
     * finish the current screen.
     */
    @Override
    public OptionMenuSharePresenter createSharePresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                                         ComposerModel composerModel, DialogPresenterManager dialogPresenterManager) {
        return new PwOptionMenuSharePresenter(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager, mMenuManager);
    }

    /**
     * The bottom view is suppressed while the document shows a translation or the AI menu is open.
     */
    @Override
    public boolean isNeedToShowBottomView() {
        return !mComposerViewPresenter.getComposerModel().getComposerState().isTranslated()
                && !mAiMenuManager.isShowingMenu();
    }

    /**
     * Logs analytics, then saves exactly as onClickSaveForOverlay does, with no completion
     * callback.
     */
    @Override
    public void onClickSave() {
        NotesSamsungAnalytics.insertLog("327", "3902");
        mComposerViewPresenter.setContextMenu(false);
        save(null);
    }

    /**
     * Same save path as onClickSave but without the analytics log.
     */
    public void onClickSaveForOverlay() {
        LoggerBase.i(TAG, "onClickSaveForOverlay#");
        mComposerViewPresenter.setContextMenu(false);
        save(null);
    }

    /**
     * Tears down the bottom view and its touch listener before the base presenter detaches.
     */
    @Override
    public void onDetachView() {
        clearPwAddToNoteBottomView();
        super.onDetachView();
    }

    /**
     * The callback is stored on the share presenter and runs only after a successful save, through
     * callSaveCallback. It does not run when the translation dialog is shown or when nothing
     * changed.
     */
    @Override
    public void save(final Runnable callback) {
        clearSelectionForEachMode();
        // With overlay text on, a dialog (argument 0) is shown and the save is abandoned; the user
        // must resolve it first.
        if (mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mComposerViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(0);
            return;
        }
        if (!((PwComposerModel) mComposerModel).isChangedDocStateWithSnapSavedDataAndDirty()) {
            // nothing changed: just return to view mode
            LoggerBase.i(TAG, "isChangedDocStateWithSnapSavedData#");
            mComposerModel.getModeManager().setMode(Mode.View, "save#notchanged", true);
            return;
        }

        // Setting the save flag makes makeNotCorruptShareNote take its save branch rather than
        // sharing; the output is fixed to a raster PDF.
        PdfFileInfo pdfFileInfo = ((PwDocInfo) mComposerModel.getDocInfo()).getPdfFileInfo();
        ((PwOptionMenuSharePresenter)mOptionMenuSharePresenter).setSaveCallback(callback);
        ((PwOptionMenuSharePresenter)mOptionMenuSharePresenter).setSaveFlag(true);
        mOptionMenuSharePresenter.setShareType(ShareMenuContract.ShareType.PDF);
        mOptionMenuSharePresenter.setPdfShareType(TaskMakePdf.PdfShareType.RASTER);

        // A save-as document goes through the directory picker first; otherwise the PDF is written
        // back to its current path.
        if (pdfFileInfo.isSaveAs()) {
            mOptionMenuSharePresenter.executeSaveDirectoryPicker();
        } else {
            ShareData shareData = mOptionMenuSharePresenter.getShareData();
            mOptionMenuSharePresenter.makeNotCorruptShareNote(pdfFileInfo.getPath(), shareData);
        }
        // Logged once the save has been started, whatever its outcome; the page value follows the
        // same rule as addSALogPdfExecute.
        NotesSamsungAnalytics.insertLog("327", "3910", mComposerModel.isSingleMode() ? 1 : (mComposerModel.getDoc().getPageCount() - 1));
    }

    /**
     * Share presenter whose mIsSave flag reroutes makeNotCorruptShareNote from sharing to saving
     * the PDF in place.
     */
    public static class PwOptionMenuSharePresenter extends OptionMenuSharePresenter {
        private static final String TAG = Logger.createTag("PwOptionMenuSharePresenter");
        /**
         * Released in onDetachView before the base presenter detaches.
         */
        private final TranslationServiceManager mTranslationServiceManager = new TranslationServiceManager();
        /**
         * One-shot: callSaveCallback runs it and then clears it.
         */
        private Runnable mSaveCallback;
        private boolean mIsSave;
        private MenuPresenterContract.IMenuManager mMenuManager;
        public PwOptionMenuSharePresenter(ControllerManager controllerManager,
                                          ComposerViewPresenter composerViewPresenter,
                                          ComposerModel composerModel,
                                          DialogPresenterManager dialogPresenterManager,
                                          MenuPresenterContract.IMenuManager menuManager) {
            super(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager);
            mMenuManager = menuManager;
        }

        /**
         * Static bridge that lets other classes in this package reach the private
         * callSaveCallback.
         */
        public static void runSaveCallback(PwOptionMenuSharePresenter presenter) {
            presenter.callSaveCallback();
        }

        /**
         * Exposes the private tag so classes in this package can log under it.
         */
        public static String getTag() {
            return TAG;
        }

        @Override
        public void executeSaveDirectoryPicker() {
            startSaveDirectoryPicker();
        }

        @Override
        public void executeShareNote() {
            shareNote();
        }

        /**
         * Only PDF and image sharing are offered, in that order.
         */
        @Override
        public void initShareMenuList() {
            mShareMenuList = new ArrayList<>();
            mShareMenuList.add(ShareMenuContract.ShareType.PDF);
            mShareMenuList.add(ShareMenuContract.ShareType.IMAGE);
        }

        @Override
        public void onDetachView() {
            mTranslationServiceManager.release();
            super.onDetachView();
        }

        /**
         * In share mode, a document with no sdocx file gets its cache saved by force first, and
         * its dirty flag is cleared after the task is handed off so the share does not leave it
         * marked dirty. In save mode, saveNote writes the cache and then a PwTaskSavePdf writes
         * the file.
         */
        @Override
        public void makeNotCorruptShareNote(String sharePath, ShareData shareData) {
            ShareWNote sShareWNote = new ShareWNote(mComposerModel.getDoc());

            if (!mIsSave) {
                boolean needToReset = false;
                if (!mComposerModel.isExistSdocxFile()) {
                    needToReset = true;
                    mComposerModel.saveCacheForced(true);
                }

                getTaskShareBuilder(shareData, sShareWNote, sharePath).executeTask(mTaskController, checkPermission());

                if (needToReset) {
                    mComposerModel.getDocState().setDirty(false);
                }
            } else {
                saveNote();
                final PwTaskSavePdf savePdfTask = new PwTaskSavePdf();

                Task.Callback taskCallback = new Task.Callback<TaskShareCommon.ResultValues>() {
                    @Override
                    public void onError(TaskShareCommon.ResultValues resultValues) {
                        savePdfTask.getDefaultCallback().onError(resultValues);
                        if (resultValues instanceof PwTaskSavePdf.ResultValues && ((PwTaskSavePdf.ResultValues) resultValues).isIOError()) {
                            LoggerBase.d(TAG, "makeNotCorruptShareNote#onError# execute picker");
                            ((PwDocInfo) mComposerModel.getDocInfo()).getPdfFileInfo().setSaveAs(true);
                            executeSaveDirectoryPicker();
                        } else {
                            setSaveFlag(false);
                        }
                    }

                    @Override
                    public void onSuccess(TaskShareCommon.ResultValues resultValues) {
                        savePdfTask.getDefaultCallback().onSuccess(resultValues);
                        if (resultValues != null && !TextUtils.isEmpty(resultValues.getPath())) {
                            PdfFileInfo fileInfo = ((PwDocInfo) mComposerModel.getDocInfo()).getPdfFileInfo();
                            if (fileInfo.isSaveAs()) {
                                fileInfo.setName(FileUtils.getFileNameFromFilePath(resultValues.getPath()));
                                fileInfo.setSaveAs(false);
                                fileInfo.setPath(resultValues.getPath());
                                if (mActivity instanceof IPwInfo) {
                                    PdfWriterManager.getInstance().register((IPwInfo) mActivity, fileInfo.getPath());
                                }
                            }
                            setSaveFlag(false);
                            callSaveCallback();
                        }

                    }
                };

                // mPdfShareType here is the raster type set by the outer save().
                TaskMakePdf.InputValues inputValues = new TaskMakePdf.InputValues(mActivity, mComposerModel, sharePath, shareData, sShareWNote, mPdfShareType);
                mTaskController.execute(savePdfTask, inputValues, taskCallback, false);
            }

        }

        /**
         * Skips empty notes and any mode other than edit-with-read-only. Otherwise it closes the
         * clipboard and clears the object selection, and only when the state differs from the
         * saved snapshot does it mark the document dirty and save the cache.
         */
        @Override
        public void saveNote() {
            if (mComposerModel.isEmpty()) {
                LoggerBase.e(TAG, "saveNote# isEmpty is true. return");
                return;
            }

            if (!mComposerModel.getModeManager().isEditModeWithReadOnly()) {
                LoggerBase.w(TAG, "saveNote# The saveNote was skipped.");
                return;
            }

            mClipboardController.closeClipboard();
            mObjectManager.clearSelectObject(false);

            if (mComposerModel.isChangedDocStateWithSnapSavedData()) {
                mComposerViewPresenter.requestReadyForSave();
                mComposerModel.getDocState().setDirty(true);

                mComposerModel.saveCache(true, 0);
            }
        }

        /**
         * Deletes cache info and finishes the current screen, then opens the PDF reader on the new
         * file. The name comes from the current intent's "pdf_file_info" extra, so that extra must
         * be present; the new info is not save-as.
         */
        public void switchPdfActivity(String newPdfPath) {
            ((PwComposerModel) mComposerModel).deleteCacheInfo();
            mMenuManager.finish("pdf_switch");
            PdfFileInfo pdfFileInfo = mActivity.getIntent().getParcelableExtra("pdf_file_info");
            Uri pdfUri = Uri.fromFile(new File(newPdfPath));
            Intent intent = new Intent(mActivity, ComposerAccessHandler.getComposerPdfReaderClass());
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("pdf_open_uri", pdfUri);

            PdfFileInfo newPdfFileInfo = new PdfFileInfo();
            newPdfFileInfo.setName(pdfFileInfo.getName());
            newPdfFileInfo.setPath(newPdfPath);
            newPdfFileInfo.setSaveAs(false);
            intent.putExtra("pdf_file_info", newPdfFileInfo);
            mActivity.startActivity(intent);
        }

        /**
         * Overwrites any callback still pending from an earlier save.
         */
        public void setSaveCallback(Runnable saveCallback) {
            mSaveCallback = saveCallback;
        }

        public void setSaveFlag(boolean isSave) {
            LoggerBase.i(TAG, "setSaveFlag# " + isSave);
            mIsSave = isSave;
        }

        /**
         * The callback runs at most once. Cache info is then deleted and the mode returns to View
         * whether or not a callback was set.
         */
        private void callSaveCallback() {
            if (mSaveCallback != null) {
                mSaveCallback.run();
                mSaveCallback = null;
            }
            ((PwComposerModel) mComposerModel).deleteCacheInfo();
            mComposerModel.getModeManager().setMode(Mode.View, "onClickSave", true);
        }
    }

    /**
     * Inner, non-static class so it can reach the outer view fields. setUpDirection must be called
     * before it is scheduled, and run re-checks the edge state because the view may have moved
     * since the fling.
     */
    public class RunnableToShowBottomViewForEdge implements Runnable {
        private boolean mIsUpDirection;

        @Override
        public void run() {
            if (mComposerViewPresenter.isEdgeState(mIsUpDirection)
                    && mPwAddToNoteBottomView != null && !mPwAddToNoteBottomView.isShowing()) {
                showBottomView();
            }
        }

        public void setUpDirection(boolean isUpDirection) {
            mIsUpDirection = isUpDirection;
        }
    }

    /**
     * Cancels both kinds of pending show: the deferred after-zoom edge check and the posted tap
     * toggle.
     */
    private void removeCallbacks() {
        mComposerViewPresenter.clearZoomRunnableAfterZoom();
        mComposerViewPresenter.getHandler().removeCallbacks(mRunnableToShowBottomView);
    }

    /**
     * Same condition that onClickConvertToNoteBtn checks inline: the model must be editable and
     * not secured.
     */
    public boolean isNeedToShowConvertToNoteBtn() {
        return mComposerModel.isEditable()
                && !mComposerModel.getComposerState().isSecured();
    }

    /**
     * Unregisters the listener but keeps the instance, so addPreTouchListener can register it
     * again without rebuilding.
     */
    private void removePreTouchListener() {
        if (mPreTouchListener != null) {
            mComposerViewPresenter.getListenerManager().removePreTouchListener(this.mPreTouchListener);
        }
    }

    /**
     * Any nonzero result from the storage check aborts without changing mode. Otherwise the bottom
     * view is hidden, the mode becomes Writing and the document is recorded in the repository;
     * analytics logs "1" for btnType 1 and "2" for any other value.
     */
    @Override
    public void onClickEditBtn(int btnType) {
        StorageChecker storageChecker = new StorageChecker();
        storageChecker.setContext(mActivity);
        storageChecker.setNote(mComposerModel.getDoc());

        if (storageChecker.checkAvailableStateToEdit(true, true, false) != 0) {
            LoggerBase.e(TAG, "onClickEditBtn# over 1GB");
            return;
        }
        hidePwAddToNoteBottomView(true);
        Mode mode = Mode.Writing;
        mComposerModel.getModeManager().setMode(mode, "onClickEditBtn", true);
        insertPDFWriterRepository();
        NotesSamsungAnalytics.insertLog("326", "3907", (btnType == 1) ? "1" : "2");
    }

    /**
     * Maps the document UUID to the PDF path; an empty path is not recorded.
     */
    private void insertPDFWriterRepository() {
        PdfFileInfo info = ((PwDocInfo) mComposerModel.getDocInfo()).getPdfFileInfo();
        if (!info.getPath().isEmpty()) {
            PDFWriterRepositoryFactory.createPDFWriterRepository().insert(mComposerModel.getDocState().getUuid(), info.getPath());
        }
    }

    /**
     * With overlay text on, a dialog (argument 3) is shown instead. The UUID is generated before
     * the task runs, so the copy and the composer opened afterwards both use it. On error only a
     * toast appears and the bottom view stays hidden.
     */
    @Override
    public void onClickConvertToNoteBtn() {
        if (mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            mComposerViewPresenter.getDialogPresenterManager().showTurnOffTranslationDialog(3);
            return;
        }
        if (!(mComposerModel.isEditable() && !mComposerModel.getComposerState().isSecured())) {
            LoggerBase.e(TAG, "onClickConvertToNoteBtn# skip");
            return;
        }
        hidePwAddToNoteBottomView(true);

        final String newUuid = UUIDUtils.newUUID(mActivity);
        final PwTaskConvertToNote convertToNoteTask = new PwTaskConvertToNote();
        Task.Callback taskCallback = new Task.Callback<Task.ResultValues>() {
            @Override
            public void onError(Task.ResultValues resultValues) {
                ToastHandler.show(mActivity, R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(Task.ResultValues resultValues) {
                // On success this model is discarded and its cache removed, then the composer
                // opens the copy in a new document task with editing enabled.
                mComposerModel.discard(true);

                // remove cache
                PwFileManager cacheControl = new PwFileManager();
                cacheControl.deleteCache(mComposerModel.getDocInfo().getDocPath(), mComposerModel.getDocInfo().getUuid());
                Intent intent = new Intent(mActivity, ComposerAccessHandler.getComposerActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
                intent.putExtra("sdoc_uuid", newUuid);
                intent.putExtra("use_view_mode", false);

                mActivity.startActivity(intent);
                // Finishing is posted to the handler so it runs on a later message-loop turn,
                // after startActivity has returned.
                mComposerViewPresenter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMenuManager != null) {
                            mMenuManager.finish("onClickConvertToNoteBtn");
                        }
                    }
                });
            }
        };

        PwTaskConvertToNote.InputValues convertToNoteInputValues = new PwTaskConvertToNote.InputValues(newUuid, mComposerViewPresenter.getComposerModel());
        mControllerManager.getTaskController().execute(convertToNoteTask, convertToNoteInputValues, taskCallback, false);
    }

    /**
     * Forwards menu event 13; the menu manager decides what it does.
     */
    public void onClickAiAssistBtn() {
        mMenuManager.onEvent(13);
    }

    /**
     * Back presenter: from view mode it finishes the composer; from an edit mode it returns to
     * view mode, asking for confirmation first when there are unsaved changes.
     */
    public static class PwOptionMenuBackPresenter extends OptionMenuBackPresenter {

        /**
         * Shared path back to view mode: deleting cache info first means the snapshot state is not
         * reused. It runs directly or as the confirm action of the save dialog.
         */
        private final Runnable mViewModeRunnable = new Runnable() {
            @Override
            public void run() {
                ((PwComposerModel) mComposerModel).deleteCacheInfo();
                mComposerModel.getModeManager().setMode(Mode.View, "goBackComposer#", true);
            }
        };

        public PwOptionMenuBackPresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                         ComposerModel composerModel, DialogPresenterManager dialogPresenterManager,
                                         MenuPresenterContract.IMenuManager menuManager) {
            super(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager, menuManager);
        }

        /**
         * Returns true on every path. A back press that can be skipped stops at once. In View mode
         * the composer finishes and the cache info is trimmed; otherwise the dirty-and-changed
         * check decides between the confirm dialog and an immediate switch to view mode.
         */
        @Override
        public boolean goBackComposer(Activity activity, boolean isOnBackPressed) {

            if (isOnBackPressed && canSkipBackPressed()) {
                return true;
            }
            clearCurrentState();
            if (mComposerModel.getModeManager().isMode(Mode.View)) {
                finishComposer(activity, isOnBackPressed, getScenario(isOnBackPressed));
                ((PwComposerModel) mComposerModel).trimCacheInfo();
            } else {
                if (((PwComposerModel) mComposerModel).isChangedDocStateWithSnapSavedDataAndDirty()) {
                    showSaveNoteConfirmDialog(mViewModeRunnable);
                } else {
                    mViewModeRunnable.run();
                }
            }
            return true;
        }

        /**
         * A back press always allows finishing. Otherwise, a task root in lock task mode shows the
         * escape message and refuses to finish.
         */
        @Override
        public boolean needFinishActivity(Activity activity, boolean isOnBackPressed) {
            if (isOnBackPressed) {
                return true;
            }
            boolean isLockTaskMode = CommonUtil.isLockTaskMode(activity);
            boolean isTaskRoot = activity.isTaskRoot();
            if (isTaskRoot && isLockTaskMode) {
                activity.showLockTaskEscapeMessage();
                return false;
            }
            return true;
        }
    }

    /**
     * On the first call this only creates the view through attachBottomView and does not show it;
     * later calls show it.
     */
    public void showPwAddToNoteBottomView() {
        if (!isNeedToShowConvertToNoteBtn()) {
            return;
        }
        if (mPwAddToNoteBottomView == null) {
            attachBottomView();
        } else {
            showBottomView();
        }
    }

    /**
     * When view mode is supported, the touch listener is registered even if the view itself is
     * then withheld or not yet created.
     */
    public void showBottomView() {
        if (mComposerModel.isSupportedViewMode()) {
            addPreTouchListener();
        }
        if (isNeedToShowBottomView() && mPwAddToNoteBottomView != null) {
            mPwAddToNoteBottomView.show();
        }
    }

    /**
     * Same steps as the share presenter's switchPdfActivity, using this presenter's menu manager
     * and activity; the current intent must carry "pdf_file_info".
     */
    public void switchPdfActivity(String newPdfPath) {
        ((PwComposerModel) mComposerModel).deleteCacheInfo();
        mMenuManager.finish("pdf_switch");
        PdfFileInfo pdfFileInfo = mActivity.getIntent().getParcelableExtra("pdf_file_info");
        Uri pdfUri = Uri.fromFile(new File(newPdfPath));
        Intent intent = new Intent(mActivity, ComposerAccessHandler.getComposerPdfReaderClass());
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("pdf_open_uri", pdfUri);

        PdfFileInfo newPdfFileInfo = new PdfFileInfo();
        newPdfFileInfo.setName(pdfFileInfo.getName());
        newPdfFileInfo.setPath(newPdfPath);
        newPdfFileInfo.setSaveAs(false);
        intent.putExtra("pdf_file_info", newPdfFileInfo);
        mActivity.startActivity(intent);
    }
}
