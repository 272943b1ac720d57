/*
 * Turns the images behind a list of URIs into text added to the note. runOnThread copies each URI
 * into the add-text cache folder and gives up with an empty list at the first failure. It then
 * extracts one text entry per image, translates the whole set, and inserts it at the current page
 * only when every entry translates. The callback always receives the outcome. The reasons for
 * failed images are gathered as bit flags in mError.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.translation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadBitmap;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TaskAddImageText
        extends TaskAddTranslatedText<TaskAddImageText.InputValues, TaskAddImageText.ResultValues> {
    /**
     * Error bits are ORed into mError, so both reasons can be recorded together.
     */
    private static final int ERROR_UNSUPPORTED_FILE      = 1;
    private static final int ERROR_VIDEO                 = (1 << 1);

    private static final String TAG = Logger.createTag("TaskAddImageText");
    /**
     * A zero value means no image has failed. Each failure ORs in ERROR_UNSUPPORTED_FILE or
     * ERROR_VIDEO.
     */
    private int mError = 0;

    /**
     * Returns the cached file path, or an empty string after setting an error bit. Example: a mime
     * type of "video/mp4" adds ERROR_VIDEO and skips the copy.
     */
    private String downloadImage(Context context, Uri uri) {
        String mimeType = ClipboardHelper.getMimeType(context, uri);
        ComposerLogger.logDebugWithText("download image# index :  mimeType : ", mimeType, TAG);
        int error = checkMimeType(mimeType);
        if (error > 0) {
            mError |= error;
            return "";
        }

        String imagePath = DownloadBitmap.saveImageFromUri(context, uri, mimeType,
                ComposerCacheFileUtil.getAddTextDir(context));
        // A copy that yields no path, or a path with no file behind it, counts as an unsupported
        // file.
        if (TextUtils.isEmpty(imagePath) || !ExceptionLogger.isExistFile(imagePath)) {
            mError |= ERROR_UNSUPPORTED_FILE;
            return "";
        }

        return imagePath;
    }

    @Override
    public void runOnThread(InputValues inputValues) {
        List<String> uriList = downloadImages(inputValues.mContext, inputValues.mUriList);
        // The result is false when the URI list is empty or when any single image fails to copy.
        boolean download = !uriList.isEmpty();
        if (download) {
            String[] textList = extractText(inputValues.mContext, uriList);
            // A text that fails to translate fails the task, and nothing is inserted.
            download = translateText(textList);
            if (download) {
                insertText(inputValues.mContext, inputValues.mObjectManager, inputValues.mNoteManager, inputValues.mTextManager,
                        textList, inputValues.mCurPageIndex);
            }
        }
        // The callback is reached on every path; the success value is false on any failure.
        notifyCallback(download, new ResultValues());
    }

    @Override
    public void executeTask(InputValues inputValues) {
        initialize();
        executeService(inputValues);
    }

    /**
     * An empty type counts as unsupported and a "video/" prefix counts as video. Any other type
     * passes here and is judged by whether the copy succeeds.
     */
    private int checkMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return ERROR_UNSUPPORTED_FILE;
        }
        if (mimeType.startsWith("video/")) {
            return ERROR_VIDEO;
        }

        return 0;
    }

    @NonNull
    private List<String> downloadImages(Context context, List<Uri> uriList) {
        List<String> downloadedList = new ArrayList<>();
        for (int index = 0; index < uriList.size(); index++) {
            String downloadedFilePath = downloadImage(context, uriList.get(index));
            if (TextUtils.isEmpty(downloadedFilePath)) {
                return new ArrayList<>();
            }
            downloadedList.add(downloadedFilePath);
        }
        return downloadedList;
    }

    private String[] extractText(Context context, List<String> downloadedImageList) {
        LoggerBase.d(TAG, "extractText# ");
        // The array has one slot per image, so index i matches image i.
        String selectedText[] = new String[downloadedImageList.size()];
        for (int index = 0; index < downloadedImageList.size(); index++) {
            LoggerBase.d(TAG, "extractText# start " + index);
            String imageFilePath = downloadedImageList.get(index);
            // no text is extracted from the image yet, so the entry stays null
            LoggerBase.d(TAG, "extractText# end " + index);
        }
        return selectedText;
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
