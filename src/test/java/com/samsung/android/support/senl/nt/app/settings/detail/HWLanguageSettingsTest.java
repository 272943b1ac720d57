/*
 * Drives the handwriting languages screen against a local temp directory that acts as its pack
 * server. The system property hwr.pack.server.dir points the screen there, and tearDown clears it.
 * Each test writes pack files named by locale and opens SettingsDetailActivity with extra 10. It
 * finds rows by their title and which button is visible. waitForRow polls with idling and sleeps
 * because the list and downloads finish off the main thread. row() lays the list out again on
 * every call so adapter changes show up as child views.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

/** The handwriting languages screen lists the packs that the server offers, and a tapped one downloads and shows as installed. */
@RunWith(RobolectricTestRunner.class)
public class HWLanguageSettingsTest {
    @After
    public void tearDown() {
        // Clears the property so no later test reads this test's temp directory.
        System.clearProperty("hwr.pack.server.dir");
    }

    @Test
    public void offeredPackIsListedDownloadedAndShownInstalled() throws Exception {
        File server = Files.createTempDirectory("hwr").toFile();
        // Two 100,000-byte packs, for de_DE and fr_FR, which the screen lists as German and
        // French.
        Files.write(new File(server, "de_DE.dat").toPath(), new byte[100_000]);
        Files.write(new File(server, "fr_FR.dat").toPath(), new byte[100_000]);
        System.setProperty("hwr.pack.server.dir", server.getPath());

        // What the settings' handwriting languages entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 10);
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Waits for German's row to show with its download button visible.
        View german = waitForRow(list, "German", R.id.download_button);
        assertNotNull(german);
        assertNotNull(waitForRow(list, "French", R.id.download_button));

        // Only German is downloaded. French's row is checked afterward to show the download stays
        // with the tapped row.
        german.findViewById(R.id.download_button).performClick();

        // Once installed, the pack's row offers delete instead of download.
        assertNotNull(waitForRow(list, "German", R.id.delete_button));
        // Once German is installed, its row no longer shows download, while French's still does.
        assertNull(row(list, "German", R.id.download_button));
        assertNotNull(row(list, "French", R.id.download_button));
    }

    @Test
    public void aDownloadingRowShowsHowMuchOfThePackCameAsAPercentage() throws Exception {
        File server = Files.createTempDirectory("hwr").toFile();
        // Ten reads of the server's 64 KB steps.
        Files.write(new File(server, "de_DE.dat").toPath(), new byte[10 * 64 * 1024]);
        // The pack is 655,360 bytes, exactly ten 64 KB steps.
        System.setProperty("hwr.pack.server.dir", server.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 10);
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        View german = waitForRow(list, "German", R.id.download_button);

        german.findViewById(R.id.download_button).performClick();

        // The main looper runs one task at a time, so each progress step shows on the row.
        Set<String> labels = new LinkedHashSet<>();
        // Up to 2000 rounds, each running one main looper task at most, or sleeping 5 ms while the
        // looper is idle so the download can post more. The loop ends once German's row shows
        // delete.
        for (int i = 0; i < 2000 && row(list, "German", R.id.delete_button) == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Labels are sampled after every task, so a progress label that is soon replaced is
            // still seen. The LinkedHashSet keeps each distinct label once, in the order seen.
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView title = list.getChildAt(j).findViewById(android.R.id.title);
                if (title != null && title.getText().toString().startsWith("German (")) {
                    labels.add(title.getText().toString());
                }
            }
        }
        // After five of the ten 64 KB reads, 327,680 of 655,360 bytes have arrived, which is 50%.
        // The collected labels are the failure message.
        assertTrue(labels.toString(), labels.contains("German (50%)"));
        assertNotNull(row(list, "German", R.id.delete_button));
    }

    @Test
    public void aFailedDownloadSaysItCouldNotDownload() throws Exception {
        File server = Files.createTempDirectory("hwr").toFile();
        File pack = new File(server, "de_DE.dat");
        Files.write(pack.toPath(), new byte[100_000]);
        System.setProperty("hwr.pack.server.dir", server.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 10);
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        View german = waitForRow(detail.findViewById(R.id.recycler_view), "German", R.id.download_button);
        // The server no longer has the pack when the download asks for it.
        assertTrue(pack.delete());
        // Cancels what the app's toast handler is showing before the click, so the poll below
        // waits on the download's toast.
        ToastHandler.cancelAll();

        german.findViewById(R.id.download_button).performClick();

        // Polls up to 500 × 10 ms for any toast to have been shown.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The expected text is the fail string formatted with "German (Germany)". It is read from
        // the app's custom toast view through R.id.toast_text.
        assertEquals(detail.getString(R.string.settings_handwriting_recognition_download_fail, "German (Germany)"),
                ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
    }

    /**
     * Up to 500 rounds of idling the main looper, checking and then sleeping 10 ms, about 5
     * seconds. Returns null on timeout, so callers' assertNotNull fails.
     */
    private static View waitForRow(RecyclerView list, String language, int visibleButton) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            View row = row(list, language, visibleButton);
            if (row != null) {
                return row;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The row that names the language and shows the given button. */
    private static View row(RecyclerView list, String language, int visibleButton) {
        // A fixed 1080×1920 layout on every call turns the adapter's current items into child
        // views. Only rows inside that box are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(android.R.id.title);
            // The title must equal the language exactly, so a progress label such as "German
            // (50%)" does not count as the row.
            if (title != null && language.equals(title.getText().toString())
                    && row.findViewById(visibleButton).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        return null;
    }
}
