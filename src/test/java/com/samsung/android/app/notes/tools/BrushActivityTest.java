/*
 * Runs the brush activity under Robolectric and checks what the user sees and what gets saved. The
 * first three tests build the launch intent with the brush's intent builder, using a plain caller
 * activity's files folder. Each test idles the main looper so the canvas can join its painting
 * document, then reaches that document through the brush view's model and appends strokes to it
 * directly. Taps on undo, redo, the pen menu, PENUP and done are then checked against the
 * document's object count, the started intents, the toast windows and the saved file. The last
 * test starts the brush from the editor's insert menu and hands the result back to the editor.
 */
package com.samsung.android.app.notes.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenTypeLayout;
import com.samsung.android.support.senl.addons.R;
import com.samsung.android.support.senl.addons.brush.model.BrushModel;
import com.samsung.android.support.senl.addons.brush.view.BrushView;
import com.samsung.android.support.senl.addons.executor.BrushExecuteIntentBuilder;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectFindUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The brush opens from its intent builder's intent; a stroke drawn there is undone and redone,
 * another pen is chosen from the menu, the painting is posted to PENUP, and done saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushActivityTest {
    /** FileProvider keeps the share roots of the first files folder it met; each test has its own. */
    @Before
    @After
    public void forgetShareRoots() throws Exception {
        // The field is static, so it is read with a null target; emptying it makes the provider
        // build its roots again from the current test's application the next time it is used.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aStrokeIsUndoneRedoneAndSavedByDone() {
        // Registers 1,000,000 total, free and available blocks for the data folder, so any
        // free-space check on the way to saving finds room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // The caller activity only provides a context for the intent builder and a files folder
        // for the painting, thumbnail and internal paths.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = caller.getFilesDir();
        File out = new File(dir, "brush.spp");
        // as the composer starts the brush
        Intent intent = new BrushExecuteIntentBuilder().setOutputPaintingDocPath(out.getPath())
                .setOutputThumbnailPath(new File(dir, "brush.jpg").getPath()).setInternalPath(dir.getPath())
                .build(caller);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its fragments are attached before the looper is idled.
        BrushActivity brush = Robolectric.buildActivity(BrushActivity.class, intent).setup().get();
        // the canvas joins its document on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BrushView view = (BrushView) brush.getSupportFragmentManager().findFragmentByTag(BrushView.TAG);
        // Undo, redo and done all act on this same document, so strokes appended here are what
        // those buttons change and save.
        SpenPaintingDoc doc = ((BrushModel) view.getMModel()).getSpenFacade().getPaintingDoc();

        // the engine appends each stroke the pen draws
        SpenObjectStroke stroke = new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.FountainPen");
        // The stroke has two points, each with pressure 1 and times 0 and 8 ms; all that matters
        // is that it becomes exactly one object in the document.
        stroke.setPoints(new PointF[] {new PointF(10, 10), new PointF(90, 120)}, new float[] {1, 1}, new int[] {0, 8});
        doc.appendObject(stroke);
        brush.findViewById(R.id.brush_undo_button).performClick();
        // Undo takes the count from 1 to 0 and redo brings it back to 1; every count passes the
        // same argument, true, so the numbers can be compared.
        assertEquals(0, doc.getObjectCount(true));
        brush.findViewById(R.id.brush_redo_button).performClick();
        assertEquals(1, doc.getObjectCount(true));

        // the menu's pen bar opens on the selected pen, and choosing another pen selects it
        BrushModel model = (BrushModel) view.getMModel();
        // The pen bar sits somewhere inside the palette menu, so findPens searches the menu's view
        // tree for it.
        SpenBrushPenTypeLayout pens = findPens(brush.findViewById(R.id.brush_palette_menu));
        pens.getChildAt(pens.getSelectedPenPosition()).performClick();
        // The child at position 7 is the pen the assertion below expects to be named Marker.
        pens.getChildAt(7).performClick();
        assertEquals("Marker", model.getPenModelList().getSelectedModel().getPenName());

        // PENUP gets the painting as an image to post
        ((ViewGroup) brush.findViewById(R.id.brush_penup_layout)).getChildAt(0).performClick();
        // getNextStartedActivity takes the intent that the PENUP tap started off the activity's
        // queue of started intents.
        Intent post = shadowOf(brush).getNextStartedActivity();
        assertEquals("com.sec.penup", post.getPackage());
        assertEquals("image/png", post.getType());

        brush.findViewById(R.id.brush_done_button).performClick();
        // idle() runs the work that done posted, so the file and the finishing state are only
        // checked after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.isFile());
        // countObjects opens the written file as a new document, so this 1 counts what reached the
        // disk, not what is in the live document.
        assertEquals(1, countObjects(brush, doc, out));
        assertTrue(brush.isFinishing());
    }

    @Test
    public void doneStillSavesAfterTheStateWasSavedWhileAnEarlierSaveWaited() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = caller.getFilesDir();
        File out = new File(dir, "brush.spp");
        Intent intent = new BrushExecuteIntentBuilder().setOutputPaintingDocPath(out.getPath())
                .setOutputThumbnailPath(new File(dir, "brush.jpg").getPath()).setInternalPath(dir.getPath())
                .build(caller);
        ActivityController<BrushActivity> controller = Robolectric.buildActivity(BrushActivity.class, intent).setup();
        BrushActivity brush = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BrushView view = (BrushView) brush.getSupportFragmentManager().findFragmentByTag(BrushView.TAG);
        SpenPaintingDoc doc = ((BrushModel) view.getMModel()).getSpenFacade().getPaintingDoc();

        // the system saves the state while done's save still waits: the stroke is saved at once
        doc.appendObject(stroke());
        // Done is tapped and the state is saved before the looper runs any of done's posted work.
        brush.findViewById(R.id.brush_done_button).performClick();
        // The controller calls the activity's state saving with this bundle, in the middle of
        // done's pending save.
        controller.saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has run, the file holds the one stroke, whichever of the two paths wrote
        // it.
        assertEquals(1, countObjects(brush, doc, out));

        // a later stroke is saved by done, which then closes the brush
        doc.appendObject(stroke());
        brush.findViewById(R.id.brush_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second done must write both strokes, so done still saves after the earlier save met
        // the state save.
        assertEquals(2, countObjects(brush, doc, out));
        assertTrue(brush.isFinishing());
    }

    @Test
    public void aSecondPenupMessageReplacesTheShownOne() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = caller.getFilesDir();
        Intent intent = new BrushExecuteIntentBuilder().setOutputPaintingDocPath(new File(dir, "brush.spp").getPath())
                .setOutputThumbnailPath(new File(dir, "brush.jpg").getPath()).setInternalPath(dir.getPath())
                .build(caller);
        BrushActivity brush = Robolectric.buildActivity(BrushActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BrushView view = (BrushView) brush.getSupportFragmentManager().findFragmentByTag(BrushView.TAG);
        // The PENUP button is the first child of its layout; the same view is tapped twice below.
        View penup = ((ViewGroup) brush.findViewById(R.id.brush_penup_layout)).getChildAt(0);

        // an empty page has nothing to post; a drawn one, offline, has no network
        penup.performClick();
        ((BrushModel) view.getMModel()).getSpenFacade().getPaintingDoc().appendObject(stroke());
        // Clearing the active network info makes the second tap find no network.
        shadowOf(brush.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        penup.performClick();

        // the toasts are windows of their own beside the activities'
        StringBuilder shown = new StringBuilder();
        // Visits every root view the window manager holds; skipping the two activities' decor
        // views leaves only the toast windows.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != brush.getWindow().getDecorView() && root != caller.getWindow().getDecorView()) {
                collectTexts(root, shown);
            }
        }
        // Only the network error text is shown, followed by one separator, so the empty-page
        // message from the first tap was replaced rather than stacked.
        assertEquals(brush.getString(R.string.brush_penup_msg_network_error) + "|", shown.toString());
    }

    @Test
    public void drawingFromTheEditorsInsertMenuGoesIntoTheNote() {
        // OpenEditor opens a composer; the finally block closes it whether or not the assertions
        // pass.
        OpenEditor editor = new OpenEditor();
        try {
            editor.menus.getOptionMenuAddPresenter().addDrawing();
            // The insert menu's drawing entry starts the brush for a result; the intent and
            // request code recorded here are replayed to the editor below.
            ShadowActivity.IntentForResult started = shadowOf(editor.controller.get()).getNextStartedActivityForResult();
            ActivityController<BrushActivity> controller = Robolectric.buildActivity(BrushActivity.class, started.intent).setup();
            BrushActivity brush = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            BrushView view = (BrushView) brush.getSupportFragmentManager().findFragmentByTag(BrushView.TAG);
            SpenObjectStroke stroke = new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.FountainPen");
            stroke.setPoints(new PointF[] {new PointF(10, 10), new PointF(90, 120)}, new float[] {1, 1}, new int[] {0, 8});
            ((BrushModel) view.getMModel()).getSpenFacade().getPaintingDoc().appendObject(stroke);
            brush.findViewById(R.id.brush_done_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
            // The brush is paused, stopped and destroyed before the editor gets the result, the
            // order in which a finished activity goes away.
            controller.pause().stop().destroy();

            // The result code and intent recorded on the brush are passed back with the original
            // request code, so the editor takes the result as the answer to its drawing request.
            editor.controller.get().onActivityResult(started.requestCode, shadowOf(brush).getResultCode(), shadowOf(brush).getResultIntent());
            OpenEditor.idle();
            // The painting object is looked up in the composer's document with a predicate that
            // accepts any match; the file attached to it must exist on disk.
            SpenObjectPainting painting = (SpenObjectPainting) ObjectFindUtil.getObject(editor.composer.getComposerModel().getDoc(),
                    8192, 14, "", (id, object) -> true);
            assertTrue(new File(painting.getAttachedFile()).isFile());
        } finally {
            editor.close();
        }
    }

    /**
     * Builds the same two-point fountain-pen stroke each time, so each append adds exactly one
     * object.
     */
    private static SpenObjectStroke stroke() {
        SpenObjectStroke stroke = new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.FountainPen");
        stroke.setPoints(new PointF[] {new PointF(10, 10), new PointF(90, 120)}, new float[] {1, 1}, new int[] {0, 8});
        return stroke;
    }

    /**
     * Walks the tree depth first and appends the text of each shown TextView followed by a '|';
     * for example, one shown toast reading "x" gives "x|".
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, since those have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Returns the first SpenBrushPenTypeLayout found in depth-first order, or null when the tree
     * has none.
     */
    private static SpenBrushPenTypeLayout findPens(View view) {
        if (view instanceof SpenBrushPenTypeLayout) {
            return (SpenBrushPenTypeLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SpenBrushPenTypeLayout pens = findPens(((ViewGroup) view).getChildAt(i));
            if (pens != null) {
                return pens;
            }
        }
        return null;
    }

    /**
     * Reopens the saved file as a painting document the same size as the live one and counts its
     * objects; an IOException is turned into an AssertionError, so the test fails without
     * declaring the checked exception.
     */
    private static int countObjects(Activity context, SpenPaintingDoc doc, File file) {
        try {
            return new SpenPaintingDoc(context, doc.getWidth(), doc.getHeight(), file.getPath()).getObjectCount(true);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
