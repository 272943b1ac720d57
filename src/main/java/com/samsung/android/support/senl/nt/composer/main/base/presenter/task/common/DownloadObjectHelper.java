/*
 * Callable tasks that copy an attached image, GIF or audio file from its Uri into the local path
 * held by a Content object, or build web card data from a URL, and report success as a Boolean.
 * Each task reads its inputs from the Content passed to its constructor and writes its results
 * back into that same object, so callers see the outcome both in the returned value and in the
 * content's fields. On failure, the image, GIF and audio tasks set the download-fail error flag
 * and clear the content's path to an empty string. The web card task instead leaves the content
 * unchanged when no data comes back.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.WebCardDataBase;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.web.WebCardData;
import com.samsung.android.support.senl.nt.composer.main.base.util.AudioUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.concurrent.Callable;

public class DownloadObjectHelper {

    /**
     * Shared by the image, GIF and web card tasks through getTag(); the audio task declares its
     * own TAG, which hides this one inside that class.
     */
    private static final String TAG = Logger.createTag("DownloadObjectHelper");
    public static String getTag() {return TAG;}

    /**
     * The image is written through DownloadBitmap.saveBitmapFromUri to the path already set on the
     * content, so that path must be filled in before call() runs.
     */
    public static class DownloadImageTask implements Callable<Boolean> {
        Context mContext;
        Content.Image mContent;

        public DownloadImageTask(Context context, Content.Image content) {
            mContext = context;
            mContent = content;
        }

        @Override
        public Boolean call() {
            long start = System.currentTimeMillis();
            boolean result = false;

            // Save only when the mime type is generic binary or the content is a valid image
            if ("application/octet-stream".equals(mContent.getMimeType()) || DownloadBitmap.isValidImage(mContext, mContent.getUri())) {
                // The format comes from looking up the Uri itself rather than from the declared
                // mime type, which matters when the declared type is the generic octet-stream
                // accepted above.
                final String format = ClipboardHelper.getMimeType(mContext, mContent.getUri());
                result = DownloadBitmap.saveBitmapFromUri(mContext, mContent.getUri(), format, mContent.getPath());
            }
            LoggerBase.i(getTag(), "DownloadImageTask# result - " + result + " " + (System.currentTimeMillis() - start));
            // An empty path together with ERROR_TYPE_DOWNLOAD_FAIL is how callers can tell a
            // failed item; DownloadUtil.showErrorToast turns that flag into the
            // failed-to-load-image message.
            if(!result) {
                mContent.setError(DownloadUtil.ERROR_TYPE_DOWNLOAD_FAIL);
                mContent.setPath("");
            }
            return result;
        }
    }

    /**
     * Unlike the image task, the GIF is saved with UriFileUtils.saveUriToFile and no format
     * argument, to the path preset on the content.
     */
    public static class DownloadGifTask implements Callable<Boolean> {
        Context mContext;
        Content.Image mContent;

        public DownloadGifTask(Context context, Content.Image content) {
            mContext = context;
            mContent = content;
        }

        @Override
        public Boolean call() {
            long start = System.currentTimeMillis();
            boolean result = false;

            // Save only when the mime type is generic binary or the content is a valid gif
            if ("application/octet-stream".equals(mContent.getMimeType()) || DownloadBitmap.isValidGif(mContext, mContent.getUri())) {
                result = UriFileUtils.saveUriToFile(mContext, mContent.getUri(), mContent.getPath());
            }
            LoggerBase.i(getTag(), "DownloadGifTask# result - " + result + " " + (System.currentTimeMillis() - start));
            if(!result) {
                mContent.setError(DownloadUtil.ERROR_TYPE_DOWNLOAD_FAIL);
                mContent.setPath("");
            }
            return result;
        }
    }

    /**
     * The path set on the content before call() is used as a base: the title read from the Uri,
     * with its extension removed, is combined with it to build the final file path, which then
     * replaces the content's path.
     */
    public static class DownloadAudioTask implements Callable<Boolean> {
        private static final String TAG = Logger.createTag("DownloadAudioTask");
        Context mContext;
        Content.Audio mContent;

        public DownloadAudioTask(Context context, Content.Audio content) {
            mContext = context;
            mContent = content;
        }

        @Override
        public Boolean call() {
            long start = System.currentTimeMillis();
            boolean result = false;

            // Any exception from the name lookup, the save or the audio check is caught here, so
            // call() returns false instead of throwing to whoever runs the task.
            try {
                String title = AudioUtil.getAudioFileName(mContext, mContent.getUri());
                if (TextUtils.isEmpty(title)) {
                    LoggerBase.e(TAG, "DownloadAudioTask# title is empty.");
                } else {
                    title = AudioUtil.getFilenameWithoutExtension(title);
                    mContent.setTitle(title);

                    // The content path is overwritten before saving, so if the save then fails the
                    // code below clears this new path, not the original base.
                    String path = AudioUtil.getAudioFilePath(mContent.getPath(), mContent.getTitle());
                    mContent.setPath(path);

                    // The result becomes true only when all three checks pass: the save succeeds,
                    // the file exists afterwards, and isSupportedAudio accepts it. Every other
                    // branch leaves it false.
                    if (UriFileUtils.saveUriToFile(mContext, mContent.getUri(), mContent.getPath())) {
                        File audioFile = new File(mContent.getPath());
                        if (!audioFile.exists()) {
                            LoggerBase.e(TAG, "DownloadAudioTask# file is not exist.");
                        } else if (AudioUtil.isSupportedAudio(mContent.getPath())) {
                            result = true;
                        } else {
                            LoggerBase.e(TAG, "DownloadAudioTask# not supported audio file.");
                        }
                    }
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "DownloadAudioTask# exception ", e);
            }

            // This also runs after an exception. A title that was already set stays on the content
            // while its path is cleared.
            if (!result) {
                mContent.setError(DownloadUtil.ERROR_TYPE_DOWNLOAD_FAIL);
                mContent.setPath("");
            }

            LoggerBase.i(TAG, "DownloadAudioTask# result - " + result + " " + (System.currentTimeMillis() - start));
            return result;
        }
    }

    /**
     * Builds web card data from the content's URL using the given cache path and preview flag. A
     * null result skips every setter below and sets no error flag, unlike the other tasks.
     */
    public static class DownloadWebCardTask implements Callable<Boolean> {
        Context mContext;
        Content.WebCard mContent;
        String mCachePath;
        boolean mIsEnabledPreview;

        public DownloadWebCardTask(Context context, Content.WebCard content, String cachePath, boolean isEnabledPreview) {
            mContext = context;
            mContent = content;
            mCachePath = cachePath;
            mIsEnabledPreview = isEnabledPreview;
        }

        @Override
        public Boolean call() {
            long start = System.currentTimeMillis();
            boolean result = false;

            try {
                WebCardDataBase newData = WebCardData.createWebCard(mContext, mContent.getUrl(), mCachePath, mIsEnabledPreview);
                // The path, title, description and image type are copied together, and only when
                // newData is not null, so the content never takes part of a result.
                if (newData != null) {
                    mContent.setPath(newData.path);
                    mContent.setTitle(newData.title);
                    mContent.setDescription(newData.description);
                    mContent.setImageTypeId(newData.imageTypeId);
                    result = true;
                }
            } catch (Exception e) {
                LoggerBase.e(getTag(), e.getMessage(), e);
            }

            LoggerBase.d(getTag(), "DownloadWebCardTask# result - " + result + " " + (System.currentTimeMillis() - start));
            return result;
        }
    }
}
