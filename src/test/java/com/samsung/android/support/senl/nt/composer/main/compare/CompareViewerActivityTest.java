/*
 * Checks the sync-conflict compare viewer with two real note files. saveNote writes each copy to
 * app storage, openConflictCopies wraps the copies in NoteInfoArgument entries and starts the
 * viewer on them, and loadedTitle polls a pane until its title shows. One test reads the first
 * pane and picks a copy through the menu. The other runs at a tablet-width qualifier with the
 * document service bound and reads both panes. Each test tears the activity down through pause,
 * stop and destroy.
 */
package com.samsung.android.support.senl.nt.composer.main.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoArgument;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/** The sync-conflict compare viewer shows the first copy of the note and hands back the copy chosen. */
@RunWith(RobolectricTestRunner.class)
public class CompareViewerActivityTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private String saveNote(String name, String title) throws Exception {
        // Builds a one-page, list-mode, portrait note 1080 wide; the title is set before saving so
        // the viewer has text to show, and the note is closed once it is written.
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText(title);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), name).getPath();
        note.save(path, null);
        note.close(false);
        return path;
    }

    /** Opens the viewer on the two copies that SyncConflictConfirmDialogPresenter.compare() hands over: the other copy, then this device's. */
    private ActivityController<CompareViewerActivity> openConflictCopies() throws Exception {
        ArrayList<NoteInfoArgument> copies = new ArrayList<>();
        // Both entries carry the same uuid, note-1, as two copies of one note would; only their
        // files and the first boolean flag differ.
        copies.add(new NoteInfoArgument("note-1", saveNote("other.sdocx", "Other copy"), true, false));
        copies.add(new NoteInfoArgument("note-1", saveNote("mine.sdocx", "My copy"), false, false));
        Intent intent = new Intent().setClassName(mContext, "com.samsung.android.support.senl.nt.composer.main.compare.CompareViewerActivity")
                .putParcelableArrayListExtra(NoteInfoArgument.KEY_BUNDLE, copies);
        return Robolectric.buildActivity(CompareViewerActivity.class, intent).setup();
    }

    /** The copy loads on the viewer's own thread: waits for the pane's title and gives it. */
    private String loadedTitle(View pane) throws Exception {
        TextView title = pane.findViewById(R.id.title_text);
        // Polls up to 500 rounds with a 20 ms sleep, about 10 seconds, running main-looper tasks
        // each round so the loader's posted update can reach the TextView; a title still empty
        // after that is returned as is and fails the caller's assertEquals.
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return title.getText().toString();
    }

    @Test
    public void conflictCopiesAreComparedAndTheChosenOneHandedBack() throws Exception {
        ActivityController<CompareViewerActivity> controller = openConflictCopies();
        CompareViewerActivity activity = controller.get();

        assertEquals("Other copy", loadedTitle(activity.findViewById(R.id.first_pan)));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_select_second));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra must be 0 here; the -1 default makes a missing extra fail instead of passing
        // by chance.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("compare_result", -1));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletBothCopiesShowSideBySide() throws Exception {
        // This device's copy opens through the document service, which the host binds on a device.
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        // Maps the service's component to the binder from its own onBind, so a bindService call
        // for that component from the viewer connects to this real service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mContext, NotesWordDocumentService.class), service.onBind(new Intent(mContext, NotesWordDocumentService.class)));
        ActivityController<CompareViewerActivity> controller = openConflictCopies();
        CompareViewerActivity activity = controller.get();

        assertEquals("Other copy", loadedTitle(activity.findViewById(R.id.first_pan)));
        assertEquals("My copy", loadedTitle(activity.findViewById(R.id.second_pan)));
        controller.pause().stop().destroy();
    }
}
