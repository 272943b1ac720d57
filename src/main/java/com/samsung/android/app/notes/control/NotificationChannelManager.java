/*
 * Keeps the app's notification channels in line with two parallel tables, one of channel IDs and
 * one of string resources for their visible names, paired by index. updateNotificationChannels
 * first deletes channels that are not in the ID table, then updates each listed channel with the
 * name from its paired resource. cleanNotificationChannels is a one-time purge guarded by a stored
 * version number. It deletes the listed channels at most once per version, and only when
 * background work is allowed.
 */
package com.samsung.android.app.notes.control;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.composer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manages the app's notification channels.
 */
public class NotificationChannelManager {

    private static final String PREF_CLEAR_NOTIFICATION_KEY = "clear_notification_history";
    /**
     * Raising this value re-arms the purge: the stored value no longer matches, so the next
     * allowed call deletes the channels again and stores the new version.
     */
    private static final int PREF_CLEAR_NOTIFICATION_VER = 1;

    /**
     * To ensure to see all notification channels, update here when added
     */
    private static final String[] NOTIFICATION_CHANNEL_IDS = new String[]{
            "CHANNEL_ID_NOTIFICATION_VOICE",
            "RecognitionOldServiceNotificationChannel",
            "channel_id_notification_mde",
            "DocumentServiceNotificationChannel",
            "TextMiningServiceNotificationChannel",
            "ImportServiceNotificationChannel2",
            "ScreenOffMemoServiceNotificationChannel",
            "CollectNotificationChannel",
            "CoeditServiceNotificationChannel",
    };

    /**
     * Entry i names the channel at index i of NOTIFICATION_CHANNEL_IDS, so the two tables must be
     * reordered together. Several entries reuse the same string, so different channels can show
     * the same name.
     */
    private static final int[] NOTIFICATION_NAME_IDS = new int[]{
            R.string.voice_notification_channel_name,
            com.samsung.android.support.senl.nt.app.R.string.composer_text_recognition_dialog_title,
            com.samsung.android.support.senl.nt.app.R.string.shared_notebooks,
            com.samsung.android.support.senl.nt.app.R.string.base_string_save_to_note,
            com.samsung.android.support.senl.nt.model.R.string.composer_text_recognition_dialog_title,
            com.samsung.android.support.notes.sync.R.string.sync_tipcard_impoort_downloading_title,
            com.samsung.android.support.senl.nt.app.R.string.screenoff_screen_off_memo,
            com.samsung.android.support.senl.nt.app.R.string.composer_text_recognition_dialog_title,
            com.samsung.android.support.senl.nt.app.R.string.co_edit_title,
    };

    /**
     * Clean notification channels <br>
     * Deletes every channel except the voice and MDE channels, once per preference version.
     *
     * @param context Context
     */
    public static void cleanNotificationChannels(Context context) {
        // Returns without writing the preference, so the purge is retried on a later call once
        // background work is allowed.
        if (!ServiceManager.getInstance().canWorkOnBackground()) {
            return;
        }

        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance("APP_LAUNCH");
        // A missing key reads as 0, which differs from version 1, so the first call on a device
        // goes ahead.
        if (preferences.getInt(PREF_CLEAR_NOTIFICATION_KEY, 0) == PREF_CLEAR_NOTIFICATION_VER) {
            return;
        }

        // The list is copied because Arrays.asList is fixed-size and its remove would throw
        // UnsupportedOperationException. Removing entries 0 and 2 leaves 7 of the 9 IDs to delete.
        List<String> channelIds = new ArrayList<>(Arrays.asList(NOTIFICATION_CHANNEL_IDS));
        channelIds.remove(NOTIFICATION_CHANNEL_IDS[0]);
        channelIds.remove(NOTIFICATION_CHANNEL_IDS[2]);
        for (String channelId : channelIds) {
            NotificationUtils.deleteNotificationChannel(context, channelId);
        }

        // The version is stored only after the loop, so if a deletion throws, nothing is recorded
        // and the purge runs again next time.
        preferences.putInt(PREF_CLEAR_NOTIFICATION_KEY, PREF_CLEAR_NOTIFICATION_VER);
    }

    /**
     * Update notification channels
     *
     * @param context Context
     */
    public static void updateNotificationChannels(@NonNull Context context) {
        // Uses the shorter table's size so an unpaired entry is skipped instead of indexing past
        // the end; both tables hold 9 entries now.
        int length = NOTIFICATION_CHANNEL_IDS.length < NOTIFICATION_NAME_IDS.length ?
                NOTIFICATION_CHANNEL_IDS.length : NOTIFICATION_NAME_IDS.length;

        // Deletes every channel outside the full ID list before the loop updates the listed ones.
        // This list still includes the voice and MDE channels, so they survive.
        NotificationUtils.deleteNotUsedNotificationChannels(context, Arrays.asList(NOTIFICATION_CHANNEL_IDS));

        for (int i = 0; i < length; i++) {
            String name;
            // This name string takes the app name as a format argument: notes by default, or
            // notes_jp when the branding check passes. Every other name is read as a plain string.
            if (NOTIFICATION_NAME_IDS[i] == com.samsung.android.support.senl.nt.app.R.string.sync_notification_channel_name_sync) {
                int resId = com.samsung.android.support.senl.nt.app.R.string.notes;
                if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
                    resId = com.samsung.android.support.senl.nt.app.R.string.notes_jp;
                }
                String appName = context.getString(resId);
                name = context.getResources().getString(NOTIFICATION_NAME_IDS[i], appName);
            } else {
                name = context.getResources().getString(NOTIFICATION_NAME_IDS[i]);
            }
            NotificationUtils.updateNotificationChannel(context, NOTIFICATION_CHANNEL_IDS[i], name);
        }
    }
}
