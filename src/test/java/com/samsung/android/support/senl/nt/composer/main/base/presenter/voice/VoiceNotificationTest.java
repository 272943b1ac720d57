/*
 * Checks the voice recording notification twice: once built directly, and once as the foreground
 * notification of the voice service that the editor starts when recording begins. The second test
 * runs the whole path. It grants the audio permission, starts recording from the add menu, builds
 * the started service from its intent, stops recording with the editor's button and destroys the
 * service. Along the way it checks that the editor intent's voice_notification_on extra is on
 * while recording and off after.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

/** A recording's notification stays in the panel on the voice channel and shows the time recorded. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotificationTest {
    @Test
    public void recordingNotificationShowsTheRecordedTime() {
        Context context = RuntimeEnvironment.getApplication();
        // 65 is the recorded time handed to the notification; the time view has to show what
        // VoiceUtil.createTimeString makes of the same value.
        Notification notification = new VoiceNotification(context, true, 65).getNotification();

        assertNotNull(notification);
        assertEquals("CHANNEL_ID_NOTIFICATION_VOICE", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(notification.contentIntent);
        // The RemoteViews are inflated into a throwaway FrameLayout parent so that the time text
        // view can be read.
        TextView time = notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(R.id.notification_voice_time);
        assertEquals(VoiceUtil.createTimeString(65), time.getText().toString());
    }

    @Test
    public void recordingStartedInTheEditorRunsTheVoiceServiceInTheForegroundWithItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionHelper.getPermissionsForRecordAudio());
        OpenEditor editor = new OpenEditor();
        try {
            // Services started earlier are cleared, so the first one found below is the one the
            // recording started.
            shadowOf(app).clearStartedServices();
            // The editor's voice recording action, which the add menu's voice row and the widget's voice button take.
            editor.menus.getOptionMenuAddPresenter().addVoice();

            Intent started = null;
            // Polls up to 200 idle passes for a started service intent; started keeps the first
            // one found.
            for (int i = 0; i < 200 && (started = shadowOf(app).getNextStartedService()) == null; i++) {
                OpenEditor.idle();
            }
            assertTrue(VoiceManager.isRecording());
            // Robolectric does not run started services on its own, so the service is built from
            // that intent, created and given a start command, after which its foreground
            // notification can be read.
            ServiceController<VoiceService> service = Robolectric.buildService(VoiceService.class, started).create().startCommand(0, 1);
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals("CHANNEL_ID_NOTIFICATION_VOICE", notification.getChannelId());
            assertTrue(editor.controller.get().getIntent().getBooleanExtra("voice_notification_on", false));

            // The microphone fills the file that the recorder was started on.
            String recording = editor.composer.getComposerModel().getDocState().getVoiceRecordingInfo().getFilePath();
            Files.write(new File(recording).toPath(), new byte[1024]);
            // The recording bar's stop button: the editor stops and keeps what it recorded.
            editor.controller.get().findViewById(R.id.voice_recording_btn).performClick();
            // Stopping completes asynchronously: up to 100 passes until recording is no longer
            // activated, after which the note's first voice data has to point to an existing file.
            for (int i = 0; i < 100 && VoiceManager.isRecordingActivated(); i++) {
                OpenEditor.idle();
            }
            SpenVoiceData voice = editor.composer.getComposerModel().getDoc().getVoiceData(0);
            assertTrue(new File(voice.getAttachedFile()).isFile());

            // Destroying the service ends its work and clears the extra; the read defaults to
            // true, so a missing extra also fails the assert.
            service.destroy();
            assertFalse(VoiceService.isWorking());
            assertFalse(editor.controller.get().getIntent().getBooleanExtra("voice_notification_on", true));
        } finally {
            // Closed in finally so that a failed assert does not leave the activity open for the
            // next test.
            editor.close();
        }
    }
}
