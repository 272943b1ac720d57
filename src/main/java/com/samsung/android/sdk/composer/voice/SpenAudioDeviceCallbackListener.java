/*
 * Receives wired-headset state when audio devices are added or removed.
 */
package com.samsung.android.sdk.composer.voice;

interface SpenAudioDeviceCallbackListener {
    void onAudioDevicesAdded(boolean isWiredHeadsetConnected);
    void onAudioDevicesRemoved(boolean isWiredHeadsetConnected);
}
