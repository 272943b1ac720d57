/*
 * Copies one or more note pages to the system clipboard on a background thread. executeTask clears
 * the text selection and then starts a single-thread executor. The worker builds an empty
 * list-mode note as wide as the source page and has NoteManager copy the chosen pages into it,
 * saved under a timestamped name in the clipboard cache. It also renders a thumbnail of the first
 * chosen page. The saved file and thumbnail become an HTML clip item, which is set on the
 * clipboard from the main thread. cancel raises a flag and puts the NoteManager into its cancel
 * state, so a copy in progress ends in failure.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardCacheManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskCopyPage extends SingleThreadTask<TaskCopyPage.InputValues, TaskCopyPage.ResultValues> {

    private static final String TAG = Logger.createTag(TaskCopyPage.class.getSimpleName());

    /**
     * Set by cancel on the caller's thread and read by the worker only after copyPage returns;
     * once true, the worker reports failure instead of touching the clipboard.
     */
    private boolean mIsCanceled;
    /**
     * Kept from executeTask so that cancel can reach the NoteManager doing the copy.
     */
    private NoteManager mNoteManager;

    public TaskCopyPage() {
        super();
        mThreadWaitingTermination = true;
    }

    @Override
    public void executeTask(InputValues inputValues) {
        // Runs on the calling thread, so the selection is cleared before the worker reads any
        // page.
        inputValues.mObjectManager.getSelectedObjectManager().clearSelectedTextTypeObject();

        mNoteManager = inputValues.mNoteManager;
        // Each executeTask call makes a fresh single-thread executor for this copy.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Context context = inputValues.mContext;
                NoteCaptureControl captureControl = new NoteCaptureControl(context);

                try {
                    SpenWNote sourceNote = inputValues.mNoteManager.getNote();

                    // trim the clipboard cache before saving a new page
                    ClipboardCacheManager.trimCache(context);

                    // The name has the form clipdata_page followed by the cache's date string, and
                    // the full path is that name with .sdocx appended inside the clipboard cache
                    // directory.
                    String orgNoteFileName = "clipdata_page" + ClipboardCacheManager.getDateString();
                    String orgNoteFilePath =
                            ClipboardCacheManager.getClipboardPath(context).getAbsolutePath() + "/"
                                    + orgNoteFileName + ".sdocx";
                    // The destination note has no file path and takes its width from the source
                    // note's default page width, so copied pages keep their layout width.
                    SpenWNote clipBoardNote = new SpenWNote(context,
                            null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, sourceNote.getPageDefaultWidth(), false);

                    // The cover uses only the first entry's page index; an empty data list makes
                    // get(0) throw, which the catch below reports as failure.
                    Bitmap coverImage = inputValues.mNoteManager.getPageThumbnail(captureControl, sourceNote,
                            inputValues.mDataList.get(0).getIndex());
                    boolean isCopied = inputValues.mNoteManager.copyPage(clipBoardNote,
                            inputValues.mDataList, orgNoteFilePath);

                    // This check comes after the copy, so a cancel raised while copyPage runs
                    // still stops the clipboard write.
                    if (mIsCanceled) {
                        notifyCallback(false, new ResultValues());
                        return;
                    }
                    if (!isCopied) {
                        notifyCallback(false, new ResultValues());
                        return;
                    }

                    Pair<ClipData.Item, String> htmlAndText =
                            ClipboardHelper.createHtmlTextData(context, coverImage, orgNoteFilePath,
                                    orgNoteFileName);

                    // The clip is only used if the item exists and carries plain text or HTML;
                    // otherwise the task fails.
                    if (htmlAndText.first != null &&
                            (!TextUtils.isEmpty(htmlAndText.first.getText()) ||
                                    !TextUtils.isEmpty(htmlAndText.first.getHtmlText()))) {
                        // The clipboard write and the result callback run on the main looper, and
                        // the callback is read at that moment, so a null callback is skipped.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Task.Callback<ResultValues> callback = getTaskCallback();

                                // Offered as text/html with an empty label; the result of setClip
                                // alone decides between onSuccess and onError.
                                boolean isCopied = ClipboardManagerCompat.getInstance().setClip(context, htmlAndText.first,
                                        new String[]{"text/html"}, "");
                                if (isCopied) {
                                    if (callback != null) {
                                        callback.onSuccess(new ResultValues());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(new ResultValues());
                                    }
                                }
                            }
                        });
                    } else {
                        notifyCallback(false, new ResultValues());
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, e.getMessage(), e);
                    notifyCallback(false, new ResultValues());
                } finally {
                    // Runs on every path, including the early returns; the posted main-thread
                    // runnable never uses captureControl.
                    captureControl.close();
                }
            }
        });
    }

    @Override
    public void cancel(Task.ICancelCallback callback) {
        super.cancel(callback);
        LoggerBase.d(TAG, "cancel#");
       
        // The flag is set after the base cancel, and it stays set for the rest of this task's
        // life.
        mIsCanceled = true;
        mNoteManager.setCancelState();
    }

    @Override
    public void clear() {
        // Clearing always cancels first, so pending work is flagged before base state is released.
        cancel(null);
        super.clear();
    }

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        protected ObjectManager mObjectManager;
        protected NoteManager mNoteManager;
        private List<PageCopyData> mDataList;

        /**
         * Shared by both public constructors; the data list is filled in by each of them.
         */
        private InputValues(Context context, NoteManager noteManager, ObjectManager objectManager) {
            mContext = context;
            mNoteManager = noteManager;
            mObjectManager = objectManager;
        }

        public InputValues(Context context, NoteManager noteManager, ObjectManager objectManager, PageCopyData data) {
            this(context, noteManager, objectManager);
            // A single page is wrapped in a one-element list so the worker handles both cases the
            // same way.
            mDataList = new ArrayList<>();
            mDataList.add(data);
        }

        public InputValues(Context context, NoteManager noteManager, ObjectManager objectManager, List<PageCopyData> dataList) {
            this(context, noteManager, objectManager);
            // The caller's list is copied, so later changes to it do not affect the pages being
            // copied.
            mDataList = new ArrayList<>(dataList);
        }

        public Context getContext() {
            return mContext;
        }

        public List<PageCopyData> getDataList() {
            return mDataList;
        }

        /**
         * Returns the page indexes in the same order as the data list, in a new list on each call.
         */
        public List<Integer> getIndexList() {
            List<Integer> indexList = new ArrayList<>();
            for (PageCopyData pageCopyData : mDataList) {
                indexList.add(pageCopyData.getIndex());
            }
            return indexList;
        }

        public NoteManager getNoteManager() {
            return mNoteManager;
        }

        public ObjectManager getObjectManager() {
            return mObjectManager;
        }
    }

    /**
     * Carries no data; success or failure is told by whether onSuccess or onError is called.
     */
    public static class ResultValues implements Task.ResultValues {

    }
}
