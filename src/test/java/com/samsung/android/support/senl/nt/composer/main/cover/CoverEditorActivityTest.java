/*
 * Exercises the cover editor through the note editor's menu. editCover taps the edit-cover item
 * and rebuilds the started activity from its intent. It turns the cover on, fills the title and
 * summary, runs an optional extra step, and backs out. It then returns the result to the editor by
 * calling onActivityResult. The tests read the note's CoverDataSource after one edit, after a
 * sticker is picked, and after the note is saved, closed and reopened by uuid.
 */
package com.samsung.android.support.senl.nt.composer.main.cover;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.documents.data.CoverDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/** The editor's "edit cover" menu opens the cover editor on the note; the cover it saves comes back to the note. */
@RunWith(RobolectricTestRunner.class)
public class CoverEditorActivityTest {
    private OpenEditor editor;

    @After
    public void close() {
        editor.close();
    }

    @Test
    public void coverEditedFromTheEditorMenuIsSavedToTheNote() {
        editor = new OpenEditor();
        editCover("Trip", "Three days by the sea");
        CoverDataSource saved = editor.composer.getComposerModel().getDocState().getCoverDataSource();
        assertTrue(saved.isEnabled());
        assertEquals("Trip", saved.getTitle());
        assertEquals("Three days by the sea", saved.getSummary());
    }

    @Test
    public void stickerPickedFromTheCoverEditorsListGoesToTheNotesCover() {
        editor = new OpenEditor();
        // A one-slot array lets the lambda record the chosen sticker's id, since a lambda cannot
        // assign a local variable of the enclosing method.
        String[] picked = new String[1];
        editCover("Trip", "Three days by the sea", cover -> {
            cover.findViewById(R.id.badge_icon).performClick();
            idle();
            // The list shows its stickers side by side.
            RecyclerView stickers = cover.findViewById(R.id.badge_recyclerview);
            assertTrue(stickers.getChildCount() > 1);
            View sticker = stickers.getChildAt(0);
            // The sticker's adapter position indexes CoverData.createCategoryList(), and the first
            // value of that entry is the id the note's cover should end up with.
            picked[0] = CoverData.createCategoryList().get(stickers.getChildAdapterPosition(sticker)).first;
            sticker.performClick();
        });
        assertEquals(picked[0], editor.composer.getComposerModel().getDocState().getCoverDataSource().getCategoryUuid());
    }

    @Test
    public void coverKeepsItsTitleWhenTheNoteIsSavedAndOpenedAgain() {
        editor = new OpenEditor();
        editor.composer.getTextManager().changeSelectedText("Milk, bread, apples");
        editCover("Weekly shop", "For Saturday");
        String uuid = editor.composer.getComposerModel().getDocInfo().getUuid();
        // Back closes the note, which saves it.
        for (int i = 0; i < 2 && !editor.controller.get().isFinishing(); i++) {
            editor.controller.get().onBackPressed();
            idle();
        }
        editor.close();
        // Polls the document repository up to 500 rounds until a row with the note's uuid exists,
        // so the reopen below reads the saved note.
        for (int i = 0; i < 500 && NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication())
                .createDocumentDataRepository().get(uuid) == null; i++) {
            idle();
        }

        // Opens a fresh editor on the same uuid; the cover fields checked next come from the saved
        // note, not from the closed editor.
        editor = new OpenEditor(uuid);
        CoverDataSource cover = editor.composer.getComposerModel().getDocState().getCoverDataSource();
        assertEquals("Weekly shop", cover.getTitle());
        assertEquals("For Saturday", cover.getSummary());
        assertTrue(cover.isEnabled());
    }

    private void editCover(String title, String summary) {
        editCover(title, summary, cover -> { });
    }

    /** Edits the note's cover from the editor's menu, as the user does, and hands its result back to the editor. */
    private void editCover(String title, String summary, Consumer<CoverEditorActivity> edit) {
        assertTrue(shadowOf(editor.controller.get()).clickMenuItem(R.id.action_edit_cover));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(editor.controller.get()).getNextStartedActivityForResult();
        assertEquals(CoverEditorActivity.class.getName(), started.intent.getComponent().getClassName());

        // setup() takes the cover editor through create, start and resume, so its switch and text
        // fields exist before they are set.
        ActivityController<CoverEditorActivity> cover = Robolectric.buildActivity(CoverEditorActivity.class, started.intent).setup();
        ((SwitchCompat) cover.get().findViewById(R.id.cover_switch)).setChecked(true);
        ((EditText) cover.get().findViewById(R.id.edit_title)).setText(title);
        ((EditText) cover.get().findViewById(R.id.edit_summary)).setText(summary);
        edit.accept(cover.get());
        // Leaving by back must set RESULT_OK, which is asserted before the result is passed on.
        cover.get().onBackPressed();
        idle();
        ShadowActivity result = shadowOf(cover.get());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The note list shows the cover from its preview image.
        String uuid = editor.composer.getComposerModel().getDocInfo().getUuid();
        // Checks that the rectangular captured file exists for this note's uuid after the editor
        // is left.
        assertTrue(CoverEditorUtils.getExistCapturedFile(cover.get(), uuid, CoverCreator.ThumbnailType.RECT));

        // Passes the cover editor's result to the note editor under the request code it used; this
        // is how the edited cover reaches getCoverDataSource in the tests.
        editor.controller.get().onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
        idle();
    }
}
