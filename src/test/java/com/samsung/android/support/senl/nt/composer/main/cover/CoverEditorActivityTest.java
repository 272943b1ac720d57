package com.samsung.android.support.senl.nt.composer.main.cover;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.model.documents.data.CoverDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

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
        // The renderer's first layout, after which the editor takes activity results.
        editor.composer.onInitLayoutFinished();
        assertTrue(shadowOf(editor.controller.get()).clickMenuItem(R.id.action_edit_cover));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(editor.controller.get()).getNextStartedActivityForResult();
        assertEquals(CoverEditorActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<CoverEditorActivity> cover = Robolectric.buildActivity(CoverEditorActivity.class, started.intent).setup();
        ((SwitchCompat) cover.get().findViewById(R.id.cover_switch)).setChecked(true);
        ((EditText) cover.get().findViewById(R.id.edit_title)).setText("Trip");
        ((EditText) cover.get().findViewById(R.id.edit_summary)).setText("Three days by the sea");
        cover.get().onBackPressed();
        idle();
        ShadowActivity result = shadowOf(cover.get());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The note list shows the cover from its preview image.
        String uuid = editor.composer.getComposerModel().getDocInfo().getUuid();
        assertTrue(CoverEditorUtils.getExistCapturedFile(cover.get(), uuid, CoverCreator.ThumbnailType.RECT));

        editor.controller.get().onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
        idle();
        CoverDataSource saved = editor.composer.getComposerModel().getDocState().getCoverDataSource();
        assertTrue(saved.isEnabled());
        assertEquals("Trip", saved.getTitle());
        assertEquals("Three days by the sea", saved.getSummary());
    }
}
