/*
 * Carries one handwriting-to-text result for the AI menu, from recognition through to placing the
 * text in the note. Recognition is started through the writing tool manager, and its outcome comes
 * back through listener callbacks. The first successful result rebuilds the source-content info
 * and notifies the result listener. Later results are applied only once after a language change
 * has unblocked them. Recognized text and spans are kept as a SpannableStringBuilder, and a
 * separate result note is filled from it on demand so it can be inserted, overwritten or copied.
 * The class also saves and restores that builder across state changes and captures thumbnails of
 * the selected handwriting.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.SpenAutoFormatListener;
import com.samsung.android.sdk.pen.util.color.SpenColorThemeUtil;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.ConvertSpenTextToSpannable;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.CvPageSettingController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiBixbyParam;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener callbacks call mContract without a null check, so setConstruct must run before
 * recognition callbacks can arrive.
 */
public class RecognizedHw implements AiMenuContract.IAiAction {

    private static final String TAG = Logger.createTag("RecognizedHw", "AMT");
    /**
     * Bundle key for the line rects; the processed flag is stored under TAG itself, and
     * restoreState uses TAG's presence as its signal.
     */
    private static final String KEY_SAVE_LINE_RECT = "save_line_rect";

    /**
     * Result note created lazily by makeNote, refilled by convertSpannableToSpen and closed by
     * clearNote.
     */
    SpenWNote mNote;
    /**
     * Handwriting line bounds; replaced by the recognizer's rects on every onResultRecognize and,
     * on API 33+, by the saved list in restoreState.
     */
    private ArrayList<RectF> mLineRectFList;
    private String mRecognizedText;
    private boolean mIsLastNightMode;
    /**
     * In-memory copy made in onSaveInstanceState and used once by restoreState; it is not put in
     * the bundle, so it only helps when the same instance is restored.
     */
    private SpannableStringBuilder mBackup;
    SpannableStringBuilder mSpannableStringBuilder;
    private ResultListener mResultListener = null;
    /**
     * Starts true; onPreLanguageChanged clears it and updateRecognizedText sets it again, so
     * exactly one text update is accepted per language change.
     */
    private boolean mIsBlockingUpdateRecognized = true;
    private boolean mIsSelecting = true;
    SrcContentInfo mSrcContentInfo;
    private boolean mIsEditable = true;
    Contract mContract;
    private boolean mIsEnabledTranslationLanguageFilter = false;
    ComposerViewPresenter mComposerViewPresenter;
    private final AiBixbyParam mBixbyParam;
    private WritingToolManager.CTTLanguageListener mCTTLanguageListener;

    /**
     * Non-null after a failed recognition and cleared by the next onResultRecognize; while set,
     * onSaveInstanceState writes nothing.
     */
    private String mLastErrorMessage = null;
    /**
     * Set by a recognition-language change so the next applied update marks the result dirty; only
     * a recognition failure resets it.
     */
    private boolean mDirtyFlagByLanguage = false;
    /**
     * True until the first onResultRecognize completes; it decides whether a result builds the
     * initial info and whether an early close aborts the action.
     */
    private boolean mStartFlag = true;

    public void setConstruct(Contract contract) {
        mContract = contract;
    }

    public interface Contract {
        void onClosedCTT();
        void setProgress(final boolean isInProgress);
        void requestClose();
        void clearSelection();
    }

    /**
     * The initial selection is the union of the given line rects, and the page range is derived
     * from that union; mode 2 is passed as given.
     */
    public RecognizedHw(ComposerViewPresenter composerViewPresenter, ArrayList<RectF> lineRects, AiBixbyParam bixbyParam) {
        mComposerViewPresenter = composerViewPresenter;
        mLineRectFList = lineRects;
        mBixbyParam = bixbyParam;
        mSrcContentInfo = new SrcContentInfo(2);
        mSrcContentInfo.setSelectedRectF(getSelectedRectF());
        mSrcContentInfo.setLineRectFList(mLineRectFList);
        Pair<Integer, Integer> pair = getPageIndex(mSrcContentInfo.mSelectedRectF);
        mSrcContentInfo.setSrcPageIndex(pair.first, pair.second);
        mSrcContentInfo.setBGColorInverted(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getComposerModel().getDoc());
    }

    /**
     * Takes the first and last entries of the page list for the rect, clamping the start to at
     * least 0 and the end to at least the start. For example, [-1, 2] gives (0, 2), [4, 2] gives
     * (4, 4), and a null or empty list gives (0, 0).
     */
    private Pair<Integer, Integer> getPageIndex(RectF firstItemRect) {
        ArrayList<Integer> pageIndexList = mComposerViewPresenter.getObjectManager().getPageIndexListByRect(firstItemRect);
        int pageIndex = 0;
        int endPageIndex = 0;
        if (pageIndexList != null && !pageIndexList.isEmpty()) {
            pageIndex = Math.max(pageIndexList.get(0), 0);
            endPageIndex = pageIndexList.get(pageIndexList.size() - 1);
            endPageIndex = Math.max(endPageIndex, pageIndex);
        }
        return new Pair<>(pageIndex, endPageIndex);
    }

    // Union of all line rects
    private RectF getSelectedRectF() {
        // An empty RectF is replaced by the first non-empty rect and then grown by RectF.union,
        // which skips empty rects. A null or empty list therefore yields (0,0,0,0).
        RectF selectedRectF = new RectF();
        if(mLineRectFList != null) {
            for (RectF rect : mLineRectFList) {
                selectedRectF.union(rect);
            }
        }
        return selectedRectF;
    }

    /**
     * Each call installs fresh listener instances on the writing tool manager; recognition
     * results, progress and close events reach this object only through them.
     */
    public void initListener() {
        LoggerBase.d(TAG, "initListener#");
        mComposerViewPresenter.getWritingToolManager().setAutoFormatListener(new SpenAutoFormatListenerImpl());
        mComposerViewPresenter.getWritingToolManager().setConvertToTextCancelListener(new ConvertToTextCancelListenerImpl());
    }

    private class SpenAutoFormatListenerImpl extends SpenAutoFormatListener {
        @Override
        public void onResult(boolean isSelected, ArrayList<RectF> recognizedRectFList, ArrayList<RectF> selectedRectFList, String recognizedText, ArrayList<SpenTextSpanBase> strokeSpanInfo) {
            LoggerBase.d(TAG, "SpenAutoFormatListenerImpl#onResult# " + isSelected);
            // Results that are not for a selection are ignored, and applied results still pass the
            // gate in updateRecognizedText.
            if (isSelected) {
                updateRecognizedText(recognizedText, strokeSpanInfo);
            }
        }

        @Override
        public void onResultRecognize(boolean isSelected, ArrayList<RectF> recognizedRectFList, ArrayList<RectF> selectedRectFList, String recognizedText, ArrayList<SpenTextSpanBase> textspanInfoList) {
            mLastErrorMessage = null;
            // A differing non-null text continues normally; only a null text is treated as a
            // failure, and in that case the stored rects and info stay untouched.
            if (mRecognizedText == null || !mRecognizedText.equals(recognizedText)) {
                LoggerBase.d(TAG, "onResultRecognize# mRecognizedText and text are not the same " + (recognizedText != null ? recognizedText.length() : 0));
                if (recognizedText == null) {
                    onRecognitionFailed(false);
                    return;
                }
            }
            // The recognizer's line rects replace the stored ones, so the later getSelectedRectF
            // in makeSrcContentInfo and restoreRecognize use them.
            mLineRectFList = recognizedRectFList;
            // resultRect and selectedRect are built only for the log line below.
            RectF resultRect = new RectF();
            for (RectF rect : selectedRectFList) {
                resultRect.union(rect);
            }
            RectF selectedRect = new RectF();
            if (mLineRectFList != null) {
                for (RectF rect : mLineRectFList) {
                    selectedRect.union(rect);
                }
            }
            LoggerBase.d(TAG, "SpenAutoFormatListenerImpl#onResultRecognize# " + isSelected +
                    " " + selectedRectFList + " " + resultRect.toShortString() + " | " + selectedRect.toShortString());

            // The first result replaces the source info wholesale, so the screen id and scenario
            // set on the old object are copied across first. It returns early, so the first result
            // is delivered regardless of isSelected.
            if (mStartFlag) {
                String id = mSrcContentInfo.getSAForAIScenarioScreenID();
                String scenario = mSrcContentInfo.getSAForAIScenario();
                mSrcContentInfo = makeSrcContentInfo(recognizedText, textspanInfoList);
                mSrcContentInfo.setSAForAIScenarioScreenID(id);
                mSrcContentInfo.setSAForAIScenario(scenario);
                if (mResultListener != null) {
                    mResultListener.onCompleted(true);
                }
                mStartFlag = false;
                return;
            }
            // After the first result, only selected results may update the text, and only when
            // updateRecognizedText is unblocked.
            if (isSelected) {
                updateRecognizedText(recognizedText, textspanInfoList);
            }
        }

        @Override
        public void onRecognitionFailed(boolean isSelected) {
            LoggerBase.d(TAG, "SpenAutoFormatListenerImpl#onRecognitionFailed# " );
            // Clears the language flag so a later successful update is not marked dirty by a
            // change that failed to recognize.
            mDirtyFlagByLanguage = false;

            // The stored message also makes onSaveInstanceState skip saving until a new result
            // arrives.
            mLastErrorMessage = mComposerViewPresenter.getActivity().getString(R.string.composer_unable_to_extract_text);
            if (mResultListener != null) {
                mResultListener.onFailed(mLastErrorMessage);
            }
        }

        @Override
        public void onControlClosed() {
            LoggerBase.d(TAG, "SpenAutoFormatListenerImpl#OnControlClosed");
            mIsSelecting = false;
            // Zeroes the selection bounds in the shared info while keeping the rest of it.
            mSrcContentInfo.mSelectedRectF = new RectF(0, 0, 0, 0);
            mContract.onClosedCTT();
        }

        @Override
        public void onProgressStart() {
            LoggerBase.d(TAG, "SpenAutoFormatListenerImpl#onProgressStart");
            mContract.setProgress(true);
        }

        @Override
        public void onProgressStop() {
            LoggerBase.d(TAG, "SpenAutoFormatListenerImpl#onProgressStop");
            mContract.setProgress(false);
        }
    }

    /**
     * Does nothing while blocked or when the text is unchanged. Otherwise it stores the text in
     * both this object and the source info, rebuilds the spannable, notifies the listener and
     * blocks again.
     */
    public void updateRecognizedText(String recognizedText, ArrayList<SpenTextSpanBase> textspanInfoList) {
        if (mIsBlockingUpdateRecognized || recognizedText.equals(mRecognizedText)) {
            return;
        }
        LoggerBase.d(TAG, "updateRecognizedText#");
        mRecognizedText = recognizedText;
        mSrcContentInfo.setSelectedText(recognizedText).setRecognizedTextSpanList(textspanInfoList);
        convertSpenToSpannable(recognizedText, textspanInfoList);

        if (mResultListener != null) {
            mResultListener.onCompleted(true);
        }
        mIsBlockingUpdateRecognized = true;

        // The flag is not reset here, so every later applied update also marks the result dirty
        // until a failure clears it.
        if (mDirtyFlagByLanguage) {
            mSrcContentInfo.setDirty(true);
        }
    }

    private class ConvertToTextCancelListenerImpl implements WritingToolManager.ConvertToTextCancelListener {
        @Override
        public void onCTTClosed() {
            LoggerBase.d(TAG, "ConvertToTextCancelListenerImpl#OnControlClosed");
            if (mStartFlag) {
                LoggerBase.d(TAG, "ConvertToTextCancelListenerImpl#OnControlClosed# before finish recognition");
                mContract.requestClose();
                ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.composer_unable_to_perform_this_action, Toast.LENGTH_SHORT);
                return;
            }
            mIsSelecting = false;
            mContract.onClosedCTT();
        }
    }

    /**
     * Also sets mRecognizedText and rebuilds mSpannableStringBuilder as side effects. The
     * body-text cursor for insertion is found at the top-left corner of the union of the line
     * rects.
     */
    private SrcContentInfo makeSrcContentInfo(String recognizedText, ArrayList<SpenTextSpanBase> textSpanInfoList) {
        mRecognizedText = recognizedText;
        RectF selectedRect = getSelectedRectF();
        PointF insertPoint = new PointF(selectedRect.left, selectedRect.top);
        int insertPointCursor = mComposerViewPresenter.getTextManager().getCursorIndexToInsertIntoBodyText(insertPoint);
        Pair<Integer, Integer> pair = getPageIndex(selectedRect);
        LoggerBase.d(TAG, "getSrcContentInfo# firstItemRect = " + selectedRect + " / insertPointCursor = " + insertPointCursor
                + " / pageIndex = " + pair.first+ " / endPageIndex = " + pair.second);
        SrcContentInfo info = new SrcContentInfo(mRecognizedText, insertPointCursor)
                .setSrcPageIndex(pair.first, pair.second)
                .setSelectedRectF(selectedRect)
                .setLineRectFList(mLineRectFList)
                .setRecognizedTextSpanList(textSpanInfoList);
        info.setBGColorInverted(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getComposerModel().getDoc());
        info.setAiBixbyParam(mBixbyParam);
        convertSpenToSpannable(recognizedText, textSpanInfoList);
        return info;
    }

    /**
     * A temporary text box carries the text and Spen spans through the shared converter. The
     * object-span callback does nothing, so no extra handling is applied to object spans.
     */
    private void convertSpenToSpannable(String recognizedText, ArrayList<SpenTextSpanBase> textSpanInfoList) {
        SpenObjectShape textBox = ObjectTextFactory.getNewSpenObjectTextBox();
        textBox.setText(recognizedText);
        textBox.setTextSpan(textSpanInfoList);

        mSpannableStringBuilder = (SpannableStringBuilder) ConvertSpenTextToSpannable.convertSpenTextToSpannableSBuilder(textBox, new ConvertSpenTextToSpannable.IObjectSpanConverter() {
            @Override
            public void convert(@NonNull List<SpenObjectSpan> objectSpanList, @NonNull SpannableStringBuilder sBuilder) {

            }
        });
        // Colors are remapped only in night mode; restoreState remaps again when the mode differs
        // from the one seen at save time.
        if (ContextUtils.isNightMode(mComposerViewPresenter.getActivity())) {
            adjustColor();
        }
    }

    /**
     * Replaces every ForegroundColorSpan with one whose color is mapped through the color theme,
     * keeping the same range and flags. getSpans returns an array, so removing spans while looping
     * over it is allowed.
     */
    private void adjustColor() {
        Activity activity = mComposerViewPresenter.getActivity();
        SpenColorThemeUtil colorThemeUtil = new SpenColorThemeUtil(activity);
        colorThemeUtil.setColorTheme(1);
        SpannableStringBuilder sBuilder = mSpannableStringBuilder;
        int end = sBuilder.length();
        ForegroundColorSpan[] spans = sBuilder.getSpans(0, end, ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            int start = sBuilder.getSpanStart(span);
            end = sBuilder.getSpanEnd(span);
            int flags = sBuilder.getSpanFlags(span);
            sBuilder.removeSpan(span);
            int recolor = colorThemeUtil.getColor(span.getForegroundColor());
            ForegroundColorSpan recolorSpan = new ForegroundColorSpan(recolor);
            sBuilder.setSpan(recolorSpan, start, end, flags);
        }
        // The theme helper is closed after the loop, so it must not be used outside this method.
        colorThemeUtil.close();
    }

    /**
     * Recognizes the currently selected strokes; the returned flag comes straight from the writing
     * tool manager.
     */
    public boolean startRecognitionWithSelectedStroke() {
        return mComposerViewPresenter.getWritingToolManager().executeAutoFormatExtractText();
    }

    /**
     * Recognizes only the strokes within the given line rects; results arrive through the
     * auto-format listener.
     */
    public boolean startRecognition(ArrayList<RectF> targetlineRectList) {
        return mComposerViewPresenter.getWritingToolManager().executeAutoFormatRecognize(targetlineRectList);
    }

    @Override
    public boolean canDoAction() {
        return (mSpannableStringBuilder != null && mSpannableStringBuilder.length() > 0);
    }

    public CharSequence getSpannableStringBuilder() {
        return mSpannableStringBuilder;
    }

    /**
     * Edits the existing builder in place, so a reference obtained from getSpannableStringBuilder
     * sees the new content. The dirty check compares against the stored selected text before that
     * text is overwritten below.
     */
    public void updateSpannableString(CharSequence charSequence) {
        if (mSpannableStringBuilder == null) {
            return;
        }
        if (!getText().equals(charSequence.toString())) {
            mSrcContentInfo.setDirty(true);
        }
        // Drops the old text and all old spans before appending, so styling from earlier content
        // is not carried over.
        mSpannableStringBuilder.clear();
        mSpannableStringBuilder.clearSpans();
        mSpannableStringBuilder.append(charSequence);
        mSrcContentInfo.setSelectedText(charSequence.toString());
    }

    public void setResultListener(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public boolean isSelecting() {
        return mIsSelecting;
    }

    public void setTranslationLanguageFilter(boolean enable) {
        mIsEnabledTranslationLanguageFilter = enable;
    }

    /**
     * Marks selection as active again; recognition is re-run on the stored line rects only when no
     * strokes are currently selected.
     */
    public void restoreRecognize() {
        LoggerBase.d(TAG, "restoreRecognize#");
        mIsSelecting = true;
        if (mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected()) {
            return;
        }
        mComposerViewPresenter.getWritingToolManager().restoreAutoFormatRecognize(mLineRectFList);
    }

    /**
     * Each call registers a new language listener and overwrites the stored reference. The
     * pre-change callback unblocks one text update, and the change callback marks that update
     * dirty.
     */
    public void showSettingDialog() {
        mComposerViewPresenter.getDialogPresenterManager().showConvertSettingDialog(false, mIsEnabledTranslationLanguageFilter);
        mCTTLanguageListener = new WritingToolManager.CTTLanguageListener() {
            @Override
            public void onLanguageChanged() {
                mDirtyFlagByLanguage = true;
            }

            @Override
            public void onPreLanguageChanged() {
                mIsBlockingUpdateRecognized = false;
            }
        };
        mComposerViewPresenter.getWritingToolManager().addCTTLanguageListener(mCTTLanguageListener);
    }

    public void showSoftInput(View view) {
        mComposerViewPresenter.getSoftInputManager().show(view);
    }

    public void hideSoftInput(View view) {
        mComposerViewPresenter.getSoftInputManager().hide(view);
    }

    public interface ResultListener {
        void onCompleted(boolean isExtract);
        void onFailed(String message);
    }

    /**
     * Synchronizes the note from the builder first; this can return null if the builder is empty
     * and no note was ever made.
     */
    public SpenWNote getRecognizedHwNote() {
        convertSpannableToSpen();
        return mNote;
    }

    /**
     * Reuses an open note; otherwise it creates one from the current document and empties its body
     * text.
     */
    public void makeNote() {
        if (mNote == null || mNote.isClosed()) {
            mNote = ResultNoteManager.makeNote(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc());
            if (mNote == null) {
                return;
            }
            mNote.getBodyText().setText("");
        }
    }

    /**
     * Releases the result note, the builder, the result listener and the registered language
     * listener.
     */
    public void clear() {
        clearNote();
        mSpannableStringBuilder = null;
        mResultListener = null;
        if (mCTTLanguageListener != null) {
            mComposerViewPresenter.getWritingToolManager().removeCTTLanguageListener(mCTTLanguageListener);
            mCTTLanguageListener = null;
        }
    }

    /**
     * The checked IOException from closing is rethrown unchecked, so a failed close propagates to
     * the caller of clear.
     */
    private void clearNote() {
        try {
            if (mNote != null && !mNote.isClosed()) {
                mNote.close(true);
                mNote = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Skipped when there is no text. Plain text is written first so that the span conversion can
     * apply styles onto it, and then the default font size is applied to the whole body.
     */
    public void convertSpannableToSpen() {
        if (mSpannableStringBuilder == null || mSpannableStringBuilder.length() == 0) {
            return;
        }
        makeNote();
        mNote.getBodyText().removeAllText();
        mNote.getBodyText().setText(mSpannableStringBuilder.toString());
        CharUtils.convertSpannablerToSpen(mSpannableStringBuilder, mNote.getBodyText());
        setDefApplyFontSizeAll(mNote.getBodyText());
    }

    private void setDefApplyFontSizeAll(SpenObjectTextBox textBox) {
        // Passes null as the first argument and uses the current source info to pick the font
        // size.
        AiViewUtils.setDefApplyFontSizeAll(null, textBox, mSrcContentInfo);
    }

    @Override
    public String getDetailSAAiType() {
        return "e";
    }

    @Override
    public void addTo(ResultOperation.AddTo mode) {
        convertSpannableToSpen();
        ResultOperation operation = new ResultOperation();
        if (ResultOperation.AddTo.EndOfNote == mode) {
            operation.insertToBottom(mComposerViewPresenter, mSrcContentInfo, mNote.getBodyText());
        } else if (ResultOperation.AddTo.NewPageBefore == mode) {
            operation.insertInNewPageFront(mComposerViewPresenter, mSrcContentInfo, mNote.getBodyText());
        } else if (ResultOperation.AddTo.NewNote == mode) {
            operation.addToNewNote(mComposerViewPresenter, mNote.getBodyText());
        }
    }

    @Override
    public void overwrite() {
        convertSpannableToSpen();
        new ResultOperation().overwriteInTextBox(mComposerViewPresenter, mSrcContentInfo, mNote.getBodyText());
    }

    @Override
    public SpenObjectTextBox getResultToCopy() {
        convertSpannableToSpen();
        return mNote.getBodyText();
    }

    @Override
    public void copy() {
        new ResultOperation().copy(mComposerViewPresenter, getResultToCopy());
    }

    public String getText() {
        return mSrcContentInfo.getSelectedText();
    }

    public boolean hasSelectedObject() {
        return mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mLastErrorMessage != null) {
            return;
        }
        boolean isProcessed = mSpannableStringBuilder != null && mSpannableStringBuilder.length() > 0;
        outState.putBoolean(TAG, isProcessed);
        if (mSpannableStringBuilder != null) {
            mBackup = new SpannableStringBuilder(mSpannableStringBuilder);
            mIsLastNightMode = ContextUtils.isNightMode(mComposerViewPresenter.getActivity());
        }
        outState.putParcelableArrayList(KEY_SAVE_LINE_RECT, mLineRectFList);
        LoggerBase.d(TAG, "onSaveInstanceState# " + isProcessed + " night = " + mIsLastNightMode + " rect = " + mSrcContentInfo.mSelectedRectF);
    }

    @Override
    public void restoreState(Bundle bundle, SrcContentInfo srcContentInfo) {
        if (!bundle.containsKey(TAG)) {
            return;
        }
        LoggerBase.d(TAG, "restore# " + srcContentInfo.mSelectedRectF);
        mSrcContentInfo = srcContentInfo;

        if (bundle.getBoolean(TAG) && mBackup != null) {
            mSpannableStringBuilder = mBackup;
            if (mIsLastNightMode != ContextUtils.isNightMode(mComposerViewPresenter.getActivity())) {
                LoggerBase.d(TAG, "restore## night = " + mIsLastNightMode);
                adjustColor();
            }
            mBackup = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mLineRectFList = bundle.getParcelableArrayList(KEY_SAVE_LINE_RECT, RectF.class);
        }
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return mSrcContentInfo;
    }

    public void addSpenObjectSelectListener(SpenObjectSelectListener spenObjectSelectListener) {
        mComposerViewPresenter.getListenerManager().addSpenObjectSelectListener(spenObjectSelectListener);
    }

    public void removeSpenObjectSelectListener(SpenObjectSelectListener spenObjectSelectListener) {
        mComposerViewPresenter.getListenerManager().removeSpenObjectSelectListener(spenObjectSelectListener);
    }

    /**
     * The capture theme follows the page's dark-theme setting unless the background is inverted,
     * in which case it follows the inverse of night mode. A two-page layout with a selection
     * spanning pages gets one capture per page; every other case goes through createThumbnail.
     */
    public List<Bitmap> makeSelectedHwThumbnailList() {
        SpenWNote note = mComposerViewPresenter.getDoc();
        NoteCaptureControl control = new NoteCaptureControl(mComposerViewPresenter.getActivity());
        control.setWNote(note);
        int ctrColorTheme = mComposerViewPresenter.getPageManager().getDocPageInfo().isEnabledDarkTheme() ?
                1 : 0;
        if (mSrcContentInfo.mIsBGColorInverted) {
            ctrColorTheme = !ContextUtils.isNightMode(mComposerViewPresenter.getActivity()) ?
                    1 : 0;
        }
        control.setColorTheme(ctrColorTheme);

        CvPageSettingController controller = mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController();
        List<Bitmap> thumbnailList;
        if (mSrcContentInfo.mSrcPageIndex != mSrcContentInfo.mSrcPageEndIndex && controller.getPageLayoutState().isTwoPage()) {
            thumbnailList = createThumbnailForTwoPageStyle(note, control);
        } else {
            thumbnailList = createThumbnail(note, control);
        }

        control.close();
        return thumbnailList;
    }

    /**
     * Each page's rect is moved into document coordinates by its offset, narrowed by each line
     * rect in turn, then moved back. RectF.intersect leaves the rect unchanged for a line that
     * does not overlap it.
     */
    private List<Bitmap> createThumbnailForTwoPageStyle(SpenWNote note, NoteCaptureControl control) {
        List<Bitmap> thumbnailList = new ArrayList<>();
        LoggerBase.d(TAG, "createThumbnailForTwoPageStyle# " + mSrcContentInfo.mSelectedRectF);
        // ex) mSrcPageIndex = 3 and mSrcPageEndIndex = 5
        for (int pageIndex = mSrcContentInfo.mSrcPageIndex; pageIndex <= mSrcContentInfo.mSrcPageEndIndex; pageIndex++) {
            SpenWPage spenWPage = note.getPage(pageIndex);
            control.setContents(spenWPage, note.getBodyText(), pageIndex);

            RectF pageRect = new RectF(0, 0, spenWPage.getWidth(), spenWPage.getHeight());
            LoggerBase.d(TAG, "createThumbnailForTwoPageStyle# page index " + pageIndex + " page Rect " + pageRect.toShortString());

            pageRect.offset(spenWPage.getOffset().x, spenWPage.getOffset().y);
            for(RectF rectF : mSrcContentInfo.mLineRectFList) {
                pageRect.intersect(rectF);
            }
            LoggerBase.d(TAG, "createThumbnailForTwoPageStyle# after intersect " + pageRect.toShortString());
            pageRect.offset(-spenWPage.getOffset().x, -spenWPage.getOffset().y);
            LoggerBase.d(TAG, "createThumbnailForTwoPageStyle# adjust offset: " + pageRect.toShortString());
            // Only the vertical range is kept; the capture always spans the full page width.
            RectF thumbnailRect = new RectF(0, pageRect.top, spenWPage.getWidth(), pageRect.bottom);
            Bitmap bitmap = control.captureHandwritingRect(thumbnailRect, 1.0f);
            thumbnailList.add(bitmap);
        }
        return thumbnailList;
    }

    /**
     * Tries three sources in order: a bitmap of the current object selection, then single-page
     * splitting, then a capture per page in the range.
     */
    private List<Bitmap> createThumbnail(SpenWNote note, NoteCaptureControl control) {
        LoggerBase.d(TAG, "createThumbnail# " + mSrcContentInfo.mSelectedRectF.toShortString());
        ArrayList<SpenObjectBase> select = mComposerViewPresenter.getDoc().getSelectedObject();
        if (select != null && !select.isEmpty()) {
            final Bitmap bitmap = mComposerViewPresenter.getObjectManager().getSelectedData(1.0f, 1.0f);
            ArrayList<Bitmap> bitmapList = new ArrayList<>();
            if (bitmap != null) {
                bitmapList.add(bitmap);
                return bitmapList;
            }
        }
        List<Bitmap> singlePageBitmapList = createThumbnailSinglePage(note, control);
        if (singlePageBitmapList != null) {
            return singlePageBitmapList;
        }
        List<Bitmap> thumbnailList = new ArrayList<>();
        for(int pageIndex = mSrcContentInfo.mSrcPageIndex; pageIndex <= mSrcContentInfo.mSrcPageEndIndex; pageIndex++) {
            SpenWPage spenWPage = note.getPage(pageIndex);
            control.setContents(spenWPage, note.getBodyText(), pageIndex);
            RectF pageRect = new RectF(0, 0, spenWPage.getWidth(), spenWPage.getHeight());
            LoggerBase.d(TAG, "makeSelectedHwThumbnailList# page index " + pageIndex + " page Rect " + pageRect.toShortString());
            pageRect.offset(spenWPage.getOffset().x, spenWPage.getOffset().y);
            for (RectF rectF : mSrcContentInfo.mLineRectFList) {
                pageRect.intersect(rectF);
            }
            LoggerBase.d(TAG, "makeSelectedHwThumbnailList# after intersect " + pageRect.toShortString());
            pageRect.offset(-spenWPage.getOffset().x, -spenWPage.getOffset().y);
            // Pages after the first start capturing from their top edge, because the selection
            // continues from the previous page.
            if (pageIndex != mSrcContentInfo.mSrcPageIndex) {
                pageRect.top = 0;
            }
            LoggerBase.d(TAG, "makeSelectedHwThumbnailList# adjust offset: " + pageRect.toShortString());
            Bitmap bitmap = control.captureHandwritingRect(pageRect, 1.0f);
            thumbnailList.add(bitmap);
        }
        return thumbnailList;
    }

    /**
     * Returns null for anything other than single-page mode, so the caller falls back to the
     * per-page loop. The selection height is cut into slices of at most one page height. For
     * example, with pageHeight 1000, height 2500 and top 200, it captures 200..1200, 1200..2200
     * and 2200..2700. A zero height gives an empty list, which the caller returns as is.
     */
    private List<Bitmap> createThumbnailSinglePage(SpenWNote note, NoteCaptureControl control) {
        SpenWNote.PageMode pageMode = note.getPageMode();
        if (pageMode != SpenWNote.PageMode.SINGLE) {
            return null;
        }
        List<Bitmap> thumbnailList = new ArrayList<>();
        // The page height is derived from the default page width through the fixed page ratio.
        final int pageHeight = ComposerPageRatio.PAGE_RATIO.getHeight(note.getPageDefaultWidth());
        int offset = (int) mSrcContentInfo.mSelectedRectF.height();
        int divideOffset = pageHeight > offset ? offset : pageHeight;
        int top = (int) mSrcContentInfo.mSelectedRectF.top;

        SpenWPage spenWPage = note.getPage(0);
        control.setContents(spenWPage, note.getBodyText(), 0);
        while (offset > 0) {
            RectF pageRect = new RectF(0, top, spenWPage.getWidth(), top + divideOffset);
            Bitmap bitmap = control.captureHandwritingRect(pageRect, 1.0f);
            thumbnailList.add(bitmap);
            offset = offset - divideOffset;
            top += divideOffset;
            // The last slice is shortened to the remaining height, so the loop ends with offset
            // exactly 0.
            divideOffset = pageHeight > offset ? offset : pageHeight;
        }
        return thumbnailList;
    }

}
