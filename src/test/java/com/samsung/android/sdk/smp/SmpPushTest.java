package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.display.PopupDisplayManager;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.push.ack.AckManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import com.sun.net.httpserver.HttpServer;

import hostjobs.ShadowWorkJobScheduler;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * The push SDK as an app uses it: init registers with the push service and keeps the token; a
 * push the app's service receives reaches the app and leaves an ack to send; the app's filters
 * are kept in the SDK's database; a marketing push's feedback goes to the marketing server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmpPushTest {

    public static class AppFcmService extends SmpFcmService {
        final List<RemoteMessage> mReceived = new ArrayList<>();
        final List<String> mMarketingTopics = new ArrayList<>();

        @Override
        public void messageReceived(RemoteMessage message) {
            mReceived.add(message);
        }

        @Override
        public void marketingMessageReceived(String msg, String topicName) {
            mMarketingTopics.add(topicName);
        }
    }

    private static Application initSmp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Smp.init(app, "app-id", SmpConstants.PushModeForHkAndMo.FCM);
        for (int i = 0; i < 500 && Smp.getPushToken(app) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return app;
    }

    @Test
    public void pushReachesAppAndIsAcked() throws Exception {
        Application app = initSmp();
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

    /**
     * A shown popup is cleared while the user has blocked the app's notifications: the clear
     * request's service still goes foreground on a channel that the system has.
     */
    @Test
    public void aPopupIsClearedWhileNotificationsAreBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setImportance(NotificationManager.IMPORTANCE_NONE);
        PopupDisplayManager.setCurrentDisplayID(app, 5); // the popup on screen
        try {
            assertTrue(new PopupDisplayManager().clear(app, 5));
            Intent clear = shadowOf(app).getNextStartedService();
            SmpPopupService service = Robolectric.buildService(SmpPopupService.class, clear).create().startCommand(0, 1).get();
            String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
            assertNotNull(channel);
            assertNotNull(notifications.getNotificationChannel(channel));
        } finally {
            PopupDisplayManager.setCurrentDisplayID(app, -1);
        }
    }

    /**
     * A device registered with the marketing server (a server on this machine, named by
     * "smp.server.url"): a marketing push reaches the app's marketing callback and its deliver
     * feedback goes to the server; the SDK's jobs then fetch its contents, ask the server for its
     * status and, at its display time, show it as a notification; the display's feedback goes to
     * the server once the upload period has passed.
     */
    @Test
    @Config(shadows = ShadowWorkJobScheduler.class)
    public void marketingPushIsShownAsANotification() throws Exception {
        ShadowBuild.setManufacturer("samsung"); // marketing is shown on the vendor's devices only
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<String> uploads = new CopyOnWriteArrayList<>();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.equals("/v1/app-id/smpid/issue")) {
                body = "{\"smpid\":\"s1\",\"webid\":\"w1\"}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/v1/app-id/clients")) {
                try (GZIPInputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                    uploads.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                body = ("{\"initsts\":" + System.currentTimeMillis() + "}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/bootstrap")) {
                body = ("{\"baseUrl\":\"" + base + "/v1\"}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/v1/app-id/marketings/m1")) {
                body = ("{\"status\":200,\"sts\":" + System.currentTimeMillis() + ",\"tip\":600}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/res/m1.zip")) {
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry("text.json"));
                    out.write(("{\"en_US\":{\"ticker\":\"Spring sale\",\"contentTitle\":\"Spring sale\","
                            + "\"contentText\":\"Half price today\",\"action\":[{\"type\":\"url\",\"url\":\"https://example.com/sale\"}]}}")
                            .getBytes(StandardCharsets.UTF_8));
                }
                body = zip.toByteArray();
            } else {
                body = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("smp.server.url", base + "/bootstrap");
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY); // the server needs the device's country
        shadowOf(telephony).setSimOperator("310260");
        try {
            Application app = initSmp();
            assertTrue(Smp.setOptIn(app, true, false).isSuccess());
            // The first upload registers the device with the server; the SDK tells the app when done.
            for (int i = 0; i < 500 && shadowOf(app).getBroadcastIntents().stream()
                    .noneMatch(b -> BroadcastUtil.ACTION_INIT_RESULT.equals(b.getAction())); i++) {
                ShadowWorkJobScheduler.runQueuedWork();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, uploads.size());
            AppFcmService service = Robolectric.setupService(AppFcmService.class);
            long now = System.currentTimeMillis();
            // shown from an hour ago to two hours on (server time, UTC); an all-day window ends at 23:59, when the push
            // is no longer real-time and its feedback waits
            int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            String userdata = new JSONObject()
                    .put("marketingType", "1")
                    .put("st", new JSONObject().put("f", 1).put("e", 1))
                    .put("cardDisplayTime", (hour + 23) % 24 + "," + (hour + 2) % 24).put("cardDisplayTimeMin", "0,0")
                    .put("ttl", (now - 3_600_000L) + "," + (now + 2 * 86_400_000L))
                    .put("random", 0)
                    .put("contents", new JSONObject().put("type1", base + "/res/m1.zip"))
                    .toString();
            String ppmt = new JSONObject().put("type", "marketing").put("mid", "m1")
                    .put("userdata", userdata).put("extra", "news").toString();

            service.onMessageReceived(new RemoteMessage(Map.of("ppmt", ppmt), 1));
            assertEquals(List.of("news"), service.mMarketingTopics);
            assertTrue(service.mReceived.isEmpty());
            // Once the SDK has handled the push, it sends the push's deliver feedback to the server.
            for (int i = 0; i < 500 && uploads.size() < 2; i++) {
                Thread.sleep(10);
            }
            assertEquals("m1", new JSONObject(uploads.get(1)).getJSONArray("marketing").getJSONObject(0).getString("mid"));

            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
            notifications.setImportance(NotificationManager.IMPORTANCE_DEFAULT); // the user allows the app's notifications
            for (int i = 0; i < 10 && notifications.getAllNotifications().isEmpty(); i++) {
                ShadowWorkJobScheduler.runQueuedWork();
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                        alarms.fireAlarm(alarm);
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            Notification shown = notifications.getAllNotifications().get(0);
            assertEquals("Spring sale", shown.tickerText.toString());
            assertEquals("\u200eHalf price today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // The display's feedback waits for the upload period (a day) since the last upload; when
            // its alarm goes off, the SDK uploads it to the server and drops what it sent.
            assertTrue(FeedbackManager.hasFeedbacksToSend(app));
            long dayOn = System.currentTimeMillis() + Constants.DAYMILLIS;
            for (int i = 0; i < 500 && FeedbackManager.hasFeedbacksToSend(app); i++) {
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    if (alarm.getTriggerAtMs() <= dayOn) {
                        alarms.fireAlarm(alarm);
                    }
                }
                ShadowWorkJobScheduler.runQueuedWork();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse(FeedbackManager.hasFeedbacksToSend(app));
            assertEquals(3, uploads.size());
            assertEquals("m1", new JSONObject(uploads.get(2)).getJSONArray("marketing").getJSONObject(0).getString("mid"));
        } finally {
            System.clearProperty("smp.server.url");
            server.stop(0);
        }
    }
}
