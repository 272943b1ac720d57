/*
 * Turns lists of pen strokes into recognized text, with a bounding box and a color for each piece
 * of text and optional hyperlink entries. The constructor sets up a recognizer engine or marks the
 * instance unusable. requestRecognition then sets the language once, feeds copies of the strokes
 * to the engine and waits for its result, while a side thread cancels the engine if the caller's
 * worker is canceled first. The text result is split into words or kept whole, and each piece is
 * mapped back to its strokes through per-character stroke indices to fill parallel lists in a
 * ResultSpenRecognizer. When a plug-in is set, word mode also parses each line for hyperlinks and
 * records their rectangles and stroke indices, and close releases the engine.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultContainerInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;
import com.samsung.android.sdk.pen.recogengine.SpenRecognizer;
import com.samsung.android.sdk.pen.recogengine.SpenRecognizerManager;
import com.samsung.android.sdk.pen.recogengine.interfaces.SpenRecognizerResultTextInterface;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.RecogEngineConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.ResultSpenRecognizer;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One instance owns one recognizer, and requestRecognition is synchronized so that calls use it
 * one at a time.
 */
class TextRecognitionManager {
    private static final String TAG = CollectLogger.createTag("TextRecognitionManager");

    /**
     * Chooses how recognized text is cut: WORD splits on spaces and newlines and enables link
     * parsing, while LINE keeps the whole result as one piece.
     */
    public enum DivideType {
        WORD,
        LINE
    }

    /**
     * Cleared when the device check fails or setup throws, and stays true otherwise.
     */
    private boolean mIsPossible = true;

    private Context mContext;
    private SpenRecognizerManager mRecognizerManager = null;
    private SpenRecognizer mRecognizer = null;
    /**
     * Set in the constructor from the first language for text recognition and applied lazily by
     * initLanguage.
     */
    private String mCurrentLanguage = null;
    /**
     * Guards initLanguage so the language and recognizer type are set only once per instance.
     */
    private boolean mIsLanguageInit = false;

    /**
     * Optional; while it is null, hyperlink extraction is skipped entirely.
     */
    private TextRecognitionPlugInContract mTextRecognitionPlugIn = null;

    public boolean isPossible() {
        // appends the value to the builder and logs it with the tag
        SepVersionLogger.logAppended(new StringBuilder("isPossible : "), mIsPossible, TAG);
        return mIsPossible;
    }

    /**
     * mRecognizer stays non-null only when this constructor finishes without an exception. Any
     * exception, including an unsupported language thrown from initTextRecognitionLanguage, marks
     * the instance impossible and releases whatever was already created.
     */
    public TextRecognitionManager(Context context) {
        LoggerBase.d(TAG, "TextRecognitionManager");
        if (!RecognitionUtil.isSupported(context)) {
            mIsPossible = false;
            return;
        }
        mContext = context;
        try {
            mRecognizerManager = RecogEngineConstructor.makeRecognizerManager(mContext);
            // A null info list is only logged; creation still goes ahead, and any failure is
            // caught below.
            if (mRecognizerManager.getInfoList() == null) {
                LoggerBase.e(TAG, "TextRecognitionManager, list is null.");
            }
            mRecognizer = mRecognizerManager.createRecognizer("com.samsung.android.sdk.pen.recogengine.preload.SpenRecognizerPlugin");
            initSpenRecognizer();
            initTextRecognitionLanguage(mContext);
            LoggerBase.d(TAG, "TextRecognitionManager, mCurrentLanguage: " + mCurrentLanguage);

        } catch (Exception e) {
            LoggerBase.e(TAG, "TextRecognitionManager", e);
            mIsPossible = false;
            // Releases a recognizer that was already created, so a failed instance holds no
            // engine.
            close();
        }
    }

    /**
     * Destroys the recognizer before closing its manager, and nulls both fields so that a second
     * call does nothing.
     */
    public void close() {
        if (mRecognizerManager != null && mRecognizer != null) {
            mRecognizerManager.destroyRecognizer(mRecognizer);
            mRecognizer = null;
        }
        if (mRecognizerManager != null) {
            mRecognizerManager.close();
            mRecognizerManager = null;
        }
    }

    /**
     * Called at the start of each requestRecognition, and the flag lets the setup run only on the
     * first call.
     */
    private void initLanguage() {
        if (!mIsLanguageInit) {
            mRecognizer.setLanguage(mCurrentLanguage);
            mRecognizer.setRecognizerType(SpenRecognizer.RecognizerType.TEXT_EXTRACTOR);
            mIsLanguageInit = true;
        }
    }

    /**
     * Passes the horizontal and vertical dpi of the default display to the recognizer.
     */
    private void initSpenRecognizer() {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Rect rect = new Rect();
        display.getRectSize(rect);

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        mRecognizer.setDisplayMetrics(xdpi, ydpi);
    }

    /**
     * Lets SupportedLanguageException reach the constructor, which then marks the instance
     * impossible.
     */
    private void initTextRecognitionLanguage(Context context) throws TextRecognitionLanguage.SupportedLanguageException {
        TextRecognitionLanguage textRecognitionLanguage = new TextRecognitionLanguage(context);
        textRecognitionLanguage.initTextRecognitionLanguage(false);
        mCurrentLanguage = textRecognitionLanguage.getFirstLanguageForTextRecognition();
    }

    /**
     * Runs one recognition pass and returns the engine's result container. Returns null if
     * recognition threw, returned nothing or produced zero results.
     */
    @Nullable
    private SpenRecognizerResultContainerInterface getSpenRecognizerResult(ArrayList<SpenObjectStroke> strokeList,
                                                                           int recognizeSleepTime, @Nullable String noteId,
                                                                           WorkerInfoContract workerInfo) {
        SpenRecognizerResultContainerInterface spenRecognizerResult = null;
        // Released once recognition ends, so the monitor thread can tell normal completion apart
        // from cancellation.
        CountDownLatch recognizeLatch = new CountDownLatch(1);
        startRecognitionMonitor(recognizeLatch, noteId, workerInfo);

        // appends the note id to the built message and logs it with the tag
        ComposerLogger.logAppended(noteId,
                MessageLogUtils.builder("requestRecognition, try recognize, recognizeSleepTime/message: ", recognizeSleepTime, "/"), TAG);
        try {
            // Drops the strokes left from the previous request before adding the new ones.
            mRecognizer.clearStrokes();
            for (SpenObjectStroke data : strokeList) {
                // The engine gets a new stroke object filled by copy from each input stroke, not
                // the caller's instance.
                SpenObjectStroke stroke = SpenObjectConstructor.makeObjectStroke();
                stroke.copy(data);
                mRecognizer.addStroke(stroke);
            }
            // Exceptions from adding or recognizing are logged below and leave the result null.
            spenRecognizerResult = mRecognizer.recognize(recognizeSleepTime);
        } catch (Exception e) {
            LoggerBase.e(TAG, "requestRecognition", e);
        }
        // Reached even when recognition threw, because the exception is caught above. Without it
        // the monitor would keep polling until the worker is canceled, and with a null worker it
        // would never stop.
        recognizeLatch.countDown();
        LoggerBase.d(TAG, "requestRecognition, try recognize done");

        if (spenRecognizerResult != null) {
            LoggerBase.d(TAG, "requestRecognition, result "
                    + spenRecognizerResult.getResultCount());
            // An empty result is treated the same as no result.
            if (spenRecognizerResult.getResultCount() <= 0) {
                spenRecognizerResult = null;
            }
        }
        return spenRecognizerResult;
    }

    /**
     * Starts a thread that waits on the latch in one-second steps and stops as soon as the latch
     * opens or workerInfo reports cancellation. With a null workerInfo it waits only for the
     * latch. For example, if the worker is canceled 2.5 seconds in, the third timed wait times
     * out, the loop condition fails and cancel is called on the recognizer.
     */
    private void startRecognitionMonitor(CountDownLatch recognizeLatch, @Nullable String noteId,
                                         WorkerInfoContract workerInfo) {
        LoggerBase.d(TAG, "startRecognitionMonitor");
        new SenlThreadFactory(TAG).newThread(() -> {
            LoggerBase.d(TAG, "startRecognitionMonitor$run, start cancel monitor");
            boolean result;
            try {
                do {
                    result = recognizeLatch.await(1, TimeUnit.SECONDS);
                    if (result) {
                        LoggerBase.d(TAG, "startRecognitionMonitor$run, await recognize, " + result);
                        break;
                    }
                } while (workerInfo != null ? !workerInfo.isCanceled() : true);

                // cancel only when the worker was canceled before recognition finished
                if (!result) {
                    LoggerBase.d(TAG, "startRecognitionMonitor$run, call cancel");
                    mRecognizer.cancel();
                }
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "startRecognitionMonitor$run, InterruptedException");
                // Restores the interrupt flag; the recognizer is not canceled on this path.
                Thread.currentThread().interrupt();
            }
            LoggerBase.d(TAG, "startRecognitionMonitor$run, done");
        }).start();
    }

    /**
     * Synchronized because every call reuses the single recognizer and its stroke set. Returns
     * null when recognition yields nothing or no text piece is produced. strokeIndexList maps
     * positions in strokeList to the caller's stroke indices and is used only for links. It uses
     * mRecognizer directly, so it needs a successfully constructed instance, which isPossible
     * reports.
     */
    public synchronized ResultSpenRecognizer requestRecognition(ArrayList<SpenObjectStroke> strokeList,
                                                                ArrayList<Integer> strokeIndexList, DivideType divideType,
                                                                int recognizeSleepTime, @Nullable String noteId, WorkerInfoContract workerInfo) {
        ResultSpenRecognizer resultFromSpenRecognizerResult = null;
        initLanguage();
        SpenRecognizerResultContainerInterface spenRecognizerResult =
                getSpenRecognizerResult(strokeList, recognizeSleepTime, noteId, workerInfo);
        if (spenRecognizerResult == null) {
            LoggerBase.d(TAG, "requestRecognition result null");
            return null;
        }
        resultFromSpenRecognizerResult = getResultFromSpenRecognizerResult(spenRecognizerResult,
                strokeList, strokeIndexList, divideType);
        return resultFromSpenRecognizerResult;
    }

    /**
     * Collects all results, then handles only those of TEXT type and takes string 0 of each as its
     * text. Every TEXT result appends to the same ResultSpenRecognizer, so its lists hold the
     * pieces of all results in order.
     */
    private ResultSpenRecognizer getResultFromSpenRecognizerResult(
            SpenRecognizerResultContainerInterface spenRecognizerResult, ArrayList<SpenObjectStroke> strokeList,
            ArrayList<Integer> strokeIndexList, DivideType divideType) {
        ResultSpenRecognizer resultSpenRecognizer = new ResultSpenRecognizer();
        ArrayList<SpenRecognizerResultInterface> spenRecognizerResultInterfaces = new ArrayList<>();
        int count = spenRecognizerResult.getResultCount();
        for (int i = 0; i < count; i++) {
            spenRecognizerResultInterfaces.add(spenRecognizerResult.getResult(i));
        }
        LoggerBase.d(TAG, "requestRecognition done"
                + " divideType: " + divideType
                + " / strokeList size : " + strokeList.size()
                + " / resultCount : " + count);
        for (int i = 0; i < count; i++) {
            SpenRecognizerResultTextInterface spenRecognizerResultTextInterface =
                    (SpenRecognizerResultTextInterface) spenRecognizerResultInterfaces.get(i);
            if (spenRecognizerResultTextInterface.getResultType() ==
                    SpenRecognizerResultInterface.ResultType.TEXT) {
                String[] splitData;
                String[] resultLine;
                if (divideType == DivideType.WORD) {
                    // Newlines become spaces so that each word, across lines, is its own piece,
                    // and resultLine keeps the lines for link parsing. For the text ab cd,
                    // newline, ef, this gives the pieces ab, cd and ef and the lines ab cd and ef.
                    splitData = spenRecognizerResultTextInterface.getResultString(0).replaceAll("\n", " ").split(" ");
                    resultLine = spenRecognizerResultTextInterface.getResultString(0).split("\n");
                } else if (divideType == DivideType.LINE) {
                    // Keeps the full string, newlines included, as one piece and passes no lines,
                    // which turns link extraction off.
                    splitData = new String[]{spenRecognizerResultTextInterface.getResultString(0)};
                    resultLine = null;
                } else {
                    // Reached only when divideType is null, and the whole request then yields
                    // null.
                    return null;
                }
                getResultTextInformation(strokeList, spenRecognizerResultTextInterface, splitData,
                        resultSpenRecognizer);
                getResultHyperLinkTextInformation(strokeList, strokeIndexList, spenRecognizerResultTextInterface,
                        resultLine, resultSpenRecognizer);
            }
        }
        // Null when no TEXT result added a piece.
        return (resultSpenRecognizer.resultString.size() > 0 ? resultSpenRecognizer : null);
    }

    /**
     * Appends one entry per piece to resultOriginalString, resultString, resultRectF and
     * resultStringColor, which keeps those lists the same length. startPosition tracks the piece's
     * first character in the engine's full string. For the pieces ab, cd and ef it is 0, 3 and 6,
     * because each separator, space or newline, is one skipped character. Consecutive spaces give
     * empty pieces of length zero, which still advance the position by one and so keep later
     * pieces aligned.
     */
    private void getResultTextInformation(ArrayList<SpenObjectStroke> strokeList,
                                          SpenRecognizerResultTextInterface result,
                                          String[] splitData, ResultSpenRecognizer resultSpenRecognizer) {
        int startPosition = 0;
        int len = splitData.length;
        for (int j = 0; j < len; j++) {
            // Only the first piece carries the full recognized string, and later pieces get an
            // empty string.
            String originalString = (j == 0 ? result.getResultString(0) : "");
            resultSpenRecognizer.resultOriginalString.add(originalString);
            String resultLine = splitData[j];
            resultSpenRecognizer.resultString.add(resultLine);
            int size = resultLine.length();
            RectF mStrokeRectF = null;
            // Unions the drawn rectangles of every stroke behind every character of the piece.
            // Negative indices mark characters with no stroke and are skipped, and a piece with no
            // strokes adds a null rectangle.
            for (int k = 0; k < size; k++) {
                List<Integer> indexList = result.getStrokeIndex(startPosition + k);
                if (indexList != null) {
                    for (int data : indexList) {
                        if (data < 0) {
                            continue;
                        }
                        mStrokeRectF = getUnionRectF(strokeList, mStrokeRectF, data);
                    }
                }
            }
            resultSpenRecognizer.resultRectF.add(mStrokeRectF);

            // The color is that of the first stroke of the piece's first character, or 0 when that
            // character has no stroke or a negative index.
            int color = 0;
            List<Integer> indexList = result.getStrokeIndex(startPosition);
            if (!indexList.isEmpty()) {
                int index = indexList.get(0);
                if (index >= 0) {
                    color = strokeList.get(index).getColor();
                }
            }
            resultSpenRecognizer.resultStringColor.add(color);
            startPosition += resultLine.length();
            startPosition += 1;  // 1 : index of space mark
        }
    }


    /**
     * Runs only in WORD mode and only with a plug-in set. Each line goes to the plug-in, and each
     * span of a supported type adds one entry to every link list of the result, so those lists
     * stay parallel. startPosition is the line's offset in the full string and advances by the
     * line length plus one for the newline; span start and end are offsets within the line.
     */
    private void getResultHyperLinkTextInformation(ArrayList<SpenObjectStroke> strokeList,
                                                   ArrayList<Integer> strokeIndexList,
                                                   SpenRecognizerResultTextInterface result, String[] resultLine,
                                                   ResultSpenRecognizer resultSpenRecognizer) {
        if (resultLine == null) {
            return;
        }

        if (mTextRecognitionPlugIn == null) {
            return;
        }

        int startPosition = 0;
        ArrayList<SpenHyperTextSpan> parsedTextList;
        for (String line : resultLine) {
            // One list per line, which calcRect appends to for every supported span found in that
            // line.
            ArrayList<Integer> strokeIndex = new ArrayList<>();
            parsedTextList = mTextRecognitionPlugIn.parseHyperText(mContext, line);
            if (parsedTextList != null && !parsedTextList.isEmpty()) {
                for (SpenHyperTextSpan spenHyperTextSpan : parsedTextList) {
                    if (isSupportedHyperTextType(spenHyperTextSpan.getHyperTextType())) {
                        String hyperTextString = line.substring(spenHyperTextSpan.getStart(), spenHyperTextSpan.getEnd());
                        resultSpenRecognizer.resultLinkString.add(hyperTextString);
                        // This id and the color below come from the last stroke of the request,
                        // not from the strokes under the link.
                        String noteId = strokeList.get(strokeList.size() - 1).getId();
                        int linkType = getLinkType(spenHyperTextSpan);
                        RectF[] rectF = calcRect(result, strokeList, strokeIndexList, strokeIndex, spenHyperTextSpan, line,
                                startPosition);
                        RectF lastCharRect = rectF[0];
                        RectF leftCharRect = rectF[1];
                        RectF linkRect = rectF[2];
                        resultSpenRecognizer.resultOriginalLinkString.add(line);
                        resultSpenRecognizer.repObjectUuid.add(noteId);
                        resultSpenRecognizer.resultStrokeIndex.add(strokeIndex);
                        resultSpenRecognizer.linkType.add(linkType);
                        resultSpenRecognizer.resultStrokeRectF.add(linkRect);
                        resultSpenRecognizer.lastCharRect.add(lastCharRect);
                        resultSpenRecognizer.leftCharRect.add(leftCharRect);
                        resultSpenRecognizer.resultLinkStringColor.add(strokeList.get(strokeList.size() - 1).getColor());
                    }
                }
            }
            startPosition += line.length();
            startPosition += 1;  // 1 : index of new line mark
        }
    }

    /**
     * Accepts hyper text types 1, 2, 3 and 7 and rejects all others.
     */
    private boolean isSupportedHyperTextType(int inputType) {
        boolean isSupported = false;
        if ((inputType == 3)
                || (inputType == 1)
                || (inputType == 2)
                || (inputType == 7)) {
            isSupported = true;
        }
        return isSupported;
    }

    // maps the hyper text type of the span to the link type of the result
    private int getLinkType(SpenHyperTextSpan spenHyperTextSpan) {
        // Type 1 gives 2, type 3 gives 1 and type 7 gives 3; type 2, any other type and a null
        // span give 0.
        int linkType = 0;
        if (spenHyperTextSpan != null) {
            if (spenHyperTextSpan.getHyperTextType() == 1) {
                linkType = 2;
            } else if (spenHyperTextSpan.getHyperTextType() == 3) {
                linkType = 1;
            } else if (spenHyperTextSpan.getHyperTextType() == 7) {
                linkType = 3;
            }
        }
        return linkType;
    }

    /**
     * Walks every character of the line, using startPosition plus k as its index in the engine's
     * string, but tests k against the span's start and end within the line. For each character
     * inside the span it builds a per-character rectangle, appends the caller's index for each
     * stroke through strokeIndexList and grows linkRect over all of them. Returns three
     * rectangles: the character with the largest left edge, the character with the smallest left
     * edge and the whole link. Any of them is null if no stroke lies inside the span.
     */
    private RectF[] calcRect(SpenRecognizerResultTextInterface result, ArrayList<SpenObjectStroke> strokeList,
                             ArrayList<Integer> strokeIndexList, ArrayList<Integer> strokeIndex,
                             SpenHyperTextSpan spenHyperTextSpan, String line, int startPosition) {
        RectF[] rectF = new RectF[3];
        int size = line.length();
        RectF lastCharRect = null;
        RectF leftCharRect = null;
        RectF linkRect = null;
        for (int k = 0; k < size; k++) {
            RectF rect = null;
            List<Integer> indexList = result.getStrokeIndex(startPosition + k);
            int indexSize = indexList.size();
            for (int strokeSize = 0; strokeSize < indexSize; strokeSize++) {
                int data = indexList.get(strokeSize);
                if (data < 0) {
                    continue;
                }
                if ((spenHyperTextSpan != null) && (k >= spenHyperTextSpan.getStart())
                        && (k < spenHyperTextSpan.getEnd())) {
                    rect = getUnionRectF(strokeList, rect, data);
                    strokeIndex.add(strokeIndexList.get(data));
                    linkRect = getUnionRectF(strokeList, linkRect, data);
                }
            }
            if (rect != null) {
                // The <= and >= comparisons let a later character win ties, so two characters that
                // both have left 10 leave the later one in both slots.
                if ((lastCharRect == null) || (lastCharRect.left <= rect.left)) {
                    lastCharRect = rect;
                }
                if ((leftCharRect == null) || (leftCharRect.left >= rect.left)) {
                    leftCharRect = rect;
                }
            }
        }
        rectF[0] = lastCharRect;
        rectF[1] = leftCharRect;
        rectF[2] = linkRect;
        return rectF;
    }

    /**
     * When no rectangle exists yet, returns a new one copied from the stroke's drawn rectangle.
     * Otherwise it grows the given one in place, so this method never alters the stroke's own
     * rectangle.
     */
    @NonNull
    private RectF getUnionRectF(ArrayList<SpenObjectStroke> strokeList, RectF mStrokeRectF, int data) {
        if (mStrokeRectF != null) {
            mStrokeRectF.union(strokeList.get(data).getDrawnRect());
        } else {
            mStrokeRectF = new RectF(strokeList.get(data).getDrawnRect());
        }
        return mStrokeRectF;
    }

    /**
     * Takes effect from the next recognition, and null turns link extraction off.
     */
    public void setTextRecognitionPlugIn(TextRecognitionPlugInContract plugIn) {
        mTextRecognitionPlugIn = plugIn;
    }
}
