/*
 * Fakes the handwriting language pack server with a temporary directory named by the system
 * property "hwr.pack.server.dir" and drives TextRecognitionLanguageDownloadHelper against it. A
 * pack file named <locale>.dat in that directory makes the locale offered. Downloads report
 * through a listener, so each test stores the reported code in an array slot seeded with -1 and
 * polls the main looper until the slot changes or the round limit runs out. The first test checks
 * that an offered locale moves from installable to downloaded. The second queues an unoffered
 * locale and then an offered one, and checks that the failure does not stop the queue.
 */
package com.samsung.android.sdk.handwriting.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguageDownloadHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A handwriting language that the language pack server offers is installable; downloading it
 * through the notes' download helper puts the pack on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class HwrLanguagePackDownloadTest {

    @After
    public void tearDown() {
        // The property is process-wide, so it is cleared after each test to keep the temporary
        // server out of other tests.
        System.clearProperty("hwr.pack.server.dir");
    }

    @Test
    public void offeredLanguageIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File server = Files.createTempDirectory("hwr").toFile();
        // Only en_US is placed on the server, so only that locale should be reported as
        // installable.
        Files.write(new File(server, "en_US.dat").toPath(), new byte[100_000]);
        // The property is set before the helper is built and initialised, so the helper sees this
        // directory from the start.
        System.setProperty("hwr.pack.server.dir", server.getPath());

        TextRecognitionLanguageDownloadHelper helper = new TextRecognitionLanguageDownloadHelper(app);
        helper.init(false);
        // Before the download the locale is offered but not yet on the device.
        assertTrue(helper.isInstallable("en_US"));
        assertFalse(helper.isDownloaded("en_US"));

        // A one-element array lets the anonymous listener write the result; -1 means not reported
        // yet, since 0 is success.
        int[] result = {-1};
        helper.download("en_US", new TextRecognitionLanguageDownloadHelper.DownloadListener() {
            @Override
            public void onComplete(int errorCode) {
                result[0] = errorCode;
            }

            @Override
            public void onProgress(int progress, int totalSize) {
            }
        });
        // Up to 500 rounds, each idling the main looper and then sleeping 10 ms, so the test waits
        // about 5 s of real time at most and stops as soon as onComplete fires.
        for (int i = 0; i < 500 && result[0] == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, result[0]);
        assertTrue(helper.isDownloaded("en_US"));
        // Once the pack is on the device the locale is no longer listed as installable.
        assertFalse(helper.isInstallable("en_US"));
    }

    @Test
    public void unofferedLanguageFailsAndTheNextDownloadStillRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File server = Files.createTempDirectory("hwr").toFile();
        Files.write(new File(server, "en_US.dat").toPath(), new byte[100_000]);
        System.setProperty("hwr.pack.server.dir", server.getPath());
        TextRecognitionLanguageDownloadHelper helper = new TextRecognitionLanguageDownloadHelper(app);
        helper.init(false);

        // One slot per request, both seeded with -1 so the loop can tell whether the second
        // request has reported.
        int[] results = {-1, -1};
        // "xx_XX" has no file on the server, so the first request is expected to fail, while
        // "en_US" should succeed.
        String[] locales = {"xx_XX", "en_US"};
        for (int k = 0; k < 2; k++) {
            // The loop counter is copied into a final local so the anonymous listener can capture
            // it.
            final int index = k;
            helper.download(locales[k], new TextRecognitionLanguageDownloadHelper.DownloadListener() {
                @Override
                public void onComplete(int errorCode) {
                    results[index] = errorCode;
                }

                @Override
                public void onProgress(int progress, int totalSize) {
                }
            });
        }
        // The queue moves on at the monitor's next tick, 2 s later.
        for (int i = 0; i < 500 && results[1] == -1; i++) {
            // idleFor moves the main looper's clock 50 ms each round, so the 2 s tick is reached
            // after about 40 rounds and 500 rounds allow up to 25 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The unoffered locale is expected to report REQUEST_FAILED rather than hang.
        assertEquals(TextRecognitionLanguageDownloadHelper.REQUEST_FAILED, results[0]);
        // The second request still completes with 0, so the failed request did not block the
        // queue.
        assertEquals(0, results[1]);
        assertTrue(helper.isDownloaded("en_US"));
    }
}
