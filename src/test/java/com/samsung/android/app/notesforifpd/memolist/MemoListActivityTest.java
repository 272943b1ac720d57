package com.samsung.android.app.notesforifpd.memolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The program's start: the launcher that the manifest names comes up with the note list, on a tablet with the drawer bar beside it. */
@RunWith(RobolectricTestRunner.class)
public class MemoListActivityTest {
    /** The note list adapter's view type of a note's row (folder and header rows have others). */
    private static final int NOTE_ROW = 32;

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void launcherShowsTheNoteList() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MemoListActivity.class.getName(), intent.getComponent().getClassName());

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment notes = activity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        assertNotNull(notes);
        assertTrue(notes.isResumed());
        assertNotNull(notes.getView());
        // The launch work queued on the post-launch manager ran once the window was drawn.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PhoneDrawerFragment"));
    }

    @Test
    public void noteListShowsStoredNotes() {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("note-1");
        note.setTitle("Shopping");
        note.setFilePath("/notes/note-1.sdocx");
        note.setCreatedAt(1000L);
        note.setLastModifiedAt(2000L);
        NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository().insert(note);

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.Adapter<?> list = ((RecyclerView) activity.findViewById(R.id.noteslist_recyclerview)).getAdapter();
        int noteRows = 0;
        for (int position = 0; position < list.getItemCount(); position++) {
            if (list.getItemViewType(position) == NOTE_ROW) {
                noteRows++;
            }
        }
        assertEquals(1, noteRows);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletScreenShowsTheDrawerBarBesideTheNoteList() {
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("NotesFragment").isResumed());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_all_notes).getVisibility());
    }
}
