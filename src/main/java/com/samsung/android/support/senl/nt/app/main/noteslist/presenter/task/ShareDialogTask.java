/*
 * Runs as an activity-bound task that opens each checked note and keeps in mSharableNoteList those
 * that suit the share type. It then shows a toast when none qualify, opens a Word or PDF option
 * popup on the UI thread, or passes the list to TaskResultListener.executeExportTask. onPreExecute
 * shows a progress dialog and taskFinished removes it, using the process dialog in save-to-storage
 * mode and the circle dialog otherwise. mIsContentEmpty records whether any opened note was empty,
 * which picks the toast text.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskWithActivity;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCondition;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Background task that prepares the checked notes for sharing or exporting
 */
public class ShareDialogTask extends
        AsyncTaskWithActivity<ArrayList<CheckedNoteInfo>, Void, AsyncTaskManager.TaskResult> {
    public static final String TAG = "ShareDialogTask";
    private final AbsFragment mFragment;
    /**
     * Notes that passed the checks, in input order; the prepare methods fill it, and this same
     * list object is handed to the listener.
     */
    final ArrayList<CheckedNoteInfo> mSharableNoteList;
    private final int mShareType;
    private final boolean mIsSaveToExternalStorage;
    /**
     * One shared result whose getType is TAG; every exit of doInBackground returns it.
     */
    private final AsyncTaskManager.TaskResult mTaskResult;
    private TaskResultListener mTaskResultListener;

    /**
     * Set once any note opened but had no usable content; notes that fail to open never set it, so
     * the toasts then fall back to the failed-to-load message.
     */
    private boolean mIsContentEmpty = false;

    public ShareDialogTask(AbsFragment fragment, int shareType,
                           boolean isSaveToExternalStorage, TaskResultListener listener) {
        super(ApplicationManager.getInstance().getAsyncTaskManager(), fragment.getActivity());
        mFragment = new WeakReference<>(fragment).get();
        mSharableNoteList = new ArrayList<>();
        mShareType = shareType;
        mIsSaveToExternalStorage = isSaveToExternalStorage;
        mTaskResultListener = listener;
        mTaskResult = new AsyncTaskManager.TaskResult() {
            @Override
            public String getType() {
                return TAG;
            }
        };
    }

    @Override
    public AsyncTaskManager.TaskResult doInBackground(ArrayList<CheckedNoteInfo>... params) {
        // params[0] is the note list passed to execute. A missing fragment, listener or list ends
        // the task at once, still removing the progress dialog when a listener exists.
        if (mFragment == null || mTaskResultListener == null || params[0] == null) {
            return taskFinished();
        }

        FragmentActivity activity = mFragment.getActivity();
        if (activity == null) {
            return taskFinished();
        }
        Thread.currentThread().setName("ShareDialogTask_Thread");

        MainLogger.d(TAG, "doInBackground# shareType : " + mShareType);
        // Types 0 and 3 check documents, 1 and the default check note content, 5 checks text, 2
        // checks for Word export, and 7 takes the first note without checks. Type 1 always
        // finishes inside the switch, while 2 and 5 finish early only when their helper already
        // showed a toast or popup.
        switch (mShareType) {
            case 0:
            case 3:
                prepareExportDoc(params[0]);
                break;
            case 1:
                prepareExportOthers(params[0]);
                if (mSharableNoteList.isEmpty()) {
                    showToast();
                } else {
                    // The popup is posted to the UI thread, and taskFinished removes the progress
                    // dialog right after without waiting for it.
                    ViewModeUtils.runOnUiThread(activity, new Runnable() {
                        public void run() {
                            mTaskResultListener.showPdfExportOptionPopup(mSharableNoteList, mShareType, mIsSaveToExternalStorage);
                        }
                    });
                }
                return taskFinished();
            case 5:
                if (prepareExportText(params[0])) {
                    return taskFinished();
                }
                break;
            case 2:
                if (prepareExportWord(params[0])) {
                    return taskFinished();
                }
                break;
            case 7:
                // only the first checked note is shared
                mSharableNoteList.add(params[0].get(0));
                break;
            default:
                prepareExportOthers(params[0]);
                break;
        }
        // adding empty content message
        if (mSharableNoteList.isEmpty()) {
            showToast();
            return taskFinished();
        }
        // Save-to-storage mode posts the export to the UI thread and removes the process dialog
        // here. The other mode calls executeExportTask on this worker thread and returns without
        // removing the circle dialog.
        if (mIsSaveToExternalStorage) {
            ViewModeUtils.runOnUiThread(activity, new Runnable() {
                public void run() {
                    mTaskResultListener.executeExportTask(mSharableNoteList, mShareType, true);
                }
            });
            return taskFinished();
        } else {
            mTaskResultListener.executeExportTask(mSharableNoteList, mShareType, false);
            return mTaskResult;
        }
    }

    /**
     * Opens every note, skips those that fail to open, and keeps those with content. For example,
     * notes A (unopenable), B (empty) and C (with content) leave only C in the list and set
     * mIsContentEmpty.
     */
    private void prepareExportOthers(ArrayList<CheckedNoteInfo> checkedNoteList) {
        for (CheckedNoteInfo checkedNote : checkedNoteList) {
            boolean isCoedit = UUIDUtils.isCoeditUuid(checkedNote.getUuid());
            SpenWNote note = NotesUtils.getSpenWNote(mFragment.getContext(), checkedNote.getFilePath(), isCoedit);
            if (note == null) {
                continue;
            }
            if (ShareCondition.hasContent(note)) {
                mSharableNoteList.add(checkedNote);
            } else {
                mIsContentEmpty = true;
            }
            // Each opened note is closed before the next one is opened.
            closeSpenWNote(note);
        }
    }

    /**
     * Uses the same filtering as prepareExportOthers, but through SpenWordDocument.isContentEmpty.
     * A failed close is only logged, and the note's verdict stands.
     */
    private void prepareExportDoc(ArrayList<CheckedNoteInfo> checkedNoteList) {
        for (CheckedNoteInfo checkedNote : checkedNoteList) {
            boolean isCoedit = UUIDUtils.isCoeditUuid(checkedNote.getUuid());
            SpenWordDocument wordDocument = NotesUtils.getSpenWordDocument(mFragment.getContext(),
                    checkedNote.getFilePath(), isCoedit);
            if (wordDocument == null) {
                continue;
            }
            if (!wordDocument.isContentEmpty()) {
                mSharableNoteList.add(checkedNote);
            } else {
                mIsContentEmpty = true;
            }
            try {
                wordDocument.close(true);
            } catch (IOException e) {
                MainLogger.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Returns true only when no note has text, after showing the toast itself, so doInBackground
     * returns early instead of showing a second toast.
     */
    private boolean prepareExportText(ArrayList<CheckedNoteInfo> checkedNoteList) {
        boolean hasToastBeenShown = false;
        SpenWNote spenNote = null;
        for (CheckedNoteInfo checkedNote : checkedNoteList) {
            boolean isCoedit = UUIDUtils.isCoeditUuid(checkedNote.getUuid());
            spenNote = NotesUtils.getSpenWNote(mFragment.getContext(), checkedNote.getFilePath(), isCoedit);
            if (spenNote == null) {
                continue;
            }
            if (ShareCondition.hasText(spenNote)) {
                mSharableNoteList.add(checkedNote);
            } else {
                mIsContentEmpty = true;
            }
            closeSpenWNote(spenNote);
        }
        if (mSharableNoteList.isEmpty()) {
            mTaskResultListener.showToast(mFragment.getContext(),
                    mIsContentEmpty
                            ? R.string.share_no_text
                            : com.samsung.android.support.senl.nt.app.R.string.base_string_failed_to_load_image, Toast.LENGTH_SHORT);
            // spenNote is the last note the loop opened, or null; closeSpenWNote skips it either
            // way, since it is null or already closed.
            closeSpenWNote(spenNote);
            hasToastBeenShown = true;
        }
        return hasToastBeenShown;
    }

    private boolean prepareExportWord(ArrayList<CheckedNoteInfo> checkedNoteList) {
        SpenWNote spenNote = null;
        boolean hasImage = false;
        for (CheckedNoteInfo checkedNote : checkedNoteList) {
            boolean isCoedit = UUIDUtils.isCoeditUuid(checkedNote.getUuid());
            spenNote = NotesUtils.getSpenWNoteForExportOffice(mFragment.getContext(),
                    checkedNote.getFilePath(), isCoedit);
            if (ShareCondition.hasContent(spenNote)) {
                mSharableNoteList.add(checkedNote);
                // hasImage becomes true once any sharable note reports hasObject(1); empty notes
                // are not asked.
                if (!hasImage && spenNote.hasObject(1)) {
                    hasImage = true;
                }
            } else {
                mIsContentEmpty = true;
            }
            closeSpenWNote(spenNote);
        }
        // With such a note, recognition support and at least one sharable note, the option popup
        // is posted unless the task was cancelled. Returning true tells doInBackground to finish
        // without exporting.
        if (hasImage && RecognitionUtil.isSupported(mFragment.getContext()) && !mSharableNoteList.isEmpty()) {
            if (!isCancelled()) {
                ViewModeUtils.runOnUiThread(mFragment.getActivity(), new Runnable() {
                    public void run() {
                        mTaskResultListener.showWordExportOptionPopup(mSharableNoteList, mShareType, mIsSaveToExternalStorage);
                    }
                });
            }
            closeSpenWNote(spenNote);
            return true;
        }
        // Without recognition support, 1 is stored under settings_export in the Settings
        // preferences unless the default preferences already hold 1.
        if (!RecognitionUtil.isSupported(mFragment.getContext())) {
            MainLogger.i(TAG, "Share word : Can not extract text");
            if (SharedPreferencesCompat.getInstance().getInt("settings_export", 0) != 1) {
                SharedPreferencesCompat.getInstance("Settings").putInt("settings_export", 1);
            }
        }
        closeSpenWNote(spenNote);
        // False sends doInBackground on to its empty-list toast or the export call.
        return false;
    }

    private void closeSpenWNote(SpenWNote spenNote) {
        // Null and already closed notes are skipped, so callers may call this more than once for
        // the same note.
        if (spenNote != null && !spenNote.isClosed()) {
            MainLogger.i(TAG, "closeSpenWNote");
            try {
                spenNote.close(true);
            } catch (IOException e) {
                MainLogger.e(TAG, "closeSpenWNote# : " + e.getMessage());
            }
        }
    }

    /**
     * Every exit of doInBackground except the direct share-mode export goes through here, pairing
     * the dialog shown in onPreExecute with its removal.
     */
    private AsyncTaskManager.TaskResult taskFinished() {
        MainLogger.d(TAG, "taskFinished");
        removeProgressDialog();
        return mTaskResult;
    }

    private void removeProgressDialog() {
        if (mTaskResultListener == null) {
            return;
        }

        // mIsSaveToExternalStorage is final, so this removes the same kind of dialog that
        // showProgressDialog showed.
        if (mIsSaveToExternalStorage) {
            mTaskResultListener.removeProcessProgressDialog();
        } else {
            mTaskResultListener.removeCircleProgressDialog();
        }
    }

    private void showProgressDialog() {
        if (mTaskResultListener == null) {
            return;
        }

        if (mIsSaveToExternalStorage) {
            mTaskResultListener.showProcessProgressDialog();
        } else {
            mTaskResultListener.showCircleProgressDialog();
        }
    }

    @Override
    public void onPreExecute(Activity activity) {
        MainLogger.d(TAG, "onPreExecute");
        // The parent handler runs before the progress dialog is shown.
        super.onPreExecute(activity);
        showProgressDialog();
    }

    private void showToast() {
        // The -1 start value is always replaced. When a note was empty, save mode uses
        // save_as_file_empty_content and share mode uses share_empty_content; when no note was
        // found empty, both use base_string_failed_to_load_image.
        int resId = -1;
        if (mIsSaveToExternalStorage) {
            resId = mIsContentEmpty ? com.samsung.android.support.senl.nt.app.R.string.save_as_file_empty_content
                    : com.samsung.android.support.senl.nt.app.R.string.base_string_failed_to_load_image;
        } else {
            resId = mIsContentEmpty ? com.samsung.android.support.senl.nt.app.R.string.share_empty_content :
                    com.samsung.android.support.senl.nt.app.R.string.base_string_failed_to_load_image;
        }
        mTaskResultListener.showToast(mFragment.getContext(),
                resId, Toast.LENGTH_SHORT);
    }

    /**
     * Replaces the listener; a null one makes doInBackground end early and turns the dialog
     * helpers into no-ops.
     */
    public void setTaskResultListener(TaskResultListener taskResultListener) {
        mTaskResultListener = taskResultListener;
    }


    /**
     * Callbacks for all UI work. The popups, and executeExportTask in save mode, are invoked on
     * the UI thread, while showToast, and executeExportTask in share mode, are invoked from the
     * worker thread.
     */
    public interface TaskResultListener {
        void showProcessProgressDialog();

        void removeProcessProgressDialog();

        void showCircleProgressDialog();

        void removeCircleProgressDialog();

        void executeExportTask(ArrayList<CheckedNoteInfo> notesList, int notesExportMode,
                               boolean isSaveToExternalStorageMode);

        void showWordExportOptionPopup(ArrayList<CheckedNoteInfo> notesList,
                                       int notesExportMode, boolean isSaveToExternalStorageMode);

        void showPdfExportOptionPopup(ArrayList<CheckedNoteInfo> notesList,
                                      int notesExportMode, boolean isSaveToExternalStorageMode);

        void showToast(Context context, @StringRes int resId, int duration);
    }

}
