/*
 * Runs handwriting recognition over pen documents and collects the recognized text into a
 * ResultTextRecognition. Each public entry point gathers a page's objects into (object, index)
 * pairs. extractStrokeFromObjectList then filters those pairs into the shared mStrokeList and
 * mStrokeIndex lists. TextRecognitionManager.requestRecognition turns those strokes into a
 * ResultSpenRecognizer, which is merged into the result per page. requestExtract works from the
 * CollectInfo given at construction, while the other requests take a note or a path directly. Once
 * close() has run, the manager and stroke lists are null and every request returns an empty
 * result.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import android.content.Context;
import android.graphics.RectF;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.ResultSpenRecognizer;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.ResultTextRecognition;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.util.NoteCreateModeUtil;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextRecognitionExtractor {
    private static final String TAG = CollectLogger.createTag("TextRecognitionExtractor");

    /**
     * Strokes whose pen name equals this string are left out of recognition by
     * extractStrokeFromObjectList.
     */
    private static final String MAGIC_PEN = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    /**
     * Extra-data key read from each stroke; a stroke whose value under this key equals
     * OBJECT_VALUE_SHAPE is skipped.
     */
    private static final String OBJECT_KEY_ACTION_LINK = "action_link";
    private static final String OBJECT_VALUE_SHAPE = "shape";

    private final Context mContext;
    /**
     * Null when built with the one-argument constructor; requestExtract dereferences it on its
     * first line, so that path needs the two-argument constructor.
     */
    private final CollectInfo mCollectInfo;

    /**
     * Set to null by close(), and every recognition path checks for null first, so a closed
     * extractor yields empty results rather than throwing.
     */
    private TextRecognitionManager mTextRecognitionManager;
    /**
     * Reused buffer of strokes that passed the filter, refilled by each call to
     * extractStrokeFromObjectList and cleared at the start of it.
     */
    private ArrayList<SpenObjectStroke> mStrokeList = new ArrayList<>();
    /**
     * Kept in step with mStrokeList: entry k is the position in the object pair list of stroke k,
     * so both lists always have the same length.
     */
    private ArrayList<Integer> mStrokeIndex = new ArrayList<>();
    /**
     * Non-null only while one handwriting attachment of an S_DOC is being recognized, so close()
     * can release it if that work is interrupted.
     */
    private SpenNoteDoc mNoteDoc;

    public TextRecognitionExtractor(Context context) {
        this(context, null);
    }

    /**
     * If the manager reports that recognition is not possible, close() runs at once, leaving an
     * extractor whose requests all return empty results.
     */
    public TextRecognitionExtractor(Context context, CollectInfo collectInfo) {
        LoggerBase.i(TAG, "created");
        mContext = context;
        mCollectInfo = collectInfo;

        mTextRecognitionManager = new TextRecognitionManager(context);
        if (!mTextRecognitionManager.isPossible()) {
            close();
        }
    }


    /**
     * Recognizes words page by page for the given page ids. An id that resolves to a bad index
     * throws IndexOutOfBoundsException, which is caught per page, so the remaining pages are still
     * processed. The Integer in each pair is the position in changedPageIds, not the page's index
     * in the note.
     */
    public ResultTextRecognition requestWordRecognize(SpenWNote spenWNote, List<String> changedPageIds,
            CancellationSignal cancellationSignal) {
        LoggerBase.d(TAG, "requestWordRecognize");
        ResultTextRecognition result = new ResultTextRecognition();
        int changedPageSize = changedPageIds.size();
        int pageIdx;
        for (pageIdx = 0; pageIdx < changedPageSize; pageIdx++) {
            try {
                SpenWPage page = spenWNote.getPage(spenWNote.getPageIndexById(changedPageIds.get(pageIdx)));
                final String pageID = page.getId();
                ArrayList<Pair<SpenObjectBase, Integer>> objectPairList = new ArrayList<>();
                for (SpenObjectBase object : page.getObjectList()) {
                    objectPairList.add(new Pair<>(object, pageIdx));
                }

                ResultSpenRecognizer resultSpenRecognizer = requestWordRecognizeByObjectList(
                        objectPairList, cancellationSignal);
                // Merges this page's words into the shared result, tagged with the page id and
                // scaled by page width.
                result.convertFromResultSpenRecognizer(resultSpenRecognizer, pageID, page.getWidth());
            } catch (IndexOutOfBoundsException e) {
                LoggerBase.e(TAG, "requestWordRecognize, e: " + e.getMessage());
            }
        }
        if (!result.getTextInfoList().isEmpty()) {
            LoggerBase.i(TAG, "requestWordRecognize, end success");
        } else {
            LoggerBase.i(TAG, "requestWordRecognize, no result");
        }

        return result;
    }

    /**
     * Opens the note at notePath and recognizes words on its first changedPageCount pages. Any
     * exception, such as a count larger than the page count, ends the loop, and the pages already
     * merged are still returned.
     */
    public ResultTextRecognition requestWordRecognize(String notePath, int changedPageCount, CancellationSignal cancellationSignal) {
        SpenWNote note = null;
        ResultTextRecognition result = new ResultTextRecognition();

        try {
            int noteCreateMode = NoteCreateModeUtil.getNoteCreateMode();
            boolean isCoedit = UUIDUtils.isCoeditUuid("");
            note = DocumentConstructor.makeSpenWNote(mContext, notePath,
                    SpenDocumentDisplayUtils.getScreenWidth(mContext), noteCreateMode, false, isCoedit);
            int pageIdx;
            for (pageIdx = 0; pageIdx < changedPageCount; pageIdx++) {
                SpenWPage page = note.getPage(pageIdx);
                final String pageID = page.getId();
                ArrayList<Pair<SpenObjectBase, Integer>> objectPairList = new ArrayList<>();
                for (SpenObjectBase object : page.getObjectList()) {
                    objectPairList.add(new Pair<>(object, pageIdx));
                }

                ResultSpenRecognizer resultSpenRecognizer = requestWordRecognizeByObjectList(
                        objectPairList, cancellationSignal);
                result.convertFromResultSpenRecognizer(resultSpenRecognizer, pageID, page.getWidth());
            }
            if (!result.getTextInfoList().isEmpty()) {
                LoggerBase.i(TAG, "requestLineRecognize, end success");
            } else {
                LoggerBase.i(TAG, "requestLineRecognize, no result");
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "requestLineRecognize, exception : " + e.getMessage());
        } finally {
            try {
                // The note was opened here, so it is closed here whether or not recognition
                // succeeded; the isClosed check avoids closing it twice.
                if (note != null && !note.isClosed()) {
                    note.close(true);
                }
            } catch (IOException e) {
                ExceptionLogger.appendAndLog(e, new StringBuilder("requestLineRecognize fail to close, e : "), TAG);
            }
        }
        return result;
    }

    /**
     * Same open and close pattern as the path-based word request, but it covers every page and
     * recognizes whole lines instead of words.
     */
    public ResultTextRecognition requestLineRecognize(String notePath, CancellationSignal cancellationSignal) {
        LoggerBase.d(TAG, "requestLineRecognize, start notePath: " + LoggerBase.getEncode(notePath));

        SpenWNote note = null;
        ResultTextRecognition result = new ResultTextRecognition();

        try {
            int screenWidth;
            int noteCreateMode = NoteCreateModeUtil.getNoteCreateMode();
            boolean isCoedit = UUIDUtils.isCoeditUuid("");
            note = DocumentConstructor.makeSpenWNote(mContext, notePath,
                    SpenDocumentDisplayUtils.getScreenWidth(mContext), noteCreateMode, false, isCoedit);

            ArrayList<SpenWPage> list = note.getPageList();
            // Here screenWidth holds the number of pages and bounds the loop below.
            screenWidth = list.size();
            for (int pageIdx = 0; pageIdx < screenWidth; pageIdx++) {
                SpenWPage page = list.get(pageIdx);
                final String pageID = page.getId();
                ArrayList<Pair<SpenObjectBase, Integer>> objectPairList = new ArrayList<>();
                for (SpenObjectBase object : page.getObjectList()) {
                    objectPairList.add(new Pair<>(object, pageIdx));
                }
                // Line results are appended to result directly inside the helper instead of going
                // through convertFromResultSpenRecognizer.
                requestLineRecognizeByObjectList(result, objectPairList, pageID, cancellationSignal);
            }

            if (!result.getTextInfoList().isEmpty()) {
                LoggerBase.i(TAG, "requestLineRecognize, end success");
            } else {
                LoggerBase.i(TAG, "requestLineRecognize, no result");
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "requestLineRecognize, exception : " + e.getMessage());
        } finally {
            try {
                if (note != null && !note.isClosed()) {
                    note.close(true);
                }
            } catch (IOException e) {
                ExceptionLogger.appendAndLog(e, new StringBuilder("requestLineRecognize fail to close, e : "), TAG);
            }
        }

        return result;
    }


    /**
     * Recognizes words only from objects whose drawn rect lies fully inside selectedRectF, in
     * document coordinates spanning stacked pages.
     */
    public ResultTextRecognition requestWordRecognize(SpenWNote spenNoteDoc, RectF selectedRectF,
            CancellationSignal cancellationSignal) {
        ResultTextRecognition result = new ResultTextRecognition();

        // Page 0's height is used as the height of every page to map document y values to page
        // indices.
        int numOfFindPage = spenNoteDoc.getPage(0).getHeight();
        // For example, with a page height of 2000, a top of 4500 gives page 2, and a bottom of
        // 6100 gives page 3 before clamping.
        int startPageIndex = (int)(selectedRectF.top / numOfFindPage);
        int endPageIndex = (int)(selectedRectF.bottom / numOfFindPage);
        if (endPageIndex >= spenNoteDoc.getPageCount()) {
            // Clamps the end page so a selection running past the last page does not ask for a
            // page that does not exist.
            endPageIndex = spenNoteDoc.getPageCount() - 1;
        }
        LoggerBase.d(TAG, "requestWordRecognize startPageIndex/endPageIndex " + startPageIndex
                + "/" + endPageIndex);

        ArrayList<Pair<SpenObjectBase, Integer>> objectPairList = new ArrayList<>();
        for (int pageIndex = startPageIndex; pageIndex <= endPageIndex; pageIndex++) {
            try {
                SpenWPage page = spenNoteDoc.getPage(pageIndex);
                final String pageID = page.getId();
                // The pair list is reused across pages, so it is cleared before each page's
                // objects are added.
                objectPairList.clear();
                for (SpenObjectBase object : page.getObjectList()) {
                    if (selectedRectF.contains(object.getDrawnRect())) {
                        objectPairList.add(new Pair<>(object, pageIndex));
                    }
                }

                // findObjectInRect is used only for this log line; the objects actually recognized
                // are the ones filtered by contains above.
                LoggerBase.d(TAG, "requestWordRecognize pageIndex/objectSize " + pageIndex
                        + "/" + page.findObjectInRect(1, selectedRectF,
                        true).size());
                ResultSpenRecognizer resultSpenRecognizer = requestWordRecognizeByObjectList(
                        objectPairList, cancellationSignal);
                result.convertFromResultSpenRecognizer(resultSpenRecognizer, pageID, page.getWidth());

            } catch (IndexOutOfBoundsException e) {
                LoggerBase.e(TAG, "requestWordRecognize, e: " + e.getMessage());
            }
        }

        if (!result.getTextInfoList().isEmpty()) {
            LoggerBase.i(TAG, "requestWordRecognize, end success");
        } else {
            LoggerBase.i(TAG, "requestWordRecognize, no result");
        }
        return result;
    }

    /**
     * Fills mStrokeList and mStrokeIndex with the stroke objects from the pair list, skipping
     * strokes drawn with MAGIC_PEN and strokes tagged as a shape link. For example, pairs [stroke,
     * image, stroke] give indices [0, 2]. Non-stroke objects are ignored. If close() has already
     * nulled the lists, the method returns without touching them.
     */
    private void extractStrokeFromObjectList(ArrayList<Pair<SpenObjectBase, Integer>> objectPairList) {
        LoggerBase.i(TAG, "extractStrokeFromObjectList");
        if (mStrokeList == null || mStrokeIndex == null) {
            return;
        }

        mStrokeList.clear();
        mStrokeIndex.clear();

        int objectSize = objectPairList.size();
        for (int i = 0; i < objectSize; i++) {
            SpenObjectBase object = objectPairList.get(i).first;
            // type 1: stroke object
            if (object.getType() == SpenObjectBase.TYPE_STROKE) {
                SpenObjectStroke stroke = (SpenObjectStroke) object;
                // compareTo means a null pen name would throw here, so callers depend on strokes
                // always carrying a pen name.
                if (stroke.getPenName().compareTo(MAGIC_PEN) != 0
                        && !OBJECT_VALUE_SHAPE.equals(object.getExtraDataString(OBJECT_KEY_ACTION_LINK))) {
                    mStrokeList.add(stroke);
                    mStrokeIndex.add(i);
                }
            }
        }
    }

    /**
     * Recognizes handwriting embedded in an S_DOC. Each handwriting content's attached file is
     * opened as its own note doc, its first page is recognized, and then the doc is closed before
     * moving to the next content.
     */
    private void requestExtractForSDoc(WorkerInfoContract workerInfoContract, ResultTextRecognition result) {
        int zoomDocWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        // Uses the smaller display dimension as the doc width, so 1080x2340 and 2340x1080 both
        // give 1080, whatever the orientation.
        if (heightPixels < zoomDocWidth) {
            zoomDocWidth = heightPixels;
        }
        ArrayList<SpenContentBase> list = mCollectInfo.getSDoc().getContentList();
        if (list == null) {
            LoggerBase.w(TAG, "requestExtractForSDoc : null content list");
            return;
        }
        for (SpenContentBase content : list) {
            // type 3: handwriting content
            if (content.getType() == 3) {
                SpenContentHandWriting spenContentHandWriting = (SpenContentHandWriting) content;
                mNoteDoc = DocumentConstructor.makeSpenNoteDoc(mContext,
                        spenContentHandWriting.getAttachedFile(), zoomDocWidth, 0);
                // Only page 0 of each attachment is read, so every object pair carries index 0.
                SpenPageDoc page = mNoteDoc.getPage(0);
                LoggerBase.d(TAG, "requestExtractForSDoc " + mNoteDoc.getId());
                ArrayList<Pair<SpenObjectBase, Integer>> objectPairList = new ArrayList<>();
                for (SpenObjectBase object : page.getObjectList()) {
                    objectPairList.add(new Pair<>(object, 0));
                }
                if (mTextRecognitionManager != null) {
                    extractStrokeFromObjectList(objectPairList);
                    if (!mStrokeList.isEmpty()) {
                        // The delay handed to the recognizer depends on the collect priority, so
                        // lower-priority work can run more slowly.
                        int sleepTime = RecognitionUtil.getRecognizeSleepTime(mContext, mCollectInfo.getPriority());
                        ResultSpenRecognizer resultSpenRecognizer = mTextRecognitionManager
                                .requestRecognition(mStrokeList, mStrokeIndex, TextRecognitionManager.DivideType.WORD,
                                        sleepTime, mCollectInfo.getNotePath(), workerInfoContract);
                        result.convertFromResultSpenRecognizer(resultSpenRecognizer, page.getId(), page.getWidth());
                    }
                }
                try {
                    // Closing in place and nulling in finally keeps mNoteDoc null between
                    // contents, so close() never tries to close a doc that is already closed here.
                    mNoteDoc.close(true);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "requestExtractForSDoc, exception : " + e.getMessage());
                } finally {
                    mNoteDoc = null;
                }
            }
        }
    }

    /**
     * Recognizes words on each changed page of a word document. It also counts recognized strokes
     * for the summary log line at the end.
     */
    private void requestExtractForWDoc(WorkerInfoContract workerInfoContract, ResultTextRecognition result) {
        int numOfStroke = 0;
        // Not reset between pages, so the pair indices keep counting across all changed pages.
        int objectIndex = 0;
        for (SpenWPage page : mCollectInfo.getChangedWPages()) {
            ArrayList<Pair<SpenObjectBase, Integer>> objectPairList = new ArrayList<>();
            final String pageID = page.getId();
            for (SpenObjectBase object : page.getObjectList()) {
                objectPairList.add(new Pair<>(object, objectIndex));
                objectIndex++;
            }
            if (mTextRecognitionManager != null) {
                extractStrokeFromObjectList(objectPairList);
                if (!mStrokeList.isEmpty()) {
                    // Counts strokes only on pages that reached the recognizer; the total appears
                    // solely in the log below.
                    numOfStroke += mStrokeList.size();
                    int sleepTime = RecognitionUtil.getRecognizeSleepTime(mContext, mCollectInfo.getPriority());
                    ResultSpenRecognizer resultSpenRecognizer = mTextRecognitionManager
                            .requestRecognition(mStrokeList, mStrokeIndex, TextRecognitionManager.DivideType.WORD,
                                    sleepTime, mCollectInfo.getNotePath(), workerInfoContract);
                    result.convertFromResultSpenRecognizer(resultSpenRecognizer, pageID, page.getWidth());
                }
            }
        }
        LoggerBase.f(TAG, "requestExtractForWDoc, uuid/page/recognizedStrokeSize/textInfo/linkInfo size : "
                + mCollectInfo.getUuid() + "/" + mCollectInfo.getChangedWPages().size()
                + "/" + numOfStroke + "/" + result.getTextInfoList().size() + "/" + result.getLinkInfoList().size());
    }

    /**
     * Releases the manager, the stroke buffers and any open attachment doc, and nulls each one.
     * Every step checks for null, so calling it again is harmless. Recognition cannot run
     * afterwards.
     */
    public void close() {
        LoggerBase.i(TAG, "close");
        if (mTextRecognitionManager != null) {
            mTextRecognitionManager.close();
            mTextRecognitionManager = null;
        }

        if (mStrokeList != null) {
            mStrokeList.clear();
            mStrokeList = null;
        }

        if (mStrokeIndex != null) {
            mStrokeIndex.clear();
            mStrokeIndex = null;
        }

        if (mNoteDoc != null) {
            try {
                // A failure while closing is logged, and mNoteDoc is still cleared in finally so
                // it is not retried.
                mNoteDoc.close(true);
            } catch (Exception e) {
                LoggerBase.e(TAG, "close, fail to close doc : " + e.getMessage());
            } finally {
                mNoteDoc = null;
            }
        }
    }

    /**
     * Entry point for CollectInfo-driven extraction, synchronized on this instance. It picks the
     * S_DOC or word-document path and returns text sorted top to bottom. The result is returned
     * only if it has text infos. Otherwise a new empty result is returned, which drops anything
     * else gathered, such as link infos.
     */
    @NonNull
    public synchronized ResultTextRecognition requestExtract(WorkerInfoContract workerInfoContract) {
        LoggerBase.d(TAG, "requestExtract, start" + " - notePath: " + LoggerBase.getEncode(mCollectInfo.getNotePath()));
        ResultTextRecognition result;
        try {
            result = new ResultTextRecognition();
            if (mCollectInfo.getNoteType() == CollectInfo.NoteType.S_DOC) {
                requestExtractForSDoc(workerInfoContract, result);
            } else {
                requestExtractForWDoc(workerInfoContract, result);
            }

            if (!result.getTextInfoList().isEmpty()) {
                Collections.sort(result.getTextInfoList(), new Comparator<TextInfo>() {
                    @Override
                    public int compare(TextInfo info1, TextInfo info2) {
                        // Tops are compared as floats. Collections.sort is stable, so items
                        // with equal tops keep their insertion order.
                        return Float.compare(info1.rect.top, info2.rect.top);
                    }
                });
                LoggerBase.i(TAG, "requestExtract, end - size : " + result.getTextInfoList().size());
                return result;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "requestExtract, exception :" + e.getMessage());
            // After any exception the extractor is closed, so later calls on this instance return
            // empty results.
            close();
        }
        LoggerBase.i(TAG, "requestExtract, end");
        return new ResultTextRecognition();
    }

    /**
     * Forwards the plug-in to the manager. It does nothing once close() has nulled the manager.
     */
    public void setTextRecognitionPlugIn(TextRecognitionPlugInContract contract) {
        if (mTextRecognitionManager != null) {
            mTextRecognitionManager.setTextRecognitionPlugIn(contract);
        }
    }

    /**
     * Recognizes strokes as whole lines and appends one TextInfo per recognized line to result. It
     * returns without adding anything when the manager is closed, no strokes pass the filter, or
     * the signal is already canceled.
     */
    private void requestLineRecognizeByObjectList(ResultTextRecognition result,
            ArrayList<Pair<SpenObjectBase, Integer>> objectPairList, String pageId,
            CancellationSignal cancellationSignal) {
        if (mTextRecognitionManager == null) {
            return;
        }

        LoggerBase.d(TAG, "requestLineRecognizeByObjectList object count : " + objectPairList.size());
        extractStrokeFromObjectList(objectPairList);
        if (!mStrokeList.isEmpty()) {
            // Cancellation is checked only once, before recognition starts; a cancel arriving
            // during requestRecognition is not seen here.
            if (cancellationSignal != null) {
                if (cancellationSignal.isCanceled()) {
                    LoggerBase.i(TAG, "requestLineRecognizeByObjectList "
                            + "cancellationSignal.isCanceled() true");
                    return;
                } else {
                    LoggerBase.i(TAG, "requestLineRecognizeByObjectList "
                            + "cancellationSignal.isCanceled() false");
                }
            }
            // Runs with no sleep delay and no worker contract, unlike the CollectInfo paths, which
            // pass the priority-based delay.
            final ResultSpenRecognizer data = mTextRecognitionManager.requestRecognition(mStrokeList,
                    mStrokeIndex, TextRecognitionManager.DivideType.LINE, 0, "ExtractStrokeFromObjectList", null);
            if (data != null) {
                // resultString, resultRectF and resultStringColor are indexed together, so the
                // recognizer must return them with equal lengths.
                int length = data.resultString.size();
                for (int idx = 0; idx < length; idx++) {
                    TextInfo info = new TextInfo();
                    info.str = data.resultString.get(idx);
                    // Copies the rect so later changes to the recognizer's RectF do not alter the
                    // stored TextInfo.
                    info.rect = new RectF(data.resultRectF.get(idx));
                    // content type 1: line text
                    info.contentType = 1;
                    info.strokeColor = data.resultStringColor.get(idx);
                    info.pageUuid = pageId;
                    result.getTextInfoList().add(info);

                }
            }
        }
    }

    /**
     * Returns the recognizer's word result for the filtered strokes. It returns an empty
     * ResultSpenRecognizer when the manager is closed, no strokes pass the filter, or the signal
     * is already canceled, so callers always get a non-null value to merge unless
     * requestRecognition itself returns null.
     */
    private ResultSpenRecognizer requestWordRecognizeByObjectList(ArrayList<Pair<SpenObjectBase, Integer>> objectPairList, CancellationSignal cancellationSignal) {
        ResultSpenRecognizer result = new ResultSpenRecognizer();
        if (mTextRecognitionManager == null) {
            return result;
        }
        LoggerBase.d(TAG, "requestWordRecognizeByObjectList object count : " + objectPairList.size());

        extractStrokeFromObjectList(objectPairList);

        if (!mStrokeList.isEmpty()) {
            if (cancellationSignal != null) {
                if (cancellationSignal.isCanceled()) {
                    LoggerBase.i(TAG, "requestWordRecognizeByObjectList "
                            + "cancellationSignal.isCanceled() true");
                    return result;
                } else {
                    LoggerBase.i(TAG, "requestWordRecognizeByObjectList "
                            + "cancellationSignal.isCanceled() false");
                }
            }

            result = mTextRecognitionManager.requestRecognition(mStrokeList, mStrokeIndex,
                    TextRecognitionManager.DivideType.WORD, 0, "ExtractStrokeFromObjectList", null);
            return result;
        }

        return result;
    }

}
