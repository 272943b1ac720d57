package com.samsung.android.support.senl.nt.app.main.noteslist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The note list's sort bar: the sort picked in its popup reorders the notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class NoteListSortTest {
    private MemoListActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Apple was changed last, Banana first.
        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository()
                .insert(Arrays.asList(note("note-1", "Banana", 1000L), note("note-2", "Apple", 2000L)));
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.MemoList);
        mActivity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.noteslist_recyclerview);
        waitFor(() -> titles().size() == 2);
    }

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
        // The taps hold the note list's input on this test's clock, which the next test's host restarts.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.MemoList);
    }

    private static NotesDocumentEntity note(String uuid, String title, long modified) {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(uuid);
        note.setTitle(title);
        note.setFilePath("/notes/" + uuid + ".sdocx");
        note.setCreatedAt(modified);
        note.setLastModifiedAt(modified);
        return note;
    }

    /** The notes' titles as the rows show them, top down. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mList.getChildCount(); i++) {
            TextView title = mList.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString().trim().replace("\u200e", ""));
            }
        }
        return titles;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Taps the item at this position of the popup menu that is showing. */
    private void pick(int position) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = popup instanceof ListView ? (ListView) popup : popup.findViewById(android.R.id.list);
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sortByTitleReordersTheNotes() throws InterruptedException {
        assertEquals(Arrays.asList("Apple", "Banana"), titles());

        mActivity.findViewById(R.id.sortby_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(0);

        // Titles in the list's default descending order.
        waitFor(() -> titles().get(0).equals("Banana"));
        assertEquals(Arrays.asList("Banana", "Apple"), titles());
    }
}
