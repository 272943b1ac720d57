/*
 * Applies an AI-produced text result to the open note. It can insert the text as body text on new
 * pages in front of a target page, append it below the existing content of a source page, replace
 * the current body-text selection, place a font-shrunk text box over a selected area, copy it to
 * the clipboard, or send it to a new note activity through a cached file. The methods that edit
 * the note build their own copy of the text box where they recolor it, and they open a history
 * group only when none is already open, so the change becomes one undo step. The page-inserting
 * and overwriting paths lock the body-text page while they change it and unlock it once the text
 * is placed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.ServerResultParser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskActionSend;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCopy;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardCacheManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResultOperation {
    private static final String TAG = Logger.createTag("ResultOperation", "AMT");

    /**
     * When no text box is passed, a new body text is filled with the selected source text. The
     * target page is then chosen in this order: the start page of a PDF selection, else the page
     * holding the earlier end of the focused cursor, else the first page found under the selected
     * rect, else the current page.
     */
    public void insertInNewPageFront(ComposerViewPresenter composerViewPresenter, SrcContentInfo srcContentInfo, @Nullable SpenObjectTextBox srcObjText) {
        if (srcObjText == null) {
            srcObjText = composerViewPresenter.getObjectManager().getNewBodyText();
            final String newText = srcContentInfo.getSelectedText();
            srcObjText.setText(newText);
        }

        if (srcObjText.getText().length() == 0) {
            LoggerBase.d(TAG, "insertInNewPageFront# fail : empty text");
            return;
        }

        // The result is copied into a fresh text box, so color conversion and insertion never
        // alter the caller's object.
        SpenObjectTextBox newBodyObjectTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
        newBodyObjectTextBox.copy(srcObjText);

        if (srcContentInfo.mIsConvertibleColor) {
            convertColor(composerViewPresenter, newBodyObjectTextBox);
        }

        SpenWNote note = composerViewPresenter.getDoc();
        // Remember whether a group was already open, so that only a group opened here is closed at
        // the end.
        boolean isGroupingHistory = note.isGroupingHistory();
        if (!isGroupingHistory) {
            note.beginHistoryGroup();
        }

        SpenNoteTextManager noteTextManager = composerViewPresenter.getTextManager().getSpenNoteTextManager();

        int targetPageIndex = composerViewPresenter.getCurrentPageIndex();
        if (composerViewPresenter.getPdfManager().hasSelectedPDF()) {
            targetPageIndex = composerViewPresenter.getPdfManager().getStartSelectionCursorPosition().getPageIndex();
            ComposerLogger.logPageIndex(new StringBuilder("insertInNewPageFront# hasSelectedPDF : targetPageIndex = "), targetPageIndex, TAG);
        } else if (composerViewPresenter.getObjectManager().isSelectedBodyText()) {
            int[] cursor = composerViewPresenter.getTextManager().getCursorFromFocusedTextBox();
            // The two cursor ends can come in either order when a selection is made backwards.
            // Taking the minimum picks the start, so a cursor of {40, 12} maps the page of index
            // 12.
            int cursorIndex = Math.min(cursor[0], cursor[1]);
            targetPageIndex = noteTextManager.getPageIndexByCursorOfBodyText(cursorIndex);
            ComposerLogger.logPageIndex(new StringBuilder("insertInNewPageFront# isSelectedBodyText : targetPageIndex = "), targetPageIndex, TAG);
        } else if (srcContentInfo.mSelectedRectF != null && !srcContentInfo.mSelectedRectF.isEmpty()) {
            ArrayList<Integer> targetPageIndexList = composerViewPresenter.getObjectManager().getPageIndexListByRect(srcContentInfo.mSelectedRectF);
            if (targetPageIndexList != null && !targetPageIndexList.isEmpty()) {
                targetPageIndex = targetPageIndexList.get(0);
                LoggerBase.d(TAG, "insertInNewPageFront# getPageIndexListByRect : targetPageIndex = " + targetPageIndex);
                // A negative page index from the rect lookup is clamped to the first page.
                targetPageIndex = Math.max(targetPageIndex, 0);
            }
        }

        // The body-text page stays locked while pages are inserted and text is placed into them,
        // until the matching unlock below.
        noteTextManager.lockBodyTextPage();

        List newPageList;
        // One blank page is inserted first so the text can be measured against a real page. That
        // measurement gives how many extra pages the text overflows.
        List<SpenWPage> newlyInsertedPageList = composerViewPresenter.getNoteManager().insertPagesWithNoBodyTextFront(1, targetPageIndex);
        SpenWPage insertedBlankPage = newlyInsertedPageList.get(0);
        int overflowPageCount = noteTextManager.calculateOverflowPageCount(newBodyObjectTextBox, insertedBlankPage);
        if (overflowPageCount == 0) {
            newPageList = new ArrayList();
        } else {
            // With an overflow count of 2, two more pages are inserted at the same target index,
            // and the blank page is then put at the head of the list, which gives three pages to
            // receive the text.
            newPageList = composerViewPresenter.getNoteManager().insertPagesWithNoBodyTextFront(overflowPageCount, targetPageIndex);
        }
        newPageList.add(0, insertedBlankPage);

        LoggerBase.d(TAG, "insertInNewPageFront# newPageList size = " + newPageList.size() + " / st_indx = " + targetPageIndex);
        noteTextManager.insertBodyTextTo(targetPageIndex, (ArrayList) newPageList, newBodyObjectTextBox,
                composerViewPresenter.getTextManager().getFontSizeDelta());

        noteTextManager.unlockBodyTextPage();

        if (!isGroupingHistory) {
            note.endHistoryGroup();
        }

        // The target page now starts with the inserted text, so its start cursor marks where that
        // text begins. The selection below covers exactly the text's length from there.
        int cursor = noteTextManager.getStartCursorIndexByPage(targetPageIndex);
        note.getBodyText().setCursorPosition(cursor);

        // The view is scrolled to the cursor so the newly inserted pages are visible.
        RectF cursorRect = composerViewPresenter.getTextManager().getSpenNoteTextManager().getCursorRect(note.getBodyText(), cursor);
        composerViewPresenter.getObjectManager().getNoteZoomScroller().scrollToContentRect(cursorRect);

        // Any pending convert-to-text box is cancelled before switching to text mode, so it is not
        // left over the new content.
        composerViewPresenter.getWritingToolManager().cancelConvertToText();

        composerViewPresenter.getComposerModel().getModeManager().setMode(Mode.Text, "ai insertInNewPageFront", true);


        // The body text is selected only when it is not already selected, to avoid reselecting it.
        if (!composerViewPresenter.getObjectManager().isSelectedBodyText()) {
            composerViewPresenter.getObjectManager().selectObject(composerViewPresenter.getDoc().getBodyText());
        }
        note.getBodyText().setSelection(cursor, cursor + newBodyObjectTextBox.getText().length());
    }

    /**
     * Acts only when the note background equals the dark composer background, and otherwise
     * returns without changes. Each foreground color span whose color is one of the two server
     * default font colors or the light font color gets a new span appended over the same range and
     * expansion, using the color parsed from #fafafa.
     */
    private void convertColor(ComposerViewPresenter composerViewPresenter, SpenObjectTextBox newBodyObjectTextBox) {
        int noteBackground = composerViewPresenter.getNoteManager().getBackgroundColor();
        if (noteBackground != composerViewPresenter.getActivity().getColor(R.color.composer_main_background_dark)) {
            return;
        }

        int spanCount = 0;
        ArrayList<SpenTextSpanBase> spenTextSpanBaseList = newBodyObjectTextBox.getTextSpan();
        int lightFontColor = composerViewPresenter.getActivity().getColor(R.color.composer_light_font_color);
        int darkPaper_fontColor = Color.parseColor("#fafafa");
        // spanCount counts every foreground color span, matched or not. Text whose only color
        // spans carry other colors therefore gets no blanket span below.
        for (SpenTextSpanBase spenTextSpanBase : spenTextSpanBaseList) {
            if (spenTextSpanBase.getType() == 1 && spenTextSpanBase instanceof SpenForegroundColorSpan) {
                SpenForegroundColorSpan spenForegroundColorSpan = (SpenForegroundColorSpan) spenTextSpanBase;
                spanCount++;
                LoggerBase.d(TAG, "convertColor# color : " + spenForegroundColorSpan.getColor());
                if (spenForegroundColorSpan.getColor() == ServerResultParser.MAIN_DEF_FONT_COLOR || spenForegroundColorSpan.getColor() == ServerResultParser.MAIN_SECOND_DEF_FONT_COLOR || spenForegroundColorSpan.getColor() == lightFontColor) {
                    SpenForegroundColorSpan spenForegroundColorSpan1New = new SpenForegroundColorSpan(spenForegroundColorSpan.getStart(), spenForegroundColorSpan.getEnd()
                            , spenForegroundColorSpan.getExpansion(), darkPaper_fontColor);
                    newBodyObjectTextBox.appendTextSpan(spenForegroundColorSpan1New);
                }
            }
        }

        if (spanCount == 0) {
            // With no foreground color spans at all, one span covers the whole text. For a
            // 30-character result this is a span from 0 to 30 with expansion 2.
            SpenForegroundColorSpan spenForegroundColorSpan1New = new SpenForegroundColorSpan(0, newBodyObjectTextBox.getText().length(), 2, darkPaper_fontColor);
            newBodyObjectTextBox.appendTextSpan(spenForegroundColorSpan1New);
        }
    }


    /**
     * Returns 0 when no object span lies in the range. Otherwise it moves every anchored object
     * out of the body text and returns how many it moved, which lets removeSrcContents shorten its
     * text removal by that count.
     */
    private int removeAnchorToText(ComposerViewPresenter composerViewPresenter, int start, int end) {
        SpenWNote note = composerViewPresenter.getDoc();
        SpenObjectShape bodyText = note.getBodyText();

        if (bodyText.findObjectSpan(start, end) == null) {
            return 0;
        }

        // Span positions are refreshed before the spans are looked up again, so the text indices
        // read below match the current body text.
        composerViewPresenter.getTextManager().updateBodyObjectSpanPosition(start, (end - start));

        ArrayList<SpenObjectSpan> spenObjectSpanList = bodyText.findObjectSpan(start, end);
        Collections.sort(spenObjectSpanList, new Comparator<SpenObjectSpan>() {
            @Override
            public int compare(SpenObjectSpan o1, SpenObjectSpan o2) {
                return o1.getTextIndex() - o2.getTextIndex();
            }
        });

        int objectSpanSize = spenObjectSpanList.size();
        // Transfers run from the highest text index down. Removing a later anchor first leaves the
        // indices of the earlier ones unchanged.
        for (int i = objectSpanSize - 1; i >= 0; --i) {
            SpenObjectSpan spenObjectSpan = spenObjectSpanList.get(i);
            int curTextIndex = spenObjectSpan.getTextIndex();
            int curPageIndex = spenObjectSpan.getObject().getPageIndex();
            SpenWPage prevPage = note.getPage(curPageIndex);
            // Each object is transferred to the page it already sits on, taken from its own page
            // index.
            note.transferObject(curTextIndex, prevPage);
        }

        return objectSpanSize;
    }


    /**
     * Does nothing unless the body text is selected and the range is non-empty.
     */
    private void removeSrcContents(ComposerViewPresenter composerViewPresenter, int start, int end) {
        if (!composerViewPresenter.getObjectManager().isSelectedBodyText()) {
            LoggerBase.e(TAG, "removeSrcContents# isSelectedBodyText: false");
            return;
        }
        if (start == end) {
            LoggerBase.w(TAG, "removeSrcContents# not selected");
            return;
        }

        int objectSpanCount = removeAnchorToText(composerViewPresenter, start, end);
        SpenWNote note = composerViewPresenter.getDoc();
        SpenObjectShape bodyTextMain = note.getBodyText();
        // The removal length is reduced by one for each transferred anchor. For start 10, end 20
        // and two anchors, this removes 8 characters from index 10.
        bodyTextMain.removeText(start, end - start - objectSpanCount);
    }


    /**
     * The result is copied into a one-element object list and backed up to an .sdocx file in the
     * cache directory, named with a date string. A new composer activity is then started with that
     * file path as an extra. Nothing is launched if the cache directory is null.
     */
    public void addToNewNote(ComposerViewPresenter composerViewPresenter, SpenObjectTextBox spenObjectTextCpy) {
        SpenObjectShape spenObjectShape = ObjectTextFactory.copyText(spenObjectTextCpy, 0, spenObjectTextCpy.getText().length() - 1);
        ArrayList<SpenObjectBase> objectList = new ArrayList<>(1);
        objectList.add(spenObjectShape);

        File cacheDir = composerViewPresenter.getActivity().getCacheDir();
        if (cacheDir == null) {
            LoggerBase.e(TAG, "addToNewNote# cacheDir is null");
            return;
        }
        String cacheFilePath = cacheDir.getAbsolutePath() + File.separator + "ResultOperation_" + ClipboardCacheManager.getDateString() + ".sdocx";
        composerViewPresenter.getObjectManager().backupObjectList(objectList, cacheFilePath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClass(composerViewPresenter.getActivity(), ComposerAccessHandler.getNativeComposerActionNewActivityClass());
        // These flags start the composer as a separate task and document rather than on top of the
        // current one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType("text/plain");
        intent.putExtra(TaskActionSend.DESIGNATED_CASE_AI, cacheFilePath);

        composerViewPresenter.getActivity().startActivity(intent);
    }


    /**
     * Copies the full text range through TaskCopy, builds the clip data, and hands it to TaskCopy
     * to finish the clipboard operation. Empty text is rejected first.
     */
    public void copy(ComposerViewPresenter composerViewPresenter, SpenObjectTextBox spenObjectTextBox) {
        if (spenObjectTextBox.getText().length() == 0) {
            LoggerBase.d(TAG, "copy# fail : empty text");
            return;
        }
        Activity activity = composerViewPresenter.getActivity();
        ObjectManager objectManager = composerViewPresenter.getObjectManager();
        TaskCopy taskCopy = new TaskCopy();
        taskCopy.copyText(activity, objectManager, spenObjectTextBox, 0, spenObjectTextBox.getText().length());
        Pair<ClipData.Item, String[]> clipData = taskCopy.makeClipData();
        taskCopy.handleResult(clipData, activity);
    }


    /**
     * A newline is inserted at cursorEnd, then the result is inserted at the same index, so the
     * result ends up in front of that newline. With cursorEnd 15 and a 5-character result, the
     * text fills 15 to 19 and the newline moves to 20.
     */
    public void insert(ComposerViewPresenter composerViewPresenter, SpenObjectTextBox spenObjectTextBox, int cursorEnd) {
        if (spenObjectTextBox.getText().length() == 0) {
            LoggerBase.d(TAG, "insert# fail : empty text");
            return;
        }
        SpenWNote note = composerViewPresenter.getDoc();

        boolean bGrouped = note.isGroupingHistory();
        if (!bGrouped) {
            note.beginHistoryGroup();
        }
        note.getBodyText().setCursorPosition(cursorEnd);
        note.getBodyText().insertText("\n", cursorEnd);
        note.getBodyText().insertText(cursorEnd, spenObjectTextBox, 0, spenObjectTextBox.getText().length());
        // cancel current ctt box
        composerViewPresenter.getWritingToolManager().cancelConvertToText();
        if (!bGrouped) {
            note.endHistoryGroup();
        }
    }


    /**
     * The insertion point is placed just below whichever is lowest on the source page: drawn
     * objects, measured body text, or the last PDF entry. Enough line feeds are added to reach
     * that point, and the result is inserted there and selected.
     */
    public void insertToBottom(ComposerViewPresenter composerViewPresenter, SrcContentInfo srcContentInfo, @Nullable SpenObjectTextBox spenObjectTextBox) {
        if (spenObjectTextBox == null) {
            spenObjectTextBox = composerViewPresenter.getObjectManager().getNewBodyText();
            final String newText = srcContentInfo.getSelectedText();

            spenObjectTextBox.setText(newText);
        }
        if (spenObjectTextBox.getText().length() == 0) {
            LoggerBase.d(TAG, "insertInNewPageFront# fail : empty text");
            return;
        }
        SpenObjectTextBox newBodyObjectTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
        newBodyObjectTextBox.copy(spenObjectTextBox);
        if (srcContentInfo.mIsConvertibleColor) {
            convertColor(composerViewPresenter, newBodyObjectTextBox);
        }

        SpenWNote note = composerViewPresenter.getDoc();

        boolean isGroupingHistory = note.isGroupingHistory();
        if (!isGroupingHistory) {
            note.beginHistoryGroup();
        }

        SpenWPage curPage = note.getPage(srcContentInfo.mSrcPageIndex);
        // A separate text context measures the whole document, which gives the fitted body-text
        // bounds for the source page.
        SpenBodyTextContext bodyTextContext = new SpenBodyTextContext(composerViewPresenter.getActivity());
        bodyTextContext.setDocument(note);
        bodyTextContext.measureText();

        RectF contentRectOfPage = curPage.getDrawnRectOfAllObject();
        RectF boundsOfText = bodyTextContext.getMeasuredFitRect(srcContentInfo.mSrcPageIndex);

        float textBottom = 0f;
        // Only the last entry of the page's PDF list is used for the bottom, not the lowest of all
        // entries.
        if (curPage.hasPDF()) {
            List<SpenWPage.PDFData> pdfDataList = curPage.getPDFData();
            int lastIndex = pdfDataList.size() - 1;
            RectF rect = pdfDataList.get(lastIndex).rect;
            textBottom = rect.bottom;
        }

        float bottomMin = Math.max(contentRectOfPage.bottom, boundsOfText.bottom);
        bottomMin = Math.max(bottomMin, textBottom);
        // One unit below the lowest bottom, so a bottom of 500 gives an insertion y of 501.
        PointF insertLineFeedPoint = new PointF(0, bottomMin + 1);

        SpenNoteTextManager noteTextManager = composerViewPresenter.getTextManager().getSpenNoteTextManager();

        // Line feeds are appended until the body text reaches the insertion point.
        int insertBottomLineCount = noteTextManager.getLineCountFromBodyTextBottom(insertLineFeedPoint);
        TextUtil.insertLineFeed(note.getBodyText(), insertBottomLineCount);

        SpenWPage firstPageNoBodyText = note.getPage(0);
        // The line at the insertion y is looked up on page 0, whatever the source page index is.
        RectF lineRect = noteTextManager.getLineRectOfBodyText(firstPageNoBodyText, insertLineFeedPoint.y);
        // If that line starts more than 2 units above the point, or the point lies just under the
        // measured text, more feeds are added and the point moves below the line. For y 501 and a
        // line top of 490, the point becomes the line bottom plus 1.
        if (lineRect.top < (insertLineFeedPoint.y - 2) || insertLineFeedPoint.y == (boundsOfText.bottom + 1)) {
            PointF lineBottom = new PointF(insertLineFeedPoint.x, lineRect.bottom + 1);
            int insertLineBottomCount = noteTextManager.getLineCountFromBodyTextBottom(lineBottom);
            TextUtil.insertLineFeed(note.getBodyText(), insertLineBottomCount);
            insertLineFeedPoint.y = lineRect.bottom + 1;
        }

        // The final point is converted to a body-text cursor index, which is where the result is
        // inserted and then selected.
        int cursor = composerViewPresenter.getTextManager().getCursorIndexToInsertIntoBodyText(insertLineFeedPoint);
        note.getBodyText().setCursorPosition(cursor);
        note.getBodyText().insertText(cursor, newBodyObjectTextBox, 0, newBodyObjectTextBox.getText().length());

        if (!isGroupingHistory) {
            note.endHistoryGroup();
        }

        int[] cursorPair = composerViewPresenter.getTextManager().getCursor(note.getBodyText());
        RectF cursorRect = composerViewPresenter.getTextManager().getSpenNoteTextManager().getCursorRect(note.getBodyText(), cursorPair[0]);
        composerViewPresenter.getObjectManager().getNoteZoomScroller().scrollToContentRect(cursorRect);

        composerViewPresenter.getWritingToolManager().cancelConvertToText();

        composerViewPresenter.getComposerModel().getModeManager().setMode(Mode.Text, "ai insertInNewPageFront", true);

        note.getBodyText().setSelection(cursor, cursor + newBodyObjectTextBox.getText().length());
    }


    /**
     * Replaces the focused body-text selection with a copy of the result, then selects the
     * inserted text. Empty results are rejected before any history group or lock is opened.
     */
    public void overwrite(ComposerViewPresenter composerViewPresenter, SpenObjectTextBox spenObjectTextSrc, SrcContentInfo srcContentInfo) {
        if (spenObjectTextSrc.getText().length() == 0) {
            LoggerBase.d(TAG, "overwrite# fail : empty text");
            return;
        }
        SpenWNote note = composerViewPresenter.getDoc();

        SpenObjectTextBox newBodyObjectTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
        newBodyObjectTextBox.copy(spenObjectTextSrc);
        if (srcContentInfo.mIsConvertibleColor) {
            convertColor(composerViewPresenter, newBodyObjectTextBox);
        }

        boolean bGrouped = note.isGroupingHistory();
        if (!bGrouped) {
            note.beginHistoryGroup();
        }

        SpenNoteTextManager noteTextManager = composerViewPresenter.getTextManager().getSpenNoteTextManager();

        noteTextManager.lockBodyTextPage();

        // The selection ends are read before removal. The removal then starts at start, which is
        // also where the new text goes.
        int[] cursor = composerViewPresenter.getTextManager().getCursorFromFocusedTextBox();
        int start = cursor[0];
        int end = cursor[1];
        removeSrcContents(composerViewPresenter, start, end);

        SpenObjectShape bodyTextMain = note.getBodyText();
        bodyTextMain.setCursorPosition(start);

        int addLength = 0;
        // In next-line mode, the first bullet paragraph found across the old range, extended by
        // one character, is removed. When start is not 0, a newline is inserted there and the
        // insert position moves by 1.
        if (srcContentInfo.isOverwriteNextLineFlag()) {
            // next line 시 현재 줄에 bullet 핸들링
            int[] indexPair = new int[2];
            indexPair[0] = start;
            indexPair[1] = end + 1;

            int[] paraIndexPair = composerViewPresenter.getTextManager().getParagraphIndex(bodyTextMain, indexPair);

            ArrayList<SpenTextParagraphBase> paragraphs = note.getBodyText().findTextParagraph(paraIndexPair[0], paraIndexPair[1]);
            for (SpenTextParagraphBase paragraph : paragraphs) {
                if (paragraph instanceof SpenBulletParagraph) {
                    note.getBodyText().removeTextParagraph(paragraph);
                    break;
                }
            }

            if (start > 0) {
                note.getBodyText().insertText("\n", start);
                addLength = 1;
            }
        }
        // With start 40 and a newline added, the result is inserted at 41 and selected from 41 to
        // 41 plus its length.
        start = start + addLength;

        int length = newBodyObjectTextBox.getText().length();
        note.getBodyText().insertText(start, newBodyObjectTextBox, 0, length);

        noteTextManager.unlockBodyTextPage();

        if (!bGrouped) {
            note.endHistoryGroup();
        }
        note.getBodyText().setSelection(start, start + length);
    }

    /**
     * Builds a text box from the selected text when none is passed, then shrinks its font to fit
     * the selected rect. The text box is added at the rect's top-left corner. mSelectedRectF is
     * dereferenced without a null check, so it must be set.
     */
    public void overwriteInTextBox(ComposerViewPresenter composerViewPresenter, SrcContentInfo srcContentInfo, @Nullable SpenObjectTextBox spenObjectTextCpy) {
        if (spenObjectTextCpy == null) {
            spenObjectTextCpy = composerViewPresenter.getObjectManager().getNewTextBox();
            String newText = srcContentInfo.getSelectedText();
            spenObjectTextCpy.setText(newText);
        }
        if (spenObjectTextCpy.getText().length() == 0) {
            LoggerBase.d(TAG, "overwriteInTextBox# fail : empty text");
            return;
        }

        SpenWNote note = composerViewPresenter.getDoc();

        boolean bGrouped = note.isGroupingHistory();
        if (!bGrouped) {
            note.beginHistoryGroup();
        }

        // Width and height are truncated to int, so a width of 100.7 becomes 100.
        int width = (int) srcContentInfo.mSelectedRectF.width();
        int height = (int) srcContentInfo.mSelectedRectF.height();
        SpenNoteTextManager textManager = composerViewPresenter.getTextManager().getSpenNoteTextManager();
        textManager.reduceFontSizeToFitPage(spenObjectTextCpy, width, height);
        composerViewPresenter.getObjectManager().addTextBoxFromCTT(spenObjectTextCpy, new PointF(srcContentInfo.mSelectedRectF.left, srcContentInfo.mSelectedRectF.top));

        // cancel current ctt box
        composerViewPresenter.getWritingToolManager().cancelConvertToText();
        if (!bGrouped) {
            note.endHistoryGroup();
        }
    }

    /**
     * Removes one trailing newline only when the text is longer than 2 characters and ends with
     * two newlines. For example, "abc\n\n" becomes "abc\n", while "\n\n" is left alone.
     */
    public void removeLastEmptyLinefeed(SpenObjectTextBox spenObjectTextBox) {
        // remove last empty Line break
        final String newText = spenObjectTextBox.getText();
        if (newText.length() > 2) {
            char last = newText.charAt(newText.length() - 1);
            char next = newText.charAt(newText.length() - 2);
            if (next == '\n' && last == '\n') {
                spenObjectTextBox.removeText(newText.length() - 1, 1);
            }
        }
    }


    /**
     * The three places a result can be added to, each holding the string resource shown as its
     * label.
     */
    public enum AddTo {
        NewPageBefore(R.string.ai_add_to_new_page_before),
        EndOfNote(R.string.ai_add_to_end_of_note),
        NewNote(R.string.ai_add_to_new_note);

        @StringRes
        final int mDisplayNameId;

        AddTo(@StringRes int id) {
            mDisplayNameId = id;
        }

        @StringRes
        public int getDisplayName() {
            return mDisplayNameId;
        }
    }
}
