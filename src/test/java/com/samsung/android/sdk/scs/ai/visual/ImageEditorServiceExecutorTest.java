package com.samsung.android.sdk.scs.ai.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.connection.ServiceExecutor;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.utils.ConnectionHelper;
import com.samsung.android.support.senl.nt.base.common.ai.scs.AiServicesManager;
import com.samsung.android.visual.ai.sdkcommon.IImageEditorService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The image editor's prepare request runs through the first-commit executor and runnable: without
 * the AI service app the bind fails and the request fails as not available; with a service that
 * the host provides for the executor's intent, the executor binds it and prepare reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorServiceExecutorTest {
    @Test
    public void prepareBindsTheImageEditorServiceAndReachesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // No service answers the executor's intent: the bind gives no binder.
        // The sketch-to-image generator as the program's AI manager makes it.
        Task<Boolean> failed = new AiServicesManager().getSketchToImageGenerator().prepare();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.isComplete());
        assertFalse(failed.isSuccessful());
        assertEquals(ServiceExecutor.ERROR_SERVICE_NOT_AVAILABLE,
                ((ResultException) failed.getException()).getResultCode());

        // The host provides the engine's service for the executor's intent.
        AtomicInteger preparedMode = new AtomicInteger(-1);
        IImageEditorService.Stub engine = new IImageEditorService.Stub() {
            @Override
            public void prepare(int mode) {
                preparedMode.set(mode);
            }
        };
        Intent intent = ConnectionHelper.getImageEditorServiceIntent();
        ComponentName component = new ComponentName(intent.getPackage(), "ImageEditorService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, engine);

        ImageEditorGenerator generator = new AiServicesManager().getSketchToImageGenerator();
        Task<Boolean> prepare = generator.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        prepare.addOnCompleteListener(task -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(prepare.isSuccessful());
        assertTrue(prepare.getResult());
        assertEquals(1, preparedMode.get());
        generator.release();
    }
}
