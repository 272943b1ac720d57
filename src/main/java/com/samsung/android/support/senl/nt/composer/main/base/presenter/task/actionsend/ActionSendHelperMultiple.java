/*
 * Sorts the streams of a share intent into note content. Audio intents go to handleAudio, while
 * all others go through handleMultiple, which checks each stream's MIME type. handleMultiple
 * queues images and audio for download, keeps PDF and plain-text URIs in their own lists, and ORs
 * flags into an error value for video, unsupported types or too many items. SolveImage is image
 * content that can carry a fixed rectangle when it is turned into a pen object.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.actionsend;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadObjectHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentParser;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ActionSendHelperMultiple extends ActionSendHelperCommon {
    private static final String TAG = Logger.createTag("ActionSendHelperMultiple");
    public static final int ERROR_VIDEO = 1;
    private int mPageWidth;

    /**
     * PDF and text streams are only recorded here; nothing in this class downloads or converts
     * them.
     */
    private final List<Uri> mPdfUriList = new ArrayList<>();
    private final List<Uri> mTextUriList = new ArrayList<>();


    /**
     * Image content with an optional rectangle; without setRect the pen image is returned with no
     * rectangle applied.
     */
    public static class SolveImage extends Content.Image {
        private RectF mRect;

        public SolveImage(Uri imageUri, String imagePath) {
            super(imageUri, imagePath);
            mRect = null;
            mType = 1;
        }

        public void setRect(RectF rect) {
            mRect = rect;
        }

        @Override
        public SpenObjectBase convertToSpenObject(Content.ConvertContract convertContract) {
            SpenObjectImage image = new SpenObjectImage();
            image.setImage(getPath());
            if (mRect != null) {
                image.setRect(mRect, false);
            }
            return image;
        }
    }

    public ActionSendHelperMultiple(String cachePath) {
        super(cachePath);
    }

    @Override
    public void clear() {
        super.clear();
        mPdfUriList.clear();
        mTextUriList.clear();
    }

    public List<Uri> getPdfUriList() {
        return mPdfUriList;
    }

    public List<Uri> getTextUriList() {
        return mTextUriList;
    }

    @Override
    public int handleIntent(Context context, Intent intent) {
        String mimeType = intent.getType();
        // The intent's own MIME type picks the route, and the audio route always reports
        // ERROR_NONE.
        if (mimeType != null && mimeType.startsWith("audio/")) {
            handleAudio(context, intent);
            return ERROR_NONE;
        }
        return handleMultiple(context, intent);
    }

    public boolean hasPdfUriList() {
        return mPdfUriList != null && !mPdfUriList.isEmpty();
    }

    public boolean hasTextUriList() {
        return mTextUriList != null && !mTextUriList.isEmpty();
    }

    public boolean hasUriList() {
        return hasPdfUriList() || hasTextUriList();
    }

    public void setPageWidth(int pageWidth) {
        mPageWidth = pageWidth;
    }

    private void handleAudio(Context context, Intent intent) {
        String action = intent.getAction();
        LoggerBase.d(TAG, "handleSendAudio, action: " + action);
        // Only SEND and SEND_MULTIPLE yield audio URIs; any other action adds none but still adds
        // the text below.
        ArrayList<Uri> audios = new ArrayList<>();
        if ("android.intent.action.SEND".equals(action)) {
            audios.add(intent.getParcelableExtra("android.intent.extra.STREAM"));
        } else if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
            if (uriList != null) {
                audios.addAll(uriList);
            }
        }

        for (Uri uri : audios) {
            makeAudioContent(context, uri);
        }

        // Unlike handleMultiple, the text is added here even when it is empty.
        String text = getText(intent);
        mContentList.add(new Content.Text(text));
    }

    private int handleMultiple(Context context, Intent intent) {
        // Text is added first, so it comes before every media item in the content list.
        String text = getText(intent);
        if (!TextUtils.isEmpty(text)) {
            mContentList.add(new Content.Text(text));
        }

        // A stream list for SEND_MULTIPLE, otherwise the single stream wrapped in a list
        ArrayList<Uri> imageUris;
        if ("android.intent.action.SEND_MULTIPLE".equals(intent.getAction())
                && intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) != null) {
            imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else {
            imageUris = new ArrayList<>(1);
            Uri streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (streamUri != null) {
                imageUris.add(streamUri);
            }
        }
        if (imageUris == null) {
            return ERROR_NONE;
        }

        int error = ERROR_NONE;
        // Despite its name, this holds the intent's MIME type, used below for streams whose own
        // type is unknown.
        String action = intent.getType();
        // The setting is read at most once per call, and only when a stream with an unknown type
        // appears.
        Boolean useGalleryWhenUnknownMime = null;

        for (Uri imageUri : imageUris) {
            String mimeType = ClipboardHelper.getMimeType(context, imageUri);
            // Once 100 downloads are queued, the next stream of any type sets 0x200 and the rest
            // are skipped. The count includes items from earlier calls until clear empties the
            // list.
            if (mDownloadObjList.size() >= 100) {
                error |= 0x200;
                break;
            }
            if (mimeType == null || TextUtils.isEmpty(mimeType)) {
                if (useGalleryWhenUnknownMime == null) {
                    useGalleryWhenUnknownMime = SettingsCompat.getInstance().isAutoBlocking(context);
                }

                // An untyped stream is taken as an image only when the setting is on and the
                // intent itself declares an image type; otherwise it is flagged 0x100.
                if (useGalleryWhenUnknownMime && (action != null && action.startsWith("image/"))) {
                    makeImageContent(context, imageUri, mimeType, IntentParser.hasCalculate(intent), mPageWidth);
                } else {
                    error |= 0x100;
                    LoggerBase.d(TAG, "handleImages# " + mimeType);
                }
            } else if (mimeType.startsWith("image/") || mimeType.equals("vnd.android.cursor.dir/image")) {
                makeImageContent(context, imageUri, mimeType, IntentParser.hasCalculate(intent), mPageWidth);
            } else if (mimeType.startsWith("audio/") || mimeType.equals("vnd.android.cursor.dir/audio")) {
                makeAudioContent(context, imageUri);
            } else if (mimeType.startsWith("application/pdf")) {
                mPdfUriList.add(imageUri);
            } else if (mimeType.startsWith("text/plain")) {
                mTextUriList.add(imageUri);
            } else if (mimeType.startsWith("video/")) {
                error |= ERROR_VIDEO;
            } else {
                error |= 0x100;
                LoggerBase.d(TAG, "handleSendMultipleImages, " + mimeType + " not supported mime type.");
            }
        }
        // Flags add up: an image, a video and a zip file give one image download and ERROR_VIDEO |
        // 0x100, which is 0x101.
        return error;
    }

    private void makeAudioContent(Context context, Uri audio) {
        // Each audio or image item goes into all three lists, so the download list and the
        // callable list grow one entry at a time together.
        Content.Audio content = new Content.Audio(audio, mCachePath);
        mContentList.add(content);
        mDownloadObjList.add(content);
        mCallableList.add(new DownloadObjectHelper.DownloadAudioTask(context, content));
    }

    private void makeImageContent(Context context, Uri imageUri, String mimeType, boolean hasCalculate, int pageWidth) {
        LoggerBase.d(TAG, "handleSendImage, imageUri: " + imageUri + ", mimeType: " + mimeType);
        String fileRealName = FileExtensions.getImageExtension(imageUri, mimeType);
        // The current content count goes into the time-based name, so items made in one call get
        // different inputs.
        String fileSimpleName = FileExtensions.getFileNameByTime(String.valueOf(mContentList.size()), fileRealName);
        Content.Image image = new Content.Image(imageUri, mCachePath + fileSimpleName);
        image.setMimeType(mimeType);
        Callable<Boolean> imageTask;
        // A gif extension selects the GIF download task; every other extension uses the plain
        // image task.
        if ("gif".equals(fileRealName)) {
            DownloadObjectHelper.DownloadGifTask gifTask = new DownloadObjectHelper.DownloadGifTask(context, image);
            imageTask = gifTask;
        } else {
            imageTask = new DownloadObjectHelper.DownloadImageTask(context, image);
        }
        mContentList.add(image);
        mDownloadObjList.add(image);
        mCallableList.add(imageTask);
    }
}
