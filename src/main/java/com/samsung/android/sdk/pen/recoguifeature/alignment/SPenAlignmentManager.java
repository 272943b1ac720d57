/*
 * Wraps a native alignment and clean-up engine that is reached through a long handle. Until
 * setNativeHandle supplies a nonzero handle, each native call is skipped: boolean operations
 * return false and setters do nothing. setNativeHandle hands this object to native code, which
 * then calls the private on* methods; these forward to the listener when one is set.
 * Beautification options are kept as a bit mask in Java and the whole mask is pushed to native.
 * close finalizes the handle and zeroes it, so later calls become no-ops again.
 */
package com.samsung.android.sdk.pen.recoguifeature.alignment;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import androidx.activity.result.MessageLogUtils;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.pen.recoguifeature.SPenRecognitionWorker;

import java.util.ArrayList;

public class SPenAlignmentManager {
    private static final String TAG = "AlignmentManager";

    /**
     * Used only by updateLanguage to reinitialize the recognition worker; close sets it to null.
     */
    private Context mContext;
    /**
     * Native handle; 0 means no engine is attached, and every method checks this before any native
     * call.
     */
    private long mAlignmentView = 0;
    /**
     * When null, callbacks from native code are dropped.
     */
    private SPenAlignmentListener mSPenAlignmentListener = null;
    /**
     * 60 is 4|8|16|32, so all four options start on, and the getters report them as on until a
     * setBeautificationOptions call with an attached handle changes the mask.
     */
    private int mBeautificationFlag = 60;
    /**
     * Bit values of mBeautificationFlag; setBeautificationOptions passes the same numbers to
     * setFlag as literals.
     */
    public static final int CLEANUP_OPTION_FLAG_LETTER = 4;
    public static final int CLEANUP_OPTION_FLAG_BASELINE_OF_LETTERS = 8;
    public static final int CLEANUP_OPTION_FLAG_WORD = 16;
    public static final int CLEANUP_OPTION_FLAG_STRAIGHTEN = 32;

    /**
     * Each native method takes the handle as its first argument, and the Java callers only invoke
     * them with a nonzero handle.
     */
    private static native boolean Native_cancel(long nativeHandle);

    private static native boolean Native_confirm(long nativeHandle);

    private static native boolean Native_executeAlignment(long nativeHandle);

    private static native boolean Native_executeCleanUp(long nativeHandle);

    private static native boolean Native_executeCleanUpWithRect(long nativeHandle, ArrayList<RectF> rectList);

    private static native boolean Native_executeSelectionAlignment(long nativeHandle);

    private static native boolean Native_executeSelectionCleanUp(long nativeHandle);

    private static native void Native_finalize(long nativeHandle);

    private static native void Native_init(long nativeHandle, SPenAlignmentManager manager);

    private static native boolean Native_isBeautificationSupported(long nativeHandle);

    private static native boolean Native_isRunning(long nativeHandle);

    private static native void Native_setBeautificationFlag(long nativeHandle, int flag);

    private static native void Native_setEnabled(long nativeHandle, boolean enabled);

    private static native void Native_setLanguageName(long nativeHandle, String languageName);

    public boolean executeCleanUp() {
        Log.i(TAG, "SPenAlignmentManager::executeCleanUp");
        // The short-circuit && keeps Native_executeCleanUp from being called with a zero handle,
        // and false is returned instead.
        return this.mAlignmentView != 0 && Native_executeCleanUp(this.mAlignmentView);
    }

    public boolean executeCleanUp(ArrayList<RectF> selectedRectList) {
        Log.i(TAG, "SPenAlignmentManager::executeCleanUp");
        // The rectangle list goes to native code as given, with no null or empty check here.
        return this.mAlignmentView != 0 && Native_executeCleanUpWithRect(this.mAlignmentView, selectedRectList);
    }

    public boolean cancel() {
        Log.i(TAG, "SPenAlignmentManager::cancel");
        // Has the same effect as cancelAlignment; both call Native_cancel.
        return this.mAlignmentView != 0 && Native_cancel(this.mAlignmentView);
    }

    /**
     * The straighten bit is always switched on here. Example: from mask 60 with (true, false,
     * true), setting 4 keeps 60, clearing 8 gives 52, and setting 16 and 32 leaves 52, which is
     * sent to native. With no handle the mask is left unchanged, so these choices are not kept for
     * a later attach.
     */
    public void setBeautificationOptions(boolean isEnabledLetter, boolean isEnabledBaseOfLetters, boolean isEnabledWord) {
        MessageLogUtils.logAppended(ValueLogUtils.builder("setBeautificationOptions letter: ", isEnabledLetter, ", line: ", isEnabledBaseOfLetters, ", word: "), isEnabledWord, TAG);
        if (this.mAlignmentView != 0) {
            setFlag(4, isEnabledLetter);
            setFlag(8, isEnabledBaseOfLetters);
            setFlag(16, isEnabledWord);
            setFlag(32, true);
            Native_setBeautificationFlag(this.mAlignmentView, this.mBeautificationFlag);
        }
    }

    public void setBeautificationOptions(boolean isEnabledLetter, boolean isEnabledBaseOfLetters, boolean isEnabledWord, boolean isEnabledStraighten) {
        StringBuilder sb = new StringBuilder();
        sb.append("setBeautificationOptions letter: ");
        sb.append(isEnabledLetter);
        sb.append(", line: ");
        sb.append(isEnabledBaseOfLetters);
        sb.append(", word: ");
        sb.append(isEnabledWord);
        sb.append(", straighten: ");
        sb.append(isEnabledStraighten);
        Log.i(TAG, sb.toString());
        if (this.mAlignmentView != 0) {
            setFlag(4, isEnabledLetter);
            setFlag(8, isEnabledBaseOfLetters);
            setFlag(16, isEnabledWord);
            setFlag(32, isEnabledStraighten);
            Native_setBeautificationFlag(this.mAlignmentView, this.mBeautificationFlag);
        }
    }

    public boolean getLetterCorrectionEnabled() {
        // The mask stays non-negative because only small bits are ever set or cleared, so > 0 is
        // the same as != 0.
        return (this.mBeautificationFlag & 4) > 0;
    }

    public boolean getLineCorrectionEnabled() {
        return (this.mBeautificationFlag & 8) > 0;
    }

    public boolean getWordSpacingEnabled() {
        return (this.mBeautificationFlag & 16) > 0;
    }

    /**
     * Returns false both when the engine reports no support and when no handle is attached.
     */
    public boolean isBeautificationSupported() {
        return this.mAlignmentView != 0 && Native_isBeautificationSupported(this.mAlignmentView);
    }

    public void setListener(SPenAlignmentListener alignmentListener) {
        this.mSPenAlignmentListener = alignmentListener;
    }

    /**
     * Native_init gives native code this object as the target for its callbacks. Passing 0 only
     * clears the field, with no native call.
     */
    public void setNativeHandle(long pAlignmentView) {
        this.mAlignmentView = pAlignmentView;
        if (pAlignmentView != 0) {
            Native_init(pAlignmentView, this);
        }
    }

    public SPenAlignmentManager(Context context) {
        this.mContext = context;
    }

    public void close() {
        this.mContext = null;
        // The handle is read into a local before use; close is the only place that calls
        // Native_finalize.
        long alignmentView = this.mAlignmentView;
        if (alignmentView != 0) {
            Native_finalize(alignmentView);
        }
        // Zeroing after finalize makes later calls return false or do nothing, and makes a second
        // close skip Native_finalize.
        this.mAlignmentView = 0;
    }

    public boolean executeAlignment() {
        Log.i(TAG, "SPenAlignmentManager::executeAlignment");
        // Returns the native result, or false when no handle is attached.
        return this.mAlignmentView != 0 && Native_executeAlignment(this.mAlignmentView);
    }

    public boolean confirm() {
        Log.i(TAG, "SPenAlignmentManager::confirm");
        return this.mAlignmentView != 0 && Native_confirm(this.mAlignmentView);
    }

    public boolean cancelAlignment() {
        Log.i(TAG, "SPenAlignmentManager::cancelAlignment");
        return this.mAlignmentView != 0 && Native_cancel(this.mAlignmentView);
    }

    public void setEnabled(boolean isEnabled) {
        // The enabled state is not stored in Java; with no handle the call is only logged.
        ValueLogUtils.logFlag("setEnabled", isEnabled, TAG);
        if (this.mAlignmentView != 0) {
            Native_setEnabled(this.mAlignmentView, isEnabled);
        }
    }

    public boolean isRunning() {
        Log.i(TAG, "SPenAlignmentManager::hasResult");
        return this.mAlignmentView != 0 && Native_isRunning(this.mAlignmentView);
    }

    // Called from native code.
    private void onRunning(boolean isRunning) {
        ValueLogUtils.logFlag("SPenAlignmentManager::onRunning : ", isRunning, TAG);
        // The listener is read into a local once, so the null check and the call use the same
        // reference even if setListener runs in between.
        SPenAlignmentListener sPenAlignmentListener = this.mSPenAlignmentListener;
        if (sPenAlignmentListener != null) {
            sPenAlignmentListener.onAlignmentRunning(isRunning);
        }
    }

    // Called from native code.
    private void onUpdateResult(ArrayList<RectF> resultViewRectList) {
        // resultViewRectList must not be null, because printRectList calls size() on it before the
        // listener sees it.
        printRectList("SPenAlignmentManager::onUpdateResult resultViewRectList", resultViewRectList);
        SPenAlignmentListener sPenAlignmentListener = this.mSPenAlignmentListener;
        if (sPenAlignmentListener != null) {
            sPenAlignmentListener.onUpdateResult(resultViewRectList);
        }
    }

    /**
     * Writes one debug line per rectangle, with each coordinate truncated toward zero by the int
     * cast, so a left of 12.9 is logged as 12. An empty list logs nothing.
     */
    private void printRectList(String prefix, ArrayList<RectF> list) {
        for (int i = 0; i < list.size(); i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            sb.append("[");
            sb.append(i);
            sb.append("] (l:");
            sb.append((int) list.get(i).left);
            sb.append(", t:");
            sb.append((int) list.get(i).top);
            sb.append(", r:");
            sb.append((int) list.get(i).right);
            sb.append(", b:");
            sb.append((int) list.get(i).bottom);
            sb.append(")");
            Log.d(TAG, sb.toString());
        }
    }

    // Called from native code.
    private void onProgressStartEnd(boolean isStart) {
        // One native callback reports both ends of the progress: true maps to onProgressStart and
        // false to onProgressStop.
        ValueLogUtils.logFlag("SPenAlignmentManager::onProgressStartEnd : ", isStart, TAG);
        if (this.mSPenAlignmentListener != null) {
            if (isStart) {
                this.mSPenAlignmentListener.onProgressStart();
            } else {
                this.mSPenAlignmentListener.onProgressStop();
            }
        }
    }

    public boolean executeSelectionAlignment() {
        Log.d(TAG, "SPenAlignmentManager::executeSelectionAlignment");
        // Uses the same guard as executeAlignment, but logs at debug level.
        return this.mAlignmentView != 0 && Native_executeSelectionAlignment(this.mAlignmentView);
    }

    public boolean executeSelectionCleanUp() {
        Log.d(TAG, "SPenAlignmentManager::executeSelectionCleanUp");
        return this.mAlignmentView != 0 && Native_executeSelectionCleanUp(this.mAlignmentView);
    }

    public void updateLanguage(CharSequence language) {
        // A null or empty language is logged as an error and ignored, so neither the worker nor
        // the native engine is updated.
        if (language == null || language.length() <= 0) {
            Log.e(TAG, "SPenAlignmentManager::text == null || text.length() <= 0");
            return;
        }
        Log.i(TAG, "SPenAlignmentManager::updateLanguage - " + language);
        // The worker is reinitialized with the stored context only when setLanguage returns true.
        if (SPenRecognitionWorker.setLanguage(language.toString())) {
            SPenRecognitionWorker.initializeSelf(this.mContext);
        }
        // The native language is set whatever setLanguage returned, as long as a handle is
        // attached.
        if (this.mAlignmentView != 0) {
            Native_setLanguageName(this.mAlignmentView, language.toString());
        }
    }

    private void setFlag(int flag, boolean set) {
        if (set) {
            // OR sets the bit; setting a bit that is already on leaves the mask unchanged.
            this.mBeautificationFlag = flag | this.mBeautificationFlag;
            return;
        }
        // flag ^ -1 is the bitwise complement, so the AND clears only that bit. Example: clearing
        // 8 from 60 gives 52.
        this.mBeautificationFlag = (flag ^ -1) & this.mBeautificationFlag;
    }

    // Called from native code.
    private void onFailed() {
        // With no listener the failure is neither logged nor reported.
        if (this.mSPenAlignmentListener != null) {
            Log.i(TAG, "SPenAlignmentManager::onFailed:");
            this.mSPenAlignmentListener.onAlignmentFailed();
        }
    }
}
