/*
 * Robolectric tests of the screen-off memo. Each test binds NotesWordDocumentService into the
 * shadow application, starts the memo from a pen-detach intent, builds the started activity and
 * polls the main looper until the view tagged SpenComposerViewTag appears. The first test appends
 * a stroke to page 0, taps save, then polls the note repository until the row and its file exist.
 * The second test makes the power manager non-interactive so the service goes through an extra
 * start first, then checks that a later detach holds a wake lock. Both tests end by destroying the
 * activity, waiting on the note's document thread with OpenEditor.awaitClosed and releasing the
 * database manager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Environment;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.samsung.android.app.notes.screenoffmemo.ScreenOffMemoService;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.ScreenOffActivity;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.SOMBasePresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.ScreenOffFragment;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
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
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pen-detach intent opens the screen-off memo on a new note, and its save button saves what the pen wrote; the pen
 * detached with the screen off plays its animation over the lock screen first.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffActivityTest {
    @Test
    public void penDetachOpensTheScreenOffMemoAndSaveKeepsWhatIsWritten() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // These are the same binding steps as in OpenEditor's constructor, repeated here because
        // the memo is not opened through that helper.
        Intent serviceIntent = new Intent(app, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, NotesWordDocumentService.class), service.onBind(serviceIntent));

        Intent detach = new Intent("SCREEN_OFF").putExtra("execute_type", "activity").putExtra("pen_intent_com", "pen_detach");
        // The executor chosen for this intent starts an activity, which the shadow application
        // records instead of launching. The next line picks up that intent.
        ExecutorFactory.createExecutor(detach).execute(app, detach);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<ScreenOffActivity> controller = Robolectric.buildActivity(ScreenOffActivity.class, started).setup();
        ViewGroup canvas = controller.get().findViewById(R.id.main_layout_container);
        // The loop polls up to 1000 times with a 20 ms sleep each time, so the view has about 20
        // seconds of wall time to appear.
        for (int i = 0; i < 1000 && canvas.findViewWithTag("SpenComposerViewTag") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A timeout fails here, before any later step uses a view that is missing.
        assertNotNull(canvas.findViewWithTag("SpenComposerViewTag"));

        // The renderer puts what the pen writes on the page under it.
        ScreenOffFragment fragment = (ScreenOffFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.composer_fragment_container);
        // The cast goes through BaseComposerFragment to reach mPresenter, then to SOMBasePresenter
        // for its model.
        ComposerModel model = ((SOMBasePresenter) ((BaseComposerFragment) fragment).mPresenter).getComposerModel();
        // A two-point stroke is appended straight to the page, which gives the save something
        // written.
        model.getDoc().getPage(0).appendObject(new SpenObjectStroke("Pen", new PointF[] {new PointF(10, 20), new PointF(30, 40)},
                new float[] {0.5f, 1f}, new int[] {0, 16}));
        String uuid = model.getDocInfo().getUuid();
        // The executor is taken before the save and close so that awaitClosed can later wait on
        // the thread this note used.
        ThreadPoolExecutor documentThread = DocumentThreadPoolManager.getInstance().getExecutorService(uuid);
        // The save button is looked up from the window's decor view.
        controller.get().getWindow().getDecorView().findViewById(R.id.save_button).performClick();
        NotesDocumentEntity saved = null;
        // The note's row and its file are written on the save thread.
        for (int i = 0; i < 500 && (saved == null || !new File(saved.getFilePath()).isFile()); i++) {
            // Advancing the clock lets delayed main-thread posts run, which idleMainLooper() alone
            // does not do.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            saved = NotesDataRepositoryFactory.newInstance(app).createDocumentDataRepository().get(uuid);
        }
        assertNotNull(saved);
        assertTrue(new File(saved.getFilePath()).isFile());
        // The note must be filed under the predefined screen-off memo category.
        assertEquals(PredefinedCategory.SCREEN_OFF_MEMO.getUuid(), saved.getCategoryUuid());
        // The memo closes a moment after the save.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        OpenEditor.awaitClosed(documentThread);
        // Dropping the shared database manager instance lets the next test build its own.
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void penDetachWithScreenOffAnimatesThenOpensTheMemo() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, NotesWordDocumentService.class), service.onBind(serviceIntent));
        ShadowSettings.setCanDrawOverlays(true);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // A non-interactive power manager is what makes the device read as screen off to the
        // service.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);

        Intent detach = new Intent(app, ScreenOffMemoService.class).putExtra("pen_intent_com", "pen_detach");
        // The service starts with flags 0 and start id 1; the later restart uses id 2.
        Robolectric.buildService(ScreenOffMemoService.class, detach).create().startCommand(0, 1);
        // Over the lock screen the animator screen is started and the pen-detach animation plays in
        // the covered window; the animation's end starts the memo (on the same intent, which the
        // host here keeps unparcelled, so both starts read as the memo's).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<Intent> started = new ArrayList<>();
        // Each intent read is put at the front, which reverses the order they are handed back in;
        // index 1 is then taken as the memo.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        // Exactly two starts are expected: the animator screen and the memo.
        assertEquals(2, started.size());
        Intent memo = started.get(1);
        assertEquals(ScreenOffActivity.class.getName(), memo.getComponent().getClassName());
        // The memo's intent must carry do_not_update_window_flag set to true.
        assertTrue(memo.getBooleanExtra("do_not_update_window_flag", false));
        ActivityController<ScreenOffActivity> controller = Robolectric.buildActivity(ScreenOffActivity.class, memo).setup();
        ViewGroup canvas = controller.get().findViewById(R.id.main_layout_container);
        for (int i = 0; i < 1000 && canvas.findViewWithTag("SpenComposerViewTag") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(canvas.findViewWithTag("SpenComposerViewTag"));
        ScreenOffFragment fragment = (ScreenOffFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.composer_fragment_container);
        String uuid = ((SOMBasePresenter) ((BaseComposerFragment) fragment).mPresenter).getComposerModel().getDocInfo().getUuid();
        // The start's wake lock runs out before the memo lets it go; the next pen detach takes a new one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        OpenEditor.awaitClosed(DocumentThreadPoolManager.getInstance().getExecutorService(uuid));
        // This second start comes after the first start's wake lock has run out, so the lock
        // checked next must be a new one.
        Robolectric.buildService(ScreenOffMemoService.class, detach).create().startCommand(0, 2);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        NotesDatabaseManager.releaseInstance();
    }
}
