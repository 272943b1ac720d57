/*
 * Adds the text of a PDF to the note. runOnThread downloads the file named by the first URI into
 * the add-text cache folder and reads the text of each page. It then translates the pages and
 * inserts them at the current page only when every page translates. The callback always reports
 * whether translation succeeded.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.translation;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.composer.pdf.SpenPdfReader;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class TaskAddPDFText
        extends TaskAddTranslatedText<TaskAddPDFText.InputValues, TaskAddPDFText.ResultValues> {

    private static final String TAG = Logger.createTag("TaskAddPDFText");

    @Override
    public void runOnThread(InputValues inputValues) {
        // Only the first URI in the list is used.
        String downloadFilePath = downloadPdf(inputValues.mContext, inputValues.mUriList.get(0),
                ComposerCacheFileUtil.getAddTextDir(inputValues.mContext));
        String[] pageList = extractText(downloadFilePath);
        // A page that fails to translate fails the task, and nothing is inserted.
        boolean isTranslated = translateText(pageList);
        if (isTranslated) {
            insertText(inputValues.mContext, inputValues.mObjectManager, inputValues.mNoteManager, inputValues.mTextManager,
                    pageList, inputValues.mCurPageIndex);
        }
        notifyCallback(isTranslated, new ResultValues());
    }

    @Override
    public void executeTask(InputValues inputValues) {
        initialize();
        executeService(inputValues);
    }

    /**
     * Returns just the file path from the download result and passes the size argument as given.
     */
    private String downloadPdf(Context context, Uri uri, String downloadFilePath) {
        return ContentPickerUtils.downloadPdf(context, downloadFilePath, uri,
                10000000000L).mFilePath;
    }

    /**
     * The array has one entry per PDF page, in page order. A document with no pages gives an empty
     * array.
     */
    private String[] extractText(String downloadedFilePath) {
        SpenPdfReader reader = new SpenPdfReader();
        int totalPage = reader.getPageCount(downloadedFilePath);

        String[] textList = new String[totalPage];

        for (int index = 0; index < totalPage; index++) {
            // The reader is given the file path on every call, together with the page index.
            textList[index] = reader.getPageText(downloadedFilePath, index);
            LoggerBase.d(TAG, "extractText# "
                    + textList[index]
                    + "\n---------------------");
        }

        return textList;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Carries the same fields as the parent input and adds none.
     */
    public static class InputValues extends TaskAddTranslatedText.InputValues {

        public InputValues(Context context, List<Uri> uriList, int curPageIndex, NoteManager noteManager,
                ObjectManager objectManager, TextManager textManager) {
            super(context, uriList, curPageIndex, noteManager, objectManager, textManager);
        }
    }

    public static class ResultValues implements Task.ResultValues {
    }
}
