package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A recording's notification stays in the panel on the voice channel and shows the time recorded. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotificationTest {
    @Test
    public void recordingNotificationShowsTheRecordedTime() {
        Context context = RuntimeEnvironment.getApplication();
        Notification notification = new VoiceNotification(context, true, 65).getNotification();

        assertNotNull(notification);
        assertEquals("CHANNEL_ID_NOTIFICATION_VOICE", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(notification.contentIntent);
        TextView time = notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(R.id.notification_voice_time);
        assertEquals(VoiceUtil.createTimeString(65), time.getText().toString());
    }

    @Test
    public void recordingStartedInTheEditorRunsTheVoiceServiceInTheForegroundWithItsNotification() {
        OpenEditor editor = new OpenEditor();
        try {
            // What the editor's recording listener does when the engine reports that recording started.
            VoiceService.startService(editor.controller.get(), editor.composer.getComposerModel(), editor.composer.getObjectManager());
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            ServiceController<VoiceService> service = Robolectric.buildService(VoiceService.class, started).create().startCommand(0, 1);
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals("CHANNEL_ID_NOTIFICATION_VOICE", notification.getChannelId());
            assertTrue(editor.controller.get().getIntent().getBooleanExtra("voice_notification_on", false));

            service.destroy();
            assertFalse(VoiceService.isWorking());
            assertFalse(editor.controller.get().getIntent().getBooleanExtra("voice_notification_on", true));
        } finally {
            editor.close();
        }
    }
}
