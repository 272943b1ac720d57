/*
 * Shares or exports the open note from the option menu in one of several formats. A request enters
 * through executeShareNote or executeSaveDirectoryPicker, which may first show a save confirmation
 * dialog. Each path saves the note, builds a ShareData, and checks that the content suits the
 * chosen mShareType. It then starts a page-subset task when mPageDataList selects part of the
 * note, or a whole-note task otherwise. This presenter is passed into those task inputs as the
 * TaskMakeContract, and its getTaskShareBuilder maps the share type to a format task. onAttachView
 * and setShareType must run before a share starts.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.TreeUriUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SaveAsRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCacheHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCondition;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.SingleThreadTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakeContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakeNotCorruptShareNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakePdf;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakeShareNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareBuilder;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareCommon;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareImage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskSharePowerPoint;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareSDoc;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareText;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareWord;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the menu-facing presenter contract and TaskMakeContract, so the same object
 * answers menu queries and builds format tasks for the share tasks it starts.
 */
public class OptionMenuSharePresenter implements TaskMakeContract,
        ShareMenuContract.Presenter {

    private static final String TAG = Logger.createTag("OptionMenuSharePresenter");

    /**
     * Set in onAttachView and cleared in onDetachView, so every path that reads it assumes the
     * view is attached.
     */
    protected Activity mActivity;
    private Fragment mFragment;

    /**
     * Stays null until setShareType runs. getExtension, both checkShareCondition overloads and
     * getTaskShareBuilder switch on it or call name() on it, so a null value throws
     * NullPointerException there. onActivityResultForExport returns early on null.
     */
    protected ShareMenuContract.ShareType mShareType;
    protected TaskController mTaskController;
    protected ClipboardController mClipboardController;
    public ComposerViewPresenter mComposerViewPresenter;
    protected ObjectManager mObjectManager;
    private final ModeManager mModeManager;
    protected TextManager mTextManager;
    private OptionMenuContract.IOptionMenuShare mOptionMenuShare;
    private final SoftInputManager mSoftInputManager;
    private final NoteManager mNoteManager;
    protected ComposerModel mComposerModel;
    /**
     * Holds the pages chosen for a partial share. A null or empty list means the whole note.
     * makePagesShareNote's callbacks reset it after the task finishes, whether it succeeds or
     * fails.
     */
    private List<PageCopyData> mPageDataList = null;
    protected List<ShareMenuContract.ShareType> mShareMenuList = null;
    /**
     * Only the PDF task reads this. It stays RASTER until setPdfShareType changes it.
     */
    protected TaskMakePdf.PdfShareType mPdfShareType = TaskMakePdf.PdfShareType.RASTER;
    private final DialogPresenterManager mDialogPresenterManager;

    /**
     * Collaborators come from the controller manager and the composer view presenter. mModeManager
     * comes from the view presenter's model, while mComposerModel is the model passed in, so both
     * must be the same model for mode checks to agree. The menu list is filled at the end, so
     * getShareMenuList is never null after construction.
     */
    public OptionMenuSharePresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                    ComposerModel composerModel, DialogPresenterManager dialogPresenterManager) {
        mTaskController = controllerManager.getTaskController();
        mClipboardController = controllerManager.getClipboardController();
        mComposerViewPresenter = composerViewPresenter;
        mObjectManager = mComposerViewPresenter.getObjectManager();
        mModeManager = mComposerViewPresenter.getComposerModel().getModeManager();
        mTextManager = mComposerViewPresenter.getTextManager();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mNoteManager = mComposerViewPresenter.getNoteManager();
        mComposerModel = composerModel;
        mDialogPresenterManager = dialogPresenterManager;

        initShareMenuList();
    }

    private boolean isAutoSaveOptionEnabled() {
        return mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled();
    }

    private boolean isAvailableShare() {
        // no save confirmation is needed when auto save is enabled, the note is not read-only edit mode,
        // or nothing changed since the saved snapshot
        return isAutoSaveOptionEnabled() || !mComposerModel.getModeManager().isEditModeWithReadOnly() || !mComposerModel.isChangedDocStateWithSnapSavedData();
    }

    /**
     * When confirmation is required, the picker starts only from the dialog's Runnable. The false
     * flag tells the dialog this is a save-as rather than a share.
     */
    @Override
    public void executeSaveDirectoryPicker() {
        if (isAvailableShare()) {
            startSaveDirectoryPicker();
        } else {
            mDialogPresenterManager.showShareSaveNoteConfirmDialog(false, new Runnable() {
                @Override
                public void run() {
                    startSaveDirectoryPicker();
                }
            });
        }
    }

    /**
     * Same gate as the picker path, but with true as the dialog flag. Sharing runs right away or
     * only after the user confirms.
     */
    @Override
    public void executeShareNote() {
        if (isAvailableShare()) {
            shareNote();
        } else {
            mDialogPresenterManager.showShareSaveNoteConfirmDialog(true, new Runnable() {
                @Override
                public void run() {
                    shareNote();
                }
            });
        }
    }

    /**
     * Uses the page-aware overload when isPageShareNote() is true, so Word export eligibility is
     * judged on the selected pages rather than the whole note.
     */
    @Override
    public boolean canShowWordExportOption() {
        boolean result = true;
        if (isPageShareNote()) {
            result = ShareCondition.canShowWordExportOption(mObjectManager.getNote(), mPageDataList, mActivity);
        } else {
            result = ShareCondition.canShowWordExportOption(mObjectManager.getNote(), mActivity);
        }
        return result;
    }

    @Override
    public boolean isSingleMode() {
        return mComposerModel.isSingleMode();
    }

    @Override
    public List<ShareMenuContract.ShareType> getShareMenuList() {
        return mShareMenuList;
    }

    /**
     * Stops both recording and playback on the voice model, in that order, so no audio keeps
     * running while a share is prepared.
     */
    @Override
    public void stopRecordAndAudio() {
        mComposerModel.getVoiceModel().stopRecording();
        mComposerModel.getVoiceModel().stopPlaying();
    }

    /**
     * Replaces the list with a fresh one holding six types in a fixed order. getShareMenuList
     * hands out this same list object, not a copy.
     */
    public void initShareMenuList() {
        mShareMenuList = new ArrayList<>();
        mShareMenuList.add(ShareMenuContract.ShareType.SDOC);
        mShareMenuList.add(ShareMenuContract.ShareType.PDF);
        mShareMenuList.add(ShareMenuContract.ShareType.DOC);
        mShareMenuList.add(ShareMenuContract.ShareType.PPTX);
        mShareMenuList.add(ShareMenuContract.ShareType.IMAGE);
        mShareMenuList.add(ShareMenuContract.ShareType.TEXT);
    }

    @Override
    public void setShareType(ShareMenuContract.ShareType shareType) {
        mShareType = shareType;
    }

    /**
     * Does nothing until setShareView has supplied a view, and passes itself as the presenter for
     * the popup.
     */
    public void showShareMenu(Activity activity) {
        if (mOptionMenuShare != null) {
            mOptionMenuShare.showPopupMenu(activity, this);
        }
    }

    public void clearPageDataList() {
        mPageDataList = null;
    }

    public void setPageDataList(List<PageCopyData> pageDataList) {
        mPageDataList = pageDataList;
    }

    /**
     * Counts a share as page-based only when the list size differs from the note's page count
     * minus one. For example, with 5 pages currentCount is 4: a list of 4 pages gives false and
     * shares the whole note, while a list of 2 gives true.
     */
    public boolean isPageShareNote() {
        if (mPageDataList != null && !mPageDataList.isEmpty()) {
            int shareCount = mPageDataList.size();
            int currentCount = mObjectManager.getNote().getPageCount() - 1;
            if (shareCount != currentCount) {
                return true;
            }
        }
        return false;
    }

    public void setShareView(OptionMenuContract.IOptionMenuShare optionMenuShare) {
        mOptionMenuShare = optionMenuShare;
    }

    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void onDetachView() {
        mActivity = null;
        mFragment = null;
    }

    /**
     * Returns true only for the two request codes handled here. Any other code is left for other
     * handlers.
     */
    public boolean onRequestPermissionsResult(int requestCode,
                                              @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        // 108: storage permission for the pending share task, 109: save directory picker
        if (requestCode == 108) {
            // Runs the task that makeNotCorruptShareNote or makePagesShareNote stored as pending
            // when checkPermission had to ask for storage access.
            mTaskController.executePendingTask();
            return true;
        } else if (requestCode == 109) {
            // Restarts the whole picker flow, including the save-confirmation gate, rather than
            // calling startSaveDirectoryPicker directly.
            executeSaveDirectoryPicker();
            return true;
        }
        return false;
    }

    /**
     * An empty model is never saved. A save happens only in read-only edit mode; in every other
     * mode only a log line is written.
     */
    public void saveNote() {
        if (mComposerModel.isEmpty()) {
            LoggerBase.e(TAG, "saveNote# isEmpty is true. return");
            return;
        }

        if (mComposerModel.getModeManager().isEditModeWithReadOnly()) {
            // Closes the clipboard, pushes body text into its page, drops the selection and
            // readies the view before saveCache. This way the cached snapshot holds the latest
            // edits and no selection state.
            mClipboardController.closeClipboard();
            mNoteManager.updateBodyTextPage();
            mObjectManager.clearSelectObject(false);
            mComposerViewPresenter.requestReadyForSave();
            mComposerModel.saveCache(true, 0);
        } else {
            LoggerBase.e(TAG, "saveNote# The saveNote was skipped.");
        }
    }

    /**
     * Saves first so the share data and content checks see the current note. The empty file path
     * marks a share rather than an export, so getTaskShareBuilder attaches no default callback.
     */
    public void shareNote() {
        saveNote();
        ShareData shareData = getShareData();
        if (isPageShareNote()) {
            // checkToast is false here, so an empty note shows the share message rather than the
            // save-as message.
            if (checkShareCondition(mObjectManager.getNote(), mPageDataList, /* checkToast */ false)) {
                makePagesShareNote("", shareData);
            }
        } else if (checkShareCondition(mObjectManager.getNote(), /* checkToast */ false)) {
            makeNotCorruptShareNote("", shareData);
        }
    }

    /**
     * Saves and validates with checkToast true, so failures show the save-as empty-content
     * message. The content check gates the export; the name of the local variable does not match
     * what it holds.
     */
    public void startSaveDirectoryPicker() {
        LoggerBase.i(TAG, "startSaveDirectoryPicker#");
        saveNote();

        boolean isEnabledWordOption = false;
        if (isPageShareNote()) {
            isEnabledWordOption = checkShareCondition(mObjectManager.getNote(), mPageDataList, /* checkToast */ true);
        } else {
            isEnabledWordOption = checkShareCondition(mObjectManager.getNote(), /* checkToast */ true);
        }
        if (isEnabledWordOption) {
            // With the manage-external-storage feature on, the user picks a folder and the result
            // comes back through onActivityResultForExport. Otherwise the file goes straight into
            // a fixed folder with no picker.
            if (PermissionCompat.FEATURE_ENABLED_MANAGE_EXTERNAL_STORAGE) {
                ContentPickerUtils.startSaveDirectoryPickerActivityForResult(mFragment,
                        109, ComposerRequestCode.Export.getId());
            } else {
                saveAsWithFixedPath();
            }
        }
    }

    /**
     * Bad results are rejected only when DeviceUtils does not report the platform as supported.
     * Past that, a null share type also stops the flow before the note is saved.
     */
    public void onActivityResultForExport(int resultCode, Intent data) {
        if (!DeviceUtils.isSupportedPlatform(mActivity.getApplicationContext())
                && (data == null || resultCode != Activity.RESULT_OK)) {
            LoggerBase.e(TAG, "onActivityResultForExport# data or resultCode has problem : " + resultCode);
            return;
        }

        if (mShareType == null) {
            LoggerBase.d(TAG, "onActivityResultForExport# mShareType is null.");
            return;
        }

        saveNote();

        String dir = null;
        // On devices where both device checks hold, the result is read as a tree URI path.
        // Everywhere else ContentPickerUtils resolves the path from the whole result intent.
        if (DeviceUtils.isWhiteBoardDevice() && DeviceUtils.isSamsungDevice()) {
            dir = TreeUriUtils.getPath(mActivity, data.getData());
        } else {
            dir = ContentPickerUtils.getPathFromResult(mActivity, data);
        }
        LoggerBase.d(TAG, "onActivityResultForExport# Dir : " + LoggerBase.getEncode(dir));

        // The ShareData is built once, before the rename dialog opens, and the click listener
        // captures it. A confirmed name exports the data as it stood when the dialog appeared.
        final ShareData shareData = getShareData();
        mDialogPresenterManager.showSaveAsRenameDialog(shareData, dir, getExtension(),
                new SaveAsRenameDialogPresenter.OnClickListener() {
                    @Override
                    public void onClick(String saveFilePath) {
                        // The dialog returns a full file path. makeShareNote picks the page or
                        // whole-note task from the current page list.
                        makeShareNote(saveFilePath, shareData);
                    }

                    @Override
                    public void dismiss(View v) {
                        // On dismiss, the keyboard is hidden and selection is restored. In Text
                        // mode the text box is reselected; in any other mode selection is cleared.
                        InputMethodCompat.getInstance().forceHideSoftInput(mActivity);
                        if (mModeManager.isMode(Mode.Text)) {
                            mObjectManager.selectObject(mTextManager.getTextBox());
                        } else {
                            mObjectManager.clearSelectObject(false);
                        }
                    }
                });
    }

    /**
     * Returns false instead of failing when no model is present.
     */
    public boolean isEditMode() {
        if (mComposerModel == null) {
            return false;
        }
        return mComposerModel.getModeManager().isEditMode();
    }

    @Override
    public void setPdfShareType(TaskMakePdf.PdfShareType pdfShareType) {
        mPdfShareType = pdfShareType;
    }

    /**
     * Builds the share description from the current doc state, title and entity times. The cache
     * .sdocx path is made in the context share directory, or from an empty directory string when
     * getContextShareDir returns null.
     */
    @SuppressWarnings("ConstantConditions")
    public ShareData getShareData() {
        String notePath = mComposerModel.getDocState().getPath();

        String fileTitle = mTextManager.getTitle();
        NotesDocEntityManager docEntityManager = mComposerModel.getNotesDocEntityManager();
        long createdTime = docEntityManager.getCreatedTime();
        long lastModifiedTime = docEntityManager.getLastModifiedTime();

        ShareCacheHelper helper = new ShareCacheHelper();
        ShareCacheHelper.ReturnValueForShareDir dirInfo = helper.getContextShareDir(mActivity, false);

        final String sdocFile = ShareUtils.generateNewFilePath(
                dirInfo == null ? "" : dirInfo.mDir, fileTitle, lastModifiedTime, "sdocx");
        return new ShareData(notePath, docEntityManager.getUuid(),
                fileTitle, createdTime, lastModifiedTime, sdocFile);
    }

    /**
     * Maps the share type to the file extension used for save-as names. The default branch returns
     * an empty string for any type not listed.
     */
    public String getExtension() {
        switch (mShareType) {
            case DOC:
                return "docx";
            case PPTX:
                return "pptx";
            case SDOC:
                return "sdocx";
            case PDF:
                return "pdf";
            case IMAGE:
                return "jpg";
            case TEXT:
                return "txt";
            default:
                return "";
        }
    }

    /**
     * Used when no directory picker is available. Nothing is exported if the fixed folder cannot
     * be obtained. Otherwise the file name is built from title and modification time, and
     * FileUtils makes the path unique within that folder.
     */
    private void saveAsWithFixedPath() {
        File saveAsDir = ShareUtils.getSaveAsFixedDir(mActivity);
        if (saveAsDir == null) {
            LoggerBase.e(TAG, "saveAsWithFixedPath# can not create");
            return;
        }
        ShareData shareData = getShareData();
        String fileName = ShareUtils.generateNewFileName(shareData.getTitle(), shareData.getLastModifiedTime());
        String filePath = FileUtils.generateUniqueFilePath(saveAsDir.getAbsolutePath(), fileName, getExtension());
        makeShareNote(filePath, shareData);
    }

    /**
     * Chooses between the page-subset task and the whole-note task using the same isPageShareNote
     * test as the share path.
     */
    private void makeShareNote(String filePath, ShareData shareData) {
        if (isPageShareNote()) {
            makePagesShareNote(filePath, shareData);
        } else {
            makeNotCorruptShareNote(filePath, shareData);
        }
    }

    /**
     * Returns true only when a storage permission request was actually issued; the caller then
     * stores its task as pending instead of running it. Returns false, so the task runs now, when
     * ShareUtils.isNotSupportedFileProviderForChina() is false or the permissions are already
     * granted.
     */
    public boolean checkPermission() {
        if (!ShareUtils.isNotSupportedFileProviderForChina()) {
            return false;
        }

        String[] manifestPermission = PermissionCompat.getStoragePermissions(4);
        if (PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, manifestPermission)) {
            return false;
        }

        LoggerBase.i(TAG, "checkPermission# - get WRITE_EXTERNAL_STORAGE permission");
        // The request goes through the fragment tagged "Composer". mActivity is cast to
        // AppCompatActivity, so a plain Activity here throws ClassCastException. The result comes
        // back under code 108.
        Fragment topFragment = ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentByTag("Composer");
        PermissionHelper.requestPermissions(topFragment, 108, manifestPermission);
        return true;
    }

    /**
     * checkToast true selects the save-as message, false the share message.
     */
    private void showErrorMessage(boolean checkToast) {
        ToastHandler.show(mActivity, checkToast ? R.string.save_as_file_empty_content : R.string.share_empty_content, Toast.LENGTH_SHORT);
    }

    /**
     * SDOC, DOC and PPTX only need a non-empty model. TEXT needs text in the note, and every other
     * type, such as PDF or IMAGE, needs any content. The TEXT toast ignores checkToast and is the
     * same for share and save-as.
     */
    public boolean checkShareCondition(SpenWNote spenNoteDoc, boolean checkToast) {
        boolean result = true;

        switch (mShareType) {
            case SDOC:
            case DOC:
            case PPTX:
                result = !mComposerModel.isEmpty();
                if (!result) {
                    showErrorMessage(checkToast);
                }
                break;

            case TEXT:
                result = ShareCondition.hasText(spenNoteDoc);
                if (!result) {
                    ToastHandler.show(mActivity, R.string.share_no_text, Toast.LENGTH_SHORT);
                }
                break;

            default:
                result = ShareCondition.hasContent(spenNoteDoc);
                if (!result) {
                    showErrorMessage(checkToast);
                }
                break;
        }

        LoggerBase.i(TAG, "checkShareCondition# type " + mShareType.name() + ", " + result);
        return result;
    }

    /**
     * Page-aware variant: TEXT requires text within the selected pages, and every other type
     * requires content within them. Both checks also use the note's text manager.
     */
    public boolean checkShareCondition(SpenWNote spenNoteDoc,
                                       List<PageCopyData> pageDataList, boolean checkToast) {
        boolean result = true;

        if (mShareType == ShareMenuContract.ShareType.TEXT) {
            result = ShareCondition.hasText(spenNoteDoc, pageDataList, mTextManager.getSpenNoteTextManager());
            if (!result) {
                ToastHandler.show(mActivity, R.string.share_no_text, Toast.LENGTH_SHORT);
            }
        } else {
            result = ShareCondition.hasContent(spenNoteDoc, pageDataList, mTextManager.getSpenNoteTextManager());
            if (!result) {
                showErrorMessage(checkToast);
            }
        }

        LoggerBase.i(TAG, "checkShareCondition - PageShare# type " + mShareType.name() + ", " + result);
        return result;
    }

    @NonNull
    @Override
    public TaskShareBuilder getTaskShareBuilder(ShareData shareData, ShareWNote shareWNote, String shareFile) {
        // Each case builds the format task and its input. A default callback is attached only when
        // shareFile is non-empty, meaning an export to a file; an empty path, as in a share,
        // leaves it null.
        SingleThreadTask taskMakeShared = null;
        Task.InputValues inputValues = null;
        Task.Callback defaultCallback = null;
        switch (mShareType) {
            case SDOC: {
                TaskShareSDoc taskShareSDoc = new TaskShareSDoc();
                defaultCallback = TextUtils.isEmpty(shareFile) ? null : taskShareSDoc.getDefaultCallback();
                taskMakeShared = taskShareSDoc;
                inputValues = new TaskShareCommon.InputValues(mActivity, shareFile, shareData, shareWNote);
                break;
            }

            case PDF: {
                TaskMakePdf taskMakePdf = new TaskMakePdf();
                // Only PDF receives mPdfShareType, and PDF and IMAGE also receive the composer
                // model.
                inputValues = new TaskMakePdf.InputValues(mActivity, mComposerModel, shareFile, shareData, shareWNote, mPdfShareType);
                defaultCallback = TextUtils.isEmpty(shareFile) ? defaultCallback : taskMakePdf.getDefaultCallback();
                taskMakeShared = taskMakePdf;
                break;
            }

            case IMAGE: {
                TaskShareImage taskShareImage = new TaskShareImage();
                inputValues = new TaskShareImage.InputValues(mActivity, mComposerModel, shareFile, shareData, shareWNote);
                defaultCallback = TextUtils.isEmpty(shareFile) ? defaultCallback : taskShareImage.getDefaultCallback();
                taskMakeShared = taskShareImage;
                break;
            }

            case TEXT: {
                TaskShareText taskShareText = new TaskShareText();
                inputValues = new TaskShareText.InputValues(mActivity, shareFile, shareData, shareWNote);
                defaultCallback = TextUtils.isEmpty(shareFile) ? defaultCallback : taskShareText.getDefaultCallback();
                taskMakeShared = taskShareText;
                break;
            }

            case DOC: {
                TaskShareWord taskShareWord = new TaskShareWord();
                defaultCallback = TextUtils.isEmpty(shareFile) ? defaultCallback : taskShareWord.getDefaultCallback();
                taskMakeShared = taskShareWord;
                inputValues = new TaskShareCommon.InputValues(mActivity, shareFile, shareData, shareWNote);
                break;
            }

            case PPTX: {
                TaskSharePowerPoint taskSharePowerPoint = new TaskSharePowerPoint();
                defaultCallback = TextUtils.isEmpty(shareFile) ? defaultCallback : taskSharePowerPoint.getDefaultCallback();
                taskMakeShared = taskSharePowerPoint;
                inputValues = new TaskShareCommon.InputValues(mActivity, shareFile, shareData, shareWNote);
                break;
            }

            // An unlisted share type falls back to an image task with a null callback.
            default: {
                taskMakeShared = new TaskShareImage();
                inputValues = new TaskShareImage.InputValues(mActivity, mComposerModel, shareFile, shareData, shareWNote);
            }
        }
        return new TaskShareBuilder(taskMakeShared)
                .setCallback(defaultCallback)
                .setInputValues(inputValues);
    }

    /**
     * Wraps the whole note in a task that receives this presenter as its TaskMakeContract. The
     * callback forwards success or error to the inner callback carried in the result values, when
     * one is present.
     */
    public void makeNotCorruptShareNote(String shareFile, ShareData shareData) {
        TaskMakeNotCorruptShareNote.InputValues inputValues = new TaskMakeNotCorruptShareNote.InputValues(mActivity,
                mObjectManager.getNote(), shareData, shareFile, this);
        Task.Callback<TaskMakeNotCorruptShareNote.ResultValues> callback = new Task.Callback<TaskMakeNotCorruptShareNote.ResultValues>() {
            @Override
            public void onSuccess(TaskMakeNotCorruptShareNote.ResultValues resultValues) {
                if (resultValues.getCallback() != null) {
                    resultValues.getCallback().onSuccess(resultValues.getResultValues());
                }
            }

            @Override
            public void onError(TaskMakeNotCorruptShareNote.ResultValues resultValues) {
                if (resultValues.getCallback() != null) {
                    resultValues.getCallback().onError(resultValues.getResultValues());
                }
            }
        };
        // When a permission request has just been issued, the task is stored as pending and runs
        // from onRequestPermissionsResult under code 108. Otherwise it runs now.
        if (checkPermission()) {
            mTaskController.setPendingTask(new TaskMakeNotCorruptShareNote(), inputValues, callback, false);
        } else {
            mTaskController.execute(new TaskMakeNotCorruptShareNote(), inputValues, callback, false);
        }
    }

    /**
     * Like makeNotCorruptShareNote, but the task also gets the managers and the selected page list
     * so it can build a note from those pages.
     */
    private void makePagesShareNote(String shareFile, ShareData shareData) {
        TaskMakeShareNote.InputValues inputValues = new TaskMakeShareNote.InputValues(mActivity, mObjectManager, mTextManager,
                mNoteManager, shareData, mPageDataList, shareFile, this);
        Task.Callback<TaskMakeShareNote.ResultValues> callback = new Task.Callback<TaskMakeShareNote.ResultValues>() {
            @Override
            public void onSuccess(TaskMakeShareNote.ResultValues resultValues) {
                if (resultValues.getCallback() != null) {
                    resultValues.getCallback().onSuccess(resultValues.getResultValues());
                }
                // Clears the page selection after forwarding the result, so the next share treats
                // the whole note as the target.
                clearPageDataList();
            }

            @Override
            public void onError(TaskMakeShareNote.ResultValues resultValues) {
                if (resultValues.getCallback() != null) {
                    resultValues.getCallback().onError(resultValues.getResultValues());
                }
                // The selection is cleared on error too, so a failed page share does not leave a
                // stale page list behind.
                clearPageDataList();
            }
        };
        // Uses the same pending-or-run choice as the whole-note path. A pending page task still
        // keeps the page list until it completes.
        if (checkPermission()) {
            mTaskController.setPendingTask(new TaskMakeShareNote(), inputValues, callback, false);
        } else {
            mTaskController.execute(new TaskMakeShareNote(), inputValues, callback, false);
        }
    }

}
