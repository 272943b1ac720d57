/*
 * Creates two channels: "CHANNEL_ID_NOTIFICATION_VOICE" under an old name at high importance, and
 * "legacy_channel". It then runs PostLaunchManager.executeBaseLogics once. Afterwards the legacy
 * channel must be gone, and the voice channel must carry the localized
 * voice_notification_channel_name at default importance.
 */
package com.samsung.android.app.notes.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's post-launch work names the channels it uses in the current language and
 * deletes the channels it no longer uses.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {
    @Test
    public void launchRenamesUsedChannelsAndDeletesUnusedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // A stale name and high importance, so the asserted name and importance can only come from
        // the launch work updating this channel.
        manager.createNotificationChannel(new NotificationChannel("CHANNEL_ID_NOTIFICATION_VOICE", "old name", NotificationManager.IMPORTANCE_HIGH));
        // A channel id the launch work does not use; it is expected to be deleted.
        manager.createNotificationChannel(new NotificationChannel("legacy_channel", "legacy", NotificationManager.IMPORTANCE_LOW));

        PostLaunchManager.getInstance().executeBaseLogics();

        assertNull(manager.getNotificationChannel("legacy_channel"));
        NotificationChannel voice = manager.getNotificationChannel("CHANNEL_ID_NOTIFICATION_VOICE");
        // The expected name is read from the composer's resources, so the check follows whatever
        // language the test runs in.
        assertEquals(context.getString(com.samsung.android.support.senl.nt.composer.R.string.voice_notification_channel_name), voice.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, voice.getImportance());
    }
}
