/*
 * Sends the open note to the reminder app as a broadcast registration request and checks whether
 * that app can be used. sendReminderIntent builds the request from three parts: an optional
 * thumbnail of the first page that holds objects or a PDF, the title plus a length-capped copy of
 * the body text, and a nested intent that reopens this note by UUID. The thumbnail is shared as a
 * content URI, with read permission granted to the reminder package.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareException;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HandleTextBox;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCacheHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareUriHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class OptionMenuReminder {
    private static final String TAG = Logger.createTag("OptionMenuReminder");
    private static final String mReminderPackageName = "com.samsung.android.app.reminder";
    /**
     * Upper limit on the body text sent as secondary text; setText makes the final cut.
     */
    private static final int MAX_REMINDER_TEXT_LENGTH = 1500;

    /**
     * Returns null if the share helper throws ShareException or returns no URI; the read grant is
     * made only for a non-null URI.
     */
    private Uri convertBitmapToUri(Context context, Bitmap bitmap) {
        Uri uri = null;
        try {
            ShareUriHelper uriHelper = new ShareUriHelper(new ShareCacheHelper());
            uri = uriHelper.getShareContentsFileProviderUri(context, bitmap, null);
            if (uri != null) {
                context.grantUriPermission("com.samsung.android.app.reminder", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (ShareException e) {
            LoggerBase.e(TAG, "convertBitmapToUri# " + e.getMessage());
        }
        return uri;
    }

    private void setText(Intent intent, SpenWNote sdoc, String remoteText) {
        intent.putExtra("primary_text", sdoc.getTitle().getText());
        // Text of 1500 characters or more is cut to its first 1499 characters, so 2000 characters
        // become 1499; shorter text and null pass through unchanged.
        if (remoteText != null && remoteText.length() >= MAX_REMINDER_TEXT_LENGTH) {
            remoteText = remoteText.substring(0, MAX_REMINDER_TEXT_LENGTH - 1);
        }
        intent.putExtra("secondary_text", remoteText);
    }

    public boolean isReminderPackageExistAndUsable(Context context) {
        // All four conditions must hold: the context is not a KMemo package, the device is a Sem
        // device, the reminder package is installed at the given minimum version, and power manage
        // mode is off.
        return !PackageManagerCompat.getInstance().isKMemoPackage(context) && DeviceInfo.isSemDevice()
                && PackageManagerCompat.getInstance().isPackageInstalled(context, mReminderPackageName, 120000000)
                && !DeviceUtils.isPowerManageMode(context);
    }

    public void sendReminderIntent(Activity activity, SpenWNote sdoc, TextManager textManager, String sdocUuid, MdeInfo mdeInfo) {
        // The receiver class name depends on the platform level: Android Q and later use the
        // data.eventreceiver path.
        String receiver = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "com.samsung.android.app.reminder.data.eventreceiver.ShareViaReceiver"
                : "com.samsung.android.app.reminder.eventreceiver.ShareViaReceiver";

        Intent intent = new Intent("com.samsung.android.app.reminder.action.REGISTER");
        intent.setClassName(mReminderPackageName, receiver);

        String noteType = "text";

        List<SpenWPage> pages = sdoc.getPageList();
        int pageCount = pages.size();
        int targetPageIndex;
        SpenWPage targetPage = null;
        // Stops at the first page that has any object or a PDF. If no page qualifies,
        // targetPageIndex ends equal to pageCount and the note is sent as text only; this also
        // covers an empty page list.
        for (targetPageIndex = 0; targetPageIndex < pageCount; targetPageIndex++) {
            targetPage = pages.get(targetPageIndex);
            if (targetPage.getObjectCount(false) > 0 || targetPage.hasPDF()) {
                break;
            }
        }

        SpenObjectTextBox bodyText = sdoc.getBodyText();
        if (targetPageIndex != pageCount) {
            // has image and set uri
            NoteCaptureControl noteCaptureControl = new NoteCaptureControl(activity);
            noteCaptureControl.setWNote(sdoc);
            noteCaptureControl.setContents(targetPage, bodyText, targetPageIndex);

            Bitmap bitmap;
            // Single page mode captures a rectangle of the note's width and the height the page
            // ratio gives for that width; other modes capture the whole target page at scale 1.
            if (sdoc.getPageMode() == SpenWNote.PageMode.SINGLE) {
                RectF rect = new RectF(0, 0, sdoc.getWidth(), ComposerPageRatio.PAGE_RATIO.getHeight(sdoc.getWidth()));
                bitmap = noteCaptureControl.captureRect(rect);
            } else {
                bitmap = noteCaptureControl.capturePage(1f);
            }
            // The capture control is closed before the bitmap is turned into a URI; a failed
            // conversion puts a null thumbnail_uri.
            noteCaptureControl.close();

            intent.putExtra("thumbnail_uri", convertBitmapToUri(activity, bitmap));
            noteType = "image";
        }

        String text = "";
        if (bodyText != null && !TextUtils.isEmpty(bodyText.getText())) {
            // The body text is copied from offset 0 to length - 1, with length capped at 1500,
            // then passed through HandleTextBox with clear-space on and the span-clearing
            // converter.
            int length = bodyText.getText().length();
            length = length > MAX_REMINDER_TEXT_LENGTH ? MAX_REMINDER_TEXT_LENGTH : length;
            SpenObjectShape spenObjectShape = ObjectTextFactory.copyText(bodyText, 0, length - 1);
            HandleTextBox.InputBuilder inputBuilder = new HandleTextBox.InputBuilder(spenObjectShape)
                    .setClearSpace(true)
                    .setConverter(new HandleTextBox.ObjectSpanClearConverterImpl());
            text = new HandleTextBox().handleText(inputBuilder.done()).toString();
        }
        setText(intent, sdoc, text);

        intent.putExtra("type", "notes");
        intent.putExtra("isHandwriting", false);
        intent.putExtra("type_detail", noteType);
        intent.putExtra("doc_type", "sdocx");

        // Nested intent the reminder app can use to open this note by UUID in a new task, clearing
        // any activities above it.
        Intent actionIntent = new Intent();
        actionIntent.setClassName("com.samsung.android.app.notes",
                "com.samsung.android.app.notes.nativecomposer.NativeComposerReminderTriggerActivity");
        actionIntent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
        actionIntent.putExtra("sdoc_uuid", sdocUuid);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The shared-space extras are added only when the MDE info has a non-empty space ID.
        if (mdeInfo != null && !TextUtils.isEmpty(mdeInfo.getSpaceId())) {
            actionIntent.putExtra("mde_space_id", mdeInfo.getSpaceId());
            actionIntent.putExtra("mde_group_id", mdeInfo.getGroupId());
            actionIntent.putExtra("mde_owner_id", mdeInfo.getOwnerId());
            actionIntent.putExtra("writer_name", mdeInfo.getCreatorName());
            actionIntent.putExtra("account_type", mdeInfo.getAccountType());
        }
        intent.putExtra("action", actionIntent);
        // Sent as a broadcast to the explicit receiver class chosen above.
        activity.sendBroadcast(intent);
    }
}
