/*
 * Builds share Intents for a note. createIntentNotePicker gathers three kinds of content in a
 * fixed order: exported text, rendered page images, then voice recordings. Each step adds URIs to
 * one shared list and type codes to a list that ShareUtils.getShareType turns into a MIME type,
 * and the URIs are then put into the Intent with read grants. createIntentUUIDPicker instead sends
 * a note uuid with a square preview image. All helpers share one ShareCacheHelper, and cancel()
 * sets a flag that the note path checks between stages.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CreateIntentForPicker {
    private static final String TAG = Logger.createTag("CreateIntentForPicker");
    public static final int CALENDAR_SHARE_IMAGE_SIZE_DP = 68;
    /**
     * Only cancel() writes this, and only ever to true, so once it is set every later
     * createIntentNotePicker call on this instance returns an empty Intent.
     */
    private boolean mIsCanceled = false;

    private final ShareCacheHelper mShareCacheHelper;
    private final ShareUriHelper mShareUriHelper;
    private final MakeUriHelper mMakeUriHelper;

    /**
     * The URI helper and the image/text helper get the same ShareCacheHelper, so they use the same
     * share cache.
     */
    public CreateIntentForPicker() {
        mShareCacheHelper = new ShareCacheHelper();
        mShareUriHelper = new ShareUriHelper(mShareCacheHelper);
        mMakeUriHelper = new MakeUriHelper(mShareCacheHelper);
    }

    /**
     * Text is handled first, so a cancel during export skips image rendering. Images then go into
     * uriList ahead of voice files, which fixes their order in EXTRA_STREAM.
     */
    public Intent createIntentNotePicker(Context context, SpenWNote spenNote, ShareData shareData,
            String appId) {
        StringBuilder shareText = new StringBuilder();
        ArrayList<Integer> shareTypeList = new ArrayList<>();
        handleText(spenNote, shareText, shareTypeList);
        if (mIsCanceled) {
            return new Intent();
        }

        ArrayList<Uri> uriList = new ArrayList<>();
        handleDrawRect(context, spenNote, shareData, uriList, shareTypeList);
        handleVoice(context, spenNote, uriList, shareTypeList);
        // This second check catches a cancel made while images or voice files were being produced;
        // the work already done is thrown away.
        if (mIsCanceled) {
            return new Intent();
        }

        Intent intent = new Intent();
        String title = spenNote.getTitle().getText();
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        String text = shareText.toString().trim();
        String type = ShareUtils.getShareType(shareTypeList);
        if (!TextUtils.isEmpty(text) && text.length() >= 150000) {
            // If text length is at least 150,000 characters, make a html file and share
            createHtmlFile(context, spenNote, uriList, text);
            type = "text/plain".equals(type) ? "text/html" : "*/*";
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? "" : text);
        }

        // A plain-text share with a title but no body would otherwise send an empty text, so the
        // title is moved from the subject into the text.
        if ("text/plain".equals(type) && !TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            intent.removeExtra(Intent.EXTRA_SUBJECT);
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }

        ComposerLogger.log("createIntentNotePicker, type: ", type, TAG);
        insertUriListToIntent(context, intent, uriList, appId);
        return intent;
    }

    /** create intent for sharing a note by its uuid with a preview image */
    public Intent createIntentUUIDPicker(Context context, String captureFileUuid,
                                         @NonNull String captureFilePath, String appId) {

        Intent uuidIntent = new Intent();
        uuidIntent.putExtra("application/sdocuuid", captureFileUuid);

        // Generate Bitmap for Calendar
        Bitmap captureBitmap = BitmapFactory.decodeFile(captureFilePath);

        // Side length of the square preview in pixels, for example 204 px if the 68 dp are
        // converted at a density of 3.
        int maxSquareSize = (int) ResourceUtils.convertDpToPixel(context, CALENDAR_SHARE_IMAGE_SIZE_DP);
        int bgColor = ResourceUtils.getColor(context, R.color.composer_main_background_light);
        try {
            // If bitmap is null, set background only as empty image
            if (captureBitmap == null) {
                LoggerBase.d(TAG, "createIntentUUIDPicker# captureBitmap is null");
                captureBitmap = Bitmap.createBitmap(maxSquareSize, maxSquareSize, Bitmap.Config.ARGB_8888);
                captureBitmap.eraseColor(bgColor);
            } else if (captureBitmap.getHeight() < maxSquareSize) {
                FrameLayout layout = new FrameLayout(context);
                layout.setBackgroundColor(bgColor);
                ImageView iv = new ImageView(context);
                iv.setImageBitmap(captureBitmap);
                iv.setLayoutParams(new FrameLayout.LayoutParams(maxSquareSize, maxSquareSize));
                layout.addView(iv);
                // The same EXACTLY spec is used for width and height, so the layout measures as a
                // square before it is drawn.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxSquareSize,
                        View.MeasureSpec.EXACTLY);
                layout.measure(widthMeasureSpec, widthMeasureSpec);
                layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

                Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                layout.draw(canvas);
                captureBitmap = bitmap;
            } else {
                // Captures at least as tall as the square are scaled straight to it, so their
                // aspect ratio is not kept.
                captureBitmap = Bitmap.createScaledBitmap(captureBitmap, maxSquareSize, maxSquareSize,
                        true);
            }
            // Passes false where createHtmlFile passes the note's lock state.
            Uri uri = mShareUriHelper.getContextShareUri(false, context, captureBitmap, null);
            if (uri != null) {
                context.grantUriPermission(appId, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uuidIntent.putExtra(Intent.EXTRA_STREAM, uri);
                uuidIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (Exception e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("createIntentUUIDPicker# "), TAG);
        }
        // The bitmap is recycled once the share URI has been produced, and on the exception path
        // as well.
        if (captureBitmap != null) {
            captureBitmap.recycle();
        }
        return uuidIntent;
    }

    /**
     * A null or missing file adds nothing. The random uuid is passed along with the lock state to
     * getContextShareUri.
     */
    private void createHtmlFile(Context context, SpenWNote spenNote, ArrayList<Uri> uriList, String text) {
        File file = ShareHtmlFile.createHtmlFile(context, text);
        if (file != null && file.exists()) {
            boolean isLocked = LockUtils.isLocked(spenNote);
            String uuid = UUID.randomUUID().toString();
            Uri uri = mShareUriHelper.getContextShareUri(isLocked, context, file.getAbsolutePath(), uuid, null);
            if (uri != null) {
                uriList.add(uri);
            }
        }
    }

    /**
     * True if the body text contains object spans, or if any page has drawn objects or a PDF;
     * these are the cases that need a rendered image.
     */
    private boolean hasDrawRect(SpenWNote spenNote) {
        boolean result = false;
        List<?> objectSpanList = spenNote.getBodyText().getObjectSpan();
        if (objectSpanList != null && !objectSpanList.isEmpty()) {
            result = true;
        } else {
            for (SpenWPage page : spenNote.getPageList()) {
                if (!page.getDrawnRectOfAllObject().isEmpty() || page.hasPDF()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Stops without adding anything when there is nothing drawn or no share directory. The file
     * name comes from the share title and last-modified time, and makeImage may return several
     * paths, one base path being given. Type code 3 is recorded only when at least one URI
     * results.
     */
    private void handleDrawRect(Context context, SpenWNote spenNote, ShareData shareData, ArrayList<Uri> uriList,
            ArrayList<Integer> shareTypeList) {
        if (!hasDrawRect(spenNote)) {
            return;
        }
        boolean isLocked = LockUtils.isLocked(spenNote);
        ShareCacheHelper.ReturnValueForShareDir shareDir = mShareCacheHelper.getContextShareDir(context, isLocked);
        if (shareDir == null || TextUtils.isEmpty(shareDir.mDir)) {
            return;
        }

        String imagePath = ShareUtils.generateNewFilePath(shareDir.mDir,
                shareData.getTitle(), shareData.getLastModifiedTime(), "jpg");

        ArrayList<String> imagePathList = mMakeUriHelper.makeImage(context, spenNote, imagePath);
        ArrayList<Uri> uris = mShareUriHelper
                .getContextShareUri(context, imagePathList, shareDir.mUseFileProvider, "image/*");
        if (uris != null && !uris.isEmpty()) {
            uriList.addAll(uris);
            shareTypeList.add(3);
        }
    }

    /**
     * The second element of the exported pair decides whether the first is appended and type code
     * 2 is recorded.
     */
    private void handleText(SpenWNote spenNote, StringBuilder containText, ArrayList<Integer> shareTypeList) {
        Pair stringPair = mMakeUriHelper.exportText(spenNote);
        if (!TextUtils.isEmpty((CharSequence) stringPair.second)) {
            containText.append((CharSequence) stringPair.first);
            shareTypeList.add(2);
        }
    }

    /**
     * Type code 10 is added once per voice data entry and once per voice object found in the body
     * and on each page, whether or not the handler added a URI for it.
     */
    private void handleVoice(Context context, SpenWNote spenNote, ArrayList<Uri> uriList,
                             ArrayList<Integer> shareTypeList) {
        boolean isLocked = LockUtils.isLocked(spenNote);

        HandleVoice hv = new HandleVoice(mShareUriHelper);
        ArrayList<SpenVoiceData> voices = spenNote.getVoiceDataList();
        if (voices != null) {
            for (SpenVoiceData data : voices) {
                hv.handleVoiceData(context, uriList, data, isLocked);
                shareTypeList.add(10);
            }
        }

        // Voice data on object
        handleVoiceContent(context, uriList, shareTypeList, isLocked, spenNote.getBodyObjectList(512));
        for (SpenWPage page : spenNote.getPageList()) {
            handleVoiceContent(context, uriList, shareTypeList, isLocked, page.getObjectList(512));
        }
    }

    /**
     * Every element is cast to SpenObjectVoice, so the list must hold only voice objects or a
     * ClassCastException follows.
     */
    private void handleVoiceContent(Context context, ArrayList<Uri> uriList, ArrayList<Integer> shareTypeList,
                                    boolean isLocked, ArrayList<SpenObjectBase> voiceContents) {
        if (voiceContents == null) {
            return;
        }
        HandleVoice hv = new HandleVoice(mShareUriHelper);
        for (SpenObjectBase co : voiceContents) {
            hv.handleVoiceContent(context, uriList, (SpenObjectVoice) co, isLocked);
            shareTypeList.add(10);
        }
    }

    /**
     * The list is first cut to the helper's maximum count, and only the URIs that remain are
     * granted to appId and attached.
     */
    private void insertUriListToIntent(Context context, Intent intent, ArrayList<Uri> uriList, String appId) {
        uriList = mShareUriHelper.cutOverMaxUriCount(uriList);
        for (Uri url : uriList) {
            context.grantUriPermission(appId, url, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        LoggerBase.d(TAG, "insertUriListToIntent, action: " + intent.getAction());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Also cancels the helper that produces images and text, so a run already in progress can stop
     * early.
     */
    public void cancel() {
        LoggerBase.d(TAG, "cancel ");
        mIsCanceled = true;
        mMakeUriHelper.cancel();
    }
}
