package com.samsung.android.support.senl.nt.composer.main.base.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.model.executor.scheduler.DocumentThreadPoolManager;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Test helper: opens the note editor on a new note as the note list's add button does. */
public final class OpenEditor {
    public final ActivityController<ComposerActivity> controller;
    public final ComposerViewPresenter composer;
    /** The editor's menus: their presenter takes the actions that the toolbar and its add menu offer. */
    public final OptionMenuPresenter menus;
    private final ThreadPoolExecutor mDocumentThread;

    public OpenEditor() {
        this((String) null);
    }

    /** Opens the saved note of this uuid as the note list's tap does, or a new note if it is null. */
    public OpenEditor(String uuid) {
        this(new Intent(RuntimeEnvironment.getApplication(), ComposerActivity.class).putExtra("sdoc_uuid", uuid));
    }

    /** Opens the editor as this intent starts it. */
    public OpenEditor(Intent intent) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        Application app = RuntimeEnvironment.getApplication();
        // The host binds the editor to the note document service.
        Intent serviceIntent = new Intent(app, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, NotesWordDocumentService.class), service.onBind(serviceIntent));
        controller = Robolectric.buildActivity(ComposerActivity.class, intent).setup();
        BaseComposerFragment fragment = (BaseComposerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Composer");
        ComposerViewPresenter composer = null;
        // The note loads on the document service's thread.
        for (int i = 0; i < 1000 && (composer == null || composer.getComposerModel().getDoc() == null); i++) {
            composer = fragment.mPresenter.getOptionMenuPresenter().getComposerViewPresenter();
            idle();
        }
        for (int i = 0; i < 10; i++) {
            idle();
        }
        this.composer = composer;
        menus = fragment.mPresenter.getOptionMenuPresenter();
        mDocumentThread = DocumentThreadPoolManager.getInstance().getExecutorService(composer.getComposerModel().getDocInfo().getUuid());
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Menu);
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.ComposerActivity);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void close() {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        awaitClosed(mDocumentThread);
    }

    /**
     * A closed note's document thread stops once the note is closed and hands the end to the main
     * thread, where the service stops. Both must happen in the test, not in the next one, whose host
     * has no application yet when it first runs the main thread.
     */
    public static void awaitClosed(ThreadPoolExecutor documentThread) {
        try {
            documentThread.awaitTermination(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
    }
}
