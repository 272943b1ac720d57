/*
 * Callbacks through which BluetoothScoIntentReceiver reports SCO audio state changes.
 */
package com.samsung.android.sdk.composer.voice;

interface BluetoothScoStateListener {
    void onScoAudioConnected();

    void onScoAudioDisconnected();

    void onScoAudioError();

    void onScoAudioConnecting();
}
