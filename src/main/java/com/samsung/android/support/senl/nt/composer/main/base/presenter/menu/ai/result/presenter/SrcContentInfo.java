/*
 * SrcContentInfo describes a source selection as one Parcelable value: its text, character or PDF
 * cursor positions, page range, bounding rectangles, colour flags and scenario strings, for the
 * code in this package. Some fields are filled by the constructor that matches the source kind,
 * and the rest by chainable or plain setters. It also splits a long input string into chunks with
 * divideInputUnit. Callers then read the chunks in order with hasNextInputUnit and getNextInput,
 * report progress with setCompletedIndex, and check isCompleted, which needs every chunk handed
 * out and the last one completed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfCursorPosition;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiBixbyParam;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the fields written in writeToParcel survive parcelling; mDirtyFlag, mSrcNote,
 * mRecognizedTextSpanList, mAiBixbyParam and mCompletedIndex come back at their field defaults or
 * null.
 */
public class SrcContentInfo implements Parcelable {

    public static final Parcelable.Creator<SrcContentInfo> CREATOR =
            new Parcelable.Creator<SrcContentInfo>() {
                @Override
                public SrcContentInfo createFromParcel(Parcel in) {
                    return new SrcContentInfo(in);
                }

                @Override
                public SrcContentInfo[] newArray(int size) {
                    return new SrcContentInfo[size];
                }
            };
    private static final String TAG = Logger.createTag("SrcContentInfo", "AMT");
    private String mSelectedText = "";
    private boolean mDirtyFlag = false;
    public int mStartPos;
    public int mEndPos;
    public int mSrcPageIndex;
    public int mSrcPageEndIndex;
    public int mSrcType;
    public SpenWNote mSrcNote;
    public RectF mSelectedRectF;
    public boolean mOverwriteNextLineFlag = true;
    public boolean mIsConvertibleColor = false;
    public boolean mIsBGColorInverted = false;
    public PdfSelectionPos mPdfStartPos;
    public PdfSelectionPos mPdfEndPos;
    private String mSAForAIScenario = "";
    /**
     * Default screen ID used unless setSAForAIScenarioScreenID replaces it; it is parcelled as a
     * plain string.
     */
    private String mSAForAIScenarioScreenID = "802";
    private boolean mIsSelected = true;
    private AiBixbyParam mAiBixbyParam = new AiBixbyParam();
    public ArrayList<SpenTextSpanBase> mRecognizedTextSpanList;
    public ArrayList<RectF> mLineRectFList;
    /**
     * Position of the next chunk getNextInput will return from mInputList.
     */
    private int mInputIndex = 0;
    /**
     * Index of the last chunk reported done; -1 means none, and resetInputIndex restores it.
     */
    private int mCompletedIndex = -1;
    /**
     * Stays null until divideInputUnit runs, so hasNextInputUnit is false and isCompleted is false
     * before then.
     */
    private List<String> mInputList = null;

    public SrcContentInfo(int srcType) {
        mSrcType = srcType;
    }

    /**
     * A text-only selection is tagged as a PDF source with start position 0.
     */
    public SrcContentInfo(String selectedText) {
        mSelectedText = selectedText;
        mStartPos = 0;
        mSrcType = SrcType.SRC_TYPE_PDF;
    }

    /**
     * Text with a single position is tagged as a handwriting source.
     */
    public SrcContentInfo(String selectedText, int selectedPos) {
        mSelectedText = selectedText;
        mStartPos = selectedPos;
        mSrcType = SrcType.SRC_TYPE_HW;
    }

    /**
     * Text with a start and end range is tagged as a body-text source.
     */
    public SrcContentInfo(String selectedText, int startPos, int endPos) {
        mSelectedText = selectedText;
        mStartPos = startPos;
        mEndPos = endPos;
        mSrcType = SrcType.SRC_TYPE_BODY_TEXT;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read.
     */
    public SrcContentInfo(Parcel in) {
        mSelectedText = in.readString();
        mStartPos = in.readInt();
        mEndPos = in.readInt();
        mSrcType = in.readInt();
        mSrcPageIndex = in.readInt();
        mSrcPageEndIndex = in.readInt();
        mSelectedRectF = in.readParcelable(RectF.class.getClassLoader());
        mLineRectFList = in.readArrayList(RectF.class.getClassLoader());
        // Booleans travel as one byte each, 1 for true and 0 for false.
        mOverwriteNextLineFlag = in.readByte() != 0;
        mIsConvertibleColor = in.readByte() != 0;
        mIsBGColorInverted = in.readByte() != 0;
        mPdfStartPos = in.readParcelable(PdfSelectionPos.class.getClassLoader());
        mPdfEndPos = in.readParcelable(PdfSelectionPos.class.getClassLoader());
        mSAForAIScenario = in.readString();
        mSAForAIScenarioScreenID = in.readString();
        mIsSelected = in.readByte() != 0;
        mInputIndex = in.readInt();
        mInputList = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back.
        dest.writeString(mSelectedText);
        dest.writeInt(mStartPos);
        dest.writeInt(mEndPos);
        dest.writeInt(mSrcType);
        dest.writeInt(mSrcPageIndex);
        dest.writeInt(mSrcPageEndIndex);
        dest.writeParcelable(mSelectedRectF, flags);
        dest.writeList(mLineRectFList);
        dest.writeByte((byte) (mOverwriteNextLineFlag ? 1 : 0));
        dest.writeByte((byte) (mIsConvertibleColor ? 1 : 0));
        dest.writeByte((byte) (mIsBGColorInverted ? 1 : 0));
        dest.writeParcelable(mPdfStartPos, flags);
        dest.writeParcelable(mPdfEndPos, flags);
        dest.writeString(mSAForAIScenario);
        dest.writeString(mSAForAIScenarioScreenID);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeInt(mInputIndex);
        dest.writeList(mInputList);
    }

    @NonNull
    public String getSelectedText() {
        // Both null and "" come back as "", so callers never see null even after a Parcel held a
        // null string.
        return TextUtils.isEmpty(mSelectedText) ? "" : mSelectedText;
    }

    /**
     * Returns this so the setters can be chained right after construction.
     */
    public SrcContentInfo setSrcPageIndex(int pageIndex, int pageEndIndex) {
        mSrcPageIndex = pageIndex;
        mSrcPageEndIndex = pageEndIndex;
        return this;
    }

    public int getSrcType() {
        return mSrcType;
    }

    public void setSrcNote(SpenWNote note) {
        mSrcNote = note;
    }

    public SrcContentInfo setLineRectFList(ArrayList<RectF> lineRectFList) {
        mLineRectFList = lineRectFList;
        return this;
    }

    public SrcContentInfo setRecognizedTextSpanList(ArrayList<SpenTextSpanBase> recognizedTextSpanList) {
        mRecognizedTextSpanList = recognizedTextSpanList;
        return this;
    }

    public SrcContentInfo setSelectedRectF(RectF selectedRectF) {
        mSelectedRectF = selectedRectF;
        return this;
    }

    public SrcContentInfo setSelectedText(@NonNull String selectedText) {
        mSelectedText = selectedText;
        return this;
    }

    public void setOverwriteNextLineFlag(boolean overwriteNextLineFlag) {
        mOverwriteNextLineFlag = overwriteNextLineFlag;
    }

    public void setConvertibleColor(boolean convertibleColor) {
        mIsConvertibleColor = convertibleColor;
    }

    public void setPosition(int startPos, int endPos) {
        mStartPos = startPos;
        mEndPos = endPos;
    }

    public void setPdfStartPos(PdfSelectionPos pos) {
        mPdfStartPos = pos;
    }

    public void setPdfEndPos(PdfSelectionPos pos) {
        mPdfEndPos = pos;
    }

    public void setSAForAIScenario(String saForAIScenario) {
        this.mSAForAIScenario = saForAIScenario;
    }

    public String getSAForAIScenario() {
        return mSAForAIScenario;
    }

    public void setSAForAIScenarioScreenID(String screenID) {
        mSAForAIScenarioScreenID = screenID;
    }

    public String getSAForAIScenarioScreenID() {
        return mSAForAIScenarioScreenID;
    }

    /**
     * Sets the flag only when page 0 of the note has the black background for this context; it
     * never clears a flag that is already true.
     */
    public void setBGColorInverted(Context context, SpenWNote note) {
        if (note.getPage(0).getBackgroundColor() == BackgroundColorUtil.getBlackColor(context)) {
            mIsBGColorInverted = true;
        }
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public boolean hasDirty() {
        return mDirtyFlag;
    }

    public void setDirty(boolean dirtyFlag) {
        mDirtyFlag = dirtyFlag;
    }

    public void setAiBixbyParam(AiBixbyParam aiBixbyParam) {
        mAiBixbyParam = aiBixbyParam;
    }

    public AiBixbyParam getAiBixbyParam() {
        return mAiBixbyParam;
    }

    public boolean isOverwriteNextLineFlag() {
        return mOverwriteNextLineFlag;
    }

    public int getInputIndex() {
        return mInputIndex;
    }

    public void setInputIndex(int index) {
        mInputIndex = index;
    }

    public List<String> getInputList() {
        return mInputList;
    }

    /**
     * inputList should be divided from inputStr
     */
    public void divideInputUnit(String inputStr, int minLength, int maxLength) {
        mInputList = new ArrayList<>();
        if (CscFeature.getInstance().isChinaAiFeature()) {
            divideInputUnitCN(inputStr, minLength, maxLength, mInputList);
        } else {
            divideInputUnit(inputStr, minLength, maxLength, mInputList);
        }
    }

    // Splits after a sentence end within the last 500 chars before maxLength, otherwise at maxLength.
    private void divideInputUnit(String inputStr, int minLength, int maxLength,
            List<String> inputList) {
        // Base case of the recursion. A short final piece is glued onto the previous chunk instead
        // of standing alone, so that chunk may exceed maxLength. With 50 characters left over in
        // the example, the last chunk becomes 951 characters.
        if (inputStr.length() <= maxLength) {
            int size = inputList.size();
            // The merge needs a previous chunk, so an input shorter than minLength on its own
            // still yields one chunk.
            if (size > 0 && inputStr.length() < minLength) {
                inputStr = inputList.get(size - 1) + inputStr;
                inputList.remove(size - 1);
            }
            inputList.add(inputStr);
            return;
        }

        boolean forced = true;
        int checkDotIndex = maxLength - 500;

        // Scans backward from maxLength-1 to maxLength-499, so the rightmost sentence end in that
        // window wins.
        for (int i = maxLength - 1; i > checkDotIndex; --i) {
            char c = inputStr.charAt(i);
            char prevC = inputStr.charAt(i - 1);
            // A sentence end is a period followed by space, newline or tab. The cut falls after
            // that whitespace, so it stays at the end of the first chunk.
            if (prevC == '.' && (c == ' ' || c == '\n' || c == '\t')) {
                forced = false;
                int splitIndex = i + 1;
                inputList.add(inputStr.substring(0, splitIndex));
                divideInputUnit(inputStr.substring(splitIndex), minLength, maxLength,
                        inputList);
                // The recursive call has already split the remainder, so scanning further would
                // add duplicate chunks.
                break;
            }
        }

        // With no sentence end in the window, the text is cut at exactly maxLength characters,
        // even mid-word.
        if (forced) {
            inputList.add(inputStr.substring(0, maxLength));
            divideInputUnit(inputStr.substring(maxLength), minLength, maxLength,
                    inputList);
        }
    }

    // Below is for Chinese
    private void divideInputUnitCN(String inputStr, int minLength, int maxLength,
            List<String> inputList) {

        if (inputStr.length() <= maxLength) {
            int size = inputList.size();
            if (size > 0 && inputStr.length() < minLength) {
                inputStr = inputList.get(size - 1) + inputStr;
                inputList.remove(size - 1);
            }
            inputList.add(inputStr);
            return;
        }

        boolean forced = true;

        // Unlike the other splitter, this scan has no 500-character window: it walks from index
        // maxLength back to index 1. It cuts after the first newline, tab or ideographic full stop
        // it meets.
        for (int i = maxLength; i > 0; --i) {
            char c = inputStr.charAt(i);
            if (c == '\n' || c == '\t' || c == '。') {
                forced = false;
                int splitIndex = i + 1;
                inputList.add(inputStr.substring(0, splitIndex));
                divideInputUnitCN(inputStr.substring(splitIndex), minLength, maxLength, inputList);
                break;
            }
        }

        // When no break character is found, the text is cut at maxLength characters.
        if (forced) {
            inputList.add(inputStr.substring(0, maxLength));
            divideInputUnitCN(inputStr.substring(maxLength), minLength, maxLength, inputList);
        }
    }

    /**
     * Returns the current chunk and then advances the index. Callers must check hasNextInputUnit
     * first, or this fails on a null list or an index past the end.
     */
    public String getNextInput() {
        return mInputList.get(mInputIndex++);
    }

    public boolean hasNextInputUnit() {
        return mInputList != null && mInputIndex < mInputList.size();
    }

    /**
     * With 3 chunks, true only after three getNextInput calls (index 3) and setCompletedIndex(2).
     * Completing index 1, or leaving a chunk unread, returns false and logs the completed index.
     */
    public boolean isCompleted() {
        if (mCompletedIndex < 0 || mInputList == null
                || mCompletedIndex != mInputList.size() - 1 || hasNextInputUnit()) {
            ComposerLogger.v(new StringBuilder("isCompleted : false / mCompletedIndex = "),
                    mCompletedIndex, TAG);
            return false;
        }
        return true;
    }

    public void setCompletedIndex(int completedIndex) {
        this.mCompletedIndex = completedIndex;
    }

    public int getCompletedIndex() {
        return mCompletedIndex;
    }

    /**
     * Lets the same chunk list be read again from the first chunk with nothing marked complete.
     */
    public void resetInputIndex() {
        mInputIndex = 0;
        mCompletedIndex = -1;
    }

    /**
     * Source kinds stored in mSrcType, where -1 marks no source.
     */
    public interface SrcType {
        int SRC_TYPE_PDF = 0;
        int SRC_TYPE_BODY_TEXT = 1;
        int SRC_TYPE_HW = 2;
        int SRC_TYPE_NONE = -1;
    }

    /**
     * Page index and cursor index of a PDF selection end. It is built from and converted back to
     * SpenNotePdfCursorPosition.
     */
    public static class PdfSelectionPos implements Parcelable {

        public static final Parcelable.Creator<PdfSelectionPos> CREATOR =
                new Parcelable.Creator<PdfSelectionPos>() {
                    @Override
                    public PdfSelectionPos createFromParcel(Parcel in) {
                        return new PdfSelectionPos(in);
                    }

                    @Override
                    public PdfSelectionPos[] newArray(int size) {
                        return new PdfSelectionPos[size];
                    }
                };
        private int mPageIndex = 0;
        private int mCursorIndex = 0;

        public PdfSelectionPos(Parcel in) {
            mPageIndex = in.readInt();
            mCursorIndex = in.readInt();
        }

        public PdfSelectionPos(SpenNotePdfCursorPosition spenPdfSelectionPos) {
            mPageIndex = spenPdfSelectionPos.getPageIndex();
            mCursorIndex = spenPdfSelectionPos.getCursorIndex();
        }

        @NonNull
        @Override
        public String toString() {
            return "PdfSelectionPos{" +
                    "pageIndex: " + mPageIndex + " cursor: " + mCursorIndex + "}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builds a new SpenNotePdfCursorPosition on every call from the stored page and cursor.
         */
        public SpenNotePdfCursorPosition getSpenPdfSelectionPos() {
            return new SpenNotePdfCursorPosition(mPageIndex, mCursorIndex);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Page index first, then cursor index, matching the Parcel constructor.
            dest.writeInt(mPageIndex);
            dest.writeInt(mCursorIndex);
        }
    }
}
