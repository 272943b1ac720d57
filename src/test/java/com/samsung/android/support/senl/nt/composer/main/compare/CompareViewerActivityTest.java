package com.samsung.android.support.senl.nt.composer.main.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoArgument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/** The sync-conflict compare viewer shows the first copy of the note and hands back the copy chosen. */
@RunWith(RobolectricTestRunner.class)
public class CompareViewerActivityTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private String saveNote(String name, String title) throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText(title);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), name).getPath();
        note.save(path, null);
        note.close(false);
        return path;
    }

    @Test
    public void conflictCopiesAreComparedAndTheChosenOneHandedBack() throws Exception {
        // The two copies that SyncConflictConfirmDialogPresenter.compare() hands over: the other copy, then this device's.
        ArrayList<NoteInfoArgument> copies = new ArrayList<>();
        copies.add(new NoteInfoArgument("note-1", saveNote("other.sdocx", "Other copy"), true, false));
        copies.add(new NoteInfoArgument("note-1", saveNote("mine.sdocx", "My copy"), false, false));
        Intent intent = new Intent().setClassName(mContext, "com.samsung.android.support.senl.nt.composer.main.compare.CompareViewerActivity")
                .putParcelableArrayListExtra(NoteInfoArgument.KEY_BUNDLE, copies);
        ActivityController<CompareViewerActivity> controller = Robolectric.buildActivity(CompareViewerActivity.class, intent).setup();
        CompareViewerActivity activity = controller.get();

        // The copy loads on the viewer's own thread.
        TextView title = activity.findViewById(R.id.title_text);
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Other copy", title.getText().toString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_select_second));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("compare_result", -1));
        controller.pause().stop().destroy();
    }
}
