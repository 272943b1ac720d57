package com.samsung.android.support.senl.nt.model.collector.recognition.facade;

import android.content.Context;
import android.graphics.RectF;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.contract.DataToComposerManager;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionExtractor;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionPlugInContract;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for handwriting recognition. Every call builds its own TextRecognitionExtractor,
 * runs one request, closes it, and returns a new list that the caller owns.
 */
public class RecognitionFacade {
    private static final String TAG = CollectLogger.createTag(RecognitionFacade.class.getSimpleName());

    /**
     * Performs word recognition on the data of the note inside the given region.
     *
     * @param context application context
     * @param dataToImport note to recognize
     * @param inputRegion region to recognize
     * @param cancellationSignal If the operation is canceled, then it can be used to stop the region recognition.
     * @return List of recognized TextInfo, empty if recognition is not supported
     */
    public List<TextInfo> recognizeWord(Context context, @NonNull final SpenWNote dataToImport, RectF inputRegion,
                                            CancellationSignal cancellationSignal) {
        final ArrayList<TextInfo> recognitionTextList = new ArrayList<>();

        // When recognition is unsupported the result is an empty list, never null, and no
        // extractor is created.
        if (!RecognitionUtil.isSupported(context)) {
            LoggerBase.d(TAG, "recognize not supported");
            return recognitionTextList;
        } else {
            LoggerBase.d(TAG, "recognizeWord recognitionRect " + inputRegion);
        }

        TextRecognitionExtractor textRecognitionExtractor = new TextRecognitionExtractor(context);
        // Hyper text from the recognizer is parsed through the contract held by
        // DataToComposerManager. All three word overloads install this same plug-in before
        // requesting recognition.
        textRecognitionExtractor.setTextRecognitionPlugIn(new TextRecognitionPlugInContract() {
            @Override
            public ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String hyperText) {
                return DataToComposerManager.getInstance().getParseHyperTextContract()
                        .parseHyperText(context, hyperText, 0, true);
            }
        });

        // The recognized items are added to the local list before close runs; the extractor is not
        // used after that point.
        recognitionTextList.addAll(textRecognitionExtractor.requestWordRecognize(dataToImport, inputRegion, cancellationSignal).getRecognizedText());
        textRecognitionExtractor.close();
        LoggerBase.d(TAG, "recognize end " + recognitionTextList.size());

        return recognitionTextList;
    }

    /**
     * Performs word recognition on the data of the note that matches the given TCB id list.
     *
     * @param context application context
     * @param dataToImport note to recognize
     * @param tcbIdList ids of the TCB objects to recognize
     * @param cancellationSignal If the operation is canceled, then it can be used to stop the region recognition.
     * @return List of recognized TextInfo, empty if recognition is not supported
     */
    public List<TextInfo> recognizeWord(Context context, @NonNull final SpenWNote dataToImport, @NonNull final List<String> tcbIdList,
                                            CancellationSignal cancellationSignal) {
        final ArrayList<TextInfo> recognitionTextList = new ArrayList<>();

        if (!RecognitionUtil.isSupported(context)) {
            LoggerBase.d(TAG, "recognize not supported");
            return recognitionTextList;
        }

        TextRecognitionExtractor textRecognitionExtractor = new TextRecognitionExtractor(context);
        textRecognitionExtractor.setTextRecognitionPlugIn(new TextRecognitionPlugInContract() {
            @Override
            public ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String hyperText) {
                return DataToComposerManager.getInstance().getParseHyperTextContract()
                        .parseHyperText(context, hyperText, 0, true);
            }
        });

        // Same flow as the region overload, but only the objects whose ids are in tcbIdList are
        // sent for recognition.
        recognitionTextList.addAll(textRecognitionExtractor.requestWordRecognize(dataToImport, tcbIdList, cancellationSignal).getRecognizedText());
        textRecognitionExtractor.close();
        LoggerBase.d(TAG, "recognize end " + recognitionTextList.size());

        return recognitionTextList;
    }

    /**
     * Performs word recognition on the data of the given page.
     *
     * @param context application context
     * @param filePath document to recognize
     * @param pageIndex Page index to perform text recognition
     * @param cancellationSignal If the operation is canceled, then it can be used to stop the region recognition.
     * @return List of recognized TextInfo, empty if recognition is not supported
     */
    public List<TextInfo> recognizeWord(Context context, @NonNull String filePath, int pageIndex,
                                            CancellationSignal cancellationSignal) {
        final ArrayList<TextInfo> textInfoList = new ArrayList<>();

        if (!RecognitionUtil.isSupported(context)) {
            LoggerBase.d(TAG, "recognize not supported");
            return textInfoList;
        }

        // This overload works from a file path and page index instead of a loaded SpenWNote, with
        // the same support check and plug-in.
        TextRecognitionExtractor textRecognitionExtractor = new TextRecognitionExtractor(context);
        textRecognitionExtractor.setTextRecognitionPlugIn(new TextRecognitionPlugInContract() {
            @Override
            public ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String hyperText) {
                return DataToComposerManager.getInstance().getParseHyperTextContract()
                        .parseHyperText(context, hyperText, 0, true);
            }
        });

        textInfoList.addAll(textRecognitionExtractor.requestWordRecognize(filePath, pageIndex, cancellationSignal).getRecognizedText());
        textRecognitionExtractor.close();
        LoggerBase.d(TAG, "recognize end " + textInfoList.size());

        return textInfoList;
    }

    /**
     * Performs line recognition on the data of the given page.
     *
     * @param context application context
     * @param pageUuid page to recognize
     * @param cancellationSignal If the operation is canceled, then it can be used to stop the region recognition.
     * @return List of recognized TextInfo, empty if recognition is not supported
     */
    public List<TextInfo> recognizeLine(Context context, String pageUuid,
                                            CancellationSignal cancellationSignal) {
        final ArrayList<TextInfo> recognitionTextList = new ArrayList<>();

        if (!RecognitionUtil.isSupported(context)) {
            LoggerBase.d(TAG, "recognize not supported");
            return recognitionTextList;
        }

        // Line recognition installs no hyper text plug-in and reads getTextInfoList rather than
        // getRecognizedText. Unlike the word overloads, it logs no end count.
        TextRecognitionExtractor textRecognitionExtractor = new TextRecognitionExtractor(context);
        recognitionTextList.addAll(textRecognitionExtractor.requestLineRecognize(pageUuid, cancellationSignal).getTextInfoList());
        textRecognitionExtractor.close();

        return recognitionTextList;
    }
}
