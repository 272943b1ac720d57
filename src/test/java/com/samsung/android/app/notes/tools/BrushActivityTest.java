package com.samsung.android.app.notes.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.support.senl.addons.R;
import com.samsung.android.support.senl.addons.brush.model.BrushModel;
import com.samsung.android.support.senl.addons.brush.view.BrushView;
import com.samsung.android.support.senl.addons.executor.BrushExecuteIntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

/** The brush opens from its intent builder's intent; a stroke drawn there is undone, redone and saved by done. */
@RunWith(RobolectricTestRunner.class)
public class BrushActivityTest {
    @Test
    public void aStrokeIsUndoneRedoneAndSavedByDone() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = caller.getFilesDir();
        File out = new File(dir, "brush.spp");
        // as the composer starts the brush
        Intent intent = new BrushExecuteIntentBuilder().setOutputPaintingDocPath(out.getPath())
                .setOutputThumbnailPath(new File(dir, "brush.jpg").getPath()).setInternalPath(dir.getPath())
                .build(caller);
        BrushActivity brush = Robolectric.buildActivity(BrushActivity.class, intent).setup().get();
        // the canvas joins its document on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BrushView view = (BrushView) brush.getSupportFragmentManager().findFragmentByTag(BrushView.TAG);
        SpenPaintingDoc doc = ((BrushModel) view.getMModel()).getSpenFacade().getPaintingDoc();

        // the engine appends each stroke the pen draws
        SpenObjectStroke stroke = new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.FountainPen");
        stroke.setPoints(new PointF[] {new PointF(10, 10), new PointF(90, 120)}, new float[] {1, 1}, new int[] {0, 8});
        doc.appendObject(stroke);
        brush.findViewById(R.id.brush_undo_button).performClick();
        assertEquals(0, doc.getObjectCount(true));
        brush.findViewById(R.id.brush_redo_button).performClick();
        assertEquals(1, doc.getObjectCount(true));

        brush.findViewById(R.id.brush_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.isFile());
        assertEquals(1, countObjects(brush, doc, out));
        assertTrue(brush.isFinishing());
    }

    private static int countObjects(Activity context, SpenPaintingDoc doc, File file) {
        try {
            return new SpenPaintingDoc(context, doc.getWidth(), doc.getHeight(), file.getPath()).getObjectCount(true);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
