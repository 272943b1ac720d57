package com.samsung.android.support.senl.nt.composer.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.samsung.android.support.senl.nt.base.common.ai.common.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The AI progress screen that the AI menu starts closes cancelled once the account check fails. */
@RunWith(RobolectricTestRunner.class)
public class AiProgressActivityTest {
    @Test
    public void failedAccountCheckClosesTheProgressCancelled() throws InterruptedException {
        // No network: the account's token request fails on its thread, well before the 12 s fallback timer.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
        TokenManager.clearRequestFlags();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiProgressActivity.class);
        AiProgressActivity activity = Robolectric.buildActivity(AiProgressActivity.class, intent).setup().get();

        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
