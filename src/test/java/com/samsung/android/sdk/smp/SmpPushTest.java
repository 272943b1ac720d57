package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.sdk.smp.push.ack.AckManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The push SDK as an app uses it: init registers with the push service and keeps the token; a
 * push the app's service receives reaches the app and leaves an ack to send; the app's filters
 * are kept in the SDK's database.
 */
@RunWith(RobolectricTestRunner.class)
public class SmpPushTest {

    public static class AppFcmService extends SmpFcmService {
        final List<RemoteMessage> mReceived = new ArrayList<>();

        @Override
        public void messageReceived(RemoteMessage message) {
            mReceived.add(message);
        }
    }

    @Test
    public void pushReachesAppAndIsAcked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Smp.init(app, "app-id", SmpConstants.PushModeForHkAndMo.FCM);
        for (int i = 0; i < 500 && Smp.getPushToken(app) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(Smp.getPushToken(app));
        assertEquals("fcm", Smp.getPushType(app));

        AppFcmService service = Robolectric.setupService(AppFcmService.class);
        assertFalse(AckManager.hasAckDataToSend(app));
        service.onMessageReceived(new RemoteMessage(Map.of("smp-requestID", "smp-ab12-345@x"), 1));
        assertEquals(1, service.mReceived.size());
        assertTrue(AckManager.hasAckDataToSend(app));

        SmpAppFilter.set(app, "tier", "gold");
        assertEquals("gold", SmpAppFilter.get(app, "tier"));
    }
}
