/*
 * Runs the scanner activity end to end on a scene painted by pageOnTable and installed through
 * BackCamera. The steps are: hand the preview a SurfaceTexture, wait for the shutter to activate,
 * tap it, press Done in the rectify fragment, then press add-to-note, and finally check the saved
 * JPEG. runUntil pumps the main looper and every other looper in rounds until its condition holds.
 * tap advances the main looper a second before it clicks. The intent carries the save path and the
 * note uuid, and NATIVE graphics mode gives bitmaps real pixels, so the decoded page can be
 * checked.
 */
package com.samsung.android.support.senl.docscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.Supplier;

import camera.BackCamera;

/**
 * The composer's scan intent starts the scanner: the back camera's preview finds the page, the
 * shutter takes it, Done rectifies it, and "add to note" hands the rectified page back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentScanActivityTest {
    /**
     * The scene's size, which pageOnTable paints and BackCamera.install receives.
     */
    private static final int W = 640;
    private static final int H = 480;
    // The page's corners: top-left, top-right, bottom-right, bottom-left.
    private static final int[][] PAGE = {{140, 80}, {510, 100}, {500, 380}, {130, 370}};

    @Test
    public void scansAndRectifiesThePageBeforeTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // A hold that an earlier test left on its own clock.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.DocumentScan);
        // The storage permissions that PermissionCompat lists for this argument are granted up
        // front on the shadow application.
        shadowOf(app).grantPermissions(PermissionCompat.getStoragePermissions(8));
        BackCamera.install(app, pageOnTable());
        String uuid = "scan-note";
        // The save dir is the doc scan cache dir plus the uuid, with a trailing separator. The
        // same path is listed at the end to find the JPEG.
        String savePath = ComposerCacheFileUtil.getDocScanDir(app) + File.separator + uuid + File.separator;
        Intent intent = new Intent(app, DocumentScanActivity.class)
                .putExtra("INTENT_PATH_TO_SAVE", savePath).putExtra("INTENT_SDOC_UUID", uuid);
        // The camera screen reads the rotation of its activity's display.
        System.setProperty("robolectric.createActivityContexts", "true");
        DocumentScanActivity activity;
        try {
            // The property is read while the activity is built. It is cleared in finally so later
            // tests in the same JVM do not inherit it.
            activity = Robolectric.buildActivity(DocumentScanActivity.class, intent).setup().get();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }

        // The display hands the preview its surface, as the window's renderer does.
        TextureView preview = find(activity.getWindow().getDecorView(), TextureView.class);
        // find walks the decor view depth-first and returns the first TextureView, or null.
        assertNotNull(preview);
        SurfaceTexture texture = new SurfaceTexture(false);
        preview.setSurfaceTexture(texture);
        // Setting the texture does not call the listener, so onSurfaceTextureAvailable is called
        // directly with the view's current size.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());

        View shutter = activity.findViewById(R.id.take_picture);
        // The shutter is expected to turn activated once the preview has found the page. runUntil
        // fails the test if that takes more than 300 rounds.
        runUntil(shutter::isActivated);
        tap(shutter);
        // The shutter tap leads to the rectify fragment, but its Done action shows up separately,
        // so the two waits run one after the other.
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("RectifyEditFragment") != null);
        runUntil(() -> activity.findViewById(R.id.action_done) != null);
        tap(activity.findViewById(R.id.action_done));
        // Add-to-note is tapped only after the fragment has been removed, which marks Done's
        // rectify as finished.
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("RectifyEditFragment") == null);
        tap(activity.findViewById(R.id.add_to_note));
        runUntil(activity::isFinishing);

        // The expected outcome is RESULT_OK and exactly one .jpg in savePath.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File[] pages = new File(savePath).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, pages.length);
        Bitmap page = BitmapFactory.decodeFile(pages[0].getPath());
        // The page stands upright as the phone held it: its short edges (290) across, long (370) down.
        assertEquals(290, page.getWidth(), 8);
        assertEquals(370, page.getHeight(), 8);
        assertTrue(Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() / 2)) > 200);
        // The pixel at (6,6) has to be light page, not the table with red 30, so the corners were
        // cut close to the page.
        assertTrue(Color.red(page.getPixel(6, 6)) > 150);
    }

    /** A white page, a little skewed, on a dark table. */
    private static Bitmap pageOnTable() {
        // Row-major ARGB, white on the page and gray 30 elsewhere.
        int[] pixels = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                pixels[y * W + x] = onPage(x, y) ? Color.WHITE : Color.rgb(30, 30, 30);
            }
        }
        Bitmap scene = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        scene.setPixels(pixels, 0, W, 0, 0, W, H);
        return scene;
    }

    /**
     * This is the same edge-side test as in DocScanTest, using int corners. For example, (320,240)
     * against the top edge gives 370·160 − 20·180 = 55600, which is ≥ 0, so the point is inside
     * for that edge.
     */
    private static boolean onPage(int x, int y) {
        for (int i = 0; i < 4; i++) {
            int[] a = PAGE[i];
            int[] b = PAGE[(i + 1) % 4];
            if ((b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]) < 0) {
                return false;
            }
        }
        return true;
    }

    /** A tap a second after the screen changed (the scanner drops taps that come sooner). */
    private static void tap(View view) {
        // Moves the main looper's clock on by one second and runs the tasks that fall due, so the
        // click lands after the scanner's hold on early taps.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
    }

    private static void runUntil(Supplier<Boolean> done) {
        // Each of up to 300 rounds advances the main looper by 50 ms, which is about 15 s of
        // simulated time in all. It also idles every other looper, so work posted to background
        // loopers runs too.
        for (int i = 0; i < 300 && !done.get(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            try {
                // The short real sleep lets threads without a looper make progress between rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping.
                Thread.currentThread().interrupt();
            }
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.get());
    }

    /**
     * Depth-first with children in index order. The view itself is returned if it matches, and
     * null if nothing in the tree does.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
