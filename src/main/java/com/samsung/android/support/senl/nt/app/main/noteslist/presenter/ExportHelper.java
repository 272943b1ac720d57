/*
 * Turns a set of checked notes from the notes list into shared or saved files, and reports
 * progress and results back to the hosting screen. A click on the type menu from
 * showExportShareTypeMenu starts a ShareDialogTask. Its listener calls back into callExportMethod,
 * which either runs a ShareTask at once for sharing or stores the notes in NotesModel and gets a
 * directory first for saving. The directory comes from a picker, a fixed folder or the rename
 * dialog, and executeSaveAsTask then reads the stored notes back. Progress and dialogs go to the
 * screen through IPresenter. The pending runnable, the rename presenter and the task listeners are
 * reattached across recreation through the save and restore methods.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.SaveAsRenameFileDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.SaveAsRenameFileDialogPresenter;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareDialogTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.popupmenu.ExportShareTypeMenu;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.AnchorViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SaveAsRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.AbsPopupMenu;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.PdfTypeMenu;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.WordTypeMenu;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no state of its own about a running export beyond the two fields below; the note list and
 * export type for saving live in NotesModel so they survive the trip through the directory picker.
 */
public class ExportHelper {
    private static final String TAG = "ExportHelper";
    /**
     * Created lazily by getSaveAsRenameDialogPresenter and set back to null when the rename dialog
     * is dismissed, so each dialog session gets a fresh presenter attached to the current
     * fragment.
     */
    private SaveAsRenameFileDialogPresenter mSaveAsRenameDialogPresenter;
    /**
     * Set only when storage permission had to be requested before a share could start; holds at
     * most one action, so a later menu click replaces an earlier unrun one.
     */
    private Runnable mPendingShareDialogTaskRunnable;

    /**
     * Callbacks the hosting screen implements to show and remove the progress dialogs that both
     * the dialog task and the share task drive, and to reset the checked notes.
     */
    public interface IPresenter {
        void showCircleProgressDialog();

        void removeCircleProgressDialog();

        void showProcessProgressDialog();

        void removeProcessProgressDialog();

        void showExportPdfDialog(int total);

        void updateExportPdfDialogProgress(int progress, int total);

        void updateExportPdfDialogNoteName(String title);

        void removeExportPdfDialog();

        void showSaveAsProgressDialog();

        void removeSaveAsProgressDialog();

        void clearCheckedData();
    }

    private final ViewParams mViewParams;
    private final NotesModel mNotesModel;
    private final IPresenter mIPresenter;
    /**
     * Receives callbacks from ShareDialogTask; the progress calls are forwarded straight to
     * IPresenter, and the export calls loop back into callExportMethod.
     */
    private final ShareDialogTask.TaskResultListener mShareDialogTaskListener = new ShareDialogTask.TaskResultListener() {

        @Override
        public void showToast(final Context context, final int resId, final int duration) {
            // The toast is posted through the fragment's activity so it is shown on the UI thread
            // whatever thread the task calls from.
            ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(), new Runnable() {
                @Override
                public void run() {
                    ToastHandler.show(context, resId, duration);
                }
            });
        }

        @Override
        public void showPdfExportOptionPopup(ArrayList<CheckedNoteInfo> sharableNoteList, int shareType, boolean isSaveToExternalStorage) {
            // Despite its name this callback shows no menu: it fixes the PDF export type to raster
            // in the model before exporting, so executeShareTask and executeSaveAsTask pick that
            // type up.
            mNotesModel.setExportPdfType(SpenNotePdfExport.PDF_EXPORT_TYPE_RASTER);
            callExportMethod(sharableNoteList, shareType, isSaveToExternalStorage);
        }

        @Override
        public void showWordExportOptionPopup(ArrayList<CheckedNoteInfo> sharableNoteList, int shareType, boolean isSaveToExternalStorage) {
            ExportHelper.this.showWordExportOptionPopup(sharableNoteList, shareType, isSaveToExternalStorage);
        }

        @Override
        public void showCircleProgressDialog() {
            mIPresenter.showCircleProgressDialog();
        }

        @Override
        public void removeCircleProgressDialog() {
            mIPresenter.removeCircleProgressDialog();
        }

        @Override
        public void showProcessProgressDialog() {
            mIPresenter.showProcessProgressDialog();
        }

        @Override
        public void removeProcessProgressDialog() {
            mIPresenter.removeProcessProgressDialog();
        }

        // Called when the dialog task needs no further choice from the user; it goes through the
        // same share-or-save branch as the menu callbacks.
        @Override
        public void executeExportTask(ArrayList<CheckedNoteInfo> sharableNoteList, int shareType, boolean isSaveToExternalStorage) {
            callExportMethod(sharableNoteList, shareType, isSaveToExternalStorage);
        }
    };

    public ExportHelper(ViewParams viewParams, NotesModel notesModel, IPresenter iPresenter) {
        mViewParams = viewParams;
        mNotesModel = notesModel;
        mIPresenter = iPresenter;
    }

    /**
     * The export path depends on isSaveToExternalStorage: false shares at once with the given list
     * and type, true stores them in the model first because the save runs later from a directory
     * picker result or the rename dialog.
     */
    private void callExportMethod(ArrayList<CheckedNoteInfo> sharableNoteList, int shareType, boolean isSaveToExternalStorage) {
        if (isSaveToExternalStorage) {
            // save as file
            // 1. pick a directory - FEATURE_ENABLED_MANAGE_EXTERNAL_STORAGE
            // 2. otherwise save to fixed path
            setSaveExportNoteList(sharableNoteList, shareType);
            // With the feature on, the save continues only after the picker returns its result to
            // the fragment; nothing is exported here.
            if (PermissionCompat.FEATURE_ENABLED_MANAGE_EXTERNAL_STORAGE) {
                ContentPickerUtils.startSaveDirectoryPickerActivityForResult(
                        mViewParams.getAbsFragment(), 307, 11);
            } else {
                File saveAsDir = ShareUtils.getSaveAsFixedDir(mViewParams.getContext());
                // If the fixed folder is null or missing the method returns without exporting or
                // showing anything; a null file name lets the share task choose the name.
                if (saveAsDir != null && saveAsDir.exists()) {
                    String path = saveAsDir.getAbsolutePath();
                    MainLogger.d(TAG, "callExportMethod# save to fixed path : " + path);
                    executeSaveAsTask(path, null);
                }
            }
        } else {
            executeShareTask(sharableNoteList, shareType);
        }
    }

    /**
     * Does nothing if the fragment's activity is gone or finishing; otherwise starts a ShareTask
     * for sharing with the export PDF type stored in the model.
     */
    public void executeShareTask(ArrayList<CheckedNoteInfo> sharableNoteList, int shareType) {
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        new ShareTask(activity, sharableNoteList, shareType, mNotesModel.getExportPdfType(), mShareTaskContract)
                .executeOnExecutor(TaskFactory.SINGLE_THREAD_EXECUTOR);
    }

    /**
     * Reads the note list, export type and PDF type from the model, so callExportMethod or
     * setSaveExportNoteList must have stored them before this is called; exportFileNameWithoutPath
     * may be null.
     */
    public void executeSaveAsTask(String exportDir, String exportFileNameWithoutPath) {
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        new ShareTask(activity, mNotesModel.getSaveExportNoteList(), mNotesModel.getSaveExportType(),
                mNotesModel.getExportPdfType(), exportDir, exportFileNameWithoutPath, mShareTaskContract)
                .executeOnExecutor(TaskFactory.SINGLE_THREAD_EXECUTOR);
    }

    /**
     * Progress callbacks from ShareTask, each passed unchanged to IPresenter; restoreShareTask
     * attaches this same contract to a task that is still running after recreation.
     */
    private final ShareTask.Contract mShareTaskContract = new ShareTask.Contract() {

        @Override
        public void showCircleProgressDialog() {
            mIPresenter.showCircleProgressDialog();
        }

        @Override
        public void removeCircleProgressDialog() {
            mIPresenter.removeCircleProgressDialog();
        }

        @Override
        public void showExportPdfDialog(int total) {
            mIPresenter.showExportPdfDialog(total);
        }

        @Override
        public void updateExportPdfDialogProgress(int progress, int total) {
            mIPresenter.updateExportPdfDialogProgress(progress, total);
        }

        @Override
        public void updateExportPdfDialogNoteName(String title) {
            mIPresenter.updateExportPdfDialogNoteName(title);
        }

        @Override
        public void removeExportPdfDialog() {
            mIPresenter.removeExportPdfDialog();
        }

        @Override
        public void showSaveAsProgressDialog() {
            mIPresenter.showSaveAsProgressDialog();
        }

        @Override
        public void removeSaveAsProgressDialog() {
            mIPresenter.removeSaveAsProgressDialog();
        }
    };

    /**
     * Creates the rename presenter if needed so its state is always written, even when no dialog
     * has been shown.
     */
    public void onSaveInstanceState(Bundle outState) {
        getSaveAsRenameDialogPresenter().onSaveInstanceState(outState);
    }

    /**
     * Reattaches the running share task before the rename dialog so its progress reaches this
     * screen again.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreShareTask();
        restoreSaveAsRenameDialog(savedInstanceState);
    }

    private void restoreShareTask() {
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        // The running task is looked up by the activity's hash code and the ShareTask class; when
        // none is found nothing changes.
        ShareTask task = ApplicationManager.getInstance().getAsyncTaskManager().getRunningTask(activity.hashCode(), ShareTask.class);
        if (task == null) {
            return;
        }

        task.setContract(mShareTaskContract);
    }

    /**
     * Lazy getter; the new presenter is attached to the fragment at once, so callers can use it
     * without another setup step.
     */
    public SaveAsRenameFileDialogPresenter getSaveAsRenameDialogPresenter() {
        if (mSaveAsRenameDialogPresenter == null) {
            mSaveAsRenameDialogPresenter = new SaveAsRenameFileDialogPresenter(null);
            mSaveAsRenameDialogPresenter.onAttachView(mViewParams.getAbsFragment());
        }
        return mSaveAsRenameDialogPresenter;
    }

    /**
     * Builds the result toast only for share type 1 or for any save; share type 7 never shows a
     * toast, and a share of another type is skipped entirely.
     */
    public void showShareTaskResultToast(ShareTask.ShareTaskResult result) {

        if (1 == result.getShareType() || !result.isShare()) {
            if (7 != result.getShareType()) {

                final Resources resources = BaseUtils.getApplicationContext().getResources();
                // The count of notes to export comes from the save list in the model, not from the
                // result.
                int targetCount = mNotesModel.getSaveExportNoteList().size();
                int exportedCount = result.getExportedItemCount();
                String message = "";
                // Zero targets logs an unexpected state and leaves the message empty, so no toast
                // appears.
                if (targetCount == 0) {
                    MainLogger.i(TAG, result.getType() + ", unexpected state, task can not be started saving item count is 0!");
                } else if (exportedCount <= 0) {
                    message = resources.getString(R.string.save_as_file_failed);
                    MainLogger.i(TAG, result.getType() + (result.isCancelled() ? ", isCancelled" : ", isFailed ") );
                } else if (result.isCancelled() && 1 == result.getShareType()) {
                    message = resources.getQuantityString(R.plurals.export_pdf_cancel_result, exportedCount, exportedCount);
                } else {
                    if (!result.isShare()) {
                        // A single note saved as a single file names that file in the toast and
                        // returns early, using the encoding toast instead of the plain one below;
                        // otherwise, for example 3 of 4 saved, the plural uses 3 with a tablet or
                        // phone wording.
                        if (targetCount == 1 && exportedCount == 1) {
                            message = resources.getString(R.string.save_as_file_saved, result.getExportedFileName());
                            MainLogger.i(TAG, result.getType() + " message: " + MainLogger.getEncode(message));
                            ToastHandler.showEncodingLog(mViewParams.getContext(), message, Toast.LENGTH_SHORT);
                            return;
                        } else {
                            message = resources.getQuantityString(DeviceUtils.isTabletModel()
                                    ? R.plurals.plurals_save_as_tablet
                                    : R.plurals.plurals_save_as_phone, exportedCount, exportedCount);
                        }
                    }
                }
                MainLogger.i(TAG, result.getType() + " message: " + message);
                // A successful share leaves the message empty, so only failures and saves reach
                // the user.
                if (!message.isEmpty()) {
                    ToastHandler.show(mViewParams.getContext(), message, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
      * @param isSaveToExternalStorage : {@code false} if it ShareExport, {@code true} if it SaveExport
     */
    public void showExportShareTypeMenu(final ArrayList<CheckedNoteInfo> sharableNoteList, final boolean isSaveToExternalStorage) {
        // A null list logs and shows nothing; an empty list still opens the menu with a count of
        // zero.
        if (sharableNoteList == null) {
            MainLogger.e(TAG, "showExportOptionPopup# sharableNoteList is null");
            return;
        }
        MainLogger.d(TAG, "showExportOptionPopup# sharableNoteList size : " + sharableNoteList.size());

        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            MainLogger.e(TAG, "showExportOptionPopup# activity is invalid");
            return;
        }

        // The menu needs an anchor; if the activity is unavailable or no anchor view is found, the
        // menu is not shown.
        View anchorView = getShareDialogAnchorView(isSaveToExternalStorage);
        if (anchorView == null) {
            MainLogger.e(TAG, "showExportOptionPopup# anchorView is null");
            return;
        }
        anchorView.clearFocus();

        int checkedCount = sharableNoteList.size();
        // True only when saving exactly one note whose corrupted flag NotesUtils reports as a
        // warning; sharing or saving several notes never sets it.
        boolean isDamagedSinglePdf = checkedCount == 1 && isSaveToExternalStorage
                && NotesUtils.isWarning(sharableNoteList.get(0).getCorrupted());
        final ExportShareTypeMenu exportShareTypeMenu = new ExportShareTypeMenu(checkedCount, isDamagedSinglePdf);
        exportShareTypeMenu.setOnItemClickListener(new AbsPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick() {
                int shareType = exportShareTypeMenu.getShareType();
                shareDialogSALogging(shareType, isSaveToExternalStorage);
                // When storage permission is being requested, the dialog task is kept in the
                // pending runnable instead of running now, with the chosen type and the same list
                // captured.
                if (needToCheckSharePermissionForChina()) {
                    mPendingShareDialogTaskRunnable = new Runnable() {
                        @Override
                        public void run() {
                            executeShareDialogTask(sharableNoteList, shareType, isSaveToExternalStorage);
                        }
                    };
                } else {
                    executeShareDialogTask(sharableNoteList, shareType, isSaveToExternalStorage);
                }
            }
        });
        exportShareTypeMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Outside edit mode, closing the menu without picking an item clears the checked
                // notes; a click or edit mode keeps them.
                if (!FeatureUtils.isEditMode(mViewParams.getModeIndex()) && !exportShareTypeMenu.isMenuClicked()) {
                    mIPresenter.clearCheckedData();
                }
            }
        });
        exportShareTypeMenu.showPopupMenu(activity, anchorView, getTitle(activity, isSaveToExternalStorage));
    }

    /**
     * Saving uses the save-as-file title and sharing uses the share title.
     */
    private String getTitle(Activity activity, final boolean isSaveToExternalStorage) {
        return activity.getString(isSaveToExternalStorage ?
                R.string.composer_save_as_file_title : R.string.composer_share_title);
    }

    /**
     * Returns true only when the file provider check reports no support and the storage
     * permissions are not yet granted; in that case it also requests them from the fragment with
     * request code 108 and returns without waiting.
     */
    private boolean needToCheckSharePermissionForChina() {
        if (!ShareUtils.isNotSupportedFileProviderForChina()) {
            return false;
        }

        String[] storagePermissions = PermissionCompat.getStoragePermissions(4);
        if (PermissionHelper.isPermissionGrantedWithoutNotice(mViewParams.getAbsFragment().getActivity(), storagePermissions)) {
            return false;
        }

        MainLogger.i(TAG, "needToCheckSharePermissionForChina# get WRITE_EXTERNAL_STORAGE permission");
        PermissionHelper.requestPermissions(mViewParams.getAbsFragment(), 108, storagePermissions);
        return true;
    }

    /**
     * Shows the Word type menu anchored like the share menu; a click just continues to
     * callExportMethod with the values given here, since the menu sets nothing in the model.
     */
    private void showWordExportOptionPopup(final ArrayList<CheckedNoteInfo> sharableNoteList, final int shareType, final boolean isSaveToExternalStorage) {
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();

        View anchorView = getShareDialogAnchorView(isSaveToExternalStorage);
        if (anchorView == null) {
            MainLogger.e(TAG, "showWordExportOptionPopup# anchorView is null");
            return;
        }

        final WordTypeMenu wordTypeMenu = new WordTypeMenu();
        wordTypeMenu.setOnItemClickListener(new AbsPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick() {
                callExportMethod(sharableNoteList, shareType, isSaveToExternalStorage);
            }
        });
        // A runtime exception while showing the popup is logged and swallowed, so the export
        // simply does not continue.
        try {
            wordTypeMenu.showPopupMenu(activity, anchorView);
        } catch (RuntimeException e) {
            MainLogger.e(TAG, "RuntimeException : " + e.getMessage());
        }
    }

    private void showPdfExportOptionPopup(final ArrayList<CheckedNoteInfo> sharableNoteList, final int shareType, final boolean isSaveToExternalStorage) {
        View anchorView = getShareDialogAnchorView(true);
        if (anchorView == null) {
            MainLogger.e(TAG, "showPdfExportOptionPopup# anchorView is null");
            return;
        }

        final PdfTypeMenu pdfTypeMenu = new PdfTypeMenu();
        pdfTypeMenu.setOnItemClickListener(new AbsPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick() {
                mNotesModel.setExportPdfType(pdfTypeMenu.getShareType().exportType);
                callExportMethod(sharableNoteList, shareType, isSaveToExternalStorage);
            }
        });
        pdfTypeMenu.setOnDismissListener(null);
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        pdfTypeMenu.showPopupMenu(activity, anchorView, getTitle(activity, isSaveToExternalStorage));
    }

    /**
     * Returns null when the activity is unavailable or, in edit mode, when the bottom navigation
     * view is not in the layout.
     */
    @Nullable
    private View getShareDialogAnchorView(boolean isSaveToExternalStorage) {
        final Activity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            MainLogger.e(TAG, "getShareDialogAnchorView# activity is invalid");
            return null;
        }

        View anchorView;
        // In edit mode the popup hangs from the matching button in the bottom bar; in other modes
        // AnchorViewUtils picks an anchor from the fragment's root view.
        if (FeatureUtils.isEditMode(mViewParams.getModeIndex())) {
            // in edit mode, anchor to the bottom navigation bar
            View bottomBar = activity.findViewById(R.id.inflate_bottom_navigation);
            if (bottomBar != null) {
                anchorView = getAnchorView(bottomBar, isSaveToExternalStorage);
            } else {
                return null;
            }
        } else {
            View rootView = mViewParams.getAbsFragment().getView();
            anchorView = AnchorViewUtils.getAnchorView((ViewGroup) rootView);
        }
        return anchorView;
    }

    /**
     * Looks for the save-as-file button when saving and the share button when sharing, and falls
     * back to the overflow button when that one is not in the bar; can still return null.
     */
    @Nullable
    private View getAnchorView(@NonNull View bottomBar, boolean isSaveToExternalStorage) {
        View anchorView;

        anchorView = bottomBar.findViewById(isSaveToExternalStorage ? R.id.action_save_as_file : R.id.action_share);
        if (anchorView == null) {
            anchorView = bottomBar.findViewById(R.id.bottom_overflow);
        }

        return anchorView;
    }

    /**
     * Both values must be set together, since executeSaveAsTask and showShareTaskResultToast read
     * them back later from the model.
     */
    private void setSaveExportNoteList(ArrayList<CheckedNoteInfo> sharableNoteList, int shareType) {
        mNotesModel.setSaveExportNoteList(sharableNoteList);
        mNotesModel.setSaveExportType(shareType);
    }

    /**
     * Chooses a save folder and opens the rename dialog for one note; the chosen name later goes
     * to executeSaveAsTask through the click listener below.
     */
    public void showSaveExportRenameDialog(Intent data, CheckedNoteInfo checkedNoteInfo, int exportType) {
        String currentSaveDir;
        // On a supported platform the folder is a fixed path, created if needed and null if
        // creation fails; elsewhere it is read from the picker result intent.
        if (DeviceUtils.isSupportedPlatform(mViewParams.getContext())) {
            currentSaveDir = FileUtils.CHROME_DEVICE_SAVE_AS_PATH;
            if (!FileUtils.makeDirectory(currentSaveDir)) {
                currentSaveDir = null;
            }
        } else {
            currentSaveDir = ContentPickerUtils.getPathFromResult(mViewParams.getContext(), data);
        }
        MainLogger.d(TAG, "showSaveExportRenameDialog# Dir : " + MainLogger.getEncode(currentSaveDir));

        final ShareData shareData = new ShareData(checkedNoteInfo.getFilePath(),
                checkedNoteInfo.getUuid(), checkedNoteInfo.getTitle(), checkedNoteInfo.getModifiedTime());
        getSaveAsRenameDialogPresenter().showRenameDialog(shareData, currentSaveDir,
                ShareTask.getExtension(exportType), mSaveAsRenameDialogClickListener);
    }

    /**
     * Ties the rename dialog to the save-as task: dismiss releases the presenter, onClick starts
     * the export.
     */
    private final SaveAsRenameDialogPresenter.OnClickListener mSaveAsRenameDialogClickListener =
            new SaveAsRenameDialogPresenter.OnClickListener() {
                @Override
                public void dismiss(View view) {
                    // Detaching and then clearing the field makes the next getter call build and
                    // attach a new presenter.
                    getSaveAsRenameDialogPresenter().onDetachView();
                    mSaveAsRenameDialogPresenter = null;
                }

                @Override
                public void onClick(String fileName) {
                    // The keyboard is hidden before the task starts so it does not stay over the
                    // progress dialog; the folder comes from the presenter and the notes from the
                    // model.
                    InputMethodCompat.getInstance().forceHideSoftInput(mViewParams.getContext());
                    executeSaveAsTask(getSaveAsRenameDialogPresenter().getExportStorageDir(), fileName);
                }
            };

    /**
     * A share task that outlived its activity reports to this screen's listener again.
     */
    public void setShareDialogTaskResultListener(ShareDialogTask task) {
        if (task != null) {
            task.setTaskResultListener(mShareDialogTaskListener);
        }
    }

    /**
     * Runs the action stored by the share menu at most once, then clears it; with nothing stored
     * it does nothing.
     */
    public void runPendingShareDialogTask() {
        if (mPendingShareDialogTaskRunnable == null) {
            return;
        }

        mPendingShareDialogTaskRunnable.run();
        mPendingShareDialogTaskRunnable = null;
    }

    /**
     * The presenter is only rebuilt when the rename dialog fragment still exists in the child
     * fragment manager under the presenter's tag.
     */
    private void restoreSaveAsRenameDialog(Bundle savedInstanceState) {
        SaveAsRenameFileDialogFragment fragment = (SaveAsRenameFileDialogFragment) mViewParams.getAbsFragment()
                .getChildFragmentManager().findFragmentByTag(SaveAsRenameDialogPresenter.TAG);
        if (fragment == null) {
            return;
        }
        getSaveAsRenameDialogPresenter().onRestoreInstanceState(savedInstanceState, mSaveAsRenameDialogClickListener);
    }

    /**
     * The note list is passed as the task's execute argument, not through its constructor.
     */
    private void executeShareDialogTask(ArrayList<CheckedNoteInfo> sharableNoteList, final int shareType, boolean isSaveToExternalStorage) {
        new ShareDialogTask(mViewParams.getAbsFragment(), shareType, isSaveToExternalStorage, mShareDialogTaskListener)
                .executeOnExecutor(TaskFactory.SINGLE_THREAD_EXECUTOR, sharableNoteList);
    }

    /**
     * Share types 0 to 5 map to event codes "1" to "6"; any other type logs nothing. For example,
     * type 3 while saving logs code "4" under screen "7372".
     */
    private void shareDialogSALogging(int shareType, boolean isSaveToExternalStorage) {
        String code = null;

        switch (shareType) {
            case 0:
                code = "1";
                break;
            case 1:
                code = "2";
                break;
            case 2:
                code = "3";
                break;
            case 3:
                code = "4";
                break;
            case 4:
                code = "5";
                break;
            case 5:
                code = "6";
                break;
            default: break;
        }
        if (code == null) {
            return;
        }

        String screenID = isSaveToExternalStorage ? "7372" : "7371";
        CommonSamsungAnalytics.insertLog("737", screenID, code);
    }
}
