package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.support.senl.nt.composer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
