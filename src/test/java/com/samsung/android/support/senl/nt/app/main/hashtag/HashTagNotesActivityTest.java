/*
 * Puts three notes in the database, gives two of them the tag "work", and opens the tag notes
 * screen for that tag through the class that the access handler returns. It then waits for the
 * list adapter to hold two note rows and checks that both rows are laid out inside the list's
 * visible height. One helper counts note rows in the adapter, and the other counts note rows among
 * the list's laid-out children.
 */
package com.samsung.android.support.senl.nt.app.main.hashtag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.access.hashtag.HashTagAccessHandler;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** A tag tapped in a note opens the notes with that tag. */
@RunWith(RobolectricTestRunner.class)
public class HashTagNotesActivityTest {
    /** The note list adapter's view type of a note's row. */
    private static final int NOTE_ROW = 32;

    @After
    public void tearDown() {
        // Drops the database singleton built during this test, so a later test starts with a new
        // instance.
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Builds a minimal entity whose title and path come from the uuid: "tagged" gets title
     * "tagged" and path "/notes/tagged.sdocx".
     */
    private static NotesDocumentEntity note(String uuid) {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(uuid);
        note.setTitle(uuid);
        note.setFilePath("/notes/" + uuid + ".sdocx");
        return note;
    }

    @Test
    public void tagOpensTheNotesThatHaveIt() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        NotesDataRepositoryFactory notes = NotesDataRepositoryFactory.newInstance(context);
        // The untagged "other" note must not be listed, which is why two rows are expected, not
        // three.
        notes.createDocumentDataRepository().insert(Arrays.asList(note("tagged"), note("also-tagged"), note("other")));
        notes.createDocumentTagRepository().addTagsByDocUuid(Collections.singletonList("work"), "tagged");
        notes.createDocumentTagRepository().addTagsByDocUuid(Collections.singletonList("work"), "also-tagged");
        // The composer's tag reaches this screen through the class that the program's setup hands on.
        PostLaunchManager.getInstance().executeBaseLogics();
        Intent intent = new Intent(context, HashTagAccessHandler.getHashTagNotesActivityClass())
                .putExtra("key_selected_tags", new HashSet<>(Collections.singleton("work")));

        // setup() takes the activity through create, start and resume, so loading has begun once
        // this returns.
        HashTagNotesActivity activity = Robolectric.buildActivity(HashTagNotesActivity.class, intent).setup().get();

        // The notes are read on a worker thread.
        RecyclerView list = activity.findViewById(R.id.noteslist_recyclerview);
        // Runs at most 100 rounds, each moving the main looper 20 ms ahead and sleeping 20 ms so
        // the worker thread can finish. It stops once two note rows exist; if loading never
        // finishes, the assertion below fails after about two seconds.
        for (int i = 0; i < 100 && noteRows(list.getAdapter()) < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(2, noteRows(list.getAdapter()));
        // Both notes show on the screen, under the tags.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, noteRowsOnScreen(list));
    }

    /**
     * A row counts only when its top is in the half-open range from 0 up to the list height: a top
     * of 0 counts, and a top equal to the height does not.
     */
    private static int noteRowsOnScreen(RecyclerView list) {
        int onScreen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildViewHolder(row).getItemViewType() == NOTE_ROW && row.getTop() >= 0 && row.getTop() < list.getHeight()) {
                onScreen++;
            }
        }
        return onScreen;
    }

    /**
     * Counts adapter positions rather than children, so rows not yet laid out still count, and
     * positions of any other view type are skipped.
     */
    private static int noteRows(RecyclerView.Adapter<?> list) {
        int noteRows = 0;
        for (int position = 0; position < list.getItemCount(); position++) {
            if (list.getItemViewType(position) == NOTE_ROW) {
                noteRows++;
            }
        }
        return noteRows;
    }
}
