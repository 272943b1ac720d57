/*
 * Prints the current note as a PDF through the platform print framework. doAction refuses when
 * there are unsaved changes outside View mode with auto save off, when a task is running, or when
 * the note is secured. Otherwise it saves the cache and calls printNote. printNote either wraps
 * the document directly or writes a copy to a new share path, then runs TaskMakePdf on the task
 * controller. Only that task's success callback calls print, which hands the PDF to PrintManager
 * at A4 size, and doAction has already returned true by then.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.EnvironmentUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareCreatedWNote;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.PdfPrintDocumentAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCacheHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakePdf;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareCommon;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;

public class ActionPrint extends AbsAction {


    private static final String TAG = Logger.createTag("ActionPrint");
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ComposerModel mComposerModel;
    private final ModeManager mModeManager;
    private final ControllerManager mControllerManager;

    public ActionPrint(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager) {
        this.mComposerViewPresenter = composerViewPresenter;
        this.mComposerModel = composerViewPresenter.getComposerModel();
        this.mModeManager = mComposerModel.getModeManager();
        this.mControllerManager = controllerManager;
    }

    @Override
    public boolean doAction(String caller) {
        // All three conditions must hold to refuse. For example, an editing mode with auto save
        // off and a document that differs from its snapshot is refused. The same changes in View
        // mode, or with auto save on, pass through.
        if (!mModeManager.isMode(Mode.View) && !mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled()
                && mComposerModel.isChangedDocStateWithSnapSavedData()) {
            LoggerBase.w(TAG, "doAction# mode = " + mModeManager.getMode());
            return false;
        }

        // Any task already running on this controller makes this call fail instead of queueing the
        // PDF task.
        if (mControllerManager.getTaskController().isRunning()) {
            LoggerBase.w(TAG, "doAction# task is running / " + caller);
            return false;
        }

        if (mComposerModel.getComposerState().isSecured()) {
            LoggerBase.w(TAG, "doAction# isSecured is true / " + caller);
            return false;
        }

        ComposerLogger.log("doAction# ", caller, TAG);
        // The cache is saved before printNote reads the document. PDF reader documents use the
        // forced save, and other notes use saveCache with true and 0.
        if (mComposerModel.isPDFReader()) {
            mComposerModel.saveCacheForced(true);
        } else {
            mComposerModel.saveCache(true, 0);
        }
        printNote(mComposerViewPresenter.getActivity(), mControllerManager.getTaskController(), mComposerModel, getShareData());
        return true;

    }

    @Override
    public boolean isSupported() {
        return isSupported(mComposerViewPresenter.getActivity());
    }

    public static boolean isSupported(Activity activity) {
        // Static, so callers without an action instance can check too. From API level R the answer
        // is always true. Below it, all four environment checks must be false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                (!UserHandleCompat.getInstance().isKnoxMode()
                        && !EnvironmentUtils.isRunningUnderKnox(activity)
                        && !EnvironmentUtils.isRunningUnderAndroidForWork(activity)
                        && !DeviceUtils.isPowerManageMode(activity));
    }

    private ShareData getShareData() {
        String docPath = mComposerModel.getDocState().getPath();
        String docName = mComposerViewPresenter.getTextManager().getTitle();
        NotesDocEntityManager doc = mComposerModel.getNotesDocEntityManager();
        long docCreationTime = doc.getCreatedTime();
        long docModifiedTime = doc.getLastModifiedTime();

        ShareCacheHelper cacheHelper = new ShareCacheHelper();
        ShareCacheHelper.ReturnValueForShareDir shareDir = cacheHelper.getContextShareDir(mComposerViewPresenter.getActivity(), false);
        // Without a share directory, the new path is built from an empty base directory.
        String shareDirPath = (shareDir == null) ? "" : shareDir.mDir;

        // The file name is derived from the title and the last-modified time, with the sdocx
        // extension, under the share directory.
        String newPath = ShareUtils.generateNewFilePath(shareDirPath, docName, docModifiedTime, "sdocx");

        // The ShareData carries both the original document path and this new path. syncPath is
        // called on it only in the branch that writes a copy.
        return new ShareData(docPath, doc.getUuid(), docName, docCreationTime, docModifiedTime, newPath);
    }

    private void printNote(Activity activity, TaskController taskController, ComposerModel composerModel, ShareData shareData) {
        ShareWNote shareWnote;
        // When every content file is present, the in-memory document is wrapped as is and nothing
        // is written here.
        if (composerModel.getDoc().hasAllContentFiles()) {
            shareWnote = new ShareWNote(composerModel.getDoc());
        } else {
            SpenWNote wnote = null;
            try {
                boolean isCoeditMode = UUIDUtils.isCoeditUuid(composerModel.getDocInfo().getUuid());
                // Opens a second handle on the note from its stored path, with coedit mode taken
                // from the UUID.
                wnote = new SpenWNote(activity, composerModel.getDocInfo().getDocPath(), composerModel.getDoc().getPageDefaultWidth(),
                        8500, true,
                        true, isCoeditMode);
                // saveAsDirectory and syncPath run only after the handle opens. Any exception in
                // these steps lands in the catch below.
                wnote.saveAsDirectory(shareData.getNewPath());
                shareWnote = new ShareCreatedWNote(wnote);
                shareData.syncPath();
            } catch (Exception e) {
                LoggerBase.e(TAG, "printNote#  new SpenWNote fail e#", e);
                // wnote is still null if the constructor threw, so only a handle that opened is
                // closed. The method then returns without starting the PDF task, and doAction
                // still returns true.
                if (wnote != null) {
                    try {
                        wnote.close(true);
                    } catch (Exception closeException) {
                        LoggerBase.e(TAG, "printNote#  close fail e#", closeException);
                    }
                }
                return;
            }
        }
        TaskMakePdf.InputValues InputValues = new TaskMakePdf.InputValues(activity, composerModel, shareData, shareWnote, true);
        taskController.execute(new TaskMakePdf(), InputValues, new Task.Callback<TaskShareCommon.ResultValues>() {
            @Override
            public void onError(TaskShareCommon.ResultValues resultValue) {
                // Failure is only logged here, and nothing is printed.
                LoggerBase.e(TAG, "printNote : onError");
            }

            @Override
            public void onSuccess(TaskShareCommon.ResultValues resultValue) {
                Context context = resultValue.getContext();
                try {
                    print(context, resultValue.getPath());
                } catch (ActivityNotFoundException e) {
                    LoggerBase.e(TAG, "printNote :" + e);
                }
            }
        }, false);
    }

    private void print(Context context, String path) {
        // TextUtils.isEmpty covers both null and an empty path, so a task result without a file
        // prints nothing.
        if (TextUtils.isEmpty(path)) {
            LoggerBase.e(TAG, "print# path is null");
            return;
        }
        PrintManager printManager = null;

        try {
            Logger.startTime(String.valueOf(hashCode()), TAG, "print# start");
            // The job name is one of two app-name strings, chosen by the CscFeature brand flag.
            String appName = context.getResources().getString(CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.notes_jp : R.string.notes);
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            File file = new File(path);
            // The adapter gets the PDF path and its file name; a path ending in /note.pdf gives
            // note.pdf.
            PdfPrintDocumentAdapter adapter = new PdfPrintDocumentAdapter(path, file.getName());
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
            printManager.print(appName, adapter, builder.build());
            Logger.endTime(String.valueOf(hashCode()), TAG, "print# end");
            // Reached only when the print call returned without throwing. Any exception skips the
            // end-time log and this call, and is logged below.
            UserInputSkipper.setHoldingEventTime(700L, UserInputSkipper.Tag.ComposerActivity);
        } catch (Exception e) {
            SepVersionLogger.logException("print: ", e, TAG);
        }
    }

}
