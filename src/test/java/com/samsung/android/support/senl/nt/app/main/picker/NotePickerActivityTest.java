/*
 * Drives NotePickerActivity through three launches: an ACTION_PICK that returns a picked note's
 * body text, the same pick with its two folder tabs, and an ACTION_SEND share that goes on to the
 * composer. Tests that need a note write a real SpenWNote file and store it through
 * DocumentWriteResolver before the picker starts. They then pump the main looper in 20 ms
 * fake-time steps, with real sleeps between, until the list shows or drops the expected row. Input
 * hold times are released around each test and the database singleton after each, so one test's
 * state does not carry into the next.
 */
package com.samsung.android.support.senl.nt.app.main.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Another app asks for a note (ACTION_PICK); the note picked goes back to it as its text; tabs switch between all notes and the folders; an "add to note" share opens a new note. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class NotePickerActivityTest {
    private final Application mContext = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so held input from any earlier test is also dropped.
     */
    @Before
    @After
    public void releaseInput() {
        // Taps hold the list's input on a test's clock, which the next test's host restarts.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
            // Both hold kinds are released for every tag, since a tap may leave either one set.
            UserInputSkipper.releaseHoldingSingleActionEventTimeByTag(tag);
        }
    }

    @After
    public void tearDown() {
        // Releases the database so the next test opens its own instead of this one's.
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void pickedNoteGoesBackToTheAppThatAskedForIt() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // Granted before the picker starts, so its storage permission check passes.
        shadowOf(mContext).grantPermissions(PermissionCompat.getStoragePermissions(4));
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Recipes");
        note.getBodyText().insertText("Bread", 0);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), "recipes.sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-r");
        // Asserting the save makes a failed write fail here, rather than later as a row that never
        // shows.
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        Intent pick = new Intent(Intent.ACTION_PICK).setPackage(mContext.getPackageName());
        // Confirms the package's manifest routes an ACTION_PICK to the picker before the picker is
        // built directly.
        assertEquals(NotePickerActivity.class.getName(), mContext.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        NotePickerActivity picker = Robolectric.buildActivity(NotePickerActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.noteslist_recyclerview);
        View row = null;
        // Up to 100 rounds of 20 ms fake time, scanning the attached rows after each for a title
        // containing "Recipes".
        for (int i = 0; i < 100 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView title = list.getChildAt(j).findViewById(R.id.title);
                if (title != null && title.getText().toString().contains("Recipes")) {
                    row = list.getChildAt(j);
                }
            }
        }
        // The click goes on the row's card view.
        row.findViewById(R.id.root_cardview).performClick();
        // Up to 200 rounds of 20 ms for the picker to finish after the pick.
        for (int i = 0; i < 200 && !picker.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The returned text is the note's body, "Bread", not its title.
        assertEquals("Bread", shadowOf(picker).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void folderTabsSwitchTheListBetweenAllNotesAndMyFolders() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        shadowOf(mContext).grantPermissions(PermissionCompat.getStoragePermissions(4));
        // A folder under My folders, to hold the note saved below.
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentCategoryTreeRepository()
                .insert(new NotesCategoryTreeEntity("folder-w", FolderConstants.MyFolders.UUID, "Work", null));
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Recipes");
        note.appendPage();
        String path = new File(mContext.getFilesDir(), "recipes.sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("note-r");
        entity.setCategoryUuid("folder-w");
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);

        NotePickerActivity picker = Robolectric.buildActivity(NotePickerActivity.class,
                new Intent(Intent.ACTION_PICK).setPackage(mContext.getPackageName())).setup().get();
        RecyclerView list = picker.findViewById(R.id.noteslist_recyclerview);
        // The first tab lists the note even though it sits inside a folder.
        assertTrue(waitFor(list, "Recipes", true));
        TabLayout tabs = picker.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());

        // My folders lists the folders, not the notes inside them.
        tabs.getTabAt(1).select();
        // Passes once "Recipes" is gone from the list.
        assertTrue(waitFor(list, "Recipes", false));
        tabs.getTabAt(0).select();
        assertTrue(waitFor(list, "Recipes", true));
    }

    @Test
    public void anAddToNoteShareOpensANewNoteThatMayReadTheSharedFile() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        shadowOf(mContext).grantPermissions(PermissionCompat.getStoragePermissions(4));
        // A picture shared as the share sheet hands it on: in the clip data too, with its read grant.
        Uri photo = Uri.parse("content://com.example.gallery/photo.png");
        Intent share = new Intent(Intent.ACTION_SEND).setPackage(mContext.getPackageName()).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, photo).putExtra("action_send_addition", "com.example.gallery")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The URI is repeated in the clip data, where the read grant flag applies, as well as in
        // EXTRA_STREAM.
        share.setClipData(ClipData.newRawUri(null, photo));

        NotePickerActivity picker = Robolectric.buildActivity(NotePickerActivity.class, share).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No note is open, so the shared picture goes into a new note, whose editor may read it.
        Intent composer = shadowOf(picker).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        // The read grant flag must be passed on, or the editor could not open the shared URI.
        assertTrue((composer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Whether the list comes to show (or no longer show) the text within 4 s. */
    private static boolean waitFor(RecyclerView list, String text, boolean shown) throws InterruptedException {
        // Each round first advances the looper 20 ms and then checks. found.isEmpty() != shown is
        // true when the text is present while shown is true, or absent while shown is false. The
        // method gives up and returns false after 200 rounds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ArrayList<View> found = new ArrayList<>();
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty() != shown) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
