package com.samsung.android.support.senl.nt.composer.main.base.view;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract.ShareType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The editor toolbar's more button opens the editor's more menu, whose share and export make files of the note. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarMoreMenuTest {
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private OpenEditor mEditor;
    private Activity mActivity;

    @Before
    public void openNoteWithAnOfficeApp() throws Exception {
        // An office app that opens Word and PowerPoint files, for which the share menu offers those types.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName office = new ComponentName("com.example.office", "Open");
        packages.addActivityIfNotPresent(office);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType(DOCX);
        filter.addDataType(PPTX);
        packages.addIntentFilterForActivity(office, filter);
        // The file provider keeps the roots of the first test's files folder; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        mEditor = new OpenEditor();
        mActivity = mEditor.controller.get();
        mEditor.composer.getTextManager().setTitle("Beach trip");
        mEditor.composer.getTextManager().changeSelectedText("Pack sunscreen");
    }

    @After
    public void close() {
        mEditor.close();
    }

    /** Taps the toolbar's more button, then the more menu's item of this id. */
    private void tapMoreMenuItem(int itemId) {
        mActivity.findViewById(R.id.action_more).performClick();
        View row = tapInLatestPopup(R.id.card_menu_recycler_view, itemId, null);
        // The row shows its item's title alone: a card item has no icon, and no badge here.
        assertEquals(1, shownViews(row));
    }

    private static int shownViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (!(view instanceof ViewGroup)) {
            return 1;
        }
        int count = 0;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownViews(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** Scrolls the latest popup's list to the row that has this id, or that reads as this text, taps it and gives it. */
    private View tapInLatestPopup(int listId, int rowId, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (row.getId() == rowId || text != null && text.contentEquals(((TextView) row.findViewById(R.id.item_text)).getText())) {
                    row.performClick();
                    idle();
                    return row;
                }
            }
        }
        fail("no row " + rowId + " " + text);
        return null;
    }

    /** Shares the note from the more menu as this type and returns the intent that the chooser is handed. */
    private Intent shareIntent(ShareType type) {
        // The whiteboard this program is for shares its files through its own file provider.
        ShadowBuild.setModel("WAF65");
        ShadowBuild.setBrand("samsung");
        tapMoreMenuItem(R.id.action_share);
        tapInLatestPopup(R.id.popup_menu_recycler_view, 0, mActivity.getString(type.resId));
        Intent chooser = null;
        for (int i = 0; i < 500 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); i++) {
            idle();
            chooser = shadowOf(mActivity).getNextStartedActivity();
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Shares the note from the more menu as this type and returns the file that the chooser is handed. */
    private File share(ShareType type, String mimeType) {
        Intent send = shareIntent(type);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mimeType, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        return new File(ShareFileProvider.getShareDir(mActivity), uri.getLastPathSegment());
    }

    /** The text of every entry of an Office file (a zip of XML parts). */
    private static String officeText(File file) throws Exception {
        StringBuilder text = new StringBuilder();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    text.append(bytes.toString(StandardCharsets.UTF_8));
                }
            }
        }
        return text.toString();
    }

    @Test
    public void shareAsPdfHandsAPdfOfTheNote() throws Exception {
        File pdf = share(ShareType.PDF, "application/pdf");
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-") && text.contains("(Beach trip) Tj") && text.contains("(Pack sunscreen) Tj"));
    }

    @Test
    public void shareAsImageHandsAnImageOfEachPage() throws Exception {
        // A note of two pages (the note keeps a last page after them, which the page list shows as its add item).
        SpenWNote note = mEditor.composer.getComposerModel().getDoc();
        mEditor.composer.insertNewPageByCurrentPage(mEditor.composer.getCurrentPageIndex());
        idle();
        assertEquals(3, note.getPageCount());
        Intent send = shareIntent(ShareType.IMAGE);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        for (int i = 0; i < images.size(); i++) {
            File image = new File(ShareFileProvider.getShareDir(mActivity), images.get(i).getLastPathSegment());
            // Each is a JPEG of its page's size.
            byte[] jpeg = Files.readAllBytes(image.toPath());
            assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getPath(), size);
            assertEquals(note.getPage(i).getWidth(), size.outWidth);
            assertEquals(note.getPage(i).getHeight(), size.outHeight);
        }
    }

    @Test
    public void shareAsWordHandsADocxOfTheNote() throws Exception {
        String text = officeText(share(ShareType.DOC, DOCX));
        assertTrue(text.contains("<w:t>Pack sunscreen</w:t>"));
    }

    @Test
    public void shareAsPowerPointHandsAPptxOfTheNote() throws Exception {
        String text = officeText(share(ShareType.PPTX, PPTX));
        assertTrue(text, text.contains("Pack sunscreen"));
    }

    @Test
    public void exportAsWordWritesADocxToTheFolderPicked() throws Exception {
        // The device's file manager, which picks the folder.
        PackageInfo myFiles = new PackageInfo();
        myFiles.packageName = "com.sec.android.app.myfiles";
        myFiles.applicationInfo = new ApplicationInfo();
        myFiles.applicationInfo.packageName = myFiles.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(myFiles);
        ShadowEnvironment.addExternalDir("storage");
        tapMoreMenuItem(R.id.action_export);
        tapInLatestPopup(R.id.popup_menu_recycler_view, 0, mActivity.getString(ShareType.DOC.resId));
        assertEquals("com.sec.android.app.myfiles.PICK_SELECT_PATH", shadowOf(mActivity).getNextStartedActivity().getAction());

        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Documents");
        assertTrue(folder.mkdirs());
        mEditor.controller.get().onActivityResult(ComposerRequestCode.Export.getId(), Activity.RESULT_OK, new Intent().putExtra("FILE", folder.getPath()));
        idle();
        // The name dialog offers a name; its OK writes the file.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast tells that the file is saved.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            idle();
        }
        File docx = folder.listFiles()[0];
        assertTrue(docx.getName().endsWith(".docx"));
        assertTrue(officeText(docx).contains("<w:t>Pack sunscreen</w:t>"));
    }
}
