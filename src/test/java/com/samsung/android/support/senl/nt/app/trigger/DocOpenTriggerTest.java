package com.samsung.android.support.senl.nt.app.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** Another app asks, through the manifest's trigger activity, for a note to be opened. */
@RunWith(RobolectricTestRunner.class)
public class DocOpenTriggerTest {
    private static final String ACTION_OPEN_MEMO = "com.samsung.android.app.notes.ACTION_OPEN_MEMO";
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void tearDown() throws Exception {
        NotesDatabaseManager.releaseInstance();
        forgetShareRoots();
    }

    /** FileProvider keeps the share roots of the first files folder it met; each test has its own. */
    private static void forgetShareRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private DocOpenTriggerActivity open(String uuid) {
        Intent intent = new Intent(ACTION_OPEN_MEMO).setPackage(mContext.getPackageName()).putExtra("id", uuid);
        DocOpenTriggerActivity activity = Robolectric.buildActivity(DocOpenTriggerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void openMemoIntentOpensTheNoteInTheComposer() {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("note-1");
        note.setTitle("note-1");
        note.setFilePath(new File(mContext.getFilesDir(), "note-1.sdocx").getPath());
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));

        DocOpenTriggerActivity activity = open("note-1");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("note-1", started.getStringExtra("sdoc_uuid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openMemoIntentForAMissingNoteOnlyTellsTheUser() {
        DocOpenTriggerActivity activity = open("no-such-note");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(mContext.getString(R.string.unable_to_open_note), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfSharedToNotesOpensInTheComposer() throws Exception {
        // Another app shares a PDF through its content provider (here the program's own file provider).
        forgetShareRoots();
        File pdf = new File(mContext.getFilesDir(), "share/manual.pdf");
        pdf.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        Uri uri = ShareFileProvider.getUri(mContext, pdf.getPath());
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
        send.setClipData(ClipData.newRawUri("", uri));
        assertEquals(PdfToSDocTriggerActivity.class.getName(),
                mContext.getPackageManager().resolveActivity(send.setPackage(mContext.getPackageName()), 0).activityInfo.name);

        PdfToSDocTriggerActivity activity = Robolectric.buildActivity(PdfToSDocTriggerActivity.class, send).setup().get();
        // The PDF is copied and checked on a worker thread.
        Intent started = null;
        for (int i = 0; i < 200 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(ComposerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uri, started.getParcelableExtra("pdf_open_uri"));
        assertTrue(new File(started.getStringExtra("pdf_open_path")).exists());
        assertTrue(activity.isFinishing());
    }
}
