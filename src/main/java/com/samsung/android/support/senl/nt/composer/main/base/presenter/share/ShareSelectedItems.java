/*
 * Turns a note selection into an Android share chooser intent, with an extra HTML email intent
 * offered alongside it. The public entry point checks PDF text, then a text box, then a PDF image,
 * and otherwise the mixed selected objects, and hands the case to one handle method. Each handle
 * method fills a HandleResult with plain text, rich text, content URIs and object type codes. The
 * second createIntentToShare turns that result into a base intent, stream extras and clip data.
 * Text files, share URIs and cache folders come from the ShareToOtherAppHandler passed to the
 * constructor, while the nested converter builds its own cache and URI helpers.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ConvertSpenTextToSpannable;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareException;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectedItems {
    private static final String TAG = Logger.createTag("ShareSelectedItems");

    /**
     * Owner of the share helpers, used to write oversized text to a file, make share URIs, find
     * the share cache folder and limit the URI count.
     */
    ShareToOtherAppHandler mShareToOtherAppHandler;

    public ShareSelectedItems(ShareToOtherAppHandler caller) {
        mShareToOtherAppHandler = caller;
    }

    /**
     * Mutable accumulator passed through every handler: textSb holds plain text for EXTRA_TEXT,
     * charSequence holds the rich text later turned into HTML, contentUris holds attachments, and
     * typeList holds one type code per shared item, which ShareUtils maps to a MIME type.
     */
    public static class HandleResult {
        public StringBuilder textSb = new StringBuilder();

        public ArrayList<Uri> contentUris = new ArrayList<>();

        public CharSequence charSequence = "";

        public List<Integer> typeList = new ArrayList<>();
    }

    public Intent createIntentToShare(Context context, ObjectManager objectManager, PdfManager pdfManager,
                                      List<SpenObjectBase> selectedObjectList, @Nullable ShareCallbackReceiver.ShareCaller shareCaller) {
        // Nothing is selected on the canvas and no PDF selection exists, so callers get null
        // instead of an intent.
        if (selectedObjectList.isEmpty() && !pdfManager.hasSelectedPDF()) {
            return null;
        }

        // The lock state is read once and passed down so every file and URI made for this share
        // uses the same locked or unlocked storage.
        boolean isLocked = LockUtils.isLocked(objectManager.getNote());
        boolean hasSelectedPdfText = pdfManager.hasSelectedText();
        boolean hasSelectedPdfImage = pdfManager.hasSelectedImage();
        LoggerBase.i(TAG, "createIntentToShare#" + hasSelectedPdfText + "/" + hasSelectedPdfImage);

        HandleResult result;
        // The order of the checks sets priority. Selected PDF text wins even when canvas objects
        // or a text box are also selected, and a PDF image is used only when no text box is
        // selected.
        if (hasSelectedPdfText) {
            result = handlePdfText(pdfManager);

        } else if (objectManager.isSelectedTextBox()) {
            result = handleTextBox(context, objectManager, selectedObjectList, isLocked);

        } else if (hasSelectedPdfImage) {
            result = handlePdfImage(context, pdfManager, isLocked);

        } else {
            result = handleMultiType(context, objectManager, selectedObjectList, isLocked);
        }

        return createIntentToShare(context, result, isLocked, shareCaller);
    }

    /**
     * Builds the final chooser from a filled HandleResult; it can also be called directly with a
     * result built elsewhere.
     */
    public Intent createIntentToShare(Context context, HandleResult result, boolean isLocked,
                                      @Nullable ShareCallbackReceiver.ShareCaller shareCaller) {
        // The trimmed plain text feeds EXTRA_TEXT, while the HTML, built from the rich
        // charSequence, feeds the text file.
        String text = result.textSb.toString().trim();
        // HTML is built from the rich charSequence and not from textSb, so images and cards
        // converted into the rich text reach the email body even when the plain text lacks them.
        String htmlText = HtmlUtils.toHtml(SpannableString.valueOf(result.charSequence));
        String subject = "";

        // if htmlText has 150000 characters or more, share the text as a file
        boolean isLongText = convertOverSizeStringToFile(htmlText, result, context, isLocked);

        // create base intent
        String shareType = getShareType(result.typeList, isLongText);
        // For long text no EXTRA_TEXT is set, because the HTML now travels as a file URI added to
        // contentUris by the previous step.
        Intent intent = makeBaseIntent(text, subject, shareType, isLongText);

        // insert data by type
        ClipData clipData = makeClipData(result.contentUris);
        // Stream extras come from contentUris after the text-file URI, if any, has been added, so
        // an oversized text file is attached like any other content.
        insertUriListToIntent(intent, result.contentUris);

        ArrayList<Intent> initialIntents = new ArrayList<>();
        // The HTML email intent is offered only for normal-length text. Once the HTML has moved to
        // a file, no inline HTML body is built.
        if (!isLongText) {
            Intent htmlEmailIntent = createIntentForEmail(result.contentUris, clipData, htmlText, subject);
            initialIntents.add(htmlEmailIntent);
        }
        intent.putExtra("exit_on_sent", true);
        // The email intent is passed as an initial intent, so it is offered next to the targets
        // that match the base intent.
        return ShareIntentCreationHelper.createChooserIntentCompat(context, intent, initialIntents, shareCaller);
    }

    /**
     * Returns true whenever the HTML is 150000 characters or longer, even if the file URI could
     * not be made. In that case the share has neither inline text nor the text file.
     */
    private boolean convertOverSizeStringToFile(String htmlText, HandleResult result, Context context,
                                                boolean isLocked) {
        boolean isLongText = false;
        if (!TextUtils.isEmpty(htmlText)) {
            // convert to file if text length is 150000 or more
            if (htmlText.length() >= 150000) {
                // Example: HTML of 149999 characters stays inline, while 150000 characters sets
                // the long-text flag.
                isLongText = true;
                LoggerBase.i(TAG, "createIntentToShare#convertOverSizeStringToFile#");
                Uri contentUri = mShareToOtherAppHandler.createTextFileUri(context, htmlText, isLocked);
                if (contentUri != null) {
                    result.contentUris.add(contentUri);
                }
            }
        }
        return isLongText;
    }

    /**
     * Builds a text/html ACTION_SEND aimed at the email component. It receives the full
     * contentUris list, not the count-limited list used for the base intent.
     */
    private Intent createIntentForEmail(ArrayList<Uri> contentUri, ClipData clipData, String text, String subject) {
        // strip the enclosing paragraph tag from the html text
        String tempTextForEmail;
        if (text.startsWith("<p")) {
            // Example: for "<p dir=\"ltr\">Hi</p>", the search for '>' starting at index 2 finds
            // the end of the opening tag, leaving "Hi</p>". The next line then cuts at the last
            // '<', leaving "Hi".
            tempTextForEmail = text.substring(text.indexOf('>', 2) + 1, text.length());
            tempTextForEmail = tempTextForEmail.substring(0, tempTextForEmail.lastIndexOf('<'));
        } else {
            tempTextForEmail = text;
        }
        if (!TextUtils.isEmpty(tempTextForEmail)) {
            // Inline images get a max-width style so they are scaled to the width of the email
            // body.
            tempTextForEmail = tempTextForEmail.replace("<img src=", "<img style=\"max-width: 100%;\" src=");
        }

        Intent newIntent = ShareIntentCreationHelper.getBaseIntentWithActionSend();
        newIntent.setType("text/html");
        newIntent.setComponent(ShareComponents.getEmailComponent());
        newIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(tempTextForEmail) ? "" : tempTextForEmail);
        if (!TextUtils.isEmpty(subject)) {
            newIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // The read grant covers both the clip data and the stream URIs. Clip data may be null when
        // there are no URIs.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        newIntent.setClipData(clipData);
        // More than one URI switches the action to ACTION_SEND_MULTIPLE with a list extra. Exactly
        // one is sent as a single stream, and none adds no stream.
        if (contentUri != null) {
            if (contentUri.size() > 1) {
                newIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                newIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUri);
            } else if (contentUri.size() == 1) {
                newIntent.putExtra(Intent.EXTRA_STREAM, contentUri.get(0));
            }
        }
        return newIntent;
    }

    /**
     * Starts from the type ShareUtils derives from the collected type codes, and changes it only
     * for long text.
     */
    private String getShareType(List<Integer> typeList, boolean isLongText) {
        String shareType = ShareUtils.getShareType(typeList);
        if (isLongText) {
            // for long text
            if ("text/plain".equals(shareType)) {
                shareType = "text/html";
            } else {
                shareType = "*/*";
            }
        }
        return shareType;
    }

    /**
     * Renders the selected PDF image region into a new bitmap and shares it as one image. A
     * missing or empty rectangle gives an empty result with no type codes.
     */
    private HandleResult handlePdfImage(Context context, PdfManager pdfManager, boolean isLocked) {
        HandleResult result = new HandleResult();
        // For Pdf image
        RectF selectedImageRect = pdfManager.getSelectedImageRect();
        if (selectedImageRect == null) {
            return result;
        }

        Bitmap imgBitmap = null;
        if (selectedImageRect.width() > 0 && selectedImageRect.height() > 0) {
            // Float sizes are truncated, so a rectangle of 100.7 by 50.2 gives a 100 by 50 bitmap.
            // A side below 1 truncates to zero, but the earlier check allows only positive float
            // sizes.
            imgBitmap = Bitmap.createBitmap((int) selectedImageRect.width(), (int) selectedImageRect.height(),
                    Bitmap.Config.ARGB_8888);
        }

        // The image is shared only if PdfManager reports that it drew into the bitmap. Otherwise
        // the result has no URI and no type code.
        if ((imgBitmap != null) && pdfManager.getSelectedImage(imgBitmap)) {
            Uri imgUri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(isLocked, context, imgBitmap, null);
            int creatorUserId = UserHandleCompat.getInstance().getUserId(0);
            result.charSequence = new HandleImage().handleImageType(context, result.contentUris, imgUri, "", creatorUserId);
            result.typeList.add(3);
        }
        return result;
    }

    /**
     * Shares the selected PDF text as both plain and rich text.
     */
    private HandleResult handlePdfText(PdfManager pdfManager) {
        HandleResult result = new HandleResult();
        String selectedText = pdfManager.getSelectedText();
        if (TextUtils.isEmpty(selectedText)) {
            LoggerBase.e(TAG, "createIntentToShare#handlePdfText# PDF Text " + "is IndexOutOfBounds");
        } else {
            LoggerBase.i(TAG, "createIntentToShare#handlePdfText# " + selectedText.length());
            // Windows line endings become single newlines so shared text does not show doubled
            // line breaks.
            selectedText = selectedText.replaceAll("\r\n", "\n");

            result.charSequence = selectedText;
            result.textSb.append(selectedText);
        }
        // The text type code is added even when the selected text was empty, so the share type is
        // still worked out as for text.
        result.typeList.add(2);
        return result;
    }

    /**
     * Stream extras come from the list the URI helper returns, not from the full list. The
     * read-permission flag is added even when no URI is attached.
     */
    private void insertUriListToIntent(Intent intent, ArrayList<Uri> contentUris) {
        ArrayList<Uri> tempContentUri = mShareToOtherAppHandler.getShareUriHelper().cutOverMaxUriCount(contentUris);

        int contentSize = tempContentUri.size();
        if (contentSize > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, tempContentUri);
        } else if (contentSize == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, tempContentUri.get(0));
        }

        LoggerBase.d(TAG, "insertUriListToIntent# action: " + intent.getAction());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Builds the ACTION_SEND base intent. The MIME type chosen earlier decides which extra keys
     * are added.
     */
    private Intent makeBaseIntent(String text, String subject, String shareType, boolean isLongText) {
        // Create intent for ACTION_SEND
        Intent newIntent = ShareIntentCreationHelper.getBaseIntentWithActionSend();
        if (!TextUtils.isEmpty(subject)) {
            newIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        newIntent.setType(shareType);

        if ("*/*".equals(shareType)) {
            newIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "audio/mp4"});

        } else if ("image/*".equals(shareType)) {
            newIntent.putExtra("ocf_resource_type", "x.com.samsung.contents.renderer.memo");
        }

        LoggerBase.d(TAG, "shareParagraph, type: " + newIntent.getType());
        // EXTRA_TEXT is left out for long text, because that text is sent as a file.
        if (!isLongText) {
            newIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? "" : text);
        }

        // For plain text with a subject but no body, the subject is moved into EXTRA_TEXT so the
        // receiver still gets some text.
        if ("text/plain".equals(shareType) && !TextUtils.isEmpty(subject) && TextUtils.isEmpty(text)) {
            newIntent.removeExtra(Intent.EXTRA_SUBJECT);
            newIntent.putExtra(Intent.EXTRA_TEXT, subject);
        }

        return newIntent;
    }

    /**
     * Shares either the selected range of a focused text box or, when it is not focused, the whole
     * box. Embedded objects are converted through ObjectSpanConverterImpl into the same result.
     */
    private HandleResult handleTextBox(Context context, ObjectManager objectManager, List<SpenObjectBase> selectedObjectList, boolean isLocked) {
        HandleResult result = new HandleResult();
        // Assumes the text box is the first selected object.
        SpenObjectShape objectTextBox = (SpenObjectShape) selectedObjectList.get(0);
        if (objectManager.isFocusedTextBox()) {
            int selectedStart = objectTextBox.getSelectedStart();
            int selectedEnd = objectTextBox.getSelectedEnd();
            int length = objectTextBox.getText().length();
            ComposerLogger.appendIntAndLog(new StringBuilder("createIntentToShare#handleTextBox#").append(length)
                    .append(", start : ").append(selectedStart).append(", end : "), selectedEnd, TAG);
            // Together these checks require 0 <= start < end <= text length. An empty selection,
            // where start equals end, is logged as out of bounds and returns an empty result with
            // no type code.
            if ((selectedEnd >= selectedStart) && (selectedStart <= length) && (selectedEnd <= length)
                    && (selectedStart >= 0) && (selectedEnd >= 0) && (selectedStart != selectedEnd)) {
                // Copies the selected range into a new text box, passing the end index minus one.
                // Example: length 10, start 2, end 5 calls copyText with 2 and 4.
                objectTextBox = ObjectTextFactory.copyText(objectTextBox,
                        objectTextBox.getSelectedStart(), objectTextBox.getSelectedEnd() - 1);
            } else {
                LoggerBase.e(TAG, "createIntentToShare#handleTextBox# Text Box is IndexOutOfBounds");
                return result;
            }
        }

        // The builder gets the result's own textSb, and the converter gets the whole result, so
        // plain text, URIs and object type codes from the box all land in this HandleResult.
        HandleTextBox.InputBuilder builder = new HandleTextBox.InputBuilder(objectTextBox)
                .setCharSequence(result.charSequence)
                .setTextSb(result.textSb)
                .setConverter(new ObjectSpanConverterImpl(context, result, isLocked));

        HandleTextBox handleTextBox = new HandleTextBox();
        CharSequence str = handleTextBox.handleText(builder.done());

        // The rich text returned by HandleTextBox replaces charSequence. Type code 2 is added
        // after any codes the converter added for embedded objects.
        result.charSequence = str;
        result.typeList.add(2);
        return result;
    }

    /**
     * Walks the selected objects in list order. Each handler gets the current charSequence and
     * returns a longer one, so images and cards appear in the rich text in selection order.
     */
    private HandleResult handleMultiType(Context context, ObjectManager objectManager,
                                         List<SpenObjectBase> selectedObjectList, boolean isLocked) {
        HandleImage handleImage = new HandleImage();
        HandleWebCard handleWebCard = new HandleWebCard();
        HandleLinkCard handleLinkCard = new HandleLinkCard();
        HandleVoice handleVoice = new HandleVoice(mShareToOtherAppHandler.getShareUriHelper());

        HandleResult result = new HandleResult();

        // For Lasso
        Bitmap lassoBitmap = null;
        // Voice handling here has no try/catch, so a ShareException from handleVoiceContent leaves
        // createIntentToShare.
        for (SpenObjectBase spenObject : selectedObjectList) {
            switch (spenObject.getType()) {
                case 0:
                    // nothing to share for this type
                    break;
                case 10:
                    // Voice content
                    handleVoice.handleVoiceContent(context, result.contentUris, (SpenObjectVoice) spenObject, isLocked);
                    result.typeList.add(10);
                    break;
                case 17:
                    // Link card
                    CharSequence objectLink;
                    objectLink = handleLinkCard.handleLink((SpenObjectLink) spenObject, result.textSb, result.charSequence);
                    result.charSequence = objectLink;
                    result.typeList.add(17);
                    break;
                case 13:
                    // Web card
                    CharSequence objectText;
                    objectText = handleWebCard.handleWeb((SpenObjectWeb) spenObject, result.textSb, result.charSequence);

                    result.charSequence = objectText;
                    result.typeList.add(13);
                    break;

                case 3:
                case 14:
                    // Image content
                    ShareCacheHelper.ReturnValueForShareDir shareDir = mShareToOtherAppHandler.getShareCacheHelper().getContextShareDir(context, isLocked);
                    // An object of this kind is skipped, with only a log line, when no share
                    // folder is available.
                    if ((shareDir == null) || TextUtils.isEmpty(shareDir.mDir)) {
                        LoggerBase.d(TAG, "createIntentToShare#handleMultiType# failed to getPathForShare");
                        break;
                    }
                    // Each object of this kind is saved to its own image file in the share folder
                    // and gets its own URI and type code.
                    String imagePath = handleImage.saveAsImage(spenObject, shareDir.mDir, "");
                    if (!TextUtils.isEmpty(imagePath) && ExceptionLogger.isValidFile(imagePath)) {
                        ComposerLogger.appendAndLog(imagePath,
                                new StringBuilder("createIntentToShare#handleMultiType# ImageContent, path: "), TAG);
                        Uri imgUri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(context, imagePath, shareDir.mUseFileProvider, "image/*");
                        int creatorUserId = UserHandleCompat.getInstance().getUserId(0);
                        result.charSequence = handleImage.handleImageType(context,
                                result.contentUris, imgUri, result.charSequence, creatorUserId);
                        result.typeList.add(3);
                    } else {
                        LoggerBase.d(TAG, "createIntentToShare#handleMultiType# failed to saveAsImage");
                    }
                    break;
                default:
                    // Objects that reach the default case share one bitmap of the whole selection.
                    // The first one fetches it and later ones skip it, so three such strokes give
                    // one image. If the fetch returns null, the next default object tries again.
                    if (lassoBitmap == null) {
                        lassoBitmap = objectManager.getSelectedObjectBitmap();
                        if (lassoBitmap != null) {
                            Uri imgUri = mShareToOtherAppHandler.getShareUriHelper().getContextShareUri(isLocked, context, lassoBitmap, null);
                            int creatorUserId = UserHandleCompat.getInstance().getUserId(0);
                            result.charSequence = handleImage.handleImageType(context, result.contentUris, imgUri, result.charSequence, creatorUserId);
                            result.typeList.add(3);
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Gives the nested converter's logging the same tag as this class.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Converter that HandleTextBox calls to replace each object placeholder in the text with
     * content from that object. It adds URIs and type codes to the shared HandleResult.
     */
    public static class ObjectSpanConverterImpl implements ConvertSpenTextToSpannable.IObjectSpanConverter {
        private Context context;
        private ShareCacheHelper cacheHelper;
        private ShareUriHelper uriHelper;
        private HandleResult handleResult;
        private boolean isLocked;
        private HandleImage handleImage;
        private HandleVoice handleVoice;
        private HandleWebCard handleWebCard;
        private HandleLinkCard handleLinkCard;

        /**
         * Makes its own cache and URI helpers instead of using those of the enclosing handler, so
         * it can be built from only a context and a result.
         */
        public ObjectSpanConverterImpl(Context context, HandleResult handleResult, boolean isLocked) {
            this.context = context;
            cacheHelper = new ShareCacheHelper();
            uriHelper = new ShareUriHelper(cacheHelper);
            this.handleResult = handleResult;
            this.isLocked = isLocked;
            handleImage = new HandleImage();
            handleVoice = new HandleVoice(uriHelper);
            handleWebCard = new HandleWebCard();
            handleLinkCard = new HandleLinkCard();
        }

        @Override
        public void convert(@NonNull List<SpenObjectSpan> spanList, @NonNull SpannableStringBuilder ssb) {
            // Spans are handled from last to first. When the list is in text order, each
            // replacement grows the text only after the spans still to be handled, so their
            // textIndex values stay correct.
            for (int i = spanList.size() - 1; i >= 0; i--) {
                convert(spanList.get(i), ssb);
            }
        }

        /**
         * Replaces the one placeholder character at the span's text index with that object's
         * content. When the image save fails or the type is unknown, the placeholder is left
         * unchanged.
         */
        private void convert(SpenObjectSpan span, SpannableStringBuilder ssb) {
            int textIndex = span.getTextIndex();
            SpenObjectBase object = span.getObject();

            CharSequence convertStr = "";
            // The image, voice, link and web cases here match those in handleMultiType. Here,
            // though, the shared text is written into the span builder instead of into the
            // result's charSequence.
            switch (object.getType()) {
                case 3:
                case 14:
                    // Image content
                    ShareCacheHelper.ReturnValueForShareDir shareDir = cacheHelper.getContextShareDir(context, isLocked);
                    // With no share folder, this embedded object is skipped and its placeholder
                    // remains in the text.
                    if ((shareDir == null) || TextUtils.isEmpty(shareDir.mDir)) {
                        LoggerBase.d(TAG, "convert# failed to getPathForShare");
                        break;
                    }
                    // The image starts from an empty convertStr, so the replacement holds only
                    // this image's content, not text accumulated from earlier spans.
                    String imagePath = handleImage.saveAsImage(object, shareDir.mDir, "");
                    if (!TextUtils.isEmpty(imagePath) && ExceptionLogger.isValidFile(imagePath)) {
                        ComposerLogger.appendAndLog(imagePath, new StringBuilder("convert# ImageContent, path: "), TAG);
                        Uri imgUri = uriHelper.getContextShareUri(context, imagePath, shareDir.mUseFileProvider, "image/*");
                        int creatorUserId = UserHandleCompat.getInstance().getUserId(0);
                        convertStr = handleImage.handleImageType(context, handleResult.contentUris, imgUri, convertStr, creatorUserId);
                        replaceObjectSpanChar(ssb, textIndex, convertStr);
                        handleResult.typeList.add(3);
                    } else {
                        LoggerBase.d(TAG, "convert# failed to saveAsImage");
                    }
                    break;

                case 10:
                    // Voice content
                    try {
                        // The voice file is attached first. If this throws a ShareException, the
                        // title is not inserted, the type code is not added, and the error is only
                        // logged.
                        handleVoice.handleVoiceContent(context, handleResult.contentUris, (SpenObjectVoice) object, isLocked);
                        String title = ((SpenObjectVoice) object).getTitle();
                        // The voice title plus a newline takes the place of the placeholder.
                        replaceObjectSpanChar(ssb, textIndex, title + "\n");

                        handleResult.typeList.add(10);
                    } catch (ShareException e) {
                        LoggerBase.e(ShareSelectedItems.getTag(), e.getMessage());
                    }
                    break;

                case 17:
                    // Link card
                    String textStr = handleLinkCard.handleLink((SpenObjectLink) object);
                    replaceObjectSpanChar(ssb, textIndex, textStr);

                    handleResult.typeList.add(17);
                    break;

                case 13:
                    // Web card
                    String objectText = handleWebCard.handleWeb((SpenObjectWeb) object);
                    replaceObjectSpanChar(ssb, textIndex, objectText);

                    handleResult.typeList.add(13);
                    break;

                // Any other object type is logged and left as the placeholder character.
                default:
                    LoggerBase.e(ShareSelectedItems.getTag(), "convert# unexpected object type");
                    break;
            }
        }

        /**
         * Always replaces exactly one character, the one-character placeholder that an object span
         * stands on.
         */
        private void replaceObjectSpanChar(SpannableStringBuilder ssb, int textIndex, CharSequence charSequence) {
            // replace the span char with the text of object content
            final int replaceStart = textIndex;
            // The replacement text may be of any length, which shifts every later index by its
            // length minus one.
            final int replaceEnd = textIndex + 1;
            ssb.replace(replaceStart, replaceEnd, charSequence);
        }
    }

    /**
     * Create clip data holding the given content uris
     */
    public ClipData makeClipData(ArrayList<Uri> contentUris) {
        // No content URIs means no clip data. The email intent then gets a null clip and relies on
        // its stream extras alone.
        if (contentUris.isEmpty()) {
            return null;
        }

        // The first URI creates the clip with no label, and each later URI is added as its own
        // item, so the clip keeps the order of contentUris.
        ClipData clip = ClipData.newRawUri(null, contentUris.get(0));
        for (int i = 1, size = contentUris.size(); i < size; i++) {
            Uri uri = contentUris.get(i);
            ClipData.Item textItem = new ClipData.Item(uri);
            clip.addItem(textItem);
        }
        return clip;
    }

}
