/*
 * Starts the screen-on memo with a bare intent while the document service is bound to its real
 * binder, and waits for the composer canvas view to appear. It then taps the close button and
 * checks that the activity is finishing. Teardown destroys the activity, waits on the note's
 * document executor and releases the database manager.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.model.executor.scheduler.DocumentThreadPoolManager;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;

/** The screen-on memo opens a note in the editor's canvas, and its close button closes the window. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOnActivityTest {
    @Test
    public void screenOnMemoOpensANoteAndClosesFromItsButton() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        // A bindService call with this same intent gets the service's binder, so the memo's note
        // loads through the real NotesWordDocumentService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, NotesWordDocumentService.class), service.onBind(serviceIntent));

        ActivityController<ScreenOnActivity> controller = Robolectric.buildActivity(ScreenOnActivity.class,
                new Intent(app, ScreenOnActivity.class)).setup();
        ViewGroup canvas = controller.get().findViewById(R.id.main_layout_container);
        // The note loads on the document service's thread.
        for (int i = 0; i < 1000 && canvas.findViewWithTag("SpenComposerViewTag") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(canvas.findViewWithTag("SpenComposerViewTag"));

        // The executor is keyed by the uuid of the note the composer fragment opened, read from
        // its resolver before the close button is tapped.
        ThreadPoolExecutor documentThread = DocumentThreadPoolManager.getInstance().getExecutorService(((BaseComposerFragment) controller.get()
                .getSupportFragmentManager().findFragmentById(R.id.composer_fragment_container)).getComposerResolver().getUuid());
        controller.get().findViewById(R.id.screenon_custom_close_button).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // The executor is awaited after destroy and before the database manager is released.
        OpenEditor.awaitClosed(documentThread);
        NotesDatabaseManager.releaseInstance();
    }
}
