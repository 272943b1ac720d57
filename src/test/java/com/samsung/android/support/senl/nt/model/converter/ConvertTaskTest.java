/*
 * Builds an old-format note on disk, with a title, a text item and a handwriting item whose pen
 * page lives in a separate attached file, then drives its conversion end to end. The word document
 * service is created directly and registered as the binder that binding to it returns. The
 * conversion intent then launches DocOpenTriggerActivity, and the test idles the main looper until
 * the activity finishes. The result is read twice: from the notes database, and by opening the new
 * file itself. setUp clears the database and folder-manager singletons before each run, and
 * tearDown destroys the activity before the service.
 */
package com.samsung.android.support.senl.nt.model.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.graphics.RectF;
import android.os.Looper;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenFillColorEffect;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.trigger.DocOpenTriggerActivity;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * An old-format (SDoc) note that the widget asks for is converted into a note of today's format,
 * its handwriting item into that note's objects and background shapes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTaskTest {
    private final Application mContext = RuntimeEnvironment.getApplication();

    /**
     * Set only once the activity is built, and tearDown keys off it; the test always assigns the
     * service field first, so a non-null controller means both are there to destroy.
     */
    private ActivityController<DocOpenTriggerActivity> mController;
    private ServiceController<NotesWordDocumentService> mService;

    /**
     * A fresh process: the folder manager that earlier tests made holds their closed database, and
     * an earlier test may have left its database, with its notes, open.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        NotesDatabaseManager.releaseInstance();
        // sInstance is static, so set(null, null) passes no target object and clears the held
        // instance.
        Field instance = FolderManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Closing disconnects the activity from the converter, which ends the conversion's block on sync. */
    @After
    public void tearDown() {
        if (mController != null) {
            // The activity is destroyed first, so it disconnects from the converter while the
            // service it is bound to still exists.
            mController.destroy();
            mService.destroy();
        }
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void widgetsOldNoteIsConvertedIntoANote() throws Exception {
        // Gives the data directory one million total, free and available blocks, so any free-space
        // reading the conversion makes on it sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        String oldPath = new File(mContext.getFilesDir(), "old.sdoc").getPath();
        SpenSDoc old = new SpenSDoc(mContext, oldPath, null, null);
        old.getTitle().setText("Old memo");
        SpenContentText text = new SpenContentText();
        text.setText("buy milk");
        old.appendContent(text);
        // A handwriting item: its page, attached as a note file, on a yellow background.
        String penPath = new File(mContext.getFilesDir(), "old.spd").getPath();
        // The 1080 and 400 match the handwriting item's object rectangle set below, so the pen
        // page and the item have the same size.
        SpenNoteDoc pen = new SpenNoteDoc(mContext, 0, 1080, 400);
        pen.appendPage();
        pen.save(penPath, false);
        pen.close();
        SpenContentHandWriting handWriting = new SpenContentHandWriting(SpenContentHandWriting.CANVAS_TYPE_FINITE);
        handWriting.attachFile(penPath);
        handWriting.setObjectRect(new RectF(0, 0, 1080, 400));
        handWriting.setBackgroundColor(0xFFFFEE00);
        old.appendContent(handWriting);
        old.save(oldPath, null, 1000L, 2000L);
        old.close();

        // The word document service, as Android binds it for the converter.
        mService = Robolectric.buildService(NotesWordDocumentService.class).create();
        Intent bind = new Intent(mContext, NotesWordDocumentService.class);
        // Robolectric does not perform real binding; this makes a bindService call for that
        // component hand back the binder from the already created service's onBind.
        shadowOf(mContext).setComponentNameAndServiceForBindService(
                new ComponentName(mContext, NotesWordDocumentService.class), mService.get().onBind(bind));

        // The action marks the intent as a widget conversion request, and the old note's id and
        // file path travel as extras.
        Intent convert = new Intent("widget.MEMO_CONVERT").setClass(mContext, DocOpenTriggerActivity.class)
                .putExtra("sdoc_uuid", "old-1").putExtra("doc_path", oldPath);
        mController = Robolectric.buildActivity(DocOpenTriggerActivity.class, convert).setup();
        DocOpenTriggerActivity activity = mController.get();
        // Polls for up to 600 rounds of 50 ms, about 30 seconds, idling the main looper each round
        // so callbacks that the background conversion posts can run; the activity finishing marks
        // the end.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());

        // Exactly one row is expected, the converted note: the title carries over, and the stored
        // path must name an existing .sdocx file.
        List<NotesDocumentEntity> notes = NotesDataRepositoryFactory.newInstance(mContext)
                .createDocumentDataRepository().getAllDataList(false);
        assertEquals(1, notes.size());
        assertEquals("Old memo", notes.get(0).getTitle());
        assertTrue(notes.get(0).getFilePath().endsWith(".sdocx"));
        assertTrue(new File(notes.get(0).getFilePath()).isFile());
        // The handwriting's background became a filled rectangle shape under its page's objects.
        SpenWNote note = new SpenWNote(mContext, notes.get(0).getFilePath(), null);
        // The object list fetched with the 1 << 6 argument must start with a shape; any other
        // object there makes this cast throw ClassCastException and fails the test.
        SpenObjectShape background = (SpenObjectShape) note.getPage(0).getObjectList(1 << 6).get(0);
        assertEquals(4, background.getShapeType());
        // getFillEffect fills the passed effect object in place, so an empty one is created first
        // and read afterwards.
        SpenFillColorEffect fill = new SpenFillColorEffect();
        background.getFillEffect(fill);
        assertEquals(0xFFFFEE00, fill.getSolidColor());
        note.close(true);
    }
}
