package com.samsung.android.app.notesforifpd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.DocConverterHelper;
import com.samsung.android.support.senl.nt.word.common.DocConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program's Application, as the manifest starts it: the trackers and converters the code reads. */
@RunWith(RobolectricTestRunner.class)
public class MemoApplicationTest {
    public static class ProbeActivity extends Activity {
    }

    @Test
    public void applicationTracksActivitiesAndSetsUpConverters() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MemoApplication);
        assertSame(RuntimeEnvironment.getApplication(), ApplicationManager.getInstance().getAppContext());

        ActivityLifecycleTracker tracker = ApplicationManager.getInstance().getActivityTracker();
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        assertTrue(tracker.isActivityRunning("ProbeActivity"));
        assertTrue(tracker.isApplicationInForeground());
        controller.pause().stop().destroy();
        assertFalse(tracker.isActivityRunning("ProbeActivity"));

        assertTrue(DocConverterHelper.getInstance() instanceof DocConverter);
    }
}
