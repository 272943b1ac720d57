/*
 * Wraps the pen SDK's writing view, convert-to-text, alignment, beautifier, math and S Pen to text
 * managers behind one object that the composer calls for tool actions, recognition, clean up and
 * language changes. The managers and the document come in through the chained setManager overloads
 * and setDoc. initDone then sets the flag that nearly every method checks; before it, and again
 * after release, guarded methods do nothing and return false, ACTION_NONE or a default. Tool
 * actions pass through setToolTypeAction, which copies an S Pen action to the mouse, finger and
 * unknown tools and swaps stroke for auto clean up while that mode is on. Language choices are
 * passed to LanguageUtil and pushed to the recognition managers, and registered listeners are told
 * about the change.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.writing.SpenNoteWritingViewManager;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectFormula;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.android.sdk.pen.engine.SpenRecentColorListener;
import com.samsung.android.sdk.pen.engine.SpenRemoverListener;
import com.samsung.android.sdk.pen.recoguifeature.alignment.SPenAlignmentManager;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.SpenAutoFormatListener;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.SpenConvertToTextManager;
import com.samsung.android.sdk.pen.recoguifeature.hwrbeautifier.SPenHwrBeautifierManager;
import com.samsung.android.sdk.pen.recoguifeature.math.SPenMathManager;
import com.samsung.android.sdk.pen.recoguifeature.spentotext.SPenSTTManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LanguageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;

import java.util.ArrayList;
import java.util.List;

public class WritingToolManager {
    private static final String TAG = Logger.createTag("WritingToolManager");

    /**
     * Action codes are passed unchanged to the writing view manager. TOOL_FINGER below also has
     * the value 1, so passing it as an action means ACTION_GESTURE.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_GESTURE = 1;
    public static final int ACTION_STROKE = 2;
    public static final int ACTION_HIGHLIGHTER = 3;
    public static final int ACTION_STRAIGHT_HIGHLIGHTER = 4;
    public static final int ACTION_STROKE_REMOVER = 8;
    public static final int ACTION_TYPE_COLOR_PICKER = 9;
    public static final int ACTION_SELECTION = 10;
    public static final int ACTION_RECOGNITION = 12;
    public static final int ACTION_CHANGESTYLE = 13;
    public static final int ACTION_MATH = 15;
    public static final int ACTION_SPEN_TO_TEXT = 16;
    public static final int ACTION_AUTO_CLEAN_UP = 19;

    /**
     * Tool type codes used as the first argument of setToolTypeAction and getToolTypeAction; only
     * TOOL_SPEN and TOOL_PEN_BUTTTON trigger extra mirroring there.
     */
    public static final int TOOL_UNKNOWN = 0;
    public static final int TOOL_FINGER = 1;
    public static final int TOOL_SPEN = 2;
    public static final int TOOL_MOUSE = 3;
    public static final int TOOL_ERASER = 4;
    public static final int TOOL_PEN_BUTTTON = 6;

    /**
     * Listeners are kept in registration order, and duplicates are allowed, so each copy is
     * notified. BeautifierLanguageListener fires from setBeautifierLanguage, CTTLanguageListener
     * from updateLanguage.
     */
    private final ArrayList<BeautifierLanguageListener> mBeautifierLanguageListenerList = new ArrayList<>();
    private final ArrayList<CTTLanguageListener> mCTTLanguageListener = new ArrayList<>();

    // it is a flag for current initialized process done or not
    private boolean mInit;
    /**
     * These two flags are only combined in ComposerSpenUtils.canUseSpen, which gates reads and
     * writes of S Pen only mode; both start false, so the caller must set them before that mode
     * can take effect.
     */
    private boolean mIsSupportedSpenDisplay = false;
    private boolean mIsNotDexModeOrStandAloneMode = false;
    /**
     * True while auto clean up is the S Pen action; only setAssistanceOptions sets and clears it,
     * and setToolTypeAction reads it to redirect stroke input.
     */
    private boolean mIsOnAutoCleanUp = false;
    /**
     * Last S Pen action set other than auto clean up, restored when auto clean up is switched off;
     * it stays 0 (ACTION_NONE) until an S Pen action is set.
     */
    private int mLastAction;

    /**
     * Notified by cancelConvertToText when a cancel succeeds and goToAutoClean is true; may be
     * null.
     */
    private ConvertToTextCancelListener mConvertToTextCancelListener;
    private SpenNoteWritingViewManager mSpenNoteWritingViewManager;
    private SPenHwrBeautifierManager mSPenHwrBeautifierManager;
    private SpenWNote mWNote;
    private SpenConvertToTextManager mSpenConvertToTextManager; // Spen handwriting recognition
    private SPenAlignmentManager mSpenAlignmentManager;         // Clean up
    private SPenSTTManager mSpenSTTManager;                     // Spen To Text
    private SPenMathManager mSPenMathManager;                   // Math

    public void addBeautifierLanguageListener(BeautifierLanguageListener listener) {
        mBeautifierLanguageListenerList.add(listener);
    }

    public void addCTTLanguageListener(CTTLanguageListener listener) {
        this.mCTTLanguageListener.add(listener);
    }

    /**
     * Get beautifier language.
     *
     * @return current beautifier language code, or null if it is not supported.
     */
    public String getBeautifierLanguage() {
        try {
            // The application context is used, so no activity is needed; an unsupported language
            // raises SupportedLanguageException, which is logged and turned into null.
            return LanguageUtil.getCleanUpHandwritingLanguage(ApplicationManager.getInstance().getAppContext());
        } catch (TextRecognitionLanguage.SupportedLanguageException e) {
            LoggerBase.e(TAG, "startHwSelection# " + e.getMessage());
            return null;
        }
    }

    public int getPageCount() {
        // -1 signals that no document is attached, distinct from any real page count.
        if (mWNote != null) {
            return mWNote.getPageCount();
        }
        return -1;
    }

    /**
     * get selected stroke list from wnote in view
     *
     * @return selected stroke list
     */
    public @NonNull
    List<SpenObjectBase> getSelectedStrokeList() {
        // A fresh list is built on each call, so callers may change it without touching the
        // document's selection.
        ArrayList<SpenObjectBase> strokeList = new ArrayList<>();
        List<SpenObjectBase> selectedObjectList = mWNote.getSelectedObject();
        // No selection yields the empty list rather than null, matching the NonNull contract.
        if (selectedObjectList == null) {
            return strokeList;
        }
        // Only stroke, shape and line objects pass; for example a selection of two strokes and a
        // text box yields the two strokes.
        for (SpenObjectBase object : selectedObjectList) {
            if (object.getType() == SpenObjectBase.TYPE_STROKE ||
                    object.getType() == SpenObjectBase.TYPE_SHAPE ||
                    object.getType() == SpenObjectBase.TYPE_LINE) {
                strokeList.add(object);
            }
        }
        return strokeList;
    }

    public int getToolTypeAction(int toolType) {
        // Before initDone the writing view manager may not be set, so ACTION_NONE is returned
        // instead of asking it.
        if (!mInit) {
            return ACTION_NONE;
        }
        return mSpenNoteWritingViewManager.getToolTypeAction(toolType);
    }

    public int getWNoteHeight() {
        // Width and height fall back to 0 when no document is attached.
        if (mWNote != null) {
            return mWNote.getHeight();
        }
        return 0;
    }

    public int getWNoteWidth() {
        if (mWNote != null) {
            return mWNote.getWidth();
        }
        return 0;
    }

    public void initDone() {
        mInit = true;
    }

    public boolean isBeautifierSupportedLanguage() {
        // The supported list comes from a static lookup on the beautifier manager, so it works
        // before initDone; if getBeautifierLanguage returned null, that null is looked up as is.
        List<String> beautifierSupportedLanguages = SPenHwrBeautifierManager.getBeautifierSupportedLanguages(ApplicationManager.getInstance().getAppContext());
        String language = getBeautifierLanguage();
        return beautifierSupportedLanguages.contains(language);
    }

    public boolean isEditing() {
        // Both this and isFloatingViewShown report false before initDone instead of querying the
        // convert-to-text manager.
        if (!mInit) {
            return false;
        }
        return mSpenConvertToTextManager.isEditing();
    }

    public boolean isFloatingViewShown() {
        if (!mInit) {
            return false;
        }
        return mSpenConvertToTextManager.isFloatingViewShown();
    }

    public boolean isSinglePageMode() {
        // False with no document; otherwise true only for single page mode.
        return mWNote != null && mWNote.getPageMode() == SpenWNote.PageMode.SINGLE;
    }

    public boolean isSpenOnlyMode() {
        // When the device cannot use the S Pen, the saved preference is ignored and the mode is
        // reported off.
        if (!ComposerSpenUtils.canUseSpen(mIsSupportedSpenDisplay, mIsNotDexModeOrStandAloneMode)) {
            return false;
        }

        // A missing preference counts as S Pen only mode on.
        boolean spenOnlyMode = SharedPreferencesCompat.getInstance("Settings")
                .getBoolean("settings_spen_only_mode", true);
        ComposerLogger.logBoolean("isSpenOnlyMode# ", spenOnlyMode, TAG);
        return spenOnlyMode;
    }

    public boolean isSupportedSpenDisplay() {
        return mIsSupportedSpenDisplay;
    }

    public void release() {
        // The flag is cleared first so guarded methods stop reaching managers that are being torn
        // down.
        mInit = false;
        if (mSpenNoteWritingViewManager != null) {
            LoggerBase.i(TAG, "set Listener null");
            // Listeners are detached before close so no callback arrives on a closed manager.
            mSpenNoteWritingViewManager.setColorPickerListener(null);
            mSpenNoteWritingViewManager.setRecentColorListener(null);
            mSpenNoteWritingViewManager.setRemoverListener(null);
            mSpenNoteWritingViewManager.close();
            mSpenNoteWritingViewManager = null;
        }

        // Only the auto format listener is detached from the convert-to-text manager; the
        // alignment manager is simply dropped.
        if (mSpenConvertToTextManager != null) {
            mSpenConvertToTextManager.setAutoFormatListener(null);
            mSpenConvertToTextManager = null;
        }
        mSpenAlignmentManager = null;

        if (mSpenSTTManager != null) {
            mSpenSTTManager.setListener(null);
            mSpenSTTManager = null;
        }
    }

    public void removeBeautifierLanguageListener(BeautifierLanguageListener listener) {
        mBeautifierLanguageListenerList.remove(listener);
    }

    public void removeCTTLanguageListener(CTTLanguageListener listener) {
        this.mCTTLanguageListener.remove(listener);
    }

    public boolean requestSPenToTextAction(int actionType) {
        if (!mInit) {
            return false;
        }

        ComposerLogger.logInt("requestDirectWritingAction ", actionType, TAG);

        // Returns true once the request is passed on; the STT manager's own outcome is not
        // reported.
        mSpenSTTManager.requestSPenToTextAction(actionType);
        return true;
    }

    public void setAlignmentOptions(boolean isGestureEnable, boolean align, boolean arrange, boolean transform) {
        if (!mInit) {
            return;
        }

        // With the beautifier feature off, the three-argument overload turns every option off, and
        // the gesture flag is not passed at all.
        if (!FeatureInfo.isBeautifierFeatureEnabled()) {
            mSpenAlignmentManager.setBeautificationOptions(false, false, false);
            return;
        }

        // Each option survives only if the current beautifier language is supported; for example
        // align true with an unsupported language gives isLineCorrectionMode false, while
        // isGestureEnable passes through unchanged.
        boolean isBeautifierSupportedLanguage = isBeautifierSupportedLanguage();
        boolean isLineCorrectionMode = align && isBeautifierSupportedLanguage;
        boolean isShapeRecognitionMode = arrange && isBeautifierSupportedLanguage;
        boolean isHandwritingRecognitionMode = transform && isBeautifierSupportedLanguage;
        // Pushes the current language to the alignment manager before its options change.
        applySpenAlignmentLanguage();

        SepVersionLogger.logBuilderString(new StringBuilder("Beautification#setAlignmentOptions# ")
                .append(isOX(isGestureEnable)).append(" ").append(isOX(isLineCorrectionMode)).append(" ")
                .append(isOX(isShapeRecognitionMode)).append(" "),
                isOX(isHandwritingRecognitionMode), TAG);

        mSpenAlignmentManager.setBeautificationOptions(isHandwritingRecognitionMode, isLineCorrectionMode,
                isShapeRecognitionMode, isGestureEnable);
    }

    public void setBeautifierLanguage(String languageCode, boolean needNotify) {
        // The language goes to LanguageUtil even before initDone; only the manager update and the
        // notifications are skipped then.
        LanguageUtil.setCleanUpHandwritingLanguage(languageCode);

        if (!mInit) {
            return;
        }

        ComposerLogger.logText("setBeautifierLanguage# ", languageCode, TAG);
        mSPenHwrBeautifierManager.updateLanguage(languageCode);
        // setAssistanceOptions passes false here, so re-applying the current language does not
        // notify listeners.
        if (!needNotify) {
            return;
        }
        for (BeautifierLanguageListener listener : mBeautifierLanguageListenerList) {
            listener.onLanguageChanged(languageCode);
        }
    }

    public void setDoc(SpenWNote doc) {
        this.mWNote = doc;
    }

    /**
     * The overloads pick the field by argument type and return this for chaining; none is guarded
     * by mInit, so managers should be set before initDone.
     */
    public WritingToolManager setManager(SpenConvertToTextManager manager) {
        this.mSpenConvertToTextManager = manager;
        return this;
    }

    public WritingToolManager setManager(SPenAlignmentManager manager) {
        this.mSpenAlignmentManager = manager;
        return this;
    }

    public WritingToolManager setManager(SpenNoteWritingViewManager manager) {
        this.mSpenNoteWritingViewManager = manager;
        return this;
    }

    public WritingToolManager setManager(SPenHwrBeautifierManager manager) {
        this.mSPenHwrBeautifierManager = manager;
        return this;
    }

    public WritingToolManager setManager(SPenMathManager manager) {
        this.mSPenMathManager = manager;
        return this;
    }

    public WritingToolManager setManager(SPenSTTManager manager) {
        this.mSpenSTTManager = manager;
        return this;
    }

    /**
     * Renders a flag as O or X for compact log lines.
     */
    private String isOX(boolean isO) {
        return isO ? "O" : "X";
    }

    public void setNotDexModeOrStandAloneMode(boolean isNotDexModeOrStandAloneMode) {
        this.mIsNotDexModeOrStandAloneMode = isNotDexModeOrStandAloneMode;
    }

    public void setToolTypeAction(int toolType, int action) {
        if (!mInit) {
            return;
        }

        // Recorded before the auto clean up redirect below, so mLastAction keeps the requested
        // action; for example, with auto clean up on, a STROKE request stores 2 but applies 19.
        if (toolType == WritingToolManager.TOOL_SPEN && action != WritingToolManager.ACTION_AUTO_CLEAN_UP) {
            mLastAction = action;
        }

        SepVersionLogger.logBuilderBoolean(androidx.constraintlayout.core.parser.MessageFormatUtils.builder("setToolTypeAction# type = ",
                toolType, " / action = ", action, " / mIsOnAutoCleanUp = "), mIsOnAutoCleanUp, TAG);

        // While auto clean up is on, a plain stroke request for any tool is turned into auto clean
        // up.
        if (mIsOnAutoCleanUp && action == WritingToolManager.ACTION_STROKE) {
            action = WritingToolManager.ACTION_AUTO_CLEAN_UP;
        }

        mSpenNoteWritingViewManager.setToolTypeAction(toolType, action);

        if (toolType == TOOL_SPEN) {
            // S Pen action is mirrored to the mouse
            mSpenNoteWritingViewManager.setToolTypeAction(TOOL_MOUSE, action);
            // for S Pen to text or S Pen only mode, finger input falls back to gesture
            if (action == ACTION_SPEN_TO_TEXT ||
                    (ComposerSpenUtils.canUseSpen(mIsSupportedSpenDisplay, mIsNotDexModeOrStandAloneMode) && WritingToolManager.this.isSpenOnlyMode())) {
                // TOOL_FINGER is passed as the action here, and its value 1 equals ACTION_GESTURE;
                // the unknown tool type is handled like a finger.
                mSpenNoteWritingViewManager.setToolTypeAction(TOOL_FINGER, TOOL_FINGER);
                mSpenNoteWritingViewManager.setToolTypeAction(TOOL_UNKNOWN, TOOL_FINGER);
            } else {
                // Otherwise finger and unknown tools take the same action as the S Pen.
                mSpenNoteWritingViewManager.setToolTypeAction(TOOL_FINGER, action);
                mSpenNoteWritingViewManager.setToolTypeAction(TOOL_UNKNOWN, action);
            }
        } else if(toolType == TOOL_PEN_BUTTTON) {
            // pen button action is also applied to the eraser
            mSpenNoteWritingViewManager.setToolTypeAction(TOOL_ERASER, action);
        }
    }

    public void setChangeStyleSettingInfo(SpenSettingUIChangeStyleInfo info) {
        if (!mInit) {
            return;
        }
        mSpenNoteWritingViewManager.setChangeStyleSettingInfo(info);
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        LoggerBase.i(TAG, "setColorPickerListener");
        // The log line is written before the init check, so calls made before initDone still
        // appear in the log although they are dropped.
        if (!mInit) {
            return;
        }
        mSpenNoteWritingViewManager.setColorPickerListener(listener);
    }

    public void setConvertToTextCancelListener(ConvertToTextCancelListener listener) {
        this.mConvertToTextCancelListener = listener;
    }

    public void setFocusSelectedObjects(boolean isFocus) {
        if (!mInit) {
            return;
        }
        mSpenNoteWritingViewManager.setFocusSelectedObjects(isFocus);
    }

    /**
     * set finger input to gesture, if isSpenOnlyMode is true
     */
    public void setInputFormEnabled() {
        // set input form
        if (isSpenOnlyMode()) {
            // Same finger and unknown mapping that setToolTypeAction applies in S Pen only mode;
            // when the mode is off, finger input is left as it was, and this method has no mInit
            // check of its own.
            mSpenNoteWritingViewManager.setToolTypeAction(TOOL_FINGER, TOOL_FINGER);
            mSpenNoteWritingViewManager.setToolTypeAction(TOOL_UNKNOWN, TOOL_FINGER);
        }
    }

    public void setLastPenInfo(SpenSettingUIPenInfo penInfo) {
        // Guarded on the document rather than mInit, so it works before initDone but not on a
        // closed document.
        if (mWNote == null || mWNote.isClosed()) {
            return;
        }
        mWNote.setLastPenInfo(penInfo);
    }

    public void setPenSettingInfo(SpenSettingUIPenInfo penInfo) {
        if (!mInit) {
            return;
        }
        mSpenNoteWritingViewManager.setPenSettingInfo(penInfo);
    }

    public void setRecentColorListener(SpenRecentColorListener listener) {
        LoggerBase.i(TAG, "setRecentColorListener " + listener);
        if (!mInit) {
            return;
        }
        mSpenNoteWritingViewManager.setRecentColorListener(listener);
    }

    public void setRemoverListener(SpenRemoverListener listener) {
        LoggerBase.i(TAG, "setRemoverListener");
        if (!mInit) {
            return;
        }
        mSpenNoteWritingViewManager.setRemoverListener(listener);
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        if (!mInit) {
            return;
        }
        mSpenNoteWritingViewManager.setRemoverSettingInfo(info);
    }

    public boolean setSPenToTextEnable(boolean isEnable) {
        if (!mInit) {
            return false;
        }
        // As with the other STT setters, true only means the call was forwarded after init.
        mSpenSTTManager.setEnabled(isEnable);
        return true;
    }

    public boolean setSPenToTextTargetMode(int targetMode) {
        if (!mInit) {
            return false;
        }
        mSpenSTTManager.setTargetMode(targetMode);
        return true;
    }

    public boolean setSPenToTextTextColor(int colorInt, int index) {
        if (!mInit) {
            return false;
        }
        mSpenSTTManager.setTextColor(colorInt, index);
        return true;
    }

    public void setSelectionSettingInfo(@NonNull SpenSettingSelectionInfo info) {
        if (!mInit) {
            return;
        }
        // The selection info is split into a selection type and whether partly covered objects
        // count as selected.
        mSpenNoteWritingViewManager.setSelectionType(info.type);
        mSpenNoteWritingViewManager.setIntersectSelection(info.includePartiallySelected);
    }

    public void setSpenOnlyMode(Context context, boolean isSPenOnly) {
        ComposerLogger.logBoolean("setSpenOnlyMode# ", isSPenOnly, TAG);

        // On devices where the S Pen cannot be used, the preference is left untouched.
        if (!ComposerSpenUtils.canUseSpen(mIsSupportedSpenDisplay, mIsNotDexModeOrStandAloneMode)) {
            return;
        }

        SharedPreferences.Editor edit = SharedPreferencesCompat.getInstance("Settings").edit();
        edit.putBoolean("settings_spen_only_mode", isSPenOnly);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();

        // While the S Pen is in S Pen to text, finger input stays as setToolTypeAction left it.
        if (getToolTypeAction(TOOL_SPEN) == ACTION_SPEN_TO_TEXT) return;

        // S Pen only maps finger and unknown input to gesture; otherwise they copy the S Pen's
        // action. These calls use non-S Pen tool types, so mLastAction and the mouse mapping are
        // untouched, and before initDone both are ignored although the preference is already
        // saved.
        int action = isSPenOnly ? WritingToolManager.ACTION_GESTURE : getToolTypeAction(TOOL_SPEN);
        setToolTypeAction(TOOL_UNKNOWN, action);
        setToolTypeAction(TOOL_FINGER, action);
    }

    public void setSupportedSpenDisplay(boolean supportedSpenDisplay) {
        this.mIsSupportedSpenDisplay = supportedSpenDisplay;
    }

    public void updateLanguage(CharSequence languageCode) {
        if (!mInit) {
            return;
        }
        // Each listener hears onPreLanguageChanged before the manager switches and
        // onLanguageChanged after it.
        for (CTTLanguageListener listener : mCTTLanguageListener) {
            listener.onPreLanguageChanged();
        }
        mSpenConvertToTextManager.updateLanguage(languageCode);
        for (CTTLanguageListener listener : mCTTLanguageListener) {
            listener.onLanguageChanged();
        }
    }

    /**
     * update language code for S Pen to text feature.
     *
     * @param language language code
     * @return result of the S Pen to text manager, false if not initialized.
     */
    public boolean updateSTTRecognitionLanguage(CharSequence language) {
        if (!mInit) {
            return false;
        }
        // Returns the STT manager's own result, unlike the STT setters above.
        return mSpenSTTManager.updateRecognitionLanguage(language);
    }

    public void applySpenAlignmentLanguage() {
        if (!mInit) {
            return;
        }

        String languageCode;
        // With the beautifier feature on, the clean-up handwriting language is used; otherwise the
        // saved handwriting recognition language, or null if none was saved.
        if (FeatureInfo.isBeautifierFeatureEnabled()) {
            languageCode = getBeautifierLanguage();
            LoggerBase.i(TAG, "applySpenAlignmentLanguage use Beautifier language");
        } else {
            languageCode = SharedPreferencesCompat.getInstance("Settings").getString("settings_handwriting_recognition_language", null);
        }
        // An empty or missing code leaves the alignment manager on whatever language it already
        // had.
        if (TextUtils.isEmpty(languageCode)) {
            LoggerBase.i(TAG, "applySpenAlignmentLanguage# currentLanguage is null");
            return;
        }
        ComposerLogger.logString("applySpenAlignmentLanguage# ", languageCode, TAG);
        mSpenAlignmentManager.updateLanguage(languageCode);
    }

    public boolean cancelConvertToText() {
        return cancelConvertToText(true);
    }

    public boolean cancelConvertToText(boolean goToAutoClean) {
        if (!mInit) {
            return false;
        }
        // onCTTClosed fires only when a cancel actually happened and the caller asked for it; the
        // no-argument form always asks.
        boolean result = mSpenConvertToTextManager.cancelConvertToText();
        if (goToAutoClean && result) {
            if (mConvertToTextCancelListener != null) {
                mConvertToTextCancelListener.onCTTClosed();
            }
        }
        return result;
    }

    public boolean executeConvertToText(PointF point, String preferredLanguage) {
        if (!mInit) {
            return false;
        }
        // The language is set first so that this run of recognition uses it; the point-free form
        // below does the same.
        mSpenConvertToTextManager.updateLanguage(preferredLanguage);
        return mSpenConvertToTextManager.executeConvertToTextFromPoint(point);
    }

    public boolean executeConvertToText(String preferredLanguage) {
        if (!mInit) {
            return false;
        }
        mSpenConvertToTextManager.updateLanguage(preferredLanguage);
        return mSpenConvertToTextManager.executeConvertToText();
    }

    public void executeCleanUp(ArrayList<RectF> rectFList) {
        if (!mInit) {
            return;
        }
        // Clean up limited to the given rectangles, with no language refresh, unlike the
        // no-argument form.
        mSpenAlignmentManager.executeCleanUp(rectFList);
    }

    public boolean executeCleanUp() {
        if (!mInit) {
            return false;
        }
        // The language is refreshed first so clean up runs with the current choice.
        applySpenAlignmentLanguage();
        LoggerBase.i(TAG, "executeCleanUp");
        return mSpenAlignmentManager.executeCleanUp();
    }

    public boolean cancel() {
        if (!mInit) {
            return false;
        }
        LoggerBase.i(TAG, "cancel");
        return mSpenAlignmentManager.cancel();
    }

    public void selectNextPageForText() {
        if (!mInit) {
            return;
        }
        mSpenConvertToTextManager.nextAutoFormatAnalyze();
    }

    public void selectMaximumForText() {
        if (!mInit) {
            return;
        }
        mSpenConvertToTextManager.maxAutoFormatAnalyze();
    }

    public boolean executeAutoFormatAnalyze() {
        if (!mInit) {
            return false;
        }
        return mSpenConvertToTextManager.executeAutoFormatAnalyze();
    }

    public boolean executeAutoFormatRecognize(ArrayList<RectF> rectFList) {
        if (!mInit) {
            return false;
        }
        return mSpenConvertToTextManager.executeAutoFormatRecognize(rectFList);
    }

    public boolean restoreAutoFormatAnalyze(ArrayList<RectF> rectFList) {
        if (!mInit) {
            return false;
        }
        // The restore forms call the same analyze and recognize methods with an extra true
        // argument.
        return mSpenConvertToTextManager.executeAutoFormatAnalyze(rectFList, true);
    }

    public boolean restoreAutoFormatRecognize(ArrayList<RectF> rectFList) {
        if (!mInit) {
            return false;
        }
        return mSpenConvertToTextManager.executeAutoFormatRecognize(rectFList, true);
    }

    public boolean executeAutoFormatExtractText() {
        if (!mInit) {
            return false;
        }
        return mSpenConvertToTextManager.executeAutoFormatExtractText();
    }

    public boolean executeExtractText(String preferredLanguage) {
        if (!mInit) {
            return false;
        }
        mSpenConvertToTextManager.updateLanguage(preferredLanguage);
        return mSpenConvertToTextManager.executeExtractText();
    }

    public void setAssistanceOptions(boolean isLineEnabled, boolean isRecoEnabled) {
        if (!mInit) {
            return;
        }

        // When handwriting help is off, it returns before any option or the auto clean up state
        // changes.
        if (!FeatureInfo.isHandwritingHelpEnabled(ApplicationManager.getInstance().getAppContext())) {
            LoggerBase.i(TAG, "setAssistanceOptions# Assistance Not Supported");
            return;
        }

        boolean isBeautifierSupportedLanguage = isBeautifierSupportedLanguage();
        isLineEnabled = isLineEnabled && isBeautifierSupportedLanguage;
        isRecoEnabled = isRecoEnabled && isBeautifierSupportedLanguage;

        // Reapplies the current language to the beautifier only while an option remains on,
        // without notifying listeners.
        if (isLineEnabled || isRecoEnabled) {
            setBeautifierLanguage(getBeautifierLanguage(), false);
        }

        LoggerBase.i(TAG, "Beautification#setAssistanceOptions# " + isOX(isLineEnabled) + " " + isOX(isRecoEnabled)
                + " isSupportedLanguage " + isBeautifierSupportedLanguage);

        //autoCleanup option setting.
        mSPenHwrBeautifierManager.setAutoCleanUpOptions(isRecoEnabled, isLineEnabled, false);

        //if autoCleanUp option true,  set action autoCleanUp.
        int action = isRecoEnabled || isLineEnabled ? WritingToolManager.ACTION_AUTO_CLEAN_UP : WritingToolManager.ACTION_NONE;
        // Acts only on a change of state. Switching on sets the flag first, then sets the S Pen to
        // auto clean up, which leaves mLastAction alone; switching off restores mLastAction. For
        // example, with the pen at STROKE (2), enabling gives 19 and disabling gives 2 back;
        // repeating the same state changes nothing.
        if (!mIsOnAutoCleanUp && action != WritingToolManager.ACTION_NONE) {
            mIsOnAutoCleanUp = true;
            setToolTypeAction(WritingToolManager.TOOL_SPEN, action);
        } else if (mIsOnAutoCleanUp && action == WritingToolManager.ACTION_NONE) {
            mIsOnAutoCleanUp = false;
            setToolTypeAction(WritingToolManager.TOOL_SPEN, mLastAction);
        }

        //if false detach autocleanup mode.
        mSPenHwrBeautifierManager.setAutoCleanUpEnabled(mIsOnAutoCleanUp);
    }

    public void setAutoFormatListener(SpenAutoFormatListener listener) {
        if (!mInit) {
            return;
        }
        mSpenConvertToTextManager.setAutoFormatListener(listener);
    }

    public boolean executeAlignment() {
        if (!mInit) {
            return false;
        }
        // Like executeCleanUp, it refreshes the language first; executeSelectionCleanUp does not.
        applySpenAlignmentLanguage();
        LoggerBase.i(TAG, "executeAlignment");
        return mSpenAlignmentManager.executeAlignment();
    }

    public boolean confirm() {
        if (!mInit) {
            return false;
        }
        LoggerBase.i(TAG, "confirm");
        return mSpenAlignmentManager.confirm();
    }

    public boolean executeSelectionAlignment() {
        if (!mInit) {
            return false;
        }
        applySpenAlignmentLanguage();
        return mSpenAlignmentManager.executeSelectionAlignment();
    }

    public boolean executeSelectionCleanUp() {
        if (!mInit) {
            return false;
        }
        LoggerBase.i(TAG, "executeSelectionCleanUp");
        return mSpenAlignmentManager.executeSelectionCleanUp();
    }

    public boolean isAlignmentRunning() {
        if (!mInit) {
            return false;
        }
        return mSpenAlignmentManager.isRunning();
    }

    /**
     * Cancels convert-to-text, with the close notification, and then any alignment; both do
     * nothing before initDone.
     */
    public void clearControl() {
        cancelConvertToText();
        cancel();
    }

    public void clearSelection() {
        if (!mInit) {
            return;
        }
        // Selecting null clears the document's selection.
        mWNote.selectObject((SpenObjectBase) null);
    }

    public void showFloatingButtons(boolean show) {
        // The math manager is optional, so it is null-checked besides mInit; an empty rectangle at
        // the origin is passed along.
        if (mInit && mSPenMathManager != null) {
            RectF rect = new RectF(0, 0, 0, 0);
            mSPenMathManager.showFloatingButtons(show, rect);
        }
    }

    public void commitHistory() {
        // Runs regardless of mInit, needing only a document.
        if (mWNote != null) {
            mWNote.commitHistory();
        }
    }

    public boolean extractMath() {
        if (mInit && mSPenMathManager != null) {
            return mSPenMathManager.extractMath();
        }
        return false;
    }

    public boolean executeMath(SpenObjectFormula object) {
        if (mInit && mSPenMathManager != null) {
            return mSPenMathManager.executeMath(object);
        }
        return false;
    }

    public boolean cancelMath() {
        if (mInit && mSPenMathManager != null) {
            return mSPenMathManager.cancelMath();
        }
        return false;
    }

    /**
     * Receives the new beautifier language code; called only when setBeautifierLanguage is asked
     * to notify.
     */
    public interface BeautifierLanguageListener {
        void onLanguageChanged(String languageCode);
    }

    /**
     * Called around each convert-to-text language change in updateLanguage, first
     * onPreLanguageChanged and then onLanguageChanged.
     */
    public interface CTTLanguageListener {
        void onPreLanguageChanged();

        void onLanguageChanged();
    }

    public interface ConvertToTextCancelListener {
        void onCTTClosed();
    }
}
