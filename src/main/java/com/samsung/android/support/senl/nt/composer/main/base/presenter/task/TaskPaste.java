/*
 * Runs a paste or drop into the note as a task. executeTask reads the clip from InputValues and
 * reports error code 256 when the clip is missing or is a desktop-on-PC drop that cannot be
 * served. A desktop-on-PC drop first waits for its file transfer through a broadcast receiver,
 * then swaps in a clip built from the received URIs and joins the normal path. The normal path
 * opens an undo history group and hands the work to TaskPasteHandler. clear() undoes what the run
 * set up: it closes the group, releases the handler, unregisters the receiver, empties the
 * download folder and unblocks the soft input. ResultValues carries a bit-flag error code that
 * showErrorToast turns into at most one of its own toasts.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.os.BroadcastCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.dex.DoPControlClipData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.dex.DoPFileTransmitReceiver;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Restriction;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;

public class TaskPaste extends Task<TaskPaste.InputValues, TaskPaste.ResultValues> {
    private static final String TAG = Logger.createTag("TaskPaste");
    /**
     * Created in startPasteHandler; clear releases and nulls it only when it has an executor
     * service.
     */
    private TaskPasteHandler mHandler = null;
    /**
     * Non-null while a file transfer is awaited; the cancel and finish callbacks unregister and
     * null it, and clear unregisters it if it is still set.
     */
    private DoPFileTransmitReceiver mDoPFileTransmitReceiver = null;
    /**
     * True only when this task opened the history group itself, so clear ends only a group it
     * began and leaves an enclosing group open.
     */
    private boolean mBeginHistory = false;
    private boolean mIsCleared = false;

    public TaskPaste() {
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    @Override
    public boolean isCoeditNoTimeoutPause() {
        return true;
    }

    /**
     * Success is routed through the same toast step as error, so any flag bits a successful result
     * carries are still reported; showErrorToast drops its context afterwards, so no toast is
     * shown twice.
     */
    public Callback<TaskPaste.ResultValues> getDefaultCallback() {
        return new Callback<TaskPaste.ResultValues>() {
            @Override
            public void onError(TaskPaste.ResultValues outValue) {
                outValue.showErrorToast();
                TaskPaste.this.updateInvertBackgroundColor(outValue);
            }

            @Override
            public void onSuccess(TaskPaste.ResultValues outValue) {
                outValue.showErrorToast();
                TaskPaste.this.updateInvertBackgroundColor(outValue);
            }
        };
    }

    @Override
    public void clear() {
        // Closes the undo group before the other teardown, so the steps of one paste form a single
        // undo unit.
        if (this.mBeginHistory) {
            InputValues.getNoteManager(this.getInputValue()).getNote().endHistoryGroup();
        }

        // A handler without an executor service is neither released nor nulled here.
        if (this.mHandler != null && this.mHandler.getExecutorService() != null) {
            this.mHandler.release();
            this.mHandler = null;
        }

        // Still set means the transfer never reached finished or canceled, so the registration
        // made in runBroadcastReceiver is removed here.
        if (this.mDoPFileTransmitReceiver != null) {
            InputValues.getContext(this.getInputValue()).unregisterReceiver(this.mDoPFileTransmitReceiver);
        }

        // Runs on every clear, even when no desktop-on-PC transfer took place.
        DoPControlClipData.clearDownloadDir();
        // Lifts the block set in startPasteHandler; it is sent whenever a controller exists, even
        // if no block was applied.
        if (InputValues.getSoftInputManager(this.getInputValue()) != null) {
            InputValues.getSoftInputManager(this.getInputValue()).blockToShow(false, TAG);
        }

        mIsCleared = true;
        SepVersionLogger.logWithBuilder(new StringBuilder("clear: "), this.mIsCleared, TAG);
    }

    @Override
    public void executeTask(InputValues inValue) {
        ClipData clipData = InputValues.getClipData(inValue);
        // A missing clip fails at once with code 256 and no invert-background refresh; no history
        // group or handler is created.
        if (clipData == null) {
            Callback<TaskPaste.ResultValues> callback = this.getTaskCallback();
            if (callback != null) {
                callback.onError(new ResultValues(InputValues.getContext(inValue), 256, false));
            }

        } else {
            // Text-only mode is forced only when a floating text box is both selected and focused;
            // the flag is read later by the handler constructor.
            if (InputValues.getObjectManager(inValue).getSelectedObjectManager().isSelectedFloatingTextBox() && InputValues.getObjectManager(inValue).isFocusedTextBox()) {
                LoggerBase.i(TAG, "isSelectedFloatingTextBox is true");
                inValue.setIsOnlyText(true);
            }

            // The clip label decides the route; a desktop-on-PC drop without a live connection
            // fails with code 256 rather than falling back to a normal paste.
            if (DoPControlClipData.isDoPDrop(this.getClipLabel(clipData))) {
                if (DesktopModeCompat.getInstance().isConnectedDoP(InputValues.getContext(inValue))) {
                    this.startFileTransmission(InputValues.getContext(inValue), clipData);
                } else {
                    Callback<TaskPaste.ResultValues> callback = this.getTaskCallback();
                    if (callback != null) {
                        callback.onError(new ResultValues(InputValues.getContext(inValue), 256, false));
                    }
                }
            } else {
                this.startPasteHandler(inValue);
            }

        }
    }

    /**
     * When the note is already grouping history, the paste joins that group and mBeginHistory
     * stays false, so clear will not end the outer group.
     */
    private void beginHistoryGroup(NoteManager noteManager) {
        if (!noteManager.getNote().isGroupingHistory()) {
            this.mBeginHistory = true;
            noteManager.getNote().beginHistoryGroup();
        }

    }

    /**
     * Called from executeTask and again from onTransitFinished after the clip has been replaced,
     * so it always reads the current clip from the InputValues.
     */
    private void startPasteHandler(InputValues inValue) {
        this.beginHistoryGroup(InputValues.getNoteManager(inValue));
        if (InputValues.isPagePaste(inValue)) {
            // A page paste uses the shorter handler constructor, which takes no PDF manager,
            // position, web card, dialog, plain-text or text-only settings.
            this.mHandler = new TaskPasteHandler(InputValues.getContext(inValue), InputValues.getClipData(inValue), this.getTaskCallback(), InputValues.getComposerModel(inValue), InputValues.getObjectManager(inValue), InputValues.getNoteManager(inValue), InputValues.getPageManager(inValue), InputValues.getTextManager(inValue), InputValues.getTargetPageIndex(inValue));
        } else {
            this.mHandler = new TaskPasteHandler(InputValues.getContext(inValue), InputValues.getClipData(inValue), this.getTaskCallback(), InputValues.getComposerModel(inValue), InputValues.getObjectManager(inValue), InputValues.getNoteManager(inValue), InputValues.getPageManager(inValue), InputValues.getTextManager(inValue), InputValues.getPdfManager(inValue), InputValues.getTargetPageIndex(inValue), InputValues.getPastePosition(inValue), InputValues.isEnableWebCard(inValue), InputValues.getDialogPresenterManager(inValue), InputValues.isPlainTextFlags(inValue), InputValues.isOnlyText(inValue));
            // With a focused text box the selected text is removed first so the paste replaces it;
            // otherwise the soft keyboard is blocked while the paste runs. A page paste does
            // neither.
            if (InputValues.getObjectManager(inValue).isFocusedTextBox()) {
                InputValues.getObjectManager(inValue).getTextManager().removeSelectedText();
            } else if (InputValues.getSoftInputManager(inValue) != null) {
                InputValues.getSoftInputManager(inValue).blockToShow(true, TAG);
            }
        }

        // The storage checker must be set before message 2 is sent, because that message starts
        // the handler's work.
        this.mHandler.setStorageChecker(mStorageChecker);
        this.mHandler.sendMessage(this.mHandler.obtainMessage(2));
    }

    /**
     * Returns null when the description or label is missing, and that null is what isDoPDrop then
     * receives.
     */
    private String getClipLabel(ClipData clipData) {
        if (clipData != null) {
            ClipDescription clipDescription = clipData.getDescription();
            if (clipDescription != null) {
                CharSequence label = clipDescription.getLabel();
                if (label != null) {
                    return label.toString();
                }
            }
        }

        return null;
    }

    /**
     * A drag clip with an event id of 0 or more is answered and watched directly. Otherwise the
     * primary clipboard is used as a fallback, and any null or mismatch ends in the 256 failure
     * callback.
     */
    private void startFileTransmission(Context context, ClipData dragClipData) {
        int dragData = DoPControlClipData.getEventIdInClipData(dragClipData);
        if (dragData >= 0) {
            DoPControlClipData.sendResponseBroadcast(context, dragClipData);
            this.runBroadcastReceiver(context, dragClipData);
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                LoggerBase.e(TAG, "startFileTransmission# clipboard is null");
                this.callDownloadFailCallback(context);
            } else {
                ClipData clipBoardData = clipboard.getPrimaryClip();
                if (clipBoardData == null) {
                    LoggerBase.e(TAG, "startFileTransmission# getPrimaryClip is null");
                    this.callDownloadFailCallback(context);
                } else {
                    // The clipboard stands in for the drag only if it is also labelled as a drop,
                    // has the same number of MIME types with the same first one, and has the same
                    // item count.
                    if (DoPControlClipData.isDoPDrop(this.getClipLabel(clipBoardData)) && dragClipData.getDescription().getMimeTypeCount() == clipBoardData.getDescription().getMimeTypeCount() && dragClipData.getDescription().getMimeType(0).equals(clipBoardData.getDescription().getMimeType(0)) && dragClipData.getItemCount() == clipBoardData.getItemCount()) {
                        boolean equalUri = true;
                        int size = dragClipData.getItemCount();

                        // URIs are compared index by index, so order matters. With two drag items
                        // A, B and clipboard items A, B, the check passes; with clipboard B, A, it
                        // fails at i = 0.
                        for(int i = 0; i < size; ++i) {
                            if (!dragClipData.getItemAt(i).getUri().equals(clipBoardData.getItemAt(i).getUri())) {
                                equalUri = false;
                                break;
                            }
                        }

                        // Even with matching URIs, the clipboard clip must carry an event id of 0
                        // or more, or the paste fails.
                        if (equalUri && DoPControlClipData.getEventIdInClipData(clipBoardData) >= 0) {
                            DoPControlClipData.sendResponseBroadcast(context, clipBoardData);
                            this.runBroadcastReceiver(context, clipBoardData);
                            return;
                        }
                    }

                    this.callDownloadFailCallback(context);
                }
            }
        }
    }

    /**
     * The receiver is keyed to the clip's event id, so only broadcasts for that transfer are
     * handled. The value returned by getDoPDataFromClipData is not kept.
     */
    private void runBroadcastReceiver(Context context, ClipData clipData) {
        int id = DoPControlClipData.getEventIdInClipData(clipData);
        LoggerBase.d(TAG, "runBroadcastReceiver id= " + id);
        DoPControlClipData.getDoPDataFromClipData(clipData);
        this.mDoPFileTransmitReceiver = new DoPFileTransmitReceiver(id, new DoPFileTransmitReceiver.Callback() {
            @Override
            public void onTransitCompleted(Context context, Intent intent) {
                // Only logs the file URI; the paste starts only from onTransitFinished.
                ComposerLogger.logConcat("onTransitCompleted# ", intent.getStringExtra("fileUri"), TaskPaste.TAG);
            }

            @Override
            public void onTransitCanceled(Context context, Intent intent) {
                LoggerBase.d(TaskPaste.TAG, "onTransitCanceled");
                // Cancel tears the receiver down and reports a default ResultValues with code 0
                // and no context, so showErrorToast only logs.
                context.unregisterReceiver(TaskPaste.this.mDoPFileTransmitReceiver);
                TaskPaste.this.mDoPFileTransmitReceiver = null;
                if (TaskPaste.this.getTaskCallback() != null) {
                    TaskPaste.this.getTaskCallback().onError(new ResultValues());
                }

            }

            @Override
            public void onTransitFailed(Context context, Intent intent) {
                // Failure only logs and leaves the receiver registered until finished, canceled or
                // clear.
                LoggerBase.d(TaskPaste.TAG, "onTransitFailed");
            }

            @Override
            public void onTransitFinished(Context context, Intent intent) {
                LoggerBase.d(TaskPaste.TAG, "onTransitFinished");
                // The clip rebuilt from the intent replaces the drop clip in the same InputValues,
                // and then the normal paste path runs. The receiver is unregistered only after the
                // handler has been started.
                ClipData clipData = DoPControlClipData.convertUriToClipItem(intent);
                InputValues inputValues = TaskPaste.this.getInputValue();
                InputValues.setClipData(clipData, inputValues);
                TaskPaste.this.startPasteHandler(inputValues);
                context.unregisterReceiver(TaskPaste.this.mDoPFileTransmitReceiver);
                TaskPaste.this.mDoPFileTransmitReceiver = null;
            }
        });
        BroadcastCompat.registerReceiver(context, this.mDoPFileTransmitReceiver, this.mDoPFileTransmitReceiver.getIntentFilterForDoPFileTransmitReceiver(), "dexonpc.app.action.permission.KMS_FILETRANSFER_DRAG_FILEINFO", (Handler)null, 2);
    }

    /**
     * Refreshes the note's invert background only when the result asked for it; the failure
     * results built in this class all pass false.
     */
    private void updateInvertBackgroundColor(TaskPaste.ResultValues outValue) {
        if (ResultValues.shouldUpdateInvertBG(outValue)) {
            InputValues.getNoteManager(this.getInputValue()).updateInvertBackgroundColor();
        }

    }

    /**
     * Uses the context so the error toast can be shown, and code 256 with no invert-background
     * refresh.
     */
    private void callDownloadFailCallback(Context context) {
        Callback<TaskPaste.ResultValues> callback = this.getTaskCallback();
        if (callback != null) {
            callback.onError(new ResultValues(context, 256, false));
        }

    }

    /**
     * The constructors chain. The first marks a page paste. The second switches to an object
     * paste, adding the PDF manager, soft input, a copied position and plain-text flags. The third
     * also adds web-card support and a dialog manager, with plain text fixed to false.
     */
    public static class InputValues implements com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task.InputValues {
        private final Context mContext;
        private ClipData mClipData;
        private final ComposerModel mComposerModel;
        private final ObjectManager mObjectManager;
        private final NoteManager mNoteManager;
        private final PageManager mPageManager;
        private final TextManager mTextManager;
        /**
         * Passed to both handler constructors, so page and object pastes alike name their
         * destination page.
         */
        private final int mTargetPageIndex;
        private boolean mIsPagePaste;
        private PdfManager mPdfManager;
        private PointF mPastePosition;
        private boolean mEnableWebCard;
        private WebCardUtil.IDialogManager mDialogPresenterManager;
        private ISoftInputController mSoftInputManager = null;
        private boolean mPlainTextFlags = false;
        private boolean mIsOnlyText = false;

        public InputValues(Context context, ClipData clipData, ComposerModel composerModel, ObjectManager objectManager, NoteManager noteManager, PageManager pageManager, TextManager textManager, int targetPageIndex) {
            this.mContext = context;
            this.mClipData = clipData;
            this.mComposerModel = composerModel;
            this.mObjectManager = objectManager;
            this.mNoteManager = noteManager;
            this.mPageManager = pageManager;
            this.mTextManager = textManager;
            this.mTargetPageIndex = targetPageIndex;
            this.mIsPagePaste = true;
        }

        public InputValues(Context context, ClipData clipData, ComposerModel composerModel, ObjectManager objectManager, NoteManager noteManager, PageManager pageManager, TextManager textManager, PdfManager pdfManager, int targetPageIndex, PointF pastePosition, ISoftInputController softInputManager, boolean plainTextFlags) {
            this(context, clipData, composerModel, objectManager, noteManager, pageManager, textManager, targetPageIndex);
            this.mPdfManager = pdfManager;
            this.mSoftInputManager = softInputManager;
            if (pastePosition != null) {
                // Stores a copy, so later changes to the caller's PointF do not move the paste; a
                // null position stays null.
                this.mPastePosition = new PointF(pastePosition.x, pastePosition.y);
            }

            // Overrides the true set by the chained first constructor, which selects the longer
            // handler constructor.
            this.mIsPagePaste = false;
            this.mPlainTextFlags = plainTextFlags;
        }

        public InputValues(Context context, ClipData dragDrop, ComposerModel composerModel, ObjectManager objectManager, NoteManager noteManager, PageManager pageManager, TextManager textManager, PdfManager pdfManager, int targetPageIndex, PointF pastePosition, boolean enableWebCard, WebCardUtil.IDialogManager dialogPresenterManager, ISoftInputController softInputManager) {
            // The drag-and-drop form always passes false for plainTextFlags.
            this(context, dragDrop, composerModel, objectManager, noteManager, pageManager, textManager, pdfManager, targetPageIndex, pastePosition, softInputManager, false);
            this.mEnableWebCard = enableWebCard;
            this.mDialogPresenterManager = dialogPresenterManager;
        }

        /**
         * These static private accessors take the instance as an argument and are read by the
         * outer task class.
         */
        private static ComposerModel getComposerModel(InputValues values) {
            return values.mComposerModel;
        }

        private static ObjectManager getObjectManager(InputValues values) {
            return values.mObjectManager;
        }

        private static NoteManager getNoteManager(InputValues values) {
            return values.mNoteManager;
        }

        private static ClipData getClipData(InputValues values) {
            return values.mClipData;
        }

        private static Context getContext(InputValues values) {
            return values.mContext;
        }

        private static PageManager getPageManager(InputValues values) {
            return values.mPageManager;
        }

        private static TextManager getTextManager(InputValues values) {
            return values.mTextManager;
        }

        private static boolean isPagePaste(InputValues values) {
            return values.mIsPagePaste;
        }

        private static int getTargetPageIndex(InputValues values) {
            return values.mTargetPageIndex;
        }

        private static PdfManager getPdfManager(InputValues values) {
            return values.mPdfManager;
        }

        private static boolean isPlainTextFlags(InputValues values) {
            return values.mPlainTextFlags;
        }

        private static boolean isEnableWebCard(InputValues values) {
            return values.mEnableWebCard;
        }

        private static WebCardUtil.IDialogManager getDialogPresenterManager(InputValues values) {
            return values.mDialogPresenterManager;
        }

        private static ISoftInputController getSoftInputManager(InputValues values) {
            return values.mSoftInputManager;
        }

        private static PointF getPastePosition(InputValues values) {
            return values.mPastePosition;
        }

        private static boolean isOnlyText(InputValues inValue) {
            return inValue.mIsOnlyText;
        }

        /**
         * Used only after a file transfer finishes, to swap the drop clip for the received files.
         */
        private static void setClipData(ClipData clipData, InputValues inputValues) {
            inputValues.mClipData = clipData;
        }

        /**
         * Set by executeTask before the handler is built, so it must be called before
         * startPasteHandler to take effect.
         */
        public void setIsOnlyText(boolean isOnlyText) {
            this.mIsOnlyText = isOnlyText;
        }
    }

    /**
     * TaskPaste calls blockToShow with true when an object paste has no focused text box, and with
     * false in clear, always passing its own tag.
     */
    public interface ISoftInputController {
        void blockToShow(boolean block, String tag);
    }

    public static class ResultValues implements com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task.ResultValues {
        private final int mErrorCode;
        private Context mContext;
        private boolean mUpdateInvertBG;

        /**
         * A context-free, code-0 result, as used for a canceled transfer, so showErrorToast only
         * logs.
         */
        public ResultValues() {
            this.mErrorCode = 0;
        }

        public ResultValues(Context context, int errorCode, boolean updateInvertBGColor) {
            this.mContext = context;
            this.mErrorCode = errorCode;
            this.mUpdateInvertBG = updateInvertBGColor;
        }

        public Context getContext() {
            return this.mContext;
        }

        public int getErrorCode() {
            return this.mErrorCode;
        }

        public boolean isUpdateInvertBG() {
            return this.mUpdateInvertBG;
        }

        /**
         * Both utility toast helpers see every code first. Then at most one of this class's
         * messages is chosen by priority: 32, then 2, then 1, then 8 or 64, then 16, 128, 4096.
         * For example, 34 (32 and 2) shows only the 32 message, and 72 (8 and 64) shows content
         * not supported. Code 256 matches none of these branches. The context is then dropped, so
         * a repeat call only logs.
         */
        public void showErrorToast() {
            if (this.mContext == null) {
                LoggerBase.e(TAG, "showErrorToast# context is null. error code - " + this.mErrorCode);
            } else {
                String logTag = TAG;
                ComposerLogger.logWithBuilder(new StringBuilder("showErrorToast#"), this.mErrorCode, logTag);
                AddPdfUtil.showErrorToast(this.mContext, this.mErrorCode, true);
                DownloadUtil.showErrorToast(this.mContext, this.mErrorCode);
                String errorMsg;
                if ((this.mErrorCode & 32) != 0) {
                    // The quantity and the format argument are both 100, matching the limit stated
                    // in the message.
                    errorMsg = this.mContext.getResources().getQuantityString(R.plurals.can_not_paste_item_at_one_time, 100, 100);
                    ToastHandler.show(this.mContext, errorMsg, Toast.LENGTH_SHORT);
                } else if ((this.mErrorCode & 2) != 0) {
                    errorMsg = this.mContext.getResources().getQuantityString(R.plurals.drag_and_drop_only_one_audio, 1, 1);
                    ToastHandler.show(this.mContext, errorMsg, Toast.LENGTH_LONG);
                } else if ((this.mErrorCode & 1) != 0) {
                    ToastHandler.show(this.mContext, R.string.composer_paste_error_page_data_can_not_be_pasted_on_inifinity_page, Toast.LENGTH_SHORT);
                } else if ((this.mErrorCode & 8) == 0 && (this.mErrorCode & 64) == 0) {
                    if ((this.mErrorCode & 16) != 0) {
                        // The character limit 350000 is passed as the format argument of the
                        // message.
                        errorMsg = this.mContext.getResources().getString(R.string.ss_maximum_number_of_characters_exceeded, 350000);
                        ToastHandler.show(this.mContext, errorMsg, Toast.LENGTH_SHORT);
                    } else if ((this.mErrorCode & 128) != 0) {
                        Restriction.showToastCoeditErrorOverLargeMaxCount(this.mContext);
                    } else if ((this.mErrorCode & 4096) != 0) {
                        ToastHandler.show(this.mContext, R.string.composer_fail_to_paste_hear, Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastHandler.show(this.mContext, R.string.composer_content_not_supported, Toast.LENGTH_SHORT);
                }

                this.mContext = null;
            }
        }

        /**
         * Read by TaskPaste through the static accessor; it is set only by the three-argument
         * constructor.
         */
        private static boolean shouldUpdateInvertBG(TaskPaste.ResultValues resultValues) {
            return resultValues.mUpdateInvertBG;
        }
    }
}
