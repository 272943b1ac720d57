/*
 * Chooses, extends and restores a text selection that feeds the AI features, working on either the
 * note's body text or the PDF overlay text, with a ceiling of 10000 characters. startTextSelection
 * tries sources in a fixed order: an existing PDF selection, the user's body text selection, the
 * body text on screen or page, PDF text on the current page, then any PDF text at all. Whichever
 * source wins, this object registers itself as the text or PDF selection listener and relays
 * changes to the Contract. The extend methods grow the body text synchronously but hand PDF text
 * to a background TaskSelectPdf. getSrcContentInfo records the chosen selection and its page, and
 * matchSelectionRange later trims the live selection back to that length.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context;

import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfCursorPosition;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.CursorChangedListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf.TranslationOverlayManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SrcContentInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskSelectPdf;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectionText implements CursorChangedListenerImpl.TextSelectionChangedListener,
        PdfManager.PdfSelectionChangedListener {
    private static final String TAG = Logger.createTag("SelectionText", "AMT");
    /**
     * Caller-side hooks: getPageIndex decides which page the PDF and paged body text lookups use,
     * and the two callbacks receive every selection change relayed by onChanged and
     * onCursorChanged.
     */
    private final Contract mContract;
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ControllerManager mControllerManager;
    private final TranslationOverlayManager mTranslationOverlayManager;

    /**
     * Set only when selectPdfText or selectPdfTextMin starts a selection; clear() resets it.
     */
    private Integer mPdfPageIndex;

    /**
     * Implemented by the owner of this object; onChanged gets the start and end of a live
     * selection, and onReleasedSelection is called when the selection collapses or is cleared.
     */
    public interface Contract {
        int getPageIndex();

        void onChanged(int startPos, int endPos);

        void onReleasedSelection();
    }

    /**
     * Only stores collaborators; no listener is registered until a selection is actually started.
     */
    public SelectionText(ComposerViewPresenter composerViewPresenter,
            ControllerManager controllerManager,
            TranslationOverlayManager translationOverlayManager, Contract contract) {
        this.mComposerViewPresenter = composerViewPresenter;
        this.mControllerManager = controllerManager;
        this.mTranslationOverlayManager = translationOverlayManager;
        this.mContract = contract;
    }

    /**
     * Returns whether something can be or has been selected, trying sources in order and stopping
     * at the first that succeeds. With doSelectText false it mostly only reports, but
     * checkBodyText still makes the body text the selected object, and the single-character case
     * near the end still sets a selection and listener.
     */
    public boolean startTextSelection(boolean doSelectText) {
        SpenWNote doc = mComposerViewPresenter.getDoc();

        // 1. There is already Pdf text selection, return.
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            if (doSelectText) {
                // set listener for select pdf text only when the doSelectText is true.
                mComposerViewPresenter.getPdfManager().setPdfSelectionChangedListener(this);
            }
            return true;
        }

        int selectedLength = 0;
        // The PDF reader has no body text to offer, so it goes straight to the minimum PDF check
        // at the end.
        if (!mComposerViewPresenter.getComposerModel().isPDFReader()) {
            // checkBodyText returns an inclusive range, null, or (-1, -1) for blank text. The
            // length below is second minus first, one less than the character count: (5, 14) holds
            // 10 characters but gives 9, and (-1, -1) gives 0.
            Pair<Integer, Integer> bodyTextRange = checkBodyText(doc);

            if (bodyTextRange != null) {
                selectedLength = bodyTextRange.second - bodyTextRange.first;
            }
            // 1. The cursor is existed, the body text will be selected and set the listener, return
            // true.
            int[] cursor = mComposerViewPresenter.getTextManager().getCursorFromFocusedTextBox();
            // The user already has a non-blank body text selection, so that selection is kept as
            // is, only clipped when it is too long.
            if (cursor[0] != cursor[1] && selectedLength > 0) {
                if (doSelectText && selectedLength >= 10000) {
                    /**
                     * Limits the selection to 10000 characters from the start cursor.
                     */
                    SpenObjectShape spenObjectTextBox = mComposerViewPresenter.getDoc().getBodyText();
                    // Clips relative to the raw cursor start, not the trimmed range; a cursor
                    // starting at 200 becomes the selection 200 to 10200.
                    spenObjectTextBox.setSelection(cursor[0], cursor[0] + 10000);
                    AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(),
                            mComposerViewPresenter.getActivity().getResources()
                                    .getString(R.string.ai_error_reselect_maximum_characters));
                }
                mComposerViewPresenter.getListenerManager().setTextSelectionChangedListener(this);
                return true;
            }

            // No user selection, but the on-screen or page range found by checkBodyText is already
            // at the ceiling.
            if (selectedLength >= 10000) {
                /**
                 * When there are 10,000 characters or more, it highlights, sets the listener, and
                 * returns true.
                 */
                if (doSelectText) {
                    // Here selectedLength is at least 10000, so the first branch applies only when
                    // it is exactly 10000. For example, (0, 10000) gives an end of 10001, while
                    // (50, 20050) takes the second branch and gives 10050.
                    int endPos = (selectedLength <= 10000)
                            ? bodyTextRange.second + 1 // last cursor 1 is added because at the time
                            // of search, the last cursor is found -1.
                            : bodyTextRange.first + 10000;
                    mComposerViewPresenter.getDoc().getBodyText()
                            .setSelection(bodyTextRange.first, endPos);
                    AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(),
                            mComposerViewPresenter.getActivity().getResources()
                                    .getString(R.string.ai_error_reselect_maximum_characters));
                    mComposerViewPresenter.getListenerManager().setTextSelectionChangedListener(this);
                }
                return true;
            }

            // 2. Do select a pdf text
            if (selectPdfText(doc, mContract.getPageIndex(), false)) {
                if (doSelectText) {
                    // checkBodyText has just made the body text the selected object, so it is
                    // released before the PDF text is selected.
                    mComposerViewPresenter.getObjectManager().clearSelectObject();
                    selectPdfText(doc, mContract.getPageIndex(), true);
                }
                return true;
            }

            // 3. select the body text found on the screen
            if (selectedLength > 0) {
                // If the pdf text cannot be selected, return true because
                // a body text is selected on the screen.
                if (doSelectText) {
                    mComposerViewPresenter.getDoc().getBodyText()
                            .setSelection(bodyTextRange.first, bodyTextRange.second + 1);
                    mComposerViewPresenter.getListenerManager().setTextSelectionChangedListener(this);
                }
            } else if (selectedLength == 0) {
                // A length of 0 with a valid start means a one-character range (first equals
                // second). That character is selected even when doSelectText is false.
                if (bodyTextRange != null && bodyTextRange.first != -1) {
                    mComposerViewPresenter.getDoc().getBodyText()
                            .setSelection(bodyTextRange.first, bodyTextRange.first + 1);
                    selectedLength = 1;
                    mComposerViewPresenter.getListenerManager().setTextSelectionChangedListener(this);
                }
            }
            if (selectedLength > 0) {
                return true;
            }
            // If pdf selection is initiated, a Pdf selection listener must be set.
        }

        // last try, use minimum condition to select pdf text
        return selectPdfTextMin(doc, mContract.getPageIndex(), doSelectText);
    }

    /**
     * Pure probe (onSelected false). The reader accepts any PDF text, while other notes need at
     * least 200 characters, matching the order used in startTextSelection.
     */
    public boolean canStartPdf(SpenWNote doc) {
        if (mComposerViewPresenter.getComposerModel().isPDFReader()) {
            return selectPdfTextMin(doc, mContract.getPageIndex(), false);
        } else {
            return selectPdfText(doc, mContract.getPageIndex(), false);
        }
    }

    /**
     * Sets the maximum selection length of both the text manager and the PDF manager to 0 and
     * forgets the recorded PDF page. Only the body text listener is detached, and only on request.
     */
    public void clear(boolean removeStartListener) {
        mComposerViewPresenter.getTextManager().getSpenNoteTextManager().setCursorSelectionMaxLength(0);
        mComposerViewPresenter.getPdfManager().setCursorSelectionMaxLength(0);
        mPdfPageIndex = null;

        if (removeStartListener) {
            mComposerViewPresenter.getListenerManager().setTextSelectionChangedListener(null);
        }
    }

    /**
     * Decides whether the extend commands can still grow the selection. It returns false once the
     * end of the selectable content is reached or 10000 characters are already selected.
     */
    public boolean canSelectMoreForText() {
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            PdfManager pdfManager = mComposerViewPresenter.getPdfManager();
            SpenWNote doc = mComposerViewPresenter.getDoc();
            SpenNotePdfCursorPosition startPosition = pdfManager.getStartSelectionCursorPosition();
            SpenNotePdfCursorPosition endPosition = pdfManager.getEndSelectionCursorPosition();

            // The end page is the last PDF page that could be reached, so check whether the end
            // cursor already sits on that page's last character; for example, a page text length
            // of 500 with an end cursor of 499 returns false.
            if (endPosition.getPageIndex() == doc.getPageCount() - 1
                    || !hasMorePdf(doc, endPosition.getPageIndex() + 1)) {
                int textLength = getPdfPageTextLength(endPosition.getPageIndex());

                if (endPosition.getCursorIndex() >= textLength - 1) {
                    LoggerBase.i(TAG, "canSelectMoreForText# pdf last textLength = " + textLength);
                    return false;
                }
            }

            int selectedLength = 0;
            // Adds up the selected characters page by page, skipping pages without PDF. For
            // example, start page 2 at cursor 100 with 3000 characters gives 2900, a full page 3
            // of 4000 gives 6900, and end page 4 at cursor 2500 gives 9400, so true is returned.
            for (int pageIndex = startPosition.getPageIndex();
                    pageIndex <= endPosition.getPageIndex(); pageIndex++) {
                if (doc.getPage(pageIndex).hasPDF()) {
                    if (pageIndex == startPosition.getPageIndex()) {
                        int endCursor = (pageIndex == endPosition.getPageIndex())
                                ? endPosition.getCursorIndex()
                                : getPdfPageTextLength(pageIndex);
                        selectedLength = endCursor - startPosition.getCursorIndex();
                    } else if (pageIndex == endPosition.getPageIndex()) {
                        // On the end page only the part before the end cursor is selected, so the
                        // end cursor index is what gets added.
                        selectedLength = endPosition.getCursorIndex() + selectedLength;
                    } else {
                        selectedLength += getPdfPageTextLength(pageIndex);
                    }
                    if (selectedLength >= 10000) {
                        LoggerBase.i(TAG,
                                "canSelectMoreForText# pdf selectedLength = " + selectedLength);
                        return false;
                    }
                }
            }

            /* only pdfs can select.
             * Examples : pdf1, pdf2, doc3, doc4, doc5 ,,, pdf100
             * */
            return true;
        } else {
            // Body text case: the selection must be shorter than 10000 and must end before the
            // last character. A null text counts as extendable.
            SpenObjectShape bodyTextBox = mComposerViewPresenter.getTextManager().getTextBox();
            int[] selectionCursor = mComposerViewPresenter.getTextManager().getCursor(bodyTextBox);

            int selectedLength = selectionCursor[1] - selectionCursor[0];
            if (selectedLength < 10000) {
                // With a length of 800 and an end cursor of 799, 799 < 799 is false, so nothing
                // more can be selected.
                return bodyTextBox.getText() == null || selectionCursor[1] < bodyTextBox.getText().length() - 1;
            } else {
                LoggerBase.i(TAG,
                        "canSelectMoreForText# text selectedLength = " + selectedLength);
                return false;
            }
        }
    }

    /**
     * True when the characters between the two positions are all whitespace that trim removes. Any
     * exception, such as a null text or positions out of range, is logged and returns false, so
     * the caller treats the span as having content.
     */
    private boolean isOnlySpace(SpenObjectShape bodyTextBox, int startPos, int endPos) {
        try {
            String blankCheck = bodyTextBox.getText().substring(startPos, endPos);
            return blankCheck.trim().isEmpty();
        } catch (Exception exception) {
            LoggerBase.e(TAG, "isOnlySpace# :" + exception);
        }
        return false;
    }

    /**
     * Linear scan from startPageIndex to the last page; an index at or past the page count returns
     * false.
     */
    public boolean hasMorePdf(SpenWNote doc, int startPageIndex) {
        for (int i = startPageIndex; i < doc.getPageCount(); i++) {
            if (doc.getPage(i).hasPDF()) {
                return true;
            }
        }
        return false;
    }

    /**
     * PDF selections are handed to the background task. Body text selections move their end to the
     * end of the text on the page holding the last selected character, or to the end of the next
     * page with text. If the cursor lies past the page's text, the view is only scrolled and the
     * selection is left unchanged.
     */
    public void selectNextPageForText() {
        // if the selected area contains pdf, the default must be handled first.
        // 1. pdf
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            executeSelectNextPageForPdfText();
        } else {
            /**
             * body text selection current page area
             */
            // 1. initial selection range = current page
            SpenObjectShape spenObjectTextBox = mComposerViewPresenter.getTextManager().getTextBox();
            int[] selectionCursor =
                    mComposerViewPresenter.getTextManager().getCursor(spenObjectTextBox);
            // The end cursor is exclusive, so the page is looked up for the character just before
            // it; Math.max keeps an end of 0 from becoming -1.
            int currentPageIndex =
                    mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getPageIndexByTextOfBodyText(
                            Math.max(selectionCursor[1] - 1, 0)); // the character where the cursor
            // exists.
            // 2. The start of the text on the page where the existing cursor exists.
            int pageLengthInBodyText =
                    mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getTextStartByPage(
                            currentPageIndex);
            // 3. The end cursor is the end cursor of the page in which the existing cursor is
            // expected.
            int endInPageBodyText =
                    mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getTextCountByPage(
                            currentPageIndex) + pageLengthInBodyText;

            LoggerBase.d(TAG, "extendSelectionForText# :" + selectionCursor[1] + " page = " + currentPageIndex
                    + " / endInPageBodyText = " + endInPageBodyText);

            // endInPageBodyText is the page's text start plus its text count. For example, a page
            // starting at 1200 with 800 characters ends at 2000.
            if (selectionCursor[1] < endInPageBodyText) {
                // there exists a character before the end of the page.
                // In order to extend the current position to the next page,
                // the next character is searched first to enable rectangle to be obtained.
                if (isOnlySpace(spenObjectTextBox, selectionCursor[1], endInPageBodyText)) {
                    selectionCursor[1] = getNextEndCursor(
                            spenObjectTextBox,
                            currentPageIndex + 1
                    );
                } else {
                    selectionCursor[1] = endInPageBodyText;
                }
            } else if (selectionCursor[1] == endInPageBodyText) {
                // If the page has selected up to the last character,
                // move to the next page and adjust the last cursor to the next page.
                selectionCursor[1] = getNextEndCursor(
                        spenObjectTextBox,
                        currentPageIndex + 1
                );
            } else {
                // The cursor is beyond the end of the page text.
                // 1. Gets the cursor rectangle based on the current cursor position.
                RectF cursorRect =
                        mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getCursorRect(
                                spenObjectTextBox, selectionCursor[1]);
                // 2. Scroll to the next range.
                mComposerViewPresenter.getObjectManager().getNoteZoomScroller()
                        .scrollToContentRect(cursorRect);
                return;
            }

            // Keeps the selection within 10000 characters of its start and within the text. For
            // example, a start of 500 and an end of 12000 become 500 and 10500.
            if (selectionCursor[0] + 10000 < selectionCursor[1]) {
                selectionCursor[1] =
                        Math.min(selectionCursor[0] + 10000, spenObjectTextBox.getText().length());
            }

            spenObjectTextBox.setSelection(selectionCursor[0], selectionCursor[1]);
            // Shows the "cannot select more" toast once the end has reached start plus 10000.
            checkToShowMaximum(selectionCursor);
        }
    }

    /**
     * Selects as far as the ceiling allows in one step. For body text, a start of 3000 in an
     * 8000-character text ends at 8000 with no toast, while the same start in a 20000-character
     * text ends at 13000 and shows the toast.
     */
    public void selectMaximumForText() {
        // if the selected area contains pdf, the default must be handled first.
        // 1. pdf
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            executeSelectMaximumForPdfText();
        } else {
            // 2. text
            SpenObjectShape bodyTextBox = mComposerViewPresenter.getTextManager().getTextBox();
            int[] selectionCursor =
                    mComposerViewPresenter.getTextManager().getCursor(bodyTextBox);

            selectionCursor[1] =
                    Math.min(selectionCursor[0] + 10000, bodyTextBox.getText().length());
            bodyTextBox.setSelection(selectionCursor[0], selectionCursor[1]);
            checkToShowMaximum(selectionCursor);
        }
    }

    /**
     * Requires the page to have a PDF and at least 200 characters of text. With onSelected false
     * it only reports. With onSelected true it selects all on-screen text in single mode or the
     * page's whole overlay text otherwise, then records the page and listens. An existing PDF
     * selection returns true without recording the page again.
     */
    public boolean selectPdfText(SpenWNote doc, int pageIndex, boolean onSelected) {
        if (!doc.getPage(pageIndex).hasPDF()) {
            return false;
        }
        // have to check existed pdfSelect or not
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            if (onSelected) {
                mComposerViewPresenter.getPdfManager().setPdfSelectionChangedListener(this);
            }
            return true;
        }

        // Single mode measures the PDF text visible on screen instead of a page's overlay text.
        if (mComposerViewPresenter.getComposerModel().isSingleMode()) {
            if (mComposerViewPresenter.getPdfManager().getTextLengthOnScreen() < 200) {
                return false;
            }

            if (onSelected) {
                mComposerViewPresenter.getPdfManager().selectTextOnScreen();
            } else {
                return true;
            }
        } else {
            int pageTextLength = mComposerViewPresenter.getPdfManager().getOverlayTextLength(pageIndex);
            if (pageTextLength < 200) {
                return false;
            }
            if (onSelected) {
                mComposerViewPresenter.getPdfManager()
                        .selectText(pageIndex, 0, pageTextLength);
            } else {
                return true;
            }
        }
        // Reached only when a new selection was made, so getSrcContentInfo can report the page it
        // started on.
        mPdfPageIndex = pageIndex;
        mComposerViewPresenter.getPdfManager().setPdfSelectionChangedListener(this);
        return true;
    }

    /**
     * Same as selectPdfText but accepts any non-empty text and does not stop early on an existing
     * PDF selection, so with onSelected true it replaces that selection.
     */
    public boolean selectPdfTextMin(SpenWNote doc, int pageIndex, boolean onSelected) {
        if (!doc.getPage(pageIndex).hasPDF()) {
            return false;
        }

        if (mComposerViewPresenter.getComposerModel().isSingleMode()) {
            if (mComposerViewPresenter.getPdfManager().getTextLengthOnScreen() <= 0) {
                return false;
            }

            if (onSelected) {
                mComposerViewPresenter.getPdfManager().selectTextOnScreen();
            } else {
                return true;
            }
        } else {
            int pageTextLength = mComposerViewPresenter.getPdfManager().getOverlayTextLength(pageIndex);
            if (pageTextLength <= 0) {
                return false;
            }

            if (onSelected) {
                mComposerViewPresenter.getPdfManager()
                        .selectText(pageIndex, 0, pageTextLength);
            } else {
                return true;
            }
        }
        mPdfPageIndex = pageIndex;
        mComposerViewPresenter.getPdfManager().setPdfSelectionChangedListener(this);
        return true;
    }

    /**
     * Body text selection callback: equal start and end mean the selection collapsed to a cursor,
     * which is reported as a release.
     */
    @Override
    public void onChanged(int start, int end) {
        if (start == end) {
            mContract.onReleasedSelection();
        } else {
            mContract.onChanged(start, end);
        }
    }

    /**
     * PDF selection callback. The first move after an AI selection clears the AI text format once
     * and resets the flag, so later moves leave the format alone.
     */
    @Override
    public void onCursorChanged(SpenNotePdfCursorPosition startPosition,
            SpenNotePdfCursorPosition endPosition) {
        if (mComposerViewPresenter.getComposerControllerManager().getComposerAiController().isNeedToReleaseAiSelectionOnFirstMove()) {
            mComposerViewPresenter.getComposerControllerManager().getComposerAiController().setNeedToReleaseAiSelectionOnFirstMove(false);
            mComposerViewPresenter.getComposerControllerManager().getComposerAiController().clearAiTextFormat();
        }
        // Page -1 together with cursor -1 marks a cleared PDF selection. onChanged below is still
        // called afterwards, with -1 as the end index in that case.
        if (startPosition.getPageIndex() == -1 && endPosition.getCursorIndex() == -1) {
            mContract.onReleasedSelection();
        }
        mContract.onChanged(startPosition.getCursorIndex(), endPosition.getCursorIndex());
    }

    /**
     * The whole body text's non-blank range with an inclusive end, or (-1, -1) when it is blank.
     * With select, that range is selected and its changes are followed.
     */
    public Pair<Integer, Integer> startSelectBodyText(SpenObjectTextBox bodyText, boolean select) {
        // A null text returns (-1, -1) without selecting anything or setting a listener.
        String text = bodyText.getText();
        if (text == null) {
            return new Pair<>(-1, -1);
        }
        // Trims the whole text to its non-blank core; the returned end is inclusive, hence the +1
        // when selecting.
        Pair<Integer, Integer> range = trimText(bodyText, 0, text.length());
        if (select && range.first != -1) {
            bodyText.setSelection(range.first, range.second + 1);
            mComposerViewPresenter.getListenerManager().setTextSelectionChangedListener(this);
        }
        return range;
    }

    /**
     * Returns the range to start from: the user's trimmed selection if one exists, otherwise the
     * trimmed on-screen or page range. It returns null when no range can be found and (-1, -1)
     * when the range is blank. As a side effect, the body text always ends up as the selected
     * object.
     */
    private Pair<Integer, Integer> checkBodyText(SpenWNote doc) {
        SpenObjectTextBox bodyText = doc.getBodyText();
        ArrayList<SpenObjectBase> selectedObject = doc.getSelectedObject();
        // The body text is selected only if it is not already the first selected object, with auto
        // scroll turned off around that call so the view does not jump.
        if (selectedObject == null || selectedObject.isEmpty()
                || !bodyText.equals(selectedObject.get(0))) {
            // to prevent auto scroll when selecting object
            mComposerViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(false);
            doc.selectObject(bodyText);
            mComposerViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(true);
        }

        int[] cursor = mComposerViewPresenter.getTextManager().getCursorFromFocusedTextBox();
        int startCursor = cursor[0];
        int endCursor = cursor[1];
        // A cursor selection that trims to something non-blank is returned at once; a blank one
        // falls through to the page or screen lookup.
        if (startCursor != endCursor) {
            Pair<Integer, Integer> position = trimText(bodyText, startCursor, endCursor);
            if (position.first != -1 && position.second + 1 - position.first > 0) {
                return position;
            }
        }

        SpenNoteTextManager textManager = mComposerViewPresenter.getTextManager().getSpenNoteTextManager();
        // The range lookup is bracketed by the lock and unlock calls, so keep that pair balanced
        // when changing this block.
        textManager.lockBodyTextPage();
        Pair<Integer, Integer> range = findSelection(bodyText);
        textManager.unlockBodyTextPage();
        if (range == null) {
            return null;
        }

        startCursor = range.first;
        endCursor = range.second;
        return trimText(bodyText, startCursor, endCursor);
    }

    /**
     * Single mode uses the range visible on screen; paged notes use the current page's text
     * section.
     */
    private Pair<Integer, Integer> findSelection(SpenObjectTextBox bodyText) {
        if (mComposerViewPresenter.getComposerModel().isSingleMode()) {
            return findSelectionInSingleNote();
        }
        return findSelectionInPagesNote(bodyText);
    }

    /**
     * Returns null when the on-screen start is negative or the range is empty; otherwise returns
     * an exclusive end.
     */
    private Pair<Integer, Integer> findSelectionInSingleNote() {
        SpenNoteTextManager manager = mComposerViewPresenter.getTextManager().getSpenNoteTextManager();
        int startCursor = manager.getCursorSelectionStartOnScreenInBodyText();
        if (startCursor < 0) {
            LoggerBase.d(TAG, "findSelectionInSingleNote# fail to find cursor index of page");
            return null;
        }
        int endCursor = manager.getCursorSelectionEndOnScreenInBodyText();
        if (startCursor >= endCursor) {
            LoggerBase.d(TAG, "findSelectionInSingleNote# text length of current page is 0");
            return null;
        }
        return new Pair<>(startCursor, endCursor);
    }

    /**
     * Uses the section of the page from Contract. For example, a start of 1200 and a length of 800
     * give (1200, 2000) with an exclusive end; a negative start or an empty section returns null.
     */
    private Pair<Integer, Integer> findSelectionInPagesNote(SpenObjectTextBox bodyText) {
        int pageIndex = mContract.getPageIndex();
        int startCursor = bodyText.getTextSectionStart(pageIndex);
        if (startCursor < 0) {
            LoggerBase.d(TAG, "findSelectionInPagesNote# fail to find cursor index of page");
            return null;
        }
        int endCursor = Math.max(0, startCursor + bodyText.getTextSectionLength(pageIndex));
        if (startCursor >= endCursor) {
            LoggerBase.d(TAG, "findSelectionInPagesNote# text length of current page is 0");
            return null;
        }
        return new Pair<>(startCursor, endCursor);
    }

    /**
     * Takes the characters from start up to, but not including, end, strips surrounding whitespace
     * and returns an inclusive range. For example, "  abc  " at 10 to 17 trims to "abc", the first
     * 'a' is at offset 2, so the result is (12, 14). Blank text gives (-1, -1).
     */
    private Pair<Integer, Integer> trimText(SpenObjectTextBox bodyText, int startCursor,
            int endCursor) {
        String text = bodyText.getText().substring(startCursor, endCursor);
        // Trim
        String trimText = text.trim();
        if (TextUtils.isEmpty(trimText)) {
            return new Pair<>(-1, -1);
        }
        startCursor += text.indexOf(trimText.charAt(0));
        endCursor = startCursor + trimText.length() - 1;
        // When object spans lie inside the range, the range is narrowed further so that it does
        // not begin or end on a span.
        ArrayList<SpenObjectSpan> findArray = bodyText.findObjectSpan(startCursor, endCursor);
        if (findArray != null && !findArray.isEmpty()) {
            return trimObjectSpan(findArray, startCursor, endCursor, trimText);
        }

        return new Pair<>(startCursor, endCursor);
    }

    /**
     * Moves the start forward and the end backward past characters that sit exactly at an object
     * span's text index, ignoring spaces and newlines. Span positions are refreshed first so they
     * match the current text.
     */
    private Pair<Integer, Integer> trimObjectSpan(ArrayList<SpenObjectSpan> findArray,
            int startCursor, int endCursor, String trimText) {
        // Update text's position of ObjectSpan before comparing
        mComposerViewPresenter.getTextManager().updateBodyObjectSpanPosition(startCursor,
                endCursor - startCursor);

        // The scans below compare each position only against the next unmatched span, so the spans
        // must be sorted by text index.
        int spanIndex = 0;
        // Sort the SpenObjectSpan list
        Collections.sort(findArray, new Comparator<SpenObjectSpan>() {
            @Override
            public int compare(SpenObjectSpan o1, SpenObjectSpan o2) {
                return (o1.getTextIndex() - o2.getTextIndex());
            }
        });

        int newStartCursor = startCursor;
        // Forward scan: the first non-blank character that is not at the next span's index becomes
        // the start. If every character is a span, the last character is used.
        for (int i = 0; i < trimText.length(); i++) {
            char ch = trimText.charAt(i);
            if (ch != ' ' && ch != '\n') {
                boolean isSpan = false;
                if (spanIndex < findArray.size()
                        && (startCursor + i) == findArray.get(spanIndex).getTextIndex()) {
                    isSpan = true;
                    spanIndex++;
                }
                if (!isSpan) {
                    newStartCursor = startCursor + i;
                    break;
                }
                if (i == trimText.length() - 1) {
                    newStartCursor = startCursor + i;
                    break;
                }
            }
        }

        // A start that lands on the inclusive end counts as empty. For example, a trimmed
        // one-character range at 40 gives 40 equal to 40, so (-1, -1) is returned.
        if (newStartCursor == endCursor) {
            return new Pair<>(-1, -1);
        }
        // Find end cursor
        spanIndex = findArray.size() - 1;
        // Backward scan mirrors the forward one, starting from the last span. If every character
        // is a span, the end keeps its trimmed value.
        for (int i = trimText.length() - 1; i >= 0; i--) {
            char ch = trimText.charAt(i);
            if (ch != ' ' && ch != '\n') {
                boolean isSpan = false;
                if (spanIndex > -1
                        && (startCursor + i) == findArray.get(spanIndex).getTextIndex()) {
                    isSpan = true;
                    spanIndex--;
                }
                if (!isSpan) {
                    endCursor = startCursor + i;
                    break;
                }
            }
        }
        return new Pair<>(newStartCursor, endCursor);
    }

    /**
     * Shows the toast only when the end has reached start plus 10000; shorter selections stay
     * silent.
     */
    private void checkToShowMaximum(int[] cursorAfterMove) {
        boolean isMax = cursorAfterMove[1] >= cursorAfterMove[0] + 10000;
        if (isMax) {
            AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(),
                    mComposerViewPresenter.getActivity().getResources()
                            .getString(R.string.ai_error_cannot_select_more_maximum_characters));
        }
    }

    /**
     * Finds the first page at or after the given index whose section has text and returns that
     * section's exclusive end. If no such page exists, the result is the section start of the
     * given index plus the last length read, which is 0 or less.
     */
    private int getNextEndCursor(SpenObjectShape spenObjectTextBox, int currentPageIndex) {
        int lengthInNexPage = 0;
        int nextPageIndex = currentPageIndex;
        for (int i = currentPageIndex;
                i < mComposerViewPresenter.getDoc().getPageCount(); i++) {
            lengthInNexPage = spenObjectTextBox.getTextSectionLength(i);
            if (lengthInNexPage > 0) {
                nextPageIndex = i;
                break;
            }
        }

        return spenObjectTextBox.getTextSectionStart(nextPageIndex) + lengthInNexPage;
    }

    /**
     * Asks TaskSelectPdf, with its maximum flag false, to compute the next-page range from the
     * current page. On success the range is applied, the view moves only if the end lies on
     * another page, and the toast is shown if the task asks for it; errors leave the selection
     * untouched.
     */
    private void executeSelectNextPageForPdfText() {
        TaskSelectPdf.InputValues inputValues =
                new TaskSelectPdf.InputValues(mComposerViewPresenter.getPdfManager(),
                        mComposerViewPresenter.getDoc(), mTranslationOverlayManager,
                        mComposerViewPresenter.getCurrentPageIndex(), false);
        Task.Callback<TaskSelectPdf.ResultValues> callback =
                new Task.Callback<TaskSelectPdf.ResultValues>() {
                    @Override
                    public void onSuccess(TaskSelectPdf.ResultValues result) {
                        mComposerViewPresenter.getPdfManager().setTextSelection(
                                result.getStartPosition(), result.getEndPosition());
                        if (mComposerViewPresenter.getCurrentPageIndex()
                                != result.getEndPosition().getPageIndex()) {
                            mComposerViewPresenter.getComposerControllerManager().getScrollController()
                                    .goToPage(result.getEndPosition().getPageIndex());
                        }
                        if (result.isNeedToShowMaximumToast()) {
                            AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(),
                                    mComposerViewPresenter.getActivity().getResources()
                                            .getString(R.string.ai_error_cannot_select_more_maximum_characters));
                        }
                    }

                    @Override
                    public void onError(TaskSelectPdf.ResultValues result) {
                        // do nothing
                    }
                };
        mControllerManager.getTaskController()
                .execute(new TaskSelectPdf(), inputValues, callback, false);
    }

    /**
     * Same flow with the maximum flag true; on success the view always goes to the end page of the
     * new range.
     */
    private void executeSelectMaximumForPdfText() {
        TaskSelectPdf.InputValues inputValues =
                new TaskSelectPdf.InputValues(mComposerViewPresenter.getPdfManager(),
                        mComposerViewPresenter.getDoc(), mTranslationOverlayManager,
                        mComposerViewPresenter.getCurrentPageIndex(), true);
        Task.Callback<TaskSelectPdf.ResultValues> callback =
                new Task.Callback<TaskSelectPdf.ResultValues>() {
                    @Override
                    public void onSuccess(TaskSelectPdf.ResultValues result) {
                        mComposerViewPresenter.getPdfManager().setTextSelection(
                                result.getStartPosition(), result.getEndPosition());
                        mComposerViewPresenter.getComposerControllerManager().getScrollController()
                                .goToPage(result.getEndPosition().getPageIndex());
                        if (result.isNeedToShowMaximumToast()) {
                            AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(),
                                    mComposerViewPresenter.getActivity().getResources()
                                            .getString(R.string.ai_error_cannot_select_more_maximum_characters));
                        }
                    }

                    @Override
                    public void onError(TaskSelectPdf.ResultValues result) {
                        // do nothing
                    }
                };
        mControllerManager.getTaskController()
                .execute(new TaskSelectPdf(), inputValues, callback, false);
    }

    private int getPdfPageTextLength(int pageIndex) {
        return mComposerViewPresenter.getPdfManager().getOverlayTextLength(pageIndex);
    }

    /**
     * Tests the half-open range from the page section's start up to, but not including, start plus
     * length.
     */
    private boolean isCursorOnPage(int cursorIndex, int pageIndex) {
        int cursorStartIndex =
                mComposerViewPresenter.getDoc().getBodyText().getTextSectionStart(pageIndex);
        int cursorEndIndex = cursorStartIndex
                + mComposerViewPresenter.getDoc().getBodyText().getTextSectionLength(
                pageIndex);
        return cursorStartIndex <= cursorIndex && cursorEndIndex > cursorIndex;
    }

    /**
     * A non-empty PDF selection wins and is tagged with the page where selectPdfText or
     * selectPdfTextMin started it, or the Contract page if neither recorded one. Otherwise the
     * body text selection is used, and null is returned when there is none. Single mode always
     * reports page 0.
     */
    public SrcContentInfo getSrcContentInfo() {
        PdfManager pdfManager = mComposerViewPresenter.getPdfManager();
        String selectedText = pdfManager.getSelectedText();

        if (!TextUtils.isEmpty(selectedText)) {
            SrcContentInfo contentInfo = new SrcContentInfo(selectedText);

            int startPageIndex = (mPdfPageIndex == null) ? mContract.getPageIndex()
                    : mPdfPageIndex;
            contentInfo.setSrcPageIndex(startPageIndex, startPageIndex);
            contentInfo.setPdfStartPos(
                    new SrcContentInfo.PdfSelectionPos(pdfManager.getStartSelectionCursorPosition()));
            contentInfo.setPdfEndPos(
                    new SrcContentInfo.PdfSelectionPos(pdfManager.getEndSelectionCursorPosition()));

            return contentInfo;
        }
        TextManager textManager = mComposerViewPresenter.getTextManager();
        int[] cursorPos = textManager.getCursorFromFocusedTextBox();
        String selectedText1 = textManager.getSelectedText();
        if (selectedText1 == null) {
            LoggerBase.e(TAG, "getSrcContentInfo# selectedText is null");
            return null;
        }

        SrcContentInfo contentInfo = new SrcContentInfo(selectedText1, cursorPos[0], cursorPos[1]);

        if (mComposerViewPresenter.getComposerModel().isSingleMode()) {
            contentInfo.setSrcPageIndex(0, 0);
        } else {
            int pageIndexStartCursor =
                    mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getPageIndexByCursorOfBodyText(
                            cursorPos[0]);
            int startPageIndex = pageIndexStartCursor;
            LoggerBase.e(TAG, "getSrcContentInfo# first startPageIndex " + startPageIndex + " / pos " + cursorPos[0]);
            // The page found from the cursor is corrected by one: an earlier page whose section
            // holds the cursor is checked first, then the next page.
            if (startPageIndex > 0 && isCursorOnPage(cursorPos[0], startPageIndex - 1)) {
                LoggerBase.i(TAG, "getSrcContentInfo# 1 startPageIndex " + (startPageIndex - 1));
                startPageIndex--;
            } else if (isCursorOnPage(cursorPos[0], startPageIndex + 1)) {
                LoggerBase.i(TAG, "getSrcContentInfo# 2 startPageIndex " + (startPageIndex + 1));
                startPageIndex++;
            }

            contentInfo.setSrcPageIndex(startPageIndex, startPageIndex);
        }
        return contentInfo;
    }

    /**
     * Trims the live selection back to the length recorded in info. Type 1 restores the stored
     * body text positions when the current selection is longer; type 0 walks the PDF pages and
     * shortens the end.
     */
    public void matchSelectionRange(SrcContentInfo info) {
        if (info.getSrcType() == 1) {
            String selectedText = mComposerViewPresenter.getTextManager().getSelectedText();
            if (selectedText == null) {
                return;
            }
            int limitLen = info.getSelectedText().length();
            if (limitLen < selectedText.length()) {
                mComposerViewPresenter.getDoc().getBodyText().setSelection(info.mStartPos, info.mEndPos);
            }
        } else if (info.getSrcType() == 0) {
            PdfManager pdfManager = mComposerViewPresenter.getPdfManager();
            SpenNotePdfCursorPosition start = pdfManager.getStartSelectionCursorPosition();
            SpenNotePdfCursorPosition end = pdfManager.getEndSelectionCursorPosition();

            int limitLen = info.getSelectedText().length();
            LoggerBase.d(TAG, "matchSelectionRange# limit length: " + limitLen);
            for (int i = start.getPageIndex(); i <= end.getPageIndex(); i++) {
                int endCursor;
                int startCursor;
                // Example on one page: start cursor 100, end cursor 500 and a recorded length of
                // 300. The page count is 500 - 100 = 400, the limit becomes 300 - 401 = -101, and
                // the new end is 500 - 101 = 399.
                if (i == start.getPageIndex()) {
                    endCursor =
                            (i == end.getPageIndex()) ? end.getCursorIndex() : getPdfPageTextLength(
                                    i);
                    startCursor = endCursor - start.getCursorIndex();
                } else if (i == end.getPageIndex()) {
                    startCursor = end.getCursorIndex();
                    endCursor = end.getCursorIndex();
                } else {
                    // Full page
                    startCursor = endCursor = getPdfPageTextLength(i);
                }
                limitLen -= startCursor + 1;
                LoggerBase.d(TAG, "matchSelectionRange# page " + i + ": " + limitLen
                        + " (" + endCursor + "-" + startCursor);
                // As soon as the running limit reaches 0, the end is moved back on the current
                // page by the overshoot and the selection is applied. If the limit never reaches
                // 0, the selection is left unchanged.
                if (limitLen <= 0) {
                    SpenNotePdfCursorPosition finalStartPosition = start;
                    SpenNotePdfCursorPosition finalEndPosition = new SpenNotePdfCursorPosition(i, endCursor + limitLen);
                    pdfManager.setTextSelection(finalStartPosition, finalEndPosition);
                    return;
                }
            }
        }
    }
}
