/*
 * Turns a context-aware suggestion (a gallery item, a browser page or a message) into note content
 * and inserts it into a target page. executeTask starts a single worker thread, which polls the
 * SuggestedContent until its SuggestionInfo is set and then calls makeContentWrap to build a
 * Content object from that info. Web clips report success straight from the worker. Every other
 * successful build is posted to QuickNoteAddHandler on the main looper, which checks storage, adds
 * the object inside a history group and selects it. Results and failures reach the task callback
 * as ResultValues that carry an error code.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.ExtraDataHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.LinkCardFactory;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadObjectHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.PositionUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MediaObjectSuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MessageSuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.WebPageSuggestionInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskQuickNote extends SingleThreadTask<TaskQuickNote.InputValues, TaskQuickNote.ResultValues> {
    private static final String TAG = Logger.createTag("TaskQuickNote");
    /**
     * Error code reported when the worker stops waiting without any suggestion info, for example
     * after wakeUp or cancel interrupts the wait.
     */
    public static final int ERROR_TYPE_CANCEL = 1;
    /**
     * Built on each executeTask; the worker posts MESSAGE_EXECUTE to it so insertion into the note
     * happens on the main thread.
     */
    private QuickNoteAddHandler mHandler;
    /**
     * Read by waitSuggestedResult as a stop signal, and used by cancel and wakeUp to interrupt the
     * worker.
     */
    private Future<?> mFuture;

    public TaskQuickNote() {
    }

    @Override
    public void executeTask(InputValues inputValues) {
        // The handler copies what it needs from the input values up front, so it can insert
        // content later without touching the task again.
        mHandler = new QuickNoteAddHandler(inputValues, getTaskCallback());

        // Stored in the inherited executor field as well as submitted to here, so the base class
        // can reach the same thread.
        ExecutorService executor = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService = executor;
        mFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker, not the caller, until the suggestion info arrives or the
                // wait is broken off.
                waitSuggestedResult(inputValues);

                // Still null here means the wait ended early (interrupt or null future), so the
                // task ends as a cancel instead of trying to build content.
                if (null == inputValues.getContent().getSuggestionInfo()) {
                    LoggerBase.d(TAG, "run# fail to get SuggestedResult");
                    notifyCallback(false, new ResultValues(inputValues.getContext(), ERROR_TYPE_CANCEL));
                    return;
                }

                LoggerBase.d(TAG, "run# " + inputValues.getContent().getSuggestionInfo());
                boolean ret;
                try {
                    // Any exception thrown while building, such as a failed cast of the suggestion
                    // info or an unparsable size string, is caught below and reported as error
                    // 256.
                    ret = inputValues.getContent().makeContentWrap(inputValues.getContext(), inputValues,
                            inputValues.getObjectManager().getCachePath(), mStorageChecker);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "run#makeContent# " + e.getMessage(), e);
                    notifyCallback(false, new ResultValues(inputValues.getContext(), 256));
                    return;
                }

                // A false return leaves the subtype's own error code on the content; getError
                // yields 0 if no content object was ever created.
                if (false == ret) {
                    ResultValues resultValues = new ResultValues(inputValues.getContext(), inputValues.getContent().getError());
                    notifyCallback(false, resultValues);
                } else {
                    // A web clip is handed to its own TaskWebClip during makeContent, so no
                    // MESSAGE_EXECUTE is posted for it and the result goes straight to the
                    // callback.
                    if (inputValues.getContent().getContent() instanceof Content.WebClip) {
                        ResultValues resultValues = new ResultValues(inputValues.getContext(), inputValues.getContent().getError());
                        notifyCallback(true, resultValues);
                    } else {
                        // Inserting objects into the note is done on the main looper, so the
                        // worker only posts a message and its job ends there.
                        mHandler.sendMessage(mHandler.obtainMessage(QuickNoteAddHandler.MESSAGE_EXECUTE));
                    }
                }
            }
        });
    }

    /**
     * Polls once per second. The loop stops when the info is set, when mFuture is null (as after
     * clear), or when the sleep is interrupted, which is how wakeUp and cancel end it.
     */
    private void waitSuggestedResult(InputValues inputValues) {
        while (null == inputValues.getContent().getSuggestionInfo()) {
            if (mFuture == null) {
                break;
            }

            try {
                LoggerBase.d(TAG, "waitSuggestedResult#");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "waitSuggestedResult# interrupted msg: " + e.getMessage());
                break;
            }
        }
    }

    @Override
    public void cancel(ICancelCallback callback) {
        super.cancel(callback);
        LoggerBase.i(TAG, "cancel#");
        if (mFuture != null) {
            mFuture.cancel(true);
        }

        // isMaking is logged so the log shows whether cancel arrived while makeContent was still
        // running.
        if (getInputValue().getContent() != null) {
            getInputValue().getContent().cancel();
            LoggerBase.i(TAG, "cancel# content is making: "
                    + getInputValue().getContent().isMaking());
        }
    }

    @Override
    public void clear() {
        super.clear();
        LoggerBase.i(TAG, "clear#");
        if (mHandler != null) {
            mHandler.release();
            mHandler = null;
        }

        cancel(null);
        mFuture = null;
    }

    /**
     * Both outcomes go through showErrorToast, which shows a toast for the code carried by the
     * result and then drops its context, so each ResultValues toasts at most once.
     */
    public Callback<ResultValues> getDefaultCallback() {
        Callback<ResultValues> callback = new Callback<ResultValues>() {
            @Override
            public void onSuccess(ResultValues value) {
                value.showErrorToast();
            }

            @Override
            public void onError(ResultValues value) {
                value.showErrorToast();
            }
        };
        return callback;
    }

    @Override
    public boolean isKeepTaskDuringActivityRecreation() {
        return true;
    }

    /**
     * Cancelling with interruption breaks the one-second sleep; if the info is still null the
     * worker then reports ERROR_TYPE_CANCEL.
     */
    public void wakeUp() {
        LoggerBase.d(TAG, "wakeUp# ");
        if (null != mFuture) {
            mFuture.cancel(true);
        }
    }

    /**
     * Bound to the main looper in its constructor. It keeps only plain copies from InputValues and
     * nulls the context and managers in release, so it holds no references after it has handled
     * its message.
     */
    public static class QuickNoteAddHandler extends Handler {
        static final int MESSAGE_EXECUTE = 1;

        private Context mContext;
        private ObjectManager mObjectManager;
        private SuggestedContent mSuggestedContent;
        private final int mTargetPageIndex;
        private final boolean mIsBodyTextSelected;
        private final Task.Callback<ResultValues> mCallback;

        public QuickNoteAddHandler(InputValues inputValues, Task.Callback<ResultValues> callback) {
            super(Looper.getMainLooper());
            mContext = inputValues.getContext();
            mObjectManager = inputValues.getObjectManager();
            mSuggestedContent = inputValues.getContent();
            mTargetPageIndex = inputValues.getTargetPageIndex();
            mIsBodyTextSelected = inputValues.isBodyTextSelected();
            mCallback = callback;
        }

        private boolean checkNoteSize(Content.Base content) {
            StorageChecker checker = new StorageChecker();
            if (!(content instanceof Content.DownloadAble) || content.getType() == 3) {
                // content of type 3 is not checked by download condition
                return true;
            }
            Content.DownloadAble downloadContent = (Content.DownloadAble) content;
            // Only downloadable content is checked against free storage, using the path its file
            // was saved to.
            return checker.checkAvailableStateToAdd(downloadContent.getPath());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // When the storage check fails the callback receives error 1024 and the handler is
                // not released, because the early return skips release.
                case MESSAGE_EXECUTE:
                    Content.Base content = mSuggestedContent.getContent();
                    if (false == checkNoteSize(content)) {
                        mCallback.onError(new ResultValues(mContext, 1024));
                        return;
                    }
                    PointF position = null;
                    // With body text selected the position stays null and addContents is given no
                    // point; otherwise PositionUtil picks an insertion point on the target page.
                    if (!mIsBodyTextSelected) {
                        position = PositionUtil.getInsertedPosition(mContext, mObjectManager.getNote(), mTargetPageIndex, false);
                    }

                    ArrayList<Content.Base> contentList = new ArrayList<>();
                    contentList.add(content);

                    // A history group is opened only when none is already open, and only that
                    // group is closed below. An outer group started by a caller therefore takes in
                    // this insert instead of being ended early.
                    boolean historyGroup = false;
                    if (!mObjectManager.getNote().isGroupingHistory()) {
                        historyGroup = true;
                        mObjectManager.getNote().beginHistoryGroup();
                    }

                    // A single-item list is passed. The returned pair carries the last added
                    // object and whether the add succeeded.
                    Pair<SpenObjectBase, Boolean> ret = mObjectManager.addContents(
                            mTargetPageIndex,
                            contentList,
                            position,
                            false
                    );

                    if (historyGroup) {
                        mObjectManager.getNote().endHistoryGroup();
                    }

                    // A failed add reports 256. On success the added object, when present, is
                    // selected so the user sees what was inserted, and the callback gets error
                    // code 0.
                    if (!ret.second) {
                        mCallback.onError(new ResultValues(mContext, 256));
                    } else {
                        // select the added object
                        Object lastObject = ret.first;
                        if (null != lastObject) {
                            mObjectManager.selectObject((SpenObjectBase) lastObject);
                        }
                        mCallback.onSuccess(new ResultValues(mContext, 0));
                    }
                    // Releasing right after handling stops the handler from holding the context
                    // and managers, and removes any duplicate MESSAGE_EXECUTE still queued.
                    release();
                    break;
                default:
                    break;
            }
        }

        public void release() {
            mContext = null;
            mObjectManager = null;
            mSuggestedContent = null;

            // Passing null removes every pending callback and message on this handler.
            removeCallbacksAndMessages(null);
        }
    }

    /**
     * Bundles the managers and page settings the task needs. SBrowserContent reads the private
     * fields directly to build the web clip task's own input values.
     */
    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final NoteManager mNoteManager;
        private final PdfManager mPdfManager;
        private final PageManager mPageManager;
        private final TextManager mTextManager;
        private final ObjectManager mObjectManager;
        private final TaskContract.IPageScroller mPageScroller;
        private final SuggestedContent mContent;
        private final int mTargetPageIndex;
        private final boolean mIsBodyTextSelected;
        private final ComposerModel mComposerModel;
        private boolean mIsLimitPdfFileSize;

        public InputValues(Context context, NoteManager noteManager, PdfManager pdfManager,
                           PageManager pageManager, TextManager textManager, ObjectManager objectManager,
                           TaskContract.IPageScroller pageScroller, SuggestedContent content, int targetPageIndex,
                           boolean isBodyTextSelected, boolean isLimitPdfFileSize, ComposerModel composerModel) {
            mContext = context;
            mNoteManager = noteManager;
            mPdfManager = pdfManager;
            mPageManager = pageManager;
            mTextManager = textManager;
            mObjectManager = objectManager;
            mPageScroller = pageScroller;
            mContent = content;
            mTargetPageIndex = targetPageIndex;
            mIsBodyTextSelected = isBodyTextSelected;
            mIsLimitPdfFileSize = isLimitPdfFileSize;
            mComposerModel = composerModel;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * The content object is shared by the caller, which sets the suggestion info on it, and by
         * the worker thread, which polls and builds it.
         */
        public synchronized SuggestedContent getContent() {
            return mContent;
        }

        public int getTargetPageIndex() {
            return mTargetPageIndex;
        }

        public boolean isBodyTextSelected() {
            return mIsBodyTextSelected;
        }

        public ObjectManager getObjectManager() {
            return mObjectManager;
        }
    }

    /**
     * Error code 0 marks success; the other codes used in this document are 1, 256 and 1024, shown
     * to the user through DownloadUtil.
     */
    public static class ResultValues implements Task.ResultValues {
        private final int mErrorCode;
        private Context mContext;

        public void showErrorToast() {
            if (null == mContext) {
                LoggerBase.e(TAG, "showErrorToast# context is null. error code - "
                        + mErrorCode);
                return;
            }
            LoggerBase.d(TAG, "showErrorToast#" + mErrorCode);
            DownloadUtil.showErrorToast(mContext, mErrorCode);
            // Clearing the context makes a second call only log, and lets the result stop holding
            // the context once the toast has been shown.
            mContext = null;
        }

        public ResultValues(Context context, int errorCode) {
            mContext = context;
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }

    /**
     * Subtypes turn mSuggestionInfo into mContent according to mInputType. The info is set from
     * outside through setSuggestionInfo, and the worker polls for it before makeContent is called.
     */
    public static abstract class SuggestedContent {
        /**
         * Content mode builds the item itself (image, web clip); link mode builds a card that
         * links to it.
         */
        public static final int INPUT_TYPE_CONTENT = 0x01;
        public static final int INPUT_TYPE_LINK = 0x02;
        int mInputType;
        Content.Base mContent;
        SuggestionInfo mSuggestionInfo;
        private boolean mIsMaking;

        public abstract boolean makeContent(Context context, InputValues values, String cachePath, StorageChecker storageChecker);
        public abstract Content.Base getContent();
        public abstract void cancel();

        /**
         * With no content built yet there is nothing to read an error from, so 0 is returned.
         */
        public int getError() {
            return mContent == null ? 0 : mContent.getError();
        }

        public SuggestionInfo getSuggestionInfo() {
            return mSuggestionInfo;
        }

        public void setSuggestionInfo(SuggestionInfo suggestionInfo) {
            mSuggestionInfo = suggestionInfo;
        }

        public SuggestedContent(int inputType) {
            mInputType = inputType;
            mIsMaking = false;
        }

        /**
         * mIsMaking is true only while makeContent runs, so cancel can tell from its log whether
         * it arrived mid-build. It stays true if makeContent throws.
         */
        private boolean makeContentWrap(Context context, InputValues values, String cachePath, StorageChecker storageChecker) {
            mIsMaking = true;
            boolean ret = makeContent(context, values, cachePath, storageChecker);
            mIsMaking = false;
            return ret;
        }

        public boolean isMaking() {
            return mIsMaking;
        }
    }

    /**
     * Builds content from gallery suggestion info, casting mSuggestionInfo to
     * MediaObjectSuggestionInfo.
     */
    public static class GalleryContent extends SuggestedContent {

        /**
         * Copies the media into a file under dirPath and reports whether the matching download
         * task succeeded.
         */
        private boolean makeImage(Context context, MediaObjectSuggestionInfo mediaObjectInfo,
                                  String dirPath) {
            String path;
            String name = mediaObjectInfo.getName();
            if (TextUtils.isEmpty(name)) {
                LoggerBase.e(TAG, "makeImage# name is empty");
                mContent.setError(256);
                return false;
            }

            String ext = FileUtils.getFileExt(name);

            // The target path is dirPath plus a time-based file name with prefix "quickNote_"
            // followed by the original name, keeping its extension. dirPath is used as given, so
            // it needs a trailing separator.
            StringBuilder builder = new StringBuilder().append(dirPath);
            String fileName = FileExtensions.getFileNameByTime("quickNote_" + name, ext);
            builder.append(fileName);
            path = builder.toString();

            Content.Image contentImage = new Content.Image(mediaObjectInfo.getUri(), path);
            mContent = contentImage;

            String mimeType = ClipboardHelper.getMimeType(context, mediaObjectInfo.getUri());
            contentImage.setMimeType(mimeType);

            boolean ret = false;
            // GIFs use their own download task; other image extensions recognised by ImageUtil use
            // the image task; anything else fails with error 256.
            if (ext.equals("gif")) {
                DownloadObjectHelper.DownloadGifTask gifTask = new DownloadObjectHelper.DownloadGifTask(context, contentImage);
                ret = gifTask.call();
            } else if (ImageUtil.isImageType(ext)) {
                DownloadObjectHelper.DownloadImageTask imageTask = new DownloadObjectHelper.DownloadImageTask(context, contentImage);
                ret = imageTask.call();
            } else {
                LoggerBase.e(TAG, "makeImage# not supported format");
                mContent.setError(256);
            }

            return ret;
        }

        private boolean makeLink(Context context, MediaObjectSuggestionInfo mediaObjectInfo, String cachePath) {
            String path;

            String uri = mediaObjectInfo.getUri().toString();
            String action = "android.intent.action.VIEW";
            String mimeType = "image/*";

            // If the extra JSON cannot be built, no content is set and the method returns false,
            // so getError then reports 0.
            JSONObject jsonObject = new JSONObject();

            try {
                ExtraDataHelper helper = new ExtraDataHelper();
                helper.createJson(jsonObject, action, uri, mimeType);
            } catch (JSONException e) {
                LoggerBase.e(TAG, "GalleryContent.makeLink# " + e.getMessage());
                return false;
            }

            Content.LinkCard contentLink = new Content.LinkCard(mediaObjectInfo.getName(),
                    mediaObjectInfo.getPath(), mediaObjectInfo.getPackageName(), jsonObject.toString());

            StringBuilder builder = new StringBuilder().append(cachePath);
            // The thumbnail gets a time-based name with prefix "quickNote" and extension jpg under
            // cachePath.
            String fileName = FileExtensions.getFileNameByTime("quickNote", "jpg");
            builder.append(fileName);
            path = builder.toString();

            // save file
            mediaObjectInfo.downloadThumbnail(context);
            // The thumbnail is fetched first, then saved as JPEG at quality 95.
            ImageUtil.saveBitmapToFileCache(mediaObjectInfo.getThumbnail(), path,
                    Bitmap.CompressFormat.JPEG, 95);

            // Replaces the path given to the constructor, so the card shows the cached thumbnail.
            contentLink.setPath(path);

            Pair<Integer, Integer> imgSize = mediaObjectInfo.getResolution();

            // The description is the formatted size, a tab, then width x height; for example
            // 2097152 bytes at 4000 by 3000 gives "2.00 MB\t4000x3000".
            contentLink.setDescription(getFormattedSize(mediaObjectInfo.getSize())
                    + "\t"
                    + imgSize.first
                    + "x"
                    + imgSize.second);
            contentLink.setImageTypeId(1);
            mContent = contentLink;

            return true;
        }

        public GalleryContent(int inputType) {
            super(inputType);
        }

        /**
         * Converts a byte count given as text into KB or MB with two decimals.
         */
        @SuppressLint("DefaultLocale")
        private String getFormattedSize(String size) {
            String displaySize = "";

            // A non-numeric size throws NumberFormatException; the worker catches it and reports
            // error 256.
            long sizeValue = Long.parseLong(size);
            double valueKb = sizeValue / 1024.0;
            // Holds the whole megabytes. A value of at least 1 switches the unit to MB, so 2097152
            // bytes gives 2048 KB, then 2 here, then "2.00 MB", while 512000 bytes gives 500 KB, 0
            // here and "500.00 KB".
            int size3MB = (int) (valueKb / 1024.0);
            if (size3MB > 0) {
                valueKb /= 1024.0;
                displaySize = " MB";
            } else {
                displaySize = " KB";
            }
            // The width of 4 is a minimum; larger values such as 500.00 print in full.
            displaySize = String.format("%4.2f", valueKb) + displaySize;
            return displaySize;
        }

        @Override
        public boolean makeContent(Context context, InputValues values, String cachePath, StorageChecker storageChecker) {
            boolean ret = false;
            MediaObjectSuggestionInfo info = (MediaObjectSuggestionInfo) mSuggestionInfo;
            if (mInputType == INPUT_TYPE_CONTENT) {
                ret = makeImage(context, info, cachePath);
            } else if (mInputType == INPUT_TYPE_LINK) {
                ret = makeLink(context, info, cachePath);
            }
            return ret;
        }

        @Override
        public Content.Base getContent() {
            return mContent;
        }

        @Override
        public void cancel() {
            // do nothing
        }
    }

    /**
     * Builds content from browser page suggestion info: a web card in link mode, or a web clip run
     * through a nested TaskWebClip in content mode.
     */
    public static class SBrowserContent extends SuggestedContent {
        private TaskWebClip mTaskWebClip;

        public SBrowserContent(int inputType) {
            super(inputType);
        }

        @Override
        public boolean makeContent(Context context, InputValues values, String cachePath, StorageChecker storageChecker) {
            WebPageSuggestionInfo info = (WebPageSuggestionInfo) mSuggestionInfo;
            // A one-element array lets the anonymous callback below write the result that this
            // method returns.
            final boolean[] ret = {false};
            if (mInputType == INPUT_TYPE_LINK) {
                ret[0] = makeWebCard(context, info, cachePath);
            } else if (mInputType == INPUT_TYPE_CONTENT) {
                // The WebClip content marks this case for the worker, which then reports straight
                // to the callback instead of posting to the handler.
                mContent = new Content.WebClip(info.getUrl());
                TaskWebClip.InputValues inputValueWebClip = new TaskWebClip.InputValues(context,
                        values.mNoteManager, values.mPdfManager, values.mPageManager,
                        values.mTextManager, values.mPageScroller,
                        info.getUrl(), values.mIsLimitPdfFileSize, values.mObjectManager,
                        values.mComposerModel);

                mTaskWebClip = new TaskWebClip();
                mTaskWebClip.setStorageChecker(storageChecker);
                // The nested task's outcome is recorded into the array; its error code is only
                // logged.
                mTaskWebClip.setTaskCallback(new Callback<TaskWebClip.ResultValues>() {
                    @Override
                    public void onSuccess(TaskWebClip.ResultValues value) {
                        LoggerBase.d(TAG, "add content done");
                        ret[0] = true;
                    }

                    @Override
                    public void onError(TaskWebClip.ResultValues value) {
                        LoggerBase.d(TAG, "add content error: " + value.getErrorCode());
                        ret[0] = false;
                    }
                });

                mTaskWebClip.setInputValue(inputValueWebClip);
                // The start time and the storage checker passed in by the outer task are set on
                // the nested task before it runs.
                mTaskWebClip.setTimeStart(System.currentTimeMillis());
                mTaskWebClip.executeTask(inputValueWebClip);
            }
            return ret[0];
        }

        /**
         * Creates a WebCard from the page title and URL and runs the web card download task at
         * once on the current thread. Preview fetching follows the WebCardUtil setting, and any
         * exception gives false.
         */
        private boolean makeWebCard(Context context, WebPageSuggestionInfo info, String cachePath) {

            String uri = info.getUrl();
            String action = "android.intent.action.VIEW";

            JSONObject jsonObject = new JSONObject();

            try {
                ExtraDataHelper helper = new ExtraDataHelper();
                helper.createJson(jsonObject, action, uri, null);
            } catch (JSONException e) {
                LoggerBase.e(TAG, "SBrowserContent.makeWebCard# " + e.getMessage());
                return false;
            }

            Content.WebCard webCard = new Content.WebCard(info.getTitle(), uri);
            mContent = webCard;

            Callable<Boolean> webTask = new DownloadObjectHelper.DownloadWebCardTask(
                    context, webCard, cachePath, WebCardUtil.isShowWebPreviewsEnabled());
            try {
                return webTask.call();
            } catch (Exception e) {
                LoggerBase.e(TAG, e.getMessage());
            }

            return false;
        }

        @Override
        public Content.Base getContent() {
            return mContent;
        }

        @Override
        public void cancel() {
            if (mTaskWebClip != null) {
                mTaskWebClip.clear();
                mTaskWebClip = null;
            }
        }
    }

    /**
     * Builds only link cards from message suggestion info; content mode returns false with no
     * content set.
     */
    public static class MessageContent extends SuggestedContent {
        public MessageContent(int inputType) {
            super(inputType);
        }

        @Override
        public boolean makeContent(Context context, InputValues values, String cachePath, StorageChecker storageChecker) {
            MessageSuggestionInfo info = (MessageSuggestionInfo) mSuggestionInfo;
            if (mInputType == INPUT_TYPE_LINK) {
                return makeLink(info, cachePath);
            }
            return false;
        }

        private boolean makeLink(MessageSuggestionInfo info, String cachePath) {
            try {
                // LinkCardFactory builds the card from the message info and cachePath. A JSON
                // failure leaves mContent unchanged and returns false.
                mContent = LinkCardFactory.createMessageCard(info, cachePath);
            } catch (JSONException e) {
                LoggerBase.e(TAG, "MessageContent.makeLink# " + e.getMessage());
                return false;
            }
            return true;
        }

        @Override
        public Content.Base getContent() {
            return mContent;
        }

        @Override
        public void cancel() {
            // do nothing
        }
    }
}
