/*
 * Turns a share intent into edits of the open note. executeTask first looks for a backup-path
 * extra inside the cache folder; if one is found, it restores the objects on a worker thread and
 * addObjects adds them on the main thread. Otherwise a helper chosen from the intent parses it,
 * runs its copy callables and collects text and PDF URIs on the worker, and addContents adds the
 * results on the main thread. addContents also fills an empty title from the subject and hands
 * PDFs to a TaskAddPdf before reporting. Error bits gathered on the worker travel in ResultValues
 * to whichever callback is set.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.actionsend.ActionSendHelperCommon;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.actionsend.ActionSendHelperMultiple;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.actionsend.ActionSendHelperText;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Adds what another app shares (ACTION_SEND / ACTION_SEND_MULTIPLE: text, links, images, audio,
 * text files and PDF files), or the objects an AI result handed over in a backup file, to the
 * open note. Shared files are copied into the note's cache on a worker thread; the note is edited
 * on the main thread.
 */
public class TaskActionSend extends SingleThreadTask<TaskActionSend.InputValues, TaskActionSend.ResultValues> {
    private static final String TAG = Logger.createTag("TaskActionSend");

    /** Extra of the backup file of objects that an AI result, in this app's cache folder, sends to a new note. */
    public static final String DESIGNATED_CASE_AI = "designated_case_ai";

    /**
     * Error bit OR-ed into the result when a shared item can't be copied or read, or when nothing
     * could be restored; it is passed to DownloadUtil.showErrorToast along with any bits the
     * helper returned.
     */
    private static final int ERROR_UNSUPPORTED = 0x100;

    /**
     * Carries each worker result back to the main thread, where the note, its pages and the
     * callbacks are touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    @Override
    public void executeTask(InputValues inputValues) {
        // Each run gets its own single-thread worker, stored in the inherited field, so restoring,
        // copying and reading run in order off the main thread.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        String backupPath = inputValues.mIntent.getStringExtra(DESIGNATED_CASE_AI);
        // The backup extra is used only when it is non-empty and its canonical path lies under the
        // cache folder; any other value falls through to the normal share path.
        if (!TextUtils.isEmpty(backupPath) && isInCacheDir(inputValues.mActivity, backupPath)) {
            mExecutorService.submit(() -> {
                // Restoring runs on the worker; a null or empty list becomes an ERROR_UNSUPPORTED
                // result in addObjects.
                ArrayList<SpenObjectBase> objectList = inputValues.mNoteManager.getNote().restoreObjectList(backupPath);
                mMainHandler.post(() -> addObjects(inputValues, objectList));
            });
            // Returning here keeps a backup intent from also going through the share helpers.
            return;
        }

        // The helper is built before submitting; the worker fills this same instance, and the
        // main-thread step reads its content list.
        ActionSendHelperCommon helper = getHelper(inputValues);
        mExecutorService.submit(() -> {
            int error = helper.handleIntent(inputValues.mActivity, inputValues.mIntent);
            // Parse and copy errors are OR-ed together, so one result can carry several failures;
            // if parsing returns 0 and one copy fails, error becomes 0x100.
            error |= download(helper);
            List<Uri> pdfUriList = new ArrayList<>();
            if (helper instanceof ActionSendHelperMultiple) {
                ActionSendHelperMultiple multiple = (ActionSendHelperMultiple) helper;
                // Text files are read into strings and appended as text contents after the copied
                // items; an unreadable file sets ERROR_UNSUPPORTED and is skipped.
                for (Uri textUri : multiple.getTextUriList()) {
                    String text = readText(inputValues.mActivity, textUri);
                    if (text == null) {
                        error |= ERROR_UNSUPPORTED;
                    } else {
                        helper.getContentList().add(new Content.Text(text));
                    }
                }
                // PDFs are not added as contents; their URIs go to a TaskAddPdf in addContents.
                pdfUriList.addAll(multiple.getPdfUriList());
            }
            String subject = helper.getSubject(inputValues.mIntent);
            // Copied into an effectively final local because error is reassigned above and the
            // lambda can only capture a final value.
            int result = error;
            mMainHandler.post(() -> addContents(inputValues, helper.getContentList(), subject, pdfUriList, result));
        });
    }

    /**
     * Whether the path names a file in this app's cache folder, where the AI result writes its backup;
     * canonical paths resolve ".." and links.
     */
    private static boolean isInCacheDir(Context context, String path) {
        try {
            // The separator suffix stops a sibling folder whose name merely begins with the cache
            // path (such as cache2) from matching, and also rejects the cache folder itself.
            return new File(path).getCanonicalPath().startsWith(context.getCacheDir().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            LoggerBase.e(TAG, "isInCacheDir# " + e.getMessage());
            return false;
        }
    }

    private ActionSendHelperCommon getHelper(InputValues inputValues) {
        String cachePath = inputValues.mObjectManager.getCachePath();
        Intent intent = inputValues.mIntent;
        // A single ACTION_SEND without a stream extra is handled as text or a link; ACTION_SEND
        // with a stream and every other action go to the multiple helper, which also gets the note
        // width.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) == null) {
            return new ActionSendHelperText(cachePath);
        }
        ActionSendHelperMultiple helper = new ActionSendHelperMultiple(cachePath);
        helper.setPageWidth(inputValues.mNoteManager.getNote().getWidth());
        return helper;
    }

    /**
     * Copies the shared files; a file that can't be read is left out of the contents.
     */
    private int download(ActionSendHelperCommon helper) {
        int error = 0;
        // Snapshot taken before the loop so that removals made during it can't shift which object
        // index i names; callable i is paired with object i.
        List<Content.Base> downloadList = new ArrayList<>(helper.getDownloadObjList());
        List<Callable<Boolean>> callableList = helper.getCallableList();
        for (int i = 0; i < callableList.size(); i++) {
            boolean done;
            try {
                // Callables run one after another on this worker; a null or false return and a
                // thrown exception both count as failure.
                done = Boolean.TRUE.equals(callableList.get(i).call());
            } catch (Exception e) {
                LoggerBase.e(TAG, "download# " + e.getMessage());
                done = false;
            }
            // A failure removes the matching object so the note gets no broken item; a callable
            // past the end of the snapshot has no object to remove and sets no bit.
            if (!done && i < downloadList.size()) {
                helper.removeContentInList(downloadList.get(i));
                error |= ERROR_UNSUPPORTED;
            }
        }
        return error;
    }

    /**
     * Reads the whole stream as UTF-8 and rejoins lines with '\n', so "a\r\nb\n" becomes "a\nb".
     * Returns null when the resolver gives no stream or reading throws; an empty file gives "".
     */
    private static String readText(Context context, Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            LoggerBase.e(TAG, "readText# " + e.getMessage());
            return null;
        }
    }

    /**
     * Main-thread step of the backup path: adds all restored objects to the current page in one
     * call and reports that page for scrolling.
     */
    private void addObjects(InputValues inputValues, ArrayList<SpenObjectBase> objectList) {
        if (objectList == null || objectList.isEmpty()) {
            // Nothing restored is reported as an error with page 0, so the default callback shows
            // a toast and scrolls to the first page.
            notifyCallback(false, new ResultValues(inputValues, ERROR_UNSUPPORTED, 0));
            return;
        }
        int pageIndex = getTargetPageIndex(inputValues);
        inputValues.mObjectManager.addObjects(pageIndex, objectList, null);
        notifyCallback(true, new ResultValues(inputValues, 0, pageIndex));
    }

    private void addContents(InputValues inputValues, List<Content.Base> contentList, String subject,
            List<Uri> pdfUriList, int error) {
        // If the task was shut down while the worker ran, nothing is added and no callback fires.
        if (isShutdown()) {
            return;
        }
        // The share subject becomes the title only when the note has none, so an existing title is
        // kept.
        if (!TextUtils.isEmpty(subject) && TextUtils.isEmpty(inputValues.mTextManager.getTitle())) {
            inputValues.mTextManager.setTitle(subject);
        }
        int pageIndex = getTargetPageIndex(inputValues);
        boolean added = false;
        if (!contentList.isEmpty()) {
            // The last argument is true when more than one item is added at once; result.second
            // tells whether anything went in.
            Pair<SpenObjectBase, Boolean> result = inputValues.mObjectManager.addContents(pageIndex, contentList, null,
                    contentList.size() > 1);
            added = result.second;
        }
        if (pdfUriList.isEmpty()) {
            // Without PDFs, success needs both an added item and no error bit, so an empty content
            // list reports an error.
            notifyCallback(added && error == 0, new ResultValues(inputValues, error, pageIndex));
            return;
        }
        TaskAddPdf.InputValues pdfInputValues = new TaskAddPdf.InputValues(inputValues.mActivity, inputValues.mNoteManager,
                inputValues.mPdfManager, inputValues.mPageManager, inputValues.mTextManager, pdfUriList, new ArrayList<>(),
                pageIndex, true);
        // The PDF step reuses this task's storage checker and inserts at the page where contents
        // went; both of its callbacks OR its error code into this task's bits.
        TaskAddPdf taskAddPdf = new TaskAddPdf();
        taskAddPdf.setStorageChecker(mStorageChecker);
        taskAddPdf.setTaskCallback(new Callback<TaskAddPdf.ResultValues>() {
            @Override
            public void onSuccess(TaskAddPdf.ResultValues resultValues) {
                resultValues.notifyPageUpdate();
                // The scroll target is the first inserted PDF page when TaskAddPdf reports one,
                // otherwise the page that received the contents.
                Integer firstPageIndex = resultValues.getFirstPageIndex();
                notifyCallback(error == 0, new ResultValues(inputValues, error | resultValues.mErrorCode,
                        firstPageIndex != null ? firstPageIndex : pageIndex));
            }

            @Override
            public void onError(TaskAddPdf.ResultValues resultValues) {
                notifyCallback(false, new ResultValues(inputValues, error | resultValues.mErrorCode, pageIndex));
            }
        });
        taskAddPdf.setInputValue(pdfInputValues);
        taskAddPdf.executeTask(pdfInputValues);
    }

    private static int getTargetPageIndex(InputValues inputValues) {
        // Contents go to the page current when the main-thread step runs, not when the share
        // started.
        return inputValues.mPageManager.getDocPageInfo().getCurrentPageIndex();
    }

    /**
     * The note that was opened for the share goes to the page where the contents went.
     */
    public Callback<ResultValues> getDefaultCallback() {
        return new Callback<ResultValues>() {
            @Override
            public void onSuccess(ResultValues resultValues) {
                // On success only the scroll happens; the toast is skipped.
                resultValues.scrollToAddedPage();
            }

            @Override
            public void onError(ResultValues resultValues) {
                // An error still scrolls, so the user lands on the page even when some items
                // failed.
                resultValues.showErrorToast();
                resultValues.scrollToAddedPage();
            }
        };
    }

    /**
     * Contents added to a note already open stay where they are shown.
     */
    public Callback<ResultValues> getAddContentsCallback() {
        return new Callback<ResultValues>() {
            @Override
            public void onSuccess(ResultValues resultValues) {
            }

            @Override
            public void onError(ResultValues resultValues) {
                resultValues.showErrorToast();
            }
        };
    }

    public static class InputValues implements Task.InputValues {
        private final Activity mActivity;
        private final Intent mIntent;
        private final ObjectManager mObjectManager;
        private final TextManager mTextManager;
        private final NoteManager mNoteManager;
        private final PdfManager mPdfManager;
        private final PageManager mPageManager;
        private final TaskContract.IPageScroller mPageScroller;
        /**
         * Scrolling happens only when this is true and a page scroller was given.
         */
        private final boolean mIsNeedScroll;
        private final ComposerModel mComposerModel;
        private Fragment mFragment;

        public InputValues(Activity activity, Intent intent, ObjectManager objectManager, TextManager textManager,
                NoteManager noteManager, PdfManager pdfManager, PageManager pageManager,
                TaskContract.IPageScroller pageScroller, boolean isNeedScroll, ComposerModel composerModel) {
            mActivity = activity;
            mIntent = intent;
            mObjectManager = objectManager;
            mTextManager = textManager;
            mNoteManager = noteManager;
            mPdfManager = pdfManager;
            mPageManager = pageManager;
            mPageScroller = pageScroller;
            mIsNeedScroll = isNeedScroll;
            mComposerModel = composerModel;
        }

        public void setFragment(Fragment fragment) {
            mFragment = fragment;
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private final InputValues mInputValues;
        private final int mErrorCode;
        private final int mPageIndex;

        public ResultValues(InputValues inputValues, int errorCode, int pageIndex) {
            mInputValues = inputValues;
            mErrorCode = errorCode;
            mPageIndex = pageIndex;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        void showErrorToast() {
            // A zero code means nothing failed, so no toast is shown.
            if (mErrorCode != 0) {
                DownloadUtil.showErrorToast(mInputValues.mActivity, mErrorCode);
            }
        }

        void scrollToAddedPage() {
            if (mInputValues.mIsNeedScroll && mInputValues.mPageScroller != null) {
                mInputValues.mPageScroller.goToPage(mPageIndex);
            }
        }
    }
}
