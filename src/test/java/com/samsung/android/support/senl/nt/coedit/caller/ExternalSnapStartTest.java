package com.samsung.android.support.senl.nt.coedit.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.support.senl.nt.coedit.caller.updownloader.CoeditServiceConnection;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadNoteCallback;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * A snap start goes to the co-edit service, which runs it as its external task while it keeps the
 * caller subscribed, reports the task's refusal of a note without a group back, and lets itself go
 * once the caller has left.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSnapStartTest {

    @Test
    public void snapStartRunsInTheCoeditServiceAndTheServiceLetsGoAfterwards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        Intent bind = new Intent(app, CoeditService.class);
        CoeditService service = Robolectric.buildService(CoeditService.class, bind).create().get();
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, CoeditService.class), service.onBind(bind));

        AtomicReference<String> outcome = new AtomicReference<>();
        CoeditNoteUpDownloader.getInstance().externalSnapStart(app, app.getFilesDir() + "/origin.sdocx",
                app.getCacheDir() + "/snap", "coedit-note-1", "", "workspace-1", new DownloadNoteCallback() {
                    @Override public void onFinished(String agentId) { outcome.set("finished " + agentId); }
                    @Override public void onFailed() { outcome.set("failed"); }
                });
        for (int i = 0; i < 1000 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("failed", outcome.get());
        assertTrue(shadowApp.getUnboundServiceConnections().stream().anyMatch(c -> c instanceof CoeditServiceConnection));
        // While the caller was subscribed the service held itself bound; it lets go after its delay.
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
    }
}
