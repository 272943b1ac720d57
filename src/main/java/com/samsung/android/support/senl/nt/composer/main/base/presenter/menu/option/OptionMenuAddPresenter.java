/*
 * Runs the note composer's add-content menu: it reports which add actions are available and
 * carries each one out, either inserting into the current page directly or launching a picker,
 * brush, recorder or scanner. Before inserting, most actions close the clipboard, clear the
 * selection and leave read-only and move-only modes; many also refuse when co-editing is on and
 * the note already holds 100 large items. Results come back through onRequestPermissionsResult,
 * which reruns the add step tied to the request code, and onActivityResult, which sends the
 * returned intent to the brush, audio, text, PDF or document-scan handling. Audio, text-file and
 * PDF work is handed to sub-presenters built in the constructor, while the voice-recordings
 * presenter is built on first use. onAttachView has to run before any action that uses the
 * activity or fragment, and onDetachView sets both back to null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.docscan.DocumentScanActivity;
import com.samsung.android.support.senl.docscan.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.framework.support.PolicyManager;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ExecuteOtherActivityController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskDocumentScan;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Restriction;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

import java.io.File;
import java.util.List;

public class OptionMenuAddPresenter {
    private static final String TAG = Logger.createTag("OptionMenuAddPresenter");
    protected ComposerModel mComposerModel;
    protected ComposerViewPresenter mComposerViewPresenter;
    protected MenuPresenterContract.IMenuManager mMenuManager;
    protected TaskController mTaskController;

    private final ObjectManager mObjectManager;
    private final PageManager mPageManager;
    private final ExecuteOtherActivityController mExecuteOtherActivityController;
    private final SoftInputManager mSoftInputManager;
    private final ClipboardController mClipboardController;
    private final VoiceRecordMenuPresenter mVoiceRecordMenuPresenter;
    private final StorageChecker mStorageChecker;

    private final OptionMenuAudioFilePresenter mOptionMenuAudioFilePresenter;
    private final OptionMenuTextFilePresenter mOptionMenuTextFilePresenter;
    private final OptionMenuPdfPresenter mOptionMenuPdfPresenter;
    /**
     * Non-null only between onAttachView and onDetachView; addScan, isSupportCamera,
     * startForDocumentScan and the pickers dereference these without checking.
     */
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Built lazily by getOptionMenuVoiceRecordings and initialised once with the activity and
     * fragment attached at that moment; onDetachView does not reset it.
     */
    private OptionMenuVoiceRecordingsPresenter mOptionMenuVoiceRecordingsPresenter;

    public OptionMenuAddPresenter(MenuPresenterContract.IMenuManager menuManager,
            ComposerViewPresenter composerViewPresenter,
            ControllerManager controllerManager, ComposerModel composerModel,
            VoiceRecordMenuPresenter voiceRecordPresenter) {
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;
        mMenuManager = menuManager;
        mObjectManager = mComposerViewPresenter.getObjectManager();
        mPageManager = mComposerViewPresenter.getPageManager();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mTaskController = controllerManager.getTaskController();
        mExecuteOtherActivityController = controllerManager.getExecuteOtherActivityController();
        mClipboardController = controllerManager.getClipboardController();
        mVoiceRecordMenuPresenter = voiceRecordPresenter;
        mStorageChecker = controllerManager.getStorageChecker();

        // Both sub-presenters get the same task controller, object manager and model as this
        // presenter, so their inserts go through the same managers as the direct add actions here.
        mOptionMenuAudioFilePresenter = new OptionMenuAudioFilePresenter(
                mTaskController, mObjectManager, mPageManager, mComposerModel, mSoftInputManager, mVoiceRecordMenuPresenter);
        mOptionMenuTextFilePresenter = new OptionMenuTextFilePresenter(
                mTaskController, mComposerViewPresenter.getNoteManager(), mObjectManager, mComposerModel);
        // Built through the public createPdfPresenter, which is the step that hands over the
        // quick-save timer.
        mOptionMenuPdfPresenter = createPdfPresenter(controllerManager.getQuickSaveTimer());
    }

    /**
     * Used as the multi-select flag for the PDF picker in addPdf: true for an ordinary note, false
     * for a co-edited one.
     */
    private boolean isMultiplePdf() {
        //Coedit does not allow the multiple selection of PDFs
        return !mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    public OptionMenuPdfPresenter createPdfPresenter(QuickSaveTimerController quickSaveTimerController) {
        return new OptionMenuPdfPresenter(mMenuManager, mComposerViewPresenter, mComposerModel, mTaskController, quickSaveTimerController);
    }

    public OptionMenuPdfPresenter getOptionMenuPdfPresenter() {
        return mOptionMenuPdfPresenter;
    }

    public OptionMenuTextFilePresenter getOptionMenuTextFilePresenter() {
        return mOptionMenuTextFilePresenter;
    }

    public boolean isAudioFileEnabled() {
        return mOptionMenuAudioFilePresenter.canAddAudioFileMenu();
    }

    public boolean isTextFileEnabled() {
        return false;
    }

    public boolean isPDFEnabled() {
        return true;
    }

    /**
     * Inverts the voice presenter's "not supported" flag, so voice is offered whenever recording
     * is not marked unsupported.
     */
    public boolean isVoiceEnabled() {
        return !mVoiceRecordMenuPresenter.isNotSupportedRecording();
    }

    public boolean isMathEnabled() {
        return mComposerViewPresenter.isMathEnabled();
    }

    /**
     * The PDF presenter takes only the activity, while the audio and text presenters also take the
     * fragment used to start pickers.
     */
    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        mOptionMenuAudioFilePresenter.onAttachView(activity, fragment);
        mOptionMenuTextFilePresenter.onAttachView(activity, fragment);
        mOptionMenuPdfPresenter.onAttachView(activity);
    }

    public void onDetachView() {
        mActivity = null;
        mFragment = null;
        mOptionMenuAudioFilePresenter.onDetachView();
        mOptionMenuTextFilePresenter.onDetachView();
        mOptionMenuPdfPresenter.onDetachView();
    }

    public boolean isCoeditNote() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    /**
     * Closes the clipboard first in every case. With volatileForSave false,
     * clearSelectObject(false) runs even if a text box is focused; with true and no focused text
     * box, clearSelectObject(true) runs.
     */
    private void preAction(boolean volatileForSave) {
        mClipboardController.closeClipboard();

        // Only the text selection is cleared while a text box has focus
        if (!volatileForSave || !mObjectManager.isFocusedTextBox()) {
            mObjectManager.clearSelectObject(volatileForSave);
        } else {
            mObjectManager.getTextManager().clearSelection();
        }
    }

    /**
     * Changes mode only when the editor is ReadOnly, returning to whatever mode was active before
     * it; msg is appended to TAG as the reason passed with the mode change.
     */
    private void releaseReadMode(String msg) {
        ModeManager modeManager = mComposerModel.getModeManager();
        if (modeManager.isMode(Mode.ReadOnly)) {
            modeManager.setMode(modeManager.getPrevMode(), TAG + "#" + msg, true);
        }
    }

    /**
     * Resets the sub-mode to NONE only when it is move-only, so other sub-modes are left as they
     * are.
     */
    private void releaseMoveOnlyMode() {
        ModeManager modeManager = mComposerModel.getModeManager();
        if (modeManager.isMoveOnlyMode()) {
            modeManager.setSubMode(ModeManager.SubMode.NONE, false);
        }
    }

    /**
     * Order matters: modes are released and the selection cleared before the insert, and Text mode
     * is set only after the box exists on the current page.
     */
    public void addTextBox() {
        releaseReadMode("addTextBox");
        releaseMoveOnlyMode();
        preAction(true);
        // Hiding of the soft keyboard is blocked only for the duration of the insert and unblocked
        // right after it.
        mSoftInputManager.blockToHide(true);
        mObjectManager.addTextBox(mPageManager.getDocPageInfo().getCurrentPageIndex());
        mSoftInputManager.blockToHide(false);
        mComposerModel.getModeManager().setMode(Mode.Text, "add textbox from optionmenu", true);
    }

    public void addTable() {
        releaseReadMode("addTable");
        preAction(false);
    }

    /**
     * Unlike most actions, the selection is cleared before modes are released, and
     * requestReadyForSave runs before the co-edit cap check, so it happens even when the drawing
     * is refused.
     */
    public void addDrawing() {
        preAction(true);
        releaseReadMode("addDrawing");
        releaseMoveOnlyMode();
        mComposerViewPresenter.requestReadyForSave();
        if (canNotAdd()) {
            return;
        }
        // The brush result returns later as BrushDrawing and is handled in
        // handleBrushDrawingResult.
        mExecuteOtherActivityController.executeBrush("", null, null);
    }

    /**
     * Inserts on the current page and then switches to Writing mode.
     */
    public void addMath() {
        preAction(true);
        mObjectManager.addMath(mPageManager.getDocPageInfo().getCurrentPageIndex(), false);
        mComposerModel.getModeManager().setMode(Mode.Writing, TAG + "#addMath", true);
    }

    public void addTextFile() {
        releaseReadMode("addTextFile");
        preAction(true);
        mOptionMenuTextFilePresenter.addTextFile();
    }

    /**
     * Storage is checked before the co-edit cap, so a storage problem stops the action first. The
     * runnable holds the editor preparation and menu event and is handed to the picker helper
     * together with request code 114; that same code brings a permission result back to addImage,
     * which runs both checks again.
     */
    public void addImage() {
        if (isNotAvailableStorage()) {
            return;
        }
        if (canNotAdd()) {
            return;
        }
        String[] permissions = PermissionCompat.getStoragePermissions(1);
        ContentPickerUtils.startAttachActivityForResult(mFragment, 114,
                () -> {
                    preAction(true);
                    releaseReadMode("addImage");
                    releaseMoveOnlyMode();
                    mMenuManager.onEvent(2);
                }, permissions);
    }

    /**
     * The selection is cleared and read-only mode left even when canNotAdd then refuses the audio
     * file.
     */
    public void addAudioFile() {
        releaseReadMode("addAudio");
        preAction(true);
        if (canNotAdd()) {
            return;
        }
        mOptionMenuAudioFilePresenter.addAudioFile();
    }

    /**
     * Same preparation and cap check as addAudioFile, but the audio sub-presenter starts its
     * speech-to-text variant.
     */
    public void addAudioFileForConvertVoiceToText() {
        releaseReadMode("convertVoiceToText");
        preAction(true);
        if (canNotAdd()) {
            return;
        }
        mOptionMenuAudioFilePresenter.addAudioFileConvertSpeechToText();
    }

    /**
     * Leaves read-only mode but not move-only mode, and is not subject to the co-edit cap check.
     */
    public void addVoice() {
        if (isNotAvailableStorage()) {
            return;
        }

        Logger.addFileLog(TAG, "addVoice", 0);
        releaseReadMode("addVoice");

        preAction(true);
        // The status animation is switched on only when a recording is already active and is
        // always switched off at the end, whatever addVoiceRecordings returns.
        if (VoiceManager.isRecordingActivated()) {
            mVoiceRecordMenuPresenter.updateStatusAnimation(true);
        }

        // The recording view replaces the voice menu only when the recordings presenter reports
        // that recording was started.
        if (getOptionMenuVoiceRecordings().addVoiceRecordings()) {
            mVoiceRecordMenuPresenter.hide();
            mVoiceRecordMenuPresenter.showRecordingView();
        }
        mVoiceRecordMenuPresenter.updateStatusAnimation(false);
    }

    private OptionMenuVoiceRecordingsPresenter getOptionMenuVoiceRecordings() {
        if (mOptionMenuVoiceRecordingsPresenter == null) {
            mOptionMenuVoiceRecordingsPresenter = new OptionMenuVoiceRecordingsPresenter();
            mOptionMenuVoiceRecordingsPresenter.init(mActivity, mObjectManager, mFragment, mStorageChecker);
        }
        return mOptionMenuVoiceRecordingsPresenter;
    }

    /**
     * Request code 115 routes a permission result back here, repeating the cap check.
     */
    public void addCameraImage() {
        if (canNotAdd()) {
            return;
        }
        String[] permissions = PermissionCompat.getStoragePermissions(8);
        ContentPickerUtils.startAttachActivityForResult(mFragment, 115,
                () -> {
                    preAction(true);
                    releaseReadMode("addCameraImage");
                    releaseMoveOnlyMode();
                    mMenuManager.onEvent(1);
                }, permissions);
    }

    /**
     * Returns silently when device policy disables the camera, before the cap and permission
     * checks.
     */
    public void addScan() {
        if (PolicyManager.getCameraDisabled(mActivity))
            return;
        if (canNotAdd()) {
            return;
        }
        String[] permissions = PermissionCompat.getStoragePermissions(8);
        // If the permissions are missing, the runnable asks for them under request code 116 and
        // this call returns; onRequestPermissionsResult then calls addScan again from the top.
        if (!PermissionHelper.isPermissionGranted(mActivity, () -> {
            PermissionHelper.requestPermissions(mFragment, 116, permissions);
        }, permissions)) {
            return;
        }

        preAction(true);
        releaseReadMode("addScan");
        releaseMoveOnlyMode();
        // The editor has already been prepared at this point, so a null cache directory ends the
        // action with the selection cleared but nothing launched.
        final String filePath = ComposerCacheFileUtil.getDocScanDir(mActivity);
        if (filePath == null) {
            return;
        }

        // When the keyboard is up, it is hidden and the scan screen is started 300 ms later on the
        // composer's handler instead of immediately.
        if (mSoftInputManager.isInputMethodShown()) {
            mSoftInputManager.hide(null);
            mComposerViewPresenter.getHandler().postDelayed(() -> {
                OptionMenuAddPresenter.this.startForDocumentScan(filePath);
            }, 300);
        } else {
            startForDocumentScan(filePath);
        }
    }

    /**
     * Request code 122 sends a permission result back here. The first runnable prepares the editor
     * with preAction(false); the second records PDFChooser as the last request code so its result
     * is routed to the PDF presenter.
     */
    public void addPdf() {
        if (!ContentPickerUtils.canAddPdfFileMenu(mActivity)) {
            return;
        }
        ContentPickerUtils.startPdfPickerActivityForResult(mFragment,
                122,
                ComposerRequestCode.PDFChooser.getId(),
                isMultiplePdf(),
                new Runnable[]{
                        () -> {
                            preAction(false);
                            releaseReadMode("addPdf");
                            releaseMoveOnlyMode();
                        },
                        () -> mComposerModel.getComposerState().setLastRequestCode(ComposerRequestCode.PDFChooser.getId())
                }
        );
    }

    public boolean isPermissionGrantedForVoiceRecordings() {
        return getOptionMenuVoiceRecordings().isPermissionGrantedForVoiceRecordings();
    }

    /**
     * Returns true only for the request codes listed here so the caller can pass other codes on.
     * Codes 133 and 121 go straight to the audio sub-presenter, skipping the preparation and cap
     * check done by addAudioFileForConvertVoiceToText and addAudioFile.
     */
    public boolean onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 114:
                addImage();
                break;
            case 115:
                addCameraImage();
                break;
            case 113:
                addVoice();
                break;
            case 133:
                mOptionMenuAudioFilePresenter.addAudioFileConvertSpeechToText();
                break;
            case 122:
                addPdf();
                break;
            case 121:
                mOptionMenuAudioFilePresenter.addAudioFile();
                break;
            case 116:
                addScan();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * A null intent is treated as not handled; for BrushDrawing it also clears the running-drawing
     * flag so a cancelled brush session does not leave it set.
     */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ComposerRequestCode requestCodeEnum = ComposerRequestCode.get(requestCode);
        if (data == null) {
            LoggerBase.e(TAG, "intent in onActivityResult is null");
            if (requestCodeEnum.equals(ComposerRequestCode.BrushDrawing)) {
                if (mComposerModel.isRunningDrawing()) {
                    mComposerModel.setRunningDrawing(false);
                }
            }
            return false;
        }
        Logger.addFileLog(TAG, "AddContent:" + requestCodeEnum, 0);

        // Returns true only for the request codes handled below; any other code is logged and
        // reported as unhandled.
        switch (requestCodeEnum) {
            case BrushDrawing:
                handleBrushDrawingResult(data, resultCode);
                break;
            case AudioADD:
            case AudioAddByMyFiles:
            case ConvertSpeechToText:
                // All three audio codes share one path; only ConvertSpeechToText sets the final
                // flag that selects speech-to-text handling.
                Uri audioUri = ContentPickerUtils.getUriFromSingleData(data);
                String audioFileTitle = ContentPickerUtils.getTitleFromSingleData(data);
                mOptionMenuAudioFilePresenter.handleAudioAddResult(mActivity, audioUri, audioFileTitle, resultCode,
                        requestCodeEnum.equals(ComposerRequestCode.ConvertSpeechToText));
                break;
            case TextADD:
            case TextAddByMyFiles:
                List<Uri> uris = ContentPickerUtils.getUriListFromResult(data);
                mOptionMenuTextFilePresenter.handleTextAddResult(mActivity, uris, resultCode);
                break;
            case PDFChooser:
                mOptionMenuPdfPresenter.handlePdfResult(data, resultCode);
                break;
            case DocumentScan:
                handleDocumentScanResult(data, resultCode);
                break;
            default:
                LoggerBase.d(TAG, "onActivityResult default");
                return false;
        }
        return true;
    }

    /**
     * The executed brush is released for every result code; only RESULT_OK goes on to read paths
     * and insert.
     */
    private void handleBrushDrawingResult(Intent data, int resultCode) {
        mExecuteOtherActivityController.releaseExecutedBrush();

        switch (resultCode) {
            case Activity.RESULT_OK:
                String thumbnailInputPath = data.getStringExtra("brush_input_thumbnail_path");
                String thumbnailOutputPath = data.getStringExtra("brush_output_thumbnail_path");
                String paintingDocInputPath = data.getStringExtra("brush_input_painting_doc_path");
                String paintingDocOutputPath = data.getStringExtra("brush_output_painting_doc_path");

                LoggerBase.d(TAG, "handleBrushResult thumbnailPath. " + thumbnailInputPath + ", " + thumbnailOutputPath);
                LoggerBase.d(TAG, "handleBrushResult paintingDocPath. " + paintingDocInputPath + ", " + paintingDocOutputPath);

                // Equal thumbnail input and output paths end the result without inserting
                // anything, e.g. both "a.png" stops here while "a.png" and "b.png" continue.
                if (thumbnailInputPath != null && thumbnailOutputPath != null && thumbnailInputPath.equals(thumbnailOutputPath)) {
                    LoggerBase.d(TAG, "handleBrushResult same path");
                    return;
                }
                // When an existing painting document was edited and nothing is clicked, the
                // painting object found by that path is set as the clicked object before
                // addPainting runs; if the lookup returns null the clicked object stays empty.
                if (paintingDocInputPath != null && mObjectManager.getClickedObject() == null) {
                    SpenObjectBase background = mExecuteOtherActivityController.getPaintingObjectWithPaintingDocPath(mComposerModel.getDoc(), paintingDocInputPath);
                    if (background != null) {
                        mObjectManager.setClickedObject(background);
                    }
                }
                mObjectManager.addPainting(mPageManager.getDocPageInfo().getCurrentPageIndex(), thumbnailInputPath, thumbnailOutputPath, paintingDocInputPath, paintingDocOutputPath,
                        mComposerModel.isTabletLayout(), mComposerModel.getModeManager().isEditMode());
                LoggerBase.d(TAG, "handleBrushResult Ok");
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK is acted on; any other code leaves the scan folder untouched.
     */
    private void handleDocumentScanResult(Intent data, int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                final String savePath = data.getStringExtra("INTENT_PATH_TO_SAVE");
                if (TextUtils.isEmpty(savePath)) {
                    LoggerBase.e(TAG, "handleDocumentScanResult# " + LoggerBase.getEncode(savePath));
                    return;
                }
                File dir = new File(savePath);
                // The save path has to be an existing directory; a missing path or a plain file
                // ends the handling.
                if (!dir.exists() || !dir.isDirectory()) {
                    LoggerBase.e(TAG, "handleDocumentScanResult# not exist or not directory");
                    return;
                }

                // The co-edit restriction may delete files first, which is why the folder is
                // listed only after it runs.
                applyCoeditRestriction(dir);

                File[] files = dir.listFiles();
                // An empty listing, including one emptied by the restriction, ends here without
                // starting the task.
                if (files == null || files.length == 0) {
                    LoggerBase.i(TAG, "handleDocumentScanResult# list is empty by coedit restriction");
                    return;
                }
                mSoftInputManager.removeCallbackForceToShow();

                TaskDocumentScan.InputValues inputValue = new TaskDocumentScan.InputValues(
                        mObjectManager, savePath, mPageManager.getDocPageInfo().getCurrentPageIndex());
                // The scan task inserts the files from savePath on the current page; on success
                // the source folder is cleared, and on error nothing more is done here.
                mTaskController.execute(new TaskDocumentScan(), inputValue, new Task.Callback<TaskDocumentScan.ResultValues>() {
                    @Override
                    public void onSuccess(TaskDocumentScan.ResultValues resultValue) {
                        resultValue.clearSrcDir();
                    }

                    @Override
                    public void onError(TaskDocumentScan.ResultValues resultValue) {
                    }
                }, false);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless co-editing is on. Example: 97 large items and 5 scanned files give
     * availableCount 3, so the last 2 entries (files[4] and files[3]) are deleted; with 100 or
     * more items availableCount is 0 or less and every file is deleted. A toast is shown whenever
     * files had to be removed.
     */
    private void applyCoeditRestriction(File dir) {
        if (!ExceptionLogger.isCoeditEnabled(mComposerModel)) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        int itemCount = files.length;
        int curCount = mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount();
        int availableCount = 100 - curCount;
        if (itemCount > availableCount) {
            LoggerBase.i(TAG, "applyCoeditRestriction# i: " + itemCount + " c: " + curCount + " a: " + availableCount);
            if (availableCount <= 0) {
                for (File file : files) {
                    file.delete();
                }
            } else {
                // Drop the trailing files that exceed the remaining capacity
                int deleteCnt = itemCount - availableCount;
                for (int i = 1; i <= deleteCnt; i++) {
                    files[itemCount - i].delete();
                }
            }
            Restriction.showToastCoeditErrorOverLargeMaxCount(mActivity);
        }
    }

    /**
     * Any non-zero state from the storage checker counts as unavailable.
     */
    public boolean isNotAvailableStorage() {
        int result = mStorageChecker.checkAvailableStateToEdit(true, true, true);
        return result != 0;
    }

    /**
     * Uses the same cap of 100 as applyCoeditRestriction: with co-editing on, 100 large items
     * refuses the add and shows the toast, while 99 allows it. Without co-editing the count is not
     * checked.
     */
    private boolean canNotAdd() {
        if (ExceptionLogger.isCoeditEnabled(mComposerModel) && mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount() >= 100) {
            LoggerBase.i(TAG, "canNotAdd#");
            Restriction.showToastCoeditErrorOverLargeMaxCount(mActivity);
            return true;
        }
        return false;
    }

    /**
     * Reports support when at least one activity resolves the image-capture intent with
     * MATCH_DEFAULT_ONLY; needs an attached activity.
     */
    public boolean isSupportCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = mActivity.getPackageManager();
        List<ResolveInfo> cameraAppList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !cameraAppList.isEmpty();
    }

    private void startForDocumentScan(String filePath) {
        // The last request code is recorded before launching so the result can be matched to
        // DocumentScan.
        mComposerModel.getComposerState().setLastRequestCode(ComposerRequestCode.DocumentScan.getId());
        Intent intent = new Intent(mActivity, DocumentScanActivity.class);
        // Each note scans into its own subfolder named by the document UUID under the cache
        // directory; handleDocumentScanResult reads this same extra back from the result.
        intent.putExtra("INTENT_PATH_TO_SAVE", filePath + File.separator + mComposerModel.getDocInfo().getUuid() + File.separator);
        intent.putExtra("INTENT_SDOC_UUID", mComposerModel.getDocInfo().getUuid());
        mActivity.startActivityForResult(intent, ComposerRequestCode.DocumentScan.getId());
    }

    /**
     * Returns false right away when the smart scan library is not supported, before any fold-state
     * check.
     */
    public boolean isSupportDocScan() {
        if (!FeatureUtils.supportSmartScanLib()) {
            return false;
        }
        // On flip-type devices scanning is not offered in fold states 1 and 4
        if (FoldStateCompat.getInstance().getFoldType() == 2) {
            int foldState = mComposerModel.getComposerState().getFoldState();
            LoggerBase.i(TAG, "isSupportDocScan# foldState : " + foldState);
            if (foldState == 1 || foldState == 4) {
                return false;
            }
        }
        return true;
    }
}
