/*
 * Drives the editor's tag menu from start to end. A click on the menu item must start the tag
 * editor for a result. The test then builds that activity from the recorded intent, types a name
 * and saves. Finally it hands the result back to the editor by hand and checks the note's changed
 * tags.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.model.documents.data.TagData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The editor's tag menu opens the tag editor; the tag typed there comes back to the note. */
@RunWith(RobolectricTestRunner.class)
public class TagEditorActivityTest {
    private OpenEditor editor;

    /**
     * The editor is created inside the test, so closing it here releases it after each run.
     */
    @After
    public void close() {
        editor.close();
    }

    @Test
    public void typedTagIsSavedWithTheNotesTags() {
        editor = new OpenEditor();
        assertTrue(shadowOf(editor.controller.get()).clickMenuItem(R.id.action_add_edit_hash_tag));
        // Lets the click's queued main-looper work finish, so the started activity is recorded
        // before it is read.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(editor.controller.get()).getNextStartedActivityForResult();
        assertEquals(TagEditorActivity.class.getName(), started.intent.getComponent().getClassName());

        // Building from the recorded intent gives the tag editor whatever the note editor put into
        // it.
        ActivityController<TagEditorActivity> tags = Robolectric.buildActivity(TagEditorActivity.class, started.intent).setup();
        ((EditText) tags.get().findViewById(R.id.editor_input)).setText("Home");
        tags.get().findViewById(R.id.btn_save).performClick();
        ShadowActivity result = shadowOf(tags.get());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(tags.get().isFinishing());

        // Robolectric does not pass a result back on its own, so the request code, result code and
        // intent are forwarded here.
        editor.controller.get().onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
        idle();
        List<String> names = new ArrayList<>();
        // Only one tag was typed, so the expected list has exactly one name.
        for (TagData tag : editor.composer.getComposerModel().getDocState().getTagDataSource().cloneChangedSortedList()) {
            names.add(tag.getName());
        }
        assertEquals(List.of("Home"), names);
    }
}
