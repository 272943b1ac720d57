package com.samsung.android.support.senl.nt.app.settings.importnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Settings' import of notes from this device lists the note files on its storage, and the note list imports the one picked; other imports, already running, get the note list's downloading card. */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
    @After
    public void tearDown() {
        // The input skipper holds on the clock of each test, and the note database on its context.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Default);
        NotesDatabaseManager.releaseInstance();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static View row(RecyclerView list, String name) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void importFromThisDeviceListsTheNoteFilesAndImportsThePickedOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Trips");
        assertTrue(folder.mkdirs());
        SpenWNote note = new SpenWNote(RuntimeEnvironment.getApplication(), null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Rome");
        note.appendPage();
        note.save(new File(folder, "rome.sdocx").getPath(), null);
        note.close(false);
        assertTrue(new File(folder, "rome.txt").createNewFile());

        // What the settings' "import from this device" starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivity.class)
                .putExtra("import_type", DocTypeConstants.SDOC.ordinal());
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The storage is scanned on a worker thread.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        row(list, activity.getString(R.string.import_foldername_my_device)).findViewById(R.id.file_picker_item_container).performClick();
        // The one folder there holds the files under the storage's first folder (named by where
        // the host keeps its storage: the device's own would show "Trips").
        assertEquals(1, list.getAdapter().getItemCount());
        laidOut(list).getChildAt(0).findViewById(R.id.file_picker_item_container).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "rome.sdocx").findViewById(R.id.item_container).performClick();

        BottomNavigationView bar = activity.findViewById(R.id.inflate_bottom_navigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowLooper.idleMainLooper();
        bar.getMenu().performIdentifierAction(R.id.action_done, 0);

        assertTrue(activity.isFinishing());

        // Back to the note list, which runs the import of the picked file and lists its note.
        Intent back = shadowOf(activity).getNextStartedActivity();
        ActivityController<MemoListActivity> noteList = Robolectric.buildActivity(MemoListActivity.class, back).setup();
        RecyclerView notes = noteList.get().findViewById(R.id.noteslist_recyclerview);
        for (int i = 0; i < 200 && !titles(notes).contains("Rome"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("Rome"), titles(notes));
        noteList.pause().stop().destroy();
    }

    @Test
    public void importThatRunsAlreadyShowsTheDownloadingCardInTheNoteList() {
        // What the settings' other imports (old notes, server backups) go back to the note list with.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), MemoListActivity.class).setAction("action_import_notes");
        ActivityController<MemoListActivity> noteList = Robolectric.buildActivity(MemoListActivity.class, back).setup();
        ShadowLooper.idleMainLooper();
        TextView title = noteList.get().findViewById(R.id.tipcard_title);
        assertEquals(noteList.get().getString(R.string.sync_tipcard_impoort_downloading_title), title.getText().toString());
        noteList.pause().stop().destroy();
    }

    private static List<String> titles(RecyclerView notes) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < notes.getChildCount(); i++) {
            TextView title = notes.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString().trim().replace("\u200e", ""));
            }
        }
        return titles;
    }
}
