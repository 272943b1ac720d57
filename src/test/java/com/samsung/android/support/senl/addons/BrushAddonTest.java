package com.samsung.android.support.senl.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.support.senl.addons.executor.BrushExecuteIntentBuilder;
import com.samsung.android.support.senl.addons.executor.DataHandler;
import com.samsung.android.support.senl.addons.executor.IBrushExecuteIntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The brush add-on's jobs, run the way the composer calls them. */
@RunWith(RobolectricTestRunner.class)
public class BrushAddonTest {

    @Test
    public void theComposerStartsTheBrushActivityWithTheNotesPaintingPaths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as ExecuteOtherActivityController.executeBrushStatic builds and starts it
        activity.startActivityForResult(new BrushExecuteIntentBuilder().setInputPaintingDocPath("/in.spp")
                .setInputThumbnailPath("/in.png").setOutputThumbnailPath("/out.png")
                .setOutputPaintingDocPath("/out.spp").setInternalPath("/brush").build(activity), 7);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.getPackageName(), started.getComponent().getPackageName());
        assertEquals("com.samsung.android.app.notes.tools.BrushActivity", started.getComponent().getClassName());
        assertEquals("/in.spp", started.getStringExtra(IBrushExecuteIntentBuilder.ARG_BRUSH_INPUT_PAINTING_DOC_PATH));
        assertEquals("/out.png", started.getStringExtra(IBrushExecuteIntentBuilder.ARG_BRUSH_OUTPUT_THUMBNAIL_PATH));
        assertEquals("/brush", started.getStringExtra(IBrushExecuteIntentBuilder.ARG_INTERNAL_PATH));
        assertEquals(DataHandler.class, started.getSerializableExtra("data_handler_class"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        assertFalse(started.getBooleanExtra("tool_force_finish", true));
    }
}
