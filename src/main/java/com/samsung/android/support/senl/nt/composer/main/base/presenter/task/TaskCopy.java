/*
 * Copies a selection from the note editor to the system clipboard as plain text, HTML and, when an
 * image is involved, a content URI. A task runs the copy on a worker thread. If the inputs hold a
 * text box, it copies a character range of that box; otherwise it copies the selected objects plus
 * any selected PDF image area. Either way the content is first backed up to an .sdocx file in the
 * clipboard cache, images are written to cache files, and the results build up in the fields
 * mPlainText, mHtmlText, mMimeType and mThumbnailUri. makeClipData packs these fields into a clip
 * item, and handleResult sets the clip on the main thread and notifies the callback; clear removes
 * the backup cache.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import static android.content.ClipDescription.MIMETYPE_TEXT_HTML;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ConvertSpenTextToSpannable;
import com.samsung.android.support.senl.nt.base.framework.provider.ClipDataContentProvider;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HandleImage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HandleTextBox;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipDataBackupPath;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardCacheManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskCopy extends SingleThreadTask<TaskCopy.InputValues, TaskCopy.ResultValues> {
    private static final String TAG = Logger.createTag("TaskCopy");

    /**
     * Upper bound in UTF-8 bytes, applied only to the body text in copyText; the cut is made on
     * the byte array and then mapped back to a character count.
     */
    public static final int CLIP_DATA_MAXIMUM_STRING_LENGTH = 40000;

    /**
     * Holds HTML only by default; it is replaced with an image mime type followed by HTML when the
     * copy is a single image, so receivers see the image type first.
     */
    private String[] mMimeType = {MIMETYPE_TEXT_HTML};
    /**
     * Plain and HTML text are built by appending with += as each object is converted, so both
     * start empty and build up over one run; makeClipData reads them afterwards.
     */
    private String mPlainText = "";
    private String mHtmlText = "";
    /**
     * Holds the content URI of the first image handled; when it is non-null it is attached to the
     * clip item, and copyText trims the plain text.
     */
    private Uri mThumbnailUri = null;

    /**
     * Captured on the worker thread in executeTask and used by clear to remove the backup cache;
     * it is set to null afterwards.
     */
    private Context mContext;
    /**
     * Absolute path of the .sdocx backup written by copyText or convertObjectToHtml; it feeds both
     * the HTML label and the cache removal in clear.
     */
    private String mBackupPath;

    /**
     * Carries one of three copy requests, chosen by constructor: a PDF manager alone, a list of
     * selected objects, or a text box with a character range. copy() branches only on whether
     * textBox is null, so the first two both go through copyObject.
     */
    public static class InputValues implements Task.InputValues {
        private final ObjectManager objectManager;
        private final Context context;

        private SpenObjectShape textBox;
        private int startPos;
        private int endPos;

        private PdfManager pdfManager;

        private ArrayList<SpenObjectBase> selectedList;

        public InputValues(Context context, ObjectManager objectManager, PdfManager pdfManager) {
            this.context = context;
            this.objectManager = objectManager;
            this.pdfManager = pdfManager;
        }

        public InputValues(Context context, ObjectManager objectManager, ArrayList<SpenObjectBase> objects) {
            this.context = context;
            this.objectManager = objectManager;
            this.selectedList = objects;
        }

        public InputValues(Context context, ObjectManager objectManager,
                      SpenObjectShape textBox, int startPos, int endPos) {
            this.context = context;
            this.objectManager = objectManager;
            this.textBox = textBox;
            this.startPos = startPos;
            this.endPos = endPos;
        }

        public SpenObjectShape getTextBox() {
            return textBox;
        }

        /**
         * Returns a fresh two-element array {start, end} on each call.
         */
        public int[] getCursor() {
            return new int[]{startPos, endPos};
        }

        public ObjectManager getObjectManager() {
            return objectManager;
        }
    }

    /**
     * A context is supplied only for failures, so only an error result can show the toast; with
     * the no-argument constructor, showErrorToast does nothing.
     */
    public static class ResultValues implements Task.ResultValues {
        private Context context;

        public ResultValues(Context context) {
            this.context = context;
        }

        public ResultValues() {
        }

        public void showErrorToast() {
            if (context == null) {
                return;
            }
            ToastHandler.show(context, R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Renders the selected PDF image area into a bitmap, saves it as a PNG in the clipboard cache
     * and appends an image object at the same rectangle to bases. Nothing is added when there is
     * no PDF manager, no selected image, a missing or empty rectangle, or getSelectedImage reports
     * failure.
     */
    private void addPdfImageObject(Context context, PdfManager pdf, String filename, ArrayList<SpenObjectBase> bases) {
        if (pdf == null) {
            return;
        }
        LoggerBase.i(TAG, "addPdfImageObject#" + pdf.hasSelectedImage());
        if (!pdf.hasSelectedImage()) {
            return;
        }
        RectF area = pdf.getSelectedImageRect();
        Bitmap bitmap =  null;
        if (area != null && area.width() > 0 && area.height() > 0) {
            // The float size is truncated: a 120.7 x 80.2 area gives a 120 x 80 bitmap.
            bitmap = Bitmap.createBitmap((int) area.width(), (int) area.height(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null && pdf.getSelectedImage(bitmap)) {
            String imagePath = ClipboardCacheManager.getClipboardFileName(context, filename, "pdf.png");
            ImageUtil.saveBitmapToFileCache(bitmap, imagePath, Bitmap.CompressFormat.PNG, 95);
            SpenObjectImage bodyImage = new SpenObjectImage();
            bodyImage.setImage(imagePath);
            bodyImage.setRect(area, false);
            bases.add(bodyImage);
        }
    }

    /**
     * Appends each shape's followers to the same list the caller passed in, so that list grows in
     * place. The bound sz is read once, so only the entries present on entry are scanned and
     * appended followers are not expanded themselves.
     */
    private void addShapeFollowers(ArrayList<SpenObjectBase> selectList) {
        int sz = selectList.size();
        for (int i = 0; i < sz; i++) {
            SpenObjectBase base = selectList.get(i);
            if (!(base instanceof SpenObjectShapeBase)) {
                continue;
            }
            SpenObjectShapeBase shape = (SpenObjectShapeBase) base;
            selectList.addAll(shape.getFollowers());
        }
    }

    /**
     * Copies the characters in [start, end) of a text box. Validation accepts an end up to the
     * text length and rejects reversed, negative or empty ranges; a rejected range just returns
     * and leaves the fields at their defaults.
     */
    public void copyText(Context context, ObjectManager objectManager, SpenObjectShape orgTextBox, int start, int end) {
        int selMax = orgTextBox.getText().length();
        ComposerLogger.appendAndLog(new StringBuilder("copyText# ").append(selMax).append(", start : ").append(start)
                .append(", end : "), end, TAG);
        if (end < start || start > selMax || end > selMax || start < 0 || end < 0 || start == end) {
            LoggerBase.e(TAG, "copyText: IndexOutOfBounds");
            return;
        }
        // Trims the cache before new files are written under a date-based base name that the
        // backup and any images share.
        ClipboardCacheManager.trimCache(context);
        String dateStr = ClipboardCacheManager.getDateString();
        String baseName = "clipdata_bodytext" + dateStr;
        mBackupPath = ClipboardCacheManager.getClipboardPath(context).getAbsolutePath()
                + "/clipdata_bodytext" + dateStr + ".sdocx";


        // Copy the selected part of the text box into a new shape
        SpenObjectShape subShape = ObjectTextFactory.copyText(orgTextBox, start, end - 1);
        ArrayList<SpenObjectBase> objectList = new ArrayList<>(1);
        objectList.add(subShape);
        // The sub-shape is backed up alone to the .sdocx path, so the label added to the HTML
        // refers to exactly the copied part.
        objectManager.backupObjectList(objectList, mBackupPath);

        // While HandleTextBox builds the spannable text, the converter replaces embedded object
        // characters, saving images under baseName and recording the mime type and thumbnail.
        ObjectSpanConverter objectSpanConverter = new ObjectSpanConverter(context, baseName);

        HandleTextBox.InputValues inputValues = new HandleTextBox.InputBuilder(subShape)
                .setConverter(objectSpanConverter).done();
        CharSequence bodyText = new HandleTextBox().handleText(inputValues);
        try {
            // Example: 50,000 ASCII characters encode to 50,000 bytes; the first 40,000 bytes
            // decode to 40,000 characters, so subSequence keeps characters 0 to 39,999 along with
            // their spans.
            byte[] szByte = bodyText.toString().getBytes(StandardCharsets.UTF_8);
            if (szByte.length > CLIP_DATA_MAXIMUM_STRING_LENGTH) {
                byte[] partialByte = Arrays.copyOfRange(szByte, 0, CLIP_DATA_MAXIMUM_STRING_LENGTH);
                String szText = new String(partialByte, StandardCharsets.UTF_8);
                bodyText = bodyText.subSequence(0, szText.length());
            }
        } catch (Exception e) {
            // On failure the untruncated text is kept.
            ComposerLogger.logErrorToFile(e, new StringBuilder("copyText# get the byte size : "), TAG);
        }
        mMimeType = objectSpanConverter.getMimeType();
        mThumbnailUri = objectSpanConverter.getThumbnailUri();
        // Each image is a single space carrying an ImageSpan, so the plain text is trimmed when an
        // image exists; copying one image alone gives empty plain text while the HTML still holds
        // the image.
        mPlainText = mThumbnailUri == null ? bodyText.toString() : bodyText.toString().trim();
        mHtmlText = ClipboardHelper.toHtml(SpannableString.valueOf(bodyText)) + getLabel();
    }

    /**
     * Appends the raw characters to the plain text and their HTML form to the HTML text.
     */
    private void convertStringToHtml(SpannableString text) {
        String htmlString = ClipboardHelper.toHtml(text);
        mPlainText += text;
        mHtmlText += htmlString;
    }

    /**
     * Wraps a cached image file as a one-space ImageSpan through its content-provider URI and
     * appends its HTML. The plain text gains nothing because the space is trimmed, and the first
     * image handled becomes the thumbnail.
     */
    private void convertImageToHtml(Context context, String newPath) {
        Uri uri = ClipDataContentProvider.getUri(newPath);

        ImageSpan imageSpan = new ImageSpan(context, uri);

        SpannableString text = new SpannableString(" ");
        text.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String htmlString = ClipboardHelper.toHtml(text);

        mPlainText += text.toString().trim();
        mHtmlText += htmlString;

        if (mThumbnailUri == null) {
            mThumbnailUri = uri;
        }
    }

    /**
     * Writes objects to numbered image files in the clipboard cache. addCount and saveAsImage
     * share one counter, so file names stay distinct across both.
     */
    public static class ImageTypeCopy {
        private static final String TAG = Logger.createTag("TaskCopy$ImageTypeCopy");

        protected Context context;
        protected String baseName;
        protected int count = 0;

        public ImageTypeCopy(Context context, String baseName) {
            this.context = context;
            this.baseName = baseName;
        }

        /**
         * Pre-increments the counter, so the first call returns 1.
         */
        public int addCount() {
            return ++count;
        }

        /**
         * Returns the saved path, or null when HandleImage returns an empty path or the file is
         * not on disk afterwards. Example: after one addCount call, count is 1, so the next save
         * passes the suffix "2".
         */
        public String saveAsImage(SpenObjectBase object) {
            String clipPath = ClipboardCacheManager.getClipboardFileName(context, baseName, "");
            HandleImage handleImage = new HandleImage();
            String newPath = handleImage.saveAsImage(object, clipPath, String.valueOf(++count));
            if (TextUtils.isEmpty(newPath)) {
                LoggerBase.e(TAG, "saveAsImage# newPath is null");
                return null;
            }

            LoggerBase.i(TAG, "saveAsImage# newPath: " + LoggerBase.getEncode(newPath));
            if (!new File(newPath).exists()) {
                LoggerBase.e(TAG, "saveAsImage# fail to save file");
                return null;
            }
            return newPath;
        }
    }

    /**
     * Keeps its own mime type and thumbnail, separate from the outer task's fields; copyText reads
     * them through the getters after conversion.
     */
    public static class ObjectSpanConverter extends ImageTypeCopy implements ConvertSpenTextToSpannable.IObjectSpanConverter{
        String[] mMimeType = {MIMETYPE_TEXT_HTML};
        Uri mThumbnailUri = null;

        public ObjectSpanConverter(Context context, String baseName) {
            super(context, baseName);
        }

        /**
         * Replaces the single placeholder character at index; the replacement can be longer, which
         * shifts the indexes after it.
         */
        private void replaceObjectSpanChar(SpannableStringBuilder output, int index, CharSequence text) {
            output.replace(index, index + 1, text);
        }

        /**
         * Objects of types 3 and 14 are saved as images and become an ImageSpan; voice, link and
         * web objects, cast by type, become their title or URI followed by a newline. Other types,
         * and images that fail to save, leave the character unchanged.
         */
        private void convert(SpenObjectSpan objectSpan, SpannableStringBuilder output) {
            SpenObjectBase object = objectSpan.getObject();
            switch (object.getType()) {
                case 3:
                case 14: {
                    String newPath = saveAsImage(object);
                    if (newPath == null) {
                        return;
                    }

                    // Pad the output when the object is its last character.
                    if (output.length() == objectSpan.getTextIndex() + 1) {
                        output.append("\u0020");
                    }

                    SpannableString text = new SpannableString(" ");
                    Uri uri = ClipDataContentProvider.getUri(newPath);
                    ImageSpan imageSpan = new ImageSpan(context, uri);
                    text.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replaceObjectSpanChar(output, objectSpan.getTextIndex(), text);

                    // Only the first image converted sets the thumbnail; because spans are
                    // processed from the end, that is the last image in text order.
                    if (uri != null && mThumbnailUri == null) {
                        mThumbnailUri = uri;
                    }
                    break;
                }
                case 10: {
                    String title = ((SpenObjectVoice) object).getTitle();
                    replaceObjectSpanChar(output, objectSpan.getTextIndex(), title + "\n");
                    break;
                }
                case 17: {
                    String title = ((SpenObjectLink) object).getTitle();
                    replaceObjectSpanChar(output, objectSpan.getTextIndex(), title + "\n");
                    break;
                }
                case 13: {
                    String webAddress;
                    webAddress = ((SpenObjectWeb) object).getUri();
                    replaceObjectSpanChar(output, objectSpan.getTextIndex(), webAddress + "\n");
                    break;
                }
            }
        }

        @Override
        public void convert(@NonNull List<SpenObjectSpan> spans, @NonNull SpannableStringBuilder output) {
            // start convert from behind
            int listSize = spans.size();
            // Working from the last span to the first keeps earlier text indexes valid, since each
            // replacement can change the length after it, for example a title plus newline
            // replacing one character.
            for (int i = listSize - 1; i >= 0; --i) {
                convert(spans.get(i), output);
            }

            // The image mime type is put first only when exactly one span was converted and the
            // whole output is the single image placeholder.
            if (listSize == 1 && (mThumbnailUri != null) && output.toString().equals(" ")) {
                mMimeType = new String[]{ClipboardHelper.getMimeType(context, mThumbnailUri), MIMETYPE_TEXT_HTML};
            }
        }

        public String[] getMimeType() {
            return mMimeType;
        }

        public Uri getThumbnailUri() {
            return mThumbnailUri;
        }
    }

    /**
     * Backs up all objects to the .sdocx file, then appends to the plain and HTML text in list
     * order. Any strokes are rendered once, as the whole selection bitmap saved as a JPEG, before
     * the loop. In the loop, text boxes with text and voice, link and web objects add text, types
     * 3 and 14 add images, and every other type adds nothing.
     */
    private void convertObjectToHtml(Context context, ObjectManager objectManager,
                                     ArrayList<SpenObjectBase> objectBases, String baseName) {
        LoggerBase.i(TAG, "convertObjectToHtml# ");

        mBackupPath = ClipboardCacheManager.getClipboardPath(context).getAbsolutePath()
                + "/" + baseName + ".sdocx";
        objectManager.backupObjectList(objectBases, mBackupPath);

        ImageTypeCopy imageTypeCopy = new ImageTypeCopy(context, baseName);

        if (ObjectTypeUtil.hasStrokeType(objectBases)) {
            LoggerBase.i(TAG, "convertObjectToHtml# hasStrokeType is true.");
            Bitmap selectedBitmap = objectManager.getSelectedObjectBitmap();
            if (selectedBitmap != null) {
                // Uses addCount, so the stroke image takes number 1 and later saveAsImage files
                // continue from 2.
                String newPath = ClipboardCacheManager.getClipboardFileName(context, baseName, imageTypeCopy.addCount() + ".jpg");
                ImageUtil.saveBitmapToFileCache(selectedBitmap, newPath, Bitmap.CompressFormat.JPEG, 95);
                convertImageToHtml(context, newPath);
            }
        }

        for (SpenObjectBase copiedObject : objectBases) {
            SpannableString sString = null;
            switch (copiedObject.getType()) {
                case 10:
                    sString = new SpannableString(((SpenObjectVoice) copiedObject).getTitle());
                    break;
                case 17:
                    sString = new SpannableString(((SpenObjectLink) copiedObject).getTitle());
                    break;
                case 13:
                    sString = new SpannableString(((SpenObjectWeb) copiedObject).getUri());
                    break;
                case 3:
                case 14: {
                    String newPath = imageTypeCopy.saveAsImage(copiedObject);
                    if (newPath == null) {
                       continue;
                    }
                    convertImageToHtml(context, newPath);
                    // Skips the shared convertStringToHtml call because convertImageToHtml has
                    // already appended the image.
                    continue;
                }
                case 2: {
                    String text = ((SpenObjectTextBox) copiedObject).getText();
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    sString = new SpannableString(text);
                    break;
                }
                default:
                    continue;
            }
            convertStringToHtml(sString);
        }

        // The image mime type is added only when the whole copy is one object of type 3 or 14
        // whose image was saved.
        if (objectBases.size() == 1 && mThumbnailUri != null) {
            int type = objectBases.get(0).getType();
            if (type == 3 || type == 14) {
                mMimeType = new String[]{ClipboardHelper.getMimeType(context, mThumbnailUri), MIMETYPE_TEXT_HTML};
            }
        }
        // The label derived from the backup path is appended after all content, as in copyText.
        mHtmlText += getLabel();
    }

    /**
     * A null selection starts an empty list, so a PDF image can still be copied alone; otherwise
     * followers are added and the caller's own list is used and extended.
     */
    private void copyObject(Context context, ObjectManager objectManager, PdfManager pdf, ArrayList<SpenObjectBase> selectedList) {
        LoggerBase.i(TAG, "copyObject# size :  " + ((selectedList == null) ? 0 : selectedList.size()));
        ClipboardCacheManager.trimCache(context);
        String baseName = "clipdata_object" + ClipboardCacheManager.getDateString();
        ArrayList<SpenObjectBase> objectBases;

        if (selectedList != null) {
            addShapeFollowers(selectedList);
            objectBases = selectedList;
        } else {
            objectBases = new ArrayList<>(1);
        }

        addPdfImageObject(context, pdf, baseName, objectBases);
        convertObjectToHtml(context, objectManager, objectBases, baseName);
    }

    @Override
    public void executeTask(InputValues inputValues) {
        // Each call creates a new single-thread executor held in mExecutorService, so copying,
        // file writing and backup happen off the main thread.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mContext = inputValues.context;
                Pair<ClipData.Item, String[]> result;
                try {
                    result = copy(inputValues);
                } catch (Exception e) {
                    ComposerLogger.logErrorWithException(e, new StringBuilder("err: "), TAG, e);
                    // A thrown exception reports failure straight from the worker thread, with a
                    // context so the default callback can show the toast.
                    notifyCallback(false, new ResultValues(inputValues.context));
                    return;
                }

                // The clipboard is set on the main thread by posting handleResult to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(result, inputValues.context);
                    }
                });
            }
        });
    }

    /**
     * Chooses the text copy or the object copy, then packs whatever the fields now hold.
     */
    private Pair<ClipData.Item, String[]> copy(InputValues inputValues) {
        // Differ the copying method depending on the textBox.
        // If the textBox null, copy the selectedList.
        if (inputValues.getTextBox() == null) {
            copyObject(inputValues.context, inputValues.getObjectManager(), inputValues.pdfManager, inputValues.selectedList);
        } else {
            copyText(inputValues.context, inputValues.getObjectManager(), inputValues.getTextBox(),
                    inputValues.startPos, inputValues.endPos);
        }
        return makeClipData();
    }

    /**
     * The label is derived from mBackupPath, so it must be built after the backup path is set;
     * both callers do this.
     */
    @NonNull
    private String getLabel() {
        return ClipDataBackupPath.getClipDataBackupPath(mBackupPath);
    }

    @Override
    public void clear() {
        super.clear();

        // The backup cache is removed only when a copy ran, which sets mContext, and produced a
        // path.
        if (mContext != null && !TextUtils.isEmpty(mBackupPath)) {
            LoggerBase.i(TAG, "clear# removeCache");
            try {
                SpenWNoteFile.removeClosedCache(mContext, mBackupPath);
            } catch (IOException e) {
                LoggerBase.e(TAG, "clear# fail to remove cache.");
            }
        }
        mContext = null;
    }

    /**
     * Success does nothing; an error shows the toast only when the result carries a context.
     */
    public Task.Callback<ResultValues> getDefaultCallback() {
        return new Task.Callback<ResultValues>() {
            @Override
            public void onSuccess(ResultValues response) {
            }

            @Override
            public void onError(ResultValues response) {
                response.showErrorToast();
            }
        };
    }

    public void handleResult(Pair<ClipData.Item, String[]> result, Context applicationContext) {
        // Fails when there is no item or when both plain and HTML text are empty, and passes a
        // context so the error toast can show.
        if (result.first == null || (TextUtils.isEmpty(result.first.getText()) && TextUtils.isEmpty(result.first.getHtmlText()))) {
            notifyCallback(false, new ResultValues(applicationContext));
            return;
        }
        // Sets the clip with the mime types from makeClipData and an empty label; a false return
        // is reported as a failure.
        boolean isSuccess = ClipboardManagerCompat.getInstance().setClip(applicationContext, result.first, result.second, "");
        if (isSuccess) {
            notifyCallback(true, new ResultValues());
        } else {
            notifyCallback(false, new ResultValues(applicationContext));
        }
    }

    /**
     * Without a thumbnail the item holds only plain and HTML text; with one, the URI is added and
     * the intent slot is null. The mime array is returned alongside the item.
     */
    public Pair<ClipData.Item, String[]> makeClipData() {
        ClipData.Item item;
        if (mThumbnailUri == null) {
            item = new ClipData.Item(mPlainText, mHtmlText);
        } else {
            item = new ClipData.Item(mPlainText, mHtmlText, null, mThumbnailUri);
        }
        return new Pair<>(item, mMimeType);
    }

}
