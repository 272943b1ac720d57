/*
 * Wraps a native handwriting beautifier handle and drives its automatic clean-up settings and
 * recognition language from Java. The handle and context arrive through setNativeHandle, which
 * also hands this object to the native side; each later call that reaches native code is skipped
 * while the handle is 0, and close finalizes it and resets it to 0. Clean-up options are kept as a
 * bit mask of the four CLEANUP_OPTION_FLAG values, edited bit by bit and then sent whole. Language
 * changes go through SPenRecognitionWorker before the native beautifier is updated.
 */
package com.samsung.android.sdk.pen.recoguifeature.hwrbeautifier;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.recogengine.SpenResourceProvider;
import com.samsung.android.sdk.pen.recoguifeature.SPenRecognitionWorker;

import java.util.List;

public class SPenHwrBeautifierManager {
    public static final int CLEANUP_OPTION_FLAG_BASELINE_OF_LETTERS = 8;
    public static final int CLEANUP_OPTION_FLAG_LETTER = 4;
    public static final int CLEANUP_OPTION_FLAG_STRAIGHTEN = 32;
    public static final int CLEANUP_OPTION_FLAG_WORD = 16;
    private static final String TAG = "HwrBeautifierManager";
    private Context mContext;
    private long mHwrBeautifier = 0;
    /**
     * Starts with all four option bits set, 4 | 8 | 16 | 32 = 60; the setters below rewrite every
     * bit before sending the mask.
     */
    private int mBeautificationFlag = CLEANUP_OPTION_FLAG_WORD | CLEANUP_OPTION_FLAG_LETTER | CLEANUP_OPTION_FLAG_BASELINE_OF_LETTERS | CLEANUP_OPTION_FLAG_STRAIGHTEN;

    private static native void Native_finalize(long handle);

    private static native void Native_init(long handle, SPenHwrBeautifierManager manager);

    private static native void Native_setAutoCleanUpEnable(long handle, boolean enabled);

    private static native void Native_setAutoCleanUpFlag(long handle, int flag);

    private static native void Native_updateLanguage(long handle, String language);

    public static List<String> getBeautifierSupportedLanguages(Context context) {
        return SPenRecognitionWorker.getBeautifierSupportedLanguages(context);
    }

    /**
     * Sets or clears only the given bits and leaves the others as they are: from 60, clearing 8
     * gives 52.
     */
    private void setFlag(int flag, boolean enabled) {
        if (enabled) {
            this.mBeautificationFlag = flag | this.mBeautificationFlag;
        } else {
            this.mBeautificationFlag = (~flag) & this.mBeautificationFlag;
        }
    }

    public void close() {
        long handle = this.mHwrBeautifier;
        if (handle != 0) {
            Native_finalize(handle);
        }
        // Zeroed after finalizing so a second close, or any later setter, does not reach the
        // released handle.
        this.mHwrBeautifier = 0L;
    }

    public void setAutoCleanUpEnabled(boolean enabled) {
        long handle = this.mHwrBeautifier;
        if (handle != 0) {
            Native_setAutoCleanUpEnable(handle, enabled);
        }
    }

    public void setAutoCleanUpOptions(boolean letter, boolean line) {
        Log.i(TAG, "setAutoCleanUpOptions letter: " + letter + ", line: " + line);
        // With no handle the stored mask is left as it was rather than updated.
        if (this.mHwrBeautifier == 0) {
            return;
        }
        setFlag(4, letter);
        setFlag(8, line);
        setFlag(16, false);
        setFlag(32, false);
        // For letter true and line false, 60 becomes 4 after the four setFlag calls, and 4 is what
        // is passed on.
        Native_setAutoCleanUpFlag(this.mHwrBeautifier, this.mBeautificationFlag);
    }

    /**
     * Must run before updateLanguage, which takes its context from mContext.
     */
    public void setNativeHandle(Context context, long hwrBeautifier) {
        this.mContext = context;
        this.mHwrBeautifier = hwrBeautifier;
        Log.i(TAG, "SPenHwrBeautifierManager::setNativeHandle mHwrBeautifier : " + this.mHwrBeautifier);
        long handle = this.mHwrBeautifier;
        if (handle != 0) {
            Native_init(handle, this);
        }
    }

    public void updateLanguage(CharSequence charSequence) {
        if (charSequence != null && charSequence.length() > 0) {
            Log.i(TAG, "SPenHwrBeautifierManager::updateLanguage - " + ((Object) charSequence));
            String language = charSequence.toString();
            // Only when the version string reported for the context matches this value and the
            // language is en_GB is en_US substituted, and only if the text engine reports support
            // for it.
            if ("50101".equals(SPenRecognitionWorker.getStringOfOneUIVersion(this.mContext)) && "en_GB".equals(language)) {
                SpenResourceProvider spenResourceProvider = new SpenResourceProvider(this.mContext, SpenResourceProvider.EngineType.TEXT, SpenResourceProvider.ResourceType.FRAMEWORK);
                if (spenResourceProvider.isSupportedLanguage(this.mContext, "en_US")) {
                    Log.i(TAG, "SPenHwrBeautifierManager::updateLanguage : en_GB is changed to en_US");
                    language = "en_US";
                } else {
                    Log.i(TAG, "SPenHwrBeautifierManager::updateLanguage : en_US is not supported");
                }
                // Closed on both branches once the support check is done.
                spenResourceProvider.close();
            }
            // The worker is reinitialized and the native side told only when setLanguage accepts
            // the language.
            if (SPenRecognitionWorker.setLanguage(language)) {
                SPenRecognitionWorker.initializeSelf(this.mContext);
                long handle = this.mHwrBeautifier;
                if (handle != 0) {
                    Native_updateLanguage(handle, language);
                }
            }
            return;
        }
        Log.e(TAG, "SPenHwrBeautifierManager::updateLanguage text == null || text.length() <= 0");
    }

    public void setAutoCleanUpOptions(boolean letter, boolean line, boolean word) {
        Log.i(TAG, "setAutoCleanUpOptions letter: " + letter + ", line: " + line + ", word: " + word);
        if (this.mHwrBeautifier == 0) {
            return;
        }
        setFlag(4, letter);
        setFlag(8, line);
        // Same as the two-argument form, except the word bit follows the word argument instead of
        // always being cleared; straighten is cleared in both.
        setFlag(16, word);
        setFlag(32, false);
        Native_setAutoCleanUpFlag(this.mHwrBeautifier, this.mBeautificationFlag);
    }
}
