/*
 * Connects a native convert-to-text handle to a floating result view and two listener interfaces.
 * Each public execute method sets mMode and asks the native side to start work. It refuses to
 * start while the floating view is visible, and it returns false until setNativeHandle has stored
 * a non-zero handle. Private callback methods route progress, failure and results by mode: to the
 * auto-format listener in auto-format mode, and to the convert-to-text listener otherwise.
 * onShowFloatingTextResult drives the FloatingTextResult, which is built in the constructor and
 * rebuilt whenever the dark-mode flags change. close() releases the view and finalizes the native
 * handle.
 */
package com.samsung.android.sdk.pen.recoguifeature.converttotext;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.recoguifeature.SPenRecognitionWorker;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.floating.FloatingTextResult;
import com.samsung.android.sdk.pen.util.SpenAnalyticsUtil;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import java.util.ArrayList;
import java.util.Locale;

public class SpenConvertToTextManager {
    private static final String TAG = "ConvertToTextManager";

    /**
     * Compared in setDarkModeEnabled with the RGB bits of page 0's background, with alpha masked
     * off, to decide mIsDarkBackground.
     */
    private static final int DARK_COLOR = 0x010101;

    private Context mContext = null;
    /**
     * Zero means there is no native object. Every method that forwards to a Native_ call checks
     * for zero first. setNativeHandle sets it and close() resets it to zero.
     */
    private long mNativeConvertToTextView = 0;
    private SpenWNote mDocument = null;

    /**
     * Created in the constructor and replaced in setDarkModeEnabled. Most public methods read its
     * visibility without a null check, so they expect to run between construction and close().
     */
    private FloatingTextResult mFloatingTextResult;
    private SpenConvertToTextListener mSpenConvertToTextListener = null;
    private SpenAutoFormatListener mSpenAutoFormatListener = null;
    private ViewGroup mCanvasLayout = null;

    /**
     * These three flags are passed to FloatingTextResult.construct. setDarkModeEnabled rebuilds
     * the view whenever any of them changes.
     */
    private boolean mIsDarkModeGUI;
    private boolean mIsDarkTransparentBackground;
    private boolean mIsDarkBackground;

    /**
     * Chooses which listener receives callbacks and which analytics codes are logged. Each execute
     * method sets it before calling native, so it keeps the new value even when the native call
     * fails.
     */
    private SpenConvertToTextMode mMode = SpenConvertToTextMode.MODE_DEFAULT;

    /**
     * Passes this manager to the native side together with the handle; setNativeHandle calls it
     * only for a non-zero handle.
     */
    private static native void Native_init(long nativePtr, SpenConvertToTextManager instance);

    private static native void Native_setConvertToTextEnabled(long nativePtr, boolean enabled);

    private static native boolean Native_executeConvertToTextFromPoint(long nativePtr, float pressX, float pressY);

    private static native boolean Native_executeConvertToText(long nativePtr);

    private static native boolean Native_executeExtractText(long nativePtr);

    private static native boolean Native_refreshTextResult(long nativePtr);

    private static native void Native_closeControl(long nativePtr);

    private static native void Native_finalize(long nativePtr);

    private static native boolean Native_cancelConvertToText(long nativePtr);

    private static native boolean Native_executeAutoFormatExtractText(long nativePtr);

    private static native void Native_setTextTransformEnabled(long nativePtr, boolean enabled);

    private static native void Native_onClickTextResult(long nativePtr);

    private static native boolean Native_executeAutoFormatAnalyze(long nativePtr, ArrayList<RectF> rectList, boolean showContext);

    private static native boolean Native_executeAutoFormatRecognize(long nativePtr, ArrayList<RectF> rectList, boolean showContext);

    private static native boolean Native_closeAutoFormat(long nativePtr);

    private static native boolean Native_maxAutoFormatAnalyze(long nativePtr);

    private static native boolean Native_nextAutoFormatAnalyze(long nativePtr);

    /**
     * Static accessors like this one let the anonymous ActionListener in createFloatingTextResult
     * read the outer fields.
     */
    public static SpenWNote getDocument(SpenConvertToTextManager instance) {
        return instance.mDocument;
    }

    public static FloatingTextResult getFloatingTextResult(SpenConvertToTextManager instance) {
        return instance.mFloatingTextResult;
    }

    public static SpenConvertToTextMode getMode(SpenConvertToTextManager instance) {
        return instance.mMode;
    }

    /**
     * Results are dropped when no auto-format listener is set. Failure is reported only when
     * showContext is true and the result list is empty. With showContext false, an empty list
     * still reaches onResultAnalyze.
     */
    private void OnAutoFormatAnalyzeResult(boolean showContext, ArrayList<RectF> resultRectList, ArrayList<RectF> viewRectList, boolean isTextIncluded) {
        Log.d(TAG, "[AutoFormat] OnAutoFormatAnalyzeResult showContext : " + showContext + ", isTextIncluded : " + isTextIncluded);
        if (mSpenAutoFormatListener == null) {
            return;
        }

        if (showContext && resultRectList.isEmpty()) {
            Log.d(TAG, "[AutoFormat] OnAutoFormatAnalyzeResult onFailed!!");
            mSpenAutoFormatListener.onFailed();
        }else{
            printRectList("ConvertToTextManager::OnAutoFormatAnalyzeResult resultRectList", resultRectList);
            printRectList("ConvertToTextManager::OnAutoFormatAnalyzeResult resultViewRectList", viewRectList);
            mSpenAutoFormatListener.onResultAnalyze(showContext, resultRectList, viewRectList, isTextIncluded);
        }
    }

    /**
     * Same failure rule as the analyze callback. The log line reads text.length(), so text must be
     * non-null here.
     */
    private void OnAutoFormatRecognizeResult(boolean showContext, ArrayList<RectF> resultRectList, ArrayList<RectF> resultViewRectList,
        String text, ArrayList<SpenTextSpanBase> textSpan) {
        Log.d(TAG, "[AutoFormat] OnAutoFormatRecognizeResult showContext : " + showContext + ", text : " + text.length());
        if (mSpenAutoFormatListener == null) {
            return;
        }

        if (showContext && resultRectList.isEmpty()) {
            Log.d(TAG, "[AutoFormat] OnAutoFormatRecognizeResult onFailed!!");
            mSpenAutoFormatListener.onFailed();
        }else{
            printRectList("ConvertToTextManager::OnAutoFormatRecognizeResult resultRectList", resultRectList);
            printRectList("ConvertToTextManager::OnAutoFormatRecognizeResult resultViewRectList", resultViewRectList);
            mSpenAutoFormatListener.onResultRecognize(showContext, resultRectList, resultViewRectList, text, textSpan);
        }
    }

    /**
     * Forwards to the auto-format listener whatever the current mode is; the convert-to-text
     * listener is never told.
     */
    private void OnControlClosed() {
        if (mSpenAutoFormatListener != null) {
            Log.i(TAG, "[AutoFormat] OnControlClosed");
            mSpenAutoFormatListener.onControlClosed();
        }
    }

    /**
     * Builds a new view with the current dark flags, wires its user actions and applies the given
     * visibility. It does not attach the view to a parent, so callers add it to mCanvasLayout
     * themselves.
     */
    private void createFloatingTextResult(int visibility) {
        mFloatingTextResult = new FloatingTextResult(mContext);
        mFloatingTextResult.construct(mIsDarkModeGUI, mIsDarkTransparentBackground, mIsDarkBackground);
        mFloatingTextResult.setListener(new FloatingTextResult.ActionListener() {
            @Override
            public void onConvert(SpannableStringBuilder text, RectF resultRect) {
                // isHistoryGroup records whether this call opened the history group, so only a
                // group it began is closed afterwards. If the document is already grouping
                // history, that outer group is left open for whoever started it.
                boolean isHistoryGroup = false;
                if (SpenConvertToTextManager.getDocument(SpenConvertToTextManager.this) != null
                        && !SpenConvertToTextManager.getDocument(SpenConvertToTextManager.this).isGroupingHistory()) {
                    SpenConvertToTextManager.getDocument(SpenConvertToTextManager.this).beginHistoryGroup();
                    isHistoryGroup = true;
                }

                // The native click notice is skipped when no handle is set, but the listener is
                // still told about the conversion.
                if (SpenConvertToTextManager.getNativeConvertToTextView(SpenConvertToTextManager.this) != 0) {
                    SpenConvertToTextManager.onClickNativeTextResult(SpenConvertToTextManager.getNativeConvertToTextView(SpenConvertToTextManager.this));
                }
                if (SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this) != null) {
                    SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this).onConvertToText(text, resultRect);
                }

                if (SpenConvertToTextManager.getDocument(SpenConvertToTextManager.this) != null
                        && isHistoryGroup) {
                    SpenConvertToTextManager.getDocument(SpenConvertToTextManager.this).endHistoryGroup();
                }

                // The analytics pair is chosen by mode. MODE_DEFAULT and MODE_AUTO_FORMAT both
                // fall into the else branch.
                if (SpenConvertToTextManager.getMode(SpenConvertToTextManager.this) == SpenConvertToTextMode.MODE_EXTRACT_TEXT) {
                    SpenAnalyticsUtil.getInstance().insertLog(411, 4508);
                } else {
                    SpenAnalyticsUtil.getInstance().insertLog(412, 4310);
                }
            }

            @Override
            public void onCopy(CharSequence text) {
                // Empty text is not forwarded to the listener, but the analytics entry is still
                // logged.
                if (SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this) != null && !(text.toString().isEmpty())) {
                    SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this).onCopySelected(text);
                }

                if (SpenConvertToTextManager.getMode(SpenConvertToTextManager.this) == SpenConvertToTextMode.MODE_EXTRACT_TEXT) {
                    SpenAnalyticsUtil.getInstance().insertLog(411, 4507);
                } else {
                    SpenAnalyticsUtil.getInstance().insertLog(412, 4319);
                }
            }

            @Override
            public void onSetting() {
                if (SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this) != null) {
                    SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this).onSetting();
                }


                // Opening the settings logs analytics only in extract-text mode.
                if (SpenConvertToTextManager.getMode(SpenConvertToTextManager.this) == SpenConvertToTextMode.MODE_EXTRACT_TEXT) {
                    SpenAnalyticsUtil.getInstance().insertLog(411, 4505);
                }

            }

            @Override
            public void onClose() {
                // Cancels on the native side first, whatever the cancel call returns.
                // cancelConvertToText, by contrast, stops when native cancel reports false.
                if (SpenConvertToTextManager.getNativeConvertToTextView(SpenConvertToTextManager.this) != 0) {
                    SpenConvertToTextManager.cancelNativeConvertToText(SpenConvertToTextManager.getNativeConvertToTextView(SpenConvertToTextManager.this));
                }

                if (SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this) != null) {
                    // Focus and spans are cleared only when a listener exists, which mirrors
                    // cancelConvertToText.
                    SpenConvertToTextManager.getFloatingTextResult(SpenConvertToTextManager.this).requestTextFocus(false);
                    SpenConvertToTextManager.getFloatingTextResult(SpenConvertToTextManager.this).clearSpan();
                    SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this).onClose();
                }

                if (SpenConvertToTextManager.getMode(SpenConvertToTextManager.this) == SpenConvertToTextMode.MODE_EXTRACT_TEXT) {
                    SpenAnalyticsUtil.getInstance().insertLog(411, 4506);
                }


            }

            @Override
            public void onEditTextOverflow(boolean isOverflowed) {
                // The overflow flag selects which listener callback runs, and each callback
                // receives its own fixed value. Nothing is sent when no listener is set.
                if (SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this) != null) {
                    if (isOverflowed) {
                        SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this).onEditLineOverflow(50);
                    } else {
                        SpenConvertToTextManager.getRecognitionListener(SpenConvertToTextManager.this).onEditTextOverflow(3000);
                    }
                }
            }
        });

        mFloatingTextResult.setVisibility(visibility);
    }

    public static long getNativeConvertToTextView(SpenConvertToTextManager instance) {
        return instance.mNativeConvertToTextView;
    }

    public static SpenConvertToTextListener getRecognitionListener(SpenConvertToTextManager instance) {
        return instance.mSpenConvertToTextListener;
    }
    /**
     * Static wrappers like this let the anonymous listener call native methods with a handle it
     * has already read and checked.
     */
    public static void cancelNativeConvertToText(long nativePtr) {
        Native_cancelConvertToText(nativePtr);
    }

    public static void onClickNativeTextResult(long nativePtr) {
        Native_onClickTextResult(nativePtr);
    }

    /**
     * Compares two lists element by element and in order, using RectF.equals. A null
     * originRectList or a size mismatch gives false. For example, [A, B] against [B, A] is false.
     * inputRectList must be non-null.
     */
    private boolean isSameRectList(ArrayList<RectF> inputRectList, ArrayList<RectF> originRectList) {
        if (originRectList == null || originRectList.size() != inputRectList.size()) {
            return false;
        }

        for (int i = 0; i < originRectList.size(); i++) {
            if (!originRectList.get(i).equals(inputRectList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the auto-format listener only when the mode is auto-format and that listener is set.
     * Otherwise it falls back to the convert-to-text listener, even in auto-format mode when no
     * auto-format listener exists.
     */
    private void onConvertToTextFailed(boolean isNoHandwriting) {
        if (mMode == SpenConvertToTextMode.MODE_AUTO_FORMAT && mSpenAutoFormatListener != null) {
            Log.d(TAG, "[AutoFormat] onConvertToTextFailed isNoHandwriting :" + Boolean.toString(isNoHandwriting));
            mSpenAutoFormatListener.onRecognitionFailed(isNoHandwriting);
        } else if (mSpenConvertToTextListener != null) {
            Log.d(TAG, "onConvertToTextFailed isNoHandwriting :" + Boolean.toString(isNoHandwriting));
            mSpenConvertToTextListener.onConvertToTextFailed(isNoHandwriting);
        }
    }

    /**
     * Uses the same routing rule as onConvertToTextFailed.
     */
    private void onConvertToTextRunning(boolean isRunning) {
        if (mMode == SpenConvertToTextMode.MODE_AUTO_FORMAT && mSpenAutoFormatListener != null) {
            Log.d(TAG, "[AutoFormat] onConvertToTextRunning isRunning :" + Boolean.toString(isRunning));
            mSpenAutoFormatListener.onRecognitionRunning(isRunning);
        } else if (mSpenConvertToTextListener != null) {
            Log.d(TAG, "onConvertToTextRunning isRunning :" + Boolean.toString(isRunning));
            mSpenConvertToTextListener.onConvertToTextRunning(isRunning);
        }
    }

    /**
     * Only auto-format mode with a listener receives updates; every other mode drops them.
     */
    private void onUpdated(boolean isMaxLineChanged, boolean isMoved) {
        if (mMode == SpenConvertToTextMode.MODE_AUTO_FORMAT && mSpenAutoFormatListener != null) {
            Log.d(TAG, String.format("[AutoFormat] onUpdated isMaxLine[%s], isControlMoved[%s]",
                Boolean.toString(isMaxLineChanged), Boolean.toString(isMoved)));
            mSpenAutoFormatListener.onUpdated(isMaxLineChanged, isMoved);
        }
    }

    /**
     * In auto-format mode it returns without touching the floating view. Otherwise it recreates
     * the view if it is null, attaches it to the canvas when one is set, updates the preview and
     * then shows or hides it.
     */
    private void onShowFloatingTextResult(boolean show, boolean first, ArrayList<RectF> resultRectList,
                                                 ArrayList<RectF> resultViewRectList, ArrayList<RectF> underlineRectList, String text, ArrayList<SpenTextSpanBase> spenTextSpanList) {
        if (mMode == SpenConvertToTextMode.MODE_AUTO_FORMAT) {
            Log.e(TAG, "[AutoFormat] onShowFloatingTextResult");
            return;
        }

        if (mFloatingTextResult == null) {
            createFloatingTextResult(View.VISIBLE);
            if (mCanvasLayout != null) {
                mCanvasLayout.addView(mFloatingTextResult);
            }
        }

        // The preview is replaced only for non-empty text. A null or empty text with show true
        // just makes the previous contents visible again.
        if ((!(text == null || text.isEmpty()))) {
            if (mSpenConvertToTextListener != null && show) {
                mSpenConvertToTextListener.onUpdateRecognitionLanguage();
            }
            // The layout direction is updated before showPreview, so the new text is laid out in
            // the current recognition language's direction.
            updateLayoutDirection();
            mFloatingTextResult.getResultRect();

            mFloatingTextResult.showPreview(first, text, spenTextSpanList, resultRectList, resultViewRectList,
                underlineRectList);
        }

        // Page 0's background colour tints the view only when dark GUI is on and the background is
        // not dark-transparent.
        if (mDocument != null) {
            if (mIsDarkModeGUI && !mIsDarkTransparentBackground) {
                int pageBgColor = mDocument.getPage(0).getBackgroundColor();
                mFloatingTextResult.setBgColorDarkMode(pageBgColor);
            }
        }

        // Text focus is requested only when the view already holds focus. When hiding, text focus
        // is dropped before the spans are cleared, and onFinished fires after the view becomes
        // GONE.
        if (show) {
            mFloatingTextResult.setVisibility(View.VISIBLE);

            if (mFloatingTextResult.hasFocus()) {
                mFloatingTextResult.requestTextFocus(true);
            }
        } else {
            if (mFloatingTextResult.isTextFocused()) {
                mFloatingTextResult.requestTextFocus(false);
            }

            mFloatingTextResult.clearSpan();
            mFloatingTextResult.setVisibility(View.GONE);
            if (mSpenConvertToTextListener != null) {
                mSpenConvertToTextListener.onFinished();
            }
        }

        android.util.Log.w(TAG, "SpenConvertToTextManager::onFloatingTextResult" + " focus:" + show);
    }


    /**
     * Uses the same listener routing as onConvertToTextFailed, turning the flag into a start or
     * stop callback.
     */
    private void onProgressStartEnd(boolean isStart) {

        if (mMode == SpenConvertToTextMode.MODE_AUTO_FORMAT && mSpenAutoFormatListener != null) {
            ComposerLogger.logFlag("[AutoFormat] onProgressStartEnd : ", isStart, TAG);
            if (isStart) {
                mSpenAutoFormatListener.onProgressStart();
            } else {
                mSpenAutoFormatListener.onProgressStop();
            }
        } else if (mSpenConvertToTextListener != null) {
            ComposerLogger.logFlag("onProgressStartEnd : ", isStart, TAG);
            if (isStart) {
                mSpenConvertToTextListener.onProgressStart();
            } else {
                mSpenConvertToTextListener.onProgressStop();
            }
        }
    }

    /**
     * A null list is skipped. Each rect is logged with its index and its left, top, right and
     * bottom values.
     */
    private void printRectList(String prefix, ArrayList<RectF> rectList) {
        if (rectList == null) {
            return;
        }

        for (int i = 0; i < rectList.size(); i++) {
            Log.d(TAG, prefix + "[" + i + "]" + " (l:" + rectList.get(i).left
                + ", t:" + rectList.get(i).top
                + ", r:" + rectList.get(i).right
                + ", b:" + rectList.get(i).bottom + ")");
        }
    }

    /**
     * Takes the part of the language string before the first underscore. For example, "ar_AE"
     * gives "ar", which is right-to-left, and "en_US" gives "en", which is left-to-right. A string
     * with no underscore is used whole.
     */
    private void updateLayoutDirection() {
        String languageCode = SPenRecognitionWorker.getLanguage(mContext).split("_")[0];
        Locale locale = new Locale(languageCode);
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        mFloatingTextResult.setLayoutDirection(layoutDirection);
    }

    /**
     * Returns false when there is no handle or native cancel fails. On success, focus, spans and
     * onClose are handled only when a listener is set, and it still returns true.
     */
    public boolean cancelConvertToText() {
        Log.i(TAG, "SpenConvertToTextManager::cancelConvertToText");

        if (mNativeConvertToTextView == 0 || !Native_cancelConvertToText(mNativeConvertToTextView)) {
            return false;
        } else {
            if (mSpenConvertToTextListener != null) {
                mFloatingTextResult.requestTextFocus(false);
                mFloatingTextResult.clearSpan();
                mSpenConvertToTextListener.onClose();
            }
        }
        return true;
    }

    /**
     * Releases the floating view and drops the context and layout references. It finalizes the
     * native handle at most once, because zeroing it makes a second close() skip Native_finalize.
     */
    public void close() {
        mFloatingTextResult.close();
        mFloatingTextResult = null;
        mContext = null;
        mCanvasLayout = null;
        if (mNativeConvertToTextView != 0) {
            Native_finalize(mNativeConvertToTextView);
            mNativeConvertToTextView = 0;
        }
    }

    /**
     * Returns false without a native handle; otherwise it returns the native result.
     */
    public boolean closeAutoFormat() {
        if (mNativeConvertToTextView == 0) {
            return false;
        }
        return Native_closeAutoFormat(mNativeConvertToTextView);
    }

    public void closeControl() {
        Log.i(TAG, "SpenConvertToTextManager::closeControl");

        if (mNativeConvertToTextView != 0) {
            Native_closeControl(mNativeConvertToTextView);
        }
    }

    /**
     * Runs recognition with no target rect list and with isRawTarget false.
     */
    public boolean executeAutoFormat() {
        Log.i(TAG, "[AutoFormat Legacy API] executeAutoFormat");

        return executeAutoFormatRecognize(null);
    }

    /**
     * While the floating view is visible it returns true without starting anything, and the mode
     * is left unchanged. It sets MODE_EXTRACT_TEXT, so later callbacks go to the convert-to-text
     * listener and use the extract-text analytics codes.
     */
    public boolean executeAutoFormatExtractText() {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "SpenConvertToTextManager::executeAutoFormatExtractText FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "SpenConvertToTextManager::executeAutoFormatExtractText");
        mMode = SpenConvertToTextMode.MODE_EXTRACT_TEXT;
        if (mNativeConvertToTextView == 0 || !Native_executeAutoFormatExtractText(mNativeConvertToTextView)) {
            return false;
        }
        return true;
    }

    /**
     * Starts analysis with no extra rects and isMulti false.
     */
    public boolean executeAutoFormatAnalyze() {
        return executeAutoFormatAnalyze(null, false);
    }

    /**
     * extraRectList may be null, as the no-argument overload passes. isMulti fills the native
     * showContext parameter, and showContext is what decides whether an empty result counts as a
     * failure in OnAutoFormatAnalyzeResult.
     */
    public boolean executeAutoFormatAnalyze(ArrayList<RectF> extraRectList, boolean isMulti) {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "[AutoFormat] executeAutoFormatAnalyze FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "[AutoFormat] executeAutoFormatAnalyze");
        mMode = SpenConvertToTextMode.MODE_AUTO_FORMAT;
        if (mNativeConvertToTextView == 0 || !Native_executeAutoFormatAnalyze(mNativeConvertToTextView, extraRectList, isMulti)) {
            return false;
        }
        return true;
    }

    /**
     * Delegates with isRawTarget false.
     */
    public boolean executeAutoFormatRecognize(ArrayList<RectF> rectList) {
        return executeAutoFormatRecognize(rectList, false);
    }

    /**
     * isRawTarget fills the native showContext parameter, so it also controls the empty-result
     * failure rule in OnAutoFormatRecognizeResult.
     */
    public boolean executeAutoFormatRecognize(ArrayList<RectF> rectList, boolean isRawTarget) {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "[AutoFormat] executeAutoFormatRecognize FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "[AutoFormat] executeAutoFormatRecognize");
        mMode = SpenConvertToTextMode.MODE_AUTO_FORMAT;
        if (mNativeConvertToTextView == 0 || !Native_executeAutoFormatRecognize(mNativeConvertToTextView, rectList, isRawTarget)) {
            return false;
        }
        return true;
    }


    /**
     * Follows the same guard and mode pattern as executeAutoFormatAnalyze, with no rect arguments.
     */
    public boolean maxAutoFormatAnalyze() {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "[AutoFormat] maxAutoFormatAnalyze FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "[AutoFormat] maxAutoFormatAnalyze");
        mMode = SpenConvertToTextMode.MODE_AUTO_FORMAT;
        if (mNativeConvertToTextView == 0 || !Native_maxAutoFormatAnalyze(mNativeConvertToTextView)) {
            return false;
        }
        return true;
    }

    /**
     * Follows the same guard and mode pattern as maxAutoFormatAnalyze.
     */
    public boolean nextAutoFormatAnalyze() {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "[AutoFormat] nextAutoFormatAnalyze FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "[AutoFormat] nextAutoFormatAnalyze");
        mMode = SpenConvertToTextMode.MODE_AUTO_FORMAT;
        if (mNativeConvertToTextView == 0 || !Native_nextAutoFormatAnalyze(mNativeConvertToTextView)) {
            return false;
        }
        return true;
    }

    /**
     * Sets MODE_DEFAULT, so results go to the convert-to-text listener and the floating view is
     * shown.
     */
    public boolean executeConvertToText() {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "SpenConvertToTextManager::executeConvertToText FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "SpenConvertToTextManager::executeConvertToText");
        mMode = SpenConvertToTextMode.MODE_DEFAULT;
        if (mNativeConvertToTextView == 0 || !Native_executeConvertToText(mNativeConvertToTextView)) {
            return false;
        }
        return true;
    }

    /**
     * coordinate must be non-null because it is read in the log line before the native call. Its x
     * and y are passed through unchanged.
     */
    public boolean executeConvertToTextFromPoint(PointF coordinate) {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "SpenConvertToTextManager::executeConvertToTextFromPoint FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "SpenConvertToTextManager:: executeConvertToText x:" + coordinate.x + ", y:" + coordinate.y);
        mMode = SpenConvertToTextMode.MODE_DEFAULT;
        if (mNativeConvertToTextView == 0 || !Native_executeConvertToTextFromPoint(mNativeConvertToTextView, coordinate.x, coordinate.y)) {
            return false;
        }
        return true;
    }

    /**
     * Sets MODE_EXTRACT_TEXT before starting native extraction, which selects the extract-text
     * analytics codes in the action callbacks.
     */
    public boolean executeExtractText() {
        if (mFloatingTextResult.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "SpenConvertToTextManager::executeExtractText FloatingTextResult is already running.");
            return true;
        }

        Log.i(TAG, "SpenConvertToTextManager::executeExtractText");
        mMode = SpenConvertToTextMode.MODE_EXTRACT_TEXT;
        if (mNativeConvertToTextView == 0 || !Native_executeExtractText(mNativeConvertToTextView)) {
            return false;
        }
        return true;
    }

    /**
     * Safe to call after close(): a null view counts as not editing.
     */
    public boolean isEditing() {
        boolean isEditing = mFloatingTextResult != null && mFloatingTextResult.isTextFocused();
        Log.i(TAG, "SpenConvertToTextManager::isEditing - mFloatingTextResult.isTextFocused() = " + (mFloatingTextResult != null ? mFloatingTextResult.isTextFocused() : "null") + ", return " + isEditing);
        return isEditing;
    }

    /**
     * Also null-safe, and it is true only while the view is VISIBLE.
     */
    public boolean isFloatingViewShown() {
        return mFloatingTextResult != null && mFloatingTextResult.getVisibility() == View.VISIBLE;
    }

    public void setAutoFormatListener(SpenAutoFormatListener listener) {
        mSpenAutoFormatListener = listener;
    }

    /**
     * The view is detached from its current parent before being added, because an Android View can
     * have only one parent. Passing null clears the reference but leaves the view where it is.
     */
    public void setCanvasLayout(ViewGroup canvasLayout) {
        Log.i(TAG, "SpenConvertToTextManager::setCanvasLayout");
        mCanvasLayout = canvasLayout;
        if (mCanvasLayout != null) {
            mFloatingTextResult.removeParentView();
            mCanvasLayout.addView(mFloatingTextResult);
        }

    }

    public void setConvertToTextEnabled(boolean enabled) {
        if (mNativeConvertToTextView != 0) {
            Native_setConvertToTextEnabled(mNativeConvertToTextView, enabled);
        }
    }

    /**
     * isDarkBackground is true only when a document is set and page 0's background RGB equals
     * DARK_COLOR with alpha ignored. For example, 0xFF010101 & 0xFFFFFF gives 0x010101, which is
     * true. The view is rebuilt only when a flag changes. The new view keeps the old visibility,
     * but no other state of the old view is copied here.
     */
    public void setDarkModeEnabled(boolean isDarkModeGUI, boolean isDarkTransparentBackground) {
        boolean isDarkBackground = true;
        Log.i(TAG, "SpenConvertToTextManager::setDarkModeEnabled isDarkModeGUI : " + isDarkModeGUI + ", isDarkMode : " + isDarkTransparentBackground);
        if (mDocument == null || ((mDocument.getPage(0).getBackgroundColor() & 0xFFFFFF) != DARK_COLOR)) {
            isDarkBackground = false;
        }

        if (mIsDarkModeGUI != isDarkModeGUI || mIsDarkTransparentBackground != isDarkTransparentBackground || mIsDarkBackground != isDarkBackground) {
            mIsDarkModeGUI = isDarkModeGUI;
            mIsDarkTransparentBackground = isDarkTransparentBackground;
            mIsDarkBackground = isDarkBackground;
            int visibility = mFloatingTextResult.getVisibility();
            mFloatingTextResult.removeParentView();
            mFloatingTextResult.close();
            mFloatingTextResult = null;
            createFloatingTextResult(visibility);
            if (mCanvasLayout != null) {
                mCanvasLayout.addView(mFloatingTextResult);
            }
        }
    }

    /**
     * The document supplies page 0's background colour for dark mode and the history group used by
     * onConvert.
     */
    public void setDocument(SpenWNote document) {
        mDocument = document;
    }

    /**
     * A zero handle is stored without calling init, which leaves every native-forwarding method
     * inactive.
     */
    public void setNativeHandle(long nativePtr) {
        mNativeConvertToTextView = nativePtr;
        if (mNativeConvertToTextView != 0) {
            Native_init(mNativeConvertToTextView, this);
        }
    }

    /**
     * Only the first language is used; a null or empty list is ignored.
     */
    public void setRecognitionLanguageList(ArrayList<String> languageList) {
        Log.i(TAG, "SpenConvertToTextManager::setRecognitionLanguageList");
        if (languageList == null || languageList.size() == 0) {
            return;
        }
        SPenRecognitionWorker.setLanguage(languageList.get(0));
    }

    public void setRecognitionListener(SpenConvertToTextListener listener) {
        mSpenConvertToTextListener = listener;
    }

    /**
     * Does nothing until a native handle is set.
     */
    public void setTextTransformEnabled(boolean enabled) {

        if (mNativeConvertToTextView == 0) {
            return;
        }

        Native_setTextTransformEnabled(mNativeConvertToTextView, enabled);
    }

    /**
     * The spans are cleared, the worker re-initialized and the native result refreshed only when
     * setLanguage returns true. The refresh runs last, after the worker has been re-initialized.
     */
    public void updateLanguage(CharSequence lang) {
        if (lang != null && lang.length() > 0) {
            Log.i(TAG, "SpenConvertToTextManager::updateLanguage - " + lang);
            if (SPenRecognitionWorker.setLanguage(lang.toString())) {
                mFloatingTextResult.clearSpan();
                SPenRecognitionWorker.initializeSelf(mContext);

                if (mNativeConvertToTextView != 0) {
                    Native_refreshTextResult(mNativeConvertToTextView);
                }
            }
        } else {
            Log.e(TAG, "SpenConvertToTextManager::updateLanguage text == null || text.length() <= 0");
        }
    }

    /**
     * Starts with all dark flags false and a hidden floating view. The view is not attached until
     * setCanvasLayout, and the native handle comes separately from setNativeHandle.
     */
    public SpenConvertToTextManager(Context context) {
        mContext = context;
        mIsDarkModeGUI = false;
        mIsDarkTransparentBackground = false;
        mIsDarkBackground = false;
        createFloatingTextResult(View.GONE);
    }
}
