/*
 * Clips a web URL into the current note. It first reads the Content-Type header: an image URL is
 * inserted as an image, and an audio URL is downloaded and inserted as a voice object. Anything
 * else, or a failed insert, is loaded in a hidden WebView, printed to a PDF in the cache directory
 * and added as note pages through TaskAddPdf. executeTask blocks the calling thread in polling
 * loops while WebView, view and sub-task work is posted to the main looper. Volatile flags and
 * mCurrentState carry progress from the callbacks to the waiting thread, and failures are OR-ed
 * into mError. The PDF path runs createPdf, setupWebView, loadFinish, resizeLayout,
 * convertWebToPdf and then addPdf.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The flags below are written by WebView and print callbacks on the main looper and read by the
 * thread waiting in executeTask, which is why those flags are volatile.
 */
public class TaskWebClip extends SingleThreadTask<TaskWebClip.InputValues, TaskWebClip.ResultValues> {
    private static final String TAG = Logger.createTag("TaskWebClip");

    /**
     * After the page counts as loaded, conversion is posted this long later plus any unused part
     * of MIN_TIME_LOAD. For example, a load that took 1000 ms gives 5000 + 2000 = 7000 ms.
     */
    private static final long TIME_DELAY_EXPORT = 5000; // 5s
    /**
     * Timeout measured from mTimeInfo while in LOAD_WEB. When exceeded, createPdf fails the load
     * if no WebView exists yet, or forces loadFinish if the page has not finished.
     */
    private static final long MAX_TIME_LOAD = 60000; // 1m
    private static final long MIN_TIME_LOAD = 3000; // 3s
    /**
     * Highest countCall that convertWebToPdf accepts, so a failed layout is retried once: attempt
     * 0 fails and leads to attempt 1, and attempt 1 failing sets ERROR_CREATE_PDF_WRITE_FAILED.
     */
    private static final int MAX_TRY_COUNT_FOR_CONVERT_WEB_TO_PDF = 1;
    private static final String WWW = "www.";
    private static final String CONTENT_TYPE = "Content-Type";
    /**
     * Prefixes tested against the Content-Type header in executeTask. For example, "image/png"
     * goes to addImage and "audio/mpeg" goes to downloadAudio.
     */
    private static final String AUDIO_TYPE = "audio";
    private static final String IMAGE_TYPE = "image";
    /**
     * Host for which setEnableJS turns JavaScript off.
     */
    private static final String EXCEPTION_URL = "samsung.com";

    /**
     * Codes OR-ed into mError and returned in ResultValues, so several failures in one run combine
     * into a single value.
     */
    private static final int ERROR_LOAD_FAIL = 1;
    private static final int ERROR_UNSUPPORTED_FILE = 2;
    private static final int ERROR_CREATE_PDF_TIMEOUT = 3;
    private static final int ERROR_CREATE_PDF_WRITE_FAILED = 4;

    private ViewGroup mParent = null;
    private NestedScrollView mNestScroll = null;
    private WebView mWebView = null;
    private String mPathPdf = null;
    private ArrayList<String> mTmpPath = null;
    private String mTitle = null;

    /**
     * Current stage. changeState also resets mTimeInfo, so timeouts and logged durations are
     * measured per stage.
     */
    private volatile State mCurrentState;
    /**
     * Set by onWriteFinished. Together with a non-null mWebView, it ends the wait loop in
     * createPdf.
     */
    private volatile boolean mCreatePdfDone = false;
    /**
     * Chosen per URL by setEnableJS before setupWebView applies it to the WebView settings.
     */
    boolean enableJS = true;
    private volatile boolean mIsLoadFail = false;
    /**
     * mPageFinish marks that loadFinish has run, so neither the callbacks nor the timeout path
     * schedule it again. mPageFinishTmp records that onPageFinished arrived while progress was
     * below 100, which lets onProgressChanged call loadFinish once progress reaches 100.
     */
    private volatile boolean mPageFinish = false;
    private volatile boolean mPageFinishTmp = false;
    /**
     * One-shot guard: resizeLayout's getAndSet lets only its first caller proceed, and
     * loadFinish's delayed post checks it too.
     */
    private final AtomicBoolean mIsConvert = new AtomicBoolean(false);
    private Handler mHandlerWeb;
    /**
     * Start time of the current stage, set by changeState and read by the LOAD_WEB timeout and the
     * timing logs.
     */
    private volatile long mTimeInfo;
    private long mTimeStart = 0;
    /**
     * Size in pixels of the off-screen WebView, computed in checkLongRatio before the views are
     * created.
     */
    private int mWidth;
    private int mHeight;
    private volatile boolean mIsCanceled = false;
    /**
     * mIsLongRatio selects the taller layout, the larger min-height and the double-height paper.
     * mIsInfinite is set only in single page mode and makes addPdf zero the note's vertical page
     * padding.
     */
    private boolean mIsLongRatio = false;
    private boolean mIsInfinite = false;
    private TaskAddPdf mTaskAddPdf;
    /**
     * True only when an image or audio was actually inserted. While it is false, executeTask falls
     * back to the PDF path.
     */
    private volatile boolean mAddImageAudioDone;
    /**
     * Single-entry lists handed to TaskAddPdf. They stay null if createPdf produced no PDF path.
     */
    private List<Uri> mPdfUriList = null;
    private List<String> mPdfUriPath = null;
    /**
     * Bitwise OR of this class's ERROR_* codes and any error codes reported by TaskAddPdf.
     */
    private int mError = 0;

    /**
     * Immutable bundle of the collaborators and the URL, read through static accessors that take
     * the instance.
     */
    public static class InputValues implements Task.InputValues {
        final private Context mContext;
        final private NoteManager mNoteManager;
        final private PdfManager mPdfManager;
        final private PageManager mPageManager;
        final private TextManager mTextManager;
        final private TaskContract.IPageScroller mPageScroller;
        final private String mUrl;
        final private boolean mIsLimitPdfFileSize;
        final private ObjectManager mObjectManager;
        final private ComposerModel mComposerModel;

        public InputValues(Context context,
                           NoteManager noteManager,
                           PdfManager pdfManager,
                           PageManager pageManager,
                           TextManager textManager,
                           TaskContract.IPageScroller pageScroller,
                           String url, boolean isLimitSize,
                           ObjectManager objectManager,
                           ComposerModel composerModel) {
            mContext = context;
            mNoteManager = noteManager;
            mPdfManager = pdfManager;
            mPageManager = pageManager;
            mTextManager = textManager;
            mPageScroller = pageScroller;
            mUrl = url;
            mIsLimitPdfFileSize = isLimitSize;
            mObjectManager = objectManager;
            mComposerModel = composerModel;
        }

        public static Context getContext(InputValues values) {
            return values.mContext;
        }

        public static NoteManager getNoteManager(InputValues values) {
            return values.mNoteManager;
        }

        public static PdfManager getPdfManager(InputValues values) {
            return values.mPdfManager;
        }

        public static PageManager getPageManager(InputValues values) {
            return values.mPageManager;
        }

        public static TextManager getTextManager(InputValues values) {
            return values.mTextManager;
        }

        public static TaskContract.IPageScroller getPageScroller(InputValues values) {
            return values.mPageScroller;
        }

        public static String getUrl(InputValues values) {
            return values.mUrl;
        }

        public static boolean isLimitPdfFileSize(InputValues values) {
            return values.mIsLimitPdfFileSize;
        }

        public static ObjectManager getObjectManager(InputValues values) {
            return values.mObjectManager;
        }

        public static ComposerModel getComposerModel(InputValues values) {
            return values.mComposerModel;
        }
    }

    /**
     * Carries the combined mError value; 0 means no error bit was set.
     */
    public static class ResultValues implements Task.ResultValues {
        int mErrorCode = 0;

        public ResultValues(int errorCode) {
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }

    /**
     * Stages in order of use. createPdf's wait loop handles LOAD_WEB and EXPORT_PDF and leaves on
     * any other state.
     */
    public enum State {
        LOAD_WEB, EXPORT_PDF, ADD_PDF
    }


    @Override
    public void executeTask(InputValues webclipinputValues) {
        // Handler on the main looper. Every WebView, view-hierarchy and sub-task call below is
        // posted through it.
        mHandlerWeb = new Handler(Looper.getMainLooper());
        String Url = InputValues.getUrl(webclipinputValues);
        // getHeaderField makes the connection issue the request, so one round trip decides the
        // media type. The connection is disconnected as soon as the header has been read.
        URLConnection Connection = getConnection(Url);
        if (Connection != null) {
            String contentType = Connection.getHeaderField(CONTENT_TYPE);
            if (Connection instanceof HttpURLConnection) {
                ((HttpURLConnection) Connection).disconnect();
            }
            // Reset before dispatch because the image and audio callbacks set it to true only on
            // success.
            mAddImageAudioDone = false;
            if (contentType != null) {
                Uri uri = Uri.parse(Url);
                if (contentType.startsWith(IMAGE_TYPE)) {
                    addImage(webclipinputValues, uri);
                } else if (contentType.startsWith(AUDIO_TYPE)) {
                    downloadAudio(uri, webclipinputValues);
                }
            }
        }
        // Reached for non-media types, for a null connection (malformed URL or I/O error), and
        // when image or audio insertion failed. All of these clip the page as a PDF instead.
        if (!mAddImageAudioDone) {
            insertPdf(webclipinputValues);
        }

    }

    /**
     * createPdf blocks until the PDF is written or the load fails, then addPdf blocks until
     * insertion ends. addPdf returns at once if the load failed or was canceled.
     */
    private void insertPdf(InputValues webclipinputValues) {
        setEnableJS(InputValues.getUrl(webclipinputValues));
        createPdf(InputValues.getContext(webclipinputValues), InputValues.getUrl(webclipinputValues));
        addPdf(webclipinputValues, mPdfUriList, mPdfUriPath);
    }

    private void setEnableJS(String Url) {
        enableJS = !Url.startsWith("https://" + EXCEPTION_URL) && !Url.startsWith("http://" + EXCEPTION_URL)
                && !Url.startsWith("https://www." + EXCEPTION_URL) && !Url.startsWith("http://www." + EXCEPTION_URL);
    }

    /**
     * Returns null on a malformed URL or an I/O error while opening. The cast expects an http or
     * https URL, and openConnection alone sends nothing; the request happens when a header is
     * read.
     */
    public HttpURLConnection getConnection(String url) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException e) {
            LoggerBase.i(TAG, "getConnection() - MalformedURLException");
            connection = null;
        } catch (IOException e) {
            LoggerBase.i(TAG, "getConnection() - IOException");
            connection = null;
        }
        return connection;
    }


    /**
     * Runs TaskAddImage on the main looper and blocks the caller until its callback fires or the
     * task is canceled.
     */
    private void addImage(InputValues webclipinputValues, Uri uri) {
        // Single-element array so the anonymous callback can set the flag that the waiting loop
        // reads.
        boolean[] addImageDone = {false};
        LoggerBase.d(TAG, "addImage start");
        final long startTime = TimeManager.getCurrentTime();
        mHandlerWeb.post(() -> {
            ArrayList<Uri> imageUriList = new ArrayList<>();
            imageUriList.add(uri);
            // The target page index is read when the post runs, so the image goes onto whatever
            // page is current at that moment.
            TaskAddImage.InputValues inputValues = new TaskAddImage.InputValues(
                    InputValues.getContext(webclipinputValues),
                    InputValues.getPageManager(webclipinputValues).getDocPageInfo().getCurrentPageIndex(),
                    imageUriList, InputValues.getObjectManager(webclipinputValues),
                    InputValues.getComposerModel(webclipinputValues));
            TaskAddImage addImageTask = new TaskAddImage();
            addImageTask.setStorageChecker(mStorageChecker);
            addImageTask.setTaskCallback(new Callback<TaskAddImage.ResultValues>() {
                @Override
                public void onError(TaskAddImage.ResultValues resultValues) {
                    LoggerBase.i(TAG, "TaskWebClip# addImage # onSuccess# " + resultValues.getErrorCode());
                    // A failure leaves mAddImageAudioDone false, so executeTask falls back to
                    // clipping the page as a PDF.
                    mAddImageAudioDone = false;
                    addImageDone[0] = true;
                }

                @Override
                public void onSuccess(TaskAddImage.ResultValues resultValues) {
                    LoggerBase.i(TAG, "TaskWebClip# addImage # onSuccess# ");
                    mAddImageAudioDone = true;
                    addImageDone[0] = true;
                }
            });
            addImageTask.setInputValue(inputValues);
            addImageTask.executeTask(inputValues);
        });
        // Polls every 50 ms. Cancellation ends the wait even if the callback never arrives.
        while (!addImageDone[0] && !mIsCanceled) {
            waitForDownloadImageOrAudio();
        }
        long addImageTime = TimeManager.getCurrentTime() - startTime;
        LoggerBase.d(TAG, "addImage end time = " + addImageTime);
    }

    /**
     * Timed wait used as a 50 ms pause between polls. An interrupt is rethrown as a
     * RuntimeException, whereas waitForPdf only logs it.
     */
    private void waitForDownloadImageOrAudio() {
        synchronized (TaskWebClip.this) {
            try {
                TaskWebClip.this.wait(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Downloads the audio into the object manager's cache path, then inserts it as a voice object
     * on the current page. It blocks the caller the same way addImage does.
     */
    private void downloadAudio(Uri uri, final InputValues webclipInputValues) {
        boolean[] addAudioDone = {false};
        LoggerBase.d(TAG, "addAudio start");
        final long startTime = TimeManager.getCurrentTime();
        mHandlerWeb.post(() -> {
            TaskDownloadAudio.InputValues inputValues = new TaskDownloadAudio.InputValues(
                    InputValues.getContext(webclipInputValues),
                    InputValues.getObjectManager(webclipInputValues).getCachePath(), uri);
            TaskDownloadAudio addImageTask = new TaskDownloadAudio();
            addImageTask.setStorageChecker(mStorageChecker);
            addImageTask.setTaskCallback(new Callback<TaskDownloadAudio.ResultValues>() {
                @Override
                public void onError(TaskDownloadAudio.ResultValues resultValues) {
                    LoggerBase.e(TAG, "TaskWebClip# addAudio # onError# ");
                    mAddImageAudioDone = false;
                    addAudioDone[0] = true;
                }

                @Override
                public void onSuccess(TaskDownloadAudio.ResultValues resultValues) {
                    LoggerBase.i(TAG, "TaskWebClip# addAudio # #onSuccess# ");
                    // A successful download alone does not skip the PDF fallback; the boolean
                    // returned by insertObjectVoice decides that.
                    mAddImageAudioDone = InputValues.getObjectManager(webclipInputValues).insertObjectVoice(
                            InputValues.getPageManager(webclipInputValues).getDocPageInfo().getCurrentPageIndex(),
                            resultValues.getContentPath(), resultValues.getFileName());
                    addAudioDone[0] = true;
                }
            });
            addImageTask.setInputValue(inputValues);
            addImageTask.executeTask(inputValues);
        });
        while (!addAudioDone[0] && !mIsCanceled) {
            waitForDownloadImageOrAudio();
        }
        long addImageTime = TimeManager.getCurrentTime() - startTime;
        LoggerBase.d(TAG, "addAudio end time = " + addImageTime);
    }

    /**
     * The parameters shadow the fields of the same names. executeTask passes those fields, which
     * are null if createPdf produced no PDF.
     */
    private void addPdf(InputValues values, List<Uri> mPdfUriList, List<String> mPdfUriPath) {
        if (mIsCanceled || mIsLoadFail) {
            return;
        }
        // Switches to ADD_PDF and resets mTimeInfo, so the logged durations measure insertion
        // only.
        changeState(State.ADD_PDF);
        boolean[] addPdfDone = {false};
        LoggerBase.d(TAG, "addPdf start");
        mHandlerWeb.post(() -> {
            // In single page mode, the note's vertical page padding is set to 0 before the PDF
            // pages are added.
            if (mIsInfinite) {
                InputValues.getNoteManager(values).getNote().setPageVerticalPadding(0);
            }
            // Captured once before insertion and reused by goToInsertedPage to decide whether the
            // view must move.
            int currentPageIdx = InputValues.getPageManager(values).getDocPageInfo().getCurrentPageIndex();
            TaskAddPdf.InputValues inputValues = new TaskAddPdf.InputValues(InputValues.getContext(values),
                    InputValues.getNoteManager(values), InputValues.getPdfManager(values),
                    InputValues.getPageManager(values), InputValues.getTextManager(values),
                    mPdfUriList, mPdfUriPath, currentPageIdx, InputValues.isLimitPdfFileSize(values));

            mTaskAddPdf = new TaskAddPdf();
            mTaskAddPdf.setStorageChecker(mStorageChecker);
            mTaskAddPdf.setTaskCallback(new Callback<TaskAddPdf.ResultValues>() {
                @Override
                public void onError(TaskAddPdf.ResultValues resultValues) {
                    // The nested task's code is OR-ed onto bits already set here. For example,
                    // ERROR_UNSUPPORTED_FILE (2) from createPdf survives together with a nested
                    // code.
                    mError = resultValues.mErrorCode | mError;
                    notifyCallback(false, new ResultValues(mError));
                    addPdfDone[0] = true;
                    LoggerBase.i(TAG, "addPdf finish: error | "
                            + (System.currentTimeMillis() - mTimeInfo) + "ms" + " |mError " + mError);
                }

                @Override
                public void onSuccess(TaskAddPdf.ResultValues resultValues) {
                    mError = mError | resultValues.mErrorCode;
                    // The page update, background inversion, title and scrolling are posted again,
                    // so they run on the main looper after this callback returns.
                    notifyViewUpdate(resultValues);
                    notifyCallback(true, new ResultValues(mError));
                    addPdfDone[0] = true;
                    LoggerBase.i(TAG, "addPdf finish: success | "
                            + (System.currentTimeMillis() - mTimeInfo) + "ms" + " |mError " + mError);
                }

                private void notifyViewUpdate(TaskAddPdf.ResultValues resultValues) {
                    mHandlerWeb.post(() -> {
                        resultValues.notifyPageUpdate();
                        InputValues.getNoteManager(getInputValue()).updateInvertBackgroundColor();
                        // The title from onReceivedTitle is applied only when a text manager
                        // exists and the note has no title yet, so an existing title is kept.
                        if ((InputValues.getTextManager(getInputValue()) != null) && !TextUtils.isEmpty(mTitle)
                                && TextUtils.isEmpty(InputValues.getTextManager(getInputValue()).getTitle())) {
                            InputValues.getTextManager(getInputValue()).setTitle(mTitle);
                        }
                        goToInsertedPage(currentPageIdx, resultValues.getFirstPageIndex());
                    });
                }

                private void goToInsertedPage(int currentPageIdx, int firstPageIndex) {
                    // Only list mode scrolls, and only when the first inserted page differs from
                    // the page that was current before insertion.
                    if (InputValues.getNoteManager(values).getNote().getPageMode() == SpenWNote.PageMode.LIST
                            && currentPageIdx != firstPageIndex) {
                        InputValues.getPageScroller(values).goToPage(firstPageIndex);
                    }
                }
            });
            mTaskAddPdf.setInputValue(inputValues);
            mTaskAddPdf.executeTask(inputValues);
        });
        // Polls in 300 ms steps through waitForPdf, which also keeps posting video pauses while
        // the WebView exists.
        while (!addPdfDone[0] && !mIsCanceled) {
            waitForPdf();
        }
        LoggerBase.d(TAG, "addPdf end");
    }

    /**
     * Loads the URL in a hidden WebView and blocks until the PDF is written, the load fails, the
     * task is canceled, or the state leaves LOAD_WEB and EXPORT_PDF. It then validates the written
     * file.
     */
    @SuppressLint({"SetJavaScriptEnabled", "SdCardPath", "WrongConstant"})
    private void createPdf(Context context, String Url) {
        changeState(State.LOAD_WEB);
        // Must run before setupWebView is posted, because includeView sizes the views from mWidth
        // and mHeight computed here.
        checkLongRatio();
        mHandlerWeb.post(() -> setupWebView(context, Url));
        // Keeps waiting while the WebView has not been created yet on the main looper or the PDF
        // has not been written.
        waitLoop:
        while (!mIsCanceled && !mIsLoadFail && (mWebView == null || !mCreatePdfDone)) {
            switch (mCurrentState) {
                case LOAD_WEB:
                    // After 60 s in LOAD_WEB, a missing WebView fails the load. An unfinished page
                    // is forced through loadFinish, which sets mPageFinish, so later passes take
                    // the third branch and only wait for the scheduled conversion.
                    if ((System.currentTimeMillis() - mTimeInfo) >= MAX_TIME_LOAD) {
                        if (mWebView == null) {
                            this.mIsLoadFail = true;
                            break waitLoop;
                        } else if (!mPageFinish) {
                            LoggerBase.i(TAG, "loading web timeout");
                            loadFinish();
                        } else {
                            waitForPdf();
                            continue;
                        }
                    }
                    // fall through: keep waiting while the web page loads
                case EXPORT_PDF:
                    waitForPdf();
                    break;
                // ADD_PDF or any other state ends the loop without waiting further.
                default:
                    LoggerBase.i(TAG, "other state: " + mCurrentState);
                    break waitLoop;
            }
        }
        // A failure or cancel in any stage ends here and reports the accumulated mError; addPdf
        // then also returns early.
        if (mIsCanceled || mIsLoadFail) {
            notifyCallback(false, new ResultValues(mError));
            return;
        }
        if (mPathPdf != null) {
            mPdfUriList = new ArrayList<>();
            mPdfUriPath = new ArrayList<>();
            // The written file is accepted only if its MIME type resolves to a PDF type. Otherwise
            // ERROR_UNSUPPORTED_FILE is set and both lists stay empty but non-null.
            String mimeType = ClipboardHelper.getMimeType(context, Uri.parse(mPathPdf));
            if (mimeType != null && mimeType.startsWith("application/pdf")) {
                mPdfUriList.add(Uri.parse(mPathPdf));
                mPdfUriPath.add(mPathPdf);
            } else {
                mError |= ERROR_UNSUPPORTED_FILE;
            }
        }
    }

    /**
     * Decides the layout shape and the off-screen view size. Single page mode counts as long,
     * while list mode compares the first page's aspect with the LONG ratio type.
     */
    private void checkLongRatio() {
        SpenWNote note = InputValues.getNoteManager(getInputValue()).getNote();
        if (note.getPageMode() == SpenWNote.PageMode.SINGLE) {
            mIsLongRatio = true;
            mIsInfinite = true;
        } else if (note.getPageMode() == SpenWNote.PageMode.LIST) {
            int pageWidth = note.getPage(0).getWidth();
            int pageHeight = note.getPage(0).getHeight();
            // Integer division truncates: a 1000 x 2000 portrait page gives 2, and a 1000 x 1414
            // page gives 1.
            int tmpRatio = (note.getOrientation() == SpenWNote.Orientation.LANDSCAPE)
                    ? (pageWidth / pageHeight) : (pageHeight / pageWidth);
            if (ComposerPageRatio.PageRatioType.LONG.equal(tmpRatio)) {
                mIsLongRatio = true;
            }
        }

        DisplayMetrics metrics = InputValues.getContext(getInputValue()).getResources().getDisplayMetrics();
        // For example, at density 2.0 the width is 788 * 2 = 1576 px. The height is 1576 * 2 =
        // 3152 px when long, or (int) (1576 * 1.4142) = 2228 px otherwise.
        double ratio = mIsLongRatio ? 2.0 : Math.sqrt(2.0);
        mHeight = (int) (788 * metrics.density * ratio);
        mWidth = (int) (788 * metrics.density);
    }

    /**
     * Runs on the main looper. includeView attaches the views first, so mWebView is non-null for
     * the settings calls. LOAD_NO_CACHE fetches fresh content, and media playback waits for a user
     * gesture.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(Context context, String Url) {
        includeView(context);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(enableJS);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        // DeX mode or a tablet gets the desktop user agent and a wide viewport; phones keep the
        // mobile layout.
        if (DesktopModeCompat.getInstance().isDexMode(context) || DeviceUtils.isTabletModel()) {
            LoggerBase.i(TAG, "isTablet | isDexMode");
            setDesktopMode(webSettings, true);
        } else {
            LoggerBase.i(TAG, "isMobile");
            setDesktopMode(webSettings, false);
        }
        setWebChromeClient();
        setWebViewClient(context, Url);
        LoggerBase.d(TAG, "create web done: "
                + (System.currentTimeMillis() - mTimeStart) + "ms | start load: " + Url);
        mWebView.loadUrl(Url);
    }

    /**
     * Reversing the words "Mobile" and "Android" removes them from the user-agent string that
     * sites inspect. The false branch restores the originals, so opposite calls undo each other.
     */
    private void setDesktopMode(WebSettings webSettings, boolean desktopMode) {
        LoggerBase.i(TAG, "setDesktopMode: " + desktopMode);
        String newUserAgent;
        String curUserAgent = webSettings.getUserAgentString();
        if (desktopMode) {
            newUserAgent = curUserAgent.replace("Mobile", "eliboM").replace("Android", "diordnA");
        } else {
            newUserAgent = curUserAgent.replace("eliboM", "Mobile").replace("diordnA", "Android");
        }
        webSettings.setUserAgentString(newUserAgent);
        webSettings.setUseWideViewPort(desktopMode);
        webSettings.setLoadWithOverviewMode(desktopMode);
    }

    private void setWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                ComposerLogger.i("onProgressChanged: ", progress, TAG);
                // Ignores progress after the WebView is cleared or once the stage has left
                // LOAD_WEB, so nothing is injected while printing.
                if (mWebView == null || mCurrentState != State.LOAD_WEB) {
                    return;
                }
                // Pixel value handed to the injected stylesheet as the body min-height: 1500 for
                // long layouts, 1100 otherwise.
                int pageHeight = mIsLongRatio ? 1500 : 1100;
                // Injected on every progress update while loading. It adds a stylesheet with a
                // body min-height and zero @page margins, and switches img elements to eager
                // loading. Script errors in either block are swallowed inside the page.
                mWebView.loadUrl("javascript:(function() {"
                                + "try {  var parent = document.getElementsByTagName('head')[0];"
                                + "  var style = document.createElement('style');"
                                + "  style.type = 'text/css';"
                                + "  style.innerHTML = 'body {min-height: " + pageHeight + "px;}';"
                                + "  style.innerHTML += '@page {"
                                + "       margin-top: 0px;"
                                + "       margin-bottom: -1px;"
                                + "       padding: 0px;"
                                + "  }';"
                                + "  parent.appendChild(style);"
                                + "} catch(e) {}" +
                                "try {" +
                                "  var images = document.getElementsByTagName('img');" +
                                "  if (images != null && images.length > 0) {" +
                                "  for (var i = 0; i < images.length; i++){" +
                                "  images[i].setAttribute('loading', 'eager');" +
                                "}" +
                                "}" +
                                "} catch( e) {}})()"
                );
                // Completes the handshake with onPageFinished: if that callback came before
                // progress 100, reaching 100 triggers loadFinish here.
                if (progress == 100 && mPageFinishTmp && !mPageFinish && !mIsCanceled) {
                    loadFinish();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The latest non-empty title wins, and addPdf later uses it when the note has no
                // title.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mTitle = view.getTitle();
                }
            }
        });
    }

    private void setWebViewClient(Context context, String Url) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish reported below 100 % only sets mPageFinishTmp and waits for
                // onProgressChanged; at 100 %, loadFinish runs directly.
                if (!mPageFinish && !mIsCanceled) {
                    if (view.getProgress() < 100) {
                        mPageFinishTmp = true;
                    } else {
                        loadFinish();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors fail the clip; failing subresources are ignored.
                if (request.isForMainFrame()) {
                    LoggerBase.i(TAG, "onReceivedError: " + request.getUrl());
                    mIsLoadFail = true;
                    mError = mError | ERROR_LOAD_FAIL;
                    ToastHandler.show(context, R.string.webclip_connect_error, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Both branches tear down through clear(), which cancels the task. mIsLoadFail
                // then also stops the waiting loop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !detail.didCrash()) {
                    // Renderer was killed because the system ran out of memory.
                    LoggerBase.e(TAG, "System killed the WebView rendering"
                            + " process to reclaim memory. Recreating...");
                    clear();
                } else {
                    LoggerBase.e(TAG, "The WebView rendering process crashed!");
                    clear();
                }
                // If you return false, the system will still crash after this method returns.
                mIsLoadFail = true;
                return true;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * Schedules resizeLayout after TIME_DELAY_EXPORT plus the unused part of MIN_TIME_LOAD. For
     * non-negative elapsed time, delay is 3000 minus elapsed: at 1200 ms that is 1800, for 6800 ms
     * in total; at 4000 ms it is negative and clamped to 0, for 5000 ms.
     */
    public void loadFinish() {
        mPageFinish = true;
        long timeRun = System.currentTimeMillis() - mTimeInfo;
        long delay = Math.min(MIN_TIME_LOAD, MIN_TIME_LOAD - timeRun);
        LoggerBase.i(TAG, "load web time = " + timeRun + "ms | delay = " + delay);
        mHandlerWeb.postDelayed(() -> {
            // Skips the resize when resizeLayout has already started.
            if (!mIsConvert.get()) {
                resizeLayout(InputValues.getContext(getInputValue()));
            }
        }, TIME_DELAY_EXPORT + (delay <= 0 ? 0 : delay));
    }

    /**
     * Requires an Activity context. The WebView is mWidth wide with a WRAP_CONTENT height, inside
     * a scroll container added at index 0 of the decor view with a fixed mWidth x mHeight size.
     * That container is INVISIBLE, so it is laid out beneath the window content without being
     * shown.
     */
    private void includeView(Context context) {
        mParent = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        mNestScroll = new NestedScrollView(context);
        mWebView = new WebView(context);
        mNestScroll.addView(mWebView, new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mParent.addView(mNestScroll, 0, new ViewGroup.LayoutParams(mWidth, mHeight));
        mNestScroll.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the first call proceeds. It turns played videos into still frames, then moves the
     * WebView out of the scroll container straight into the decor view at a fixed mWidth x mHeight
     * with alpha 0, so it stays laid out but unseen while printing.
     */
    public void resizeLayout(Context context) {
        if (mIsConvert.getAndSet(true) || mIsCanceled || mIsLoadFail) {
            return;
        }
        LoggerBase.i(TAG, "resizeLayout");
        //get last thumbnail
        lastGetThumbnail();
        mNestScroll.removeView(mWebView);
        mParent.removeView(mNestScroll);
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        mWebView.setLayoutParams(params);
        mWebView.setAlpha(0);
        mParent.addView(mWebView, 0);
        // Fresh list of output paths that clearWeb deletes.
        mTmpPath = new ArrayList<>();
        tryToConvertWebToPDF(context, 0);
    }

    /**
     * Only videos with enough data buffered and a playback position past 0 get a canvas frame.
     */
    private void lastGetThumbnail() {
        mWebView.loadUrl(getMediaJavascript("if (videoEs[i].readyState >= 4 && videoEs[i].currentTime > 0) {"
                + getThumbnail() + "}"));
    }

    /**
     * Each conversion attempt is posted to the main looper 500 ms later.
     */
    private void tryToConvertWebToPDF(Context context, int countCall) {
        mHandlerWeb.postDelayed(() -> convertWebToPdf(context, countCall), 500);
    }

    private void convertWebToPdf(Context context, int countCall) {
        // A countCall above 1 stops retries. Cancellation or an earlier failure also drops a
        // pending attempt.
        if (mIsCanceled || mIsLoadFail || countCall > MAX_TRY_COUNT_FOR_CONVERT_WEB_TO_PDF) {
            return;
        }
        String tag = TAG;
        LoggerBase.i(tag, "convertWebToPdf start: count = " + countCall + " | "
                + "web = " + mWebView.getProgress());
        // Entering EXPORT_PDF stops the style injection and video pausing and resets mTimeInfo.
        changeState(State.EXPORT_PDF);

        String pdfFileName = "pdf_" + System.currentTimeMillis() + ".pdf";
        String jobName = "Notes" + pdfFileName;

        // Long layouts print on a custom size that is A4 wide and twice A4 tall (in mils); others
        // print on plain ISO A4. Both use 600 dpi and no margins.
        PrintAttributes.MediaSize mediaSize =
                mIsLongRatio ? new PrintAttributes.MediaSize("2A4",
                        "2A4",
                        PrintAttributes.MediaSize.ISO_A4.getWidthMils(),
                        PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 2)
                        : PrintAttributes.MediaSize.ISO_A4;

        PrintAttributes attr = new PrintAttributes.Builder()
                .setMediaSize(mediaSize)
                .setResolution(new PrintAttributes.
                        Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // Output goes to <cache>/pdf/pdf_<millis>.pdf, and each attempt's path is recorded in
        // mTmpPath so clearWeb can delete it.
        if (context != null && context.getCacheDir() != null) {
            String filePath = context.getCacheDir().toString() + "/pdf/";
            File file = new File(filePath);
            mTmpPath.add(file.getPath() + File.separator + pdfFileName);
            LoggerBase.i(tag, "convertWebToPdf attributes: " + attr.toString());
            PdfPrint pdfPrint = new PdfPrint(attr);
            pdfPrint.print(mWebView.createPrintDocumentAdapter(jobName), file, pdfFileName, new PdfPrint.CallBack() {
                @Override
                public void onLayoutCancelled() {
                    LoggerBase.i(TAG, "convertWebToPdf Cancelled");
                    // A cancelled layout is treated as a timeout and fails without a retry.
                    mIsLoadFail = true;
                    mError = mError | ERROR_CREATE_PDF_TIMEOUT;
                    ToastHandler.show(context, R.string.webclip_connect_error, Toast.LENGTH_SHORT);
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    LoggerBase.i(TAG, "convertWebToPdf Failed: " + error);
                    if (mIsCanceled) {
                        return;
                    }
                    // With a limit of 1, the first failure (countCall 0) retries and the second
                    // one fails the load.
                    if (countCall < MAX_TRY_COUNT_FOR_CONVERT_WEB_TO_PDF) {
                        LoggerBase.i(TAG, "convertWebToPdf try to convert again");
                        tryToConvertWebToPDF(context, countCall + 1);
                    } else {
                        mIsLoadFail = true;
                        mError = mError | ERROR_CREATE_PDF_WRITE_FAILED;
                        ToastHandler.show(context, R.string.webclip_connect_error, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onWriteFinished(String path) {
                    if (mWebView != null) {
                        // Stops further loading once the file is written; mCreatePdfDone then
                        // releases createPdf's wait loop.
                        mWebView.stopLoading();
                    }
                    mPathPdf = path;
                    mCreatePdfDone = true;
                    // If the task was canceled while printing, the views and files are cleared
                    // immediately, which also deletes the file just recorded.
                    if (mIsCanceled) {
                        clearWeb();
                    }
                    if (ContextUtils.isNightMode(context)) {
                        ToastHandler.show(context,
                                R.string.dark_mode_not_applied_has_pdf_toast_msg, Toast.LENGTH_SHORT);
                    }
                    LoggerBase.i(tag, "convertWebToPdf end: time = "
                            + (System.currentTimeMillis() - mTimeInfo) + "ms" + " | path: " + path);
                }
            });
        } else {
            // Without a cache directory nothing is printed and the load fails, though no error bit
            // is added.
            mIsLoadFail = true;
            LoggerBase.e(tag, "savePdfToFileCache# failed - The path is null");
        }
    }

    /**
     * Builds a javascript: URL that loops over all video elements, turns off autoplay, pauses any
     * playing video and runs command with loop index i in scope. Script errors are swallowed.
     */
    private String getMediaJavascript(String command) {
        return "javascript:" + "(function () { " +
                "try {" +
                "var videoEs = document.getElementsByTagName('video');" +
                "if (videoEs != null && videoEs.length > 0) {" +
                "for (var i = 0; i < videoEs.length; i++) {" +
                "if(videoEs[i].autoplay) { videoEs[i].autoplay = false; }" +
                "if (videoEs[i].currentTime > 0 && !videoEs[i].paused) { videoEs[i].pause(); }" +
                command + "}" +
                "}" +
                "} catch (e) {}" +
                "})()";
    }

    /**
     * Returns a fragment for getMediaJavascript. For a video without a poster, it draws the
     * current frame on a canvas sized to the video's displayed width and aspect, marks the poster,
     * pauses, and replaces the video's parent element with the canvas in the DOM.
     */
    public String getThumbnail() {
        return "if (videoEs[i].poster == null || videoEs[i].poster == \"\") {"
                + " var canvas = document.createElement('canvas');"
                + "var context = canvas.getContext('2d');"
                + "var ratio = videoEs[i].videoWidth / videoEs[i].videoHeight;"
                + "canvas.width = videoEs[i].getBoundingClientRect().width;"
                + "canvas.height = parseInt(canvas.width / ratio, 10);"
                + "context.fillRect(0, 0, canvas.width, canvas.height);"
                + "context.drawImage(videoEs[i], 0, 0, canvas.width, canvas.height);"
                + "videoEs[i].poster = \"webclip\";"
                + "videoEs[i].pause();"
                + "var parent = videoEs[i].parentElement;  " +
                "parent.parentElement.replaceChild(canvas, parent);" +
                "}";
    }

    /**
     * Waits up to 300 ms per call and posts a video pause each time, so videos keep being paused
     * while the task thread polls. Interrupts are only logged.
     */
    private void waitForPdf() {
        synchronized (TaskWebClip.this) {
            try {
                pauseMediaPlayer();
                TaskWebClip.this.wait(300);
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, e.toString());
            }
        }
    }

    private void pauseMediaPlayer() {
        mHandlerWeb.post(() -> {
            // No pausing script is injected once printing has begun or after the WebView is
            // destroyed.
            if (mWebView != null && mCurrentState != State.EXPORT_PDF) {
                pauseVideoPlayer();
            }
        });
    }

    private void pauseVideoPlayer() {
        mWebView.loadUrl(getMediaJavascript(""));
    }

    /**
     * Called from both the task thread and the main looper; both fields are volatile, so the
     * waiting loop sees the change.
     */
    public void changeState(State state) {
        mCurrentState = state;
        mTimeInfo = System.currentTimeMillis();
    }

    /**
     * Sets the flag first so every waiting loop and callback sees it. It then clears views and
     * files, cancels the nested PDF insertion and drops pending main-looper posts, such as the
     * delayed resizeLayout.
     */
    @Override
    public void cancel(ICancelCallback cb) {
        LoggerBase.i(TAG, "cancel#");
        mIsCanceled = true;
        clearWeb();
        if (mTaskAddPdf != null) {
            mTaskAddPdf.cancel(cb);
        }
        if (mHandlerWeb != null) {
            mHandlerWeb.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Detaches the scroll container and the WebView, unhooks the callbacks, blanks and destroys
     * the WebView, then deletes the temporary PDFs and the final PDF. Repeat calls find the fields
     * null and skip those steps.
     */
    private void clearWeb() {
        LoggerBase.i(TAG, "clearWeb#");
        if (mNestScroll != null) {
            mParent.removeView(mNestScroll);
            if (mWebView != null) {
                mNestScroll.removeView(mWebView);
            }
            mNestScroll = null;
        }

        if (mWebView != null) {
            mParent.removeView(mWebView);
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroyDrawingCache();
            mWebView.destroy();
            mWebView = null;
            // deleteAllData clears web storage for every WebView in the app, not only this one.
            WebStorage.getInstance().deleteAllData();
        }

        if (mTmpPath != null && !mTmpPath.isEmpty()) {
            for (String path : mTmpPath) {
                File tmpFile = new File(path);
                if (tmpFile.exists()) {
                    LoggerBase.i(TAG, "delete: " + path + " | " + tmpFile.delete());
                }
            }
            mTmpPath.clear();
            LoggerBase.i(TAG, "total time web = " + (System.currentTimeMillis() - mTimeStart) + "ms");
        }

        // Also deletes the final PDF, so anything that needs the file must finish before cancel or
        // clear runs.
        if (mPathPdf != null) {
            File pdfFile = new File(mPathPdf);
            if (pdfFile.exists()) {
                LoggerBase.i(TAG, "delete: " + mPathPdf + " | " + pdfFile.delete());
            }
            mPathPdf = null;
        }
    }

    /**
     * Start reference for the "create web done" and "total time web" logs.
     */
    public void setTimeStart(long timeStart) {
        mTimeStart = timeStart;
    }

    /**
     * Cancels with no callback, then releases the nested PDF task before the base class.
     */
    @Override
    public void clear() {
        LoggerBase.i(TAG, "clear#");
        cancel(null);
        if (mTaskAddPdf != null) {
            mTaskAddPdf.clear();
        }
        super.clear();
    }
}
