/*
 * Turns the objects selected in a note into clipboard or drag content: plain text, HTML and
 * content URIs gathered in a DropContent. On the calling thread, executeTask sorts the selection
 * into a text range of a focused text box, a single character holding an object span, or
 * standalone objects with their followers. If that collects nothing, it fails at once. Otherwise a
 * single-thread executor trims the clipboard cache and backs up the objects to a timestamped
 * .sdocx file. It then fills the text, HTML and URIs, saving image and audio copies into the
 * cache, and the callback reports success only when plain text results. clear() later deletes that
 * backup through the context and path the worker thread stored.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ConvertSpenTextToSpannable;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ClipDataContentProvider;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.DropContent;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HandleImage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HandleTextBox;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipDataBackupPath;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardCacheManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class TaskCreationDropContent extends SingleThreadTask<TaskCreationDropContent.InputValues, TaskCreationDropContent.ResultValues> {

    private static final String TAG = Logger.createTag("TaskCreationDropContent");
    /**
     * Written by the worker thread and read by clear(), which removes the backup cache only while
     * both this and mBackupPath are set.
     */
    private Context mContext;
    private String mBackupPath;

    /**
     * Carries the context used for the failure toast and the ObjectManager whose selected object
     * list is read.
     */
    public static class InputValues implements Task.InputValues {
        private Context mContext;
        private ObjectManager mObjectManager;

        public InputValues(Context context, ObjectManager objectManager) {
            mContext = context;
            mObjectManager = objectManager;
        }
    }

    /**
     * Built either with drop content on success, leaving the context null, or with a context on
     * failure, leaving getDropContent() to return null.
     */
    public static class ResultValues implements Task.ResultValues {
        private DropContent mDropContent;
        private Context mContext;

        public ResultValues(DropContent dropContent) {
            mDropContent = dropContent;
        }

        public ResultValues(Context context) {
            mContext = context;
        }

        public void showErrorToast() {
            // A result built from drop content has no context, so calling this on a success result
            // does nothing.
            if (null == mContext) {
                return;
            }
            ToastHandler.show(mContext, R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
        }

        public DropContent getDropContent() {
            return mDropContent;
        }
    }

    @Override
    public void executeTask(TaskCreationDropContent.InputValues requestValue) {

        // put selected objects into dropContent
        DropContent dropContent = createDropContentWithContentList(requestValue.mObjectManager.getSelectedObjectList(), requestValue.mObjectManager);
        // The list is empty when nothing was selected or when each object was skipped, for example
        // a text object with empty text. In that case the callback reports failure without
        // starting a thread.
        if (dropContent.contentList.isEmpty()) {
            LoggerBase.e(TAG, "fail to create content list");
            notifyCallback(false, new ResultValues(requestValue.mContext));
            return;
        }

        // A fresh single-thread executor is created on each call, and the rest of the work runs on
        // it.
        mExecutorService = Executors.newSingleThreadExecutor(
                new SenlThreadFactory(TAG));
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "executeTask# thread start - " + System.currentTimeMillis());
                // Stored on the task so that clear() can later reach the cache with it.
                mContext = requestValue.mContext;

                try {
                    // Trimming happens before any new file for this copy is written.
                    ClipboardCacheManager.trimCache(mContext);

                    // The millisecond suffix in the pattern _yyMMdd_HHmmss_SSS makes baseName
                    // differ between copies made in different milliseconds. Every cached file for
                    // this copy is named from it.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("_yyMMdd_HHmmss_SSS", Locale.ENGLISH);
                    String baseName = "clipdata_content" + dateFormat.format(new Date());
                    // create note file to restore image object before copy
                    String backupPath = ClipboardCacheManager.getClipboardPath(mContext).getAbsolutePath()
                            + "/" + baseName + ".sdocx";
                    // mBackupPath is assigned only after this call returns normally, so clear()
                    // removes the cache only for a path whose backup did not throw.
                    requestValue.mObjectManager.backupObjectList(dropContent.contentList, backupPath);
                    mBackupPath = backupPath;
                    fillDropContent(mContext, requestValue.mObjectManager, dropContent, baseName, backupPath);

                } catch (Exception e) {
                    // Exceptions are logged and swallowed; the finally block alone decides the
                    // reported outcome.
                    LoggerBase.e(TAG, "err: " + e.getMessage(), e);
                } finally {
                    // Success depends only on non-empty plainText, so an exception after plainText
                    // was set still reports success, with htmlText or uriList possibly partly
                    // filled.
                    if (!TextUtils.isEmpty(dropContent.plainText)) {
                        notifyCallback(true, new ResultValues(dropContent));
                    } else {
                        notifyCallback(false, new ResultValues(mContext));
                    }
                    LoggerBase.d(TAG, "executeTask# thread done - " + System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * create dropContent, selected object transfer to dropContent.contentList.
     *
     * @param contentList   selected object
     * @param objectManager manager
     * @return create dropContent
     */
    private DropContent createDropContentWithContentList(List<SpenObjectBase> contentList, ObjectManager objectManager) {
        DropContent dropContent = new DropContent();
        // A null or empty selection yields a DropContent with an empty content list, which
        // executeTask treats as failure.
        if (contentList == null || contentList.isEmpty()) {
            return dropContent;
        }

        for (SpenObjectBase object : contentList) {
            if (object == null) {
                continue;
            }

            // Each object sets contentType, so the last object processed decides which converter
            // fillDropContent runs: 2 for a text range of a focused box, 3 for a span character, 1
            // for a standalone object.
            if (ObjectTypeUtil.isTextType(object.getType()) && objectManager.isFocusedTextBox()) {
                copyText(object, objectManager, dropContent);

            } else if (object.belongsToSpan()) {
                copyObjectSpanText(object, objectManager, dropContent);

            } else {
                insertObject(object, dropContent);
            }
        }

        return dropContent;
    }

    private void insertObject(SpenObjectBase object, DropContent dropContent) {
        // A shape's followers are appended right after it, so they are copied whether or not they
        // were selected themselves.
        dropContent.contentList.add(object);
        if (object instanceof SpenObjectShapeBase) {
            ArrayList<SpenObjectBase> followerList = ((SpenObjectShapeBase) object).getFollowers();
            dropContent.contentList.addAll(followerList);
        }
        dropContent.contentType = 1;
    }

    private void copyText(SpenObjectBase object, ObjectManager objectManager, DropContent dropContent) {
        // Text-type objects are cast to SpenObjectShape, which the cursor lookup and
        // ObjectTextFactory require.
        SpenObjectShape textObject = (SpenObjectShape) object;
        if (TextUtils.isEmpty(textObject.getText())) {
            LoggerBase.e(TAG, "copyText# getText() is empty");
            return;
        }
        // The cursor pair is {start, end+1} while copyText takes an inclusive end, hence the minus
        // one. Selecting characters 2 to 4 gives {2, 5}, and copyText(…, 2, 4) is called. The raw
        // pair is kept as the selection.
        int[] selectedRange = objectManager.getTextManager().getCursor(textObject); //[0]: start, [1]: end+1
        SpenObjectShape newTextObject = ObjectTextFactory.copyText(textObject, selectedRange[0],
                selectedRange[1] - 1);
        dropContent.contentList.add(newTextObject);
        dropContent.selection = selectedRange;
        dropContent.contentType = 2;
    }

    private void copyObjectSpanText(SpenObjectBase object, ObjectManager objectManager, DropContent dropContent) {
        // The search gets a one-element list, so at most the span of this object is expected.
        List<SpenObjectSpan> spanList = new ObjectSpanHelper(objectManager.getNote()).findObjectSpan(Collections.singletonList(object));

        if (spanList.isEmpty()) {
            LoggerBase.e(TAG, "copyObjectSpanText# fail to find object span");
            return;
        }

        // object span only contains one object
        SpenObjectSpan objectSpan = spanList.get(0);
        // The span occupies one character at its text index, so copying from i to i inclusive
        // takes exactly that character. For index 7 the copy covers 7..7 and selection becomes {7,
        // 8}.
        int spanIndex = objectSpan.getTextIndex();
        SpenObjectShape newTextObject = ObjectTextFactory.copyText(objectManager.getNote().getBodyText(), spanIndex,
                spanIndex);
        dropContent.contentList.add(newTextObject);
        dropContent.selection = new int[]{spanIndex, spanIndex + 1}; // start, end + 1
        dropContent.contentType = 3;
    }

    private void fillDropContent(Context context, ObjectManager objectManager, DropContent dropContent, String baseName, String backupPath) {
        ComposerLogger.appendAndLog(new StringBuilder("fillDropContent# "), dropContent.contentType, TAG);
        // Only contentType 1 takes the object path; every other value goes to the text path, which
        // reads the first content entry as a text shape.
        switch (dropContent.contentType) {
            case 1:
                convertObjectToDropContent(context, objectManager, dropContent, baseName, backupPath);
                break;
            default:
                convertTextToDropContent(context, dropContent, baseName, backupPath);
        }
    }

    private void convertObjectToDropContent(Context context,
                                            ObjectManager objectManager,
                                            DropContent dropContent,
                                            String baseName,
                                            String backupPath) {
        CharSequence copedTextSequence = "";
        CharSequence copedHtmlSequence = "";
        CharSequence separator = "";
        // Used in HTML between titles, matching the plain "\n" used in the text.
        CharSequence linkSeparator = "<br>\n";

        // Add object to a image if object has stroke
        if (ObjectTypeUtil.hasStrokeType(dropContent.contentList)) {
            LoggerBase.i(TAG, "convertObjectToDropContent# hasStrokeType is true.");
            SpannableString containerSpannableString = getContainerSpannableString(context, objectManager, dropContent, baseName);
            if (containerSpannableString != null) {
                copedTextSequence = TextUtils.concat(separator, containerSpannableString);
                copedHtmlSequence = TextUtils.concat(separator, ClipboardHelper.toHtml(containerSpannableString));
            }
        }

        // The loop walks contentList, which includes any followers insertObject appended.
        for (int index = 0, size = dropContent.contentList.size(); index < size; index++) {
            SpenObjectBase object = dropContent.contentList.get(index);
            int type = object.getType();
            LoggerBase.i(TAG, "convertObjectToDropContent# type : " + type);
            String title = null;
            SpannableString copiedSpannable = null;
            // Only items before the last get trailing newlines, so the copied text does not end
            // with blank lines.
            boolean notLastItem = index < size - 1;
            switch (type) {
                case 3:
                case 14:
                    // image objects
                    String filepath = ClipboardCacheManager.getClipboardFileName(context, baseName, "");
                    copiedSpannable = getImageSpannableString(context, filepath, index, object, dropContent, notLastItem);
                    break;

                case 2:
                    // Text boxes are rendered to spanned text by HandleTextBox and then copied
                    // like any other spannable.
                    copiedSpannable = SpannableString.valueOf(new HandleTextBox()
                            .handleText(new HandleTextBox.InputBuilder((SpenObjectTextBox) object).done()));
                    break;

                case 10:
                    SpenObjectVoice voice = (SpenObjectVoice) object;
                    // The attached audio is copied into the cache, and the title is used only when
                    // that copy succeeded and a URI exists.
                    Uri uri = getAudioClipDataContentUri(context, baseName, voice);
                    if (uri != null) {
                        dropContent.uriList.add(uri);
                        title = voice.getTitle();
                    }
                    break;

                case 17:
                    // Links contribute only their title, with no URI.
                    SpenObjectLink link = (SpenObjectLink) object;
                    title = link.getTitle();
                    break;

                case 13:
                    SpenObjectWeb objWeb = (SpenObjectWeb) object;
                    String path = objWeb.getUri();
                    // The web object's URI becomes a clickable link, followed by blank lines
                    // unless it is the last item.
                    copiedSpannable = getWebSpannableString(path, notLastItem);
                    break;

                default:
                    ComposerLogger.logInfo("convertObjectToDropContent# The type is not support. ", type, TAG);
                    break;
            }

            // A spannable takes priority; a title is used only when no spannable was produced. A
            // link titled "A" that is not last adds "A\n" to the text and "A<br>\n" to the HTML.
            if (copiedSpannable != null) {
                copedTextSequence = TextUtils.concat(copedTextSequence, copiedSpannable);
                copedHtmlSequence = TextUtils.concat(copedHtmlSequence, ClipboardHelper.toHtml(copiedSpannable));
            } else if (!TextUtils.isEmpty(title)) {
                CharSequence spanSeparator = notLastItem ? "\n" : "";
                CharSequence htmlSeparator = notLastItem ? linkSeparator : "";
                copedTextSequence = TextUtils.concat(copedTextSequence, title, spanSeparator);
                copedHtmlSequence = TextUtils.concat(copedHtmlSequence, title, htmlSeparator);
            }
        }

        dropContent.plainText = copedTextSequence.toString();

        // The backup path marker is appended to the HTML, then every img tag gains a max-width
        // style so images fit the width of the paste target.
        dropContent.htmlText = (copedHtmlSequence + ClipDataBackupPath.getClipDataBackupPath(backupPath))
                .replace("<img src=", "<img style=\"max-width: 100%;\" src=");
    }

    @Nullable
    private SpannableString getWebSpannableString(String uri, boolean newLine) {
        // An empty URI returns null, and since the web case sets no title, that object then adds
        // nothing.
        if (TextUtils.isEmpty(uri)) {
            LoggerBase.d(TAG, "convertObjectToTextHtml# WebCardContent, path is null");
            return null;
        }
        SpannableString spannableUrl = new SpannableString(new StringBuilder(uri)
                .append(newLine ? "\n\n" : "").toString());
        // The URLSpan covers only the URI, not the trailing newlines. For "u" with newLine the
        // text is "u\n\n" and the span is [0, 1).
        spannableUrl.setSpan(new URLSpan(uri), 0, uri.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableUrl;
    }

    @Nullable
    private SpannableString getImageSpannableString(Context context, String filepath, int index, SpenObjectBase object,
                                                    DropContent dropContent, boolean newLine) {
        // The suffix is index + 1, so the first list position saves with "1".
        String newFilePath = new HandleImage().saveAsImage(object, filepath, String.valueOf(index + 1));

        if (TextUtils.isEmpty(newFilePath)) {
            LoggerBase.d(TAG, "convertObjectToTextHtml# ImageContent, newPath is null");
            return null;
        }

        SpannableString imageSpannableString = null;
        // Only a file that passes the validity check gets a content URI and span; otherwise null
        // is returned although saving reported a path.
        if (ExceptionLogger.isValidFile(newFilePath)) {
            Uri fileUri = ClipDataContentProvider.getUri(newFilePath);
            dropContent.uriList.add(fileUri);
            imageSpannableString = makeImageSpan(context, fileUri, newLine);
        }

        return imageSpannableString;
    }

    private void convertTextToDropContent(Context context,
                                          DropContent dropContent,
                                          String baseName,
                                          String backupPath) {

        // Only the first entry is read, and it is expected to be the SpenObjectShape that copyText
        // or copyObjectSpanText added.
        SpenObjectShape textboxObject = (SpenObjectShape) dropContent.contentList.get(0);

        // While HandleTextBox builds the sequence, the converter saves embedded images and audio
        // and adds their URIs to dropContent.
        ObjectSpanConverterImpl converter = new ObjectSpanConverterImpl(context, baseName, dropContent);

        CharSequence sequence = new HandleTextBox()
                .handleText(new HandleTextBox.InputBuilder(textboxObject)
                        .setConverter(converter).done());
        dropContent.plainText = sequence.toString();

        dropContent.htmlText = (ClipboardHelper.toHtml(SpannableString.valueOf(sequence))
                + ClipDataBackupPath.getClipDataBackupPath(backupPath)).replace("<img src=",
                "<img style=\"max-width: 100%;\" src=");
    }

    /**
     * Replaces each object-span placeholder character in the text being built with an image, a
     * title or a URI.
     */
    public class ObjectSpanConverterImpl implements ConvertSpenTextToSpannable.IObjectSpanConverter {

        private final String TAG = Logger.createTag("TaskCreationDropContent$ImageTypeCopy");
        private Context context;
        private String baseName;
        private DropContent dropContent;
        /**
         * Numbers saved images 1, 2, … across all spans of one conversion, independent of list
         * positions.
         */
        private int count = 0;

        public ObjectSpanConverterImpl(Context context, String baseName, DropContent dropContent) {
            this.context = context;
            this.baseName = baseName;
            this.dropContent = dropContent;
        }

        @Override
        public void convert(@NonNull List<SpenObjectSpan> objectSpanList, @NonNull SpannableStringBuilder textBuilder) {
            // Walking backwards keeps earlier indices valid for spans listed in ascending text
            // order. Replacing the character at 9 with a longer title leaves index 3 untouched.
            for (int index = objectSpanList.size() - 1; index >= 0; index--) {
                convert(objectSpanList.get(index), textBuilder);
            }
        }

        private void convert(SpenObjectSpan objectSpan, SpannableStringBuilder textBuilder) {
            SpenObjectBase object = objectSpan.getObject();
            switch (object.getType()) {
                case 3:
                case 14:
                    // image objects
                    String filepath = ClipboardCacheManager.getClipboardFileName(context, baseName, "");
                    // Pre-increment makes the first saved image use the suffix "1".
                    String dirPath = new HandleImage().saveAsImage(object, filepath, String.valueOf(++count));

                    // On an empty or invalid path the placeholder character is left in the text
                    // unchanged.
                    if (TextUtils.isEmpty(dirPath) || !ExceptionLogger.isValidFile(dirPath)) {
                        LoggerBase.d(TAG, "convertTextToDropContent# ImageContent, path is invalid");
                        return;
                    }

                    // With text of length 5 and the span at index 4, a space is appended first,
                    // making the length 6 before the replacement.
                    if (textBuilder.length() == objectSpan.getTextIndex() + 1) {
                        // the object span is the last character of the text
                        textBuilder.append(" ");
                    }
                    Uri uri = ClipDataContentProvider.getUri(dirPath);
                    // The replacement is the one-space spannable carrying the ImageSpan, with no
                    // newline added.
                    SpannableString spannable = makeImageSpan(context, uri, false);
                    dropContent.uriList.add(uri);
                    replaceObjectSpanChar(textBuilder, objectSpan.getTextIndex(), spannable);
                    break;
                case 10:
                    SpenObjectVoice voice = (SpenObjectVoice) object;
                    // The title replaces the placeholder even when the audio copy failed and no
                    // URI was added.
                    uri = getAudioClipDataContentUri(context, baseName, voice);
                    if (uri != null) {
                        dropContent.uriList.add(uri);
                    }
                    replaceObjectSpanChar(textBuilder, objectSpan.getTextIndex(),
                            new StringBuilder().append(voice.getTitle()).append("\n").toString());
                    break;
                case 17:
                    // Link titles and web URIs replace the placeholder followed by a newline.
                    replaceObjectSpanChar(textBuilder, objectSpan.getTextIndex(),
                            new StringBuilder().append(((SpenObjectLink) object).getTitle()).append("\n").toString());
                    break;
                case 13:
                    replaceObjectSpanChar(textBuilder, objectSpan.getTextIndex(),
                            new StringBuilder().append(((SpenObjectWeb) object).getUri()).append("\n").toString());
                    break;
                default:
                    // do nothing
            }
        }

        private void replaceObjectSpanChar(SpannableStringBuilder textBuilder, int start, CharSequence charSequence) {
            // Exactly one character, the object span placeholder, is replaced, and the text shifts
            // by the replacement length minus one.
            textBuilder.replace(start, start + 1, charSequence);
        }
    }

    private Uri getAudioClipDataContentUri(Context context, String baseName, SpenObjectVoice voice) {
        String filePath = voice.getAttachedFile();
        // The copy is named from baseName and the original file name inside the clipboard cache.
        // An IOException returns null, so callers skip adding a URI.
        String newFilePath = ClipboardCacheManager.getClipboardFileName(context, baseName,
                FileUtils.getFileNameFromFilePath(filePath));
        try {
            BaseUtils.copyFile(filePath, newFilePath);
        } catch (IOException e) {
            LoggerBase.e(TAG, "getAudioClipDataContentUri#", e);
            return null;
        }

        return ClipDataContentProvider.getUri(newFilePath);
    }

    @Nullable
    private SpannableString getContainerSpannableString(Context context,
                                                        ObjectManager objectManager,
                                                        DropContent dropContent,
                                                        String baseName) {
        SpannableString containerSpannableString;
        // A null bitmap means no container image, and the caller then starts from empty text and
        // HTML.
        Bitmap bitmap = objectManager.getSelectedObjectBitmap();
        if (bitmap == null) {
            return null;
        }

        String filepath = ClipboardCacheManager.getClipboardFileName(context, baseName, baseName + ".jpg");
        // Saved as JPEG at quality 95 and then recycled, so the bitmap must not be used after this
        // point.
        ImageUtil.saveBitmapToFileCache(bitmap, filepath, Bitmap.CompressFormat.JPEG, 95);
        bitmap.recycle();
        // Whether the file exists is the only success check here, since the save call's result is
        // not inspected.
        if (!new File(filepath).exists()) {
            containerSpannableString = null;
        } else {
            Uri fileUri = ClipDataContentProvider.getUri(filepath);
            dropContent.uriList.add(fileUri);
            containerSpannableString = makeImageSpan(context, fileUri, false);
        }
        return containerSpannableString;
    }

    private SpannableString makeImageSpan(Context context, Uri newUri, boolean addNewLine) {
        // A single space carries the image; the newline variant adds two line breaks after it.
        // With a null URI the plain text is returned without a span.
        CharSequence text = addNewLine ? " \n\n" : " ";
        SpannableString imageSpan = new SpannableString(text);

        if (newUri == null) {
            LoggerBase.w(TAG, "makeImageSpan# uri is null");
            return imageSpan;
        }
        // The span covers only the first character, leaving any trailing newlines as ordinary
        // text.
        imageSpan.setSpan(new ImageSpan(context, newUri), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imageSpan;
    }

    @Override
    public void clear() {
        // The parent cleanup runs first; the backup cache is removed only if the worker recorded
        // both context and path.
        super.clear();
        if (mContext != null && !TextUtils.isEmpty(mBackupPath)) {
            LoggerBase.d(TAG, "clear# removeCache");
            try {
                SpenWNoteFile.removeClosedCache(mContext, mBackupPath);
            } catch (IOException e) {
                LoggerBase.d(TAG, "clear# - fail to remove cache");
            }
        }
        // Clearing the context makes a second clear() skip removal, since mBackupPath itself is
        // kept.
        mContext = null;
    }
}
