/*
 * Builds a pen composer view inside a Robolectric activity, sized to an exact 1080 by 1920 box,
 * and checks that it takes its full width after being given a new note. The activity comes up with
 * setup(), which runs create, start and resume, so the composer is added to a live window. The
 * composer is then measured and laid out by hand, given a note and closed in the order the test
 * sets. The test is about a usable lifecycle rather than any drawing result.
 */
package com.samsung.android.sdk.composer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The note editor's pen view is built in its activity with its display, context, draw loop and
 * managers, laid out, handed a note and closed with the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SpenComposerTest {
    @Test
    public void composerIsBuiltLaidOutAndClosed() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        // The composer is built with the activity as its context, so it belongs to the same window
        // that the controller later pauses and destroys.
        SpenComposer composer = new SpenComposer(activity);
        root.addView(composer, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
        // Both specs are EXACTLY, so the frame must take 1080 by 1920 and lay its child out at the
        // size from its layout params; without measure and layout, getWidth would still be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        // The note is made with width 1080, the same as the composer's width.
        SpenWNote note = new SpenWNote(activity, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        composer.setDocument(note);
        assertEquals(1080, composer.getWidth());
        // The activity is paused and stopped before the composer and note are closed, and destroy
        // comes last.
        controller.pause().stop();
        composer.close();
        note.close(false);
        controller.destroy();
    }
}
