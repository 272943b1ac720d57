/*
 * Tracks headset plug state from broadcasts and mutes or unmutes audio streams through the system
 * AudioManager. onReceive updates the plugged and microphone flags when a headset-plug intent
 * arrives, then passes both to each registered listener. isPluggedHeadSet reports the last value
 * seen, which stays false until such a broadcast is received. getInstance lazily creates and
 * returns one shared instance.
 */
package com.samsung.android.support.senl.docscan.detect.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.docscan.common.Logger;

import java.util.ArrayList;

/**
 * System Status Manager.
 */
public class DeviceStatusManager extends BroadcastReceiver {
    private static final String TAG = "DeviceStatusManager";

    public interface HeadSetPlugChangedListener {
        void onHeadSetPlugChanged(boolean isPlugged, boolean hasMic);
    }

    private boolean mIsPluggedHeadSet;
    private boolean mHasMicrophone;
    private final ArrayList<HeadSetPlugChangedListener> mHeadSetPlugChangedListeners = new ArrayList<>();
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls still get the same instance.
     */
    private static DeviceStatusManager mInstance;
    private AudioManager mAudioManager;

    /**
     * Get Instance
     */
    public static synchronized DeviceStatusManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceStatusManager();
        }
        return mInstance;
    }

    /**
     * constructor.
     */
    public DeviceStatusManager() {
        mAudioManager = ((AudioManager) BaseUtils
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * Mutes or unmutes the given audio stream.
     *
     * @param soundType audio stream type
     * @param muteOn true : mute, false : unmute
     */
    public void enableSystemSound(int soundType, boolean muteOn) {
        Logger.d(TAG, "enableSystemSound# mute? " + muteOn);
        // If the audio service lookup returned null, the call does nothing.
        if (mAudioManager != null) {
            int direction;
            if (muteOn) {
                direction = AudioManager.ADJUST_MUTE;
            } else {
                direction = AudioManager.ADJUST_UNMUTE;
            }
            // Passing 0 as the flags changes the mute state without showing the volume panel.
            mAudioManager.adjustStreamVolume(soundType, direction, 0);
        }
    }

    /**
     * A Headset Jack is plugged or not
     *
     * @return true : plugged, false : unplugged
     */
    public boolean isPluggedHeadSet() {
        return mIsPluggedHeadSet;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            Logger.d(TAG, "onReceive, intent : " + intent);
            // A missing extra defaults to 0, so an intent without "state" counts as unplugged; the
            // same rule applies to "microphone".
            mIsPluggedHeadSet = intent.getIntExtra("state", 0) == 1;
            mHasMicrophone = intent.getIntExtra("microphone", 0) == 1;
            notifyHeadSetPlugChanged(mIsPluggedHeadSet, mHasMicrophone);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            Logger.d(TAG, "onReceive, intent : " + intent);
        }
    }

    private void notifyHeadSetPlugChanged(boolean isPlugged, boolean hasMic) {
        final int size = mHeadSetPlugChangedListeners.size();
        HeadSetPlugChangedListener listener;
        for (int i = 0; i < size; ++i) {
            listener = mHeadSetPlugChangedListeners.get(i);
            // Null entries in the list are skipped instead of failing the loop.
            if (listener != null) {
                listener.onHeadSetPlugChanged(isPlugged, hasMic);
            }
        }
    }
}
