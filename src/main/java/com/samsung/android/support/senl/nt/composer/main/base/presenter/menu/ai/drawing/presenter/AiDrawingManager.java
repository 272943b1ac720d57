/*
 * Runs an AI sketch-to-image flow inside the note composer. It first checks the visible pages for
 * supported drawing objects. If nothing is selected it shows a guide and waits for a selection.
 * The selection is rendered to input and original image files on a background executor, and a
 * popup opens where the user picks a style and starts a DrawingMaker generation. Generated bitmaps
 * go to numbered output files and the popup, and from there can replace the selection, be pasted,
 * or be copied to the clipboard. AiDrawingDataController holds the shared state, rects, page index
 * and file paths. UI work is posted to the given Handler, and releaseAiDrawing undoes every step
 * and restores the earlier zoom and toolbar.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ClipDataContentProvider;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.common.AiDrawingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.common.Constant;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view.AiDrawingPopup;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view.AiDrawingReleaseConfirmDialogFragment;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardCacheManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;
import com.samsung.android.support.senl.nt.model.assist.lvm.DrawingMaker;
import com.samsung.android.support.senl.nt.model.assist.lvm.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * One instance per composer presenter. Callers enter through executeAiDrawing, restoreDrawing,
 * onConfigurationChanged, onSaveInstanceState and releaseAiDrawing, and every later step is driven
 * by listener, popup, guide and maker callbacks.
 */
public class AiDrawingManager {

    private static final String TAG = "AiDrawingManager";

    /**
     * Source of the activity, the note document, the object manager, both toolbars, the listener
     * manager and the scroll and zoom animations used throughout.
     */
    private final ComposerViewPresenter mComposerViewPresenter;

    /**
     * Owns the session state (NONE, GUIDE, VIEW_INIT, READY, RUNNING, FINISHED), the selected
     * object infos, the content, view, insert and paste rects, the saved zoom info and all file
     * paths. It is created once and outlives individual sessions.
     */
    private final AiDrawingDataController mAiDrawingDataController;
    /**
     * Every popup, toolbar and toast change is posted here, including work that starts on the
     * data-load executor or in DrawingMaker callbacks, and so are the delayed retries and the 500
     * ms layout refresh.
     */
    private final Handler mHandler;

    /**
     * Shows and dismisses the selection guide. Its contract ends the session without the confirm
     * dialog.
     */
    private final AiDrawingGuidePresenter mAiDrawingGuidePresenter;
    /**
     * Set in showAiDrawingPopupDirectly once the fit animation ends, and set back to null only by
     * the popup's onDismissed callback. Because of that gap, most code re-checks it for null or
     * asks isAiDrawingPopupShowing before using it.
     */
    private AiDrawingPopup mAiDrawingPopup;
    /**
     * Built lazily once and reused, so each popup instance calls back into the same handlers.
     */
    private AiDrawingPopup.Contract mAiDrawingPopupContract;

    /**
     * Normally replaced in makeInputImageBitmap with a maker pre-processing the fresh input
     * bitmap. generateAiDrawing falls back to building one from the input file path, and
     * releaseSketchToImageMaker clears it.
     */
    private DrawingMaker mSketchToImageMaker;
    /**
     * Single background executor for object-info loading and bitmap rendering. It is created on
     * demand and shut down and cleared on release, so each session starts with a new one.
     */
    private ExecutorService mDataLoadExecutor;
    /**
     * Held only while a generation runs. Access is synchronized on this manager because release
     * happens inside maker callbacks.
     */
    private PowerManager.WakeLock mWakeLockForDim;
    /**
     * Non-null exactly while registered with the listener manager, which lets register and
     * unregister act as no-ops when repeated.
     */
    private SpenZoomListenerImpl.ZoomListener mSpenZoomListener;
    /**
     * Non-null exactly while registered. Unregistering nulls it, so the next register builds a new
     * listener instance.
     */
    private SpenObjectSelectListener mSpenObjectSelectListener;

    /**
     * Only wires collaborators. No listener is registered and no executor is created until a
     * session starts.
     */
    public AiDrawingManager(ComposerViewPresenter composerViewPresenter, Handler handler) {
        mComposerViewPresenter = composerViewPresenter;
        mHandler = handler;
        mAiDrawingDataController = new AiDrawingDataController(composerViewPresenter);
        mAiDrawingGuidePresenter = new AiDrawingGuidePresenter(composerViewPresenter, handler,
                new AiDrawingGuidePresenter.Contract() {
                    @Override
                    public void releaseAiDrawing() {
                        // A guide-driven release skips the confirm dialog and dismisses without
                        // delay.
                        AiDrawingManager.this.releaseAiDrawing(true);
                    }
                });
    }

    /**
     * The whole check runs inside AiCommonUtil.executeAction. With nothing supported on screen
     * only a toast is shown and no listener or state is touched. Otherwise the selection listener
     * is registered first, so that a selection made later in the guide still reaches
     * onObjectSelected.
     */
    public void executeAiDrawing() {
        AiCommonUtil.executeAction(mComposerViewPresenter.getActivity(), new Runnable() {
            @Override
            public void run() {
                if (!hasSupportedObjectsInScreen()) {
                    ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.ai_drawing_no_drawing_found_in_this_page_draw_something_then_try_again, Toast.LENGTH_SHORT);
                } else {
                    registerObjectSelectListener();
                    // Copied so that filtering unsupported objects does not change the object
                    // manager's own selection list, which removeUnsupportedObjects reselects
                    // explicitly.
                    ArrayList<SpenObjectBase> selectedObjectList = new ArrayList<>(mComposerViewPresenter.getObjectManager().getSelectedObjectList());
                    removeUnsupportedObjects(selectedObjectList, "executeAiDrawing");
                    // The analytics log records "a" when supported objects were already selected
                    // at launch and "b" when the guide path is taken.
                    int isCandidateForAi = selectedObjectList.isEmpty() ? 0 : 1;
                    NotesSamsungAnalytics.insertLog("802", "8337", (isCandidateForAi == 0 ? "b" : "a"));
                    // With no usable selection the session enters GUIDE. The hardware toolbar
                    // switches to selection mode, and its earlier state is kept so
                    // restoreHwToolbarState can put it back on release.
                    if (selectedObjectList.isEmpty()) {
                        mAiDrawingDataController.setAiDrawingState(Constant.State.GUIDE);
                        showAiDrawingGuide();
                        HwToolbarState hwToolbarState = mComposerViewPresenter.getHWToolbarPresenter().updateSelectionMode();
                        mAiDrawingDataController.setPrevHwToolbarState(hwToolbarState);
                    } else {
                        // Object infos are loaded off the main thread. onObjectInfoLoaded then
                        // runs on the handler, and only when loading succeeded.
                        loadObjectInfos(selectedObjectList, "executeAiDrawing", new Runnable() {
                            @Override
                            public void run() {
                                onObjectInfoLoaded("executeAiDrawing");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Must be given the bundle written by onSaveInstanceState. The controller state is restored
     * first, because the GUIDE check below reads it.
     */
    public void restoreDrawing(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "restoreDrawing");
        mAiDrawingDataController.restoreInstanceState(savedInstanceState);
        if (mAiDrawingDataController.isAiDrawingGuideState()) {
            LoggerBase.d(TAG, "restoreDrawing, show guide");
            // In GUIDE the popup never existed, so only the listener and the guide are rebuilt.
            registerObjectSelectListener();
            restoreAiDrawingGuideInstanceState(savedInstanceState);
        } else {
            // Same key that onSaveInstanceState writes. A missing key reads as false, and then
            // nothing is shown.
            boolean isShowing = savedInstanceState.getBoolean("is_ai_drawing_popup_showing");
            LoggerBase.d(TAG, "restoreDrawing, isShowing: " + isShowing);
            if (isShowing) {
                // forceShow is true because no popup instance survives the recreation, so a new
                // one has to be built even though the saved flag said it was showing.
                updateAiDrawingPopupLayout(savedInstanceState, true, "restoreDrawing");
            }
        }
    }

    /**
     * Public entry. The false withDelay dismisses the popup at once, and with ignoreConfirmDialog
     * false a FINISHED session asks for confirmation first.
     */
    public void releaseAiDrawing(boolean ignoreConfirmDialog) {
        releaseAiDrawing(ignoreConfirmDialog, false);
    }

    public void onConfigurationChanged() {
        // Nothing to relayout when no popup exists, for example in GUIDE or after release.
        if (mAiDrawingPopup == null) {
            return;
        }
        LoggerBase.d(TAG, "onConfigurationChanged");

        // forceShow is false, so a popup that is still showing is only refitted, and a popup that
        // is no longer showing is rebuilt.
        updateAiDrawingPopupLayout(new Bundle(), false, "onConfigurationChanged");
    }

    public void onSaveInstanceState(Bundle outState) {
        boolean isShowing = isAiDrawingPopupShowing();
        LoggerBase.d(TAG, "onSaveInstanceState, " + isShowing);
        // Stored alongside the controller and guide state. restoreDrawing reads this flag only
        // when the restored state is not GUIDE.
        outState.putBoolean("is_ai_drawing_popup_showing", isShowing);

        mAiDrawingDataController.saveInstanceState(outState);
        saveAiDrawingGuideInstanceState(outState);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void generateAiDrawing(final String imageStyle) {
        // A generation that already delivered results is not run again.
        if (mAiDrawingDataController.isAiDrawingFinishedState()) {
            LoggerBase.e(TAG, "generateAiDrawing, ignored, state is finished");
            return;
        }

        // Normally set by makeInputImageBitmap during the popup's load step. This fallback builds
        // the maker from the PNG already written to the input path.
        if (mSketchToImageMaker == null) {
            String inputFilePath = mAiDrawingDataController.getAiDrawingInputFilePath();
            mSketchToImageMaker = new DrawingMaker(inputFilePath);
        }
        mSketchToImageMaker.setImageStyle(imageStyle);
        // Watermark metrics are computed on first use and cached in this contract instance. Each
        // is a resource dimension scaled from document width to image width. For example, a 48 px
        // dimension with document width 1440 and image width 1024 gives 48 × 1024 / 1440 ≈ 34.1
        // px.
        mSketchToImageMaker.setContract(new DrawingMaker.Contract() {
            private float mWaterMarkSize = 0;
            private float mWaterMarkBasePadding = 0;
            private float mWaterMarkMsgSize = 0;
            private float mWaterMarkMsgStrokeWidth = 0;

            Bitmap mWaterMark;

            @Override
            public Bitmap getWaterMark(float width) {
                // The logo bitmap is scaled once to a square of getWaterMarkSize pixels, truncated
                // to int, and reused for later calls.
                if (mWaterMark == null) {
                    int sizePx = (int) getWaterMarkSize(width);
                    mWaterMark = Bitmap.createScaledBitmap(ImageUtils.convertDrawableToBitmap(BaseUtils.getApplicationContext().getDrawable(R.drawable.ai_drawing_watermark_logo)), sizePx, sizePx, true);
                }
                return mWaterMark;
            }

            @Override
            public float getWaterMarkPaddingStart(float width, float height) {
                RectF rect = mAiDrawingDataController.getObjectsViewRect();
                // Finds the start offset of the drawn area inside a square output. Width 1024 with
                // a 300×600 objects rect gives a ratio of 0.5, an image width of 512 and an offset
                // of 256, then adds the padding. A rect wider than tall clamps the ratio to 1, so
                // the offset is 0.
                int imageWidth = (int) (width * Math.min(1f, rect.width() / rect.height()));
                float offset = (width - imageWidth) / 2f;

                return offset + getWaterMarkPadding(width);
            }

            @Override
            public float getWaterMarkPaddingTop(float width, float height) {
                // Places the watermark at the bottom edge: height minus padding minus icon size.
                return height - getWaterMarkPadding(width) - getWaterMarkSize(width);
            }

            private float getWaterMarkSize(float imageWidth) {
                // Zero or less means not computed yet. A resource value that scales to zero would
                // be recomputed on every call.
                if (mWaterMarkSize <= 0) {
                    Context context = BaseUtils.getApplicationContext();
                    Resources resources = context.getResources();
                    mWaterMarkSize = resources.getDimension(R.dimen.ai_drawing_water_mark_icon_size);
                    mWaterMarkSize = imageWidth * mWaterMarkSize / mComposerViewPresenter.getDoc().getWidth();
                }
                return mWaterMarkSize;
            }

            @Override
            public float getWaterMarkMsgSize(float imageWidth) {
                if (mWaterMarkMsgSize <= 0) {
                    Context context = BaseUtils.getApplicationContext();
                    Resources resources = context.getResources();
                    mWaterMarkMsgSize = resources.getDimension(R.dimen.ai_drawing_water_mark_msg_size);
                    mWaterMarkMsgSize = imageWidth * mWaterMarkMsgSize / mComposerViewPresenter.getDoc().getWidth();
                }
                return mWaterMarkMsgSize;
            }

            @Override
            public float getWaterMarkMsgStrokeWidth(float imageWidth) {
                if (mWaterMarkMsgStrokeWidth <= 0) {
                    Context context = BaseUtils.getApplicationContext();
                    Resources resources = context.getResources();
                    mWaterMarkMsgStrokeWidth = resources.getDimension(R.dimen.ai_drawing_water_mark_msg_stroke_witdh);
                    mWaterMarkMsgStrokeWidth = imageWidth * mWaterMarkMsgStrokeWidth / mComposerViewPresenter.getDoc().getWidth();
                }
                return mWaterMarkMsgStrokeWidth;
            }

            private float getWaterMarkPadding(float imageWidth) {
                if (mWaterMarkBasePadding <= 0) {
                    Context context = BaseUtils.getApplicationContext();
                    Resources resources = context.getResources();
                    // Unlike the other metrics this uses getDimensionPixelSize, which rounds the
                    // dimension to whole pixels before scaling.
                    mWaterMarkBasePadding = resources.getDimensionPixelSize(R.dimen.ai_drawing_water_mark_padding);
                    mWaterMarkBasePadding = imageWidth * mWaterMarkBasePadding / mComposerViewPresenter.getDoc().getWidth();
                }
                return mWaterMarkBasePadding;
            }
        });
        // Both callbacks release the wake lock taken just before execute, so the screen is no
        // longer held once any result or failure arrives.
        mSketchToImageMaker.registerCallback(new Operator.Callback() {
            @Override
            public boolean onFailed(@NonNull final String message) {
                LoggerBase.d(TAG, "generateAiDrawing#onFailed, message: " + message);
                // Failure ends the whole session without confirmation before any message is shown.
                releaseAiDrawing(true);
                wakeLockRelease();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = mComposerViewPresenter.getActivity();
                        // Server-side error codes win over the network check. The no-network toast
                        // is shown only for other messages, the safety-filter toast only when the
                        // network is up, and any other message shows no toast.
                        if ("NETWORK_ERROR".equals(message)
                                || "REMOTE_SERVER_ERROR".equals(message)
                                || "INTERNAL_SERVER_ERROR".equals(message)) {
                            ToastHandler.show(activity, R.string.ai_drawing_no_response_from_server_error, Toast.LENGTH_SHORT);
                        } else if (!AiActionStatus.isNetworkAvailable()) {
                            ToastHandler.show(activity, R.string.ai_drawing_no_network_connection_error, Toast.LENGTH_SHORT);
                        } else if ("SAFE_FILTER_ERROR".equals(message)) {
                            ToastHandler.show(activity, R.string.ai_drawing_safety_filter_error, Toast.LENGTH_SHORT);
                        }
                    }
                });
                return true;
            }

            @Override
            public void onSuccess(@NonNull final List<Bitmap> bitmaps, boolean isPartial) {
                wakeLockRelease();
                // Results are dropped if the popup is gone or the session already finished. The
                // wake lock is still released above.
                if (mAiDrawingPopup == null || mAiDrawingDataController.isAiDrawingFinishedState()) {
                    return;
                }

                int size = bitmaps.size();
                if (size == 0) {
                    LoggerBase.e(TAG, "generateAiDrawing#onSuccess bitmap is empty");
                    return;
                }
                LoggerBase.d(TAG, "generateAiDrawing#onSuccess, bitmap list size : " + size);
                // Bitmap i goes to output path i as JPEG at quality 95. deleteDrawingFiles removes
                // output files by the same index.
                for (int i = 0; i < size; i++) {
                    Bitmap bitmap = bitmaps.get(i);
                    String filePath = mAiDrawingDataController.getAiDrawingOutputFilePath(i);
                    ImageUtil.saveBitmapToFileCache(bitmap, filePath, Bitmap.CompressFormat.JPEG, 95, 0, true);
                    LoggerBase.d(TAG, "generateAiDrawing#onSuccess, index: " + i + ", bitmap width : "
                            + bitmap.getWidth() + ", height : " + bitmap.getHeight()
                            + ", fileSize: " + FileUtils.getFileSize(filePath));
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the popup may be dismissed between the post and
                        // this run.
                        if (mAiDrawingPopup == null) {
                            return;
                        }
                        mAiDrawingPopup.setAiDrawingResultImage(bitmaps);
                        // FINISHED is set only after the popup has the images. From then on a
                        // user-initiated release goes through the confirm dialog.
                        mAiDrawingDataController.setAiDrawingState(Constant.State.FINISHED);
                        mAiDrawingPopup.invalidate(AiDrawingPopup.InvalidateRequester.IMAGE_GENERATED);
                    }
                });
            }
        });
        // The dim wake lock is taken before execute so the screen stays on while the generation
        // runs.
        wakeLockForDim();
        mSketchToImageMaker.execute();
    }

    /**
     * A null bitmap copies nothing. Otherwise the image is written as a timestamped JPEG in the
     * clipboard cache and exposed through a content URI. It is wrapped as an ImageSpan over one
     * space character and placed on the clipboard as HTML, with a plain-text part that trims to an
     * empty string.
     */
    private void copyImageToClipboard(Bitmap resultImage) {
        LoggerBase.d(TAG, "copyImageToClipboard, resultImage is null? " + (resultImage == null));
        if (resultImage == null) {
            return;
        }
        Context applicationContext = BaseUtils.getApplicationContext();
        final String caller = "AiDrawing";
        String clipboardCachePath = ClipboardCacheManager.getClipboardFileName(applicationContext, caller, "CopiedResult_" + System.currentTimeMillis() + ".jpg");
        ImageUtil.saveBitmapToFileCache(resultImage, clipboardCachePath, Bitmap.CompressFormat.JPEG, 95);
        Uri uri = ClipDataContentProvider.getUri(clipboardCachePath);
        ImageSpan imageSpan = new ImageSpan(applicationContext, uri);
        SpannableString string = new SpannableString(" ");
        int startIndex = 0;
        int endIndex = 1;
        // The span covers [0, 1), which is exactly the single space, so the HTML conversion emits
        // just the image.
        string.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String html = ClipboardHelper.toHtml(string);
        String plainText = string.toString().trim();
        ClipData.Item item = new ClipData.Item(plainText, html);
        String[] stringArray = new String[]{"text/html"};
        ClipboardManagerCompat.getInstance().setClip(BaseUtils.getApplicationContext(), item, stringArray, caller);
    }

    /**
     * Does nothing if a held lock already exists. Otherwise it creates and acquires a new
     * screen-dim lock that also wakes the screen and keeps it on briefly after release. The lock
     * is tagged with the activity's local class name.
     */
    private void wakeLockForDim() {
        synchronized (AiDrawingManager.this) {
            if (mWakeLockForDim != null) {
                LoggerBase.d(TAG, "wakeLockForDim#");
                if (mWakeLockForDim.isHeld()) {
                    LoggerBase.d(TAG, "wakeLockForDim# isHeld");
                    return;
                }
            }
            LoggerBase.d(TAG, "wakeLockForDim# acquire");
            Activity activity = mComposerViewPresenter.getActivity();
            PowerManager pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            int flag = PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
            mWakeLockForDim = pm.newWakeLock(flag | PowerManager.ON_AFTER_RELEASE, activity.getLocalClassName());
            mWakeLockForDim.acquire();
        }
    }

    /**
     * Releases only if still held, and always drops the reference, so the next wakeLockForDim
     * creates a new lock.
     */
    private void wakeLockRelease() {
        synchronized (AiDrawingManager.this) {
            if (mWakeLockForDim != null) {
                LoggerBase.d(TAG, "wakeLockRelease#");
                if (mWakeLockForDim.isHeld()) {
                    LoggerBase.d(TAG, "wakeLockRelease# release");
                    mWakeLockForDim.release();
                }
                mWakeLockForDim = null;
            }
        }
    }

    /**
     * Lazily recreated after releaseDataLoadExecutor, so tasks submitted in a new session always
     * have a live executor.
     */
    private ExecutorService getDataLoadExecutor() {
        if (mDataLoadExecutor == null) {
            mDataLoadExecutor = ComposerLogger.createExecutor("AiDrawingManager_DataLoad");
        }
        return mDataLoadExecutor;
    }

    /**
     * Removes the original, input and output files of a session. The output count has to cover
     * every index that onSuccess may have written.
     */
    private void deleteDrawingFiles() {
        FileUtils.deleteFile(mAiDrawingDataController.getAiDrawingOriginalFilePath());
        FileUtils.deleteFile(mAiDrawingDataController.getAiDrawingInputFilePath());

        int outputCount = 1;
        // One output file when the system properties report a China model, otherwise four (indexes
        // 0 to 3).
        if (!SystemPropertiesCompat.getInstance().isChinaModel()) {
            outputCount = 4;
        }
        for (int i = 0; i < outputCount; i++) {
            FileUtils.deleteFile(mAiDrawingDataController.getAiDrawingOutputFilePath(i));
        }
    }

    /**
     * Cancels a running generation. releaseSketchToImageMaker, called right after in
     * releaseAiDrawing, frees it.
     */
    private void cancelSketchToImageMaker() {
        LoggerBase.d(TAG, "cancelSketchToImageMaker");
        if (mSketchToImageMaker != null) {
            mSketchToImageMaker.cancel();
        }
    }

    /**
     * Filters the given list in place and returns early when it has nothing unsupported. The
     * listener is taken off while the selection is cleared and rebuilt, so this programmatic
     * reselection cannot re-enter onObjectSelected, and it is put back only if it was registered
     * before.
     */
    private void removeUnsupportedObjects(ArrayList<SpenObjectBase> objectList, String caller) {
        if (!AiDrawingUtil.hasUnsupportedObjects(objectList)) {
            return;
        }

        boolean isRegister = mSpenObjectSelectListener != null;
        if (isRegister) {
            unregisterObjectSelectListener();
        }
        LoggerBase.d(TAG, "removeUnsupportedObjects, caller: " + caller + ", unsupportedObject exist, clear and select supported object again");
        AiDrawingUtil.removeUnsupportedObjects(objectList, caller);

        ObjectManager objectManager = mComposerViewPresenter.getObjectManager();
        // The selection is cleared and rebuilt from the filtered list, so the visible selection
        // matches what will be rendered.
        objectManager.clearSelection();
        objectManager.selectObjectList(objectList);
        if (isRegister) {
            registerObjectSelectListener();
        }
    }

    private void showAiDrawingGuide() {
        mAiDrawingGuidePresenter.show();
    }

    private void showAiDrawingGuide(@StringRes int messageRes) {
        mAiDrawingGuidePresenter.show();
    }

    private void dismissAiDrawingGuide() {
        mAiDrawingGuidePresenter.dismiss();
    }

    private void saveAiDrawingGuideInstanceState(Bundle outState) {
        mAiDrawingGuidePresenter.saveAiDrawingGuideInstanceState(outState);
    }

    private void restoreAiDrawingGuideInstanceState(Bundle savedInstanceState) {
        mAiDrawingGuidePresenter.restoreAiDrawingGuideInstanceState(savedInstanceState);
    }

    /**
     * Posted to the handler so it can be called from any thread. It toggles the hardware and
     * rich-text toolbars and the activity's CustomToolbar, if that view is one.
     */
    private void enableToolbar(final boolean enable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mComposerViewPresenter.getHWToolbarPresenter().enableToolbar(enable);
                mComposerViewPresenter.getRtToolbarPresenter().enableToolbar(enable);

                View toolbar = mComposerViewPresenter.getActivity().findViewById(R.id.toolbar);
                if (toolbar instanceof CustomToolbar) {
                    ((CustomToolbar) toolbar).setEnabled(enable);
                }
            }
        });
    }

    /**
     * Collects the page indexes that the on-screen content rect touches and returns true at the
     * first page with a supported object. An empty index list returns false.
     */
    public boolean hasSupportedObjectsInScreen() {
        ObjectManager objectManager = mComposerViewPresenter.getObjectManager();
        RectF windowRect = mAiDrawingDataController.getContentRectInView();
        ArrayList<Integer> pageIndexList = objectManager.getPageIndexListByRect(windowRect);
        LoggerBase.d(TAG, "hasSupportedObjectsInScreen# pageIndexListByRect : " + Arrays.toString(pageIndexList.toArray()));
        for (int pageIndex : pageIndexList) {
            if (hasSupportedObjectsInPage(pageIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An out-of-range index gives false. Otherwise the page is queried with the object-type values
     * 1, 64 and 128 in that order, and the first non-empty list gives true.
     */
    private boolean hasSupportedObjectsInPage(int pageIndex) {
        SpenWNote spenWNote = mComposerViewPresenter.getDoc();
        if (pageIndex < 0 || spenWNote.getPageCount() <= pageIndex) {
            return false;
        }

        SpenWPage page = spenWNote.getPage(pageIndex);
        List<? extends SpenObjectBase> objectList = page.getObjectList(1);
        if (objectList != null && !objectList.isEmpty()) {
            return true;
        }
        objectList = page.getObjectList(64);
        if (objectList != null && !objectList.isEmpty()) {
            return true;
        }
        objectList = page.getObjectList(128);
        return objectList != null && !objectList.isEmpty();
    }

    /**
     * Below API Q nothing happens. Any guide and old popup are dismissed first, and the current
     * zoom and scroll are recorded so that smoothScrollAndScaleToPrevState can return to them.
     */
    private void showAiDrawingPopup(String caller) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        dismissAiDrawingGuide();
        dismissAiDrawingPopup();
        mAiDrawingDataController.initOriginalZoomScrollInfo();
        Bundle savedInstanceState = new Bundle();
        // The fresh Bundle holds no saved popup state.
        showAiDrawingPopupDirectly(savedInstanceState, "showAiDrawingPopup/" + caller);
    }

    /**
     * The popup is built only after the fit animation, because the objects' content and view rects
     * depend on the final zoom and scroll. The zoom listener is also added only then, so the fit
     * animation itself cannot reach onZoom.
     */
    private void showAiDrawingPopupDirectly(final Bundle saveInstanceState, final String caller) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        smoothScrollAndScaleToFitRect(new Runnable() {
            @Override
            public void run() {
                updateObjectsContentRect();
                updateObjectsViewRect();

                LoggerBase.d(TAG, "showAiDrawingPopupDirectly, caller: " + caller + ",\nModelInfo: " + mAiDrawingDataController);

                registerSpenZoomListener();

                mAiDrawingPopup = new AiDrawingPopup(mHandler, mAiDrawingDataController);
                mAiDrawingPopup.init(mComposerViewPresenter, mAiDrawingDataController.getObjectsViewRect(), getAiDrawingPopupContract());
                mAiDrawingPopup.show();
            }
        });
    }

    private void dismissAiDrawingPopup() {
        dismissAiDrawingPopup(false);
    }

    /**
     * With no popup instance, a leftover view with the container id is still taken off its parent,
     * so no stale layout remains on screen.
     */
    private void dismissAiDrawingPopup(boolean withDelay) {
        if (mAiDrawingPopup == null) {
            LoggerBase.d(TAG, "dismissAiDrawingPopup, mAiDrawingPopup is null");
            View container = mComposerViewPresenter.getActivity().findViewById(R.id.ai_drawing_container);
            if (container != null) {
                ViewGroup containerParent = (ViewGroup) container.getParent();
                containerParent.removeView(container);
            }
            return;
        }
        mAiDrawingPopup.dismiss(withDelay);
    }

    private AiDrawingPopup.Contract getAiDrawingPopupContract() {
        if (mAiDrawingPopupContract == null) {
            mAiDrawingPopupContract = new AiDrawingPopup.Contract() {
                @Override
                public void releaseAiDrawing() {
                    AiDrawingManager.this.releaseAiDrawing(false);
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.Q)
                public void generateAiDrawing(String imageStyle) {
                    // State becomes RUNNING before the selection listener is removed. A new
                    // selection during generation therefore cannot reload inputs, and
                    // makeInputImageBitmap will not release the running maker.
                    mAiDrawingDataController.setAiDrawingState(Constant.State.RUNNING);
                    enableToolbar(false);
                    unregisterObjectSelectListener();
                    AiDrawingManager.this.generateAiDrawing(imageStyle);
                }

                @Override
                public void replaceAiDrawingResultImage(Bitmap resultImage) {
                    LoggerBase.w(TAG, "replaceAiDrawingResultImage, resultImage is null? " + (resultImage == null));
                    // The selected objects are deleted before the result goes into the insert
                    // rect. The session then ends with a delayed dismiss and skips the confirm
                    // dialog, since the result has been used.
                    deletePageSelectedObjects();
                    insertResultImageInBound(resultImage);
                    AiDrawingManager.this.releaseAiDrawing(true, true);
                }

                @Override
                public void pasteAiDrawingResultImage(Bitmap resultImage) {
                    LoggerBase.w(TAG, "pasteAiDrawingResultImage, resultImage is null? " + (resultImage == null));
                    // Unlike replace, the original objects stay, and the image goes into the
                    // separate paste rect.
                    pasteResultImageInBound(resultImage);
                    AiDrawingManager.this.releaseAiDrawing(true, true);
                }

                @Override
                public void copyAiDrawingResultImage(Bitmap resultImage) {
                    // Copy leaves the note unchanged and ends the session at once.
                    copyImageToClipboard(resultImage);
                    AiDrawingManager.this.releaseAiDrawing(true);
                }

                @Override
                public void onShow() {
                    // Fires when the popup appears. Once the input bitmap is rendered the state
                    // moves to READY and the selection highlight is cleared, and the popup is
                    // refreshed only if it is still on screen.
                    loadInputImageBitmap("onShow", 0, new Runnable() {
                        @Override
                        public void run() {
                            mAiDrawingDataController.setAiDrawingState(Constant.State.READY);
                            mComposerViewPresenter.getObjectManager().clearSelection();

                            if (isAiDrawingPopupShowing()) {
                                mAiDrawingPopup.loadAiDrawingInputImage();
                                mAiDrawingPopup.invalidate(AiDrawingPopup.InvalidateRequester.OBJECT_BITMAP_LOADED);
                            }
                        }
                    });
                }

                @Override
                public void onDismissed() {
                    LoggerBase.w(TAG, "onDismissed");
                    // The only place the popup reference is cleared, so this callback must run
                    // before a new session can see a null popup.
                    mAiDrawingPopup = null;
                }

                @Override
                public void onViewRectUpdated() {
                    // Same load as onShow, run again after the popup reports new view rects.
                    loadInputImageBitmap("onViewRectUpdated", 0, new Runnable() {
                        @Override
                        public void run() {
                            mAiDrawingDataController.setAiDrawingState(Constant.State.READY);
                            mComposerViewPresenter.getObjectManager().clearSelection();

                            if (isAiDrawingPopupShowing()) {
                                mAiDrawingPopup.loadAiDrawingInputImage();
                                mAiDrawingPopup.invalidate(AiDrawingPopup.InvalidateRequester.OBJECT_BITMAP_LOADED);
                            }
                        }
                    });
                }
            };
        }
        return mAiDrawingPopupContract;
    }

    /**
     * Does nothing in NONE or READY, so a released or already loaded session does not render
     * again. Rendering runs on the executor. An empty selection stops silently and never runs
     * endAction.
     */
    private void loadInputImageBitmap(final String caller, final int tryCount, final Runnable endAction) {
        if (mAiDrawingDataController.isAiDrawingNoneState() || mAiDrawingDataController.isAiDrawingReadyState()) {
            return;
        }

        getDataLoadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mComposerViewPresenter.getObjectManager().getSelectedObjectList().isEmpty()) {
                    LoggerBase.w(TAG, "loadInputImageBitmap# caller: " + caller
                            + ", tryCount: " + tryCount + ", failed, selected object is empty");
                    return;
                }

                LoggerBase.d(TAG, "loadInputImageBitmap# caller: " + caller
                        + ", tryCount: " + tryCount);

                boolean isSuccess = makeInputImageBitmap();
                if (!isSuccess) {
                    // retry with a 50ms delay while tryCount is 6 or less
                    if (tryCount <= 6) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadInputImageBitmap(caller, tryCount + 1, endAction);
                            }
                        }, 50);
                        return;
                    }
                } else if (endAction == null) {
                    return;
                }

                mHandler.post(endAction);
            }
        });
    }

    /**
     * Renders the selection at a size capped by the smaller window side. For example, a 1200×800
     * selection in a 1080×2340 window gives a target of 1080 and a scale of 1080 / 1200 = 0.9, a
     * 1080×720 capture that is then fitted to 1080×1080. An empty selected rect returns false,
     * which triggers the retries in loadInputImageBitmap.
     */
    private boolean makeInputImageBitmap() {
        ObjectManager objectManager = mComposerViewPresenter.getObjectManager();
        RectF rect = objectManager.getSelectedRect();
        float outputWidth = rect.width();
        float outputHeight = rect.height();
        if (outputWidth <= 0 || outputHeight <= 0) {
            return false;
        }

        Rect windowSize = DisplayUtils.getWindowSize(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getActivity().getResources().getConfiguration());
        int maxImageSize = (int) Math.max(outputWidth, outputHeight);
        int targetImageSize = Math.min(maxImageSize, Math.min(windowSize.width(), windowSize.height()));
        LoggerBase.d(TAG, "makeInputImageBitmap# selected object width : " + outputWidth + ", height : " + outputHeight
                + ", windowSize : " + windowSize
                + ", targetSize : " + targetImageSize);
        float scale;
        if (outputWidth > outputHeight) {
            scale = targetImageSize / outputWidth;
        } else {
            scale = targetImageSize / outputHeight;
        }
        // Control bitmaps are switched off only for the two captures and switched back on right
        // after.
        objectManager.setControlBitmap(false);
        LoggerBase.d(TAG, "makeInputImageBitmap# before load scaledBitmap");
        Bitmap outputImage = objectManager.getSelectedData(scale, scale);
        Bitmap originalImage = objectManager.getSelectedData();
        LoggerBase.d(TAG, "makeInputImageBitmap# after load scaledBitmap");
        objectManager.setControlBitmap(true);

        // Each source bitmap is recycled once its scaled copy exists, so it must not be used after
        // these lines.
        Bitmap finalBitmap = AiDrawingUtil.getScaledImage(outputImage, targetImageSize, targetImageSize);
        outputImage.recycle();
        Bitmap scaledOriginalImage = AiDrawingUtil.getScaledImage(originalImage, mAiDrawingDataController.getObjectsContentRect());
        originalImage.recycle();

        String filePath = mAiDrawingDataController.getAiDrawingInputFilePath();
        // Both files are PNG, a lossless format that ignores the quality argument. The input file
        // is what the maker receives, and the original file is the unscaled capture fitted to the
        // objects content rect.
        ImageUtil.saveBitmapToFileCache(finalBitmap, filePath, Bitmap.CompressFormat.PNG, 100, 0, true);

        String path = mAiDrawingDataController.getAiDrawingOriginalFilePath();
        ImageUtil.saveBitmapToFileCache(scaledOriginalImage, path, Bitmap.CompressFormat.PNG, 95, 0, true);

        LoggerBase.d(TAG, "makeInputImageBitmap# finalBitmap width : " + finalBitmap.getWidth() + ", height : " + finalBitmap.getHeight()
                + ", fileSize: " + FileUtils.getFileSize(filePath));
        if (mSketchToImageMaker != null) {
            // A generation still running on the previous maker keeps it, so its result arrives.
            if (!mAiDrawingDataController.isAiDrawingRunningState()) {
                mSketchToImageMaker.release();
            }
            mSketchToImageMaker = null;
        }
        // A new maker is built from the fresh bitmap and starts pre-processing at once, so a later
        // generateAiDrawing reuses it instead of reading the file.
        mSketchToImageMaker = new DrawingMaker(finalBitmap);
        mSketchToImageMaker.requestPreProcess();

        return true;
    }

    /**
     * endAction always runs on the handler, wrapped in a post-end runnable that may itself be
     * posted. An invalid focus rect skips the animation. A vertical page layout fits the focus
     * rect. Otherwise nothing moves when the rect already lies in the original content rect, and
     * the current page is fitted when it does not.
     */
    private void smoothScrollAndScaleToFitRect(Runnable endAction) {
        RectF focusRect = mAiDrawingDataController.generateFocusRect();
        final Runnable postEndAction = new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (endAction == null) {
                            return;
                        }
                        endAction.run();
                    }
                });
            }
        };
        if (focusRect == null) {
            LoggerBase.w(TAG, "smoothScrollAndScaleToFitRect, can not need to call smoothScrollAndScaleToFitRect, focusRect is invalid, call endAction directly");
            mHandler.post(postEndAction);
            return;
        }

        boolean isVertical = mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController()
                .getPageLayoutState().isVertical();
        LoggerBase.w(TAG, "smoothScrollAndScaleToFitRect, focusRect: " + focusRect
                + ", width: " + focusRect.width()
                + ", height: " + focusRect.height()
                + ", isVertical: " + isVertical);
        if (isVertical) {
            smoothScrollAndScaleToFitRect(focusRect, postEndAction);
        } else {
            boolean isFocusRectInOriginalContentRect = mAiDrawingDataController.isRectInOriginalContentRect(focusRect);
            LoggerBase.w(TAG, "smoothScrollAndScaleToFitRect, originalContentRect: " + mAiDrawingDataController.getOriginalContentRect()
                    + ", isFocusRectInOriginalContentRect: " + isFocusRectInOriginalContentRect);
            if (isFocusRectInOriginalContentRect) {
                mHandler.post(postEndAction);
            } else {
                smoothScrollAndScaleToFitPage(mComposerViewPresenter.getCurrentPageIndex(), postEndAction, 0);
            }
        }
    }

    /**
     * Delegates to the presenter and returns its result, which the callers above ignore.
     */
    private boolean smoothScrollAndScaleToFitRect(RectF spenPage, Runnable postEndEvent) {
        return mComposerViewPresenter.smoothScrollAndScaleToFitRect(spenPage, postEndEvent);
    }

    private boolean smoothScrollAndScaleTo(PointF point, float scale) {
        return mComposerViewPresenter.smoothScrollAndScaleTo(point, scale);
    }

    private void smoothScrollAndScaleToFitPage(final int pageIndex, Runnable postEndEvent,
                                               int delayTime) {
        mComposerViewPresenter.smoothScrollAndScaleToFitPage(pageIndex, postEndEvent, delayTime);
    }

    private SpenNoteZoomScroller getNoteZoomScroller() {
        return mComposerViewPresenter.getObjectManager().getNoteZoomScroller();
    }

    /**
     * Runs on the handler. With no saved content rect, which zoom and reselection both clear, it
     * fits the target page when its index is zero or more. Otherwise it only zooms back out to the
     * saved scale and never zooms in.
     */
    private void smoothScrollAndScaleToPrevState() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RectF originalContentRect = mAiDrawingDataController.getOriginalContentRect();
                float originalZoomScale = mAiDrawingDataController.getOriginalZoomScale();
                LoggerBase.d(TAG, "smoothScrollAndScaleToPrevState, originalContentRect is null? " + (originalContentRect == null)
                        + ", originalZoomScale: " + originalZoomScale
                        + ", currentZoomScale: " + getNoteZoomScroller().getZoomScale());
                if (originalContentRect == null) {
                    int targetPageIndex = mAiDrawingDataController.getTargetPageIndex();
                    if (targetPageIndex >= 0) {
                        smoothScrollAndScaleToFitPage(targetPageIndex, new Runnable() {
                            @Override
                            public void run() {
                                LoggerBase.d(TAG, "smoothScrollAndScaleToPrevState# zoom end");
                            }
                        }, 0);
                    }
                } else if (originalZoomScale < getNoteZoomScroller().getZoomScale()) {
                    smoothScrollAndScaleTo(new PointF(originalContentRect.left, originalContentRect.top), originalZoomScale);
                }
            }
        });
    }

    /**
     * A null image inserts nothing. Otherwise the image is adjusted to the insert rect and placed
     * in that rect with the "ai_drawing_creator" property set to 1.
     */
    private void insertResultImageInBound(Bitmap resultImage) {
        if (resultImage == null) {
            return;
        }
        RectF insertRect = mAiDrawingDataController.getObjectsInsertRect();
        Bitmap srcBitmap = mAiDrawingDataController.adjustResultImage(insertRect, resultImage);
        mComposerViewPresenter.getObjectManager().insertImageInBound(srcBitmap, insertRect, Collections.singletonMap("ai_drawing_creator", 1));
    }

    /**
     * Same as insert but uses the paste rect, which the controller supplies separately.
     */
    private void pasteResultImageInBound(Bitmap resultImage) {
        if (resultImage == null) {
            return;
        }
        RectF pasteRect = mAiDrawingDataController.getObjectsPasteRect();
        Bitmap srcBitmap = mAiDrawingDataController.adjustResultImage(pasteRect, resultImage);
        mComposerViewPresenter.getObjectManager().insertImageInBound(srcBitmap, pasteRect, Collections.singletonMap("ai_drawing_creator", 1));
    }

    /**
     * Groups the deleted objects by page for one multi-page delete. If two infos share a page
     * index, the later list replaces the earlier one.
     */
    private void deletePageSelectedObjects() {
        HashMap<Integer, ArrayList<SpenObjectBase>> pageObjectMap = new HashMap<>();
        for (AiDrawingDataController.PageObjectsInfo objectInfo : mAiDrawingDataController.getSelectedObjectInfos()) {
            pageObjectMap.put(objectInfo.pageIndex, objectInfo.objects);
        }
        mComposerViewPresenter.getObjectManager().deleteMultiplePageObjects(pageObjectMap);
    }

    /**
     * Runs on the executor. If the controller fails to load, the selection is cleared and
     * endAction is not run. On success endAction is posted to the handler.
     */
    private void loadObjectInfos(final ArrayList<SpenObjectBase> selectedObjectList, final String caller, final Runnable endAction) {
        getDataLoadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = mAiDrawingDataController.loadObjectInfos(mComposerViewPresenter.getDoc(), selectedObjectList, caller);
                if (!result) {
                    mComposerViewPresenter.getObjectManager().clearSelection();
                    return;
                }
                if (endAction != null) {
                    mHandler.post(endAction);
                }
            }
        });
    }

    private void releaseSelectedObjectInfos() {
        mAiDrawingDataController.releaseObjectInfos();
    }

    /**
     * shutdown lets queued tasks run but refuses new ones. Clearing the field makes
     * getDataLoadExecutor create a new executor next time.
     */
    private void releaseDataLoadExecutor() {
        if (mDataLoadExecutor != null) {
            mDataLoadExecutor.shutdown();
            mDataLoadExecutor = null;
        }
    }

    /**
     * Registering adds the listener again on each call. Only the instance is reused, and it is
     * cleared by unregister.
     */
    private void registerObjectSelectListener() {
        if (mSpenObjectSelectListener == null) {
            mSpenObjectSelectListener = new SpenObjectSelectListener() {
                @Override
                public void onObjectSelected(ArrayList<SpenWPage> spenWPages, ArrayList<SpenObjectBase> objectList, boolean selected) {
                    super.onObjectSelected(spenWPages, objectList, selected);
                    LoggerBase.d(TAG, "onObjectSelected, selected: " + selected);
                    // Deselection events are ignored, so clearing the selection in this class does
                    // not end or reload a session.
                    if (!selected) {
                        return;
                    }

                    // Unsupported objects are filtered out and reselected first. An empty
                    // remainder shows the guide, and anything else reloads object infos for the
                    // new selection.
                    removeUnsupportedObjects(objectList, "onObjectSelected");
                    if (objectList.isEmpty()) {
                        showAiDrawingGuide(R.string.ai_drawing_no_drawing_found_in_selected_area);
                    } else {
                        loadObjectInfos(objectList, "onObjectSelected", new Runnable() {
                            @Override
                            public void run() {
                                onObjectInfoLoaded("onObjectSelected");
                            }
                        });
                    }
                }
            };
        }
        LoggerBase.d(TAG, "registerObjectSelectListener");
        mComposerViewPresenter.getListenerManager().addSpenObjectSelectListener(mSpenObjectSelectListener);
    }

    /**
     * Safe to call when not registered. Clearing the field makes the next register build a new
     * listener.
     */
    private void unregisterObjectSelectListener() {
        if (mSpenObjectSelectListener == null) {
            return;
        }
        LoggerBase.d(TAG, "unregisterObjectSelectListener");
        mComposerViewPresenter.getListenerManager().removeSpenObjectSelectListener(mSpenObjectSelectListener);
        mSpenObjectSelectListener = null;
    }

    /**
     * Runs on the handler after object infos load. State becomes VIEW_INIT and the zoom listener
     * is removed during refitting. With a popup showing, the saved content rect is dropped and the
     * view is refitted only if the content rect changed. Otherwise a new popup is opened.
     */
    private void onObjectInfoLoaded(String caller) {
        boolean isPopupShowing = isAiDrawingPopupShowing();
        LoggerBase.d(TAG, "onObjectInfoLoaded, caller: " + caller + ", isAiDrawingPopupShowing: " + isPopupShowing
                + ", prevState: " + mAiDrawingDataController.getAiDrawingState());
        mAiDrawingDataController.setAiDrawingState(Constant.State.VIEW_INIT);
        mAiDrawingDataController.initPageIndex();
        unregisterSpenZoomListener();

        if (isPopupShowing) {
            mAiDrawingDataController.releaseOriginalContentRect();
            boolean isObjectsContentRectChanged = updateObjectsContentRect();
            Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    registerSpenZoomListener();
                    updateObjectsViewRect(true);
                }
            };
            // The popup layout is hidden during a refit animation so it does not show at stale
            // coordinates. endAction re-adds the zoom listener and pushes the new view rect.
            mAiDrawingPopup.updateRevealEffectView();
            if (isObjectsContentRectChanged) {
                mAiDrawingPopup.hideAiDrawingLayout();
                smoothScrollAndScaleToFitRect(endAction);
            } else {
                endAction.run();
            }
        } else {
            showAiDrawingPopup(caller);
        }
    }

    public boolean isAiDrawingPopupShowing() {
        return mAiDrawingPopup != null && mAiDrawingPopup.isShowing();
    }

    /**
     * Returns whether the objects' content rect changed, which decides whether onObjectInfoLoaded
     * animates.
     */
    private boolean updateObjectsContentRect() {
        return mAiDrawingDataController.updateObjectsContentRect();
    }

    /**
     * The controller's view rect is always recomputed, but it is pushed to the popup only when
     * asked and a popup exists.
     */
    private void updateObjectsViewRect(boolean useAiDrawingPopup) {
        mAiDrawingDataController.updateObjectsViewRect();
        if (useAiDrawingPopup && mAiDrawingPopup != null) {
            mAiDrawingPopup.updateObjectsViewRect(mAiDrawingDataController.getObjectsViewRect());
        }
    }

    private void updateObjectsViewRect() {
        updateObjectsViewRect(false);
    }

    /**
     * Adds the listener only once. A zoom while the controller reports a scroll-zoom-enabled state
     * ends the session without confirmation. The saved content rect is dropped first, so
     * smoothScrollAndScaleToPrevState fits the target page instead of restoring the old scale.
     */
    private void registerSpenZoomListener() {
        if (mSpenZoomListener != null) {
            return;
        }
        mSpenZoomListener = new SpenZoomListenerImpl.ZoomListener() {
            @Override
            public void onZoom(float zoomRatio, float distanceX, float distanceY, float totalRatio, float previousZoomLevel) {
                LoggerBase.d(TAG, "onZoom, state: " + mAiDrawingDataController.getAiDrawingState());
                if (mAiDrawingDataController.isScrollZoomEnabledState()) {
                    mAiDrawingDataController.releaseOriginalContentRect();
                    releaseAiDrawing(true, true);
                }
            }
        };
        mComposerViewPresenter.getListenerManager().addZoomListener(mSpenZoomListener);
    }

    private void unregisterSpenZoomListener() {
        if (mSpenZoomListener == null) {
            return;
        }
        mComposerViewPresenter.getListenerManager().removeZoomListener(mSpenZoomListener);
        mSpenZoomListener = null;
    }

    /**
     * The show decision is taken before anything is hidden. The zoom listener is removed and the
     * toolbars are synced to the current state. After 500 ms the popup is either rebuilt, with the
     * restored confirm dialog reattached, or kept and refitted with new rects.
     */
    private void updateAiDrawingPopupLayout(final Bundle saveInstanceState, boolean forceShow, final String caller) {
        boolean isPopupShowing = isAiDrawingPopupShowing();
        LoggerBase.d(TAG, "updateAiDrawingPopupLayout, caller: " + caller + ", isAiDrawingPopupShowing: " + isPopupShowing + ", forceShowing: " + forceShow);
        final boolean isShowPopupRequired = !isAiDrawingPopupShowing() || forceShow;
        unregisterSpenZoomListener();

        if (isPopupShowing && mAiDrawingPopup != null) {
            mAiDrawingPopup.hideAiDrawingLayout();
        }
        mComposerViewPresenter.getHWToolbarPresenter().updateSelectionMode();
        // Toolbar enablement follows the controller state, so a restored RUNNING session stays
        // disabled.
        enableToolbar(mAiDrawingDataController.isToolbarEnabledState());

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowPopupRequired) {
                    restoreReleaseConfirmDialogFragment();
                    showAiDrawingPopupDirectly(saveInstanceState, caller);
                } else {
                    smoothScrollAndScaleToFitRect(new Runnable() {
                        @Override
                        public void run() {
                            registerSpenZoomListener();
                            updateObjectsContentRect();
                            updateObjectsViewRect(true);
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * With the confirm check on and results FINISHED, only the dialog is shown and nothing is
     * released. Otherwise state becomes NONE first, so pending input loads and retries stop.
     * Teardown then removes the UI, listeners, files and maker, and restores toolbar mode and
     * zoom.
     */
    private void releaseAiDrawing(boolean ignoreConfirmDialog, boolean withDelay) {
        LoggerBase.d(TAG, "releaseAiDrawing, withDelay: " + withDelay + " withDelay: " + withDelay);
        if (!ignoreConfirmDialog && mAiDrawingDataController.isAiDrawingFinishedState()) {
            showReleaseConfirmDialogFragment();
        } else {
            dismissAiDrawingGuide();
            mAiDrawingDataController.setAiDrawingState(Constant.State.NONE);
            releaseDataLoadExecutor();
            dismissAiDrawingPopup(withDelay);
            enableToolbar(true);
            unregisterSpenZoomListener();
            smoothScrollAndScaleToPrevState();
            mAiDrawingDataController.initPageIndex();

            releaseSelectedObjectInfos();
            deleteDrawingFiles();
            cancelSketchToImageMaker();
            releaseSketchToImageMaker();
            unregisterObjectSelectListener();
            restoreHwToolbarState();
        }
    }

    /**
     * Returns early when no toolbar state was saved. A saved menu set containing 65536 switches to
     * Text mode instead of restoring, and the saved state is then cleared so it is applied at most
     * once.
     */
    private void restoreHwToolbarState() {
        HwToolbarState prevHwToolbarState = mAiDrawingDataController.getPrevHwToolbarState();
        if (prevHwToolbarState == null) {
            return;
        }
        if (prevHwToolbarState.getSelectedMenu().contains(65536)) {
            mComposerViewPresenter.getComposerModel().getModeManager()
                    .setMode(Mode.Text, "AiDrawingManager/restoreHwToolbarState", true);
        } else {
            mComposerViewPresenter.getHWToolbarPresenter().restoreHwToolbarState(prevHwToolbarState);
        }
        mAiDrawingDataController.releasePrevHwToolbarState();
    }

    /**
     * Reuses a dialog already in the fragment manager under the same tag, and gives a new one the
     * shared contract before showing it with state loss allowed.
     */
    private void showReleaseConfirmDialogFragment() {
        AppCompatActivity activity = (AppCompatActivity) mComposerViewPresenter.getActivity();
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        AiDrawingReleaseConfirmDialogFragment fragment = (AiDrawingReleaseConfirmDialogFragment) supportFragmentManager
                .findFragmentByTag(AiDrawingReleaseConfirmDialogFragment.TAG);
        if (fragment == null) {
            fragment = new AiDrawingReleaseConfirmDialogFragment();
            fragment.setContract(mReleaseConfirmDialogContract);
        }

        fragment.showAllowingStateLoss(supportFragmentManager);
    }

    /**
     * Re-attaches the contract to a release confirm dialog that the fragment manager has restored.
     */
    private void restoreReleaseConfirmDialogFragment() {
        AppCompatActivity activity = (AppCompatActivity) mComposerViewPresenter.getActivity();
        AiDrawingReleaseConfirmDialogFragment fragment = (AiDrawingReleaseConfirmDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(AiDrawingReleaseConfirmDialogFragment.TAG);
        if (fragment == null) {
            return;
        }
        fragment.setContract(mReleaseConfirmDialogContract);
    }

    /**
     * One shared instance, so a new dialog and a restored one both call back into this manager.
     * Confirming ends the session with the confirm check skipped and a delayed dismiss.
     */
    private final AiDrawingReleaseConfirmDialogFragment.Contract mReleaseConfirmDialogContract =
            new AiDrawingReleaseConfirmDialogFragment.Contract() {
                @Override
                public void onConfirm() {
                    // 강제로 종료 (Replace, Copy 하지 않고)
                    AiDrawingManager.this.releaseAiDrawing(true, true);
                }
            };

    /**
     * Counts a session as active in GUIDE as well, when no popup exists yet but the state is no
     * longer NONE.
     */
    public boolean isAiDrawingActivated() {
        return isAiDrawingPopupShowing() || !mAiDrawingDataController.isAiDrawingNoneState();
    }

    /**
     * Frees the maker and clears it, so the next session builds a new one in makeInputImageBitmap
     * or generateAiDrawing.
     */
    private void releaseSketchToImageMaker() {
        LoggerBase.d(TAG, "releaseSketchToImageMaker");
        if (mSketchToImageMaker != null) {
            mSketchToImageMaker.release();
            mSketchToImageMaker = null;
        }
    }

}
