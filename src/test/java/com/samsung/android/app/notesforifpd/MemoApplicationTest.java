/*
 * Checks what the manifest's Application sets up under Robolectric. It is a MemoApplication and it
 * is the application manager's context. Its activity tracker follows a probe activity from setup
 * through destroy, and the doc converter helper holds a DocConverter. The FTU class, the folder
 * access contract and the hypertext parse contract are checked only after the post-launch base
 * logic has run.
 */
package com.samsung.android.app.notesforifpd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.samsung.android.model.contractimpl.FolderAccessContractImpl;
import com.samsung.android.model.contractimpl.ParseHyperTextContractImpl;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.ftu.composer.ai.ComposerAIFTUActivity;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.ftu.FTUAccessHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.DocConverterHelper;
import com.samsung.android.support.senl.nt.data.contract.DataToComposerManager;
import com.samsung.android.support.senl.nt.word.common.DocConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program's Application, as the manifest starts it: what it sets up for the code to read. */
@RunWith(RobolectricTestRunner.class)
public class MemoApplicationTest {
    /**
     * The tracker is asked about this activity by its simple name, "ProbeActivity".
     */
    public static class ProbeActivity extends Activity {
    }

    @Test
    public void applicationTracksActivitiesAndSetsUpConverters() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MemoApplication);
        assertSame(RuntimeEnvironment.getApplication(), ApplicationManager.getInstance().getAppContext());

        ActivityLifecycleTracker tracker = ApplicationManager.getInstance().getActivityTracker();
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        // setup() has resumed the probe, so the tracker counts it as running and the application
        // as in the foreground.
        assertTrue(tracker.isActivityRunning("ProbeActivity"));
        assertTrue(tracker.isApplicationInForeground());
        controller.pause().stop().destroy();
        // After destroy, the tracker no longer lists the probe as running.
        assertFalse(tracker.isActivityRunning("ProbeActivity"));

        assertTrue(DocConverterHelper.getInstance() instanceof DocConverter);

        // As the first screen to start runs them.
        PostLaunchManager.getInstance().executeBaseLogics();
        // These three are only asserted after executeBaseLogics, the call that the first screen
        // makes.
        assertSame(ComposerAIFTUActivity.class, FTUAccessHandler.getComposerAIFTUClass());
        assertTrue(FolderAccessHandler.getContract() instanceof FolderAccessContractImpl);
        assertTrue(DataToComposerManager.getInstance().getParseHyperTextContract() instanceof ParseHyperTextContractImpl);
    }
}
